/*
 * Tree node holding a label, an attached object, an integer type, and optional colors and icon.
 * ObjectTree searches and walks nodes by these fields, and its renderer draws them.
 */
package sysmanager.client.clientcommon;

import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node that carries a label, an attached object, a type and display attributes.
 */
public class ObjectNode extends DefaultMutableTreeNode {
	private String name;
	
	private Object obj;
	
	private Color backcolor;
	
	private Color frontcolor;

	/**
	 * The two-argument constructor stores -1 here; ObjectTree gives its root type 0, and its
	 * upward type searches stop at 0.
	 */
	private int type;
	private ImageIcon icon;

	public ObjectNode(Object value, Object o) {
		this(value, o, -1);
	}

	public ObjectNode(Object value, Object o, int type) {
		super(value);
		// The label is copied once from value.toString(), so value must not be null; later
		// setLabelName calls change only this label, not the value that toString returns.
		this.name = value.toString();
		this.obj = o;
		this.type = type;
	}

	public String getLabelName() {
		return name;
	}

	public void setLabelName(String str) {
		this.name = str;
	}

	public Object getObject() {
		return this.obj;
	}

	public void setObject(Object o) {
		this.obj = o;
	}

	public Color getBackColor() {
		return backcolor;
	}

	public void setBackColor(Color c) {
		this.backcolor = c;
	}

	public Color getFrontColor() {
		return frontcolor;
	}

	public void setFrontColor(Color c) {
		this.frontcolor = c;
	}

	public void setIcon(ImageIcon imageIcon) {
		this.icon = imageIcon;
	}

	public ImageIcon getIcon() {
		return icon;
	}

	public int getType() {
		return type;
	}
}
