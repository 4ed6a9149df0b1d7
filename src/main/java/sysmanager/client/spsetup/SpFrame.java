/*
 * Edits per-slot setup values for five board models, each shown as one page of tabbed tables whose
 * columns follow TITLES and TAB_NAMES. showBoard builds new tables for a page and passes them to
 * the SpDocument in doc, which fills them. The setCellEditor methods install combo and text
 * editors from the row data they are given, and every accepted edit then goes through cellEdited.
 * The single-argument constructor works offline on files only, while the one given a
 * ClientDocument loads the current group's slot list from pfvsetup.def. boardPage, copyBoardPage,
 * buttonMode, openedFile and fileSaved are frame state shared by the menus, and online mode is
 * read from doc.ONLINE_MODE.
 */
package sysmanager.client.spsetup;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractCellEditor;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellEditor;

import sysmanager.client.ClientDocument;
import sysmanager.client.clientcommon.BaseFrame;
import sysmanager.client.clientcommon.BaseTable;
import sysmanager.client.clientcommon.Message2;
import sysmanager.common.CommonFileFilter;
import sysmanager.common.Util;

/**
 * PFV-SP Setup window: one tabbed table set per board model, group and online selectors, the
 * numeric-cell slider and the File, Edit, Setup, Command and Help menus.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class SpFrame extends BaseFrame implements SpRMIEventListener {

	// Column titles per board and tab, in the order of the cells SpDocument builds for them.
	private static final String[][][] TITLES = {
		// HKSP-525
		{
			{"No.", "Slot Name", "Aspect", "EC Posi Control", "EC Position", "LB Posi Control", "LB Position", "H Interp", "V Interp", ""},
			{"No.", "Slot Name", "Input Line", "Input Matrix", "Input Ref Input", "Input 9pin Remote", "Output Format", "Output Matrix", "Output Color Bar", "Output 7.5% Setup", ""},
			{"No.", "Slot Name", "Detail", "Detail Gain", "Detail Limiter", "Detail White Limiter", "Detail Black Limiter", "Detail Crispening", "Detail Level Depend", "Detail Level Depend Gain", "Detail Frequency", "Detail H/V Ratio", ""},
			{"No.", "Slot Name", "Gamma", "Master Gamma", "CCR", "CCR Level", "CCR Coring", ""},
			{"No.", "Slot Name", "System Delay", "Video H-Phase Line", "Video H-Phase Clock", "Audio Delay Word", ""},
			{"No.", "Slot Name", "Unit / Slot", "Comment", ""}
		},
		// HKSP-1125
		{
			{"No.", "Slot Name", "Aspect", "EC PositionControl", "EC Position", "LB PositionControl", "LB Position", "Conversion", "MotionSel", "AspectFlag", "AudioRate", ""},
			{"No.", "Slot Name", "InputVideo", "Ext-Reference", "Reference", "SetupRemove", "Remote", "Format", "FsProc", "VideoSG", "ARIB", "UMID Rx", "UMID Tx", ""},
			{"No.", "Slot Name", "BackColor", "BC LeftPosition", "BC RightPosition", "BC Y Level", "BC Pb Level", "BC Pr Level", "Enhancer", "Detail", "Limiter", "Crisp", "LevelDepend", "Frequency", "HV Ratio", "Gamma", "GammaCurve", ""},
			{"No.", "Slot Name", "ColorCorrector", "WhiteClipControl", "WhiteClip", "BlackClipControl", "BlackClip", "RGB Master Gain", "R Gain", "G Gain", "B Gain", "RGB Offset", "Video Gain", "Chroma Gain", "Hue", "Hue Offset", "YPbPr Master Gain", "YPbPr Y Gain", "YPbPr Pb Gain", "YPbPr Pr Gain", "YPbPr Setup", ""},
			{"No.", "Slot Name", "AudioDelayControl", "AudioDelay", "SyncPhaseCoarse", "SyncPhaseFine", "2FrameDelay", "OutputDelay", "DelayAdjust", ""},
			{"No.", "Slot Name", "Unit / Slot", "Comment", ""}
		},
		// HKSP-008HD
		{
			{"No.", "Slot Name", "Input Mode", "Input Format", "Input Ref Input", "Input Ref Format", ""},
			{"No.", "Slot Name", "Auto Freeze", "Manual Freeze", "Freeze Mode", "Test Image", "Output Field Mode", ""},
			{"No.", "Slot Name", "Video Delay Frame", "Video Delay Line", "Video Delay Clock", "", "Video H-Phase Line", "Video H-Phase Clock", ""},
			{"No.", "Slot Name", "Audio Delay Frame", "Audio Delay Word", "Audio Transparent Mode", ""},
			{"No.", "Slot Name", "Unit / Slot", "Comment", ""}
		},
		// HKSP-313
		{
			{"No.", "Slot Name", "Mode", "Format", "Line", "Reference", "Ext-Reference", "VideoSG", "MotionSel", "Remote", "ARIB", "UMID Rx", "UMID Tx", ""},
			{"No.", "Slot Name", "ColorCorrector", "YPbPr Master Gain", "YPbPr Y Gain", "YPbPr Pb Gain", "YPbPr Pr Gain", "YPbPr Setup", ""},
			{"No.", "Slot Name", "ColorCorrector", "Video Gain", "Chroma Gain", "Hue", "Hue Offset", ""},
			{"No.", "Slot Name", "ColorCorrector", "RGB Master Gain", "R Gain", "G Gain", "B Gain", "RGB Offset", ""},
			{"No.", "Slot Name", "ColorCorrector", "WhiteClipControl", "WhiteClip", "BlackClipControl", "BlackClip", ""},
			{"No.", "Slot Name", "Gamma", "Curve", "Enhancer", "Detail", "Limiter", "Crisp", "LevelDepend", "Frequency", "HV Ratio", ""},
			{"No.", "Slot Name", "AudioDelayControl", "AudioDelay", "", "SyncPhaseCoarse", "SyncPhaseFine", ""},
			{"No.", "Slot Name", "Unit / Slot", "Comment", ""}
		},
		// HKSP-105
		{
			{"No.", "Slot Name", "SRND", "CH-S", ""},
			{"No.", "Slot Name", "Unit / Slot", "Comment", ""}
		}
	};

	// One row per board page, in the same order as TITLES, with as many names as that page has tab
	// tables: 6, 6, 5, 8 and 2.
	private static final String[][] TAB_NAMES = {
		{"Convert", "Setup", "Adjust", "Gamma", "Delay", "Comment"},
		{"Convert", "Setup", "Adjust", "Color Corrector", "Delay", "Comment"},
		{"Setup", "Freeze", "Video Delay", "Audio Delay", "Comment"},
		{"Setup", "YPbPr", "Video", "RGB", "Clip", "Gamma", "Delay", "Comment"},
		{"Setup", "Comment"}
	};

	// Indexed by board page 0 to 4, as are the icons and pictures below; the board buttons read
	// them for every index below SpDocument.BOARD_MAX.
	private static final String[] BOARD_NAMES = { SpDocument.literalNameDC, SpDocument.literalNameUC,
			SpDocument.literalNameFS, SpDocument.literalNameCC, SpDocument.literalNameAVM };
	private static final ImageIcon[] BOARD_ICONS = { Util.hksp525_Icon, Util.hksp1125_Icon,
			Util.hksp008h_Icon, Util.hksp313_Icon, Util.hksp105_Icon };
	private static final ImageIcon[] BOARD_PICTURES = { Util.downcon_Icon, Util.upcon_Icon,
			Util.f_sync_Icon, Util.ccr_Icon, Util.hksp105L_Icon };

	// Same relative path as SpDocument's, so readTally recognises it.
	private static final File defaultFile = new File("pfvsetup.def");

	// Hides the doc field inherited from BaseFrame, so every doc in this class is the SpDocument
	// and the ClientDocument goes only to the superclass.
	SpDocument doc;

	// True only through the single-argument constructor; it keeps Receive, Send, the commands,
	// Online and Board Configuration off.
	private boolean offLineMode = false;
	private boolean copyPasteMode = false;
	// Last flag given to checkButton. showBoard reapplies it because the command items depend on
	// the page.
	private boolean buttonMode = false;
	private int boardPage = 0;
	// Page whose row was last copied as a whole board, or -1 until one is copied. A board paste
	// works only on that same page.
	private int copyBoardPage = -1;
	// File shown in the label and used by Save. It is null after pfvsetup.def is loaded, which
	// turns Save into Save as.
	private File openedFile = null;
	// Set by a successful write. Callers clear it before saving and read it afterwards to learn
	// whether the save went through.
	private boolean fileSaved = false;

	private final CommonFileFilter filter = new CommonFileFilter("pfv", "PFV-SP Setup Files");
	private JFileChooser chooser = new JFileChooser();

	// ------ Menus -----
	private FileMenu menuFile;
	private JMenuItem menuFileOpen = new JMenuItem("  Open");
	private JMenuItem menuFileOpenComment = new JMenuItem("  Open Comment");
	private JMenuItem menuFileSave = new JMenuItem("  Save");
	private JMenuItem menuFileSaveAs = new JMenuItem("  Save as");
	private EditMenu menuEdit;
	private JMenuItem menuEditCopy = new JMenuItem("  Copy");
	private JMenuItem menuEditPaste = new JMenuItem("  Paste");
	private JMenuItem menuEditSelectAll = new JMenuItem("  Select All");
	private PlainMenu menuSetup;
	private JMenuItem menuSetupConfig = new JMenuItem("  Board Configuration");
	private JMenuItem menuSetupPassword = new JMenuItem("  Password");
	private PlainMenu menuCommand;
	// command numbers 1..4 of SpDocument.sendMenuCommandTally
	private JMenuItem[] menuCommandItems = { new JMenuItem("  User Default Save"),
			new JMenuItem("  User Default Recall"), new JMenuItem("  Factory Default Recall"),
			new JMenuItem("  Super Capture") };
	private PlainMenu menuHelp;
	private JMenuItem menuHelpAbout = new JMenuItem("  Version");
	private JMenuItem menuHelpGuide = new JMenuItem("  User's Guide");

	// ------ Panel -----
	private JToggleButton[] boardButtons = new JToggleButton[SpDocument.BOARD_MAX];
	// Box i stands for group i + 1; group numbers start at 1.
	private JCheckBox[] groupCheckBoxes = new JCheckBox[SpDocument.GRP_MAX];
	private JButton buttonRecive = new JButton("Receive", Util.getIcon);
	private JButton buttonSend = new JButton("Send", Util.putIcon);
	private JCheckBox onlineCheckBox = new JCheckBox("Online", Util.pfvsp_online_off_button);
	private JLabel labelFile = new JLabel(" ");
	private JLabel labelBoard = new JLabel();
	private JPanel boardPanel = new JPanel(new BorderLayout());
	private JTabbedPane tabbedPane = null;
	private JSlider slider = new JSlider();
	private JLabel sliderLabel_Max = new JLabel("      ");
	private JLabel sliderLabel_Min = new JLabel("      ");

	/**
	 * Standalone: files only. The frame shows itself, and closing it ends the program.
	 */
	public SpFrame(SpDocument d) {
		super("PFV-SP Setup", null, new Dimension(900, 700));
		doc = d;
		// Set before init, which enables the configuration menu and the buttons from this flag.
		offLineMode = true;
		init();
		setLocation(Util.getPreferredPoint(getSize()));
		setVisible(true);
	}

	/**
	 * Opened from System Manager, which places and shows it. The slot list comes from pfvsetup.def.
	 */
	public SpFrame(ClientDocument cdoc, SpDocument d) {
		super("PFV-SP Setup", cdoc, new Dimension(900, 700));
		doc = d;
		init();
		// With no valid configuration, only a status hint is shown and no slot list is loaded.
		if (isIllegalGrpFlg()) {
			setStatusBar_ErrorMode("Please execute the Setup / Board Configuration menu.");
		} else {
			openFrameDefaultFile();
		}
	}

	public void setDefaultSize() {
		setSize(900, 700);
	}

	private void init() {
		// The document reports to this frame from here on; SpMainApplication sets the listener
		// again only after the constructor.
		doc.setFrame(this);
		doc.setActionListener(this);

		// The window's close button does nothing by itself; closing is handled by the
		// WindowCloseListener added next.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowCloseListener(this));
		setIconImage(Util.main_spIcon.getImage());

		// The chooser starts in the FILEMANAGER USER_HOME entry of the DEF document, with the
		// user's home directory passed to getElement as the default.
		String path = doc.getDEFDocument().getElement("FILEMANAGER", "USER_HOME", System.getProperty("user.home"));
		chooser.addChoosableFileFilter(filter);
		chooser.setCurrentDirectory(new File(path));

		//-----------------------------------------------------------------------
		// Menu
		//-----------------------------------------------------------------------
		menuFile = new FileMenu(this, "File");
		menuFile.add(menuFileOpen);
		menuFile.add(menuFileOpenComment);
		menuFile.addSeparator();
		menuFile.add(menuFileSave);
		menuFile.add(menuFileSaveAs);
		menuFile.addSeparator();
		menuFile.add(jMenuFileClose);

		menuEdit = new EditMenu(this, "Edit");
		menuEdit.add(menuEditCopy);
		menuEdit.add(menuEditPaste);
		menuEdit.addSeparator();
		menuEdit.add(menuEditSelectAll);

		menuSetup = new PlainMenu(this, "Setup");
		menuSetup.add(menuSetupConfig);
		menuSetup.add(menuSetupPassword);

		menuCommand = new PlainMenu(this, "Command");
		for (int i = 0; i < menuCommandItems.length; i++) {
			// Each item captures its own command number, from 1 for the first item to 4 for the
			// last.
			final int cmdNum = i + 1;
			menuCommand.add(menuCommandItems[i]);
			menuCommandItems[i].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					command_actionPerformed(cmdNum);
				}
			});
		}

		menuHelp = new PlainMenu(this, "Help");
		menuHelp.add(menuHelpAbout);
		menuHelp.add(menuHelpGuide);

		jMenuBar.add(menuFile);
		jMenuBar.add(menuEdit);
		jMenuBar.add(menuSetup);
		jMenuBar.add(menuCommand);
		jMenuBar.add(menuHelp);

		menuFileOpen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fileOpen_actionPerformed();
			}
		});
		menuFileOpenComment.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fileOpenComment_actionPerformed();
			}
		});
		menuFileSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fileSave_actionPerformed();
			}
		});
		menuFileSaveAs.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fileSaveAs_actionPerformed();
			}
		});
		jMenuFileClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close_actionPerformed();
			}
		});
		menuEditCopy.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editCopy_actionPerformed();
			}
		});
		menuEditPaste.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editPaste_actionPerformed();
			}
		});
		menuEditSelectAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doc.setSelectAll(true, true);
			}
		});
		menuSetupConfig.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setupConfig_actionPerformed();
			}
		});
		menuSetupPassword.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new PfvSetupPassWordDialog().show();
			}
		});
		menuHelpAbout.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new SpAboutDialog(SpFrame.this).show();
			}
		});
		menuHelpGuide.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Util.show_UsersGuide(SpFrame.this, 9);
			}
		});

		//-----------------------------------------------------------------------
		// Board, group and command panel
		//-----------------------------------------------------------------------
		JPanel boardButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		ButtonGroup boardGroup = new ButtonGroup();
		for (int i = 0; i < boardButtons.length; i++) {
			final int page = i;
			boardButtons[i] = new JToggleButton(BOARD_NAMES[i], BOARD_ICONS[i]);
			boardButtons[i].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					showBoard(page);
				}
			});
			boardGroup.add(boardButtons[i]);
			boardButtonPanel.add(boardButtons[i]);
		}

		JPanel commandPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		for (int i = 0; i < groupCheckBoxes.length; i++) {
			final int grp = i + 1;
			groupCheckBoxes[i] = new JCheckBox("Group " + grp);
			// Group boxes start disabled; setGroupButtonEnabled turns them on one group at a time.
			groupCheckBoxes[i].setEnabled(false);
			groupCheckBoxes[i].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					group_actionPerformed(grp);
				}
			});
			commandPanel.add(groupCheckBoxes[i]);
		}
		setGroupCheckBoxOn(doc.getGroupIdNum());
		commandPanel.add(buttonRecive);
		commandPanel.add(buttonSend);
		onlineCheckBox.setSelectedIcon(Util.pfvsp_online_on_button);
		commandPanel.add(onlineCheckBox);
		commandPanel.add(labelFile);

		buttonRecive.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int[] rows = doc.getTable123Rows();
				// Receive and Send act on the rows the document returns, and do nothing when it
				// returns none.
				if (rows.length > 0) doc.reciveMultiTally(rows);
			}
		});
		buttonSend.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int[] rows = doc.getTable123Rows();
				if (rows.length > 0) doc.sendMultiTally(rows);
			}
		});
		onlineCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				online_actionPerformed(e);
			}
		});

		JPanel northPanel = new JPanel(new GridLayout(2, 1));
		northPanel.add(boardButtonPanel);
		northPanel.add(commandPanel);

		//-----------------------------------------------------------------------
		// Slider for the numeric cells
		//-----------------------------------------------------------------------
		JPanel sliderPanel = new JPanel(new BorderLayout(5, 0));
		// The slider stays off until a numeric cell loads it; its changes go straight to the
		// document.
		slider.setEnabled(false);
		slider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				doc.sliderStateCanged_actionPerformed(e);
			}
		});
		sliderPanel.add(sliderLabel_Min, BorderLayout.WEST);
		sliderPanel.add(slider, BorderLayout.CENTER);
		sliderPanel.add(sliderLabel_Max, BorderLayout.EAST);

		boardPanel.add(labelBoard, BorderLayout.WEST);
		basePanel.add(northPanel, BorderLayout.NORTH);
		basePanel.add(boardPanel, BorderLayout.CENTER);
		basePanel.add(sliderPanel, BorderLayout.SOUTH);

		// Init ends with every control off and page 0 built. This comes after boardPanel and
		// labelBoard are placed, because showBoard fills them.
		checkButton(false);
		checkOnlineButton(false);
		menuSetupConfig.setEnabled(!offLineMode);
		showBoard(0);
	}

	/**
	 * Builds fresh tables for the board page and hands them to the document, which wires their
	 * listeners and fills them.
	 */
	private void showBoard(int page) {
		// Unused entries stay null: page 4 fills only the first two tables, and the other slots
		// reach setTable1 as null.
		BaseTable[] t = new BaseTable[SpDocument.KIND_TAB_MAX];
		JTabbedPane pane = new JTabbedPane();
		for (int i = 0; i < TITLES[page].length; i++) {
			t[i] = new BoardTable(TITLES[page][i]);
			pane.addTab(TAB_NAMES[page][i], new JScrollPane(t[i]));
		}
		boardPage = page;
		// The page is set on the document before the tables are handed over, and then the tab that
		// the document remembers is restored.
		doc.setPage(page);
		doc.setTable1(t[0], t[1], t[2], t[3], t[4], t[5], t[6], t[7]);
		pane.setSelectedIndex(doc.getTable123TableTabPage());
		// The listener is added after the tab is restored, so that restore neither reports a tab
		// change nor disables the slider; later tab switches do both.
		pane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				doc.setTableTabIndex(((JTabbedPane)e.getSource()).getSelectedIndex());
				setSliderEnabled(false);
			}
		});
		// The previous page's pane is dropped rather than kept, so each page switch starts from
		// new tables.
		if (tabbedPane != null) boardPanel.remove(tabbedPane);
		tabbedPane = pane;
		boardPanel.add(pane, BorderLayout.CENTER);
		labelBoard.setIcon(BOARD_PICTURES[page]);
		boardButtons[page].setSelected(true);
		setSliderEnabled(false);
		// Reapplies the stored button flag so the Command items match the new page.
		checkButton(buttonMode);
		boardPanel.revalidate();
		boardPanel.repaint();
	}

	/**
	 * Loads the slot list of the current group from pfvsetup.def.
	 */
	public void openFrameDefaultFile() {
		// An invalid state shows one message when pfvsetup.def exists and another when it does
		// not.
		if (isIllegalGrpFlg()) {
			Message2.Msg(this, "PFV-SP Setup", defaultFile.exists() ? Message2.MSG_PFV0010 : Message2.MSG_PFV0007);
			return;
		}
		// The slot list is read first and the tables are rebuilt for it; then the values are read
		// into them. On an IOException, openedFile and the file label stay as they were.
		doc.frontReadFile(defaultFile);
		showBoard(boardPage);
		try {
			doc.readTally(defaultFile);
			openedFile = null;
			labelFile.setText(" ");
		} catch (IOException e) {
		}
		// Ticks the document's group whether or not the read succeeded.
		setGroupCheckBoxOn(doc.getGroupIdNum());
	}

	/**
	 * Online, the group state is invalid when the client's groups changed since the last Board
	 * Configuration, or when no configuration file exists.
	 */
	public boolean isIllegalGrpFlg() {
		return "true".equals(doc.getDEFDocument().getElement("PfvspSetup", "ConfigExist"))
				|| !defaultFile.exists();
	}

	public boolean isOffLineMode() {
		return offLineMode;
	}

	void group_actionPerformed(int grp) {
		int current = doc.getGroupIdNum();
		// The click has already flipped the box, so the ticks are reset to the current group when
		// the change is refused. That happens when the same group is clicked again, when online
		// mode is on, or when checkClearGroupchange answers non-zero.
		if (grp == current || doc.ONLINE_MODE || doc.checkClearGroupchange() != 0) {
			setGroupCheckBoxOn(current);
			return;
		}
		// Only an accepted change updates the document and loads pfvsetup.def for the new group.
		doc.setGroupIdNum(grp);
		setGroupCheckBoxOn(grp);
		openFrameDefaultFile();
	}

	void online_actionPerformed(ActionEvent e) {
		// The document switches online mode first, so the board buttons and the configuration menu
		// read its new state.
		doc.onlCheckBox_actionPerformed(e);
		// the board, group and configuration stay fixed while online
		for (int i = 0; i < boardButtons.length; i++) boardButtons[i].setEnabled(!doc.ONLINE_MODE);
		menuSetupConfig.setEnabled(!offLineMode && !doc.ONLINE_MODE);
	}

	void command_actionPerformed(int cmdNum) {
		int[] rows = doc.getTable123Rows();
		if (rows.length > 0) doc.sendMenuCommandTally(rows, cmdNum);
	}

	void setupConfig_actionPerformed() {
		// An empty stored password skips the prompt. A cancelled or wrong entry leaves result
		// false, and nothing is received.
		if (getPassword().length() > 0) {
			PfvSetupPasswordInputDialog dlg = new PfvSetupPasswordInputDialog();
			dlg.show();
			if (!dlg.result) return;
		}
		doc.reciveConfigTally();
	}

	// Password of Board Configuration, kept in SysmgClient.usr; empty means none.
	String getPassword() {
		// A missing entry counts as no password.
		String pw = doc.getDEFDocument().getElement("PfvspSetup", "PassWord");
		return pw == null ? "" : pw;
	}

	void fileOpen_actionPerformed() {
		// A data status of 2 asks about saving first. fileSaved is cleared so that a Save as left
		// with Cancel, or a write that throws, also stops the open.
		if (doc.getDataStatus() == 2) {
			int result = doc.checkSaveFile();
			if (result == JOptionPane.CANCEL_OPTION) return;
			if (result == JOptionPane.YES_OPTION) {
				fileSaved = false;
				fileSave_actionPerformed();
				if (!fileSaved) return;
			}
		}
		// online the rows come from pfvsetup.def
		if (!offLineMode && isIllegalGrpFlg()) {
			Message2.Msg(this, "Open", Message2.MSG_PFV0010);
			return;
		}
		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) return;
		File f = chooser.getSelectedFile();
		try {
			// Offline, the chosen file also supplies the slot list and the tables are rebuilt.
			// Online, only the values are read into the slot list already loaded.
			if (offLineMode) {
				doc.frontReadFile(f);
				showBoard(boardPage);
			}
			doc.readTally(f);
			// openedFile and the label change only after readTally returns without an exception.
			openedFile = f;
			labelFile.setText(f.getName());
		} catch (IOException e) {
		}
	}

	void fileOpenComment_actionPerformed() {
		// Comments go into the current tables; openedFile is not changed.
		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) return;
		try {
			doc.readCommentTally(chooser.getSelectedFile());
		} catch (IOException e) {
		}
	}

	void fileSave_actionPerformed() {
		// Without a file, Save becomes Save as, which sets fileSaved itself.
		if (openedFile == null) {
			fileSaveAs_actionPerformed();
			return;
		}
		try {
			doc.writeTally(openedFile, true);
			fileSaved = true;
		} catch (IOException e) {
		}
	}

	void fileSaveAs_actionPerformed() {
		// Offers the current file or Untitled.pfv. The extension check ignores case, so setup
		// becomes setup.pfv while A.PFV is kept as it is.
		chooser.setSelectedFile(openedFile != null ? openedFile : new File("Untitled.pfv"));
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) return;
		File f = chooser.getSelectedFile();
		if (!f.getName().toLowerCase().endsWith(".pfv")) {
			f = new File(f.getPath() + ".pfv");
		}
		try {
			doc.writeTally(f, true);
			fileSaved = true;
			openedFile = f;
			labelFile.setText(f.getName());
		} catch (IOException e) {
		}
	}

	/**
	 * Window close and File > Close: asks to save edited data, then closes.
	 */
	public void close_actionPerformed() {
		// Same save prompt as Open: Cancel, or a save that did not complete, keeps the window
		// open.
		if (doc.getDataStatus() == 2) {
			int result = doc.checkSaveFile();
			if (result == JOptionPane.CANCEL_OPTION) return;
			if (result == JOptionPane.YES_OPTION) {
				fileSaved = false;
				fileSave_actionPerformed();
				if (!fileSaved) return;
			}
		}
		close();
	}

	/**
	 * Leaves online mode and closes the logs; standalone the program ends.
	 */
	public void close() {
		// The slider timer, the online connection and the sockets are released before the window
		// closes.
		doc.setStopSliderTimer();
		if (doc.ONLINE_MODE) doc.suspendConnectionPFV();
		doc.SockClose();
		// Offline with no closeListener, the program exits here and super.close is not reached.
		if (closeListener == null && offLineMode) System.exit(0);
		super.close();
	}

	void editCopy_actionPerformed() {
		// A column copy takes precedence over a board copy, and only a board copy records its
		// page.
		if (doc.isCopyCell() == 1) {
			doc.SourceNameCopyCol();
		} else if (doc.isCopyBd() == 1) {
			doc.SourceNameCopyBd();
			copyBoardPage = boardPage;
		}
		// Copy mode is set even when neither copy condition held; checkEditMenu_actionPerformed
		// still tests the paste conditions before enabling Paste.
		setCopyPasteMode(true);
	}

	void editPaste_actionPerformed() {
		// Each branch repeats a condition that checkEditMenu_actionPerformed uses to enable Paste,
		// so a paste in any other state does nothing.
		if (doc.isPasteCell() == 1 && doc.isPasteCellColumn() == 1) {
			doc.SourceNamePasteCol();
		} else if (doc.isPasteBd() == 1 && copyBoardPage == boardPage) {
			doc.SourceNamePasteBd();
		}
	}

	public void checkFileMenu_actionPerformed() {
		// A data status of -1 means nothing is loaded, and that disables these items.
		boolean data = doc.getDataStatus() != -1;
		menuFileOpenComment.setEnabled(data);
		menuFileSave.setEnabled(data);
		menuFileSaveAs.setEnabled(data);
	}

	public void checkEditMenu_actionPerformed() {
		boolean data = doc.getDataStatus() != -1;
		menuEditCopy.setEnabled(data && (doc.isCopyCell() == 1 || doc.isCopyBd() == 1));
		// a board row pastes only on the board it was copied from
		menuEditPaste.setEnabled(data && copyPasteMode
				&& ((doc.isPasteCell() == 1 && doc.isPasteCellColumn() == 1)
					|| (doc.isPasteBd() == 1 && copyBoardPage == boardPage)));
		menuEditSelectAll.setEnabled(data);
	}

	public void setCopyPasteMode(boolean flg) {
		copyPasteMode = flg;
	}

	/**
	 * Receive, Send and the Command menu; never offline. Super Capture is for HKSP-1125 only and
	 * HKSP-008HD has no commands.
	 */
	public void checkButton(boolean flg) {
		buttonMode = flg;
		// On page 1 all four commands are on. On pages 0, 3 and 4 the fourth one, at i equal to 3,
		// is off. On page 2 every command is off.
		boolean on = flg && !offLineMode;
		buttonRecive.setEnabled(on);
		buttonSend.setEnabled(on);
		for (int i = 0; i < menuCommandItems.length; i++) {
			menuCommandItems[i].setEnabled(on && boardPage != 2 && (i < 3 || boardPage == 1));
		}
	}

	public void checkOnlineButton(boolean flg) {
		onlineCheckBox.setEnabled(flg && !offLineMode);
	}

	public void setGroupButtonEnabled(boolean on, int grp) {
		// Group numbers outside 1 to the box count are ignored.
		if (grp < 1 || grp > groupCheckBoxes.length) return;
		groupCheckBoxes[grp - 1].setEnabled(on);
	}

	public void setGroupCheckBoxOn(int grp) {
		for (int i = 0; i < groupCheckBoxes.length; i++) {
			// Exactly one box is ticked for a group in range; 0 or any out-of-range number leaves
			// every box unticked.
			groupCheckBoxes[i].setSelected(i == grp - 1);
		}
	}

	public JSlider getSlider() {
		return slider;
	}

	public JLabel getSliderLabel_Max() {
		return sliderLabel_Max;
	}

	public JLabel getSliderLabel_Min() {
		return sliderLabel_Min;
	}

	public void setSliderEnabled(boolean flg) {
		slider.setEnabled(flg);
	}

	public boolean isSliderEnabled() {
		return slider.isEnabled();
	}

	/** Normal status text; standalone too (BaseFrame skips it without a ClientDocument). */
	public void setStatusBar() {
		setStatusBar(" ");
	}

	public void setCellEditor525(JTable t1, JTable t2, JTable t3, JTable t4, JTable t5, JTable t6, RowData[][][] rowData) {
		// The five setters differ only in their tab count and in which page's rows they take: 0
		// here, then 1, 2, 3 and 4 in the order of the board buttons.
		setCellEditors(new JTable[] { t1, t2, t3, t4, t5, t6 }, rowData[0]);
	}

	public void setCellEditor1125(JTable t1, JTable t2, JTable t3, JTable t4, JTable t5, JTable t6, RowData[][][] rowData) {
		setCellEditors(new JTable[] { t1, t2, t3, t4, t5, t6 }, rowData[1]);
	}

	public void setCellEditor008H(JTable t1, JTable t2, JTable t3, JTable t4, JTable t5, RowData[][][] rowData) {
		setCellEditors(new JTable[] { t1, t2, t3, t4, t5 }, rowData[2]);
	}

	public void setCellEditor313(JTable t1, JTable t2, JTable t3, JTable t4, JTable t5, JTable t6, JTable t7, JTable t8, RowData[][][] rowData) {
		setCellEditors(new JTable[] { t1, t2, t3, t4, t5, t6, t7, t8 }, rowData[3]);
	}

	public void setCellEditor105(JTable t1, JTable t2, RowData[][][] rowData) {
		setCellEditors(new JTable[] { t1, t2 }, rowData[4]);
	}

	/**
	 * Column editors by cell type: combo for String and On/Off cells, text with slider for numbers,
	 * plain text for comments. Tables without rows get none.
	 */
	private void setCellEditors(JTable[] t, RowData[][] rows) {
		for (int tab = 0; tab < t.length; tab++) {
			// The first non-null row of a tab decides the editor of every column; a missing table,
			// or a tab with no rows, is skipped.
			RowData first = null;
			for (int r = 0; first == null && r < rows[tab].length; r++) first = rows[tab][r];
			if (t[tab] == null || first == null) continue;
			CellData[] cells = first.getColumnDataObject();
			// One combo editor and one text editor are shared by all matching columns of the tab,
			// while each Comment column gets its own editor.
			ComboCellEditor combo = new ComboCellEditor();
			textCellEditor text = new textCellEditor(this);
			// Columns 0 and 1, the number and the slot name, keep the default editor. The loop
			// stops at the shorter of the row's cells and the table's columns.
			for (int c = 2; c < cells.length && c < t[tab].getColumnCount(); c++) {
				TableCellEditor editor = null;
				if (cells[c] instanceof CellDataString || cells[c] instanceof CellDataBoolean) {
					editor = combo;
				} else if (cells[c] instanceof CellDataDouble) {
					editor = text;
				} else if (cells[c].getCommond().equals("Comment")) {
					editor = new DefaultCellEditor(new JTextField());
				}
				if (editor != null) t[tab].getColumnModel().getColumn(c).setCellEditor(editor);
			}
		}
	}

	// After an edit is stored: dependent cells, repaint, and online the value goes to the device.
	private void cellEdited(boolean combo, int row, int column, String value) {
		// Only combo edits are passed to changeCellDataValue here, with the current page and tab;
		// text edits trigger only the repaint and the online send.
		if (combo) doc.changeCellDataValue(boardPage, doc.getTable123TableTabPage(), row, column, value);
		doc.doDisplayTableRepaint();
		if (doc.ONLINE_MODE) doc.sendRealTimeTally();
	}

	/**
	 * Table of one tab. Value and comment cells are editable unless the cell is switched off;
	 * On/Off cells show their text.
	 */
	class BoardTable extends BaseTable {
		BoardTable(String[] titles) {
			super(titles);
			// BaseTable turns row selection off again; a click on a row selects it
			setRowSelectionAllowed(true);
		}

		CellData getCellData(int row, int column) {
			RowData r = (RowData)getRow(row);
			// A missing row gives null, which isCellEditable treats as read-only.
			return r == null ? null : r.getColumnDataObject()[column];
		}

		public boolean isCellEditable(int row, int column) {
			CellData cell = getCellData(row, column);
			// The number and slot name columns never edit. Typed cells follow their change flag,
			// and any other cell edits only when its command is Comment.
			if (cell == null || column < 2) return false;
			if (cell instanceof CellDataString) return ((CellDataString)cell).getChangeFlag();
			if (cell instanceof CellDataDouble) return ((CellDataDouble)cell).getChangeFlag();
			if (cell instanceof CellDataBoolean) return ((CellDataBoolean)cell).getChangeFlag();
			return cell.getCommond().equals("Comment");
		}

		public void setCell(Component cell, JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			CellData data = getCellData(row, column);
			// On/Off cells show the cell's own text rather than the raw model value.
			if (data instanceof CellDataBoolean && cell instanceof JLabel) ((JLabel)cell).setText(data.toString());
		}
	}

	/**
	 * Combo editor of String and On/Off cells. The items are the cell's own, or those that
	 * SpDocument.changeComboItem allows for the row.
	 */
	class ComboCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {
		/**
		 * Replaced on every edit; getCellEditorValue and stopCellEditing read the current combo.
		 */
		JComboBox combo = new JComboBox();
		String original;
		int row;
		int column;

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int r, int c) {
			// A new combo is built for every edit, with the renderer and row count of the cell's
			// own combo. Items come from changeComboItem for the row and column, or from the
			// cell's combo when that call returns null.
			CellData cell = ((RowData)((BaseTable)table).getRow(r)).getColumnDataObject()[c];
			JComboBox src = (cell instanceof CellDataString) ? ((CellDataString)cell).getComboBox()
					: ((CellDataBoolean)cell).getComboBox();
			String[] items = doc.changeComboItem(r, c);
			combo = new JComboBox();
			combo.setRenderer(src.getRenderer());
			combo.setMaximumRowCount(src.getMaximumRowCount());
			combo.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
			if (items == null) {
				for (int i = 0; i < src.getItemCount(); i++) combo.addItem(src.getItemAt(i));
			} else {
				for (int i = 0; i < items.length; i++) combo.addItem(items[i]);
			}
			original = cell.toString();
			// The selection is cleared first, so when the original text is not among the items
			// nothing is selected, and stopCellEditing then cancels.
			combo.setSelectedIndex(-1);
			combo.setSelectedItem(original);
			// The listener is added after the initial selection, so that setup does not end the
			// edit; any later pick ends it at once.
			combo.addActionListener(this);
			row = r;
			column = c;
			return combo;
		}

		public Object getCellEditorValue() {
			return combo.getSelectedItem();
		}

		public void actionPerformed(ActionEvent e) {
			stopCellEditing();
		}

		public boolean stopCellEditing() {
			Object value = combo.getSelectedItem();
			// No selection cancels the edit. Otherwise the table stores the value first, and
			// cellEdited follows only when the text differs from the original.
			if (value == null) {
				cancelCellEditing();
				return true;
			}
			fireEditingStopped();
			if (!value.toString().equals(original)) cellEdited(true, row, column, value.toString());
			return true;
		}
	}

	/**
	 * Text editor of the numeric cells; pressing in it loads the slider, and the wheel steps it.
	 */
	class textCellEditor extends DefaultCellEditor {
		JTextField textField;
		SpFrame frame;
		String original;
		int row;
		int column;

		textCellEditor(SpFrame f) {
			super(new JTextField());
			frame = f;
			textField = (JTextField)getComponent();
			// The focus, press and wheel listeners are each given this editor.
			textField.addFocusListener(new TextCellFocusListener(this));
			textField.addMouseListener(new TextCellMousePressListener(this));
			textField.addMouseWheelListener(new TextCellMouseWheelListener(this));
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int r, int c) {
			Component comp = super.getTableCellEditorComponent(table, value, isSelected, r, c);
			// The original text is taken after the superclass has loaded the value into the field.
			original = textField.getText();
			row = r;
			column = c;
			return comp;
		}

		public boolean stopCellEditing() {
			// The change is judged before stopping. The slider is switched off, and cellEdited is
			// called, only if the stop succeeded.
			boolean changed = !textField.getText().equals(original);
			boolean stopped = super.stopCellEditing();
			if (stopped) {
				setSliderEnabled(false);
				if (changed) cellEdited(false, row, column, textField.getText());
			}
			return stopped;
		}

		public void cancelCellEditing() {
			// Cancelling also turns the slider off, as stopping does.
			super.cancelCellEditing();
			setSliderEnabled(false);
		}
	}

	// Fields above OK and Cancel, as both password dialogs show them.
	private void layoutPasswordDialog(JDialog d, JPanel fields, ActionListener ok, ActionListener cancel) {
		// Shared by both password dialogs: the fields sit in the centre with OK and Cancel below,
		// and the dialog is packed and centred on this frame.
		JButton buttonOk = new JButton("OK");
		JButton buttonCancel = new JButton("Cancel");
		buttonOk.addActionListener(ok);
		buttonCancel.addActionListener(cancel);
		JPanel buttons = new JPanel();
		buttons.add(buttonOk);
		buttons.add(buttonCancel);
		d.getContentPane().add(fields, BorderLayout.CENTER);
		d.getContentPane().add(buttons, BorderLayout.SOUTH);
		d.pack();
		d.setLocationRelativeTo(this);
	}

	/**
	 * Changes the Board Configuration password: current one, then the new one twice.
	 */
	class PfvSetupPassWordDialog extends JDialog {
		private JPasswordField currentField = new JPasswordField(12);
		private JPasswordField newField = new JPasswordField(12);
		private JPasswordField confirmField = new JPasswordField(12);

		PfvSetupPassWordDialog() {
			super(SpFrame.this, "Password", true);
			JPanel fields = new JPanel(new GridLayout(3, 2, 5, 5));
			fields.add(new JLabel("Current password"));
			fields.add(currentField);
			fields.add(new JLabel("New password"));
			fields.add(newField);
			fields.add(new JLabel("New password (again)"));
			fields.add(confirmField);
			layoutPasswordDialog(this, fields, new SetupPassWordOkListener(this), new SetupPassWordCancelListener(this));
		}

		void buttonOk_actionPerformed() {
			// The current entry must match the stored password, which is empty when none is set,
			// and the new one must be typed the same way twice. Saving an empty new password
			// removes the prompt, because setupConfig_actionPerformed asks only when the stored
			// one is not empty.
			if (!new String(currentField.getPassword()).equals(getPassword())) {
				Message2.Msg(this, "Password", Message2.MSG_PFV0013);
				return;
			}
			String pw = new String(newField.getPassword());
			if (!pw.equals(new String(confirmField.getPassword()))) {
				Message2.Msg(this, "Password", Message2.MSG_PFV0014);
				return;
			}
			// Stored through the DEF document's addElement; after any mismatch above, the dialog
			// stays open instead.
			doc.getDEFDocument().addElement("PfvspSetup", "PassWord", pw);
			dispose();
		}

		void buttonCancel_actionPerformed() {
			dispose();
		}
	}

	/**
	 * Asks for the Board Configuration password; result is true after a correct one.
	 */
	class PfvSetupPasswordInputDialog extends JDialog {
		private JPasswordField passwordField = new JPasswordField(12);
		boolean result = false;

		PfvSetupPasswordInputDialog() {
			super(SpFrame.this, "Password", true);
			JPanel fields = new JPanel(new FlowLayout());
			fields.add(new JLabel("Password"));
			fields.add(passwordField);
			layoutPasswordDialog(this, fields, new SetupPasswordInputOkListener(this), new SetupPasswordInputCancelListener(this));
		}

		void buttonOk_actionPerformed() {
			// A wrong entry shows a message and keeps the dialog open with result still false;
			// only a match sets it.
			if (!new String(passwordField.getPassword()).equals(getPassword())) {
				Message2.Msg(this, "Password", Message2.MSG_PFV0015);
				return;
			}
			result = true;
			dispose();
		}

		void buttonCancel_actionPerformed() {
			dispose();
		}
	}
}
