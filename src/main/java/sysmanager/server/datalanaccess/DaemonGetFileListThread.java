/*
 * Collects the files to fetch from one panel device, then hands them to ftpDownload, which returns
 * null here and is overridden by subclasses. Each entry in commands is a vector. Entries tagged
 * Define.PIE are expanded by listing the panel folder through PanelFilelistThread, and other
 * entries are sent through DaemonAccessThread. Each helper is started while this thread holds its
 * own monitor and is then waited on, so they run one at a time. Results build up in resultMap and
 * downLoadMap, and the listener gets the final outcome.
 */
package sysmanager.server.datalanaccess;

import java.awt.event.ActionEvent;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import sysmanager.common.Define;
import sysmanager.common.ErrorWriter;
import sysmanager.common.IpAddressObject;
import sysmanager.common.LogWriter;
import sysmanager.common.Message;
import sysmanager.common.SysManagerFileUtil;

public class DaemonGetFileListThread extends DataLanThread{
		
	public Vector commands;

	/**
	 * Maps a remote path or file name to TRUE, to "FATAL_ERROR", or to the DaemonAccessThread
	 * result.
	 */
	public Map resultMap = new TreeMap();
	
	/**
	 * Maps a remote path to a local subfolder name, or to null for the target folder itself; as a
	 * TreeMap it gives the download loop its paths in sorted order.
	 */
	public Map downLoadMap = new TreeMap();
		
	public DaemonGetFileListThread(IpAddressObject sendDevice, Vector commands, DataLanActionListener listen, LogWriter logWriter, ErrorWriter errWriter) {
		super(sendDevice, listen, logWriter, errWriter);
		
		this.commands = commands;

	}
	
	public void run() {

		// The MVS base path is the default; device kind 1 with a host name accepted by
		// Define.isMFSPanel switches to the MFS path. Only a panel path equal to this base gets
		// "/PIE/" inserted below.
		String PiePath = SysManagerFileUtil.PIE_PANELHDD_PATH_MVS;
		
		if(sendDevice.getDeviceKind() == 1 && Define.isMFSPanel(sendDevice.getHostName()) == true)
			PiePath = SysManagerFileUtil.PIE_PANELHDD_PATH_MFS;
		
		// A cancelled iteration only notifies the listener and the loop goes on, so a cancel is
		// reported once per remaining command and ftpDownload still runs afterwards.
		for(int i=0; i < commands.size(); i++) {

			/* Fileダウンロードがキャンセルされたかどうか */
			if(isCancel() == false){
							
				Vector curPanelFile = (Vector)commands.get(i);
				String PIE = (String)curPanelFile.get(0);
				if(PIE.equals(Define.PIE)==true){
					/* 要素: 種別, パス, サブフォルダ, ファイル名 */

					String panelPath = (String)curPanelFile.get(1);
					String panelName = (String)curPanelFile.get(2);
					String selectedFileName = (String)curPanelFile.get(3);

					// With a null subfolder panelPath stays as given, and files found directly in
					// it are later mapped to a null subfolder.
					if(panelName != null){
						panelPath += "/" + panelName;
					}
					
					/* フォルダ構造はリアルタイムで取得しよう */
					PanelFilelistThread filelistThread = new PanelFilelistThread(sendDevice, log, err, panelPath, new String[]{"EST", "EIS"} , 3, this);
					/* 送信完了を待つ */
					synchronized (this) {
						// Because the helper starts inside the synchronized block, its
						// notification cannot arrive before wait releases the monitor; its result
						// is either an Exception or a Map.
						filelistThread.start();
						/* 通信完了ないしは失敗の通知を受け取るまで停止 */
						try {wait();}
						catch(Exception e) {e.printStackTrace();}
					}

					// An Exception ends run at once with its text as the event, so nothing is
					// downloaded and entries already gathered are dropped.
					Object panelFilelist = filelistThread.getResult();
					if(panelFilelist instanceof Exception){
						// Reports the error to listen and returns without running ftpDownload.
						listen.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, panelFilelist.toString()), this);
						return;
					}
					
					// Each outer key maps either to null, meaning the key is a file directly in
					// panelPath, or to an inner Map whose keys with null values are files in that
					// subfolder; inner keys with non-null values are skipped.
					Map panelDirs = (Map)panelFilelist;
					Object[] keys = panelDirs.keySet().toArray();
					for(int j=0; j < keys.length; j++){

						Object value = panelDirs.get(keys[j]);
						if(value != null){
							Map panelFiles = (Map)value;
							Object[] keys2 = panelFiles.keySet().toArray();
							for(int k=0; k < keys2.length; k++){
								Object value2 = panelFiles.get(keys2[k]);
								if (value2 == null) {
									if ( selectedFileName != null ) {
										// selectedFileName is compared with the outer key before
										// its last character is dropped.
										if(selectedFileName.equals(keys[j]) == true) {
											String like = (String)keys[j];
											int like_len = ((String)keys[j]).length();
											// Drops the key's last character: a key of n
											// characters yields its first n-1 as the subfolder
											// name, and an empty key would throw.
											like = like.substring(0, like_len-1);
											String keyList = null;
											String SaveList = null;
											// Under the base path the file is fetched from the
											// subfolder's PIE folder and saved under the trimmed
											// key. Elsewhere the local folder becomes the last
											// segment of panelPath: panelPath "/p/q", key "Dx" and
											// file "f" give "/p/q/D/f" saved under "q".
											if (panelPath.equals(PiePath) ) {
												keyList = panelPath + "/" + like + "/PIE/" + (String)keys2[k];
											} else {
												keyList = panelPath + "/" + like + "/" + (String)keys2[k];
												like = panelPath.substring(panelPath.lastIndexOf("/") + 1);
											}
											SaveList = like;
											
											resultMap.put(keyList, Boolean.TRUE);
											downLoadMap.put(keyList, SaveList);
										}
									} else {
										// Same key building as above, applied to every subfolder
										// because no file was selected.
										String like = (String)keys[j];
										int like_len = ((String)keys[j]).length();
										like = like.substring(0, like_len-1);
										String keyList = null;
										String SaveList = null;
										if (panelPath.equals(PiePath) ) {
											keyList = panelPath + "/" + like + "/PIE/" + (String)keys2[k];
										} else {
											keyList = panelPath + "/" + like + "/" + (String)keys2[k];
											like = panelPath.substring(panelPath.lastIndexOf("/") + 1);
										}
										SaveList = like;
										
										resultMap.put(keyList, Boolean.TRUE);
										downLoadMap.put(keyList, SaveList);
									}
									
								}
							}
						} else {
							// A file directly in panelPath is saved under panelName, which may be
							// null.
							if ( selectedFileName != null ) {
								if ( selectedFileName.equals(keys[j])==true ) {
									String keyList = null;
									if (panelPath.equals(PiePath)) {
										keyList = panelPath + "/PIE/" + (String)keys[j];
									} else {
										keyList = panelPath + "/" + (String)keys[j];
									}
									resultMap.put(keyList, Boolean.TRUE);
									downLoadMap.put(keyList, panelName);
								}
							}
							else {
									// This branch inserts "/PIE/" only when panelPath equals PiePath.
									String keyList = null;
									if (panelPath.equals(PiePath)) {
										keyList = panelPath + "/PIE/" + (String)keys[j];
									} else {
										keyList = panelPath + "/" + (String)keys[j];
									}
									resultMap.put(keyList, Boolean.TRUE);
									downLoadMap.put(keyList, panelName);
							}
						}
					}
				}else{			
					// Non-PIE entries are sent as uploads of their own command vector, and the
					// worker notifies this thread when it is done.
					DaemonAccessThread accessThread = new DaemonAccessThread(this, sendDevice.getIpString(), (Vector)commands.get(i), true, log, err);
					/* 送信完了を待つ */
					synchronized (this) {
						accessThread.start();
						/* 通信完了ないしは失敗の通知を受け取るまで停止 */
						try {wait();}
						catch(Exception e) {e.printStackTrace();}
					}
				
					/* エラーのときと正常終了のときとで項目を分ける */
					if(accessThread.getResult() == null){
						/* エラーのとき */
						resultMap.put(accessThread.getFileName(), new String("FATAL_ERROR"));
					} else {
						/* 結果を得たとき */
						resultMap.put(accessThread.getFileName(), accessThread.getResult());						
						// Only an OK result is a Boolean, so only then is the path from the
						// matching result line queued, with a null subfolder.
						if(accessThread.getResult() instanceof Boolean) {
							/* 取得できたファイルをダウンロードするMapに追加する */
							downLoadMap.put(accessThread.getPath(), null);
						}
					}
				}

			} else {
				/* キャンセル処理 */
				listen.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, Message.getValue("MSG_FTP_CANCEL")), this);
			}
		}
		// A non-null return is the error text sent to the listener; otherwise the completion event
		// carries resultMap.
		String err = ftpDownload();
		if ( err != null ){
			listen.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, err), this);
		} else {
			listen.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, Message.getValue("MSG_TRNSFER_COMPL")), resultMap, this);
		}
		
	}

	/**
	 * ファイル転送 メソッドです。
	 * @return エラーメッセージ 正常終了はnull
	 */
	public String ftpDownload(){
		// Nothing is downloaded in this class, so it reports success; DaemonGetFileThread replaces
		// it.
		return null;
	}
}
