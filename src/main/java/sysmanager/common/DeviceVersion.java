/*
 * Serializable device version record using the same flags as the status record: setData sets
 * isChange by comparing messages and raises modify, and isModify clears modify when read. The H
 * fields come only from the index constructor and the S fields only from setVersionData.
 */
package sysmanager.common;

import java.io.Serializable;

public class DeviceVersion implements Serializable {
	private static final long serialVersionUID = -2792292527311795325L;

	public DeviceVersion(int aIndex, String aName, String aModel, String aSerial, String aVersion) {
		index         = aIndex;
		Hname         = aName;
		Hmodel        = aModel;
		SN            = aSerial;
		Hversion      = aVersion;
		modify        = true;
		isChange      = true;
	}

	/**
	 * isChange becomes true only for the exact message "ERROR"; any other message leaves it false.
	 */
	public DeviceVersion(String aCategory, String aItem, String aMessage ) {
		category      = aCategory;
		item          = aItem;
		description   = aMessage;
		modify        = true;
		if ( description.equals("ERROR") ) {
			isChange  = true;
		}
	}

	/**
	 * Stores only the two S fields and touches neither flag, so an update made here is not
	 * reported through isModify or isChanged.
	 */
	public void setVersionData(String aDeviceName, String aDescription) {
		Sname         = aDeviceName;
		SVersion      = aDescription;
	}

	/**
	 * A message equal to the stored description clears isChange; modify is raised either way.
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
		boolean f = modify;
		modify = false;
		return f;
	}

	public String category;
	public String item;
	public String description;
	public boolean isChange = false;

	public int    index;
	public String Hname;             // NetworkName
	public String Hmodel;            // 機種名
	public String SN;                // シリアルNo.
	public String Hversion;          // Main.Sub.Rel.Osc バージョン
	public String Sname;             // NetworkName
	public String SVersion;          // MainVersion
	public boolean modify = false;
}
