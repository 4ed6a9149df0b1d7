/*
 * Keeps a client-side model of clip folders for each device, keyed by the device name string (also
 * passed as ip). It holds the folder names with a register-to-clip-name map per folder, the folder
 * status tally banks that say which folder each register belongs to, a fixed table of video clip
 * entries, and per-folder thumbnail file lists. InitFolderNameMap, InitfolderStatusTally,
 * InitVideoClip and InitFolderTable set up a device. setFolderNameMap and setTallyList then fill
 * names and banks, and setFolderMap files register names into folders using the banks. The clip
 * methods then assign folders to clip entries and build file lists for selectedFolderId. The
 * fields folderNameMap, folderVector, fileMap and VideoClipInfo are shared references that the
 * last call points at one device's data, so methods using them depend on which call ran before.
 */
package sysmanager.client.clip;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import sysmanager.client.ClientDocument;
import sysmanager.client.clientcommon.RMIEventListener;
import sysmanager.common.Util;

public class ClipDocument {

    private final boolean DEBUG = Util.DEBUG;
    private ClientDocument clientDoc;
    private RMIEventListener listener;

    /**
     * Only banks 0 to 44 count toward checkFolderStatusComplete and are cleared by resetTallyList;
     * each bank string holds two hex digits for each of its 128 registers.
     */
    private static final int FS_TALLY_NO1 = 45; // number of folder status tally banks
    public final String DEFAULT_FOLDER = new String( "Default" ); // folder no 0
    /**
     * Returned as the folder number when a register or clip belongs to no known folder; also the
     * starting folder key in setFolderMap.
     */
    public int ERR_FOLDER_ID = -1;
    /**
     * Folder that setFolderMap, setNoFileFolderMapGettedFlag and the setSel/getSel clip methods
     * act on; public and set by callers.
     */
    public int selectedFolderId = 0; //0 folder files is default value
    /**
     * Folder numbers run 0 to 11: FolderTable sizes its array with this, and setFolderNameMap
     * treats the arrival of folder number 11 as the end of the name list.
     */
    public static final int CLIP_FOLDER_MAX = 12;

    /**
     * Becomes true when a name batch reaches folder 11 and false when a batch starts at folder 0;
     * it is one flag for the whole object, not one per device.
     */
    private boolean isNFSTallyFinished = false;

    /**
     * Per device, a map from folder number to a Vector whose element 0 is the folder name and
     * element 1 a TreeMap from register number to clip name.
     */
    private TreeMap folderMap = new TreeMap();//<String,folderNameMap>
    /**
     * Points at the folder map of whichever device was last initialised or passed to setFolderMap;
     * setFolderNameMap and setFolderNameMapByFolderID write through it, so they must follow a call
     * that selected the right device.
     */
    private TreeMap folderNameMap= new TreeMap();//<Integer,Vector>
    /**
     * Working references reused by setFolderMap and setFolderNameMapByFolderID while they walk one
     * folder entry.
     */
    private Vector folderVector = new Vector();//[0]:String,[1]:fileMap
    private TreeMap fileMap = new TreeMap();//<Integer,String>
    /**
     * Per device, the String array of 90 tally banks created by InitfolderStatusTally.
     */
    private TreeMap folderStatusTallyMap = new TreeMap();//<String,String[]>

    // video clip info per device
    private TreeMap VideoClipMap                    = new TreeMap();//<String,VideoClipInfoObject[]>
    /**
     * Per device, the clip table size, read count, total count and init flag; the getters unbox
     * these, so reading a device never set up throws NullPointerException.
     */
    private TreeMap VideoClipMAXMap                 = new TreeMap();//<String,Integer>
    private TreeMap VideoClipReadNumMap             = new TreeMap();//<String,Integer>
    private TreeMap VideoClipTotalMap               = new TreeMap();//<String,Integer>
    private TreeMap VideoClipisInitedMap            = new TreeMap();//<String,Boolean>

    // folder tables per device
    private TreeMap foldersMapOfAllSwitcher         = new TreeMap();//<String,FolderTable>   

    /**
     * Only stores the client document; each device still needs its Init calls before use.
     */
    public ClipDocument ( ClientDocument doc ) throws Exception {
        clientDoc = doc;
    }

    public void setActionListener ( RMIEventListener listener ){
        this.listener = listener;
    }

    private RMIEventListener getActionListener (){
        return listener;
    }

    /**
     * Starts an empty folder map for the device and makes it the shared folderNameMap, replacing
     * any folders and file maps the device had.
     */
    public void InitFolderNameMap( String devName ){
        folderNameMap = new TreeMap();
        folderMap.put( devName, folderNameMap );
    }

    /**
     * par holds pairs of decimal folder number and name, for example {"0","Default","3","News"}. A
     * batch starting at folder 0 restarts the sequence, and a batch starting elsewhere is ignored
     * while the shared map is still empty. Entries go into the shared folderNameMap rather than a
     * map looked up by devName, so InitFolderNameMap or setFolderMap for the same device must come
     * first.
     */
    public void setFolderNameMap( String devName, String[] par ) {

        if ( par[0].equals("0") ){
            isNFSTallyFinished = false;
        } else {
            if( folderNameMap.size() == 0 ) return;
        }

        for ( int i=0; i<par.length; i+=2 ){
            // A folder number that is not decimal makes parseInt throw NumberFormatException out
            // of this method.
            Integer n = new Integer( Integer.parseInt( par[i], 10 ) ); //folder NO.
            String  oldName = new String();

            if( folderNameMap.get(n) != null ) oldName = ((Vector)folderNameMap.get(n)).get(0).toString();  

            String  foldername = new String();
            // An odd-length par leaves the last folder with an empty name, which falls into the
            // clearing branch below.
            if( (i+1) < par.length ){ foldername = new String( par[i+1] );  } //folder name
            else                    { foldername = new String();            } //i+1 >= par.length(Error information)

            // New folder: a fresh entry with an empty file map, and the folder's fetched flag is
            // reset so its files are requested again.
            if( oldName.equals("") && !foldername.equals("") )  { // folder info was null, set new Name.
                setFolderNameMapByFolderID( n, foldername );
                setFolderGettedFlag(devName,n, false); 
            } else if( !oldName.equals("") && !foldername.equals("") ) { // folder name changed, same NO.
                ((Vector)folderNameMap.get(n)).set(0,foldername);      
            } else {
                // Reached whenever the incoming name is empty: the folder becomes an empty-named
                // entry, its thumbnail list is cleared and its fetched flag reset, so
                // getFolderNameList leaves it out.
                setFolderNameMapByFolderID( n, foldername );
                ClearFolderFileList(devName,n);
                setFolderGettedFlag(devName,n, false);
            }

            // Compares text, so only the exact string "11" marks the list as complete.
            if ( par[i].equals(new Integer(CLIP_FOLDER_MAX-1).toString()) ) isNFSTallyFinished = true;
        }

        // Once the list is complete, stores the shared map under devName; when InitFolderNameMap
        // registered that same map object, the entries were already visible there.
        if( isNFSTallyFinished ) folderMap.put(devName,folderNameMap);

    }

    /**
     * Returns the non-empty folder names in ascending folder-number order; the device must have a
     * folder map, otherwise fldmap is null and the iteration throws.
     */
    public ArrayList getFolderNameList( String key ){

        ArrayList list = new ArrayList();
        TreeMap fldmap = (TreeMap) folderMap.get(key);
        Iterator it = fldmap.entrySet().iterator();
        while( it.hasNext() ){
            Map.Entry entry = (Map.Entry) it.next();
            Vector fldVec = (Vector) entry.getValue();
            String fldName = (String) fldVec.get(0);                
            if( !fldName.equals("") ) list.add(fldName);
        }

        return list;
    }

    /**
     * Each of the 45 banks, and the 45 remapped banks for registers above 16384, starts as an
     * empty string, which checkFolderStatusComplete treats as not yet received.
     */
    public void InitfolderStatusTally( String devName ){
        // Replaces any banks the device already had.
        String[] folderStatusTally = new String[2*FS_TALLY_NO1];
        for( int i=0; i<folderStatusTally.length; i++ ) folderStatusTally[i] = new String();

        folderStatusTallyMap.put( devName, folderStatusTally );
    }

    /**
     * Clears only banks 0 to 44, so the remapped banks 45 to 89 keep their previous strings; an
     * unknown device is left alone.
     */
    public void resetTallyList( String devName ) {
        if( folderStatusTallyMap.containsKey( devName ) ){
            for( int i=0; i<FS_TALLY_NO1; i++ ) ((String[])folderStatusTallyMap.get( devName ))[i] = new String();
        } else {
            return;
        }
    }

    /**
     * Creates the device's banks on first use; bank must be 0 to 89 or the array store throws.
     */
    public void setTallyList( String devName, int bank, String tly )
    {
        if( folderStatusTallyMap.containsKey( devName ) ){
            ((String[])folderStatusTallyMap.get( devName ))[bank] = tly;
        } else {
            InitfolderStatusTally( devName );
            ((String[])folderStatusTallyMap.get( devName ))[bank] = tly;
        }
    }

    /**
     * Counts banks from 0 and stops at the first empty one, so banks 0 to 9 filled and bank 10
     * empty gives 10 and false; only all of banks 0 to 44 filled gives true, and the remapped
     * banks are not checked. The device must have banks or the lookup throws NullPointerException.
     */
    public boolean checkFolderStatusComplete( String devName )
    {
        int folderStatusCount = 0;
        for( int i=0; i<FS_TALLY_NO1; i++ ){
            if( ((String[])folderStatusTallyMap.get( devName ))[i].length() > 0 ) folderStatusCount++;
            else break;
        }

        if( folderStatusCount == FS_TALLY_NO1 ) { return true;  } 
        else                            { return false; }
    }

    /**
     * Reports the shared flag set by setFolderNameMap, whatever device it was for.
     */
    public boolean isFNSTallyFinished(){
        return isNFSTallyFinished;
    }

    /**
     * Searches the device's folders in ascending folder number and returns the name of the first
     * one whose file map holds reg; null for an empty ip, an unknown device or an unmatched
     * register.
     */
    public String getFolderNameByFileReg(String ip, Integer reg ){

        if( ip.length() == 0 ) return null;

        Object map = folderMap.get(ip);
        if( map != null){
            TreeMap mapFolder = (TreeMap)map;
            Iterator it = mapFolder.entrySet().iterator();

            while( it.hasNext() ){
                Map.Entry entry = (Map.Entry) it.next();

                Vector fileVector = (Vector)entry.getValue();
                // Starts at 1 because element 0 of each folder Vector is its name.
                for( int i=1; i<fileVector.size(); i++ ){
                    TreeMap fileMap = (TreeMap)fileVector.get(i);
                    Object fileName = fileMap.get(reg);
                    if( fileName != null ) return fileVector.get(0).toString();                    
                }
            }
        }

        return null;
    }

    /**
     * Same search as getFolderNameByFileReg, but returns the folder number, or ERR_FOLDER_ID when
     * nothing matches.
     */
    public int getFolderNoByFileReg(String ip, Integer reg ){

        if( ip.length() == 0 ) return ERR_FOLDER_ID;

        Object map = folderMap.get(ip);
        if( map != null ){
            TreeMap mapFolder = (TreeMap)map;
            Iterator it = mapFolder.entrySet().iterator();
            while( it.hasNext() ){
                Map.Entry entry = (Map.Entry) it.next();

                Vector fileVector = (Vector)entry.getValue();
                for( int i=1; i<fileVector.size(); i++ ){
                    TreeMap fileMap = (TreeMap)fileVector.get(i);
                    if( fileMap.get(reg) != null )    return Integer.parseInt(entry.getKey().toString());                    
                }
            }
        }
        return ERR_FOLDER_ID;
    }

    /**
     * map goes from clip name to Integer register number. All of the device's file maps are
     * emptied, then each clip is filed under the folder that its register's tally entry names. The
     * shared folderNameMap, folderVector and fileMap are left pointing at this device's data.
     */
    public void setFolderMap( String devName,Map map ) {

        Map resultMap = (Map)map;
        LinkedList keyList = new LinkedList(resultMap.keySet());
        Integer n = new Integer(ERR_FOLDER_ID);

        // Requires InitFolderNameMap for devName first; otherwise the map is null.
        folderNameMap = (TreeMap) folderMap.get(devName);
        Iterator it = folderNameMap.entrySet().iterator();
        while( it.hasNext() ){
            Map.Entry entry = (Map.Entry) it.next();
            folderVector = (Vector)entry.getValue();
            fileMap = (TreeMap)folderVector.get(1);
            fileMap.clear();
        }

        while( !keyList.isEmpty() ){

            String fileName = keyList.removeFirst().toString(); //clip name
            Integer regNo = (Integer)resultMap.get(fileName); //reg NO.

            // Registers are 1-based, 128 per bank: register 130 gives bank 1 and reg_ID 2;
            // register 16385 gives bank 128, remapped to index 45.
            int bank_ID = (regNo.intValue()-1)/128;
            if( bank_ID >= 128 && bank_ID < 173 ){
                bank_ID = bank_ID - 128 + FS_TALLY_NO1;
            }
            int reg_ID = (regNo.intValue()-1)%128+1;

            String bankTly = ((String[])folderStatusTallyMap.get(devName))[bank_ID];
            if( bankTly.length() > 0 ){
                 // Two hex digits per register: reg_ID 2 reads characters 2 and 3, so "0A" there
                 // files the clip under folder 10.
                 String fldNo = bankTly.substring(2*(reg_ID-1),2*(reg_ID) );
                 n = new Integer(Integer.parseInt(fldNo,16)); //folder NO.
            }

            // Needs an entry for folder n in the device's map; the clip is added to that folder's
            // file map, keyed by register.
            folderNameMap = (TreeMap) folderMap.get(devName);
            folderVector = (Vector)folderNameMap.get(n);
            fileMap = (TreeMap)folderVector.get(1);
            fileMap.put(regNo,fileName);
            folderVector.set(1,fileMap);
            folderNameMap.put(n,folderVector);
            folderMap.put(devName,folderNameMap);
        }
        // Marks only selectedFolderId as fetched, not every folder that received clips.
        setFolderGettedFlag(devName,selectedFolderId, true);
    }

    /**
     * Returns the lowest folder number whose name matches exactly, or 0, the default folder, when
     * none does; an unknown device throws.
     */
    public Integer getFolderNoByFolderName(String ipStr,String fldName)
    {
        TreeMap fldmap = (TreeMap) folderMap.get(ipStr);
        Iterator it = fldmap.entrySet().iterator(); 
        while( it.hasNext() ){
            Map.Entry entry = (Map.Entry) it.next();
            Vector fldVec = (Vector) entry.getValue();
            if( ((String) fldVec.get(0)).equals(fldName) ) return (Integer) entry.getKey();
        }

        return new Integer(0);
    }

    /**
     * Null for an unknown device; a folder number with no entry makes vec null and throws.
     */
    public String getFolderNameByFolderNo(String ipStr , int fldID)
    {
        TreeMap map = (TreeMap) folderMap.get(ipStr);
        if(map != null)
        {
            Vector vec = (Vector) map.get(new Integer(fldID));
            return vec.get(0).toString();
        }
        else
        {
        return null;
        }
    }

    /**
     * Marks selectedFolderId fetched without storing any files, for a selection that has none.
     */
    public void setNoFileFolderMapGettedFlag(String devName){
        setFolderGettedFlag(devName,selectedFolderId, true);
    }

    /**
     * Folder 0 is the default folder.
     */
    public void setDefaultFolderGetted( String ipStr ){
        setFolderGettedFlag( ipStr, 0, true );
    }

    /**
     * Writes into the shared folderNameMap, replacing any existing entry for n with the new name
     * and an empty file map; the shared folderVector and fileMap are left pointing at the new
     * entry.
     */
    public void setFolderNameMapByFolderID(Integer n,String foldername){
        folderVector = new Vector();
        folderVector.add( foldername );
        fileMap = new TreeMap();
        folderVector.add(fileMap);
        folderNameMap.put(n,folderVector);
    }

    /**
     * Zero-padded formats: 7 becomes "007" or "0007"; a longer number keeps all its digits, so
     * 12345 with form04 stays 12345.
     */
    private DecimalFormat form03 = new DecimalFormat("000");
    private DecimalFormat form04 = new DecimalFormat("0000");
    private DecimalFormat form05 = new DecimalFormat("00000");
    /**
     * Size of every device's clip table; ids passed to the clip accessors must be 0 to 99.
     */
    private static final int MAX_VIDEOCLIP = 100;
    private int ClipReadNum=0;
    private int ClipTotal=0;
    /**
     * Working reference: each accessor below first reassigns it to the array of the device it was
     * given.
     */
    private VideoClipInfoObject[] VideoClipInfo = new VideoClipInfoObject[MAX_VIDEOCLIP];

    /**
     * One clip slot: its name, num, pair marker and the folder it was matched to, ERR_FOLDER_ID
     * until setSelVideoClipInfoFolderID finds one.
     */
    private class VideoClipInfoObject {
        public String name = new String();
        public int num = 0;
        public boolean pair = false;
        public int folderid = ERR_FOLDER_ID;
        /**
         * Leaves name null, not empty; the thumbnail-name methods that call substring throw until
         * a name is set.
         */
        public VideoClipInfoObject() {
            this( null, 0, false, ERR_FOLDER_ID );
        }
        public VideoClipInfoObject( String n, int nm, boolean p, int fldid ) {
            name = n;
            num = nm;
            pair = p;
            folderid = fldid;
        }
        public boolean isPairClip() {
            return pair;
        }
        /**
         * Full name plus num halved and padded to four digits: name "MABC" with num 7 gives
         * "MABC0003"; its first character is what setSelFolderFileList and getSelVideoClipFileList
         * test for 'M' or 'S'.
         */
        public String getThumbnailFMName() {
            return new StringBuffer(String.valueOf(name)).append(form04.format(num/2)).toString();
        }
        public String getThumbnailName() {
            // Drops the first character: "MABC" with num 7 gives "ABC0003.BMP"; the ".sub" form
            // below is what getCountInFolder counts as a pair.
            return new StringBuffer(name.substring(1)).append(form04.format(num/2)).append(".BMP").toString();
        }
        public String getPairThumbnailsName() {
            return new StringBuffer(name.substring(1)).append(form04.format(num/2)).append(".sub.BMP").toString();
        }
    }

    /**
     * Replaces the device's clip table with 100 empty slots, resets its counters and ends by
     * setting its init flag to true.
     */
    public void InitVideoClip( String devName ){
        VideoClipInfoObject[] Object_VideoClipInfo = new VideoClipInfoObject[MAX_VIDEOCLIP];
        for( int i=0; i<MAX_VIDEOCLIP; ++i) {
            Object_VideoClipInfo[i]=new VideoClipInfoObject();
        }
        VideoClipMap.put(devName,Object_VideoClipInfo);
        Integer Integer_MAX_VIDEOCLIP = new Integer(MAX_VIDEOCLIP);
        Integer Integer_ClipReadNum = new Integer(0);
        Integer Integer_ClipTotal = new Integer(0);
        Boolean Boolean_isInited = new Boolean(false);

        VideoClipMAXMap.put(devName,Integer_MAX_VIDEOCLIP);
        VideoClipReadNumMap.put(devName,Integer_ClipReadNum);
        VideoClipTotalMap.put(devName,Integer_ClipTotal);
        setVideoClipisInited(devName, true);
    }

    /**
     * Unboxes the stored flag, so a device that was never set up throws NullPointerException.
     */
    public boolean getVideoClipisInited(String devName){
        Boolean Boolean_isInited = (Boolean)VideoClipisInitedMap.get(devName);
        return Boolean_isInited;
    }

    public void setVideoClipisInited(String devName,boolean isInited){
        Boolean Boolean_isInited = new Boolean(isInited);
        VideoClipisInitedMap.put(devName, Boolean_isInited);
    }

    public int getMaxVideoClip(String devName){
        Integer Integer_MAX_VIDEOCLIP = (Integer)VideoClipMAXMap.get(devName);
        return Integer_MAX_VIDEOCLIP;
    }

    public int getVideoClipClipTotal(String devName){
        Integer Integer_ClipTotal = (Integer)VideoClipTotalMap.get(devName);
        return Integer_ClipTotal;
    }

    public void setVideoClipClipTotal(String devName, int num){
        Integer Integer_ClipTotal = new Integer(num);
        VideoClipTotalMap.put(devName, Integer_ClipTotal);
    }

    public int getVideoClipReadNum(String devName){
        Integer Integer_ClipReadNum = (Integer)VideoClipReadNumMap.get(devName);
        return Integer_ClipReadNum;
    }

    public void setVideoClipReadNum(String devName, int num){
        Integer Integer_ClipReadNum = new Integer(num);
        VideoClipReadNumMap.put(devName, Integer_ClipReadNum);
    }

    /**
     * Each getter reads slot id with no null check, so an unknown device or an id outside 0 to 99
     * throws.
     */
    public String getVideoClipInfoName(String devName,int id){
        VideoClipInfo = (VideoClipInfoObject[])VideoClipMap.get(devName);
        return VideoClipInfo[id].name;
    }

    /**
     * Setters skip a null slot but still throw for an unknown device or an id outside 0 to 99.
     */
    public void setVideoClipInfoName(String devName, int id, String name ){
        VideoClipInfo = (VideoClipInfoObject[])VideoClipMap.get(devName);
        if (VideoClipInfo[id] != null) {
            VideoClipInfo[id].name = name;
        }
    }

    public int  getVideoClipInfoNum (String devName, int id) {
        VideoClipInfo = (VideoClipInfoObject[])VideoClipMap.get(devName);
        return VideoClipInfo[id].num;
    }

    public void setVideoClipInfoNum (String devName,int id, int num ) {
        VideoClipInfo = (VideoClipInfoObject[])VideoClipMap.get(devName);
        if (VideoClipInfo[id] != null) {
            VideoClipInfo[id].num  = num;
        }
    }

    public boolean getVideoClipInfoPair(String devName, int id){
        VideoClipInfo = (VideoClipInfoObject[])VideoClipMap.get(devName);
        return VideoClipInfo[id].pair;
    }

    public void setVideoClipInfoPair(String devName, int id, boolean pair ){
        VideoClipInfo = (VideoClipInfoObject[])VideoClipMap.get(devName);
        if (VideoClipInfo[id] != null) {
            VideoClipInfo[id].pair = pair;
        }
    }

    /**
     * Unlike the other accessors, returns ERR_FOLDER_ID instead of throwing for an unknown device
     * or an empty slot.
     */
    public int getVideoClipInfoFolderID(String devName,int VideoClipid)
    {
        int folderID = ERR_FOLDER_ID;
        VideoClipInfo =(VideoClipInfoObject[])VideoClipMap.get(devName);
        if(VideoClipInfo != null && VideoClipInfo[VideoClipid] != null)
        {
            folderID = VideoClipInfo[VideoClipid].folderid;
        }
        return folderID;
    }

    public void setVideoClipInfoFolderID( String devName,int VideoClipid, int folderid) {
        VideoClipInfo = (VideoClipInfoObject[])VideoClipMap.get(devName);
        if (VideoClipInfo[VideoClipid] != null) {
            VideoClipInfo[VideoClipid].folderid = folderid;
        }
    }

    public String getVideoClipInfoThumbnailFMName(String devName,int id) {
        VideoClipInfo = (VideoClipInfoObject[])VideoClipMap.get(devName);
        return VideoClipInfo[id].getThumbnailFMName();

    }

    public String getVideoClipInfoThumbnailName(String devName,int id) {
        VideoClipInfo = (VideoClipInfoObject[])VideoClipMap.get(devName);
        return VideoClipInfo[id].getThumbnailName();
    }

    public String getVideoClipInfoPairThumbnailsName(String devName,int id ) {
        VideoClipInfo = (VideoClipInfoObject[])VideoClipMap.get(devName);
        return VideoClipInfo[id].getPairThumbnailsName();
    }

    /**
     * map goes from register name to Integer register number. A slot matches a key when its name
     * minus the first character is a proper prefix of the key, so "MABC" matches "ABC0003". The
     * first matching key sets the slot's folder to the folder that holds that register. Slots with
     * empty names or no match keep their folder id.
     */
    public void setSelVideoClipInfoFolderID( String devName,Map map) {

        String Clipname = new String();
        int folderid = ERR_FOLDER_ID;

        //Set folder ID
        Object[] objs = (Object[])null;
        Object[] keys = (Object[])null;
        // Keys and values are paired by index, which relies on the unmodified map iterating keySet
        // and values in the same order.
        objs = map.values().toArray();
        keys = map.keySet().toArray();//regName

        for (int id=0; id < getMaxVideoClip(devName); id++) {
            for(int mgcount=0; mgcount < map.size(); mgcount++) {
                if ((getVideoClipInfoName(devName,id) != null) && !(getVideoClipInfoName(devName,id).equals(""))) {
                    // Length of the name without its leading character.
                    int ClipNameLength = getVideoClipInfoName(devName,id).length()-1;

                    if((keys[mgcount].toString().length() > ClipNameLength) &&
                      (getVideoClipInfoName(devName,id).substring(1,ClipNameLength+1).equals(
                                                keys[mgcount].toString().substring(0,ClipNameLength)))) {
                        //Set Folder Info
                        folderid = getFolderNoByFileReg(devName,(Integer)objs[mgcount]);
                        setVideoClipInfoFolderID(devName,id,folderid);
                          break;
                      }
                } // info valid
            }
        } //end of check id
    }

    /**
     * Rebuilds the selected folder's thumbnail list from each slot assigned to it with num above
     * 0: an 'M' name yields the .BMP thumbnail and an 'S' name the .sub.BMP one.
     */
    public void setSelFolderFileList(String devName){
        String Clipname = new String();
        String ClipFilename = new String();

        //Initial folder file list
        ClearFolderFileList(devName,selectedFolderId);

        for(int id=0; id< getMaxVideoClip(devName); id++) {

            if ((getVideoClipInfoFolderID(devName,id)== selectedFolderId) && (getVideoClipInfoNum(devName,id) > 0 )  ) {

                Clipname = getVideoClipInfoThumbnailFMName(devName,id);

                if(Clipname.charAt(0) == 'M') {
                    ClipFilename = getVideoClipInfoThumbnailName(devName,id);
                } else if (Clipname.charAt(0) == 'S') {
                    ClipFilename = getVideoClipInfoPairThumbnailsName(devName,id);
                }
                // setFolderFileList first removes the same name from every folder, so a clip that
                // moved between folders appears only once.
                setFolderFileList(devName,selectedFolderId,ClipFilename);
            }
        }
    }

    /**
     * Appends to cliplist the memory file name of each clip in the selected folder. For an 'M'
     * slot the register name must equal the thumbnail FM name without its 'M', for example
     * "ABC0003". For an 'S' slot it must also end in ".sub", for example "ABC0003.sub". Register
     * 42 gives "FMEM_042.SFT" and register 1234 gives "FMEM1234.SFT".
     */
    public void getSelVideoClipFileList(String devName,Map map,ArrayList cliplist) {
        String regName = new String();
        Object[] objs = (Object[])null;
        Object[] keys = (Object[])null;
        objs = map.values().toArray();
        keys = map.keySet().toArray();

        for(int id=0; id< getMaxVideoClip(devName); id++) {
            if ( (getVideoClipInfoNum(devName,id) > 0) && (getVideoClipInfoFolderID(devName,id) != ERR_FOLDER_ID)
                && (getVideoClipInfoFolderID(devName,id) == selectedFolderId) ) {
                    for(int mgcount=0; mgcount < map.size(); mgcount++) {
                        // The map's keys must be Strings or this cast throws.
                        regName = (String)keys[mgcount];
                        if(getVideoClipInfoThumbnailFMName(devName,id).charAt(0)=='M') {
                            if ((new StringBuffer("M").append(regName).toString()).equals(getVideoClipInfoThumbnailFMName(devName,id))){
                                int regNo = ((Integer)objs[mgcount]).intValue();
                                if(regNo < 1000) { // FMEM_XXX.SFT
                                    cliplist.add(new StringBuffer("FMEM_").append(form03.format(regNo)).append(".SFT").toString());
                                    break;
                                } else if (regNo >= 1000) { // FMEMXXXX.SFT
                                    cliplist.add(new StringBuffer("FMEM").append(form04.format(regNo)).append(".SFT").toString());
                                }
                                // Stops at the first matching register, whichever name form was
                                // added.
                                break;
                            }
                        } else if (getVideoClipInfoThumbnailFMName(devName,id).charAt(0) == 'S' ) {
                            if ((new StringBuffer("S").append(regName).toString()).equals(new StringBuffer(getVideoClipInfoThumbnailFMName(devName,id)).append(".sub").toString())) {
                                int regNo2 = ((Integer)objs[mgcount]).intValue();
                                if(regNo2 < 1000) {
                                    cliplist.add(new StringBuffer("FMEM_").append(form03.format(regNo2)).append(".SFT").toString());
                                    break;
                                } else if (regNo2 >= 1000) {
                                    cliplist.add(new StringBuffer("FMEM").append(form04.format(regNo2)).append(".SFT").toString());
                                }
                                break;
                            }
                        } // end of checking folderfile name between thumbnailFMName and registername
                    } // end check clip info name
            } // Info.num > 0
        } // get clip file list
    }


    /**
     * Per-device state for the 12 folders, each with a fetched flag and a list of thumbnail file
     * names; folder ids outside 0 to 11 throw ArrayIndexOutOfBoundsException.
     */
    public class FolderTable {
        private FolderInfo folders[] = new FolderInfo[CLIP_FOLDER_MAX];

        private class FolderInfo {
            public boolean haveGettedFileFlag = false;
            ArrayList files = new ArrayList();
        }
        public FolderTable() {
            for(int i=0;i<CLIP_FOLDER_MAX;i++) {
                folders[i] = new FolderInfo();
            }
        }

        public void ClearFolderFileList(int folderid ) {
            folders[folderid].files.clear();
        }

        /**
         * Removes the name from every folder before appending it to folderid, which keeps each
         * name in at most one folder's list.
         */
        public void setFolderFileList(int folderid,String fliename) {
            String folderfilename = new String();

            for(int i=0; i<CLIP_FOLDER_MAX; i++) {
                for(int j=0; j < folders[i].files.size(); j++) {
                    folderfilename = (String)folders[i].files.get(j);
                    if (fliename.equals(folderfilename)) { // name
                        folders[i].files.remove(j); //remove old data
                    }
                }
            }
            folders[folderid].files.add(fliename); //add into list
        }
        
        /**
         * Appends only names whose file exists under path, leaving the stored list unchanged.
         */
        public void getFolderFileList(int folderid, ArrayList clipNameList, String path) {
            for(int i=0;i<folders[folderid].files.size();i++) {

                String ClipFilename = (String)folders[folderid].files.get(i);//BMP format name
                String ClipFilePath = new StringBuffer(String.valueOf(path)).append(File.separator).append(ClipFilename).toString();
                File file = new File(ClipFilePath);//check if clip exist in the path

                if(file.exists()) {
                    clipNameList.add(ClipFilename);
                }
            }
        }

        public boolean getFolderGettedFlag(int folderid) {
            return folders[folderid].haveGettedFileFlag;
        }

        public void setFolderGettedFlag(int folderid, boolean flag) {
            folders[folderid].haveGettedFileFlag = flag;
        }

        /**
         * Names containing ".sub" after the first character are pairs; pair=true returns their
         * count and false returns the rest. For {"A0001.BMP", "A0001.sub.BMP", "B0002.BMP"} that
         * is 1 and 2.
         */
        public int getCountInFolder(int folderId, boolean pair) {

            int count = 0;
            int paircount = 0;
            String fileName = new String();
            ArrayList list = folders[folderId].files;
            for ( int i=0; i < list.size(); i++ ) {
                fileName = (String)list.get(i);
                if (fileName.indexOf(".sub") > 0 ) {
                    paircount++;
                }
            }

            if (!pair) {
               count =  folders[folderId].files.size() - paircount;
            } else {
               count = paircount;
            }

            
            return count;
        }

        /**
         * Drops names whose file no longer exists under path, so later counts and listings match
         * the disk.
         */
        public void checkFileInFolderExist(int folderId, String path) {
            String ClipFilename = new String();
            String ClipFilePath = new String();
            File file = null;

            for(int i=0;i<folders[folderId].files.size();i++) {
                ClipFilename = (String)folders[folderId].files.get(i);//BMP format name
                ClipFilePath = new StringBuffer(String.valueOf(path)).append(File.separator).append(ClipFilename).toString();
                file = new File(ClipFilePath);//check if clip exist in the path

                if(!file.exists()) {
                    folders[folderId].files.remove(i);
                    i--; // the next entry has shifted into this index
                }
            }
        }
    }

    /**
     * Replaces the device's table, so all of its lists start empty and all of its fetched flags
     * false.
     */
    public void InitFolderTable(String devName) {
        FolderTable folders = new FolderTable();
        foldersMapOfAllSwitcher.put(devName,folders);
    }

    /**
     * These wrappers do nothing for a device without a folder table, and the getters then return
     * false or 0.
     */
    public void ClearFolderFileList(String ip,int folderid) {
        Object obj = foldersMapOfAllSwitcher.get(ip);
        if( obj == null ) return;
        ((FolderTable)obj).ClearFolderFileList(folderid);
    }

    public void setFolderFileList(String ip,int folderid,String fliename) {
        Object obj = foldersMapOfAllSwitcher.get(ip);
        if( obj == null ) return;
        ((FolderTable)obj).setFolderFileList(folderid,fliename);
    }

    public void getFolderFileList(String ip,int folderid, ArrayList clipNameList, String path) {
        Object obj = foldersMapOfAllSwitcher.get(ip);
        if( obj == null ) return;
        ((FolderTable)obj).getFolderFileList(folderid,clipNameList,path);
    }

    public boolean getFolderGettedFlag(String ip,int folderid) {
        Object obj = foldersMapOfAllSwitcher.get(ip);
        if( obj == null ) return false;
        return ((FolderTable)obj).getFolderGettedFlag(folderid);
    }

    public void setFolderGettedFlag(String ip,int folderid, boolean flag) {
        Object obj = foldersMapOfAllSwitcher.get(ip);
        if( obj == null ) return;
        ((FolderTable)obj).setFolderGettedFlag(folderid,flag);
    }

    public int getCountInFolder(String ip, int folderid, boolean pair) {
        Object obj = foldersMapOfAllSwitcher.get(ip);
        if( obj == null ) return 0;
        return ((FolderTable)obj).getCountInFolder(folderid, pair);
    }

    public void checkFileInFolderExist(String ip, int folderid, String path) {
        Object obj = foldersMapOfAllSwitcher.get(ip);
        if( obj == null ) return;
        ((FolderTable)obj).checkFileInFolderExist(folderid, path);
    }

    /**
     * Set only through setVideoClipPressedFolderName; nothing here keeps it matched to
     * selectedFolderId.
     */
    private String selectedFolderName = DEFAULT_FOLDER;

    public String getVideoClipPressedFolderName() {
        return selectedFolderName;
    }

    public void setVideoClipPressedFolderName(String name){
        selectedFolderName = name;
    }

}
