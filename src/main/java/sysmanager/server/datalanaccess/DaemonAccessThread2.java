/*
 * Same request-and-wait exchange as DaemonAccessThread, but a failure leaves the exception object
 * itself in result. Any result line for the file ends the wait, giving Boolean TRUE for OK and
 * Boolean FALSE otherwise. The thread opens a socket to port 10001, sends the status-report on
 * line and the command, reads until a result line names its file, then sends the status-report off
 * line and closes. Before each return it calls notifyAll on the supplied thread, which must
 * already be waiting on its own monitor. Received lines are only printed under DEBUG and are not
 * written to the log.
 */
package sysmanager.server.datalanaccess;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Vector;

import sysmanager.common.Debug;
import sysmanager.common.ErrorWriter;
import sysmanager.common.LogWriter;
import sysmanager.common.SysManagerFileUtil;
import sysmanager.common.pargeTally;

public class DaemonAccessThread2 extends Thread {
	/** Debug用フラグ */
	private final boolean DEBUG = Debug.DEBUG;
	
	private String ipStr;
	
	private int port = 10001;
	
	private int timeOut = 1000;
	
	private String command;
	
	private Socket sock;
	
	private PrintWriter out;
	
	private BufferedReader in;
	
	private int TimeOutCnt;
	
	/**
	 * Null while reading; then Boolean TRUE or FALSE, or the exception that ended the exchange, so
	 * callers separate errors with instanceof Exception.
	 */
	private Object result;
	
	private String fileName;
	
	private String path;
	
	private LogWriter log;

	private ErrorWriter	err;
	
	private Thread thread;
	
	public DaemonAccessThread2(Thread th, String ipString, Vector panelCommand, boolean isFileUpload, LogWriter logWriter, ErrorWriter errWriter) {
		thread = th;
		ipStr = ipString;	
		log = logWriter;
		err = errWriter;
		command = getCommand(panelCommand, isFileUpload);
		
	}
	
	public void run() {
			
		/* ソケット生成　*/
		try {
			if(DEBUG) System.out.println("Create Socket :" + ipStr);
			log.write(this, "Create Socket :" + ipStr, 2);
			sock = new Socket(ipStr, port);
		} catch(IOException e) {
			// Unlike the later failures, a connect failure is not printed even in DEBUG mode, and
			// neither status-report line is sent.
			result = e;
			synchronized (thread) {
				thread.notifyAll();
			}
			return;
		}
		try {
			sock.setSoTimeout(timeOut);
		} catch(IOException e) {
			if(DEBUG) e.printStackTrace();
			result = e;
			synchronized (thread) {
				thread.notifyAll();
			}
			return;
		}
		try {
			in = new BufferedReader(new InputStreamReader(sock.getInputStream()));
			out = new PrintWriter(sock.getOutputStream(), true);
		} catch(IOException e) {
			if(DEBUG) e.printStackTrace();
			result = e;
			synchronized (thread) {
				thread.notifyAll();
			}
			return;
		}
		/* 通信開始を通知 */
		out.println("put Info@Status Report#true");
		
		/* 指定した関連に従って送信 */
		out.println(command);
			
		if(DEBUG) System.out.println("Send:"+command);
		
		String buf;
		try {
			/* サーバからのレスポンスを待ってデータを読み取る */
			result = null;
			TimeOutCnt = 0;
			// Each tolerated timeout comes back here and reading resumes with the count kept; a
			// null from readLine with no result becomes an IOException for the outer catch.
			do {
				try {
					while( (buf = in.readLine()) != null ){
						if(DEBUG) System.out.println("Recieve:"+buf);
						if(buf.indexOf("FILEXFER@Result")>-1) {
							pargeTally panelCommand = new pargeTally(buf);
							String panelCommandPram[] = panelCommand.getParameta();
							path = panelCommandPram[0];
							// Result lines for other files are ignored; the text after the last
							// "/" of parameter 0 is compared ignoring case, so "/x/Y.BIN" matches
							// a fileName of "y.bin".
							if(fileName.equalsIgnoreCase(path.substring(path.lastIndexOf("/") + 1))) {
								if(panelCommandPram[1].equalsIgnoreCase("OK")) {
									result = new Boolean(true);
									break;
								} else {
									// Every non-OK status, whatever its text, becomes FALSE, so
									// callers do not see the panel's reason.
									result = new Boolean(false);
									break;
								}
							}						
						}
					}
					// the panel closed the connection before the result line
					if(result == null) throw new IOException("connection closed");
				} catch(InterruptedIOException e) {
					/* タイムアウトが規定回数を超えたら中断 */
					if((TimeOutCnt++) > 5) {
						if(DEBUG) e.printStackTrace();
						// The seventh timeout in total stores the exception. The end-of-transfer
						// line is skipped, and the socket is closed.
						result = e;
						try {
							sock.close();
						} catch(IOException e2) {
							if(DEBUG) e2.printStackTrace();
						}
						synchronized (thread) {
							thread.notifyAll();
							return;
						}
					}
				}
			} while(result == null);
		} catch(IOException e) {
			if(DEBUG) e.printStackTrace();
			result = e;
			try {
				sock.close();
			} catch(IOException e2) {
				if(DEBUG) e2.printStackTrace();
			}
			synchronized (thread) {
				thread.notifyAll();
			}			
			return;
		}
			
		// Only reached with a Boolean result, because the loop exits only once result is non-null.
		if(DEBUG) System.out.println("Result:"+result.toString());

		/* 通信終了を通知 */
		out.println("put Info@Status Report#false");
		
		try {
			in.close();
			out.flush();
			out.close();
			sock.close();
		} catch(IOException e) {
			if(DEBUG) e.printStackTrace();
			// A close failure replaces the Boolean with the exception, which
			// DaemonGetFileListThread2 then treats as an error.
			result = e;
		}
		
		synchronized (thread) {
			thread.notifyAll();
		}
	}
	
	/**
	 * Joins elements 0, 1 and PANEL_PARENTDIR plus element 2 with commas after the Upload or
	 * Download prefix; fileName keeps element 2 without the prefix. The vector needs at least
	 * three elements.
	 */
	private String getCommand(Vector panelCommand, boolean isFileUpload) {
		String command = "put File@";
		if(isFileUpload) {
			command += "Upload@ControlPanel#";
		} else {
			command += "Download@ControlPanel#";
		}
		command += panelCommand.get(0).toString() + "," + panelCommand.get(1).toString() + "," + SysManagerFileUtil.PANEL_PARENTDIR + panelCommand.get(2).toString();
		fileName = panelCommand.get(2).toString();
		return command;
	}
	
	public Object getResult() {
		return result;
	}
	
	public String getFileName() {
		return fileName; 
	}
	
	public String getPath() {
		return path;
	}
}
