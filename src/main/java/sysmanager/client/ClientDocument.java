/*
 * Acts as the client-side remote callback object and local state holder for a device management
 * client: it is exported over RMI, relays requests to a server interface set through
 * setSysManagerInterface, and receives scan, file-transfer and gateway replies back from that
 * server. Transfers are queued per device in workMap, keyed by IP string; each get or put method
 * pops one batch, sends it to the server, and the matching reply callback merges results into
 * resultTable and reports them to the current RMIEventListener. Device lists, group settings and
 * window layout are cached after load(), and many reply callbacks hand their work to new threads.
 * The server interface must be set before load(), isConnect() or any transfer call, and unload()
 * releases the log and INI objects.
 */
package sysmanager.client;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.Timer;

import sysmanager.client.clientcommon.RMIEventListener;
import sysmanager.client.clientcommon.XMLClientDocument;
import sysmanager.client.deviceoperation.DODocument;
import sysmanager.client.filemanager.FMDocument;
import sysmanager.client.filemanager.FMObjectTree;
import sysmanager.client.filemanager.FMRMIEventListener;
import sysmanager.client.scandevice.SNDDocument;
import sysmanager.common.Define;
import sysmanager.common.DocumentInterface;
import sysmanager.common.ErrorWriter;
import sysmanager.common.ExtentFileFilter;
import sysmanager.common.FrameMemoryMGObject;
import sysmanager.common.FrameProperty;
import sysmanager.common.INIDocument;
import sysmanager.common.IpAddressObject;
import sysmanager.common.LogWriter;
import sysmanager.common.Message;
import sysmanager.common.StringTokenizer2;
import sysmanager.common.SysManagerException;
import sysmanager.common.SysManagerFileUtil;
import sysmanager.common.SysManagerInterface;
import sysmanager.common.Util;

public class ClientDocument extends UnicastRemoteObject implements DocumentInterface{

	/**
	 * Mirrors the shared debug switch; when true, caught exceptions are also printed to standard
	 * error in addition to the error log.
	 */
	public final boolean DEBUG = Util.DEBUG;

	private final String SYSMG = "SYSMANAGER";
	private final String PROPERTY = "FRAME_PROPERTY";

	public final String DEMO_MODE = "DEMO_MODE";

	private RMIEventListener listener;
	private SysManagerInterface sysIntf;

	private int userLevel;
	private String userName;

	/**
	 * Per-file transfer results, file name to Boolean success; filled by the reply callbacks
	 * (non-Boolean values are stored as false) and emptied by initializeField at the start of each
	 * operation.
	 */
	TreeMap resultTable = new TreeMap();
	/**
	 * Pending work per device: IP string to a LinkedList whose entries are Vectors of command
	 * lines or Maps of commands; each dispatch pops the head, and completion, error or cancel
	 * removes or clears it.
	 */
	TreeMap workMap = new TreeMap();
	/**
	 * Per device IP string, a Map from frame memory file name to Integer register number;
	 * getCommand passes it to the server and replyGetCommand reads it through
	 * replaceFrameMemoryFile, then drops it.
	 */
	private TreeMap frameMemoryMap = new TreeMap();

	SNDDocument sndDoc = null;

	private InetAddress adrServer = null;

	private FMDocument fmDoc = null;
	private DODocument swrDoc = null;

	private boolean lisenceBZPS8000 = false;
	private boolean lisenceBZPS8001 = false;
	private boolean lisenceBZPS8002 = false;

	/**
	 * Remaining failed connection checks allowed before isConnect's timer reports a disconnect;
	 * reset to the maximum on each successful check.
	 */
	private int COUNT;
	private Timer connectTimer;

	/**
	 * Client settings file; its System/LogLevel value is parsed below during field initialisation,
	 * so a non-numeric value there makes construction fail.
	 */
	private INIDocument ini = new INIDocument(SysManagerFileUtil.CLIENT_INI);
	/**
	 * Default-settings file holding the RestrictGroup value that getDetectedDeviceArray and
	 * getGroupID read.
	 */
	private INIDocument def = new INIDocument(SysManagerFileUtil.CLIENT_DEF);
	private int LOG_LEVEL = Integer.parseInt(ini.getElement("System", "LogLevel", "0"));
	private LogWriter log = null;
	ErrorWriter err = new ErrorWriter(SysManagerFileUtil.CLIENT_ERR_NAME);

	/**
	 * Devices configured on the server, as IpAddressObject entries; replaced wholesale by load,
	 * setSettingDeviceArray and replyScanResult.
	 */
	private ArrayList settingDevice = new ArrayList();
	/**
	 * Devices the server currently reports as reachable; used to decide whether a device is
	 * connected and whether its frame memory data port exists.
	 */
	ArrayList detectedDevice = new ArrayList();

	private TreeMap propertyMap = new TreeMap();
	private TreeMap groupMap = new TreeMap();

	private boolean isGroupMode = false;
	private boolean isErrorReport = true;

	private XMLClientDocument xmlDoc = null;

	private MainSelector mainFrame = null;

	private String groupID = null;

	private boolean isShutdown = false;

	public boolean isShutdown(){
		return isShutdown;
	}

	private int SystemMode = 0;

	/**
	 * Field initialisers (settings files, log level, pfvspFileName) run before this body, so
	 * pfvspArray can be filled here from the first column of each pfvspFileName row; the
	 * superclass constructor exports this object so the server can call back into it.
	 */
	public ClientDocument(int f) throws RemoteException{

		log = new LogWriter(SysManagerFileUtil.CLIENT_LOG_NAME, LOG_LEVEL);
		log.write(this, "initialize started!", 0);

		// Falls back to "1234" when the default-settings file has no RestrictGroup entry.
		groupID = def.getElement("System", "RestrictGroup", "1234");

		SystemMode = f;

		for (int i = 0; i < pfvspFileName.length; i++) {
			pfvspArray.add(pfvspFileName[i][0]);
		}
	}

	/**
	 * Exports the object on an anonymous port but sets no log writer, group ID or pfvsp list, so
	 * methods that log must not be used on an instance built this way.
	 */
	public ClientDocument() throws RemoteException{
		super(0);
	}

	public int isSystemMode(){
		return SystemMode;
	}

	public String getGroupID(){
		return groupID;
	}

	public void setGroupID(String g){
		groupID = g;
		def.addElement("System", "RestrictGroup", g);
	}

	public int getLogLevel(){
		return LOG_LEVEL;
	}

	/**
	 * Refreshes all three licence flags from the server on every call, then returns the one for
	 * the requested code; any code other than 8000, 8001 or 8002 yields false, and a server
	 * failure propagates as an exception.
	 */
	public boolean getLicense(int code) throws Exception{
		sysIntf.checkLicence();
		lisenceBZPS8000 = sysIntf.getLicence(8000);
		lisenceBZPS8001 = sysIntf.getLicence(8001);
		lisenceBZPS8002 = sysIntf.getLicence(8002);

		boolean ret = false;
		switch(code){
			case 8000:
				ret = lisenceBZPS8000;
				break;

			case 8001:
				ret = lisenceBZPS8001;
				break;

			case 8002:
				ret = lisenceBZPS8002;
				break;

		}
		return ret;
	}

	/**
	 * Pulls the device lists, group map, group and error-report modes and write-enable status from
	 * the server in one block; if one call throws, the later fields keep their previous values and
	 * the error is only logged. The frame layout is then always read from the local XML document.
	 */
	public void load() throws RemoteException{

		log.write(this, "start", 1);

		try{
			detectedDevice = getSysManagerInterface().receiveIpList();
			groupMap = getSysManagerInterface().getGroupMap();
			settingDevice = getSysManagerInterface().getSettingDeviceArray();
			isGroupMode = getSysManagerInterface().getGroupMode();
			isErrorReport = getSysManagerInterface().isReportScanError();
			statusWriteEnableGroup = getSysManagerInterface().getSystemManagerEnableStatus();
			statusWriteEnable = getSysManagerInterface().getSystemManagerEnablePanelStatus();
		}catch(Exception e){
			if(DEBUG) e.printStackTrace();
			err.write(e);
		}

		xmlDoc = new XMLClientDocument();
		propertyMap = xmlDoc.getFrameProperty();

	}

	/**
	 * After this call the log, INI document and XML document are null, so load, save and anything
	 * that writes the log must not be called again on this instance.
	 */
	public void unload(){

		mainFrame = null;

		log.stop();
		log = null;

		ini.unload();
		ini = null;

		detectedDevice.clear();
		groupMap.clear();
		settingDevice.clear();

		propertyMap.clear();

		xmlDoc.unload();
		xmlDoc = null;


	}

	/**
	 * Tells the server this client is logging off, then forcibly unexports this object so no
	 * further callbacks are accepted, even if some are in progress; failures are only logged.
	 */
	public void LogOff(){
		try{
			getSysManagerInterface().setLogOff(this);


			UnicastRemoteObject.unexportObject(this, true);

		}catch(Exception e){
			if(DEBUG) e.printStackTrace();
			err.write(e);
		}
	}

	public void setFrame(MainSelector f){
		mainFrame = f;
	}

	public boolean getGroupMode(){
		return isGroupMode;
	}

	/**
	 * The local mode is changed before the server call, so on failure the client keeps the new
	 * value while returning false.
	 */
	public boolean setGroupMode(boolean mode){
		isGroupMode = mode;
		try{
			getSysManagerInterface().setGroupMode(isGroupMode);
		}catch(Exception e){
			if(DEBUG) e.printStackTrace();
			err.write(e);
			return false;
		}
		return true;
	}

	public boolean isReportScanError(){
		return isErrorReport;
	}

	/**
	 * Same order as setGroupMode: the local flag changes first and stays changed if the server
	 * update fails.
	 */
	public boolean setReportScanError(boolean flg){
		isErrorReport = flg;
		try{
			getSysManagerInterface().setReportScanError(isErrorReport);
		}catch(Exception e){
			if(DEBUG) e.printStackTrace();
			err.write(e);
			return false;
		}
		return true;
	}

	/**
	 * Rebuilds the detected-device list from the server for the restricted groups; each character
	 * of RestrictGroup is one group digit, so "1234" becomes {1, 2, 3, 4} and "13" becomes {1, 3}.
	 */
	public ArrayList getDetectedDeviceArray(){
		try{

			String value = def.getElement("System", "RestrictGroup", "1234");						
			// The literal "None" means no restriction and selects all four groups.
			if(!value.equals("None")){
			
				int[] ips = new int[value.length()];
				for(int i=0; i<value.length(); i++){
					ips[i] = Integer.parseInt(String.valueOf(value.charAt(i)));
				}
				detectedDevice = getSysManagerInterface().getGroupingIpList(ips);

			}else{
				int[] ips = new int[]{1, 2, 3, 4};		
				detectedDevice = getSysManagerInterface().getGroupingIpList(ips);
			}

			// A null or empty server reply is normalised to a fresh empty list so callers can
			// iterate without null checks.
			if(detectedDevice == null
				|| detectedDevice.size() == 0) detectedDevice = new ArrayList();

		}catch(RemoteException ex){
			err.write(ex);
			if (DEBUG) ex.printStackTrace();
			detectedDevice = new ArrayList();
		}

		return detectedDevice;
	}

	/**
	 * Sends the board setting on a background thread so the caller does not wait for the server;
	 * any failure is only printed, not logged or reported.
	 */
	public void setSwitcherExtBoard(final IpAddressObject ip, final boolean has2Board){
		final ClientDocument doc = this;
		new Thread("Send Switcher infomation.."){
			public void run(){
				try{
					doc.getSysManagerInterface().setSwitcherExtBoard(ip.getIpString(), has2Board);
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}.start();
	}

	public TreeMap getFramePropertyTreeMap(){
		return propertyMap;
	}

	public TreeMap getGroupMap(){
		return groupMap;
	}

	public ArrayList getSettingDeviceArray(){
		return settingDevice;
	}

	/**
	 * Stores the new list and group map locally before pushing them, then reloads the detected
	 * devices from the server; on failure the local values stay replaced and false is returned.
	 */
	public boolean setSettingDeviceArray(ArrayList list, TreeMap map){

		settingDevice = list;
		groupMap = map;

		try{
			getSysManagerInterface().setSettingDeviceArray(list, map);
			detectedDevice = getSysManagerInterface().receiveIpList();
		}catch(Exception e){
			err.write(e);
			return false;
		}

		return true;

	}

	/**
	 * Merges by IP string: each incoming device is compared against settingDevice, which already
	 * contains earlier additions, so duplicates inside the input list are skipped as well.
	 */
	public boolean addSettingDeviceArray(ArrayList list){

		for(int i=0; i<list.size(); i++){
			IpAddressObject src = (IpAddressObject)list.get(i);
			boolean exsist = false;
			for(int j=0; j<settingDevice.size(); j++){
				IpAddressObject dest = (IpAddressObject)settingDevice.get(j);
				if(src.getIpString().equals(dest.getIpString())){
					exsist = true;
					break;
				}
			}
			if(!exsist)
			{
				settingDevice.add(src);
				detectedDevice.add(src);
			}
		}

		// The whole merged list is pushed to the server and detectedDevice is then replaced by the
		// server's list, discarding the local additions made above.
		try{
			getSysManagerInterface().setSettingDeviceArray(settingDevice, groupMap);
			detectedDevice = getSysManagerInterface().receiveIpList();

		}catch(Exception e){
            if(DEBUG) e.printStackTrace();
			err.write(e);
			return false;
		}

		return true;

	}

	public void setIsAutoScan(boolean f) throws RemoteException{
		getSysManagerInterface().setIsAutoScan(f);
	}

	/**
	 * Saves server-side settings first; if that throws, the local frame layout is not written
	 * either.
	 */
	public void save() throws Exception{
		log.write(this, "save", 1);

		getSysManagerInterface().writeSystemManagerXML();

		xmlDoc.setFrameProperty(propertyMap);
		xmlDoc.writeSystemManagerXML();

	}

	public String getElementSysManager(String group, String key) throws RemoteException{
		return getSysManagerInterface().getElementSysManager(group, key);
	}

	public String getElementSysManager(String group, String key, String value) throws RemoteException{
		return getSysManagerInterface().getElementSysManager(group, key, value);
	}

	public void addElementSysManager(String group, String key, String value) throws RemoteException{
		getSysManagerInterface().addElementSysManager(group, key, value);
	}

	public String getElementSysManagerDef(String group, String key) throws RemoteException{
		return getSysManagerInterface().getElementSysManagerDef(group, key);
	}

	public String getElementSysManagerDef(String group, String key, String value) throws RemoteException{
		return getSysManagerInterface().getElementSysManagerDef(group, key, value);
	}

	public void addElementSysManagerDef(String group, String key, String value)
		throws RemoteException{
		getSysManagerInterface().addElementSysManagerDef(group, key, value);
	}

	public SysManagerInterface getSysManagerInterface(){
		return sysIntf;
	}

	public void setSysManagerInterface(SysManagerInterface inf){
		sysIntf = inf;
	}

	public void setScanReceive(SNDDocument doc){
		sndDoc = doc;
	}

	public void setFileManager(FMDocument doc){
		fmDoc = doc;
	}

	public void setSwitcherSetup(DODocument doc){
		swrDoc = doc;
	}

	public void isAlive() {}



	/**
	 * Safe to call when no timer was started; the field is cleared so isConnect can create a new
	 * timer later.
	 */
	public void stopConnectTimer(){
		log.write(this, "stop connect timer!!", 1);
		if((connectTimer != null) && connectTimer.isRunning()) connectTimer.stop();
		connectTimer = null;
	}

	// Each known unit address has its own fixed gateway port; -1 for unknown addresses.
	public int getGatewayPort(String adr){


		// For the sixteen listed addresses the port rises by 2 in the order checked, starting at
		// 10000 and ending at 10030; every other address yields -1.
		log.write(this, "getGatewayPort:" + adr, 2);

		if(adr.equals("10.129.1.1")){
			return 10000;
		}else if(adr.equals("10.129.1.2")){
			return 10002;
		}else if(adr.equals("10.129.1.3")){
			return 10004;
		}else if(adr.equals("10.129.1.4")){
			return 10006;
		}else if(adr.equals("10.130.1.1")){
			return 10008;
		}else if(adr.equals("10.130.1.2")){
			return 10010;
		}else if(adr.equals("10.130.1.3")){
			return 10012;
		}else if(adr.equals("10.130.1.4")){
			return 10014;
		}else if(adr.equals("10.131.1.1")){
			return 10016;
		}else if(adr.equals("10.131.1.2")){
			return 10018;
		}else if(adr.equals("10.131.1.3")){
			return 10020;
		}else if(adr.equals("10.131.1.4")){
			return 10022;
		}else if(adr.equals("10.132.1.1")){
			return 10024;
		}else if(adr.equals("10.132.1.2")){
			return 10026;
		}else if(adr.equals("10.132.1.3")){
			return 10028;
		}else if(adr.equals("10.132.1.4")){
			return 10030;
		}

		return -1;

	}

	public String getLogonServer(){
		return adrServer.getHostAddress();
	}

	public String getLogonServerName(){
		return adrServer.getHostName();
	}

	public void setLogonServer(InetAddress adr){
		adrServer = adr;
	}

	/**
	 * Returns the server's count as text, or "unknown" when the remote call fails.
	 */
	public String getLogOnCount(){
		try{
			return String.valueOf(getSysManagerInterface().getLogOnCount());
		}catch(RemoteException e){
			err.write(e);
			return new String("unknown");
		}
	}

	public RMIEventListener getActionListener(){
		return listener;
	}

	public void setActionListener(RMIEventListener l){
		listener = l;
	}

	public ArrayList getUserNames(String name, int level) throws RemoteException{
		return sysIntf.getUserNames(name, level);
	}

	public String getUserName(){
		return userName;
	}

	public void setUserName(String user){
		userName = user;
	}

	public int getUserLevel(){
		return userLevel;
	}

	public void setUserLevel(int level){
		userLevel = level;
	}

	// Polls the server periodically; disconnects once the allowed number of failed checks is used up.
	public void isConnect(final RMIEventListener topListener){

		// COUNT_MAX is the configured count minus one; with the default 5, COUNT starts at 4, four
		// failures bring it to 0 and the fifth consecutive failure stops the timer and calls
		// disconnect, while any success resets it to 4.
		final int COUNT_MAX = COUNT = getNumber("SETUP", "CONNECT_COUNT", "5") - 1;

		final DocumentInterface inf = this;
		// The interval in milliseconds comes from SETUP/CONNECT_TIMER, default 5000; a Swing Timer
		// fires on the event dispatch thread, so each remote check runs there.
		connectTimer = new Timer(getNumber("SETUP", "CONNECT_TIMER", "5000"),
			new ActionListener(){
				public void actionPerformed(ActionEvent e){

					boolean flag = false;
					try{
						// A RemoteException leaves flag false, so it counts as a failed check just
						// like a negative answer.
						flag = getSysManagerInterface().isConnect(inf);
					}catch(RemoteException ex){
						err.write(ex);
						if (DEBUG) ex.printStackTrace();
					}

					if(flag) COUNT = COUNT_MAX;
					else{
						if(COUNT <= 0){
							connectTimer.stop();
							topListener.disconnect();
						}else{
							COUNT = COUNT - 1;
						}
					}
				}
			}
		);

		connectTimer.start();

	}

	/**
	 * Reads a numeric server setting, writing the default back when the key is missing; when the
	 * stored value is not a number or the server call fails, the error is logged and the parsed
	 * default is returned.
	 */
	private int getNumber(String group, String key, String value){

		try{

			String current = getElementSysManager(group, key);
			if(current != null){
				return new Integer(getElementSysManager(group, key, value)).intValue();
			}else{
				addElementSysManager(group, key, value);
			}

		}catch(Exception ex){
			err.write(ex);
			if (DEBUG) ex.printStackTrace();
		}

		return new Integer(value).intValue();

	}

	/**
	 * Type 0 asks the server for a scan and type 1 for a discovery that replies to this object;
	 * any other type does nothing.
	 */
	public void scanDevice(int type) throws RemoteException{
		if(type == 0){
			getSysManagerInterface().RequestScanDevice();
		}
		else if(type == 1){
			getSysManagerInterface().RequestDiscovery(this);
		}

	}

    /**
     * Reports an error when any configured device has status 1; an empty list gives false.
     */
    public boolean isScanError(){
        boolean err = false;
        for(int i=0; i<settingDevice.size(); i++){
            IpAddressObject ip = (IpAddressObject)settingDevice.get(i);
            if(ip.getDeviceStatus() == 1){
				err = true;
				break;
			}
		}
		return err;
    }

	/**
	 * Called by the server; the flag is set before the frame is told, so isShutdown() is already
	 * true when the message appears.
	 */
	public void replyShutdown() throws RemoteException{
		isShutdown = true;
		if(mainFrame != null) mainFrame.showShutdownMessage();
	}

	public void replyAutoScaning() throws RemoteException{
		if(sndDoc != null) sndDoc.replyAutoScaning();
	}

    /**
     * Replaces both device lists with the server's result before computing the error state, so
     * isScanError checks the new settings list.
     */
    public void replyScanResult(ArrayList setting, ArrayList detected) throws RemoteException{

		detectedDevice = detected;
		settingDevice = setting;
        boolean err = isScanError();
		if(mainFrame != null){
            mainFrame.setStatusBar();
		    if(err) mainFrame.setScanError();
		}

		if(sndDoc != null) sndDoc.replyScan(settingDevice);

	}

    /**
     * Forwards the discovery list on a new thread so this remote callback returns without waiting
     * for the scan document; nothing happens when no scan document is set.
     */
    public void replyDiscoveryResult(final ArrayList list) throws RemoteException{
		if(sndDoc != null){
			new Thread(){
				public void run(){
					sndDoc.replyDiscovery(list);
				}
			}.start();
		}
	}

	public void createFoldersInServer(String parentPath, TreeMap foldersMap, RMIEventListener l) throws RemoteException {
		getSysManagerInterface().createFolders(parentPath, foldersMap, true);
	}

	public TreeMap createFoldersInServer1(String parentPath, TreeMap foldersMap, RMIEventListener l) throws RemoteException {
		return getSysManagerInterface().createFolders1(parentPath, foldersMap, true);
	}

	public void MoveFileToFolderByServer(String path, String folder, String fileName, String fmName, RMIEventListener l) throws RemoteException {
		getSysManagerInterface().MoveFileToSubFolder(path, folder, fileName, fmName);
	}

	/**
	 * On a remote failure the error goes to the listener's status bar and null is returned;
	 * otherwise the server's result string is returned unchanged.
	 */
	public String createNewDirectory(String path, String dirName, String option, RMIEventListener l){
		String result = null;
		try{
			result = getSysManagerInterface().createNewDirectory(path, dirName, option);
		}catch(RemoteException ex){
			err.write(ex);
			l.setStatusBar_ErrorMode(Message.getValue("ERROR_REMOTE"));
		}
		return result;
	}

	public String createNewDirectory(String path, String dirName, String option, int[] deviceIDs, RMIEventListener l){
		String result = null;
		try{
			result = getSysManagerInterface().createNewDirectory(path, dirName, option, deviceIDs);
		}catch(RemoteException ex){
			err.write(ex);
			l.setStatusBar_ErrorMode(Message.getValue("ERROR_REMOTE"));
		}
		return result;
	}

	public String createNewDirectory1(String path, String dirName, String option1, String option2, RMIEventListener l){
		String result = null;
		try{
			result = getSysManagerInterface().createNewDirectory1(path, dirName, option1, option2);
		}catch(RemoteException ex){
			err.write(ex);
			l.setStatusBar_ErrorMode(Message.getValue("ERROR_REMOTE"));
		}
		return result;
	}

	/**
	 * Returns null on success, a delete-failure message when the server reports false, or a
	 * remote-error message when the call throws.
	 */
	public String deleteDirectory(String fullpath){

		String message = null;
		try{
			if(!getSysManagerInterface().deleteDirectory(fullpath)){
				message = Message.getValue("ERROR_DELETE_DIR");
			}
		}catch(RemoteException ex){
			err.write(ex);
			if (DEBUG) ex.printStackTrace();

			message = Message.getValue("ERROR_REMOTE");
		}

		return message;

	}

	/**
	 * A null error message from the server means success; a remote failure is turned into the
	 * remote-error message and handled like any other error text.
	 */
	public boolean renameDirectory(String path, String oldFileName, String newFileName, boolean bNewFileExistReturnMsg, RMIEventListener l){

		String errorMessage = null;
		try{
			errorMessage = getSysManagerInterface().renameDirectory(path, oldFileName, newFileName);
		}catch(RemoteException ex){
			err.write(ex);
			errorMessage = Message.getValue("ERROR_REMOTE");
		}

		// Every exit updates the listener's status bar: normal mode on success, error mode with
		// the message on failure.
		if(errorMessage != null){
			// An already-existing folder name counts as success when the caller does not want that
			// message.
			if ((errorMessage.equals(Message.getValue("ERROR_EXIST_FOLDER_NAME", newFileName)))
				&& (bNewFileExistReturnMsg == false))
			{
				l.setStatusBar();
				return true;
			}
			l.setStatusBar_ErrorMode(errorMessage);
			return false;
		}
		l.setStatusBar();
        return true;

    }

	/**
	 * Checks the local file system for files matching the extensions for this device kind, after
	 * translating display region names into file-name prefixes; a null region or a one-character
	 * region skips the translation.
	 */
	public boolean isExsistClientFile(IpAddressObject ipObj, String fullpath, String parent, String region){

		String[] extent = SysManagerFileUtil.getExtension(ipObj.getDeviceKind(), parent, region);

		if(region != null && region.length() > 1){

			// Device kind 1, SNAPSHOT: MASTER and ROUTER select their own extension, and every
			// snapshot region is then matched as PNL_00.
			if(ipObj.getDeviceKind() == 1){

				if(parent.equals("SNAPSHOT")){

					if(region.equalsIgnoreCase("MASTER")){
						extent = new String[]{"PMS"};
					}else if(region.equalsIgnoreCase("ROUTER")){
						extent = new String[]{"PRS"};
					}

					region = "PNL_00";

				}else if(parent.equals("TIMELINE")){
					if(region.equalsIgnoreCase("MASTER")){
						region = "PNL_00";
					}else if(region.equalsIgnoreCase("P-BUS")){
						region = "PBS_0";
					}else if(region.equalsIgnoreCase("GPI")){
						region = "GPI_00";
					}else if(region.equalsIgnoreCase("DEVICE 1")){
						region = "DV1_0";
					}else if(region.equalsIgnoreCase("DEVICE 2")){
						region = "DV2_0";
					}else if(region.equalsIgnoreCase("DEVICE 3")){
						region = "DV3_0";
					}else if(region.equalsIgnoreCase("DEVICE 4")){
						region = "DV4_0";
					}else if(region.equalsIgnoreCase("DEVICE 5")){
						region = "DV5_0";
					}else if(region.equalsIgnoreCase("DEVICE 6")){
						region = "DV6_0";
					}else if(region.equalsIgnoreCase("DEVICE 7")){
						region = "DV7_0";
					}else if(region.equalsIgnoreCase("DEVICE 8")){
						region = "DV8_0";
					}else if(region.equalsIgnoreCase("DEVICE 9")){
						region = "DV9_0";
					}else if(region.equalsIgnoreCase("DEVICE A")){
						region = "DVA_0";
					}else if(region.equalsIgnoreCase("DEVICE B")){
						region = "DVB_0";
					}else if(region.equalsIgnoreCase("DEVICE C")){
						region = "DVC_0";
					}

				}else if(parent.equals(Define.PIE)){

					// For the PIE folder the region names a subdirectory, so it is appended to the
					// path and no region filter is applied.
					fullpath += File.separator + region;
					region = null;
				}

			}else if(ipObj.getDeviceKind() == 3){

				if(region.equals(SysManagerFileUtil.KEYFRAME_100)
					|| region.equals(SysManagerFileUtil.KEYFRAME_200)
					|| region.equals(SysManagerFileUtil.KEYFRAME_300))
				{
					// Device kind 3 keyframe regions become "CHF_0" followed by the first
					// character of the region name.
					region = "CHF_0" + region.substring(0,1);
				}

			}

		}

		// For PIE, each subdirectory accepted by FileTypeFilter(0) is searched first and any match
		// ends the check with true; otherwise the top-level listing below is still checked.
		if(parent.equals(Define.PIE)){

			File[] dirs = (new File(fullpath)).listFiles(new SysManagerFileUtil.FileTypeFilter(0));
			if(dirs != null){
				for(int i=0; i<dirs.length; i++){

					File[] file = dirs[i].listFiles(new ExtentFileFilter(extent, region));
					if(file.length > 0){
						return true;
					}
				}
			}
		}

		// A path that does not exist or cannot be listed gives null here, which counts as no file.
		File[] file = (new File(fullpath)).listFiles(new ExtentFileFilter(extent, region));
		if(file == null || file.length == 0){
			return false;
		}else{
			return true;
		}

	}

	/**
	 * Same translation as isExsistClientFile, but returns the matching File objects instead of a
	 * yes or no; when parent is a device object, the region becomes the parent and no region
	 * filter is used.
	 */
	public Object[] getExistFileNameListByClient(IpAddressObject ipObj, String fullpath, Object parent, String region){

		if(parent instanceof IpAddressObject){
			parent = region;
			region = null;
		}

		String[] extent = SysManagerFileUtil.getExtension(ipObj.getDeviceKind(), parent.toString(), region);

		if(region != null && region.length() > 1){

			if(ipObj.getDeviceKind() == 1){

				if(parent.equals("SNAPSHOT")){

					if(region.equalsIgnoreCase("MASTER")){
						extent = new String[]{"PMS"};
					}else if(region.equalsIgnoreCase("ROUTER")){
						extent = new String[]{"PRS"};
					}

					region = "PNL_00";

				}else if(parent.equals("TIMELINE")){
					if(region.equalsIgnoreCase("MASTER")){
						region = "PNL_00";
					}else if(region.equalsIgnoreCase("P-BUS")){
						region = "PBS_0";
					}else if(region.equalsIgnoreCase("GPI")){
						region = "GPI_00";
					}else if(region.equalsIgnoreCase("DEVICE 1")){
						region = "DV1_0";
					}else if(region.equalsIgnoreCase("DEVICE 2")){
						region = "DV2_0";
					}else if(region.equalsIgnoreCase("DEVICE 3")){
						region = "DV3_0";
					}else if(region.equalsIgnoreCase("DEVICE 4")){
						region = "DV4_0";
					}else if(region.equalsIgnoreCase("DEVICE 5")){
						region = "DV5_0";
					}else if(region.equalsIgnoreCase("DEVICE 6")){
						region = "DV6_0";
					}else if(region.equalsIgnoreCase("DEVICE 7")){
						region = "DV7_0";
					}else if(region.equalsIgnoreCase("DEVICE 8")){
						region = "DV8_0";
					}else if(region.equalsIgnoreCase("DEVICE 9")){
						region = "DV9_0";
					}else if(region.equalsIgnoreCase("DEVICE A")){
						region = "DVA_0";
					}else if(region.equalsIgnoreCase("DEVICE B")){
						region = "DVB_0";
					}else if(region.equalsIgnoreCase("DEVICE C")){
						region = "DVC_0";
					}

				}else if(parent.equals(Define.PIE)){

					fullpath += File.separator + region;
					region = null;
				}

			}else if(ipObj.getDeviceKind() == 3){

				if(region.equals(SysManagerFileUtil.KEYFRAME_100)
					|| region.equals(SysManagerFileUtil.KEYFRAME_200)
					|| region.equals(SysManagerFileUtil.KEYFRAME_300))
				{
					region = "CHF_0" + region.substring(0,1);
				}

			}

		}

		ArrayList list = new ArrayList();

		// For PIE the files found in subdirectories come first in the result, followed by those
		// directly under fullpath; an unreadable directory contributes nothing.
		if(parent.equals(Define.PIE)){

			File[] dirs = (new File(fullpath)).listFiles(new SysManagerFileUtil.FileTypeFilter(0));

			if(dirs != null){
				for(int i=0; i<dirs.length; i++){

					File[] files = dirs[i].listFiles(new ExtentFileFilter(extent, region));

					if(files != null){
						for(int j=0; j<files.length; j++){
							list.add(files[j]);
						}
					}
				}
			}
		}

		File[] files = (new File(fullpath)).listFiles(new ExtentFileFilter(extent, region));
		if(files != null){
			for(int j=0;j<files.length;j++){
				list.add(files[j]);
			}
		}

		return list.toArray();

	}

	/**
	 * Same translation as isExsistClientFile, but the PIE subdirectory is appended with ":"
	 * because the path is evaluated by the server, which performs the check.
	 */
	public boolean isExsistServerFile(IpAddressObject ipObj, String fullpath, String parent, String region) throws RemoteException{

		String[] extent = SysManagerFileUtil.getExtension(ipObj.getDeviceKind(), parent, region);

		if(region != null && region.length() > 1){

			if(ipObj.getDeviceKind() == 1){

				if(parent.equals("SNAPSHOT")){

					if(region.equalsIgnoreCase("MASTER")){
						extent = new String[]{"PMS"};
					}else if(region.equalsIgnoreCase("ROUTER")){
						extent = new String[]{"PRS"};
					}

					region = "PNL_00";

				}else if(parent.equals("TIMELINE")){
					if(region.equalsIgnoreCase("MASTER")){
						region = "PNL_00";
					}else if(region.equalsIgnoreCase("P-BUS")){
						region = "PBS_0";
					}else if(region.equalsIgnoreCase("GPI")){
						region = "GPI_00";
					}else if(region.equalsIgnoreCase("DEVICE 1")){
						region = "DV1_0";
					}else if(region.equalsIgnoreCase("DEVICE 2")){
						region = "DV2_0";
					}else if(region.equalsIgnoreCase("DEVICE 3")){
						region = "DV3_0";
					}else if(region.equalsIgnoreCase("DEVICE 4")){
						region = "DV4_0";
					}else if(region.equalsIgnoreCase("DEVICE 5")){
						region = "DV5_0";
					}else if(region.equalsIgnoreCase("DEVICE 6")){
						region = "DV6_0";
					}else if(region.equalsIgnoreCase("DEVICE 7")){
						region = "DV7_0";
					}else if(region.equalsIgnoreCase("DEVICE 8")){
						region = "DV8_0";
					}else if(region.equalsIgnoreCase("DEVICE 9")){
						region = "DV9_0";
					}else if(region.equalsIgnoreCase("DEVICE A")){
						region = "DVA_0";
					}else if(region.equalsIgnoreCase("DEVICE B")){
						region = "DVB_0";
					}else if(region.equalsIgnoreCase("DEVICE C")){
						region = "DVC_0";
					}

				}else if(parent.equals(Define.PIE)){

					fullpath += ":" + region;
					region = null;
				}

			}else if(ipObj.getDeviceKind() == 3){

				if(region.equals(SysManagerFileUtil.KEYFRAME_100)
					|| region.equals(SysManagerFileUtil.KEYFRAME_200)
					|| region.equals(SysManagerFileUtil.KEYFRAME_300))
				{
					region = "CHF_0" + region.substring(0,1);
				}

			}

		}

		return isExsistServerFile(fullpath, extent, region);

	}

	public boolean isExsistServerFile(String fullpath, String[] extent, String region) throws RemoteException{
		return getSysManagerInterface().isExsistFile(fullpath, extent, region);
	}

	public boolean isExsistFileByTmp(String fullpath, String[] extent, String[] region) throws RemoteException{
		return getSysManagerInterface().isExsistFileByTmp(fullpath, extent, region);
	}

	/**
	 * Called at the start of each get and put operation so results from an earlier transfer are
	 * not reported again.
	 */
	public void initializeField(){

		if(resultTable != null && !resultTable.isEmpty()) resultTable.clear();

	}

    /**
     * Stored by setPutCancelList; no shown method reads it.
     */
    private ArrayList cancelList = new ArrayList();
    public void setPutCancelList(ArrayList l){
        cancelList = l;
    }

    public void startFMTimer() throws RemoteException{
		getSysManagerInterface().startFMTimer();
	}

	boolean isClientDevices = false;

	public boolean isClientDevices(){
		return isClientDevices;
	}

	public void setClientDevices(boolean flg){
		isClientDevices = flg;
	}

	/**
	 * The listener is set before the request so the server's replies reach it; the FM timer is
	 * started on the server before the transfer begins.
	 */
	public void getThumbnailsFromSwitcher(IpAddressObject ip, String head, RMIEventListener l) throws Exception, SysManagerException{

		setActionListener(l);
		startFMTimer();
		getSysManagerInterface().getThumbnailFromDevice(ip, head, this);
	}

	public void getClipFromSwitcher(IpAddressObject ip, Object[] fms, RMIEventListener l) throws Exception, SysManagerException{
		setActionListener(l);
		startFMTimer();

		getSysManagerInterface().getClipFromSwitcher(ip, fms, this);

	}

	/**
	 * Builds the work queue for a file-list request and sends its first batch; when parent is a
	 * device object, dir becomes the parent and an empty dir is used.
	 */
	public void getFileLists(IpAddressObject ipObj, Object parent, String dir, RMIEventListener l) throws Exception, SysManagerException{

		initializeField();
		LinkedList w = null;

		if(parent instanceof IpAddressObject){
			parent = dir;
			dir = "";
		}

		boolean isMFS = false;
		if(ipObj.getDeviceKind() == 1 && Define.isMFSPanel(ipObj.getHostName())){
			isMFS = true;
		}

		// Frame memory on folder-capable devices uses the full frame memory list, sized by whether
		// the extension board is supported; everything else uses the generic command builder.
		if(parent.equals("FRAME MEMORY") && ipObj.isFolderSupported()){
			w = SysManagerFileUtil.getAllFrameMemory(ipObj.getExtBoardSupported());
		}else{
			w = SysManagerFileUtil.getGetFileListsCommandMessage(ipObj, parent.toString(), dir, isMFS, ipObj.getHostName().equalsIgnoreCase("MKS-6470"));
		}
		// Replaces any queue already stored for this device, so a running transfer to the same IP
		// loses its remaining batches.
		workMap.put(ipObj.getIpString(), w);

		startFMTimer();
		getFileLists(ipObj, l);

	}

	/**
	 * Sends only the head batch of the device's queue; the reply callbacks call back in here to
	 * continue or retry, and an empty or missing queue does nothing.
	 */
	final void getFileLists(IpAddressObject ipObj, RMIEventListener l) throws Exception, SysManagerException{

		LinkedList w = (LinkedList)workMap.get(ipObj.getIpString());

		if(w != null && !w.isEmpty()){

			setActionListener(l);

			// Device kind 9 is answered locally: the first setup entry is reported as transferred
			// successfully without removing anything from the queue or contacting the device.
			if(ipObj.getDeviceKind() == 9){

				Map map = new TreeMap();
				map.put(SysManagerFileUtil.getSetup_MAV().get(0), Boolean.TRUE);

				replyGetFileLists(ipObj, Message.getValue("MSG_TRNSFER_COMPL"), map);

			}else{

				Vector vec = (Vector)w.removeFirst();
				if(vec.size() > 0){

					// A leading "FRAME MEMORY" marker is stripped and the remaining lines request
					// frame memory lists instead of ordinary file lists.
					if(vec.get(0).toString().equalsIgnoreCase("FRAME MEMORY")){

						vec.removeElementAt(0);
						getSysManagerInterface().getFrameMemoryLists(ipObj, vec, null, this, isClientDevices);
					}else{
						// For device kind 1 the batch's first element is itself a Vector; when it
						// starts with the PIE name, the panel disk listing is requested from the
						// MFS or MVS path instead of a normal list.
						if (ipObj.getDeviceKind() == 1) {
							Vector v = (Vector)(vec.get(0)) ;
							if (v.get(0).toString().equalsIgnoreCase(Define.PIE)) {
								String path = new String();
								if (ipObj.isMFS()) {
									path = SysManagerFileUtil.PIE_PANELHDD_PATH_MFS;
								}else {
									path = SysManagerFileUtil.PIE_PANELHDD_PATH_MVS;
								}
								getSysManagerInterface().getPanelFilelist(ipObj, path, this);
							}else {
								getSysManagerInterface().getFileLists(ipObj, vec, pfvspArray, this);
							}
						}else {
							getSysManagerInterface().getFileLists(ipObj, vec, pfvspArray, this);
						}
					}
				}
			}

		}

	}

	/**
	 * Like getFileLists but fetches files into path; a device-object parent makes dir the parent
	 * and leaves dir null.
	 */
	public void getCommandByFunc(IpAddressObject ipObj, Object parent, String dir, String path, RMIEventListener l) throws RemoteException, SysManagerException
   {

		initializeField();

		if(parent instanceof IpAddressObject){
			parent = dir;
			dir = null;
		}

		boolean isMFS = false;
		if(ipObj.getDeviceKind() == 1 && Define.isMFSPanel(ipObj.getHostName())){
			isMFS = true;
		}

		LinkedList w = SysManagerFileUtil.getGetFileListsCommandMessage(ipObj, parent.toString(), dir, isMFS, ipObj.getHostName().equalsIgnoreCase("MKS-6470"));

		workMap.put(ipObj.getIpString(), w);

		getCommand(ipObj, path, l);

	}

	/**
	 * Uses a queue prepared by the caller as is, replacing any queue for this device.
	 */
	public void getCommandByDevice(IpAddressObject ipObj, String path, LinkedList w, RMIEventListener l) throws RemoteException, SysManagerException{

		initializeField();
		workMap.put(ipObj.getIpString(), w);
		getCommand(ipObj, path, l);

	}

	/**
	 * Builds a GET queue for the given objects via getCommandMessageList, then starts the
	 * transfer.
	 */
	public void getCommand(IpAddressObject ipObj, Object[] objs, String path, RMIEventListener l) throws RemoteException, SysManagerException{

		initializeField();

		boolean isMFS = false;
		if(ipObj.getDeviceKind() == 1 && Define.isMFSPanel(ipObj.getHostName())){
			isMFS = true;
		}

		LinkedList w = SysManagerFileUtil.getCommandMessageList(ipObj.getDeviceKind(), "GET", objs, isMFS);
		workMap.put(ipObj.getIpString(), w);
		getCommand(ipObj, path, l);

	}

	/**
	 * Sends the head batch of the device's queue; when the queue is missing or empty the listener
	 * is told there is no data, which is how a transfer finishes.
	 */
	final void getCommand(IpAddressObject ipObj, String path, RMIEventListener l) throws RemoteException, SysManagerException{

		LinkedList w = (LinkedList)workMap.get(ipObj.getIpString());

		if(w != null && !w.isEmpty()){

			Object o = w.removeFirst();
			if(o instanceof Vector){

				Vector vec = (Vector)o;
				if(vec.size() > 0){

					setActionListener(l);

					if(vec.get(0).toString().equalsIgnoreCase("FRAME MEMORY")){

						vec.removeElementAt(0);

						l.setProgressBar(ipObj, "Standby. FRAME MEMORY");

						// indexOf(...) > 0 requires the extension to follow at least one
						// character, so a line that starts with the extension does not count as a
						// frame memory file.
						boolean flg = vec.get(0).toString().indexOf(".SFM") > 0
												|| vec.get(0).toString().indexOf(".SF2") > 0
												|| vec.get(0).toString().indexOf(".SFA") > 0
												|| vec.get(0).toString().indexOf(".SF4") > 0
												|| vec.get(0).toString().indexOf(".SFT") > 0;

						// Frame memory files go through the device's separate data-port device
						// only when the global flag is on and isFmDataPortUseable confirms that
						// data port is detected; otherwise the device itself is used.
						if(getFmDataPortUseFlag() && flg && isFmDataPortUseable(ipObj)){

							getSysManagerInterface().getFrameMemoryLists(ipObj.getFMDataPort(), vec, path, this, isClientDevices());

						}else{
							getSysManagerInterface().getFrameMemoryLists(ipObj, vec, path, this, isClientDevices());
						}

					}else{
						l.setProgressBar(ipObj, "Standby. " + SysManagerFileUtil.getRegionName(ipObj.getDeviceKind(), vec) + " (0 / 0)");


						boolean flg = vec.get(0).toString().indexOf(".SFM") > 0
												|| vec.get(0).toString().indexOf(".SF2") > 0
												|| vec.get(0).toString().indexOf(".SFA") > 0
												|| vec.get(0).toString().indexOf(".SF4") > 0
												|| vec.get(0).toString().indexOf(".SFT") > 0;

						if(getFmDataPortUseFlag() && flg && isFmDataPortUseable(ipObj)){

							getSysManagerInterface().getFileFromDevice(ipObj.getFMDataPort(), vec, path, pfvspArray, this, frameMemoryMap.get(ipObj.getIpString()), isClientDevices());

						}else{
							getSysManagerInterface().getFileFromDevice(ipObj, vec, path, pfvspArray, this, frameMemoryMap.get(ipObj.getIpString()), isClientDevices());
						}

					}
				}
			}
		}else{
			l.onUpdateGetCommand("One does not have data.", null);
		}

	}

	/**
	 * Lists existing files in the temporary area or on the server, depending on isClientDevices,
	 * then uploads them.
	 */
	public String putCommandByFunc(IpAddressObject ipObj, Object parent, String dir, String path, RMIEventListener l)
		throws Exception, SysManagerException{

		Object[] fileNames = (Object[])null;

		if(isClientDevices){
			fileNames = getExistFileNameListByTmp(ipObj, path, parent, dir);

		}else{
			fileNames = getExistFileNameListByServer(ipObj, path, parent, dir);
		}

		// A frame memory folder holding only the main frame memory file counts as empty, so
		// putCommand reports completion without sending anything.
		if(dir.equals("FRAME MEMORY") && fileNames.length == 1 && fileNames[0].equals(SysManagerFileUtil.FRAMEMEMORY_NAME)){
			fileNames = (Object[])null;
		}

		return putCommand(ipObj, fileNames, path, l);

	}


	/**
	 * Thin server call; the returned Vector holds folder names under path.
	 */
	public Vector getAllFoldersByServer(String path) throws RemoteException{
		return getSysManagerInterface().getAllFolderNames(path);
	}


	// Collects the folder names present on both boards, prefixed with the board name(s) selected by boardNum.
	private Vector getServerSameFolderVectorFromTwoBoard(String ServerDeviceRegionPath, int boardNum) throws Exception, SysManagerException{
		Vector folders = new Vector();
		Vector folders1 = new Vector();
		Vector folders2 = new Vector();
		int fld1, fld2;

		String path	= ServerDeviceRegionPath + ":" + FMObjectTree.BOARD1_NAME;
		String path2 = ServerDeviceRegionPath + ":" + FMObjectTree.BOARD2_NAME;

		folders1 = getAllFoldersByServer(path);
		folders2 = getAllFoldersByServer(path2);

		// Names match case-insensitively and the inner loop stops at the first match, so each
		// board-1 folder is added at most once per board. Example: board 1 {A, b} and board 2 {B,
		// C} with boardNum 0 give [BOARD1_NAME:b, BOARD2_NAME:B], each with its own board's
		// spelling.
		for(fld1 = 0; fld1 < folders1.size(); fld1++){
			for(fld2 = 0; fld2 < folders2.size(); fld2++){
				if(((String)folders1.get(fld1)).equalsIgnoreCase((String)folders2.get(fld2))){
					if(boardNum == 1){
						folders.add(FMObjectTree.BOARD1_NAME + ":" + folders1.get(fld1).toString());
					}
					else if(boardNum == 2){
						folders.add(FMObjectTree.BOARD2_NAME + ":" + folders2.get(fld2).toString());
					}
					else{
						folders.add(FMObjectTree.BOARD1_NAME + ":" + folders1.get(fld1).toString());
						folders.add(FMObjectTree.BOARD2_NAME + ":" + folders2.get(fld2).toString());
					}
					break;
				}
			}
		}
		return folders;
	}

	/**
	 * Uploads every file found for each function of the device, skipping ETC; the path is also
	 * remembered as the base for frame memory uploads in putCommand.
	 */
	public String putCommandByDevice(IpAddressObject ipObj, String path, boolean isPCG, RMIEventListener l)
		throws Exception, SysManagerException{

		uploadDevicePath = path;
		ArrayList list = new ArrayList();

		String[] funcs = SysManagerFileUtil.getFunctions(ipObj.getDeviceKind(), isPCG ,ipObj.getHostName().equals("MKS-2470") );

		boolean isFM = false;
		for(int i=0; i<funcs.length; i++){
			if(funcs[i].equalsIgnoreCase("ETC")) continue;

			Object[] fileNames = (Object[])null;

			if(isClientDevices){

				// For MACRO the listing uses the configured device entry with the same IP and
				// device kind 1 instead of the passed object.
				if(funcs[i].equalsIgnoreCase("MACRO")){

					ArrayList ipArray = getSettingDeviceArray();
					IpAddressObject ipObjDevice = null;
					for(int j=0; j<ipArray.size();j++){
						ipObjDevice = (IpAddressObject)ipArray.get(j);
						if(ipObjDevice instanceof IpAddressObject
							&& ipObjDevice.getIpString().equalsIgnoreCase(ipObj.getIpString())
							&& ipObjDevice.getDeviceKind() == 1)
						{
							fileNames = getExistFileNameListByTmp(ipObjDevice, path, funcs[i], null);
							break;
						}
					}
				}else{

					fileNames = getExistFileNameListByTmp(ipObj, path, funcs[i], null);

				}

			}else{

				// In PCG mode the same frame memory listing of path is taken for every function,
				// and folderVector is refreshed as well.
				if(isPCG){

					folderVector = getAllFoldersByServer(path);

					// When the path holds exactly the two board folders in either order, the
					// folders to upload become those common to both boards.
					if ((folderVector.size() == 2)
						&& (((folderVector.get(0).toString().equals(FMObjectTree.BOARD1_NAME)) && (folderVector.get(1).toString().equals(FMObjectTree.BOARD2_NAME)))
						|| ((folderVector.get(0).toString().equals(FMObjectTree.BOARD2_NAME)) && (folderVector.get(1).toString().equals(FMObjectTree.BOARD1_NAME)))))
					{
						folderVector = new Vector();
						folderVector = getServerSameFolderVectorFromTwoBoard(path, 0);
					}


					String[] extent = SysManagerFileUtil.getExtension(ipObj.getDeviceKind(), "FRAME MEMORY", null);
					fileNames = getExistFMFileNameListByServer(path, extent, null);

				}else{

					if(funcs[i].equalsIgnoreCase("MACRO")){

						ArrayList ipArray = getSettingDeviceArray();
						IpAddressObject ipObjDevice = null;
						for(int j=0; j<ipArray.size();j++){
							ipObjDevice = (IpAddressObject)ipArray.get(j);
							if(ipObjDevice instanceof IpAddressObject
								&& ipObjDevice.getIpString().equalsIgnoreCase(ipObj.getIpString())
								&& ipObjDevice.getDeviceKind() == 1)
							{
								fileNames = getExistFileNameListByServer(ipObjDevice, path, funcs[i], null);
								break;
							}
						}
					}else{

						fileNames = getExistFileNameListByServer(ipObj, path, funcs[i], null);

					}

				}
			}

			if(funcs[i].equals("FRAME MEMORY")){
				isFM = true;
			}

			for(int j=0; j<fileNames.length; j++){
				if(fileNames[j].equals(SysManagerFileUtil.FRAMEMEMORY_NAME)){
					isFM = true;
				}
				list.add(fileNames[j]);
			}
		}

		// The main frame memory file is forced to the front and the extension-board file second,
		// so putCommand can discount them from the progress count.
		if(isFM){
			list.add(0, new String(SysManagerFileUtil.FRAMEMEMORY_NAME));
			if(ipObj.getExtBoardSupported()){
				list.add(1, new String(SysManagerFileUtil.FRAMEMEMORY_NAME_EXT));
			}
		}

		return putCommand(ipObj, list.toArray(), path, l);

	}

	/**
	 * Board 2 is selected only by an exact match with BOARD2_NAME; any other name is treated as
	 * board 1.
	 */
	public String putCommandByBoard(IpAddressObject ipObj, String path, String board, RMIEventListener l)
		throws Exception, SysManagerException
	{
		uploadDevicePath = path;

		String[] extent;

		Object[] fileNames = null;

		int boardNum = 1;
		if(board.equals(FMObjectTree.BOARD2_NAME)){
			boardNum = 2;
		}

		folderVector = new Vector();
		folderVector = getServerSameFolderVectorFromTwoBoard(path, boardNum);
		ArrayList list = new ArrayList();

		// Only board 1 adds the frame memory files directly under path; for board 2 the list holds
		// just the frame memory name(s) inserted below.
		if(board.equals(FMObjectTree.BOARD1_NAME)){
			extent = SysManagerFileUtil.getExtension(ipObj.getDeviceKind(), "FRAME MEMORY", null);
			fileNames = getExistFMFileNameListByServer(path, extent, null);

			for(int j=0; j<fileNames.length; j++){
				list.add(fileNames[j]);
			}
		}

		list.add(0, new String(SysManagerFileUtil.FRAMEMEMORY_NAME));
		if(ipObj.getExtBoardSupported()){
			list.add(1, new String(SysManagerFileUtil.FRAMEMEMORY_NAME_EXT));
		}

		return putCommand(ipObj, list.toArray(), path, l);

	}

	/**
	 * Queues a single folder for the follow-up putCommandByFolder call; an empty board name means
	 * the folder sits directly under path.
	 */
	public String putCommandByFolder(IpAddressObject ipObj, String path, String board, String folder, RMIEventListener l)
		throws Exception, SysManagerException
	{
		uploadDevicePath = path;

		String[] extent;

		Object[] fileNames = null;

		folderVector = new Vector();

		if(!board.equals("")){
			folderVector.add(board + File.separator + folder);
		}else{
			folderVector.add(folder);
		}

		ArrayList list = new ArrayList();

		// Only board 1's "Default" folder also uploads the frame memory files found directly under
		// path.
		if(folder.equals(new String("Default")) && board.equals(FMObjectTree.BOARD1_NAME)){
			extent = SysManagerFileUtil.getExtension(ipObj.getDeviceKind(), "FRAME MEMORY", null);
			fileNames = getExistFMFileNameListByServer(path, extent, null);

			for(int j=0; j<fileNames.length; j++){
				list.add(fileNames[j]);
			}
		}

		list.add(0, new String(SysManagerFileUtil.FRAMEMEMORY_NAME));
		if(ipObj.getExtBoardSupported()){
			list.add(1, new String(SysManagerFileUtil.FRAMEMEMORY_NAME_EXT));
		}

		return putCommand(ipObj, list.toArray(), path, l);

	}


	/**
	 * Pops the next folder queued by the other putCommandBy... methods, so folderVector must be
	 * non-empty; the folder is appended to path before listing its frame memory files.
	 */
	public String putCommandByFolder(IpAddressObject ipObj, String path, RMIEventListener l)
		throws Exception, SysManagerException
	{

		String folderName = (String)folderVector.remove(0);
		path = path + File.separator + folderName;
		Object[] fileNames = (Object[])null;

		String[] extent = SysManagerFileUtil.getExtension(ipObj.getDeviceKind(), "FRAME MEMORY", null);
		path = SysManagerFileUtil.replacePath(path, true);
		fileNames = getExistFMFileNameListByServer(path, extent, null);

		return putCommand(ipObj, fileNames, path, l);
	}


	/**
	 * Uploads only when the device's IP is in the detected list; otherwise a "not connected"
	 * message is returned and nothing is sent.
	 */
	public String putCommandByDate(IpAddressObject ipObj, String path, boolean isPCG, RMIEventListener l) throws Exception, SysManagerException{

		for(int count=0; count<detectedDevice.size(); count++){

			if(ipObj.getIpString().equals(((IpAddressObject)detectedDevice.get(count)).getIpString())){

				return putCommandByDevice(ipObj, path, isPCG, l);

			}
		}

		return new String(ipObj.getIpString() + " is not connected.");

	}

	public void setUploadFMDevicePath(String path){
		uploadDevicePath = path;
	}

	/**
	 * Base device path set by the put methods; putCommand prefixes it to a file's directory when
	 * rewriting frame memory uploads, and replyPutCommand reports it.
	 */
	private  String uploadDevicePath = null;
    Vector folderVector = null;






	/**
	 * Converts the file names into a queued put plan and sends the first batch; with no names the
	 * completion reply is produced at once, and the return value is always null.
	 */
	public String putCommand(IpAddressObject ipObj, Object[] fileNames, String path, RMIEventListener l) throws Exception, SysManagerException
   {

		initializeField();

		if(fileNames != null && fileNames.length > 0){

			Object[] tmps = fileNames;
			LinkedList w = null;

			boolean isMFS = false;
			if(ipObj.getDeviceKind() == 1 && Define.isMFSPanel(ipObj.getHostName())){
				isMFS = true;
			}

			// getPutFileList returns the queue at index 0 and, at index 1, a Boolean flag that
			// makes the progress maximum below exclude the frame memory entries.
			ArrayList array = SysManagerFileUtil.getPutFileList(ipObj.getDeviceKind(), tmps, isMFS);
			w = (LinkedList)array.get(0);
			workMap.put(ipObj.getIpString(), w);

			// Example: 10 names with the flag set give a maximum of 9, or 8 when the device
			// supports an extension board.
			int size = tmps.length;
			if(size != 0 && ((Boolean)array.get(1)).booleanValue()){
				size--;
				if(ipObj.getExtBoardSupported()){
					size--;
				}
			}

			setActionListener(l);
			setMaximumProgressBar(ipObj, size);
			putCommand(ipObj, path, l);

			return null;

		}else{

			replyPutCommand(ipObj, Message.getValue("MSG_TRNSFER_COMPL"), null, path);

			return null;
		}

	}

	/**
	 * Sends the head of the device's queue; a Vector is a file batch and a Map is a command set;
	 * anything else, or an empty queue, sends nothing.
	 */
	public void putCommand(IpAddressObject ipObj, String parent, RMIEventListener l) throws RemoteException, SysManagerException{

		LinkedList w = (LinkedList)workMap.get(ipObj.getIpString());

		if(w != null && !w.isEmpty()){

			Object o = w.removeFirst();
			if(o instanceof Vector){

				Vector vec = (Vector)o;
				setActionListener(l);

				// Unlike the get side, .SFT files do not select the frame memory path here.
				boolean flg = vec.get(0).toString().indexOf(".SFM") > 0
										|| vec.get(0).toString().indexOf(".SF2") > 0
										|| vec.get(0).toString().toUpperCase().indexOf(".SFA") > 0
										|| vec.get(0).toString().toUpperCase().indexOf(".SF4") > 0
										;


				if(getFmDataPortUseFlag() && flg && isFmDataPortUseable(ipObj)){

					// Entries holding a directory are split: parent becomes uploadDevicePath + ":"
					// + that directory and the entry keeps only the file name, so "dir/X.SFM" with
					// a "/" separator yields parent uploadDevicePath + ":dir" and entry "X.SFM";
					// the last such entry decides parent.
					for(int i = 0; i < vec.size(); i++){
						String file = (String)vec.get(i);
						if(file.lastIndexOf(File.separator) != -1){
							parent = uploadDevicePath + ":" + file.substring(0, file.lastIndexOf(File.separator));
							String fileName = file.substring(file.lastIndexOf(File.separator) + 1, file.length());
							vec.set(i, fileName);
						}
					}

					getSysManagerInterface().putFileToDevice(ipObj.getFMDataPort(), vec, parent, this, isClientDevices());

				}else if(flg){

					for(int i = 0; i < vec.size(); i++){
						String file = (String)vec.get(i);
						if(file.lastIndexOf(File.separator) != -1){
							parent = uploadDevicePath + ":" + file.substring(0, file.lastIndexOf(File.separator));
							String fileName = file.substring(file.lastIndexOf(File.separator) + 1, file.length());
							vec.set(i, fileName);
						}
					}

					getSysManagerInterface().putFileToDevice(ipObj, vec, parent, this, isClientDevices());

				}else{
					getSysManagerInterface().putFileToDevice(ipObj, vec, parent, this, isClientDevices());

				}
			}else if(o instanceof Map){

				Map m = (Map)o;
				l.setProgressBar(ipObj, "Sended Commands");
				getSysManagerInterface().sendIfdCommands(ipObj, m, this);
			}



		}

	}

	/**
	 * Drops every device's queue so no further batches are dispatched, then asks the server to
	 * cancel what is running.
	 */
	public void cancel() throws RemoteException{

		if(!workMap.isEmpty()) workMap.clear();

		getSysManagerInterface().setCancel(true);

	}

	/**
	 * Merges the per-file results, with non-Boolean values stored as false, then removes the
	 * device's queue before notifying, so this reply ends the list operation.
	 */
	public void replyGetFileLists(IpAddressObject IP, String msg, Map resultMap) throws Exception{

		Object[] keys = resultMap.keySet().toArray();
		for(int i=0; i<keys.length; i++){
			String fileName = keys[i].toString();
			Object value = resultMap.get(fileName);

			if(value instanceof Boolean){
				resultTable.put(fileName, value);
			}else{
				resultTable.put(fileName, new Boolean(false));
			}
		}

		workMap.remove(IP.getIpString());

		getActionListener().onUpdateGetFileLists(msg, IP);

	}

	/**
	 * On an FTP connect error the user may retry: the failed lines go back to the head of the
	 * queue and the list request is sent again. A queue already removed, for example by cancel,
	 * skips the retry with no report, and exceptions other than Remote or SysManager ones are only
	 * logged.
	 */
	public void replyGetFileListsError(IpAddressObject IP, String msg, Vector lines) throws Exception{

		if(msg.equals(Message.getValue("ERROR_FTP_CONNECT"))){

			if(getActionListener().okCancelMessage(Message.getValue("QUEST_RETRY_CONNECT", IP.getGroupIDandDeviceName()))){

				LinkedList w = (LinkedList)workMap.get(IP.getIpString());

				if(w != null){

					w.addFirst(lines);
					try{
						getFileLists(IP, getActionListener());
					}catch(Exception ex){
						if(DEBUG) ex.printStackTrace();
						err.write(ex);
						if(ex instanceof RemoteException){
							getActionListener().onUpdateGetFileLists(Message.getValue("ERROR_REMOTE"), IP);
						}else if(ex instanceof SysManagerException){
							getActionListener().onUpdateGetFileLists(ex.getMessage(), IP);
						}

					}
				}

			}else{
				// Declining the retry ends the operation with the finished message.
				getActionListener().onUpdateGetFileLists(Message.getValue("MSG_TRNSFER_FINISH"), IP);
			}


		}else{
			getActionListener().onUpdateGetFileLists(msg, IP);
		}

	}

	/**
	 * Retry for frame memory lists: the failed lines are put back at the queue head and also sent
	 * directly to the server's frame memory list call.
	 */
	public void replyGetFileListsFrameMemoryError(IpAddressObject ipObj, String msg, Vector lines, String parent) throws Exception{

		if(msg.equals(Message.getValue("ERROR_FTP_CONNECT"))){

			if(getActionListener().okCancelMessage(Message.getValue("QUEST_RETRY_CONNECT", ipObj.getGroupIDandDeviceName()))){

				LinkedList w = (LinkedList)workMap.get(ipObj.getIpString());

				if(w != null){

					w.addFirst(lines);
					try{
						getSysManagerInterface().getFrameMemoryLists(ipObj, lines, null, this, isClientDevices);
					}catch(Exception ex){
						if(DEBUG) ex.printStackTrace();
						err.write(ex);
						if(ex instanceof RemoteException){
							getActionListener().onUpdateGetFileLists(Message.getValue("ERROR_REMOTE"), ipObj);
						}else if(ex instanceof SysManagerException){
							getActionListener().onUpdateGetFileLists(ex.getMessage(), ipObj);
						}

					}
				}

			}else{
				getActionListener().onUpdateGetFileLists(Message.getValue("MSG_TRNSFER_FINISH"), ipObj);
			}


		}else{
			getActionListener().onUpdateGetFileLists(msg, ipObj);
		}

	}

	/**
	 * Merges results, then asks the server to rebuild the frame memory data for the board selected
	 * by the device's second-board flag; a missing or failed transfer entry sets the matching "Not
	 * exist" message instead.
	 */
	public void replyGetFrameMemoryTable(IpAddressObject IP, String msg, Map resultMap, String path) throws Exception{

		String message = msg;
		FrameMemoryMGObject obj = null;

		Object[] keys = resultMap.keySet().toArray();
		for(int i=0; i<keys.length; i++){
			String fileName = keys[i].toString();
			Object value = resultMap.get(fileName);

			if(value instanceof Boolean){
				resultTable.put(fileName, value);
			}else{
				resultTable.put(fileName, new Boolean(false));
			}
		}



		try{

			if(!IP.get2ndBoardUsedFlag()){

				// The main board file must be present in resultTable with value true; any other
				// value skips the server read.
				Object o = resultTable.get(SysManagerFileUtil.FRAMEMEMORY_NAME);
				if(o instanceof Boolean && ((Boolean)o).booleanValue()){

					obj = getSysManagerInterface().replaceFrameMemory2(IP.getIpString(), path, isClientDevices);

					if(obj == null){
						message = "Not exist FrameMemory file...";
					}

				}else{
					message = "Not exist [DEV_0000.SFC].";
				}

			}else{

				Object o = resultTable.get(SysManagerFileUtil.FRAMEMEMORY_NAME_EXT);
				if(o instanceof Boolean && ((Boolean)o).booleanValue()){

					obj = getSysManagerInterface().replaceExtFrameMemory2(IP.getIpString(), path, isClientDevices);
					if(obj == null){
						message = "Not exist ExtBoard FrameMemory file...";
					}

				}else{
					message = "Not exist [DEV_0001.SFC].";
				}
			}



		}catch(Exception ex){

			if(DEBUG) ex.printStackTrace();
			err.write(ex);

			String errMsg = "It failed to read FrameMemory...";
			if(ex instanceof RemoteException){
				errMsg = Message.getValue("ERROR_REMOTE");
			}else if(ex instanceof SysManagerException){
				errMsg = ex.getMessage();
			}

			getActionListener().onUpdateFrameMemory(errMsg, IP, null);
			return;

		}

		// With the ext board read first, fetch the main board frame memory next.
		if(IP.getExtBoardSupported() && IP.get2ndBoardUsedFlag()){
			// When the extension board was read, its data is stored on the listener, the flag is
			// cleared and a GET for the main frame memory file is sent; that reply comes back here
			// with the flag off and finishes with onUpdateFMTable.
			if(obj == null){

				getActionListener().onUpdateFrameMemory(message, IP, null);
				return;

			}else{

			 	((FMRMIEventListener)getActionListener()).setExtSfcData(IP, obj);
			 	IP.set2ndBoardUsedFlag(false);

			 	String[] fileName = {SysManagerFileUtil.FRAMEMEMORY_NAME};
			 	getCommand(IP, fileName, path, getActionListener());
			 	return;
		 	}

		}

		getActionListener().onUpdateFMTable(IP, obj);

	}

	/**
	 * Runs the table processing on a new thread so the remote callback returns at once; failures
	 * reset the wait cursor and show the remote or SysManager error, and other exceptions only
	 * reset the cursor.
	 */
	public void replyGetFileListsFrameMemory(IpAddressObject IP, String msg, Map resultMap, String path) throws Exception{
		Thread th;
		th = new Thread("getLists"){
			public void run(){
				try{
					replyGetFrameMemoryTable(IP, msg, resultMap, path);
				}catch(Exception ex){
					onException(ex);
				}
			}

        	private void onException(Exception ex){
        		if(DEBUG) ex.printStackTrace();
        		getActionListener().setWaitCursor(false);
        		if(ex instanceof RemoteException){
        			getActionListener().setStatusBar_ErrorMode(Message.getValue("ERROR_REMOTE"));
        		}else if(ex instanceof SysManagerException){
        			getActionListener().setStatusBar_ErrorMode(ex.getMessage());
        		}
        	}
        };

        th.start();
	}

	/**
	 * On a new thread: merges results, collects the names still queued, lets
	 * replaceFrameMemoryFile append GET lines for pending frame memory registers, and then removes
	 * both the queue and the frame memory map for the device.
	 */
	public void replyGetCommand(IpAddressObject IP, String msg, Map resultMap, String path) throws Exception{

		Thread th = new Thread("putCommand"){

    		public void run(){

				try{
					Object[] keys = resultMap.keySet().toArray();
					for(int i=0; i<keys.length; i++){
						String fileName = keys[i].toString();
						Object value = resultMap.get(fileName);

						if(value instanceof Boolean){
							resultTable.put(fileName, value);
						}else{
							resultTable.put(fileName, new Boolean(false));
						}
					}

					String[] fileNames = (String[])null;

					// fileNames is computed before replaceFrameMemoryFile runs, because argument
					// evaluation is left to right, so it does not include the GET lines appended
					// there.
					if(!workMap.isEmpty()){
						LinkedList w = (LinkedList)workMap.get(IP.getIpString());
						if(w != null) fileNames = SysManagerFileUtil.getPutFileName(w);
					}

					getActionListener().onUpdateGetCommand(msg, IP, path, fileNames, replaceFrameMemoryFile(IP,
						(LinkedList)workMap.get(IP.getIpString()),
						(Map)frameMemoryMap.get(IP.getIpString())));

					workMap.remove(IP.getIpString());
					frameMemoryMap.remove(IP.getIpString());

		        }catch(Exception ex){
		        	err.write(ex);
		        	onException(ex);
		        }

    		}

    		private void onException(Exception ex){
        		if(DEBUG) ex.printStackTrace();
        		getActionListener().setWaitCursor(false);
        		if(ex instanceof RemoteException){
        			getActionListener().setStatusBar_ErrorMode(Message.getValue("ERROR_REMOTE"));
        			// Process errors are forwarded only when the listener is a file manager
        			// listener; other listeners get just the status bar message.
        			if(getActionListener() instanceof FMRMIEventListener) ((FMRMIEventListener)getActionListener()).replyProcessError(IP.getDeviceKind());
        		}else if(ex instanceof SysManagerException){
        			getActionListener().setStatusBar_ErrorMode(ex.getMessage());
        			if(getActionListener() instanceof FMRMIEventListener) ((FMRMIEventListener)getActionListener()).replyProcessError(IP.getDeviceKind());
        		}
        	}

	    };

	    th.start();

	}

	/**
	 * objs must be a List; if converting it to names fails, the error is logged and the listener
	 * is still notified with null names.
	 */
	public void replyGetCommandError(IpAddressObject IP, String msg, Vector okArray, Object objs, String path) throws Exception{

		Thread th = new Thread("putCommand"){

    		public void run(){

				String [] fileNames = null;

				try{
					fileNames = SysManagerFileUtil.getPutFileName((List)objs);
				}catch(Exception ex){
					if(DEBUG) ex.printStackTrace();
					err.write(ex);
				}

				getActionListener().onUpdateGetCommandError(msg, okArray, fileNames, IP, path);

		    }

	    };

	    th.start();

	}

	/**
	 * The upload path is read on the calling thread, so a later change to uploadDevicePath does
	 * not alter what this reply reports.
	 */
	public void replyPutCommand(final IpAddressObject ipObj, String msg, Map resultMap, String parent) throws Exception{

		String folderpath = uploadDevicePath;

		Thread th = new Thread("putCommand"){
			public void run(){
				try{
					String[] fileNames = null;

					if(!workMap.isEmpty()){
						LinkedList w = (LinkedList)workMap.get(ipObj.getIpString());
						if(w != null) fileNames = SysManagerFileUtil.getPutFileName(w);

					}

					getActionListener().onUpdatePutCommand(ipObj, fileNames, folderpath);
		        }catch(Exception ex){
		        	onException(ex);
		        }
		    }
    		private void onException(Exception ex){
        		if(DEBUG) ex.printStackTrace();
        		getActionListener().setWaitCursor(false);
        		if(ex instanceof RemoteException){
        			getActionListener().setStatusBar_ErrorMode(Message.getValue("ERROR_REMOTE"));
        			if(getActionListener() instanceof FMRMIEventListener) ((FMRMIEventListener)getActionListener()).replyProcessError(ipObj.getDeviceKind());
        		}else{
        			getActionListener().setStatusBar_ErrorMode(ex.getMessage());
        			if(getActionListener() instanceof FMRMIEventListener) ((FMRMIEventListener)getActionListener()).replyProcessError(ipObj.getDeviceKind());
        		}
        	}

	    };

	    th.start();

	}

	/**
	 * Forwarded on a new thread so the server's callback does not wait for the listener.
	 */
	public void replyPutCommandError(IpAddressObject IP, String msg, Vector lines, String path) throws Exception{
		Thread th = new Thread("putCommand"){
    		public void run(){
    			getActionListener().onUpdatePutCommandError(msg, lines, IP, path);
    		}
	    };

	    th.start();
	}

	/**
	 * Assumes the current listener is a file manager listener; any other type causes a
	 * ClassCastException.
	 */
	public void replyGetPanelFilelist(IpAddressObject ip, String msg, Map resultMap) throws RemoteException{
		((FMRMIEventListener)getActionListener()).replyGetPanelFilelist(ip, msg, resultMap);
	}

	/**
	 * Returns the detected entry with the same IP string, which may carry fresher state than the
	 * passed object, or null when the device is not detected.
	 */
	public IpAddressObject getIpAddressUnderConnection(IpAddressObject ipObj){

		for(int count=0; count<detectedDevice.size(); count++){
			if(ipObj.getIpString().equals(((IpAddressObject)detectedDevice.get(count)).getIpString())){
				return (IpAddressObject)detectedDevice.get(count);
			}
		}
		return null;
	}

	public void sendMessage(IpAddressObject ipObj, String message) throws Exception{
        getActionListener().setTextArea(ipObj, message);
	}

	public void setMaximumProgressBar(IpAddressObject ipObj, int max) throws Exception{
		getActionListener().setMaximumProgressBar(ipObj, max);
	}

	public void onUpdateProgressBar(IpAddressObject ipObj, String fileName, int count, boolean clearFlg) throws Exception{
		getActionListener().onUpdateProgressBar(ipObj, fileName, count, clearFlg);
	}

	public Map readFrameMemoryFile(String path, String fileName, String[] properties, boolean sfmFlag) throws RemoteException, SysManagerException{
		return getSysManagerInterface().readFrameMemoryFile(path, fileName, properties, sfmFlag);
	}

	public Map readFile(String path, String fileName, String[] properties) throws RemoteException, SysManagerException{
		return getSysManagerInterface().readFile(path, fileName, properties);
	}

	public byte[] readFileByTmp(String path, String fileName) throws RemoteException, SysManagerException{
		return getSysManagerInterface().readFileByTmp(path, fileName);
	}

	public String readConfigFile(String ipStr) throws RemoteException, SysManagerException{
		return getSysManagerInterface().readConfigFile(ipStr);
	}

	public Object[] getAllFileNameList(String path, boolean fm) throws RemoteException{
		return getSysManagerInterface().getAllFileNameList(path, fm);
	}

	public Object[] getFileNameList(String path, boolean fm) throws RemoteException{
		return getSysManagerInterface().getFileNameList(path, fm);
	}

	public Object[] getAllFileNameListByTmp(String path, boolean fm) throws RemoteException{
		return getSysManagerInterface().getAllFileNameListByTmp(path, fm);
	}

	public void writeFile(String path, String name, Object date) throws RemoteException, FileNotFoundException, IOException{
		getSysManagerInterface().writeFile(path, name, date);
	}

	public void writeFileByTmp(String path, String name, Object date) throws RemoteException, FileNotFoundException, IOException{
		getSysManagerInterface().writeFileByTmp(path, name, date);
	}

	public void writeFileToServer(String path, String name, Object date) throws RemoteException, FileNotFoundException, IOException{
		getSysManagerInterface().writeFileToServer(path, name, date);
	}

	// Queues a GET line per frame memory register and maps each register name back to its file name.
	final TreeMap replaceFrameMemoryFile(IpAddressObject ip, LinkedList w, Map map){

		TreeMap fileMap = new TreeMap();
		NumberFormat num = NumberFormat.getInstance();
   		num.setMinimumIntegerDigits(3);

		// No frame memory map was set for this device: nothing to queue.
		if(map == null) return fileMap;
 		Object[] keys = map.keySet().toArray();

		if(w != null){
			for(int i=0; i<keys.length; i++){

				if(keys[i] instanceof String){

					String fileName = keys[i].toString();

					// Each String key's value must be an Integer register number; non-String keys
					// are skipped.
					int regNo = ((Integer)map.get(fileName)).intValue();

					Vector lines = new Vector();
					String fm = new String();

					boolean isSFA = ((FMRMIEventListener)getActionListener()).isSFAFile(ip, fileName);

					// On the second board the register number is rebased by 16384, so 16390
					// becomes extension-board register 6; on the main board it is used unchanged.
					if(!ip.get2ndBoardUsedFlag()){
			 			fm = Define.makeFMRegName(regNo, ip.isExtendFrameMemorySupported(), isSFA);
					}else{
						fm = Define.makeExtBoardFMRegName(regNo - 16384, ip.isExtendFrameMemorySupported(), isSFA);
						}

					lines.addElement("GET " + fm);
					w.add(lines);

					if(DEBUG) System.out.println("GET " + fm);

					// The returned map goes from register name to original file name, so a
					// listener can rename fetched registers back to files.
					fileMap.put(fm, fileName);

				}
			}

			return fileMap;
		}

		return fileMap;

	}

	/**
	 * Lists existing server files after translating display names to register prefixes; dirTmp
	 * keeps the folder name from before the device-object swap, so a MACRO folder is recognised
	 * either way.
	 */
	public Object[] getExistFileNameListByServer(IpAddressObject ipObj, String fullpath, Object parent, String dir) throws RemoteException{

		String dirTmp = parent.toString();
		if(dir != null){
			dirTmp = dir;
		}

		if(parent instanceof IpAddressObject){
			parent = dir;
			dir = null;
		}



		// Panels without extended register support store macros under PNL_00.
		if ((dirTmp.equalsIgnoreCase("MACRO")) && (!ipObj.isPanelRegisterExtendSupported())){
			dir = "PNL_00";
		}

		String[] extent = SysManagerFileUtil.getExtension(ipObj.getDeviceKind(), parent.toString(), dir);

		if(dir != null && dir.length() > 1){

			if(ipObj.getDeviceKind() == 1){

				if(parent.equals("SNAPSHOT")){

					if(dir.equalsIgnoreCase("MASTER")){
						extent = new String[]{"PMS"};
					}else if(dir.equalsIgnoreCase("ROUTER")){
						extent = new String[]{"PRS"};
					}

					dir = "PNL_00";

				}

				// Timeline prefixes differ by panel support: "DEVICE 3" maps to "DV3_0" with
				// extended registers and to "DV3_00" without; MASTER and GPI are mapped only in
				// the extended case.
				if(parent.equals("TIMELINE")){

					if (ipObj.isPanelRegisterExtendSupported()) {
						if(dir.equalsIgnoreCase("MASTER")){
							dir = "PNL_00";
						}else if(dir.equalsIgnoreCase("P-BUS")){
							dir = "PBS_0";
						}else if(dir.equalsIgnoreCase("GPI")){
							dir = "GPI_00";
						}else if(dir.equalsIgnoreCase("DEVICE 1")){
							dir = "DV1_0";
						}else if(dir.equalsIgnoreCase("DEVICE 2")){
							dir = "DV2_0";
						}else if(dir.equalsIgnoreCase("DEVICE 3")){
							dir = "DV3_0";
						}else if(dir.equalsIgnoreCase("DEVICE 4")){
							dir = "DV4_0";
						}else if(dir.equalsIgnoreCase("DEVICE 5")){
							dir = "DV5_0";
						}else if(dir.equalsIgnoreCase("DEVICE 6")){
							dir = "DV6_0";
						}else if(dir.equalsIgnoreCase("DEVICE 7")){
							dir = "DV7_0";
						}else if(dir.equalsIgnoreCase("DEVICE 8")){
							dir = "DV8_0";
						}else if(dir.equalsIgnoreCase("DEVICE 9")){
							dir = "DV9_0";
						}else if(dir.equalsIgnoreCase("DEVICE A")){
							dir = "DVA_0";
						}else if(dir.equalsIgnoreCase("DEVICE B")){
							dir = "DVB_0";
						}else if(dir.equalsIgnoreCase("DEVICE C")){
							dir = "DVC_0";
						}
					}else{
						if(dir.equalsIgnoreCase("P-BUS")){
							dir = "PBS_00";
						}else if(dir.equalsIgnoreCase("DEVICE 1")){
							dir = "DV1_00";
						}else if(dir.equalsIgnoreCase("DEVICE 2")){
							dir = "DV2_00";
						}else if(dir.equalsIgnoreCase("DEVICE 3")){
							dir = "DV3_00";
						}else if(dir.equalsIgnoreCase("DEVICE 4")){
							dir = "DV4_00";
						}else if(dir.equalsIgnoreCase("DEVICE 5")){
							dir = "DV5_00";
						}else if(dir.equalsIgnoreCase("DEVICE 6")){
							dir = "DV6_00";
						}else if(dir.equalsIgnoreCase("DEVICE 7")){
							dir = "DV7_00";
						}else if(dir.equalsIgnoreCase("DEVICE 8")){
							dir = "DV8_00";
						}else if(dir.equalsIgnoreCase("DEVICE 9")){
							dir = "DV9_00";
						}else if(dir.equalsIgnoreCase("DEVICE A")){
							dir = "DVA_00";
						}else if(dir.equalsIgnoreCase("DEVICE B")){
							dir = "DVB_00";
						}else if(dir.equalsIgnoreCase("DEVICE C")){
							dir = "DVC_00";
						}
					}
				}else if(parent.equals(Define.PIE)){


					// The PIE subdirectory is appended with ":" so the server resolves it, and no
					// region filter is applied.
					fullpath += ":" + dir;
					dir = null;
				}

			}else if(ipObj.getDeviceKind() == 3){

				if(dir.equals(SysManagerFileUtil.KEYFRAME_100)
					|| dir.equals(SysManagerFileUtil.KEYFRAME_200)
					|| dir.equals(SysManagerFileUtil.KEYFRAME_300))
				{
					dir = "CHF_0" + dir.substring(0,1);
				}

			}
		}

		Object[] filenameList = getSysManagerInterface().getExsistFileNameList(fullpath, extent, dir);

		return filenameList;

	}

	/**
	 * Same translation as the server version, but the listing is taken from the temporary area and
	 * the single prefix, possibly null, is passed as a one-element array.
	 */
	public Object[] getExistFileNameListByTmp(IpAddressObject ipObj, String fullpath, Object parent, String dir) throws RemoteException{

		String dirTmp = parent.toString();
		if(dir != null){
			dirTmp = dir;
		}

		if(parent instanceof IpAddressObject){
			parent = dir;
			dir = null;
		}


		if ((dirTmp.equalsIgnoreCase("MACRO")) && (!ipObj.isPanelRegisterExtendSupported())){
			dir = "PNL_00";
		}

		String[] extent = SysManagerFileUtil.getExtension(ipObj.getDeviceKind(), parent.toString(), dir);

		if(dir != null && dir.length() > 1){

			if(ipObj.getDeviceKind() == 1){

				if(parent.equals("SNAPSHOT")){

					if(dir.equalsIgnoreCase("MASTER")){
						extent = new String[]{"PMS"};
					}else if(dir.equalsIgnoreCase("ROUTER")){
						extent = new String[]{"PRS"};
					}

					dir = "PNL_00";

				}

				if(parent.equals("TIMELINE")){

					if (ipObj.isPanelRegisterExtendSupported()) {
						if(dir.equalsIgnoreCase("MASTER")){
							dir = "PNL_00";
						}else if(dir.equalsIgnoreCase("P-BUS")){
							dir = "PBS_0";
						}else if(dir.equalsIgnoreCase("GPI")){
							dir = "GPI_00";
						}else if(dir.equalsIgnoreCase("DEVICE 1")){
							dir = "DV1_0";
						}else if(dir.equalsIgnoreCase("DEVICE 2")){
							dir = "DV2_0";
						}else if(dir.equalsIgnoreCase("DEVICE 3")){
							dir = "DV3_0";
						}else if(dir.equalsIgnoreCase("DEVICE 4")){
							dir = "DV4_0";
						}else if(dir.equalsIgnoreCase("DEVICE 5")){
							dir = "DV5_0";
						}else if(dir.equalsIgnoreCase("DEVICE 6")){
							dir = "DV6_0";
						}else if(dir.equalsIgnoreCase("DEVICE 7")){
							dir = "DV7_0";
						}else if(dir.equalsIgnoreCase("DEVICE 8")){
							dir = "DV8_0";
						}else if(dir.equalsIgnoreCase("DEVICE 9")){
							dir = "DV9_0";
						}else if(dir.equalsIgnoreCase("DEVICE A")){
							dir = "DVA_0";
						}else if(dir.equalsIgnoreCase("DEVICE B")){
							dir = "DVB_0";
						}else if(dir.equalsIgnoreCase("DEVICE C")){
							dir = "DVC_0";
						}
					}else{
						if(dir.equalsIgnoreCase("P-BUS")){
							dir = "PBS_00";
						}else if(dir.equalsIgnoreCase("DEVICE 1")){
							dir = "DV1_00";
						}else if(dir.equalsIgnoreCase("DEVICE 2")){
							dir = "DV2_00";
						}else if(dir.equalsIgnoreCase("DEVICE 3")){
							dir = "DV3_00";
						}else if(dir.equalsIgnoreCase("DEVICE 4")){
							dir = "DV4_00";
						}else if(dir.equalsIgnoreCase("DEVICE 5")){
							dir = "DV5_00";
						}else if(dir.equalsIgnoreCase("DEVICE 6")){
							dir = "DV6_00";
						}else if(dir.equalsIgnoreCase("DEVICE 7")){
							dir = "DV7_00";
						}else if(dir.equalsIgnoreCase("DEVICE 8")){
							dir = "DV8_00";
						}else if(dir.equalsIgnoreCase("DEVICE 9")){
							dir = "DV9_00";
						}else if(dir.equalsIgnoreCase("DEVICE A")){
							dir = "DVA_00";
						}else if(dir.equalsIgnoreCase("DEVICE B")){
							dir = "DVB_00";
						}else if(dir.equalsIgnoreCase("DEVICE C")){
							dir = "DVC_00";
						}
					}
				}else if(parent.equals(Define.PIE)){


					fullpath += ":" + dir;
					dir = null;
				}

			}else if(ipObj.getDeviceKind() == 3){

				if(dir.equals(SysManagerFileUtil.KEYFRAME_100)
					|| dir.equals(SysManagerFileUtil.KEYFRAME_200)
					|| dir.equals(SysManagerFileUtil.KEYFRAME_300))
				{
					dir = "CHF_0" + dir.substring(0,1);
				}

			}
		}

		Object[] filenameList = getSysManagerInterface().getExsistFileNameListByTmp(fullpath, extent, new String[]{dir});

		return filenameList;

	}

	/**
	 * Variant returning a Map with the requested properties; it has no MACRO rule and always uses
	 * the one-digit timeline prefixes.
	 */
	public Map getExistFileNameListByServer(IpAddressObject ipObj, String fullpath, Object parent, String dir, String[] properties) throws RemoteException{

		if(parent instanceof IpAddressObject){
			parent = dir;
			dir = null;
		}

		String[] extent = SysManagerFileUtil.getExtension(ipObj.getDeviceKind(), parent.toString(), dir);

		if(dir != null && dir.length() > 1){

			if(ipObj.getDeviceKind() == 1){

				if(parent.equals("SNAPSHOT")){

					if(dir.equalsIgnoreCase("MASTER")){
						extent = new String[]{"PMS"};
					}else if(dir.equalsIgnoreCase("ROUTER")){
						extent = new String[]{"PRS"};
					}

					dir = "PNL_00";

				}

				if(parent.equals("TIMELINE")){

					if(dir.equalsIgnoreCase("MASTER")){
						dir = "PNL_00";
					}else if(dir.equalsIgnoreCase("P-BUS")){
						dir = "PBS_0";
					}else if(dir.equalsIgnoreCase("GPI")){
						dir = "GPI_00";
					}else if(dir.equalsIgnoreCase("DEVICE 1")){
						dir = "DV1_0";
					}else if(dir.equalsIgnoreCase("DEVICE 2")){
						dir = "DV2_0";
					}else if(dir.equalsIgnoreCase("DEVICE 3")){
						dir = "DV3_0";
					}else if(dir.equalsIgnoreCase("DEVICE 4")){
						dir = "DV4_0";
					}else if(dir.equalsIgnoreCase("DEVICE 5")){
						dir = "DV5_0";
					}else if(dir.equalsIgnoreCase("DEVICE 6")){
						dir = "DV6_0";
					}else if(dir.equalsIgnoreCase("DEVICE 7")){
						dir = "DV7_0";
					}else if(dir.equalsIgnoreCase("DEVICE 8")){
						dir = "DV8_0";
					}else if(dir.equalsIgnoreCase("DEVICE 9")){
						dir = "DV9_0";
					}else if(dir.equalsIgnoreCase("DEVICE A")){
						dir = "DVA_0";
					}else if(dir.equalsIgnoreCase("DEVICE B")){
						dir = "DVB_0";
					}else if(dir.equalsIgnoreCase("DEVICE C")){
						dir = "DVC_0";
					}

				}else if(parent.equals(Define.PIE)){


					fullpath += ":" + dir;
					dir = null;
				}

			}else if(ipObj.getDeviceKind() == 3){

				if(dir.equals(SysManagerFileUtil.KEYFRAME_100)
					|| dir.equals(SysManagerFileUtil.KEYFRAME_200)
					|| dir.equals(SysManagerFileUtil.KEYFRAME_300))
				{
					dir = "CHF_0" + dir.substring(0,1);
				}

			}
		}

		Map fileMap = getSysManagerInterface().getExsistFileNameList(fullpath, extent, dir, properties);

		return fileMap;

	}

	/**
	 * The properties argument is ignored and no region filter is passed to the server.
	 */
	public  Object[] getExistFMFileNameListByServer(String fullpath, String[] extent, String[] properties) throws RemoteException{
		return getSysManagerInterface().getDeviceExsistFileNameList(fullpath, extent, (String)null);
	}

	public  Map getFileNameUnderPath(String path) throws RemoteException{
		return getSysManagerInterface().getFileNameUnderPath(path);
	}

	public TreeMap getResult(){
		return resultTable;
	}

	/**
	 * Returns null when no frame property is stored for the title, leaving placement to the
	 * caller.
	 */
	public Point getPoint(String title){
		Object obj = propertyMap.get(title);
		if(obj instanceof FrameProperty){
			return new Point(((FrameProperty)obj).getPointX(), ((FrameProperty)obj).getPointY());
		}
		return null;
	}

	/**
	 * Null for an unknown title, as with getPoint.
	 */
	public Dimension getDimension(String title){
		Object obj = propertyMap.get(title);
		if(obj instanceof FrameProperty){
			return new Dimension(((FrameProperty)obj).getDimensionW(), ((FrameProperty)obj).getDimensionH());
		}
		return null;
	}

	/**
	 * An unknown title counts as not visible.
	 */
	public boolean isVisible(String title){
		Object obj = propertyMap.get(title);
		if(obj instanceof FrameProperty){
			return ((FrameProperty)obj).isVisible();
		}
		return false;
	}

	public void setFrameProperty(String title, Point p, Dimension d, boolean v){
		FrameProperty pr = new FrameProperty((int)p.getX(), (int)p.getY(), (int)d.getHeight(), (int)d.getWidth(), v);
		propertyMap.put(title, pr);
	}

	/**
	 * Collects the titles whose visibility equals flag; titles with no stored property count as
	 * invisible and match only when flag is false.
	 */
	public ArrayList getDisable(boolean flag){

		ArrayList array = new ArrayList();
		for(int i=0; i<propertyMap.keySet().toArray().length; i++){
			if(isVisible(propertyMap.keySet().toArray()[i].toString()) == flag){
				array.add(propertyMap.keySet().toArray()[i].toString());
			}
		}

		return array;

	}

	public LogWriter getLogWriter(){
		return log;
	}

	public INIDocument getINIDocument(){
		return ini;
	}

	public ErrorWriter getErrorWriter(){
		return err;
	}

	public INIDocument getDEFDocument(){
		return def;
	}

	public String getReleaseVersion() throws RemoteException{
		return sysIntf.getReleaseVersion();
	}

	public String getReleaseDate() throws RemoteException{
		return sysIntf.getReleaseDate();
	}

	private boolean isFileManagerMoved = false;
	public boolean isFileManagerMove() throws RemoteException{
		return isFileManagerMoved;
	}
	public void setFileManagerMove(boolean flg){
		log.write(this, "Owner of FileManager. Mode:" + flg, 2);
		isFileManagerMoved = flg;
	}

	private boolean isFMLeaveThePCFlag = false;
	public boolean isFMLeaveThePC() throws RemoteException{
		return isFMLeaveThePCFlag;
	}
	public void setFMLeaveThePC(boolean flg){
		log.write(this, "PC left by owner. Mode:" + flg, 2);
		isFMLeaveThePCFlag = flg;
	}

	private boolean isFMcloseWaitFlag = false;
	public boolean isFMcloseWait() throws RemoteException{
		return isFMcloseWaitFlag;
	}
	public void setFMcloseWait(boolean flg) throws RemoteException{
		log.write(this, "Set auto closing. Mode:" + flg, 2);
		isFMcloseWaitFlag = flg;
	}

	/**
	 * The listener is registered under its gateway key before connecting, so replies arriving
	 * during the connect are routed; a failed connect is only logged and leaves the listener
	 * registered.
	 */
	public void connectGatewayCommand(RMIEventListener l, String ip) throws Exception{
		listenerMap.put(l.getGatewayKey(), l);
		try{
			getSysManagerInterface().connectGateway(this, l.getGatewayKey(), ip);
		}catch(Exception e){
			err.write(e);
			if (DEBUG) e.printStackTrace();
		}
	}

	/**
	 * Unregisters first, so replies arriving after this call are dropped even if the remote
	 * disconnect fails.
	 */
	public void disconnectGatewayCommand(RMIEventListener l) throws Exception{
		listenerMap.remove(l.getGatewayKey());
		try{
			getSysManagerInterface().disconnectGateway(this, l.getGatewayKey());
		}catch(Exception e){
			err.write(e);
			if (DEBUG) e.printStackTrace();
		}
	}

	/**
	 * Send failures are logged only; the listener receives no error through this path.
	 */
	public void sendGatewayCommand(RMIEventListener l, String cmd) throws Exception{
		try{
			getSysManagerInterface().sendGatewayCommand(this, l.getGatewayKey(), cmd);
		}catch(Exception e){
			err.write(e);
			if (DEBUG) e.printStackTrace();
		}
	}

	public void sendGatewayCommands(RMIEventListener l, String[] cmd) throws Exception{
		try{
			getSysManagerInterface().sendGatewayCommands(this, l.getGatewayKey(), cmd);
		}catch(Exception e){
			err.write(e);
			if (DEBUG) e.printStackTrace();
		}
	}
	public void sendGatewayCommandsRealTime(RMIEventListener l, Object[] cmd) throws Exception{
		try{
			getSysManagerInterface().sendGatewayCommandsRealTime(this, l.getGatewayKey(), cmd);
		}catch(Exception e){
			err.write(e);
			if (DEBUG) e.printStackTrace();
		}
	}

	/**
	 * Gateway key to listener; filled by connectGatewayCommand, emptied by
	 * disconnectGatewayCommand, and read by the two reply methods below.
	 */
	private TreeMap listenerMap = new TreeMap();
	/**
	 * Replies for keys with no registered listener are ignored.
	 */
	public void replyGatewayCommand(Object o, String tally) throws RemoteException{
		RMIEventListener l = (RMIEventListener)listenerMap.get(o);
		if(l != null) l.replyGatewayCommand(tally);

	}

	public void replyGatewayError(Object o, int code) throws RemoteException{
		RMIEventListener l = (RMIEventListener)listenerMap.get(o);
		if(l != null) l.replyGatewayError(code);
	}


	/**
	 * Bit mask of write-enabled groups: bit n set means group n (0 to 3) may be written; 5, binary
	 * 101, enables groups 0 and 2.
	 */
	private int statusWriteEnableGroup = 0;
	/**
	 * Per group and unit write-enable flags, indexed [group][unit]; set by load and by
	 * onUpdateSystemManagerEnableStatus.
	 */
	private boolean[][] statusWriteEnable;

	/**
	 * Stores the new group mask and panel table and pushes each to whichever of the main frame,
	 * scan document and setup document is set.
	 */
	public void onUpdateSystemManagerEnableStatus(int stat, boolean[][] stat2) throws RemoteException{

		statusWriteEnableGroup = stat;
		if(mainFrame != null) mainFrame.onUpdateSystemManagerEnableStatus(stat);

		statusWriteEnable = stat2;
		if(sndDoc != null) sndDoc.replyWriteEnableStatus(stat2);

		if(swrDoc != null) swrDoc.onUpdateSystemManagerEnableStatus();
	}

	/**
	 * Expects a dotted address with at least four numeric parts, which are parsed into the int
	 * form.
	 */
	public boolean isWriteEnable(String ip){
		int[] ips = new int[4];
		String[] strs = new StringTokenizer2(ip, '.').getParameta();
		for(int i=0; i<4; i++){
			ips[i] = Integer.parseInt(strs[i]);
		}
		return isWriteEnable(ips);
	}

	// The second address octet (129..132) selects the group bit in the enable mask.
	public boolean isWriteEnable(int[] ip){
		// Example: a second octet of 130 gives group 1, which tests bit value 2 of the mask;
		// octets above 132 give a group of 4 or more and are refused.
		int group = ip[1] - 129;
		if(group < 4){		
			if((statusWriteEnableGroup & (1 << group)) != 0){				
				return true;				
			}
			return false;
		}
		return false;
	}

	/**
	 * Requires both the panel's own flag and its group bit; the unit is the fourth octet minus
	 * one, so only 1 to 4 are accepted, e.g. ending .2 gives unit 1 and reads
	 * statusWriteEnable[group][1].
	 */
	public boolean isWriteEnablePanel(int[] ip){
		int group = ip[1] - 129;
		int unit = ip[3] - 1;
		if(group < 4){
			if(((group >= 0) && (unit < 4) && (unit >= 0))
				&& (statusWriteEnable[group][unit] & ((statusWriteEnableGroup & (1 << group)) != 0))){
			   return true;
			}
			return false;
		}
		return false;
	}

	private boolean isReadingThumbnail = false;

	public void setReadingThumbnail(boolean f){
		isReadingThumbnail = f;
	}

	public boolean isReadingThumbnail(){
		return isReadingThumbnail;
	}

	/**
	 * Refreshes the detected-device list from the server, which also replaces detectedDevice, then
	 * requires both the device and its data-port device to be detected; the found data-port object
	 * is attached to ipObj if it had none.
	 */
	public boolean isFmDataPortUseable(IpAddressObject ipObj){


		if(ipObj.isUseFmDataPort()){
			ArrayList deviceArray = getDetectedDeviceArray();

			for(int i=0; i<deviceArray.size(); i++){
				IpAddressObject obj = (IpAddressObject)deviceArray.get(i);

				if(ipObj.getIpString().equals(obj.getIpString())){

					if(obj.getFMDataPort() != null){
						for(int j=0; j<deviceArray.size(); j++){
							IpAddressObject dataPortObj = (IpAddressObject)deviceArray.get(j);
							if(dataPortObj.getIpString().equals(obj.getFMDataPort().getIpString())){
								if(ipObj.getFMDataPort() == null){
									ipObj.setFMDataPort(dataPortObj);
								}
								return true;
							}
						}

						return false;

					}else{

						return false;

					}
				}
			}

		}

		// Reached only when the device is absent from the detected list or data ports are not in
		// use; an already attached data port is then accepted without checking that it is
		// detected.
		if(ipObj.isUseFmDataPort() && (ipObj.getFMDataPort() != null)){

			return true;

		}

		return false;

	}

	public boolean getFmDataPortUseFlag(){
		return isFmDataPortUseFlag;
	}

	/**
	 * Global switch checked by the get and put paths before routing frame memory files through a
	 * data port; on by default.
	 */
	private boolean isFmDataPortUseFlag = true;
	public void setFmDataPortUseFlag(boolean f){
		isFmDataPortUseFlag = f;
	}


	/**
	 * Only the first column of each row is used, copied into pfvspArray by the int constructor;
	 * the "true" column is not read by any shown code.
	 */
	private final String[][] pfvspFileName
		= new String[][]{{"HKSP-008HD","true"},
						 {"HKSP-105","true"},
						 {"HKSP-106","true"},
						 {"HKSP-300","true"},
						 {"HKSP-313","true"},
						 {"HKSP-525","true"},
						 {"HKSP-1125","true"}};

	/**
	 * Passed with every file list and file fetch request to the server.
	 */
	private ArrayList pfvspArray = new ArrayList();

	/**
	 * Thin server call; svrfile is passed through unchanged.
	 */
	public Map getAncillarySetClip(ArrayList fileList, boolean svrfile)throws RemoteException{
		return getSysManagerInterface().getAncillarySetClip(fileList, svrfile);
	}


}
