/*
 * Modal Swing dialog that lets the user pick a directory, or also a file when dir is false, from a
 * tree of FileNode entries that is loaded lazily. When no root path is given, a drive combo lists
 * the file-system roots and rebuilds the tree model on each choice; otherwise the tree stays fixed
 * at rootPath. Expanding a node calls FileNode.explore, which reads that directory once and adds
 * its visible children. The chooser's isOnlyDir flag reaches every node through its chooser field
 * and decides whether files are included. OK stores the selected node's path for getSelectedPath,
 * and OK, Cancel and closing the window each end in dispose().
 */
package sysmanager.client.clientcommon;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class DirectoryChooser  extends JDialog implements ActionListener
{

  // コンポーネント
  private ObjectTree tree = new ObjectTree(0);

  private JLabel status = new JLabel("  ");
  /**
   * Stays null when a root path is passed in, and createGUI then leaves out the drive row.
   */
  private JComboBox driveCombo;

  private JButton okButton =new JButton("OK");
  private JButton cancelButton =new JButton("Cancel");
  // 設定ファイルを選択した場合はファイル名を含んだフルパス形式で選択値を保持する
  private String selectedPath = null;
  /**
   * Read by FileNode.explore through each node's chooser reference; when true, plain files are
   * left out of the tree.
   */
  private boolean isOnlyDir = false;
//ＦｉｌｅＳｙｓｔｅｍＶｉｅｗを取得
  private FileSystemView fsv = FileSystemView.getFileSystemView();

  public DirectoryChooser(JFrame pFrame, boolean dir) {
	  this(pFrame, dir, null);
  }

  /**
   * With rootPath null the dialog offers the drive combo and starts at the root of the drive
   * holding user.home; otherwise it shows only the tree under rootPath.
   */
  public DirectoryChooser(JFrame pFrame, boolean dir, String rootPath) {
    super(pFrame,"Choose Folder",true);
    isOnlyDir = dir;

    // Select the root path.
    if(rootPath == null) {
        driveCombo = new JComboBox();
        File[] root = getRoots();
        for(int i=0; i < root.length; i++)
        {
        	driveCombo.addItem(root[i].toString());
        }

        // Get the user home path.
        String str = System.getProperty("user.home");
        // Keeps user.home up to and including the first separator, so "C:\Users\x" gives "C:\"
        // and "/home/x" gives "/".
        rootPath = str.substring(0, str.indexOf(File.separator)+1);
        // The current item is set before the listener is registered, so this first selection does
        // not call driveCombo_actionPerformed and the model is built only once, on the next line.
        driveCombo.setSelectedItem(rootPath);
        driveCombo.addActionListener(this);
    }
    // createTreeModel returns null when the root cannot be explored as a directory.
    tree.setModel(createTreeModel(rootPath));
    tree.getSelectionModel().setSelectionMode(
	             TreeSelectionModel.SINGLE_TREE_SELECTION);

    // コンポーネントの構築
    createGUI();
    //ダイアログに対するリスナの登録
    addWindowListener(
      new WindowAdapter()
      {
        public void windowClosing(WindowEvent event)
        {
          Object object = event.getSource();
          // Only closing events from this dialog itself lead to dispose().
          if (object == DirectoryChooser.this)
            DirectoryChooser_windowClosing(event);
        }
      });
    // ボタンに対するリスナの登録
    okButton.addActionListener(this);
    cancelButton.addActionListener(this);
    // Treeに対するリスナの登録
    tree.addTreeSelectionListener(new TreeSelectionListener() {
      public void valueChanged(TreeSelectionEvent e) {
    	  // The path is null when the selection is empty, as after a new model replaces the old
    	  // one on a drive change, and the status bar then shows a placeholder.
    	  TreePath path = tree.getSelectionPath();
          if (path != null) {
        	FileNode obj = (FileNode)path.getLastPathComponent();
        	updateStatus(obj.getFile().toString());
          } else {
        	updateStatus("change drive...");
          }
      }
    });
    tree.addTreeExpansionListener(new TreeExpansionListener() {
        public void treeCollapsed(TreeExpansionEvent e) {
          return;
        }
        public void treeExpanded(TreeExpansionEvent e) {
          TreePath path = e.getPath();
          FileNode node = (FileNode) path.getLastPathComponent();
          // Only the first expansion of a node reads the disk; later expansions reuse the children
          // already added. nodeStructureChanged tells the model's listeners that children
          // appeared, so the tree shows them.
          if (!node.isExplored()) {
        	Cursor def = tree.getCursor();
            tree.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            DefaultTreeModel model =
              (DefaultTreeModel)tree.getModel();
            if (node.explore()) {
                  model.nodeStructureChanged(node);
                  tree.setCursor(def);
            }
          }
        }
      });
    }

  // GUI生成
  public void createGUI()
  {
	  JPanel basePanel = new JPanel(new BorderLayout());

	  // デバイス選択部分
	  if(driveCombo != null) {
		  JPanel northPanel = new JPanel(new BorderLayout());
		  northPanel.add(driveCombo);
		  driveCombo.setBorder(BorderFactory.createEmptyBorder(7, 15, 7, 15));
		  basePanel.add(northPanel, BorderLayout.NORTH);
	  }

	  // Tree部分
	  JPanel centerPanel = new JPanel(new BorderLayout());
	  JScrollPane pane = new JScrollPane(tree);
	  centerPanel.add(pane);
	  centerPanel.setBorder(BorderFactory.createLoweredBevelBorder());

	  // ボタン部分
	  JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	  southPanel.add(okButton);
	  southPanel.add(cancelButton);

	  // 全体にTree・ボタン部分追加
	  basePanel.add(centerPanel, BorderLayout.CENTER);
	  basePanel.add(southPanel, BorderLayout.SOUTH);

	    // ステータス部分
	    status.setBorder(BorderFactory.createLoweredBevelBorder());
	    getContentPane().setLayout(new BorderLayout());
	    getContentPane().add(basePanel);
	    getContentPane().add(status, BorderLayout.SOUTH);
  }

  /**
   * 選択されたパスを取得する。
   * @return 選択されたパス
   */
  public String getSelectedPath()
  {
	  return selectedPath;
  }

  // アクション処理
  public void actionPerformed(ActionEvent event)
  {
    // One listener serves both buttons and the drive combo, and events are routed by their source.
    if (event.getSource().equals(okButton))
    	okButton_actionPerformed(event);
    else if (event.getSource().equals(cancelButton))
    	cancelButton_actionPerformed(event);
    else if (event.getSource().equals(driveCombo))
    	driveCombo_actionPerformed(event);

  }

  void DirectoryChooser_windowClosing(WindowEvent event)
  {
    dispose();
  }

  void driveCombo_actionPerformed(ActionEvent event)
  {
	  // Builds a fresh model rooted at the chosen drive. If the drive cannot be explored as a
	  // directory, the tree gets a root backed only by the drive string, which is a leaf, and OK
	  // is disabled so no path can be confirmed.
	  String drv = (String) driveCombo.getSelectedItem();
	  DefaultTreeModel drvmodel = createTreeModel(drv);
	  if(drvmodel != null) {
		  tree.setModel(drvmodel);
		  okButton.setEnabled(true);
	  } else {
		  tree.createRoot(new FileNode(this, drv));
		  okButton.setEnabled(false);
	  }
  }

  void okButton_actionPerformed(ActionEvent event)
  {
    // With nothing selected, selectedPath keeps its earlier value, null for a fresh dialog, so
    // getSelectedPath reports no choice. Because the dialog is modal, a caller that shows it
    // regains control only after one of the dispose() calls and then reads getSelectedPath.
    TreePath path = tree.getSelectionPath();
    if (path != null) {
    	FileNode obj = (FileNode)path.getLastPathComponent();
    	selectedPath = obj.getFile().toString();
    }
    dispose();
  }

  void cancelButton_actionPerformed(ActionEvent event)
  {
    dispose();
  }

  /**
   * Wraps the path in a root node and explores it at once, so its first level of children exists
   * before display; returns null when the path is not a directory.
   */
  private DefaultTreeModel createTreeModel(String drive) {
	  File root = new File(drive);
	  FileNode rootNode = new FileNode(this, root);
	  if(!rootNode.explore()) {
		  return null;
	  }
	  return new DefaultTreeModel(rootNode);
  }

  private void updateStatus(String s)
  {
	  status.setText(s);
  }

  private File[] getRoots()
  {
	  File[] roots = null;

	  // On Windows the roots are built by hand: A:\ is always listed, B: is skipped, and C:
	  // through Z: are kept only when FileSystemView reports them as drives, so a machine with C:
	  // and D: gives A:\, C:\ and D:\.
	  if(File.separatorChar == '\\') {
		  Vector rootsVector = new Vector();

		  rootsVector.addElement(new File("A:\\"));

		  for(char c = 'C'; c <= 'Z'; c++)
		  {
			  char[] device = { c, ':', '\\' };
			  String deviceName = new String(device);
			  File deviceFile = new File(deviceName);
			  if(fsv.isDrive(deviceFile))
			  {
				  rootsVector.addElement(deviceFile);
			  }
		  }

		  roots = new File[rootsVector.size()];
		  rootsVector.copyInto(roots);
	      return roots;
	  } else {
	      roots = fsv.getRoots();
	  }

      return roots;
  }

  /**
   * Tree node whose object is either a File or, for a drive root that could not be explored, a
   * plain String; only a File that is a directory can have children.
   */
  static class FileNode extends ObjectNode{
	private boolean explored;
	final DirectoryChooser chooser;

    public FileNode(DirectoryChooser chooser, File file) {
      super(file.getName(), file);
      this.chooser = chooser;
      explored = false;
    }

    public FileNode(DirectoryChooser chooser, String root) {
        super(root, root);
        this.chooser = chooser;
        explored = false;
      }

    /**
     * Both this and isLeaf follow isDirectory, so files and String roots render as leaves without
     * an expand handle.
     */
    public boolean getAllowsChildren() {
      return isDirectory();
    }

    public boolean isLeaf() {
      return !isDirectory();
    }

    public Object getFile() {
      return getObject();
    }

    public boolean isExplored() {
        return explored;
    }

    private boolean isDirectory(){
    	Object o = getFile();
    	if(o instanceof File){
    		return ((File)o).isDirectory();
    	}
    	return false;
    }

    /**
     * Shows only the last path segment, e.g. /home/user/docs shows as docs; a path ending in the
     * separator, such as C:\ or /, or one with no separator, is shown whole.
     */
    public String toString(){
    	Object o = getFile();
    	if(!(o instanceof File)) return o.toString();
    	String filename = ((File)o).toString();
    	int index = filename.lastIndexOf(File.separator);
    	if(index == -1 || index == filename.length()-1) return filename;
    	else return filename.substring(index+1);
    }

    /**
     * Returns false only for non-directories; any directory returns true, also when it was already
     * explored, in which case nothing is added again.
     */
    public boolean explore() {
        if(!isDirectory()){
          return false;
        }else{
          if(!isExplored()) {
        	  Object o = getFile();
        	  if(!(o instanceof File)) return false;
        	  // listFiles gives null when the directory cannot be read; the node is still marked
        	  // explored and keeps no children. Children are sorted by File.compareTo path order
        	  // and hidden entries are skipped.
        	  File[] children = ((File)o).listFiles();
        	  if (children != null) {
        		  Arrays.sort(children);
        		  for (int i = 0; i < children.length; i++) {
        			  if(!children[i].isHidden()) {
	  					if(chooser.isOnlyDir) {
			  				if(children[i].isDirectory()) {
			  					add(new FileNode(chooser, children[i]));
			  				}
	  					} else {
	  						add(new FileNode(chooser, children[i]));
	  					}
        			  }
        		  }
        	  }
        	  explored = true;
          }
        }
        return true;
      }
  }
}
