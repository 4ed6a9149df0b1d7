/*
 * Main window of the device operation client. The constructor always registers the frame with the
 * DODocument. Only when no page is given does it build the File/Window/Help menus, a button panel
 * that the document fills, and a repeating alive timer that asks the document to send an alive
 * message. Closing runs in two phases. close() hides the window, stops the alive timer and closes
 * the GUI socket. A one-second timer then polls the document's close flag; once the flag reads
 * false it closes the server socket and either notifies the close listener or disposes the frame.
 */
package sysmanager.client.deviceoperation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.Timer;

import sysmanager.client.ClientDocument;
import sysmanager.client.clientcommon.BaseFrame;
import sysmanager.common.LogWriter;
import sysmanager.common.SysManagerFileUtil;
import sysmanager.common.Util;

/**
 * As a DORMIEventListener the frame receives title changes through setGUITitle and close requests
 * through close().
 */
public class DOMainFrame extends BaseFrame implements DORMIEventListener {

	private final boolean DEBUG = Util.DEBUG;

	private JPanel 				contentPane = new JPanel();			// Basepanel
	private JPanel				commboPane = new JPanel();			// Basesocket combobox panel
	private JPanel				buttonPane1 = new JPanel();			// Panel of Buttons
	private JPanel				buttonPane2 = new JPanel();

	private JMenuBar			jMenuBar = new JMenuBar();		// Menubar
	private	JMenu				jMenuFile = new JMenu("File");	// "FILE"
	private JMenuItem			jMenuFileClose = new JMenuItem("  Close",Util.exitMenuIcon);	//  + Close
	private	JMenu				jMenuPanel = new JMenu("Window");	// "Window"
	private JMenuItem			jMenuPanelExecute = new JMenuItem("  New",Util.ss_new_MenuIcon);	//  + New
	private	JMenu				jMenuHelp = new JMenu("Help");	// "Help"
	private JMenuItem			jMenuHelpAbout = new JMenuItem("  Version");// + Version
	private JMenuItem			jMenuHelpGuide = new JMenuItem("  User's Guide"); // +User's Guide
	private JMenuItem			jMenuHelpGuideMVS1 = new JMenuItem("  User's Guide-1 of Switcher"); // +User's Guide-1
	private JMenuItem			jMenuHelpGuideMVS2 = new JMenuItem("  User's Guide-2 of Switcher"); // +User's Guide-2
	private JMenuItem			jMenuHelpGuideMVS3 = new JMenuItem("  User's Guide-3 of Switcher"); // +User's Guide-3

	private JLabel				PanelLabel = new JLabel("Opened Panel");

	private Object 				selectObj; 			// Selected Panel
	private DODocument 			doc;
	/**
	 * Created with zero delay and no handler; the constructor sets the delay from the INI value
	 * and attaches the handler before starting it, but only when no page is given.
	 */
	private Timer				tm60 = new Timer(0,null);		// Alive timer
	/**
	 * Gets its handler and its one-second delays only inside close(), so it never runs before a
	 * close has begun.
	 */
	private Timer				tm = new Timer(0,null);			// Close check timer (1 sec)
	private DOAboutDialog		AboutDlg;

	// for ServerLog Functions
	private LogWriter log = null;
	// for ServerLog Functions

	private String page = null;

	
	/**
	 * page is only tested for null; a non-null value skips the whole UI block, leaving a frame
	 * with no menus, buttons or alive timer.
	 */
	public DOMainFrame (ClientDocument cldoc, DODocument d, String page){
		super("Switcher Setup",cldoc,new Dimension(250,600));
			doc = d;

			// for ServerLog Functions
			log = new LogWriter(SysManagerFileUtil.CLIENT_LOG_NAME,cldoc.getLogLevel());
			log.write(this,"initialize started!",0);
			// for ServerLog Functions

			doc.setFrame(this);

			if (page == null){
				setIconImage(Util.doIcon.getImage());	// Set Icon GIF File

				commboPane.setLayout(new GridBagLayout());
				contentPane.setLayout(new BorderLayout());
				// Rows are fixed at 9. With a non-zero row count, GridLayout derives the columns
				// from how many buttons makePanelButton adds, and gives every button the same size
				// with 10-pixel gaps.
				buttonPane1.setLayout(new GridLayout(9,4,10,10));
				buttonPane2.setLayout(new GridBagLayout());
				setResizable(false);

				jMenuFileClose.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						jMenuFileExit_actionPerformed(e);
					}
				});
				jMenuPanelExecute.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						jMenuFileExecute_actionPerformed(e);
					}
				});

				// Set MenuBar
				jMenuPanel.add(jMenuPanelExecute);
				// The window's close box goes straight to close(), without the "closed" log entry
				// that the File > Close item writes first.
				addWindowListener(new WindowAdapter() {
					public void windowClosing(WindowEvent e) {
						close();
					}
				});

				// Help Menu
				jMenuHelpAbout.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						helpAbout_actionPerformed();
					}
				});
				jMenuHelpGuide.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						helpGuide_actionPerformed();
					}
				});
				jMenuHelpGuideMVS1.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						helpGuideMVS1_actionPerformed();
					}
				});
				jMenuHelpGuideMVS2.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						helpGuideMVS2_actionPerformed();
					}
				});
				jMenuHelpGuideMVS3.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						helpGuideMVS3_actionPerformed();
					}
				});

				//	Set MenuBar
				jMenuFile.add(jMenuFileClose);
				jMenuPanel.add(jMenuPanelExecute);
				jMenuHelp.add(jMenuHelpAbout);
				jMenuHelp.add(jMenuHelpGuide);
				jMenuHelp.add(jMenuHelpGuideMVS1);
				jMenuHelp.add(jMenuHelpGuideMVS2);
				jMenuHelp.add(jMenuHelpGuideMVS3);

				jMenuBar.add(jMenuFile);
				jMenuBar.add(jMenuPanel);
				jMenuBar.add(jMenuHelp);
				setJMenuBar(jMenuBar);

				// The document creates the panel buttons and puts them into buttonPane1; this
				// frame only lays that panel out.
				getDODocument().makePanelButton(buttonPane1);		// Make Panel Buttons

				// buttonPane1 stretches both ways inside buttonPane2, with 5-pixel top and bottom
				// and 10-pixel left and right insets.
				buttonPane2.add(buttonPane1,				// gridx,gridy,gridwidth,gridheight,weightx,weighty
						new GridBagConstraints(0,0,1,1,1.0,1.0
								,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(5,10,5,10),0,0));

				contentPane.add(buttonPane2,BorderLayout.CENTER);	// Button Panel

				// basePanel comes from BaseFrame; the finished content goes into it rather than
				// into the frame's own content pane.
				basePanel.add(contentPane);					// basepanelに追加
				
				
				// alive interval in seconds
				int time = Integer.parseInt(cldoc.getINIDocument().getElement("SW_Setup","AliveTimer","60"));			
				// The INI value is in seconds and defaults to 60 when absent, so "30" gives a
				// 30000 ms repeat. A non-numeric value makes parseInt throw out of the
				// constructor.
				tm60.setDelay(time*1000);
				tm60.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						tm60minutsTimer_actionPerformed(e);
					}
				});
				// A Swing Timer repeats by default and runs its handler on the event dispatch
				// thread, so the alive message is requested there every interval until close()
				// stops it.
				tm60.start();

			}

			// for ServerLog Functions
			log.write(this,"initialize finished!",0);
			// for ServerLog Functions

	}


	//*********************************************************************************************
	//**********	各ボタン処理動作
	//*********************************************************************************************

	// Help Menu
	public void helpAbout_actionPerformed() {
		
		// for ServerLog Functions
		log.write(this,"About display",0);
		// for ServerLog Functions

		AboutDlg = new DOAboutDialog(this, false);
		// The dialog is non-modal, so show() returns at once; each menu click builds a new dialog
		// and replaces AboutDlg.
		AboutDlg.show();
	}

	// Help Menu
	public void helpGuide_actionPerformed() {
		// Each User's Guide menu item passes its own fixed index to Util.show_UsersGuide, with
		// this frame as owner.
		Util.show_UsersGuide(this,7);		// User's Guide
	}
	public void helpGuideMVS1_actionPerformed() {
		Util.show_UsersGuide(this,1);		// User's Guide-1 of Switcher
	}
	public void helpGuideMVS2_actionPerformed() {
		Util.show_UsersGuide(this,2);		// User's Guide-2 of Switcher
	}
	public void helpGuideMVS3_actionPerformed() {
		Util.show_UsersGuide(this,11);		// User's Guide-3 of Switcher
	}

	/**
	 * Restores the same 250x600 size that the constructor passes to BaseFrame.
	 */
	public void setDefaultSize(){
		setSize(250,600);
	}

	public DODocument getDODocument()					{ return doc; }

	public void jMenuFileExit_actionPerformed(ActionEvent e) {

		// for ServerLog Functions
		log.write(this,"closed",0);
		// for ServerLog Functions

		close();
	}


	/**
	 * Window > New selects the "Engineering Setup" button in the document and asks it to run page
	 * "7311" with this frame as parent. DOMainApplication makes the same executeGUI call with a
	 * null parent when an OpenPage setting exists.
	 */
	public void jMenuFileExecute_actionPerformed(ActionEvent e) {
		doc.setSelectButton("Engineering Setup");
		doc.executeGUI(this,"7311");
	}

	/**
	 * title must not be null, since length() is called on it. An empty title resets the plain
	 * caption, while "Router" gives "Switcher Setup [Router]".
	 */
	public void setGUITitle(String title) {
		if (title.length() != 0) {
			setTitle("Switcher Setup"+" ["+title+"]");
		} else {
			setTitle("Switcher Setup");
		}
	}
	// Alive timer event (notifies the panels that the client is alive)
	public void tm60minutsTimer_actionPerformed(ActionEvent e) {
		// Runs on each tm60 tick, only while the frame is open.
		getDODocument().sendAliveMessage();								// Send Alive Mesage
	}

	public void disconnect(){
		close();														// disconnect the all panels.
	}

	/**
	 * Hides the window, then stops the alive timer before resetting the panel count and closing
	 * the GUI socket, so no further alive messages are requested during shutdown. The frame itself
	 * is released later by the tm check.
	 */
	public void close(){
	   
	   log.write(this,"close frame",1);
	   
		setVisible(false);
		tm60.stop();
		getDODocument().resetPanelCount();								// Reset Panel Counter
		getDODocument().closeGUISocket();								// Close GUI Socket
		tm.addActionListener(new ActionListener() {
								public void actionPerformed(ActionEvent e) {
									tm1minutsTimer_actionPerformed(e);
								}												
							});
		// Initial and repeat delays are both one second, so the first check comes one second after
		// close() and then repeats every second until the flag clears.
		tm.setDelay(1*1000);
		tm.setInitialDelay(1*1000);
		log.write(this,"close timer on",1);
		tm.start();
	}

	// Close check timer event (disposes once all sockets are closed)
	public void tm1minutsTimer_actionPerformed(ActionEvent e) {
		
		// While getCloseFlg returns true the tick does nothing and the check repeats; the first
		// tick that sees false runs the teardown below.
		if(!getDODocument().getCloseFlg()) {
		   
		  log.write(this,"dispose",1);
		  
			// Stopped first so the teardown below runs once rather than on every later tick.
			tm.stop();
			getDODocument().closeServerSocket();						// Close Server Socket
			// DOMainApplication.addActionListener passes its listener on through addCloseListener.
			// When one is set, it is called with a null event and the frame is not disposed here;
			// otherwise the frame disposes itself.
			if (closeListener != null) {
				closeListener.actionPerformed(null);
			} else {
				this.dispose();
			}
            
        }
	}
}
