/*
 * Starts the desktop client: main recolors the Swing look-and-feel defaults, then the constructor
 * checks the client ini file, loads settings and logging, shows a splash window and runs the login
 * flow. The inner login class picks a server, either from a saved address list or from the connect
 * dialog. ConnectThread then probes the registry and reports back through a listener, using itself
 * or the caught exception as the event source. On success the handler checks the server's release
 * version, authenticates the user and loads the ClientDocument into the MainSelector; on failure
 * it retries or reopens the dialog, and a logout reruns the whole flow.
 */
package sysmanager.client;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.rmi.NotBoundException;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicLabelUI;

import sysmanager.client.clientcommon.Message2;
import sysmanager.common.Define;
import sysmanager.common.ErrorWriter;
import sysmanager.common.FileUtil;
import sysmanager.common.INIDocument;
import sysmanager.common.LogWriter;
import sysmanager.common.Message;
import sysmanager.common.SysManagerException;
import sysmanager.common.SysManagerFileUtil;
import sysmanager.common.SysManagerInterface;
import sysmanager.common.UserObject2;
import sysmanager.common.Util;

public class ClientApplication
	extends JWindow {

	/**
	 * When set, caught exceptions also print their stack traces.
	 */
	private final boolean DEBUG = sysmanager.common.Util.DEBUG;

	// ポップアップフレームの保持variable
	private MainSelector mainFrame;
	// ClientDocument
	private ClientDocument clientDoc;
	// ロックファイルの指定
	private File lockFile = new File("SysmgClient.lck");

	// 設定ファイルの取得
	private INIDocument ini = null;
	/**
	 * Holds remembered choices (ServerConnect, LastLogonUser) that are written back through
	 * addElement, while ini is only read.
	 */
	private INIDocument def = null;
	/**
	 * Read from System/LogLevel with default "0" and passed to both LogWriter and LogonDialog; a
	 * non-numeric value makes parseInt throw out of the constructor.
	 */
	private int LOG_LEVEL = 0;

	private LogWriter log = null;
	private ErrorWriter err = null;
	/**
	 * Created once and reused by every login instance, including those started after a logout.
	 */
	private ConnectServer connectDlg = new ConnectServer();

	/**
	 * Decides whether the connect dialog is shown; seeded from def and then updated from the
	 * dialog's own flag.
	 */
	private boolean connectDialogflg = false;
	/**
	 * Set by the logout listener so the next login reuses ipVec instead of rereading the address
	 * file.
	 */
	protected boolean logOutFlg = false;

	// サーバーに接続を行なう為のスレッド
	private ConnectThread connectThread;
	/**
	 * Shared between ConnectServer, which creates it, and the result handler, which closes it and
	 * sets it to null.
	 */
	ProgressDialog progressDlg;

	// 接続先サーバーアドレス
	private String logonServer = "192.168.1.10";
	private final String defaultName = "Administrator";
	private final int defaultLevel = 0;

	/**
	 * Server addresses offered in the connect dialog; after a successful connect the dialog's list
	 * is reordered and saved.
	 */
	private Vector ipVec = new Vector(); //接続先サーバーリスト
	private String logonUser = new String();

	/**
	 * Index into Define.STSTEM_MODE; 0 shows the connect dialog, any other value connects to
	 * localhost without it and exits on failure.
	 */
	private int SystemMode = 0;

	public ClientApplication() {
		// ファイルのアクセスチェック
		try {
			// Reading the ini file serves as an access check; any exception shows a message and
			// exits with -1 before anything else is built.
			SysManagerFileUtil.readLine("SysmgClient.ini");
		}
		catch (Exception e) {
			Message2.Msg(this, "SystemManager initialize",
						 null,
						 Message2.MSG_SYS0015);
			System.out.println("FilePermission");
			System.exit(-1);
		}

		// 設定ファイルの取得
		ini = new INIDocument(SysManagerFileUtil.CLIENT_INI);

		def = new INIDocument(SysManagerFileUtil.CLIENT_DEF);

		// 設定ファイルからログレベルを取得する
		LOG_LEVEL = Integer.parseInt(
			ini.getElement("System", "LogLevel", "0"));
		// Logging must be set up before the mode lookup below, because every later step writes to
		// log or err.
		log = new LogWriter(SysManagerFileUtil.CLIENT_LOG_NAME, LOG_LEVEL);
		err = new ErrorWriter(SysManagerFileUtil.CLIENT_ERR_NAME);

		String Mode = ini.getElement("System", "SystemMode");
		if (Mode != null) {
			// The last matching name wins and no match leaves 0; for example, if Mode equals
			// STSTEM_MODE[2], SystemMode becomes 2.
			for (int i = 0; i < Define.STSTEM_MODE.length; i++) {
				if (Mode.equals(Define.STSTEM_MODE[i])) {
					SystemMode = i;
				}
			}
		}

		log.init(); //ログの初期化
		log.write(this,
				  "SystemManager client started ver.8.05(2009.10.22)", 0);
		log.write(this, "initialize started!", 0);
		log.write(this, "System Mode:" + Define.STSTEM_MODE[SystemMode],
				  0);
		// スプラッシュの生成
		SplashInit();
		// The splash stays visible until ConnectServerCtrl hides it at the start of the connect
		// step.
		log.write(this, "SplashInit", 1);

		login_actionPerformed();

		log.write(this, "initialize finished!", 1);
	}

	/**
	 * Builds a fresh ClientDocument and MainSelector, registers the logout listener, then starts a
	 * login; a RemoteException during construction ends the process with status 0.
	 */
	private void login_actionPerformed() {
		clientDoc = null;
		mainFrame = null;
		try {
			log.write(this, "create ClientDocument", 2);
			clientDoc = new ClientDocument(SystemMode);
			log.write(this, "create MainSelector", 2);
			// ログアウト時は再度ログイン処理を行なう
			mainFrame = new MainSelector(clientDoc, new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// On logout the document is unloaded and both references are dropped, then
					// login_actionPerformed runs again from inside this listener.
					logOutFlg = true;
					clientDoc.unload();
					clientDoc = null;
					mainFrame = null;
					System.gc();
					login_actionPerformed();
				}
			});
		}
		catch (RemoteException ex) {
			err.write(ex);
			Message.Msg(mainFrame, "ERROR", "ERR_START");
			System.exit(0);
		}
		// Must follow the try block so the document knows its frame before any connect handler
		// calls isConnect or init.
		clientDoc.setFrame(mainFrame);
		new login();
		log.write(this, "initialize finished!", 1);
	}

	class login {
		private SymAction lSymAction = new SymAction();
		public login() {
			// ServerConnect defaults to "Yes", so the dialog is shown unless it was turned off
			// earlier.
			if (def.getElement("System", "ServerConnect",
							   "Yes").equals("Yes")) {
				connectDialogflg = true;
			}

			// Prefills the logon dialog with the last user; a missing entry becomes an empty
			// string.
			String element = def.getElement("System", "LastLogonUser");
			logonUser = element;
			if (logonUser == null) {
				logonUser = new String();
			}
			connectDlg.addListener(
				new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					connectDlg_actionPerformed(e);
				}
			});

			// connectServer コントロール
			if (logOutFlg) {
				// After a logout the in-memory list is reused and the dialog is always shown.
				connectDlg.setIPVector(ipVec);
				ConnectServerCtrl(true);
			}
			else {
				try {
					// A failed read is swallowed, leaving ipVec empty on first start so the
					// default server below is used.
					ipVec = sysmanager.common.FileUtil.readLines(SysManagerFileUtil.
						IPADDRESS_NAME);
				}
				catch (Exception ex) {
					if (DEBUG) {
						ex.printStackTrace();
					}
				}
				// An empty list gets the default server; otherwise the first saved address, which
				// is the last successful one, becomes the target.
				if (ipVec.size() == 0) {
					ipVec.add(logonServer);
				}
				else {
					logonServer = (String) ipVec.get(0);

				}
				connectDlg.setIPVector(ipVec);
				// Non-interactive modes override the saved address with localhost.
				if (SystemMode != 0) {
					logonServer = new String("localhost");
					ConnectServerCtrl(false); //接続画面非表示で接続
				}
				else {
					ConnectServerCtrl( (connectDialogflg));
				}
			}

		}

		/**
		 * Also called by SymAction with a null event, which is unused; an empty selection returns
		 * without connecting.
		 */
		public void connectDlg_actionPerformed(java.awt.event.ActionEvent
											   e) {
			// connectServer コントロール
			logonServer = connectDlg.getIPSelected();
			if (logonServer.length() == 0) {
				return;
			}
			ConnectServer(logonServer);
		}

		private void ConnectServerCtrl(boolean flg) {

			// Hides the splash before any dialog appears.
			if (ClientApplication.this.isVisible()) {
				ClientApplication.this.setVisible(false);
				log.write(this, "Splash off", 1);
			}

			// With flg true the dialog is shown and its flag is saved to def as Yes or No; with
			// false the stored logonServer is connected directly.
			if (flg) {
				connectDlg.setConnectflg(connectDialogflg);
				connectDlg.show();
				connectDialogflg = connectDlg.getConnectflg();
				if (connectDialogflg) {
					def.addElement("System", "ServerConnect",
								   "Yes");
				}
				else {
					def.addElement("System", "ServerConnect",
								   "No");
				}
			}
			else {
				ConnectServer(logonServer);
			}

		}

		public void ConnectServer(String server) {

			// The progress dialog is shown on a separate thread so that this method can go on to
			// start the connection.
			progressDlg = new ProgressDialog(null,
											 "Connect to Server", logonServer,
											 "Connecting...", 30, null);
			connectDlg.dispose();

			Thread tt = new Thread() {
				public void run() {
					if (progressDlg != null) {
						progressDlg.show();
					}
				}
			};
			tt.start();

			// A new ConnectThread is created for every attempt; the listener must be added before
			// start, since run calls it without a null check.
			connectThread = new ConnectThread(
				ClientApplication.this, server);
			connectThread.addActionListener(
				new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					connectThread_actionPerformed(e);
				}
			});
			connectThread.start();
		}

		/**
		 * サーバーへの接続処理
		 */
		public void connectThread_actionPerformed(java.awt.event.ActionEvent
			e) {
			// Stays -1 when no source branch matches; 0 means retry against logonServer without
			// the dialog, and any other value reopens the dialog in mode 0 or exits otherwise.
			int result = -1;

			progressDlg.close();
			progressDlg = null;
			String buff = "unknown";
			String buff2 = "unknown";

			// Success is signalled by the thread itself as the source; failures arrive with the
			// exception as the source.
			if (e.getSource() instanceof ConnectThread) {
				// サーバーへの接続が正常に終了した場合の処理

				try {
					// buff keeps "unknown" if getReleaseVersion throws, and the catch blocks use
					// that to tell a version failure from other errors.
					SysManagerInterface rInf = connectThread.
						getSysManagerInterface();
					clientDoc.setSysManagerInterface(rInf);
					if (connectDlg.isVisible()) {
						connectDlg.dispose();
					}

					// Versionチェック
					buff = rInf.getReleaseVersion();

					if (buff.equals("unknown")) {
						throw new SysManagerException("Version Error");
					}
					else if (!"8.05".equals(buff)) {
						throw new SysManagerException("Version Error");
					}

					buff2 = rInf.getReleaseDate();
					if (!"2009.10.22".equals(buff2)) {
						throw new SysManagerException("Version Error");
					}

					// サーバー接続状態をClientDocumentにセットする。
					clientDoc.setLogonServer(InetAddress.getByName(logonServer));

					// Moves the connected address to the front and saves the list; for example
					// [A,B,C] connected to C becomes [C,A,B], and a new D gives [D,A,B,C].
					Vector vec = connectDlg.getIPVector();
					int index = vec.indexOf(logonServer);
					if (index == -1) {
						vec.add(0, logonServer);
					}
					else {
						vec.remove(index);
						vec.add(0, logonServer);
					}
					FileUtil.writeLines(SysManagerFileUtil.IPADDRESS_NAME, vec);
					try {
						log.write(this, "connect Server adr:" +
								  InetAddress.getByName(logonServer), 1);
					}
					catch (UnknownHostException exx) {
						err.write(exx);
					}

					// UserFileを取得する。
					ArrayList UserVector = rInf.readUserFile();
					UserObject2 user = null;

					// A single user with an empty password is logged in as the default
					// administrator at level 0 without showing the logon dialog.
					if (UserVector.size() == 1) {
						user = (UserObject2) UserVector.get(0);
					}

					if (UserVector.size() == 1 &&
						user.getPassword().length() == 0)
					{
						clientDoc.setUserName(defaultName);
						clientDoc.setUserLevel(defaultLevel);
						log.write(this, "Logon UserID:Administrator UserLevel:0",
								  1);
					}
					else {
						// ログイン状態をClientDocumentにセットする。
						LogonDialog dlg = new LogonDialog(LOG_LEVEL, rInf,
							logonUser);
						dlg.show();
						if (dlg.getResult() > 0) {
							def.addElement("System", "LastLogonUser",
										   dlg.getUserName());
							clientDoc.setUserName(dlg.getUserName());
							clientDoc.setUserLevel(dlg.getUserLevel());
							log.write(this,
									  "Logon UserID:" + dlg.getUserName() +
									  " UserLevel:" + dlg.getUserLevel(),
									  1);
						}
					}

					log.write(this, "load ClientDocument", 2);
					clientDoc.load();

					log.write(this, "isConnect ClientDocument",
							  2);
					// A refused registration throws with an empty message; buff already holds the
					// version by then, so it ends in the final generic-message branch.
					if (!rInf.setConnectedClient(clientDoc)) {
						throw new SysManagerException("");
					}
					clientDoc.isConnect(mainFrame);

					log.write(this, "execute scanDevice", 2);
					mainFrame.init();
					// Returning here skips the retry logic below, which only handles failures.
					return;
				}
				catch (RemoteException ex) {
					// サーバーへの接続が正常に終了しなかった場合の処理
					if (DEBUG) {
						ex.printStackTrace();
					}
					// A remote failure is reported as a version mismatch, showing the received
					// version next to the expected one.
					err.write(ex);
					String[] comment = {
						buff, "8.05"};
					result = Message2.Msg(new JFrame(),
										  "Connect to Server",
										  "", comment, Message2.MSG_SYS0003);
				}
				catch (SysManagerException ex) {
					// サーバーへの接続が正常に終了しなかった場合の処理
					if (DEBUG) {
						ex.printStackTrace();
					}
					err.write(ex);
					String msg = ex.getMessage();
					// An unread or "unknown" version has its own message, and result 2 sends the
					// flow back to the dialog or to exit.
					if (buff.equals("unknown")) {
						Message2.Msg(new JFrame(),
									 "Connect to Server", Message2.MSG_SYS0029);
						result = 2;
					}
					else if (msg.indexOf("Version") >= 0) {
						String[] comment = {
							buff, "8.05"};
						result = Message2.Msg(new JFrame(),
											  "Connect to Server",
											  "", comment, Message2.MSG_SYS0003);
					}
					else if (msg.indexOf("License") >= 0) {
						Message2.Msg(new JFrame(),
									 "Connect to Server", Message2.MSG_SYS0018);
						result = 2;
					}
					else {
						Message2.Msg(new JFrame(),
									 "Connect to Server", Message2.MSG_SYS0019);
						result = 2;
					}
				}
				catch (Exception ex) {
					// Any other exception is logged and the process exits with -1.
					if (DEBUG) {
						ex.printStackTrace();
					}
					err.write(ex);
					System.exit(-1);
				}
			}
			else if (e.getSource() instanceof NotBoundException) {
				// NotBoundException is not an IOException, but UnknownHostException and
				// RemoteException are, so both must be tested before the IOException branch.
				// lSymAction lets the message trigger a reconnect to the dialog's selected
				// address.
				result = Message2.Msg(null,
									  "Connect to Server", logonServer,
									  Message2.MSG_SYS0002, 10, lSymAction);
			}
			else if (e.getSource() instanceof UnknownHostException) {
				result = Message2.Msg(null,
									  "Connect to Server", logonServer,
									  Message2.MSG_SYS0001, 10, lSymAction);
			}
			else if (e.getSource() instanceof RemoteException) {
				result = Message2.Msg(null,
									  "Connect to Server", logonServer,
									  Message2.MSG_SYS0002, 10, lSymAction);
			}
			else if (e.getSource() instanceof IOException) {
				result = Message2.Msg(null,
									  "Connect to Server", logonServer,
									  Message2.MSG_SYS0001, 10, lSymAction);
			}

			// 接続リトライ処理
			if (result == 0) {
				ConnectServerCtrl(false);
			}
			// 接続終了処理
			else {
				// Failures that are not retried end the process in non-interactive modes and
				// reopen the connect dialog in mode 0.
				if (SystemMode != 0) {
					System.exit(0);
				}
				else {
					ConnectServerCtrl(true);
				}
			}
		}

		class SymAction implements java.awt.event.ActionListener {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				connectDlg_actionPerformed(null);
			}
		}

	}

	/**
	 * サーバーへの接続を行なうスレッド
	 */
	static private class ConnectThread
		extends Thread {

		/**
		 * Filled in by run only after a successful lookup; it is still null when the listener
		 * receives an exception.
		 */
		private SysManagerInterface sysInf;
		private String ipAddress;
		private java.awt.event.ActionListener listener;
		final ClientApplication clientApp;
		public ConnectThread(ClientApplication parm1, String ip) {
			clientApp = parm1;

			ipAddress = ip;
		}

		public SysManagerInterface getSysManagerInterface() {
			return sysInf;
		}

		/**
		 * Only one listener is kept, so a later call replaces the earlier one.
		 */
		public void addActionListener(java.awt.event.ActionListener l) {
			listener = l;
		}

		public void run() {

			try {
				// Opening and closing a socket on port 1099, the default RMI registry port, makes
				// an unreachable host fail as an IOException before the registry is asked.
				Socket sock = new Socket(ipAddress, 1099);
				sock.close();
				Registry registry = LocateRegistry.getRegistry(ipAddress);

				sysInf = (SysManagerInterface) registry.lookup(
					"/SysManagerServer");
				// The listener runs on this worker thread, so the whole success handler, including
				// its dialogs, runs here rather than on the Swing event thread.
				listener.actionPerformed(new java.awt.event.ActionEvent(this,
					java.awt.event.ActionEvent.ACTION_PERFORMED, "OK"));
			}
			catch (NotBoundException e) {
				listener.actionPerformed(new java.awt.event.ActionEvent(e,
					java.awt.event.ActionEvent.ACTION_PERFORMED, "OK"));
			}
			catch (IOException e) {
				listener.actionPerformed(new java.awt.event.ActionEvent(e,
					java.awt.event.ActionEvent.ACTION_PERFORMED, "OK"));
			}
		}
	}

	/**
	 * メイン
	 * @param args String[]
	 */
	public static void main(String[] args) {

		// The RMI security manager is installed before any remote lookup happens.
		System.setSecurityManager(new RMISecurityManager());

	    // Keys are matched by substring, and the later independent checks can overwrite earlier
	    // puts: "Tree.selectionBackground" first gets selectForegroundColor and then
	    // backGroundColor.
	    UIDefaults d = UIManager.getLookAndFeelDefaults();
		Enumeration enu = d.keys();
		while(enu.hasMoreElements()) {
			String name = enu.nextElement().toString();
			if( name.indexOf("background") > -1 || name.indexOf("Background") > -1) {
				if( name.indexOf("select") == -1 ) {
					d.put(name,Util.backGroundColor);
				} else {
					d.put(name,Util.selectForegroundColor);
		        }
			}
			else if( name.indexOf("foreground") > -1 || name.indexOf("Foreground") > -1) {
				if( name.indexOf("select") == -1 ) {
					d.put(name ,Util.foregroundColor);
				} else {
					d.put(name ,Color.black);
				}
			}
			else if( name.indexOf("SplitPane.dividerSize") > -1 ) {
			 	d.put(name, new Integer(8));
			}
			// Tree selection colors are set after the generic branch, so they take precedence over
			// it.
			if( name.indexOf("Tree") > -1 ) {
				if( name.indexOf("selectionBorderColor") > -1 ) {
					d.put(name, Util.backGroundColor);
				}else if( name.indexOf("selectionForeground") > -1 ) {
					d.put(name, Util.selectForegroundColor);
				}else if( name.indexOf("selectionBackground") > -1 ) {
					d.put(name, Util.backGroundColor);
				}
			}
			// For example, "TextField.background" first receives backGroundColor and is then
			// replaced with lightGray here.
			if( name.indexOf("TextField") > -1 || name.indexOf("PasswordField") > -1) {
					if( name.indexOf("background") > -1 ) d.put(name, Color.lightGray);
					if( name.indexOf("foreground") > -1 ) d.put(name, Color.black);
			}
			if( name.indexOf("Menu") > -1 && name.indexOf("disabledForeground") > -1 ) {
				d.put(name, Color.lightGray);
			}
			if( name.indexOf("caretForeground") > -1 ) {
				d.put(name, Color.red);
			}
		}
		 // The constructor does all the startup work, so the new instance is not stored.
		 new ClientApplication();
	}

	public void SplashInit() {
		ImageIcon iconImage = Util.splashImage2;
		int panelWidth = 400;
		int panelHeight = 293;

		int timeout = 10000;
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		int scrnWidth = d.width;
		int scrnHeight = d.height;
		// Centers a 400x293 window; on a 1920x1080 screen x = 960 - 200 = 760 and y = 540 - 146 =
		// 394, with integer division.
		int x = (scrnWidth / 2) - (panelWidth / 2);
		int y = (scrnHeight / 2) - (panelHeight / 2);
		JLabel mainPanel = new JLabel(iconImage);
		// The custom UI stretches the splash image to the label's size instead of painting it at
		// its natural size.
		mainPanel.setUI(new ImageLabelUI(this));

		JPanel splash = (JPanel) this.getContentPane();
		splash.add(mainPanel, BorderLayout.CENTER);

		this.setBounds(x, y, panelWidth, panelHeight);
		this.setVisible(true);

		this.show();
	}

	//////////////////IMAGEをセットするクラス///////////////////////
	static class ImageLabelUI extends BasicLabelUI {
		final ClientApplication owner;

		ImageLabelUI(ClientApplication parm1) {
			owner = parm1;
		}

		/**
		 * Draws the icon scaled to the component's current width and height; the cast requires the
		 * label's icon to be an ImageIcon.
		 */
		public void paint(Graphics g, JComponent c) {
			JLabel l = (JLabel) c;
			ImageIcon i = (ImageIcon) l.getIcon();
			g.drawImage(i.getImage(), 0, 0, c.getSize().width,
						c.getSize().height, c);
		}
	}
}
