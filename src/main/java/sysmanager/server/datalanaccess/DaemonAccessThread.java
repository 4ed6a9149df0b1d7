/*
 * Worker thread that sends one file-transfer command to a panel daemon over a TCP socket on port
 * 10001, then reads reply lines until it finds the result line for its own file. The constructor
 * builds the command from a three-element vector and records the file name, so getFileName is
 * valid before run starts. run wraps the command between status-report on and off lines. It leaves
 * Boolean TRUE, the non-OK status text or an exception message in result, and calls notifyAll on
 * the supplied thread before each return. The caller must hold that thread's monitor while
 * starting this one and then wait, so the notification arrives while it is waiting.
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

public class DaemonAccessThread extends Thread {
	/** Debug用フラグ */
	private final boolean DEBUG = Debug.DEBUG;
	
	private String ipStr;
	
	private int port = 10001;
	
	/**
	 * Read timeout in milliseconds; each expiry makes readLine throw InterruptedIOException, which
	 * the read loop counts instead of treating as a failure.
	 */
	private int timeOut = 1000;
	
	private String command;
	
	private Socket sock;
	
	private int TimeOutCnt;
	
	/**
	 * Null while waiting; afterwards Boolean TRUE for an OK result, the status text for any other
	 * result for this file, or an exception message, which may itself be null.
	 */
	private Object result;
	
	private String fileName;
	
	/**
	 * Parameter 0 of the last FILEXFER@Result line parsed, whether or not it named this thread's
	 * file.
	 */
	private String path;
	
	private LogWriter log;

	private ErrorWriter	err;
	
	private Thread thread;
	
	public DaemonAccessThread(Thread th, String ipString, Vector panelCommand, boolean isFileUpload, LogWriter logWriter, ErrorWriter errWriter) {
		thread = th;
		ipStr = ipString;	
		log = logWriter;
		err = errWriter;
		command = getCommand(panelCommand, isFileUpload);
		
	}
	
	public void run() {
	
		/* ソケット生成　*/
		try {
			sock = new Socket(ipStr, port);
		} catch(IOException e) {
			if(DEBUG) e.printStackTrace();
			result = e.getMessage();
			synchronized (thread) {
				thread.notifyAll();
			}
			return;
		}
		try {
			sock.setSoTimeout(timeOut);
		} catch(IOException e) {
			if(DEBUG) e.printStackTrace();
			result = e.getMessage();
			synchronized (thread) {
				thread.notifyAll();
			}
			return;
		}
		BufferedReader in;
		PrintWriter out;
		try {
			in = new BufferedReader(new InputStreamReader(sock.getInputStream()));
			out = new PrintWriter(sock.getOutputStream(), true);
		} catch(IOException e) {
			if(DEBUG) e.printStackTrace();
			result = e.getMessage();
			synchronized (thread) {
				thread.notifyAll();
			}
			return;
		}
		/* 通信開始を通知 */
		out.println("put Info@Status Report#true\n");
		
		/* 指定した関連に従って送信 */
		out.println(command + "\n");
		log.write(this, "Send:" + ipStr + ":" + command + "\n", 2);
		if(DEBUG) System.out.println("Send:" + command + "\n");
		
		String buf;
		try {
			/* サーバからのレスポンスを待ってデータを読み取る */
			result = null;
			TimeOutCnt = 0;
			// After each tolerated timeout the outer loop resumes reading; a null from readLine
			// ends the inner loop, and with no result set that becomes the IOException handled by
			// the outer catch.
			do {
				try {
					while( (buf = in.readLine()) != null ){
						if(DEBUG) System.out.println("Recieve:"+buf);
						/* 受信結果をログファイルに書き出す */
						log.write(this, "Recieve:" + ipStr + ":" + buf, 2);
						if(buf.indexOf("FILEXFER@Result")>-1) {
							// This local hides the field, so the assignments below go through
							// this.result; parameter 0 is taken as a path and parameter 1 as the
							// status.
							pargeTally result = new pargeTally(buf);
							String result_param[] = result.getParameta();
							path = result_param[0];
							// Only a line whose path ends in this thread's file name counts,
							// compared ignoring case: for "/a/b/DATA.TXT" the text after the last
							// slash is "DATA.TXT", and a path with no slash is compared whole.
							// Other lines are skipped and reading continues.
							if(fileName.equalsIgnoreCase(path.substring(path.lastIndexOf("/") + 1))) {
								if(result_param[1].equalsIgnoreCase("OK")) {
									this.result = new Boolean(true);
									break;
								} else {
									this.result = result_param[1];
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
						// The post-increment tests the old count, so six timeouts are tolerated
						// and the seventh stores the message, closes the socket and returns
						// without sending the status-report off line.
						result = e.getMessage();
						try {
							sock.close();
						} catch(IOException ce) {
							if(DEBUG) ce.printStackTrace();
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
			result = e.getMessage();
			try {
				sock.close();
			} catch(IOException ce) {
				if(DEBUG) ce.printStackTrace();
			}
			synchronized (thread) {
				thread.notifyAll();
			}
			return;
		}

		/* 通信終了を通知 */
		out.println("put Info@Status Report#false\n");
		
		try {
			in.close();
			out.flush();
			out.close();
			sock.close();
		} catch(IOException e) {
			if(DEBUG) e.printStackTrace();
			// A failure while closing replaces the result already read with this exception's
			// message.
			result = e.getMessage();
		}
		
		synchronized (thread) {
			thread.notifyAll();
		}
	}
	
	/**
	 * Elements 0 and 1 are copied as given and element 2 gets PANEL_PARENTDIR in front; elements
	 * "A", "B", "f.dat" with isFileUpload true give "put File@Upload@ControlPanel#A,B," followed
	 * by PANEL_PARENTDIR and "f.dat". fileName keeps the bare element 2 for matching in run, and
	 * the vector needs at least three elements or get throws.
	 */
	private String getCommand(Vector panelCommand, boolean isFileUpload) {
		String command = "put File@";
		if(isFileUpload) {
			command += "Upload@ControlPanel#";
		} else {
			command += "Download@ControlPanel#";
		}
		fileName = panelCommand.get(2).toString();

		/*		パスへSysManagerFileUtil.PANEL_PARENTDIRを追加 */
		String path = SysManagerFileUtil.PANEL_PARENTDIR + panelCommand.get(2).toString();
		command += panelCommand.get(0).toString() + "," + panelCommand.get(1).toString() + "," + path;
				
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
