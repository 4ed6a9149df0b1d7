package sysmanager.server.ftpfrontend;

import java.io.IOException;
import java.net.Socket;

import sysmanager.common.ErrorWriter;
import sysmanager.common.LogWriter;

/**
 * <p>建立與正確的對象建立連線與登入的Thread</p>
 *
 *
 */

public class EstablishConnectionThread extends FtpThread {

	//basic connection information
	public String hostName;
        /**
         * Stored by setConnectHost and used only by run; setConnectHost must be called first.
         */
        private int portNumb;
        private String userName;
        private String password;
	private int timeout=0; 
	private boolean finish=false;

	public EstablishConnectionThread(FTPMonitorObject fmo,Thread th,LogWriter l,ErrorWriter e){
		super(fmo,th,l,e);
	}

	public EstablishConnectionThread(FTPMonitorObject fmo,Thread th){
		this(fmo,th,null,null);
	}

	/**
	 * set the ftp server you want to connect to and the connection parameters 
	 *
	 * @param host the server domain name or IP address
	 * @param port the server's port
	 * @param user the login user name
	 * @param pass the login password
	 * @param to the connection timeout value */

        public void setConnectHost(String host,int port,String user,String pass,int to){
                hostName        = host;
                portNumb        = port;
                userName        = user;
                password        = pass;
		timeout		= to;
        }


	/**
	 * set the ftp server you want to connect to and the connection parameters 
	 *
	 * @param host the server domain name or IP address
	 * @param port the server's port
	 * @param user the login user name
	 * @param pass the login password */

        public void setConnectHost(String host,int port,String user,String pass){
		// Same as the five-argument form with a timeout of 0.
		setConnectHost(host,port,user,pass,0);
	}	

	/**
	 * get the opened socket */

	public Socket getSocket(){
		// Null until run has connected, and null again if run closes the socket or logon leaves it
		// unset.
		return controlSock;
	}	

	/**
	 * disconnect from server */

	public void disconnect(){
		// A no-op when there is no control connection; errors are logged, not thrown.
		if(controlSock != null){
			try{
				super.disconnect();
			}catch(Exception exx){
				if(DEBUG){
					System.out.println(exx.toString()+" : "+hostName);
					exx.printStackTrace();
				}
				err.write(exx);
			}
		}		
	}

	/**
	 * connect to the server and login the server */

        public void run(){
                try{
			connect(hostName,portNumb,timeout);
			// finish can only be true here if setFinish(true) was called while connecting; the new
			// socket is closed and the waiting thread is not notified.
			if(finish){
				if(controlSock != null)
					try{controlSock.close();controlSock = null;}catch(Exception exx){err.write(exx);}
				return;
			}
		
			if(DEBUG)
				System.out.println("Connect Successfully!!");
			log.write(this,"Connect Successfully!!",2);	
                }catch(Exception ex0){
                        err.write(ex0);
			// Any connect failure, timeouts included, is reported as FTP_IO_ERROR.
			mo.setStatus(FTPMonitorObject.FTP_IO_ERROR);
                        synchronized(thread){
                                thread.notifyAll();
                        }
                        return;
                }

                try{
			logon(userName,password);
			// logon leaving no control socket is reported as FTP_BUSY instead of a failure.
			if(controlSock == null){
				mo.setStatus(FTPMonitorObject.FTP_BUSY);
				synchronized(thread){
					thread.notifyAll();
				}
				return;
			}
		
			if(DEBUG)
				System.out.println("Login Successfully");
			log.write(this,"Login Successfully",2);
                }catch(Exception ex0){
			if(DEBUG)
				ex0.printStackTrace();
                        err.write(ex0);
			
			if(ex0 instanceof IOException){
				if(ex0 instanceof java.io.InterruptedIOException)
					mo.setStatus(FTPMonitorObject.FTP_SOCKET_TIMEOUT);
				else	
					mo.setStatus(FTPMonitorObject.FTP_IO_ERROR);
			}else{
                        	mo.setStatus(FTPMonitorObject.FTP_CONNECT_FAILED);
			}

                        synchronized(thread){
                                thread.notifyAll();
                        }
                        return;
                }

               	try{
			createIOStream();
                }catch(java.io.IOException iox){
			if(DEBUG)
				iox.printStackTrace();
                        err.write(iox);

			if(iox instanceof java.io.InterruptedIOException)
				mo.setStatus(FTPMonitorObject.FTP_SOCKET_TIMEOUT);
			else
                       		mo.setStatus(FTPMonitorObject.FTP_IO_ERROR);
                       
                        synchronized(thread){
                                thread.notifyAll();
                        }
                        return;
                }

		try{
			String reply = sendCommand("TYPE I");
			if(!validateReply(reply,"200"))
				mo.setStatus(FTPMonitorObject.FTP_CONNECT_FAILED);
			else{
				// finish becomes true only here, so isFinish means connected, logged in and in
				// binary mode.
				finish = true;
				mo.setStatus(FTPMonitorObject.FTP_CONNECTED);
			}
		}catch(Exception ex){
			if(DEBUG)
				ex.printStackTrace();
			err.write(ex);
			if(ex instanceof IOException){
				if(ex instanceof java.io.InterruptedIOException)
					mo.setStatus(FTPMonitorObject.FTP_SOCKET_TIMEOUT);
				else
					mo.setStatus(FTPMonitorObject.FTP_IO_ERROR);
			}else
                        	mo.setStatus(FTPMonitorObject.FTP_CONNECT_FAILED);
		}

                // Reached after both success and a failed TYPE I, so the waiter is always woken on
                // this path.
                synchronized(thread){
                        thread.notifyAll();
                }
        }

	/**
	 * check if the connect and login is successfully
	 *
	 * @return when connect and login successfully return true,else return false */
	 
	public boolean isFinish(){
		return finish;
	}

	/**
	 * force stop the FTP port connection */

	public void setFinish(boolean f){
		finish = f;
	}
}
