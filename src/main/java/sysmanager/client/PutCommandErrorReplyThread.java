/*
 * Handles a failed PUT for one device, on its own thread. Only a connect failure offers a retry.
 * If the user agrees, the STOR data in lines goes back to the front of the device's queue in
 * workMap and putCommand is called again with the same source path. A refusal reports the cancel
 * text, and any other message goes to onUpdatePutCommand as received.
 */
package sysmanager.client;

import java.rmi.RemoteException;
import java.util.LinkedList;
import java.util.Vector;

import sysmanager.common.IpAddressObject;
import sysmanager.common.Message;
import sysmanager.common.SysManagerException;

/**
 *
 * インターフェース<code>FMRMIEventListener</code>のメソッド(write*)に対する処理を行うスレッドです。
 *
 */
final class PutCommandErrorReplyThread extends Thread{

	final ClientDocument document;

	/**
	 * コンストラクター
	 * @param document 呼び出し元のドキュメント
	 * @param msg メッセージ
	 * @param IP SystemManagerに登録されているデバイスのIPアドレス情報
	 * @param lines FTPのSTOR処理に必要な情報群
	 * @param path 転送元パス
	 */
	PutCommandErrorReplyThread (ClientDocument document,String msg,IpAddressObject IP,Vector lines,String path){

		this.document = document;
		this.msg =msg;
		this.IP= IP;
		this.lines = lines;
		this.path = path;
	}

	/**
	 * 独自の処理を行います。<br>
	 */
	public void run(){

		String message = null;

		if(msg.equals(Message.getValue("ERROR_FTP_CONNECT"))){

			boolean okCancel = document.getActionListener().okCancelMessage(Message.getValue("QUEST_RETRY_CONNECT",
																					  IP.getGroupIDandDeviceName()));

			if(okCancel){
				LinkedList w = (LinkedList)document.workMap.get(IP.getIpString());

				// With no queue for this IP no retry is made. Either way, run returns below
				// without the final onUpdatePutCommand call.
				if(w!=null){
					w.addFirst(lines);

					try{

						document.putCommand(IP,path,document.getActionListener());

						message =	Message.getValue("MSG_TRNSFER_FINISH");

					}catch(Exception ex){

						if(document.DEBUG){
							ex.printStackTrace();
						}

						document.err.write(ex);

						if(ex instanceof RemoteException){

							document.getActionListener().onUpdatePutCommand(Message.getValue("ERROR_REMOTE"),IP);


						}else if(ex instanceof SysManagerException){
							document.getActionListener().onUpdatePutCommand(ex.getMessage(),IP);
						}
					}
				}
				return;
			}else{
				message = Message.getValue("MSG_FTP_CANCEL");
			}
		}else{
			message = msg;
		}

		document.getActionListener().onUpdatePutCommand(message,IP);

	}

	private final String msg;

	private final IpAddressObject IP;

	/**
	 * STOR data for the failed transfer, put back into the queue as a single entry on retry.
	 */
	private final Vector lines;

	private final String path;
}
