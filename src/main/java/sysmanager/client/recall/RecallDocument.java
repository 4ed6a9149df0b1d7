/*
 * Saves and loads recall sequence preset files, and keeps per-switcher thumbnail folder records on
 * the client. savePreset writes an optional VideoKey line, eight assignment lines, then the
 * caller's lines into a temporary file that then replaces the target. loadPreset parses that
 * format back: it refills the tab tables and their parallel vectors and returns the eight
 * assignment values. The video key mode is shared between the two through the sequenceVideoKey
 * field. Folder records live in one FolderTable per IP string; setter wrappers create a table on
 * demand, while getter wrappers return an empty or zero default when no table exists yet.
 */
package sysmanager.client.recall;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import sysmanager.client.ClientDocument;
import sysmanager.common.FileUtil;
import sysmanager.common.SysManagerFileUtil;
import sysmanager.common.Util;

/* ***************************************************
 * 概要： RecallDocumentクラス
 *       <BR>
 *       サムネイルの管理 面の処理を行う
 * *************************************************** */

// スイッチャ毎のフォルダ管理のためMapにフォルダ管理用のTableを
// ぶちこんだものを用意する

public class RecallDocument {

    //  デバグモード有効・無効
    private final boolean DEBUG = Util.DEBUG;
    private ClientDocument clientDoc = null;

    //  リスナ
    private RecallRMIEventListener listener = null;

    //  サムネイル ファイル保存先
    public final static String  clientPath    = SysManagerFileUtil.THUMBNAILS_CLIENT_HOME;

    /**
     * The three video key modes. Undefined writes no VideoKey line, 1 writes "VideoKey=On" and 2
     * writes "VideoKey=Off".
     */
    private static final int SEQUENCE_UNDEFINED     = 0;
    private static final int SEQUENCE_VIDEO_KEY     = 1;
    private static final int SEQUENCE_VIDEO_ONLY    = 2;

    /**
     * Integer division: 640 / 14 gives 45, the number of banks whose tallies make a folder table
     * complete.
     */
    private static final int FS_TALLY_NO1 = (128 * 5) / 14;

    /**
     * Pads register numbers in getRegNameListInFolder: form03 is used below 1000 (7 becomes "007")
     * and form04 from 1000 up (1234 stays "1234").
     */
    private DecimalFormat form03 = new DecimalFormat("000");
    private DecimalFormat form04 = new DecimalFormat("0000");
    private DecimalFormat form05 = new DecimalFormat("00000");

    /**
     * Maps a switcher IP string to its FolderTable. Entries are added only through getFolderTable
     * and are never removed here.
     */
    private TreeMap foldersMapOfAllSwitcher = new TreeMap();

    /**
     * Holds the mode from the last loadPreset or setsequenceVideoKey call. savePreset writes it
     * out and loadPreset stamps it into each tab vector.
     */
    private int sequenceVideoKey = SEQUENCE_UNDEFINED;

    //  コンストラクタ
    public RecallDocument(ClientDocument doc) throws Exception {

        // Only the document reference is kept; folder tables are created later, one per IP, as
        // data arrives.
        clientDoc = doc;

    }

    //  リスナのセット
    public void setActionListener(RecallRMIEventListener actionListener) {
        listener = actionListener;
    }

    //  リスナの取得
    private RecallRMIEventListener getActionListener() {
        return listener;
    }


    //  シーケンス・ファイルの保存
    public void savePreset(Vector vec, String path, String[] paras) throws Exception {

        //  同一ディレクトリに作成後リネームするテンポラリファイル
        File tmp  = new File(path + ".$$$");
        // The lines are written to a sibling file with a ".$$$" suffix. The target is deleted and
        // the temporary file renamed only after every line has been written.
        File file = new File(path);
        if (!tmp.exists())
            tmp.delete();
        PrintWriter out = new PrintWriter(new FileWriter(tmp));


        // Any mode other than 1 or 2 writes no VideoKey line, so loadPreset will read the mode
        // back as undefined.
        if ( sequenceVideoKey != SEQUENCE_UNDEFINED ) {
            if ( sequenceVideoKey == SEQUENCE_VIDEO_KEY ) {
                out.println("VideoKey=On");
            } else if ( sequenceVideoKey == SEQUENCE_VIDEO_ONLY ) {
                out.println("VideoKey=Off");
            }
        }

        // paras must hold at least eight entries, or an ArrayIndexOutOfBoundsException is thrown
        // after the temporary file is already open. Slots 0-7 use the same order that loadPreset
        // fills.
        out.println("Assign_ME1_Recall="   + paras[0]);
        out.println("Assign_ME2_Recall="   + paras[1]);
        out.println("Assign_Key1_Recall="  + paras[2]);
        out.println("Assign_Key2_Recall="  + paras[3]);

        out.println("Assign_ME1_Reverse="  + paras[4]);
        out.println("Assign_ME2_Reverse="  + paras[5]);
        out.println("Assign_Key1_Reverse=" + paras[6]);
        out.println("Assign_Key2_Reverse=" + paras[7]);

        String outbuf;

        // Every element must be a String, or a ClassCastException is thrown. Each is written
        // verbatim, so callers must supply lines such as sequence entries already in the
        // "key=value" form that loadPreset parses.
        for (int i = 0; i < vec.size(); i++) {
            outbuf = (String)vec.get(i);
            out.println(outbuf);
            out.flush();
        }
        out.flush();
        // The writer is closed before the delete and rename that follow, so the temporary file is
        // complete when it takes the target's name.
        out.close();

        // オリジナルのファイルが存在している場合は一旦削除
        file.delete();
        // テンポラリファイルを変換後の名称へ変更
        tmp.renameTo(file);
    }

    //  シーケンス・ファイルの読み込み
    public String[] loadPreset(File file, RecallMainFrame.RecallDnDTable[] lists, Vector[] vectors,String ip) throws Exception {

        String buf;
        // The finally block closes the reader even when a malformed line throws while parsing.
        BufferedReader in = new BufferedReader(new FileReader(file));
        try {

        // Keys that are missing from the file leave "", so the caller always receives eight
        // non-null strings.
        String[] paras = {"","","","","","","",""};
        // Marks which of the two tabs has been reset. A tab is cleared only when its first
        // Sequence line arrives, so a tab with no lines in the file keeps its current items.
        boolean[] clears = new boolean[2];

        // The mode is reset up front, so a file with no VideoKey line loads as undefined.
        sequenceVideoKey = SEQUENCE_UNDEFINED;

        while ((buf = in.readLine()) != null) {

            // Blank lines and lines starting with ';' are skipped as comments.
            if (buf.length() == 0 || buf.charAt(0) == ';')
                continue;

            // The key is the text before the first '=' found from index 2 onward. A line with no
            // such '=' makes substring throw a StringIndexOutOfBoundsException.
            String key = buf.substring(0, buf.indexOf('=', 2));
            // The value is the trimmed text after the first '=' found from index 1. For
            // "VideoKey=On", both searches find index 8, giving key "VideoKey" and value "On".
            String value = buf.substring(buf.indexOf('=', 1)+1, buf.length()).trim();

            if ( value != null ) {

                // The value is compared ignoring case; any value other than On or Off leaves the
                // mode unchanged.
                if ( key.startsWith("VideoKey") && (value.length() != 0) ) {

                    if ( value.equalsIgnoreCase("On") ) {
                        sequenceVideoKey = SEQUENCE_VIDEO_KEY;
                    } else if ( value.equalsIgnoreCase("Off") ) {
                        sequenceVideoKey = SEQUENCE_VIDEO_ONLY;
                    }

                } else if ( key.startsWith("Sequence") && (value.length() != 0) ) {

                    // Fixed key layout: character 8 is the tab digit and characters 10-12 are the
                    // item index. For example, "Sequence2_015" gives tab 1 and idx 15. Only tab
                    // digits 1 and 2 fit the clears array, and a shorter key throws.
                    int tab = Integer.parseInt(key.substring(8, 9)) - 1;
                    int idx = Integer.parseInt(key.substring(10, 13));
                    // The first line for a tab empties its table and starts a new vector whose
                    // slot 0 holds the mode read so far. A VideoKey line placed after the
                    // sequences therefore does not reach slot 0.
                    if (!clears[tab]) {
                        lists[tab].deleteAllItems();
                        vectors[tab] = new Vector();
                        vectors[tab].add(0, new Integer(sequenceVideoKey));
                        clears[tab] = true;
                    }

                    String mst = null;
                    String comment = null;

                    // The value is split at the first colon only when the colon is past position
                    // 0. For example, "A01:Intro" gives mst "A01" and comment "Intro", while ":x"
                    // becomes an mst of ":x" with an empty comment.
                    if ( value.indexOf(":") > 0 ) {
                        mst = value.substring(0, value.indexOf(":"));
                        comment = value.substring(value.indexOf(":") + 1);
                    } else {
                        mst = value;
                        comment = "";
                    }

                    // Each item points at the thumbnails mst.BMP and mst.sub.BMP under
                    // clientPath/ip.
                    lists[tab].addItem(idx, comment, clientPath + File.separator + ip, mst + ".BMP", mst + ".sub.BMP", false);

                    // Vector.add with an index needs idx to be no greater than the current size.
                    // Because slot 0 is already filled, the lines for a tab must run 1, 2, 3 and
                    // so on without gaps, or an ArrayIndexOutOfBoundsException is thrown.
                    vectors[tab].add(idx, new Integer(sequenceVideoKey));

                } else if ( key.equals("AssignFM1_4_ME") || key.equals("Assign_ME1_Recall") ) {

                    paras[0] = value;

                } else if ( key.equals("AssignFM5_8_ME") || key.equals("Assign_ME2_Recall") ) {

                    paras[1] = value;

                } else if ( key.equals("AssignFM1_4_Key") || key.equals("Assign_Key1_Recall") ) {

                    paras[2] = value;

                } else if ( key.equals("AssignFM5_8_Key") || key.equals("Assign_Key2_Recall") ) {

                    paras[3] = value;

                } else if ( key.equals("Assign_ME1_Reverse") ) {

                    paras[4] = value;

                } else if ( key.equals("Assign_ME2_Reverse") ) {

                    paras[5] = value;

                } else if ( key.equals("Assign_Key1_Reverse") ) {

                    paras[6] = value;

                } else if ( key.equals("Assign_Key2_Reverse") ) {

                    paras[7] = value;

                }
            }
        }

        // An empty table is given its initial preset list; a filled one is hidden, shown and
        // repainted so the new rows are drawn.
        for (int i=0; i < lists.length; i++) {
            if ( lists[i].isEmpty() ) {
                lists[i].initPresetList();
            } else {
                lists[i].setVisible(false);
                lists[i].setVisible(true);
                lists[i].repaint();
            }
        }

        return paras;
        } finally {
            in.close();
        }
    }

    /**
     * The value is expected to be 0, 1 or 2; savePreset treats any other value like undefined.
     */
    public int getsequenceVideoKey() {
        return sequenceVideoKey;
    }
    public void setsequenceVideoKey(int sequenceVK) {
        sequenceVideoKey = sequenceVK;
    }


    //  コメント・ファイルの読み込み
    public void importComment(File file, RecallMainFrame.RecallDnDTable list) throws Exception {

        String buf;

        // All comments are cleared first. Each line of the file then becomes the comment of rows
        // 0, 1, 2 in order, blank lines included.
        list.clearComment();

        BufferedReader in = new BufferedReader(new FileReader(file));
        try {
        int count = 0;

        while ((buf = in.readLine()) != null) {
            list.setComment(count++, buf);
        }

        list.setVisible(false);
        list.setVisible(true);
        list.repaint();

        } finally {
            in.close();
        }

    }

    /**
     * Folder records for one switcher: twelve named folder slots, with slot 0 starting as
     * "Default", and 90 bank tally strings that give the folder of each register number.
     */
    public class FolderTable{
        /**
         * Folder ids run from 0 to 11. A larger id from setFolderInfo or from a tally throws an
         * ArrayIndexOutOfBoundsException.
         */
        private static final int FM_FOLDER_MAX  = 12;
        private final String DEFAULT_FOLDER = new String("Default");
        
        /**
         * Selects the thumbnail directory clientPath/ip when setFolderInfo deletes files.
         */
        private String ipStr = new String("");
        
        private FolderInfo folders[] = new FolderInfo[FM_FOLDER_MAX];       //フォルダ名管理
        /**
         * One tally string per bank: banks 0 to 44, then banks 128 to 172 at 45 to 89, as
         * getFolderIdByRegNo places them.
         */
        private String folderStatus[] = new String[2 * FS_TALLY_NO1];           //タリー番号とフォルダ名の対応管理
        
        /**
         * An empty fldName marks an unused slot. The files map keys are thumbnail names without
         * the ".BMP" suffix, since the list and count methods append it.
         */
        private class FolderInfo{
            public String fldName = new String("");
            public boolean haveGettedFileFlag = false;
            TreeMap files = new TreeMap();                                //key:fileName, value:regNo
        }
        
        /**
         * Every register maps to folder 0 until tallies are stored, because getFolderIdByRegNo
         * returns 0 for an empty tally.
         */
        public FolderTable(String ip){
            ipStr = ip;
            for ( int i = 0 ; i < folders.length ; i++ ){
                folders[i] = new FolderInfo();
            }
            folders[0].fldName = DEFAULT_FOLDER;
            for ( int i = 0 ; i < folderStatus.length ; i++ ){
                folderStatus[i] = new String();
            }
        }
        
        /**
         * par is a flat list of pairs [id, name, id, name, ...]; an odd last id gets the name "".
         * Naming an empty slot resets its flag, renaming keeps its files and flag, and blanking a
         * named slot deletes its .BMP files from disk. For example, ["3","News","5",""] names slot
         * 3 and clears slot 5 if it was named.
         */
        public void  setFolderInfo(String[] par){
            if ( par == null ) {
                return;
            }
                
            for ( int i = 0 ; i < par.length ; i+=2 ){
                // Ids are parsed as decimal, so a non-numeric id throws a NumberFormatException.
                int folderid = Integer.parseInt(par[i]);
                String fldName = new String();
                if( i+1 < par.length){
                    fldName = par[i+1];
                }else{
                    fldName = new String();
                }
                
                String oldName = folders[folderid].fldName;
                
                if( !(fldName.equals("")) && oldName.equals("") ){            //空のものに名前を設定
                    folders[folderid].fldName = fldName;
                    folders[folderid].haveGettedFileFlag = false;
                }else if( !(fldName.equals("")) && !(oldName.equals("")) ){   //空でないものは名前を変更
                    folders[folderid].fldName = fldName;
                }else if( fldName.equals("") && !(oldName.equals("")) ){      //名前が消されたものはファイル削除
                    folders[folderid].fldName = "";
                    
                    // The delete list must be built before the map is cleared below, because it
                    // comes from that map.
                    ArrayList filenameList = getFileNameListInFolder(folderid);
                    FileUtil.deleteFiles(clientPath + File.separator + ipStr, filenameList);
                    
                    folders[folderid].haveGettedFileFlag = false;
                    
                    folders[folderid].files.clear();
                }
            }
        }
        
        /**
         * Returns names in slot order and skips unnamed slots.
         */
        public ArrayList getAllFolderName(){
            ArrayList folderList = new ArrayList();
            
            for ( int i=0 ; i < FM_FOLDER_MAX ; i++ ){
                String fld = folders[i].fldName;
                
                if ( !fld.equals("") ){
                    folderList.add(fld);
                }
            }
            
            return folderList;
        }
        
        /**
         * Afterwards checkFolderStatusComplete returns false and every register maps to folder 0
         * until the tallies are stored again.
         */
        public void resetTallyList(){
            for ( int i = 0 ; i < folderStatus.length ; i++ ){
                folderStatus[i] = new String();
            }
        }
        
        public void setTallyList(int bank, String tly){
            // bank must lie between 0 and 89.
            folderStatus[bank] = tly;
        }
        
        /**
         * Counts only the unbroken run of non-empty tallies from bank 0, and returns true only
         * when banks 0-44 are all set; banks 45-89 are not checked. For example, if bank 10 is
         * empty, the count stops at 10 and the result is false.
         */
        public boolean checkFolderStatusComplete(){
            int folderStatusCount = 0;
            for ( int i = 0 ; i < FS_TALLY_NO1 ; i++ ){
                if ( folderStatus[i].length() > 0 ){
                    folderStatusCount++;
                    continue;
                }
                break;
            }
            
            if ( folderStatusCount == FS_TALLY_NO1 ) {
                return true;
            } else {
                return false;
            }
        }
        
        
        /*  Get Folder Id From Folder Name*/
        public int getFolderId(String fldName){
            // Returns the lowest slot whose name matches. An empty name therefore matches the
            // first unused slot, and an unknown name falls back to 0, so its files land in
            // Default.
            for ( int i=0 ; i < FM_FOLDER_MAX ; i++ ){
                String fld = folders[i].fldName;
                
                if( fld.equals(fldName) ){
                    return i;
                }
            }
            return 0;       //Defaultフォルダに
        }
        
        public String getFolderName(int fldId){
            // fldId must be between 0 and 11.
            return folders[fldId].fldName;
        }
        
        public void removeFile(String fileName){
            // Removes the name from every folder, and also name + ".sub" when the name itself has
            // no ".sub". A thumbnail and its companion leave together, which keeps each file in at
            // most one folder.
            for ( int i = 0 ; i < FM_FOLDER_MAX ; i++ ){
                TreeMap fileMap = folders[i].files;             //ファイルリスト
                fileMap.remove(fileName);                       //folder内のリストからファイルリストを削除
                if ( fileName.lastIndexOf(".sub") < 0 ){
                    fileMap.remove(fileName + ".sub");          //アイテムファイルの場合には.subファイルも削除
                }
            }
        }
        
        public void setFileToFolder(String fldName, String fileName, Integer regNo){
            // The folder is chosen by name, not by the register's tally. The file moves rather
            // than being duplicated, and the folder is marked as filled.
            removeFile(fileName);                                                  //1つのファイルを同じファイルIDを持つフォルダ内から削除
            
            int fldId = getFolderId(fldName);
            folders[fldId].files.put(fileName, regNo);
            folders[fldId].haveGettedFileFlag = true;
        }
        
        public void setFilesToFolder(String fldName, TreeMap filesMap){
            // Only entries whose tally folder equals the named folder are stored; the rest are
            // skipped. For example, if the tally puts register 130 in folder 2 and fldName
            // resolves to 3, that entry is skipped. The flag is set even when nothing was added.
            int fldId = getFolderId(fldName);
            
            Iterator it = filesMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry)it.next();
                String fileName = (String)entry.getKey();
                Integer regNo = (Integer)entry.getValue();
                
                int fldidOfFile = getFolderIdByRegNo(regNo);
                if( fldidOfFile != fldId ){
                    continue;
                }
                
                removeFile(fileName);                                               //1つのファイルを同じファイルIDを持つフォルダ内から削除
                folders[fldId].files.put(fileName, regNo);
            }
            
            folders[fldId].haveGettedFileFlag = true;
        }
        
        public void setFilesToFolder(TreeMap filesMap){
            // Each entry goes to the folder given by its register's tally. Afterwards only the
            // named slots are flagged as filled.
            Iterator it = filesMap.entrySet().iterator();
            
            //すべてのフォルダにファイル登録
            while ( it.hasNext() ) {
                Map.Entry entry = (Map.Entry)it.next();
                String fileName = (String)entry.getKey();
                Integer regNo = (Integer)entry.getValue();
                
                removeFile(fileName);                       //1つのファイルを同じファイルIDを持つフォルダ内から削除
                int fldidOfFile = getFolderIdByRegNo(regNo);
                folders[fldidOfFile].files.put(fileName, regNo);
            }
            
            //すべてのフォルダにGettedFlagセット
            setGettedFlag(true);
        }
        
        public void setGettedFlag(int fldId, boolean flag){
            // fldId must be between 0 and 11.
            folders[fldId].haveGettedFileFlag = flag;
        }
        
        public boolean getGettedFlag(String fldName){
            // An unknown name reads the flag of slot 0.
            int fldId = getFolderId(fldName);
            
            return folders[fldId].haveGettedFileFlag;
        }
        
        public void setGettedFlag(boolean flag){
            for ( int i = 0 ; i < FM_FOLDER_MAX ; i++ ){
                String fld = folders[i].fldName;
                
                if ( fld.equals("") ) continue;
                
                folders[i].haveGettedFileFlag = flag;
            }
        }

        /**
         * head selects the file names it prefixes; a null or empty head selects all. Results
         * follow the map's file-name order, for example register 7 gives "FMEM_007.SFT" and
         * register 1234 gives "FMEM1234.SFT".
         */
        public ArrayList getRegNameListInFolder(String folderName, String head){
            ArrayList regNameList = new ArrayList();

            int fldId = getFolderId(folderName);        //フォルダ番号取得
            TreeMap filesMap = folders[fldId].files;

            Iterator it = filesMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry)it.next();
                String fileName = (String)entry.getKey();
                Integer regNo = (Integer)entry.getValue();
                
                if (head != null && head.length() > 0 && fileName.startsWith(head) || head == null || head.length() == 0){
                    int reg = (int)regNo;
                    if (reg < 1000){
                        regNameList.add("FMEM_" + form03.format(reg) + ".SFT");
                    }else{
                        regNameList.add("FMEM" + form04.format(reg) + ".SFT");
                    }
                }
            }
            
            return regNameList;
        }
        
        /**
         * Appends ".BMP" to each key in file-name order, without checking the disk.
         */
        public ArrayList getFileNameListInFolder(int folderId){
            ArrayList fileNameList = new ArrayList();
            
            TreeMap filesMap = folders[folderId].files;
            
            Iterator it = filesMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry)it.next();
                String fileName = (String)entry.getKey();
                
                fileNameList.add(fileName + ".BMP");
            }
            
            return fileNameList;
        }
        
        /**
         * With pair false, counts the entries whose .BMP exists under path. With pair true, counts
         * only entries containing ".sub" after position 0. For example, with "A" and "A.sub" both
         * on disk, the results are 2 and 1.
         */
        public int getCountInFolder(int folderId, boolean pair, String path){
            int count = 0;
            if ( pair == false ){
                TreeMap filesMap = folders[folderId].files;
                Iterator it = filesMap.entrySet().iterator();

                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry)it.next();
                    String fileName = (String)entry.getKey();
                        
                    if ( new File(path + File.separator + fileName + ".BMP").exists() ) {
                        count++;
                    }                       
                }
                return count;
            }
            
            TreeMap filesMap = folders[folderId].files;

            Iterator it = filesMap.entrySet().iterator();

            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry)it.next();
                String fileName = (String)entry.getKey();
                
                if ( fileName.indexOf(".sub") > 0 && new File(path + File.separator + fileName + ".BMP").exists() ) {
                    count++;
                }
            }
            
            return count;
        }
        
        public ArrayList getFileNameListInFolder(String folderName){
            return getFileNameListInFolder(getFolderId(folderName));
        }
        public int getCountInFolder(String folderName, boolean pair, String path){
            return getCountInFolder(getFolderId(folderName), pair, path);
        }
        
        /**
         * Concatenates the .BMP names of every named folder in slot order, looking each one up by
         * its name.
         */
        public ArrayList getAllFileNameList(){
            ArrayList fileNameList = new ArrayList();
            ArrayList fileListOfFolder = new ArrayList();
            
            for( int i = 0 ; i < FM_FOLDER_MAX ; i++ ){
                String fld = folders[i].fldName;
                
                if( fld.equals("") ){
                    continue;
                }
                
                fileListOfFolder = getFileNameListInFolder(fld);
                if ( fileListOfFolder != null ) {
                    if ( fileListOfFolder.size() > 0 ) {
                        for ( int j = 0 ; j < fileListOfFolder.size() ; j++ ) {
                            fileNameList.add(fileListOfFolder.get(j));
                        }
                    }
                }
            }
            
            return fileNameList;
        }
        
        /**
         * Returns the first key, in file-name order, whose register equals regNo, or "" if there
         * is none. An unknown folder name searches Default.
         */
        public String getFileName(String folderName, Integer regNo){
            int fldId = getFolderId(folderName);
            TreeMap filesMap = folders[fldId].files;
            if ( filesMap != null ) {
                if ( filesMap.size() > 0 ) {
                    Iterator it = filesMap.entrySet().iterator();
                    while ( it.hasNext() ) {
                        Map.Entry entry = (Map.Entry)it.next();
                        Integer reg = (Integer)entry.getValue();
                        
                        if ( reg.equals(regNo) ) {
                            return (String)entry.getKey();
                        }                           
                    }
                }
            }
            return new String("");
        }
        
        /**
         * Only the file map is emptied; the folder name and its flag stay as they were.
         */
        public void clearFilesOfFolder(String fldName){
            int fldId = getFolderId(fldName);
            folders[fldId].files.clear();
        }
        
        /**
         * Names and flags are kept; only the file maps are emptied.
         */
        public void clearFilesInAllFolders(){
            for ( int i=0 ; i < FM_FOLDER_MAX ; i++ ){
                folders[i].files.clear();
            }
        }
        
        /**
         * Registers are 1-based, 128 per bank, and each register has two hex digits in its bank's
         * tally. For example, register 300 gives bank 2 and position 44, read from characters
         * 86-87, so "0A" means folder 10. Banks 128-172 map to tallies 45-89. A tally shorter than
         * 2 × position characters throws.
         */
        private int getFolderIdByRegNo(Integer regNo){
            Integer result = new Integer(0);

            int bank_ID = (int)((regNo.intValue() - 1) / 128);                      //1バンク128レジスタ
            if ( bank_ID >= 128 && bank_ID < 173 ) {
                bank_ID = bank_ID - 128 + FS_TALLY_NO1;
            }
            int reg_ID = ((regNo.intValue() - 1) % 128) + 1;

            //タリーはレジスタ毎に16進2桁のフォルダ番号
            String bankTly = folderStatus[bank_ID];
            
            if( bankTly.length() > 0 ){
                String fldNo = bankTly.substring( 2 * (reg_ID - 1), (2 * reg_ID));
                result = new Integer(Integer.parseInt(fldNo, 16));
            }
            
            return result;
        }
        
    }
    
    /**
     * Returns the stored table for ip, storing a new one when there is none. Only the setter
     * wrappers call this; the getters look up the map directly so that a read never creates a
     * table.
     */
    private FolderTable getFolderTable(String ip){
        FolderTable folders = new FolderTable(ip);
        
        Object obj = foldersMapOfAllSwitcher.get(ip);
        if ( obj == null ) {
            foldersMapOfAllSwitcher.put(ip, folders);   //create Folder Table
        } else {
            folders = (FolderTable)obj;
        }
        
        return folders;
    }
    
    public void setFolders(String ip, String[] par){
        FolderTable folders = getFolderTable(ip);
        folders.setFolderInfo(par);
    }
    
    public void resetTallyList(String ip){
        FolderTable folders = getFolderTable(ip);
        folders.resetTallyList();
    }
    
    /**
     * bank is used directly as the tally index, so it must be between 0 and 89.
     */
    public void setTallyList(String ip, int bank, String tly){
        FolderTable folders = getFolderTable(ip);
        folders.setTallyList(bank, tly);
    }

    public boolean checkFolderStatusComplete(String ip){
        FolderTable folders = getFolderTable(ip);
        return folders.checkFolderStatusComplete();
    }
    
    /**
     * An unknown ip gives an empty list.
     */
    public ArrayList getFolders(String ip){
        Object obj = foldersMapOfAllSwitcher.get(ip);
        if ( obj == null ) {
            return new ArrayList();
        }
        
        FolderTable folders = (FolderTable)obj;
        
        return folders.getAllFolderName();
    }
    
    /**
     * An unknown ip gives 0, the same id as Default.
     */
    public int getFolderId(String ip, String fldName){
        Object obj = foldersMapOfAllSwitcher.get(ip);
        if ( obj == null ) {
            return 0;
        }
        
        FolderTable folders = (FolderTable)obj;
        
        return folders.getFolderId(fldName);
    }
    
    public String getFolderName(String ip, int fldId){
        Object obj = foldersMapOfAllSwitcher.get(ip);
        if ( obj == null ) {
            return new String("");
        }
        
        FolderTable folders = (FolderTable)obj;
        
        return folders.getFolderName(fldId);
    }
    
    /**
     * The argument order differs from FolderTable.setFileToFolder, which takes the file name
     * before the register number.
     */
    public void setFileToFolder(String ip, String fldName, Integer regNo, String fileName){
        FolderTable folders = getFolderTable(ip);
        folders.setFileToFolder(fldName, fileName, regNo);
    }
    
    /**
     * With clear true, the folder ends up holding only the filesMap entries whose tally places
     * them in it.
     */
    public void setFilesToFolder(String ip, String fldName, TreeMap filesMap, boolean clear){
        FolderTable folders = getFolderTable(ip);
        if ( clear == true ) {                  //ファイル登録前のClear(FM配信)
            folders.clearFilesOfFolder(fldName);
        }
        folders.setFilesToFolder(fldName, filesMap);
    }
    
    /**
     * With clear true, all folders are emptied first, so the result reflects filesMap alone.
     */
    public void setFilesToFolder(String ip, TreeMap filesMap, boolean clear){
        FolderTable folders = getFolderTable(ip);
        if ( clear == true ){
            folders.clearFilesInAllFolders();
        }
        folders.setFilesToFolder(filesMap);
    }
    
    /**
     * An unknown ip reports false.
     */
    public boolean getGettedFlag(String ip,String folderName){
        Object obj = foldersMapOfAllSwitcher.get(ip);
        if ( obj == null ) {
            return false;
        }
        
        FolderTable folders = (FolderTable)obj;
        
        return folders.getGettedFlag(folderName);
    }
    
    /**
     * An unknown ip gives an empty list.
     */
    public ArrayList getRegNameListInFolder(String ip, String folderName, String head){
        Object obj = foldersMapOfAllSwitcher.get(ip);
        if ( obj == null ) {
            return new ArrayList();
        }
        
        FolderTable folders = (FolderTable)obj;            
        return folders.getRegNameListInFolder(folderName, head);
    }
    
    /**
     * An unknown ip gives "".
     */
    public String getFileName(String ip, String folderName, Integer regNo){
        Object obj = foldersMapOfAllSwitcher.get(ip);
        if ( obj == null ) {
            return "";
        }
        
        FolderTable folders = (FolderTable)obj;            
        return folders.getFileName(folderName, regNo);
    }

    
    public ArrayList getFileNameListInFolder(String ip, String folderName){
        Object obj = foldersMapOfAllSwitcher.get(ip);
        if ( obj == null ) {
            return new ArrayList();
        }
        
        FolderTable folders = (FolderTable)obj;
        
        return folders.getFileNameListInFolder(folderName);
    }
    
    /**
     * An unknown ip is ignored.
     */
    public void removeFile(String ip, String fileName){
        Object obj = foldersMapOfAllSwitcher.get(ip);
        if ( obj == null ) {
            return;
        }
        
        FolderTable folders = (FolderTable)obj;
        
        folders.removeFile(fileName);
    }
    
    /**
     * Files are checked under clientPath/ip, the same directory loadPreset uses for thumbnails. An
     * unknown ip counts 0.
     */
    public int getExistFileCountInFolder(String ip, String folderName, boolean pair){
        Object obj = foldersMapOfAllSwitcher.get(ip);
        if ( obj == null ) {
            return 0;
        }
        
        FolderTable folders = (FolderTable)obj;
        
        String path = clientPath + File.separator + ip;
        return folders.getCountInFolder(folderName, pair, path);
    }
    
}
