/*
 * Downloads every path that DaemonGetFileListThread2 put in downLoadArray into parentDir, over a
 * connection opened by connect. Errors are thrown rather than returned, so run in the superclass
 * turns them into an -8 "NG" event. A cancel disconnects and returns normally, which run then
 * reports as id 99 "OK".
 */
package sysmanager.server.datalanaccess;

import java.awt.event.ActionEvent;
import java.util.Vector;

import sysmanager.common.ErrorWriter;
import sysmanager.common.IpAddressObject;
import sysmanager.common.LogWriter;
import sysmanager.server.ftpfrontend.EstablishConnectionThread;

public class DaemonGetFileThread2 extends DaemonGetFileListThread2 {

	private String username;
	
	private String password;
		
	private String parentDir;
	
	public DaemonGetFileThread2(IpAddressObject device,String parentDir,Vector commands,
					DataLanActionListener listen,LogWriter logWriter, ErrorWriter errWriter) {
		super(device, commands, listen, logWriter, errWriter);
		this.username = "paneluser";
		this.password = "PANEL_PASSWORD_PLACEHOLDER";
		this.parentDir = parentDir;
		
		
	}
	
	/**
	 * Errors are thrown, so that the caller reports NG instead of OK.
	 */
	public void ftpDownload() throws Exception{

		EstablishConnectionThread connectThread;
		// With nothing queued no connection is made and the method returns at once.
		if(downLoadArray.size() > 0) {
			
			/* ログイン処理 */
			setPassWord(password);
			Object result = connect(username);		/* ログイン */
			
			// A connect result that is neither a connection nor an Exception is thrown as a new
			// Exception carrying its text.
			if(result instanceof EstablishConnectionThread) {
				connectThread = (EstablishConnectionThread)result;
			} else if(result instanceof Exception) {
				throw (Exception)result;
			} else {
				throw new Exception(result.toString());
			}

			for(int i=0; i<downLoadArray.size(); i++) {
				
				/* ファイルDownLoadがキャンセルされたかどうか */
				if(isCancel() == false) {
								
					// The path is split at its last "/" into remote folder and file name, so each
					// queued path needs a "/"; every file lands directly in parentDir.
					String file_path = (String)downLoadArray.get(i);

					/* 一つ一つのファイルのダウンロードを開始 */
					if(download(connectThread, mo, file_path.substring(0, file_path.lastIndexOf("/")), file_path.substring(file_path.lastIndexOf("/") + 1), parentDir, 0/*FTP_ONELINE*/) == null){
						// Statuses are handled as in DaemonGetFileThread, but -10 throws without
						// disconnecting.
						switch ( mo.getStatus() ) {
							// -8 and unlisted statuses are only logged, and the loop moves on to
							// the next file.
							case -8: {
								if( DEBUG ) System.out.println("DOWN LOAD ERR : FILE NAME IS " + file_path);
								log.write(this, "DONWLOAD ERR : FILE NAME IS " + file_path, 0);
								break;
							}
							case -5:
							case -4:
							case -2: {
								disconnect(connectThread, false);
								throw new Exception("DOWNLOAD ERR : " + file_path);
							}
							case -10: {
								throw new Exception("DOWNLOAD ERR : " + file_path);
							}
							default: {
								if( DEBUG ) System.out.println("DOWN LOAD ERR : FILE NAME IS " + file_path);
								log.write(this, "DOWNLOAD ERR : FILE NAME IS " + file_path, 0);
								break;
							}
						} // end switch. 	
					}
				} else {
					/* ここにキャンセルの処理 */
					disconnect(connectThread);
					return;
				}
			}		

			// Reached after the last file; the cancel branch disconnects on its own before
			// returning.
			disconnect(connectThread);
		}

	}

}
