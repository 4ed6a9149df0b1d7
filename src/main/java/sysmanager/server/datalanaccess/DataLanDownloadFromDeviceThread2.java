/*
 * Runs one device session: it may upload a command file, then uploads the FTP configuration,
 * downloads the device's result list, and fetches each file that the list marks as created into a
 * temporary directory. run drives these steps in order over one main connection. replaceResultFile
 * rebuilds deviceList and resultMap from the result lines, and createDeviceFile drains deviceList
 * into okArray. A failure is reported once to the listener with the monitor status as the event
 * id, and the thread returns; success reports id 99 with resultMap.
 */
package sysmanager.server.datalanaccess;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import sysmanager.common.ErrorWriter;
import sysmanager.common.FileProperty;
import sysmanager.common.FileUtil;
import sysmanager.common.IpAddressObject;
import sysmanager.common.LogWriter;
import sysmanager.common.SysManagerFileUtil;
import sysmanager.server.ftpfrontend.DownloadThread;
import sysmanager.server.ftpfrontend.EstablishConnectionThread;
import sysmanager.server.ftpfrontend.FTPMonitorObject;

public class DataLanDownloadFromDeviceThread2 extends DataLanThread2{

	/**
	 * 作成リスト.
	 */
	public LinkedList deviceList = new LinkedList();

	/**
	 * 正常終了リスト.
	 */
	public Vector okArray = new Vector();

	/**
	 * 機器側の作成結果を格納.
	 */
	public Map resultMap = new TreeMap();

	/**
	 * ﾃﾝﾎﾟﾗﾘﾁｪｯｸｱｳﾄﾌｧｲﾙの保存先
	 */
	private String tmpPath;

	/**
	 * コンストラクタ.
	 * @param dataTh DataLANCmdThread
	 * @param device ip address
	 * @param uFile FTP機器別ユーザ設定ファイル
	 * @param tmpPath 一時保存先
	 * @param listen アクションリスナ
	 * @param log LogWriter
	 * @param err ErrorWriter
	 */
	public DataLanDownloadFromDeviceThread2(DataLANCmdThread dataTh,
								  			IpAddressObject device,
								  			File uFile,
								  			String tmpPath,
								  			DataLanActionListener listen,
								  			LogWriter log, ErrorWriter err){
		super(device, uFile, listen, log, err);
		this.tmpPath=tmpPath;
	}

	/**
	 * 作成リストの機器ファイルを一時保存先へダウンロードする.
	 * @param path
	 * @param client EstablishConnectionThread
	 * @param mo FTPMonitorObject
	 * @return int 処理結果
	 */
	public int createDeviceFile(String path,
								EstablishConnectionThread client,
								FTPMonitorObject mo){
		log.write(this,"DOWNLOAD",2);
		int ret = 0;
		String baseDirectory = ftpTable.get( "GET_DIR" ).toString();

		// Each pass removes the head entry or swaps in an empty list, so the loop always ends.
		while( ! deviceList.isEmpty() ){
			FileProperty fp = (FileProperty)deviceList.getFirst();
			if(DEBUG)System.out.println(" FILE NAME IS "+fp.getFileName());
			log.write(this,"FILE NAME IS "+fp.getFileName(),2);
			if( ! isCancel() ){
				DownloadThread dThread=null;
				String DLfilename = null;
				DLfilename = fp.getFileName();
				dThread = download( client,
									mo,
									baseDirectory,
									fp.getFileName(),
									tmpPath,
									9);
				// The entry is removed before the status is checked, so an aborting status leaves
				// only untried entries queued. Statuses -10, -5, -4 and -2 stop the whole pass and
				// become the return value; -8 and any other status are logged and the next file is
				// tried.
				if( dThread == null ){
					deviceList.removeFirst();
					switch( mo.getStatus() ){
						case -10 :
							return mo.getStatus();
						case -8 :
							log.write(this,"DONWLOAD ERR : FILE NAME IS "+fp.getFileName(),0);
							break;
						case -5 :
							return mo.getStatus();
						case -4 :
							return mo.getStatus();
						case -2 :
							return mo.getStatus();
						default :
							log.write(this,"DOWNLOAD ERR : FILE NAME IS "+fp.getFileName(),0);
					}
					continue;
				}
				okArray.addElement( fp );
				deviceList.removeFirst();
			}
			else{
				// On cancel the untried entries are dropped and ret stays 0, so run treats the
				// cancelled pass as success and goes on to delete the result file.
				deviceList = new LinkedList();
			}
		}
		return ret;
	}

	/**
	 * 切機器接続モジュール実行時処理.
	 */
	public void run(){

		EstablishConnectionThread client = null;

		if( cmdFile != null && cmdFile.exists() && cmdFile.isFile() ){
			// コマンドファイルがあれば機器へ転送する
			Object o = connect( client, mo );
			if( ! ( o instanceof EstablishConnectionThread ) ){
				listen.actionPerformed( new ActionEvent( o, mo.getStatus(), o.toString() ) , this);
				return;
			}
			else{
				client = (EstablishConnectionThread)o;
				if(DEBUG)System.out.println("PUT COMMAND FILE : "+client.hostName);
				log.write(this,"PUT COMMAND FILE : "+client.hostName,2);
				
				String[] putDIRandFILE = getDirAndFileName( 
											ftpTable.get( "COMMAND" ).toString() );
				
				if( upload(	client,
							mo,
							putDIRandFILE[0],
							cmdFile,
							5 ) ==  null ){
					// With status -10 the client is not disconnected before the failure is
					// reported; other failures disconnect with false first.
					if( mo.getStatus() != -10 )disconnect(client, false);
					listen.actionPerformed( new ActionEvent( o,
															mo.getStatus(),
															o.toString() ),
										   this);
					return;
				}
				else{
					disconnect(client);
				}
			}
		}

		// 機器設定ファイルを機器へ転送し作成された機器ファイルを取得する。
		Object o = connect( mo );
		if( o instanceof EstablishConnectionThread ){
			client = (EstablishConnectionThread)o;
		}
		else{
			listen.actionPerformed( new ActionEvent( o, mo.getStatus(), "NG" ) , this);
			return;
		}

		// 機器ﾌｧｲﾙ作成機器設定CNFﾌｧｲﾙを転送する
		try {
			replaceFTPCnfFile( client, mo );
		}
		catch (Exception e) {
			if(DEBUG)e.printStackTrace();
			err.write(e);
			disconnect(client, false);
			listen.actionPerformed( new ActionEvent( o, mo.getStatus(), o.toString() ) , this);
			return;
		}

		// 結果ファイルをTMPへダウンロードする。
		if(DEBUG)System.out.println("GET RESULT FILE : "+client.hostName);
		log.write(this,"GET RESULT FILE : ",2);

		String[] getDIRandFILE = getDirAndFileName( 
										ftpTable.get( "RESULT" ).toString() );
		
		// Example: for hostName dev01 the result file is saved under RESULT_HOME/dev01/RESULT.
		String localDirectory = SysManagerFileUtil.RESULT_HOME + File.separator 
								+ client.hostName + File.separator + "RESULT";
		DownloadThread downThread = download( client,
											  mo,
											  getDIRandFILE[0],
											  getDIRandFILE[1],
											  localDirectory,
											  9 );
		if( downThread ==  null ){
			if( mo.getStatus() != -10 )disconnect(client, false);
			listen.actionPerformed( new ActionEvent( o, mo.getStatus(), o.toString() ) , this);
			return;
		}

		// 機器ファイル作成に使用する転送結果するファイルを
		// ﾌﾟﾛﾊﾟﾃｨﾌｧｲﾙから読み込む。
		try {
			// replaceResultFile must succeed before createDeviceFile, which works only from the
			// deviceList it builds.
			Vector v = FileUtil.readLines( downThread.getFileDownloaded().getAbsolutePath() );
			replaceResultFile( v );
		}
		catch (Exception e1) {
			if(DEBUG)e1.printStackTrace();
			err.write(e1);
			disconnect(client, false);
			listen.actionPerformed( new ActionEvent( o, mo.getStatus(), o.toString() ) , this);
			return;
		}

		// 機器ファイルをダウンロードする。
		int rt = createDeviceFile( downThread.getFileDownloaded().getAbsolutePath(),
								   client,
								     mo);
		// 作成中の処理で失敗した場合の処理
		if( rt < 0 ){
			if( rt != -10 )disconnect(client, false);
			listen.actionPerformed( new ActionEvent( o, mo.getStatus(), o.toString() ) , this);
			return;
		}

		// 機器ﾌｧｲﾙ作成でﾀﾞｳﾝﾛｰﾄﾞした結果ファイルを削除する。
		log.write(this,"DELETE RESULT FILE",2);

		try {
			// The remote path is rebuilt as directory + "/" + file name; a failed delete aborts
			// here, so no success event is sent even though files were downloaded.
			downThread.delete(getDIRandFILE[0] + "/" + getDIRandFILE[1]);			
		} catch (Exception e2) {
			if(DEBUG)e2.printStackTrace();
			err.write(e2);
			disconnect(client, false);
			listen.actionPerformed( new ActionEvent( o, mo.getStatus(), o.toString() ) , this);
			return;
		}

		// 機器リンクを切断する。
		disconnect(client);
		// resultMap holds every line's flag, not only the files that were downloaded.
		listen.actionPerformed( new ActionEvent( this, 99, "OK" ), resultMap, this );
		return;
	}

	/**
	 * 転送結果から作成リストと作成結果を作り直す
	 * @param lines 転送結果
	 */
	private void replaceResultFile( Vector lines ){

		// Clearing first keeps an earlier result list from mixing with this one.
		deviceList.clear();
		resultMap.clear();

		// Example: lines for a.dat (true) and b.dat (false) give resultMap {a.dat=true,
		// b.dat=false} and deviceList [a.dat]. A repeated name keeps its last flag in resultMap
		// but is queued once per true line.
		for( int i=0; i < lines.size(); i++ ){
			FileProperty fp = new FileProperty(lines.get(i).toString());
			resultMap.put(fp.getFileName(), new Boolean(fp.getResult()));
			if( fp.getResult() ){
				deviceList.add(fp);
			}
		}
	}

}
