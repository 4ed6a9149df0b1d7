/*
 * Downloads the entries gathered by DaemonGetFileListThread over a connection from connect,
 * placing each file in parentDir or a subfolder of it. ftpDownload logs in, walks downLoadMap in
 * key order, prepares the local folder, updates the listener's progress bar and calls download for
 * each file. Failures with status -8 or unlisted codes are logged and skipped. Statuses -5, -4, -2
 * and -10 end the method with an error text, which run passes to the listener.
 */
package sysmanager.server.datalanaccess;

import java.io.File;
import java.util.Vector;

import sysmanager.common.ErrorWriter;
import sysmanager.common.FileUtil;
import sysmanager.common.IpAddressObject;
import sysmanager.common.LogWriter;
import sysmanager.common.Message;
import sysmanager.server.ftpfrontend.EstablishConnectionThread;

public class DaemonGetFileThread extends DaemonGetFileListThread {

	private String username;
	
	private String password;
		
	private String parentDir;
	
	/**
	 * parentDir is the local root folder for every downloaded file.
	 */
	public DaemonGetFileThread(IpAddressObject device,String parentDir,Vector commands, DataLanActionListener listen,LogWriter logWriter, ErrorWriter errWriter) {
		super(device, commands, listen, logWriter, errWriter);
		this.username = "paneluser";
		this.password = "PANEL_PASSWORD_PLACEHOLDER";
		this.parentDir = parentDir;
	}
	
	public String ftpDownload() {
		int i;
		
		// An empty map skips login altogether and returns null, which run reports as a completed
		// transfer.
		if(downLoadMap.size() > 0) {
			listen.setMaximumProgressBar(downLoadMap.size());

			/* ログイン処理 */
			setPassWord(password);
			Object result = connect(username);		/* ログイン */
			EstablishConnectionThread connectThread;
			// An EstablishConnectionThread result is used as the connection; a String is returned
			// as the error text, and any other result becomes "FATAL_ERROR".
			if(result instanceof EstablishConnectionThread) {
				connectThread = (EstablishConnectionThread)result;
			} else {
				if(result instanceof String) {
					/* エラー発生　*/
					return (String)result;
				} else if(result instanceof Exception) {
					return "FATAL_ERROR";
				} else {
					return "FATAL_ERROR";
				}
			}

			Object[] keys = downLoadMap.keySet().toArray();
			
			for(i=0; i < keys.length; i++) {

				/* ファイルDownLoadがキャンセルされたかどうか */
				if(isCancel() == false) {

					// Keys are remote paths split at their last "/" into folder and file name
					// below, so each must contain a "/".
					String file_path = (String)keys[i];
					String panel_path = parentDir;
					String sub_path = (String)downLoadMap.get(keys[i]);

					// A null subfolder downloads straight into parentDir. Otherwise, if the folder
					// is not a directory yet, a plain file with its name is deleted and FileUtil
					// is asked to create the folder and a .device file named from the device's
					// group ID and name.
					if (sub_path != null) {
						panel_path += File.separator + sub_path;
						try {
							if ( new File(panel_path).isDirectory() == false ) {
								if ( new File(panel_path).isFile() == true ) {
									new File(panel_path).delete();
								} 
								FileUtil.createNewDirectory(parentDir, sub_path);
								FileUtil.createNewFile(parentDir + File.separator + sendDevice.getGroupIDandDeviceName() + ".device" );
							}
						}catch( Exception ie) {
							// If creation fails but the folder exists anyway, the download goes
							// ahead; only a missing folder skips the file.
							log.write(this, "CREATE FOLDER ERR : " + panel_path + " : " + ie, 0);
							if ( new File(panel_path).isDirectory() == false ) {
								continue;
							}
						}
						
					}
						
					// Progress shows the file name and a 1-based position, so the last file
					// reports downLoadMap.size.
					listen.onUpdateProgressBar(file_path.substring(file_path.lastIndexOf("/") + 1), i + 1, false);

					/* 一つ一つのファイルのダウンロードを開始 */
					if(download(connectThread, mo, file_path.substring(0, file_path.lastIndexOf("/")), file_path.substring(file_path.lastIndexOf("/") + 1), panel_path, 0/*FTP_ONELINE*/) == null){
						// A null from download means failure, and the status left in mo decides
						// whether to log and continue or to stop.
						switch ( mo.getStatus() ) {
							case -8: {
								if( DEBUG ) System.out.println("DOWN LOAD ERR : FILE NAME IS " + file_path);
								log.write(this, "DONWLOAD ERR : FILE NAME IS " + file_path, 0);
								break;
							}
							case -5:
							case -4:
							case -2: {
								disconnect(connectThread, false);
								return new String("DOWN LOAD ERR :\nFile name is ["+file_path+"]");
							}
							// Unlike -5, -4 and -2, this case returns without calling disconnect.
							case -10: {
								return new String(Message.getValue("ERROR_FTP_SOCKET_TIMEOUT"));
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
						i = downLoadMap.size();
                }
			}
			// Reached after the last file or after a cancel, which sets i to the map size to leave
			// the loop.
			disconnect(connectThread);
		}
		return null;
	}

}
