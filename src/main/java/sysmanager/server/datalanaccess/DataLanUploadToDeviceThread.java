/*
 * Uploads a list of local files to one device over FTP, then, when the device's FTP table asks for
 * it, polls the device's result file until it names one of the uploaded files. run opens a
 * connection through the inherited connect, upload, download and disconnect helpers, and refreshes
 * the status file. From ftpTable it reads the free space, the target directory and whether results
 * must be checked. It then uploads the files in order, compressing SFM and SFA files first. Every
 * outcome reaches the DataLanActionListener as an ActionEvent, and a completed run passes along
 * resultMap, which replaceResultFile rebuilds from each downloaded result file.
 */
package sysmanager.server.datalanaccess;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import sysmanager.common.DiskFullException;
import sysmanager.common.ErrorWriter;
import sysmanager.common.FileProperty;
import sysmanager.common.FileUtil;
import sysmanager.common.IpAddressObject;
import sysmanager.common.LogWriter;
import sysmanager.common.Message;
import sysmanager.common.SysManagerFileUtil;
import sysmanager.server.ftpfrontend.DownloadThread;
import sysmanager.server.ftpfrontend.EstablishConnectionThread;

/******************************************************************************************
*  This class uploads files to the device over FTP and, if the device reports results,
*  checks the result file for the uploaded files.<br>
*  On failure, the status of the DevicesObject is set to the ftp status code.
*
 ******************************************************************************************/
public class DataLanUploadToDeviceThread extends DataLanThread
{
    //parent directory for queue
    private String parentDir;
    //free space on the device (-1: unknown)
    private long freeSp = -1;

    //upload file array
    private Vector fileArray;

    /**
     * Largest number of result-file downloads made before giving up; it is captured from the
     * connection settings in the constructor, and a value of 0 or less ends polling after the
     * first mismatch.
     */
    private int count = 0;
    /**
     * Pause in milliseconds between result polls, passed to Object.wait; 0 or less means no pause.
     */
    private int waitTime = 0;
    /**
     * File name to result flag taken from the latest result file; a TreeMap, so the names are kept
     * sorted, and it is empty unless a result check ran.
     */
    private Map resultMap = new TreeMap();
    private String cmdReserve = null;
    private String cmdInfo = null;

    /**************************************************************************************
     *   コンストラクタです。処理に必要なオブジェクトをクライアントから受け取ります。
     *
     *  @param device 作業対象のデバイス
     *  @param pDir クライアント側のアップロードファイルのあるディレクトリ
     *  @param array クライアント側のアップロードファイルの配列
     *  @param listener ファイル転送が行われていることを知らせるリスナー
     *  @param l ログを作成するクラス
     *  @param e エラーログを作成するクラス
     **************************************************************************************/
    public DataLanUploadToDeviceThread(IpAddressObject device, String pDir, Vector array, DataLanActionListener listener, LogWriter l, ErrorWriter e)
    {
        super(device, listener, l, e);
        this.parentDir = pDir;
        this.fileArray = array;
        // Both retry settings are read once here and stored, so the polling loop uses the values
        // in force when this thread was created.
        count = SysManagerFileUtil.getConnectValue("RETRYCONNECT_PUT_COUNT");
        waitTime = SysManagerFileUtil.getConnectValue("RETRYCONNECT_PUT_WAIT");
    }

    /**************************************************************************************
    * This method is execution thread of Class.
    **************************************************************************************/
    public void run()
    {
        String DIR;
        File file;
        EstablishConnectionThread connectThread = null;

        // Credentials for device kind 10 are replaced before the first connect call, so that call
        // opens the session with them.
        if(sendDevice.getDeviceKind() == 10)
        {
            setUserName("paneluser");
            setPassWord("PANEL_USER_PASSWORD");
        }
        
        // A null or empty list skips all FTP work and reports ERROR_FILE_NOTFOUND instead.
        if ((fileArray != null) && (!fileArray.isEmpty()))
        {
            // connect returns either the live connection or an object whose text is forwarded to
            // the listener as the failure message.
            Object obj = connect(connectThread, mo);

            if (obj instanceof EstablishConnectionThread)
            {
                connectThread = (EstablishConnectionThread)obj;
            }
            else{
                listen.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, obj.toString()), this);
                return;
            }

    		//ファイル転送前にステータスファイルのリプレースを行う。
            String error = replaceStatusFile(connectThread, mo);
            // A non-null error means the status file was not replaced; only a socket timeout
            // aborts, any other error carries on with freeSp still -1, which disables the
            // free-space check below.
            if(error != null)
            {
            	if(DEBUG)
            	{
            		System.out.println(error);
            	}
                if(error.equals(Message.getValue("ERROR_FTP_SOCKET_TIMEOUT")))
                {
                    listen.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, error), this);
                    return;
                }
            }
            else
            {
                // Free space is read only after a successful status replacement, since that is the
                // only path that leaves it other than -1.
                freeSp = Long.parseLong(ftpTable.get( "FREE_SPACE").toString().trim());
            }

            //ファイルのアップロード部分
            if(DEBUG)
            {
                System.out.println("");
                System.out.println("FTP_UPLOAD_FILES");
            }
            log.write(this, "FTP_UPLOAD_FILES", 2);

            //アップロード先を取得
            DIR = ftpTable.get( "PUT_DIR").toString();
            // The size is cumulative across files, so the check covers the whole batch so far:
            // with freeSp 1000 and files of 600 and 500 bytes, the first passes at 600 and the
            // second fails at 1100, after the first has already been uploaded.
            long fileSize = 0;
            for (int i = 0; i < fileArray.size(); i++)
            {
            	// List entries are names relative to parentDir; entries that are not regular files
            	// are only logged, in the else branch, and skipped.
            	file = new File(parentDir + File.separator + fileArray.get(i));
            	
                if(file.isFile())
                {
                	//ファイルサイズを取得
                	fileSize += file.length();
                	
                	if(DEBUG)
                	{
	                    System.out.println("FILE SIZE TOTAL : " + fileSize);
	                    System.out.println("FREE SPACE : " + freeSp);
                	}

                	log.write(this,"FILE SIZE TOTAL : " + fileSize, 2);
                	log.write(this,"FREE SPACE : " + freeSp, 2);

                    //空き容量未確認の場合は、スキップ
                    if(freeSp != -1 && freeSp < fileSize)
                    {
                    	//空き容量が足りない
                    	disconnect(connectThread, false);
                        // The session has already been force-closed, so the listener receives
                        // ERROR_FTP_NOT_SPACE with no open connection left.
                        listen.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, Message.getValue("ERROR_FTP_NOT_SPACE")), this);
                        return;
                    }
                    //キャンセルボタンを押されたらアップロードを処理を中断する
                    if(!isCancel())
                    {
                        // The progress bar is advanced before compression and upload, so it counts
                        // files started, not files finished.
                        listen.onUpdateProgressBar(file.getName(), 1, true);

                        log.write(this ,"PUT " + file.getName(), 2);

                        //取り込むファイルが拡張子がsfmの場合、フレームメモリファイル部分を圧縮する。ただし、拡張フレームメモリ非対応の機種は除外。
                        //拡張子がsfaの場合、アンカーメモリファイルを圧縮する。
                        String fileName2 = file.getName();
                        // The extension is everything after the last dot; a name with no dot gives
                        // lastIndexOf -1, so the whole name is treated as the extension.
                        String sfext = fileName2.substring(fileName2.lastIndexOf(".") + 1);
                        // SFM files are compressed only for devices that support extended frame
                        // memory, while SFA files are always compressed; unsupported SFM files are
                        // sent unchanged.
                        if( (sfext.equalsIgnoreCase("SFM") && sendDevice.isExtendFrameMemorySupported()))
                        {
                            File fl = null;
                            try
                            {
                                fl = SysManagerFileUtil.CompressFM(file);
                            }
                            catch(Exception e)
                            {
                                disconnect(connectThread, false);
                                if(e instanceof DiskFullException)
                                {
                                	//容量不足のエラー
                                	if (fl != null)
                                		fl.delete();

                                	// A DiskFullException sets status -12 and any other
                                	// compression failure sets -3, and both abort the whole run
                                	// after disconnecting.
                                	mo.setStatus(-12);
                                    listen.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, new String("Disk space is not enough :\nFile name is [" + file.getName() + "]")), this);
                                    return;
                                }
                                else
                                {
                                	//その他のエラー
                                    listen.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, new String("Upload Error!!\nFile name is [" + file.getName() + "]")), this);
                                    mo.setStatus(-3);
                                    return;
                                }
                            }
                            
                            // From here on the compressed output is what is uploaded and checked,
                            // and the extension is recomputed so the later extension tests see the
                            // compressed file's name.
                            file = fl;    //アップロードファイルを圧縮済みファイルに差し替え
                            fileName2 = file.getName();
                            sfext = fileName2.substring(fileName2.lastIndexOf(".") + 1);    //拡張子差し替え
                        }
                        else if(sfext.equalsIgnoreCase("SFA"))
                        {
                            File fl = null;
                            try
                            {
                                fl = SysManagerFileUtil.CompressFM_Anc(file);
                            }
                            catch(Exception e)
                            {
                                disconnect(connectThread, false);
                                if(e instanceof DiskFullException)
                                {
                                	//容量不足のエラー
                                	if (fl != null)
                                		fl.delete();

                                	mo.setStatus(-12);
                                    listen.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, new String("Disk space is not enough :\nFile name is [" + file.getName() + "]")), this);
                                    return;
                                }
                                else
                                {
                                	//その他のエラー
                                    listen.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, new String("Upload Error!!\nFile name is [" + file.getName() + "]")), this);
                                    mo.setStatus(-3);
                                    return;
                                }
                            }
                            
                            file = fl; //アップロードファイルを圧縮済みファイルに差し替え
                            fileName2 = file.getName();
                            sfext = fileName2.substring(fileName2.lastIndexOf(".") + 1);    //拡張子差し替え
                        }
                        
                        // Frame-memory style names are rewritten by putFileNameFrameMemory; the
                        // substring on the next line requires the name to have at least eight
                        // characters or it throws.
                        if(sfext.equalsIgnoreCase("SFM") || sfext.equalsIgnoreCase("SF2") || sfext.equalsIgnoreCase("SFA")
                        		|| sfext.equalsIgnoreCase("SF4"))
                        {
                            String extString = fileName2.substring(5, 8);
                            String MainSub = "M";
                            if (fileName2.indexOf(".sub.SF")>0)
                            {
                        		//サブファイルの場合
                                MainSub = "S";
                            }
                            fileName2 = SysManagerFileUtil.putFileNameFrameMemory(fileName2);
                        }

                        //ファイルのアップロード
                        if(upload(connectThread, mo, DIR, file, 7) == null)
                        {
                            // The status left by a failed upload decides what happens next. -10
                            // reports a socket timeout and returns without disconnecting. -8 logs
                            // the failure and moves to the next file. -3 through -6 disconnect and
                            // abort. Any other value is logged and falls through to the local
                            // delete step.
                            switch(mo.getStatus())
                            {
                                case -10:
                                    listen.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, new String(Message.getValue("ERROR_FTP_SOCKET_TIMEOUT"))), this);
                                    return;

                                case -8:
                                    if(DEBUG)
                                    {
                                        System.out.println("UPLOAD ERR : FILE NAME IS " + file.getName());
                                    }
                                    log.write(this ,"UPLOAD_ERR : FILE NAME IS " + file.getName(), 0);
                                    // continue skips the local deletion step, so a file that
                                    // failed with -8 stays on disk.
                                    continue;

                                case -6:
                                case -5:
                                case -4:
                                case -3:
                                    disconnect(connectThread, false);
            						listen.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, new String("Upload Error!!\nFile name is [" + file.getName() + "]")), this);
                                    return;

                                default:
                                    if(DEBUG)
                                    {
                                        System.out.println("UPLOAD ERR : FILE NAME IS " + file.getName());
                                    }
                                    log.write(this ,"UPLOAD_ERR : FILE NAME IS " + file.getName(), 0);
                                    break;
                            }
                        }

                        //SF2, SF4, SFC ファイルはアップロード後に削除する
                        String fileNm = file.getName();
                        // The extension is taken again from the file actually sent, so a
                        // compressed replacement is judged by its own extension.
                        String sfxp = fileNm.substring(fileNm.lastIndexOf(".") + 1);
                        if(sfxp.equalsIgnoreCase("SF2")||sfxp.equalsIgnoreCase("SF4")||sfxp.equalsIgnoreCase("SFC"))
                        {
                        	// Files with extension SF2, SF4 or SFC are removed locally once their
                        	// upload has not aborted the run, including source files listed with
                        	// those extensions.
                        	file.delete();
                        }
                    }
                    else
                    {
                        //キャンセルされた
                        if(!fileArray.isEmpty())
                        {
                        	// Emptying the list makes the loop condition fail, so no further files
                        	// are sent; the result check below then has no names to match.
                        	fileArray.clear();
                        }
                    }
                }
                else
                {
                    if(DEBUG)
                    {
                        System.out.println("FILE_NOTFOUND_EXCEPTION!! : " + file.getName());
                    }
                    log.write(this, "FILE_NOTFOUND_EXCEPTION!! : " + file.getName(), 0);
                }
            }
            // The upload session is closed normally before checking results; a separate session is
            // opened only when PUT_RESULT is YES.
            disconnect(connectThread);
            if(ftpTable.get("PUT_RESULT").toString().equals("YES"))
            {
                obj = connect(mo);
                if(obj instanceof EstablishConnectionThread)
                {
                    connectThread = (EstablishConnectionThread)obj;
                }
                else
                {
                    listen.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, obj.toString()), this);
                    return;
                }

                //ファイルの転送が終わった後、結果ファイルが転送された内容と一致するか確認
                //一致するまで最大count回調べる。
                //一回も一致しなかった場合は、DEVICE側のファイル削除は行わない
                String[] str = getDirAndFileName(ftpTable.get("RESULT").toString());
                // The result file is stored locally under RESULT_HOME, then the device's host
                // name, then RESULT, and is read back from that path after each download.
                String HOME = SysManagerFileUtil.RESULT_HOME + File.separator + connectThread.hostName + File.separator + "RESULT";
                DownloadThread downThread = null;
                int resultCount = 0;
                // Each pass downloads the result file, parses it and looks for any uploaded name.
                // The loop ends on a match, a failed download, a failed read, or after count
                // passes without a match.
                while(true)
                {
                    if(DEBUG)
                    {
                        System.out.println("");
                        System.out.println("GET RESULT FILE");
                    }
                    log.write(this, "GET RESULT FILE", 2);

                    downThread = download(connectThread, mo, str[0], str[1], HOME, 9);

                    if(downThread == null)
                    {
                        // After a socket timeout (-10) the session is not force-closed before the
                        // failure is reported.
                        if(mo.getStatus() != -10)
                        {
                        	//強制切断
                            disconnect(connectThread, false);
                        }
                        // The suffixes [0], [1] and [2] tell a failed download, a failed read or
                        // parse, and no match after all retries apart.
                        listen.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, Message.getValue("ERROR_FTP_DOWNLOAD_RESULT") + " [0]"), this);
                        return;
                    }

                    //結果ファイルとの比較
                    boolean isExist = false;
                    try
                    {
                        // The returned set is the live key set of resultMap, rebuilt from this
                        // download's lines.
                        Set filePaths = replaceResultFile(FileUtil.readLines(HOME + File.separator + str[1]));

                        //結果ファイルが空じゃ無くて、その中に指定ファイルのいずれかが含まれるか確認する
                        if(!filePaths.isEmpty())
                        {
                            //１つでもあればＯＫ
                            for (int i = 0; i < fileArray.size(); i ++)
                            {
                                // Each listed name is mapped to the name the device records. SFM
                                // and SF2 go through putFileNameFrameMemory and, unless the
                                // listener is in device-to-client mode, take the extension .SF2.
                                // SFA and SF4 take .SF4 the same way. For example, a mapped name
                                // ABC.SFM is expected as ABC.SF2.
                                String fileNm = fileArray.get(i).toString();
                                String sfxp = fileNm.substring(fileNm.lastIndexOf(".") + 1);
                                if(sfxp.equalsIgnoreCase("SFM")||sfxp.equalsIgnoreCase("SF2"))
                                {
                                    fileNm = SysManagerFileUtil.putFileNameFrameMemory(fileNm);
                                    if(!listen.isDevice2Client())
                                    {
                                        fileNm = fileNm.substring(0, fileNm.lastIndexOf(".")) + ".SF2";
                                    }
                                }
                                else if(sfxp.equalsIgnoreCase("SFA")||sfxp.equalsIgnoreCase("SF4"))
                                {
                                    fileNm = SysManagerFileUtil.putFileNameFrameMemory(fileNm);
                                    if(!listen.isDevice2Client())
                                    {
                                        fileNm = fileNm.substring(0, fileNm.lastIndexOf(".")) + ".SF4";
                                    }
                                }

                                // A single match is enough to treat the whole upload as confirmed.
                                if (filePaths.contains(fileNm))
                                {
                                    isExist = true;
                                    break;
                                }
                            }
                        }
                    }
                    catch(Exception e)
                    {
                        if(DEBUG)
                        {
                            e.printStackTrace();
                        }
                        err.write(e);
                        disconnect(connectThread, false);
                        listen.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, Message.getValue("ERROR_FTP_DOWNLOAD_RESULT") + " [1]"), this);
                        return;
                    }

                    if (isExist)
                    {
                        //結果ファイルを削除
                        log.write(this ,"DELETE RESULT FILE", 2);
                        try
                        {
                            // The device's result file is deleted only after a match; a failed
                            // delete is logged and the run still counts as successful.
                            downThread.delete(str[0] + "/" + str[1]);
                        }
                        catch(Exception e)
                        {
                            if(DEBUG)
                            {
                                e.printStackTrace();
                            }
                            err.write(e);
                        }
                        //成功したら結果ファイルを削除して終了
                        disconnect(connectThread);
                        break;
                    }

                    // With count 3, three downloads that contain none of the names end in error
                    // [2]; between them the thread pauses waitTime milliseconds.
                    resultCount++;
                    if(resultCount >= count)
                    {
                        //最大回数まで一致しなかった
                        disconnect(connectThread, false);
                        listen.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, Message.getValue("ERROR_FTP_DOWNLOAD_RESULT") + " [2]"), this);
                        return;
                    }
                    // wait needs this object's monitor; an interrupt only cuts the pause short and
                    // polling continues.
                    synchronized(this)
                    {
                        try
                        {
                            if(waitTime > 0) this.wait(waitTime);
                        }
                        catch(InterruptedException e)
                        {
                            if(DEBUG)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            // Reached when no result check is required or a match was found; resultMap then holds
            // the last parsed results, or is empty when no check ran.
            listen.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, Message.getValue("MSG_TRNSFER_COMPL")), resultMap, this);
        }
        else
        {
            //アップロードファイルが無い場合
            listen.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, Message.getValue("ERROR_FILE_NOTFOUND")), this);
        }
    }

    /**************************************************************************************
     *  This method reads the result of the files transferred to the device
     *
     *  @param vec デバイスの結果ファイルの各行
     *  @return Set 結果ファイルに記録されたファイル名
     **************************************************************************************/
    private Set replaceResultFile(Vector vec)
    {
        // Never returned; the caller receives the key set of resultMap.
        ArrayList filePaths = new ArrayList();
        // Clearing first makes each poll reflect only the newest result file, not earlier
        // downloads.
        resultMap.clear();

        for(int i = 0; i < vec.size(); i++)
        {
        	// Each line is parsed by FileProperty; a name that appears twice keeps the result from
        	// its last line, because put overwrites.
        	FileProperty p = new FileProperty(vec.get(i).toString());
        	resultMap.put(p.getFileName(), new Boolean(p.getResult()));
        }
        
        // The key set is a view backed by resultMap, so a later clear during the next poll also
        // empties it.
        return resultMap.keySet();
    }
    
}
