/*
 * Fetches thumbnail frame-memory files from one device over FTP into a per-device folder under the
 * thumbnails home. run first gets the frame-memory index file through a command file.
 * replaceFrameMemory parses that index into a map from record name to registration number. run
 * then requests the matching FMEM files in batches of ten and renames each one that arrived to its
 * record name. Each request is one DownloadFiles round trip: upload the command file, reconnect,
 * fetch and parse the result file into deviceList, download the acknowledged files with
 * createDeviceFile, then delete the remote result file. Progress, errors and the final result map
 * go to the DataLanActionListener, and head or files decides which records are fetched.
 */
package sysmanager.server.datalanaccess;

import java.awt.event.ActionEvent;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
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
import sysmanager.server.UnitDocument;
import sysmanager.server.ftpfrontend.DownloadThread;
import sysmanager.server.ftpfrontend.EstablishConnectionThread;
import sysmanager.server.ftpfrontend.FTPMonitorObject;

public class DataLANThumbDownloadThread extends DataLanThread {

    /**
     * Pads registration numbers into FMEM file names. Numbers below 1000 get three digits after
     * "FMEM_", so 7 becomes FMEM_007.SFT; numbers from 1000 up get four digits after "FMEM", so
     * 1234 becomes FMEM1234.SFT.
     */
    private DecimalFormat  form3 = new DecimalFormat("000");
    private DecimalFormat  form4 = new DecimalFormat("0000");
    private UnitDocument uDoc = null;
    /**
     * Files the last result file acknowledged that are still waiting to be downloaded;
     * replaceResultFile fills it and createDeviceFile drains it from the front.
     */
    public LinkedList deviceList = new LinkedList();
    /**
     * Entries createDeviceFile downloaded successfully; it is replaced with a new Vector at the
     * start of each createDeviceFile call.
     */
    public Vector okArray = new Vector();
    /**
     * Every name in the last result file mapped to its ACK flag, sorted by name. It is cleared on
     * each round trip, so after batching it holds only the final batch's results when it is handed
     * to the listener.
     */
    public Map resultMap = new TreeMap();
    /**
     * Folder that downloads land in: THUMBNAILS_HOME plus the device IP. replaceFrameMemory reads
     * the index file from the same folder, because run passes it the same IP string.
     */
    private String tmpPath = null;
    /**
     * Name prefix used to select records; stays null when the file-array constructor is used.
     */
    private String head = null;
    /**
     * Explicit record selection; stays null when the prefix constructor is used.
     */
    private Object[] files = null;

    /**
     * Selects records by name prefix. An empty, non-null h selects every record whose flag byte is
     * 1.
     */
    public DataLANThumbDownloadThread(UnitDocument doc, IpAddressObject device,
                                      String h,
                                      DataLanActionListener listener,
                                      LogWriter log, ErrorWriter err) {
        super(device, listener, log, err);
        uDoc = doc;
        head = h;
        tmpPath = new StringBuffer(SysManagerFileUtil.THUMBNAILS_HOME)
            .append(
                File.separator).append(sendDevice.getIpString())
                                         .toString();
    }

    /**
     * Selects the records named in fls, each entry compared with "M" or "S" plus the record name.
     * head stays null, so a null or empty fls selects no records and only the index file is
     * fetched.
     */
    public DataLANThumbDownloadThread(UnitDocument doc, IpAddressObject device,
                                      Object[] fls,
                                      DataLanActionListener listener,
                                      LogWriter log, ErrorWriter err) {
        super(device, listener, log, err);
        uDoc = doc;
        files = fls;
        tmpPath = new StringBuffer(SysManagerFileUtil.THUMBNAILS_HOME)
            .append(
                File.separator).append(sendDevice.getIpString())
                                         .toString();
    }

    @Override
	public void run() {

        // The first phase transfers only the index file, so the progress maximum is 1 until the
        // record count is known.
        listen.setMaximumProgressBar(1);
        Vector vecCmd = new Vector();
        vecCmd.add(
            new StringBuffer("GET ").append(SysManagerFileUtil.FRAMEMEMORY_NAME).
            toString());

        try {
            uDoc.createCommandFile(vecCmd, sendDevice.getIpString());
            // cmdFile must name the file that DownloadFiles uploads; it is built as
            // COMMAND_HOME/<ip>/COMMAND/COMMAND.
            String CMD_HOME = new StringBuffer(SysManagerFileUtil.COMMAND_HOME).
                append(
                    File.separator).append(sendDevice.getIpString()).append(
                    File.separator).append("COMMAND").toString();
            cmdFile = new File(new StringBuffer(CMD_HOME)
                               .append(File.separator)
                               .append("COMMAND").toString());
        }
        catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
            err.write(e);
            listen.errorPerformed(new ActionEvent(this, mo.getStatus(), ""), this);
            return;
        }

        // A failed round trip or a cancel stops the run before the index is parsed, because that
        // file may be missing or stale.
        if (!DownloadFiles() || isCancel()) {
            listen.errorPerformed(new ActionEvent(this, mo.getStatus(), ""), this);
            return;
        }

        //-- SFMを分割してファイル名を書き換える
        int max = 0;
        Map map = null;
        try {
            // The result vector holds the record count as an Integer at index 0 and the
            // name-to-number map at index 1. If the index file is absent, this yields 0 and an
            // empty map: the batch phase is skipped and success is still reported.
            Vector v = replaceFrameMemory(this.sendDevice.getIpString());
            max = ( (Integer) v.get(0)).intValue();
            map = (Map) v.get(1);
        }
        catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
            err.write(e);
            listen.errorPerformed(new ActionEvent(this, mo.getStatus(), ""), this);
            return;
        }
        if (max > 0 && map != null) {

            // The maximum is the number of records whose flag byte is 0 or 1, not the number
            // selected, so the bar may not reach its end.
            listen.setMaximumProgressBar(max);
            //-- コマンドファイルにFMEMコマンドを追加
            Object[] objs = map.values().toArray();
            //-- FMEMファイル名を変換
            Object[] keys = map.keySet().toArray();
            // count walks objs across all batches. objs and keys come from the same TreeMap, so
            // both are in key order.
            int count = 0;
            int reg = 0;
            boolean loop = true;
            // Each pass writes up to ten GET lines and does one round trip. For example, 23
            // selected records give batches of 10, 10 and 3. The top check breaks out once count
            // reaches 23; otherwise the loop ends only by return.
            do {
                if (objs.length <= count) {
                    break;

                }
                //-- 途中キャンセルの場合処理を終了する。
                if (isCancel()) {
                    listen.errorPerformed(new ActionEvent(this, mo.getStatus(), ""), this);
                    return;
                }
                //-- コマンドファイルを作成する。
                Vector lines = new Vector();
                // i limits a batch to ten lines while count keeps advancing, so the next pass
                // resumes where this one stopped.
                for (int i = 0; i < 10 && objs.length > count; i++, count++) {
                    reg = ( (Integer) objs[count]).intValue();
                    if (reg < 1000) {
                        lines.addElement(new StringBuffer("GET FMEM_").append(form3.
                            format(reg)).append(".SFT").toString());
                    }
                    else if (reg >= 1000) {
                        lines.addElement(new StringBuffer("GET FMEM").append(form4.
                            format(reg)).append(".SFT").toString());
                    }
                }
                try {
                    // Overwrites this device's command file with the current batch before cmdFile
                    // is rebuilt and uploaded.
                    uDoc.createCommandFile(lines, sendDevice.getIpString());
                    String CMD_HOME = new StringBuffer(SysManagerFileUtil.
                        COMMAND_HOME).append(File.separator).append(sendDevice.
                        getIpString()).append(File.separator).append("COMMAND").
                        toString();
                    cmdFile = new File(new StringBuffer(CMD_HOME)
                                       .append(File.separator)
                                       .append("COMMAND").toString());
                }
                catch (Exception e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                    err.write(e);
                    listen.errorPerformed(new ActionEvent(this, mo.getStatus(), ""), this);
                    return;
                }

                // In a do-while, continue jumps to the always-true condition, so the next batch
                // starts.
                if (DownloadFiles() && !isCancel()) {
                    continue;
                }
                else {
                    listen.errorPerformed(new ActionEvent(this, mo.getStatus(), ""), this);
                    return;
                }
            }
            while (loop);

            // Once every batch has arrived, each FMEM file is renamed to its record name. For
            // example, record ABC with number 12 turns FMEM_012.SFT into ABC.SFT, and a sub-record
            // keyed ABC.sub becomes ABC.sub.SFT.
            for (int i = 0; i < keys.length; i++) {
                String name = (String) keys[i];
                reg = ( (Integer) map.get(name)).intValue();
                File oldFile = null;
                File newFile = null;
                if (reg < 1000) {
                    oldFile = new File(new StringBuffer(tmpPath)
                                       .append(File.separator)
                                       .append("FMEM_")
                                       .append(form3.format(reg)).append(".SFT").
                                       toString());
                    newFile = new File(new StringBuffer(tmpPath)
                                       .append(File.separator)
                                       .append(name).append(".SFT").toString());
                }
                else if (reg >= 1000) {
                    oldFile = new File(new StringBuffer(tmpPath)
                                       .append(File.separator)
                                       .append("FMEM").append(form4.format(reg)).
                                       append(".SFT").toString());
                    newFile = new File(new StringBuffer(tmpPath)
                                       .append(File.separator)
                                       .append(name)
                                       .append(".SFT").toString());
                }

                // Only files that actually arrived are renamed. An older file with the target name
                // is deleted first so the new one can take its place.
                if (oldFile.exists()) {
                    newFile.delete();
                    oldFile.renameTo(newFile);
                }
            }
        }

        // resultMap reflects only the last round trip, which is the final FMEM batch, or the index
        // fetch when no batch ran.
        listen.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, Message.getValue(
            "MSG_TRNSFER_COMPL")),
                               this.resultMap,
                               this);
    }

    /**
     * Runs one full exchange for the current cmdFile: upload it, then on a fresh connection call
     * replaceFTPCnfFile, fetch the result file, fill deviceList from it, download those files into
     * tmpPath, and delete the remote result file. It returns true only if every step succeeds;
     * each failure is reported to the listener and returns false.
     */
    public boolean DownloadFiles() {
        EstablishConnectionThread connectThread = null;
        // A return that is not an EstablishConnectionThread is treated as a failure, and its
        // toString becomes the error text.
        Object obj = connect(connectThread, mo);
        if (! (obj instanceof EstablishConnectionThread)) {
            listen.errorPerformed(new
                                  ActionEvent(this, ActionEvent.ACTION_PERFORMED, obj.toString()),
                                  this);
            return false;
        }

        connectThread = (EstablishConnectionThread) obj;
        if (DEBUG) {
            System.out.println();
            System.out.println("PUT COMMAND FILE : " + connectThread.hostName);
        }

        log.write(this, new StringBuffer("PUT COMMAND FILE : ").append(connectThread.hostName).toString(),
                  2);
        // values[0] is the directory part of the configured COMMAND path, and the command file is
        // uploaded there.
        String[] values = getDirAndFileName(ftpTable.get("COMMAND").toString());
        if (upload(connectThread,
                   mo,
                   values[0],
                   cmdFile,
                   5) == null) {
            // Status -10 skips the explicit disconnect.
            if (mo.getStatus() != -10) {
                disconnect(connectThread, false);
            }
            listen.errorPerformed(new ActionEvent(this,
                ActionEvent.ACTION_PERFORMED,
                Message.
                getValue("ERROR_FTP_UPLOAD_COMMAND")),
                                  this);
            return false;

        }

        // The upload connection is closed and a new one opened for the rest of the exchange.
        disconnect(connectThread);

        connectThread = null;
        values = null;

        obj = connect(mo);

        if (! (obj instanceof EstablishConnectionThread)) {
            listen.errorPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, obj.toString()),
                                  this);
            return false;
        }

        connectThread = (EstablishConnectionThread) obj;

        // A non-null return is an error message. The socket-timeout message skips the disconnect.
        String message = replaceFTPCnfFile(connectThread, mo);
        if (message != null) {
            if (!message.equals(Message.getValue("ERROR_FTP_SOCKET_TIMEOUT"))) {
                disconnect(connectThread, false);
            }

            listen.errorPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, message), this);
            return false;
        }

        if (DEBUG) {
            System.out.println();
            System.out.println("GET RESULT FILE : " + connectThread.hostName);
        }

        log.write(this, "GET RESULT FILE : ", 2);

        // values now splits the RESULT path; values[1] is the file name that is fetched and later
        // deleted.
        values = getDirAndFileName(ftpTable.get("RESULT").toString());
        // The result file is stored locally under RESULT_HOME/<host>/RESULT.
        String HOME = new StringBuffer(SysManagerFileUtil.RESULT_HOME)
                      .append(File.separator)
                      .append(connectThread.hostName)
                      .append(File.separator)
                      .append("RESULT")
                      .toString();

        DownloadThread downThread = download(connectThread, mo,
                                             values[0],
                                             values[1],
                                             HOME,
                                             9);

        if (downThread == null) {
            if (mo.getStatus() != -10) {
                disconnect(connectThread, false);
            }
            listen.errorPerformed(new ActionEvent(this,
                ActionEvent.ACTION_PERFORMED,
                Message.
                getValue("ERROR_FTP_DOWNLOAD_RESULT")),
                                  this);

            return false;
        }

        try {
            // Each line of the result file becomes one FileProperty. Only acknowledged entries go
            // into deviceList, so createDeviceFile downloads just those.
            replaceResultFile(FileUtil.readLines(downThread.getFileDownloaded().
                getAbsolutePath()));
        }
        catch (Exception ex) {
            if (DEBUG) {
                ex.printStackTrace();
            }
            err.write(ex);
            disconnect(connectThread, false);

            listen.actionPerformed(new ActionEvent(obj, mo.getStatus(), obj.toString()),
                                   this);
            return false;
        }

        // Downloads each deviceList entry from the GET_DIR folder into tmpPath.
        message = createDeviceFile(downThread.getFileDownloaded().getAbsolutePath(),
                                   connectThread,
                                   mo);

        if (message != null) {
            if (!message.equals(Message.getValue("ERROR_FTP_SOCKET_TIMEOUT"))) {
                disconnect(connectThread, false);
            }
            listen.errorPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, message), this);
            return false;
        }

        //-- リザルトファイルを削除する
        log.write(this, "DELETE RESULT FILE", 2);
        try {
            // The remote result file, at dir + "/" + name, is deleted only after the downloads
            // succeed.
            downThread.delete(new StringBuffer(values[0]).append("/").append(
                values[1]).toString());
        }
        catch (Exception ex) {
            if (DEBUG) {
                ex.printStackTrace();
            }
            err.write(ex);
            disconnect(connectThread, false);

            listen.actionPerformed(new ActionEvent(obj, mo.getStatus(), obj.toString()),
                                   this);
            return false;
        }
        disconnect(connectThread);

        return true;
    }

    /**
     * Drains deviceList from the front and adds each successful download to okArray. It returns
     * null when the list empties or on cancel. On a failed download it returns a message for
     * status -10 (socket timeout) and for -5, -4 and -2; for -8 and any other status it logs the
     * file and moves on.
     */
    public String createDeviceFile(String path,
                                   EstablishConnectionThread connectThread,
                                   FTPMonitorObject mo) {
        log.write(this, "DOWNLOAD", 2);
        okArray = new Vector();
        int count = 0;
        // The progress maximum is the number of entries, and count numbers them 1 to n as they are
        // processed.
        listen.setMaximumProgressBar(deviceList.size());
        String dir = ftpTable.get("GET_DIR").toString();
        while (true) {
            if (deviceList.isEmpty()) {
                break;
            }

            FileProperty property = (FileProperty) deviceList.getFirst();
            if (DEBUG) {
                System.out.println(new StringBuffer(" FILE NAME IS ").append(property.
                    getFileName()).toString());
            }

            log.write(this, new StringBuffer("FILE NAME IS ").append(property.
                getFileName()).toString(), 2);
            //-- 処理をキャンセルする場合は処理を終了する
            if (isCancel()) {
                // A cancel empties the list and returns null; run detects the cancel through its
                // own isCancel check.
                deviceList = new LinkedList();
                break;
            }
            String DLfilename = null;
            // A name with ".SFM" after its first character is shown on the progress bar under the
            // listener's frame-memory name.
            if (property.getFileName().lastIndexOf(".SFM") > 0) {
                DLfilename = listen.getFrameMemoryName(property.getFileName());
            }
            else {
                DLfilename = property.getFileName();
            }
            listen.onUpdateProgressBar(DLfilename, ++count, false);
            if (download(connectThread, mo, dir, property.getFileName(), tmpPath,
                         9) != null) {
                okArray.addElement(property);
                deviceList.removeFirst();
            }
            else {
                // The failed entry is removed before the switch, so the loop always moves past it.
                deviceList.removeFirst();
                switch (mo.getStatus()) {
                    case -10:
                        return new String(Message.getValue(
                            "ERROR_FTP_SOCKET_TIMEOUT"));
                    case -8:
                        if (DEBUG) {
                            System.out.println(new StringBuffer(
                                "DOWN LOAD ERR : FILE NAME IS ").
                                               append(property.getFileName()).
                                               toString());
                        }
                        log.write(this, new StringBuffer("DONWLOAD ERR : FILE NAME IS ").
                                  append(property.getFileName()).toString(),
                                  0);
                        // This break leaves only the switch; the while loop goes on with the next
                        // entry.
                        break;
                    case -5:
                    case -4:
                    case -2:
                        return new String(new StringBuffer("DOWN LOAD ERR :")
                                          .append("\n").append("File name is [")
                                          .append(property.getFileName()).append(
                                              "]")
                                          .toString());
                    default:
                        if (DEBUG) {
                            System.out.println(new StringBuffer(
                                "DOWN LOAD ERR : FILE NAME IS ").
                                               append(property.getFileName()).
                                               toString());
                        }
                        log.write(this, new StringBuffer("DOWNLOAD ERR : FILE NAME IS ").
                                  append(property.getFileName()).toString(),
                                  0);
                }
            }
        }
        return null;
    }

    //-- リザルトファイルを評価して、ACKがあったもののみdeviceListに追加する
    private void replaceResultFile(Vector vec) {
        //-- 一覧と連想配列を初期化する
        deviceList.clear();
        // Both collections are reset so they describe only this result file. If a name appears
        // twice, the last flag wins in resultMap, and every acknowledged line is queued.
        resultMap.clear();
        FileProperty p = null;
        for (int i = 0; i < vec.size(); i++) {
            p = new FileProperty(vec.get(i).toString());
            resultMap.put(p.getFileName(), new Boolean(p.getResult()));
            if (p.getResult()) {
                deviceList.add(p);
            }
        }
    }

    //-- フレームメモリファイルからレコード数とファイル名・登録番号の対応を読み出す
    private Vector replaceFrameMemory(String hostName) throws IOException {
        // The path is THUMBNAILS_HOME/<host>/FRAMEMEMORY_NAME, in the same folder that downloads
        // go to.
        File file = new File(new StringBuffer(SysManagerFileUtil.THUMBNAILS_HOME)
                          .append(
                              File.separator).append(hostName)
                          .append(
                              File.separator).append(SysManagerFileUtil.
            FRAMEMEMORY_NAME).toString());
        Vector vec = new Vector();
        Map map = new TreeMap();
        int max = 0;
        int regNo = 0;
        // If the index file is missing, this returns count 0 and an empty map.
        if (file.exists() && file.isFile()) {
            BufferedInputStream in = new BufferedInputStream(new
                DataInputStream(new FileInputStream(file)));
            // Skips a fixed 0x34-byte header, then reads 13-byte records; a partial record at the
            // end stops the loop.
            in.skip(0x34);
            int chunksize = 13;
            byte[] chunk = new byte[chunksize];
            while (in.read(chunk, 0, chunksize) == chunksize) {
                // regNo counts every record from 1, including skipped ones, so it is the record's
                // position in the file.
                regNo++;
                //-- 13バイト目が1のレコードのみ処理する
                if (chunk[12] == 1) {
                    String fileName = new String("");
                    // Bytes 1 to 8 form the name. Zero bytes are dropped wherever they occur, and
                    // each byte is cast to a char.
                    for (int i = 1; i < 9; i++) {
                        if (chunk[i] != 0) {
                            fileName = new StringBuffer(fileName).append(String.
                                valueOf(
                                    (char) chunk[i])).toString();
                        }
                    }
                    // Three modes: an empty head takes all records, a non-empty head takes names
                    // starting with it, and files takes listed names. A record whose first byte is
                    // 0x4d keeps its plain name; any other gets ".sub" appended, so the two kinds
                    // map to different keys. A repeated key keeps the later regNo.
                    if (head != null && head.length() == 0 && files == null) {
                        if (chunk[0] == 0x4d) {
                            map.put(fileName, new Integer(regNo));
                        }
                        else {
                            map.put(new StringBuffer(fileName).append(".sub").
                                    toString(), new Integer(regNo));
                        }
                    }
                    else if (head != null && head.length() > 0 && files == null) {
                        if (fileName.startsWith(head)) {
                            if (chunk[0] == 0x4d) {
                                map.put(fileName, new Integer(regNo));
                            }
                            else {
                                map.put(new StringBuffer(fileName).append(
                                    ".sub").toString(), new Integer(regNo));
                            }
                        }
                    }
                    else if (files != null && files.length > 0) {
                        for (int i = 0; i < files.length; i++) {
                            // The prefix is chosen by the same first-byte test: "M" for 0x4d, "S"
                            // otherwise. The result is then compared with each requested entry.
                            String fm = (chunk[0] == 0x4d ? "M" : "S");
                            fm = new StringBuffer(fm).append(fileName).toString();
                            if (fm.equals(files[i].toString())) {
                                if (chunk[0] == 0x4d) {
                                    map.put(fileName, new Integer(regNo));
                                }
                                else {
                                    map.put(new StringBuffer(fileName).append(
                                        ".sub").toString(), new Integer(regNo));
                                }
                            }
                        }
                    }
                }
                // max counts every record whose flag byte is 0 or 1, whether or not it was
                // selected.
                if (chunk[12] == 0x01 || chunk[12] == 0x00) {
                    max++;
                }
            }
            in.close();
        }
        // The order is fixed: the count goes first and the map second, matching the casts in run.
        vec.add(new Integer(max));
        vec.add(map);
        return vec;
    }
}
