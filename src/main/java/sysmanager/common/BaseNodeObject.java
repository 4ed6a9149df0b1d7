package sysmanager.common;

import java.io.Serializable;
import java.util.TreeMap;

/**
 * A tree node with an id, a numeric type and a child map. The type defaults to 0.
 */
public class BaseNodeObject implements BaseNodeInterface, Serializable {
  /** Instance data members. */
  private BaseNodeInterface nodeParent = null;
  private int nodeId = 0;
  private int type = 0;
  private TreeMap childTreeMap = new TreeMap();

  public BaseNodeObject() {
    this(0);
  }

  public BaseNodeObject(int t) {
    type = t;
  }
  
  /**
   * Sets this object's id.
   *
   */
  public void setId(int id) {
    nodeId = id;
  }

  /**
   * Returns this object's id.
   *
   */
  public int getId() {
    return nodeId;
  }

  /**
   * Sets this object's type.
   *
   */
  public void setType(int t) {
    type = t;
  }

  /**
   * Returns this object's type.
   *
   */
  public int getType() {
    return type;
  }  
  
  /**
   * Sets this object's parent.
   *
   */
  public void setParent(BaseNodeInterface parent) {
    nodeParent = parent;
  }

  /**
   * Returns this object's parent.
   *
   */
  public BaseNodeInterface getParent() {
    return nodeParent;
  }

  /**
   * Returns a reference to the childTreeMap.
   *
   */
  public TreeMap getChildTreeMap() {
    // This is the live map, so changes to it change this node.
    return childTreeMap;
  }
  
  /**
   * Returns a map containing all of this object's values.
   *
   */
  public TreeMap getValues() {
    TreeMap map = new TreeMap();
    map.put("TYPE",String.valueOf(getType()));
    return map;
  }

  /**
   * Sets a single node data.
   *
   */
  public void setValue(String tag, String value) {
    // Only "TYPE" is accepted. Other tags are ignored, and a non-numeric value throws
    // NumberFormatException.
    if (tag.equals("TYPE")) {
      setType(Integer.parseInt(value));
    }
  }
}
