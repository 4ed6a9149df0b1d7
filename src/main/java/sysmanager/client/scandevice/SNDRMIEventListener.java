/*
 * Callbacks a scan-device view implements for remote events: scan and discovery replies,
 * group-panel refresh, group mode and the selected group name.
 */
package sysmanager.client.scandevice;

import java.awt.event.ActionEvent;
import java.util.Map;

import sysmanager.client.clientcommon.RMIEventListener;

public interface SNDRMIEventListener extends RMIEventListener{
	public String getSelectGroupName();
	public void replyScan( int type );
	public void replyDiscovery(Map map, ActionEvent event);
	public void onUpdateGroupPanel();
	public void setGroupMode( boolean value );
}
