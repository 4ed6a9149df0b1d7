package sysmanager.client.clientcommon;

import java.awt.datatransfer.DataFlavor;

/**
 * Drag source data type: an Object[] moved inside this client (read by Lightweight).
 */
public class ObjectDragSource {
	public static final DataFlavor ARRAY_FLAVOR = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=\"[Ljava.lang.Object;\"", "Object Array");
}
