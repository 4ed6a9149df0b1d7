/*
 * Holds one networked device's IPv4 address and the identity, state and feature checks derived
 * from it. setIpString parses the address into four integers. From those it sets the group ID from
 * the second octet and the device kind from the third octet, or a fixed kind when the MAV flag
 * holds. It then builds the name strings, host string, InetAddress and, for kind 2, a panel
 * address. Status and version records sit in two Vectors that the add and set methods update in
 * place. The version text reaches `version` through version index 0 or the "System" category, and
 * the is...Supported methods parse it to gate features by device kind and by whether hostName
 * starts with "MFS".
 */
package sysmanager.common;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.TreeMap;
import java.util.Vector;

/**
 * This class contains one IP address information.
 */

public class IpAddressObject implements Serializable {
	/**
	 * Fixed serialization ID, so that stored instances still load while the class keeps compatible
	 * fields.
	 */
	private static final long serialVersionUID = 6528685020269521318L;
	protected final boolean DEBUG = Debug.DEBUG;
	protected String ipString;
	protected int[] ipNumbers;
	protected InetAddress ipAddress;
	protected String description = new String();
	protected String comment = new String();
	/**
	 * Group name used until setValue("GROUP", ...) or setGroupName replaces it.
	 */
	protected String groupName = "Island.1";
	/**
	 * Derived from the second octet by setIpString; setValue("GROUP_ID") and setGroupID can
	 * override it without reparsing the address.
	 */
	protected int groupID = 0;
	protected String deviceName;
	protected String groupDeviceName;
	protected boolean mavFlag;
	protected int SwitcherMode = 0;
	protected String hostName = new String();
	/**
	 * Pads the unit ID to three digits in getDeviceHostName, so unit 5 becomes "005".
	 */
	private DecimalFormat form = new DecimalFormat("000");

	public static final int DEVICE_UNKNOWN = -1;
	public static final int DEVICE_READY = 0;
	public static final int DEVICE_DEVICE_ERROR = 1;
	public static final int DEVICE_BUSY = 2;
	public static final int DEVICE_ERROR = 3;
	public static final int DEVICE_NOTFOUND = 4;

	/**
	 * Holds DeviceStatus entries; addStatus and setStatus match entries by category plus item.
	 */
	protected Vector statucVec = new Vector();
	protected Vector versionVec = new Vector();

	/**
	 * Starts as DEVICE_UNKNOWN and changes only through setDeviceStatus.
	 */
	protected int status = DEVICE_UNKNOWN;

	/**
	 * Written by addPFVVersion (index 0) or addVersion (category "System"); the feature checks
	 * read its first four characters as a number.
	 */
	private String version = new String();
	private String serial = new String();
	/**
	 * Filled only for device kind 2 when setIpString succeeds.
	 */
	private String ipPanel = new String();

	/**
	 * Links to other address objects; they are stored as given and are never derived from this
	 * object's own address.
	 */
	private IpAddressObject FMDataPort = null;
	private IpAddressObject DataLANPort = null;

	private boolean is2ndBoardUsed = false;
	private boolean isExtBoardSupport = false;

	/**
	 * Delegates with the MAV flag off.
	 */
	public IpAddressObject(String ip) {
		this(ip, false);
	}

	public IpAddressObject(String ip, boolean mav) {
		setIpString(ip, mav);
	}


	/**
	 *  着脱のTable更新に対応しているかどうかを取得します
	 *  @return 更新に対応している場合
	 */
	public boolean isClipInternalTableSuppoted() {
		// Only kind 2 qualifies. A version shorter than four characters or not numeric parses as
		// 9.99 and so passes every threshold. Without an "MFS" host, 7.2 qualifies only if the
		// version text has no "B": "7.20" gives true and "7.20B" gives false.
		if (version!=null) {
			if (getDeviceKind()==2 ) {
				double ver = 0.0;
				try{
					ver = Double.parseDouble(version.substring(0, 4));
				} catch(Exception e){
					ver = 9.99;
				}
				if (!hostName.startsWith("MFS")) {
					if (ver > 7.2) {
						return true;
					} else if (ver == 7.2 &&
							   version.indexOf("B") == -1) {
						return true;
					}
				} else {
					if (ver >= 4.0) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 *  Controll Table Info更新対応しているかた判断します
	 *  @return 更新に対応している場合
	 */
	public boolean isUseControllTableChanged() {
		// Opposite thresholds to isClipInternalTableSuppoted without the "B" test. It returns true
		// unless the device is kind 2 with version 7.2 or later (non-MFS host) or 4.0 or later
		// (MFS host).
		if (version!=null) {
			if (getDeviceKind()==2 ) {
				double ver = 0.0;
				try{
					ver = Double.parseDouble(version.substring(0, 4));
				} catch(Exception e){
					ver = 9.99;
				}
				if (!hostName.startsWith("MFS")) {
					if (ver >= 7.2) {
						return false;
					}
				} else {
					if (ver >= 4.0) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 *  Folders Tabが使えるか使えないかを決定します。
	 *  @return 使える場合
	 */
	public boolean isFolderSupported() {
		// Needs kind 2 and version 7.1 or later whatever the host name; "7.05" gives false and
		// "7.10" gives true.
		if (version != null) {
			double ver = 0.0;
			try{
				ver = Double.parseDouble(version.substring(0, 4));
			} catch(Exception e){
				ver = 9.99;
			}
			if(getDeviceKind() == 2 && ver >= 7.1){
				return true;
			}
		}
		return false;
	}

	/**
	 *  FM_ポートを使うべきかを決定します
	 */
	public boolean isUseFmDataPort() {
		// For a host starting with "MFS" only the version counts (4.0 or later), whatever the
		// device kind.
		if (version != null) {
			double ver = 0.0;
			try{
				ver = Double.parseDouble(version.substring(0, 4));
			} catch(Exception e){
			   ver = 9.99;
			}
			if (!hostName.startsWith("MFS")) {
				if (getDeviceKind() == 2 && ver >= 7.1) {
					return true;
				}
			} else {
				if (ver >= 4.0) {
					return true;
				}
			}
		}
		return false;
	}


	/**
	 *  信号入力のないフレームメモリーが使えるかを決定します
	 *  @return 使える場合
	 */
	public boolean isExtendFrameMemorySupported() {
		// Non-MFS hosts qualify for kind 2 or 10 from version 6.00; "5.90" on kind 10 gives false.
		if (version != null) {
			double ver = 0.0;
			try{
				ver = Double.parseDouble(version.substring(0, 4));
			} catch(Exception e){
				ver = 9.99;
			}
			if (!hostName.startsWith("MFS")) {
				if ((getDeviceKind() == 2 || getDeviceKind() == 10) &&
					ver >= 6.00) {
					return true;
				}
			} else {
				if (ver >= 4.0) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 *  信号入力のあるフレームメモリーでAncillary Tab
	 *  の設定があるかを取得します。
	 *  @return 設定がある場合
	 */
	public boolean isFMAncillarySupported() {
		// The two named models are refused before any version check.
		if (hostName.equals(new String("MVS8000")) || hostName.equals(new String("MVS8000SF"))) {
			return false;
		}
		if (version != null) {
			double ver = 0.0;
			try{
				ver = Double.parseDouble(version.substring(0, 4));
			} catch(Exception e){
				ver = 9.99;
			}
			if (hostName.startsWith("MFS")) {
				if (ver >= 4.0) {
					return true;
				} else {
					return false;
				}
			}
			if(getDeviceKind() == 2 && ver >= 7.2){
				return true;
			}
		}
		return false;
	}

	/**
	 *  DIRECT MODEが設定できるかを取得します。
	 *  @return 設定できる場合
	 */
	public boolean isDirectModeSupported() {

		// Any non-MFS host qualifies whatever its version; only MFS hosts need 4.0 or later.
		if (version != null) {
			double ver = 0.0;
			try{
				ver = Double.parseDouble(version.substring(0, 4));
			} catch(Exception e){
				ver = 9.99;
			}
			if (!hostName.startsWith("MFS")) {
				return true;
			} else {
				if (ver >= 4.0) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Same rule as isDirectModeSupported: non-MFS hosts always qualify while version is non-null,
	 * and MFS hosts need 4.0.
	 */
	public boolean isFileDeleteSupported() {
		if (version != null) {
			double ver = 0.0;
			try{
				ver = Double.parseDouble(version.substring(0, 4));
			} catch(Exception e){
				ver = 9.99;
			}
			if (!hostName.startsWith("MFS")) {
				return true;
			} else {
				if (ver >= 4.0) {
					return true;
				}
			}
		}
		return false;
	}


	/**
	 *  Panelのバージョンが8.1以上の場合はExtender Portが設定できます
	 */
	public boolean isPanelRegisterExtendSupported() {
		// Only kind 1 can qualify; with a null version it qualifies outright, otherwise it needs
		// 8.1 or later.
		if (version != null) {
			double ver = 0.0;
			try{
				ver = Double.parseDouble(version.substring(0, 4));
			} catch(Exception e){
				ver = 9.99;
			}
			if(getDeviceKind() == 1 && ver >= 8.1){
				return true;
			}
		} else {
			if(getDeviceKind() == 1){
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns false for the two named models and for MFS hosts; otherwise it needs kind 2 and
	 * version 7.2.
	 */
	public boolean isSwitherSuppotSFA() {
		if (hostName.equals(new String("MVS8000")) || hostName.equals(new String("MVS8000SF"))) {
			return false;
		}
		if (version != null) {
			double ver = 0.0;
			try{
				ver = Double.parseDouble(version.substring(0, 4));
			} catch(Exception e){
				ver = 9.99;
			}
			if (hostName.startsWith("MFS")) {
				return false;
			}
			if(getDeviceKind() == 2 && ver >= 7.2){
				return true;
			}
		}
		return false;
	}

	/**
	 *  DataLAN PortがLong GOPIdなどに対応しているかを取得します。
	 *  @return 対応の場合
	 */
	public boolean isExtendSuppoted() {
		// Same version gate as isSwitherSuppotSFA, but without the model-name exclusion.
		if (version != null) {
			double ver = 0.0;
			try{
				ver = Double.parseDouble(version.substring(0, 4));
			} catch(Exception e){
				ver = 9.99;
			}
			if (hostName.startsWith("MFS")) {
				return false;
			}
			if(getDeviceKind() == 2 && ver >= 7.2){
				return true;
			}
		}
		return false;
	}


	public void setFMDataPort(IpAddressObject ip) {
		FMDataPort = ip;
	}

	public IpAddressObject getFMDataPort() {
		return FMDataPort;
	}


	public void setDataLANPort(IpAddressObject ip) {
		DataLANPort = ip;
	}

	public IpAddressObject getDataLANPort() {
		return DataLANPort;
	}


	/**
	 * Numbers devices in blocks of 24 per group, offset by kind, plus the unit ID, and then starts
	 * at 1. For group 1, kind 2, unit 3 that gives 0 + 4 + 3 + 1 = 8. Unlisted kinds add no
	 * offset.
	 */
	public int getID() {
		int id = (getGroupID() - 1) * 24;
		switch (getDeviceKind()) {
			case 1 : {
				id = id + 0;
				break;
			}
			case 2 : {
				id = id + 4;
				break;
			}
			case 3 : {
				id = id + 6;
				break;
			}
			case 4 : {
				id = id + 12;
				break;
			}
			case 10 : {
				id = id + 10;
				break;
			}
			default : {
				break;
			}
		}
		id = id + getUnitID();
		id = id + 1;
		return id;
	}

	public int getDeviceStatus() {
		return status;
	}

	public void setDeviceStatus(int s) {
		status = s;
	}

	public void clearStatus(){
		statucVec.clear();
	}

	public void clearVersion() {
		versionVec.clear();
	}

	public Vector getStatuses() {
		return statucVec;
	}

	public Vector getVersions() {
		return versionVec;
	}

	/**
	 * Rebuilds the list through addStatus, so Power/Exist items are dropped and duplicates of
	 * category plus item merge into one entry.
	 */
	public void setStatuses(Vector st) {
		statucVec.clear();
		for (int i = 0; i < st.size(); i++) {
			DeviceStatus v = (DeviceStatus) st.get(i);
			addStatus(v.category, v.item, v.description);
		}
	}

	/**
	 * Keeps the caller's Vector itself, so later changes through either reference affect both.
	 */
	public void setStatuses2(Vector st) {
		statucVec = st;
	}

	public void setVersions(Vector v) {
		versionVec = v;
	}


	public void addPFVStatus(int no, int err, String code, String msg){
		DeviceStatus obj = new DeviceStatus(no, err, code, msg);
		statucVec.add(obj);
	}

	/**
	 * Normalizes the version to three digits, padding with '0' or truncating, then puts a dot
	 * after the first digit: "72" becomes "720" and then "7.20"; "1234" becomes "123" and then
	 * "1.23". Index 0 also sets the object's serial, version and hostName, which the feature
	 * checks read.
	 */
	public void addPFVVersion(int idx, String n, String m, String sn, String v){
		if (v.length() < 3) {
			while(v.length() != 3) {
				v = v + "0";
			}
		} else if (v.length() > 3) {
			v = v.substring(0, 3);
		}
		v = v.substring(0, 1) + "." + v.subSequence(1, 3);
		DeviceVersion obj = new DeviceVersion(idx, n, m, sn, v);
		versionVec.add(obj);
		// Copies the serial to the first status entry whose slot matches the index.
		for (int i = 0; i < statucVec.size(); i++){
			DeviceStatus st = (DeviceStatus) statucVec.get(i);
			if (idx == st.SlotNo) {
				st.serial = sn;
				break;
			}
		}
		if (idx == 0) {
			serial = sn;
			version = v;
			hostName = m;
		}
	}


	/**
	 * Only updates an existing entry with a matching index, using the same normalization as
	 * addPFVVersion; if none matches, nothing changes.
	 */
	public void setPFVVersion(int idx, String n, String v) {
		for (int i = 0; i < versionVec.size(); i++){
			DeviceVersion obj = (DeviceVersion) versionVec.get(i);
			if (obj.index == idx) {
				if (v.length() < 3) {
					while(v.length() != 3) {
						v = v + "0";
					}
				} else if (v.length() > 3) {
					v = v.substring(0, 3);
				}
				v = v.substring(0, 1) + "." + v.subSequence(1, 3);
				obj.setVersionData(n, v);
				break;
			}
		}
	}


	/**
	 * Returns true only when the description is "ERROR".
	 */
	public boolean addStatus(String c, String t, String d){
		boolean flg = false;

		// Items whose category starts with "Power" and whose item is "Exist" are never stored.
		if((c.startsWith("Power")) &&
		   (t.equals("Exist"))
		  ){
			return false;
		}

		if (d.equals("ERROR")) {
			flg = true;
		}

		boolean exsist = false;
		// An existing entry with the same category and item is updated and moved to the end, so
		// the most recently updated entry is last.
		for (int i = 0; i < statucVec.size(); i++){
			DeviceStatus obj = (DeviceStatus) statucVec.get(i);
			if (obj.category.equals(c) && obj.item.equals(t)) {
				statucVec.remove(i);
				obj.setData(c, t, d);
				statucVec.add(obj);
				exsist = true;
				break;
			}
		}
		if (!exsist) {
			DeviceStatus obj = new DeviceStatus(c, t, d);
			statucVec.add(obj);
		}
		// A "Model" item also becomes hostName, which decides the MFS branches of the feature
		// checks.
		if (t.equals("Model")) {
			hostName = d;
		}
		return flg;
	}

	public void chkStatusModify() {
		// Advances the index only when an entry is kept, because remove shifts the following
		// entries down one place.
		for (int i = 0; i < statucVec.size(); ){
			DeviceStatus obj = (DeviceStatus) statucVec.get(i);
			if (!obj.isModify()) {
				statucVec.remove(i);
			} else {
				i++;
			}
		}
	}

	public void chkVersionModify() {
		// Same removal loop as chkStatusModify, applied to the version entries.
		for (int i = 0; i < versionVec.size(); ){
			DeviceVersion obj = (DeviceVersion) versionVec.get(i);
			if (!obj.isModify()) {
				versionVec.remove(i);
			} else {
				i++;
			}
		}
	}

	public void addVersion(String c, String t, String d){
		boolean exsist = false;
		for (int i = 0; i < versionVec.size(); i++){
			// Strips a leading "Version " (everything up to the first space) or "V" before
			// storing, so "Version 7.20" and "V7.20" are both stored as "7.20".
			if (d.startsWith("Version ")) {
				d = d.substring(d.indexOf(" ") + 1, d.length());
			} else if (d.startsWith("V")) {
				d = d.substring(1, d.length());
			}

			DeviceVersion obj = (DeviceVersion) versionVec.get(i);
			if (obj.category.equals(c) && obj.item.equals(t)) {
				versionVec.remove(i);
				obj.setData(c, t, d);
				versionVec.add(obj);
				exsist = true;
				break;
			}
		}
		if (!exsist) {
			if (d.startsWith("Version ")) {
				d = d.substring(d.indexOf(" ") + 1, d.length());
			} else if (d.startsWith("V")) {
				d = d.substring(1, d.length());
			}
			DeviceVersion obj = new DeviceVersion(c, t, d);
			versionVec.add(obj);
		}
		// The "System" category supplies the version text used by the feature checks.
		if (c.equals("System")) {
			version = d;
		}
	}

	public String getVersion(){
		return version;
	}

	public String getSerial(){
		return serial;
	}

	public void setStatus(String c, String t, String d){
		// Changes only an existing entry and keeps its position by reinserting it at the same
		// index; unknown category and item pairs are ignored.
		for (int i = 0; i < statucVec.size(); i++){
			DeviceStatus obj = (DeviceStatus) statucVec.get(i);
			if (obj.category.equals(c) && obj.item.equals(t)) {
				obj.description = d;
				statucVec.remove(i);
				statucVec.add(i, obj);
				break;
			}
		}
	}

	/**
	 * Builds prefix + group ID + "D" + three-digit unit. Group 1, kind 2, unit 5 gives
	 * "SWR001D005". Unlisted kinds get no prefix.
	 */
	public String getDeviceHostName() {
		String host = new String();
		switch (getDeviceKind()) {
			case 1 : {
				host = "PNL00";
				break;
			}
			case 2 : {
				host = "SWR00";
				break;
			}
			case 3 : {
				host = "DME00";
				break;
			}
			case 4 : {
				host = "SPP00";
				break;
			}
			case 10 : {
				host = "FMD00";
				break;
			}
			default : {
				break;
			}
		}

		host = host + getGroupID();
		host = host + "D";
		host = host + form.format(getUnitID());
		return host;
	}

	/**
	 * Kinds 1 and 4 map to the same code; unlisted kinds return an empty String.
	 */
	public String getCategory() {
		String cat = new String();

		switch (getDeviceKind()) {
			case 1 : {
				cat = "2500";
				break;
			}
			case 2 : {
				cat = "2200";
				break;
			}
			case 3 : {
				cat = "2300";
				break;
			}
			case 4 : {
				cat = "2500";
				break;
			}
			case 10 : {
				cat = "2400";
				break;
			}
			default : {
				break;
			}
		}
		return cat;
	}

	public int getSwitcherMode(){
		return SwitcherMode;
	}

	public void setSwitcherMode(int mode){
		SwitcherMode = mode;
	}

 	/**
	   * Set String IP address.
	   *
	   *  The IP address format must be correct IPv4 format. If ip not in
	   *  correct IPv4 format, ip cannot be set.
	   * @param ip String IP address to set.
	   */
	public void setIpString(String ip, boolean mav) {

		/* Parse IP address. */
		if (ip == null)
			return;
		// An unparsable or null address leaves every field unchanged.
		int[] numbers = parseIpString(ip);
		if (numbers == null)
			return;

		/* Set IP address if it is correct. */

		ipString = ip;
		ipNumbers = numbers;
		// The steps run in order because each one reads what the one before it set. The group ID
		// must exist before the group-device name is built, ipNumbers before setMavFlag reads it,
		// and the MAV flag before getHostString works out the kind.
		groupID = getGroupID(ipString);
		setMavFlag(mav);
		deviceName = getDeviceName(ipString, getMavFlag());
		groupDeviceName = getGroupIDandDeviceName(ipString, getMavFlag());
		hostName = getHostString();
		try {
			ipAddress = InetAddress.getByName(ipString);
		} catch (UnknownHostException ex) {
			ex.printStackTrace();
		}
		// The derived group-device name fills the description only when no description has been
		// set yet.
		if (getDescription() == null || getDescription().equals("")) {
			setDescription(groupDeviceName);
		}
		if (getDeviceKind() == 2) {
			if (ipNumbers != null) {
				ipPanel = new String(ipNumbers[0] + "." + ipNumbers[1] + ".1." + ipNumbers[3]);
			}
		}
	}

	public String getPanelAddress() {
		return ipPanel;
	}


	public String getIpString() {
		return ipString;
	}

	public String getHostString() {
		// The kind comes from getDeviceKind, so the MAV flag yields "MAV" whatever the octets are.
		switch (getDeviceKind()) {
			case 1 : {
				return new String("Center Control Panel");
			}
			case 2 : {
				return new String("Switcher Processor");
			}
			case 3 : {
				return new String("DME Processor");
			}
			case 4 : {
				return new String("PFV-SP");
			}
			case 10 : {
				return new String("FM Data Port");
			}
			case 9 : {
				return new String("MAV");
			}
			default : {
				return new String("UnKnown");
			}
		}
	}

	/**
	   * Set IP address value specified by the tag.
	   *
	   *  The tag can be "IPADDRESS", "ADDRESS", "COMMENT", "DESCRIPTION", "GROUP", "GROUP_ID", "MAV".
	   * @param tag	String The tag used for the value to be set.
	   * @param value	String The value to set.
	   */
	public void setValue(String tag, String value) {
		/* Set ADDRESS value. */
		if (tag.equals("IPADDRESS") ||
			tag.equals("ADDRESS")) {
			// Always resets the MAV flag to false; a later "MAV" tag must come after the address
			// to take effect.
			setIpString(value, false);
		} else if (tag.equals("COMMENT")) {
			setComment(value);
		} else if (tag.equals("DESCRIPTION")) {
			setDescription(value);
		} else if (tag.equals("GROUP")) {
			setGroupName(value);
		} else if(tag.equals("GROUP_ID")){
			// Sets the group ID directly without rebuilding the device or group-device names.
			groupID = Integer.parseInt(value);
		} else if(tag.equals("MAV")){
			// Recomputes the name fields and host string, because they all depend on the flag.
			setMavFlag(new Boolean(value).booleanValue());
			setDeviceName(getDeviceName(getIpString(), getMavFlag()));
			setGroupIDandDeviceName(getGroupIDandDeviceName(getIpString(), getMavFlag()));
			setHostName(getHostString());
		}
	}

	/**
	   * Get all tags and their values in device list item at once.
	   *
	   *  For tags and values, refer to setValue.
	   * @return TreeMap that consists of pairs of a tag and its value.
	   *  Note that the key of the TreeMap return type is tag.
	   */
	public TreeMap getValues() {
		// Uses the same tags as setValue, except "IPADDRESS". The TreeMap keeps the tags in sorted
		// order.
		TreeMap map = new TreeMap();
		map.put("ADDRESS", getIpString());
		map.put("COMMENT", getComment());
		map.put("DESCRIPTION", getDescription());
		map.put("GROUP", getGroupName());
		map.put("GROUP_ID", String.valueOf(groupID));
		map.put("MAV", String.valueOf(getMavFlag()));
		return map;
	}

	/**
	   * Set IP address with integer array.
	   *
	   * @param ip  integer[4] to set as IP address.
	   */
	public void setIpNumbers(int[] ip){
		if (ip == null)
			return;
		if (ip.length != 4)
			return;

		// Unlike setIpString, this does not update the group ID, names or host name.
		ipNumbers = ip;
		ipString = new String(Integer.toString(ip[0]) + "." + Integer.toString(ip[1]) +
					   "." + Integer.toString(ip[2]) + "." + Integer.toString(ip[3]));
		try {
			ipAddress = InetAddress.getByName(ipString);
		} catch (UnknownHostException ex) {
			ex.printStackTrace();
		}
	}


	/**
	   * Get IP address as integer array.
	   *
	   * @return  integer[4] IP address set to this IpAddress object.
	   */
	public int[] getIpNumbers() {
		return ipNumbers;
	}

	/**
	   * Set IP addrss from the IP address string.
	   *
	   * @param ip String IP address to set.
	   */
	public void setIPAddress(String ip) {
		// Updates only the address fields; the group ID, names and MAV flag keep their earlier
		// values.
		if (ip == null)
			return;
		int[] numbers = parseIpString(ip);
		if (numbers == null)
			return;

		ipString = ip;
		ipNumbers = numbers;
		try {
			ipAddress = InetAddress.getByName(ipString);
		} catch (UnknownHostException ex) {
			ex.printStackTrace();
		}
	}

	/**
	   * Get IP address as InetAddress.
	   *
	   * @return  InetAddress IP address set to this IpAddress object.
	   */
	public InetAddress getIPAddress(){
		return ipAddress;
	}

	/**
	   * Parse u.v.w.x form IP string, and return their values
	   *  separated by "." as integer array.
	   */
	public static int[] parseIpString(String string){
		String target = new String(string.trim());
		int[] ip = new int[4];

		for (int i = 0; i < 4; i++) {
			int length = target.length();
			int top = 0;

			/* Check if it is the array end. */
			if (i == 3) {
				top = length;
			} else {
				/* Check "." separator. */
				top = target.indexOf(".");
				if (top <= 0)
					return null;
			}

			/* Get first part of numbers in the string. */
			String no = new String(target.substring(0, top));
			try {
				ip[i] = Integer.parseInt(no);
			} catch (Exception e) {
				return null;
			}

			/* Get remaining numbers in the string. */
			if (i != 3) {
				String next = new String(target.substring(top + 1, length));
				target = new String(next);
			}
		}

		return ip;
	}

	/**
	*  Return device kind of this IP address.
	*/
	public int getDeviceKind(){
		// ipNumbers must already be set by a successful setIpString or setIpNumbers.
		if (getMavFlag() == false){
			return getDeviceKind(ipNumbers);
		}else{
			return 9;
		}
	}

	/**
	*  Return device kind of  IP address string specified by the param.
	*/
	public static int getDeviceKind(String ipString){
		return getDeviceKind(parseIpString(ipString));
	}

    /**
	*  Return device kind of  IP address specified by the param.
	*  0 is returned if the array does not have four elements.
	*/
	public static int getDeviceKind(int[] numbers){
		if(numbers.length == 4){
			if(numbers[0] == 43 && numbers[1] == 25 && numbers[2] == 112){
				return 1;
			}
			return numbers[2];
		}
		return 0;
	}

	/**
	* Get unit ID in the group from thiw IP address.
	* @return int unit ID
	*/
	public int getUnitID(){
		// Reads the fourth octet, so ipNumbers must be set.
		return ipNumbers[3];
	}

	/**
	* Get group ID from this IP address.
	* @return int group ID
	*/
	public int getGroupID(){
		return groupID;
	}

	/**
	* Get group ID from the IP address string.
	* @return int group ID
	*/
	public static int getGroupID(String ipStr) {
		if(ipStr != null){
			int nums[] = parseIpString(ipStr);
			if(nums != null && nums.length == 4){
				return nums[1] - 128;
			}
		}
		return -1;
	}

	public void setGroupID(int id){
		groupID = id;
		// Only MAV objects with a positive group get their group-device name rebuilt, and their
		// description is overwritten with it.
		if (this.mavFlag && groupID > 0) {
			groupDeviceName = new StringBuffer("g").append(String.valueOf(groupID)).append(".").append(deviceName).toString();
			setDescription(groupDeviceName);
		}
	}

	/**
	* Return group ID and device name.
	* @return String
	*/
	public String getGroupIDandDeviceName(){
		return groupDeviceName;
	}

	/**
	* Return group ID and device name from the IP address String.
	* @return String
	*/
	public String getGroupIDandDeviceName(String ipStr, boolean mav){
		// If no device name can be found, the address itself is returned. MAV objects get the bare
		// device name. Others get "g", the group ID field (not one parsed from ipStr), a dot and
		// the name.
		String str = getDeviceName(ipStr, mav);
		if(str.equalsIgnoreCase(ipStr)){
			return ipStr;
		}
		if(mav){
			return str;
		}
		return new StringBuffer("g").append(String.valueOf(groupID)).append(".").append(str).toString();
	}

	public void setGroupIDandDeviceName(String str){
		groupDeviceName = str;
	}

	/**
	* Return device name.
	* @return String
	*/
	public String getDeviceName(){
		return deviceName;
	}

	/**
	* Return device name from the IP address string.
	* @return String device name, or the IP address string if no name is found
	*/
	public String getDeviceName(String ipStr, boolean mav){
		// Joins the DEVICENAME entry for the kind with the last octet. A kind at or beyond the
		// table length, or an unparsable address, returns ipStr unchanged.
		int [] nums = parseIpString(ipStr);
		if(nums != null && nums.length == 4){
			int kind = 0;
			if(mav){
				kind = 9;
			}else{
				kind = getDeviceKind(nums);
			}
			if(kind < Define.DEVICENAME.length){
				return new StringBuffer(String.valueOf(Define.DEVICENAME[kind])).append(".").append(String.valueOf(nums[nums.length - 1])).toString();
			}
		}
		return ipStr;
	}

	public void setDeviceName(String str){
		deviceName = str;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String desc) {
		description = desc;
	}

  public String getComment() {
	  return comment;
  }

  public void setComment(String c) {
	  comment = c;
  }

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String str) {
		groupName = str;
	}

	public void setHostName(String name) {
		hostName = name;
	}

	public String getHostName() {
		return hostName;
	}

	/* モデル名からこれがMFSなのかを返します */

	public boolean isMFS(){

	   // Only kind 1 devices can be MFS. Any hostName in this list, compared without case, means
	   // the device is not MFS.
	   String isMFS[] = Define.MODEL_NOT_MFS_PANEL;
	   if (hostName == null) {
		   return false;
	   }
	   if (getDeviceKind() != 1) {
		   return false;
	   } else {
		   for (int i = 0; i < isMFS.length; i++ ) {
			   if (isMFS[i].equalsIgnoreCase(hostName)) {
				   return false;
			   }
		   }
		   return true;
	   }
	}

	public boolean getMavFlag() {
		return mavFlag;
	}

	public void setMavFlag(boolean flag) {
		// A requested MAV flag is refused when the first octet is 10 and the third octet indexes a
		// DEVICENAME entry; such addresses keep their normal kind.
		if(flag == true){
			int[] numbers = getIpNumbers();
			if(numbers[0] == 10){
			   if (numbers[2] < Define.DEVICENAME.length){
			       flag = false;
			   }
			}
		}
		mavFlag = flag;
		// deviceName is rebuilt only when the flag ends up true; the group-device name is rebuilt
		// in both cases.
		if(mavFlag){
			deviceName = getDeviceName(ipString, mavFlag);
		}
		groupDeviceName = getGroupIDandDeviceName(ipString, mavFlag);
	}

	public static String sortIpAddress(String ip) {
	    String key;
		int[] ips = parseIpString(ip);
		if (ips != null) {
			key = new String("");
			NumberFormat num = NumberFormat.getInstance();
			num.setMinimumIntegerDigits(3);
			for (int i = 0; i < ips.length; i++) {
				key = key + num.format(ips[i]);
				if((i + 1) != ips.length) {
					key = key + ".";
				}
			}
		}else{
			return ip;
		}
		return key;
	}

	public void set2ndBoardUsedFlag(boolean used) {
		// Stored only; nothing in this class reads it.
		is2ndBoardUsed = used;
	}

	public boolean get2ndBoardUsedFlag() {
		return is2ndBoardUsed;
	}

	public void setExtBoardSupported(boolean extBoardSupported) {
		isExtBoardSupport = extBoardSupported;
	}

	public boolean getExtBoardSupported() {
		return isExtBoardSupport;
	}

}
