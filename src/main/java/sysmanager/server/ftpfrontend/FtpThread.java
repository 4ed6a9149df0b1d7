package sysmanager.server.ftpfrontend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import sysmanager.common.Debug;
import sysmanager.common.ErrorWriter;
import sysmanager.common.LogWriter;

/**
 * <p>FTP client base class of the FTP threads (active mode)</p>
 *
 * Several FtpThread objects use the same control connection one after another, so replies are
 * read byte by byte from the socket and nothing is buffered here.
 */

public class FtpThread extends Thread {

	protected static final boolean DEBUG = Debug.DEBUG;

	protected FTPMonitorObject mo;
	/** the thread that waits on its own monitor for this one; may be null */
	protected Thread thread;
	protected LogWriter log;
	protected ErrorWriter err;

	protected Socket controlSock;
	protected Socket dataSock;
	protected ServerSocket serverSocket;
	/** read timeout of the data connection (ms) */
	protected int sTimeOut = 0;

	private InputStream ctrlIn;
	private OutputStream ctrlOut;

	public FtpThread(FTPMonitorObject fmo,Thread th,LogWriter l,ErrorWriter e){
		mo = fmo;
		thread = th;
		log = l;
		err = e;
	}

	/**
	 * use a control connection that is already logged in */

	public FtpThread(FTPMonitorObject fmo,Socket sock,Thread th,int timeOut,LogWriter l,ErrorWriter e) throws IOException{
		this(fmo,th,l,e);
		if(sock == null)
			throw new IOException("control socket is null");
		controlSock = sock;
		sTimeOut = timeOut;
		createIOStream();
	}

	/**
	 * open the control connection; the greeting is left for logon */

	protected void connect(String host,int port,int timeout) throws IOException{
		Socket sock = new Socket();
		sock.connect(new InetSocketAddress(host,port),timeout);
		sock.setSoTimeout(timeout);
		controlSock = sock;
		createIOStream();
	}

	/**
	 * read the greeting and log in; a busy server (120/421) leaves controlSock null */

	protected void logon(String user,String pass) throws IOException,FtpException{
		String reply = readReply();
		if(validateReply(reply,new String[]{"120","421"}) >= 0){
			controlSock.close();
			controlSock = null;
			return;
		}
		if(!validateReply(reply,"220"))
			throw new FtpException(reply);

		reply = sendCommand("USER "+user);
		if(validateReply(reply,new String[]{"331","332"}) >= 0)
			reply = sendCommand("PASS "+pass);
		if(validateReply(reply,new String[]{"230","202"}) < 0)
			throw new FtpException(reply);
	}

	protected void createIOStream() throws IOException{
		ctrlIn = controlSock.getInputStream();
		ctrlOut = controlSock.getOutputStream();
	}

	public String sendCommand(String cmd) throws IOException{
		if(DEBUG)
			System.out.println("> "+cmd);
		ctrlOut.write((cmd+"\r\n").getBytes("ISO-8859-1"));
		ctrlOut.flush();
		return readReply();
	}

	/**
	 * read one reply; of a multi-line reply ("nnn-" ... "nnn ") the last line */

	public String readReply() throws IOException{
		String line = readLine();
		if(line.length() > 3 && line.charAt(3) == '-'){
			String end = line.substring(0,3)+" ";
			while(!line.startsWith(end))
				line = readLine();
		}
		if(DEBUG)
			System.out.println("< "+line);
		return line;
	}

	private String readLine() throws IOException{
		StringBuffer sb = new StringBuffer();
		int c;
		while((c = ctrlIn.read()) != '\n'){
			if(c < 0)
				throw new IOException("connection closed by server");
			if(c != '\r')
				sb.append((char)c);
		}
		return sb.toString();
	}

	public boolean validateReply(String reply,String code){
		return reply != null && reply.startsWith(code);
	}

	/**
	 * @return the index of the first code the reply starts with, else -1 */

	public int validateReply(String reply,String[] codes){
		for(int i=0;i<codes.length;i++){
			if(validateReply(reply,codes[i]))
				return i;
		}
		return -1;
	}

	public boolean chdir(String dir) throws IOException{
		return validateReply(sendCommand("CWD "+dir),new String[]{"250","200"}) >= 0;
	}

	public boolean mkdir(String dir) throws IOException{
		return validateReply(sendCommand("MKD "+dir),"257");
	}

	public String quote(String cmd,String[] okCodes) throws IOException,FtpException{
		String reply = sendCommand(cmd);
		if(validateReply(reply,okCodes) < 0)
			throw new FtpException(reply);
		return reply;
	}

	/**
	 * listen on the control connection's local address and send PORT for it */

	protected ServerSocket createDataSocketActive() throws IOException,FtpException{
		InetAddress addr = controlSock.getLocalAddress();
		ServerSocket ss = new ServerSocket(0,1,addr);
		ss.setSoTimeout(sTimeOut);
		byte[] a = addr.getAddress();
		int p = ss.getLocalPort();
		String reply = sendCommand("PORT "+(a[0]&0xff)+","+(a[1]&0xff)+","+(a[2]&0xff)+","+(a[3]&0xff)
			+","+(p>>8)+","+(p&0xff));
		if(!validateReply(reply,"200")){
			ss.close();
			throw new FtpException(reply);
		}
		return ss;
	}

	/**
	 * list a directory (NLST -F)
	 *
	 * @return the names one a line, directories ending with '/' */

	public String list(String path) throws Exception{
		serverSocket = createDataSocketActive();
		String reply = sendCommand("NLST -F "+path);
		if(validateReply(reply,new String[]{"125","150"}) < 0){
			serverSocket.close();
			serverSocket = null;
			throw new FtpException(reply);
		}
		dataSock = serverSocket.accept();
		dataSock.setSoTimeout(sTimeOut);
		serverSocket.close();
		serverSocket = null;

		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		InputStream in = dataSock.getInputStream();
		byte[] b = new byte[4096];
		int count;
		while((count = in.read(b)) >= 0)
			buf.write(b,0,count);
		dataSock.close();
		dataSock = null;

		reply = readReply();
		if(validateReply(reply,new String[]{"226","250"}) < 0)
			throw new FtpException(reply);

		StringBuffer sb = new StringBuffer(buf.toString("ISO-8859-1"));
		for(int i=sb.length()-1;i>=0;i--){
			if(sb.charAt(i) == '\r')
				sb.deleteCharAt(i);
		}
		return sb.toString();
	}

	public void delete(String path) throws IOException,FtpException{
		String reply = sendCommand("DELE "+path);
		if(!validateReply(reply,"250"))
			throw new FtpException(reply);
	}

	/**
	 * send QUIT and close the control connection */

	public void disconnect() throws IOException{
		try{
			sendCommand("QUIT");
		}catch(IOException ex){
			if(DEBUG)
				ex.printStackTrace();
		}
		controlSock.close();
		controlSock = null;
	}

	/**
	 * force close every socket, so that a blocked accept or read fails (cancel) */

	public void closeSocket(){
		try{dataSock.close();}catch(Exception ex){}
		try{serverSocket.close();}catch(Exception ex){}
		try{controlSock.close();}catch(Exception ex){}
	}
}
