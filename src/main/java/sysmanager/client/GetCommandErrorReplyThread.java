/*
 * Handles a failed GET for one device, on its own thread. It records each file's result from
 * okArray in the document's resultTable. It then matches msg against three known errors: a
 * download failure, a connect failure and a lack of disk space. Disk space is only shown in the
 * text area. The other two errors ask the user whether to retry; on yes, the job in vec is put
 * back at the front of the device's queue in workMap and getCommand is called again. Otherwise the
 * listener receives the cancel text or the original msg.
 */
package sysmanager.client;

import java.rmi.RemoteException;
import java.util.LinkedList;
import java.util.Vector;

import sysmanager.common.FileProperty;
import sysmanager.common.IpAddressObject;
import sysmanager.common.Message;
import sysmanager.common.SysManagerException;
import sysmanager.common.SysManagerFileUtil;

/**
 *
 * インターフェース<code>FMRMIEventListener</code>のメソッド(read*)に対する処理を行うスレッドです。
 *
 */
final class GetCommandErrorReplyThread extends Thread{

	final ClientDocument document;

	/**
	 * コンストラクター
	 * @param document 呼び出し元のドキュメント
	 * @param okArray ファイル読み出し結果一覧
	 * @param msg メッセージ
	 * @param objs ファイル読み出し詳細情報
	 * @param IP SystemManagerに登録されているデバイスのIPアドレス情報
	 * @param path 保存先
	 */
	GetCommandErrorReplyThread (ClientDocument document,Vector okArray,String msg,Object objs,IpAddressObject IP,String path){

		this.document = document;
		this.okArray = okArray;
		this.msg = msg;
		this.objs = objs;
		this.IP = IP;
		this.path = path;
	}

	/**
	 * 独自の処理を行います。<br>
	 */
	public void run(){

		for(int i=0;i<okArray.size();i++){

			FileProperty p = (FileProperty)okArray.get(i);

			document.resultTable.put(p.getFileName(),new Boolean(p.getResult()));
		}

		Vector vec = new Vector();

		String message = null;

		// For a download failure, objs must be an Object array whose first element names the file.
		// getCommandMessage rebuilds the GET job from that array.
		if(msg.equals(Message.getValue("ERROR_FTP_DOWNLOAD_FILE")) && objs instanceof Object[]) {

			vec = SysManagerFileUtil.getCommandMessage("GET",(Object[])objs);

			message = new StringBuffer("It failed to download ").append(((Object[])objs)[0].toString()).append(".")
			.append("\n")
			.append("Retry? [")
			.append(IP.getIpString())
			.append("]").toString();

		} else if(msg.equals(Message.getValue("ERROR_FTP_CONNECT")) && objs instanceof Vector) {

			vec = (Vector)objs;

			message = Message.getValue("QUEST_RETRY_CONNECT",IP.getGroupIDandDeviceName());

		} else if(msg.length() >= 24 && msg.substring(0,24).equals(Message.getValue("ERROR_DISK_SPACE_IS_NOT_ENOUGH"))
				&& objs instanceof Vector){

			vec =(Vector) objs;

			message = Message.getValue("ERROR_DISK_SPACE_IS_NOT_ENOUGH");

		}

		if(message != null){

			if(message.equals(Message.getValue("ERROR_DISK_SPACE_IS_NOT_ENOUGH"))){
				document.getActionListener().setTextArea(message);

			} else{
				//リトライするか否かを取得します。
				boolean okCancel = document.getActionListener().okCancelMessage(message);

				if(okCancel){
					// Putting vec back with addFirst makes the retried job the first entry in the
					// queue. If no queue exists for this IP, no retry is made.
					LinkedList w = (LinkedList)document.workMap.get(IP.getIpString());

					if(w!=null){
						w.addFirst(vec);
						try{

							document.getCommand(IP,path,document.getActionListener());

							message =	Message.getValue("MSG_TRNSFER_FINISH");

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
					// Once the user chooses to retry, run ends here and the listener call at the
					// end is skipped. From this branch only a failing getCommand reports to the
					// listener.
					return;
				}else{
					message = Message.getValue("MSG_FTP_CANCEL");
				}
			}
		}else{
			message = msg;
		}

		document.getActionListener().onUpdateGetCommand(message,IP);
	}

	/**
	 * FileProperty entries, each giving a file name and its read result.
	 */
	private final Vector okArray;

	private final String msg;

	/**
	 * Error detail whose type must match the message: an Object array for a download failure, a
	 * Vector for connect or disk-space errors.
	 */
	private final Object objs;

	private final IpAddressObject IP;

	private final String path;
}
