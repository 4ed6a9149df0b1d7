/*
 * Reads newline-terminated commands from one GUI socket on its own thread. Each line is wrapped in
 * a DOGUICommand and handed to the listener as an ActionEvent whose source is that command. The
 * loop ends after a quit command, or when stopThread clears the flag and closes the socket.
 */
package sysmanager.client.deviceoperation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

import sysmanager.common.Util;

public class DOReciveCommandThread extends Thread {

	private final boolean DEBUG = Util.DEBUG;
	private boolean flgThread = true;
	private Socket sock;
	private ActionListener l = null;

	public DOReciveCommandThread(ActionListener l, Socket socket) throws IOException {
		this.l = l;
		this.sock = socket;
	}
	
	public void run() {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(sock.getInputStream()));
			while (true) {
				if (!flgThread) break;
				String inBuffer = in.readLine();
				// a GUI that went away without "quit" is removed as if it had sent it
				if (inBuffer == null) inBuffer = "0:0:0000:quit";
				DOGUICommand cmd = new DOGUICommand(sock,inBuffer);
				// The quit command is still delivered to the listener below before the loop ends.
				if (cmd.getCommand().equals("quit")) flgThread = false;
				l.actionPerformed(new ActionEvent(cmd,ActionEvent.ACTION_PERFORMED,"OK"));
			}
		} catch (Exception e) {
			// "NG" if the connection broke while running, "OK" if stopped on purpose
			if (flgThread) {
				l.actionPerformed(new ActionEvent(new DOGUICommand("0:0:end"),ActionEvent.ACTION_PERFORMED,"NG"));
			} else {
				l.actionPerformed(new ActionEvent(new DOGUICommand("0:0:end"),ActionEvent.ACTION_PERFORMED,"OK"));
			}
		}
	}
	
	/**
	 * Closing the socket unblocks a waiting readLine by making it throw. The flag is cleared first
	 * so that the catch reports "OK" rather than "NG".
	 */
	public void stopThread() {
		flgThread = false;
		try {sock.close();} catch (IOException e) {}
	}
}
