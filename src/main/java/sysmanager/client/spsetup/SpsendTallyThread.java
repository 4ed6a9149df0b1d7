/*
 * Writes queued command lines to a socket the caller has already opened, 15 ms apart, skipping
 * null and empty entries. It reports "OK" to the listener after a full write and null after a
 * socket or write failure. An interrupt ends it without an event, and the socket is left open.
 */
package sysmanager.client.spsetup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;

public class SpsendTallyThread extends Thread {
	private Socket sock;
	private ActionListener listen;
	private ArrayList cmd = new ArrayList();

	// setup para.
	public SpsendTallyThread(Socket s, ActionListener l) {
		sock = s;
		listen = l;
	}

	void send(String[] str) {
		for (int i = 0; i < str.length; ++i) {
			cmd.add(str[i]);
		}
	}

	void add(String str) {
		cmd.add(str);
	}

	public void run() {
		try {
			final PrintWriter out = new PrintWriter(new OutputStreamWriter(sock.getOutputStream()), true);
			// send commands
			for (int i = 0; i < cmd.size(); ++i) {
				String str = (String) cmd.get(i);
				if (str != null && !str.equals("")) {

					out.println(str);
					// PrintWriter hides write errors, so checkError turns them into an IOException
					// and the listener gets null.
					if (out.checkError()) {
						throw new IOException("Write to socket failed");
					}

					// An interrupt here ends the run without any event.
					sleep(15);
				}
			}
			out.flush();
			if (listen != null) {
				listen.actionPerformed(new ActionEvent(this,
						ActionEvent.ACTION_PERFORMED, "OK"));
			}
		} catch (InterruptedException e) {
		} catch (SocketException e) {
			if (listen != null) {
				listen.actionPerformed(new ActionEvent(this,
						ActionEvent.ACTION_PERFORMED, null));
			}
			e.printStackTrace();
		} catch (IOException e) {
			if (listen != null) {
				listen.actionPerformed(new ActionEvent(this,
						ActionEvent.ACTION_PERFORMED, null));
			}
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
