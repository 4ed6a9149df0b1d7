/*
 * Keeps a client-side catalogue of registered documents on two boards and of up to twelve named
 * folders, so a file manager view can list, count and move them. Folder names live in a fixed
 * array whose index is the folder ID. Each document is a FileInfo holding its register number,
 * name and folder ID, kept in one list per board. setFolderStatus must be called before setFiles,
 * because setFiles reads each register's folder ID from those status strings. refreshFolders drops
 * the documents of any folder whose name vanishes or changes.
 */
package sysmanager.client.filemanager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

    public  class  FMSwitcherData {

    //ExtBdFlag
    private boolean extBoardFlag     = false;

    //フォルダ状況データを保持
    private Map folderStatusMap = new HashMap();

    //フォルダ名
    private  String folders[] = new String[12];

    //各ボードのレジスタ最大数
    private int regMax = 0;
    /**
     * Register capacities are only stored and returned; nothing in this class checks the lists
     * against them.
     */
    private int regMax_ext = 0;

    //各ボードの番号
    private final int INT_BOARD1 = 1;
    private final int INT_BOARD2 = 2;

    /**
     * Most methods pick one of these two lists by board number 1 or 2; setFiles without a board
     * number sorts entries by bank instead.
     */
    private ArrayList filesOfBoard1 = new ArrayList();
    private ArrayList filesOfBoard2 = new ArrayList();

    /**
     * Plain record shared by both lists; the outer class reads and writes its fields directly, and
     * setFiles rewrites regno after construction.
     */
    class FileInfo {
        private int regno = 0;
        private String name = new String();
        private int  folderId = 0;

        public FileInfo(){
        }

        public FileInfo(int regno, String name, int folderId) {
            this.regno 	   = regno;
            this.name	   = name;
            this.folderId  = folderId;
        }
    }

    public  FMSwitcherData() {
        // Every slot starts as an empty string, which the rest of the class treats as a free
        // folder; slot 0 is then named Default, the folder ID used whenever no other is found.
        for(int i=0; i<12; i++)
            folders[i] = new String("");
        folders[0] = "Default";
    }

    //ExtBoardOption
    public void setExtBoardFlag(boolean ExtBoardFlag) {
        extBoardFlag = ExtBoardFlag;
    }

    //ExtBoardOption
    public boolean getExtBoardFlag() {
        return extBoardFlag;
    }

    public void setFolderStatus(String bankId, String status) {
        folderStatusMap.put(bankId, status);
    }


    public void setFolder(String[] par) {
        if(par == null)
            return;
        // The array is read as ID/name pairs, e.g. {"0","Default","3","Work"} sets slots 0 and 3,
        // and a trailing ID without a name empties that slot. Each ID must parse as a decimal
        // integer from 0 to 11.
        for(int i=0; i<par.length; i += 2) {
            int    folderid = Integer.parseInt(par[i]);
            String fldName = new String();
            if(i+1 < par.length)
                fldName = (String) par[i+1];
             else
                fldName = new String();
            folders[folderid] = fldName;
        }

    }

    public ArrayList getFolderNames() {
        ArrayList folderNameList = new ArrayList();
        // Empty slots are skipped, so once a gap exists a name's position in the returned list is
        // not its folder ID.
        for(int i=0; i<12; i++) {
            if(!folders[i].equals(""))
                folderNameList.add(folders[i]);
        }
        return folderNameList;
    }

    /**
     * Matching ignores case, and an unknown name yields 0, so callers fall back to the Default
     * slot.
     */
    public int getFolderId(String folderName) {
        for(int i=0; i<12; i++) {
            if(folders[i].equalsIgnoreCase(folderName))
                return i;
        }
        return 0;
    }

    public boolean isFolderExist(String folderName) {
        for(int i=0; i<12; i++) {
            if(folders[i].equalsIgnoreCase(folderName))
                return true;
        }
        return false;
    }

    public void refreshFolders(String[] newFolders) {
        // Both arrays must have at least 12 non-null elements. An old name that is dropped or
        // differs, compared case-sensitively, has its documents removed from both boards before
        // the slot takes the new name.
        for(int i=0; i<12; i++) {
            if(!folders[i].equals("")) {
                if(newFolders[i].equals("") || !folders[i].equals(newFolders[i]))
                    deleteFiles(i);
            }
            folders[i] = newFolders[i];
        }
    }

    public void setFolderName(int folderId, String folderName) {
        folders[folderId] = folderName;
    }

    /**
     * Returns the first empty slot; when all twelve are used the result is 0, so a full table
     * cannot be told apart from a free slot 0.
     */
    public int getUsableFolderId() {
        for(int i=0; i<12; i++) {
            if(folders[i].equals(""))
                return i;
        }
        return 0;
    }

    public void setRegMax(int regMax) {
        this.regMax = regMax;
    }

    public void setExtRegMax(int regMax) {
        this.regMax_ext = regMax;
    }

    public int getRegMax() {
        return regMax;
    }

    public int getRegUsed() {
        return filesOfBoard1.size();
    }

    public int getExtRegMax() {
        return regMax_ext;
    }

    public int getExtRegUsed() {
        return filesOfBoard2.size();
    }

    //ファイル一覧設定
    public void setFiles(Map map) {
        Iterator it = map.entrySet().iterator();

        while (it.hasNext()){
            Map.Entry entry = (Map.Entry) it.next();
            String fileName = (String) entry.getKey(); // ドキュメント名
            int    regno   = ((Integer)entry.getValue()).intValue(); // レジスタ番号
            int    folderId = 0;//デフォルトフォルダ

            //LOCAL_MEM
            int     bank_ID  = ((regno - 1)/128);
            // Register numbers are 1-based and split into banks of 128: register 300 gives bank 2
            // ((300-1)/128) and slot 44 ((300-1)%128+1).
            int     reg_ID   = (regno - 1)%128 + 1;

            //フォルダ状況文字列からレジスタ毎の2桁16進フォルダIDを取り出す
            if(folderStatusMap.containsKey(String.valueOf(bank_ID))) {
                // Each bank's status string packs two hex digits per slot, so slot 44 reads
                // characters 86 and 87, and "0A" would mean folder 10. The string must be long
                // enough for the slot; a bank with no status leaves the document in folder 0.
                String fldNo = (folderStatusMap.get(String.valueOf(bank_ID)).toString()).substring(2*(reg_ID-1), 2*reg_ID);
                folderId = Integer.parseInt(fldNo, 16);
            }

            FileInfo file = new FileInfo(regno, fileName, folderId);

            // Banks 0 to 44 go to board 1; banks 128 to 172 go to board 2 with 16384 (128 banks of
            // 128) subtracted, so register 16385 is stored as 1. Documents in any other bank are
            // not stored.
            if(bank_ID >= 0 && bank_ID < 45 ) {
                filesOfBoard1.add(file);
            }
            else if(bank_ID >= 128 && bank_ID < 173) {
                //EXT_MEM 番号を1始まりに
                file.regno = file.regno - 16384; // (128*128);
                filesOfBoard2.add(file);
            }
        }
    }


    //ExtMemOption
    public void setFiles(Map map, int boardNum) {
        Iterator it = map.entrySet().iterator();

        while (it.hasNext()){
            Map.Entry entry = (Map.Entry) it.next();
            String fileName = (String) entry.getKey(); // ドキュメント名
            int    regno   = ((Integer)entry.getValue()).intValue(); // レジスタ番号
            int    folderId = 0;//デフォルトフォルダ

          //id cnv
            int     bank_ID  = ((regno - 1)/128);
            int     reg_ID   = (regno - 1)%128 + 1;

            // Board 2 numbers arrive already 1-based here, so only the status lookup moves up by
            // 128 banks: board 2 register 1 reads key "128", while the stored regno stays 1.
            if(boardNum == 2) {
                bank_ID = bank_ID + 128;
            }

            if(folderStatusMap.containsKey(String.valueOf(bank_ID))) {
                String fldNo = (folderStatusMap.get(String.valueOf(bank_ID)).toString()).substring(2*(reg_ID-1), 2*reg_ID);
                folderId = Integer.parseInt(fldNo, 16);
            }


            FileInfo file = new FileInfo(regno, fileName, folderId);

            // A boardNum other than 1 or 2 adds the document nowhere.
            if(boardNum == 1) {
                filesOfBoard1.add(file);
            }
            else if(boardNum == 2) {
                filesOfBoard2.add(file);
            }
        }
    }

    public void addFile(int boardNum, int folderId, int regno, String fName) {
        ArrayList files = null;
        // boardNum must be 1 or 2. The name is first removed from the other board, so a document
        // moving between boards appears only once.
        if(boardNum == 1) {
            files     = filesOfBoard1;
            deleteFile(fName, 2);
        }
        else if(boardNum == 2) {
            files     = filesOfBoard2;
            deleteFile(fName, 1);
        }

        //同一登録番号のドキュメントを削除
        for(int i=0; i <files.size(); i++) {
            FileInfo tmpfile = (FileInfo) files.get(i);
            if(tmpfile.regno == regno) {
                files.remove(i);
                break;
            }
        }

        FileInfo file = new FileInfo(regno, fName, folderId);
        files.add(file);
    }

    private ArrayList getFileListOfBoard(int boardNum) {
        ArrayList tmpList = new ArrayList();
        // Returns the live board list, so removals by callers change the stored data; any other
        // board number gets a fresh empty list.
        if(boardNum == 1)
            tmpList = filesOfBoard1;
        else if(boardNum == 2)
            tmpList = filesOfBoard2;

        return tmpList;
    }

    //フォルダ内のファイル数
    public int  getFileCount(String folder, int boardNum) {
        int  fileCount = 0;
        // An unknown folder name resolves to 0, so this then counts the Default folder's
        // documents.
        int folderId = getFolderId(folder);
        ArrayList tmpList = getFileListOfBoard(boardNum);
        for(int i=0; i<tmpList.size(); i++) {
            FileInfo file = (FileInfo) tmpList.get(i);
            if(file.folderId ==  folderId)
                fileCount++;
        }
        return fileCount;
    }

    //指定フォルダ内のファイル全部削除
    private  void deleteFiles(int folder) {
        // After a removal the index steps back so the element that shifted into place is checked
        // too.
        for(int i=0;  i < filesOfBoard1.size(); i++) {
            FileInfo file = (FileInfo) filesOfBoard1.get(i);
            if(file.folderId == folder) {
                filesOfBoard1.remove(i);
                i--;
            }
        }
        for(int i=0;  i < filesOfBoard2.size(); i++) {
            FileInfo file = (FileInfo) filesOfBoard2.get(i);
            if(file.folderId == folder) {
                filesOfBoard2.remove(i);
                i--;
            }
        }
    }

    //指定フォルダのファイル名リスト
    public TreeMap getFileMap(String folder, int boardNum) {
        // Keyed by name in a TreeMap, so results come sorted by name and a repeated name keeps the
        // register of the last entry.
        TreeMap tMap = new TreeMap();
        ArrayList tmpList = getFileListOfBoard(boardNum);
        int folderId = getFolderId(folder);
        for(int i=0; i <tmpList.size(); i++) {
            FileInfo file = (FileInfo) tmpList.get(i);
            if(file.folderId == folderId) {
                tMap.put(file.name, new Integer(file.regno));
            }
        }
        return tMap;

    }

    public TreeMap getFileMapOfBoard(int boardNum) {
        TreeMap tMap = new TreeMap();
        ArrayList tmpList = getFileListOfBoard(boardNum);
        for(int i=0; i <tmpList.size(); i++) {
            FileInfo file = (FileInfo) tmpList.get(i);
            tMap.put(file.name, new Integer(file.regno));
        }

        return tMap;
    }

    //指定ファイル削除
    private void deleteFile(String fileName, int boardNum) {
        ArrayList tmpList = getFileListOfBoard(boardNum);
        // Only the first document with this exact, case-sensitive name is removed.
        for(int i=0; i < tmpList.size(); i++) {
            FileInfo file = (FileInfo) tmpList.get(i);
            if(file.name.equals(fileName)) {
                tmpList.remove(i);
                break;
            }
        }
    }

    public void  deleteFiles(Vector vecFiles, int boardNum) {
        for(int i=0; i<vecFiles.size(); i++) {
            deleteFile((String) vecFiles.get(i), boardNum);
        }
    }

    //regnoからfolder名を返す
    public String getFolderName(int regno, int boardNum) {
        ArrayList tmpList = getFileListOfBoard(boardNum);
        // Returns the folder of the first matching entry; when none matches, the literal "Default"
        // is returned even if slot 0 has been renamed.
        for(int i=0; i < tmpList.size(); i++) {
            FileInfo file = (FileInfo) tmpList.get(i);
            if(file.regno ==  regno) {
                return folders[file.folderId];
            }
        }
        return new String("Default");
    }

    public String getFolderName(String fName, int boardNum) {
        ArrayList tmpList = getFileListOfBoard(boardNum);
        for(int i=0; i < tmpList.size(); i++) {
            FileInfo file = (FileInfo) tmpList.get(i);
            if(file.name.equals(fName)) {
                return folders[file.folderId];
            }
        }
        return new String("Default");
    }

}
