/*
 * Retrieves one file from an FTP server into a local directory on its own thread, then wakes the
 * thread that waits on it. The caller first passes the server directory, file name and local path
 * through setDownloadFile, then starts the thread. run changes directory, opens a listening data
 * socket, sends RETR, accepts the server's connection, copies the bytes to disk and reads the
 * closing reply. Each failing step closes what it opened, records a status code (sometimes with
 * the server reply) in the shared FTPMonitorObject, calls notifyAll on the waiting thread's
 * monitor and returns.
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
import sysmanager.common.SysManagerFileUtil;

/**
 * <p>下載檔案動作用之Thread</p>
 *
 *
 */


public class DownloadThread extends FtpThread {

	/**
	 * Remote directory to enter before RETR; when null, run skips the directory change and
	 * retrieves from the current directory.
	 */
	private String serverDir;
	private String fileToDownload;
	private String localPath;
	private long fileSize;
	/**
	 * Assigned when run builds the local path, before any byte is copied, so it stays non-null
	 * even if a later step fails; it is null only when run stops before that point.
	 */
	private File fileDownloaded;
	private BufferedInputStream bIn;
	private FileOutputStream fileOut;
	
	public DownloadThread(FTPMonitorObject fmo,Socket sock,Thread th,int timeOut,LogWriter l,ErrorWriter e) throws IOException{
		super(fmo,sock,th,timeOut,l,e);
	}

	public DownloadThread(FTPMonitorObject fmo,Socket sock,Thread th,int timeOut) throws IOException{
		this(fmo,sock,th,timeOut,null,null);
	}

	/**
	 * set the your wanted download File information
	 *
	 * @param dir the directory in the server
	 * @param file the file to download
	 * @param lp the local path where you want to save the file
	 * @param size the file's size  
	 */
	 
	public void setDownloadFile(String dir,String file,String lp,long size){
		serverDir = dir;
		fileToDownload = file;
		localPath = lp;
		fileSize = size;
	}

	/**
	 * get the file that be downloaded
	 *
	 * @return on successfully return file
	 *         else return null */
	 		
	public File getFileDownloaded(){
		return fileDownloaded;
	}

	/**
	 * Used by the RETR branches, where the listening socket exists but no data connection was
	 * accepted yet; close errors are only printed in debug mode.
	 */
	private void closeServerSocket(){
		try{
			serverSocket.close();
			serverSocket = null;
		}catch(Exception ffe){
			if(DEBUG)
				ffe.printStackTrace();
		}
	}

	/**
 	* perform download file operation */
	
	public void run(){
		String reply = null;
		int total = 0;
		int count = 0;

		if(DEBUG)
			System.out.println("   "+serverDir);
		log.write(this,"   "+serverDir,2);
			
		if(serverDir != null){
			try{
				//change directory
				if(!chdir(serverDir)){
					if(DEBUG)
						System.out.println("   NOT FOUND DIR");
					log.write(this,"   NOT FOUND DIR",2);
					synchronized(thread){
						mo.setStatus(FTPMonitorObject.FTP_TGFILE_NOTFOUND);
						thread.notifyAll();
					}
					return;
				}	
			}catch(Exception ex){
				if(DEBUG)
					ex.printStackTrace();
				err.write(ex);
				synchronized(thread){
					if(ex instanceof IOException){
						// InterruptedIOException is tested before plain IOException because socket
						// read timeouts arrive as its subclass; they map to FTP_SOCKET_TIMEOUT,
						// other I/O errors to FTP_IO_ERROR.
						if(ex instanceof java.io.InterruptedIOException)
							mo.setStatus(FTPMonitorObject.FTP_SOCKET_TIMEOUT);
						else
							mo.setStatus(FTPMonitorObject.FTP_IO_ERROR);
					}else if(ex instanceof FtpException)
						mo.setStatus(FTPMonitorObject.FTP_DNLOAD_FAILED);
					else{
						mo.setStatus(FTPMonitorObject.FTP_DNLOAD_FAILED);
					}
				
					thread.notifyAll();
				}
				return;
			}
		}
		

		
		if(DEBUG)
			System.out.println("!!! CHANGE DIRECTORY CLEAR !!!");
		log.write(this,"!!! CHANGE DIRECTORY CLEAR !!!",2); 
		
		//open data connection for download
		try{
			// The data socket must be listening before RETR is sent, since the server opens the
			// data connection back to it after replying 125 or 150.
			serverSocket = createDataSocketActive();
			if(serverSocket == null)
				throw new FtpException("FAILED TO CREATE SOCKET!!");
			
		}catch(Exception ex){
			try{
				serverSocket.close();
				serverSocket = null;
			}catch(Exception ffe){
				if(DEBUG)
					ffe.printStackTrace();
			}
			
			if(DEBUG)
				ex.printStackTrace();
			err.write(ex);
							
			synchronized(thread){
				if(ex instanceof java.io.InterruptedIOException)
					mo.setStatus(FTPMonitorObject.FTP_SOCKET_TIMEOUT);
				else
					mo.setStatus(FTPMonitorObject.FTP_IO_ERROR);
				thread.notifyAll();
			}
			return;
		}

				
		//send the RETR command	(download command)
		try{	  
			// A reply outside 125/150 means the server will not send data: the listener is closed
			// and the reply text is kept for the caller. If sendCommand throws, reply is still
			// null and that null is what the catch branch stores.
			reply = sendCommand("RETR "+fileToDownload);
			if(validateReply(reply,new String[]{"125","150"})<0){
				closeServerSocket();
				synchronized(thread){
					mo.setStatus(FTPMonitorObject.FTP_FILE_DNLOAD_FAILED,reply);
					thread.notifyAll();
				}
				return;
			}
		}catch(Exception ex){
			if(DEBUG)
				ex.printStackTrace();
			err.write(ex);
			closeServerSocket();
							
			synchronized(thread){
				if(ex instanceof IOException){
					if(ex instanceof java.io.InterruptedIOException)
						mo.setStatus(FTPMonitorObject.FTP_SOCKET_TIMEOUT);
					else
						mo.setStatus(FTPMonitorObject.FTP_IO_ERROR);
				}else if(ex instanceof FtpException)
					mo.setStatus(FTPMonitorObject.FTP_DNLOAD_FAILED,reply);
				else
					mo.setStatus(FTPMonitorObject.FTP_DNLOAD_FAILED);
								
				thread.notifyAll();
			}
			return;
		}




		//create and open the stream
		//open network data connection
		try{
			// Blocks until the server connects; the listener is closed right after because only
			// this one connection is needed. The read timeout makes a stalled transfer throw
			// SocketTimeoutException, reported as FTP_SOCKET_TIMEOUT.
			dataSock = serverSocket.accept();
			dataSock.setSoTimeout(sTimeOut);
			serverSocket.close();
			serverSocket = null;
		}catch(Exception ex){
			if(DEBUG)
				ex.printStackTrace();
			err.write(ex);

			try{
				serverSocket.close();
				serverSocket = null;

				dataSock.close();
				dataSock = null;
			}catch(Exception ffe){
				if(DEBUG)
					ffe.printStackTrace();
			}		    

			synchronized(thread){
				if(ex instanceof IOException){
					mo.setStatus(FTPMonitorObject.FTP_IO_ERROR);
				}else
					mo.setStatus(FTPMonitorObject.FTP_DNLOAD_FAILED);
				
				thread.notifyAll();
			}
			return;
		}

		try{
			// The local name is the path, a separator and the remote name, e.g. localPath
			// "/data/in" and file "a.cfg" give /data/in/a.cfg. Missing parent directories are
			// created, and FileOutputStream then truncates any existing file, so an old copy is
			// overwritten rather than appended to.
			fileDownloaded = new File(localPath+File.separator+fileToDownload);
			
			File parentFile = new File(localPath);
			if(!parentFile.exists())
				parentFile.mkdirs();
				
			if(!fileDownloaded.exists())
				fileDownloaded.createNewFile();
			
			if(DEBUG)
				System.out.println("   "+fileDownloaded.getAbsolutePath());
			
			log.write(this,"   "+fileDownloaded.getAbsolutePath(),2);
		

			bIn = new BufferedInputStream(new DataInputStream(dataSock.getInputStream()));

			fileOut = new FileOutputStream(fileDownloaded);
		}catch(Exception ex){
			if(DEBUG)
				ex.printStackTrace();
			err.write(ex);

			try{
				if(fileOut != null){
					fileOut.flush();
					fileOut.close();
				}
				fileOut = null;
				dataSock.close();
				dataSock = null;
			}catch(Exception ffe){
				if(DEBUG)
					ffe.printStackTrace();
			}

			synchronized(thread){
				if(ex instanceof IOException){
					if(ex instanceof java.io.InterruptedIOException)
						mo.setStatus(FTPMonitorObject.FTP_SOCKET_TIMEOUT);
					else if(ex instanceof java.io.FileNotFoundException)
						mo.setStatus(FTPMonitorObject.FTP_LCFILE_NOTFOUND);			    
					else
						mo.setStatus(FTPMonitorObject.FTP_IO_ERROR);
				}else if(ex instanceof FtpException)
					mo.setStatus(FTPMonitorObject.FTP_DNLOAD_FAILED);
				else
					mo.setStatus(FTPMonitorObject.FTP_DNLOAD_FAILED);
                
				thread.notifyAll(); 
			}
			return;
		}

        //read from the datasock and write into local file
		try{
			if(DEBUG)
		  		System.out.println("read from socket & write to file");
			byte[] b = new byte[4096];
			// read returns -1 only when the server closes the data connection, which ends the
			// loop; a 10000-byte file may arrive as chunks of 4096, 4096 and 1808.
			while((count = bIn.read(b,0,4096)) >= 0){
				total+=count;
				fileOut.write(b,0,count);
			}
			
			if(DEBUG)
				System.out.println("finish!! -- read from socket & write to file");
		}catch(Exception ex){
			if(DEBUG)
				ex.printStackTrace();
			err.write(ex);

			try{
				fileOut.flush();
				fileOut.close();
				fileOut = null;
				bIn.close();
				bIn = null;
				dataSock.close();
				dataSock = null;
			}catch(Exception ffe){
				if(DEBUG)
					ffe.printStackTrace();
			}

			synchronized(thread){
				if(ex instanceof IOException){
					// An I/O error while fewer than 10000 remain free by getFreeDiskSpace is taken
					// as a full disk: the partial file is deleted and FTP_WRITE_DISKFULL reported
					// instead of a timeout or I/O error.
					if(SysManagerFileUtil.getFreeDiskSpace(fileDownloaded.getAbsolutePath()) < 10000){
						fileDownloaded.delete();
						mo.setStatus(FTPMonitorObject.FTP_WRITE_DISKFULL);
					}else{
						if(ex instanceof java.io.InterruptedIOException)
							mo.setStatus(FTPMonitorObject.FTP_SOCKET_TIMEOUT);
						else
							mo.setStatus(FTPMonitorObject.FTP_IO_ERROR);
					}
				}else if(ex instanceof FtpException)
					mo.setStatus(FTPMonitorObject.FTP_DNLOAD_FAILED);
				else
					mo.setStatus(FTPMonitorObject.FTP_DNLOAD_FAILED);
                
				thread.notifyAll();
			}
			return;		    
		}
		
		//close stream and socket
		try{
			if(DEBUG)
		  		System.out.println("close streams");
				
			// The file is flushed and closed before the final reply is read, so the bytes are on
			// disk when the caller is woken; close failures are only logged and do not stop the
			// reply check.
			fileOut.flush();
			fileOut.close();
			fileOut = null;

			bIn.close();
			bIn = null;

			dataSock.close();
			dataSock = null;

			if(DEBUG)
		  		System.out.println("finish!! -- close streams");
		} catch (Exception ex)
		{
		    	if(DEBUG)
		      		ex.printStackTrace();
		   	err.write(ex);
		}
	
		//check the number of response code
		try{
			// The transfer counts as complete only when the control connection then answers 226 or
			// 250; any other code becomes an FtpException and FTP_DNLOAD_FAILED with the reply
			// text.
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
					mo.setStatus(FTPMonitorObject.FTP_DNLOAD_FAILED,reply);
				else
					mo.setStatus(FTPMonitorObject.FTP_DNLOAD_FAILED);
                
				thread.notifyAll();
			}
			
			return;			
		}		
		
		// On success the status is left unchanged; the waiter is simply woken.
		synchronized(thread){
			thread.notifyAll();
		}
	}	
	
}
