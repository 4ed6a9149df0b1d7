/*
 * Downloads one remote file into a local file over an FTP active-mode data connection. isRetr
 * creates the local path and opens a listening data socket through the inherited
 * createDataSocketActive. It then sends RETR, accepts the server's connection, copies the bytes in
 * 4096-byte chunks, closes the streams and reads the control channel's completion reply. It
 * returns true when the RETR reply matches 550 or 501, and false after a finished copy. At most
 * stages a failure closes the resources opened so far, then rethrows, giving an FtpException a
 * message that names the stage.
 */
package sysmanager.server.ftpfrontend;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;

import sysmanager.common.ErrorWriter;
import sysmanager.common.LogWriter;

public class isRetrThread extends FtpThread {
	/**
	 * Remote path for RETR and local target path; setDownloadFile sets both, and each isRetr call
	 * overwrites them.
	 */
	private String from = new String();
	private String to = new String();

	private BufferedInputStream bIn;
	private FileOutputStream fileOut ;

	public isRetrThread(FTPMonitorObject fmo, Socket sock, Thread th, int timeOut, LogWriter l, ErrorWriter e) throws IOException {
		super(fmo, sock, th, timeOut, l, e);

		// The thread starts as soon as it is constructed, and because run is empty it ends at
		// once.
		this.start();
	}

	public isRetrThread(FTPMonitorObject fmo, Socket sock, Thread th, int timeOut) throws IOException {
		this(fmo, sock, th, timeOut, null, null);
	}

	public void setDownloadFile(String f, String t) {
		from = f;
		to = t;
	}

	public boolean isRetr(String f, String t) throws IOException, FtpException, Exception {
		String reply = null;
		int count = 0;
		int total = 0;

		from = f;
		to = t;

		File file = new File (to);
		File parent = file.getParentFile();
		if (parent != null && ! parent.exists()) parent.mkdirs();	// creates all missing parent directories
		if ( ! file.exists()) file.createNewFile();

		if (DEBUG) System.out.println("   " + file.getAbsolutePath());
		log.write(this, "   " + file.getAbsolutePath(), 2);

		// The stream is opened without append, so an existing local file is cut to zero length
		// before any data arrives; on a 550 or 501 reply it is left empty.
		fileOut = new FileOutputStream(file);

		/*
		 * Open the data socket
		 */
		try {
			// The listening socket must exist before RETR is sent, because in active mode the
			// server connects back to it.
			serverSocket = createDataSocketActive();
			if (serverSocket == null) {
				throw new FtpException ("FAILED TO CREATE SOCKET!!");
			}
		} catch (Exception e) {
			try {
				if (serverSocket != null) serverSocket.close();
				serverSocket = null;

				fileOut.close();
				fileOut = null;
			} catch (Exception ex) {
				if (DEBUG) ex.printStackTrace();
			}

			// An FtpException is replaced by one with this stage's message, while any other
			// exception propagates unchanged.
			if (e instanceof FtpException) {
				throw new FtpException ("FAILED TO CREATE SOCKET!!");
			} else {
				throw e;
			}
		}

		try {
			reply = sendCommand("RETR " + from);
			// A non-negative result means the reply matched 550 or 501; the method then releases
			// the socket and file and returns true without reading any data.
			if (validateReply (reply, new String[] {"550", "501"}) >= 0) {
				try {
					serverSocket.close();
					serverSocket = null;

					fileOut.close();
					fileOut = null;
				} catch (Exception ex) {
					if (DEBUG) ex.printStackTrace();
				}

				return true;
			}
			if (DEBUG) System.out.println ("#REPLY : " + reply);
			log.write(this, "#REPLY : " + reply, 2);
		} catch (Exception e) {
			try {
				serverSocket.close();
				serverSocket = null;

				fileOut.close();
				fileOut = null;
			} catch (Exception ex) {
				if (DEBUG) ex.printStackTrace();
			}

			if (e instanceof FtpException) {
				throw new FtpException ("FAILED TO SEND COMMAND!!");
			} else {
				throw e;
			}
		}

		try {
			dataSock = serverSocket.accept();		// block 속성 - socket에 연결되었을 경우 실행
			// The timeout applies to later reads, so a stalled transfer throws instead of blocking
			// forever.
			dataSock.setSoTimeout(sTimeOut);
			// The listener is only needed for this one connection, so it is closed right after
			// accept.
			serverSocket.close();
			serverSocket = null;
		} catch (Exception e) {
			if (DEBUG) e.printStackTrace();
			err.write(e);

			try {
				serverSocket.close();
				serverSocket = null;

				fileOut.close();
				fileOut = null;

				dataSock.close();
				dataSock = null;
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			if (e instanceof FtpException) {
				throw new FtpException ("FAILED TO CREATE Socket!!");
			} else {
				throw e;
			}
		}

		try {
			bIn = new BufferedInputStream (new DataInputStream(dataSock.getInputStream()));
		} catch (Exception e) {
			try {
				fileOut.close();
				fileOut = null;

				if (bIn != null) bIn.close();
				bIn = null;

				dataSock.close();
				dataSock = null;
			} catch (Exception ex) {
				if (DEBUG) ex.printStackTrace();
			}

			if (e instanceof FtpException) {
				throw new FtpException ("FAILED TO CREATE STREAM!!");
			} else {
				throw e;
			}
		}

		/*
		 * Read from the data socket and write to the file
		 */
		if (DEBUG) System.out.println ("read from socket & write to file");

		// 한번에 다 읽지 않고 읽은 만큼만 써낸다.
		try {
			byte [] temp = new byte [4096];
			// read returns -1 at end of stream, which ends the loop; for example, 10000 bytes may
			// arrive as 4096, 4096 and 1808, so total reaches 10000.
			while ((count = bIn.read(temp, 0, 4096)) >= 0) {
				total += count;
				fileOut.write(temp, 0, count);
			}
		} catch (Exception e) {
			try {
				fileOut.close();
				fileOut = null;

				bIn.close();
				bIn = null;

				dataSock.close();
				dataSock = null;
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			if (e instanceof FtpException) {
				throw new FtpException ("FAILED TO WRITE STREAM!!");
			} else {
				throw e;
			}
		}

		if (DEBUG) System.out.println ("finish!! -- read from socket & write to file");



		/*
		 * Close the data streams.
		 */
		try {
			if (DEBUG) System.out.println ("close streams");
			fileOut.flush();
			fileOut.close();
			fileOut = null;
			bIn.close();
			bIn = null;
			dataSock.close();
			dataSock = null;
			if (DEBUG) System.out.println ("finish!! -- close streams");
		} catch (Exception e) {
			if (DEBUG) e.printStackTrace();
			err.write(e);
			try {
				if (bIn != null) bIn.close();
				bIn = null;
			} catch (Exception ex) {
				if (DEBUG) ex.printStackTrace();
			}
			try {
				if (dataSock != null) dataSock.close();
				dataSock = null;
			} catch (Exception ex) {
				if (DEBUG) ex.printStackTrace();
			}
			throw e;
		}


		try {
			// The completion reply is read only after the data socket is closed, because the
			// server sends 226 or 250 once the transfer ends.
			reply = readReply();
			validateReply (reply, new String[] {"226", "250"});
			if (DEBUG) System.out.println ("check the control response : " + reply);
			// false tells the caller that the file was transferred.
			return false;
		} catch (Exception e) {
			if (DEBUG) e.printStackTrace();
			err.write(e);
			throw e;
		}
	}


	public void run() {

	}
}
