/*
 * Runs the Swing window for editing crosspoint assignment data, either standalone or attached to a
 * client connected to control panels, while the data itself lives in an OffDocument that this
 * frame feeds with its tables and label grid. The constructor calls init, which creates the tables
 * and AssignLabel grid, hands them to the document, fills the control-panel combo from the server,
 * reads per-panel button counts from the DEF settings, and builds two page layouts that the page
 * combo switches between. Menu items, buttons, combos and tab panes forward their events to
 * handler methods, and most of these delegate to the document. The handlers share a few fields:
 * the opened file, the current page index, a save-failure flag that open and close consult, and a
 * map from panel address to button count that sets how many labels each sub-table row shows.
 */
package sysmanager.client.offline;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

import sysmanager.client.ClientDocument;
import sysmanager.client.clientcommon.BaseFrame;
import sysmanager.client.clientcommon.BaseTable;
import sysmanager.client.clientcommon.Message2;
import sysmanager.client.deviceoperation.DOAboutDialog;
import sysmanager.common.CommonFileFilter;
import sysmanager.common.Define;
import sysmanager.common.INIDocument;
import sysmanager.common.IpAddressObject;
import sysmanager.common.LogWriter;
import sysmanager.common.Message;
import sysmanager.common.StringTokenizer2;
import sysmanager.common.SysManagerFileUtil;
import sysmanager.common.Util;

/**
 * One class serves both modes: the standalone constructor sets offLineMode, and the other
 * constructor works through a ClientDocument and can be read-only.
 */
public class OfflineFrame extends BaseFrame implements OffRMIEventListener{
	/**
	 * Choices of the page combo; the selected index is stored in Page and picks the layout in
	 * setPanel.
	 */
	private final String[] pageName = { "1. Xpt Assign", "2. Xpt Assign Setup"
	};
	/**
	 * Column headers of the bank table placed on the second layout.
	 */
	private final String[] pageBank = { "No.", "Bank/Bus", "Table"
	};

	/**
	 * Column indices into the tables; ID_GROUP and ID_SOURCENAME choose the columns that
	 * initTables makes editable.
	 */
	public final int ID_COL = 0;
	public final int ID_GROUP = 1;
	public final int ID_SOURCENAME = 2;

	// *********************************************************
	// Setup file Chooser
	// *********************************************************
	private final CommonFileFilter filter = new CommonFileFilter("xpt",
			"Xpt Assign Files");

	/**
	 * A single chooser serves every open and save dialog, so its directory carries over between
	 * them; in offline mode each approved dialog also stores that directory under OfflineSetup
	 * USER_HOME.
	 */
	private JFileChooser chooser = new JFileChooser();
	/**
	 * Relative path, resolved against the working directory; init reads it when it exists and Save
	 * Default writes it.
	 */
	private static final File defaultFile = new File("Default.def");
	/**
	 * Number of sub-table tabs; bank buttons 1 to 14 line up with it, and the fifteenth bank
	 * button is Main.
	 */
	public static final int MAX_SUB_TABLE = 14;

	// *********************************************************
	// Menu Objects
	// *********************************************************
	private JMenuBar jMenuBar = new JMenuBar();

	// ------ File Menu -----
	private JMenu jMenuFile;
	private JMenuItem jMenuFileOpen = new JMenuItem("  Open");

	private JMenuItem jMenuFileOpenGroup = new JMenuItem(
			"  Import Group Table");

	private JMenuItem jMenuFileSave = new JMenuItem("  Save");
	private JMenuItem jMenuFileSaveAs = new JMenuItem("  Save as");
	/**
	 * Starts disabled in init, and only setEnableFileDefault changes its state afterwards.
	 */
	private JMenuItem jMenuFileDefault = new JMenuItem("  Save Default");
	private JMenuItem jMenuFilePreferences = new JMenuItem("  Panel Size");
	private JMenuItem jMenuFileClose = new JMenuItem("  Close");

	// ------ Edit Menu -----
	private JMenu jMenuEdit;
	private JMenuItem jMenuEditUndo = new JMenuItem("  Undo");
	private JMenuItem jMenuEditCopy = new JMenuItem("  Copy");
	private JMenuItem jMenuEditPaste = new JMenuItem("  Paste");
	private JMenuItem jMenuEditTableCopy = new JMenuItem("  Copy Table");
	private JMenuItem jMenuEditTablePaste = new JMenuItem("  Paste Table");
	private JMenuItem jMenuEditInitGroup = new JMenuItem(
			"  Initialize Group Table");

	// ------ Help Menu -----
	private JMenu jMenuHelp = new JMenu("Help");
	private JMenuItem jMenuHelpAbout = new JMenuItem("  Version");
	private JMenuItem jMenuHelpGuide = new JMenuItem("  User's Guide");

	// *********************************************************
	// MainPanel Objects
	// *********************************************************
	private JPanel selectPanel = new JPanel(new GridBagLayout());
	private JPanel buttonPanel = new JPanel(new GridBagLayout());
	private JPanel groupPanel = new JPanel(new GridBagLayout());
	private JPanel tablePanel = new JPanel(new GridBagLayout());
	private JPanel bankPanel = new JPanel(new GridBagLayout());
	private JPanel XptPanel = new JPanel(new GridBagLayout());

	/**
	 * Per sub-table, the scroll pane of each tab and the panel inside it that initLabel fills with
	 * labels; index i belongs to tab i+1.
	 */
	private JScrollPane[] ScrollPanes = new JScrollPane[MAX_SUB_TABLE];
	private JPanel[] LabelBasePanels = new JPanel[MAX_SUB_TABLE];

	private JButton buttonRecive = new JButton("Receive", Util.getIcon);
	private JButton buttonSend   = new JButton("Send", Util.putIcon);
	private JButton buttonSendAll = new JButton("Send All", Util.putIcon);
	/**
	 * Captions of the bank buttons in grid order; bankButton_actionPerformed turns the pressed
	 * caption into the table name given to the document.
	 */
	private String[] buttonBanksStr = { "1", "2", "3", "4", "5", "6", "7", "8",
			"9", "10", "11", "12", "13", "14", "Main"
	};
	private JButton[] buttonBanks = new JButton[15];
	private JButton buttonInhibit = new JButton("Inhibit");

	private JButton buttonColor1 = new JButton("Orange");

	private JButton buttonColor2 = new JButton("Green");

	private JButton buttonColor3 = new JButton("Yellow");

	/**
	 * Per sub-table arrow buttons that jump that tab's horizontal scroll to its left or right end.
	 */
	private JButton[] lButtons = new JButton[MAX_SUB_TABLE];
	private JButton[] rButtons = new JButton[MAX_SUB_TABLE];

	private JLabel label_ico01 = new JLabel(Util.ico_off01);

	private BaseTable tableGroup1;
	private BaseTable tableGroup2;
	private BaseTable tableGroup3;
	private BaseTable tableGroup4;
	private BaseTable tableMain;
	private BaseTable tableSource;
	private BaseTable tableBank;

	/**
	 * Fourteen sub-tables of 130 labels each; initLabel shows the first 2 × button count of a row,
	 * so the button count must stay at or below 65 for every index it uses to exist.
	 */
	private AssignLabel labelXpt[][] = new AssignLabel[MAX_SUB_TABLE][130];

	private OffDocument offDoc;

	// ******************************************************
	// Other status field
	// ******************************************************
	private File OpenedTallyFile;
	private File UserDir = null;
	private JLabel LabelFile = new JLabel("               ");
	private JComboBox pageCombo = new JComboBox(pageName);
	private JComboBox panelCombo = new JComboBox();

	private LogWriter log = null;
	/**
	 * Index chosen in the page combo, 0 at start; it drives setPanel and the table copy and paste
	 * checks.
	 */
	private int Page = 0;
	/**
	 * True only from the standalone constructor; it keeps sending disabled, makes the chooser keep
	 * its last directory and makes close end the process.
	 */
	private boolean offLineMode = false;
	/**
	 * Set when the client user level is 2; checkButton then keeps Send and Send All disabled.
	 */
	private boolean readOnlyMode = false;
	/**
	 * Set by the save handlers so that open and close can stop when the user chose to save and the
	 * write failed.
	 */
	private boolean saveFailed = false;

	private INIDocument ini = new INIDocument(
			SysManagerFileUtil.CLIENT_INI);
	/**
	 * Holds the settings this frame reads and writes: USER_HOME, NumberOfButtons and
	 * RestrictGroup.
	 */
	private INIDocument def = new INIDocument(
			SysManagerFileUtil.CLIENT_DEF);
	
	/**
	 * Maps a panel address string, or None when no panel is selected, to its button count held as
	 * a string; the sorted keys fix the order in which setNumberOfButton writes the map back.
	 */
	private TreeMap treeNumOfButton = new TreeMap();
	/**
	 * Last selected indices of the group and sub-table tab panes, updated by their change
	 * handlers.
	 */
	private int selectedGroupTab = -1;
	private int selectedSubTableTab = -1;
	
	/**
	 * Constracta
	 */
	public OfflineFrame(OffDocument d) {
		// Standalone mode without a ClientDocument; log level 2 is fixed, and after init this
		// constructor sizes, centres and shows the frame itself, which the other constructor
		// leaves to its caller.
		super("Offline Setup", null, new Dimension(920, 740));
		log = new LogWriter(SysManagerFileUtil.CLIENT_LOG_NAME, 2);
		offDoc = d;
		// Must be set before init runs, because init reads it to pick the USER_HOME entry.
		offLineMode = true;
		init();
		super.setSize(920, 735);
		super.setLocation(Util.getPreferredPoint(super.getSize()));
		setVisible(true);
	}
	
	/**
	 * Embedded mode: the log level comes from the client document and the frame is not shown here.
	 */
	public OfflineFrame(ClientDocument cldoc, OffDocument d) {
		super("Offline Setup", cldoc, new Dimension(920, 740));
		log = new LogWriter(SysManagerFileUtil.CLIENT_LOG_NAME, cldoc.getLogLevel());
		offDoc = d;
		// User level 2 makes the frame read-only, which checkButton uses to keep sending disabled.
		if (cldoc.getUserLevel() == 2) {
			readOnlyMode = true;
		}
		init();
	}

	/**
	 * setDefaultSize
	 */
	public void setDefaultSize() {
        // Same 920 by 735 size the standalone constructor applies after init.
        setSize(920, 735);
	}
    
	/**
	 * Initialize
	 */
	private void init() {
		
		// Closing the window is routed through close_actionPerformed by the listener below, so
		// unsaved data can be offered for saving before the frame goes away.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		this.setResizable(false);

		log.write(this, "initialize started!", 0);
	
		this.setIconImage(Util.main_offLineIcon.getImage());
		// Registers the frame with the document first; the tables and labels follow through
		// setTable1 and setTable2 once initTables has built them.
		offDoc.setFrame(this);
		// Directory lookup order: the FILEMANAGER USER_HOME entry defaulting to the user.home
		// property, then in offline mode the OfflineSetup USER_HOME entry, and Util.getHomeDir()
		// whenever the result is not an existing directory.
		String path = def.getElement("FILEMANAGER", "USER_HOME", System.getProperties()
				.getProperty("user.home"));
		if(offLineMode)	path = def.getElement("OfflineSetup", "USER_HOME", path);
		UserDir = new File(path);
		if (path == null || UserDir.isDirectory() == false) {
			UserDir = new File(Util.getHomeDir());
		}
		chooser.addChoosableFileFilter(filter);
		chooser.setCurrentDirectory(UserDir);

		//-----------------------------------------------------------------------
		// PanelBase Panel
		//-----------------------------------------------------------------------
		for(int i=0 ; i<MAX_SUB_TABLE ; i++) {
			// The scroll panes, label panels and arrow buttons must exist before initPanel2 calls
			// makeSubTablePanel for each index.
			ScrollPanes[i]   = new JScrollPane();
			LabelBasePanels[i] = new JPanel(new GridBagLayout());
			// Zero insets let the single arrow character fit inside the 25-pixel-wide buttons
			// sized in initPanel2.
			lButtons[i] = new JButton("<"){ public Insets getInsets(){ return new Insets(0,0,0,0); } };
			rButtons[i] = new JButton(">"){ public Insets getInsets(){ return new Insets(0,0,0,0); } };
			rButtons[i].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					rScrollButton_actionPerformed(e);
				}
			});
			lButtons[i].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					lScrollButton_actionPerformed(e);
				}
			});
		}
		// Bank buttons are created here because the listener loop below and initPanel2 both use
		// them.
		for(int i=0 ; i<15 ; i++)
			buttonBanks[i] = new JButton(buttonBanksStr[i]);

		//-----------------------------------------------------------------------
		// Menu Settings
		//-----------------------------------------------------------------------
		jMenuFile = new JMenu("File"){
			// Re-evaluates which File items are enabled every time the menu is selected, so their
			// state follows the current document status.
			public void menuSelectionChanged(boolean flg){
				super.menuSelectionChanged(flg);
				// メニュー選択時の処理
				if(flg) checkFileMenu_actionPerformed();
			}
		};
		jMenuEdit = new JMenu("Edit"){
			// Same refresh for the Edit menu through checkEditMenu_actionPerformed.
			public void menuSelectionChanged(boolean flg){
				super.menuSelectionChanged(flg);
				// メニュー選択時の処理
				if(flg) checkEditMenu_actionPerformed();
			}
		};

		jMenuFile.setMnemonic('F');
		jMenuFileOpen.setMnemonic('O');
		jMenuFileOpenGroup.setMnemonic('G');

		jMenuFileSave.setMnemonic('S');
		jMenuFileSaveAs.setMnemonic('A');
		jMenuFileClose.setMnemonic('E');

		jMenuFileOpen.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,
				ActionEvent.CTRL_MASK));

		jMenuFile.add(jMenuFileOpen);
		jMenuFile.add(jMenuFileOpenGroup);

		jMenuFile.addSeparator();
		jMenuFile.add(jMenuFileSave);
		jMenuFile.add(jMenuFileSaveAs);

		jMenuFile.addSeparator();
		jMenuFile.add(jMenuFileDefault);

		jMenuFile.addSeparator();
		jMenuFile.add(jMenuFilePreferences);
		
		jMenuFile.addSeparator();
		jMenuFile.add(jMenuFileClose);
		
		// Save Default stays off until setEnableFileDefault(true) is called.
		jMenuFileDefault.setEnabled(false);

		jMenuEdit.setMnemonic('E');
		jMenuEditUndo.setMnemonic('U');
		jMenuEditCopy.setMnemonic('C');
		jMenuEditPaste.setMnemonic('P');

		jMenuEdit.add(jMenuEditUndo);
		jMenuEdit.addSeparator();
		jMenuEdit.add(jMenuEditCopy);
		jMenuEdit.add(jMenuEditPaste);

		jMenuEdit.addSeparator();
		jMenuEdit.add(jMenuEditInitGroup);

		jMenuEdit.addSeparator();
		jMenuEdit.add(jMenuEditTableCopy);
		jMenuEdit.add(jMenuEditTablePaste);

		jMenuHelp.setMnemonic('H');
		jMenuHelp.add(jMenuHelpAbout);
		jMenuHelp.add(jMenuHelpGuide);

		jMenuBar.add(jMenuFile);
		jMenuBar.add(jMenuEdit);
		jMenuBar.add(jMenuHelp);
		setJMenuBar(jMenuBar);

		//-----------------------------------------------------------------------
		// PanelBase Panel Setup
		//-----------------------------------------------------------------------
		initTables();
		// initTables must run first: the document keeps these table and label references and
		// writes into them.
		offDoc.setTable1(tableGroup1,tableGroup2,tableGroup3,tableGroup4,tableMain,tableSource);
		offDoc.setTable2(tableBank,labelXpt);
		
		// Returns false when there is no client document, no matching panel or a remote error; the
		// receive and send buttons and the panel combo are then disabled here.
		if(!initControlPanel(panelCombo)) {
			buttonRecive.setEnabled(false);
			buttonSend.setEnabled(false);
			buttonSendAll.setEnabled(false);
			panelCombo.setEnabled(false);
		}

		//-----------------------------------------------------------------------
		// Button Action Listener
		//-----------------------------------------------------------------------
		// -- Group Panel Buttons
		buttonRecive.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				reciveTally_actionPerformed(e);
			}
		});
		buttonSend.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sendTally_actionPerformed(e);
			}
		});
		buttonSendAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sendAllTally_actionPerformed(e);
			}
		});
		for(int i=0 ; i<15 ; i++) {
			buttonBanks[i].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					bankButton_actionPerformed(e);
				}
			});
		}
		buttonInhibit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				colorButton_actionPerformed(e);
			}
		});
		buttonColor1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				colorButton_actionPerformed(e);
			}
		});

		buttonColor2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				colorButton_actionPerformed(e);
			}
		});

		buttonColor3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				colorButton_actionPerformed(e);
			}
		});

		//-----------------------------------------------------------------------
		// Menu Action Listener
		//-----------------------------------------------------------------------
		jMenuFileOpen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				FileOpen_actionPerformed(e);
			}
		});
		jMenuFileOpenGroup.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				FileOpenGroup_actionPerformed(e);
			}
		});
		jMenuFileSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				FileSave_actionPerformed(e);
			}
		});
		jMenuFileSaveAs.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				FileSaveAs_actionPerformed(e);
			}
		});
		jMenuFileDefault.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				FileSaveDefalut_actionPerformed(e);
			}
		});
		jMenuFilePreferences.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Preferences_actionPerformed();
			}
		});
		jMenuFileClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close_actionPerformed();
			}
		});
		// Window closing takes the same path as File > Close, including the save prompt.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				close_actionPerformed();
			}
		});
		jMenuEditUndo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editUndo_actionPerformed();
			}
		});
		jMenuEditCopy.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editCopy_actionPerformed();
			}
		});
		jMenuEditPaste.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editPaste_actionPerformed();
			}
		});
		jMenuEditInitGroup.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				initGroupTable_actionPerformed();
			}
		});
		
		jMenuEditTableCopy.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editTableCopy_actionPerformed();
			}
		});
		jMenuEditTablePaste.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editTablePaste_actionPerformed();
			}
		});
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
		
		//-----------------------------------------------------------------------
		// something else
		//-----------------------------------------------------------------------
		panelCombo.addItemListener(new ItemListener() {
			// Added after initControlPanel has already selected item 0, so that first selection
			// fires no event; later changes send both a deselect and a select, and only the select
			// is passed on.
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED)
					panelCombo_itemStateChanged(e);
			}
		});

		pageCombo.addItemListener(new ItemListener() {
			// Same filter for the page combo, so each page change calls setPanel once.
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED)
					pageCombo_itemStateChanged(e);
			}
		});
		
		// NumberOfButtons takes three forms: absent, a plain number, or comma-separated key:count
		// pairs as written by setNumberOfButton.
		String str = def.getElement("OfflineSetup","NumberOfButtons");
		// None always gets an entry, so a frame without any panel still has a count.
		treeNumOfButton.put("None","24");
		if(str==null) {
			// With no setting, this fixed address key also gets 24.
			treeNumOfButton.put("10.129.1.1","24");
		} else if(str.indexOf(":")==-1) {
			int num = Integer.parseInt(str);
			treeNumOfButton.put("None",String.valueOf(num));
			for(int i=0 ; i<panelCombo.getItemCount() ; i++) {
				SwitcherComboItem item = (SwitcherComboItem) panelCombo.getItemAt(i);
				treeNumOfButton.put(item.getIpAddress().getIpString(), String.valueOf(num));
			}
		} else if(str.indexOf(":")!=-1) {
			// List form, for example None:24,A:32 where A is a panel's address string.
			StringTokenizer2 tk = new StringTokenizer2(str,',');
			String para[] = tk.getParameta();
			for(int i=0 ; i<para.length ; i++) {
				// Everything before the first colon is the key and everything after it the count;
				// each pair is first stored exactly as written.
				String ip  = para[i].substring(0,para[i].indexOf(":"));
				String num = para[i].substring(para[i].indexOf(":")+1);
				treeNumOfButton.put(ip,num);
				for(int j=0 ; j<panelCombo.getItemCount() ; j++) {
					SwitcherComboItem item = (SwitcherComboItem) panelCombo.getItemAt(j);
					// For a panel present in the combo the count is stored again after parsing,
					// with 24 when it is not a number, so A:abc ends as A:24.
					if(ip.equals(item.getIpAddress().getIpString())) {
						int n = 0;
						try {
							n = Integer.parseInt(num);
						} catch(NumberFormatException e) {
							n = 24;
						}
						treeNumOfButton.put(item.getIpAddress().getIpString(), String.valueOf(n));
						break;
					} else if(ip.equalsIgnoreCase("none")) {
						int n = 0;
						try {
							n = Integer.parseInt(num);
						} catch(NumberFormatException e) {
							n = 24;
						}
						treeNumOfButton.put("None",String.valueOf(n));
						break;
					}
				}
			}
		}

		// The page builders need the tables, the filled combo and the button counts set above;
		// initPanel2 calls initLabel, which reads the count for the selected panel.
		initPanel0(); // 1.Xpt Assign
		initPanel1(); // 1.Xpt Assign
		initPanel2(); // 2.Xpt Assign Setup

		// Page is still 0 here, so the layout with the bank table and sub-table tabs is shown
		// first.
		setPanel(Page);

		// All editing and sending controls start disabled; checkButton turns them on.
		buttonSend.setEnabled(false);
		buttonSendAll.setEnabled(false);
		for(int i=0 ; i<15 ; i++) {
			buttonBanks[i].setEnabled(false);
		}
		buttonInhibit.setEnabled(false);
		buttonColor1.setEnabled(false);
		buttonColor2.setEnabled(false);
		buttonColor3.setEnabled(false);
		
		// The default file is loaded last so the document already holds every table and label; a
		// read error calls setEnableFileDefault(false).
		try {
			if(defaultFile.exists()) {
				offDoc.readTally(defaultFile);
			}
		} catch (IOException e) {
			setEnableFileDefault(false);
		}
		
		this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		
	}

	public void setPanel(int p) {
		// The document is given the current Page field before the layout changes.
		offDoc.setPage(Page);
		// selectPanel, buttonPanel and groupPanel appear in both layouts, so basePanel is emptied
		// and refilled rather than swapping a single child.
		basePanel.removeAll();
		basePanel.setLayout(new GridBagLayout());

		// Index 1: control rows, then the group tabs, then the main and source tables side by
		// side, with the tables taking the spare height.
		if (p == 1) {
			basePanel.add(selectPanel, new GridBagConstraints(0, 0, // x, y
					1, 1, // width, height
					1.0, 0.0, // weightx, weighty
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 5, 0, 5), // top,left,bottom,right
					0, 0));
			basePanel.add(buttonPanel, new GridBagConstraints(0, 1, // x, y
					1, 1, // width, height
					1.0, 0.0, // weightx, weighty
					GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
					new Insets(0, 5, 0, 5), // top,left,bottom,right
					0, 0));
			basePanel.add(groupPanel, new GridBagConstraints(0, 2, // x, y
					1, 1, // width, height
					1.0, 0.0, // weightx, weighty
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 5, 0, 5), // top,left,bottom,right
					0, 0));
			basePanel.add(tablePanel, new GridBagConstraints(0, 3, // x, y
					1, 1, // width, height
					1.0, 1.0, // weightx, weighty
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 5, 0, 5), // top,left,bottom,right
					0, 0));
				// The group panel icon is shown only on the other layout.
				label_ico01.setVisible(false);
		} else {
			// Any other index: control rows, bank table with its buttons, the sub-table tabs
			// taking the spare height, and the group tabs at the bottom.
			basePanel.add(selectPanel, new GridBagConstraints(0, 0, // x, y
					1, 1, // width, height
					1.0, 0.0, // weightx, weighty
					GridBagConstraints.NORTH, GridBagConstraints.BOTH,
					new Insets(0, 5, 0, 5), // top,left,bottom,right
					0, 0));
			basePanel.add(buttonPanel, new GridBagConstraints(0, 1, // x, y
					1, 1, // width, height
					1.0, 0.0, // weightx, weighty
					GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
					new Insets(0, 5, 0, 5), // top,left,bottom,right
					0, 0));
			basePanel.add(bankPanel, new GridBagConstraints(0, 2, // x, y
					1, 1, // width, height
					1.0, 0.0, // weightx, weighty
					GridBagConstraints.NORTH, GridBagConstraints.BOTH,
					new Insets(0, 5, 0, 5), // top,left,bottom,right
					0, 0));
			basePanel.add(XptPanel, new GridBagConstraints(0, 3, // x, y
					1, 1, // width, height
					1.0, 1.0, // weightx, weighty
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 5, 0, 5), // top,left,bottom,right
					0, 0));
			basePanel.add(groupPanel, new GridBagConstraints(0, 4, // x, y
					1, 1, // width, height
					1.0, 0.0, // weightx, weighty
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 5, 0, 5), // top,left,bottom,right
					0, 0));
				label_ico01.setVisible(true);
		}
		// Revalidation is needed because components were removed and added after the frame was
		// built.
		basePanel.validate();
		this.getContentPane().validate();
	}
    /**
	 * changeGroupTab_actionPerformed
	 */
	private void changeGroupTab_actionPerformed(ChangeEvent event) {
		// Tells the document which group page is active, then rewrites all titles with HTML so
		// only the selected one is black; selecting the third tab gives Page 3 in black and Pages
		// 1, 2 and 4 in white.
		JTabbedPane tab = (JTabbedPane) event.getSource();
		offDoc.setGroupTabIndex(tab.getSelectedIndex());
		for(int i=0 ; i<tab.getTabCount() ; i++) {
			if(i==tab.getSelectedIndex()) {
				tab.setTitleAt(i,new StringBuffer("<html><body text=black>Page ").append(i+1).toString());
			} else {
				tab.setTitleAt(i,new StringBuffer("<html><body text=white>Page ").append(i+1).toString());
			}
		}
		selectedGroupTab = tab.getSelectedIndex();
	}

    /**
	 * changeXptAssignTab_actionPerformed
	 */
	private void changeXptAssignTab_actionPerformed(ChangeEvent event) {
		// Same as the group tabs for the sub-table tabs, whose titles are the number padded with
		// two non-breaking spaces on each side.
		JTabbedPane tab = (JTabbedPane) event.getSource();
		offDoc.setXptAssignTabIndex(tab.getSelectedIndex());
		for(int i=0 ; i<tab.getTabCount() ; i++) {
			if(i==tab.getSelectedIndex()) {
				tab.setTitleAt(i,new StringBuffer("<html><body text=black>&nbsp;&nbsp;").append(i+1).append("&nbsp;&nbsp;").toString());
			} else {
				tab.setTitleAt(i,new StringBuffer("<html><body text=white>&nbsp;&nbsp;").append(i+1).append("&nbsp;&nbsp;").toString());
			}
		}
		selectedSubTableTab = tab.getSelectedIndex();
	}

	/**
	 * 1.Xpt Assign Panel
	 */
	private void initPanel0() {
		JLabel jLabel1 = new JLabel("Window:");
		JLabel jLabel2 = new JLabel("Control Panel:");
		JLabel jLabel3 = new JLabel("File Name:");
		JLabel jLabel7 = new JLabel("Group Table");

		// Each of the four tabs holds one group table; the change listener keeps the document's
		// group tab index in step with the selection.
		JTabbedPane tabGroup = new JTabbedPane();
		tabGroup.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent event){
				changeGroupTab_actionPerformed(event);
			}
		});

		JScrollPane scrollGroup1 = new JScrollPane();
		JScrollPane scrollGroup2 = new JScrollPane();
		JScrollPane scrollGroup3 = new JScrollPane();
		JScrollPane scrollGroup4 = new JScrollPane();

		// setup panel
        selectPanel.setMinimumSize(new Dimension(800, 30));
		// A fixed 300 by 30 keeps the Receive, Send and Send All buttons in one row anchored to
		// the right.
		buttonPanel.setPreferredSize(new Dimension(300, 30));
		buttonPanel.setMinimumSize(new Dimension(300, 30));
		groupPanel.setMinimumSize(new Dimension(800, 175));

		selectPanel.add(jLabel1, new GridBagConstraints(0, 0, // x, y
				1, 1, // width, height
				0.0, 0.0, // weightx, weighty
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 0, 0), // top,left,bottom,right
				0, 0));
		selectPanel.add(pageCombo, new GridBagConstraints(1, 0, // x, y
				1, 1, // width, height
				1.0, 0.0, // weightx, weighty
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 0), // top,left,bottom,right
				0, 0));
		selectPanel.add(jLabel3, new GridBagConstraints(2, 0, // x, y
				1, 1, // width, height
				0.0, 0.0, // weightx, weighty
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 15, 0, 0), // top,left,bottom,right
				0, 0));
		selectPanel.add(LabelFile, new GridBagConstraints(3, 0, // x, y
				1, 1, // width, height
				0.0, 0.0, // weightx, weighty
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 0, 0), // top,left,bottom,right
				0, 0));
		selectPanel.add(jLabel2, new GridBagConstraints(4, 0, // x, y
				1, 1, // width, height
				0.0, 0.0, // weightx, weighty
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 20, 0, 0), // top,left,bottom,right
				0, 0));
		selectPanel.add(panelCombo, new GridBagConstraints(5, 0, // x, y
				1, 1, // width, height
				1.0, 0.0, // weightx, weighty
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 0), // top,left,bottom,right
				0, 0));
		buttonPanel.add(buttonRecive, new GridBagConstraints(0, 0, // x, y
				1, 1, // width, height
				0.0, 0.0, // weightx, weighty
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), // top,left,bottom,right
				0, 0));
		buttonPanel.add(buttonSend, new GridBagConstraints(1, 0, // x, y
				1, 1, // width, height
				0.0, 0.0, // weightx, weighty
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), // top,left,bottom,right
				0, 0));
		buttonPanel.add(buttonSendAll, new GridBagConstraints(2, 0, // x, y
				1, 1, // width, height
				0.0, 0.0, // weightx, weighty
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), // top,left,bottom,right
				0, 0));
		// Titles start white; the change handler turns the selected one black.
		tabGroup.addTab("<html><body text=white>Page 1",scrollGroup1);
		tabGroup.addTab("<html><body text=white>Page 2",scrollGroup2);
		tabGroup.addTab("<html><body text=white>Page 3",scrollGroup3);
		tabGroup.addTab("<html><body text=white>Page 4",scrollGroup4);
		
		scrollGroup1.getViewport().add(tableGroup1, null);
		scrollGroup2.getViewport().add(tableGroup2, null);
		scrollGroup3.getViewport().add(tableGroup3, null);
		scrollGroup4.getViewport().add(tableGroup4, null);
		
		// setup panel
		groupPanel.add(jLabel7, new GridBagConstraints(0, 0, // x, y
				1, 1, // width, height
				0.0, 0.0, // weightx, weighty
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 0, 0, 0), // top,left,bottom,right
				0, 0));
		// The large left inset pushes the icon away from the Group Table caption.
		groupPanel.add(label_ico01, new GridBagConstraints(1, 0, // x, y
				1, 1, // width, height
				0.0, 0.0, // weightx, weighty
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 200, 0, 0), // top,left,bottom,right
				0, 0));
		// Spans both columns and takes all spare space in the group panel.
		groupPanel.add(tabGroup, new GridBagConstraints(0, 1, // x, y
				2, 1, // width, height
				1.0, 1.0, // weightx, weighty
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), // top,left,bottom,right
				0, 0));
	}

	/**
	 * 1.Xpt Assign Panel
	 */
	private void initPanel1() {
		JLabel jLabel5 = new JLabel("Main Table");
		JLabel jLabel6 = new JLabel("Source Tabel");
		// setup panel
		tablePanel.setLayout(new GridBagLayout());
		tablePanel.setMinimumSize(new Dimension(200,200));
		JScrollPane jScrollPane1 = new JScrollPane();
		JScrollPane jScrollPane2 = new JScrollPane();
		// The main and source tables each go into their own scroll pane.
		jScrollPane1.getViewport().add(tableMain, null);
		jScrollPane2.getViewport().add(tableSource, null);

		// Setup Main Table panel
		// create mainTable view
		tablePanel.add(jLabel5, new GridBagConstraints(0, 0, // x, y
				1, 1, // width, height
				0.0, 0.0, // weightx, weighty
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), // top,left,bottom,right
				0, 0));
		tablePanel.add(jLabel6, new GridBagConstraints(1, 0, // x, y
				1, 1, // width, height
				0.0, 0.0, // weightx, weighty
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), // top,left,bottom,right
				0, 0));
		// Equal weights give the main and source scroll panes equal shares of the width.
		tablePanel.add(jScrollPane1, new GridBagConstraints(0, 1, // x, y
				1, 1, // width, height
				1.0, 1.0, // weightx, weighty
				GridBagConstraints.SOUTHWEST, GridBagConstraints.BOTH,
				new Insets(5, 0, 5, 5), // top,left,bottom,right
				0, 0));
		tablePanel.add(jScrollPane2, new GridBagConstraints(1, 1, // x, y
				1, 1, // width, height
				1.0, 1.0, // weightx, weighty
				GridBagConstraints.SOUTHEAST,
				GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 0), // top,left,bottom,right
				0, 0));
	}

	/**
	 * Sets minimum and preferred size together so GridBagLayout keeps the component at that size
	 * rather than shrinking it when space runs short.
	 */
	private void setComponentSize(JComponent c,Dimension d) {
		c.setMinimumSize(d);
		c.setPreferredSize(d);
	}
	/**
	 * 2.Xpt Assign Setup
	 */
	private void initPanel2() {
		JLabel label_ico02 = new JLabel(Util.ico_off02);
		JLabel label_ico03 = new JLabel(Util.ico_off03);
		JLabel jLabel8 = new JLabel("Bank Table");
		JLabel jLabel9 = new JLabel("Xpt Assign Table");
		// Five rows of three hold the fifteen bank buttons in caption order, 1 to 14 and then
		// Main.
		JPanel bankButtonPanel = new JPanel(new GridLayout(5,3));
		JScrollPane jScrollPane = new JScrollPane();

		JTabbedPane jTabbedPane = new JTabbedPane();
		jTabbedPane.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent event){
				changeXptAssignTab_actionPerformed(event);
			}
		});

		// setup panel
		JScrollBar scrollBar = jScrollPane.getHorizontalScrollBar();

		JPanel P1 = new JPanel(new GridBagLayout());
		JPanel P2 = new JPanel(new GridBagLayout());
		JPanel P3 = new JPanel(new GridBagLayout());
		JPanel P4 = new JPanel(new GridBagLayout());
		final int X = 25,Y = 80;
        VLabel label11 = new VLabel(this, "Video");
        VLabel label12 = new VLabel(this, "Video");
        VLabel label21 = new VLabel(this, "Video");
        VLabel label22 = new VLabel(this, "Video");
        VLabel label31 = new VLabel(this, "Video");
        VLabel label32 = new VLabel(this, "Video");
        VLabel label41 = new VLabel(this, "Video");
        VLabel label42 = new VLabel(this, "Video");

		setComponentSize(bankButtonPanel,new Dimension(260,140));

		bankPanel.setMinimumSize(new Dimension(400,150));
		bankPanel.setPreferredSize(new Dimension(400,150));

		for(int i=0 ; i<15 ; i++) {
			buttonBanks[i].setPreferredSize(new Dimension(65,25));
		}
		for(int i=0 ; i<MAX_SUB_TABLE ; i++) {
			// Tall narrow arrow buttons sit beside each sub-table's label grid in
			// makeSubTablePanel.
			setComponentSize(lButtons[i],new Dimension(25,200));
			setComponentSize(rButtons[i],new Dimension(25,200));
		}
		setComponentSize(label11,new Dimension(X,Y));
		setComponentSize(label12,new Dimension(X,Y));
		setComponentSize(label21,new Dimension(X,Y));
		setComponentSize(label22,new Dimension(X,Y));
		setComponentSize(label31,new Dimension(X,Y));
		setComponentSize(label32,new Dimension(X,Y));
		setComponentSize(label41,new Dimension(X,Y));
		setComponentSize(label42,new Dimension(X,Y));

		buttonInhibit.setPreferredSize(new Dimension(80,25));
		buttonColor1.setPreferredSize(new Dimension(80,25));
		buttonColor2.setPreferredSize(new Dimension(80,25));
		buttonColor3.setPreferredSize(new Dimension(80,25));
		// Each colour button's text is drawn in the colour it applies.
		buttonColor1.setForeground(Util.COL_SourceOrange);
		buttonColor2.setForeground(Util.COL_SourceGreen);
		buttonColor3.setForeground(Util.COL_SourceYellow);
		
		jScrollPane.getViewport().add(tableBank, null);
		
		bankPanel.add(jLabel8, new GridBagConstraints(0, 0, // x, y
				1, 1, // width height,
				1.0, 1.0, // weightx, weighty
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, // anchor, fill,
				new Insets(0, 10, 0, 0), // top,left,bottom,right
				0, 0));
		bankPanel.add(jScrollPane, new GridBagConstraints(0, 1, // x, y
				1, 1, // width height,
				1.0, 1.0, // weightx, weighty
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, // anchor, fill,
				new Insets(0, 10, 0, 0), // top,left,bottom,right
				0, 0));
		bankPanel.add(label_ico03, new GridBagConstraints(1, 1, // x, y
				1, 1, // width height,
				0.0, 0.0, // weightx, weighty
				GridBagConstraints.CENTER, GridBagConstraints.NONE, // anchor, fill,
				new Insets(0, 20, 0, 20), // top,left,bottom,right
				0, 0));
		bankPanel.add(bankButtonPanel, new GridBagConstraints(2, 1, // x, y
				1, 1, // width height,
				0.0, 1.0, // weightx, weighty
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, // anchor, fill,
				new Insets(0, 0, 0, 10), // top,left,bottom,right
				0, 0));

		for(int i=0 ; i<15 ; i++) {
			bankButtonPanel.add(buttonBanks[i]);
		}
		
	    // Fills the label panels that the tabs below show through their scroll panes.
	    initLabel();
		for(int i=0 ; i<MAX_SUB_TABLE ; i++) {
			// One tab per sub-table, numbered from 1, with white title text until the change
			// handler recolours it.
			jTabbedPane.addTab(new StringBuffer("<html><body text=white>&nbsp;&nbsp;").append(i+1).append("&nbsp;&nbsp;").toString(),null,makeSubTablePanel(i));
		}
		jTabbedPane.setMinimumSize(new Dimension(800,230));

		
		JPanel panel1 = new JPanel(new GridBagLayout());
		JPanel colorPanel = new JPanel(new GridBagLayout());
		
		panel1.add(jLabel9, new GridBagConstraints(0, 0, // x, y
				1, 1, // width height,
				1.0, 0.0, // weightx, weighty
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, // anchor, fill,
				new Insets(25,0, 0, 0), // top,left,bottom,right
				0, 0));
		// The inhibit and colour buttons sit at the right end of the caption row.
		panel1.add(colorPanel, new GridBagConstraints(1, 0, // x, y
				1, 1, // width height,
				1.0, 1.0, // weightx, weighty
				GridBagConstraints.EAST, GridBagConstraints.NONE, // anchor, fill,
				new Insets(0, 0, 0, 0), // top,left,bottom,right
				0, 0));
		colorPanel.add(label_ico02, new GridBagConstraints (0, 0, // x, y
				1, 1, // width height,
				0.0, 0.0, // weightx, weighty
				GridBagConstraints.EAST, GridBagConstraints.NONE, // anchor, fill,
				new Insets(5,0, 0, 20), // top,left,bottom,right
				0, 0));
		colorPanel.add(buttonInhibit, new GridBagConstraints(1, 0, // x, y
				1, 1, // width height,
				0.0, 0.0, // weightx, weighty
				GridBagConstraints.EAST, GridBagConstraints.NONE, // anchor, fill,
				new Insets(0, 0, 0, 0), // top,left,bottom,right
				0, 0));
		colorPanel.add(buttonColor1, new GridBagConstraints(2, 0, // x, y
				1, 1, // width height,
				0.0, 0.0, // weightx, weighty
				GridBagConstraints.EAST, GridBagConstraints.NONE, // anchor, fill,
				new Insets(0, 0, 0, 0), // top,left,bottom,right
				0, 0));
		colorPanel.add(buttonColor2, new GridBagConstraints(3, 0, // x, y
				1, 1, // width height,
				0.0, 0.0, // weightx, weighty
				GridBagConstraints.EAST, GridBagConstraints.NONE, // anchor, fill,
				new Insets(0, 0, 0, 0), // top,left,bottom,right
				0, 0));
		colorPanel.add(buttonColor3, new GridBagConstraints(4, 0, // x, y
				1, 1, // width height,
				0.0, 0.0, // weightx, weighty
				GridBagConstraints.EAST, GridBagConstraints.NONE, // anchor, fill,
				new Insets(0, 0, 0, 0), // top,left,bottom,right
				0, 0));
				
		
		// The caption row stays at its height while the tab pane below takes all the spare space.
		XptPanel.add(panel1, new GridBagConstraints(0, 0, // x, y
				1, 1, // width, height
				1.0, 0.0, // weightx, weighty
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), // top,left,bottom,right
				0, 0));
		XptPanel.add(jTabbedPane, new GridBagConstraints(0, 1, // x, y
				1, 1, // width, height
				1.0, 1.0, // weightx, weighty
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), // top,left,bottom,right
				0, 0));
	}

	/**
	 * Builds the tab for sub-table no: two vertical Video captions on the left, the scroll pane
	 * over LabelBasePanels[no] spanning both rows, then the left and right jump buttons; no must
	 * be below MAX_SUB_TABLE.
	 */
	private JPanel makeSubTablePanel(int no) {
		final int X = 25,Y = 80;
        VLabel label1 = new VLabel(this, "Video");
        VLabel label2 = new VLabel(this, "Video");

		JPanel panelXpt = new JPanel(new GridBagLayout());
		JPanel XptBasePanel = new JPanel(new GridBagLayout());
		
		setComponentSize(label1,new Dimension(X,Y));
		setComponentSize(label2,new Dimension(X,Y));

		XptBasePanel.add(label1, new GridBagConstraints(0, 0, // x, y
				1, 1, // width, height
				0.0, 0.0, // weightx, weighty
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(20,0, 0, 0), // top,left,bottom,right
				0, 0));
		XptBasePanel.add(label2, new GridBagConstraints(0, 1, // x, y
				1, 1, // width, height
				0.0, 0.0, // weightx, weighty
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), // top,left,bottom,right
				0, 0));
		XptBasePanel.add(ScrollPanes[no], new GridBagConstraints(1, 0, // x, y
				1, 2, // width, height
				1.0, 1.0, // weightx, weighty
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), // top,left,bottom,right
				0, 0));
		panelXpt.add(XptBasePanel, new GridBagConstraints(0, 0, // x, y
				1, 1, // width, height
				1.0, 1.0, // weightx, weighty
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), // top,left,bottom,right
				0, 0));
		panelXpt.add(lButtons[no], new GridBagConstraints(1, 0, // x, y
				1, 1, // width, height
				0.0, 0.0, // weightx, weighty
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), // top,left,bottom,right
				0, 0));
		panelXpt.add(rButtons[no], new GridBagConstraints(2, 0, // x, y
				1, 1, // width, height
				0.0, 0.0, // weightx, weighty
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), // top,left,bottom,right
				0, 0));
		
		// The viewport shows the shared label panel, so later initLabel rebuilds appear here
		// without rebuilding the tab.
		ScrollPanes[no].getViewport().add(LabelBasePanels[no], null);
		
		return panelXpt;
	}
	/**
	 * initLabel
	 */
	public void initLabel() {
		// The count for the selected panel decides how many labels each of the two rows shows.
		int numOfButton = getNumberOfButton();
		for (int j = 0; j < MAX_SUB_TABLE; j++) {
			// Clearing first lets a smaller count shrink the grid; labels beyond the count stay in
			// labelXpt but are no longer shown.
			LabelBasePanels[j].removeAll();
			int no = 0;
			for (int y = 0 ; y < 2 ; y++) {
				for(int x = 0;x < numOfButton ;x++ ) {
					// Index example with 24 buttons: row y 0 uses labels 0 to 23 and row y 1 uses
					// labels 24 to 47.
					int i = x + y * numOfButton;
					labelXpt[j][i].setMinimumSize(new Dimension(30,90));
					labelXpt[j][i].setPreferredSize(new Dimension(30,90));
					labelXpt[j][i].setBorder(BorderFactory.createEtchedBorder());
					labelXpt[j][i].setHorizontalAlignment(JLabel.CENTER);
					// Grid row 1 - y puts labels 0 to count-1 on the lower row and the next count
					// labels above them; grid columns start at 1.
					LabelBasePanels[j].add(labelXpt[j][i],new GridBagConstraints(x+1,1-y,1,1,
							0.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.NONE,
							new Insets(2, 0, 0, 2), // top,left,bottom,right
							0, 0));
				}
			}
		}
	}

	/**
	 * Label that paints its text one character per line in white over the application background
	 * colour.
	 */
	static class VLabel extends JLabel {
		private Font   baseFont;
		private String text;
		/**
		 * Metrics of the font in use at construction time; paint uses them to centre each
		 * character.
		 */
		FontMetrics fm;
		final OfflineFrame owner;

	/**
	 * Construction
	 * 
	 * @param frame
	 *            owner frame
	 * @param str
	 *            text drawn vertically
	 */
		public VLabel(final OfflineFrame frame, String str) {
			owner = frame;
			baseFont = getFont();
			text  = null;
			fm = getFontMetrics(baseFont);
			text = str;
		}

		/**
		 * Routes update to paint, which fills the whole area itself before drawing.
		 */
		public void update(Graphics g) {
			paint(g);
		}

		public void paint(Graphics g) {
			g.setColor(Util.backGroundColor);
			g.fillRect(0, 0, getSize().width, getSize().height);
			g.setColor(Color.WHITE);
			// At most five characters are drawn, 11 pixels apart, so longer text is cut after the
			// fifth character.
			int num = text.length();
			if(num>5) num = 5;
			// Centres the block vertically; for Video in an 80-pixel-high label the first baseline
			// is 40 - 55/2 = 40 - 27 = 13, then 24, 35, 46 and 57.
			int y = (getSize().height)/2-(11*num)/2;
			for (int i = 0 ; i < num ; i++) {
				String str = text.substring(i, i+1);
				// Each character is centred horizontally on its own width.
				g.drawString(str,(getSize().width-fm.stringWidth(str))/2,y);
				y+=11;
			}

		}
	}
	/**
	 * initTables
	 */
	public void initTables() {
		// Group tables get an unlabelled number column, the group name and ten numbered columns.
		String[] colName1 = {"", "Group", "1", "2", "3", "4", "5", "6", "7", "8","9", "10"};
		String[] colName2 = {"Main#","Video","Key"};
		String[] colName3 = {"Src#","Source","Name"};

		tableGroup1 = new BaseTable(colName1);
		tableGroup2 = new BaseTable(colName1);
		tableGroup3 = new BaseTable(colName1);
		tableGroup4 = new BaseTable(colName1);
		tableMain = new BaseTable(colName2);
		
		// Source names longer than 16 characters are cut to their first 16 before storing, so a
		// 20-character name keeps characters 1 to 16; other columns and non-string values pass
		// unchanged.
		tableSource = new BaseTable(colName3){
			public void setValueAt(Object object, int row, int column) {
				if(column==2 && (object instanceof String)) {
					String value = (String)object;
					if(value.length()>16) object = (Object)value.substring(0,16);
				}
				super.setValueAt(object,row,column);
			}
		};
		tableBank = new BaseTable(pageBank);

		// Column order is fixed, since columns are addressed by index such as ID_GROUP and
		// ID_SOURCENAME.
		tableGroup1.getTableHeader().setReorderingAllowed(false);
		tableGroup2.getTableHeader().setReorderingAllowed(false);
		tableGroup3.getTableHeader().setReorderingAllowed(false);
		tableGroup4.getTableHeader().setReorderingAllowed(false);
		tableMain.getTableHeader().setReorderingAllowed(false);
		tableSource.getTableHeader().setReorderingAllowed(false);
		tableBank.getTableHeader().setReorderingAllowed(false);
		
		tableGroup1.setRowHeight(20);
		tableGroup2.setRowHeight(20);
		tableGroup3.setRowHeight(20);
		tableGroup4.setRowHeight(20);
		tableMain.setRowHeight(25);
		tableSource.setRowHeight(25);
		tableBank.setRowHeight(20);

		// The first column of each group table is capped at 60 pixels and the group name column
		// kept at least 150 wide, preferring 200.
		TableColumn id_col = ((DefaultTableColumnModel)tableGroup1.getColumnModel()).getColumn(0);
		id_col.setMaxWidth(60);
		id_col = ((DefaultTableColumnModel)tableGroup1.getColumnModel()).getColumn(1);
		id_col.setMinWidth(150);
		id_col.setPreferredWidth(200);

		id_col = ((DefaultTableColumnModel)tableGroup2.getColumnModel()).getColumn(0);
		id_col.setMaxWidth(60);
		id_col = ((DefaultTableColumnModel)tableGroup2.getColumnModel()).getColumn(1);
		id_col.setMinWidth(150);
		id_col.setPreferredWidth(200);

		id_col = ((DefaultTableColumnModel)tableGroup3.getColumnModel()).getColumn(0);
		id_col.setMaxWidth(60);
		id_col = ((DefaultTableColumnModel)tableGroup3.getColumnModel()).getColumn(1);
		id_col.setMinWidth(150);
		id_col.setPreferredWidth(200);

		id_col = ((DefaultTableColumnModel)tableGroup4.getColumnModel()).getColumn(0);
		id_col.setMaxWidth(60);
		id_col = ((DefaultTableColumnModel)tableGroup4.getColumnModel()).getColumn(1);
		id_col.setMinWidth(150);
		id_col.setPreferredWidth(200);
		
		id_col = ((DefaultTableColumnModel)tableMain.getColumnModel()).getColumn(0);
		id_col.setMaxWidth(60);

		id_col = ((DefaultTableColumnModel)tableSource.getColumnModel()).getColumn(0);
		id_col.setMaxWidth(60);

		id_col = ((DefaultTableColumnModel)tableBank.getColumnModel()).getColumn(0);
		id_col.setMaxWidth(60);

		// Only the source name column and the group name columns are made editable here.
		tableSource.setColumnEditable(ID_SOURCENAME, true);
		tableGroup1.setColumnEditable(ID_GROUP, true);
		tableGroup2.setColumnEditable(ID_GROUP, true);
		tableGroup3.setColumnEditable(ID_GROUP, true);
		tableGroup4.setColumnEditable(ID_GROUP, true);

		tableSource.setRowSelectionAllowed(true);
		tableSource.setRowSelectionAllowed(true);

		tableSource.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tableMain.setRowSelectionAllowed(false);
		tableMain.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tableGroup1.setRowSelectionAllowed(false);
		tableGroup1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tableGroup2.setRowSelectionAllowed(false);
		tableGroup2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tableGroup3.setRowSelectionAllowed(false);
		tableGroup3.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tableGroup4.setRowSelectionAllowed(false);
		tableGroup4.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The bank table alone allows several row ranges to be selected at once.
		tableBank.setRowSelectionAllowed(true);
		tableBank.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Each AssignLabel receives its index within the sub-table, 0 to 129; these objects are
		// created once and reused by every initLabel call.
		for(int j=0 ; j<MAX_SUB_TABLE ; j++)
			for(int i=0 ; i<130 ; i++) labelXpt[j][i] = new AssignLabel(i);
	}

	/**
	 * getPanelObject
	 */
	public Object getPanelObject() {
		// Needs a selected panel; returns its IpAddressObject typed as Object.
		SwitcherComboItem item = (SwitcherComboItem) panelCombo.getSelectedItem();
		return (Object) item.getIpAddress();
	}

	public void FileOpen_actionPerformed(ActionEvent event) {
		// With a data status of 1 the user is asked to save first: Cancel stops, Yes saves and
		// stops if that save failed, and No goes on without saving.
		if (offDoc.getDataStatus() == 1) {
			int result = offDoc.checkSaveFile();
			if (result == JOptionPane.CANCEL_OPTION)
				return;
			if (result == JOptionPane.YES_OPTION) {
				FileSave_actionPerformed(null);
				if (saveFailed) return;
			}
		}
		// Online, every dialog restarts at UserDir; offline, the chooser keeps its last directory.
		if(!offLineMode)	chooser.setCurrentDirectory(UserDir);
		int ret = chooser.showOpenDialog(this);
		if (ret == JFileChooser.APPROVE_OPTION) {
			File f = chooser.getSelectedFile();
			File dir = chooser.getCurrentDirectory();
			if(offLineMode)	def.addElement("OfflineSetup", "USER_HOME", dir.getAbsolutePath());
			try {
				// The file field and label change only after a successful read, so a failed open
				// keeps the previous file as the save target.
				offDoc.readTally(f);
				OpenedTallyFile = f;
				LabelFile.setText(f.getName());
			} catch (IOException e1) {
				// a bad file was reported by readTally; only a failed read carries a message
				if (e1.getMessage() != null) Message2.Msg(this, "Data Read Error", Message2.MSG_SYS0026);
			}
		}
	}

	public void FileOpenGroup_actionPerformed(ActionEvent event) {
		// Imports only the group table from the chosen file; the opened file and its label stay as
		// they were, and no save prompt is shown.
		if(!offLineMode)	chooser.setCurrentDirectory(UserDir);
		int ret = chooser.showOpenDialog(this);
		if (ret == JFileChooser.APPROVE_OPTION) {
			File f = chooser.getSelectedFile();
			File dir = chooser.getCurrentDirectory();
			if(offLineMode)	def.addElement("OfflineSetup", "USER_HOME", dir.getAbsolutePath());
			try {
				offDoc.readGroupTable(f);
			} catch (IOException e1) {
				// a bad file was reported by readTally; only a failed read carries a message
				if (e1.getMessage() != null) Message2.Msg(this, "Data Read Error", Message2.MSG_SYS0026);
			}
		}
	}
	public void FileSave_actionPerformed(ActionEvent event) {
		// Reset so a failure left from an earlier attempt cannot stop the next open or close.
		saveFailed = false;
		// With no file yet, Save behaves as Save As, which sets saveFailed itself.
		if (OpenedTallyFile == null) {
			FileSaveAs_actionPerformed(null);
		} else {
			try {
				offDoc.writeTally(OpenedTallyFile,true);
			} catch (IOException e3) {
				saveFailed = true;
				// a declined overwrite throws without a message and needs none
				if (e3.getMessage() != null) Message2.Msg(this, "Save", Message2.MSG_SYS0027);
			}
		}
	}
	public void FileSaveAs_actionPerformed(ActionEvent event) {
		saveFailed = false;
		// Suggests Untitle.xpt for new data and the current file otherwise.
		if (OpenedTallyFile == null)
			chooser.setSelectedFile(new File("Untitle.xpt"));
		else
			chooser.setSelectedFile(OpenedTallyFile);
		
		if(!offLineMode)	chooser.setCurrentDirectory(UserDir);
		
		int ret = chooser.showSaveDialog(this);

		if (ret == JFileChooser.APPROVE_OPTION) {
			try {
				File dir = chooser.getCurrentDirectory();
				if(offLineMode)	def.addElement("OfflineSetup", "USER_HOME", dir.getAbsolutePath());
				OpenedTallyFile = chooser.getSelectedFile();
				String name = OpenedTallyFile.getAbsolutePath();
				// Adds the extension when the last four characters are not .xpt in any letter
				// case: setup becomes setup.xpt, while SETUP.XPT is kept as it is.
				String ext = name.substring(name.length()-4,name.length());
				if (!ext.equalsIgnoreCase(".xpt")) {
					name = new StringBuffer(name).append(".xpt").toString();
					OpenedTallyFile = new File(name);
				}
				offDoc.writeTally(OpenedTallyFile,true);
				// The label shows the final name, including any added extension.
				LabelFile.setText(OpenedTallyFile.getName());
			} catch (IOException e2) {
				saveFailed = true;
				// a declined overwrite throws without a message and needs none
				if (e2.getMessage() != null) Message2.Msg(this, "Save", Message2.MSG_SYS0027);
			}
		}
	}
	public void FileSaveDefalut_actionPerformed(ActionEvent event) {
		try {
			// Writes Default.def, the file init loads at startup; an error here only prints a
			// stack trace.
			offDoc.writeTally(defaultFile,false);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
	public void reciveTally_actionPerformed(ActionEvent e) {
		// Receiving is left entirely to the document.
		offDoc.reciveTally();
	}

	public void sendTally_actionPerformed(ActionEvent e) {
		SwitcherComboItem item = (SwitcherComboItem) panelCombo.getSelectedItem();
		IpAddressObject ip = item.getIpAddress();
		// A true result from isWriteEnable for the selected panel's address shows an error and
		// sends nothing; otherwise the document sends with false, while Send All passes true.
		if(doc.isWriteEnable(ip.getIpNumbers())) {
			Message2.Msg(this, "Error", Message2.MSG_SYS0028);
			return;
		}
		offDoc.sendTally(false);
	}

	public void sendAllTally_actionPerformed(ActionEvent e) {
		SwitcherComboItem item = (SwitcherComboItem) panelCombo.getSelectedItem();
		IpAddressObject ip = item.getIpAddress();
		if(doc.isWriteEnable(ip.getIpNumbers())) {
			Message2.Msg(this, "Error", Message2.MSG_SYS0028);
			return;
		}
		offDoc.sendTally(true);
	}

	public void panelCombo_itemStateChanged(ItemEvent event) {
		// Switching panels rebuilds the label grid for that panel's button count, lays it out
		// again and lets the document refill the labels.
		initLabel();
		validate();
		repaint();
		offDoc.setLabelTable();
	}
	public void pageCombo_itemStateChanged(ItemEvent event) {
		// The combo index becomes the page number used by setPanel and by the Edit menu check.
		Page = pageCombo.getSelectedIndex();
		setPanel(Page);
	}

	public void bankButton_actionPerformed(ActionEvent e) {
		// Maps the pressed button to a table name: button 3 gives Table 3 and Main stays Main; a
		// source matching no bank button leaves the empty string.
		String table = "";
		for (int i = 0 ; i < 15 ; i++) {
			if(e.getSource().equals(buttonBanks[i])) {
				if(buttonBanksStr[i].equals("Main")) {
					table = buttonBanksStr[i];
				} else {
					table = new StringBuffer("Table ").append(buttonBanksStr[i]).toString();
				}
				break;
			}
		}
		offDoc.setBankTable(table);
	}

	public void colorButton_actionPerformed(ActionEvent e) {
		// Inhibit and the three colour buttons share this handler; the colours map to 1 for
		// Orange, 2 for Green and 3 for Yellow.
		if(e.getSource().equals(buttonInhibit)) {
			offDoc.setInhibit();
		} else if(e.getSource().equals(buttonColor1)) {
			offDoc.setColor(1);
		} else if (e.getSource().equals(buttonColor2)) {
			offDoc.setColor(2);
		} else if (e.getSource().equals(buttonColor3)) {
			offDoc.setColor(3);
		}
	}

	public void close_actionPerformed() {
		// Same save prompt as Open: Cancel keeps the window, and Yes saves and keeps the window if
		// the save failed.
		if (offDoc.getDataStatus() == 1) {
			int result = offDoc.checkSaveFile();
			// Cancel to close this window, if CANCEL_OPTION returned
			if (result == JOptionPane.CANCEL_OPTION) {
				return;
				// To save file and close window, if "yes" is clicked
			}
			if (result == JOptionPane.YES_OPTION) {
				FileSave_actionPerformed(null);
				if (saveFailed) return;
			}
		}
		// The document closes its connection before the window goes away.
		offDoc.SockClose();
		// A close listener set on the base frame takes over; otherwise standalone mode ends the
		// process and embedded mode only disposes the frame.
		if(closeListener!=null) {
			closeListener.actionPerformed(null);
		} else if (offLineMode) {
			System.exit(0);
		} else {
			dispose();
		}
	}

	/**
	 * Leaving the application closes the window the same way as File > Close, with the save
	 * prompt.
	 */
	public void close() {
		close_actionPerformed();
	}

	public void editCopy_actionPerformed() {
		// Copy runs whenever isCopyPaste is nonzero and paste only when it is 2; checkEditMenu
		// applies the same tests to the menu items.
		if (offDoc.isCopyPaste() != 0)
			offDoc.SourceNameCopy();
	}

	public void editPaste_actionPerformed() {
		if (offDoc.isCopyPaste() == 2)
			offDoc.SourceNamePaste();
	}

	public void editUndo_actionPerformed() {
		// Nothing to undo on an empty history.
		if (offDoc.isUndo())
			offDoc.setUndo();
	}

	public void checkFileMenu_actionPerformed() {
		// A data status of -1 disables Save and Save As.
		jMenuFileSave
				.setEnabled(offDoc.getDataStatus() != -1);
		jMenuFileSaveAs
				.setEnabled(offDoc.getDataStatus() != -1);
	}

	public void checkEditMenu_actionPerformed() {
		// Copy and paste items follow the same isCopyPaste tests as their handlers and are also
		// off while the data status is -1.
		jMenuEditCopy.setEnabled(offDoc.isCopyPaste() != 0
				&& offDoc.getDataStatus() != -1);
		jMenuEditPaste.setEnabled(offDoc.isCopyPaste() == 2
				&& offDoc.getDataStatus() != -1);

		// Table copy and paste are offered only while Page is 0, and paste also needs
		// isPasteTable.
		jMenuEditTableCopy.setEnabled(Page == 0 && offDoc.getDataStatus() != -1);
		jMenuEditTablePaste.setEnabled(Page == 0 && offDoc.isPasteTable()
				&& offDoc.getDataStatus() != -1);
	}

	public void helpAbout_actionPerformed() {
		DOAboutDialog dlg = new DOAboutDialog(this,offLineMode);
		dlg.show();
	}

	public void helpGuide_actionPerformed() {
		Util.show_UsersGuide(this,8);
	}

	/**
	 * Turns the editing controls on or off together; Send and Send All in addition need an online
	 * frame that is not read-only.
	 */
	public void checkButton(boolean flg) {
		buttonSend.setEnabled(flg && !offLineMode && !readOnlyMode);
		buttonSendAll.setEnabled(flg && !offLineMode && !readOnlyMode);
		for(int i=0 ; i<15 ; i++) buttonBanks[i].setEnabled(flg);
		buttonInhibit.setEnabled(flg);
		buttonColor1.setEnabled(flg);
		buttonColor2.setEnabled(flg);
		buttonColor3.setEnabled(flg);
	}

	/**
	 * Inhibit disables the three colour buttons and clearing it enables them again; the Inhibit
	 * button itself is left alone.
	 */
	public void setInhibit(boolean flg) {
		buttonColor1.setEnabled(!flg);
		buttonColor2.setEnabled(!flg);
		buttonColor3.setEnabled(!flg);
	}
	/**
	 * Finds which sub-table's right button fired and scrolls that tab's label panel fully right;
	 * the scroll bar model limits the value to the maximum minus the visible extent.
	 */
	public void rScrollButton_actionPerformed(ActionEvent e) {
		JButton button = (JButton) e.getSource();
		JScrollPane scrollpane = null;
		for (int i = 0; i < 14; i++) {
			if (e.getSource().equals(rButtons[i])) {
				ScrollPanes[i].getHorizontalScrollBar().setValue(ScrollPanes[i].getHorizontalScrollBar().getMaximum());
				break;
			}
		}
	}

	/**
	 * Mirror of the right button: scrolls the matching tab's label panel back to its left end.
	 */
	public void lScrollButton_actionPerformed(ActionEvent e) {
		JButton button = (JButton) e.getSource();
		JScrollPane scrollpane = null;
		for (int i = 0; i < 14; i++) {
			if (e.getSource().equals(lButtons[i])) {
				ScrollPanes[i].getHorizontalScrollBar().setValue(ScrollPanes[i].getHorizontalScrollBar().getMinimum());
				break;
			}
		}
	}
	
	public void initGroupTable_actionPerformed() {
		offDoc.initGroupTable();
	}
	
	public void editTableCopy_actionPerformed() {
		offDoc.copyTable();
	}

	public void editTablePaste_actionPerformed() {
		offDoc.pasteTable();
		// The Paste Table item is left enabled after a paste; checkEditMenu sets its real state
		// when the menu next opens.
		jMenuEditTablePaste.setEnabled(true);
	}
	/**
	 * Looks up the count for the selected panel's address, or None when nothing is selected; a
	 * missing key is stored as 24 and returned, so later calls and saves see that value.
	 */
	public int getNumberOfButton() {
		SwitcherComboItem item = (SwitcherComboItem) panelCombo.getSelectedItem();
		String ip = "None";
		if(item!=null) ip = item.getIpAddress().getIpString();
		String num = (String)treeNumOfButton.get(ip);
		if(num==null) {
			treeNumOfButton.put(ip,"24");
			num = "24";
		}
		return Integer.parseInt(num);
	}
	/**
	 * Stores the count under the selected panel's key, rebuilds the labels, then writes the whole
	 * map to OfflineSetup NumberOfButtons as sorted key:count pairs; keys A with 32 and None with
	 * 24 are saved as A:32,None:24, the list form init parses.
	 */
	public void setNumberOfButton(int num) {
		SwitcherComboItem item = (SwitcherComboItem) panelCombo.getSelectedItem();
		if(item==null) {
			treeNumOfButton.put("None", String.valueOf(num));
		} else {
			treeNumOfButton.put(item.getIpAddress().getIpString(), String.valueOf(num));
		}
		initLabel();
		offDoc.setLabelTable();
		Object key[] = treeNumOfButton.keySet().toArray();
		String data = "";
		for(int i=0 ; i<key.length ; i++) {
			String value = (String) treeNumOfButton.get(key[i]);
			if(data.length()!=0) data = new StringBuffer(data).append(",").toString();
			data = new StringBuffer(data).append(key[i].toString()).append(":").append(value).toString();
		}
		def.addElement("OfflineSetup", "NumberOfButtons", new StringBuffer().append(data).toString());
	}
	/**
	 * Shows the dialog primed with the current count; only a positive result applies the new
	 * count, after which the frame is laid out and repainted.
	 */
	public void Preferences_actionPerformed() {
		OffPreferencesDialog dlg = new OffPreferencesDialog(this);
		int num = getNumberOfButton();
		dlg.setNumberOfButton(num);
		dlg.show();
		if(dlg.getResult()) {
			setNumberOfButton(dlg.getNumberOfButton());
			initLabel();
			validate();
			repaint();
			offDoc.setLabelTable();
		}
	}
	
	/**
	 * Initialize Control Panel ComboBox
	 * 
	 */
	public boolean initControlPanel(JComboBox combo) {
		// Without a client document there are no panels to list.
		if(doc==null) return false;
		try {
			ArrayList deviceIPobj = new ArrayList();
			// RestrictGroup holds one digit per group, so 13 asks for groups 1 and 3; None asks
			// for all four, and a missing entry defaults to 1234.
			String RestrictGroup = def.getElement("System","RestrictGroup","1234");

			if(!RestrictGroup.equals("None")) {
				int[] gp = new int[RestrictGroup.length()];
				for(int i=0 ; i<RestrictGroup.length() ; i++)
					gp[i] = Integer.parseInt(String.valueOf(RestrictGroup.charAt(i)));
				
				// The device list comes from the remote interface; a RemoteException is logged
				// below and the method returns false.
				deviceIPobj = doc.getSysManagerInterface().getGroupingIpList(gp);
			} else {
				// all group
				int[] gp = {1,2,3,4};
				deviceIPobj = doc.getSysManagerInterface().getGroupingIpList(gp);
			}
			int j=0;
			for(int i = 0 ; i < deviceIPobj.size() ; i++) {
				IpAddressObject ipObj = (IpAddressObject) deviceIPobj.get(i);
				log.write(this, new StringBuffer("detected device:").append(ipObj.getIpString()).toString(), 2);
                // check Panel as MFS or NonMFS
                if(ipObj.getDeviceKind()==1
						&& !Define.isMFSPanel(ipObj.getHostName())) {
                	// Only devices of kind 1 whose host name Define.isMFSPanel rejects become
                	// combo entries.
                	combo.addItem(new SwitcherComboItem(ipObj));
                }				
			}
			// The first panel is selected so that getNumberOfButton and the send handlers find an
			// item.
			if(combo.getItemCount()>0) {
				combo.setSelectedIndex(0);
				return true;
			}
			Message.Msg(this, "Error", "PanelNotFound");
			return false;
		} catch (RemoteException e) {
			doc.getErrorWriter().write(e);
			if(DEBUG) e.printStackTrace();
		}
		return false;
	}

	/**
	 * Combo entry wrapping a panel address; the combo shows its description, while the address
	 * string serves as the key into treeNumOfButton.
	 */
	public class SwitcherComboItem {
		private IpAddressObject ip = null;
		public SwitcherComboItem(IpAddressObject p) {
			ip = p;
		}
		public IpAddressObject getIpAddress() {
			return ip;
		}
		public String toString() {
			return ip.getDescription();
		}
	}
	
	/**
	 * Enables or disables the Save Default menu item, which starts disabled.
	 */
	public void setEnableFileDefault(boolean flg) {
		jMenuFileDefault.setEnabled(flg);
	}
	
}
