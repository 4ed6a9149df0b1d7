/*
 * Connects to one device over FTP, checks whether the device is free for this session, and runs
 * file transfers on it, all on the calling thread. Each network step runs in its own helper
 * thread. The caller starts the helper inside a block synchronized on this object and then waits
 * on this object until the helper finishes or a timeout passes. Helpers report their result
 * through the shared FTPMonitorObject status code, and the methods here branch on that code.
 * Parsed configuration and status entries build up in ftpTable. Running helpers are kept in
 * ctrlArray so that closeSocket can reach their sockets.
 */
package sysmanager.server.datalanaccess;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.TreeMap;

import sysmanager.common.Debug;
import sysmanager.common.ErrorWriter;
import sysmanager.common.IpAddressObject;
import sysmanager.common.LogWriter;
import sysmanager.common.Message;
import sysmanager.common.SysManagerFileUtil;
import sysmanager.server.ftpfrontend.DownloadThread;
import sysmanager.server.ftpfrontend.EstablishConnectionThread;
import sysmanager.server.ftpfrontend.FTPMonitorObject;
import sysmanager.server.ftpfrontend.UploadThread;
import sysmanager.server.ftpfrontend.isRetrThread;

public class DataLanThread extends Thread{

	protected final static boolean DEBUG = Debug.DEBUG;

	/**
	 * Shared with every helper thread created here; the status value set on it is how connect,
	 * download and upload learn the outcome of a helper's work.
	 */
	public FTPMonitorObject mo;

	//FTP setting file 
	public final static String COMMAND_TAG = "COMMAND";
	public final static String RESULT_TAG = "RESULT";
	public final static String STATUS_TAG = "STATUS";

	public final static String PUTDIR_TAG = "PUT_DIR";
	public final static String PUTRESULT_TAG = "PUT_RESULT";
	public final static String GETDIR_TAG = "GET_DIR";

	/**
	 * Every one of these keys must be present after parsing the FTP configuration file, or
	 * replaceFTPCnfFile reports a tag error.
	 */
	public final static String[] FTPCNF_VALUES = {
		COMMAND_TAG,
		RESULT_TAG,
		STATUS_TAG,
		PUTDIR_TAG,
		PUTRESULT_TAG,
		GETDIR_TAG
	};

	public final static String FREESP_TAG = "FREE_SPACE";

	private String username = "anonymous";
	private String password = "";

	private final int port = 21;

	/**
	 * Read timeout from the connection settings, passed to each transfer and probe thread.
	 */
	protected int sTimeOut=0;

	public IpAddressObject sendDevice;
	public File cmdFile;
	public DataLanActionListener listen;

	/**
	 * Filled by parseFile with "key:value" lines from both the configuration and the status files,
	 * and preset with two control paths in connect(String); once it is non-empty,
	 * replaceFTPCnfFile skips its download.
	 */
	public TreeMap ftpTable = new TreeMap();

	/**
	 * Helper threads now in use; each is added before it starts and removed when its step ends, so
	 * closeSocket only reaches live work.
	 */
	private ArrayList ctrlArray = new ArrayList();

	/**
	 * Checked before each connect attempt and between retry pauses so that a long retry sequence
	 * can stop early.
	 */
	private boolean DATALAN_CANCEL;

	public LogWriter log;

	public ErrorWriter err;

	public DataLanThread(IpAddressObject device, DataLanActionListener listener,
						 LogWriter l, ErrorWriter e){

		this.sendDevice = device;
		this.listen = listener;
		sTimeOut = SysManagerFileUtil.getConnectValue("STREAM_READ_TIMEOUT");
		mo = new FTPMonitorObject(device.getIpString());

		log = l;

		err = e;
	}

	/**
	 * Same as the other constructor, but also keeps the file that later commands are read from.
	 */
	public DataLanThread(IpAddressObject device, File uFile, DataLanActionListener listener,
						 LogWriter l, ErrorWriter e){

		this(device,listener,l,e);
		this.cmdFile = uFile;
	}

	public void setPassWord(String pass){
		this.password = pass;
	}

	public void setUserName(String name){

		this.username = name;
	}

	/**
	 * Returns a live EstablishConnectionThread on success, or a message String on failure or
	 * cancel, so callers must check the result type. It first connects with the CONNECT_*
	 * settings. For a device of kind 4 it then requires the control check to pass, and keeps
	 * reconnecting through the looping overload until it does.
	 */
	public Object connect(String name){

		mo.setStatus(1);

		this.username = name;

		if(DEBUG){
			System.out.println("Create Connect Thread");
		}

		int count = SysManagerFileUtil.getConnectValue("CONNECT_COUNT");
		int wait = SysManagerFileUtil.getConnectValue("CONNECT_WAIT");
		int time = SysManagerFileUtil.getConnectValue("CONNECT_TIMER");

		Object obj = null;

		try{

			obj = connect(mo,count,wait,time);

		}catch(Exception ex){

			if(DEBUG){
				ex.printStackTrace();
			}

			err.write(ex);
		}

		EstablishConnectionThread connectThread = null;

		if(obj instanceof EstablishConnectionThread){
			connectThread = (EstablishConnectionThread)obj;
		}else{
			if(obj != null){
				return obj.toString();
			}
			return Message.getValue("ERROR_FTP_CONNECT");
		}

		// Devices of any other kind skip the control check and get the connection right away.
		if(IpAddressObject.getDeviceKind(connectThread.hostName) != 4){
			return connectThread;
		}

		// Presetting these paths makes ftpTable non-empty, so the later replaceFTPCnfFile call
		// returns at once without downloading.
		ftpTable.put(COMMAND_TAG,"/CTRL/COMMAND");
		ftpTable.put(RESULT_TAG,"/CTRL/RESULT");

		String message = null;

		try{
			// isActive returns false when both control files could be fetched, and only then is
			// the connection handed back.
			if(!isActive(connectThread,mo)){
				return connectThread;
			}
			message = Message.getValue("MSG_FTP_ANOTHER_CONTROL");

		}catch(Exception ex){

			if(DEBUG){
				ex.printStackTrace();
			}

			err.write(ex);

			// A timeout ends the attempt. A NullPointerException, for example from a missing table
			// entry in isActive, is reported the same way as a busy device. Any other exception's
			// text becomes the message.
			if(ex instanceof InterruptedIOException){
				return Message.getValue("ERROR_FTP_SOCKET_TIMEOUT");
			}else if(ex instanceof NullPointerException){
				message = Message.getValue("MSG_FTP_ANOTHER_CONTROL");
			}else{
				message = ex.getMessage();
			}

		}

		if(!isCancel()){
			listen.sendMessage(message);
		}

		// The connection is dropped without the extra one-second pause, then there are two
		// one-second sleeps, with cancel checked before each, before reconnecting.
		disconnect(connectThread,false);

		for(int i=0;i<2;i++){

			if(isCancel()){
				return Message.getValue("MSG_FTP_CANCEL");
			}

			try{
				this.sleep(1000);
			}catch(Exception ex){
				if(DEBUG){
					ex.printStackTrace();
				}
			}
		}
		// Further retries loop inside the method called here. It stops only when isActive returns
		// false, an error string comes back, or cancel is set.
		return connect(connectThread,mo);
	}

	/**
	 * Loops until the control check passes, which returns the connection, or until a connect
	 * failure, a configuration error or a cancel returns a message String. Each pass reconnects,
	 * loads ftp.cnf if the table is empty, probes the control files, and then disconnects and
	 * waits about two seconds.
	 */
	public Object connect(EstablishConnectionThread connectThread, FTPMonitorObject mo){
		while(true){

		int count = SysManagerFileUtil.getConnectValue("CONNECT_COUNT");
		int wait = SysManagerFileUtil.getConnectValue("CONNECT_WAIT");
		int time = SysManagerFileUtil.getConnectValue("CONNECT_TIMER");

		Object obj = null;

		try{ 

			obj = connect(mo,count,wait,time);

		}catch(Exception ex){

			if(DEBUG){
				ex.printStackTrace();
			}

			err.write(ex);
		}

		if(obj instanceof EstablishConnectionThread){
			connectThread = (EstablishConnectionThread)obj;
		}else{
			if(obj != null){
				return obj.toString();
			}
			return Message.getValue("ERROR_FTP_CONNECT");
		}

		String message = null;

		message = replaceFTPCnfFile(connectThread,mo);

		// A missing configuration download is let through, so the probe still runs using whatever
		// entries the table already holds.
		if(message == null || message.equals(Message.getValue("ERROR_FTP_CNF_DONWLOAD"))){

		}else{
			// After a socket timeout the connection is left as it is, and only the message is
			// returned.
			if(!message.equals(Message.getValue("ERROR_FTP_SOCKET_TIMEOUT"))){
				disconnect(connectThread,false);
			}

			return message;
		}

		message = null;

		try{

			if(!isActive(connectThread,mo)){
				return connectThread;
			}
			message = Message.getValue("MSG_FTP_ANOTHER_CONTROL");

		}catch(Exception ex){

			if(DEBUG){
				ex.printStackTrace();
			}
			err.write(ex);

			if(ex instanceof InterruptedIOException){
				return Message.getValue("ERROR_FTP_SOCKET_TIMEOUT");
			}else if(ex instanceof NullPointerException){
				message = Message.getValue("MSG_FTP_ANOTHER_CONTROL");
			}else{
				message = ex.getMessage();
			}

		}

		if(!isCancel()){

			listen.sendMessage(message);
		}

		disconnect(connectThread,false);

		for(int i=0;i<2;i++){

			if(isCancel()){
				return Message.getValue("MSG_FTP_CANCEL");
			}

			try{
				this.sleep(1000);
			}catch(Exception ex){
				if(DEBUG){
					ex.printStackTrace();
				}
			}
		}

		}
	}

	/**
	 * Same attempt loop as the other overloads but with the RETRYCONNECT_* settings; any failure
	 * without its own message becomes ERROR_FTP_CONNECT_RETRY.
	 */
	public Object connect(FTPMonitorObject mo){

		int count = SysManagerFileUtil.getConnectValue("RETRYCONNECT_COUNT");
		int wait = SysManagerFileUtil.getConnectValue("RETRYCONNECT_WAIT");
		int time = SysManagerFileUtil.getConnectValue("RETRYCONNECT_TIMER");

		Object obj = null;

		try{

			obj = connect(mo,count,wait,time);

		}catch(Exception ex){

			if(DEBUG){
				ex.printStackTrace();
			}

			err.write(ex);
		}

		if(obj instanceof EstablishConnectionThread){
			return obj;
		}else{

			if(obj != null){
				return obj.toString();
			}
		}
		return Message.getValue("ERROR_FTP_CONNECT_RETRY");
	}

	/**
	 * One connect attempt per pass. The pass starts a helper and waits on this object for up to
	 * time ms, and the helper may cut that wait short. Afterwards the status code decides the
	 * outcome: a code of 0 or more other than 12 means success; -10 and -1 return an error;
	 * anything else disconnects (except for 12) and retries after wait ms, until count passes are
	 * used up.
	 */
	private Object connect(FTPMonitorObject mo,int count,int wait, int time)
		throws Exception{

		if(DEBUG){
			System.out.println();
			System.out.println("CONNECT/RETRY_CONNECT");
		}
		log.write(this,"CONNECT/RETRY CONNECT",2);

		int index=0;
		int COUNT = 0;

		do{
			index++;

			if(isCancel()){

				return new String(Message.getValue("MSG_FTP_CANCEL"));
			}

			mo.setStatus(1);
			EstablishConnectionThread connectThread = null;
			connectThread = new EstablishConnectionThread(mo,this,log,err);
			connectThread.setConnectHost(
				sendDevice.getIpString(),
				port,username,
				password,
				SysManagerFileUtil.getConnectValue("COMMAND_SOCKET_TIMEOUT")
			);

			this.addThread(connectThread);

			// The helper starts inside the monitor, so a notify it sends before this thread calls
			// wait cannot be lost. With time of 0, Object.wait waits until notified.
			synchronized(this){
				connectThread.start();
				try{
					wait(time);
				}catch(InterruptedException e){
					if(DEBUG){
						e.printStackTrace();
					}
				}
			}

			// The helper is still not done and the status is still the 1 set above, so the attempt
			// timed out: the helper is marked finished and the status is forced to -1, which takes
			// the -1 branch just below.
			if(!connectThread.isFinish() && mo.getStatus() == 1 ){
				connectThread.setFinish(true);
				COUNT++;
				if(DEBUG){
					System.out.println("CONNECT ERROR!! COUNT IS "+COUNT);
					System.out.println("IP Address is :"+connectThread.hostName);
				}
				log.write(this,"CONNECT ERROR!! COUNT IS "+COUNT,0);
				log.write(this,"IP Address is :"+connectThread.hostName,0);

				if(COUNT >= 10){
					return new String(Message.getValue("ERROR_FatalError_F1"));
				}
				mo.setStatus(-1);
			}

			// Even after a successful connect, a cancel that arrives during the wait makes sure
			// the new connection is closed before the cancel message goes back.
			if(mo.getStatus() >= 0 && mo.getStatus() != 12) {

				if(isCancel()){

					disconnect(connectThread,false);
					return new String(Message.getValue("MSG_FTP_CANCEL"));
				}
				return connectThread;

			}else if(mo.getStatus() == -10){
				return new String(Message.getValue("ERROR_FTP_SOCKET_TIMEOUT"));

			}else if(mo.getStatus() == -1){
				if(sendDevice.getMavFlag()){
					return new String("IP address for MAV is not correct, maybe.\n");
				}else{
					return new String(Message.getValue("ERROR_FTP_CONNECT"));
				}

			}else if(mo.getStatus() != 12){
				disconnect(connectThread,false);
			}

			// For example, with count 3 the loop makes at most three passes: index 1 and 2 retry,
			// and index 3 returns the connect error.
			if(index >= count){
				return new String(Message.getValue("ERROR_FTP_CONNECT"));
			}

			// From the 15th pass on, progress is also sent to the listener (if any), not only printed.
			if(index >= 15 && listen != null){
				listen.sendMessage("Retry Connect!!  COUNT is "+index);
			}

			if(DEBUG){
				System.out.println("Retry Connect!! COUNT is "+index);
			}

			// The pause is skipped when wait is 0, because Object.wait(0) would block until
			// notified.
			synchronized(this){
				try{
					if(wait > 0) wait(wait);
				}catch(InterruptedException e){
					if(DEBUG){ 
						System.out.println(e.toString());
					}
				}
			}
		}while(true);
	}

	public void disconnect(EstablishConnectionThread connectThread){
		disconnect(connectThread,true);
	}

	/**
	 * Stops the helper's connection and drops it from ctrlArray. When wait is true it then blocks
	 * up to one second on this object, and a notify ends that pause early.
	 */
	public void disconnect(EstablishConnectionThread connectThread,boolean wait){

		log.write(this,"DISCONNECT",2);

		if(connectThread != null){

			if(DEBUG){
				System.out.println();
				System.out.println("DISSCONNECT : "+connectThread.hostName);
			}

			connectThread.disconnect();

			removeThread(connectThread);

			connectThread = null;

			if(wait){
				synchronized(this){
					try{
						this.wait(1000);
					}catch(Exception ex){
						if(DEBUG){
							ex.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * Tries to fetch both control files through a probe thread on the open control socket. It
	 * returns true (busy) when either fetch fails. Because of the && the result file is tried only
	 * if the command file was fetched. ftpTable must hold COMMAND and RESULT, or toString throws
	 * NullPointerException.
	 */
	public boolean isActive(EstablishConnectionThread connectThread, FTPMonitorObject mo)
		throws Exception{

		isRetrThread downThread = new isRetrThread(
			mo,
			connectThread.getSocket(),
			this,
			sTimeOut,
			log,
			err
		);
		this.addThread(downThread);

		// For example "/CTRL/COMMAND" splits into "/CTRL" and "COMMAND", which are joined again
		// below as the remote path.
		String[] cmd_value = getDirAndFileName(ftpTable.get(COMMAND_TAG).toString());
		String cmd_home = SysManagerFileUtil.COMMAND_HOME
			+File.separator+connectThread.hostName
			+File.separator+COMMAND_TAG;

		String[] res_value = getDirAndFileName(ftpTable.get(RESULT_TAG).toString());
		String res_home = SysManagerFileUtil.RESULT_HOME
			+File.separator+connectThread.hostName
			+File.separator+RESULT_TAG;

		boolean flag = (downThread.isRetr(
			cmd_value[0]+"/"+cmd_value[1],
			cmd_home+File.separator+COMMAND_TAG+"_")
			&& downThread.isRetr(
				res_value[0]+"/"+res_value[1],
				res_home+File.separator+RESULT_TAG+"_"));

		if(DEBUG){
			System.out.println("ISACTIVE?? : "+!flag+" : "+connectThread.hostName);
		}
		this.removeThread(downThread);

		log.write(this,"ISACTIVE?? : "+!flag+" : "+connectThread.hostName,2);

		return !flag;
	}

	/**
	 * Fetches root/fileName into the local directory path and returns the finished thread, or null
	 * when the socket is missing, the thread cannot be built, or the final status is negative. The
	 * status argument is stored on mo before the transfer starts.
	 */
	public DownloadThread download(EstablishConnectionThread connectThread,
								   FTPMonitorObject mo,
								   String root,
								   String fileName,
								   String path,
								   int status){

		DownloadThread downThread = null;

		if(connectThread.getSocket() == null){

			if(DEBUG){
				System.out.println("***********Socket is NULL!!**************");
			}

			mo.setStatus(-1);

			return null;
		}

		try{

			downThread = new DownloadThread(
				mo,
				connectThread.getSocket(),
				this,sTimeOut,
				log,
				err);

		}catch(IOException ex){

			if(DEBUG){
				ex.printStackTrace();
			}

			err.write(ex);

			// InterruptedIOException, which includes socket read timeouts, maps to -10, the code
			// callers turn into the socket timeout message; any other I/O failure maps to -4.
			if(ex instanceof InterruptedIOException){
				mo.setStatus(-10);
			}else{
				mo.setStatus(-4);
			}

			return null;
		}

		mo.setStatus(status);

		downThread.setDownloadFile(root,fileName,path,0);

		this.addThread(downThread);

		// This wait has no timeout: the caller stays blocked until something notifies this object
		// or interrupts the thread, and an interrupt is recorded as status -1.
		synchronized(this){
			downThread.start();
			try{
				this.wait();
			}catch(InterruptedException e){

				if(DEBUG){ 
					System.out.println(e.toString());
				}
				mo.setStatus(-1);
			}
		}

		if(DEBUG){
			System.out.println("Finish Download!!");
		}

		log.write(this,"Finish Download!!",2);

		this.removeThread(downThread);

		// The helper reports failure by setting a negative status, so this check is the only sign
		// of a failed transfer.
		if(mo.getStatus() < 0){
			return null;
		}

		return downThread;
	}

	/**
	 * Stores the file on the device under its own name, without the mav option.
	 */
	public UploadThread upload(EstablishConnectionThread connectThread,
							   FTPMonitorObject mo,
							   String root,
							   File file,
							   int status){

		return upload(
			connectThread,mo,root,file,file.getName(),
			status,false);
	}

	public UploadThread upload(EstablishConnectionThread connectThread,
							   FTPMonitorObject mo,
							   String root,
							   File file,
							   int status,
							   boolean mav){

		return upload(
			connectThread,mo,root,file,file.getName(),
			status,mav);
	}

	public UploadThread upload(EstablishConnectionThread connectThread,
							   FTPMonitorObject mo,
							   String root,
							   File file,
							   String storeFileName,
							   int status){

		return upload(connectThread,mo,root,file,storeFileName,status,false);

	}

	/**
	 * Same flow as download but for a store. The stored name is rewritten for frame-memory file
	 * types before the transfer starts.
	 */
	public UploadThread upload(EstablishConnectionThread connectThread,
							   FTPMonitorObject mo,
							   String root,
							   File file,
							   String storeFileName,
							   int status,
							   boolean mav){

		UploadThread upThread = null;

		if(connectThread.getSocket() == null){

			if(DEBUG){
				System.out.println("***********Socket is NULL!!**************");
			}

			mo.setStatus(-1);

			return null;
		}

		try{
			upThread = new UploadThread(
				mo,
				connectThread.getSocket(),
				this,
				sTimeOut,
				log,
				err,
				mav);
		}catch(IOException ex){

			if(DEBUG){
				ex.printStackTrace();
			}
			err.write(ex);

			if(ex instanceof InterruptedIOException){
				mo.setStatus(-10);

			}else{
				mo.setStatus(-4);
			}

			return null;
		}

		mo.setStatus(status);

		// The extension is the text after the last dot, so "A.SFM" gives "SFM"; a name without a
		// dot is compared whole.
		String ext = storeFileName.substring(storeFileName.lastIndexOf(".")+1);

		if(ext.equalsIgnoreCase("SFM") ||
		   ext.equalsIgnoreCase("SF2") ||
		   ext.equalsIgnoreCase("SFA") ||
		   ext.equalsIgnoreCase("SF4")){

			storeFileName = SysManagerFileUtil.putFileNameFrameMemory(storeFileName);
		}

		upThread.setUploadFile(root,file,storeFileName);

		this.addThread(upThread);

		synchronized(this){
			upThread.start();
			try{
				this.wait();
			}catch(InterruptedException e){
				if(DEBUG){ 
					System.out.println(e.toString());
				}
				mo.setStatus(-1);
			}
		}

		this.removeThread(upThread);

		if(mo.getStatus() < 0){
			return null;
		}

		return upThread;
	}

	/**
	 * Downloads the status file named by the STATUS entry, merges its lines into ftpTable, and
	 * returns null only if FREE_SPACE is then present. STATUS must already be in the table,
	 * normally from ftp.cnf.
	 */
	public String replaceStatusFile(EstablishConnectionThread connectThread, FTPMonitorObject mo){

		log.write(this,"GET STATUS FILE",2);

		String[] values = getDirAndFileName(ftpTable.get(STATUS_TAG).toString());
		String path = SysManagerFileUtil.getStatusHome()
			+File.separator+connectThread.hostName;

		if(download(connectThread,mo,values[0],values[1],path,11) == null){

			if(mo.getStatus() == -10){
				return Message.getValue("ERROR_FTP_SOCKET_TIMEOUT");
			}else{
				return Message.getValue("ERROR_FTP_STATUS_DONWLOAD");
			}
		}

		String message = null;

		// Status entries go into the same table as the configuration entries, so a key present in
		// both is overwritten here.
		message = parseFile(SysManagerFileUtil.getStatusFile(connectThread.hostName));

		if(message != null){
			return Message.getValue("ERROR_FTP_STATUS_DONWLOAD");
		}

		if(!replaceFile(new String[]{FREESP_TAG})){
			return Message.getValue("ERROR_FTP_STATUS_TAG");
		}
		return null;
	}

	/**
	 * Returns null on success or when the table already has entries; otherwise it returns the
	 * message for a failed download, a failed parse or a missing required key.
	 */
	public String replaceFTPCnfFile(EstablishConnectionThread connectThread, FTPMonitorObject mo){

		if(!ftpTable.isEmpty()){
			return null;
		}
		log.write(this,"GET FTP.CNF FILE",2);

		String path = SysManagerFileUtil.getFtpCnfHome()
			+ File.separator+connectThread.hostName;

		if(download(connectThread,mo, SysManagerFileUtil.FTPCNF_ROOT,
			SysManagerFileUtil.FTPCNF_NAME,path,3) == null){

			if(mo.getStatus() == -10){
				return Message.getValue("ERROR_FTP_SOCKET_TIMEOUT");
			}else{
				return Message.getValue("ERROR_FTP_CNF_DONWLOAD");
			}
		}

		File FTPCNF_FILE = new File(SysManagerFileUtil.FTPCNF_HOME
			+File.separator+connectThread.hostName
			+File.separator+SysManagerFileUtil.FTPCNF_NAME);

		String message = null;

		message = parseFile(FTPCNF_FILE);

		if(message != null){
			return Message.getValue("ERROR_FTP_CNF_DONWLOAD");
		}

		if(!replaceFile(FTPCNF_VALUES)){
			return Message.getValue("ERROR_FTP_CNF_TAG");
		}
		return null;
	}

	/**
	 * Only checks that every key is present in ftpTable; the values are not looked at.
	 */
	private boolean replaceFile(String[] values){

		for(int i=0;i<values.length;i++){
			if(!ftpTable.containsKey(values[i])){
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns null on success or "ERROR" after any failure. Entries read before the failure stay
	 * in ftpTable.
	 */
	private String parseFile(File fileToParese){

		String buf;
		FileReader reader = null;

		try{

			reader = new FileReader(fileToParese);
			BufferedReader fp = new BufferedReader(reader);

			while ((buf = fp.readLine()) != null){

				if(buf.length() == 0){
					continue;
				}

				// The line is split at the first colon, so "PUT_DIR:/A:B" stores key PUT_DIR with
				// value "/A:B". A non-empty line with no colon makes substring throw, which ends
				// the parse with "ERROR".
				String command = buf.substring(0,buf.indexOf(":",0));
				String str = buf.substring(buf.indexOf(":",0)+1);
				ftpTable.put(command,str);
			}

			fp.close();
			reader.close();

		}catch(Exception ex){

			if(DEBUG){
				ex.printStackTrace();
			}

			err.write(ex);

			return new String("ERROR");
		}finally{
			if(reader != null){
				try{
					reader.close();
				}catch(IOException e){
					if(DEBUG){
						e.printStackTrace();
					}
				}
			}
		}

		return null;
	}

	/**
	 * Splits at the last slash: "/CTRL/RESULT" gives {"/CTRL","RESULT"} and "/X" gives {"","X"}.
	 * With no slash at all both parts are empty.
	 */
	public String[] getDirAndFileName(String command){
		if(command.indexOf('/') != -1){

			String dir = command.substring(0, command.lastIndexOf("/"));
			String name = command.substring(command.lastIndexOf("/")+1);
			return new String[]{dir, name};

		}
		return new String[]{"",""};
	}

	/**
	 * Closes the socket of each tracked helper of the four known types and skips any other entry,
	 * which ends a pending transfer or probe from outside.
	 */
	public void closeSocket(){

		for(int i=0;i<ctrlArray.size(); i++){

			Object o = ctrlArray.get(i);

			if(DEBUG){
				System.out.println(o.getClass().getName());
			}

			if(o instanceof DownloadThread){
				((DownloadThread)o).closeSocket();

			}else if(o instanceof UploadThread){
				((UploadThread)o).closeSocket();

			}else if(o instanceof isRetrThread){
				((isRetrThread)o).closeSocket();

			}else if(o instanceof EstablishConnectionThread){
				((EstablishConnectionThread)o).closeSocket();
			}
		}
	}

	private void addThread(Object th){

		ctrlArray.add(th);
	}

	/**
	 * Removing an object that is not in the list does nothing, so disconnect can be called on a
	 * helper that was already removed.
	 */
	private void removeThread(Object th){

		if(ctrlArray.contains(th)){
			ctrlArray.remove(th);
		}
	}

	public void setCancel(boolean flag){
		DATALAN_CANCEL = flag;
	}

	public boolean isCancel(){
		return DATALAN_CANCEL;
	}
}
