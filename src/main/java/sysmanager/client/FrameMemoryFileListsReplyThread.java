/*
 * Handles the reply to a frame memory read for one device, on its own thread. It first copies each
 * entry of resultMap into the document's shared resultTable, storing false for any value that is
 * not a Boolean. The IP's 2nd-board flag then selects which frame memory file must be present and
 * which replace call runs on the SysManager interface, which yields a Vector and a status message.
 * A null path marks a file-list read and any other value a GET into that path. In both cases the
 * per-IP queue in workMap decides whether to send another request or to finish and report the
 * message to the listener.
 */
package sysmanager.client;

import java.rmi.RemoteException;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import sysmanager.client.filemanager.FMRMIEventListener;
import sysmanager.common.IpAddressObject;
import sysmanager.common.Message;
import sysmanager.common.SysManagerException;
import sysmanager.common.SysManagerFileUtil;

/**
 *
 * インターフェース<code>FMRMIEventListener</code>のメソッド(read*)に対する処理を行うスレッドです。
 *
 */
final class FrameMemoryFileListsReplyThread extends Thread{

	final ClientDocument document;

	/**
	 * コンストラクター
	 * @param document 呼び出し元のドキュメント
	 * @param msg メッセージ
	 * @param resultMap 読み出し結果<code>Map</code>
	 * @param IP SystemManagerに登録されているデバイスのIPアドレス情報
	 * @param path 保存先
	 */
	FrameMemoryFileListsReplyThread (ClientDocument document,String msg,Map resultMap,IpAddressObject IP,String path){

			this.document = document;
			this.msg = msg;
			this.resultMap = resultMap;
			this.IP = IP;
			this.path = path;
	}

	/**
	 * 独自の処理を行います。<br>
	 */
	public void run(){

		// message starts as the incoming msg and is overwritten only when the frame memory file is
		// missing or the replace call returns null. This keeps the transfer-complete texts checked
		// further down intact.
		String message = msg;

		// Stays an empty Vector if the file is missing or the replace call throws, so the listener
		// callbacks then receive an empty result.
		Vector vec = new Vector();


		//メッセージの判断。
		Object[] keys = resultMap.keySet().toArray();

		for(int i=0;i<keys.length;i++){

			String fileName = keys[i].toString();

			Object value = resultMap.get(fileName);

			// For example, a key mapped to a String or to null is stored as false, so later
			// lookups treat that file as not read.
			if(value instanceof Boolean){
				document.resultTable.put(fileName,value);
			}else{
				document.resultTable.put(fileName,new Boolean(false));
			}
		}


		//戻りコードの判断。
		try{
			// With the flag off, FRAMEMEMORY_NAME must be present and replaceFrameMemory runs.
			// With the flag on, FRAMEMEMORY_NAME_EXT and replaceExtFrameMemory are used instead.
			if(!IP.get2ndBoardUsedFlag()){
				Object result = document.resultTable.get(SysManagerFileUtil.FRAMEMEMORY_NAME);

				// Only a stored Boolean true counts as present. A missing key gives null, fails
				// the instanceof check, and the message reports the file as absent without calling
				// the server.
				if((result instanceof Boolean)&&(((Boolean)result).booleanValue())){
					vec = document.getSysManagerInterface().replaceFrameMemory(IP.getIpString(),path,document.isClientDevices);

					if(vec==null){
						message = "Not exist FrameMemory file...";
					}
				}else{
					message = "Not exist [DEV_0000.SFC].";
				}
			}else{
				Object result = document.resultTable.get(SysManagerFileUtil.FRAMEMEMORY_NAME_EXT);

				if((result instanceof Boolean)&&(((Boolean)result).booleanValue())){
					vec = document.getSysManagerInterface().replaceExtFrameMemory(IP.getIpString(),path,document.isClientDevices);

					if(vec==null){
						message = "Not exist ExtBoard FrameMemory file...";
					}

				}else{
					message = "Not exist [DEV_0001.SFC].";
				}
			}
		}catch(Exception ex){
			// On any failure the error is logged, the workMap entry is removed, the listener is
			// notified and the thread returns.
			if(document.DEBUG){
				ex.printStackTrace();
			}

			document.err.write(ex);

			String errMsg = "";

			if(ex instanceof RemoteException){
				errMsg = Message.getValue("ERROR_REMOTE");
			}else if(ex instanceof SysManagerException){
				errMsg = ex.getMessage();
			}else{
				errMsg = "It failed to read FrameMemory...";
			}

			// The queue for this IP is removed before the listener hears of the error.
			document.workMap.remove(IP.getIpString());
			// A null path marks a file-list read, so the error goes to onUpdateFrameMemory.
			// Otherwise it belongs to a GET and goes to onUpdateGetCommand.
			if(path==null){
				document.getActionListener().onUpdateFrameMemory(errMsg,IP,vec);
			}else{
				document.getActionListener().onUpdateGetCommand(errMsg,IP);
			}

			return;
		}

		if(path==null){

			LinkedList w = (LinkedList)document.workMap.get(IP.getIpString());

			// A non-empty queue means more work remains for this device. An empty one ends it: the
			// entry is removed and the message is reported together with vec.
			if(!w.isEmpty()){

				// Only after a completed or finished transfer is vec read as the replace result.
				// Element 0 holds the register maximum as an Integer and element 1 a TreeMap of
				// files, and both are handed to the listener.
				if( message.equals(Message.getValue("MSG_TRNSFER_COMPL")) ||
					message.equals(Message.getValue("MSG_TRNSFER_FINISH")) ){

					int regMax = ((Integer)vec.get(0)).intValue();
					//マスタを一致させます。
					((FMRMIEventListener)document.getActionListener()).setRegMax(IP.getIpString(),regMax);

					((FMRMIEventListener)document.getActionListener()).setFiles(IP.getIpString(),
															  (TreeMap)vec.get(1));

				}

				try{
					// For a device with an extension board, the flag is set before getFileLists,
					// so the reply to that request checks the extension board file.
					if(IP.getExtBoardSupported()){

						IP.set2ndBoardUsedFlag(true);

						document.getFileLists(IP,document.getActionListener());
					}
				}catch(Exception ex){
					if(document.DEBUG){
						ex.printStackTrace();
					}

					document.err.write(ex);

					if(ex instanceof RemoteException){
						document.getActionListener().onUpdateGetCommand(Message.getValue("ERROR_REMOTE"),IP);
					}else if(ex instanceof SysManagerException){
						// A SysManagerException is reported through onUpdateFrameMemory with the
						// current message and vec.
						document.getActionListener().onUpdateFrameMemory(message,IP,vec);
					}
				}
			}else{
				document.workMap.remove(IP.getIpString());
				document.getActionListener().onUpdateFrameMemory(message,IP,vec);
			}
		}else{

			// The queue is fetched first because replaceFrameMemoryFile below takes it as an
			// argument.
			LinkedList w = (LinkedList)document.workMap.get(IP.getIpString());

			//更新したマスタで再度GETします。
			if( message.equals(Message.getValue("MSG_TRNSFER_COMPL")) ||
				message.equals(Message.getValue("MSG_TRNSFER_FINISH")) ){

				int regMax = ((Integer)vec.get(0)).intValue();

				// The register maximum goes to setRegMax for the first board and to setExtRegMax
				// once the 2nd-board flag is set.
				if(!IP.get2ndBoardUsedFlag()){
					((FMRMIEventListener)document.getActionListener()).setRegMax(IP.getIpString(),regMax);
				}else{
					((FMRMIEventListener)document.getActionListener()).setExtRegMax(IP.getIpString(),regMax);
				}

				((FMRMIEventListener)document.getActionListener()).setFiles(IP.getIpString(),
														  (TreeMap)vec.get(1));

				// Builds the file name map from the queue and the TreeMap in vec, and stores it on
				// the listener under this IP.
				TreeMap fileNameMap =
					document.replaceFrameMemoryFile(IP,
										   w,
										   (Map)vec.get(1));

				((FMRMIEventListener)document.getActionListener()).setFileNameMap(IP.getIpString(),fileNameMap);

			}

			// For a device with an extension board the flag is switched on here, so the next reply
			// for this IP takes the extension-board branch above.
			if(IP.getExtBoardSupported()){
				if(!IP.get2ndBoardUsedFlag()){

					IP.set2ndBoardUsedFlag(true);
				}
			}

			// While entries remain, getCommand runs again with the same path. An empty queue
			// removes the entry and reports the message.
			if(!w.isEmpty()){

				try{
					document.getCommand(IP,path,document.getActionListener());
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
			}else{
				document.workMap.remove(IP.getIpString());
				document.getActionListener().onUpdateGetCommand(message,IP);
			}
		}
	}
	/**
	 * Status text from the reply, passed on unchanged unless the frame memory step replaces it.
	 */
	private final String msg;

	private final Map resultMap;

	private final IpAddressObject IP;

	/**
	 * Save destination for a GET. It is null for a file-list read, and that choice selects the
	 * branch taken in run.
	 */
	private final String path;

}
