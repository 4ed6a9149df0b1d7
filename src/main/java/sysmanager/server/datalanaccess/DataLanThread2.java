/*
 * Runs FTP sessions against one device's IP address. Each step runs on a helper thread that this
 * thread starts and then waits on. The connect overloads retry EstablishConnectionThread attempts
 * with configured timings, optionally read FTP.CNF into the shared ftpTable, and ask isActive
 * whether the device's COMMAND and RESULT files can be fetched; failures are handed back as
 * exception or message objects instead of being thrown. download and upload run DownloadThread and
 * UploadThread on the connection's socket, and replaceStatusFile and replaceFTPCnfFile download a
 * file and parse its tag:value lines into ftpTable. mo, passed to every helper thread, holds a
 * numeric status that these methods set and test to pick each branch, while ctrlArray holds the
 * running helpers so closeSocket can close their sockets.
 */
package sysmanager.server.datalanaccess;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.TreeMap;

import sysmanager.common.Debug;
import sysmanager.common.ErrorWriter;
import sysmanager.common.IpAddressObject;
import sysmanager.common.LogWriter;
import sysmanager.common.Message;
import sysmanager.common.SysManagerException;
import sysmanager.common.SysManagerFileUtil;
import sysmanager.server.ftpfrontend.DownloadThread;
import sysmanager.server.ftpfrontend.EstablishConnectionThread;
import sysmanager.server.ftpfrontend.FTPMonitorObject;
import sysmanager.server.ftpfrontend.UploadThread;
import sysmanager.server.ftpfrontend.isRetrThread;

/**
 * 機器とのMessageデータのやりとりを行なうThread
 */
public class DataLanThread2 extends Thread {

    /**
     * DEBUGフラグ
     */
    protected static final boolean DEBUG = Debug.DEBUG;

    /**
     * FTP監視オブジェクト
     */
    public FTPMonitorObject mo;

    /**
     * FTP.CNF定義コマンドタグ
     */
    protected static final String COMMAND_TAG = "COMMAND";

    /**
     * FTP.CNF定義発行コマンド結果タグ
     */
    protected static final String RESULT_TAG = "RESULT";

    /**
     * FTP.CNF定義マシン状態ファイルタグ
     */
    protected static final String STATUS_TAG = "STATUS";

    /**
     * FTP.CNF定義PUTディレクトリタグ
     */
    protected static final String PUTDIR_TAG = "PUT_DIR";

    /**
     * FTP.CNF定義PUTリザルトタグ
     */
    protected static final String PUTRESULT_TAG = "PUT_RESULT";

    /**
     * FTP.CNF定義GETディレクトリタグ
     */
    protected static final String GETDIR_TAG = "GET_DIR";

    /**
     * FTP.CNF定義ファイルの中身の配列
     */
    protected static final String[] FTPCNF_VALUES = { COMMAND_TAG, RESULT_TAG, STATUS_TAG,
        PUTDIR_TAG, PUTRESULT_TAG, GETDIR_TAG };

    /**
     * FTPのSTATUSファイルタグ
     */
    protected static final String FREESP_TAG = "FREE_SPACE";

    /**
     * datalanThreadのキャンセルタグ
     */
    protected static final String DATALAN_CANCEL = "Cancel";

    /**
     *datalanThreadのビジー状態タグ
     */
    protected static final String DATALAN_BUSY = "Busy";

    /**
     * datalanTheadのエラータグ
     */
    protected static final String DATALAN_FATAL_ERROR = "Fatal Error";

    /**
     * datalanThreadのタイムアウトタグ
     */
    protected static final String DATALAN_CONNECT_TIMEOUT = "Time out";

    /**
     * datalanThreadのコネクトエラータグ
     */
    protected static final String DATALAN_CONNECT_ERROR = "Connect Error";

    /**
     * datalanThreadのMAV用コネクトエラータグ
     */
    protected static final String DATALAN_MAV_ERROR = "IP address for MAV is not correct, maybe.";

    /**
     * FTPの接続ユーザー名
     */
    private String username = "anonymous";

    /**
     * FTPのパスワード
     */
    private String password = "";

    /**
     * FTP接続のport番号
     */
    private final int port = 21;

    /**
     * データ転送時のタイムアウト
     */
    private int sTimeOut = 0;

    /**
     * 送信デバイスオブジェクト
     */
    public IpAddressObject sendDevice;

    /**
     * コマンドファイル
     */
    protected File cmdFile;

    /**
     * FTP.CNF等から読み込んだタグと値のマップ
     */
    protected TreeMap ftpTable;

    /**
     * 実行中のスレッドのリスト
     */
    private ArrayList ctrlArray;

    /**
     * 親となるthreadのActionListenorオブジェクト
     */
    protected DataLanActionListener listen;

    /**
     * cancel用フラグ
     */
    private boolean isDataLANCancel;

    /**
     * ログライター
     */
    protected LogWriter log;

    /**
     * エラーライター
     */
    protected ErrorWriter err;

    /**
     * データ転送用のThreadを生成するためのスーパークラス
     * @param device 送信先機器のIPアドレスデバイス
     * @param listener 送信先機器のlistner
     */
    public DataLanThread2(IpAddressObject device, DataLanActionListener listener, LogWriter l,
                          ErrorWriter e) {
        // Both collections start empty; an empty ftpTable is what makes the two-argument connect
        // download and parse FTP.CNF.
        ftpTable = new TreeMap();
        ctrlArray = new ArrayList();

        sendDevice = device;
        // The STREAM_READ_TIMEOUT setting is read once here and handed to every isRetrThread,
        // DownloadThread and UploadThread this instance creates.
        sTimeOut = SysManagerFileUtil.getConnectValue("STREAM_READ_TIMEOUT");
        // One monitor object per instance, keyed by the device IP; its status is shared by all
        // connects and transfers of this thread.
        mo = new FTPMonitorObject(device.getIpString());
        listen = listener;
        log = l;
        err = e;
    }

    /**
     * データ転送用のThreadを生成するための、サブクラス
     * @param device 送信先機器のIPアドレスデバイス
     * @param uFile 送信対象のファイル
     * @param listener 送信先機器のlistner
     */
    public DataLanThread2(IpAddressObject device, File uFile, DataLanActionListener listener,
                          LogWriter l, ErrorWriter e) {
        this(device, listener, l, e);
        cmdFile = uFile;
    }

    /**
     * FTPのPassword設定メソッド
     * @param pass
     */
    public void setPassWord(String pass) {
        // Must be set before connecting, because every attempt in the retry loop passes the
        // current username and password to setConnectHost.
        password = pass;
    }

    /**
     * データサーバーとのFTP接続メソッド
     * @param name FTPに接続するUser名
     * @return 接続したEstablishConnectionThreadオブジェクト
     */
    public Object connect(String name) {
        // The retry loop also sets status 1 before each attempt and compares against it after its
        // wait.
        mo.setStatus(1);

        // The name is kept in the field, so later connect(mo) retries on this instance log in as
        // the same user.
        username = name;
        // CONNECT_WAIT is the pause between attempts and CONNECT_TIMER the wait per attempt, both
        // read from settings on every call and used as milliseconds by Object.wait.
        int wait = SysManagerFileUtil.getConnectValue("CONNECT_WAIT");
        int time = SysManagerFileUtil.getConnectValue("CONNECT_TIMER");

        if (DEBUG) {
            System.out.println("Create Connect Thread");
        }

        EstablishConnectionThread connectThread = null;
        // Every failure from the retry loop, including the Cancel, Time out and Connect Error
        // SysManagerExceptions, is returned rather than thrown, so callers must test the result
        // with instanceof.
        try {
            connectThread = (EstablishConnectionThread) connect(mo, wait, time);
        } catch (Exception ex) {

            return ex;
        }
        if (connectThread == null) {
            return new SysManagerException(DATALAN_BUSY);
        }

        // MAV以外の場合はここで接続を返す
        if (IpAddressObject.getDeviceKind(connectThread.hostName) != 4) {
            // Status 99 is set only on this non-MAV return; the MAV branch leaves whatever status
            // the connect and check steps produced.
            mo.setStatus(99);

            return connectThread;
        }

        // MAVの場合はCTRLファイルのパスを設定し、使用中か確認する
        ftpTable.put(COMMAND_TAG, "/CTRL/COMMAND");
        // isActive splits these values, e.g. "/CTRL/RESULT" into "/CTRL" and "RESULT". They also
        // make ftpTable non-empty, so a later two-argument connect on this instance skips the
        // FTP.CNF download.
        ftpTable.put(RESULT_TAG, "/CTRL/RESULT");

        try {
            // isActive returns false only when both control files were fetched, and only then is
            // the connection handed back.
            if (!isActive(connectThread, mo)) {

                return connectThread;
            }
            // A busy device has its connection closed before Busy is returned, so the caller never
            // receives a live connection in that case.
            connectThread.disconnect();
            return new SysManagerException(DATALAN_BUSY);
        } catch (Exception ex) {
            if (DEBUG) {
                ex.printStackTrace();
            }

            // Errors from the check are written to err and replaced by a generic Error exception,
            // so the original cause reaches the caller only through the error log.
            err.write(ex);
            return new SysManagerException("Error");
        }

    }

    /**
     * FTP.CNFが未取得なら読み込んだ上でのデータサーバーとのFTP接続メソッド
     * @param connectThread EstablishConnectionThreadオブジェクト
     * @param mo FTPMonitorオブジェクト
     * @return 接続したEstablishConnectionThreadオブジェクト
     */
    public Object connect(EstablishConnectionThread connectThread, FTPMonitorObject mo) {
        int wait = SysManagerFileUtil.getConnectValue("CONNECT_WAIT");
        int time = SysManagerFileUtil.getConnectValue("CONNECT_TIMER");

        try {
            // Uses the same first-connect timings as connect(String) and keeps the username
            // already stored in the field.
            connectThread = (EstablishConnectionThread) connect(mo, wait, time);
        } catch (Exception ex) {
            if (DEBUG) {
                ex.printStackTrace();
            }

            return ex;
        }

        // ftpTable serves as this instance's cache of FTP.CNF. The file is downloaded only while
        // the table is empty, so the first successful read fills it and later calls reuse the
        // parsed paths.
        if (ftpTable.isEmpty()) {
            try {
                replaceFTPCnfFile(connectThread, mo);
            } catch (Exception ex) {
                // On a failed read the new connection is closed without the one-second pause, and
                // then the exception is returned.
                this.disconnect(connectThread, false);
                return ex;
            }
        }

        try {
            if (!isActive(connectThread, mo)) {

                return connectThread;
            }
            connectThread.disconnect();
            return new SysManagerException(DATALAN_BUSY);
        } catch (Exception ex) {
            if (DEBUG) {
                ex.printStackTrace();
            }

            err.write(ex);
            return new SysManagerException("Error");
        }
    }

    /**
     * ファイルアップロードなどの処理を行う前に実行される、データサーバーとのFTP接続処理
     * <p>connectとの変更点は、
     * <ol>
     * <li>リトライ間隔と接続待ち時間にリトライ用の設定値を使う</li>
     * <li>FTP.CNFやCTRLファイルなどを読み出さない。（準備済な事が前提な訳)</li>
     * </ol>
     * </p>
     * @param mo FTPMonitorオブジェクト
     * @return 接続したEstablishConnectionThreadオブジェクト
     */
    public Object connect(FTPMonitorObject mo) {
        int wait = SysManagerFileUtil.getConnectValue("RETRYCONNECT_WAIT");
        int time = SysManagerFileUtil.getConnectValue("RETRYCONNECT_TIMER");

        Object obj = null;
        try {
            obj = this.connect(mo, wait, time);
        } catch (Exception ex) {
            if (DEBUG) {
                ex.printStackTrace();
            }

            // Failures are logged to err and returned as the exception object itself, so as with
            // the other overloads the caller checks the type of the result.
            err.write(ex);
            return ex;
        }
        if (obj instanceof EstablishConnectionThread) {
            return obj;
        }
        if (obj != null) {
            return obj.toString();
        }
        return obj;
    }

    /**
     * リトライしながらホストと接続するメソッド
     * @param mo FTPMonitorオブジェクト
     * @param wait リトライ間隔
     * @param time 接続待ち時間
     * @return 接続後のEstablishConnectionThreadオブジェクト
     * @throws Exception タイムアウトや権限の無効が大半のエラー
     * <p>エラー内容の文字列は static定数に参照</p>
     */
    private EstablishConnectionThread connect(FTPMonitorObject mo, int wait, int time) throws
        Exception {

        if (DEBUG) {
            System.out.println();
            System.out.println("CONNECT/RETRY_CONNECT");
        }

        log.write(this, "CONNECT/RETRY CONNECT", 2);
        EstablishConnectionThread connectThread = null;
        // count caps the attempts at 60 through index. COUNT separately counts attempts whose
        // thread did not finish within the timer, and 10 of those end the loop with Fatal Error.
        int count = 60;
        int index = 0;
        int COUNT = 0;
        while (true) {
            index++;

            if (isCancel()) {
                throw new SysManagerException(DATALAN_CANCEL);
            }

            mo.setStatus(1);
            //ここでもう一度権限チェック
            connectThread = new EstablishConnectionThread(mo, this, log, err);
            // Each attempt gets a new EstablishConnectionThread with the current credentials and
            // the COMMAND_SOCKET_TIMEOUT setting. It also receives this instance, whose monitor
            // the loop waits on.
            connectThread.setConnectHost(sendDevice.getIpString(),
                                         port,
                                         username,
                                         password,
                                         SysManagerFileUtil.getConnectValue(
                "COMMAND_SOCKET_TIMEOUT"));

            // Registering the thread before start lets closeSocket reach the attempt while the
            // loop is still waiting.
            this.addThread(connectThread);
            // start is called while this monitor is held, so anything the new thread does under
            // the same monitor, such as a notify, cannot run until wait releases it, and an early
            // finish is not missed. wait(time) returns after time milliseconds or on notify; a
            // time of 0 waits until notified.
            synchronized (this) {
                connectThread.start();
                try {
                    this.wait(time);
                } catch (InterruptedException e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                }
            }

            // 待ち時間内に接続が終わらなかった場合
            if (!connectThread.isFinish() && mo.getStatus() == 1) {
                // An attempt that is not finished and still at status 1 is marked finished and its
                // status forced to -1, which the -1 branch below turns into a connect error.
                connectThread.setFinish(true);

                COUNT++;

                if (DEBUG) {
                    System.out.println("CONNECT ERROR!! COUNT IS " + COUNT);
                    System.out.println("IP Address is :" + connectThread.hostName);
                }
                log.write(this, "CONNECT ERROR!! COUNT IS " + COUNT, 0);
                log.write(this, "IP Address is :" + connectThread.hostName, 0);
                if (COUNT >= 10) {
                    throw new SysManagerException(DATALAN_FATAL_ERROR);
                }
                mo.setStatus( -1);
            }

            // Any non-negative status other than 12 counts as connected. The cancel flag is
            // checked again, so a cancel that arrives during the wait closes the new connection
            // instead of returning it.
            if (mo.getStatus() >= 0 &&
                mo.getStatus() != 12) {
                if (isCancel()) {
                    this.disconnect(connectThread, false);
                    throw new SysManagerException(DATALAN_CANCEL);
                }
                return connectThread;
            }

            // -10 ends the loop with the Time out message. download and upload set the same value
            // when opening their socket throws InterruptedIOException.
            if (mo.getStatus() == -10) {
                throw new SysManagerException(DATALAN_CONNECT_TIMEOUT);
            }

            if (mo.getStatus() == -1) {
                // Devices with the MAV flag set get the message about the MAV IP address instead
                // of the plain connect error.
                if (sendDevice.getMavFlag()) {
                    throw new SysManagerException(DATALAN_MAV_ERROR);
                }
                throw new SysManagerException(DATALAN_CONNECT_ERROR);
            }
            if (mo.getStatus() == -4) {
                throw new SysManagerException(DATALAN_CONNECT_ERROR);
            }

            // Status 12 and any negative value not handled above fall through to a retry; only the
            // non-12 cases close the attempt first.
            if (mo.getStatus() != 12) {
                this.disconnect(connectThread, false);
            }

            if (index >= count) {
                // 60回失敗したら接続できなかったとみなす
                throw new SysManagerException(DATALAN_CONNECT_ERROR);
            }

            // From the 15th attempt on, the listener gets each retry, e.g. "Retry Connect!!  COUNT
            // is 15"; earlier retries go only to the log.
            if (index >= 15) {
                // リトライ回数を通知する
                listen.sendMessage("Retry Connect!!  COUNT is " + index);
            }

            if (DEBUG) {
                System.out.println("Retry Connect!! COUNT is " + index);
            }
            log.write(this, "Scan connecting retry", 2);

            synchronized (this) {
                try {
                    // The pause is skipped for zero or negative values, because wait(0) would
                    // block until notified and a negative argument makes Object.wait throw
                    // IllegalArgumentException.
                    if (wait > 0) this.wait(wait);
                } catch (InterruptedException e) {
                    if (DEBUG) {
                        System.out.println(e.toString());
                    }
                }
            }
        }

    }

    /**
     * データサーバーとの切断メソッド
     * @param connectThread
     */
    public void disconnect(EstablishConnectionThread connectThread) {
        // The single-argument form always pauses one second after closing.
        disconnect(connectThread, true);
    }

    /**
     * データサーバーとの切断メソッド(切断後にウェイトを挟むか否かのifが加えた版)
     * @param connectThread
     * @param wait
     */
    public void disconnect(EstablishConnectionThread connectThread, boolean wait) {
        log.write(this, "DISCONNECT", 2);
        // A null connection is ignored, so failure paths can call this without checking. A closed
        // thread is also dropped from ctrlArray, so closeSocket no longer reaches it.
        if (connectThread != null) {
            if (DEBUG) {
                System.out.println();
                System.out.println("DISSCONNECT : " + connectThread.hostName);
            }
            connectThread.disconnect();
            this.removeThread(connectThread);
            connectThread = null;

            if (wait) {
                synchronized (this) {
                    try {
                        // The pause runs under this monitor, so a notify on this object ends it
                        // early.
                        this.wait(1000);
                    } catch (Exception ex) {
                        if (DEBUG) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * FTP接続の接続状態チェック
     * @param connectThread
     * @param mo FTPMonitorオブジェクト
     * @return 使用中ならtrue
     */
    public boolean isActive(EstablishConnectionThread connectThread, FTPMonitorObject mo) throws
        Exception {

        // The isRetrThread reuses the connection's socket and is registered so closeSocket can
        // abort the file checks.
        isRetrThread downThread = new isRetrThread(mo,
                                                   connectThread.getSocket(),
                                                   null,
                                                   this.sTimeOut,
                                                   log,
                                                   err);

        this.addThread(downThread);

        // コマンドファイル／リザルトファイル読み込みのチェック

        String[] cmd_value = getDirAndFileName( ( (String) ftpTable.get(COMMAND_TAG)));

        // Local copies go under COMMAND_HOME/host/COMMAND with the prefix COMMAND_, and RESULT
        // files go the same way under RESULT_HOME. A missing COMMAND or RESULT key in ftpTable
        // makes getDirAndFileName fail on null.
        String cmd_home = SysManagerFileUtil.COMMAND_HOME
            + java.io.File.separator + connectThread.hostName
            + java.io.File.separator + "COMMAND";

        String[] res_value = getDirAndFileName( ( (String) ftpTable.get(RESULT_TAG)));
        String res_home = SysManagerFileUtil.RESULT_HOME
            + java.io.File.separator + connectThread.hostName
            + java.io.File.separator + "RESULT";

        // Remote paths are rebuilt from the split, e.g. "/CTRL/COMMAND" becomes "/CTRL" + "/" +
        // "COMMAND". Because && short-circuits, the RESULT file is not tried when the COMMAND
        // fetch fails. The method returns the inverse, so true means at least one fetch failed.
        boolean flag = (downThread.isRetr(cmd_value[0] + "/" + cmd_value[1],
                                          cmd_home + java.io.File.separator + "COMMAND_")
                        &&
                        downThread.isRetr(res_value[0] + "/" + res_value[1],
                                          res_home + java.io.File.separator + "RESULT_"));

        if (DEBUG) {
            System.out.println("ISACTIVE?? : " + !flag + " : " + connectThread.hostName);
        }
        this.removeThread(downThread);

        log.write(this, "ISACTIVE?? : " + !flag + " : " + connectThread.hostName, 2);

        return !flag;
    }

    /**
     * データダウンロード実行処理
     * @param connectThread 接続後のEstablishConnectionThread
     * @param mo FTPMonitorオブジェクト
     * @param root ダウンロード先のフォルダ名
     * @param fileName ファイル名
     * @param path パス
     * @param status モニターオブジェクトに対するステータス設定値
     * @return ダウンロードが実行されたDownloadThreadオブジェクト
     */
    public DownloadThread download(EstablishConnectionThread connectThread,
                                   FTPMonitorObject mo,
                                   String root,
                                   String fileName,
                                   String path, int status) {

        DownloadThread downThread = null;
        // Without a socket, status 12 is set and null is returned without starting a thread.
        if (connectThread.getSocket() == null) {
            if (DEBUG) {
                System.out.println("***********Socket is NULL!!**************");
            }
            mo.setStatus(12);
            return null;
        }
        try {
            downThread = new DownloadThread(mo, connectThread.getSocket(), this,
                                            sTimeOut, log, err);
        } catch (IOException ex) {
            if (DEBUG) {
                ex.printStackTrace();
            }

            err.write(ex);
            // InterruptedIOException maps to -10 and any other IOException to -4.
            // replaceStatusFile reports -10 as a socket timeout.
            if (ex instanceof InterruptedIOException) {
                mo.setStatus(-10);
            } else {
                mo.setStatus(-4);
            }
            return null;
        }
        // The caller's status value is set just before the transfer starts: 11 for the status file
        // and 3 for FTP.CNF.
        mo.setStatus(status);
        downThread.setDownloadFile(root, fileName, path, 0L);

        this.addThread(downThread);
        // This wait has no timeout, unlike the connect loop. The call blocks until something
        // notifies this object, and an interrupt sets status -1.
        synchronized (this) {
            downThread.start();
            try {
                this.wait();
            } catch (InterruptedException e) {
                if (DEBUG) {
                    System.out.println(e.toString());
                }
                mo.setStatus(-1);
            }
        }

        if (DEBUG) {
            System.out.println("Finish Download!!");
        }

        this.removeThread(downThread);

        // Success is judged only by the monitor status after the wait. Any negative value makes
        // the result null, even though the thread ran.
        if (mo.getStatus() < 0) {
            return null;
        }
        return downThread;
    }

    /**
     * データアップロード実行処理
     * @param connectThread 接続後のEstablishConnectionThread
     * @param mo FTPMonitorオブジェクト
     * @param root アップロード先のフォルダ名
     * @param file ファイルオブジェクト
     * @param status モニターオブジェクトに対するステータス設定値
     * @return アップロードが実行されたUploadThreadオブジェクト
     */
    public UploadThread upload(EstablishConnectionThread connectThread,
                               FTPMonitorObject mo,
                               String root,
                               File file, int status) {
        // The shorter overloads store the file under file.getName() and pass mav as false unless a
        // value is given.
        return upload(connectThread, mo, root, file, file.getName(), status, false);
    }
    public UploadThread upload(EstablishConnectionThread connectThread,
                               FTPMonitorObject mo,
                               String root,
                               File file, int status, boolean mav) {
        return upload(connectThread, mo, root, file, file.getName(), status, mav);
    }
    /**
     * データアップロード実行処理
     * @param connectThread 接続後のEstablishConnectionThread
     * @param mo FTPMonitorオブジェクト
     * @param root アップロード先のフォルダ名
     * @param file ファイルオブジェクト
     * @param storeFileName 保存時のファイル名
     * @param status モニターオブジェクトに対するステータス設定値
     * @return アップロードが実行されたUploadThreadオブジェクト
     */
    public UploadThread upload(EstablishConnectionThread connectThread,
                               FTPMonitorObject mo,
                               String root,
                               File file,
                               String storeFileName, int status) {
        return upload(connectThread, mo, root, file, storeFileName, status, false);
    }
    public UploadThread upload(EstablishConnectionThread connectThread,
                               FTPMonitorObject mo,
                               String root,
                               File file,
                               String storeFileName, int status, boolean mav) {

        UploadThread upThread = null;
        if (connectThread.getSocket() == null) {
            if (DEBUG) {
                System.out.println("***********Socket is NULL!!**************");
            }
            mo.setStatus(12);
            return null;
        }
        try {
            upThread = new UploadThread(mo, connectThread.getSocket(), this,
                                        this.sTimeOut, log, err, mav);
        } catch (IOException ex) {

            if (DEBUG) {
                ex.printStackTrace();
            }

            err.write(ex);
            if (ex instanceof InterruptedIOException) {
                mo.setStatus(-10);
            } else {
                mo.setStatus(-4);
            }
            return null;
        }

        mo.setStatus(status);

        // The extension is the text after the last dot, compared case-insensitively; e.g.
        // "PIC.sfm" gives "sfm" and is renamed by putFileNameFrameMemory. A name without a dot is
        // compared whole, so only a name equal to "SFM" matches.
        if (storeFileName.substring(storeFileName.lastIndexOf(".") + 1).equalsIgnoreCase("SFM")) {
            storeFileName = SysManagerFileUtil.putFileNameFrameMemory(storeFileName);
        }

        upThread.setUploadFile(root, file, storeFileName);

        this.addThread(upThread);
        synchronized (this) {
            upThread.start();
            try {
                this.wait();
            } catch (InterruptedException e) {
                if (DEBUG) {
                    System.out.println(e.toString());
                }
                mo.setStatus(-1);
            }
        }

        this.removeThread(upThread);

        // As with download, a negative status after the wait gives null.
        if (mo.getStatus() < 0) {
            return null;
        }
        return upThread;
    }

    /**
     * 機器の状態を示すファイルの最新化
     * @param connectThread
     * @param mo FTPMonitorオブジェクト
     * @return 成功時はnull、失敗時はエラーメッセージまたは例外
     */
    public Object replaceStatusFile(EstablishConnectionThread connectThread, FTPMonitorObject mo) {
        log.write(this, "GET STATUS FILE", 2);

        // The STATUS path comes from FTP.CNF, so ftpTable needs that entry here. For example,
        // "/A/STAT.TXT" downloads STAT.TXT from /A into getStatusHome()/host.
        String[] values = getDirAndFileName( ( (String) ftpTable.get(STATUS_TAG)));

        String path = SysManagerFileUtil.getStatusHome() + java.io.File.separator
            + connectThread.hostName;

        // A failed download becomes a message string: -10 gives the socket timeout text and any
        // other failure the status download text. The method returns null only on full success.
        if (download(connectThread,
                     mo,
                     values[0], values[1], path, 11) == null) {
            if (mo.getStatus() == -10) {
                return Message.getValue("ERROR_FTP_SOCKET_TIMEOUT");
            }
            return Message.getValue("ERROR_FTP_STATUS_DONWLOAD");
        }
        try {
            // The parsed tags are merged into ftpTable, replacing equal keys and keeping all
            // others.
            parseFile(SysManagerFileUtil.getStatusFile(connectThread.hostName));
        } catch (Exception e) {
            return e;
        }
        // Only FREE_SPACE is required. The check looks at the merged table, so a key left from an
        // earlier parse also satisfies it.
        if (!replaceFile(new String[] {
                         "FREE_SPACE"})) {
            return Message.getValue("ERROR_FTP_STATUS_TAG");
        }

        return null;
    }

    /**
     * 機器のFTP.CNFの内容を最新化するメソッド
     * <p>ただしMAVの場合は通らない</p>
     * @param connectThread
     * @param mo FTPMonitorオブジェクト
     */
    public void replaceFTPCnfFile(EstablishConnectionThread connectThread, FTPMonitorObject mo) throws
        Exception {
        log.write(this, "GET FTP.CNF FILE", 2);

        String path = SysManagerFileUtil.getFtpCnfHome() + java.io.File.separator
            + connectThread.hostName;

        // A null download result ends in a SysManagerException with no message, which the
        // two-argument connect returns after closing the connection.
        if (download(connectThread,
                     mo,
                     SysManagerFileUtil.FTPCNF_ROOT, SysManagerFileUtil.FTPCNF_NAME,
                     path, 3) == null) {

            throw new SysManagerException();
        }
        File FTPCNF_FILE = new File(SysManagerFileUtil.FTPCNF_HOME + java.io.File.separator +
                                    connectThread.hostName + java.io.File.separator +
                                    SysManagerFileUtil.FTPCNF_NAME);

        // All six FTPCNF_VALUES tags must be present after parsing, or the read counts as failed.
        parseFile(FTPCNF_FILE);
        if (!replaceFile(FTPCNF_VALUES)) {
            throw new SysManagerException();
        }
    }

    /**
     * 指定したタグがすべてftpTableにあるか確認するメソッド
     * @param values 確認するタグ
     * @return すべてあればtrue、欠けていればfalse
     */
    private boolean replaceFile(String[] values) {
        // Stops at the first missing tag; an empty array gives true.
        for (int i = 0; i < values.length; i++) {
            if (!ftpTable.containsKey(values[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * 「タグ:値」形式のファイルをパースしてftpTableに格納するメソッド
     * @param fileToParese 
     * @throws Exception
     */
    private void parseFile(File fileToParese) throws Exception {

        // A missing file throws FileNotFoundException from here. FileReader uses the platform
        // default charset, and both readers are closed in finally even when a line fails.
        FileReader reader = new FileReader(fileToParese);

        BufferedReader fp = new BufferedReader(reader);
        try {
        String buf = null;

        while ( (buf = fp.readLine()) != null) {

            // Blank lines are skipped.
            if (buf.length() == 0) {
                continue;
            }

            // Each line is split at its first colon with no trimming: "PUT_DIR:/DATA/IN" gives key
            // PUT_DIR and value /DATA/IN, and "A:b:c" gives A and b:c. A non-empty line without a
            // colon makes substring(0, -1) throw StringIndexOutOfBoundsException, and the keys
            // read before it stay stored.
            String command = buf.substring(0, buf.indexOf(":", 0));
            String str = buf.substring(buf.indexOf(":", 0) + 1);

            this.ftpTable.put(command, str);

        }

        } finally {
            fp.close();
            reader.close();
        }
    }

    /**
     * パスのスプリット処理
     * @param command
     * @return ディレクトリ名とファイル名の配列
     */
    public String[] getDirAndFileName(String command) {
        // Splits at the last slash: "/CTRL/COMMAND" gives "/CTRL" and "COMMAND", and "/NAME" gives
        // "" and "NAME". A value without any slash gives two empty strings, so a bare file name is
        // dropped; a null value throws NullPointerException.
        if (command.indexOf( ( int) '/') != -1) {
            String dir = command.substring(0, command.lastIndexOf("/"));
            String name = command.substring(command.lastIndexOf("/") + 1);

            return new String[] {
                dir, name};
        } else {
            return new String[] {
                "", ""};
        }

    }
    
    /**
     * ソケットのクローズ処理
     */
    public void closeSocket(){
    	// Walks every registered helper and closes its socket according to its type. Entries of
    	// other types are skipped, and nothing is removed from the list here.
    	for( int i=0;i<ctrlArray.size();i++){
    		Object o = ctrlArray.get(i);
    		
    		if(DEBUG){
    			System.out.println("closeSocket:"+o.getClass().getName());
    		}
			if(o instanceof DownloadThread){
				((DownloadThread)o).closeSocket();
			}else if(o instanceof UploadThread){
				((UploadThread)o).closeSocket();
			}else if(o instanceof isRetrThread){
				((isRetrThread)o).closeSocket();
			}else if(o instanceof EstablishConnectionThread){
				((EstablishConnectionThread)o).closeSocket();
			}
    	}
    }
    
    /**
     * リストに追加する処理
     * @param th スレッド
     */
    private void addThread(Object th){
    	// Every connection attempt, status check and transfer is added here before it starts, so
    	// closeSocket can reach it.
    	ctrlArray.add(th);
    }
    
    /**
     * リストから削除する処理
     * @param th スレッド
     */
    private void removeThread(Object th){
    	// remove(Object) takes out the first equal entry; the contains check turns an absent entry
    	// into a no-op.
    	if(ctrlArray.contains(th)){
    		ctrlArray.remove(th);
    	}
    }

    /**
     * キャンセルセット
     * @param flag boolean値
     */
    public void setCancel(boolean flag){
    	// The connect loop reads this flag at the start of each attempt and again before returning
    	// a connection; download and upload do not read it.
    	this.isDataLANCancel=flag;
    }

    /**
     * キャンセルゲット
     * @return キャンセル時はtrue,それ以外はfalse
     */
    public boolean isCancel(){
	return this.isDataLANCancel;
	}

}
