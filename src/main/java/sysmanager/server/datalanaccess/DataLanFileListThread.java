/*
 * Runs one device session: it may upload a command file, then uploads the FTP configuration,
 * downloads and parses the device's result list, and deletes that list from the device, all inside
 * a retry loop. run keeps these steps in order. replaceResultFile rebuilds deviceList and
 * resultMap from the result lines, and the message returned by createDeviceFile decides whether
 * the sequence finishes, fails, or starts again from the command-file step. Failures reach the
 * listener as an ActionEvent whose command is a message text, and the completion event carries
 * resultMap.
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
import sysmanager.common.Message;
import sysmanager.common.SysManagerFileUtil;
import sysmanager.server.ftpfrontend.DownloadThread;
import sysmanager.server.ftpfrontend.EstablishConnectionThread;
import sysmanager.server.ftpfrontend.FTPMonitorObject;

/**
 * DLモジュール実行（機器からファイル群をアップロードする。）.
 */
public class DataLanFileListThread extends DataLanThread {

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
	 * コンストラクタ.
	 * @param dev IpAddressObject
	 * @param uFile 機器別FTP設定ファイル
	 * @param listen アクションリスナ
	 * @param log ログ出力
	 * @param err エラー出力
	 */
	public DataLanFileListThread(IpAddressObject dev,
							     File uFile,
							     DataLanActionListener listen,
							     LogWriter log, ErrorWriter err){
		super(dev, uFile, listen, log, err);
	}

	/**
	 * 機器からファイル群をアップロードするスレッド.
	 */
	public void run(){

		EstablishConnectionThread client = null;

		// For device kind 10 the login user and password are replaced before any connection is
		// made.
		if( sendDevice.getDeviceKind() == 10 )
		{
			setUserName("paneluser");
			setPassWord("<password>");
		}

		// isretry keeps the sequence looping until a pass completes; isretryconnect marks a repeat
		// pass, which connects for the command file with connect(mo) instead of the two-argument
		// form.
		boolean isretry = true;
		boolean isretryconnect = false;

		while( isretry )
		{

			if( cmdFile.exists() && cmdFile.isFile() )
			{
				// コマンドファイルがあれば機器へ転送する
				Object o = null;
				if( isretryconnect )
				{
					o = connect( mo );
				}
				else
				{
					o = connect( client, mo );
				}

				// Every failure event here uses this thread as the source and ACTION_PERFORMED as
				// the id; only the command text differs, in this case the connection result's own
				// text.
				if( ! ( o instanceof EstablishConnectionThread ) )
				{
					listen.actionPerformed( new ActionEvent( this, ActionEvent.ACTION_PERFORMED, o.toString() ), this );
					return;
				}
				else
				{
					client = (EstablishConnectionThread)o;
					if(DEBUG)System.out.println();
					if(DEBUG)System.out.println("PUT COMMAND FILE : "+client.hostName);
					log.write(this,"PUT COMMAND FILE : "+client.hostName,2);

					String[] putDIRandFILE = getDirAndFileName(
										ftpTable.get( "COMMAND" ).toString() );

					if( upload(	client,
								mo,
								putDIRandFILE[0],
								cmdFile,
								5 ) ==  null )
					{
						// A status of -10 skips the disconnect before the failure is reported.
						if( mo.getStatus() != -10 )disconnect(client, false);
						listen.actionPerformed( new ActionEvent( this, ActionEvent.ACTION_PERFORMED, Message.getValue("ERROR_FTP_UPLOAD_COMMAND") ), this );
						return;
					}
					else
					{
						disconnect(client);
					}
				}
			}

			// 機器設定ファイルを機器へ転送し作成された機器ファイルを取得する。
			Object o = connect( mo );
			if( ! ( o instanceof EstablishConnectionThread ) )
			{
				listen.actionPerformed( new ActionEvent( this, ActionEvent.ACTION_PERFORMED, o.toString() ), this );
				return;
			}
			else
			{
				client = (EstablishConnectionThread)o;
			}

			// 機器ﾌｧｲﾙ作成機器設定CNFﾌｧｲﾙを転送する
			String err_ret = replaceFTPCnfFile( client, mo );
			if( err_ret !=  null ){
				// A socket-timeout message skips the disconnect; any other message disconnects
				// with false first.
				if( ! err_ret.equals(Message.getValue("ERROR_FTP_SOCKET_TIMEOUT")) )disconnect(client, false);
				listen.actionPerformed( new ActionEvent( this, ActionEvent.ACTION_PERFORMED, err_ret ), this );
				return;
			}

			// 結果ファイルをTMPへダウンロードする。
			if(DEBUG)System.out.println();
			if(DEBUG)System.out.println("GET RESULT FILE : "+client.hostName);
			log.write(this,"GET RESULT FILE : ",2);

			String[] getDIRandFILE = getDirAndFileName(
										ftpTable.get( "RESULT" ).toString() );

			// Example: for hostName dev01 the result file is saved under RESULT_HOME/dev01/RESULT.
			String localDirectory = SysManagerFileUtil.RESULT_HOME + File.separator
									+ client.hostName + File.separator
									+ "RESULT";

			DownloadThread downThread = download(client,
												  mo,
												  getDIRandFILE[0],
												  getDIRandFILE[1],
												  localDirectory,
												  9 );
			if( downThread ==  null )
			{
				if( mo.getStatus() != -10 )disconnect(client, false);
				listen.actionPerformed( new ActionEvent( this, ActionEvent.ACTION_PERFORMED, Message.getValue("ERROR_FTP_DOWNLOAD_RESULT") ), this );
				return;
			}

			// 機器ファイル作成に使用する転送結果するファイルを
			// ﾌﾟﾛﾊﾟﾃｨﾌｧｲﾙから読み込む。
			try
			{
				// A read failure is logged and reported, and the run ends. If readLines throws,
				// deviceList and resultMap keep their previous contents.
				Vector v = FileUtil.readLines( downThread.getFileDownloaded().getAbsolutePath() );
				replaceResultFile( v );
			}
			catch (Exception e1)
			{
				if(DEBUG)e1.printStackTrace();
				err.write(e1);
				disconnect(client, false);
				listen.actionPerformed( new ActionEvent( this, ActionEvent.ACTION_PERFORMED, Message.getValue("ERROR_FTP_DOWNLOAD_RESULT") ), this );
				return;
			}

			// 機器ファイルを作成する。
			err_ret = createDeviceFile( downThread.getFileDownloaded().getAbsolutePath(),
									   client,
									   mo);

			// 作成中の処理で失敗した場合の処理
			if( err_ret != null )
			{
				// The retry message starts a fresh pass: the remote result file is deleted (a
				// delete failure is only logged), the client is dropped, and the loop restarts
				// from the command-file step with isretryconnect set.
				if( ( err_ret.equals(Message.getValue("ERROR_FTP_DOWNLOAD_RETRY")) ) )
				{
					// 機器ﾌｧｲﾙ作成でﾀﾞｳﾝﾛｰﾄﾞした結果ﾌｧｲﾙを削除する。
					log.write(this,"DELETE RESULT FILE",2);

					try
					{
						downThread.delete(getDIRandFILE[0] + "/" + getDIRandFILE[1]);
					}
					catch (Exception e1) {
						if(DEBUG)e1.printStackTrace();
						err.write(e1);
					}

					disconnect(client, false);

					// リトライ
					log.write(this,"RETRY FTP DOWNLOAD",2);
					isretryconnect = true;
					continue;
				}
				else
				{
					if( ! err_ret.equals(Message.getValue("ERROR_FTP_SOCKET_TIMEOUT")) )disconnect(client, false);
					// Only the first 24 characters are compared, so a disk-space message with
					// appended detail still matches; the length check keeps substring from
					// throwing on shorter messages.
					if(err_ret.length() >= 24 && err_ret.substring(0,24).equals(Message.getValue("ERROR_DISK_SPACE_IS_NOT_ENOUGH"))){
						disconnect(client, false);
					}

					listen.actionPerformed( new ActionEvent( this, ActionEvent.ACTION_PERFORMED, err_ret ), this );
					return;
				}
			}

			// 機器ﾌｧｲﾙ作成でﾀﾞｳﾝﾛｰﾄﾞした結果ﾌｧｲﾙを削除する。
			log.write(this,"DELETE RESULT FILE",2);

			// Unlike the abort paths above, a failed delete here is only logged, and the run still
			// reports completion.
			try
			{
				downThread.delete(getDIRandFILE[0] + "/" + getDIRandFILE[1]);
			}
			catch (Exception e2) {
				if(DEBUG)e2.printStackTrace();
				err.write(e2);
			}

			// Clearing both flags ends the loop after this successful pass.
			isretry = false;
			isretryconnect = false;
			
		}

		disconnect(client);

		// resultMap holds the flag of every result line, keyed by file name, not only of the
		// entries queued in deviceList.
		listen.actionPerformed( new ActionEvent( this, ActionEvent.ACTION_PERFORMED, Message.getValue("MSG_TRNSFER_COMPL") ), resultMap, this );
		
	}

	/**
	 * 機器ファイルを作成する.
	 * @param path String
	 * @param client EstablishConnectionThread
	 * @param mo FTPMonitorObject
	 * @return エラーメッセージ（正常時はnull）
	 */
	public String createDeviceFile(String path,
								EstablishConnectionThread client,
								FTPMonitorObject mo){
		return null;
	}

	/**
	 * 転送結果から作成リストと作成結果を作り直す
	 * @param lines 転送結果
	 */
	private void replaceResultFile( Vector lines ){
		// Clearing first keeps a retried pass from mixing with the previous pass's entries.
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
