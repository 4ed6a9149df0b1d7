/*
 * Runs a Swing window that connects through the panel gateway to one chosen switcher and keeps
 * per-output still and freeze state from the tallies that the panel sends back. Reading thumbnails
 * takes one of two paths. A plain switcher is read in one call. A folder switcher needs a chain:
 * status banks are polled on a timer, then the control table is fetched, then register files come
 * in batches of 10, and finally the thumbnails are loaded from the server. Stills of the selected
 * folder fill the file table. Recall, freeze and store become put commands on the gateway, and two
 * sequences step by mouse, by assigned Key On tallies or by a USB serial switch. The control table
 * (FMTable) is edited locally and only reaches the switcher through Apply; connectedDevice,
 * fmTable and the edit flags are shared by all these paths and are reset on each switcher change.
 */
package sysmanager.client.recall;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import sysmanager.client.ClientDocument;
import sysmanager.client.ProgressDialog;
import sysmanager.client.clientcommon.BaseFrame;
import sysmanager.client.clientcommon.Message2;
import sysmanager.common.DiskFullException;
import sysmanager.common.FileUtil;
import sysmanager.common.FrameMemoryMGObject;
import sysmanager.common.IpAddressObject;
import sysmanager.common.Message;
import sysmanager.common.StringTokenizer2;
import sysmanager.common.SysManagerFileUtil;
import sysmanager.common.SysManagerInterface;
import sysmanager.common.Util;
import sysmanager.common.pargeTally;

/**
 * Frame Memory Recall window: reads a switcher's frame memory thumbnails by folder, recalls them
 * to the FM outputs through the panel gateway, runs two sequences, freezes and stores outputs and
 * edits the frame memory table.
 */
public class RecallMainFrame extends BaseFrame implements RecallRMIEventListener {

	/**
	 * Serves both as the gateway key returned by getGatewayKey and as the DEF section for
	 * SelectSwitcher, SequencePath and the USB switch settings, so changing it loses those saved
	 * values.
	 */
	static final String defKey = "FMRecall";
	private static final String TitleString = "Frame Memory Recall";

	/**
	 * Indexes into MODES: only Edit makes the sequences editable through isPresetEditable, and
	 * Direct is refused for switchers that do not report direct-mode support.
	 */
	static final int MODE_EDIT = 0;
	static final int MODE_DIRECT = 3;
	private static final String[] MODES = {"Edit", "Manual", "On-Air", "Direct"};

	/** still on output FM<n>; value M<name>, S<name>, Black or Through */
	private static final String tallyFM = "Frame Mem@Recall@Recall Thumbnail@FM";
	/** still pair (Video & Key) mode */
	private static final String tallyPair = "Frame Mem@Recall@Recall Thumbnail@Pair";
	/** freeze of output FM<n>; value true or false */
	private static final String tallyFreeze = "Frame Mem@Freeze@FM";
	/** store the frozen output FM<n>; value <register>,M<name> */
	private static final String tallyStore = "Frame Mem@Store@FM";
	/**
	 * The reply to this key replaces the device's folder list in redoc and rebuilds the folder
	 * buttons.
	 */
	private static final String tallyFolderNameSense = "16@Frame Mem@Status@Folder Name Sense";
	/**
	 * A read appends a bank number. A reply to it splits on '@' into five parts, and the last part
	 * is that number.
	 */
	private static final String tallyFolderStatus = "16@Frame Mem@Status@Folder Status@";
	private static final String DEFAULT_FOLDER = "Default";
	/**
	 * Register files fetched per GET during a folder read; 23 files go in batches of 10, 10 and 3.
	 */
	private static final int MAX_GET_NUM = 10;

	/**
	 * Used by regFileName: three digits after an underscore below register 1000, four digits
	 * without the underscore from 1000 up.
	 */
	private static DecimalFormat form03 = new DecimalFormat("000");
	private static DecimalFormat form04 = new DecimalFormat("0000");

	RecallDocument redoc;
	/**
	 * Replaced by an empty table on each switcher change. Its limit then stays 0, so store and
	 * delete do nothing until a read fills it.
	 */
	FMTable fmTable = new FMTable();
	/** store read-back: register file name -> server path */
	Map GetThumnails = new TreeMap();
	/** name prefix of the current read, "" = all */
	String strFMLimitNameTmp = "";
	/**
	 * True for the single-file GET after a store, so onUpdateGetCommand skips folder batching and
	 * loads that thumbnail at once.
	 */
	boolean isReadStoreThumbnails = false;
	/**
	 * Enable state of Edit Undo and Edit Apply, read each time the Edit menu opens.
	 */
	boolean isMenuEditUndoEnable = false;
	boolean isMenuEditExecuteEnable = false;
	/**
	 * Set by a local delete and cleared by Undo or a successful Apply. While it is true, reads and
	 * stores are refused with MSG_RE0002, so a read cannot replace the unsent table.
	 */
	boolean isNeedPutControltable = false;
	boolean isDragged = false;

	RecallList listOutput;
	RecallDnDTable tableFile;
	/**
	 * Index 0 is Sequence 1 and pairs with vecPreset[0] and with assignParas slots 0, 2, 4 and 6.
	 */
	RecallDnDTable[] listPreset = new RecallDnDTable[2];
	JComboBox comboMode = new JComboBox(MODES);
	JCheckBox buttonVideo = new JCheckBox("Video & Key");
	private JComboBox comboSwitcher = new JComboBox();
	private JLabel labelPresetl = new JLabel("Sequence 1");
	private JLabel labelPresetr = new JLabel("Sequence 2");
	private JLabel labelFolderName = new JLabel();
	private JPanel panelButton = new JPanel(new FlowLayout(FlowLayout.LEFT));
	/**
	 * btn[0] is always Default; the other 11 buttons hold at most 11 sorted folder names.
	 */
	private IconFolderButton[] btn = new IconFolderButton[12];
	private IconButton buttonRefresh;
	private IconButton buttonRecall;
	private IconButton buttonFreezeEnable;
	private IconButton buttonFreezeStore;

	private FileMenu menuFile = new FileMenu(this, "File");
	private EditMenu menuEdit = new EditMenu(this, "Edit");
	private SearchMenu menuSearch = new SearchMenu(this, "Search");
	private JMenu menuHelp = new JMenu("Help");
	private JMenuItem MenuFileReadAll = new JMenuItem("  Read All Thumbnails");
	private JMenuItem MenuFileRead = new JMenuItem("  Read Thumbnails...");
	private JMenuItem MenuFileOpen = new JMenuItem("  Open Sequence...");
	private JMenuItem MenuFileSave = new JMenuItem("  Save Sequence...");
	private JMenuItem MenuFileImport = new JMenuItem("  Import Comment...");
	private JMenuItem MenuFileAssign = new JMenuItem("  Key Assign...");
	private JMenuItem MenuEditDelete = new JMenuItem("  Delete");
	private JMenuItem MenuEditUndo = new JMenuItem("  Undo");
	private JMenuItem MenuEditApply = new JMenuItem("  Apply");
	private JMenuItem MenuSearchFind = new JMenuItem("  Find...");
	private JMenuItem MenuHelpGuide = new JMenuItem("  User's Guide");

	/** per sequence: [0] VideoKey state, then one state per entry (RecallDocument.loadPreset) */
	private Vector[] vecPreset = new Vector[2];
	/** key assignment, in the order of RecallDocument.savePreset */
	private String[] assignParas = {"", "", "", "", "", "", "", ""};
	/**
	 * The sequence that Add, Delete, Import, the step keys and the USB switch act on.
	 */
	private int activePreset = 0;
	/**
	 * The table whose selection the Recall button uses: the file table or one of the sequences,
	 * set by their selection and focus handlers.
	 */
	private RecallDnDTable lastTable = null;
	/**
	 * Last mode index accepted by comboMode_actionPerformed. It starts at Manual and is put back
	 * when Direct is refused.
	 */
	private int lastMode = 1;
	/**
	 * IP string of the switcher the gateway was last pointed at. While it is null, the file list,
	 * Read, Open and the Refresh button stay off.
	 */
	private String connectedDevice = null;
	/**
	 * True only from the connected tally until the next error, switcher change or release; Recall
	 * and Freeze need it.
	 */
	private boolean isConnectPanel = false;
	private String selectedFolder = DEFAULT_FOLDER;
	/**
	 * Freeze state of outputs FM1..FM8, stored at index output - 1 and changed only by freeze
	 * tallies.
	 */
	private boolean[] freezeState = new boolean[8];
	/**
	 * Null until the control table of a folder read arrives. That is how onUpdateGetCommand tells
	 * the first reply apart from the batch replies.
	 */
	private Object[] regNames = null;
	/**
	 * Number of finished batches of regNames.
	 */
	private int downloadedCount = 0;
	private Timer folderTimer = null;
	/**
	 * Count of folderTimer ticks that found the status banks still incomplete.
	 */
	private int folderRetry = 0;
	USBSerial usbSerial = null;

	/**
	 * Builds the widgets, then the menus and layout, then the switcher list. initSwitcher connects
	 * the gateway and fills tables, so it must follow createGUI. applyUSB runs last, once the
	 * sequence tables it steps exist.
	 */
	public RecallMainFrame(ClientDocument clDoc, RecallDocument redoc) {
		super(TitleString, clDoc, new Dimension(1000, 750));
		doc.getLogWriter().write(this, "initialize started!", 0);
		this.redoc = redoc;
		// The frame does not close itself; the CloseWindowListener added in createMenu handles the
		// close request.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setIconImage(Util.main_recallIcon.getImage());

		listOutput = new RecallList(redoc);
		tableFile = new RecallDnDTable(this, false);
		listPreset[0] = new RecallDnDTable(this, true);
		listPreset[1] = new RecallDnDTable(this, true);
		buttonRefresh = new IconButton(this, new String[]{"Read", "Thumbnail"}, Util.IconWideEnable, Util.IconWideDisable);
		buttonRecall = new IconButton(this, new String[]{"Recall"}, Util.IconRecallEnable, Util.IconRecallDisable);
		buttonFreezeEnable = new IconButton(this, new String[]{"Freeze"}, Util.IconWideEnable, Util.IconWideDisable, Util.IconWideLight);
		buttonFreezeStore = new IconButton(this, new String[]{"Store"}, Util.IconWideEnable, Util.IconWideDisable);
		// Every folder button gets the shared press listener. Only Default is named here;
		// rebuildFolderButtons names the others.
		for (int i = 0; i < btn.length; i++) {
			btn[i] = new IconFolderButton(this, new String[]{""}, Util.IconFolderEnable, Util.IconFolderDisable, Util.IconFolderLight);
			btn[i].addMouseListener(new FolderButtonPressListener(this));
		}
		btn[0].setText(DEFAULT_FOLDER);
		btn[0].setTexts(new String[]{DEFAULT_FOLDER});
		// Runs before the mode listener is attached, so the initial Manual selection skips the
		// Direct check.
		comboMode.setSelectedIndex(lastMode);

		createMenu();
		createGUI();
		initSwitcher();
		applyUSB();
	}

	public Object getGatewayKey() {
		return defKey;
	}

	/**
	 * A single listener serves every item and dispatches on the event source in
	 * menu_actionPerformed.
	 */
	private void createMenu() {
		ActionListener l = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menu_actionPerformed(e.getSource());
			}
		};
		JMenuItem[] file = {MenuFileReadAll, MenuFileRead, MenuFileOpen, MenuFileSave, MenuFileImport, MenuFileAssign, jMenuFileClose};
		for (int i = 0; i < file.length; i++) {
			// Index 6 is Close, so the separator falls between Key Assign and Close.
			if (i == 6) menuFile.addSeparator();
			menuFile.add(file[i]);
		}
		menuEdit.add(MenuEditDelete);
		menuEdit.add(MenuEditUndo);
		menuEdit.add(MenuEditApply);
		menuSearch.add(MenuSearchFind);
		menuHelp.add(MenuHelpGuide);
		JMenuItem[] all = {MenuFileReadAll, MenuFileRead, MenuFileOpen, MenuFileSave, MenuFileImport, MenuFileAssign, jMenuFileClose,
			MenuEditDelete, MenuEditUndo, MenuEditApply, MenuSearchFind, MenuHelpGuide};
		for (int i = 0; i < all.length; i++) all[i].addActionListener(l);
		jMenuBar.add(menuFile);
		jMenuBar.add(menuEdit);
		jMenuBar.add(menuSearch);
		jMenuBar.add(menuHelp);
		addWindowListener(new CloseWindowListener(this));
	}

	private void menu_actionPerformed(Object src) {
		// Read All clears any name prefix left by the Read Thumbnails dialog, so every register is
		// fetched; Open, Save and Import do nothing when the chooser is cancelled.
		if (src == MenuFileReadAll) {
			strFMLimitNameTmp = "";
			MenuFileRefresh_actionPerformed();
		} else if (src == MenuFileRead) new ThumbnailsDialog().show();
		else if (src == MenuFileOpen) {
			File f = chooseFile(false);
			if (f != null) openSequence(f);
		} else if (src == MenuFileSave) {
			File f = chooseFile(true);
			if (f != null) saveSequence(f);
		} else if (src == MenuFileImport) {
			File f = chooseFile(false);
			if (f != null) importComment(f);
		} else if (src == MenuFileAssign) MenuFileAssign_actionPerformed();
		else if (src == jMenuFileClose) close_actionPerformed();
		else if (src == MenuEditDelete) MenuEditDelete_actionPerformed();
		else if (src == MenuEditUndo) MenuEditUndo_actionPerformed();
		else if (src == MenuEditApply) MenuEditApply_actionPerformed();
		else if (src == MenuSearchFind) new SearchDialog().show();
		else if (src == MenuHelpGuide) Util.show_UsersGuide(this, 10);
	}

	/**
	 * Layout: header row on top, outputs with the four action buttons on the left, folder buttons
	 * over the file table in the centre, and the two sequences stacked on the right.
	 */
	private void createGUI() {
		basePanel.setLayout(new BorderLayout());
		JPanel head = new JPanel(new FlowLayout(FlowLayout.LEFT));
		head.add(buttonVideo);
		head.add(new JLabel("Switcher"));
		head.add(comboSwitcher);
		head.add(new JLabel("  Mode"));
		head.add(comboMode);
		basePanel.add(head, BorderLayout.NORTH);

		JPanel left = new JPanel(new BorderLayout());
		left.add(new JLabel("Frame Memory Output"), BorderLayout.NORTH);
		left.add(new JScrollPane(listOutput), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new GridLayout(2, 2));
		buttons.add(buttonRefresh);
		buttons.add(buttonRecall);
		buttons.add(buttonFreezeEnable);
		buttons.add(buttonFreezeStore);
		left.add(buttons, BorderLayout.SOUTH);
		left.setPreferredSize(new Dimension(270, 400));
		basePanel.add(left, BorderLayout.WEST);

		JPanel center = new JPanel(new BorderLayout());
		JPanel folder = new JPanel(new BorderLayout());
		folder.add(labelFolderName, BorderLayout.NORTH);
		JScrollPane scrollFolder = new JScrollPane(panelButton, JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollFolder.setPreferredSize(new Dimension(400, 60));
		folder.add(scrollFolder, BorderLayout.CENTER);
		center.add(folder, BorderLayout.NORTH);
		center.add(new JScrollPane(tableFile), BorderLayout.CENTER);
		basePanel.add(center, BorderLayout.CENTER);

		JPanel right = new JPanel(new GridLayout(2, 1));
		JLabel[] labels = {labelPresetl, labelPresetr};
		for (int i = 0; i < 2; i++) {
			JPanel p = new JPanel(new BorderLayout());
			p.add(labels[i], BorderLayout.NORTH);
			p.add(new JScrollPane(listPreset[i]), BorderLayout.CENTER);
			right.add(p);
			listPreset[i].addMouseListener(new ListPresetMouseListener(this));
			listPreset[i].addFocusListener(new PresetFocusListener(this));
			listPreset[i].addKeyListener(new RecallDeletePresetKeyListener(this));
		}
		right.setPreferredSize(new Dimension(330, 400));
		basePanel.add(right, BorderLayout.EAST);

		labelPresetl.addMouseListener(new PresetLabelLeftListener(this));
		labelPresetr.addMouseListener(new PresetLabelRightListener(this));
		buttonRefresh.addMouseListener(new FileMenuRefreshListener(this));
		// Reacts to a press rather than a click, and only while the button is enabled, since
		// updateButtons ties that state to the connection and the selected output.
		buttonRecall.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (buttonRecall.isEnabled()) buttonRecall_actionPerformed();
			}
		});
		buttonFreezeEnable.addMouseListener(new FreezeEnableListener(this));
		buttonFreezeStore.addMouseListener(new FreezeStoreListener(this));
		listOutput.addMouseListener(new ListOutputClickListener(this));
		listOutput.addKeyListener(new RecallKeyListener(this));
		tableFile.addMouseListener(new FileTableMouseListener(this));
		tableFile.addKeyListener(new FileTableKeyListener(this));
		tableFile.addFocusListener(new FileTableFocusListener(this));
		buttonVideo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				buttonVideo_actionPerformed();
			}
		});
		comboMode.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Only the SELECTED event acts, so one change of item runs the handler once and
				// not again for the DESELECTED event.
				if (e.getStateChange() == ItemEvent.SELECTED) comboMode_actionPerformed();
			}
		});
	}

	/** Lists the detected switchers and selects the one saved at the last close. */
	private void initSwitcher() {
		// Only devices of kind 2 are listed. The first listed one is chosen unless another matches
		// the saved IP. With A, B and C listed and B saved, select goes to 0 and then to 1, and
		// stays 1.
		ArrayList list = doc.getDetectedDeviceArray();
		String sw = doc.getDEFDocument().getElement(defKey, "SelectSwitcher", "");
		int select = -1;
		for (int i = 0; i < list.size(); i++) {
			IpAddressObject ip = (IpAddressObject)list.get(i);
			if (ip.getDeviceKind() != 2) continue;
			comboSwitcher.addItem(new SWComboObject(ip));
			if (select < 0 || ip.getIpString().equals(sw)) select = comboSwitcher.getItemCount() - 1;
		}
		// With a single switcher there is nothing to choose, so the combo is disabled.
		comboSwitcher.setEnabled(comboSwitcher.getItemCount() > 1);
		if (select >= 0) {
			comboSwitcher.setSelectedIndex(select);
			comboSwitcher_actionPerformed();
		}
		listOutput.setSelectedIndex(0);
		// Attached after the first selection, so that switcher connects once through the explicit
		// call above and not a second time through the event.
		comboSwitcher.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) comboSwitcher_actionPerformed();
			}
		});
		updateButtons();
	}

	private IpAddressObject getSwitcher() {
		SWComboObject obj = (SWComboObject)comboSwitcher.getSelectedItem();
		return obj == null ? null : obj.ip;
	}

	/** Connects the gateway to the panel of the selected switcher. */
	void comboSwitcher_actionPerformed() {
		// Order matters. The old connection is dropped while connectedDevice still names it, and
		// every per-switcher value is reset before the new connect, so tallies from the new panel
		// land on empty state.
		SWComboObject obj = (SWComboObject)comboSwitcher.getSelectedItem();
		if (obj == null) return;
		doc.getLogWriter().write(this, "comboSwitcher_actionPerformed:" + obj, 1);
		try {
			if (connectedDevice != null) doc.disconnectGatewayCommand(this);
		} catch (Exception e) {
			error(e);
		}
		// The buttons stay off until the connected tally arrives. The fresh fmTable has limit 0,
		// so store and delete wait for a new read.
		isConnectPanel = false;
		connectedDevice = obj.ip.getIpString();
		fmTable = new FMTable();
		isMenuEditUndoEnable = false;
		isMenuEditExecuteEnable = false;
		isNeedPutControltable = false;
		freezeState = new boolean[8];
		listOutput.stills = new String[8];
		// Output thumbnails are looked up in this switcher's own directory of the client cache.
		listOutput.path = RecallDocument.clientPath + File.separator + connectedDevice;
		listOutput.setPairMode(buttonVideo.isSelected());
		selectedFolder = DEFAULT_FOLDER;
		rebuildFolderButtons();
		onUpdateFileList();
		try {
			doc.connectGatewayCommand(this, obj.getPanelAdr());
		} catch (Exception e) {
			error(e);
		}
		setStatusBar("Connecting...[" + obj.ip.getHostName() + "]");
		updateButtons();
	}

	/** Tallies from the panel (server gateway). */
	public void replyGatewayCommand(String tally) {
		// A line without '#' carries no value and is ignored. paras holds the values after '#',
		// and tallys holds the '@' parts of the key before it.
		doc.getLogWriter().write(this, "replyGatewayCommand:" + tally, 2);
		if (tally.startsWith("connected")) {
			onConnected();
			return;
		}
		if (tally.indexOf('#') < 0) return;
		String[] paras = new pargeTally(tally).getParameta();
		String[] tallys = new StringTokenizer2(tally.substring(0, tally.indexOf('#')), '@').getParameta();
		if (tally.startsWith(tallyPair)) {
			final boolean pair = paras[0].equalsIgnoreCase("true");
			// the rows are rebuilt on the event thread, so no paint sees them half done
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					setPairView(pair);
				}
			});
		} else if (tally.startsWith(tallyFM) && tallys.length == 4) {
			// 'Frame Mem@Recall@Recall Thumbnail@FM3' splits into four parts; 'FM3' without its
			// first two characters gives 3, which is index 2.
			int o = Integer.parseInt(tallys[3].substring(2)) - 1;
			String v = paras[0];
			// 'Mimage001' shows as image001 and 'Simage001' as image001.sub; any other value is
			// shown as sent.
			if (v.startsWith("M")) v = v.substring(1).trim();
			else if (v.startsWith("S")) v = v.substring(1).trim() + ".sub";
			listOutput.setStillName(o, v);
		} else if (tally.startsWith(tallyFreeze) && tallys.length == 3) {
			// 'Frame Mem@Freeze@FM5' has three parts, so output 5 sets index 4, and the buttons
			// follow at once.
			freezeState[Integer.parseInt(tallys[2].substring(2)) - 1] = paras[0].equalsIgnoreCase("true");
			updateButtons();
		} else if (tally.startsWith(tallyStore)) {
			onStored(paras);
		} else if (tally.startsWith(tallyFolderNameSense)) {
			redoc.setFolders(connectedDevice, paras);
			rebuildFolderButtons();
		} else if (tally.startsWith(tallyFolderStatus)) {
			// Only a five-part key carries the bank number, in its last part.
			if (tallys.length == 5) redoc.setTallyList(connectedDevice, Integer.parseInt(tallys[4]), paras[0]);
		} else if (tally.indexOf("@Transition@KeyON") > 0 && paras[0].equalsIgnoreCase("true")) {
			// a key assigned to a sequence steps it forward (Recall) or back (Reverse)
			for (int s = 0; s < 2; s++) {
				// Slots 0 and 1 hold the Recall M/E of sequences 1 and 2, slots 2 and 3 their
				// keys, and 4 to 7 the same for Reverse. 'M/E-1@Key2@Transition@KeyON#true' steps
				// sequence 1 forward when slot 0 is M/E-1 and slot 2 is Key2. 'Off' matches none
				// of the subscribed M/E names.
				boolean fwd = tallys[0].equals(assignParas[s]) && tallys[1].equals(assignParas[2 + s]);
				boolean rev = tallys[0].equals(assignParas[4 + s]) && tallys[1].equals(assignParas[6 + s]);
				if (fwd || rev) {
					// Video Clip skips its own Key On Play for this key once
					SysManagerFileUtil.setRecallActionFlag(tallys[0], tallys[1], true);
					// When one key is assigned both ways, fwd is true and the step goes forward.
					stepSequence(s, !fwd);
				}
			}
		}
	}

	/**
	 * Subscribes to pair mode, to the still and freeze state of FM1..FM8, and to Key On of four
	 * keys on each of four M/E, plus the status report put: 34 commands in all. Folder switchers
	 * add folder names as a 35th.
	 */
	private void onConnected() {
		isConnectPanel = true;
		setStatusBar();
		IpAddressObject sw = getSwitcher();
		Vector cmds = new Vector();
		cmds.add("put Info@Status Report#true");
		cmds.add("add " + tallyPair);
		for (int i = 1; i <= 8; i++) {
			cmds.add("add " + tallyFM + i);
			cmds.add("add " + tallyFreeze + i);
		}
		String[] mes = {"P/P", "M/E-1", "M/E-2", "M/E-3"};
		for (int i = 0; i < mes.length; i++) {
			for (int k = 1; k <= 4; k++) cmds.add("add " + mes[i] + "@Key" + k + "@Transition@KeyON");
		}
		if (sw != null && sw.isFolderSupported()) cmds.add("add " + tallyFolderNameSense);
		send((String[])cmds.toArray(new String[0]));
		updateButtons();
	}

	/** Gateway errors: report, then connect again (as Video Clip). */
	public void replyGatewayError(int code) {
		// Codes -1 and -2, and code -3, get their own messages; any other code only marks the
		// status bar. Every error ends with a reconnect to the same panel address.
		SWComboObject obj = (SWComboObject)comboSwitcher.getSelectedItem();
		if (obj == null) return;
		isConnectPanel = false;
		// The label uses the last octet of the switcher address, for example Panel.4. for
		// 10.2.3.4.
		String panel = "Panel." + obj.ip.getIpNumbers()[3] + ".";
		if (code == -3) {
			setStatusBar_ErrorMode("Recieve Error !" + panel);
			Message2.Msg(this, "Error", Message2.MSG_SYS0009);
		} else if (code == -1 || code == -2) {
			setStatusBar_ErrorMode("Can not connect to the " + panel + "( please check Data LAN )");
			Message2.Msg(this, "Error", Message2.MSG_SYS0025);
		} else {
			setStatusBar_ErrorMode("Error !");
		}
		try {
			doc.disconnectGatewayCommand(this);
			doc.connectGatewayCommand(this, obj.getPanelAdr());
		} catch (Exception e) {
			error(e);
		}
		setStatusBar("Connecting...[" + obj.ip.getHostName() + "]");
	}

	/** Shows the pair (Video & Key) or single view of outputs and files. */
	private void setPairView(boolean pair) {
		// Rebuilds the outputs and the file list for the new mode; called on the event thread both
		// from the tally and from the check box.
		buttonVideo.setSelected(pair);
		listOutput.setPairMode(pair);
		onUpdateFileList();
		updateButtons();
	}

	private void buttonVideo_actionPerformed() {
		// When isWriteEnable reports true for this switcher, the check box is put back and nothing
		// is sent. Otherwise the switcher is told and the view changes at once, without waiting
		// for the tally echo.
		boolean pair = buttonVideo.isSelected();
		IpAddressObject sw = getSwitcher();
		if (sw != null && doc.isWriteEnable(sw.getIpNumbers())) {
			buttonVideo.setSelected(!pair);
			Message2.Msg(this, "Error", Message2.MSG_SYS0028);
			return;
		}
		send(new String[]{"put " + tallyPair + "#" + pair});
		setPairView(pair);
	}

	private void comboMode_actionPerformed() {
		IpAddressObject sw = getSwitcher();
		// Direct is refused only on a switcher known not to support it; with no switcher the
		// choice is accepted.
		if (comboMode.getSelectedIndex() == MODE_DIRECT && sw != null && !sw.isDirectModeSupported()) {
			Message2.Msg(this, "Error", Message2.MSG_RE0005);
			comboMode.setSelectedIndex(lastMode);
			return;
		}
		lastMode = comboMode.getSelectedIndex();
	}

	private void send(String[] cmds) {
		// Errors are logged, not shown, and the caller carries on as if the commands were sent.
		try {
			doc.sendGatewayCommands(this, cmds);
		} catch (Exception e) {
			error(e);
		}
	}

	private void error(Exception e) {
		if (DEBUG) e.printStackTrace();
		doc.getErrorWriter().write(e);
	}

	/** First output (1..8) of the selected output row, 0 when none. */
	private int selectedOutput() {
		// In pair mode each row holds two outputs, so row 2 gives output 5 with its key on 6. In
		// single mode row 2 gives output 3.
		int i = listOutput.getSelectedIndex();
		if (i < 0) return 0;
		return listOutput.modePair == 0 ? i + 1 : i * 2 + 1;
	}

	private void updateButtons() {
		int o = selectedOutput();
		// on is false whenever o is 0, so the freezeState[o - 1] reads below short-circuit and
		// never use index -1. Store is enabled only on a frozen output.
		boolean on = isConnectPanel && o > 0;
		buttonRecall.setEnabled(on);
		buttonFreezeEnable.setEnabled(on);
		buttonFreezeEnable.setPress(on && freezeState[o - 1]);
		buttonFreezeStore.setEnabled(on && freezeState[o - 1]);
		buttonRefresh.setEnabled(connectedDevice != null);
	}

	void listOutput_mouseClicked(MouseEvent e) {
		updateButtons();
		setStatusBar();
	}

	// ---------------------------------------------------------------- read thumbnails

	void MenuFileRefresh_actionPerformed() {
		// Three guards come first: an unsent table edit, a File Manager transfer and another PC
		// reading. A plain switcher gets its thumbnail directory cleared and one read through doc.
		// A folder switcher requests its status banks and then polls for them every 2 seconds.
		IpAddressObject sw = getSwitcher();
		if (sw == null) return;
		doc.getLogWriter().write(this, "MenuFileRefresh_actionPerformed:" + strFMLimitNameTmp, 1);
		if (isNeedPutControltable) {
			Message2.Msg(this, "Warning", Message2.MSG_RE0002);
			return;
		}
		try {
			SysManagerInterface si = doc.getSysManagerInterface();
			if (si.isFileManagerMoving()) {
				setStatusBar_ErrorMode("File Manager is transferring files.");
				return;
			}
			if (si.isReadingThumbnail(doc)) {
				setStatusBar_ErrorMode("Another pc is reading thumbnail from switcher.");
				return;
			}
			isReadStoreThumbnails = false;
			regNames = null;
			commandDialog(false, false);
			// The reading flag is set before any request so that other clients see it; each
			// failure path in the read chain clears it again.
			doc.setReadingThumbnail(true);
			if (!sw.isFolderSupported()) {
				si.clearDirectory(SysManagerFileUtil.FILE_HOME + ":" + SysManagerFileUtil.THUMBNAILS_PATH + ":" + sw.getIpString());
				doc.getThumbnailsFromSwitcher(sw, strFMLimitNameTmp, this);
				return;
			}
			// folder switcher: the 45 folder status banks first, then the control table
			redoc.resetTallyList(sw.getIpString());
			String[] cmds = new String[45];
			for (int i = 0; i < 45; i++) cmds[i] = "read " + tallyFolderStatus + i;
			send(cmds);
			folderRetry = 0;
			// The Swing Timer fires on the event thread, so folderStatus_actionPerformed may touch
			// widgets directly.
			folderTimer = new Timer(2000, new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					folderStatus_actionPerformed();
				}
			});
			folderTimer.start();
		} catch (Exception e) {
			readFailed(e);
		}
	}

	private void folderStatus_actionPerformed() {
		// Gives up on the 11th incomplete tick, roughly 22 seconds after the banks were requested,
		// and cancels the dialog. When the banks are complete, only the control table is fetched
		// into a cleared TMP area, and its reply continues in onUpdateGetCommand.
		IpAddressObject sw = getSwitcher();
		if (sw == null || isCancel()) {
			stopFolderTimer();
			doc.setReadingThumbnail(false);
			return;
		}
		try {
			if (redoc.checkFolderStatusComplete(sw.getIpString())) {
				stopFolderTimer();
				getFromTmp(sw, new Object[]{SysManagerFileUtil.FRAMEMEMORY_NAME}, true);
			} else if (++folderRetry > 10) {
				stopFolderTimer();
				cancel();
				doc.setReadingThumbnail(false);
				setStatusBar_ErrorMode("Can not connect to the panel ( please check Data LAN ) !");
			} else {
				setTextArea("reading Folder Status info.");
			}
		} catch (Exception e) {
			readFailed(e);
		}
	}

	private void stopFolderTimer() {
		// The null check lets release and readFailed call this whether a folder read is running or
		// not.
		if (folderTimer != null) folderTimer.stop();
		folderTimer = null;
	}

	/** GET files from the switcher into the server's TMP area. */
	private void getFromTmp(IpAddressObject sw, Object[] files, boolean clear) throws Exception {
		// clear empties this switcher's TMP area on the server, so getThumbnailsFromServer later
		// finds only the files of this GET.
		if (clear) doc.getSysManagerInterface().clearDirectory(SysManagerFileUtil.FILE_HOME + ":TMP:" + sw.getIpString());
		doc.setClientDevices(true);
		doc.startFMTimer();
		doc.getCommand(sw, files, sw.getIpString(), this);
	}

	private void readFailed(Exception e) {
		// Common exit for failed reads: stops polling, closes the dialog and clears the reading
		// flag. String.valueOf prints a null message as 'null'.
		error(e);
		stopFolderTimer();
		closeDialog();
		doc.setReadingThumbnail(false);
		setStatusBar_ErrorMode(String.valueOf(e.getMessage()));
	}

	/** A GET finished: next batch of a folder read, else load the thumbnails. */
	public void onUpdateGetCommand(String msg, IpAddressObject ip) {
		// Runs once per finished GET. During a folder read, the first reply loads the control
		// table, files its registers into the selected folder and lists the register files to
		// fetch, and each later reply starts the next batch. With 23 files, batch 0 starts first;
		// then downloadedCount becomes 1 (10 < 23) and 2 (20 < 23), each starting a batch, and 3
		// (30 is not below 23) ends the loop. Only then is the FM timer stopped and the thumbnails
		// loaded.
		doc.getLogWriter().write(this, "onUpdateGetCommand:" + msg, 1);
		IpAddressObject sw = getSwitcher();
		// The cancel message counts as ok, so a cancelled read still loads what arrived; once
		// isCancel is true, no further batch starts.
		boolean ok = msg.equals(Message.getValue("MSG_TRNSFER_COMPL")) || msg.equals(Message.getValue("MSG_TRNSFER_FINISH"))
			|| msg.equals(Message.getValue("MSG_FTP_CANCEL"));
		try {
			if (ok && sw != null && ip != null && !isReadStoreThumbnails && sw.isFolderSupported() && !isCancel()) {
				if (regNames == null) {
					// the control table came: fetch the registers of the selected folder
					readFMTable(sw, "TMP");
					redoc.setFilesToFolder(sw.getIpString(), selectedFolder, fmTable.getAllUsedRegisterInfo(), true);
					regNames = redoc.getRegNameListInFolder(sw.getIpString(), selectedFolder, strFMLimitNameTmp).toArray();
					downloadedCount = 0;
					// A folder with no register file falls through and loads at once.
					if (regNames.length > 0) {
						getBatch(sw);
						return;
					}
				} else if (++downloadedCount * MAX_GET_NUM < regNames.length) {
					getBatch(sw);
					return;
				}
			}
			doc.getSysManagerInterface().stopFMTimer();
		} catch (Exception e) {
			error(e);
			ok = false;
		}
		// Reset so the next read starts again with the control table.
		regNames = null;
		boolean cancel = onUpdateCommand(ip, msg);
		if (ok && sw != null) {
			new ThumbnailLoadThread(this, sw, sw, null).start();
		} else {
			closeDialog();
			doc.setReadingThumbnail(false);
			GetThumnails.clear();
			if (!cancel) JOptionPane.showMessageDialog(this, msg, "ERROR", JOptionPane.ERROR_MESSAGE);
		}
	}

	/** The server answers a GET of the control table alone here; go on as for any GET. */
	public void onUpdateFMTable(IpAddressObject ip, FrameMemoryMGObject mg) {
		// A null table becomes a 'Not exist' message. That message is not ok, so the read ends in
		// an error dialog.
		onUpdateGetCommand(mg == null ? "Not exist [" + SysManagerFileUtil.FRAMEMEMORY_NAME + "]." : Message.getValue("MSG_TRNSFER_COMPL"), ip);
	}

	private void getBatch(IpAddressObject sw) throws Exception {
		// Batch n covers regNames from index n*10, at most 10 entries; the third batch of 23 files
		// copies 3 entries from index 20.
		int from = downloadedCount * MAX_GET_NUM;
		Object[] tmp = new Object[Math.min(MAX_GET_NUM, regNames.length - from)];
		System.arraycopy(regNames, from, tmp, 0, tmp.length);
		doc.setClientDevices(true);
		doc.getCommand(sw, tmp, sw.getIpString(), this);
	}

	private static String regFileName(int reg) {
		// Register 7 gives FMEM_007.SFT and register 1234 gives FMEM1234.SFT; both names are
		// twelve characters.
		return reg < 1000 ? "FMEM_" + form03.format(reg) + ".SFT" : "FMEM" + form04.format(reg) + ".SFT";
	}

	/** Copies DEV_0000.SFC of a server area to the local cache and reads it into fmTable. */
	private void readFMTable(IpAddressObject ipObj, String dir) throws Exception {
		// The bytes go to the client cache first and fmTable is read from there, so Apply later
		// writes over the same local file. The new FMTable drops the old table together with its
		// undo point.
		byte[] bytes = doc.getSysManagerInterface().readFile(SysManagerFileUtil.FILE_HOME + ":" + dir + ":" + ipObj.getIpString(), SysManagerFileUtil.FRAMEMEMORY_NAME);
		String clPath = RecallDocument.clientPath + File.separator + ipObj.getIpString() + File.separator + SysManagerFileUtil.FRAMEMEMORY_NAME;
		FileUtil.writeByte(clPath, bytes);
		fmTable = new FMTable();
		fmTable.read(new File(clPath));
	}

	/**
	 * Copies the thumbnails (SFT) of a server area to RecallDocument.clientPath/ip as BMP. Files in
	 * TMP are named by register (FMEM_nnn.SFT) and get their still name from fmTable.
	 */
	void getThumbnailsFromServer(IpAddressObject ipObj, String dir, boolean isSfc) throws Exception {
		// In TMP the files are named by register, so regs maps them back. image001 at register 12
		// makes FMEM_012.SFT map to image001, and its key at 13 makes FMEM_013.SFT map to
		// image001.sub. Files missing from the map, and every file in other areas, keep their own
		// name minus .SFT. Each file is cut down to the bitmap and saved as name plus thmMstExt.
		doc.getLogWriter().write(this, "getThumbnailsFromServer:" + ipObj + " " + dir, 2);
		try {
			// isSfc reloads fmTable from this same area first, so the register map below matches
			// these files.
			if (isSfc) readFMTable(ipObj, dir);
			TreeMap regs = new TreeMap();
			if (dir.equals("TMP")) {
				Iterator it = fmTable.getAllUsedRegisterInfo().entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry en = (Map.Entry)it.next();
					regs.put(regFileName(((Integer)en.getValue()).intValue()), en.getKey());
				}
			}
			SysManagerInterface si = doc.getSysManagerInterface();
			Object[] files = si.getExsistFileNameList(dir + ":" + ipObj.getIpString(), new String[]{"SFT"});
			for (int i = 0; i < files.length; i++) {
				String fmemName = (String)files[i];
				byte[] bytes = si.readFile(SysManagerFileUtil.FILE_HOME + ":" + dir + ":" + ipObj.getIpString(), fmemName);
				String name = (String)regs.get(fmemName);
				if (name == null) name = fmemName.substring(0, fmemName.lastIndexOf(".SFT"));
				// the BMP starts at 64, or at 68 when "BM" is not there
				int offset = (bytes[64] == (byte)0x42 && bytes[65] == (byte)0x4d) ? 64 : 68;
				FileOutputStream fos = new FileOutputStream(FileUtil.createNewFile(RecallDocument.clientPath + File.separator
					+ ipObj.getIpString() + File.separator + name + RecallList.thmMstExt));
				try {
					// Only the bytes from the offset on are written; the SFT bytes before them are
					// dropped.
					fos.write(bytes, offset, bytes.length - offset);
				} finally {
					fos.close();
				}
			}
			if (files.length == 0) setStatusBar("Not Found !", Color.YELLOW);
		} catch (IOException e) {
			// An IOException with free space below 10000 on the FILE_HOME drive (its first two
			// path characters, such as C:) becomes DiskFullException; any other IOException is
			// rethrown unchanged.
			String drive = new File(SysManagerFileUtil.FILE_HOME).getAbsolutePath().substring(0, 2);
			if (SysManagerFileUtil.getFreeDiskSpace(drive) < 10000) throw new DiskFullException();
			throw e;
		}
	}

	// ---------------------------------------------------------------- folders and file list

	private void rebuildFolderButtons() {
		// Default always comes first; the other folders are sorted and only the first 11 get a
		// button. found stays true when the selected folder is Default or still listed. Otherwise
		// the view falls back to Default through the alt progress path.
		panelButton.removeAll();
		panelButton.add(btn[0]);
		ArrayList list = redoc.getFolders(connectedDevice);
		list.remove(DEFAULT_FOLDER);
		Object[] flds = list.toArray();
		Arrays.sort(flds);
		boolean found = selectedFolder.equals(DEFAULT_FOLDER);
		for (int i = 0; i < flds.length && i < btn.length - 1; i++) {
			btn[i + 1].setText((String)flds[i]);
			btn[i + 1].setTexts(new String[]{(String)flds[i]});
			panelButton.add(btn[i + 1]);
			found |= flds[i].equals(selectedFolder);
		}
		// The lit button follows the name, so after the list changes the selected folder is lit
		// wherever it now sits.
		for (int i = 0; i < btn.length; i++) btn[i].setPress(btn[i].getText().equals(selectedFolder));
		if (!found) {
			// the selected folder is gone: back to Default
			btn[0].setPress(true);
			showFolder(DEFAULT_FOLDER, true);
		}
		labelFolderName.setText("Folder of Switcher [" + selectedFolder + "]");
		panelButton.revalidate();
		panelButton.repaint();
	}

	void buttonFolders_actionPerformed(IconFolderButton b) {
		// Clears every press light, lights the clicked button and shows its folder.
		for (int i = 0; i < btn.length; i++) btn[i].setPress(false);
		b.setPress(true);
		showFolder(b.getText(), false);
	}

	private void showFolder(String folder, boolean alt) {
		selectedFolder = folder;
		labelFolderName.setText("Folder of Switcher [" + selectedFolder + "]");
		// A folder with more than 5 files gets a progress dialog run by a pair of threads; alt
		// picks the variant used by the fallback in rebuildFolderButtons. Five files or fewer fill
		// the table directly.
		if (connectedDevice != null && redoc.getExistFileCountInFolder(connectedDevice, folder, buttonVideo.isSelected()) > 5) {
			ProgressDialog dlg = new ProgressDialog(this, "Loading Thumbnails", "waiting...", "");
			if (alt) new ProgressStartThreadAlt(this, new ProgressShowThreadAlt(this, dlg), dlg).start();
			else new ProgressStartThread(this, new ProgressShowThread(this, dlg), dlg).start();
		} else {
			onUpdateFileList();
		}
	}

	/** Fills the file table with the stills of the selected folder. */
	void onUpdateFileList() {
		// The table is emptied first, even when no switcher is set; a PairFileListThread then adds
		// the folder's stills in the background.
		tableFile.deleteAllItems();
		if (connectedDevice == null) return;
		boolean pair = buttonVideo.isSelected();
		// The column count depends on pair mode (4 or 5), so the structure is set before any rows
		// arrive.
		tableFile.setModePair(pair ? 1 : 0);
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		new PairFileListThread(tableFile, connectedDevice, selectedFolder, pair, this).start();
	}

	public void setFileNum() {
		// An empty table for a folder that was never read asks for a read; an empty table for a
		// read folder shows a count of 0.
		if (tableFile.getRowCount() == 0 && (connectedDevice == null || !redoc.getGettedFlag(connectedDevice, selectedFolder))) {
			setStatusBar("Please read thumbnail from the folder.");
		} else {
			setStatusBar("The number of files : " + tableFile.getRowCount());
		}
	}

	void listFile_valueChanged() {
		lastTable = tableFile;
	}

	// ---------------------------------------------------------------- recall, sequences

	boolean isPresetEditable() {
		return comboMode.getSelectedIndex() == MODE_EDIT;
	}

	/**
	 * Recalls a still to the selected output: M<name> (S<name> for a key still "name.sub"); with
	 * vk the key goes to the next output too.
	 */
	private boolean recall(String name, boolean vk) {
		// User level 2 gets false without a message. With output 3, vk and image001, M image001
		// goes to FM3 and S image001 to FM4. On FM8, vk sends only the M command, since there is
		// no FM9. image001.sub sends S image001 to the selected output alone. True means the
		// commands were sent, not that the switcher accepted them.
		IpAddressObject sw = getSwitcher();
		if (sw == null || name == null || doc.getUserLevel() == 2) return false;
		if (doc.isWriteEnable(sw.getIpNumbers())) {
			Message2.Msg(this, "Error", Message2.MSG_SYS0028);
			return false;
		}
		int o = selectedOutput();
		if (o == 0) {
			setStatusBar("Frame Memory Output is not selected.", Color.yellow);
			return false;
		}
		String[] cmds;
		if (name.endsWith(".sub")) {
			cmds = new String[]{"put " + tallyFM + o + "#S" + name.substring(0, name.length() - 4)};
		} else if (vk && o < 8) {
			cmds = new String[]{"put " + tallyFM + o + "#M" + name, "put " + tallyFM + (o + 1) + "#S" + name};
		} else {
			cmds = new String[]{"put " + tallyFM + o + "#M" + name};
		}
		send(cmds);
		return true;
	}

	void buttonRecall_actionPerformed() {
		doc.getLogWriter().write(this, "buttonRecall_actionPerformed", 1);
		// If a sequence table last held the selection, its selected entry is recalled, and with no
		// entry selected nothing happens. Otherwise the file table's row is recalled, as a pair
		// when that table is in pair mode.
		if (lastTable != null && lastTable != tableFile) {
			int r = lastTable.getSelectedRow();
			if (r >= 0) recallPreset(lastTable == listPreset[0] ? 0 : 1, r);
			return;
		}
		int r = tableFile.getSelectedRow();
		if (r < 0) {
			setStatusBar("File is not selected.", Color.yellow);
			return;
		}
		recall(tableFile.getItemName(r), tableFile.modePair != 0);
	}

	/** Recalls entry i of sequence t; it becomes the on-air entry. */
	private void recallPreset(int t, int i) {
		// The entry's state sits at i + 1 because slot 0 holds the sequence state: 1 recalls with
		// key, 2 recalls video only, and 0 or a missing state warns. current and the selection
		// move only when the commands were sent, so the arrows track what went to air.
		Vector v = vecPreset[t];
		int vk = (v != null && v.size() > i + 1) ? ((Integer)v.get(i + 1)).intValue() : 0;
		if (vk == 0) {
			Message2.Msg(this, "Warning", Message2.MSG_RE0008);
			return;
		}
		if (recall(listPreset[t].getItemName(i), vk == 1)) {
			listPreset[t].current = i;
			listPreset[t].changeSelection(i, 0, false, false);
			listPreset[t].repaint();
		}
	}

	private void stepSequence(int t, boolean back) {
		RecallDnDTable table = listPreset[t];
		int n = table.getRowCount();
		if (n == 0) return;
		// Wraps in both directions: with 4 entries, forward from 3 gives 0, back from 0 gives (-1
		// + 4) % 4 = 3, and forward from no entry (-1) gives 0.
		int i = back ? table.current - 1 : table.current + 1;
		recallPreset(t, (i + n) % n);
	}

	void buttonStep_actionPerformed(boolean isShift) {
		// Used by the USB switch, where isShift true steps back.
		stepSequence(activePreset, isShift);
	}

	void addPreset_actionPerformed() {
		// From a file table in pair mode entries get state 1, otherwise 2. An empty sequence first
		// gets that state in slot 0. Rows are numbered after the last one and take their
		// thumbnails from the switcher's client cache.
		int[] rows = tableFile.getSelectedRows();
		if (rows.length == 0 || connectedDevice == null) return;
		RecallDnDTable t = listPreset[activePreset];
		int vk = tableFile.modePair != 0 ? 1 : 2;
		if (vecPreset[activePreset] == null || vecPreset[activePreset].isEmpty()) {
			vecPreset[activePreset] = new Vector();
			vecPreset[activePreset].add(new Integer(vk));
		}
		// The document's sequence state is taken from the first add only; later adds leave it
		// alone.
		if (redoc.getsequenceVideoKey() == 0) redoc.setsequenceVideoKey(vk);
		String dir = RecallDocument.clientPath + File.separator + connectedDevice;
		for (int i = 0; i < rows.length; i++) {
			String name = tableFile.getItemName(rows[i]);
			t.addItem(t.getRowCount() + 1, "", dir, name + RecallList.thmMstExt, name + RecallList.thmSubExt, true);
			vecPreset[activePreset].add(new Integer(vk));
		}
	}

	void deletePreset_actionPerformed() {
		RecallDnDTable t = listPreset[activePreset];
		int[] rows = t.getSelectedRows();
		// Rows are removed from last to first so each removal leaves the lower indexes valid; rows
		// 1 and 3 remove 3 and then 1. Each row's state sits at row + 1.
		for (int i = rows.length - 1; i >= 0; i--) {
			t.removeItem(rows[i]);
			if (vecPreset[activePreset] != null && vecPreset[activePreset].size() > rows[i] + 1) vecPreset[activePreset].remove(rows[i] + 1);
		}
	}

	void listPreset_valueChanged(RecallDnDTable table) {
		// The table that last changed selection becomes both the Recall source and the active
		// sequence.
		lastTable = table;
		setActivePreset(table == listPreset[0] ? 0 : 1);
	}

	void listPreset_actionPerformed(MouseEvent e) {
		RecallDnDTable t = (RecallDnDTable)e.getSource();
		// Recalls the row under the pointer; a point below the last row gives -1 and does nothing.
		int row = t.rowAtPoint(e.getPoint());
		if (row >= 0) recallPreset(t == listPreset[0] ? 0 : 1, row);
	}

	void labelPresetl_actionPerformed() {
		setActivePreset(0);
	}

	void labelPresetr_actionPerformed() {
		setActivePreset(1);
	}

	private void setActivePreset(int t) {
		// An orange grid and a blue label mark the active sequence; the other table's grid takes
		// the background colour.
		activePreset = t;
		listPreset[t].setGridColor(Color.orange);
		listPreset[1 - t].setGridColor(Util.backGroundColor);
		labelPresetl.setForeground(t == 0 ? Color.blue : Color.black);
		labelPresetr.setForeground(t == 1 ? Color.blue : Color.black);
	}

	// ---------------------------------------------------------------- sequence files, key assign

	private File chooseFile(boolean save) {
		// Opens in the last used directory and stores the new one only on approval; returns null
		// on cancel.
		JFileChooser chooser = new JFileChooser(doc.getDEFDocument().getElement(defKey, "SequencePath", "."));
		int r = save ? chooser.showSaveDialog(this) : chooser.showOpenDialog(this);
		if (r != JFileChooser.APPROVE_OPTION) return null;
		doc.getDEFDocument().addElement(defKey, "SequencePath", chooser.getCurrentDirectory().getPath());
		return chooser.getSelectedFile();
	}

	void openSequence(File file) {
		if (connectedDevice == null) return;
		try {
			// loadPreset fills both tables and vecPreset and returns the key assignment. If it
			// fails, assignParas keeps its old value. current is reset either way, so no entry
			// shows as on air.
			assignParas = redoc.loadPreset(file, listPreset, vecPreset, connectedDevice);
		} catch (Exception e) {
			if (DEBUG) e.printStackTrace();
			Message2.Msg(this, "Error", "", new String[]{file.getName()}, Message2.MSG_RE0003);
		}
		listPreset[0].current = -1;
		listPreset[1].current = -1;
	}

	void saveSequence(File file) {
		// With no sequence state, the user picks one and Cancel aborts the save. The choice
		// replaces every state 0 in both vectors.
		if (redoc.getsequenceVideoKey() == 0) {
			SelectVKDialog dlg = new SelectVKDialog();
			dlg.show();
			if (dlg.SelectVK == 0) return;
			redoc.setsequenceVideoKey(dlg.SelectVK);
			for (int t = 0; t < 2; t++) {
				for (int i = 0; vecPreset[t] != null && i < vecPreset[t].size(); i++) {
					if (((Integer)vecPreset[t].get(i)).intValue() == 0) vecPreset[t].set(i, new Integer(dlg.SelectVK));
				}
			}
		}
		Vector lines = new Vector();
		for (int t = 0; t < 2; t++) {
			for (int i = 0; i < listPreset[t].getRowCount(); i++) {
				String comment = listPreset[t].getComment(i);
				// Lines read like Sequence1_001=image001, or Sequence2_012=image007:Opening when a
				// comment is present.
				lines.add("Sequence" + (t + 1) + "_" + form03.format(i + 1) + "=" + listPreset[t].getItemName(i)
					+ (comment.length() == 0 ? "" : ":" + comment));
			}
		}
		try {
			redoc.savePreset(lines, file.getPath(), assignParas);
			setStatusBar("Saved " + file.getName());
		} catch (Exception e) {
			error(e);
			setStatusBar_ErrorMode(String.valueOf(e.getMessage()));
		}
	}

	void importComment(File file) {
		try {
			// Comments go only into the active sequence; failures show in the status bar.
			redoc.importComment(file, listPreset[activePreset]);
		} catch (Exception e) {
			if (DEBUG) e.printStackTrace();
			setStatusBar_ErrorMode(String.valueOf(e.getMessage()));
		}
	}

	private void MenuFileAssign_actionPerformed() {
		// OK copies the eight combos into assignParas in the slot order that the Key On tally
		// check expects, then reopens the USB switch from the DEF settings.
		ME_KeyAssignDialog dlg = new ME_KeyAssignDialog();
		dlg.show();
		if (!dlg.result) return;
		JComboBox[] c = {dlg.combo_me1_recall, dlg.combo_me2_recall, dlg.combo_key1_recall, dlg.combo_key2_recall,
			dlg.combo_me1_reverse, dlg.combo_me2_reverse, dlg.combo_key1_reverse, dlg.combo_key2_reverse};
		for (int i = 0; i < c.length; i++) assignParas[i] = c[i].getSelectedItem().toString();
		applyUSB();
	}

	/** Opens the USB switch when DEF EnableUSBSwitch is Yes, on the device path USBSwitchPort. */
	private void applyUSB() {
		// Any open switch is closed first, so only one reader thread runs. The interval comes from
		// USBSwitchInterval, 100 by default. A non-numeric value or a failed open is logged and
		// shown, and usbSerial stays null.
		if (usbSerial != null) usbSerial.close();
		usbSerial = null;
		if (!"Yes".equals(doc.getDEFDocument().getElement(defKey, "EnableUSBSwitch", "No"))) return;
		String port = doc.getDEFDocument().getElement(defKey, "USBSwitchPort", "/dev/ttyUSB0");
		try {
			int ms = Integer.parseInt(doc.getDEFDocument().getElement(defKey, "USBSwitchInterval", "100"));
			usbSerial = new USBSerial(this, port, ms);
		} catch (Exception e) {
			error(e);
			setStatusBar_ErrorMode("USB switch: " + e.getMessage());
		}
	}

	// ---------------------------------------------------------------- freeze and store

	void buttonFreezeEnable_actionPerformed(MouseEvent e) {
		// Sends the opposite of the known state. freezeState changes only when the switcher echoes
		// it in a freeze tally.
		IpAddressObject sw = getSwitcher();
		int o = selectedOutput();
		if (sw == null || o == 0) return;
		if (doc.isWriteEnable(sw.getIpNumbers())) {
			Message2.Msg(this, "Error", Message2.MSG_SYS0028);
			return;
		}
		send(new String[]{"put " + tallyFreeze + o + "#" + !freezeState[o - 1]});
	}

	void buttonFreezeStore_actionPerformed() {
		// Needs a frozen output, no unsent table edit and a table that has been read (limit above
		// 0). The dialog proposes the next unused default name.
		IpAddressObject sw = getSwitcher();
		int o = selectedOutput();
		if (sw == null || o == 0 || !freezeState[o - 1]) return;
		if (doc.isWriteEnable(sw.getIpNumbers())) {
			Message2.Msg(this, "Error", Message2.MSG_SYS0028);
			return;
		}
		if (isNeedPutControltable) {
			Message2.Msg(this, "Warning", Message2.MSG_RE0002);
			return;
		}
		if (fmTable.limit == 0) {
			setStatusBar("Please read thumbnail from the folder.");
			return;
		}
		FMInputDialog dlg = new FMInputDialog(fmTable.getDefaultName());
		dlg.show();
		if (!dlg.result) return;
		storeOutput(o, dlg.name);
	}

	/** Stores frozen output o under name: its own register when the name is used, else a free one. */
	void storeOutput(int o, String name) {
		// Register numbers start at 1 and indexes at 0. image001 used at register 12 gives index
		// 11 and sends '12,Mimage001'. A new name takes the first free index, for example 4, sent
		// as 5. Only master names match here, since key records are keyed as name.sub.
		Integer used = (Integer)fmTable.getAllUsedRegisterInfo().get(name);
		int reg = used != null ? used.intValue() - 1 : fmTable.getEmptyRegister(0);
		if (reg < 0) {
			Message2.Msg(this, "Error", Message2.MSG_RE0006);
			return;
		}
		send(new String[]{"put " + tallyStore + o + "#" + (reg + 1) + ",M" + name});
	}

	/** The switcher stored a still: register it and read back only its thumbnail. */
	private void onStored(String[] paras) {
		// '12' and 'Mimage001' set index 11 to image001, and setFMName also updates the undo point
		// so a later Undo keeps the still. The read-back then fetches only FMEM_012.SFT, and
		// isReadStoreThumbnails skips folder batching.
		IpAddressObject sw = getSwitcher();
		if (sw == null || paras.length < 2 || !paras[1].startsWith("M")) {
			setStatusBar_ErrorMode("Store failed.");
			return;
		}
		int reg = Integer.parseInt(paras[0]);
		String name = paras[1].substring(1);
		fmTable.setFMName(reg - 1, true, name, "M");
		redoc.setFileToFolder(connectedDevice, selectedFolder, new Integer(reg), name);
		GetThumnails.clear();
		GetThumnails.put(regFileName(reg), SysManagerFileUtil.FILE_HOME + ":TMP:" + connectedDevice + ":" + regFileName(reg));
		isReadStoreThumbnails = true;
		regNames = null;
		try {
			commandDialog(false, false);
			doc.setReadingThumbnail(true);
			getFromTmp(sw, new Object[]{regFileName(reg)}, true);
		} catch (Exception e) {
			readFailed(e);
		}
	}

	// ---------------------------------------------------------------- edit the frame memory table

	void MenuEditDelete_actionPerformed() {
		// Edits only the local table and the folder lists; nothing reaches the switcher until
		// Apply. isNeedPutControltable blocks reads and stores in the meantime.
		IpAddressObject sw = getSwitcher();
		int[] rows = tableFile.getSelectedRows();
		if (sw == null || rows.length == 0 || fmTable.limit == 0 || !sw.isFileDeleteSupported()) return;
		for (int i = 0; i < rows.length; i++) {
			String name = tableFile.getItemName(rows[i]);
			fmTable.delete(name);
			redoc.removeFile(connectedDevice, name);
		}
		isMenuEditUndoEnable = true;
		isMenuEditExecuteEnable = true;
		isNeedPutControltable = true;
		onUpdateFileList();
	}

	private void MenuEditUndo_actionPerformed() {
		// Restores fms from the undo point of the last read, apply or store, and refiles the
		// folders from it.
		fmTable.undo();
		redoc.setFilesToFolder(connectedDevice, fmTable.getAllUsedRegisterInfo(), true);
		isMenuEditUndoEnable = false;
		isMenuEditExecuteEnable = false;
		isNeedPutControltable = false;
		onUpdateFileList();
	}

	/** Apply: writes DEV_0000.SFC and puts it to the switcher. */
	void MenuEditApply_actionPerformed() {
		// Writes the table locally, copies it to the server's TMP area and then PUTs it to the
		// switcher; the answer arrives in onUpdatePutCommand. The edit flags stay set until that
		// answer reports success.
		IpAddressObject sw = getSwitcher();
		if (sw == null) return;
		try {
			File file = new File(RecallDocument.clientPath + File.separator + connectedDevice, SysManagerFileUtil.FRAMEMEMORY_NAME);
			fmTable.write(file);
			doc.getSysManagerInterface().writeFileByTmp(connectedDevice, SysManagerFileUtil.FRAMEMEMORY_NAME, FileUtil.readByte(file));
			commandDialog(true, false);
			doc.setClientDevices(true);
			doc.startFMTimer();
			doc.putCommand(sw, new Object[]{SysManagerFileUtil.FRAMEMEMORY_NAME}, connectedDevice, this);
		} catch (Exception e) {
			error(e);
			closeDialog();
			setStatusBar_ErrorMode(String.valueOf(e.getMessage()));
		}
	}

	public void onUpdatePutCommand(String msg, IpAddressObject ip) {
		// The FM timer is stopped first, even on failure. On success the flags clear and the file
		// just written is read back, so Undo now returns to the applied table.
		try {
			doc.getSysManagerInterface().stopFMTimer();
		} catch (Exception e) {
			doc.getErrorWriter().write(e);
		}
		boolean cancel = onUpdateCommand(ip, msg);
		if (msg.equals(Message.getValue("MSG_TRNSFER_COMPL")) || msg.equals(Message.getValue("MSG_TRNSFER_FINISH"))) {
			isMenuEditUndoEnable = false;
			isMenuEditExecuteEnable = false;
			isNeedPutControltable = false;
			try {
				// the applied table is the new undo point
				fmTable.read(new File(RecallDocument.clientPath + File.separator + connectedDevice, SysManagerFileUtil.FRAMEMEMORY_NAME));
			} catch (IOException e) {
				doc.getErrorWriter().write(e);
			}
			setStatusBar();
		} else if (!cancel) {
			setStatusBar_ErrorMode(msg);
		}
	}

	void checkMenuFile_actionPerformed(boolean isIncluded) {
		// Runs when the File menu opens; with isIncluded false, every item stays as it was.
		if (!isIncluded) return;
		MenuFileReadAll.setEnabled(connectedDevice != null);
		MenuFileRead.setEnabled(connectedDevice != null);
		MenuFileOpen.setEnabled(connectedDevice != null);
		MenuFileSave.setEnabled(!listPreset[0].isEmpty() || !listPreset[1].isEmpty());
		MenuFileImport.setEnabled(!listPreset[activePreset].isEmpty());
	}

	void checkMenuEdit_actionPerformed(boolean isIncluded) {
		if (!isIncluded) return;
		IpAddressObject sw = getSwitcher();
		MenuEditDelete.setEnabled(sw != null && sw.isFileDeleteSupported() && tableFile.getSelectedRowCount() > 0);
		MenuEditUndo.setEnabled(isMenuEditUndoEnable);
		MenuEditApply.setEnabled(isMenuEditExecuteEnable);
	}

	void checkMenuSearch_actionPerformed(boolean isIncluded) {
		if (isIncluded) MenuSearchFind.setEnabled(tableFile.getRowCount() > 0);
	}

	/** Selects the next (back: previous) file whose name holds text. */
	boolean searchFile(String text, boolean back) {
		// Case-insensitive substring search that starts after the selection and wraps, testing
		// each row at most once. With 5 rows and nothing selected, forward starts at -1 and tests
		// row 0 first, and backward starts at 5 and tests row 4 first.
		int n = tableFile.getRowCount();
		int start = tableFile.getSelectedRow();
		if (start < 0) start = back ? n : -1;
		for (int k = 1; k <= n; k++) {
			// The double modulo keeps the index in range: back from row 0 gives (-1 % 5 + 5) % 5 =
			// 4, and forward from row 4 gives 0.
			int i = ((back ? start - k : start + k) % n + n) % n;
			if (tableFile.getItemName(i).toUpperCase().indexOf(text.toUpperCase()) >= 0) {
				tableFile.changeSelection(i, 0, false, false);
				listFile_valueChanged();
				return true;
			}
		}
		setStatusBar("Not Found !", Color.YELLOW);
		return false;
	}

	// ---------------------------------------------------------------- close

	final void close_actionPerformed() {
		// Releases first, then saves the switcher IP for initSwitcher to select next time.
		doc.getLogWriter().write(this, "close_actionPerformed", 1);
		release();
		if (connectedDevice != null) doc.getDEFDocument().addElement(defKey, "SelectSwitcher", connectedDevice);
		super.close();
	}

	/** Frees the gateway, the USB switch and the folder timer. */
	private void release() {
		// Each part is independent: a failed disconnect is logged, and the USB switch and timer
		// are still stopped.
		try {
			doc.disconnectGatewayCommand(this);
		} catch (Exception e) {
			error(e);
		}
		isConnectPanel = false;
		if (usbSerial != null) usbSerial.close();
		usbSerial = null;
		stopFolderTimer();
	}

	public void close() {
		close_actionPerformed();
	}

	public void disconnect() {
		// The same release as closing, but without saving the switcher.
		release();
		super.disconnect();
	}

	// ================================================================ nested types

	/** Switcher combo entry. */
	private class SWComboObject {
		/**
		 * Wraps a detected switcher so that the combo shows its description and host name.
		 */
		IpAddressObject ip;

		SWComboObject(IpAddressObject obj) {
			ip = obj;
		}

		public String toString() {
			return ip.getDescription() + " [" + ip.getHostName() + "]";
		}

		/** The panel of switcher a.b.c.d is a.b.1.d. */
		String getPanelAdr() {
			int[] ips = ip.getIpNumbers();
			return ips[0] + "." + ips[1] + ".1." + ips[3];
		}
	}

	/** Button drawn with images; isPress while the mouse is down, isPressed latched. */
	public static class IconButton extends JButton {
		/**
		 * isPress gives the sunken look while enabled; isPressed, set through setPress, picks the
		 * light image when one was given.
		 */
		String[] texts;
		private ImageIcon iconEnable, iconDisable, iconLight;
		boolean isPress = false;
		private boolean isPressed = false;

		public IconButton(RecallMainFrame frame, String[] txts, ImageIcon ena, ImageIcon dis, ImageIcon l) {
			this(frame, txts, ena, dis);
			iconLight = l;
		}

		public IconButton(RecallMainFrame frame, String[] txts, ImageIcon ena, ImageIcon dis) {
			texts = txts;
			iconEnable = ena;
			iconDisable = dis;
			setPreferredSize(new Dimension(ena.getIconWidth(), ena.getIconHeight()));
			setMinimumSize(getPreferredSize());
			// A folder button gets its own listener type. The cast is there because the two
			// listener types of the conditional share only MouseListener.
			addMouseListener(this instanceof IconFolderButton ? (MouseListener)new IconFolderButtonMouseListener((IconFolderButton)this) : new IconButtonMouseListener(this));
		}

		public boolean isPressed() {
			return isPressed;
		}

		public void setPress(boolean f) {
			isPressed = f;
			repaint();
		}

		public void update(Graphics g) {
			// Paints without clearing first; the image is stretched over the whole button.
			paint(g);
		}

		/** The image, and the text lines centred (left at x 7 for folders). */
		public void paint(Graphics g) {
			// Example with height 60, ascent 12 and descent 3: one line sits at y (60 + 12 - 3) /
			// 2 = 34. Two lines start at (30 + 9) / 2 + 3 = 22 and the next is 24 lower, at 46. A
			// press draws everything 1 pixel down and right inside a rectangle.
			ImageIcon icon = !isEnabled() ? iconDisable : (isPressed && iconLight != null) ? iconLight : iconEnable;
			boolean press = isPress && isEnabled();
			Font font = new Font(getFont().getName(), Font.BOLD, 12);
			g.setFont(font);
			FontMetrics fm = getFontMetrics(font);
			int w = getWidth();
			int h = getHeight();
			int d = press ? 1 : 0;
			if (press) g.drawRect(0, 0, w, h);
			g.drawImage(icon.getImage(), d, d, w, h, this);
			g.setColor(Color.black);
			int y = (h / texts.length + fm.getAscent() - fm.getDescent()) / 2;
			if (texts.length != 1) y += 3;
			for (int i = 0; i < texts.length; i++) {
				int x = (this instanceof IconFolderButton && texts.length != 1) ? 7 : (w - fm.stringWidth(texts[i])) / 2;
				g.drawString(texts[i], x + d, y + d);
				y += h / texts.length - 6;
			}
		}
	}

	/** Folder button; its text is the folder name. */
	public static class IconFolderButton extends IconButton {
		public IconFolderButton(RecallMainFrame frame, String[] txts, ImageIcon ena, ImageIcon dis, ImageIcon l) {
			super(frame, txts, ena, dis, l);
		}

		/** Splits a text wider than 48 into two lines. */
		public void setTexts(String[] txts) {
			// Prefixes from 5 characters up are measured in bold 12. The first one wider than 48
			// pixels splits the text before its last character, so if 'Interviews' first exceeds
			// the width at 'Intervi', the lines are 'Interv' and 'iews'. Names shorter than 5
			// characters never split.
			String txt = txts[0];
			FontMetrics fm = getFontMetrics(new Font(getFont().getName(), Font.BOLD, 12));
			texts = new String[]{txt};
			for (int i = 5; i < txt.length() + 1; i++) {
				if (fm.stringWidth(txt.substring(0, i)) > 48) {
					if (txt.length() > i - 1) texts = new String[]{txt.substring(0, i - 1), txt.substring(i - 1)};
					break;
				}
			}
		}
	}

	/**
	 * Table of stills: the file table (one row per still, or per still with key in pair mode) and
	 * the two sequence tables (with on-air / next marks).
	 */
	static class RecallDnDTable extends JTable {
		/**
		 * The model shows the first four or five of the seven values in each row; the last two are
		 * the thumbnail paths that updateIcon reloads from.
		 */
		RecallMainFrame frame;
		int modePair = 0;
		int icon_width = 84;
		ArrayList arrayMaster = new ArrayList();
		ArrayList arraySub = new ArrayList();
		String thmMstExt = RecallList.thmMstExt;
		String thmSubExt = RecallList.thmSubExt;
		/** sequence table: the on-air entry, -1 = none */
		int current = -1;
		private boolean isSequence;
		/** rows: {Integer no, Icon video, String name, String comment, Icon key, String dir, mst file, sub file} */
		private Vector rows = new Vector();
		private AbstractTableModel model;

		RecallDnDTable(RecallMainFrame f, boolean sequence) {
			frame = f;
			isSequence = sequence;
			model = new AbstractTableModel() {
				public int getRowCount() {
					return rows.size();
				}

				public int getColumnCount() {
					// Pair mode adds the Key column.
					return (modePair == 0) ? 4 : 5;
				}

				public String getColumnName(int c) {
					return new String[]{"No", "Video", "Name", "Comment", "Key"}[c];
				}

				public Object getValueAt(int r, int c) {
					// rows may shrink under a paint when a reader thread refills the table
					return r < rows.size() ? ((Object[])rows.get(r))[c] : null;
				}
			};
			setModel(model);
			setRowHeight(65);
			setGridColor(Util.backGroundColor);
			// Sequence tables always show the Key column.
			setModePair(sequence ? 1 : 0);
		}

		void setModePair(int pair) {
			// A structure change rebuilds the columns and drops their renderers, so each column is
			// set again: the number cell (the arrow cell on sequences), thumbnails in columns 1
			// and 4, and text elsewhere.
			modePair = pair;
			model.fireTableStructureChanged();
			for (int c = 0; c < getColumnCount(); c++) {
				TableCellRenderer r = (c == 0) ? (isSequence ? (TableCellRenderer)new SequenceCellRenderer() : new LineCellRenderer())
					: (c == 1 || c == 4) ? (TableCellRenderer)new FileCellRenderer() : new CellRenderer();
				getColumnModel().getColumn(c).setCellRenderer(r);
				getColumnModel().getColumn(c).setPreferredWidth(c == 0 ? 40 : (c == 1 || c == 4) ? 116 : 90);
			}
		}

		void getPairFiles(String[] names) {
			RecallList.pairFiles(names, arrayMaster, arraySub, true);
		}

		void getPairFiles2(String[] names) {
			RecallList.pairFiles(names, arrayMaster, arraySub, false);
		}

		/** Adds a row; a missing video file shows a question mark. Returns the thumbnail width. */
		int addItem(int no, String comment, String dir, String mstFile, String subFile, boolean update) {
			// The shown name is the master file name without thmMstExt. With update false, a
			// caller can add many rows and fire a single change; the returned width comes from the
			// video icon.
			String mst = dir + File.separator + mstFile;
			String sub = subFile == null ? null : dir + File.separator + subFile;
			Object[] row = {new Integer(no), null, mstFile.substring(0, mstFile.lastIndexOf(thmMstExt)), comment, null, mst, sub};
			loadIcons(row);
			rows.add(row);
			if (update) model.fireTableDataChanged();
			return ((Icon)row[1]).getIconWidth();
		}

		private void loadIcons(Object[] row) {
			// The key icon is loaded only when its file exists; otherwise the Key cell stays
			// blank.
			row[1] = RecallList.loadThumbnail((String)row[5]);
			row[4] = (row[6] != null && new File((String)row[6]).exists()) ? RecallList.loadThumbnail((String)row[6]) : null;
		}

		String getItemName(int row) {
			return (String)((Object[])rows.get(row))[2];
		}

		String getComment(int row) {
			return (String)((Object[])rows.get(row))[3];
		}

		void removeItem(int row) {
			// Renumbers from 1 and moves the on-air mark. With current 2, removing row 0 gives 1,
			// and removing row 2 gives 1, the entry before it; removing row 0 while it is on air
			// gives -1.
			rows.remove(row);
			for (int i = 0; i < rows.size(); i++) ((Object[])rows.get(i))[0] = new Integer(i + 1);
			if (current >= row) current--;
			model.fireTableDataChanged();
		}

		void deleteAllItems() {
			rows.clear();
			current = -1;
			model.fireTableDataChanged();
		}

		boolean isEmpty() {
			return rows.isEmpty();
		}

		void initPresetList() {
			deleteAllItems();
		}

		void clearComment() {
			for (int i = 0; i < rows.size(); i++) ((Object[])rows.get(i))[3] = "";
			model.fireTableDataChanged();
		}

		void setComment(int row, String text) {
			if (row < rows.size()) ((Object[])rows.get(row))[3] = text;
			model.fireTableDataChanged();
		}

		void updateIcon() {
			// Reloads both thumbnails of every row from their stored paths, for example after new
			// files arrive.
			for (int i = 0; i < rows.size(); i++) loadIcons((Object[])rows.get(i));
			model.fireTableDataChanged();
		}

		/** Sequence: the entry a forward step recalls. */
		int next() {
			// With current -1 this gives 0; with a single entry on air, current and next are both
			// 0.
			return rows.isEmpty() ? -1 : (current + 1) % rows.size();
		}
	}

	/** Cell renderers of RecallDnDTable: a label on a panel. */
	abstract static class TableRenderer implements TableCellRenderer {
		/**
		 * One panel and one label per renderer are reused for every cell. An Icon value becomes
		 * the icon, any other value becomes text, and null shows empty.
		 */
		JPanel panel;
		JLabel label = new JLabel();

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			label.setIcon(value instanceof Icon ? (Icon)value : null);
			label.setText(value == null || value instanceof Icon ? "" : value.toString());
			panel.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
			label.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
			return panel;
		}
	}

	/** Text cell. */
	static class CellRenderer extends TableRenderer {
		CellRenderer() {
			panel = new CellRendererPanel(this, new BorderLayout());
			panel.add(label);
		}
	}

	/** Thumbnail cell. */
	static class FileCellRenderer extends TableRenderer {
		FileCellRenderer() {
			panel = new FileCellRendererPanel(this, new BorderLayout());
			label.setHorizontalAlignment(JLabel.CENTER);
			panel.add(label);
		}
	}

	/** Number cell of the file table. */
	static class LineCellRenderer extends TableRenderer {
		LineCellRenderer() {
			panel = new LineCellRendererPanel(this, new BorderLayout());
			label.setHorizontalAlignment(JLabel.CENTER);
			panel.add(label);
		}
	}

	/** Number cell of a sequence, with the on-air / next arrow. */
	static class SequenceCellRenderer extends TableRenderer {
		SequenceCellRenderer() {
			panel = new SequenceCellRendererPanel(this, new BorderLayout());
			label.setHorizontalAlignment(JLabel.CENTER);
			label.setVerticalTextPosition(JLabel.BOTTOM);
			label.setHorizontalTextPosition(JLabel.CENTER);
			panel.add(label);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// The number stays as text below the arrow; the icon shows on air, next, or both at
			// once when a single entry is on air.
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			RecallDnDTable t = (RecallDnDTable)table;
			boolean onAir = row == t.current;
			boolean next = row == t.next();
			label.setIcon(onAir && next ? Util.IconArrowOnAirNext : onAir ? Util.IconArrowOnAir : next ? Util.IconArrowNext : null);
			return panel;
		}
	}

	private static final String FrameMemoryDefaultName = "image000";

	/** The switcher's frame memory control table (DEV_0000.SFC). Register number = index + 1. */
	static class FMTable {
		/**
		 * fms holds the edited registers and undo the state of the last read, apply or store.
		 * limit is the record count of the last read; undo entries beyond it may be null.
		 */
		int limit = 0;
		private byte[] header = new byte[52];
		private FMRegister[] fms = new FMRegister[5667];
		private FMRegister[] undo = new FMRegister[5667];

		private static class FMRegister {
			String mst = "";
			String name = "";
			/** 0x00 = free, 0x01 = used */
			byte status = (byte)0x00;
			byte st1;
			byte st2;

			void copy(FMRegister r) {
				mst = r.mst;
				name = r.name;
				status = r.status;
				st1 = r.st1;
				st2 = r.st2;
			}
		}

		FMTable() {
			for (int i = 0; i < fms.length; i++) fms[i] = new FMRegister();
		}

		/** Next unused name after "image000": image001, image002... (8 characters at most). */
		String getDefaultName() {
			// Splits the default into the prefix and its trailing digits: "image000" gives
			// "image", 3 digits and 0. The loop then tries 1, 2 and so on, padded to 3 digits,
			// until a name is unused, so image001 and image002 used gives image003.
			String NewStr = FrameMemoryDefaultName;
			int NewReg = 0;
			int numlen = 0;
			for (int i = FrameMemoryDefaultName.length() - 1; i >= 0; i--) {
				if (FrameMemoryDefaultName.charAt(i) < '0' || FrameMemoryDefaultName.charAt(i) > '9') {
					NewStr = FrameMemoryDefaultName.substring(0, i + 1);
					String reg = FrameMemoryDefaultName.substring(i + 1);
					numlen = reg.length();
					NewReg = Integer.parseInt("0" + reg);
					break;
				}
			}
			String NewFM;
			do {
				NewReg++;
				// Wraps back to 0 instead of growing past eight digits.
				if (NewReg > 99999999) NewReg = 0;
				String reg = String.valueOf(NewReg);
				for (int p = reg.length(); p < numlen; p++) reg = "0" + reg;
				NewFM = NewStr + reg;
				// Names over 8 characters lose prefix characters: 1000 gives image1000, nine
				// characters, which is cut to imag1000.
				if (NewFM.length() > 8) NewFM = NewStr.substring(0, 8 - reg.length()) + reg;
			} while (isUseedName(NewFM));
			return NewFM;
		}

		/** A still the switcher stored: it stands in the undo point too. */
		void setFMName(int reg, boolean f, String name, String m) {
			// reg is the 0-based index, and the still counts as used only when f is true.
			fms[reg].status = f ? (byte)0x01 : (byte)0x00;
			fms[reg].name = name;
			fms[reg].mst = m;
			undo[reg] = new FMRegister();
			undo[reg].copy(fms[reg]);
		}

		/** Frees the registers of a still: "name" frees the still and its key, "name.sub" the key only. */
		void delete(String name) {
			// Changes only fms, so undo() can bring the registers back; only the first limit
			// registers are searched.
			boolean sub = name.endsWith(".sub");
			if (sub) name = name.substring(0, name.length() - 4);
			for (int i = 0; i < limit; i++) {
				if (name.equals(fms[i].name) && (!sub || !fms[i].mst.equals("M"))) fms[i] = new FMRegister();
			}
		}

		/** Back to the table of the last read. */
		void undo() {
			for (int i = 0; i < limit; i++) {
				fms[i] = new FMRegister();
				fms[i].copy(undo[i]);
			}
		}

		void read(File file) throws IOException {
			// A missing file leaves the table unchanged. The 52-byte header is kept for write.
			if (!file.exists() || !file.isFile()) return;
			BufferedInputStream in = new BufferedInputStream(new DataInputStream(new FileInputStream(file)));
			try {
			in.read(header, 0, header.length);
			byte[] chunk = new byte[13];
			limit = 0;
			// records of 13 bytes: kind, name (1-8), st1 (10), st2 (11), status (12)
			while (limit < fms.length && in.read(chunk, 0, 13) == 13) {
				String fileName = "";
				for (int i = 1; i < 9; i++) {
					if (chunk[i] != 0) fileName += (char)chunk[i];
				}
				fms[limit] = new FMRegister();
				fms[limit].mst = String.valueOf((char)chunk[0]);
				fms[limit].name = fileName;
				fms[limit].status = chunk[12];
				fms[limit].st1 = chunk[10];
				fms[limit].st2 = chunk[11];
				limit++;
			}
			} finally {
				in.close();
			}
			// The freshly read records become the new undo point.
			for (int i = 0; i < limit; i++) {
				undo[i] = new FMRegister();
				undo[i].copy(fms[i]);
			}
		}

		/** Header, records padded with 0xff to 4 bytes, XOR checksum from 48 in bytes 36-39. */
		void write(File file) throws Exception {
			// With 3 records there are 39 bytes, 1 pad byte and 92 bytes in all. The XOR covers 11
			// four-byte words from byte 48 to the end, so the checksum bytes 36 to 39 lie outside
			// the sum they hold. A used record gets mst and name from byte 0. Status 0 to 5 gives
			// a zeroed record that keeps the status. Any other status, including bytes that read
			// as negative, gives 0xff.
			int sz = limit * 13;
			int pad = (sz % 4 != 0) ? 4 - (sz % 4) : 0;
			byte[] buf = new byte[52 + sz + pad];
			System.arraycopy(header, 0, buf, 0, 52);
			for (int i = 0; i < limit; i++) {
				int st = fms[i].status;
				int p = 52 + i * 13;
				if (st == 1) {
					String name = fms[i].mst + fms[i].name;
					// name is mst plus up to 8 characters, so it fits bytes 0 to 8 and byte 9
					// stays 0; bytes 10 to 12 are set next.
					for (int j = 0; j < 13; j++) buf[p + j] = (name.length() > j) ? (byte)name.charAt(j) : (byte)0;
					buf[p + 10] = fms[i].st1;
					buf[p + 11] = fms[i].st2;
					buf[p + 12] = (byte)st;
				} else if (st >= 0 && st <= 5) {
					for (int j = 0; j < 13; j++) buf[p + j] = (byte)0;
					buf[p + 12] = (byte)st;
				} else {
					for (int j = 0; j < 13; j++) buf[p + j] = (byte)0xff;
				}
			}
			// The pad bytes are the last pad bytes of buf.
			for (int i = buf.length - 1; pad > 0; i--, pad--) buf[i] = (byte)0xff;
			SysManagerFileUtil.Ulong bit = new SysManagerFileUtil.Ulong();
			for (int i = 48; i < buf.length; i += 4) {
				bit.xor(new SysManagerFileUtil.Ulong(new byte[]{buf[i], buf[i + 1], buf[i + 2], buf[i + 3]}));
			}
			buf[36] = bit.getByte(1);
			buf[37] = bit.getByte(2);
			buf[38] = bit.getByte(3);
			buf[39] = bit.getByte(4);
			BufferedOutputStream out = new BufferedOutputStream(new DataOutputStream(new FileOutputStream(file)));
			try {
				out.write(buf);
			} finally {
				out.close();
			}
		}

		/** First free register from i, -1 when the table is full. */
		int getEmptyRegister(int i) {
			// Returns a 0-based index. Only status 0x00 counts as free; any other status counts as
			// taken.
			for (; i < limit; i++) {
				if (fms[i].status == (byte)0x00) return i;
			}
			return -1;
		}

		boolean isUseedName(String name) {
			// Master and key records are compared alike, so a name used only by a key also counts.
			for (int i = 0; i < limit; i++) {
				if (fms[i].status == (byte)0x01 && fms[i].name.equals(name)) return true;
			}
			return false;
		}

		/** Used registers: still name ("name", or "name.sub" for a key) -> register number. */
		TreeMap getAllUsedRegisterInfo() {
			// When two used records give the same key, the number of the later register wins.
			TreeMap map = new TreeMap();
			for (int i = 0; i < limit; i++) {
				if (fms[i].status == (byte)0x01) map.put(fms[i].mst.equals("M") ? fms[i].name : fms[i].name + ".sub", new Integer(i + 1));
			}
			return map;
		}
	}

	/** Places a dialog's content and buttons, sizes and centres it. */
	private void layoutDialog(JDialog d, Component center, JButton ok, JButton cancel) {
		// Shared by every dialog here: content in the centre, OK and Cancel at the bottom, then
		// packed, made fixed in size and placed relative to this frame.
		JPanel buttons = new JPanel();
		buttons.add(ok);
		buttons.add(cancel);
		Container c = d.getContentPane();
		c.setLayout(new BorderLayout());
		c.add(center, BorderLayout.CENTER);
		c.add(buttons, BorderLayout.SOUTH);
		d.pack();
		d.setResizable(false);
		d.setLocation(Util.getPreferredPoint(this, d.getSize()));
	}

	private JPanel labeled(String text, Component c) {
		JPanel p = new JPanel();
		p.add(new JLabel(text));
		p.add(c);
		return p;
	}

	/** Name of the still to store (8 characters at most). */
	class FMInputDialog extends JDialog {
		JTextField text = new JTextField(10);
		boolean result = false;
		String name = null;

		FMInputDialog(String def) {
			super(RecallMainFrame.this, "Store", true);
			text.setText(def);
			text.addActionListener(new FMInputDialogOkListener(this));
			JButton ok = new JButton("OK");
			JButton cancel = new JButton("Cancel");
			ok.addActionListener(new FMInputDialogOkButtonListener(this));
			cancel.addActionListener(new FMInputDialogCancelListener(this));
			layoutDialog(this, labeled("Name", text), ok, cancel);
		}

		void buttonOk_actionPerformed() {
			// An empty name or one over 8 characters beeps and keeps the dialog open. A name
			// already in use needs confirmation in StoreCancelDialog before it is accepted.
			String n = text.getText().trim();
			if (n.length() == 0 || n.length() > 8) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}
			if (fmTable.isUseedName(n)) {
				StoreCancelDialog d = new StoreCancelDialog(n);
				d.show();
				if (!d.result) return;
			}
			name = n;
			result = true;
			dispose();
		}

		void buttonCancel_actionPerformed() {
			dispose();
		}

		/** "[name] is already used." Store / Cancel. */
		class StoreCancelDialog extends JDialog {
			boolean result = false;

			StoreCancelDialog(String n) {
				super(FMInputDialog.this, "Store", true);
				JButton ok = new JButton("Store");
				JButton cancel = new JButton("Cancel");
				ok.addActionListener(new StoreCancelDialogOkListener(this));
				cancel.addActionListener(new StoreCancelDialogCancelListener(this));
				layoutDialog(this, labeled("[" + n + "] is already used.", new JLabel()), ok, cancel);
			}
		}
	}

	/** Find a file by name; Shift = backwards. */
	class SearchDialog extends JDialog {
		JTextField text = new JTextField(12);
		JButton ok = new JButton("Find");

		SearchDialog() {
			// Not modal, so the file table stays usable between searches.
			super(RecallMainFrame.this, "Search", false);
			JButton cancel = new JButton("Close");
			ok.setEnabled(false);
			ok.addActionListener(new SearchDialogOkListener(this));
			cancel.addActionListener(new SearchDialogCancelListener(this));
			text.addKeyListener(new SearchDialogKeyListener(this));
			text.getDocument().addDocumentListener(new SearchDialogDocumentListener(this));
			layoutDialog(this, labeled("File name", text), ok, cancel);
		}

		void buttonOk_actionPerformed(boolean isShift) {
			if (text.getText().length() > 0) searchFile(text.getText(), isShift);
		}

		void buttonCancel_actionPerformed() {
			dispose();
		}

		void doc_actionPerformed() {
			ok.setEnabled(text.getText().length() > 0);
		}
	}

	/** Reads the thumbnails whose name begins with the given text. */
	class ThumbnailsDialog extends JDialog {
		JTextField text = new JTextField(10);
		JButton ok = new JButton("OK");

		ThumbnailsDialog() {
			super(RecallMainFrame.this, "Read Thumbnails", true);
			JButton cancel = new JButton("Cancel");
			ok.setEnabled(false);
			ok.addActionListener(new ThumbnailsDialogOkListener(this));
			cancel.addActionListener(new ThumbnailsDialogCancelListener(this));
			text.addKeyListener(new ThumbnailsDialogKeyListener(this));
			text.getDocument().addDocumentListener(new ThumbnailsDialogDocumentListener(this));
			layoutDialog(this, labeled("Name begins with", text), ok, cancel);
		}

		void buttonOk_actionPerformed() {
			// The dialog is disposed before the read starts, so it is closed before the read's own
			// dialog opens.
			if (text.getText().length() == 0) return;
			strFMLimitNameTmp = text.getText();
			dispose();
			MenuFileRefresh_actionPerformed();
		}

		void buttonCancel_actionPerformed() {
			dispose();
		}

		void doc_actionPerformed() {
			ok.setEnabled(text.getText().length() > 0);
		}
	}

	/** Sequence mode for a file without VideoKey: Pair (1) or Only (2). */
	class SelectVKDialog extends JDialog {
		int SelectVK = 0;
		JRadioButton radiobuttonPair = new JRadioButton("Pair (Video & Key)");
		JRadioButton radiobuttonOnly = new JRadioButton("Video Only");

		SelectVKDialog() {
			super(RecallMainFrame.this, "Sequence Mode", true);
			JButton ok = new JButton("OK");
			JButton cancel = new JButton("Cancel");
			radiobuttonPair.addActionListener(new SelectVKDialogPairListener(this));
			radiobuttonOnly.addActionListener(new SelectVKDialogOnlyListener(this));
			ok.addActionListener(new SelectVKDialogOkListener(this));
			cancel.addActionListener(new SelectVKDialogCancelListener(this));
			JPanel p = new JPanel(new GridLayout(2, 1));
			p.add(radiobuttonPair);
			p.add(radiobuttonOnly);
			layoutDialog(this, p, ok, cancel);
		}

		void setOKSelectVK() {
			// With neither button selected the result is 0 and a warning shows; saveSequence
			// treats 0 as cancel.
			SelectVK = radiobuttonPair.isSelected() ? 1 : radiobuttonOnly.isSelected() ? 2 : 0;
			if (SelectVK == 0) Message2.Msg(this, "Warning", Message2.MSG_RE0007);
		}
	}

	/** M/E and key that step each sequence forward (Recall) and back (Reverse); USB switch. */
	class ME_KeyAssignDialog extends JDialog {
		boolean result = false;
		RecallMainFrame frame = RecallMainFrame.this;
		JCheckBox ckeck = new JCheckBox("Enable USB Switch");
		/**
		 * Field order matters: the M/E combos are built before the key combos that read their
		 * selection.
		 */
		JComboBox combo_me1_recall = meCombo(0), combo_me2_recall = meCombo(1), combo_me1_reverse = meCombo(4), combo_me2_reverse = meCombo(5);
		JComboBox combo_key1_recall = keyCombo(2, combo_me1_recall), combo_key2_recall = keyCombo(3, combo_me2_recall);
		JComboBox combo_key1_reverse = keyCombo(6, combo_me1_reverse), combo_key2_reverse = keyCombo(7, combo_me2_reverse);

		ME_KeyAssignDialog() {
			super(RecallMainFrame.this, "Key Assign", true);
			combo_me1_recall.addItemListener(new KeyAssignKey1RecallListener(this));
			combo_me1_reverse.addItemListener(new KeyAssignKey1ReverseListener(this));
			combo_me2_recall.addItemListener(new KeyAssignKey2RecallListener(this));
			combo_me2_reverse.addItemListener(new KeyAssignKey2ReverseListener(this));
			ckeck.setSelected("Yes".equals(doc.getDEFDocument().getElement(defKey, "EnableUSBSwitch", "No")));
			JPanel p = new JPanel(new GridLayout(5, 1));
			p.add(row("Sequence 1  Recall", combo_me1_recall, combo_key1_recall));
			p.add(row("Sequence 1  Reverse", combo_me1_reverse, combo_key1_reverse));
			p.add(row("Sequence 2  Recall", combo_me2_recall, combo_key2_recall));
			p.add(row("Sequence 2  Reverse", combo_me2_reverse, combo_key2_reverse));
			p.add(ckeck);
			JButton ok = new JButton("OK");
			JButton cancel = new JButton("Cancel");
			ok.addActionListener(new ME_KeyAssignDialogOkListener(this));
			cancel.addActionListener(new KeyAssignCancelListener(this));
			layoutDialog(this, p, ok, cancel);
		}

		private JComboBox meCombo(int i) {
			JComboBox c = new JComboBox(new String[]{"P/P", "M/E-1", "M/E-2", "M/E-3", "Off"});
			// An empty slot shows as Off.
			c.setSelectedItem(assignParas[i].length() == 0 ? "Off" : assignParas[i]);
			return c;
		}

		private JComboBox keyCombo(int i, JComboBox me) {
			JComboBox c = new JComboBox(new String[]{"Key1", "Key2", "Key3", "Key4"});
			if (assignParas[i].length() > 0) c.setSelectedItem(assignParas[i]);
			// The key combo is disabled while its M/E is Off, index 4.
			c.setEnabled(me.getSelectedIndex() < 4);
			return c;
		}

		private JPanel row(String text, JComboBox me, JComboBox key) {
			JPanel p = labeled(text, me);
			p.add(key);
			return p;
		}
	}

	/**
	 * USB foot/box switch on a serial device path, opened as streams. The poll byte ENQ is written
	 * every interval; a received '1' steps the active sequence forward, '2' back.
	 */
	static class USBSerial extends Thread {
		/**
		 * Cleared by close; the read loop ends on it, and an exception that comes after it is not
		 * reported.
		 */
		volatile boolean isContinue = true;
		OutputStream out;
		private InputStream in;
		byte[] ws = {0x05};
		RecallMainFrame frame;
		ActionListener listener;
		private int interval;

		/**
		 * This thread reads the replies while USBSerialWriteThread writes ws at every interval.
		 * Steps are handed to the event thread. A read error while running closes the streams and
		 * shows the error in the status bar.
		 */
		USBSerial(RecallMainFrame f, String port, int ms) throws IOException {
			frame = f;
			interval = ms;
			in = new FileInputStream(port);
			// The same device path is opened once for reading and once for appending writes.
			out = new FileOutputStream(port, true);
			listener = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					frame.setStatusBar_ErrorMode("USB switch: " + e.getSource());
				}
			};
			// As a daemon, an open switch does not keep the JVM running.
			setDaemon(true);
			start();
			new USBSerialWriteThread(this, ms).start();
		}

		public void run() {
			try {
				while (isContinue) {
					int c = in.read();
					// At end of stream the thread waits one interval and reads again.
					if (c < 0) sleep(interval);
					else if (c == '1' || c == '2') {
						final boolean back = c == '2';
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								frame.buttonStep_actionPerformed(back);
							}
						});
					}
				}
			} catch (Exception e) {
				if (isContinue) {
					close();
					frame.doc.getErrorWriter().write(e);
					listener.actionPerformed(new ActionEvent(e, 0, ""));
				}
			}
		}

		void close() {
			// Clearing isContinue first means the read error caused by closing the stream is not
			// reported as a failure.
			isContinue = false;
			try {
				in.close();
				out.close();
			} catch (IOException e) {
				if (DEBUG) e.printStackTrace();
			}
		}
	}
}
