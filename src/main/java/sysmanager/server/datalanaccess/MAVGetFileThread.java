/*
 * Downloads one fixed setup file, Define.MAV_SETUP_FILE, from a device over FTP into parentDir,
 * logging in with the user name and password set in the fields. The commands vector only sets the
 * progress bar maximum and the number of passes, and each pass downloads the same file again.
 * Every outcome is sent to the listener together with resultMap, which nothing in this class
 * fills, so it stays empty.
 */
package sysmanager.server.datalanaccess;

import java.awt.event.ActionEvent;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import sysmanager.common.Define;
import sysmanager.common.ErrorWriter;
import sysmanager.common.IpAddressObject;
import sysmanager.common.LogWriter;
import sysmanager.common.Message;
import sysmanager.server.ftpfrontend.EstablishConnectionThread;

/******************************************************************************************
*  This class connects to the MAV over FTP and downloads its setup file.<br>
*  On failure, the status of the DevicesObject is set to the ftp status code.
*
 ******************************************************************************************/
public class MAVGetFileThread extends DataLanThread
{

    //user
    private String username = "Glider";

    //password
    private String password = "MAV_FTP_PASSWORD";

    //file to get
    private String fileName = Define.MAV_SETUP_FILE;

    //dir to save file
    private String parentDir;

    //result
    private Map resultMap = new TreeMap();

    //process command
    private Vector commands;

    /**************************************************************************************
     *   コンストラクタです。処理に必要なオブジェクトをクライアントから受け取ります。
     *
     *  @param device 作業対象のデバイス
     *  @param dir 取得したファイルを保存するディレクトリ
     *  @param vec 処理するコマンドの配列
     *  @param listen ファイル転送が行われていることを知らせるリスナー
     *  @param l ログを作成するクラス
     *  @param e エラーログを作成するクラス
     **************************************************************************************/
    public MAVGetFileThread(IpAddressObject device, String dir, Vector vec, DataLanActionListener listen, LogWriter l, ErrorWriter e)
    {
        super(device, listen, l, e);
        this.commands = vec;
        parentDir = dir;
    }

    public void run()
    {
        EstablishConnectionThread connectThread = null;

        // An empty command vector skips the connection entirely yet still ends in the SUCCESS
        // event at the bottom.
        if(commands.size() > 0)
        {
            listen.setMaximumProgressBar(commands.size());

            // The password is set before connect so that the login below can use it together with
            // the user name passed in.
            setPassWord(password);

            Object result = connect(username);
            if(!(result instanceof EstablishConnectionThread))
            {
                // A connection failure that is not described by a String is reported as
                // FATAL_ERROR.
                if(result instanceof String)
                {
                    listen.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, (String)result), resultMap, this);
                }
                else
                {
                    listen.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, new String("FATAL_ERROR")), resultMap, this);
                }

                return;
            }
            connectThread = (EstablishConnectionThread)result;

            for(int i = 0; i < commands.size(); i++)
            {
                if(!isCancel())
                {
                    String file = fileName;
                    // Progress is 1-based: with three commands the bar moves through 1, 2 and 3.
                    listen.onUpdateProgressBar(file, (i + 1), false);

                    // The remote directory is null, so the file is requested by name only and
                    // saved in parentDir.
                    if(download(connectThread, mo, null, file, parentDir, 0) == null)
                    {
                        String msg = null;
                        switch(mo.getStatus())
                        {
                            // A socket timeout (-10) returns without disconnecting; every other
                            // failure closes the session before reporting.
                            case -10:
								listen.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, new String(Message.getValue("ERROR_FTP_SOCKET_TIMEOUT")) ), resultMap, this);
                                return;
                            case -5:
                            case -4:
                            case -2:
                                disconnect(connectThread, false);
                                listen.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, new String("Download Error!!\nFile name is [" + file + "]")), resultMap, this);
                                return;
                            case -8:
                                if(DEBUG)
                                {
                                    System.out.println("DOWN LOAD ERR : FILE NAME IS " + file);
                                }
                                super.log.write(this, "DONWLOAD ERR : " + "FILE NAME IS " + file, 0);

        			    		disconnect(connectThread, false);
			            		// For status -8, the message depends on the device's MAV flag:
			            		// when it is set, it says the setup file could not be fetched and
			            		// the MAV version may be old; otherwise it reports a generic
			            		// download error.
			            		if (sendDevice.getMavFlag()){
			            			msg = "Could not get setup file from MAV.\nVersion of MAV is old, maybe.\n";
			            		}
			            		else{
			            			msg = "Download Error!!\nFile name is [" + file + "]";
                                }
        			    		listen.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED, msg), resultMap, this);
        			    		return;
                            default:
                                msg = "DOWN LOAD ERR : ";
                                msg += "FILE NAME IS " + file;

                                if(DEBUG)
                                {
                                    System.out.println(msg);
                                }
                                super.log.write(this, "DOWNLOAD ERR : " + "FILE NAME IS " + file, 0);

                                disconnect(connectThread, false);
                                listen.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, new String("Download Error!!\nFile name is [" + file + "]")), resultMap, this);
                                return;
                        }
                    }
                }
                else
                {
                    // On cancel the index jumps to the end, which stops the loop; the session is
                    // still closed normally and SUCCESS is reported.
                    i = commands.size();
                }
            }
            disconnect(connectThread);
        }

        // Reached after every pass succeeds, after a cancel, or when there were no commands; every
        // failure path returns earlier.
        listen.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "SUCCESS"), resultMap, this);
    }
}
