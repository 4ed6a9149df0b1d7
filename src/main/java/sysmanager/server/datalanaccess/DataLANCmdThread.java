/*
 * Dispatches queued data-LAN commands, such as file list, download, upload, command fetch, scan,
 * thumbnail and command sending, to a device, each run by a dedicated worker thread, while capping
 * how many counted workers run at once. Callers fill six parallel lists, and commandAnalysis pops
 * the head of the command, issued-object, device and listener lists together; only some commands
 * also pop fileNames or tmpPaths, so entries must be queued in matching order. CtrlCommandAnalysis
 * starts one command and removeThread frees a slot and drains the queue, both under the object's
 * lock.
 */
package sysmanager.server.datalanaccess;

import java.io.File;
import java.util.LinkedList;
import java.util.Map;
import java.util.Vector;

import sysmanager.common.Debug;
import sysmanager.common.ErrorWriter;
import sysmanager.common.IpAddressObject;
import sysmanager.common.LogWriter;
import sysmanager.common.SysManagerFileUtil;
import sysmanager.server.UnitDocument;

public class DataLANCmdThread extends Thread {
	/**
	 * When true, each dispatch prints the running-thread count to standard output.
	 */
	private static final boolean DEBUG = Debug.DEBUG;
	private LinkedList cmdCue;
	private LinkedList issuedObj;
	private LinkedList devices;
	private LinkedList tmpPaths;
	private LinkedList fileNames;
	private LinkedList acListeners;
	private UnitDocument uDoc;
	private LogWriter log;
	private ErrorWriter err;
	
	/**
	 * Number of counted worker threads believed running; commands whose names mark them as
	 * automatic fetches are never added here.
	 */
	private int DataLANCount = 0;
	/**
	 * Upper bound on DataLANCount; dispatch stops while the count is 5 or more.
	 */
	private final int DataLANCmdLimit = 5;
	
	public DataLANCmdThread(
			LinkedList cmdList, 
			LinkedList objList, 
			LinkedList deviceList,
			LinkedList tmpList,
			LinkedList fileList,
			LinkedList listenerList, 
			UnitDocument u,
			LogWriter l,
			ErrorWriter e
			) {
		cmdCue = cmdList;
		issuedObj = objList;
		devices = deviceList;
		tmpPaths = tmpList;
		fileNames = fileList;
		acListeners = listenerList;
		uDoc = u;
		log = l;
		err = e;
		
		log.write(this,"init",0);
	}
	
	/**
	 * Must be called with cmdCue non-empty and under this object's lock, since it pops list heads
	 * without checking them and changes DataLANCount.
	 */
	private void commandAnalysis() {
		
		// Peeks the device only to log it; the same entry is removed a few lines below.
		IpAddressObject sendDevice = (IpAddressObject)devices.getFirst();
		log.write(this,
				new StringBuffer("commandAnalysis sendDevice:")
				.append(sendDevice.getIpString()).toString(),1);
		
		String sendCmd = (String)cmdCue.removeFirst();
		// The issued object is discarded, but it must still be popped so this list stays aligned
		// with the command list.
		issuedObj.removeFirst();
		sendDevice = (IpAddressObject)devices.removeFirst();
		DataLanActionListener sendListener = (DataLanActionListener)acListeners.removeFirst();
		// 自動取得系コマンドはスレッド数の上限に数えない
		if(!sendCmd.equals("AutoGet")
				&& !sendCmd.startsWith("AutoDaemonGet")
				&& !sendCmd.equals("AutoOtherGet")
				&& !sendCmd.startsWith("AutoPFVSPGet")) {
			// Counted before the branch is known; branches that start no thread undo this
			// increment.
			this.DataLANCount ++;
		}
		
		log.write(this,
				new StringBuffer("commandAnalysis sendCmd:")
				.append(sendCmd).toString(),1);
		
		//FTP 機能取得(リスト取得)
		if (sendCmd.indexOf("DaemonGetFileList") > -1) {
			Vector vec =(Vector)fileNames.removeFirst();
			DaemonGetFileListThread cmdThread = 
				new DaemonGetFileListThread(sendDevice,vec,sendListener,log,err);
			sendListener.addThread(cmdThread);
			cmdThread.start();
		}
		
		//FTP 機能取得 (Download)
		else if (sendCmd.indexOf("DaemonGetFile") > -1) {
			// The text after the first comma is the directory: "DaemonGetFile,/data" gives
			// "/data"; with no comma indexOf is -1, so the whole command string is used.
			String parentDir = sendCmd.substring(sendCmd.indexOf(",") + 1);
			DaemonGetFileThread cmdThread = 
				new DaemonGetFileThread(sendDevice,parentDir,(Vector)fileNames.removeFirst(),sendListener,log,err);
			sendListener.addThread(cmdThread);
			cmdThread.start();
		}
		
		//FTP 機能送信 (Upload)
		else if (sendCmd.indexOf("DaemonPutFile") > -1) {
			String parentDir = sendCmd.substring(sendCmd.indexOf(",") + 1);
			DaemonPutFileThread cmdThread = 
				new DaemonPutFileThread(sendDevice,parentDir,(Vector)fileNames.removeFirst(),sendListener,log,err);
			sendListener.addThread(cmdThread);
			cmdThread.start();
		}
		
		// ＭＡＶローカルファイラ取得 (Download)
		else if (sendCmd.indexOf("MAVGetFile") > -1) {
			String parentDir = sendCmd.substring(sendCmd.indexOf(",") + 1);
			MAVGetFileThread cmdThread = 
				new MAVGetFileThread(sendDevice,parentDir,(Vector)fileNames.removeFirst(),sendListener,log,err);
			sendListener.addThread(cmdThread);
			cmdThread.start();
		}
		
		// ＭＡＶローカルファイラ機能送信 (Upload)
		else if (sendCmd.indexOf("MAVPutFile") > -1) {
			String parentDir = sendCmd.substring(sendCmd.indexOf(",") + 1);
			MAVPutFileThread cmdThread = 
				new MAVPutFileThread(sendDevice,parentDir,(Vector)fileNames.removeFirst(),sendListener,log,err);
			sendListener.addThread(cmdThread);
			cmdThread.start();
		}
		
		// 動画サーバ 機能取得(リスト取得)
		else if (sendCmd.indexOf("PFVSPGetFileList") > -1) {
			PFVSPGetFileListThread cmdThread = 
				new PFVSPGetFileListThread(sendDevice,(Vector)fileNames.removeFirst(),sendListener,log,err);
			sendListener.addThread(cmdThread);
			cmdThread.start();
		}
		
		// 動画サーバ 機能取得 (Download)
		else if (sendCmd.indexOf("PFVSPGetFile") > -1) {
			String parentDir = sendCmd.substring(sendCmd.indexOf(",") + 1);
			PFVSPGetFileThread cmdThread = 
				new PFVSPGetFileThread(sendDevice,parentDir,(Vector)fileNames.removeFirst(),sendListener,log,err);
			sendListener.addThread(cmdThread);
			cmdThread.start();
		}
		
		// 動画サーバ 機能送信 (Upload)
		else if (sendCmd.indexOf("PFVSPPutFile") > -1) {
			String parentDir = sendCmd.substring(sendCmd.indexOf(",") + 1);
			PFVSPPutFileThread cmdThread = 
				new PFVSPPutFileThread(sendDevice,parentDir,(Vector)fileNames.removeFirst(),sendListener,log,err);
			sendListener.addThread(cmdThread);
			cmdThread.start();
		}
		
		//ファイル送信 (Upload)
		else if (sendCmd.indexOf("sendFile") > -1) {
			// With no queued file vector no thread starts, so the slot counted above is released.
			if(fileNames != null && !fileNames.isEmpty()) {
				String parentDir = sendCmd.substring(sendCmd.indexOf(",") + 1);
				DataLanUploadToDeviceThread cmdThread = 
					new DataLanUploadToDeviceThread(sendDevice,parentDir,(Vector)fileNames.removeFirst(),sendListener,log,err);
				sendListener.addThread(cmdThread);
				cmdThread.start();
			} else {
				if(DataLANCount > 0) DataLANCount --;
			}
		}
		
		//DataLAN コマンド取得
		else if(sendCmd.indexOf("getCommand") > -1) {
			
			// Builds COMMAND_HOME/<ip>/COMMAND; the file passed on adds another COMMAND level
			// beneath it.
			String CMD_HOME = 
				new StringBuffer(String.valueOf(SysManagerFileUtil.COMMAND_HOME))
				.append(File.separator)
				.append(sendDevice.getIpString())
				.append(File.separator)
				.append("COMMAND")
				.toString();
			
			File file = new File(
					new StringBuffer(String.valueOf(CMD_HOME))
					.append(File.separator)
					.append("COMMAND")
					.toString());
			
			DataLanDownloadFromDeviceThread cmdThread = 
				new DataLanDownloadFromDeviceThread(this,sendDevice,file,(String)tmpPaths.removeFirst(),sendListener,log,err);
			sendListener.addThread(cmdThread);
			cmdThread.start();
		}
		
		//DataLAN コマンドリスト取得
		else if(sendCmd.indexOf("getListFile") > -1) {
			String HOME = 
				new StringBuffer(String.valueOf(SysManagerFileUtil.COMMAND_HOME))
				.append(File.separator)
				.append(sendDevice.getIpString())
				.append(File.separator)
				.append("COMMAND")
				.toString();
			
			File file = new File(new StringBuffer(String.valueOf(HOME)).append(File.separator)
					.append("COMMAND")
					.toString());
			
			// Consumes neither fileNames nor tmpPaths, only the four lists popped for every
			// command.
			DataLanFileListThread cmdThread = 
				new DataLanFileListThread(sendDevice,file,sendListener,log,err);
			sendListener.addThread(cmdThread);
			cmdThread.start();
		}
		
		else if(sendCmd.indexOf("AutoGet") > -1) {
			
			String CMD_HOME = 
				new StringBuffer(String.valueOf(SysManagerFileUtil.COMMAND_HOME))
				.append(File.separator)
				.append(sendDevice.getIpString())
				.append(File.separator)
				.append("COMMAND")
				.toString();
			
			File file = new File(
					new StringBuffer(String.valueOf(CMD_HOME))
					.append(File.separator)
					.append("COMMAND")
					.toString());
			
			// Same target path as getCommand; this branch was not counted because the command
			// equals "AutoGet".
			DataLanDownloadFromDeviceThread2 cmdThread = 
				new DataLanDownloadFromDeviceThread2(this,sendDevice,file,(String)tmpPaths.removeFirst(),sendListener,log,err);
			sendListener.addThread(cmdThread);
			cmdThread.start();
		}
		
		//AutoDaemon 機能取得
		else if(sendCmd.indexOf("AutoDaemonGet") > -1) {
			Vector vec =(Vector)fileNames.removeFirst();
			//Download開始
			String parentDir = sendCmd.substring(sendCmd.indexOf(",") + 1);
			DaemonGetFileThread2 cmdThread = 
				new DaemonGetFileThread2(sendDevice,parentDir,vec,sendListener,log,err);
			sendListener.addThread(cmdThread);
			cmdThread.start();
		}
		
		//AutoOther 接続確認
		else if(sendCmd.indexOf("AutoOtherGet") > -1) {
			// Pops this command's fileNames entry; the scan thread itself takes only the device
			// and listener.
			Vector vec =(Vector)fileNames.removeFirst();
			DataLANScanThread cmdThread = 
				new DataLANScanThread(sendDevice,sendListener,log,err);
			sendListener.addThread(cmdThread);
			cmdThread.start();
		}
		
		//AutoPFVSP 機能取得
		else if(sendCmd.indexOf("AutoPFVSPGet") > -1) {
			//Download開始
			String parentDir = sendCmd.substring(sendCmd.indexOf(",") + 1);
			PFVSPGetFileThread2 cmdThread = 
				new PFVSPGetFileThread2(sendDevice,parentDir,(Vector)fileNames.removeFirst(),sendListener,log,err);
			sendListener.addThread(cmdThread);
			cmdThread.start();
		}
		
		//AutoDaemon Thumbnail
		else if(sendCmd.indexOf("GetThumbnail") > -1) {
			String head = (String)tmpPaths.removeFirst();
			DataLANThumbDownloadThread cmdThread = 
				new DataLANThumbDownloadThread(uDoc,sendDevice,head,sendListener,
						log,err);
				sendListener.addThread(cmdThread);
			cmdThread.start();
		}
		
		//AutoDaemon ClipData (UnitDocument Thumbnailと同処理)
		else if(sendCmd.indexOf("GetClip") > -1) {
			// Here the fileNames entry is an Object array of files rather than a Vector.
			Object[] files = (Object[])fileNames.removeFirst();
			DataLANThumbDownloadThread cmdThread = 
				new DataLANThumbDownloadThread(uDoc,sendDevice,files,sendListener,log,err);
			sendListener.addThread(cmdThread);
			cmdThread.start();
		}
		
		//AutoDaemon 移動形FileList取得
		else if(sendCmd.indexOf("GetPanelFilelist") > -1) {
			// The fileNames entry is popped and not used; the list thread gets the directory, the
			// fixed prefixes "EST" and "EIS" and the value 3.
			fileNames.removeFirst();
			String parentDir = sendCmd.substring(sendCmd.indexOf(",") + 1);
			PanelFilelistThread cmdThread = 
				new PanelFilelistThread(sendDevice,sendListener,log,err,
										parentDir,new String[]{"EST","EIS"},3);
			sendListener.addThread(cmdThread);
			cmdThread.start();
		}
		
		//AutoDaemon Command
		else if(sendCmd.indexOf("IfdSendCmds") > -1) {
			Map m = (Map)fileNames.removeFirst();
			// Commands are sent in the order the map's values() returns them.
			Object[] cmds = m.values().toArray();
			
			IfdSendCommandThread cmdThread = new IfdSendCommandThread(sendDevice,cmds,sendListener,log,err);
			sendListener.addThread(cmdThread);
			cmdThread.start();
		}
		
		else {
			// Unrecognised command: nothing starts, so the earlier increment is undone.
			if(DataLANCount > 0) DataLANCount --;
		}
		
	}
	
	public void run() {
		
	}
	
	/**
	 * Starts at most one queued command; logs the limit message when the count is at the limit and
	 * also when the queue is empty.
	 */
	public void CtrlCommandAnalysis() {
		
		synchronized(this) {
			
			if(this.DataLANCount < this.DataLANCmdLimit && !cmdCue.isEmpty()) {
				commandAnalysis();
				if(this.DEBUG) System.out.println("### Moving Thread cnt:"+this.DataLANCount);
			} else {
				log.write(this,"DataLAN cue limitover !!!",1);
			}
		}
	}
	
	/**
	 * Resets only the counter; queued commands in the lists stay in place.
	 */
	public void clearThreadCue() {
		
		synchronized(this) {
			
			this.DataLANCount = 0;
			log.write(this,"DataLAN cue clear",1);
			
		}
	}
	
	/**
	 * Frees one slot, then keeps dispatching until the queue empties or the limit is hit. Example:
	 * count 5 drops to 4, one counted command raises it to 5 and the loop stops; uncounted
	 * automatic commands never raise it, so they keep the loop draining.
	 */
	public void removeThread() {
		
		synchronized(this) {
			
			//先にカウントを調整
			if(DataLANCount > 0) DataLANCount --;
			
			while(!cmdCue.isEmpty()) {
				if(this.DataLANCount < this.DataLANCmdLimit) {
					commandAnalysis();
					if(DEBUG) System.out.println("### Moving Thread cnt:"+this.DataLANCount);
				} else {
					log.write(this,"DataLAN cue limitover !!!",1);
					break;
				}
			}
			
		}
	}
}
