/*
 * Keeps the client-side view of scanned devices and named groups, using the device list and group
 * map taken from the ClientDocument. scanDevice and discovery send a request and start a shared
 * timeout timer. replyScan or replyDiscovery ends the wait, merges the results and hands them to
 * the frame. The timeout takes the same path if no reply arrives. Group edits keep the map keys
 * and each device's group name in step, and save pushes both back to the ClientDocument. setFrame
 * must be called before any reply or timeout arrives, because those paths call the frame directly.
 */
package sysmanager.client.scandevice;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.Timer;

import sysmanager.client.ClientDocument;
import sysmanager.client.clientcommon.BaseTableModel;
import sysmanager.common.Debug;
import sysmanager.common.Define;
import sysmanager.common.IpAddressObject;

public class SNDDocument implements Serializable{
	private final boolean DEBUG = Debug.DEBUG;

	private int groupIdMax = 0;

	private String userLevel;

	private TreeMap groupMap = null;
	private ArrayList settingDevice = null;

	private ClientDocument cldoc;
	private SNDMainFrame frame;

	/**
	 * Only one timer exists at a time, and while it is non-null a request is still waiting. Scan
	 * and discovery share it, so starting either stops the other's wait.
	 */
	private Timer timeoutTimer;
	private boolean ScanResultFlg = true;

	public SNDDocument( ClientDocument doc ) {
		this.cldoc = doc;
		groupMap = cldoc.getGroupMap();
		settingDevice = cldoc.getSettingDeviceArray();
	}
	public void unload() {
		if ( timeoutTimer != null) {
			timeoutTimer.stop();
			timeoutTimer =null;
		}
		groupMap.clear();
		settingDevice.clear();
	}
	public boolean getGroupMode(){
		return cldoc.getGroupMode();
	}
	public void setGroupMode(boolean isGroupMode){
		cldoc.setGroupMode(isGroupMode);
	}
	public void setFrame( SNDMainFrame frame ) {
		this.frame = frame;
	}

	/**
	 * Reorders the stored list in place by the key from sortIpAddress and returns that same list.
	 * Entries whose keys are equal collapse into the last one seen.
	 */
	protected ArrayList getSettingDeviceArray(){
		TreeMap ipMap = new TreeMap();
		for(int i=0;i<settingDevice.size();i++){
			IpAddressObject obj = (IpAddressObject)settingDevice.get(i);
			String adr = IpAddressObject.sortIpAddress(obj.getIpString());
			ipMap.put(adr,obj);
		}
		settingDevice.clear();
		Object[] values = ipMap.keySet().toArray();
		for(int i=0;i<values.length;i++) {
			String ipStr = values[i].toString();
			if(ipMap.containsKey(ipStr)){
				IpAddressObject  ip = (IpAddressObject)ipMap.get(ipStr);
				settingDevice.add( ip );
			}
		}
		return settingDevice;
	}
	/**
	 * Passing null to save skips the table merge and only pushes the new list and the group map to
	 * the ClientDocument.
	 */
	protected void setSettingDeviceArray(ArrayList list){
		this.settingDevice = list;
		this.save(null);
	}
	protected void addSettingDeviceArray(ArrayList list){
		cldoc.addSettingDeviceArray( list );
		// The list is fetched again after the add, so this field refers to the ClientDocument's
		// list rather than to an older one.
		settingDevice = cldoc.getSettingDeviceArray();
	}
	public void scanDevice(){
		// type 0: scan
		if ( timeoutTimer != null) timeoutTimer.stop();
		// 360000 ms is six minutes. A Swing Timer repeats by default, but the handler stops it on
		// its first firing.
		timeoutTimer = new Timer( 360000, new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							TimeoutTimer_actionPerformed( 0 );
						}
		});
		timeoutTimer.start();
		try {
			cldoc.scanDevice( 0 );
		}
		catch( RemoteException ex ){
			cldoc.getErrorWriter().write( ex );
			if( DEBUG ) ex.printStackTrace();
		}
	}
	public void discovery(){
		// type 1: discovery
		if ( timeoutTimer != null) timeoutTimer.stop();
		timeoutTimer = new Timer( 360000, new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							TimeoutTimer_actionPerformed( 1 );
						}
		});
		timeoutTimer.start();
		try {
			cldoc.scanDevice( 1 );
		}
		catch( RemoteException ex ){
			cldoc.getErrorWriter().write( ex );
			if( DEBUG ) ex.printStackTrace();
		}
	}
	/**
	 * The null check makes a timer firing after a reply do nothing. On timeout, type 0 reports the
	 * ClientDocument's current device list as the scan result, and type 1 reports an empty
	 * discovery.
	 */
	public void TimeoutTimer_actionPerformed( int type ) {
		if ( timeoutTimer != null) {
			timeoutTimer.stop();
			timeoutTimer =null;
			if ( type == 0) {
				ArrayList list = cldoc.getSettingDeviceArray();
				replyScan( list);
			}
			else {
				replyDiscovery( new ArrayList() );
			}
		}
	}
	public void replyDiscovery( ArrayList array ){
		if ( timeoutTimer != null) {
			timeoutTimer.stop();
			timeoutTimer =null;
		}
		frame.replyDiscovery( array );
	}
	public void setIsAutoScan( boolean value ){
		frame.setIsAutoScan( value );
	}
	public void replyScan( ArrayList array ){
		if ( timeoutTimer != null) {
			timeoutTimer.stop();
			timeoutTimer =null;
		}
		// Each reply entry is matched by IP string against every stored device. Kinds 1 to 3 copy
		// status, statuses and versions, kind 4 stores statuses through setStatuses2, and any
		// other kind copies only the device status.
		for( int i = 0; i < array.size(); i++ ){
			IpAddressObject obj = (IpAddressObject)array.get( i );
			for( int j = 0; j < settingDevice.size(); j++ ){
				IpAddressObject setObj = (IpAddressObject)settingDevice.get( j );
				if( obj.getIpString().equals( setObj.getIpString() ) ){
					int kind = obj.getDeviceKind();
					if(( kind == 1 ) ||
					   ( kind == 2 ) ||
					   ( kind == 3 )
					   ) {
						setObj.setDeviceStatus( obj.getDeviceStatus() );
						setObj.setStatuses( obj.getStatuses() );
						setObj.setVersions( obj.getVersions() );
					}
					else if ( kind == 4) {
						setObj.setDeviceStatus( obj.getDeviceStatus() );
						setObj.setStatuses2( obj.getStatuses() );
						setObj.setVersions( obj.getVersions() );
					}
					else {
						setObj.setDeviceStatus( obj.getDeviceStatus());
					}
				}
			}
		}
		frame.replyScan();
	}
	public void replyAutoScaning() {
		frame.changeAutoScanIcon( true );
	}
	public Object[] getGroupNames(){
		return groupMap.keySet().toArray();
	}
	public ArrayList getGroupNameValue( String name ){
		ArrayList list =(ArrayList)groupMap.get( name );
		if( list == null ){
			list = new ArrayList();
		}
		return list;
	}
	/**
	 * Tries the default prefix followed by 1, 2, 3 and so on, and keeps the first free name. For
	 * example, with suffixes 1 and 2 already taken, it adds and returns suffix 3.
	 */
	public String addGroupName(){
		int no = 0;
		String name = null;
		do{
			name = Define.DEFAULT_ISLANDNAME + String.valueOf( ++no );
		}
		while( groupMap.containsKey( name ) );
		groupMap.put( name, new ArrayList() );
		return name;
	}
	public boolean removeGroupName( String name ){
		// Lists read from the XML are empty, so the devices' group names count too.
		for( int i = 0; i < settingDevice.size(); i++ ){
			if( ( (IpAddressObject)settingDevice.get( i ) ).getGroupName().equals( name ) ) return false;
		}
		// The removal is refused when any device still carries the name, when the name is absent,
		// or when its list is not empty.
		if( groupMap.containsKey( name ) &&
			( ( (ArrayList)groupMap.get( name ) ).size() == 0 ) ){
			groupMap.remove( name );
			return true;
		}
		else{
			return false;
		}
	}
	public void changeGroupName( String device, String oldName, String newName ){
		cldoc.getLogWriter().write( this, "change group name: " + device, 2 );
		cldoc.getLogWriter().write( this, "change name:" + oldName + "->" + newName, 2 );
		for( int i = 0; i < settingDevice.size(); i++ ){
			IpAddressObject obj = (IpAddressObject)settingDevice.get( i );
			if( obj.getIpString().equals( device ) ){
				obj.setGroupName( newName );
			}
		}
		// For a name missing from the map, getGroupNameValue returns a new list that is never
		// stored, so the remove or add on it has no effect on the map.
		getGroupNameValue( oldName ).remove( device );
		getGroupNameValue( newName ).add( device );
	}
	public boolean isDeviceError( String groupID ){
		for( int i = 0; i < settingDevice.size(); i++ ){
			IpAddressObject obj = (IpAddressObject)settingDevice.get( i );
			int host_status = obj.getDeviceStatus();
			if( obj.getGroupName().equals( groupID ) ){
				// The group counts as in error as soon as one of its devices has a status other
				// than 0, -1 or 2.
				if( ( host_status != 0 ) &&
					( host_status != -1 ) &&
					( host_status != 2 ) )
				{
					return true;
				}
			}
		}
		return false;
	}
	public void save(BaseTableModel tableModel){
		// Copies comment, group, description, versions and statuses from each table row onto every
		// stored device with the same IP. The statuses Vector is cloned, so the row and the device
		// do not share one Vector.
		if( tableModel != null ) {
			for ( int j = 0; j < tableModel.getRowCount(); j++ )
			{
				SNDHostObject src = ( SNDHostObject )tableModel.getRow(j);
				for( int i = 0; i < this.settingDevice.size(); i++){
					IpAddressObject dest = (IpAddressObject)settingDevice.get(i);
					if( src.getIpString().equals( dest.getIpString())){
						dest.setComment( src.getComment());
						dest.setGroupName( src.getGroupName());
						dest.setDescription( src.getDescription());
						dest.setVersions( src.getVersions());
						Vector vec = (Vector)src.getStatuses().clone() ;
						dest.setStatuses( vec );
					}
				}
			}
		}
		cldoc.setSettingDeviceArray( this.settingDevice, this.groupMap );
	}
	// Returns true if newName is already in use; otherwise renames the group and returns false.
	public boolean isUniqueGroupName( String oldName, String newName ){
		// When the name is unchanged, the method returns false and nothing is modified.
		if(oldName.equals( newName)){
			return false;
		}
		else {
			if( !this.groupMap.containsKey( newName) ) {
				// The group lists hold IP strings, or nothing for groups read from the XML, so the
				// devices are found by their group name.
				for( int i =0;i<settingDevice.size();i++ ) {
					IpAddressObject obj = ( IpAddressObject)settingDevice.get(i);
					if( obj.getGroupName().equals( oldName ) ) obj.setGroupName( newName );
				}
				// The put must come before the remove, because the remove would discard the old
				// list.
				groupMap.put( newName,groupMap.get(oldName) );
				groupMap.remove( oldName );
			}
			else {
				return true;
			}
		}
		return false;
	}
	/**
	 * The status array is not read. The frame is only revalidated and repainted so that its panels
	 * are drawn again.
	 */
	public void replyWriteEnableStatus( boolean[][] status ) {
		frame.validate();
		frame.repaint();

	}
	public boolean isWriteEnablePanel( int[] ipno ) {
		return cldoc.isWriteEnablePanel( ipno);
	}
}
