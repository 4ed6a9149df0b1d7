/*
 * Wraps one device as a row for the scan-device table and as an entry for a list. It either takes
 * the fields of an existing IpAddressObject or starts from an IP string. getCell maps columns 0 to
 * 6 to the id, an icon, the IP, the host name, the description, the comment and an HTML status.
 * setCell writes only the id, host name, description and comment, and every column reports itself
 * as not editable.
 */
package sysmanager.client.scandevice;

import java.io.Serializable;

import sysmanager.client.clientcommon.ListItemInterface;
import sysmanager.client.clientcommon.TableItemInterface;
import sysmanager.common.IpAddressObject;
import sysmanager.common.Util;

public class SNDHostObject extends IpAddressObject implements TableItemInterface,ListItemInterface,Serializable{
	private int id= 0;
	private int hostNo= 0;

	/**
	 * Not serialized, and read only when getCell builds the column 1 icon for kind 1 devices.
	 */
	private transient SNDDocument snddoc = null;

	public SNDHostObject(SNDDocument d,String s){
		super( s,false );
		setHostName( this.getHostString() );
		snddoc=d;
	}
	public SNDHostObject(SNDDocument d,IpAddressObject obj){

		// Every field is assigned from the source's getters, including the statuses and versions
		// Vectors they return.
		super( obj.getIpString(),obj.getMavFlag() );
		this.ipString=obj.getIpString();
		this.ipNumbers=obj.getIpNumbers();
		this.ipAddress = obj.getIPAddress();
		this.description =obj.getDescription();
		this.comment =obj.getComment();
		this.groupName=obj.getGroupName();
		this.groupID = obj.getGroupID();
		this.deviceName= obj.getDeviceName();
		this.groupDeviceName = obj.getGroupIDandDeviceName();
		this.mavFlag = obj.getMavFlag();
		this.hostName =obj.getHostName();
		this.statucVec = obj.getStatuses();
		this.versionVec = obj.getVersions();
		this.status =obj.getDeviceStatus();
		this.SwitcherMode = obj.getSwitcherMode();
		this.snddoc = d;
	}
	public void setId( int value ) { this.id = value;}
	public int getId() { return id; }
	public int getIpNo ( int column) {
		// An index outside 0 to 3 returns 0 instead of throwing.
		if (column < 0 || column > 3) {
			return 0;
		}
		int[] i_array = this.getIpNumbers();
		return i_array[ column];
	}
	public String getStatusString(){
		// Status 0 gives an empty string, and codes 1, 2, 3, 4 and -1 each append a red bold
		// message. Any other code returns only the opening HTML tags with no text.
		int status_no = getDeviceStatus();
		String str = new String( "<html><body text=red>" );
		switch( status_no ) {
			case 0:
				str = new String();
				break;
			case 4:
				str +="<B>No Response !<B>";
				break;
			case 2:
				str +="<B>BUSY !<B>";
				break;
			case 1:
				str +="<B>Status Error !<B>";
				break;

			case 3:
				str +="<B>Error !<B>";
				break;
			case -1:
				str +="<B>Unknown !<B>";
				break;
		}
		return str;
	}

	public void setCell( Object o, int columnNo ){
		if( o instanceof String ){
			String str = (String)o;
			switch( columnNo ){
				case 0:					//ID
					// The string is converted through Integer and unboxed for setId, so text that
					// is not a number throws NumberFormatException.
					setId( new Integer( str ) );
					break;
				case 1:					//Detail
					break;

				case 2:					//IP
					break;
				case 3:					//Host Name
					setHostName( new String( str ) );
					break;
				case 4:
					setDescription( new String( str ) );
					break;
				case 5:
					setComment( new String( str ) );
					break;
				default:
					break;
			}
		}
	}

	public Object getCell( int columnNo ){

		if( columnNo == 0 ){
			return String.valueOf( getId() );
		}
		else if( columnNo == 1 ) {
			// The locked-panel icon wins for kind 1 when the panel is write-enabled. Kind 3 with
			// one of the three listed host names gets the board icon, and every other case falls
			// back to an icon chosen from the third address number and the mav flag.
			if ( getDeviceKind() == 1 ) {
				if ( snddoc.isWriteEnablePanel( this.getIpNumbers() ) ) {
					return Util.IconLockedPanel;
				}
			}
			else if( getDeviceKind() == 3){
				//Board models: BKDS-9470, MKS-2470, MKS-6470

				if(getHostName()!= null){
					if ((( getHostName().equalsIgnoreCase("BKDS-9470")) || (getHostName().equalsIgnoreCase("MKS-2470")) || (getHostName().equalsIgnoreCase("MKS-6470") ))){
						return Util.boardIcon;
					}
				}
			}

			return Util.getDeviceIcon( getIpNo( 2 ),getMavFlag() );
		}
		else if( columnNo == 2 ){
			return new String( getIpString() );
		}
		else if( columnNo == 3){
			return new String(getHostName());
		}
		else if(columnNo == 4){
			return new String(getDescription());
		}
		else if(columnNo ==5){
			return new String(getComment());
		}
		else if( columnNo == 6 ){
			return getStatusString();
		}
		else{
			return new String( "" );
		}
	}
	private String getStatusString( boolean exist ){
		if( exist == false ){
			return new String( "<- Not Found!!" );
		}
		else{
			return "";
		}
	}

	public void selectedFromTable(){
		return;
	}
	public void removedFromTable(){
		return;
	}
	public boolean isCellEditable( int columnNo ){
		return false;
	}
	public String toString(){
		if( this.mavFlag ) {
			// Devices with the mav flag show their group, and group 0 is shown as the range 1-4.
			switch(groupID){
			case 0:
				return this.getIpString() + " [Group:1-4]";
			default:
				return this.getIpString()+ " [Group:"+this.groupID + "]";
			}
		}
		else{
			return this.getIpString();
		}
	}
	public void setItem( Object obj ){
		return;
	}
	public Object getItem(){
		return getIpString();
	}
	public void selectedFromList(){
		return;
	}
	public void removedFromList(){
		return;
	}
}
