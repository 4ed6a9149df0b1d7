/*
 * Serializable device status record with two flags for consumers: isChange tells whether the last
 * update altered the description, and modify is a read-once signal that isModify clears.
 */
package sysmanager.common;

import java.io.Serializable;

public class DeviceStatus implements Serializable {
	private static final long serialVersionUID = -6039641087850915332L;

	public DeviceStatus(int aNo, int aErrLv, String aCode, String aMessage ) {
		SlotNo        = aNo;
		ErrorLv       = aErrLv;
		errCode       = aCode;
		description   = aMessage;
		modify        = true;
		isChange      = true;
	}

	/**
	 * isChange is raised only for the exact message "ERROR"; otherwise it keeps its false default.
	 */
	public DeviceStatus(String aCategory, String aItem, String aMessage ) {
		category      = aCategory;
		item          = aItem;
		description   = aMessage;
		modify        = true;
		if ( description.equals("ERROR") ) {
			isChange  = true;
		}
	}

	/**
	 * Compares against the stored description before overwriting it, so repeating the same message
	 * leaves isChange false, while modify is raised either way.
	 */
	public void setData( String aCategory, String aItem, String aMessage) {
		if ( description.equals(aMessage) ) {
			isChange = false;
		} else {
			isChange = true;
		}
		category    = aCategory;
		item        = aItem;
		description = aMessage;
		modify      = true;
	}

	public boolean isChanged() {
		return isChange;
	}

	/**
	 * 一度だけ true を返す。（同じことを二度言わない）
	 * @return modify
	 */
	public boolean isModify() {
		// Reads and clears the flag, which stays false until a constructor or setData raises it
		// again.
		boolean f = modify;
		modify = false;
		return f;
	}

	public String category;
	public String item;
	public String description;
	public boolean isChange = false;

	public int    SlotNo;
	public int    ErrorLv;
	public String errCode;
	public String serial = new String();
	public boolean modify = false;
}
