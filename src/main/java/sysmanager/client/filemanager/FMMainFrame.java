package sysmanager.client.filemanager;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import sysmanager.client.ClientDocument;
import sysmanager.client.ProgressDialog;
import sysmanager.client.clientcommon.BaseFrame;
import sysmanager.client.clientcommon.DirectoryChooser;
import sysmanager.client.clientcommon.ImageObject;
import sysmanager.client.clientcommon.ObjectNode;
import sysmanager.common.Define;
import sysmanager.common.FileUtil;
import sysmanager.common.FrameMemoryMGObject;
import sysmanager.common.IpAddressObject;
import sysmanager.common.Message;
import sysmanager.common.SysManagerException;
import sysmanager.common.SysManagerFileUtil;
import sysmanager.common.SysManagerInterface;
import sysmanager.common.Util;
import sysmanager.common.pargeTally;

/**
 * <p>タイトル: FMMainFrame</p>
 * <p>内容説明: ファイルマネージャのメイン画面です。
 *           Devices, Server, Client folder and External HDD trees, each with its file list, and the
 *           menus that run the transfers through FMDocument and ClientDocument.</p>
 */
public class FMMainFrame extends BaseFrame implements FMRMIEventListener, ActionListener {

	// tab = tree type = list type - 10
	private static final int DEV = FMObjectTree.DATALAN;
	private static final int SRV = FMObjectTree.SERVER;
	private static final int CLI = FMObjectTree.CLIENT;
	private static final int EXT = FMObjectTree.iLINK;
	private static final String[] TAB_NAMES = {"Devices", "Server", "Client", "External HDD"};

	// folder tallies of a switcher (frame memory folders)
	private static final String TALLY_FOLDER_NAME   = "16@Frame Mem@Status@Folder Name Sense";
	private static final String TALLY_FOLDER_STATUS = "16@Frame Mem@Status@Folder Status@";

	private FMDocument fmDoc;
	private FMObjectTree[] trees = new FMObjectTree[4];
	private FMObjectList[] lists = new FMObjectList[4];
	private JTabbedPane tabs = new JTabbedPane();
	private JCheckBoxMenuItem leaveItem = new JCheckBoxMenuItem("  Leave the PC");
	private JCheckBoxMenuItem fmItem = new JCheckBoxMenuItem("  Frame Memory");
	private JCheckBoxMenuItem thumbItem = new JCheckBoxMenuItem("  Thumbnail");
	private Timer leaveTimer;

	private boolean fmMode = false;
	/** The Devices list holds frame memory documents (with register numbers). */
	private boolean fmList = false;
	/** Server and client folders the lists were loaded from. */
	private String srvListPath = null;
	private String cliListPath = null;
	/** Server folder of the running Get, null when none. */
	private String getPath = null;
	/** Server folder the running Put reads, and the folder still to send after it. */
	private String putPath = null;
	private String putFolder = null;
	/** Register file -> frame memory document of the running Get. */
	private TreeMap fileNameMap = new TreeMap();
	/** Frame memory Put: store folder -> "document:register" renames, undone when it ends; the tables it sends (name -> bytes) of tablePath, kept in the store. */
	private TreeMap renames = new TreeMap();
	private TreeMap tables = new TreeMap();
	private String tablePath = null;
	/** Ext board tables by address, until the main board table arrives. */
	private TreeMap extSfc = new TreeMap();
	private String gwIp = null;
	private Vector previews = new Vector();
	private FMProgressDialog downloadDlg = null;

	public FMMainFrame(ClientDocument cldoc, FMDocument doc) {
		super("File Manager", cldoc, new Dimension(800, 600));
		fmDoc = doc;
		setIconImage(Util.fmIcon.getImage());

		JMenu edit = new JMenu("Edit"), trans = new JMenu("Transfer"), view = new JMenu("View");
		item(jMenuFile, "Refresh", Util.refreshIcon);
		item(jMenuFile, "Client Folder", null);
		check(jMenuFile, leaveItem, "Leave the PC");
		jMenuFile.addSeparator();
		check(jMenuFile, jMenuFileClose, "Close");
		item(edit, "New Folder", Util.mkDirIcon);
		item(edit, "Rename", null);
		item(edit, "Delete", Util.delFileIcon);
		item(edit, "Slot Name", null);
		item(trans, "Get", Util.getIcon);
		item(trans, "Put", Util.putIcon);
		item(trans, "Download", null);
		item(trans, "Upload", null);
		item(trans, "Cancel", null);
		check(view, fmItem, "Frame Memory");
		check(view, thumbItem, "Thumbnail");
		item(view, "Refresh Thumbnail", null);
		item(view, "Preview", null);
		jMenuBar.add(jMenuFile);
		jMenuBar.add(edit);
		jMenuBar.add(trans);
		jMenuBar.add(view);

		JToolBar bar = new JToolBar();
		bar.setFloatable(false);
		button(bar, "Get", Util.getIcon);
		button(bar, "Put", Util.putIcon);
		button(bar, "Refresh", Util.refreshIcon);
		button(bar, "New Folder", Util.mkDirIcon);
		button(bar, "Delete", Util.delFileIcon);

		thumbItem.setSelected(Boolean.valueOf(fmDoc.getClientIni("THUMBNAIL", "false")).booleanValue());
		for (int i = 0; i < 4; i++) {
			final int t = i;
			trees[i] = new FMObjectTree(i, cldoc, doc);
			lists[i] = new FMObjectList(FMObjectList.DATALAN + i, cldoc, doc);
			lists[i].setThumbnailMode(thumbItem.isSelected());
			trees[i].addTreeSelectionListener(new TreeSelectionListener() {
				public void valueChanged(TreeSelectionEvent e) {
					// a cleared selection (model replaced, node removed) keeps the tree's node
					if (!e.isAddedPath()) return;
					trees[t].setValueChanged(e);
					select(t);
				}
			});
			trees[i].addTreeExpansionListener(new TreeExpansionListener() {
				public void treeExpanded(TreeExpansionEvent e) {
					trees[t].setTreeIcon(e.getPath(), true);
				}
				public void treeCollapsed(TreeExpansionEvent e) {
					trees[t].setTreeIcon(e.getPath(), false);
				}
			});
			trees[i].getCellEditor().addCellEditorListener(new CellEditorListener() {
				public void editingStopped(ChangeEvent e) {
					rename(t);
				}
				public void editingCanceled(ChangeEvent e) {
				}
			});
			lists[i].addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if (e.getClickCount() == 2) preview(lists[t]);
				}
			});
			JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(trees[i]), new JScrollPane(lists[i]));
			split.setDividerLocation(260);
			tabs.addTab(TAB_NAMES[i], split);
		}
		basePanel.add(bar, BorderLayout.NORTH);
		basePanel.add(tabs, BorderLayout.CENTER);

		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				close();
			}
		});
		// FM1: while the owner has left the PC, another PC waiting for the File Manager closes it here
		leaveTimer = new Timer(5000, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					if (leaveItem.isSelected() && FMMainFrame.this.doc.getSysManagerInterface().isFMcloseWait(FMMainFrame.this.doc)) {
						FMMainFrame.this.doc.getSysManagerInterface().resetFMcloseWait();
						close();
					}
				} catch (RemoteException ex) {
					error(ex);
				}
			}
		});
		leaveTimer.start();
	}

	private void item(JMenu menu, String name, Icon icon) {
		check(menu, new JMenuItem("  " + name, icon), name);
	}

	private void check(Container c, AbstractButton item, String name) {
		item.setActionCommand(name);
		item.addActionListener(this);
		c.add(item);
	}

	private void button(JToolBar bar, String name, Icon icon) {
		JButton b = new JButton(icon);
		b.setToolTipText(name);
		check(bar, b, name);
	}

	/** Places and shows the frame, then loads the trees (the document's listener is set by now). */
	public void load(Point p, Dimension d) {
		super.load(p, d);
		loadTrees();
	}

	private void loadTrees() {
		for (int i = 0; i < 4; i++) {
			trees[i].setFMmode(fmMode);
			lists[i].deleteAllItems();
		}
		trees[DEV].loadTree();
		trees[SRV].loadTree();
		trees[CLI].loadTree();
		// each character is a drive letter of an external disk
		trees[EXT].loadTree(fmDoc.getClientIni("iLINK_DRIVE", ""));
	}

	// ------------------------------------------------------------------ menus and buttons

	public void actionPerformed(ActionEvent e) {
		Object o = e.getSource();
		String c = e.getActionCommand();
		if (!(o instanceof AbstractButton)) {
			transferEvent(o, c);
			return;
		}
		int t = tabs.getSelectedIndex();
		try {
			if (c.equals("Close")) close();
			else if (c.equals("Refresh")) refresh(t);
			else if (c.equals("Client Folder")) clientFolder();
			else if (c.equals("Leave the PC")) doc.setFMLeaveThePC(leaveItem.isSelected());
			else if (c.equals("New Folder")) newFolder(t);
			else if (c.equals("Rename")) trees[t].startEditing();
			else if (c.equals("Delete")) delete(t);
			else if (c.equals("Slot Name")) slotName(t);
			else if (c.equals("Get")) get();
			else if (c.equals("Put")) put();
			else if (c.equals("Download")) download();
			else if (c.equals("Upload")) upload();
			else if (c.equals("Cancel")) cancel();
			else if (c.equals("Frame Memory")) {
				fmMode = fmItem.isSelected();
				loadTrees();
			} else if (c.equals("Thumbnail")) thumbnail(t);
			else if (c.equals("Refresh Thumbnail")) {
				final FMObjectList list = lists[t];
				new Loader() {
					void load() throws Exception {
						list.refresh();
					}
				}.go();
			} else if (c.equals("Preview")) preview(lists[t]);
		} catch (Exception ex) {
			closeDialog();
			endTransfer(null);
			error(ex);
		}
	}

	/** Events of list loads, thumbnail updates, downloads and previews. */
	private void transferEvent(Object o, String c) {
		if ("OK".equals(c)) {
			// only the download thread ends with its own "OK"; the lists end with theirs
			if (o instanceof Thread) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						if (downloadDlg != null) downloadDlg.dispose();
						downloadDlg = null;
						select(CLI);
					}
				});
			}
			return;
		}
		if (o instanceof RemoteException) c = Message.getValue("ERROR_REMOTE");
		else if ("NG".equals(c) && o instanceof Exception) c = ((Exception)o).getMessage();
		if (c != null) setStatusBar_ErrorMode(c);
	}

	// ------------------------------------------------------------------ trees and lists

	/** IP of the device at or above a tree's selection, null when none. */
	private IpAddressObject devIp(FMObjectTree tree) {
		DefaultMutableTreeNode node = tree.getDefaultTreeNode(FMObjectTree.DEVICE);
		return node == null ? null : (IpAddressObject)((ObjectNode)node).getObject();
	}

	private int board(FMObjectTree tree) {
		return FMObjectTree.BOARD2_NAME.equals(tree.getUserObject(FMObjectTree.BOARD)) ? 2 : 1;
	}

	/** Folder of a server or client selection: the device folder (or the node's own folder), plus board and folder. */
	private String folderPath(int t) {
		FMObjectTree tree = trees[t];
		String sep = t == SRV ? ":" : File.separator;
		String path = t == SRV ? tree.getRegionPath() : tree.getClientPath();
		Object b = tree.getUserObject(FMObjectTree.BOARD), f = tree.getUserObject(FMObjectTree.FOLDER);
		if (b != null) path += sep + b;
		if (f != null) path += sep + f;
		return path;
	}

	/** Fills a selected node and shows its files (FM2, FM3). */
	private void select(int t) {
		final FMObjectTree tree = trees[t];
		final FMObjectList list = lists[t];
		DefaultMutableTreeNode node = tree.getSelectNode();
		if (node == null) return;
		tree.createChild(node);
		final IpAddressObject ip = devIp(tree);
		int type = tree.getType();
		try {
			if (t == DEV) {
				fmList = false;
				Object obj = ((ObjectNode)node).getObject();
				if (obj instanceof Map) {
					list.loadNetWorkList((Map)obj);			// PIE folder of a panel (FM17)
				} else if (ip == null) {
					list.deleteAllItems();
				} else if (fmMode && (type == FMObjectTree.FOLDER || type == FMObjectTree.BOARD)) {
					fmList = true;
					list.loadFrameMemoryList(fmDocs(ip, tree));
				} else if ((fmMode && type == FMObjectTree.DEVICE) || (!fmMode && tree.isFunctionNode())) {
					readDevice(ip);						// FM4, FM6
				} else {
					list.deleteAllItems();
				}
			} else if (t == SRV) {
				srvListPath = ip == null ? null : folderPath(SRV);
				if (ip == null || (!fmMode && !tree.isFunctionNode())) {
					list.deleteAllItems();
					return;
				}
				final String path = srvListPath;
				final Object parent = tree.getParentObject();
				final String label = tree.getLabelName();
				new Loader() {
					void load() throws Exception {
						if (fmMode) {
							list.loadSysManList(fmDoc.getExistFrameMemoryList(ip, path, thumbItem.isSelected()), pd, FMMainFrame.this);
						} else {
							String key = SysManagerFileUtil.FILE_DATE;
							list.loadSysManList(doc.getExistFileNameListByServer(ip, path, parent, label, new String[] {key}),
												key, ip.getDeviceKind(), pd, FMMainFrame.this);
						}
					}
				}.go();
			} else if (t == CLI) {
				cliListPath = folderPath(CLI);
				new Loader() {
					void load() throws Exception {
						list.loadClientList(tree, ip, pd, FMMainFrame.this);
					}
				}.go();
			} else if (type == FMObjectTree.DRIVE || type == FMObjectTree.DIR) {
				new Loader() {
					void load() throws Exception {
						list.loadiLinkList(tree.getiLINKFiles(), pd, FMMainFrame.this);
					}
				}.go();
			} else {
				list.deleteAllItems();
			}
		} catch (Exception ex) {
			error(ex);
		}
	}

	/** Frame memory documents (name -> register) of the selected board or folder. */
	private TreeMap fmDocs(IpAddressObject ip, FMObjectTree tree) {
		String ipStr = ip.getIpString();
		Object folder = tree.getUserObject(FMObjectTree.FOLDER);
		if (fmDoc.getSwitcherData(ipStr) == null) return new TreeMap();
		if (folder == null) return fmDoc.getFileMapOfBoard(ipStr, board(tree));
		return fmDoc.getFileMap(ipStr, folder.toString(), board(tree));
	}

	/** Reads the file list (FM4) or, for frame memory, the table and folder tallies (FM6, FM18) of a device. */
	private void readDevice(IpAddressObject ip) throws Exception {
		lists[DEV].deleteAllItems();
		setWaitCursor(true);
		setStatusBar(Message.getValue("MSG_GET_FILELIST"));
		if (fmMode) {
			fmDoc.clearSwrData(ip.getIpString());
			if (ip.isFolderSupported()) {
				if (gwIp != null) doc.disconnectGatewayCommand(this);
				gwIp = ip.getIpString();
				doc.connectGatewayCommand(this, ip.getPanelAddress());
			}
		}
		doc.getFileLists(ip, trees[DEV].getParentObject(), trees[DEV].getSelectedLabel(), this);
	}

	private void refresh(int t) throws Exception {
		if (trees[t].getSelectNode() == null || trees[t].getSelectNode() == trees[t].getTopNode()) {
			loadTrees();
			return;
		}
		trees[t].refreshTree();
		select(t);
	}

	/** FM10: another root for the client folder tree. */
	private void clientFolder() throws Exception {
		DirectoryChooser c = new DirectoryChooser(this, true, trees[CLI].getClientHome());
		c.setSize(300, 320);
		c.setLocation(Util.getPreferredPoint(this, c.getSize()));
		c.show();
		if (c.getSelectedPath() != null) trees[CLI].changeRootTree(c.getSelectedPath());
	}

	/** FM9, FM10: a new folder under the selected server or client node (on both boards below a board). */
	private void newFolder(int t) throws Exception {
		FMObjectTree tree = trees[t];
		int type = tree.getType();
		if ((t != SRV && t != CLI) || type < (t == SRV ? FMObjectTree.USER : FMObjectTree.TOP)
				|| type == FMObjectTree.FUNC || type == FMObjectTree.FOLDER) return;
		String name = JOptionPane.showInputDialog(this, "Folder Name",
				fmMode ? "" : new SimpleDateFormat("yyyyMMdd").format(new Date()));
		if (name == null || name.trim().length() == 0) return;
		if (fmMode && name.length() > fmDoc.MAXLEN_FOLDERNAME) {
			Message.Msg(this, "Error", "ERROR_FOLDERNAME_TOO_LONG");
			return;
		}
		String path = t == SRV ? tree.getRegionPath() : tree.getClientPath();
		String sep = t == SRV ? ":" : File.separator;
		String[] subs = type == FMObjectTree.BOARD ? new String[] {sep + FMObjectTree.BOARD1_NAME, sep + FMObjectTree.BOARD2_NAME} : new String[] {""};
		for (int i = 0; i < subs.length; i++) {
			if (t == SRV) doc.createNewDirectory(path + subs[i], name.trim(), "_", this);
			else FileUtil.createNewDirectory(path + subs[i], name.trim(), "_");
		}
		tree.refreshTree(true);
	}

	/** FM9, FM10: renames the server or client folder whose tree label was edited. */
	private void rename(int t) {
		final FMObjectTree tree = trees[t];
		TreePath p = tree.getEditingPath();
		if (p == null) return;
		final ObjectNode node = (ObjectNode)p.getLastPathComponent();
		final String old = node.toString(), name = String.valueOf(tree.getCellEditor().getCellEditorValue()).trim();
		if (old.equals(name) || name.length() == 0) return;
		String sep = t == SRV ? ":" : File.separator;
		String dir = node.getType() == FMObjectTree.DATE ? tree.getPath(p.getParentPath(), null) : tree.getRegionPath(node);
		String[] subs = tree.getUserObject(node, FMObjectTree.BOARD) == null ? new String[] {""}
				: new String[] {sep + FMObjectTree.BOARD1_NAME, sep + FMObjectTree.BOARD2_NAME};
		boolean ok = true;
		for (int i = 0; i < subs.length && ok; i++) {
			if (t == SRV) ok = fmDoc.renameDirectory(dir + subs[i], old, name, true);
			else ok = fmDoc.renameDirectory(tree.getClientHome(), dir + subs[i], old, name, true);
		}
		if (ok) {
			node.setLabelName(name);
			node.setObject(name);
		} else {
			// the tree keeps the name the folder still has
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					node.setUserObject(old);
					tree.getTreeModel().nodeChanged(node);
				}
			});
		}
	}

	/** FM9, FM10, FM15: deletes the selected files, or else the selected server or client folder. */
	private void delete(int t) throws Exception {
		FMObjectList list = lists[t];
		Object[] names = list.getSelectedItems();
		String msg = null;
		if (t == DEV) return;
		if (names.length > 0) {
			if (!Message.Msg(this, "Question", "QUEST_DELETE_FILE", String.valueOf(names.length))) return;
			if (t == SRV) {
				msg = fmDoc.deleteFiles(srvListPath, names);
			} else if (t == EXT) {
				msg = fmDoc.deleteiLinkImageFile(list.getSelectedImages());
			} else {
				// images with their side files, other files by name
				Object[] images = list.getSelectedImages();
				ArrayList others = new ArrayList();
				for (int i = 0; i < images.length; i++) {
					if (images[i] == null) others.add(names[i]);
				}
				msg = fmDoc.deleteImageFiles(images);
				String msg2 = fmDoc.deleteClientFile(cliListPath, others.toArray());
				if (msg == null) msg = msg2;
			}
		} else if (t == SRV || t == CLI) {
			if (trees[t].getType() <= FMObjectTree.USER) {
				Message.Msg(this, "Information", "INFO_DELETE_DIR");
				return;
			}
			if (!Message.Msg(this, "Question", "QUEST_DELETE_DIR", trees[t].getSelectNode().toString())) return;
			msg = trees[t].removeTree();
		}
		if (msg != null) setStatusBar_ErrorMode(msg);
		else setStatusBar();
		select(t);
	}

	/** FM16: edits a PFV-SP slot-name file (.NAM) of the server or client list. */
	private void slotName(int t) throws Exception {
		IpAddressObject ip = devIp(trees[t]);
		Object name = lists[t].getSelectedItem();
		if ((t != SRV && t != CLI) || ip == null || ip.getDeviceKind() != 4 || name == null || !name.toString().toUpperCase().endsWith(".NAM")) {
			setStatusBar_ErrorMode("Please select a slot name file (.NAM) of a PFV-SP.");
			return;
		}
		// rows Unit, Slot-01..Slot-17: {slot, board present, board, name}
		String[][] keyTbl = new String[18][];
		for (int i = 0; i < 18; i++) {
			keyTbl[i] = new String[] {i == 0 ? "Unit" : (i < 10 ? "Slot-0" : "Slot-") + i, "false", "", ""};
		}
		// CONFIG lines "<slot> : <board> : ..." give the boards
		String[] lines = String.valueOf(doc.readConfigFile(ip.getIpString())).split("\n");
		for (int i = 0; i < lines.length; i++) {
			String[] tk = lines[i].split(":");
			String no = tk[0].replaceAll("\\D", "");
			if (tk.length < 2 || no.length() == 0 || Integer.parseInt(no) >= 18) continue;
			keyTbl[Integer.parseInt(no)][1] = "true";
			keyTbl[Integer.parseInt(no)][2] = tk[1].trim();
		}
		// the file's lines "<slot>: <name>" give the current names
		String path = t == SRV ? srvListPath : cliListPath;
		String text;
		if (t == SRV) {
			Object data = doc.readFile(path, name.toString(), new String[] {SysManagerFileUtil.FILE_DATA_BYTE}).get(SysManagerFileUtil.FILE_DATA_BYTE);
			text = data instanceof byte[] ? new String((byte[])data) : "";
		} else {
			text = FileUtil.readLine(path + File.separator + name);
		}
		lines = text.split("\n");
		for (int i = 0; i < lines.length; i++) {
			int idx = lines[i].indexOf(": ");
			for (int j = 0; idx > 0 && j < 18; j++) {
				if (keyTbl[j][0].equals(lines[i].substring(0, idx))) keyTbl[j][3] = lines[i].substring(idx + 2).trim();
			}
		}
		FMSetSlotDialog dlg = new FMSetSlotDialog(this, doc, keyTbl, path, name.toString(), t == CLI);
		dlg.setSize(420, 520);
		dlg.setLocationRelativeTo(this);
		dlg.show();
		select(t);
	}

	/** FM14: thumbnail mode of every list, kept in the client ini; the current list is redrawn. */
	private void thumbnail(int t) {
		for (int i = 0; i < 4; i++) lists[i].setThumbnailMode(thumbItem.isSelected());
		fmDoc.setClientIni("THUMBNAIL", String.valueOf(thumbItem.isSelected()));
		final FMObjectList list = lists[t];
		new Loader() {
			void load() throws Exception {
				list.onUpdate(pd, FMMainFrame.this);
			}
		}.go();
	}

	/** FM13: shows the image of a list item. */
	private void preview(FMObjectList list) {
		ImageObject image = list.getImage();
		if (image == null) return;
		setWaitCursor(true);
		try {
			FMImageControlFrame f = new FMImageControlFrame(image, list.getItem().toString(), fmDoc, this);
			previews.add(f);
			f.setLocationRelativeTo(this);
			f.setVisible(true);
			setWaitCursor(false);
		} catch (Exception ex) {
			error(ex);
		}
	}

	// ------------------------------------------------------------------ transfers

	/** FM5: device files (the selected ones, a function, a frame memory folder or the whole device) into the server store. */
	private void get() throws Exception {
		FMObjectTree tree = trees[DEV];
		IpAddressObject ip = devIp(tree);
		if (ip == null) {
			Message.Msg(this, "Information", "INFO_SELECT_DEVICE");
			return;
		}
		String path = getPlace(ip);
		if (path == null) return;
		Object[] names = lists[DEV].getSelectedItems();
		int[] sel = lists[DEV].getSelectedIndices();
		if (fmList) {
			// frame memory documents are got as their registers, together with the table
			TreeMap docs = sel.length == 0 ? fmDocs(ip, tree) : new TreeMap();
			for (int i = 0; i < sel.length; i++) docs.put(lists[DEV].getItem(sel[i]), new Integer(lists[DEV].getRegNo(sel[i])));
			names = regNames(ip, docs, board(tree));
		}
		getPath = path;
		commandDialog(false, false);
		doc.startFMTimer();
		if (names.length > 0) {
			doc.getCommand(ip, names, path, this);
		} else if (tree.isDeviceNode()) {
			boolean isMFS = ip.getDeviceKind() == 1 && Define.isMFSPanel(ip.getHostName());
			doc.getCommandByDevice(ip, path, SysManagerFileUtil.getGetFileListsCommandMessage(ip, fmMode, isMFS,
					ip.getHostName().equalsIgnoreCase("MKS-6470")), this);
		} else {
			doc.getCommandByFunc(ip, tree.getParentObject(), tree.getLabelName(), path, this);
		}
	}

	/** Server folder a Get from ip goes to (<user>:<date>:<ip>); a date folder is made when only a user is selected. */
	private String getPlace(IpAddressObject ip) {
		FMObjectTree tree = trees[SRV];
		if (tree.getType() == FMObjectTree.USER) {
			if (!Message.Msg(this, "Question", "QUEST_GET_COMMAND")) return null;
			String name = doc.createNewDirectory(tree.getPath(), new SimpleDateFormat("yyyyMMdd").format(new Date()), "_", this);
			return name == null ? null : tree.getPath() + ":" + name + ":" + ip.getIpString();
		}
		if (tree.getType() <= FMObjectTree.TOP) {
			Message.Msg(this, "Information", "ERROR_DNLOAD_PLACE");
			return null;
		}
		return tree.getRegionPath(new String[] {ip.getIpString()});
	}

	/**
	 * The tables, then the register files of frame memory documents on a board; remembers register
	 * -> document. The table's reply (onUpdateFMTable) sends the registers.
	 */
	private Object[] regNames(IpAddressObject ip, Map docs, int board) {
		ArrayList names = new ArrayList();
		names.add(SysManagerFileUtil.FRAMEMEMORY_NAME);
		if (board == 2) names.add(SysManagerFileUtil.FRAMEMEMORY_NAME_EXT);
		Iterator it = docs.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry en = (Map.Entry)it.next();
			String name = en.getKey().toString();
			int no = ((Integer)en.getValue()).intValue();
			boolean sfa = isSFAFile(ip, name);
			String reg = board == 2 ? Define.makeExtBoardFMRegName(no, ip.isExtendFrameMemorySupported(), sfa)
									: Define.makeFMRegName(no, ip.isExtendFrameMemorySupported(), sfa);
			names.add(reg);
			fileNameMap.put(reg, name);
		}
		return names.toArray();
	}

	/**
	 * Gets files in one request: ClientDocument drops the device's queue after the reply that
	 * continues it, so a queue of several requests would lose all but its first.
	 */
	private void getAll(IpAddressObject ip, Object[] names, String path) throws Exception {
		LinkedList w = SysManagerFileUtil.getCommandMessageList(ip.getDeviceKind(), "GET", names,
				ip.getDeviceKind() == 1 && Define.isMFSPanel(ip.getHostName()));
		Vector all = new Vector();
		while (!w.isEmpty()) all.addAll((Vector)w.removeFirst());
		w.add(all);
		doc.getCommandByDevice(ip, path, w, this);
	}

	/** Moves the registers of a frame memory Get into their folders under their document names. */
	private void moveToFolders(IpAddressObject ip, String path) throws RemoteException {
		if (fileNameMap.isEmpty()) return;
		String ipStr = ip.getIpString();
		boolean known = fmDoc.getSwitcherData(ipStr) != null;
		ArrayList folders = known ? fmDoc.getFolderNames(ipStr) : new ArrayList();
		if (!known) folders.add(fmDoc.DEFAULT_FOLDER);
		Vector v = new Vector();
		v.add(Boolean.valueOf(ip.getExtBoardSupported()));
		v.add(folders);
		v.add(folders);
		TreeMap map = new TreeMap();
		map.put(ipStr, v);
		doc.createFoldersInServer(path.substring(0, path.lastIndexOf(':')), map, this);
		Iterator it = fileNameMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry en = (Map.Entry)it.next();
			// compressed registers are stored expanded
			String reg = en.getKey().toString().replaceFirst("SF2$", "SFM").replaceFirst("SF4$", "SFA");
			int board = reg.startsWith("FMEX") ? 2 : 1;
			String folder = known ? fmDoc.getFolderName(ipStr, en.getValue().toString(), board) : fmDoc.DEFAULT_FOLDER;
			if (ip.getExtBoardSupported()) folder = "board." + board + File.separator + folder;
			doc.MoveFileToFolderByServer(path, folder, en.getValue() + reg.substring(reg.lastIndexOf('.')), reg, this);
		}
		fileNameMap.clear();
	}

	/** FM7: server files (the selected ones, a frame memory folder, a function or a device folder) to the device. */
	private void put() throws Exception {
		FMObjectTree tree = trees[SRV];
		IpAddressObject sip = devIp(tree);
		if (sip == null) {
			Message.Msg(this, "Information", "INFO_SELECT_DEVICE");
			return;
		}
		IpAddressObject ip = doc.getIpAddressUnderConnection(sip);
		if (ip == null) {
			setStatusBar_ErrorMode(sip.getIpString() + " is not connected.");
			return;
		}
		String path = tree.getRegionPath();
		Object[] names = lists[SRV].getSelectedItems();
		putPath = path;
		putFolder = null;
		commandDialog(true, false);
		doc.startFMTimer();
		String msg = null;
		Object b = tree.getUserObject(FMObjectTree.BOARD), f = tree.getUserObject(FMObjectTree.FOLDER);
		if (fmMode && (names.length > 0 || tree.isFolderNode())) {
			// frame memory documents go to registers, and the table with them
			String sub = b == null ? "" : b.toString();
			if (f != null) sub = sub.length() == 0 ? f.toString() : sub + File.separator + f;
			Object[] docs = registers(ip, path, sub, names.length > 0 ? names
					: doc.getExistFMFileNameListByServer(srvListPath, SysManagerFileUtil.getExtension(ip.getDeviceKind(), "FRAME MEMORY", null), null));
			if (names.length > 0) {
				doc.setUploadFMDevicePath(path);
				msg = doc.putCommand(ip, docs, path, this);
			} else {
				putFolder = sub;
				msg = doc.putCommandByFolder(ip, path, b == null ? "" : b.toString(), f.toString(), this);
			}
		} else if (names.length > 0) {
			putPath = srvListPath;
			doc.setUploadFMDevicePath(srvListPath);
			msg = doc.putCommand(ip, names, srvListPath, this);
		} else if (tree.getType() == FMObjectTree.FUNC) {
			msg = doc.putCommandByFunc(ip, tree.getParentObject(), tree.getLabelName(), path, this);
		} else {
			msg = doc.putCommandByDate(ip, path, false, this);
		}
		if (msg != null) onUpdatePutCommand(msg, ip);
	}

	/**
	 * Gives each frame memory document of the store folder path/sub its register: the one the table
	 * of the Get names it at, else a free one; renames it to that register and rebuilds the table,
	 * each record keeping its bytes 10 and 11 as read, a document's byte 10 becoming its folder's
	 * number. Returns the table and register files to put; endTransfer renames them back.
	 */
	private Object[] registers(IpAddressObject ip, String path, String sub, Object[] docs) throws Exception {
		SysManagerInterface sm = doc.getSysManagerInterface();
		String ipStr = ip.getIpString();
		int board = board(trees[SRV]);
		String tbl = board == 2 ? SysManagerFileUtil.FRAMEMEMORY_NAME_EXT : SysManagerFileUtil.FRAMEMEMORY_NAME;
		FrameMemoryMGObject fmo = board == 2 ? sm.replaceExtFrameMemory2(ipStr, path, false) : sm.replaceFrameMemory2(ipStr, path, false);
		byte[] old = readTable(path, tbl);
		if (fmo == null || old == null) throw new SysManagerException(tbl + " is not in this folder: please Get the frame memory first.");
		Object folder = trees[SRV].getUserObject(FMObjectTree.FOLDER);
		int fid = folder != null && fmDoc.getSwitcherData(ipStr) != null ? fmDoc.getFolderId(ipStr, folder.toString()) : 0;
		int[] regs = new int[docs.length];
		for (int i = 0; i < docs.length; i++) {
			String n = docs[i].toString(), base = n.substring(0, n.lastIndexOf('.'));
			boolean s = base.endsWith(".sub");
			String key = FrameMemoryMGObject.replaceCharactor(s ? base.substring(0, base.length() - 4) : base);
			Integer reg = (Integer)fmo.getItems().get((key.length() > 8 ? key.substring(0, 8) : key) + (s ? ".sub" : ""));
			regs[i] = reg != null ? reg.intValue() - 1 : fmo.set(n, (byte)1, folder == null ? "" : folder.toString(), false, null);
			if (regs[i] < 0) throw new SysManagerException("There is no free register for " + n + ".");
		}
		ArrayList list = new ArrayList();
		list.add(tbl);
		for (int i = 0; i < docs.length; i++) {
			renames = sm.collectRenameTree(renames, path, docs[i].toString(), sub, regs[i], 2, false, board, false);
			ArrayList done = (ArrayList)renames.values().iterator().next();
			String str = done.get(done.size() - 1).toString();
			list.add((sub.length() == 0 ? "" : sub + File.separator) + str.substring(str.indexOf(':') + 1));
		}
		Vector libs = fmo.getAllNames();
		for (int i = 0; i < libs.size(); i++) {
			char st1 = (char)(old[52 + i * 13 + 10] & 0xff), st2 = (char)(old[52 + i * 13 + 11] & 0xff);
			for (int k = 0; k < regs.length; k++) {
				if (regs[k] == i) st1 = (char)fid;
			}
			// the record: kind, 9 name bytes, then bytes 10 and 11
			libs.set(i, (libs.get(i) + "\0\0\0\0\0\0\0\0\0").substring(0, 9) + st1 + st2);
		}
		sm.makeFrameMemoryTable(path, fmo.getLimit(), 0, fmo.getAllPairs(), fmo.getAllOld(), libs, fmo.getAllStatus(), 2, ip.isExtendFrameMemorySupported(), board);
		// the upload deletes the tables it sends: the store keeps them
		tablePath = path;
		String[] keep = {SysManagerFileUtil.FRAMEMEMORY_NAME, SysManagerFileUtil.FRAMEMEMORY_NAME_EXT};
		for (int i = 0; i < keep.length; i++) {
			byte[] data = readTable(path, keep[i]);
			if (data != null) tables.put(keep[i], data);
		}
		return list.toArray();
	}

	private byte[] readTable(String path, String name) throws Exception {
		Object data = doc.readFile(path, name, new String[] {SysManagerFileUtil.FILE_DATA_BYTE}).get(SysManagerFileUtil.FILE_DATA_BYTE);
		return data instanceof byte[] ? (byte[])data : null;
	}

	/** FM11: server images to the client folder as SFM and BMP. */
	private void download() {
		Object[] images = lists[SRV].getSelectedImages();
		ArrayList list = new ArrayList();
		for (int i = 0; i < images.length; i++) {
			if (images[i] instanceof ImageObject) list.add(images[i]);
		}
		if (list.size() == 0 || trees[CLI].getSelectNode() == null) {
			setStatusBar_ErrorMode(Message.getValue("ERROR_DNLOAD_PLACE"));
			return;
		}
		downloadDlg = new FMProgressDialog(this, list.size());
		fmDoc.downloadImageFile(folderPath(CLI), srvListPath, list.toArray(), true, downloadDlg, this);
	}

	/** FM12: client BMP/JPEG/PNG/TGA/TIFF images converted to SFM (SFA files as they are) into the selected server device folder. */
	private void upload() {
		if (trees[SRV].getDefaultTreeNode(FMObjectTree.DEVICE) == null) {
			Message.Msg(this, "Information", "INFO_SELECT_DEVICE");
			return;
		}
		final String path = folderPath(SRV);
		final Object[] names = lists[CLI].getSelectedItems();
		final Object[] images = lists[CLI].getSelectedImages();
		new Loader() {
			void load() throws Exception {
				File tmp = new File(SysManagerFileUtil.getTempHome()).getAbsoluteFile();
				tmp.mkdirs();
				for (int i = 0; i < images.length && !pd.isCancel(); i++) {
					if (!(images[i] instanceof ImageObject)) continue;
					ImageObject image = (ImageObject)images[i];
					String name = names[i].toString();
					String ext = name.substring(name.lastIndexOf('.') + 1).toUpperCase();
					if (ext.equals("SFA")) {
						doc.writeFile(path, name, FileUtil.readByte(image.getSFMFile()));
						continue;
					}
					String base = name.substring(0, name.lastIndexOf('.'));
					File sfm = new File(tmp, base + ".SFM");
					File sub = new File(tmp, base + ".sub.SFM");
					boolean ok = ext.startsWith("TIF")
							? fmDoc.convertTIFFtoSFM(image, image.getBaseImageFile().getAbsolutePath(), sfm.getPath(), sub.getPath(), true)
							: fmDoc.convertBMPtoSFM(image, image.getBaseImageFiletoBMP().getAbsolutePath(), sfm.getPath());
					if (ok) doc.writeFile(path, sfm.getName(), FileUtil.readByte(sfm));
					if (ok && sub.isFile()) doc.writeFile(path, sub.getName(), FileUtil.readByte(sub));
				}
			}
			void done() {
				select(SRV);
			}
		}.go();
	}

	/** Ends a Get or Put: the server's FM timer, the state, the cursor and the Server view. */
	private void endTransfer(String msg) {
		getPath = null;
		putFolder = null;
		fileNameMap.clear();
		try {
			doc.getSysManagerInterface().stopFMTimer();
			// a frame memory Put: the documents get their names back, the store its tables
			Iterator it = renames.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry en = (Map.Entry)it.next();
				ArrayList list = new ArrayList((ArrayList)en.getValue());
				list.add(0, en.getKey());
				doc.getSysManagerInterface().renameFMFilename(list);
			}
			renames.clear();
			it = tables.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry en = (Map.Entry)it.next();
				doc.writeFile(tablePath, en.getKey().toString(), en.getValue());
			}
			tables.clear();
		} catch (Exception ex) {
			doc.getErrorWriter().write(ex);
		}
		setWaitCursor(false);
		if (msg == null) return;
		if (isDone(msg)) setStatusBar();
		else setStatusBar_ErrorMode(msg);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					if (trees[SRV].getSelectNode() != null) trees[SRV].refreshTree();
					select(SRV);
				} catch (Exception ex) {
					error(ex);
				}
			}
		});
	}

	private boolean isDone(String msg) {
		return Message.getValue("MSG_TRNSFER_COMPL").equals(msg) || Message.getValue("MSG_TRNSFER_FINISH").equals(msg);
	}

	private void error(Exception ex) {
		if (DEBUG) ex.printStackTrace();
		setWaitCursor(false);
		setStatusBar_ErrorMode(message(ex));
	}

	/** Logs the exception; returns its text for the status bar. */
	private String message(Exception ex) {
		doc.getErrorWriter().write(ex);
		return ex instanceof RemoteException ? Message.getValue("ERROR_REMOTE") : String.valueOf(ex.getMessage());
	}

	// ------------------------------------------------------------------ replies (RMI and worker threads)

	public void onUpdateGetFileLists(final String msg, final IpAddressObject ip) {
		final TreeMap result = new TreeMap(doc.getResult());
		endTransfer(null);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (isDone(msg)) {
					setStatusBar();
					lists[DEV].loadNetWorkList(result, ip.getDeviceKind());
				} else {
					setStatusBar_ErrorMode(msg);
				}
			}
		});
	}

	public void onUpdateFMTable(final IpAddressObject ip, final FrameMemoryMGObject obj) {
		final String ipStr = ip.getIpString();
		FrameMemoryMGObject ext = (FrameMemoryMGObject)extSfc.remove(ipStr);
		if (getPath != null) {
			// the table of a frame memory Get came in: now the registers (all of the table when none were chosen)
			try {
				if (fileNameMap.isEmpty()) regNames(ip, obj.getItems(), 1);
				getAll(ip, fileNameMap.keySet().toArray(), getPath);
			} catch (Exception ex) {
				onUpdateGetCommand(message(ex), ip);
			}
			return;
		}
		if (fmDoc.getSwitcherData(ipStr) == null) fmDoc.clearSwrData(ipStr);
		fmDoc.setRegMax(ipStr, obj.getFMMaximum());
		fmDoc.setFiles(ipStr, obj.getItems(), 1);
		if (ext != null) {
			fmDoc.setExtRegMax(ipStr, ext.getFMMaximum());
			fmDoc.setFiles(ipStr, ext.getItems(), 2);
		}
		endTransfer(null);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				setStatusBar();
				DefaultMutableTreeNode node = trees[DEV].getDefaultTreeNode(FMObjectTree.DEVICE);
				if (fmMode && node != null && ipStr.equals(((IpAddressObject)((ObjectNode)node).getObject()).getIpString())) {
					trees[DEV].addDeviceSubNode(node, false);
				}
				fmList = true;
				lists[DEV].loadFrameMemoryList(obj.getItems());
			}
		});
	}

	public void onUpdateFrameMemory(String msg, IpAddressObject ip, Vector vec) {
		if (getPath != null) {
			onUpdateGetCommand(msg, ip);
		} else {
			endTransfer(null);
			setStatusBar_ErrorMode(msg);
		}
	}

	/** A Get step ended: go on with the names still queued, else put the registers in their folders and finish. */
	public void onUpdateGetCommand(String msg, IpAddressObject ip, String path, String[] fileNames, TreeMap map) {
		try {
			if (fileNames != null && fileNames.length > 0) {
				getAll(ip, fileNames, path);
				return;
			}
			if (map != null) fileNameMap.putAll(map);
			if (isDone(msg)) moveToFolders(ip, path);
		} catch (Exception ex) {
			msg = message(ex);
		}
		onUpdateGetCommand(msg, ip);
	}

	public void onUpdateGetCommand(String msg, IpAddressObject ip) {
		super.onUpdateGetCommand(msg, ip);
		endTransfer(msg);
	}

	/** A Put step ended: go on with the queue, then with the folder of a folder Put, else finish. */
	public void onUpdatePutCommand(IpAddressObject ip, String[] fileNames, String folderPath) {
		try {
			if (fileNames != null && fileNames.length > 0) {
				doc.putCommand(ip, putPath, this);
				return;
			}
			if (putFolder != null) {
				putPath = SysManagerFileUtil.replacePath(folderPath + File.separator + putFolder, true);
				putFolder = null;
				doc.putCommandByFolder(ip, folderPath, this);
				return;
			}
		} catch (Exception ex) {
			onUpdatePutCommand(message(ex), ip);
			return;
		}
		onUpdatePutCommand(Message.getValue("MSG_TRNSFER_COMPL"), ip);
	}

	public void onUpdatePutCommand(String msg, IpAddressObject ip) {
		super.onUpdatePutCommand(msg, ip);
		endTransfer(msg);
	}

	/** FM8: the dialog's Cancel (or Transfer > Cancel) stops the transfer on the server. */
	public void cancel() {
		super.cancel();
		endTransfer(null);
	}

	public void replyProcessError(int deviceKind) {
		closeDialog();
		endTransfer(null);
	}

	public void replyGetPanelFilelist(IpAddressObject ipo, final String msg, final Map map) {
		endTransfer(null);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (map != null) trees[DEV].addPIEDirectory(map);
				if (isDone(msg)) setStatusBar();
				else setStatusBar_ErrorMode(msg);
			}
		});
	}

	/** FM18: folder names and folder status of the switcher whose frame memory is read. */
	public void replyGatewayCommand(String tally) {
		try {
			if (tally.startsWith("connected")) {
				String[] cmds = new String[46];
				cmds[0] = "add " + TALLY_FOLDER_NAME;
				for (int i = 0; i < 45; i++) cmds[i + 1] = "read " + TALLY_FOLDER_STATUS + i;
				doc.sendGatewayCommands(this, cmds);
			} else if (tally.startsWith(TALLY_FOLDER_NAME)) {
				fmDoc.setFolders(gwIp, new pargeTally(tally).getParameta());
			} else if (tally.startsWith(TALLY_FOLDER_STATUS)) {
				fmDoc.setFolderStatus(gwIp, tally.substring(TALLY_FOLDER_STATUS.length(), tally.indexOf('#')), new pargeTally(tally).getParameta()[0]);
			}
		} catch (Exception ex) {
			error(ex);
		}
	}

	public void setExtSfcData(IpAddressObject ip, FrameMemoryMGObject obj) {
		extSfc.put(ip.getIpString(), obj);
	}

	// these receive the address, though FMRMIEventListener names it folderPath
	public void setFiles(String ip, TreeMap map) {
		fmDoc.setFiles(ip, map);
	}

	public void setRegMax(String ip, int regMax) {
		fmDoc.setRegMax(ip, regMax);
	}

	public void setExtRegMax(String ip, int extRegMax) {
		fmDoc.setExtRegMax(ip, extRegMax);
	}

	public void setFileNameMap(String ip, TreeMap map) {
		fileNameMap.putAll(map);
	}

	public void setRegisterInfo(IpAddressObject ipo, int index, int portNumber) {
	}

	/** The SFC tables carry no SFA mark, so every register is taken as an SFM. */
	public boolean isSFAFile(IpAddressObject ipo, String fileName) {
		return false;
	}

	public boolean isSFAFile(String fileName) {
		return isSFAFile(devIp(trees[DEV]), fileName);
	}

	// ------------------------------------------------------------------ close

	/** FM20: previews, temp files and the File Manager lock go; then MainSelector's listener (or dispose). */
	public void close() {
		release();
		try {
			if (gwIp != null) doc.disconnectGatewayCommand(this);
		} catch (Exception ex) {
			doc.getErrorWriter().write(ex);
		}
		super.close();
	}

	public void disconnect() {
		release();
		super.disconnect();
	}

	private void release() {
		leaveTimer.stop();
		for (int i = 0; i < previews.size(); i++) {
			FMImageControlFrame f = (FMImageControlFrame)previews.get(i);
			if (f.isDisplayable()) f.dispose();
		}
		previews.clear();
		fmDoc.removeTempFolder();
		doc.setFMLeaveThePC(false);
		doc.setFileManagerMove(false);
	}

	/** A list load (or conversion) on its own thread behind a modal progress dialog. */
	abstract class Loader extends Thread {
		ProgressDialog pd = new ProgressDialog(FMMainFrame.this, "File Manager", "Loading...", "");

		abstract void load() throws Exception;

		void done() {
		}

		void go() {
			new Thread() {
				public void run() {
					pd.setVisible(true);
				}
			}.start();
			start();
		}

		public void run() {
			try {
				load();
			} catch (Exception ex) {
				error(ex);
			}
			// closed on the event thread: a close from here can hang while another thread shows it
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					pd.close();
					done();
				}
			});
		}
	}

	/**
	 * Progress of FMDocument.downloadImageFile: one step per file; setValueProgressBar returns true
	 * once Cancel was pressed.
	 */
	public static class FMProgressDialog extends JDialog {
		private JProgressBar bar;
		private boolean cancel = false;

		public FMProgressDialog(JFrame owner, int max) {
			super(owner, "Download", false);
			bar = new JProgressBar(0, max);
			bar.setStringPainted(true);
			JButton cancelButton = new JButton("Cancel");
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					cancel = true;
				}
			});
			JPanel south = new JPanel();
			south.add(cancelButton);
			getContentPane().add(bar, BorderLayout.CENTER);
			getContentPane().add(south, BorderLayout.SOUTH);
			setSize(360, 110);
			setLocationRelativeTo(owner);
			setVisible(true);
		}

		public boolean setValueProgressBar(final String fileName) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					bar.setValue(bar.getValue() + 1);
					bar.setString(fileName);
				}
			});
			return cancel;
		}
	}
}
