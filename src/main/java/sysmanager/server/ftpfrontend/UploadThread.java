/*
 * Sends one local file to an FTP server on its own thread and wakes the thread waiting on it.
 * After setUploadFile supplies the remote directory, the local File and the name to store it
 * under, run checks the local file, enters or creates the remote directory, opens a listening data
 * socket, sends STOR, accepts the server's connection, streams the file and checks the final
 * reply. Each failure closes what it opened, records a status code in the shared FTPMonitorObject,
 * calls notifyAll on the waiter's monitor and returns; success only wakes the waiter, after a
 * "site reboot" command when needMavReset is set.
 */
package sysmanager.server.ftpfrontend;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.Socket;

import sysmanager.common.ErrorWriter;
import sysmanager.common.LogWriter;
import sysmanager.common.StringTokenizer2;

/**
 * <p>上傳檔案動作用之Thread</p>
 *
 *
 */

public class UploadThread extends FtpThread {

	private String serverDir;
	private File fileToUpload;
	private String storeFileName;
	private FileInputStream fileIn;
	private DataOutputStream bOut;
	/**
	 * Fixed at construction; when true, a successful upload is followed by "site reboot" expecting
	 * 200, and a failure there replaces the result with an error status.
	 */
	private boolean needMavReset = false;
	
	public UploadThread(FTPMonitorObject fmo,Socket sock,Thread th,int timeOut,LogWriter l,ErrorWriter e,boolean mav) 
	throws IOException{
		super(fmo,sock,th,timeOut,l,e);
		needMavReset = mav;
	}

	/**
	 * set the your wanted upload File information
	 *
	 * @param dir the directory where you want the file is stored in the server
	 * @param file the file to upload
	 * @param s the file name you want the uploaded file's name is
	 */

	public void setUploadFile(String dir,File file,String s){
		serverDir = dir;
		fileToUpload = file;
		storeFileName = s;
	}

	/**
	 * perform upload file operation */
	 
	public void run(){
		String reply = null;
		int count;
		int total = 0;
		
		// A missing or zero-length local file is rejected before any network traffic, as
		// FTP_LCFILE_NOTFOUND.
		if(!fileToUpload.exists() || fileToUpload.length() == 0){
			synchronized(thread){
				mo.setStatus(FTPMonitorObject.FTP_LCFILE_NOTFOUND);
				thread.notifyAll();
			}
			return;
		}

		log.write(this,"  Upload File Size:"+fileToUpload.length(),2);

		if(DEBUG)
			System.out.println("   "+serverDir);
		log.write(this,"  "+serverDir,2);
		
		try{	
			//change directory
			if(serverDir != null){
				// If the directory cannot be entered, mkdirs creates it step by step and run
				// enters it again; either step failing is reported as FTP_TGFILE_NOTFOUND.
				if(!chdir(serverDir)){
					if(!mkdirs(serverDir)){
						if(DEBUG)
							System.out.println("   NOT MAKE DIR");
						log.write(this,"  NOT MAKE DIR",2);
						synchronized(thread){
							mo.setStatus(FTPMonitorObject.FTP_TGFILE_NOTFOUND);
							thread.notifyAll();
						}
						return;
					}
				
					if(!chdir(serverDir)){
						if(DEBUG)
							System.out.println("   NOT FOUND DIR");
						log.write(this,"  NOT FOUND DIR",2);
						synchronized(thread){
							mo.setStatus(FTPMonitorObject.FTP_TGFILE_NOTFOUND);
							thread.notifyAll();
						}
						return;
					}
				}
			}			
		}catch(Exception ex){
			if(DEBUG)
				ex.printStackTrace();
			err.write(ex);
			synchronized(thread){
				if(ex instanceof IOException){
					if(ex instanceof java.io.InterruptedIOException)
						mo.setStatus(FTPMonitorObject.FTP_SOCKET_TIMEOUT);
					else
						mo.setStatus(FTPMonitorObject.FTP_IO_ERROR);
				}else if(ex instanceof FtpException)
					mo.setStatus(FTPMonitorObject.FTP_UPLOAD_FAILED);
				else
					mo.setStatus(FTPMonitorObject.FTP_UPLOAD_FAILED);
                
				thread.notifyAll();
			}
			return;
		}
				
		//open data connection for upload
		try{
			// Listening must start before STOR so the server, after replying 125 or 150, can
			// connect back to this socket.
			serverSocket = createDataSocketActive();
			if(serverSocket == null)
				throw new FtpException("FAILED TO CREATE SOCKET!!");
			
		}catch(Exception ex){
			if(DEBUG)
				ex.printStackTrace();
			err.write(ex);
							
			try{
				serverSocket.close();
				serverSocket = null;
			}catch(Exception ffe){
				ffe.printStackTrace();
			}
							
			synchronized(thread){
				if(ex instanceof java.io.InterruptedIOException)
					mo.setStatus(FTPMonitorObject.FTP_SOCKET_TIMEOUT);
				else
					mo.setStatus(FTPMonitorObject.FTP_UPLOAD_FAILED);
				thread.notifyAll();
			}
			return;
		}
			
		//send the STOR command			
		try{	
			// Any reply other than 125 or 150 means the server will not accept data; the reply
			// text is stored with FTP_FILE_UPLOAD_FAILED and the listener is closed.
			reply = sendCommand("STOR "+storeFileName);
			if(validateReply(reply,new String[]{"125","150"})<0){	
				synchronized(thread){
					mo.setStatus(FTPMonitorObject.FTP_FILE_UPLOAD_FAILED,reply);
					thread.notifyAll();
				}
				try{
					serverSocket.close();
					serverSocket = null;
				}catch(Exception ffe){
					ffe.printStackTrace();
				}
				return;
			}
		}catch(Exception ex){
			try{
				serverSocket.close();
				serverSocket = null;
			}catch(Exception ffe){
				ffe.printStackTrace();
			}

			if(DEBUG)
				ex.printStackTrace();
			err.write(ex);
							
			synchronized(thread){
				if(ex instanceof java.io.InterruptedIOException)
					mo.setStatus(FTPMonitorObject.FTP_SOCKET_TIMEOUT);
				else
					mo.setStatus(FTPMonitorObject.FTP_UPLOAD_FAILED,reply);
                
				thread.notifyAll();
			}
			return;	
		}

		//open network data connection
		try{
			// Only one incoming connection is needed, so the listener is closed right after
			// accept.
			dataSock = serverSocket.accept();
			dataSock.setSoTimeout(sTimeOut);
			serverSocket.close();
			serverSocket = null;
			log.write(this,"Accept Socket:"+dataSock.toString(),2);	
		}catch(Exception ex){
			if(DEBUG)
				ex.printStackTrace();
			err.write(ex);
							
			try{
				dataSock.close();
				dataSock = null;
			}catch(Exception ffe){
				ffe.printStackTrace();
			}

			try{
				if(serverSocket != null)
					serverSocket.close();
				serverSocket = null;
			}catch(Exception ffe){
				ffe.printStackTrace();
			}

			synchronized(thread){
				if(ex instanceof IOException){
					mo.setStatus(FTPMonitorObject.FTP_IO_ERROR);
				}else
					mo.setStatus(FTPMonitorObject.FTP_UPLOAD_FAILED);
				
				thread.notifyAll();
			}
			return;
		}
							
		//opened filestream and network stream
		try{				
			fileIn = new FileInputStream(fileToUpload);
			bOut = new DataOutputStream(dataSock.getOutputStream());
		}catch(Exception ffe){
			if(DEBUG)
				ffe.printStackTrace();
				
			try{
				if(bOut != null)
					bOut.flush();
				bOut = null;
				if(fileIn != null)
					fileIn.close();
				fileIn = null;
				dataSock.close();
				dataSock = null;
			}catch(Exception ffx){
				ffx.printStackTrace();
			}
							
			synchronized(thread){
				// A FileNotFoundException from opening the local file maps to FTP_LCFILE_NOTFOUND;
				// a failure getting the socket stream maps to FTP_IO_ERROR.
				if(ffe instanceof java.io.FileNotFoundException)
					mo.setStatus(FTPMonitorObject.FTP_LCFILE_NOTFOUND);
				else
					mo.setStatus(FTPMonitorObject.FTP_IO_ERROR);
				thread.notifyAll();
			}
			return;
		}				
			
		//start uploading the file
		try{
			byte[] b = new byte[1024];
		
			// FileInputStream.read returns -1 at end of file, so the loop copies 1024-byte chunks
			// until then; a 2500-byte file goes as 1024, 1024 and 452.
			while((count = fileIn.read(b)) > 0){
				total+=count;
				bOut.write(b,0,count);	
			}
		}catch(Exception ex){
			if(DEBUG)
				ex.printStackTrace();
			err.write(ex);
			
			try{
				fileIn.close();
				fileIn = null;
				bOut.flush();
				bOut.close() ;
				bOut = null;
				dataSock.close();
				dataSock = null;
			}catch(Exception ffe){
				ffe.printStackTrace();
			}

			synchronized(thread){
				if(ex instanceof IOException){
					if(ex instanceof java.io.InterruptedIOException)
						mo.setStatus(FTPMonitorObject.FTP_SOCKET_TIMEOUT);
					else
						mo.setStatus(FTPMonitorObject.FTP_IO_ERROR);
				}else if(ex instanceof FtpException)
					mo.setStatus(FTPMonitorObject.FTP_UPLOAD_FAILED);
				else
					mo.setStatus(FTPMonitorObject.FTP_UPLOAD_FAILED);
                
				thread.notifyAll();
			}
			return;		    
		}

		// Closing the socket's output stream also closes the socket, which tells the server the
		// file has ended; without it the server would not send its completion reply.
		try{
			fileIn.close();
			fileIn = null;
			bOut.flush();
			bOut.close() ;
			bOut = null;
		}catch(Exception ex){
			if(DEBUG)
				ex.printStackTrace();
			err.write(ex);
		}	

		
		//check the number of response code
		try{
			// Only 226 or 250 confirms the stored file; any other code becomes an FtpException,
			// reported as FTP_COMPLETE_FAILED with the reply text.
			reply = readReply();
			
			int result = validateReply(reply,new String[]{"226","250"});	    
		    
			if(DEBUG)
				System.out.println("check the control response : "+reply);

			if(result < 0)
				throw new FtpException("FTP response code error !:"+reply);
		}catch(Exception ex){
			if(DEBUG)
				ex.printStackTrace();
			err.write(ex);
			
			synchronized(thread){
				if(ex instanceof IOException){
					if(ex instanceof java.io.InterruptedIOException)
						mo.setStatus(FTPMonitorObject.FTP_SOCKET_TIMEOUT);
					else
						mo.setStatus(FTPMonitorObject.FTP_IO_ERROR);
				}else if(ex instanceof FtpException)
					mo.setStatus(FTPMonitorObject.FTP_COMPLETE_FAILED,reply);
				else
					mo.setStatus(FTPMonitorObject.FTP_UPLOAD_FAILED);
                
				thread.notifyAll();
			}
			
			return;			
		}


		if(DEBUG)
			System.out.println("Upload Finished !\n");
			

		try{
			if(needMavReset){
				quote("site reboot", new String[]{"200"});
			}
		}catch(Exception ffe){
			if(DEBUG)
				ffe.printStackTrace();
			try{fileIn.close();fileIn = null;}catch(Exception ex){ex.printStackTrace();}
			synchronized(thread){
				if(ffe instanceof FileNotFoundException)
					mo.setStatus(FTPMonitorObject.FTP_LCFILE_NOTFOUND);
				else
					mo.setStatus(FTPMonitorObject.FTP_IO_ERROR);
				thread.notifyAll();
			}
			return;
		}
			
		// The data socket is closed last, after the reply check and the optional reboot command; a
		// close error is only logged.
		try{
			dataSock.close();
			dataSock = null;
		}catch(Exception ex){
			if(DEBUG)
				ex.printStackTrace();
			err.write(ex);
		}	   
		                                    
		// Success leaves the status unchanged and just wakes the waiter.
		synchronized(thread){
			thread.notifyAll();
		}
	}
	
	/**
	 * Creates a remote path one component at a time: the tokens of dir plus a trailing slash are
	 * read from index 1, each is appended after '/', and every prefix is entered if it exists or
	 * made with mkdir otherwise. If the tokens are "", "a", "b", the prefixes are /a then /a/b. It
	 * returns false at the first prefix that can be neither entered nor created; the working
	 * directory ends at the last prefix entered, which is why run calls chdir again.
	 */
	private boolean mkdirs(String dir) throws Exception{
		StringTokenizer2 tk = new StringTokenizer2(dir+"/",'/');
		String[] paras = tk.getParameta();
		String d = "";
		for(int i = 1;i<paras.length;i++){
			d += "/"+paras[i];
			if(!chdir(d))
				if(!mkdir(d))
					return false;
		}
		return true;
	}	
}
