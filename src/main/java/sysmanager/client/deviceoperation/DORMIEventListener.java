/*
 * Callbacks a frame adds to RMIEventListener: status bar text, window title and close.
 */
package sysmanager.client.deviceoperation;

import sysmanager.client.clientcommon.RMIEventListener;

public interface DORMIEventListener extends RMIEventListener {
	public void setStatusBar_ErrorMode(String s);
	public void setStatusBar(String s);
	public void setGUITitle(String title);
	public void close();
}
