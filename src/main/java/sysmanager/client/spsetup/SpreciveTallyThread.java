/*
 * Connects to the given host and port, sends queued command lines on a helper thread and reads
 * reply lines on this thread, passing each line to the listener as an event's command string. An
 * empty-string event marks the end of a reply, and a null event marks a failed connection or read.
 * Commands must be queued with send or add before start, because the writer makes one pass over
 * the list.
 */
package sysmanager.client.spsetup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;

public class SpreciveTallyThread extends Thread {
	private Socket sock;
	private String addr; // socket address
	private ActionListener listen;
	/**
	 * True once a line has arrived in the current read pass; it decides whether a timeout ends the
	 * reply.
	 */
	private boolean flg = true;
	/**
	 * Keeps the read loop going; stopThread clears it, which also stops end and error events.
	 */
	private boolean loopFlg = true;
	ArrayList cmd = new ArrayList();
	private String ip = new String();
	private int port = 10001;

	// setup para.
	public SpreciveTallyThread(String ad, String i, int p, ActionListener l) {
		addr = ad;
		ip = i;
		port = p;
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

	public void stopThread() {
		loopFlg = false;
	}

	public Socket getSocket() {
		return sock;
	}

	public String getAddress() {
		return addr;
	}

	public void run() {
		try {
			sock = new Socket(ip, port);
			// The 5000 ms timeout makes readLine throw InterruptedIOException, so the loop can
			// check its flags while waiting.
			sock.setSoTimeout(5000);
			BufferedReader in = new BufferedReader(new InputStreamReader(sock.getInputStream()));
			// here is send function

			final PrintWriter out = new PrintWriter(new OutputStreamWriter(sock.getOutputStream()), true);
			// Writing on its own thread lets replies be read while commands are still going out,
			// 15 ms apart, with null and empty entries skipped.
			Thread th = new Thread() {
				public void run() {
					for (int i = 0; i < cmd.size(); ++i) {
						String str = (String) cmd.get(i);
						if (str != null && !str.equals("")) {

							out.println(str);

							try {
								sleep(15);
							} catch (InterruptedException e) {
							}
						}
					}
					out.flush();
				}
			};

			th.start();

			do {
				try {
					// Cleared before each pass, so a timeout only ends the reply if lines came
					// after the previous timeout.
					flg = false;
					// read from sock
					String buf;
					while ((buf = in.readLine()) != null) {
						flg = true;
						if (listen != null) {
							listen.actionPerformed(new ActionEvent(this,
									ActionEvent.ACTION_PERFORMED, buf));
						}
					}
					// The peer closed the socket: the reply is finished.
					if (listen != null && loopFlg) {
						listen.actionPerformed(new ActionEvent(this,
								ActionEvent.ACTION_PERFORMED, ""));
					}
					loopFlg = false;
				} catch (InterruptedIOException e) {
					// A timeout after data means the reply is done; a timeout with no data keeps
					// waiting until stopThread is called.
					if (listen != null && flg) {
						listen.actionPerformed(new ActionEvent(this,
								ActionEvent.ACTION_PERFORMED, ""));
						loopFlg = false;
					}
				}
			} while (loopFlg);

			// close connection
			sock.close();
		} catch (SocketException e) {
			// Failures are reported as a null command only while the thread has not been stopped.
			if (listen != null && loopFlg) {
				listen.actionPerformed(new ActionEvent(this,
						ActionEvent.ACTION_PERFORMED, null));
				e.printStackTrace();
			}
		} catch (IOException e) {
			if (listen != null && loopFlg) {
				listen.actionPerformed(new ActionEvent(this,
						ActionEvent.ACTION_PERFORMED, null));
				e.printStackTrace();
			}
		} finally {
			if (sock != null) {
				try {
					sock.close();
				} catch (IOException e) {
				}
			}
		}
	}

}
