/*
 * Listens on TCP port 10100. For each accepted connection it stores the socket and signals the
 * listener with "OK", so the listener must fetch the socket through getConnectSocket before the
 * next accept replaces it. The ServerSocket is opened in the constructor, so a busy port fails
 * construction rather than run().
 */
package sysmanager.client.deviceoperation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import sysmanager.common.Util;

public class DOServerSocketThread extends Thread {

	private final boolean DEBUG = Util.DEBUG;

	private int port = 10100;
	private volatile boolean flgThread = true;
	private ServerSocket reciveSock = null;
	private Socket serverSock = null;
	private ActionListener l = null;

	public DOServerSocketThread(ActionListener l) throws Exception {
		this.l = l;
		reciveSock = new ServerSocket(port);
	}
	
	public void run(){
		while(true){
			if (!flgThread) break;
			try {
				serverSock = reciveSock.accept();
				l.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,"OK"));
			} catch (Exception e) {
				// "NG" if accept failed while running, "OK" if stopped on purpose
				if (flgThread) {
					l.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,"NG"));
				} else {
					l.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,"OK"));
				}
				// Any accept failure ends the loop, whether or not stopThread was called.
				flgThread = false;
			}
		}
	}
	
	public Socket getConnectSocket() { return serverSock; }

	public ServerSocket getServerSocket(){
		return reciveSock;
	}
    
    /**
     * Closing the ServerSocket makes a blocked accept throw. The flag is cleared first so the loop
     * reports "OK" and exits.
     */
    public void stopThread() {
    	flgThread = false;
    	try {reciveSock.close();} catch (IOException e) {}
    }
}
