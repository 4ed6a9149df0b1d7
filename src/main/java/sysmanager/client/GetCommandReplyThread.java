/*
 * Handles a GET reply for one device, on its own thread. It copies each result into the document's
 * resultTable, storing false for values that are not Boolean, then looks up the device's queue in
 * workMap. A missing or empty queue ends the job: the entry is removed and msg is passed to
 * onUpdateGetCommand. Otherwise getCommand runs again with the same path to handle the next queued
 * job.
 */
package sysmanager.client;

import java.rmi.RemoteException;
import java.util.LinkedList;
import java.util.Map;

import sysmanager.common.IpAddressObject;
import sysmanager.common.Message;
import sysmanager.common.SysManagerException;

/**
 *
 * インターフェース<code>FMRMIEventListener</code>のメソッド(read*)に対する処理を行うスレッドです。
 *
 */
final class GetCommandReplyThread extends Thread{

	final ClientDocument document;

	/**
	 * コンストラクター
	 * @param document 呼び出し元のドキュメント
	 * @param resultMap 読み出し結果<code>Map</code>
	 * @param IP SystemManagerに登録されているデバイスのIPアドレス情報
	 * @param path 保存先
	 * @param msg メッセージ
	 */
	GetCommandReplyThread (ClientDocument document,Map resultMap,IpAddressObject IP,String path,String msg){

		this.document = document;
		this.resultMap = resultMap;
		this.IP = IP;
		this.path = path;
		this.msg = msg;
	}

	/**
	 * 読み出し結果<code>Map</code>を受け取ったあとの処理を行います。<br>
	 */
	public void run(){

		//メッセージの判断。
		Object[] keys = resultMap.keySet().toArray();

		for(int i=0;i<keys.length;i++){

			String fileName = keys[i].toString();

			Object value = resultMap.get(fileName);

			if(value instanceof Boolean){
				document.resultTable.put(fileName,value);
			}else{
				document.resultTable.put(fileName,new Boolean(false));
			}
		}

		try{

			LinkedList w = (LinkedList)document.workMap.get(IP.getIpString());

			if(w==null ||
				w.isEmpty()){

				document.workMap.remove(IP.getIpString());

				document.getActionListener().onUpdateGetCommand(msg,IP);
			}else{
				document.getCommand(IP,path,document.getActionListener());
			}
		}catch(Exception ex){
			if(document.DEBUG){
				ex.printStackTrace();
			}

			document.err.write(ex);

			if(ex instanceof RemoteException){
				document.getActionListener().onUpdateGetCommand(Message.getValue("ERROR_REMOTE"),IP);
			}else if(ex instanceof SysManagerException){
				document.getActionListener().onUpdateGetCommand(ex.getMessage(),IP);
			}
		}
	}

	private final Map resultMap;

	private final IpAddressObject IP;

	private final String path;

	private final String msg;
}
