/*
 * Builds and maintains a Swing folder tree for file management in one of four layouts, chosen by
 * the tree type: devices detected by the client document, folders on the remote server reached
 * through RMI calls, folders under a local client root, and external drives named by a string of
 * drive letters. loadTree clears and rebuilds the top level. createChild then fills a node's
 * children lazily, following a hierarchy of node types from top through user, date and device down
 * to function and region folders, or to boards and folders in frame-memory mode. Server and local
 * paths are derived from the selected node by getRegionPath and getClientPath, which name a device
 * by its IP string rather than its label. Removal, refresh and reload methods first delete or
 * query on the server or disk, then prune or rebuild the matching nodes, and several of them fall
 * back to a full loadTree after an error. Many public methods act on the current selection, so a
 * node is selected before they are called.
 */
package sysmanager.client.filemanager;

import java.io.File;
import java.io.FileFilter;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import sysmanager.client.ClientDocument;
import sysmanager.client.clientcommon.Message2;
import sysmanager.client.clientcommon.ObjectNode;
import sysmanager.client.clientcommon.ObjectTree;
import sysmanager.common.Define;
import sysmanager.common.ExtentFileFilter;
import sysmanager.common.FileUtil;
import sysmanager.common.IpAddressObject;
import sysmanager.common.Message;
import sysmanager.common.SysManagerFileUtil;
import sysmanager.common.Util;

public class FMObjectTree extends ObjectTree {

private final boolean DEBUG = Util.DEBUG;

// SysManager Tree Type
public static final int DATALAN = 0;
/**
 * Tree layouts stored in the inherited TYPE field and compared throughout loadTree, createChild
 * and the path methods; DATALAN, the value 0 just above, is the network layout.
 */
public static final int SERVER  = 1;
public static final int CLIENT  = 2;
public static final int iLINK   = 3;

	/**
	 * Default client root; loadTree_Client passes it to fmDoc.getClientDef as the fallback for the
	 * USER_HOME setting.
	 */
	public static final String MYDOCUMENTS = Util.getHomeDir();
	private final String SYS_ROOT = new String("Server");
	private final String NET_ROOT = new String("Devices");

	/**
	 * Values for TreeFileFilter: 0 keeps directories only, 1 keeps regular files only.
	 */
	private final int FILE_TYPE_DIRECTORY = 0;
	private final int FILE_TYPE_FILE      = 1;

	/**
	 * Local directory that every client path is built under. It stays null until loadTree_Client
	 * or setClientHome assigns it, so the client-side path and listing methods need the client
	 * tree loaded first.
	 */
	private String CLIENT_ROOT = null;
	private final String USER_HOME = "USER_HOME";

	/**
	 * Node types stored on each FMObjectNode and compared through getType; createChild,
	 * getDefaultTreeNode and the removal methods branch on them.
	 */
	public static final int NONE     = -1;
	public static final int TOP      = 0;
	public static final int USER     = 1;
	public static final int DATE     = 2;
	public static final int DEVICE   = 3;
	public static final int FUNC     = 4;
	public static final int GROUP    = 5;
	public static final int DRIVE    = 6;
	public static final int DIR      = 7;
	public static final int BOARD    = 8;
	public static final int FOLDER   = 9;
	/**
	 * Directory names that mark a device with two boards. Server paths join them to the device
	 * path with a colon, client paths with File.separator.
	 */
	public static String  BOARD1_NAME    = new String("board.1");
	public static String  BOARD2_NAME    = new String("board.2");
	public static String  DEFAULT_FOLDER = new String("Default");

	/**
	 * Source of server access, device lists and the error and log writers used across the class.
	 */
	private ClientDocument clDoc;
	private FMDocument fmDoc;
	/**
	 * When true, the tree shows boards and folders instead of function and region folders, and
	 * createChild takes its separate first branch.
	 */
	private boolean FM_mode   = false;		// FrameMemory
	/**
	 * One character per external drive letter; the iLINK branches of createChild turn each
	 * character into a drive path such as E: for the letter E.
	 */
	private String  iLinkDrives = new String();

	/**
	 * TYPE, which nearly all branching here reads, is inherited rather than declared in this
	 * class.
	 */
	public FMObjectTree(int type, ClientDocument d, FMDocument fd) {
		super(type);

		clDoc = d;
		fmDoc = fd;
		// Editing is switched on for the whole tree, but the isPathEditable override below narrows
		// it to date nodes and folder nodes other than Default.
		setBorder(null);
		setEditable(true);
	}

	// set FrameMemory mode
	public void setFMmode(boolean m) {
		// Only the flag is stored here; existing nodes are not rebuilt, so the new mode shows in
		// nodes created afterwards.
		FM_mode = m;
	}

	public void startEditing() {
		startEditingAtPath(getSelectionPath());
	}

	public String getSelectedLabel() {
		// In frame-memory mode the label is fixed, whichever node is selected.
		if(FM_mode) return(new String("FRAME MEMORY"));
		return(getLabelName());
	}
	public Object getParentObject() {
		// In frame-memory mode the selected node's own user object stands in for the parent
		// object.
		if(FM_mode) return(getUserObject());
		return(super.getParentObject());
	}

	/**
	 * Tree構成をロードする
	 *
	 */
	public void loadTree() {
		// Each tree type has its own loader. Afterwards the top node is selected and expanded so
		// that the first level is visible.
		if(TYPE == DATALAN) loadTree_NetWork();
		else if(TYPE == SERVER) loadTree_SysManager();
		else if(TYPE == CLIENT) loadTree_Client();
		else if(TYPE == iLINK) loadTree_iLINK();

		if(getTopNode() != null) {
			setSelectionObject(getTopNode());
			expandPath(new TreePath(getTopNode().getPath()));
		}
	}

	public void loadTree(String drives) {
		// The drive letters are stored before loading, because the iLINK loader reads them when it
		// fills the root.
		iLinkDrives = drives;
		loadTree();
	}

	/** SysManager Tree */
	// ドキュメントが検出したデバイスを表示する
	private void loadTree_NetWork() {
		// Existing children are dropped before createRoot, so a reload does not leave stale nodes
		// behind.
		if(getTopNode() != null) getTopNode().removeAllChildren();
		createRoot(NET_ROOT);
		
		ObjectNode pNode = null;
		IpAddressObject ipObj = null;

		ArrayList ipArray = clDoc.getDetectedDeviceArray();
		for(int i=0; i<ipArray.size(); i++) {
			if(ipArray.get(i) instanceof IpAddressObject) {
				ipObj = (IpAddressObject)ipArray.get(i);

				// In frame-memory mode only device kind 2 is shown, and device kind 10 is never
				// shown in this tree.
				if(FM_mode &&
				   (ipObj.getDeviceKind() != 2)) continue;
				if(ipObj.getDeviceKind() == 10) continue;

				clDoc.getLogWriter().write(this,"load Tree - connect ip address: " + ipObj.getIpString(), 2);

				// Each group name gets one node. addNewItem returns the existing child with the
				// same label, so devices of the same group collect under one node.
				pNode = (ObjectNode)addNewItem(getTopNode(),
											   ipObj.getGroupName(),
											   ipObj.getGroupName(),
											   GROUP,
											   false);
				// Only the device node is added here; its function folders are left for
				// createChild to add when the device is expanded.
				addDeviceDirectory(pNode, ipObj, false, false);
			}
		}
	}

	// SysManagerにあるフォルダを表示する
	private void loadTree_SysManager() {
		if(getTopNode() != null) getTopNode().removeAllChildren();
		createRoot(SYS_ROOT);

		createChild(getTopNode());
	}

	/** Clientディレクトリ内をTree表示する */
	public void loadTree_Client() {
		if(getTopNode() != null) getTopNode().removeAllChildren();
		// The stored USER_HOME setting wins over MYDOCUMENTS. A stored path that no longer exists
		// falls back to the user.home system property.
		CLIENT_ROOT = fmDoc.getClientDef(USER_HOME, MYDOCUMENTS);
		if(!new File(CLIENT_ROOT).exists()) {	// フォルダが存在しない時はuser.homeを設定する
			CLIENT_ROOT = System.getProperties().getProperty("user.home");
		}
		File rootFile = new File(CLIENT_ROOT);
		// The root label is only the last name of the directory; for example, a root of
		// /home/op/fm shows as fm.
		createRoot(rootFile.getName());

		createChild(getTopNode());
	}

	public void setiLinkDrives(String drives) {
		iLinkDrives = drives;
	}

	// 外付けドライブを表示する
	private void loadTree_iLINK() {
		if(getTopNode() != null) getTopNode().removeAllChildren();
		// The root carries a fixed label, and createChild lists the drives from iLinkDrives
		// beneath it.
		createRoot("External HDD");

		createChild(getTopNode());
	}

	/**
	 * ポーリングでデバイス情報が取得できた場合にTree追加する
	 *
	 * @param c
	 */
	public void reloadTree(Collection c) {
		// 存在するならServerにディレクトリを追加する
		ObjectNode pNode = getRegionNode();
		IpAddressObject ipObj = null;

		// Each element of c is taken as an IP string. A device already under the region node only
		// has its function folders refreshed, and only outside frame-memory mode. An unknown IP
		// gets a new device node if its folder exists on the server; otherwise its server
		// directory is deleted.
		Object[] key = c.toArray();
		FMObjectNode devNode = null;
		String ipStr = null;

		for(int cnt=0; cnt<key.length; cnt++) {
			ipStr = (String)key[cnt];
			devNode = null;

			for(int i=0; i<pNode.getChildCount(); i++) {
				devNode = (FMObjectNode)pNode.getChildAt(i);

				Object obj = devNode.getObject();
				if(!FM_mode &&
				   (obj instanceof IpAddressObject) &&
				   ipStr.equalsIgnoreCase(((IpAddressObject)obj).getIpString())) {
					addFunctionDirectory(devNode, (IpAddressObject)obj, true);
					break;
				}
				// devNode is reset after each child, so a full pass without a match leaves it
				// null, which marks the IP as new.
				devNode = null;
			}

			if(devNode == null) {
				String fullpath = getRegionPath(new String[] {ipStr});
				try {
					// The path is the region path with the IP appended, the same form
					// getRegionPath builds for an existing device node.
					if(clDoc.isExsistServerFile(fullpath, null, null)) {
						ipObj = new IpAddressObject(ipStr, isMAVfromIPlist(ipStr));
						addDeviceDirectory(ipObj, false, !FM_mode);
					}
					else {
						clDoc.deleteDirectory(fullpath);
					}
				}
				catch(RemoteException ex) {
					// A failed remote call rebuilds the whole tree and abandons the IPs that are
					// left.
					clDoc.getErrorWriter().write(ex);
					loadTree();
					return;
				}
			}
		}
	}

	// 複製・移動した場合に更新する
	public void reloadTree(String[] regions) {
		// Adds each given name as a function folder under the selected device.
		// addFunctionDirectory checks that the folder exists first, and addNewItem reuses a label
		// that is already there, so repeating a name adds nothing.
		Object node = getDefaultTreeNode(DEVICE);
		if(node instanceof FMObjectNode) {
			FMObjectNode devNode = (FMObjectNode)node;
			String path = getRegionPath(devNode);
			Object obj = devNode.getObject();
			if(obj instanceof IpAddressObject) {
				for(int i=0; i<regions.length; i++) {
					addFunctionDirectory(devNode, (IpAddressObject)obj, path, regions[i], false);
				}
			}
		}
	}

	public void refreshTree() throws Exception {
		// Keeps the selection's current expansion state across the rebuild.
		FMObjectNode selNode = (FMObjectNode)getSelectNode();
		if(selNode != null) {
			refreshTree(selNode, isExpanded(new TreePath(selNode.getPath())));
		}
	}

	public void refreshTree(boolean expand) throws Exception {
		FMObjectNode selNode = (FMObjectNode)getSelectNode();
		if(selNode != null) {
			refreshTree(selNode, expand);
		}
	}

	// reload tree
	public void refreshTree(DefaultMutableTreeNode node, boolean expand) throws Exception	{
		// Board nodes share their folder list: createChild for a board fills board.1 and board.2
		// together, so both are cleared first. The parent must hold the two boards as its first
		// and second children.
		if(((ObjectNode)node).getType() == BOARD) {
			// remove children of both boards
			DefaultMutableTreeNode Parentnode = (ObjectNode) node.getParent();		
			FMObjectNode childnode1 =(FMObjectNode)Parentnode.getChildAt(0);
			FMObjectNode childnode2 =(FMObjectNode)Parentnode.getChildAt(1);
			removeAllChildsUnderNode(childnode1);
			removeAllChildsUnderNode(childnode2);
			createChild(node);
			if(expand) {
				expandPath(childnode1);
				expandPath(childnode2);
			}
		} else {
			// Any other node is cleared and then refilled by createChild, which only fills a node
			// that has no children.
			removeAllChildsUnderNode(node);

			createChild(node);
			if(expand) expandPath(node);
		}
	}

	public String removeTree() {
		// A null result means there is no error message. The network and drive trees also return
		// null, without deleting anything.
		if(TYPE == SERVER) return(removeTree_SysManager());
		else if(TYPE == CLIENT) return(removeTree_Client());
		return(null);
	}

	private String removeTree_SysManager() {
		String message = null;
		ObjectNode pNode = null;
		boolean bDelFromBoard = false;
		// Server paths are in the server's form, with subfolders joined by a colon, as the folder
		// branches below show.
		String path = getRegionPath();

		try {
			// A function node deletes only the files the server lists for it, not the folder.
			// pNode is set only in this branch, so removeDeviceTree acts only after a function
			// delete.
			if(getType() == FUNC) {
				pNode = (ObjectNode)getDefaultTreeNode(DEVICE);
				IpAddressObject ipObj = (IpAddressObject)(pNode.getObject());
				Object userObj = ((ObjectNode)getSelectNode().getParent()).getObject();
				Object[] fileNames = clDoc.getExistFileNameListByServer(ipObj, path, userObj, getLabelName());

				message = fmDoc.deleteFiles(path, fileNames);
			}
			else if(getType() == FOLDER) {
				// A folder directly under a device is one server directory. A folder under a board
				// exists under both boards and is deleted from board.1, then from board.2 only if
				// the first delete returned no message.
				if(((ObjectNode)getSelectNode().getParent()).getType() == DEVICE) {		// NON_PRESET_MODEL
					message = clDoc.deleteDirectory(path + ":" + getSelectNode().toString());
				}
				else if(((ObjectNode)getSelectNode().getParent()).getType() == BOARD) {		// PRESET_MODEL
					message = clDoc.deleteDirectory(path + ":" + BOARD1_NAME +
													":" + getSelectNode().toString());				
					if(message == null) {
						message = clDoc.deleteDirectory(path + ":" + BOARD2_NAME +
														":" + getSelectNode().toString());
					}
					bDelFromBoard = true;
				}
			}
			else {
				message = clDoc.deleteDirectory(path);
			}
		}
		catch(RemoteException ex) {
			clDoc.getErrorWriter().write(ex);
			message = Message.getValue("ERROR_REMOTE");
		}
		// The tree is pruned only after the server delete succeeded. An exception while pruning
		// reloads the tree and returns the exception's message.
		if(message == null) {
			try {
				if(bDelFromBoard) {
					deleteFolderFromBoard();
				}
				else removeChilds();
			}
			catch(Exception ex) {
				clDoc.getErrorWriter().write(ex);
				loadTree();
				return(ex.getMessage());
			}

			// Finally drops the device node if its server folder has disappeared.
			return(removeDeviceTree(pNode));
		}

		return(message);
	}

	private String removeTree_Client() {
		String errorMessage = null;
		ObjectNode pNode = null;
		boolean bDelFromBoard = false;

		// Mirrors removeTree_SysManager with local files: paths come from getClientPath, and
		// subfolders are joined with File.separator.
		if(getType() == FUNC) {
			getRegionPath();
			pNode = (ObjectNode)getDefaultTreeNode(DEVICE);
			IpAddressObject ipObj = (IpAddressObject)(pNode.getObject());
			Object userObj = ((ObjectNode)getSelectNode().getParent()).getObject();
			Object[] fileNames = clDoc.getExistFileNameListByClient(ipObj, 
																	getClientPath(),
																	userObj,
																	getLabelName());

			// Each listed entry is a File and is deleted directly.
			for(int i=0; i<fileNames.length; i++) {
				((File)fileNames[i]).delete();
			}
		}
		else if(getType() == FOLDER) {
			if(((ObjectNode)getSelectNode().getParent()).getType() == DEVICE) {		// NON_PRESET_MODEL
				if(!FileUtil.deleteDirectory(new File(getClientPath() + File.separator + getSelectNode().toString()))) {
					errorMessage = Message.getValue("ERROR_DELETE_DIR");
				}
			}
			else if(((ObjectNode)getSelectNode().getParent()).getType() == BOARD) {		// PRESET_MODEL
				// For a folder Scene under a board, clientPath/board.1/Scene is removed first, and
				// clientPath/board.2/Scene only if that succeeded.
				if(!FileUtil.deleteDirectory(new File(getClientPath() +
													File.separator +
													BOARD1_NAME +
													File.separator +
													getSelectNode().toString()))) {
					errorMessage = Message.getValue("ERROR_DELETE_DIR");
				}
				if(errorMessage == null) {
					if(!FileUtil.deleteDirectory(new File(getClientPath() +
														   File.separator +
														   BOARD2_NAME +
														   File.separator +
														   getSelectNode().toString()))) {
						errorMessage = Message.getValue("ERROR_DELETE_DIR");
					}
				}
				bDelFromBoard = true;
			}
		}
		else {
			if(!FileUtil.deleteDirectory(new File(getClientPath()))) {
				errorMessage = Message.getValue("ERROR_DELETE_DIR");
			}
		}

		if(errorMessage == null) {
			try {
				if(bDelFromBoard) {
					deleteFolderFromBoard();
				}
				else removeChilds();
			}
			catch(Exception ex) {
				clDoc.getErrorWriter().write(ex);
				loadTree();
				return(ex.getMessage());
			}

			// pNode is non-null only after a function delete, and removeDeviceTree acts only in
			// the server tree, so in the client tree this returns null.
			return(removeDeviceTree(pNode));
		}

		return(errorMessage);
	}

	// 選択したフォルダーまたはその同名のフォルダーを削除する
	private void deleteFolderFromBoard() {
		// Removes the node of the selected folder and the node of its namesake on the other board,
		// matched by label case-insensitively; only the first match on each board is removed. The
		// board that holds the selection is handled last, so the selected node goes after its
		// twin.
		String selectNodeName = getLabelName();
		DefaultMutableTreeNode Parentnode = getParentNode();
		DefaultMutableTreeNode GrandParentnode = getParentNode(Parentnode);

		// The grandparent is the device node, whose first two children must be board.1 and
		// board.2.
		FMObjectNode Parentnode1 =(FMObjectNode)GrandParentnode.getChildAt(0);
		FMObjectNode Parentnode2 =(FMObjectNode)GrandParentnode.getChildAt(1);
		try {
			if(((ObjectNode)Parentnode).getLabelName().equals(BOARD1_NAME)) {
				for(int i=0; i<Parentnode2.getChildCount(); i++) {			
					if(((ObjectNode)Parentnode2.getChildAt(i)).getLabelName().equalsIgnoreCase(selectNodeName)) {
						removeChilds((ObjectNode)Parentnode2.getChildAt(i));
						break;
					}
				}
				for(int i=0; i<Parentnode1.getChildCount(); i++) {
					if(((ObjectNode)Parentnode1.getChildAt(i)).getLabelName().equalsIgnoreCase(selectNodeName)) {
						removeChilds((ObjectNode)Parentnode1.getChildAt(i));
						break;
					}
				}			
			}
			else {
				for(int i=0; i<Parentnode1.getChildCount(); i++) {
					if(((ObjectNode)Parentnode1.getChildAt(i)).getLabelName().equalsIgnoreCase(selectNodeName)) {
						removeChilds((ObjectNode)Parentnode1.getChildAt(i));
						break;
					}
				}			
				for(int i=0; i<Parentnode2.getChildCount(); i++) {			
					if(((ObjectNode)Parentnode2.getChildAt(i)).getLabelName().equalsIgnoreCase(selectNodeName)) {
						removeChilds((ObjectNode)Parentnode2.getChildAt(i));
						break;
					}
				}
			}
		}
		catch (Exception ex) {
			// Failures are only logged, and the caller still goes on to removeDeviceTree.
			clDoc.getErrorWriter().write(ex);
		}
	}

	public String removeDeviceTree() {
		return(removeDeviceTree((ObjectNode)getDefaultTreeNode(DEVICE)));
	}
	private String removeDeviceTree(ObjectNode pNode) {
		String message = null;

		try {			
			// Only the server tree checks devices. When the region path of the current selection
			// no longer exists on the server, the device node is selected and removed.
			if(TYPE == SERVER) {
				if(pNode != null) {
					String folder = getRegionPath();
					if(!clDoc.isExsistServerFile(folder, null, null)) {
						setSelectionObject(pNode);
						removeChilds(pNode);
					}
				}
			}
		}
		catch(Exception ex) {
			// Errors reload the tree. A remote failure maps to the ERROR_REMOTE message, and any
			// other exception returns its own message.
			clDoc.getErrorWriter().write(ex);
			loadTree();
			if(ex instanceof RemoteException) {
				message = Message.getValue("ERROR_REMOTE");
			}
			else {
				message = ex.getMessage();
			}
		}

		return(message);
	}

	public void updateTree(IpAddressObject ipObj, DefaultMutableTreeNode s) {
		FMObjectNode selNode = (FMObjectNode)s;

		// For a function node, only the topmost function folder containing it is rebuilt under the
		// device. Otherwise the device node is added with its functions, except in frame-memory
		// mode.
		if(selNode.getType() == FUNC) {
			addFunctionDirectory(ipObj, selNode);
		}
		else {
			addDeviceDirectory(ipObj, false, !FM_mode);
		}
	}

	
	/**
	 * 指定した階層のノードを返す
	 * パスの中での階層を指定する
	 *
	 * @param type
	 * @return
	 */
	public DefaultMutableTreeNode getDefaultTreeNode(int type) {
		// Finds the ancestor of the given type on the selection's path; returns null when nothing
		// is selected.
		if(getSelectNode() != null) {
			TreePath treePath = new TreePath(getSelectNode().getPath());
			return(getDefaultTreeNode(treePath, type));
		}
		return(null);
	}
	public DefaultMutableTreeNode getDefaultTreeNode(TreePath path, int type) {
		if(path != null) {
			// Searches from the root downward, so the topmost node of that type is returned. Every
			// path component must be an FMObjectNode, or the cast fails.
			for(int i=0; i<path.getPathCount(); i++) {
				FMObjectNode node = (FMObjectNode) path.getPathComponent(i);
				if(node.getType() == type) return(node);
			}
		}
		else return(null);

		return(null);
	}

	/**
	 * デバイス配下のボード・フォルダを作成し、ラベルを設定する
	 *
	 * @param select
	 */
	public void addDeviceSubNode(boolean select) {
		addDeviceSubNode(getSelectNode(), select);
	}

	public String getLabelName() {
		String labelName = getLabelName((FMObjectNode)getSelectNode());
		// Folder and board labels in the network tree carry a count suffix, cut off at the space
		// before the last open parenthesis. Example: in "Default (3)" the '(' is at index 8, so
		// substring(0, 7) gives "Default"; "board.1 (3 / 10)" likewise gives "board.1".
		if(TYPE == DATALAN) {
			if(getType() == FOLDER ||
			   getType() == BOARD) {
				labelName = labelName.substring(0, labelName.lastIndexOf("(") - 1);
			}
		}
		return(labelName);
	}

	// フォルダの階層を追加する
	public void addDeviceFolder(DefaultMutableTreeNode pNode, boolean select, String ipStr, int boardNum) {
		// Builds the folder nodes of one board from fmDoc. Default always comes first at index 0,
		// followed by the other names sorted. Each label shows the folder's file count, while the
		// user object keeps the bare name.
		ArrayList folderList = fmDoc.getFolderNames(ipStr);

		// Removes Default from the list so it is not added twice; List.remove drops only its first
		// occurrence.
		folderList.remove("Default");	// Default除く
		String fdName = "Default";
		int fileCount = fmDoc.getFileCount(ipStr, fdName, boardNum);		// フォルダに存在するファイル数の取得
		// Example: 3 files in Default on board 1 give the label "Default (3)".
		String fdName1 = fdName + " (" + fileCount + ")";
		FMObjectNode newNode = (FMObjectNode)addNewItem(pNode,
														fdName1,
														fdName,
														FOLDER,
														select,
														0);
		if(folderList.size() > 0)
		{
			Collections.sort(folderList);
			for(int i=0; i<folderList.size(); i++) {
				fdName = folderList.get(i).toString();
				fileCount = fmDoc.getFileCount(ipStr, fdName, boardNum);		// フォルダに存在するファイル数の取得
				fdName1 = fdName + " (" + fileCount + ")";
				// The index i + 1 places the sorted names after Default.
				newNode = (FMObjectNode)addNewItem(pNode,
												   fdName1,
												   fdName,
												   FOLDER,
												   select,
												   i + 1);
			}
		}
	}

	public void addDeviceSubNode(DefaultMutableTreeNode pNode, boolean select) {
		// Expansion is read before the children are removed, so it can be restored at the end.
		boolean bExpanded = isExpanded(new TreePath(pNode.getPath()));
		IpAddressObject ipObj = (IpAddressObject)getUserObject(pNode);
		String ipStr = ipObj.getIpString();

		// Removes through the tree model, so listeners are told about each removal.
		while(getTreeModel().getChildCount(pNode) > 0) {
			getTreeModel().removeNodeFromParent((DefaultMutableTreeNode)pNode.getChildAt(0));
		}

		// ボード数だけフォルダ作成する
		int regMax = fmDoc.getRegMax(ipStr);		// Board1
		int regUsed = fmDoc.getRegUsed(ipStr);		// Board1
		int regMax2 = fmDoc.getExtRegMax(ipStr);	// Board2
		int regUsed2 = fmDoc.getExtRegUsed(ipStr);	// Board2

		// A device with an extension board gets two board nodes, each with its own folders. Other
		// devices get their folders directly under the device node.
		if(ipObj.getExtBoardSupported()) {	// PRESET MODEL
			// The label form is "board.1 (used / max)"; for example, 3 of 10 registers give
			// "board.1 (3 / 10)". The user object stays the plain board name.
			String boardName = BOARD1_NAME + " (" + regUsed + " / " + regMax + ")";
			DefaultMutableTreeNode bNode = addNewItem(pNode,
													  boardName,
													  BOARD1_NAME,
													  BOARD,
													  select,
													  0);					
			addDeviceFolder(bNode,		 // Default folderの追加
							select,		 // EXPAND
							ipStr,		 // IP address
							1);			 // Board1

			boardName = BOARD2_NAME + " (" + regUsed2 + " / " + regMax2 + ")";
			bNode = addNewItem(pNode,
							   boardName,
							   BOARD2_NAME,
							   BOARD,
							   select,
							   1);
			
			addDeviceFolder(bNode,		 // Default folderの追加
							select,		 // EXPAND
							ipStr,		 // IP address
							2);			 // Board2	
		}
		else {	// NON_PRESET_MODEL
			addDeviceFolder(pNode,		 // Default folderの追加
							select,		 // EXPAND
							ipStr,		 // IP address
							1);			 // Board1
		}

		String name = getLabelName(pNode);
		// Drops any earlier count so repeated calls do not stack suffixes; for example, "Dev( 4/
		// 20)" becomes "Dev".
		if(name.indexOf("(") != -1) name = name.substring(0, name.indexOf("("));

		int swrMax = regMax + regMax2;		// 選択されたサーバーに存在するレジ数（Board1 + Board2）
		int swrUsed = regUsed + regUsed2;		// 選択されたサーバーに存在するデータ数

		// Totals both boards: used 3 and 2 with max 10 and 10 give "Dev( 5/ 20)". On a
		// single-board device the board 2 figures still come from fmDoc and are added in.
		String label = name + "( " + swrUsed + "/ " + swrMax + ")";
		setLabelName(pNode, label);

		if(bExpanded) expandPath(pNode);
	}

	/**
	 * デバイスフォルダを作成する
	 */
	public FMObjectNode addDeviceDirectory(IpAddressObject ipObj, boolean select, boolean child) {
		// Adds under the region node, which is the parent of the selected device, or the selection
		// itself when no device is above it.
		return(addDeviceDirectory((FMObjectNode)getRegionNode(), ipObj, select, child));
	}
	public FMObjectNode addDeviceDirectory(ObjectNode pNode, IpAddressObject ipObj, boolean select, boolean child) {
		// Labelと実体のデバイス情報は異なる場合があります
		String labelName = null;
		// The label can differ from the device object stored on the node. The network tree labels
		// by the device itself. Server and client trees label by the matching connected device,
		// when clDoc finds one. Any tree falls back to the group ID and device name.
		if (TYPE == DATALAN){
			labelName = getDeviceLabelName(ipObj);
		}
		else if (TYPE == SERVER | TYPE == CLIENT) {
			Object o = clDoc.getIpAddressUnderConnection(ipObj);
		
			if(o instanceof IpAddressObject) {
				labelName = getDeviceLabelName((IpAddressObject)o);
			}
		}
		if(labelName == null) labelName = ipObj.getGroupIDandDeviceName();

		FMObjectNode newNode = (FMObjectNode)addNewItem(ipObj,
														pNode,
														labelName,
														ipObj,
														DEVICE,
														select);
		// Function folders are added only when child is set, and never for device kind 1.
		if(child && ipObj.getDeviceKind() != 1) {
			addFunctionDirectory(newNode, ipObj, child);	// デバイス機能分作成
		}
		return(newNode);
	}

	public void addFunctionDirectory(IpAddressObject ipObj) {
		addFunctionDirectory((FMObjectNode)getSelectNode(), ipObj, false);
	}
	public void addFunctionDirectory(FMObjectNode devNode, IpAddressObject ipObj, boolean child) {
		// フォルダ作成
		String[] func = SysManagerFileUtil.getFunctions(ipObj.getDeviceKind(), false, ipObj.getHostName().equals("MKS-2470"));
		if(func != null && func.length > 0) {
			// The device's server path is computed once and shared by every function.
			String fullpath = getRegionPath(devNode);
			for(int i=0; i<func.length; i++) {
				addFunctionDirectory(devNode, ipObj, fullpath, func[i], child);
			}
		}
	}
	private void addFunctionDirectory(IpAddressObject ipObj, FMObjectNode selNode) {
		FMObjectNode devNode = addDeviceDirectory(ipObj, false, false);

		String fullpath = getRegionPath(devNode);

		// 最上位の機能フォルダ名を求める
		String name = null;
		// Climbs from the selected function node to the topmost function node below the device,
		// whose label names the function to rebuild. For example, a region Reg1 under function ABC
		// yields ABC.
		while(selNode.getType() == FUNC) {
			name = selNode.getLabelName();
			selNode = (FMObjectNode)selNode.getParent();
		}

		if(name != null) {
			// Frame-memory function labels may carry extra text after FRAME MEMORY, so they are
			// reduced to the plain name before the lookup.
			if(name.startsWith("FRAME MEMORY")) {
				name = "FRAME MEMORY";
			}
			addFunctionDirectory(devNode, ipObj, fullpath, name, true);
		}
	}
	// PIEフォルダ追加
	public void addPIEDirectory(Map map) {
		FMObjectNode node = (FMObjectNode)getSelectNode();
		// Replaces the selected node's children with the nested folders the map describes, then
		// reselects the node and scrolls to it.
		removeAllChildsUnderNode(node);
		addPIEDirectory(node, map);

		TreePath newPath = new TreePath(((FMObjectNode)getSelectNode()).getPath());
		scrollPathToVisible(newPath);
		setSelectionPath(newPath);
	}
	private boolean addPIEDirectory(FMObjectNode node, Map map) {
		boolean flg = false;
		Object[] keys = map.keySet().toArray();

		// Only map values become nodes; other values are skipped. A key of n characters is shown
		// without its last character, and the node's region number is the key's position i in the
		// key array.
		for(int i=0; i<keys.length; i++) {
			Object value = map.get(keys[i]);
			if(value instanceof Map) {
				flg = true;
				// フォルダ名　最後の1文字を除く
				String dir = ((String)keys[i]).substring(0, ((String)keys[i]).length() - 1);
				FMObjectNode newNode = (FMObjectNode)addNewItem(node,
																dir,
																null,
																FUNC,
																false,
																i);
				// PIEフォルダのアイコンを設定する
				newNode.setIcon(Util.getDeviceFolderIcon(isFolderIcon(newNode.getType())));
				newNode.setRegionNumber(i);

				// A folder with no nested folders keeps its own map as the node object. The return
				// value tells the caller whether any nested map was found.
				if(!addPIEDirectory(newNode, (Map)value)) {
					newNode.setObject(value);
				}
			}
		}

		return(flg);
	}
	private void addFunctionDirectory(FMObjectNode devNode, IpAddressObject ipObj, String path, String func, boolean child) {
		// In the server tree a function is added only if it exists: PIE when its listing under
		// path is non-empty, any other function when clDoc finds its folder. A remote error skips
		// the function. The network and drive trees add it without a check.
		if(TYPE == SERVER) {
			try {
				if(path == null) return;
				else if(func.equals(Define.PIE)) {
					Map map = clDoc.getFileNameUnderPath(path);
					if(map.size() == 0) return;
				}
				else if(!clDoc.isExsistServerFile(ipObj, path, func, null)) return;
			}
			catch (RemoteException ex) {
				clDoc.getErrorWriter().write(ex);
				return;
			}
		}
		else if(TYPE == CLIENT) {
			// Client paths are the server-form region path placed under CLIENT_ROOT.
			path = CLIENT_ROOT + File.separator + path;

			if(path == null ||
			   !clDoc.isExsistClientFile(ipObj, path, func, null)) return;
		}

		FMObjectNode newNode = addNewItem(ipObj,
										  devNode,
										  func,
										  func,
										  FUNC,
										  false);

		// Whether files may be fetched from or sent to this function is decided by
		// SysManagerFileUtil from the function name.
		newNode.setGetFlag(SysManagerFileUtil.isGetbyTree(func));
		newNode.setPutFlag(SysManagerFileUtil.isPutbyTree(func));

		// With child set, the region folders are filled in at once instead of on expansion.
		if(child) addRegionDirectory(newNode, ipObj);
	}

	
	public void addRegionDirectory(IpAddressObject ipObj) {
		addRegionDirectory((FMObjectNode)getSelectNode(), ipObj);
	}
	// リージョンフォルダ追加
	public void addRegionDirectory(FMObjectNode pNode, IpAddressObject ipObj) {
		String label = pNode.getLabelName();
		// PIE regions are whatever subfolders exist, listed through the server interface or from
		// the local directory. If the local directory cannot be listed, the exception that follows
		// is caught and logged. Every other function takes a fixed region list from
		// SysManagerFileUtil.
		if(label.equals(Define.PIE)) {
			try {
				if(TYPE == SERVER) {
					String fullpath = getRegionPath(pNode);
					String[] dirs = clDoc.getSysManagerInterface().getDirectory(fullpath);
					for(int i=0; i<dirs.length; i++) {
						addRegionDirectory(pNode, ipObj, fullpath, dirs[i], false);
					}
					return;
				}
				else if(TYPE == CLIENT) {
					String fullpath = getRegionPath(pNode);
					File[] dirs = (new File(getClientPath(pNode))).listFiles(new SysManagerFileUtil.FileTypeFilter(FILE_TYPE_DIRECTORY));

					for(int i=0; i<dirs.length; i++) {
						addRegionDirectory(pNode, ipObj, fullpath, dirs[i].getName(), false);
					}
				}
			}
			catch (Exception e) {
				clDoc.getErrorWriter().write(e);
			}
		}
		else {	// Any other than PIE
			// フォルダ作成

			String[] region = SysManagerFileUtil.getRegions2(ipObj.getDeviceKind(), label,
															 ipObj.getHostName().equalsIgnoreCase("MKS-6470"));
			// That region list depends on the device kind, the function label and whether the host
			// name matches one particular value, compared case-insensitively.
			if(region != null && region.length > 0) {
				String fullpath = getRegionPath(pNode);
				for(int i=0; i<region.length; i++) {
					addRegionDirectory(pNode, ipObj, fullpath, region[i], false);
				}
			}
		}
	}
	public void addRegionDirectory(FMObjectNode pNode, IpAddressObject ipObj, String path, String region, boolean flag) {
		// Each region must exist under path for this function before its node is added, checked as
		// in addFunctionDirectory. Region nodes also get type FUNC, and addNewItem places them by
		// region number.
		if(TYPE == SERVER) {
			try {
				if(path == null ||
				   !clDoc.isExsistServerFile(ipObj, path, pNode.getLabelName(), region)) return;
			}
			catch (RemoteException ex) {
				clDoc.getErrorWriter().write(ex);
				return;
			}
		}
		else if(TYPE == CLIENT) {
			path = CLIENT_ROOT + File.separator + path;
			if(path == null ||
			   !clDoc.isExsistClientFile(ipObj, path, pNode.getLabelName(), region)) return;
		}

		// リージョンフォルダ作成 
		addNewItem(ipObj,
				   pNode,
				   region,
				   region,
				   FUNC,
				   flag);
	}

	/**
	 * regionNodeを戻す
	 *
	 * @return
	 */
	public ObjectNode getRegionNode() {
		// The region node is the parent of the selection's device ancestor, or the selection
		// itself when no device lies above it. Device nodes are added and looked up there.
		DefaultMutableTreeNode devNode = getDefaultTreeNode(DEVICE);
		FMObjectNode pNode = null;
		if(devNode == null) {
			pNode = (FMObjectNode)getSelectNode();
		}
		else {
			pNode = (FMObjectNode)devNode.getParent();
		}
		return(pNode);
	}
	/**
	 * 指定されたノードの下の指定された名前のRegionを返す
	 *
	 * @param node
	 * @param region
	 * @return
	 */
	public DefaultMutableTreeNode getRegionNode(DefaultMutableTreeNode node, String region) {
		// Matches by prefix. A function node whose label starts with region is returned itself.
		// For a device node, the first child whose user object is a string starting with region is
		// returned. Any other node type gives null, and a null node starts from the top node.
		if(node == null) node = getTopNode();

		if(((ObjectNode)node).getType() == FUNC &&
		   (((ObjectNode)node).getLabelName()).startsWith(region)) {
			return(node);
		}
		else if (((ObjectNode)node).getType() == DEVICE) {
			for(int i=0; i<node.getChildCount(); i++) {
				DefaultMutableTreeNode p = (DefaultMutableTreeNode)node.getChildAt(i);
				Object obj = p.getUserObject();
				if(obj instanceof String && ((String)obj).startsWith(region))
					return(p);
			}
			return(null);
		}

		return(null);
	}

	// パスを戻す
	public String getRegionPath() {
		String[] names = null;
		return(getRegionPath(names));
	}
	public String getRegionPath(ObjectNode node) {
		return(getRegionPath(node, null));
	}
	public String getRegionPath(String[] names) {
		return(getRegionPath((ObjectNode)getSelectNode(), names));
	}
	public String getRegionPath(ObjectNode node, String[] names) {
		ObjectNode devNode = (ObjectNode)getDefaultTreeNode(new TreePath(node.getPath()), DEVICE);

		if(devNode != null) {
			if(names == null) {
				IpAddressObject ipObj = (IpAddressObject)(devNode.getObject());
				names = new String[] {ipObj.getIpString()};
			}

			return(getPath(new TreePath(((ObjectNode)devNode.getParent()).getPath()), names));
		}

		// Without a device on the path, the node's own path is used, with the names appended.
		return(getPath(new TreePath(node.getPath()), names));
	}

	public String getPath() {
		return(getPath(new TreePath(getSelectNode().getPath()), null));
	}
	public String getPath(TreePath treePath, String[] name) {
		String str = getFullPath(treePath);

		if(str != null &&
		   str.indexOf(File.separator) >= 0) {
			str = str.substring(str.indexOf(File.separator)+1);
			if(name != null &&
			   name.length > 0) {
				for(int i=0; i<name.length; i++) {
					str += File.separator + name[i];
				}
			}
			if(TYPE != CLIENT) str = new String(SysManagerFileUtil.replacePath(str, true));
		}
		else {
			str = "";
		}

		return(str);
	}

	/**
	 * True only for a leaf function node, meaning a function without regions, or a region.
	 */
	public boolean isFunctionNode() {
		if((getSelectNode() != null) &&
		   getType() == FUNC &&
		   (getSelectNode()).getChildCount() == 0) return(true);
		return(false);
	}

	public boolean isDeviceNode() {
		if((getSelectNode() != null) &&
		   getType() == DEVICE) return(true);
		return(false);
	}

	public boolean isBoardNode() {
		if((getSelectNode() != null) &&
		   getType() == BOARD) return(true);
		return(false);
	}

	public boolean isFolderNode() {
		if((getSelectNode() != null) &&
		   getType() == FOLDER) return(true);
		return(false);
	}

	/**
	 * Compares the label, with any count suffix removed, to Default exactly, including letter
	 * case.
	 */
	public boolean isDefaultFolderNode() {
		if((getSelectNode() != null) &&
		   getType() == FOLDER &&
		   getLabelName().equals(DEFAULT_FOLDER)) return(true);
		return(false);
	}

	// 子ノードも含めてアイコンを設定する
	public void setTreeIcon(DefaultMutableTreeNode node, boolean flag) {
		setTreeIcon(new TreePath(node.getPath()), flag);
		for(int i=0; i<node.getChildCount(); i++) {
			setTreeIcon((DefaultMutableTreeNode)node.getChildAt(i), flag);
		}
	}
	public void setTreeIcon(TreePath treePath, boolean flag) {
		FMObjectNode node = (FMObjectNode)treePath.getLastPathComponent();
		if(flag) {
			// Device, function, board and folder nodes get folder-style icons, as isFolderIcon
			// decides.
			node.setIcon(Util.getDeviceOpenFolderIcon(isFolderIcon(node.getType())));
		}
		else {
			node.setIcon(Util.getDeviceFolderIcon(isFolderIcon(node.getType())));
		}
	}

	public void createRoot(Object obj) {
		// The root uses the same object as label and user object, with type TOP.
		super.createRoot(new FMObjectNode(this, obj, obj, TOP));
	}
	public FMObjectNode addNewItem(IpAddressObject ipObj, ObjectNode pNode, String name, Object userObj, int type, boolean select) {
		// Unless a number says otherwise, the new node goes at the end of the parent's children.
		int index = pNode.getChildCount();

		// insertポジション算出
		int num = -1;
		// Under device and function nodes, children are kept sorted by a number from
		// SysManagerFileUtil: a function number when the parent holds the device object, otherwise
		// a region number for the parent's function name. The new node goes before the first child
		// with a larger number. Example: children numbered 0, 2, 5 and a new number 3 give index
		// 2; a child also numbered 3 stays ahead of it.
		if(pNode.getType() == DEVICE ||
		   pNode.getType() == FUNC) {
			if(pNode.getObject() instanceof IpAddressObject) {
				num = SysManagerFileUtil.getFunctionNumber(ipObj.getDeviceKind(), name);
			}
			else {
				num = SysManagerFileUtil.getRegionNumber(ipObj.getDeviceKind(), (String)pNode.getObject(), name, ipObj.getHostName().equalsIgnoreCase("MKS-6470"));
			}

			for(int i=0; i<pNode.getChildCount(); i++) {
				int n = ((FMObjectNode)pNode.getChildAt(i)).getRegionNumber();
				if(n > num) {
					index = i;
					break;
				}
			}
		}

		FMObjectNode newNode = (FMObjectNode)addNewItem(pNode,
														name,
														userObj,
														type,
														select,
														index);
		// フォルダアイコンを設定する
		newNode.setIcon(Util.getDeviceFolderIcon(isFolderIcon(newNode.getType())));
		// Stored so later insertions under the same parent can compare against it. It is -1 for
		// children of any other parent type, and it is set even when an existing node was reused.
		newNode.setRegionNumber(num);
		return(newNode);
	}

	public DefaultMutableTreeNode addNewItem(DefaultMutableTreeNode pNode,
											 String name,
											 Object userObj,
											 int type,
											 boolean select,
											 int index) {

		FMObjectNode newNode = null;
		// A child whose label text matches exactly is reused instead of adding a duplicate, and
		// the given index is then ignored.
		for(int i=0; i<pNode.getChildCount(); i++) {
			FMObjectNode node = (FMObjectNode)pNode.getChildAt(i);
			if(name.equals(node.toString())) {
				newNode = node;
				break;
			}
		}

		if(newNode == null) {
			newNode = new FMObjectNode(this, name, userObj, type);
			// フォルダアイコンを設定する
			newNode.setIcon(Util.getDeviceFolderIcon(isFolderIcon(newNode.getType())));
			// Inserted through the tree model, so the view is notified.
			getTreeModel().insertNodeInto(newNode, pNode, index);
		}

		// Selecting also scrolls the node into view.
		if(select) {
			TreePath newPath = new TreePath(newNode.getPath());
			scrollPathToVisible(newPath);
			setSelectionPath(newPath);
		}

		validate();
		repaint();

		return(newNode);
	}

	/**
	 * 子供を追加する
	 *
	 */
	public void createChild() {
		createChild(getSelectNode());
	}
	public void createChild(DefaultMutableTreeNode node) {
		String[] names;

		// Children are only created for a node that has none, so a node is filled once until
		// refreshTree clears it. Below the top level, the frame-memory branches read the current
		// selection (getPath, getRegionPath, getUserObject) rather than node, so node must be the
		// selected node there.
		if(FM_mode) {
			if(node != null && node.getChildCount() == 0) {
				if(TYPE == SERVER) {
					// Frame-memory server layout: the top lists users from fmDoc, a user lists
					// dates, a date lists devices, a device lists boards or folders, and a board
					// lists folders.
					if(((ObjectNode)node).getType() == TOP) { // USER
						ArrayList userArray = fmDoc.getUserNames();
						for(int i=0; i<userArray.size(); i++) {
							addNewItem(node, (String)userArray.get(i), userArray.get(i), USER, false);
						}
					}
	
					if(((ObjectNode)node).getType() == USER) { // DATE
						names = null;
						try {
							// Directory names are sorted before they are added. A remote failure
							// is logged, shown in an error dialog, and leaves the node empty.
							names = (clDoc.getSysManagerInterface()).getDirectory(getPath());
						}
						catch (RemoteException ex) {
							clDoc.getErrorWriter().write(ex);
							Message2.Msg(this, "Error", Message2.MSG_SYS0017);
							return;
						}
						if(names != null) {
							Arrays.sort(names);
							for(int i=0; i<names.length; i++) {
								String name = names[i];
								addNewItem(node, name, name, DATE, false);
							}
						}
						else return;
					}
					else if(((ObjectNode)node).getType() == DATE) { // DEVICE
						names = null;
						try {
							names = (clDoc.getSysManagerInterface()).getDirectory(getPath());
						}
						catch (RemoteException ex) {
							clDoc.getErrorWriter().write(ex);
							Message2.Msg(this, "Error", Message2.MSG_SYS0017);
							return;
						}
						if(names != null) {
							Arrays.sort(names);
							for(int i=0; i<names.length; i++) {
								String name = names[i];
								// Names that parse as IP addresses become device nodes, only for
								// device kind 2, with their flag taken from the configured device
								// list. Other names become date nodes.
								int[] ip = IpAddressObject.parseIpString(name);
								if(ip != null) {
									IpAddressObject ipObj = new IpAddressObject(name);
	
									if(!FM_mode ||
									   ipObj.getDeviceKind() == 2) {
										ipObj.setMavFlag(isMAVfromIPlist(ipObj.getIpString()));
										addDeviceDirectory((ObjectNode)node, ipObj, false, false);
									}
								}
								else {
									addNewItem(node, name, name, DATE, false);
								}
							}
						}
						else return;
					}
					else if(((ObjectNode)node).getType() == DEVICE) // FUNCTION
					{
						String[] files = null;
						try {
							files = (clDoc.getSysManagerInterface()).getDirectory(getRegionPath());		// BOARDフォルダを取得する	
						}
						catch (RemoteException ex) {
							clDoc.getErrorWriter().write(ex);
							Message2.Msg(this, "Error", Message2.MSG_SYS0017);
							return;
						}
						if(files != null) {
							Arrays.sort(files);
							// After sorting, exactly two entries named board.1 and board.2 (in any
							// case) mark a two-board device. Any other listing, including one with
							// a third entry, is treated as a single-board device.
							if(files.length == 2 &&	// board.1とboard.2を持っているかどうか	
							  (files[0].toString().equalsIgnoreCase(BOARD1_NAME)) &&
							  (files[1].toString().equalsIgnoreCase(BOARD2_NAME))) {							
								addNewItem(node, BOARD1_NAME, BOARD1_NAME, BOARD, false); 
								addNewItem(node, BOARD2_NAME, BOARD2_NAME, BOARD, false);
								((IpAddressObject)getUserObject()).setExtBoardSupported(true);															
								clDoc.setSwitcherExtBoard((IpAddressObject)(getUserObject()), true);
							}
							else {	// NON_PRESET_MODELの場合
								boolean haveDefaultFolder = false;
								for(int i=0; i<files.length; i++) {
									if(files[i].compareToIgnoreCase(DEFAULT_FOLDER) == 0) {
										haveDefaultFolder = true;
										break;
									}
								}
								// A single-board device must show Default, so the folder is
								// created on the server when missing, and the listing is read
								// again to include it.
								if(!haveDefaultFolder) {
									try {
										(clDoc.getSysManagerInterface()).createNewDirectory(getRegionPath(), DEFAULT_FOLDER, DEFAULT_FOLDER);		// Defaultフォルダがない場合に作成する
									}
									catch (RemoteException ex) {
										clDoc.getErrorWriter().write(ex);
										return;
									}
								}
								files = null;
								try {
									files = (clDoc.getSysManagerInterface()).getDirectory(getRegionPath());	
								}
								catch (RemoteException ex) {
									clDoc.getErrorWriter().write(ex);
									Message2.Msg(this, "Error", Message2.MSG_SYS0017);
									return;
								}
								if(files != null) {
									Arrays.sort(files);
									// Default goes first, then the sorted remaining names, with
									// Default skipped in any letter case.
									addNewItem(node, DEFAULT_FOLDER, DEFAULT_FOLDER, FOLDER, false);
									for(int i=0; i<files.length; i++) {
										String name = files[i];
										if(!name.equalsIgnoreCase(DEFAULT_FOLDER)) addNewItem(node, name, name, FOLDER, false);
									}
								}
								((IpAddressObject)getUserObject()).setExtBoardSupported(false);									
							}
						}
						else return;						
					}
					else if(((ObjectNode)node).getType() == BOARD) { // FOLDER
						// Both boards are filled together even when only one board node was
						// expanded. The device must have board.1 and board.2 as its first two
						// children.
						DefaultMutableTreeNode Parentnode = (ObjectNode) node.getParent();		
						FMObjectNode childnode1 =(FMObjectNode)Parentnode.getChildAt(0);
						FMObjectNode childnode2 =(FMObjectNode)Parentnode.getChildAt(1);

						String[] files1 = null;
						String[] files2 = null;
						boolean haveDefaultFolder1 = false;
						boolean haveDefaultFolder2 = false;
						try {
							files1 = (clDoc.getSysManagerInterface()).getDirectory(getRegionPath() + ":" + BOARD1_NAME);
						}
						catch (RemoteException ex) {
							clDoc.getErrorWriter().write(ex);
							Message2.Msg(this, "Error", Message2.MSG_SYS0017);
							return;
						}
						if(files1 != null) {
							Arrays.sort(files1);
							for(int i=0; i<files1.length; i++) {
								if(files1[i].compareToIgnoreCase(DEFAULT_FOLDER) == 0) {
									haveDefaultFolder1 = true;
									break;
								}
							}
						}

						// Each board gets a Default folder on the server if it has none, and both
						// listings are read again afterwards.
						if(!haveDefaultFolder1) {
							try {
								(clDoc.getSysManagerInterface()).createNewDirectory(getRegionPath() +
																					":" + BOARD1_NAME, DEFAULT_FOLDER, DEFAULT_FOLDER);		// Defaultフォルダがない場合に作成する
							}
							catch (RemoteException ex) {
								clDoc.getErrorWriter().write(ex);
								return;
							}
						}

						try {
							files2 = (clDoc.getSysManagerInterface()).getDirectory(getRegionPath() + ":" + BOARD2_NAME);
						}
						catch (RemoteException ex) {
							clDoc.getErrorWriter().write(ex);
							Message2.Msg(this, "Error", Message2.MSG_SYS0017);
							return;
						}

						if(files2 != null) {
							Arrays.sort(files2);
							for(int i=0; i<files2.length; i++) {
								if(files2[i].compareToIgnoreCase(DEFAULT_FOLDER) == 0) {
									haveDefaultFolder2 = true;
									break;
								}
							}
						}

						if(!haveDefaultFolder2) {
							try {
								(clDoc.getSysManagerInterface()).createNewDirectory(getRegionPath() +
																					":" +BOARD2_NAME, DEFAULT_FOLDER, DEFAULT_FOLDER);		// Defaultフォルダがない場合に作成する
							}
							catch (RemoteException ex) {
								clDoc.getErrorWriter().write(ex);
								return;
							}
						}

						files1 = null;
						files2 = null;

						try {
							files1 = (clDoc.getSysManagerInterface()).getDirectory(getRegionPath() + ":" + BOARD1_NAME);
						}
						catch (RemoteException ex) {
							clDoc.getErrorWriter().write(ex);
							Message2.Msg(this, "Error", Message2.MSG_SYS0017);
							return;
						}

						try {
							files2 = (clDoc.getSysManagerInterface()).getDirectory(getRegionPath() + ":" + BOARD2_NAME);
						}
						catch (RemoteException ex) {
							clDoc.getErrorWriter().write(ex);
							Message2.Msg(this, "Error", Message2.MSG_SYS0017);
							return;
						}

						if(files1 != null && files2 != null) {
							Arrays.sort(files1);
							Arrays.sort(files2);
							// After Default, only names present on both boards (compared
							// case-insensitively) are shown, each added to both board nodes.
							// Example: board.1 holding Default, A, B and board.2 holding Default,
							// b, C give Default and B on each board.
							addNewItem(childnode1, DEFAULT_FOLDER, DEFAULT_FOLDER, FOLDER, false);
							addNewItem(childnode2, DEFAULT_FOLDER, DEFAULT_FOLDER, FOLDER, false);							
							// 両方のボードにあるフォルダだけを追加する
							for(int i=0; i<files1.length; i++) {
								String name1 = files1[i];
								for(int j=0; j<files2.length; j++) {
									String name2 = files2[j];
									if(!name1.equalsIgnoreCase(DEFAULT_FOLDER) && name1.equalsIgnoreCase(name2)) {
										addNewItem(childnode1, name1, name1, FOLDER, false); 
										addNewItem(childnode2, name1, name1, FOLDER, false);	
										break;
									}
								}
							}																
						}
						else return;
					}
					else if(((ObjectNode)node).getType() == FOLDER) {
						// Folders are leaves in this layout.
						return;
					}					
				}
				else if(TYPE == CLIENT) {
					File[] files = null;
					// The frame-memory client layout mirrors the server one with local
					// directories. The top lists the subdirectories of CLIENT_ROOT as date nodes.
					if(((ObjectNode)node).getType() == TOP) {
						File file = new File(CLIENT_ROOT);
						files = file.listFiles(new TreeFileFilter(FILE_TYPE_DIRECTORY));
						if(files == null) return;
						Arrays.sort(files);
						for(int i=0; i<files.length; i++) {
							String name = files[i].getName();						
							addNewItem(node, name, name, DATE, false);
						}
						return;
					}
					else if(((ObjectNode)node).getType() == DATE) {
						File file = new File(getClientPath());
						files = file.listFiles(new TreeFileFilter(FILE_TYPE_DIRECTORY));
						if(files != null) {
							Arrays.sort(files);
							for(int i=0; i<files.length; i++) {
								String name = files[i].getName();								
								int[] ip = IpAddressObject.parseIpString(name);
								if(ip != null) {
									IpAddressObject ipObj = new IpAddressObject(name);
	
									if(!FM_mode ||
									   ipObj.getDeviceKind() == 2) {
										ipObj.setMavFlag(isMAVfromIPlist(ipObj.getIpString()));
										addDeviceDirectory((ObjectNode)node, ipObj, false, false);
									}
								}
								else {
									addNewItem(node, name, name, DATE, false);
								}
							}
						}
						else return;
					}
					else if(((ObjectNode)node).getType() == DEVICE) // FUNCTION						
					{
						// Local version of the board check. For a single-board device, a missing
						// Default directory is created with mkdir before the nodes are added.
						File file = new File(getClientPath());
						files = file.listFiles(new TreeFileFilter(FILE_TYPE_DIRECTORY));
						if(files != null) {
							Arrays.sort(files);
							if(files.length == 2 &&
							  (files[0].getName().equalsIgnoreCase(BOARD1_NAME)) &&
								(files[1].getName().equalsIgnoreCase(BOARD2_NAME))) {							
									addNewItem(node, BOARD1_NAME, BOARD1_NAME, BOARD, false);
									addNewItem(node, BOARD2_NAME, BOARD2_NAME, BOARD, false);
									((IpAddressObject)getUserObject()).setExtBoardSupported(true);														
							}
							else {	// NON_PRESET_MODELの場合
								File Defaultfile = new File( getClientPath() + File.separator + DEFAULT_FOLDER);
								if(!Defaultfile.exists()) Defaultfile.mkdir();	//Defaultフォルダがない場合に作成する								
								addNewItem(node, DEFAULT_FOLDER, DEFAULT_FOLDER, FOLDER, false);
								for(int i=0; i<files.length; i++) {	// Defaultフォルダ以外のフォルダを検索
									String name = files[i].getName();
									if(!name.equalsIgnoreCase(DEFAULT_FOLDER)) addNewItem(node, name, name, FOLDER, false);
								}
								((IpAddressObject)getUserObject()).setExtBoardSupported(false);
							}
						}	
					}
					else if(((ObjectNode)node).getType() == BOARD) { // FOLDER
						DefaultMutableTreeNode Parentnode = (ObjectNode) node.getParent();		
						FMObjectNode childnode1 =(FMObjectNode)Parentnode.getChildAt(0);
						FMObjectNode childnode2 =(FMObjectNode)Parentnode.getChildAt(1);
						// Creates Default in both board directories if absent, then shows only the
						// folder names found on both boards, as in the server branch.
						File file1 = new File( getClientPath() + File.separator + BOARD1_NAME);
						File Defaultfile1 = new File( getClientPath() + File.separator + BOARD1_NAME + File.separator + DEFAULT_FOLDER);
						if(!Defaultfile1.exists()) Defaultfile1.mkdir();
						File file2 = new File( getClientPath() + File.separator + BOARD2_NAME);
						File Defaultfile2 = new File( getClientPath() + File.separator + BOARD2_NAME + File.separator + DEFAULT_FOLDER);
						if(!Defaultfile2.exists()) Defaultfile2.mkdir();

						File[] files1 = file1.listFiles(new TreeFileFilter(FILE_TYPE_DIRECTORY));
						File[] files2 = file2.listFiles(new TreeFileFilter(FILE_TYPE_DIRECTORY));

						if(files1 != null && files2 != null) {
							Arrays.sort(files1);
							Arrays.sort(files2);
							addNewItem(childnode1, DEFAULT_FOLDER, DEFAULT_FOLDER, FOLDER, false);
							addNewItem(childnode2, DEFAULT_FOLDER, DEFAULT_FOLDER, FOLDER, false);							
							// 両方のボードにあるフォルダだけを追加する
							for(int i=0; i<files1.length; i++) {
								String name1 = files1[i].getName();
								for(int j=0; j<files2.length; j++) {
									String name2 = files2[j].getName();
									if(!name1.equalsIgnoreCase(DEFAULT_FOLDER) && name1.equalsIgnoreCase(name2)) {
										addNewItem(childnode1, name1, name1, FOLDER, false); 
										addNewItem(childnode2, name1, name1, FOLDER, false);	
										break;
									}
								}
							}																
						}
						else return;
					}
					else if(((ObjectNode)node).getType() == FOLDER) {
						return;
					}				
				}
				else if(TYPE == iLINK) {
					// Each letter in iLinkDrives becomes a drive node labelled with the system
					// display name of its root, and the node object is the drive string. For
					// example, "EF" gives nodes for E: and F:.
					if(((ObjectNode)node).getType() == TOP) { // Root
						FileSystemView fsv = FileSystemView.getFileSystemView();
						int cnt = 1;
						for(int i=0; i<iLinkDrives.length(); i++) {
							String drive = String.valueOf(iLinkDrives.charAt(i)) + ":";
							String volName = fsv.getSystemDisplayName(new File(drive + "\\"));
							addNewItem(node, volName, drive, DRIVE, false);
						}
						return;
					}
					else if(((ObjectNode)node).getType() == DRIVE) {
						// A drive lists its non-hidden subdirectories as DIR nodes; deeper levels
						// are not built.
						Object obj = ((FMObjectNode)node).getObject();
						if(obj instanceof String) {
							File file = new File(obj.toString());
							File[] files = file.listFiles(new TreeFileFilter(FILE_TYPE_DIRECTORY));
							if(files != null) {
								Arrays.sort(files);
								for(int i=0; i<files.length; i++) {
									if(!files[i].isHidden()) {
										String name = files[i].getName();
										addNewItem(node, name, name, DIR, false);
									}
								}
								return;
							}
						}
					}
				}
				// Any other node type in frame-memory mode gets no children.
				return;
			}
		}
		else {	// not FM_mode
			// Outside frame-memory mode, the selection's type decides: a device gets its function
			// folders, a function gets its region folders, and other levels list server or local
			// directories.
			if(node != null && node.getChildCount() == 0) {
				if(getType() == DEVICE) {
					if(FM_mode) return;

					addFunctionDirectory((IpAddressObject)getUserObject());
				}
				else if(getType() == FUNC) {
					// The parent of a top-level function node holds the device object. For a
					// region-level node the parent holds a string, so nothing is added.
					Object ipObj = ((FMObjectNode)node.getParent()).getObject();

					if(ipObj instanceof IpAddressObject) {
						addRegionDirectory((IpAddressObject)ipObj);
					}
				}
				else {
					if(TYPE == SERVER) {
						// The top of the server tree lists users from fmDoc.
						if(node.equals(getTopNode())) { // USER
							ArrayList userArray = fmDoc.getUserNames();
							for(int i=0; i<userArray.size(); i++) {
								addNewItem(node, (String)userArray.get(i), userArray.get(i), USER, false);
							}
							return;
						}

						Map map = null;
						try {
							// Below the top, the server returns a map for the selected path, whose
							// values are device objects or names.
							map = clDoc.getFileNameUnderPath(getPath());
						}
						catch (RemoteException ex) {
							clDoc.getErrorWriter().write(ex);
							Message2.Msg(this, "Error", Message2.MSG_SYS0017);
							return;
						}

						Object[] values = map.values().toArray();
						for(int i=0; i<values.length; i++) {
							Object value = values[i];
							// At user level every value becomes a date node, with devices shown by
							// their IP string. Deeper down, devices with a group ID and name
							// become device nodes, and the others a date node labelled with the
							// map's entry for the value.
							if(value instanceof IpAddressObject &&
							   getType() != USER) {
								IpAddressObject ipObj = (IpAddressObject)value;

								if(!FM_mode ||
								   ipObj.getDeviceKind() == 2) {
									ipObj.setMavFlag(isMAVfromIPlist(ipObj.getIpString()));
									String name = ipObj.getGroupIDandDeviceName();
									if(name != null) {
										addDeviceDirectory((ObjectNode)node, ipObj, false, false);
									}
									else {
										addNewItem(node, map.get(value).toString(), map.get(value), DATE, false);
									}
								}
							}
							else {
								if(value instanceof IpAddressObject) value = ((IpAddressObject)value).getIpString();
								addNewItem(node, value.toString(), value, DATE, false);
							}
						}
					}
					else if(TYPE == CLIENT) {
						File[] files = null;
						if(((ObjectNode)node).getType() == TOP) {
							File file = new File(CLIENT_ROOT);
							files = file.listFiles(new TreeFileFilter(FILE_TYPE_DIRECTORY));
						}
						else {
							// Lists local directories under CLIENT_ROOT joined with the region
							// path. Names that parse as IP addresses become device nodes, except
							// directly under the top.
							File file = new File(CLIENT_ROOT + File.separator + getRegionPath());
							files = file.listFiles(new TreeFileFilter(FILE_TYPE_DIRECTORY));
						}
						if(files != null) {
							Arrays.sort(files);
							for(int i=0; i<files.length; i++) {
								String name = files[i].getName();
								int[] ip = IpAddressObject.parseIpString(name);
								if(ip != null && getType() != TOP) {
									IpAddressObject ipObj = new IpAddressObject(name);

									if(!FM_mode ||
									   ipObj.getDeviceKind() == 2) {
										ipObj.setMavFlag(isMAVfromIPlist(ipObj.getIpString()));
										addDeviceDirectory((ObjectNode)node, ipObj, false, false);
									}
								}
								else {
									addNewItem(node, name, name, DATE, false);
								}
							}
						}																     
					}
					else if(TYPE == iLINK) {
						// Same drive handling as in the frame-memory branch.
						if(((ObjectNode)node).getType() == TOP) {
							FileSystemView fsv = FileSystemView.getFileSystemView();
							int cnt = 1;
							for(int i=0; i<iLinkDrives.length(); i++) {
								String drive = String.valueOf(iLinkDrives.charAt(i)) + ":";
								String volName = fsv.getSystemDisplayName(new File(drive + "\\"));
								addNewItem(node, volName, drive, DRIVE, false);
							}
							return;
						}
						else if(((ObjectNode)node).getType() == DRIVE) {
							Object obj = ((FMObjectNode)node).getObject();
							if(obj instanceof String) {
								File file = new File(obj.toString());
								File[] files = file.listFiles(new TreeFileFilter(FILE_TYPE_DIRECTORY));
								if(files != null) {
									Arrays.sort(files);
									for(int i=0; i<files.length; i++) {
										if(!files[i].isHidden()) {
											String name = files[i].getName();
											addNewItem(node, name, name, DIR, false);
										}
									}
									return;
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * True when the configured device list from clDoc holds an entry with this IP (compared
	 * case-insensitively) whose device kind is 9. Callers store the result as the device's flag.
	 */
	private boolean isMAVfromIPlist(String ip) {
		boolean result = false;

		ArrayList ipArray = clDoc.getSettingDeviceArray();
		for(int i=0; i<ipArray.size(); i++) {
			IpAddressObject ipObj = (IpAddressObject)ipArray.get(i);

			if((ipObj instanceof IpAddressObject) &&
			   ipObj.getIpString().equalsIgnoreCase(ip) &&
			   ipObj.getDeviceKind() == 9) {
				result = true;
				break;
			}
		}
		return(result);
	}

	public ArrayList getChilds(int type) {
		return(getChilds(getSelectNode(), type));
	}
	/**
	 * Collects the user objects, not the nodes, of the direct children that have the given type.
	 */
	public ArrayList getChilds(DefaultMutableTreeNode node, int type) {
		ArrayList array = new ArrayList();
		for(int i=0; i<node.getChildCount(); i++) {
			FMObjectNode child = (FMObjectNode)node.getChildAt(i);
			if(child.getType() == type) {
				array.add(child.getObject());
			}
		}
		return(array);
	}

	public FMObjectNode getChildNode(Object obj) {
		return(getChildNode(getSelectNode(), obj));
	}
	/**
	 * IP objects are matched by IP string and strings by equals; any other kind of object gives
	 * null.
	 */
	public FMObjectNode getChildNode(DefaultMutableTreeNode node, Object obj) {
		for(int i=0; i<node.getChildCount(); i++) {
			FMObjectNode child = (FMObjectNode)node.getChildAt(i);
			Object objChild = child.getObject();
			if(obj instanceof IpAddressObject) {
				IpAddressObject ipObj = (IpAddressObject)obj;
				if(objChild instanceof IpAddressObject) {
					IpAddressObject ipChild = (IpAddressObject)objChild;
					if(ipChild.getIpString().equals(ipObj.getIpString())) {
						return(child);
					}
				}
			}
			else if(obj instanceof String) {
				if(objChild.equals(obj)) {
					return(child);
				}
			}
		}
		return(null);
	}

	private boolean isFolderIcon(int t) {
		if(t == DEVICE	|| 
		   t == FUNC	||
		   t == BOARD	||
		   t == FOLDER) {
			return(true);
		}
		else {
			return(false);
		}
	}

	public String getDeviceLabelName(IpAddressObject ipObj) {
		String labelName = "";
		if(ipObj.getDescription() != null && ipObj.getDescription().length() != 0) {
			labelName = ipObj.getDescription();
		}
		else {
			labelName = ipObj.getGroupIDandDeviceName();
		}
		return(labelName);
	}

	/**
	 * ノードのファイル一覧取得フラグを返す
	 *
	 * @return
	 */
	public boolean getGetFileListFlag() {
		return(getGetFileListFlag(getSelectNode()));
	}
	/**
	 * A node that is not an FMObjectNode, including null, counts as allowed.
	 */
	public boolean getGetFileListFlag(DefaultMutableTreeNode node) {
		if(node instanceof FMObjectNode) {
			return(((FMObjectNode)node).getGetFileListFlag());
		}
		else {
			return(true);
		}
	}

	public boolean getGetFlag() {
		return(getGetFlag(getSelectNode()));
	}
	public boolean getGetFlag(DefaultMutableTreeNode node) {
		if(node instanceof FMObjectNode) {
			return(((FMObjectNode)node).getGetFlag());
		}
		else {
			return(true);
		}
	}

	/**
	 * ノードのPUT許可フラグを返す
	 *
	 * @return
	 */
	public boolean getPutFlag() {
		return(getPutFlag(getSelectNode()));
	}
	public boolean getPutFlag(DefaultMutableTreeNode node) {
		if(node instanceof FMObjectNode) {
			return(((FMObjectNode)node).getPutFlag());
		}
		else {
			return(true);
		}
	}

	// トップレベルのツリーを変更する
    public void changeRootTree(String path) throws Exception {
        // Children are cleared before the new root is stored. loadTree_Client reads the root back
        // from fmDoc with the USER_HOME key, so setClientHome must run before loadTree.
        getTopNode().removeAllChildren();
		setClientHome(path);
        loadTree();
    }


	public String getClientHome() {
		return(CLIENT_ROOT);
	}
	/**
	 * The setting is written even when the path equals the current root case-insensitively.
	 * CLIENT_ROOT must be non-null here, as it is after loadTree_Client.
	 */
	public void setClientHome(String path) {
		if(!CLIENT_ROOT.equalsIgnoreCase(path)) {
			CLIENT_ROOT = path;
		}
		fmDoc.setClientDef(USER_HOME, path);
	}

	public String getClientPath() {
		String fullpath = getClientHome();

		String path = getRegionPath();
		if(path != null && !path.equalsIgnoreCase("")) fullpath += File.separator + path;

		return fullpath;
	}

	public String getClientPath(ObjectNode node) {
		String fullpath = getClientHome();

		String path = getRegionPath(node);
		if(path != null && !path.equalsIgnoreCase("")) fullpath += File.separator + path;

		return fullpath;
	}


	public File[] getClientFileNames(IpAddressObject ipObj) {
		String fullpath = CLIENT_ROOT + File.separator + getRegionPath();
		File[] file = null;

		// In frame-memory mode the result is the image files of the selected folder. It also
		// includes the image files lying directly in the device directory when the folder is
		// Default on a single-board device, or Default on board.1.
		if(FM_mode) {
			ArrayList list = new ArrayList(); //ClientのFile格納配列		
			if(((ObjectNode)getSelectNode()).getType() == FOLDER){
				if(((ObjectNode)getSelectNode().getParent()).getType() == DEVICE){ // NON_PRESET_MODEL
					if(getSelectNode().toString().compareToIgnoreCase(DEFAULT_FOLDER) == 0) {	// Defaultフォルダの場合はデバイス直下の画像データも表示する
						File[] Devicefile = null; //デバイス直下の画像データ
						Devicefile = (new File(fullpath)).listFiles(new ExtentFileFilter(SysManagerFileUtil.getImageFilter()));
						if(Devicefile != null) {
							for(int i=0; i<Devicefile.length ; i++)list.add(Devicefile[i]);
						}
					}
					String folder = getLabelName(getSelectNode()); //選択されたフォルダー名
					fullpath += File.separator + folder ;
				}
				else if(((ObjectNode)getSelectNode().getParent()).getType() == BOARD){	// PRESET_MODEL
					if((getSelectNode().toString().compareToIgnoreCase(DEFAULT_FOLDER) == 0)	// Board1のDefaultフォルダの場合はデバイス直下の画像データも表示する
						&&(((ObjectNode)getSelectNode().getParent()).getLabelName().equals(BOARD1_NAME))) {  
							File[] Devicefile = null; //デバイス直下の画像データ
							Devicefile = (new File(fullpath)).listFiles(new ExtentFileFilter(SysManagerFileUtil.getImageFilter()));
							if(Devicefile != null) {
								for(int i=0; i<Devicefile.length ; i++)list.add(Devicefile[i]);
							}
					}
					String folder = getLabelName(getSelectNode()); //選択されたフォルダー名
					// Board folders sit one level deeper: the device path, then the board name,
					// then the folder.
					fullpath += File.separator + ((ObjectNode)getSelectNode().getParent()).getLabelName() + File.separator + folder;						
				}	
			}
			File[] Folderfile = null; //フォルダーに属している画像データ
			Folderfile = (new File(fullpath)).listFiles(new ExtentFileFilter(SysManagerFileUtil.getImageFilter()));
			if(Folderfile != null){
				for(int i=0; i<Folderfile.length ; i++)list.add(Folderfile[i]); //Folderfileの中身をlistに入れ込む
			}
			file = new File[list.size()];
			//listの中身をFile[] に入れ込む
			for(int i=0 ; i< list.size() ; i++){
				// Copies the collected files into the array.
				file[i] = (File)list.toArray()[i];
			}
		}
		else if(ipObj == null) {
			// With no device given, the entries of the path that are not frame-memory lists are
			// returned.
			Object[] objs = SysManagerFileUtil.getUnFrameMemoryLists(fullpath, false);
			if(objs != null) {
				file = new File[objs.length];
				for(int i=0; i<objs.length; i++) {
					file[i] = (File)objs[i];
				}
			}	
		}
		else {
			String parent = getParentObject().toString();
			String dir = getLabelName();

			// For a function directly under the device, the extension lookup uses the function
			// label as parent, with dir set to null when the function has no regions and to an
			// empty string when it has. Deeper regions use the parent object and their own label.
			if(getType() == FUNC) {
				if(getParentObject() instanceof IpAddressObject) {
					parent = getLabelName();
					if(getSelectNode().getChildCount() == 0) {
						dir = null;
					}
					else {
						dir = "";
					}
				}
				else {
					parent = getParentObject().toString();
					dir = getLabelName();
				}
			}
			String[] ext = SysManagerFileUtil.getExtension(ipObj.getDeviceKind(), parent, dir);
			String head = dir;

			// フォルダ名からファイル名の先頭文字列を決める
			if(dir != null && dir.length() > 1 && parent != null) {
				// The file name prefix defaults to the folder name and changes only for folder
				// names longer than one character. For device kind 3 keyframe folders it is CHF_0
				// plus the folder's first character. For device kind 1 it depends on the parent
				// and folder names; for example, TIMELINE with DEVICE 3 gives DV3_0, and SNAPSHOT
				// also narrows the extensions for MASTER and ROUTER.
				if (ipObj.getDeviceKind() == 3) {
					if(dir.equals(SysManagerFileUtil.KEYFRAME_100) ||
						dir.equals(SysManagerFileUtil.KEYFRAME_200) ||
						dir.equals(SysManagerFileUtil.KEYFRAME_300)) {
						head = "CHF_0" + dir.substring(0, 1);
					}
				}
				else if (ipObj.getDeviceKind() == 1) {
					if(parent.equals("SNAPSHOT")) {
						if(dir.equalsIgnoreCase("MASTER")) ext = new String[] {"PMS"};
						else if(dir.equalsIgnoreCase("ROUTER")) ext = new String[] {"PRS"};
						head = "PNL_00";
					}
					if(parent.equals("TIMELINE")) {
						if(dir.equalsIgnoreCase("MASTER")) head = "PNL_00";
						else if(dir.equalsIgnoreCase("P-BUS")) head = "PBS_0";
						else if(dir.equalsIgnoreCase("GPI")) head = "GPI_00";
						else if(dir.equalsIgnoreCase("DEVICE 1")) head = "DV1_0";
						else if(dir.equalsIgnoreCase("DEVICE 2")) head = "DV2_0";
						else if(dir.equalsIgnoreCase("DEVICE 3")) head = "DV3_0";
						else if(dir.equalsIgnoreCase("DEVICE 4")) head = "DV4_0";
						else if(dir.equalsIgnoreCase("DEVICE 5")) head = "DV5_0";
						else if(dir.equalsIgnoreCase("DEVICE 6")) head = "DV6_0";
						else if(dir.equalsIgnoreCase("DEVICE 7")) head = "DV7_0";
						else if(dir.equalsIgnoreCase("DEVICE 8")) head = "DV8_0";
						else if(dir.equalsIgnoreCase("DEVICE 9")) head = "DV9_0";
						else if(dir.equalsIgnoreCase("DEVICE A")) head = "DVA_0";
						else if(dir.equalsIgnoreCase("DEVICE B")) head = "DVB_0";
						else if(dir.equalsIgnoreCase("DEVICE C")) head = "DVC_0";
					}
					else if(parent.equals(Define.PIE)) {
						// PIE regions are real subdirectories, so the folder joins the path and no
						// prefix is applied.
						fullpath += File.separator + dir;
						head = null;
					}
				}
			}

			// Files are listed only when at least one extension exists and the node is not a
			// function or is a leaf function. A leaf function of device kind 9 with no extensions
			// is listed with a null filter argument. Everything else gives an empty array.
			if(ext.length > 0 &&
			   (getType() != FUNC || (getType() == FUNC && getSelectNode().getChildCount() == 0))) {
				file = (new File(fullpath)).listFiles(new ExtentFileFilter(ext, head));
			}
			else if (ipObj.getDeviceKind() == 9 &&
					 getType() == FUNC && getSelectNode().getChildCount() == 0) {
				file = (new File(fullpath)).listFiles(new ExtentFileFilter(null));
			}
			else {
				file = new File[0];
			}
		}

		// Sorted by pathname, File's natural order. The result is null when the directory cannot
		// be listed.
		if(file != null && file.length > 0) Arrays.sort(file);

		return file;
	}

	public boolean hasChild() {
		if(((ObjectNode)getSelectNode()).getChildCount() > 0) {
			return(true);
		}
		return(false);
	}
	/**
	 * A drive node's object is its drive path and a directory node's object is its name, so a
	 * directory path is the drive path, a separator and the name. Any other node gives null.
	 */
	public String getSelected_iLinkPath() {
		// 現在の選択ツリーのポジションに応じたフルパス名を返す
		if(((ObjectNode)getSelectNode()).getType() == DRIVE) {
			return(((ObjectNode)getSelectNode()).getObject().toString());
		}
		else if(((ObjectNode)getSelectNode()).getType() == DIR) {
			return(((ObjectNode)getSelectNode().getParent()).getObject().toString() + File.separator +
					  ((ObjectNode)getSelectNode()).getObject().toString());
		}
		return(null);
	}
	// SF1, SF3拡張子のファイル一覧を返す
	public File[] getiLINKFiles() {
		File[] files = null;
		String path = getSelected_iLinkPath();
		// Keeps only entries with extension SF1 or SF3 that are not directories, sorted. Null
		// means the directory could not be listed.
		files = (new File(path)).listFiles(new ExtentFileFilter(new String[] {"SF1", "SF3"}));

		if(files == null) return(null);	// 一覧が取得できない場合
		ArrayList list = new ArrayList();
		for(int i=0; i<files.length; i++) {
			if(files[i].isDirectory() == false) list.add(files[i]);
		}
		files = new File[list.size()];
		for(int i=0; i<list.size(); i++) {
			files[i] = (File)(list.get(i));
		}

        if(files != null) Arrays.sort(files);

		return(files);
	}

	/**
	 * The server and client trees allow renaming date nodes and folder nodes other than Default
	 * (in any case). Every other node, and every node in the other trees, is read-only.
	 */
	public boolean isPathEditable(TreePath path) {
		Object obj = path.getLastPathComponent();

		if(obj instanceof FMObjectNode) {
			if(TYPE == SERVER) {
				if(((FMObjectNode)obj).getType() == DATE  ||
				   (((FMObjectNode)obj).getType() == FOLDER) && (!((FMObjectNode)obj).toString().equalsIgnoreCase(DEFAULT_FOLDER))){ //Defaultフォルダは編集できないように
					return(true);
				}
			}
			else if(TYPE == CLIENT) {
				if(((FMObjectNode)obj).getType() == DATE  ||
				   (((FMObjectNode)obj).getType() == FOLDER) && (!((FMObjectNode)obj).toString().equalsIgnoreCase(DEFAULT_FOLDER))){ //Defaultフォルダは編集できないように
					return(true);
				}
			}
		}

		return(false);
	}

	/**
	 * Walks up from node to the first device node and reports whether it has board children. A
	 * path with no device at all gives true.
	 */
	public boolean Has2Board(DefaultMutableTreeNode node) {
		while(node != null) {
			if(((ObjectNode)node).getType() == DEVICE) {
				ArrayList child = getChilds(node, BOARD);
				if(child.size() == 0) return false;
				else return true;
			}
			node = (ObjectNode) node.getParent();
		}
		return true;
	}

	public boolean Has2Board() {
		return Has2Board(getSelectNode());
	}
	
	/**
	 * True only when path holds exactly two subdirectories, named board.1 and board.2 in any case.
	 */
	public boolean isBoardClient(String path) {
		File[] files = null;
		File file = new File(path);
		files = file.listFiles(new TreeFileFilter(FILE_TYPE_DIRECTORY));
		boolean isBoard1 = false;
		boolean isBoard2 = false;	

		if(files != null) {
			Arrays.sort(files);
			if(files.length == 2)
			{
				for(int i=0; i< 2; i++)		 
				{
					String name = files[i].getName();
					if(name.equalsIgnoreCase(BOARD1_NAME)) isBoard1 = true;
					else if(name.equalsIgnoreCase(BOARD2_NAME)) isBoard2 = true;
				}
			}
		}
		if(isBoard1 && isBoard2) return true;
		else return false;
	}

	/**
	 * Same test on a server listing; a remote failure is reported in a dialog and gives false.
	 */
	public boolean isBoardServer(String path) {
		String[] files = null;
		try {
			files = (clDoc.getSysManagerInterface()).getDirectory(path);
		}
		catch (RemoteException ex) {
			clDoc.getErrorWriter().write(ex);
			Message2.Msg(this, "Error", Message2.MSG_SYS0017);
			return false;
		}
		boolean isBoard1 = false;
		boolean isBoard2 = false;

		if(files != null) {
			Arrays.sort(files);
			if(files.length == 2)
			{
				for(int i=0; i< 2; i++)		 
				{
					String name = files[i];
					if(name.equalsIgnoreCase(BOARD1_NAME)) isBoard1 = true;
					else if(name.equalsIgnoreCase(BOARD2_NAME)) isBoard2 = true;
				}
			}
		}
		if(isBoard1 && isBoard2) return true;
		else return false;		
	}	

	/**
	 * Returns the label of the nearest node of the given type, starting at the selection and going
	 * up, and stopping at the top node. Gives null when no such node lies below the top.
	 */
	public String getNodeName(int type) {
		ObjectNode node = (ObjectNode) getSelectNode();
		while(node != null) {
			if(node.getType() == TOP) break;
			else if(node.getType() == type) return node.toString();
			node = (ObjectNode) node.getParent();
		}
		return null;
	}

	/**
	 * Tree node that carries per-node transfer flags and an ordering number; fmTree refers back to
	 * the owning tree. The flags default to allowed, and the region number defaults to -1, the
	 * value addNewItem leaves for children of parents other than device or function.
	 */
	static class FMObjectNode extends ObjectNode {
		final FMObjectTree fmTree;
		private boolean getFileListFlag;	// ファイルとサムネイルを取得処理を行うかどうか
		private boolean getFlag;			// ファイル項目に関する取得処理（機能フォルダ単位）
		/**
		 * Whether sending files into this node is allowed, set per function name from
		 * SysManagerFileUtil.
		 */
		private boolean putFlag;
		/**
		 * Ordering number that addNewItem compares when placing siblings; higher numbers go later.
		 */
		private int regionNum;

		public FMObjectNode(FMObjectTree tree, Object value, Object o, int type) {
			super(value, o, type);
			fmTree = tree;
			getFileListFlag = true;
			getFlag = true;
			putFlag = true;
			regionNum = -1;
		}

		public boolean getGetFileListFlag() {
			return getFileListFlag;
		}
		public void setGetFileListFlag(boolean flag) {
			getFileListFlag = flag;
		}

		public boolean getGetFlag() {
			return getFlag;
		}
		public void setGetFlag(boolean flag) {
			getFlag = flag;
		}

		public boolean getPutFlag() {
			return putFlag;
		}
		public void setPutFlag(boolean flag) {
			putFlag = flag;
		}

		public int getRegionNumber() {
			return(regionNum);
		}
		public void setRegionNumber(int num) {
			regionNum = num;
		}
	}

    /**
     * Accepts directories for FILE_TYPE_DIRECTORY and regular files for FILE_TYPE_FILE, and
     * accepts everything for any other value.
     */
    public class TreeFileFilter implements FileFilter {
	   int type = -1;

		public TreeFileFilter(int t) {
		   type = t;
		}

		public boolean accept(File dir) {
			if(type == FILE_TYPE_DIRECTORY) return(dir.isDirectory());
			else if(type == FILE_TYPE_FILE) return(dir.isFile());
			return(true);
		}
    }
}
