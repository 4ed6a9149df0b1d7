/*
 * Fetches a chosen set of power-fail files from a device over FTP in one background run. run
 * connects, downloads the device's CONFIG into FILEMANAGER/<ip>, and replaceConfig turns its lines
 * into resultMap keys, filtered by the listener's file list and the constructor's match strings.
 * downloadPFV_SP rebuilds the command list from those keys and uploads it as a COMMAND file. It
 * then reconnects, reads the device's RESULT file and downloads into parentDir each file reported
 * ready. Every exit ends with one actionPerformed call; success uses id 99 and passes resultMap.
 */
package sysmanager.server.datalanaccess;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import sysmanager.common.Debug;
import sysmanager.common.ErrorWriter;
import sysmanager.common.FileProperty;
import sysmanager.common.FileUtil;
import sysmanager.common.IpAddressObject;
import sysmanager.common.LogWriter;
import sysmanager.common.SysManagerException;
import sysmanager.common.SysManagerFileUtil;
import sysmanager.server.ftpfrontend.DownloadThread;
import sysmanager.server.ftpfrontend.EstablishConnectionThread;

public class PFVSPGetFileThread2 extends DataLanThread2 {
  private final boolean DEBUG = Debug.DEBUG;
  private final String ROOT_DIR = "/CTRL";
  private final String CONFIG_FILE = "CONFIG";
  private final String CONFIG_HOME = "FILEMANAGER";
  private final String username = "";
  private final String COMMAND = "COMMAND";
  private final String RESULT = "RESULT";
  private final String WORK_PATH = "/CTRL";
  private final String SERVER_HOME = "FILEMANAGER";

  /**
   * Set in downloadPFV_SP to FILEMANAGER plus the device IP; this is the local folder that holds
   * the COMMAND and RESULT subfolders.
   */
  private String SERVER_DIR = "";
  private String parentDir;
  /**
   * Starts as the caller's vector of match strings for replaceConfig; createCommand later clears
   * that same vector and replaces the field with generated command lines.
   */
  private Vector commands;
  private Map resultMap = new TreeMap();

  public PFVSPGetFileThread2(IpAddressObject device, String dir, Vector vec,
                            DataLanActionListener listen, LogWriter l, ErrorWriter e) {
    super(device,listen,l,e);
    commands = vec;
    parentDir = dir;
  }

  public void run() {

    EstablishConnectionThread connectThread = null;
    //コネクションを開始する。
    Object result = connect(username);
    if(!(result instanceof EstablishConnectionThread)){
      // The connection failed, so the event's source and text are the value connect returned, and
      // its id is the current status.
      listen.actionPerformed(new ActionEvent(result, mo.getStatus(), result.toString()), this);
      return;
    }
    connectThread = (EstablishConnectionThread)result;

    //ConfigFileをサーバからダウンロードする。
    if(download(connectThread,mo,ROOT_DIR,CONFIG_FILE,CONFIG_HOME+File.separator+sendDevice.getIpString(),0)==null){
        // Status -10, which PFVSPPutFileThread reports as a socket timeout, skips the disconnect;
        // any other failure closes the connection before reporting.
        if(mo.getStatus()!=-10)
          disconnect(connectThread,false);
        listen.actionPerformed(new ActionEvent(result, mo.getStatus(), result.toString()), this);
        return;
    }

    // replaceConfig reads the file just downloaded, so it must run only after the download
    // succeeds; any exception aborts the run.
    try{
      //ダウンロードした内容から
      //POWER FAIL VIEW(PFV-SP)で取得するファイル郡を取得する
      replaceConfig();
    }catch(Exception ex){
        disconnect(connectThread,false);
        listen.actionPerformed(new ActionEvent(result, mo.getStatus(), result.toString()), this);
        return;
    }

    try {
      // connectThread is non-null here, so these keys feed createCommand.
      connectThread = downloadPFV_SP(connectThread,resultMap.keySet().toArray());
    }catch(Exception e) {
        disconnect(connectThread);
        listen.actionPerformed(new ActionEvent(result, mo.getStatus(), result.toString()), this);
        return;
    }
    //コネクションを落す。
    disconnect(connectThread);
    // When a command list was run, resultMap now holds only the names the device marked as failed.
    listen.actionPerformed(new ActionEvent(this, 99, "OK"), resultMap, this);
  }


  /**
   * config の内容から取得対象のエントリを resultMap に登録する
   * @throws FileNotFoundException
   * @throws IOException
   */
  private void replaceConfig()throws FileNotFoundException, IOException{
  	//ファイルリスト取得
    ArrayList fileNameList = listen.getFileNameList();
    //config ファイルパス設定
    String path = this.CONFIG_HOME+File.separator+sendDevice.getIpString()+
      File.separator+CONFIG_FILE;
    //config読み込み
    Vector vec = FileUtil.readLines(path);
    // Each line is split on ':' and trimmed; tokens A, B, C, D give the candidates "A: B: C" and
    // "A: B: D". A line counts only if B is in the listener's list, and a candidate is kept only
    // if it contains one of the match strings. Lines with fewer than three tokens add nothing, and
    // a null list rejects every line.
    for(int i=0;i<vec.size();i++){
      String key = vec.get(i).toString();
      StringTokenizer st = new StringTokenizer(key, ":");
      String[] token = new String[st.countTokens()];
      for(int j=0;j<token.length;j++){
        token[j] = st.nextToken().trim();
      }
    	String str = token.length > 0 ? token[0] : "";
      if(token.length > 1){
      	str +=": "+token[1];
        boolean file_ok = false;
        if(fileNameList != null && fileNameList.contains(token[1])){
          file_ok = true;
          if(DEBUG) System.out.println("IN!! : "+token[1]);
        }
        if(!file_ok || token.length <= 1){
        	continue;
        }
      	for(int j=2;j<token.length ;j++){
          String s = str+": "+token[j];
          for(int k=0;k<commands.size();k++){
          	if(s.indexOf(commands.get(k).toString())>-1){
              resultMap.put(s,Boolean.TRUE);
	            log.write(this,"PFV-SP : "+s,1);
            }
          }
        }
      }
    }
  }

  /**
   * ファイルをダウンロードし指定したディレクトリに保存する。
   * @param connectThread EstablishConnectionThread
   * @param fileNames Object[] ファイル名
   * @return EstablishConnectionThread
   * @throws Exception
   */
  public EstablishConnectionThread downloadPFV_SP(EstablishConnectionThread connectThread,
                                 Object[] fileNames)throws Exception{
    //コネクションがなければ開始する。
    if(connectThread == null){
      // A fresh connection leaves commands untouched; only an existing connection triggers
      // createCommand.
      Object result = connect(username);
      if(!(result instanceof EstablishConnectionThread)){
        throw new SysManagerException();
      }
      connectThread = (EstablishConnectionThread)result;
    }else{
      createCommand(fileNames);
    }

    //commands が存在すれば実行。
    if(commands!=null && !commands.isEmpty()){
      //サブフォルダ設定
      SERVER_DIR = SERVER_HOME+File.separator+sendDevice.getIpString();
      //File作成
      File getCmdFile = new File( SERVER_DIR+File.separator+COMMAND+File.separator+COMMAND);
      if (getCmdFile.exists()){getCmdFile.delete();}
      //COMMANDファイル作成
      try{FileUtil.writeLines(getCmdFile.getAbsolutePath(),commands);}
      catch(Exception ex){if (DEBUG) ex.printStackTrace();throw new SysManagerException();}
      //COMMANDファイルアップロード
      if(upload(connectThread,mo,ROOT_DIR,getCmdFile,0)==null){throw new SysManagerException();}
      //disconnect
      disconnect(connectThread);
      //connect
      Object result = connect(mo);
      // RESULT is read on a second connection, opened with connect(mo) after the one used for the
      // COMMAND upload is closed.
      if(!(result instanceof EstablishConnectionThread)){
          throw new SysManagerException();
      }
      connectThread = (EstablishConnectionThread)result;
      // Any exception after reconnecting closes this connection and is rethrown to run.
      try{
      //RESULTファイルダウンロード
      DownloadThread downloadTh = download(connectThread,mo,ROOT_DIR,RESULT,SERVER_DIR+File.separator+RESULT,0);
      if(downloadTh==null){throw new SysManagerException();}

      //Result情報の取得
      Vector resultArray = new Vector();
      // Clearing drops the CONFIG-derived keys. From here on, the map records only files whose
      // RESULT line reports failure, each as FALSE.
      resultMap.clear();
      File file = new File(SERVER_DIR+File.separator+RESULT+File.separator+RESULT);

      // A missing local RESULT file leaves the map empty and nothing is downloaded.
      if (file.exists()){
        try{Vector vec = FileUtil.readLines(file.getAbsolutePath());
          for(int i=0;i<vec.size();i++) {
            FileProperty fp = new FileProperty(vec.get(i).toString());
            if(fp.getResult()){resultArray.addElement(fp.getPath());}
            else{
              resultMap.put(fp.getFileName(),Boolean.FALSE);
            }
          }
        }catch(Exception ex){throw new SysManagerException();}
      }
      if(downloadTh!=null){
        log.write(this,"DELETE RESULT FILE",2);
        // Removing the remote RESULT is best effort; errors are only logged.
        try{downloadTh.delete(ROOT_DIR+"/"+RESULT);}
        catch(Exception ex){if(DEBUG)ex.printStackTrace();err.write(ex);}
      }

      //ダウンロードファイル抽出
      for (int i=0; i < resultArray.size(); i++) {
        String command = resultArray.get(i).toString();
        // Each path is split at its last '/': /A/B/x.dat gives root /A/B and name x.dat. A path
        // without '/' makes substring(0, -1) throw, which aborts the batch.
        String fileName = command.substring(command.lastIndexOf("/")+1);
        String root = command.substring(0,command.lastIndexOf("/"));
        // One failed download aborts the rest.
        if(download(connectThread,mo,root,fileName,parentDir,0)==null){
          throw new SysManagerException();
        }
      }
      }catch(Exception ex){disconnect(connectThread);throw ex;}
    }
    return connectThread;
  }


  /**
   * ファイルを選択しコマンドを作成する。
   * @param fileNames filenames
   */
  private void createCommand(Object[] fileNames) {
    // Clearing empties the vector object the caller passed in. The field then points to the first
    // element of the list built for these names, which must be a Vector.
    if(commands.size()!=0) commands.clear();
    commands = new Vector();
    LinkedList link = SysManagerFileUtil.getCommandMessageListPFV_SP(fileNames);
    commands = (Vector)link.getFirst();
  }


}
