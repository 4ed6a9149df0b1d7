/*
 * Handles a PUT reply for one device, on its own thread. While the device's queue in workMap holds
 * entries, putCommand is called with parent to send the next one. Once the queue is missing or
 * empty, the entry is removed. If the document's folderVector still holds folders,
 * putCommandByFolder starts the next folder; only when no folders remain does the listener receive
 * msg.
 */
package sysmanager.client;

import java.rmi.RemoteException;
import java.util.LinkedList;

import sysmanager.common.IpAddressObject;
import sysmanager.common.Message;
import sysmanager.common.SysManagerException;

/**
 * インターフェース<code>FMRMIServerInterface</code>に定義されているメソッドを実行するスレッドです。
 *
 */
final class PutCommandReplyThread extends Thread{

	final ClientDocument document;

	/**
	 * コンストラクター
	 * @param document 呼び出し元のドキュメント
	 * @param ipObj SystemManagerに登録されているデバイスのIPアドレス情報
	 * @param parent データを転送する対象の親フォルダ
	 * @param folderpath データを転送する対象のフォルダパス
	 * @param msg メッセージ
	 */
	PutCommandReplyThread (ClientDocument document,IpAddressObject ipObj ,String parent,String folderpath,String msg){

		this.document = document;
		this.ipObj = ipObj;
		this.parent = parent;
		this.folderpath = folderpath;
		this.msg = msg;
	}

	public void run(){

		LinkedList w = (LinkedList)document.workMap.get(ipObj.getIpString());

		if(w==null||w.isEmpty()){

			document.workMap.remove(ipObj.getIpString());


			if(document.folderVector!=null){

				if(!document.folderVector.isEmpty()){

					try{
						document.putCommandByFolder(ipObj,folderpath,document.getActionListener());
					}catch(Exception ex){
						if(document.DEBUG){
							ex.printStackTrace();
						}

						document.err.write(ex);

						if(ex instanceof RemoteException){
							document.getActionListener().onUpdatePutCommand(Message.getValue("ERROR_REMOTE"),ipObj);
						}else if(ex instanceof SysManagerException){
							document.getActionListener().onUpdatePutCommand(ex.getMessage(),ipObj);
						}
					}
					// Returning here keeps msg from being reported while folders are still
					// pending.
					return;
				}
			}

			document.getActionListener().onUpdatePutCommand(msg,ipObj);

		}else{
			try{
				//こちらはパスを記述します。お間違えなく・・・
				document.putCommand(ipObj,parent,document.getActionListener());
			}catch(Exception ex){
				if(document.DEBUG){
					ex.printStackTrace();
				}

				document.err.write(ex);

				if(ex instanceof RemoteException){
					document.getActionListener().onUpdatePutCommand(Message.getValue("ERROR_REMOTE"),ipObj);
				}else if(ex instanceof SysManagerException){
					document.getActionListener().onUpdatePutCommand(ex.getMessage(),ipObj);
				}
			}
		}
	}
	private final IpAddressObject ipObj;

	/**
	 * Parent folder passed to putCommand for the next queued entry.
	 */
	private final String parent;

	/**
	 * Folder path passed to putCommandByFolder once the file queue is empty.
	 */
	private final String folderpath;

	private final String msg;
}
