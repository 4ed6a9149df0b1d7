/*
 * Single-selection Swing tree of ObjectNode items, built through a DefaultTreeModel that
 * createRoot makes; createRoot must run before the add, remove and lookup methods, which use
 * topNode, treeModel and selectNode. selectNode changes only through createRoot and
 * setValueChanged, so the caller's selection listener must forward events there; the overloads
 * without a node argument act on it. Nodes are found by attached object, by value text, or by
 * walking up to an ancestor of a given type, and getFullPath joins value texts with the file
 * separator. The Autoscroll methods move the enclosing scroll pane when a drag point nears a
 * visible edge, and BaseCellRenderer draws each node's label, icon and font.
 */
package sysmanager.client.clientcommon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.Autoscroll;
import java.awt.geom.Rectangle2D;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import sysmanager.common.Util;

/**
 * JTree built from ObjectNode items, with drag autoscroll support.
 */
public class ObjectTree extends JTree implements Autoscroll  {
	/**
	 * Node used by every overload that takes no node; it changes only in createRoot and
	 * setValueChanged.
	 */
	private DefaultMutableTreeNode selectNode = null;

	private DefaultMutableTreeNode topNode = null;

	private DefaultTreeModel treeModel = null;

	/**
	 * Target view position written by autoscroll and read later on the event thread by
	 * scheduleViewportUpdate.
	 */
	protected Point viewLocation;

	public int TYPE;

	public ObjectTree(int type) {
		TYPE = type;
		initializeGUI();

		// initializeGUI has already installed a BaseCellRenderer, which extends
		// DefaultTreeCellRenderer, so this sets the background of cells that are not selected.
		if (this.getCellRenderer() instanceof DefaultTreeCellRenderer)
			((DefaultTreeCellRenderer) this.getCellRenderer())
					.setBackgroundNonSelectionColor(Util.backGroundColor);

		this.setBorder(BorderFactory.createLoweredBevelBorder());
	}

	private void initializeGUI() {
		this.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);

		this.setCellRenderer(new BaseCellRenderer(this));
		this.putClientProperty("JTree.lineStyle", "Angled");
	}

	/**
	 * The tree does not register itself as a listener; a caller must pass each selection event
	 * here, and the last path component must be a DefaultMutableTreeNode.
	 */
	public void setValueChanged(TreeSelectionEvent e) {
		selectNode = (DefaultMutableTreeNode) e.getPath()
				.getLastPathComponent();
	}

	/**
	 * The root gets type 0, the value at which getUserObject(ObjectNode, int) and
	 * getLabelName(int) stop climbing.
	 */
	public void createRoot(Object obj) {
		createRoot(new ObjectNode(obj, obj, 0));
	}

	/**
	 * Installs a fresh model around the node, dropping any earlier tree, and resets selectNode to
	 * the new root.
	 */
	public void createRoot(ObjectNode node) {
		topNode = node;
		selectNode = topNode;

		treeModel = new DefaultTreeModel(topNode);
		this.setModel(treeModel);
	}

	public DefaultMutableTreeNode createItem(DefaultMutableTreeNode parentNode,
			Object value, Object obj) {
		return createItem(parentNode, value, obj, -1);
	}

	/**
	 * parentNode.add does not fire model events, so this suits building nodes before they are
	 * shown; addNewItem goes through treeModel.insertNodeInto, which notifies the tree.
	 */
	public DefaultMutableTreeNode createItem(DefaultMutableTreeNode parentNode,
			Object value, Object obj, int type) {
		DefaultMutableTreeNode newNode = new ObjectNode(value, obj, type);
		parentNode.add(newNode);
		return newNode;
	}

	public DefaultMutableTreeNode addNewItem(String name, Object userObj,
			boolean select) {
		return addNewItem(selectNode, name, userObj, -1, select);
	}

	public DefaultMutableTreeNode addNewItem(String name, Object userObj,
			int type, boolean select) {
		return addNewItem(selectNode, name, userObj, type, select);
	}

	/**
	 * The parent is the node whose attached object equals className; it must exist below the root,
	 * because a null parent fails at getChildCount.
	 */
	public DefaultMutableTreeNode addNewItem(String modelName,
			String className, Object userObject, boolean select) {
		return addNewItem(getDefaultTreeNode(className), modelName, userObject,
				select);
	}

	public DefaultMutableTreeNode addNewItem(DefaultMutableTreeNode pNode,
			String name, Object userObj, boolean select) {
		return addNewItem(pNode, name, userObj, -1, select);
	}

	public DefaultMutableTreeNode addNewItem(DefaultMutableTreeNode pNode,
			String name, Object userObj, int type, boolean select) {
		return addNewItem(pNode, name, userObj, type, select, pNode
				.getChildCount());
	}

	/**
	 * An existing child whose toString equals name is reused, and userObj and type are then
	 * ignored. For example, adding "eth0" twice returns the same node. The comparison uses the
	 * value given at construction, not a label changed by setLabelName. index must lie between 0
	 * and the child count.
	 */
	public DefaultMutableTreeNode addNewItem(DefaultMutableTreeNode pNode,
			String name, Object userObj, int type, boolean select, int index) {
		DefaultMutableTreeNode newNode = null;
		for (int i = 0; i < pNode.getChildCount(); i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) pNode
					.getChildAt(i);
			if (name.equals(node.toString())) {
				newNode = node;
				break;
			}
		}

		if (newNode == null) {
			newNode = new ObjectNode(name, userObj, type);
			treeModel.insertNodeInto(newNode, pNode, index);
		}

		// The path is scrolled into view whether the node is new or reused; selecting it fires
		// selection events, which can update selectNode through setValueChanged.
		TreePath newPath = new TreePath(newNode.getPath());
		scrollPathToVisible(newPath);
		if (select)
			this.setSelectionPath(newPath);
		this.validate();
		this.repaint();

		return newNode;
	}

	public void removeChilds() throws Exception {
		removeChilds(selectNode);
	}

	/**
	 * Removes the node itself, not only its children, after moving the selection to its parent.
	 * For the root the parent path is null, and removeNodeFromParent then throws
	 * IllegalArgumentException.
	 */
	public void removeChilds(DefaultMutableTreeNode node) throws Exception {
		TreePath pPath = new TreePath(node.getPath()).getParentPath();
		if (pPath != null) {
			this.setSelectionPath(pPath);
			this.scrollPathToVisible(pPath);
		}
		treeModel.removeNodeFromParent(node);
	}

	public void removeAllChildsUnderNode() throws Exception {
		removeAllChildsUnderNode(selectNode);
	}

	public void removeAllChildsUnderNode(DefaultMutableTreeNode node) {
		DefaultMutableTreeNode cNode;
		int max = node.getChildCount();
		// Goes from the last index down, so each removal does not shift the children that are
		// still to be visited.
		for (int i = max - 1; i >= 0; i--) {
			cNode = (DefaultMutableTreeNode) node.getChildAt(i);
			treeModel.removeNodeFromParent(cNode);
		}
	}

	/**
	 * Expands the root, then every node below the first node whose attached object equals top; if
	 * none matches, only the root is expanded.
	 */
	public void allExpand(Object top) {
		expandPath(new TreePath(topNode.getPath()));
		expandPath(getDefaultTreeNode(top));
	}
	
	public void expandPath(DefaultMutableTreeNode node) {
		if (node != null) {
			expandPath(new TreePath(node.getPath()));

			for (int i = 0; i < node.getChildCount(); i++) {
				expandPath((DefaultMutableTreeNode) node.getChildAt(i));
			}
		}
	}

	/**
	 * The search starts at the root's children, so the root itself is never returned.
	 */
	public DefaultMutableTreeNode getDefaultTreeNode(Object userObject) {
		return getDefaultTreeNode(topNode, userObject);
	}

	/**
	 * Searches depth-first below the given node for the node holding the given object.
	 */
	public DefaultMutableTreeNode getDefaultTreeNode(
			DefaultMutableTreeNode parentNode, Object obj) {
		// Every child is cast to ObjectNode, and obj must not be null. Resetting node to null
		// after each failed child lets the method return null when the last child and its subtree
		// do not match.
		ObjectNode node = null;

		if (parentNode != null) {
			for (int i = 0; i < parentNode.getChildCount(); i++) {
				node = (ObjectNode) parentNode.getChildAt(i);
				if (obj.equals(node.getObject())) {
					return node;
				} else if (node.getChildCount() > 0) {
					DefaultMutableTreeNode n = getDefaultTreeNode(node, obj);
					if (n != null) {
						return n;
					}
				}
				node = null;
			}
		}
		return node;
	}

	public void setSelectionObject(Object userObject) {
		DefaultMutableTreeNode node = getDefaultTreeNode(userObject);
		if (node != null)
			setSelectionObject(node);
	}

	public void setSelectionObject(DefaultMutableTreeNode node) {
		TreePath treePath = new TreePath(node.getPath());
		scrollPathToVisible(treePath);
		setSelectionPath(treePath);
	}

	public String getParentPath() {
		return getParentPath(selectNode);
	}

	/**
	 * new TreePath(node.getParent()) holds only the parent, so this returns just the parent's
	 * text, not its path from the root.
	 */
	public String getParentPath(DefaultMutableTreeNode node) {
		TreePath treePath = new TreePath(node.getParent());
		return getFullPath(treePath);
	}

	public String getFullPath() {
		return getFullPath(this.getSelectionPath());
	}

	/**
	 * Appends File.separator after each component except the last, unless the component already
	 * ends with one. For the path "/", "usr", "bin" the result is "/" then "/usr/" then
	 * "/usr/bin". The method uses toString, not the label name.
	 */
	public String getFullPath(TreePath path) {
		String fullPath = new String();
		int depth = path.getPathCount() - 1;

		for (int i = 0; i < depth; i++) {
			fullPath = new StringBuffer(String.valueOf(fullPath)).append(
					path.getPathComponent(i).toString()).toString();

			if (!fullPath.endsWith(File.separator))
				fullPath = new StringBuffer(String.valueOf(fullPath)).append(
						File.separator).toString();
		}

		DefaultMutableTreeNode node = (DefaultMutableTreeNode) path
				.getLastPathComponent();
		fullPath = new StringBuffer(String.valueOf(fullPath)).append(
				node.toString()).toString();
		return fullPath;
	}

	public Object getParentObject() {
		return getParentObject(selectNode);
	}

	/**
	 * The root has no parent object and yields null; otherwise the parent must be an ObjectNode.
	 */
	public Object getParentObject(DefaultMutableTreeNode node) {
		if (!node.equals(topNode))
			return ((ObjectNode) node.getParent()).getObject();
		return null;
	}

	public DefaultMutableTreeNode getParentNode() {
		return getParentNode(selectNode);
	}

	public DefaultMutableTreeNode getParentNode(DefaultMutableTreeNode node) {
		if (node != null && !node.equals(topNode))
			return (DefaultMutableTreeNode) node.getParent();
		return null;
	}

	public Object getUserObject() {
		return getUserObject(selectNode);
	}

	public Object getUserObject(DefaultMutableTreeNode node) {
		return ((ObjectNode) node).getObject();
	}

	public Object getUserObject(int type) {
		return getUserObject((ObjectNode) selectNode, type);
	}

	/**
	 * Climbs from node until it reaches a type-0 node or runs out of parents, and returns the
	 * first attached object whose type matches. For example, from a type-2 node under a type-1
	 * node under the root, asking for type 1 gives the middle node's object; asking for 0 gives
	 * null because the loop stops before testing the root.
	 */
	public Object getUserObject(ObjectNode node, int type) {
		while (node != null && node.getType() != 0) {
			if (node.getType() == type) {
				return node.getObject();
			}
			node = (ObjectNode) node.getParent();
		}
		return null;
	}

	public String getLabelName() {
		return getLabelName(selectNode);
	}

	public String getLabelName(DefaultMutableTreeNode node) {
		return ((ObjectNode) node).getLabelName();
	}
	
	/**
	 * Unlike the ObjectNode overload, this has no null check, so the chain above selectNode must
	 * reach a type-0 node.
	 */
	public String getLabelName(int type) {
	    ObjectNode node = (ObjectNode) selectNode;
	    while (node.getType() != 0) {
	        if (node.getType() == type) {
	            return node.getLabelName();
	        }
	        node = (ObjectNode) node.getParent();
	    }
	    return null;
	}

	public void setLabelName(String name) {
		setLabelName(selectNode, name);
	}

	/**
	 * Only the displayed text changes; toString-based lookups such as addNewItem's duplicate check
	 * and getFullPath still see the original value.
	 */
	public void setLabelName(DefaultMutableTreeNode node, String name) {
		((ObjectNode) node).setLabelName(name);
		this.validate();
		this.repaint();
	}

	public Color getBackColor(DefaultMutableTreeNode node) {
		return ((ObjectNode) node).getBackColor();
	}

	public void setSelectionBackColor(Color c) {
		setBackColor(selectNode, c);
	}

	public void setBackColor(DefaultMutableTreeNode node, Color c) {
		((ObjectNode) node).setBackColor(c);
		this.repaint();
	}

	public Color getSelectionFrontColor() {
		return getFrontColor(selectNode);
	}

	public Color getFrontColor(DefaultMutableTreeNode node) {
		return ((ObjectNode) node).getFrontColor();
	}

	public void setSelectionFrontColor(Color c) {
		setFrontColor(selectNode, c);
	}

	public void setFrontColor(DefaultMutableTreeNode node, Color c) {
		((ObjectNode) node).setFrontColor(c);
		this.repaint();
	}

	public int getType() {
		return getType(selectNode);
	}

	/**
	 * A null node gives -1, the same value as the default type of untyped nodes.
	 */
	public int getType(DefaultMutableTreeNode node) {
		if (node != null)
			return ((ObjectNode) node).getType();
		else
			return -1;
	}

	// for Scroll
	static Class viewportClass;

	static Class scrollPaneClass;

	/**
	 * Visible rectangle of the enclosing viewport in tree coordinates, or null when the tree is
	 * not inside one.
	 */
	protected Rectangle getTreeRect() {
		Class c;
		JViewport jvp;

		if ((c = viewportClass) == null) {
			try {
				c = Class.forName("javax.swing.JViewport");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());

			}
			viewportClass = c;
		}
		jvp = (JViewport) SwingUtilities.getAncestorOfClass(c, this);
		return (jvp == null) ? null : jvp.getViewRect();
	}

	/**
	 * Sets a 20-pixel band inside each visible edge. With a view rect of y=100 and height=300 in a
	 * tree 1000 high, top=120 and bottom=1000-400+20=620. autoscroll then reacts when y<120 or
	 * y>1000-620=380.
	 */
	public Insets getAutoscrollInsets() {
		Insets insets = new Insets(0, 0, 0, 0);
		Rectangle rect = getTreeRect();

		if (rect != null) {
			insets.top = rect.y + 20;
			insets.left = rect.x + 20;
			insets.bottom = this.getHeight() - (rect.y + rect.height) + 20;
			insets.right = this.getWidth() - (rect.x + rect.width) + 20;
		}

		return insets;
	}

	/**
	 * Each matching edge test rebuilds viewLocation from oldLocation, so only one axis moves per
	 * call. Near the bottom-right corner the last test wins, and only the horizontal position
	 * changes. The step size comes from getScrollableUnitIncrement.
	 */
	public synchronized void autoscroll(Point p) {
		Insets insets = getAutoscrollInsets();
		Rectangle rect = getTreeRect();
		Class c;
		JViewport jvp;

		if ((c = viewportClass) == null) {
			try {
				c = Class.forName("javax.swing.JViewport");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			viewportClass = c;
		}
		jvp = (JViewport) SwingUtilities.getAncestorOfClass(c, this);

		if (jvp != null) {
			Point oldLocation = jvp.getViewPosition();
			viewLocation = oldLocation;
			int offset;
			if (p.y < insets.top) {
				offset = getScrollableUnitIncrement(rect,
						SwingConstants.VERTICAL, -1);
				viewLocation = new Point(oldLocation.x, oldLocation.y - offset);
			}

			if (p.x < insets.left) {
				offset = getScrollableUnitIncrement(rect,
						SwingConstants.HORIZONTAL, -1);
				viewLocation = new Point(oldLocation.x - offset, oldLocation.y);
			}

			if (p.y > (this.getHeight() - insets.bottom)) {
				offset = getScrollableUnitIncrement(rect,
						SwingConstants.VERTICAL, 1);
				viewLocation = new Point(oldLocation.x, oldLocation.y + offset);
			}

			if (p.x > (this.getWidth() - insets.right)) {
				offset = getScrollableUnitIncrement(rect,
						SwingConstants.HORIZONTAL, 1);
				viewLocation = new Point(oldLocation.x + offset, oldLocation.y);
			}

			// The update is queued only when the position actually changed, which avoids posting
			// an event for every drag move in the middle.
			if (!oldLocation.equals(viewLocation)) {
				scheduleViewportUpdate();
			}
		}
	}

	/**
	 * Runs on the event thread and moves the view by setting the enclosing scroll pane's scroll
	 * bar values to the stored position.
	 */
	protected void scheduleViewportUpdate() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				Point p;
				synchronized (this) {
					p = viewLocation;
				}
				JScrollBar scrollBar;
				JScrollPane jsp;
				Class c;
				if ((c = scrollPaneClass) == null) {
					try {
						c = Class.forName("javax.swing.JScrollPane");
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
					scrollPaneClass = c;
				}
				jsp = (JScrollPane) SwingUtilities
						.getAncestorOfClass(c, ObjectTree.this);
				jsp.getViewport();

				scrollBar = jsp.getHorizontalScrollBar();
				scrollBar.setValue(p.x);

				scrollBar = jsp.getVerticalScrollBar();
				scrollBar.setValue(p.y);
			}
		});
	}

	/**
	 * Returns the selected tree nodes, not their attached objects; getSelectionPaths yields null
	 * when nothing is selected, so this needs a selection.
	 */
	public Object[] getSelectedValues() {
		TreePath[] treePaths = this.getSelectionPaths();
		Object[] objs = new Object[treePaths.length];

		for (int i = 0; i < treePaths.length; i++) {
			TreePath treePath = treePaths[i];
			objs[i] = treePath.getLastPathComponent();
		}
		return objs;
	}

	public DefaultMutableTreeNode getSelectNode() {
		return selectNode;
	}

	public DefaultMutableTreeNode getTopNode() {
		return topNode;
	}

	public DefaultTreeModel getTreeModel() {
		return treeModel;
	}

	/**
	 * Renderer that sets text, icon, color and font itself from each ObjectNode, and widens every
	 * cell to fit its text.
	 */
	static class BaseCellRenderer extends DefaultTreeCellRenderer {
	    final ObjectTree objectTree;
	    public BaseCellRenderer(ObjectTree tree) {
	    	this.objectTree = tree;
	        setLeafIcon(Util.folderEditIcon);
	        setOpenIcon(Util.folderEditIcon);
	        setClosedIcon(Util.folderEditIcon);
	    }

	    public Component getTreeCellRendererComponent(JTree tree, Object value,
	            boolean isSelected, boolean expanded, boolean leaf, int row,
	            boolean hasFocus) {
	        if (isSelected) { 
	        	setOpaque(true);
	            if (hasFocus) {
	                setForeground(Util.forcusedTreeForegroundColor);
	            } else {
	                setForeground(Util.unFocusedBkbroundColor);
	            }
	        } else { 
	            setOpaque(true);
	            setForeground(Util.foregroundColor);
	        }
	        
	        setOpaque(false);
	        
			// The text comes from the node's label name, so setLabelName changes what is drawn
			// even though toString is unchanged.
			if (value instanceof ObjectNode) {
				ObjectNode node = (ObjectNode)value;
				setText(node.getLabelName());
				
				if (node.getIcon() != null) {
					setIcon(node.getIcon());
					setDisabledIcon(node.getIcon());
				}
				else {
					// Nodes without their own icon get the device folder icon; the check after
					// this block also gives that icon to other values that end up with no icon.
					setIcon(Util.getDeviceFolderIcon(false));
					setDisabledIcon(Util.getDeviceFolderIcon(false));
				}

				// The flag passed to Util.getFont is true only when the cell is selected and the
				// tree is not editing.
				setFont(Util.getFont((isSelected && !tree.isEditing())));
			}
			
			if (getIcon() == null) {
				setIcon(Util.getDeviceFolderIcon(false));
			}
			
			// Width is measured with Util.selectFont whatever font is set, so a cell does not need
			// to grow when it becomes selected; 100 pixels are added to the text width. The tree's
			// Graphics may be null when the tree is not displayable, and it is disposed after
			// measuring.
			if (getText() != null && getFont() != null) {
				FontMetrics fm = this.getFontMetrics(Util.selectFont);
				
				Graphics g = tree.getGraphics();
				if(g != null) {
				    g.setFont(Util.selectFont);
				}
                Rectangle2D rect = fm.getStringBounds(this.getText(), g);
                if (g != null) {
                    g.dispose();
                }
                setPreferredSize(new Dimension((int)rect.getWidth()+100, (int)rect.getHeight()));
			}
        
	        return this;
	    }
	}
}
