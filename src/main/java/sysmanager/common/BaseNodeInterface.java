package sysmanager.common;

/**
 * Parent link for tree nodes. A root may return null.
 */
public interface BaseNodeInterface {
  /**
   * Returns this object's parent.
   *
   */
  BaseNodeInterface getParent();
}
