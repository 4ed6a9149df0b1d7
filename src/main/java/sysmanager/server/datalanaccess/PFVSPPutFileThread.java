/*
 * Uploads a batch of local files into numbered slot folders on a device over FTP, then collects
 * the device's verdict for each file. run connects and uploads each name in commands from
 * parentDir, updating the listener's progress bar and honoring cancellation. It then disconnects
 * and reconnects with connect(mo). Next it downloads RESULT from /CTRL into
 * FILEMANAGER/<ip>/RESULT and maps each line's file name to TRUE or FALSE. Finally it deletes the
 * remote RESULT and hands resultMap to the listener. Error paths end with one actionPerformed call
 * carrying a message instead of the map.
 */
package sysmanager.server.datalanaccess;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import sysmanager.common.Debug;
import sysmanager.common.ErrorWriter;
import sysmanager.common.FileProperty;
import sysmanager.common.FileUtil;
import sysmanager.common.IpAddressObject;
import sysmanager.common.LogWriter;
import sysmanager.common.Message;
import sysmanager.server.ftpfrontend.DownloadThread;
import sysmanager.server.ftpfrontend.EstablishConnectionThread;

public class PFVSPPutFileThread extends DataLanThread{
  private final boolean DEBUG = Debug.DEBUG;
  private final String WORK_PATH = "/CTRL";
  private final String SERVER_HOME = "FILEMANAGER";
  private final String username = "";
  private final String RESULT = "RESULT";

  /**
   * Prefix of the remote slot folders; the slot number taken from each file name is appended to
   * it.
   */
  private String PUT_DIR = "/PUT/SLOT";
  private String SERVER_DIR = "";
  private String parentDir;
  /**
   * Local file names of the form <slot>_<remote name>, resolved against parentDir.
   */
  public Vector commands;

  private Map resultMap = new TreeMap();

  public PFVSPPutFileThread(IpAddressObject device, String pDir, Vector vec, DataLanActionListener listen, LogWriter l, ErrorWriter e) {
    super(device, listen, l, e);
    parentDir = pDir;
    commands = vec;
  }

  public void run(){
    String errorMessage = null;
    EstablishConnectionThread connectThread = null;

    //コネクションを開始する。
    Object result = connect(username);
    if(!(result instanceof EstablishConnectionThread)){
      if(result instanceof String) errorMessage = (String)result;
      else errorMessage = new String ("FATAL_ERROR");
      listen.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, errorMessage), this);
      return;
    }
    connectThread = (EstablishConnectionThread)result;

    for(int i=0;i<commands.size();i++){
      File srceFile = new File(parentDir+File.separator+commands.get(i).toString());
      // For "003_DATA.BIN" this gives slot "3", folder /PUT/SLOT3 and remote name DATA.BIN. A name
      // needs an '_' and a slot prefix with a non-zero digit; otherwise substring or charAt
      // throws.
      String no = commands.get(i).toString().substring(0,commands.get(i).toString().indexOf("_"));
      while(no.charAt(0)=='0'){no = no.substring(1);}
      String dir = PUT_DIR + no;
      String destName = srceFile.getName().substring(srceFile.getName().indexOf("_")+1).trim();
      if(!isCancel()){
        // The progress bar shows the name as it will be stored on the device.
        listen.onUpdateProgressBar(destName,1,true);
        log.write(this,"PUT " + destName,2);
        if(upload(connectThread,mo,dir,srceFile,destName,7)==null){
          //エラーチェック
          switch (mo.getStatus()) {
            // These statuses abort the whole batch and report the remote name that failed.
            case -4:
            case -3:
            case -5:
            case -6: {
              this.disconnect(connectThread,false);
              listen.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,
                  new String("Upload Error!!\n"+ "File name is [" + destName + "]")), this);
              return;
            }
            // A timeout is reported without disconnecting, and the run stops.
            case -10: {
              listen.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,
                  new String(Message.getValue("ERROR_FTP_SOCKET_TIMEOUT"))), this);
              return;
            }
            // Status -8 and any unlisted status are only logged; the loop goes on with the next
            // file.
            case -8:
            default: {
              if(DEBUG) System.out.println("UPLOAD ERR : FILE NAME IS " + destName);
              log.write(this,"UPLOAD_ERR : FILE NAME IS " + destName,0);
            }
          }

        }
      }else{
        // Cancelling pushes i past the end to stop the loop, but the RESULT step below still runs.
        i += commands.size();
      }
    }

    //コネクションを切る。
    this.disconnect(connectThread);
    //リザルトをダウンロードする。
    result = this.connect(mo);

    // RESULT is read on a new connection, opened after the upload connection is closed.
    if(!(result instanceof EstablishConnectionThread)){
      if(result instanceof String)
        listen.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,(String)result), this);
      else
        listen.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,new String("FATAL_ERROR")), this);
      return;
    }
    connectThread = (EstablishConnectionThread)result;

    //リザルトをダウンロードする。
    SERVER_DIR = SERVER_HOME+File.separator+sendDevice.getIpString();
    // The local copy lands in FILEMANAGER/<ip>/RESULT, where it is read back below.
    DownloadThread downloadTh = download(connectThread,mo,WORK_PATH,RESULT,SERVER_DIR+File.separator+RESULT,0);
    // Statuses -2, -4, -5 and -8 close the connection and stop. Any other status except -10 also
    // closes the connection and stops.
    if(downloadTh==null){
      //エラーチェック
      switch(mo.getStatus()){
          case -2:
          case -4:
          case -5:{
           this.disconnect(connectThread,false);
           listen.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,
                          "DOWN LOAD ERR :\n"+"File name is [" + RESULT + "]"), this);
           return;
        }
        case -10:{
          listen.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,Message.getValue("ERROR_FTP_SOCKET_TIMEOUT")), this);
          return;
        }
        case -8:{
          if(DEBUG) System.out.println("DOWN LOAD ERR : FILE NAME IS "+RESULT);
          log.write(this,"DONWLOAD ERR : FILE NAME IS "+RESULT,0);
          this.disconnect(connectThread,false);
          listen.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,
                          "DOWN LOAD ERR :\n"+"File name is [" + RESULT + "]"), this);
          return;
        }
        default:{
          if(DEBUG) System.out.println("DOWN LOAD ERR : FILE NAME IS "+RESULT);
          log.write(this,"DOWNLOAD ERR : FILE NAME IS "+RESULT,0);
          errorMessage = "FATAL_ERROR";
          this.disconnect(connectThread,false);
          listen.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,errorMessage), this);
          return;
        }
      }
    }

    //Result情報の取得
    resultMap.clear();
    // If the local RESULT file is missing, the map stays empty and completion is still reported.
    File file = new File(SERVER_DIR+File.separator+RESULT+File.separator+RESULT);
    if (file.exists()){
      try{Vector vec = FileUtil.readLines(file.getAbsolutePath());
        for(int i=0;i<vec.size();i++){
          FileProperty fp = new FileProperty(vec.get(i).toString());
          //FTPサーバーへファイルがアップされたことをResultMapのvalueとして登録する
          if(fp.getResult())
            resultMap.put(fp.getFileName(),Boolean.TRUE);
          else
            resultMap.put(fp.getFileName(),Boolean.FALSE);
        }
      }catch(FileNotFoundException ex){
        // A missing file is reported with the exception text; other read errors are reported as
        // FATAL_ERROR.
        this.disconnect(connectThread,false);
        listen.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,ex.getMessage()), this);
        return;
      }catch(IOException ex){
        this.disconnect(connectThread,false);
          listen.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,"FATAL_ERROR"), this);
        return;
      }
    }

    if(downloadTh!=null){
      log.write(this,"DELETE RESULT FILE",2);
      // The remote path always uses '/', whatever the local separator; a failed delete is only
      // logged.
      try{downloadTh.delete(WORK_PATH+"/"+RESULT);}
      catch(Exception ex){if(DEBUG)ex.printStackTrace();err.write(ex);}
    }
    //コネクションを落す。
    this.disconnect(connectThread);
    // The completion event carries resultMap, which maps each remote file name to TRUE when the
    // device marked it as uploaded.
    listen.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,Message.getValue("MSG_TRNSFER_COMPL")), resultMap, this);
  }
}
