/*
 * Holds the latest status code and server reply text of one FTP operation, shared between a worker
 * thread that sets them and the thread that waits for it. Codes 0 to 12 mark progress states, 99
 * marks success and -1 to -12 mark failures, so a negative value identifies an error. The object
 * has no locking of its own; the download and upload threads set it while holding the waiting
 * thread's monitor, just before calling notifyAll.
 */
package sysmanager.server.ftpfrontend;

public class FTPMonitorObject
{
        //============= index to show the state of working
        public static final int FTP_IDLE                = 0;
        public static final int FTP_CONNECTING          = 1;
        public static final int FTP_CONNECTED           = 2;
        public static final int FTP_CNFLOADING          = 3;
        public static final int FTP_CNFLOADED           = 4;
        public static final int FTP_CMULOADING          = 5;
        public static final int FTP_CMULOADED           = 6;
        public static final int FTP_UPLOADING           = 7;
        public static final int FTP_UPLOADED            = 8;
        public static final int FTP_RESLOADING          = 9;
        public static final int FTP_RESLOADED           = 10;
        public static final int FTP_STATUSLOADING       = 11;
	/**
	 * Set by the connection thread when logon leaves no control socket.
	 */
	public static final int FTP_BUSY		= 12;

        //============== successfully
	public static final int FTP_SUCCESSED		= 99;

        //============== index to show the state of error ===========
        public static final int FTP_CONNECT_FAILED      = -1;
        public static final int FTP_DNLOAD_FAILED       = -2;
        public static final int FTP_UPLOAD_FAILED       = -3;
        public static final int FTP_IO_ERROR            = -4;
        public static final int FTP_TGFILE_NOTFOUND     = -5;
        public static final int FTP_LCFILE_NOTFOUND     = -6;
        public static final int FTP_CANCELED            = -7;
        public static final int FTP_FILE_DNLOAD_FAILED  = -8;
        public static final int FTP_FILE_UPLOAD_FAILED  = -9;
	public static final int FTP_SOCKET_TIMEOUT	= -10;
	public static final int FTP_COMPLETE_FAILED	= -11;
	public static final int FTP_WRITE_DISKFULL	= -12; 

        //============= variable to compare the return value of method "GETSTATUS" ========
        private int ftpStatus;

        //============= other information about this FTP object
	private String ipAddress;
	/**
	 * Starts empty rather than null; only the two-argument setStatus replaces it, so a later
	 * one-argument call leaves the previous reply in place.
	 */
	private String FTPresponse = new String();

	public FTPMonitorObject(String ip){
		this.ipAddress = ip;
	}
	public FTPMonitorObject(){
	}

        //===================================
        // Set status information
        //===================================
        public void setStatus(int status)
        {
		ftpStatus = status;
        }

        public void setStatus(int status,String res)
        {
		ftpStatus = status;
		FTPresponse = res;
        }

        //===============================
        // get status information
        //===============================        
        public int getStatus()
        {
                return ftpStatus;
        }

	public String getResponse(){
		return FTPresponse;
	}
	
}
