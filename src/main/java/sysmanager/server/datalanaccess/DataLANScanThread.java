/*
 * Checks whether a device accepts a connection: it logs in with a fixed account, drops the
 * connection at once on success, and reports the outcome to the listener as an ActionEvent whose
 * id is the status from mo.
 */
package sysmanager.server.datalanaccess;

import java.awt.event.ActionEvent;

import sysmanager.common.ErrorWriter;
import sysmanager.common.IpAddressObject;
import sysmanager.common.LogWriter;
import sysmanager.server.ftpfrontend.EstablishConnectionThread;

public class DataLANScanThread extends DataLanThread2 {
	
	private String username = "Glider";
	private String password = "PASSWORD_PLACEHOLDER";
	
	public DataLANScanThread(
			IpAddressObject device, 
			DataLanActionListener listener,
			LogWriter l,
			ErrorWriter e) {
		super(device,listener,l,e);
	}
	
	public void run() {
		
		EstablishConnectionThread connectThread = null;
		setPassWord(password);
		
		Object obj = this.connect(username);
		
		// On success the event source is the connection thread, disconnected before reporting;
		// otherwise the source is whatever connect returned.
		if (obj instanceof EstablishConnectionThread) {
			connectThread = (EstablishConnectionThread)obj;
			connectThread.disconnect();
			listen.actionPerformed(
					new ActionEvent(
							connectThread,
							mo.getStatus(),
							obj.toString() ),
					(Thread)this);
			return;
		} else {
			listen.actionPerformed(
					new ActionEvent(
					obj,
					mo.getStatus(),
					obj.toString()),
					(Thread)this);
		}
		
	}
}
