/*
 * Variant of the list collector that sends every command through DaemonAccessThread2, one at a
 * time, waiting on its own monitor for each. An exception result sets mo's status to -1 and
 * reports event id -1 "NG" with the exception as source. A cancel reports id -7 and stops before
 * any download. Otherwise each Boolean result queues its path in downLoadArray, then ftpDownload
 * runs and the listener gets id 99 "OK" with resultMap, or id -8 if ftpDownload throws.
 */
package sysmanager.server.datalanaccess;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import sysmanager.common.ErrorWriter;
import sysmanager.common.IpAddressObject;
import sysmanager.common.LogWriter;

public class DaemonGetFileListThread2 extends DataLanThread{
	
	public Vector commands;

	public Map resultMap = new TreeMap();
	
	public ArrayList downLoadArray = new ArrayList();
	
	public DaemonGetFileListThread2(IpAddressObject sendDevice,Vector commands,
					DataLanActionListener listen,LogWriter logWriter,ErrorWriter errWriter) {
		super(sendDevice, listen, logWriter, errWriter);
		
		this.commands = commands;
	}

	public void run() {

		for(int i=0; i < commands.size(); i++) {

			/* Fileダウンロードがキャンセルされたかどうか */
			if(isCancel() == false) {

				/* 送信命令一覧を送信 */
				DaemonAccessThread2 accessThread = new DaemonAccessThread2(this, sendDevice.getIpString(), (Vector)commands.get(i), true, log, err);
				/* 送信完了を待つ */
				synchronized (this) {
					accessThread.start();
					/* 通信完了ないしは失敗の通知を受け取るまで停止 */
					try {wait();}
					catch(Exception e) {e.printStackTrace();}
				}
				if(accessThread.getResult() instanceof Exception) {
					mo.setStatus(-1);
					listen.actionPerformed(new ActionEvent(accessThread.getResult(), -1, "NG"), this);
					return;
				} else {
					resultMap.put(accessThread.getFileName(), accessThread.getResult());
					
					/* 取得できたファイルをダウンロードするMapに追加する */
					if(accessThread.getResult() instanceof Boolean) {
						// DaemonAccessThread2 gives FALSE as well as TRUE for a matched result
						// line, so both outcomes queue the path.
						downLoadArray.add(accessThread.getPath());					
					}
				}
			} else {
				/* キャンセル処理 */
				listen.actionPerformed(new ActionEvent(this, -7, "Cancel"), this);
				return;
			}
		}

		try {
			ftpDownload();
			listen.actionPerformed(new ActionEvent(this, 99, "OK"), resultMap, this);
		} catch(Exception e) {
			listen.actionPerformed(new ActionEvent(e, -8, "NG"), this);
			return;
		}

	}

	/**
	 * Empty here and never throws; DaemonGetFileThread2 overrides it.
	 */
	public void ftpDownload() throws Exception{
		
	}
	
}
