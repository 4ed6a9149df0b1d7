/*
 * Lists the files and folders under a path on a device's FTP server, logged in as paneluser, and
 * builds a nested sorted map of them. run opens the connection, wraps its socket in an FtpThread
 * and calls getDir, which recurses into subfolders while the level stays below depth. The
 * constructor fixes how completion is signalled. With a listener, actionPerformed carries the map
 * or an error message. With a waiting thread, notifyAll is called on it and the waiter reads
 * getResult.
 */
package sysmanager.server.datalanaccess;

import java.awt.event.ActionEvent;
import java.util.Map;
import java.util.TreeMap;

import sysmanager.common.ErrorWriter;
import sysmanager.common.IpAddressObject;
import sysmanager.common.LogWriter;
import sysmanager.common.Message;
import sysmanager.common.StringTokenizer2;
import sysmanager.server.ftpfrontend.EstablishConnectionThread;
import sysmanager.server.ftpfrontend.FtpThread;

/**
 * Datalanモード時、PanelServerからFTPコマンドを利用しファイルリストを取得する。
 */
public class PanelFilelistThread extends DataLanThread {

    /**
     * Folder keys keep their trailing '/' and map to nested maps; file keys map to null.
     */
    private Map resultMap = new TreeMap();
    private String path = new String();
    /**
     * Non-null selects notify mode, in which the listener is null.
     */
    private Thread thread = null;
    /**
     * Extensions to keep, without the dot; null keeps every file.
     */
    private String[] exts = null;
    /**取得するファイルパスの階層*/
    private int depth = 0;


    /**
     * コンストラクタ 
     * @param device IpAddressObject
     * @param listen DataLanActionListener
     * @param l LogWriter
     * @param e ErrorWriter
     * @param p String
     * @param es String[]
     * @param d int
     */
    public PanelFilelistThread(IpAddressObject device, DataLanActionListener listen, LogWriter l, ErrorWriter e, String p, String[] es,int d) {
        super(device, listen, l, e);
        this.path = p;
        this.exts = es;
        this.depth = d;
    }
    
    /**
     * コンストラクタ 
     * @param device IpAddressObject
     * @param l LogWriter
     * @param e ErrorWriter
     * @param p String
     * @param es String[]
     * @param d int
     * @param th Thread
     */
    public PanelFilelistThread(IpAddressObject device, LogWriter l, ErrorWriter e, String p, String[] es,int d,Thread th) {
        super(device, null, l, e);
        this.path = p;
        this.exts = es;
        this.depth = d;
        this.thread = th;
    }

    /** スレッド実行 */
    public void run(){
      EstablishConnectionThread connectThread = null;

      //コネクションを開始する。
      setPassWord("paneluser");
      Object obj = connect("paneluser");
      if(obj instanceof EstablishConnectionThread){
        connectThread = (EstablishConnectionThread)obj;

        try{
          FtpThread th = new FtpThread(mo,connectThread.getSocket(),this,sTimeOut,log,err);
          // getDir starts at level 1, so depth 1 or less lists only the top folder and never
          // recurses.
          resultMap = getDir(th,path,1);
        }catch(Exception e){
          if(DEBUG) e.printStackTrace();
          err.write(e);
          this.disconnect(connectThread);
          // On failure, the waiter or listener gets resultMap as it stood before, which is empty
          // on a first run.
          if(thread!=null){
            synchronized(thread){
              thread.notifyAll();
            }
          }else{
            listen.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,Message.getValue("ERROR_NOT_COMPLETED")), resultMap, this);
          }
          return;
        }
        //コネクションを落す。
        this.disconnect(connectThread);
        if(thread!=null){
          synchronized(thread){
            thread.notifyAll();
          }
        }else{
          listen.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,Message.getValue("MSG_TRNSFER_COMPL")), resultMap, this);
        }
      }else{
        // When connect fails, a waiter is woken with no error detail and sees only the empty
        // result.
        if(thread!=null){
          synchronized(thread){
            thread.notifyAll();
          }
        }else{
          listen.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,obj.toString()), this);
        }
      }
    }

    /**
     * フォルダ内のファイル及びフォルダを取得する。
     * @param th FtpThread
     * @param path String
     * @param d int depthの階層
     * @return Map keys:ファイル名
     * @throws Exception
     */
    private Map getDir(FtpThread th,String path,int d)throws Exception{
        Map map = new TreeMap();
        String str = th.list(path);
        if(DEBUG)System.out.println("NLST:"+str);
        StringTokenizer2 tk = new StringTokenizer2(str,'\n');
        String[] paras = tk.getParameta();
        for(int i=0;i<paras.length;i++){
          //ディレクトリとファイルを分ける。
          //ディレクトリ
          if(paras[i].indexOf('/')>0){
            String dir = paras[i].substring(0,paras[i].length()-1);//末尾の'/'を除いたディレクトリ名
            if(d<depth){
              // With depth 3, a level-2 folder named PIE replaces the map built so far with PIE's
              // contents. Entries listed before it are lost, and later files join PIE's entries.
              // Other folders recurse only from level 1, so non-PIE folders at level 2 are
              // skipped.
              if(d==2&&dir.equals("PIE")){
                map = getDir(th, path+"/"+dir, d+1);
              }else{
                if(d<2){
              	  Map m = getDir(th,path+"/"+dir,d+1);//階層を+1する
                  map.put(paras[i],m);
                }
              }
            }
          //ファイル：'@'を含むものは除外
          }else if(paras[i].indexOf('@')>0){
            // Names with '@' after their first character are never listed.
            continue;
          //ファイル
          }else{
            if(exts!=null){
              for(int j=0;j<exts.length;j++){
                // The extension may occur anywhere after the first character, so a.txt.bak matches
                // txt.
                if(paras[i].lastIndexOf("."+exts[j])>0){
                  map.put(paras[i],null);
                  break;
                }
              }
            }else{map.put(paras[i],null);}
          }
        }
        return map;
    }

    /**
     * ファイル一覧をMapオブジェクトの形で取得する。
     * @return Map  ファイル一覧
     */
    public Map getResult(){
        // In notify mode, read this after the waiter is woken.
        return this.resultMap;
    }
}
