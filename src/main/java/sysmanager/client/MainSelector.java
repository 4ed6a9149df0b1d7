/*
 * Builds and runs the client's main menu window, whose buttons each open one sub-application (file
 * manager, switcher setup, device monitor, offline setup, SP setup, frame memory, video clip),
 * plus a router pop-up and a button that sends a UDP START message. The constructor only stores
 * the document and parent listener; init must then run, which builds the menu bar and a button
 * grid sized from license flags and system mode, and has load reopen the windows the document
 * lists. Each open sub-application is held in its own field and its frame in frameArray; except
 * for the device monitor, a frame's close listener saves its bounds to the document and nulls the
 * field, so the next click builds a new one. exit closes the listed frames, saves the document,
 * logs off, sends END to local UDP port 10200 and starts a 3-second timer whose handler disposes
 * this frame and then calls the parent listener or ends the JVM.
 */
package sysmanager.client;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.Timer;

import sysmanager.client.clientcommon.BaseFrame;
import sysmanager.client.clientcommon.DirectoryChooser;
import sysmanager.client.clientcommon.Message2;
import sysmanager.client.clip.ClipMainApplication;
import sysmanager.client.deviceoperation.DOMainApplication;
import sysmanager.client.deviceoperation.DOMainFrame;
import sysmanager.client.filemanager.FMMainApplication;
import sysmanager.client.offline.OffMainApplication;
import sysmanager.client.recall.RecallMainApplication;
import sysmanager.client.scandevice.SNDMainClient;
import sysmanager.client.setupsystem.SSMMainFrame;
import sysmanager.client.spsetup.SpMainApplication;
import sysmanager.common.Message;
import sysmanager.common.SubProcess;
import sysmanager.common.Util;

/**
 * システムマネージャのメインメニュー
 */
public class MainSelector extends BaseFrame {

      //タイトル
    private static final String TITLE = "System Manager";

    //Aspect
    private static final String AspectPath = "C:\\Program Files\\ExampleVendor\\Aspect\\JAspect.jar";

    //入力ライセンスフラグ

      //PFV-8000
    private boolean BZPS8000_flg = false;
      //PFV-8001
    private boolean BZPS8001_flg = false;
      //PFV-8002
    private boolean BZPS8002_flg = false;
      //Aspect
    private boolean ASPECT_flg = false;

      //ROUTER
    private boolean ROUTER_flg = false;
    

    //メインメニュアイテム

      //FIleメニュ
    private JMenu         jMenuFile             = new JMenu("File");

      //Setupメニュー
    JMenuItem             jMenuSetup            = new JMenu("  Setup");
      //　ユーザログオン
    private JMenuItem     jMenuItemSetupUser        = new JMenuItem("Log On User", Util.userIcon);
      //　グループ(スタジオ)設定
    private JMenuItem     jMenuItemSetupGroup       = new JMenuItem("  Group (Studio) No.");
      //　クライアントフォルダ設定
    private JMenuItem     jMenuItemSetupClientFolder  = new JMenuItem("  Client Folder");

      //　ログオフ
    private JMenuItem     jMenuItemLogOut           = new JMenuItem("  Log Off", Util.exitMenuIcon);
      //　サーバシャットダウン
    private JMenuItem     jMenuItemShutdown         = new JMenuItem("  Server Shutdown");
      //　システムマネージャの終了
    private JMenuItem     jMenuItemExit             = new JMenuItem("  Exit", Util.exitMenuIcon);


      //ヘルプメニュ
    private JMenu         jMenuHelp             = new JMenu("Help");
      //　システムマネージャについて
    private JMenuItem     jMenuHelpAbout        = new JMenuItem("  Information");
      //　ユーザーズガイド
    private JMenuItem     jMenuHelpGuide        = new JMenuItem("  User's Guide");

    //ファイルマネージャーボタン
    private JButton jButtonFileManager    = new JButton(new String("  File Manager"), Util.fmIcon);

    //デバイス操作ボタン
    private JButton jButtonDevOperation   = new JButton(new String("  Switcher Setup"), Util.doIcon);

    //デバイス監視ボタン
    private JButton jButtonScanDevice     = new JButton(new String("  Device Monitor"), Util.dsIcon);

    //オフラインボタン
    private JButton jButtonOffLine     = new JButton(new String("  Offline Setup"), Util.main_offLineIcon);

    //PFV-SP設定ボタン
    private JButton jButtonSpSetup     = new JButton(new String("  PFV-SP Setup"), Util.main_spIcon);

    //フレームメモリリコールボタン
    private JButton jButtonRecall     = new JButton(new String("  Frame Memory"), Util.main_recallIcon);
    
    //ビデオクリップボタン
    private JButton jButtonClip     = new JButton(new String("  Video Clip"), Util.main_clipIcon);

    //ルーターボタン
    private JButton jButtonRouter     = new JButton(new String("  Router >"), Util.main_RouterIcon);
    
    //ルーターアプリケーション
    private File bzr2000 = null;
    /**
     * bzr2000 and this field and the next two are assigned only in createPanel, from the INI
     * "Plug-in Path" entries or their literal defaults. jButtonRouter_actionPerformed reads them
     * to build its pop-up, so it needs createPanel to have run first.
     */
    private File bzr240 = null;
    private File bzr21 = null;
    private File bzr23 = null;

    //Aspectボタン
    private JButton jButtonAspect     = new JButton(new String("  Aspect"), Util.main_aspectIcon);

    //クライアントアプリケーション
    private ClientApplication mAppli;

    //システムマネージャドキュメント
    ClientDocument            doc;

    //システム設定ウィンドウ
    private SSMMainFrame   setupSystem;

    //ファイルマネージャアプリケーション
    private FMMainApplication   fAppli;

    //デバイス操作アプリケーション
    private DOMainApplication   DoAppli;

    //スキャンユーティリティクライアントのアプリケーション
    SNDMainClient         sAppli;

    //オフラインアプリケーション
    private OffMainApplication offAppli;
    
    //PFV-SPアプリケーション
    private SpMainApplication SpAppli;
    
    //フレームメモリアプリケーション
    private RecallMainApplication ReAppli;
    
    //ビデオクリップアプリケーション
    private ClipMainApplication ClipAppli;

    //終了タイマ
    private Timer                tm               = new Timer(0, null);

    //クライアントのウインドウの配列
    ArrayList                    frameArray       = new ArrayList();

    //利用状況表示ダイアログ
    private JDialog        scanDlg;
    //アバウトダイアログ
    private AboutDialog            aboutDlg;

    //グループ設定ダイアログ
    private SetupGroupDialog    groupDlg;
    //親アクションリスナー
    ActionListener         pListener;

    //Aspect    
    private Process JAspect;
    /**
     * Local UDP port used twice: ButtonAspect_actionPerformed sends START to it and exit sends END
     * to it. Both are addressed to InetAddress.getLocalHost().
     */
    private final int JAspectPortNo = 10200;
    
    //サーバエラー
    boolean                isScanning       = false;

    /**
     * Set true while fileManager_actionPerformed is claiming file manager ownership on the server,
     * and set false once the new frame is registered. A call arriving between those two points
     * returns at once instead of starting a second claim.
     */
    private boolean isFMInitialize = false;


    //SMEステータス
    private JLabel                labelSMEStatus     = new JLabel(" ");
    /**
     * Built from Util.IconDisable's image. onUpdateSystemManagerEnableStatus shows it beside the
     * status text whenever the status is nonzero.
     */
    private ImageIcon             iconDisable        = new ImageIcon(Util.IconDisable.getImage());

    /**
     * コンストラクタ
     * @param doc システムマネージャドキュメント
     * @param l リスナ
     */
    public MainSelector(ClientDocument doc, ActionListener l) {
        // No components are built here. The menu bar, panel, timer listener and saved-window
        // restore all come from init, which must be called before the frame is used.
        super("Main Menu");
        this.doc = doc;
        // exit's timer calls this listener with a null event once teardown is done. The Exit,
        // Shutdown and window-close paths null it before calling exit, so those paths end the JVM
        // instead. Log Off keeps it.
        this.pListener = l;
    }

    /**
     * フレームを初期化します。
     */
    public void init() {
        // The order of steps is required. createPanel sets the license flags that load uses to
        // decide which saved windows may reopen. pack must come before setLocation, because
        // Util.getPreferredPoint is given the packed size.
        doc.getLogWriter().write(this, "initialize start!!", 0);

        //メニュバーを設定する
        createMenuBar();

        //メインパネルを作成する
        createPanel();

        setResizable(false);

        //タイマのリスナを設定する
        tm.addActionListener(   new ActionListener() {
                                    public void actionPerformed(ActionEvent e) {
                                        // The timer does nothing until exit sets its delays and
                                        // starts it; this handler then performs the final
                                        // teardown.
                                        tm1minutsTimer_actionPerformed(e);
                                    }
                                });

        pack();

        setLocation(Util.getPreferredPoint(getSize()));
        setIconImage(Util.frameIcon.getImage());
        // The main frame goes into frameArray so exit saves its bounds along with the others. exit
        // and disconnect compare each entry against this, so the main frame itself is never closed
        // through the list.
        frameArray.add(this);

        //保存値に戻す
        load();

        // An error the document recorded before this frame existed is reported now. setScanError
        // shows the message and then disconnects, on its own thread.
        if (doc.isScanError()) {
            setScanError();
        }

        //SystemManagerEnableStatus
        initSystemManagerEnableStatus();
    }

    /**
     * 保存値に戻す
     */
    private void load() {
        // While saved windows reopen, a wait cursor shows and every button is disabled. At the end
        // the buttons are enabled again from the license flags set by createPanel and from the
        // user level.
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        jButtonFileManager.setEnabled(false);
        jButtonDevOperation.setEnabled(false);
        jButtonScanDevice.setEnabled(false);
        jButtonOffLine.setEnabled(false);
        jButtonSpSetup.setEnabled(false);
        jButtonAspect.setEnabled(false);
        jButtonRecall.setEnabled(false);
        jButtonClip.setEnabled(false);

        //位置を設定する
        load(doc.getPoint(getClass().getName()), null);

        //開いていたウインドウを元に戻す
        ArrayList array = doc.getDisable(true);
        // doc.getDisable(true) yields frame class names. Each branch matches a name
        // case-insensitively in either of two package spellings, and then checks the license flag
        // for that window. Example: "sysmanager.filemanager.FMMainFrame" reopens the file manager
        // only when BZPS8000_flg is true, and is skipped otherwise. Names that match no branch are
        // ignored.
        for (int i = 0; i < array.size(); i++) {

            String key = array.get(i).toString();
            //ファイルマネージャーを開く
            if ((key.equalsIgnoreCase("sysmanager.filemanager.FMMainFrame")
                || key.equalsIgnoreCase("sysmanager.client.filemanager.FMMainFrame"))
                && BZPS8000_flg) {
                // mouseClicked_actionPerformed only sets the selected foreground color, so a
                // restored window's button looks the same as one opened by hand. Passing a null
                // event works because none of the open handlers read their event.
                mouseClicked_actionPerformed(jButtonFileManager);
                fileManager_actionPerformed(null);
            //デバイス操作
            } else if ((key.equalsIgnoreCase("sysmanager.deviceoperation.DOMainFrame") ||
                        key.equalsIgnoreCase("sysmanager.client.deviceoperation.DOMainFrame"))
                        && BZPS8001_flg) {
                // At user level 2 the switcher window is never restored. This matches the switcher
                // button, which stays disabled at that level.
                if (doc.getUserLevel() != 2) {
                    mouseClicked_actionPerformed(jButtonDevOperation);
                    devoperation_actionPerformed(null);
                }
            } else if (key.equalsIgnoreCase("sysmanager.main.setupsystem.SSMMainFrame")
                        || key.equalsIgnoreCase("sysmanager.client.setupsystem.SSMMainFrame")) {
                //システム設定
                if (doc.getUserLevel() == 0) {
                    // System setup reopens only at user level 0, the same level that gets the
                    // Setup submenu in createMenuBar. It needs no license flag.
                    setup_actionPerformed(((ActionEvent)null));
                }
            //デバイス監視
            } else if ((key.equalsIgnoreCase("sysmanager.main.scandevice.SNDMainFrame")
                        || key.equalsIgnoreCase("sysmanager.client.scandevice.SNDMainFrame"))
                        && BZPS8000_flg) {
                mouseClicked_actionPerformed(jButtonScanDevice);
                scandevice_actionPerformed(((ActionEvent)null));
            //オフライン設定
            } else if ((key.equalsIgnoreCase("sysmanager.main.offline.OfflineFrame")
                        || key.equalsIgnoreCase("sysmanager.client.offline.OfflineFrame"))
                        && BZPS8001_flg) {
                mouseClicked_actionPerformed(jButtonOffLine);
                ButtonOffLine_actionPerformed(((ActionEvent)null));
            //PFV-SP設定
            } else if ((key.equalsIgnoreCase("sysmanager.main.spsetup.SpFrame")
                        || key.equalsIgnoreCase("sysmanager.client.spsetup.SpFrame"))
                        && BZPS8002_flg) {
                mouseClicked_actionPerformed(jButtonSpSetup);
                ButtonSpSetup_actionPerformed(((ActionEvent)null));
            //フレームメモリリコール
            } else if ((key.equalsIgnoreCase("sysmanager.main.recall.RecallMainFrame")
                        || key.equalsIgnoreCase("sysmanager.client.recall.RecallMainFrame"))
                        && BZPS8000_flg) {
                mouseClicked_actionPerformed(jButtonRecall);
                ButtonRecall_actionPerformed(((ActionEvent)null));
            //ビデオクリップ
            } else if (key.equalsIgnoreCase("sysmanager.client.clip.ClipMainFrame")
                         && BZPS8000_flg) {
                mouseClicked_actionPerformed(jButtonClip);
                ButtonClip_actionPerformed(((ActionEvent)null));
            }
        }

        // The file manager and device monitor buttons are enabled whatever the licenses are. The
        // others follow their flags, and the switcher button is also kept off at user level 2. The
        // rules repeat those at the end of createPanel.
        jButtonFileManager.setEnabled(true);
        jButtonScanDevice.setEnabled(true);

        if (doc.getUserLevel() != 2) {
            jButtonDevOperation.setEnabled(BZPS8001_flg);
        } else {
            jButtonDevOperation.setEnabled(false);
        }

        jButtonOffLine.setEnabled(BZPS8001_flg);
        jButtonSpSetup.setEnabled(BZPS8002_flg);
        jButtonAspect.setEnabled(ASPECT_flg);
        jButtonRecall.setEnabled(BZPS8000_flg);
        jButtonClip.setEnabled(BZPS8000_flg);

        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * JMenuを作成する
     */
    private void createMenuBar() {
        //メニュバーを作成する
        JMenuBar jMenuBarMainSelector = new JMenuBar();
        // The menus are filled below, but the bar is attached first.
        setJMenuBar(jMenuBarMainSelector);

        //メニュバーの設定
        jMenuBarMainSelector.add(jMenuFile);
        jMenuBarMainSelector.add(jMenuHelp);

        // The Setup submenu is added only at user level 0. At other levels its three items are
        // created and get listeners, but no menu ever shows them.
        if (doc.getUserLevel() == 0) {
            //「システム設定」の設定
            jMenuSetup.add(jMenuItemSetupUser);
            jMenuSetup.add(jMenuItemSetupGroup);
            jMenuSetup.add(jMenuItemSetupClientFolder);
            jMenuFile.add(jMenuSetup);
            jMenuFile.addSeparator();
        }
        
        // Server Shutdown and Log Off are offered only in system mode 0. Exit is added in every
        // mode.
        if (doc.isSystemMode() == 0) {
            //「シャットダウン」の設定
            jMenuFile.add(jMenuItemShutdown);
            jMenuFile.addSeparator();
            //「ログオフ」の設定
            jMenuFile.add(jMenuItemLogOut);
        }
        //「システムマネージャの終了」の設定
        jMenuFile.add(jMenuItemExit);

        //「システムマネージャについて」の設定
        jMenuHelp.add(jMenuHelpAbout);
        //「ユーザーズガイド」の設定
        jMenuHelp.add(jMenuHelpGuide);

        jMenuFile.setMnemonic('F');
        jMenuFile.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
            }
            public void focusLost(final FocusEvent e) {
            }
        });

        //「システム設定」
        jMenuItemSetupUser.addActionListener(  new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                    setup_actionPerformed(e);
                }
            } );

        //グループNo.設定
        jMenuItemSetupGroup.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The group number may change only when no sub-application is open. Every
                // application field must be null. The device monitor, whose field stays set after
                // it is closed, must be absent or hidden. Otherwise message MSG_SYS0021 is shown
                // and no dialog opens.
                if (fAppli == null && ReAppli == null && DoAppli == null
                    && offAppli == null && SpAppli == null && ClipAppli == null) {
                    if (sAppli == null || !sAppli.getFrame().isVisible()) {
                        setupGroup_actionPerformed(e);
                    } else {
                        //既に起動しているクライアントを終了してください。
                        Message2.Msg(MainSelector.this, "Setup of Group No.", null, Message2.MSG_SYS0021);
                    }
                } else {
                    //既に起動しているクライアントを終了してください。
                    Message2.Msg(MainSelector.this, "Setup of Group No.", null, Message2.MSG_SYS0021);
                }
            }
        });
        
        //クライアントフォルダ設定
        jMenuItemSetupClientFolder.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuItemSetupClientFolder_actionPerformed(e);
            }
        });

        //ログオフ
        jMenuItemLogOut.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Log Off calls exit with pListener still set, so after the 3-second timer the
                // parent listener is called instead of System.exit.
                doc.getLogWriter().write(MainSelector.this, "push LogOff button", 0);
                exit();
            }
        });

        //シャットダウン
        jMenuItemShutdown.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doc.getLogWriter().write(MainSelector.this, "push LogOff button", 0);

                // The server is asked to shut down only when three things hold: the document is
                // not already shutting down, the mode is 0, and both confirmation dialogs return
                // 1. A RemoteException from the request is logged, and the client exits in every
                // case.
                if (!doc.isShutdown()
                    && doc.isSystemMode() == 0) {

                    int result = Message2.Msg(MainSelector.this, "Server shutdown", Message2.MSG_SYS0023);

                    if (result == 1) {

                        //シャットダウンしてもよいかどうか聞く
                        result = Message2.Msg(MainSelector.this, "Server shutdown", Message2.MSG_SYS0024);

                        if (result == 1) {
                            try {
                                doc.getSysManagerInterface().shutdownSystem();
                            } catch (RemoteException ex) {
                                if (DEBUG) {
                                    ex.printStackTrace();
                                }
                                doc.getErrorWriter().write(ex);
                            }
                        }
                    }
                }
                
                //終了する
                pListener = null;
                // pListener was cleared just above, so the timer started by exit ends the JVM
                // rather than returning control to the parent.
                exit();
            }
        });

        //終了
        jMenuItemExit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doc.getLogWriter().write(MainSelector.this, "push exit button", 0);
                // With pListener cleared, the teardown timer's handler reaches System.exit(0).
                pListener = null;
                exit();
            }
        });

        //アバウト
        jMenuHelpAbout.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                helpAbout_actionPerformed();
            }
        });

        jMenuHelp.setMnemonic('H');

        //ヘルプ
        jMenuHelpGuide.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                    helpGuide_actionPerformed();
            }
        });

        //mem monitor
        boolean useMemMonitor = new Boolean(doc.getINIDocument().getElement("FILEMANAGER", "DEMO_MODE", "false")).booleanValue();

        // The Memory Monitor menu appears only when the INI value FILEMANAGER/DEMO_MODE parses as
        // true. Boolean accepts "true" in any letter case; any other text, or the default "false",
        // leaves the menu out.
        if (useMemMonitor) {
            JMenu jMenuDebug = new JMenu("Memory Monitor");
            jMenuBarMainSelector.add(jMenuDebug);

            JMenuItem jMenuItemStart = new JMenuItem("start");
            jMenuDebug.add(jMenuItemStart);

            jMenuItemStart.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Each click creates another MemFrame placed at the screen origin. This code
                    // keeps no reference to it.
                    MemFrame m = new MemFrame();
                    m.setLocation(0, 0);
                }
            });
        }

        // Closing the main window does what File > Exit does.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // exit disables the frame, so a close request during the 3-second exit countdown
                // is ignored and exit does not run twice.
                if (isEnabled()) {
                    pListener = null;
                    exit();
                }
            }
            public void windowDeiconified(WindowEvent e) {
                // If the frame still reports ICONIFIED when the deiconify event arrives, it is
                // forced back to NORMAL before the log entry.
                if (getState() == JFrame.ICONIFIED) {
                    setState(JFrame.NORMAL);
                }
                doc.getLogWriter().write(MainSelector.this, "show main Frame", 2);
            }
            public void windowIconified(WindowEvent e) {
                doc.getLogWriter().write(MainSelector.this, "hide main Frame", 2);
            }
        });
    }

    /**
     * Routerメニュー
     */    
    public void jButtonRouter_actionPerformed(MouseEvent e){
        //Exe Application
	JPopupMenu menu = new JPopupMenu();
        // The pop-up is rebuilt on every click, and an item is added only if its executable exists
        // at that moment. An executable removed after startup therefore drops out, even though the
        // Router button itself was added only if one existed when createPanel ran.
        menu.setLabel("select Router Application");
        
        //BZR-2000
        if (bzr2000.exists()){
	    JMenuItem bzr2000Item = new JMenuItem("BZR-2000");
	    bzr2000Item.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
                    // The command is the absolute path of the same File object that was checked,
                    // passed unchanged to SubProcess.
                    String cmd = bzr2000.getAbsolutePath();
                    SubProcess pross = new SubProcess(cmd);
                    pross.execute();
		}
	    });
	    menu.add(bzr2000Item);
	    bzr2000Item.setEnabled(bzr2000.exists());
	}
        
        //BZR-240
        if (bzr240.exists()){
	    JMenuItem bzr240Item = new JMenuItem("BZR-240");
	    bzr240Item.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
                    String cmd = bzr240.getAbsolutePath();
                    SubProcess pross = new SubProcess(cmd);
                    pross.execute();
		}
	    });
	    menu.add(bzr240Item);
	    bzr240Item.setEnabled(bzr240.exists());
	}
        
        //BZR-21
        if (bzr21.exists()){
	    JMenuItem bzr21Item = new JMenuItem("BZR-21");
	    bzr21Item.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
                    String cmd = bzr21.getAbsolutePath();
                    SubProcess pross = new SubProcess(cmd);
                    pross.execute();
		}
	    });
	    menu.add(bzr21Item);
	    bzr21Item.setEnabled(bzr21.exists());
	}
        
        //BZR-23
        if (bzr23.exists()){
	    JMenuItem bzr23Item = new JMenuItem("BZR-23");
	    bzr23Item.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
                    String cmd = bzr23.getAbsolutePath();
                    SubProcess pross = new SubProcess(cmd);
                    pross.execute();
		}
	    });
	    menu.add(bzr23Item);
	    bzr23Item.setEnabled(bzr23.exists());
	}
        
	// This is called from a MouseListener rather than an ActionListener, so the click's
	// coordinates, relative to jButtonRouter, place the menu.
	menu.show(jButtonRouter, e.getX(), e.getY());
    }

    /**
     * Reads the license flags and applies mode limits, then lays out the picture, a one-column
     * button grid and a status strip. The grid's row count must be computed before the buttons are
     * added. It then wires every button's listeners.
     */
    private void createPanel() {

        //ライセンスを確認する
        try {
            //各ライセンスのフラグを設定する
            BZPS8000_flg = doc.getLicense(8000);
            // BZPS8000_flg needs only the license. The 8001 and 8002 checks also need their jar
            // file in the working directory, and they ask for the license only when that file
            // exists.
            BZPS8001_flg = checkBZPS8001();
            BZPS8002_flg = checkBZPS8002();
            ASPECT_flg = checkAspect();

            //QuickModeなどにより使用制限する
            if (doc.isSystemMode() == 2) {
                BZPS8002_flg = false;
            }
            if (doc.isSystemMode() == 3) {
                BZPS8001_flg = false;
            }

        } catch (Exception e) {
            // If reading the licenses fails, an ERROR_REMOTE dialog is shown and exit starts the
            // log-off. The method then carries on building the panel with whatever flags were set
            // before the failure.
            JOptionPane.showMessageDialog(MainSelector.this, Message.getValue("ERROR_REMOTE"), "ERROR", JOptionPane.ERROR_MESSAGE);

            //ログオフ
            exit();
        }

        //画像部を作成する
        JLabel labelIcon = new JLabel(Util.mainIcon);
        
        JPanel labelPanel = new JPanel(new BorderLayout());

        labelPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        labelPanel.add(labelIcon);

        basePanel.add(labelPanel, BorderLayout.CENTER);
        
        //メニュー行数の算出

        int menuRow = 4;

        //QuickModeの場合
        if (doc.isSystemMode() == 2) {
            menuRow = 1;
        }
        if (doc.isSystemMode() == 3) {
            menuRow = 2;
        }

        // The row count must equal the number of buttons added below. Example: mode 0, 8000 and
        // 8001 licensed, 8002 and ASPECT_flg false, one router found, gives 4 + 2 + 1 = 7. The
        // seven buttons are device monitor, file manager, switcher, offline, frame memory, video
        // clip and router.
        if (BZPS8001_flg){
            menuRow += 2;
        }
        if (BZPS8002_flg){
            menuRow++;
        }
        if (ASPECT_flg){
            menuRow++;
        }
        // Without the 8000 license no buttons are added. A row count of 0 makes GridLayout use as
        // many rows as needed in its single column, which fits the two notice labels in the else
        // branch.
        if (!BZPS8000_flg){
            menuRow = 0;
        }

        // Setup Routerの有無
        String pathBZR2000 = doc.getINIDocument().getElement("Plug-in Path","BZR2000","C:\\\\Program Files\\\\EXAMPLE_VENDOR\\\\BZR2000\\\\BIN\\\\BZR2000.exe");
        String pathBZR240 = doc.getINIDocument().getElement("Plug-in Path","BZR240","C:\\\\Program Files\\\\EXAMPLE_VENDOR\\\\BZR240\\\\Client\\\\BZR240_Client.exe");
        String pathBZR21 = doc.getINIDocument().getElement("Plug-in Path","BZR21","C:\\\\Program Files\\\\EXAMPLE_VENDOR\\\\BZR21\\\\BZR21.exe");
        String pathBZR23 = doc.getINIDocument().getElement("Plug-in Path","BZR23","C:\\\\Program Files\\\\EXAMPLE_VENDOR\\\\BZR23\\\\BZR23.exe");
                
	// Each path is the INI "Plug-in Path" value or the literal default given above. The File
	// objects are kept in fields so the router pop-up can check each file's existence again at
	// click time.
	bzr2000 = new File(pathBZR2000);
	bzr240 = new File(pathBZR240);
	bzr21 = new File(pathBZR21);
	bzr23 = new File(pathBZR23);
			        
        // The router row, ROUTER_flg and the button's mouse listener are added only when at least
        // one of the four executables exists now. The button opens its pop-up on mouse click
        // rather than through an ActionListener.
        if(bzr2000.exists() || bzr240.exists() || bzr21.exists() || bzr23.exists()){
            menuRow++;
            ROUTER_flg = true;
            jButtonRouter.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent event) {
                    jButtonRouter_actionPerformed(event);
                }
            });
        }

        JPanel buttonPanel = new JPanel(new GridLayout(menuRow, 1));

        buttonPanel.setBorder(BorderFactory.createLoweredBevelBorder());

        //ライセンスが入力されていた場合
        if (BZPS8000_flg) {
            //スキャンユーティリティクライアント
            buttonPanel.add(jButtonScanDevice);

            // In system mode 2 the file manager, SP setup, frame memory and video clip buttons are
            // left out. In mode 3 frame memory and video clip are left out. These exclusions match
            // the row arithmetic above.
            if (doc.isSystemMode() != 2) {
                //ファイルマネージャボタン
                buttonPanel.add(jButtonFileManager);
            }
            if (BZPS8001_flg) {
                //操作系クライアント
                //デバイス操作ボタン
                buttonPanel.add(jButtonDevOperation);

                //オフラインボタン
                buttonPanel.add(jButtonOffLine);
            }

            if (BZPS8002_flg) {
                //PFV-SP設定ボタン
                if (doc.isSystemMode() != 2) {
                    buttonPanel.add(jButtonSpSetup);
                }
            }

            
            if (doc.isSystemMode() != 2 && doc.isSystemMode() != 3) {
                //フレームメモリリコールボタン
                buttonPanel.add(jButtonRecall);

                //ビデオクリップボタン
                buttonPanel.add(jButtonClip);
            }
            
            //ルーター
            if (ROUTER_flg) {
                buttonPanel.add(jButtonRouter);
            }

            //Aspect
            if (ASPECT_flg) {
                buttonPanel.add(jButtonAspect);
            }

        } else {
            //取得できなかったことを表示する
            menuRow = 2;
            // Without the 8000 license the grid shows only this two-line notice, so no
            // sub-application can be opened from the panel.
            buttonPanel.add(new JLabel("Install key", JLabel.CENTER));
            buttonPanel.add(new JLabel("not inputed", JLabel.CENTER));
        }
        
        JPanel panelDisable = new JPanel(new BorderLayout());

        // In system mode 0, this panel paints a fixed 170 x 16 area under its children, so the
        // status label shows on the fill. paintBorder draws a matching outline; drawRect with
        // width 170 covers 171 pixels.
        JPanel panelLabel = new JPanel (new FlowLayout(FlowLayout.LEADING)){
            public void paintComponent(Graphics g) {
                super.paintComponent(g);
                if (doc.isSystemMode() == 0) {
                    g.setColor(new Color(0xd6d3ce));
                    g.fillRect(1,1, 170, 16);
                }
            };
            public void paintBorder(Graphics g) {
                super.paintBorder(g);
                if (doc.isSystemMode() == 0) {
                    g.setColor(Color.gray);
                    g.drawRect(0,0, 170, 15);
                }
            };
        };
        panelLabel.setBorder(BorderFactory.createLoweredBevelBorder());

        panelDisable.add(buttonPanel, BorderLayout.CENTER);
        panelDisable.add(panelLabel, BorderLayout.SOUTH);
        //SMEステータス表示
        panelLabel.add(labelSMEStatus);

        basePanel.add(panelDisable, BorderLayout.SOUTH);

        // These enable rules are applied again at the end of load, after the saved windows have
        // been restored.
        if (doc.getUserLevel() != 2) {
            jButtonDevOperation.setEnabled(BZPS8001_flg);
        } else {
            jButtonDevOperation.setEnabled(false);
        }

        jButtonOffLine.setEnabled(BZPS8001_flg);

        jButtonSpSetup.setEnabled(BZPS8002_flg);

        jButtonAspect.setEnabled(ASPECT_flg);

        //各ボタンの設定を行う
        for (int i = 0; i < buttonPanel.getComponentCount(); i++) {
            // Only buttons actually added to the grid get the flat, left-aligned look and the
            // hover and press color listeners. Labels in the no-license notice are skipped by the
            // instanceof test.
            Component comp = buttonPanel.getComponent(i);
            if (comp instanceof JButton) {
                ((JButton)comp).setBorderPainted(false);
                ((JButton)comp).setFocusPainted(false);
                ((JButton)comp).setHorizontalAlignment(SwingConstants.LEFT);
                ((JButton)comp).addMouseListener(new MouseAdapter() {
                    public void mouseEntered(MouseEvent event) {
                        mouseEntered_actionPerformed((JButton)event.getSource());
                    }
                    public void mouseClicked(MouseEvent event) {
                        mouseClicked_actionPerformed((JButton)event.getSource());
                    }
                    public void mousePressed(MouseEvent event) {
                        mousePressed_actionPerformed((JButton)event.getSource());
                    }
                    public void mouseExited(MouseEvent event) {
                        mouseExited_actionPerformed((JButton)event.getSource());
                    }
                });
            }
        }

        //「ファイルマネージャ」
        jButtonFileManager.addActionListener(  new ActionListener() {
            // Action listeners are attached to every button, including buttons left out of the
            // grid. A button that is not shown never fires its listener.
            public void actionPerformed(ActionEvent e) {
                    fileManager_actionPerformed(e);
                }
            } );

        //「デバイス操作」
        jButtonDevOperation.addActionListener(  new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    devoperation_actionPerformed(e);
                }
            } );

        //「デバイス監視」
        jButtonScanDevice.addActionListener(  new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    scandevice_actionPerformed(e);
                }
            } );

        //「オフライン」
        jButtonOffLine.addActionListener(  new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    ButtonOffLine_actionPerformed(e);
                }
            } );

        //「PFV-SP設定」
        jButtonSpSetup.addActionListener(  new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    ButtonSpSetup_actionPerformed(e);
                }
            } );

        //「フレームメモリ」
        jButtonRecall.addActionListener(  new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    ButtonRecall_actionPerformed(e);
                }
            } );
            
        //「ビデオクリップ」
        jButtonClip.addActionListener(  new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    ButtonClip_actionPerformed(e);
                }
            } );


        //「Aspect」
        jButtonAspect.addActionListener(  new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    ButtonAspect_actionPerformed(e);
                }
            } );
    }

    /**
     * シャットダウンメッセージ表示
     */
    public void showShutdownMessage() {
        // The message runs on a new thread, so the caller is not held while the dialog is open.
        // The dialog is parented to scanDlg when that dialog is showing, and to this frame
        // otherwise. exit runs after the message is dismissed.
        new Thread(new Runnable() {
            public void run() {
                String message = Message.getValue("ERROR_SHUTDOWN_SERVER");
                Component c;
                if (scanDlg != null && scanDlg.isShowing()) {
                    c = scanDlg;
                } else {
                    c = MainSelector.this;
                }
                JOptionPane.showMessageDialog(c, message, "ERROR", JOptionPane.WARNING_MESSAGE);
                exit();
            }
        }).start();
    }

    /*
     *サーバエラー
     */
    public void setScanError() {
        boolean flg = doc.isReportScanError();
        // The report happens only once, and only when doc.isReportScanError() is true. isScanning
        // is set right after the thread starts and nothing here clears it, so later calls do
        // nothing. The thread shows MSG_SNH0005 with the logon server name, then disconnect ends
        // the JVM.
        if (flg && !isScanning) {
            new Thread(new Runnable() {
                public void run() {

                    String host = doc.getLogonServerName();
                    String[] token = new String[]{host};
                    Message2.Msg(MainSelector.this, "Error", "", token, Message2.MSG_SNH0005);

                    disconnect();
                }
            }).start();
            isScanning = true;
        }
    }


    //マウス進入時のボタンの前景色の変化
    final void mouseEntered_actionPerformed(final JButton button) {
        // The hover color is blue only when the button's window is not open. For the device
        // monitor, not open means never created or hidden. The jButtonAspect button always turns
        // blue. A button whose window is open keeps the selected color it got on click.
        if ((button.equals(jButtonFileManager)   && fAppli == null)      ||
            (button.equals(jButtonDevOperation)  && DoAppli == null && BZPS8001_flg)   ||
            (button.equals(jButtonOffLine)       && offAppli == null)    ||
            (button.equals(jButtonSpSetup)       && SpAppli == null)     ||
            (button.equals(jButtonAspect))                               ||
            (button.equals(jButtonScanDevice)    && (sAppli == null || !sAppli.getFrame().isVisible()))   ||
            (button.equals(jButtonRecall)        && ReAppli == null)     ||
            (button.equals(jButtonClip)          && ClipAppli == null)) {
            button.setForeground(Color.blue);
        }
    }

    //マウス退出時のボタンの前景色の変化
    final void mouseExited_actionPerformed(final JButton button) {
        // Restores the normal foreground under the same per-window conditions. Each close listener
        // nulls its application field before calling this, and that is what lets the condition
        // pass so the button returns to normal when its window closes.
        if ((button.equals(jButtonFileManager)   && fAppli == null)      ||
            (button.equals(jButtonDevOperation)  && DoAppli == null)     ||
            (button.equals(jButtonOffLine)       && offAppli == null)    ||
            (button.equals(jButtonSpSetup)       && SpAppli == null)     ||
            (button.equals(jButtonAspect))                               ||
            (button.equals(jButtonScanDevice)     && (sAppli == null || !sAppli.getFrame().isVisible()))     ||
            (button.equals(jButtonRecall)        && ReAppli == null)     ||
            (button.equals(jButtonClip)          && ClipAppli == null)) {
            button.setForeground(Util.foregroundColor);
        }
    }

    //クリック時のボタンの前景色の変化
    final void mouseClicked_actionPerformed(final JButton button) {
        // Clicks and presses set the selected color unconditionally. The color stays until
        // mouseExited_actionPerformed finds the window closed.
        button.setForeground(Util.selectForegroundColor);
    }

    //プレス時のボタンの前景色の変化
    final void mousePressed_actionPerformed(final JButton button) {
        button.setForeground(Util.selectForegroundColor);
    }

    /*
     *終了処理の後にタイマから実行される
     */
    public void tm1minutsTimer_actionPerformed(ActionEvent e) {
        // Runs on the timer's first tick, 3000 ms after exit starts it. Stopping the timer makes
        // this run once. doc is released first, so nothing may use the document after this point.
        // The frame is then disposed, and control goes to pListener with a null event, or the JVM
        // ends if it was cleared.
        doc = null;//ローカルなドキュメントを開放する
        tm.stop();
        dispose();

        if (pListener != null) {
            pListener.actionPerformed(null);
        } else {
            System.exit(0);
        }
    }

    //「システムマネージャについて」
    public void helpAbout_actionPerformed() {
        doc.getLogWriter().write(this, "Open About Dialog", 0);
        // A new dialog is built on each call from the document's group, user, server and log-on
        // count, plus whether the mode is 0. The field is reset to null once show returns.
        aboutDlg = new AboutDialog(this,doc.getGroupID(),doc.getUserName(),doc.getLogonServerName(), doc.getLogOnCount(), doc.isSystemMode() == 0);
        aboutDlg.show();
        aboutDlg = null;
    }

    //「ユーザーズガイド」
    public void helpGuide_actionPerformed() {
        Util.show_UsersGuide(this, 3);
    }

    //「グループNo.設定」
    public void setupGroup_actionPerformed(ActionEvent e) {
        doc.getLogWriter().write(this, "Open Setup Group Dialog", 0);
        groupDlg = new SetupGroupDialog(this, doc);

        // The dialog is enlarged only in height. Example: a dialog that packs to 300 x 200 is
        // shown at 300 x 210.
        Dimension size = groupDlg.getSize();
        //+10(アイコンの部分)
        groupDlg.setSize(size.width, size.height+10);
        groupDlg.show();
        groupDlg = null;
    }

    /** 「システム設定」 */
    public void setup_actionPerformed(ActionEvent e){
        doc.getLogWriter().write(this, "Open Setup", 0);

        // The setup frame is created once and then kept. Its close listener only hides it and
        // saves its bounds as not visible, and it stays in frameArray. Later calls reuse the same
        // object, reload its saved location and size, and log them.
        if (setupSystem == null) {
            setupSystem = new SSMMainFrame(doc);

            setupSystem.addCloseListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    setupSystem.setVisible(false);
                    doc.setFrameProperty(setupSystem.getClass().getName(), setupSystem.getLocation(), setupSystem.getSize(), false);
                }
            });
            frameArray.add(setupSystem);
        }

        //サイズを設定する
        setupSystem.load(doc.getPoint(setupSystem.getClass().getName()),doc.getDimension(setupSystem.getClass().getName()));

        Point p = setupSystem.getLocation();
        Dimension d = setupSystem.getSize();
        doc.getLogWriter().write(this,
                                    new StringBuffer("load :")
                                    .append(setupSystem.getClass().getName())
                                    .append(":")
                                    .append("Location:")
                                    .append("(")
                                    .append(p.x)
                                    .append(",")
                                    .append(p.y)
                                    .append(") ")
                                    .append("Size:")
                                    .append("(")
                                    .append(d.width)
                                    .append(",")
                                    .append(d.height)
                                    .append(")").toString(),
                                 2);
    }

    /** 「ファイルマネージャ」 */
    public void fileManager_actionPerformed(ActionEvent e) {
        doc.getLogWriter().write(this, "Open FileManager", 0);

        if (fAppli == null) {
            try {
                // The guard stops a second call while this client is still in the middle of
                // claiming ownership below.
                if (isFMInitialize) {
                    return;
                }

                // If the server reports the file manager in use, opening is refused with
                // MSG_FM0008, naming the owner's user and group ("None" is shown as "1 to 4"). The
                // exception is when the owner has left the PC and no close-wait is pending: then
                // this client marks itself as waiting for the auto close and continues.
                if (doc.getSysManagerInterface().isFileManagerMove(doc)) {

                    if (!doc.getSysManagerInterface().isFMLeaveThePC(doc) || doc.getSysManagerInterface().isFMcloseWait(doc)) {
                        String group = doc.getSysManagerInterface().getFMSoleOwnerClientGroupNo();
                        if (group.equals("None")) {
                            group = new String("1 to 4");
                        }

                        String host = doc.getSysManagerInterface().getFMSoleOwnerClientUserName();
                        String[] token = new String[]{host, group};
                        Message2.Msg(this, "Warning", "", token, Message2.MSG_FM0008);
                        return;
                    } else {
                        doc.setFMcloseWait(true);
                        doc.getLogWriter().write(this, "Waiting for auto closing.", 2);
                    }
                }

                // Ownership is recorded in two places: the local document is marked as moving the
                // file manager, and the server is given this user name and group as sole owner.
                // Both are logged at level 2.
                isFMInitialize = true;
                doc.setFileManagerMove(true);

                doc.getLogWriter().write(this,
                                                    new StringBuffer("Solo owner is set. UserName:")
                                                    .append(doc.getUserName())
                                                    .toString(),
                                                 2);

                doc.getSysManagerInterface().setFMSoleOwnerClientUserName(doc.getUserName());
                doc.getSysManagerInterface().setFMSoleOwnerClientGroupNo(doc.getGroupID());

                doc.getLogWriter().write(this,
                                                    new StringBuffer("Owner of File Manager. UserName:")
                                                    .append(doc.getUserName())
                                                    .append(", GroupNo:")
                                                    .append(doc.getGroupID())
                                                    .toString(),
                                                 2);
            } catch (RemoteException ex) {
                if (DEBUG) {
                    ex.printStackTrace();
                }
                doc.getErrorWriter().write(ex);
                JOptionPane.showMessageDialog(this, Message.getValue("ERROR_REMOTE"), "ERROR", JOptionPane.ERROR_MESSAGE);
            }

            // The frame is created even after a RemoteException above; that exception only
            // produces the error dialog and the error-log entry.
            fAppli = new FMMainApplication(doc);

            fAppli.getFrame().addCloseListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // On close the frame leaves frameArray, its bounds are saved as not visible,
                    // it is disposed, and the document's file manager reference is cleared. fAppli
                    // is nulled, so the next click builds a new instance and claims ownership
                    // again.
                    JFrame frame = fAppli.getFrame();

                    frameArray.remove(frame);
                    doc.setFrameProperty(frame.getClass().getName(), frame.getLocation(), frame.getSize(), false);
                    frame.dispose();
                    doc.setFileManager(null);
                    frame = null;
                    fAppli = null;
                    mouseExited_actionPerformed(jButtonFileManager);
                }
            });

            String key = fAppli.getFrame().getClass().getName();
            //サイズを設定する
            fAppli.getFrame().load(doc.getPoint(key), doc.getDimension(key));
            frameArray.add(fAppli.getFrame());
            // The guard is cleared only after the frame is created and registered, so it covers
            // the whole creation.
            isFMInitialize = false;
            
            Point p = fAppli.getFrame().getLocation();
            Dimension d = fAppli.getFrame().getSize();
            doc.getLogWriter().write(this,
                                        new StringBuffer("load :")
                                        .append(key)
                                        .append(":")
                                        .append("Location:")
                                        .append("(")
                                        .append(p.x)
                                        .append(",")
                                        .append(p.y)
                                        .append(") ")
                                        .append("Size:")
                                        .append("(")
                                        .append(d.width)
                                        .append(",")
                                        .append(d.height)
                                        .append(")").toString(),
                                     2);

        } else {
            // A later click restores an iconified frame and shows it, rather than creating a
            // second instance.
            if (fAppli.getFrame().getState() == JFrame.ICONIFIED) {
                fAppli.getFrame().setState(JFrame.NORMAL);
            }
            fAppli.getFrame().setVisible(true);
        }
    }

    /** 「デバイス操作」 */
    public void devoperation_actionPerformed(ActionEvent e) {
        doc.getLogWriter().write(this, "Open SwitcherSetup", 0);

        if (DoAppli == null) {
            DoAppli = new DOMainApplication(doc);
            DOMainFrame frame = DoAppli.getFrame();

            // DOMainApplication may come back without a frame. In that case nothing is added to
            // frameArray, and DoAppli is tracked through its document instead: that document's
            // close listener nulls DoAppli and resets the button color.
            if (frame != null) {
                DoAppli.getFrame().addCloseListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        JFrame frame = DoAppli.getFrame();

                        frameArray.remove(frame);
                        doc.setFrameProperty(frame.getClass().getName(), frame.getLocation(), frame.getSize(), false);
                        frame.dispose();
                        frame = null;
                        DoAppli = null;
                        mouseExited_actionPerformed(jButtonDevOperation);
                    }
                });

                String key = DoAppli.getFrame().getClass().getName();
                //サイズを設定する
                DoAppli.getFrame().load(doc.getPoint(key), doc.getDimension(key));
                DoAppli.getFrame().setDefaultSize();
                frameArray.add(DoAppli.getFrame());

                Point p = DoAppli.getFrame().getLocation();
                Dimension d = DoAppli.getFrame().getSize();
                doc.getLogWriter().write(this,
                                            new StringBuffer("load :")
                                            .append(key)
                                            .append(":")
                                            .append("Location:")
                                            .append("(")
                                            .append(p.x)
                                            .append(",")
                                            .append(p.y)
                                            .append(") ")
                                            .append("Size:")
                                            .append("(")
                                            .append(d.width)
                                            .append(",")
                                            .append(d.height)
                                            .append(")").toString(),
                                         2);

            } else {
                mouseEntered_actionPerformed(jButtonDevOperation);
                DoAppli.getDoc().addCloseListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        DoAppli = null;
                        mouseExited_actionPerformed(jButtonDevOperation);
                    }
                });
            }

        } else {
            DOMainFrame frame = DoAppli.getFrame();

            // When the application has no frame, a later click leaves it alone.
            if (frame != null) {
                if (DoAppli.getFrame().getState() == JFrame.ICONIFIED) {
                    DoAppli.getFrame().setState(JFrame.NORMAL);
                }
                DoAppli.getFrame().setVisible(true);
            }
        }
    }

    /** 「オフラインボタン」 */
    public void ButtonOffLine_actionPerformed(ActionEvent e) {
        doc.getLogWriter().write(this, "Offline Setup", 0);

        // This follows the same single-instance pattern as the other buttons: create the
        // application, attach a close listener that removes it, saves its bounds and nulls the
        // field, restore saved bounds, call setDefaultSize, register the frame and log its bounds.
        if (offAppli == null) {
            offAppli = new OffMainApplication(doc);

            offAppli.getFrame().addCloseListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    JFrame frame = offAppli.getFrame();

                    frameArray.remove(frame);
                    doc.setFrameProperty(frame.getClass().getName(), frame.getLocation(), frame.getSize(), false);
                    frame.dispose();
                    frame = null;
                    offAppli = null;
                    mouseExited_actionPerformed(jButtonOffLine);
                }
            });

            String key = offAppli.getFrame().getClass().getName();
            //サイズを設定する
            offAppli.getFrame().load(doc.getPoint(key),doc.getDimension(key));
            offAppli.getFrame().setDefaultSize();
            frameArray.add(offAppli.getFrame());

            Point p = offAppli.getFrame().getLocation();
            Dimension d = offAppli.getFrame().getSize();
            doc.getLogWriter().write(this,
                                        new StringBuffer("load :")
                                        .append(key)
                                        .append(":")
                                        .append("Location:")
                                        .append("(")
                                        .append(p.x)
                                        .append(",")
                                        .append(p.y)
                                        .append(") ")
                                        .append("Size:")
                                        .append("(")
                                        .append(d.width)
                                        .append(",")
                                        .append(d.height)
                                        .append(")").toString(),
                                     2);

        } else {
            if (offAppli.getFrame().getState() == JFrame.ICONIFIED) {
                offAppli.getFrame().setState(JFrame.NORMAL);
            }
            offAppli.getFrame().setVisible(true);
        }
    }

    /** 「デバイス監視」 */
    public void scandevice_actionPerformed(ActionEvent e) {
        doc.getLogWriter().write(this, "Open DeviceMonitor", 0);

        setStatusBar();

        // The device monitor is created once with false as its second argument and is never
        // discarded. Its close listener only hides it and saves its bounds, and it stays in
        // frameArray. Later calls show it again and repeat reviewTable and reviewGroup so its
        // contents are refreshed.
        if (sAppli == null) {
            sAppli = new SNDMainClient(doc, false);
            sAppli.getFrame().addCloseListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    JFrame frame = sAppli.getFrame();
                    frame.setVisible(false);

                    doc.setFrameProperty(frame.getClass().getName(), frame.getLocation(), frame.getSize(), false);
                    mouseExited_actionPerformed(jButtonScanDevice);
                }
            });

            String key = sAppli.getFrame().getClass().getName();
            //サイズを設定する
            sAppli.getFrame().load(doc.getPoint(key), doc.getDimension(key));
            sAppli.getFrame().reviewTable();
            sAppli.getFrame().reviewGroup();
            frameArray.add(sAppli.getFrame());

            Point p = sAppli.getFrame().getLocation();
            Dimension d = sAppli.getFrame().getSize();
            doc.getLogWriter().write(this,
                                        new StringBuffer("load :")
                                        .append(key)
                                        .append(":")
                                        .append("Location:")
                                        .append("(")
                                        .append(p.x)
                                        .append(",")
                                        .append(p.y)
                                        .append(") ")
                                        .append("Size:")
                                        .append("(")
                                        .append(d.width)
                                        .append(",")
                                        .append(d.height)
                                        .append(")").toString(),
                                     2);

        } else {
            if (sAppli.getFrame().getState() == JFrame.ICONIFIED) {
                sAppli.getFrame().setState(JFrame.NORMAL);
            }
            sAppli.getFrame().setVisible(true);

            sAppli.getFrame().reviewTable();
            sAppli.getFrame().reviewGroup();
        }
    }

    /** 「Aspect実行」 */
    public void ButtonAspect_actionPerformed(ActionEvent event) {
        doc.getLogWriter().write(this, "Execute Aspect", 0);
        // Sends the five ASCII bytes of START as one UDP datagram to port 10200 at the local host
        // address, then closes the socket. No reply is read. Any failure, such as an unknown host
        // or a socket error, is only written to the error log.
        String cmd = new String("START");
        try{
            InetAddress ip = InetAddress.getLocalHost();
            DatagramSocket udp_socket = new DatagramSocket();
            DatagramPacket send_packet = new DatagramPacket(cmd.getBytes(), cmd.length(), ip, JAspectPortNo);
            udp_socket.send(send_packet);
            udp_socket.close();
        }catch(Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
            doc.getErrorWriter().write(e);
        }
    }

    /** 「PfvSetup起動」 */
    public void ButtonSpSetup_actionPerformed(ActionEvent e) {
        doc.getLogWriter().write(this, "PFV-SP Setup", 0);

        if (SpAppli == null) {
            // Requests a garbage collection before building the SP setup application; the JVM may
            // treat this as a hint only.
            System.gc();
            SpAppli = new SpMainApplication(doc);

            SpAppli.getFrame().addCloseListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    JFrame frame = SpAppli.getFrame();

                    frameArray.remove(frame);
                    doc.setFrameProperty(frame.getClass().getName(), frame.getLocation(), frame.getSize(), false);
                    frame.dispose();
                    frame = null;
                    SpAppli = null;
                    mouseExited_actionPerformed(jButtonSpSetup);
                }
            });

            String key = SpAppli.getFrame().getClass().getName();
            //サイズを設定する
            SpAppli.getFrame().load(doc.getPoint(key), doc.getDimension(key));
            SpAppli.getFrame().setDefaultSize();
            frameArray.add(SpAppli.getFrame());

            Point p = SpAppli.getFrame().getLocation();
            Dimension d = SpAppli.getFrame().getSize();
            doc.getLogWriter().write(this,
                                        new StringBuffer("load :")
                                        .append(key)
                                        .append(":")
                                        .append("Location:")
                                        .append("(")
                                        .append(p.x)
                                        .append(",")
                                        .append(p.y)
                                        .append(") ")
                                        .append("Size:")
                                        .append("(")
                                        .append(d.width)
                                        .append(",")
                                        .append(d.height)
                                        .append(")").toString(),
                                     2);

        } else {
            if (SpAppli.getFrame().getState() == JFrame.ICONIFIED) {
                SpAppli.getFrame().setState(JFrame.NORMAL);
            }
            SpAppli.getFrame().setVisible(true);
        }
    }

    /** 「フレームメモリ」 */
    public void ButtonRecall_actionPerformed(ActionEvent e) {
        doc.getLogWriter().write(this, "Frame Memory Recall", 0);

        // This uses the same single-instance pattern as the offline setup, without a
        // setDefaultSize call. The close listener removes the frame, saves its bounds as not
        // visible, disposes it and nulls ReAppli so the button color resets.
        if (ReAppli == null) {
            ReAppli = new RecallMainApplication(doc);

            ReAppli.getFrame().addCloseListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    JFrame frame = ReAppli.getFrame();

                    frameArray.remove(frame);
                    doc.setFrameProperty(frame.getClass().getName(), frame.getLocation(), frame.getSize(), false);
                    frame.dispose();
                    frame = null;
                    ReAppli = null;
                    mouseExited_actionPerformed(jButtonRecall);
                }
            });

            String key = ReAppli.getFrame().getClass().getName();
            //サイズを設定する
            ReAppli.getFrame().load(doc.getPoint(key), doc.getDimension(key));
            frameArray.add(ReAppli.getFrame());

            Point p = ReAppli.getFrame().getLocation();
            Dimension d = ReAppli.getFrame().getSize();
            doc.getLogWriter().write(this,
                                        new StringBuffer("load :")
                                        .append(key)
                                        .append(":")
                                        .append("Location:")
                                        .append("(")
                                        .append(p.x)
                                        .append(",")
                                        .append(p.y)
                                        .append(") ")
                                        .append("Size:")
                                        .append("(")
                                        .append(d.width)
                                        .append(",")
                                        .append(d.height)
                                        .append(")").toString(),
                                     2);

        } else {
            if (ReAppli.getFrame().getState() == JFrame.ICONIFIED) {
                ReAppli.getFrame().setState(JFrame.NORMAL);
            }
            ReAppli.getFrame().setVisible(true);
        }
    }

    /** 「ビデオクリップ」 */
    public void ButtonClip_actionPerformed(ActionEvent e) {
        doc.getLogWriter().write(this, "Video Clip", 0);

        // This uses the same single-instance pattern as frame memory. Closing the video clip frame
        // nulls ClipAppli, so the next click builds a fresh instance and restores its saved
        // bounds.
        if (ClipAppli == null) {
            ClipAppli = new ClipMainApplication(doc);

            ClipAppli.getFrame().addCloseListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    JFrame frame = ClipAppli.getFrame();

                    frameArray.remove(frame);
                    doc.setFrameProperty(frame.getClass().getName(), frame.getLocation(), frame.getSize(), false);
                    frame.dispose();
                    frame = null;
                    ClipAppli = null;
                    mouseExited_actionPerformed(jButtonClip);
                }
            });

            String key = ClipAppli.getFrame().getClass().getName();
            //サイズを設定する
            ClipAppli.getFrame().load(doc.getPoint(key), doc.getDimension(key));
            frameArray.add(ClipAppli.getFrame());

            Point p = ClipAppli.getFrame().getLocation();
            Dimension d = ClipAppli.getFrame().getSize();
            doc.getLogWriter().write(this,
                                        new StringBuffer("load :")
                                        .append(key)
                                        .append(":")
                                        .append("Location:")
                                        .append("(")
                                        .append(p.x)
                                        .append(",")
                                        .append(p.y)
                                        .append(") ")
                                        .append("Size:")
                                        .append("(")
                                        .append(d.width)
                                        .append(",")
                                        .append(d.height)
                                        .append(")").toString(),
                                     2);

        } else {
            if (ClipAppli.getFrame().getState() == JFrame.ICONIFIED) {
                ClipAppli.getFrame().setState(JFrame.NORMAL);
            }
            ClipAppli.getFrame().setVisible(true);
        }
    }

    /**
     * Starts the shutdown and returns at once. It disables every button and the frame itself,
     * saves each listed frame's bounds and visibility, and closes every listed frame except this
     * one after calling addCloseListener(null) on it. It then clears the list, closes a switcher
     * document, saves the document, stops the connect timer, logs off, sends END to the local UDP
     * port, and starts the 3000 ms timer that completes teardown.
     */
    public void exit() {
        
        //配下のメニューをすべて開けさせなくする
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        jButtonFileManager.setEnabled(false);
        jButtonDevOperation.setEnabled(false);
        jButtonScanDevice.setEnabled(false);
        jButtonOffLine.setEnabled(false);
        jButtonSpSetup.setEnabled(false);
        jButtonRecall.setEnabled(false);
        jButtonClip.setEnabled(false);
        jButtonRouter.setEnabled(false);
        jButtonAspect.setEnabled(false);
        this.setEnabled(false);

        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

        for (int i = 0; i < frameArray.size(); i++) {
            BaseFrame frame = (BaseFrame)frameArray.get(i);

            //ウインドウの位置を保存する
            doc.setFrameProperty(frame.getClass().getName(), frame.getLocation(), frame.getSize(), frame.isVisible());
            // This frame's bounds are saved like the others, but it is not closed here; the timer
            // handler disposes it later.
            if (!frame.equals(this)) {
                    frame.addCloseListener(null);
                    frame.close();
            }
        }
        frameArray.clear();

        // The switcher document is closed here whenever DoAppli exists. This also covers an
        // application with no frame, which was never in frameArray.
        if (DoAppli != null) {
            DoAppli.getDoc().close();
        }
        
        // A failed save is reported, and the log-off still goes ahead. A RemoteException shows the
        // ERROR_REMOTE text; any other exception shows its own message.
        try {
            doc.save();
        } catch (Exception ex) {
            doc.getErrorWriter().write(ex);
            if (DEBUG) {
                ex.printStackTrace();
            }
            String message = null;
            if (ex instanceof RemoteException) {
                message = Message.getValue("ERROR_REMOTE");
            } else {
                message = ex.getMessage();
            }
            JOptionPane.showMessageDialog(MainSelector.this, message, "ERROR", JOptionPane.ERROR_MESSAGE);
        }

        /* 接続タイマを終了する */
        doc.stopConnectTimer();

        //ログオフする
        doc.LogOff();
        
         //Aspectに通知
        String cmd = new String("END  ");
        // "END" plus two spaces makes the datagram five bytes, the same length as START, and it
        // goes to the same local port.
        try{
           InetAddress ip = InetAddress.getLocalHost();
           DatagramSocket udp_socket = new DatagramSocket();
           DatagramPacket send_packet = new DatagramPacket(cmd.getBytes(), cmd.length(), ip, JAspectPortNo);
           udp_socket.send(send_packet);
           udp_socket.close();
        }catch(Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
            doc.getErrorWriter().write(e);
        }
           
        //タイマを開始する
        tm.setDelay(3000);
        // Both delays are 3000 ms, and the handler stops the timer on its first tick, so teardown
        // runs exactly once, about 3 seconds after exit.
        tm.setInitialDelay(3000);
        tm.start();

    }

    /**
     * Handles a server that stops responding. It disposes scanDlg if present, calls disconnect on
     * every other frame in frameArray, logs the not-responding error, shows MSG_SYS0016 and ends
     * the JVM. Unlike exit, it does not save the document, log off or notify pListener.
     */
    public void disconnect() {

        if (scanDlg != null) {
            scanDlg.dispose();
        }

        //クライアントを終了する
        for (int i = 0; i < frameArray.size(); i++) {
            if (!frameArray.get(i).equals(MainSelector.this)) {
                ((BaseFrame)frameArray.get(i)).disconnect();
            }
        }
        doc.getLogWriter().write(this, new StringBuffer("ERROR:").append(Message.getValue("ERROR_NOT_RESPONDING_SERVER")).toString(), 0);

        Message2.Msg(this, "Error", null, Message2.MSG_SYS0016);
        System.exit(0);
    }

    /**
     ライセンスファイルを確認しライセンスが記録されているかチェックする。
     @param なし
     @return flag = true 存在する flag = false 存在しない
     */
    public boolean checkBZPS8001() throws Exception {
        // The jar is looked up relative to the working directory. The document is asked for
        // license 8001 only when the jar exists, so a missing file returns false without that
        // call. An exception from getLicense goes to the caller.
        File BZPS8001 = new File("OfflineSetup.jar");//ファイルを代入する
        boolean ret = false;

        if (BZPS8001.exists()) {
            //既に記録されている場合
            if (doc.getLicense(8001)) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     ライセンスファイルを確認しライセンスが記録されているかチェックする。
     @param なし
     @return flag = true 存在する flag = false 存在しない
     */
    public boolean checkBZPS8002() throws Exception {
        // This applies the same rule as checkBZPS8001, but with PfvSetup.jar and license 8002.
        File BZPS8002 = new File("PfvSetup.jar");//ファイルを代入する
        boolean ret = false;

        if (BZPS8002.exists()) {
            //既に記録されている場合
            if (doc.getLicense(8002)) {
                ret = true;
            }
        }
        return ret;
    }

    /*
     *Aspectがインストールされているかチェックする
     */
    public boolean checkAspect() {
        // Only the existence of the file at AspectPath decides; no license is consulted for
        // ASPECT_flg.
        File file = new File(AspectPath);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    //SystemManagerEnableStatus
    public void onUpdateSystemManagerEnableStatus(final int st) {
        // Any nonzero status shows the red "Write Disabled" text with iconDisable. For example, st
        // = 1 and st = -1 look the same. Status 0 removes the icon and sets a single space; the
        // foreground color is not reset.
        if (st != 0) {
            labelSMEStatus.setIcon(iconDisable);
            labelSMEStatus.setForeground(Color.red);
            labelSMEStatus.setText("Write Disabled");
        } else {
            labelSMEStatus.setIcon(null);
            labelSMEStatus.setText(" ");
        }
    }

    private void initSystemManagerEnableStatus() {
        try {
            // The status is read once during init. A failure is only written to the error log and
            // leaves the label at its initial blank text.
            int st = doc.getSysManagerInterface().getSystemManagerEnableStatus();
            onUpdateSystemManagerEnableStatus(st);
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
            doc.getErrorWriter().write(e);
        }
    }

    /**
     * クライアントフォルダのパスの設定を行います。
     */
    public void jMenuItemSetupClientFolder_actionPerformed(ActionEvent e) {
        // Shows a 300 x 320 directory chooser positioned by Util.getPreferredPoint relative to
        // this frame. A chosen path is stored in the DEF document under FILEMANAGER/USER_HOME. A
        // null selection, as when nothing is chosen, changes nothing.
        DirectoryChooser c = new DirectoryChooser(this, true);
        c.setSize(300, 320);
        c.setLocation(Util.getPreferredPoint(this, c.getSize()));
        c.show();
        
        if (c.getSelectedPath() != null) {
            doc.getDEFDocument().addElement("FILEMANAGER", "USER_HOME", c.getSelectedPath());
        }
    }
}
