/*
 * Static helpers for a system manager's file transfers between this host and devices of several
 * kinds, each identified by an int code (1, 2, 3, 4 and 9). For each kind, function and region
 * names are turned into command lists, each a LinkedList of Vectors. Panel entries are Vectors of
 * code, register and file name, while the other kinds use "GET name" strings, and getRegionName
 * maps a built batch back to a label from its file extension. Local directories are walked with
 * the nested filters, and frame memory table files are rewritten, read back or renamed using a
 * 13-byte-per-entry layout with an XOR checksum. Frame memory data files are deflated and inflated
 * with java.util.zip, and a failed write is reported as DiskFullException when getFreeDiskSpace
 * shows too little room. The connect value table and the recall action flags are static state
 * shared by every caller in the process.
 */
package sysmanager.common;

import java.awt.FontMetrics;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Every member except ping is static, so callers use the class without an instance, and the two
 * mutable static tables are shared across the whole process.
 */
public class SysManagerFileUtil extends FileUtil {

    /**
     * Function name lists returned by getFunctions for each device kind: MAV for 9, PANEL for 1,
     * MVS_FRAMEMEMORY or MVS_NONFRAME for 2, MVE or MVE_MFS for 3, and PFV_SP for 4. The position
     * of a name in its list is the number getFunctionNumber returns.
     */
    private static final String[] MAV =
    { "SETUP" };


    private static final String[] PANEL =
    { "SETUP", "SHOTBOX", "SNAPSHOT", "TIMELINE", "MACRO", "ETC", Define.PIE, };

    private static final String[] MVS_FRAMEMEMORY =
    { "FRAME MEMORY", };

    private static final String[] MVS_NONFRAME =
    { "SETUP", "WIPE SS", "DME WIPE SS", "KEY SS", "SNAPSHOT", "KEYFRAME", "ETC", };

    private static final String[] MVS =
    { "SETUP", "WIPE SS", "DME WIPE SS", "KEY SS", "SNAPSHOT", "KEYFRAME", "ETC", "FRAME MEMORY" };

    private static final String[] MVE =
    { "SETUP", "SNAPSHOT", "KEYFRAME", "ETC" };

    private static final String[] MVE_MFS =
    { "SETUP", "ETC" };

    private static final String[] PFV_SP =
    { "SETUP", "ETC" };

    /**
     * A relative path built with the platform separator, so it resolves against the working
     * directory; with a '/' separator it reads log/SysmgServer.log.
     */
    public static final String SERVER_LOG_NAME = new String(new StringBuffer("log").append(File.separator).append(
            "SysmgServer.log").toString());

    public static final String SERVER_ERR_NAME = new String(new StringBuffer("log").append(File.separator).append(
            "SysmgServer.err").toString());

    /**
     * The client file names have no directory part, unlike the server log and error paths above,
     * so they resolve directly against the working directory.
     */
    public static final String CLIENT_LOG_NAME = new String("SysmgClient.log");

    public static final String CLIENT_ERR_NAME = new String("SysmgClient.err");

    public static final String IPADDRESS_NAME = new String("connectIpAdd.dat");

    public static final String USER_FILE = new String("UserID.dat");

    public static final String LOGON_FILE = new String("logonUser.dat");

    public static final String SERVER_XML = new String("SysmgServer.xml");

    public static final String SERVER_INI = new String("SysmgServer.ini");

    public static final String CLIENT_XML = new String("SysmgClient.xml");

    public static final String CLIENT_INI = new String("SysmgClient.ini");

    public static final String SERVER_DEF = new String("SysmgServer.usr");

    public static final String CLIENT_DEF = new String("SysmgClient.usr");

    /**
     * FILE_HOME, RESULT_HOME, COMMAND_HOME, STATUS_HOME, FRAMEMEMORY_HOME and FTPCNF_HOME all hold
     * the same relative directory, so their files share one tree. getStatusFile and
     * getFileManagerFrameMemoryHome append a per-device subdirectory to it.
     */
    public static final String FILE_HOME = new String("FILEMANAGER");

    public static final String RESULT_HOME = new String("FILEMANAGER");

    public static final String COMMAND_HOME = new String("FILEMANAGER");

    public static final String COMMON_HOME = new String("COMMON");

    public static final String STATUS_HOME = new String("FILEMANAGER");

    public static final String STATUS_NAME = new String("STATUS");

    public static final String FRAMEMEMORY_HOME = new String("FILEMANAGER");

    /**
     * The first frame memory table file, read and rewritten by makeFrameMemoryTable,
     * replaceFrameMemory and replaceFrameMemory2 when dev or kind selects the first table;
     * FRAMEMEMORY_NAME_EXT is the second table.
     */
    public static final String FRAMEMEMORY_NAME = new String("DEV_0000.SFC");

    public static final String FRAMEMEMORY_NAME_EXT = new String("DEV_0001.SFC");

    /**
     * Root for per-login directories (see getFileManCurrent) and for paths passed with kind or
     * SP_MP 2; FILEMANAGER_TMP below serves the value 1.
     */
    public static final String FILEMANAGER_HOME = new String("FILEMANAGER" + File.separator + "SYSMANAGER");

    public static final String FILEMANAGER_TMP = new String("FILEMANAGER" + File.separator + "TMP");

    public static final String FTPCNF_HOME = new String("FILEMANAGER");

    public static final String FTPCNF_ROOT = new String("/PROC");

    public static final String FTPCNF_NAME = new String("FTP.CNF");

    // panel hdd parent directory
    public static final String PANEL_PARENTDIR = new String("/tmp/sysmgr/");

    public static final String TEMP_HOME = new String("FILEMANAGER" + File.separator + "TEMP");

    // "100(1900)", "200(2900)", "300(3900)"
    public static final String KEYFRAME_100 = new String("100(1900)");

    public static final String KEYFRAME_200 = new String("200(2900)");

    public static final String KEYFRAME_300 = new String("300(3900)");

    // operate thumbnails file directory
    public static final String THUMBNAILS_PATH = new String("THUMBNAILS");
    /**
     * Nests THUMBNAILS_PATH under the same FILEMANAGER root. The two HDD paths below are sent as
     * the path element of panel PIE entries, the MFS one when isMFS is set.
     */
    public static final String THUMBNAILS_HOME = new String("FILEMANAGER" + File.separator + THUMBNAILS_PATH);
    public static final String THUMBNAILS_CLIENT_HOME = new String("FILEMANAGER" + File.separator + "FM_RECALL");
    public static final String CLIP_CLIENT_HOME = new String("FILEMANAGER" + File.separator + "VIDEO_CLIP");
    public static final String PIE_PANELHDD_PATH_MVS = new String("/mnt/data/user/root");
    public static final String PIE_PANELHDD_PATH_MFS = new String("/mnt/data/user/root/MFSFILES");

    // file manager filter
    // "TIFF", "TIF", "JPEG", "JPG", "BMP", "PNG", "PNM", "TGA", "SFA"
    public static String[] IMAGE_FILTER =
    { "TIFF", "TIF", "JPEG", "JPG", "BMP", "PNG", "PNM", "TGA", "SFA" };

    // file import/export filter
    public static String[] IMPORT_FILTER =
    { "SFC", "TIFF", "TIF", "JPEG", "JPG", "BMP", "PNG", "PNM", "TGA", "SFA" };

    // thnmbnail
    public static String[] THNMBNAIL_FILTER =
    { "THN" };

    /**
     * Type codes for FileTypeFilter: DIRECTORY accepts directories, and FILE accepts regular files
     * except those with the DMY extension.
     */
    public static final int DIRECTORY = 0;

    public static final int FILE = 1;

    /**
     * The extension that FileTypeFilter(FILE) excludes, compared without case.
     */
    public static final String DMY = new String("DMY");

    // file property keys
    public static String FILE_DATE = "file_date";

    public static String FILE_DATA_BYTE = "file_data_byte";

    public static String FILE_DATA_STRING = "file_data_string";

    public static String[] FILE_PROPERTIES =
    { FILE_DATE, FILE_DATA_BYTE, FILE_DATA_STRING };
    
    /**
     * Maps a setting name to its value as text, with keys kept sorted by the TreeMap. The map uses
     * raw types, so any Object can be stored, but getConnectValue reads back only String values as
     * numbers.
     */
    public static Map connectValueTable = new java.util.TreeMap();

    public static final int SCAN_COMMAND = 0;

    public static final int DISCOVERY_COMMAND = 1;

    // Register Strings
    // { "P/P", "M/E-1", "M/E-2", "M/E-3", "Key1", "Key2", "Key3", "Key4" }

    public static boolean[] recallActionFlag = new boolean[16];
    
    // flg : true  = action
    // flg : false = non-action

    public static void setRecallActionFlag(boolean flg) {
        // Sets all 16 slots, one for each pairing of the four M/E names with the four key names,
        // to the same value.
        for (int i = 0; i < 16; i++) {
            recallActionFlag[i] = flg;
        }
    }

    /**
     * The slot index is a base for the M/E name (P/P 0, M/E-1 4, M/E-2 8, M/E-3 12) plus an offset
     * for the key (Key1 0 to Key4 3); for example, M/E-2 with Key3 reads slot 10. A name that
     * matches nothing keeps offset 0, so an unknown M/E name reads the P/P slot and an unknown key
     * reads Key1. A null argument throws NullPointerException.
     */
    public static boolean getRecallActionFlag(String me, String key) {

        int i = 0, j = 0;

        if (me.equals("P/P")) {
            i = 0;
        } else if (me.equals("M/E-1")) {
            i = 4;
        } else if (me.equals("M/E-2")) {
            i = 8;
        } else if (me.equals("M/E-3")) {
            i = 12;
        }

        if (key.equals("Key1")) {
            j = 0;
        } else if (key.equals("Key2")) {
            j = 1;
        } else if (key.equals("Key3")) {
            j = 2;
        } else if (key.equals("Key4")) {
            j = 3;
        }

        return recallActionFlag[i + j];

    }

    /**
     * Writes the slot found by the same mapping as getRecallActionFlag, so both methods must keep
     * their name tables in step; M/E-3 with Key4 writes slot 15, the last one.
     */
    public static void setRecallActionFlag(String me, String key, boolean action) {

        int i = 0, j = 0;

        if (me.equals("P/P")) {
            i = 0;
        } else if (me.equals("M/E-1")) {
            i = 4;
        } else if (me.equals("M/E-2")) {
            i = 8;
        } else if (me.equals("M/E-3")) {
            i = 12;
        }

        if (key.equals("Key1")) {
            j = 0;
        } else if (key.equals("Key2")) {
            j = 1;
        } else if (key.equals("Key3")) {
            j = 2;
        } else if (key.equals("Key4")) {
            j = 3;
        }
        recallActionFlag[i + j] = action;

    }

    // FOR GET IMAGE FILTER ---------------------------
    public static String[] getImageFilter() {
        // Returns the shared public array itself, so a caller that changes an element changes the
        // filter for every other user.
        return IMAGE_FILTER;
    }

    /**
     * Returns a new String with the same text as IPADDRESS_NAME, a bare file name that resolves
     * against the working directory.
     */
    public static String getConnectIpAddPath() {
        return new String(IPADDRESS_NAME);
    }

    /**
     * Converts between file separators and ':'.
     * 
     * @param path
     * @param flag true replaces file separators with ':', false the reverse
     * @return the converted path
     */
    public static String replacePath(String path, boolean flag) {
        // Only the first character of File.separator is used. With a backslash separator, DIR\SUB
        // becomes DIR:SUB when flag is true, and DIR:SUB turns back into DIR\SUB when flag is
        // false. Any ':' already in the path is also converted in the false direction.
        if (flag) {
            return path.replace(File.separator.charAt(0), ':');
        }
        return path.replace(':', File.separator.charAt(0));
    }

    /**
     * Defaults for the connection settings kept in connectValueTable. Keys are matched with case,
     * and a key not listed returns 1, the same value getConnectValue gives for a missing entry.
     */
    public static int getDefaultConnectValue(String key) {
        int value = 1;

        if (key.equals("CONNECT_COUNT")) {
            value = 60;
        } else if (key.equals("CONNECT_WAIT")) {
            value = 1000;
        } else if (key.equals("RETRYCONNECT_COUNT")) {
            value = 60;
        } else if (key.equals("RETRYCONNECT_WAIT")) {
            value = 1000;
        } else if (key.equals("RETRYCONNECT_PUT_COUNT")) {
            value = 60;
        } else if (key.equals("RETRYCONNECT_PUT_WAIT")) {
            value = 1000;
        } else if (key.equals("STREAM_READ_TIMEOUT")) {
            value = 10000;
        } else if (key.equals("COMMAND_SOCKET_TIMEOUT")) {
            value = 300000;
        } else if (key.equals("CANCEL_TIMER")) {
            value = 10000;
        } else if (key.equals("CONNECT_TIMER")) {
            value = 30000;
        } else if (key.equals("RETRYCONNECT_TIMER")) {
            value = 30000;
        }

        return value;
    }

    /**
     * Parses the stored String with Integer.parseInt, so a non-numeric value throws
     * NumberFormatException. A missing key or a value of another type gives 1, not the default
     * from getDefaultConnectValue.
     */
    public static int getConnectValue(String key) {
        Object obj = connectValueTable.get(key);//connectValueTable map オブジェクト
        if (obj instanceof String) {
            return Integer.parseInt((String) obj);
        } else {
            return 1;
        }
    }

    /**
     * Stores the value as text; nothing checks that it is numeric until getConnectValue parses it.
     */
    public static void setConnectValue(String key, String value) {
        connectValueTable.put(key, value);
    }

    /**
     * Matches .DAT or .NAM anywhere in the name, with case, so ABC.DAT.BAK counts and abc.dat does
     * not.
     */
    public static boolean isFileView(String file) {
        if (file != null && (file.indexOf(".DAT") != -1 || file.indexOf(".NAM") != -1)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isGetbyTree(String region) {
        return true;
    }

    public static boolean isGetbyList(String file) {
        return true;
    }

    /**
     * A null region, or the ETC region compared without case, refuses a put from the tree view;
     * every other region allows it.
     */
    public static boolean isPutbyTree(String region) {
        if (region != null && !region.equalsIgnoreCase("ETC")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A null name, or any name containing .DAT with case, refuses a put from the list view.
     */
    public static boolean isPutbyList(String file) {
        if (file != null && file.indexOf(".DAT") == -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True for a name starting with FRAME MEMORY, the function name that MVS_FRAMEMEMORY lists and
     * that getFrameMemory uses as its tag.
     */
    public static boolean isSelect(String data) {
        if (data != null && data.startsWith("FRAME MEMORY")) {
            return true;
        }
        return false;
    }

    /**
     * Joins FRAMEMEMORY_HOME and the device directory; for example, FILEMANAGER plus SRV1 gives
     * FILEMANAGER/SRV1 with a '/' separator.
     */
    public static String getFileManagerFrameMemoryHome(String dirname) {
        return new String(new StringBuffer(FRAMEMEMORY_HOME).append(File.separator).append(dirname).toString());
    }

    /**
     * String.valueOf turns a null directory into the text null rather than throwing.
     */
    public static String getFileManagerFrameMemoryFile(String dirname) {
        return new StringBuffer(String.valueOf(dirname)).append(File.separator).append(FRAMEMEMORY_NAME).toString();
    }

    public static String getFileManagerExtFrameMemoryFile(String dirname) {
        return new StringBuffer(String.valueOf(dirname)).append(File.separator).append(FRAMEMEMORY_NAME_EXT).toString();
    }

    public static String getStatusHome() {
        return STATUS_HOME;
    }

    /**
     * Builds FILEMANAGER/<dirname>/STATUS without checking that it exists.
     */
    public static File getStatusFile(String dirname) {
        return new File( new StringBuffer(STATUS_HOME).append(File.separator).append(dirname).append(File.separator)
                .append(STATUS_NAME).toString());
    }

    public static String getFileManagerHome() {
        return FILEMANAGER_HOME;
    }

    /**
     * Creates the per-login directory under FILEMANAGER_HOME and the shared COMMON directory
     * beside it when they are missing. A failed mkdirs raises an IOException with no message. An
     * existing path is accepted as it is, even if it is a plain file.
     */
    public static File getFileManCurrent(String login) throws IOException {
        File file = new File( new StringBuffer(getFileManagerHome()).append(File.separator).append(login).toString());
        if (!file.exists()) {
            if (!file.mkdirs()) {
                throw new IOException();
            }
        }
        File common = new File(getFileManTempHome());
        if (!common.exists()) {
            if (!common.mkdirs()) {
                throw new IOException();
            }
        }
        return file;
    }

    /**
     * The path is only built here, not created; getFileManCurrent is the method that creates it.
     */
    public static String getFileManTempHome() throws IOException {
        return new StringBuffer(getFileManagerHome()).append(File.separator).append(COMMON_HOME).toString();
    }

    public static String getFtpCnfHome() {
        return FTPCNF_HOME;
    }

    public static String getTempHome() {
        return TEMP_HOME;
    }

    /**
     * Looks names up with fm_mode and isMFS both false, so for device 2 FRAME MEMORY is not found
     * and for device 3 the full MVE list applies. For example, device 2 with key ss (case ignored)
     * returns 3, and an unknown name returns -1.
     */
    public static int getFunctionNumber(int device, String temp) {
        String[] function = getFunctions(device, false, false);
        for (int i = 0; i < function.length; i++) {
            if (temp.equalsIgnoreCase(function[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Uses getRegions2, so with isMKS set device 3 has only CH1 and CH2 before the keyframe
     * blocks. For example, 200(2900) under KEYFRAME is index 3 with MKS and index 5 without.
     */
    public static int getRegionNumber(int device, String function, String temp, boolean isMKS) {
        String[] region = getRegions2(device, function, isMKS);
        for (int i = 0; i < region.length; i++) {
            if (temp.equalsIgnoreCase(region[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Chooses the function list from the device kind. fm_mode narrows device 2 to FRAME MEMORY
     * only, and isMFS narrows device 3 to SETUP and ETC. An unknown kind gets an empty array,
     * which makes the command builders produce empty lists.
     */
    public static String[] getFunctions(int device, boolean fm_mode, boolean isMFS) {
        switch (device) {
        case 9:
        	return MAV;
        case 1:
            return PANEL;
        case 2:
            if (fm_mode) {
                return MVS_FRAMEMEMORY;
            }
            return MVS_NONFRAME;
        case 3:
            if (isMFS) {
                return MVE_MFS;
            }
            return MVE;
        case 4:
            return PFV_SP;
        }
        return new String[0];
    }

    /**
     * Region names exist only for panel SNAPSHOT and TIMELINE and for SNAPSHOT and KEYFRAME of
     * kinds 2 and 3. Any other pairing, including every function of kinds 4 and 9, returns an
     * empty array. Each call builds a new array, so callers may keep or change it.
     */
    public static String[] getRegions(int device, String function) {
        switch (device) {
        case 1:
            if (function.equals("SNAPSHOT")) {
                return new String[]
                { "MASTER", "ROUTER" };
            } else if (function.equals("TIMELINE")) {
                return new String[]
                { "MASTER", "P-BUS", "GPI", "DEVICE 1", "DEVICE 2", "DEVICE 3", "DEVICE 4", "DEVICE 5", "DEVICE 6",
                        "DEVICE 7", "DEVICE 8", "DEVICE 9", "DEVICE A", "DEVICE B", "DEVICE C" };
            }
            break;
        case 2:
            if (function.equals("SNAPSHOT")) {
                return new String[]
                { "PP", "ME1", "ME2", "ME3", "USR1", "USR2", "USR3", "USR4", "USR5", "USR6", "USR7", "USR8", };
            } else if (function.equals("KEYFRAME")) {
                return new String[]
                { "PP", "ME1", "ME2", "ME3", "USR1", "USR2", "USR3", "USR4", "USR5", "USR6", "USR7", "USR8", };
            }
            break;
        case 3:
            if (function.equals("SNAPSHOT")) {
                return new String[]
                { "CH1", "CH2", "CH3", "CH4", };
            } else if (function.equals("KEYFRAME")) {
                return new String[]
                { "CH1", "CH2", "CH3", "CH4", KEYFRAME_100, KEYFRAME_200, KEYFRAME_300 };
            }
            break;
        }
        return new String[0];
    }

    // like getRegions, but MKS devices only have channels 1 and 2
    public static String[] getRegions2(int device, String function, boolean isMKS) {
        // The same table as getRegions except for device 3, where isMKS drops CH3 and CH4 from
        // both lists while the keyframe block names stay.
        switch (device) {
        case 1:
            if (function.equals("SNAPSHOT")) {
                return new String[]
                { "MASTER", "ROUTER" };
            } else if (function.equals("TIMELINE")) {
                return new String[]
                { "MASTER", "P-BUS", "GPI", "DEVICE 1", "DEVICE 2", "DEVICE 3", "DEVICE 4", "DEVICE 5", "DEVICE 6",
                        "DEVICE 7", "DEVICE 8", "DEVICE 9", "DEVICE A", "DEVICE B", "DEVICE C" };
            }
            break;
        case 2:
            if (function.equals("SNAPSHOT")) {
                return new String[]
                { "PP", "ME1", "ME2", "ME3", "USR1", "USR2", "USR3", "USR4", "USR5", "USR6", "USR7", "USR8", };
            } else if (function.equals("KEYFRAME")) {
                return new String[]
                { "PP", "ME1", "ME2", "ME3", "USR1", "USR2", "USR3", "USR4", "USR5", "USR6", "USR7", "USR8", };
            }
            break;
        case 3:
            if (function.equals("SNAPSHOT")) {
            	if(isMKS){
            		return new String[] { "CH1", "CH2" };
            	}else{
            		return new String[] { "CH1", "CH2", "CH3", "CH4" };
            	}
            } else if (function.equals("KEYFRAME")) {
                if(isMKS){
            		return new String[] { "CH1", "CH2", KEYFRAME_100, KEYFRAME_200, KEYFRAME_300 };
            	}else{
            		return new String[] { "CH1", "CH2", "CH3", "CH4", KEYFRAME_100, KEYFRAME_200, KEYFRAME_300 };
            	}
            }
            break;
        }
        return new String[0];
    }

    /**
     * Pads tooltip to the width of the widest entry in list, as measured by fm.
     */
    public static String getFontMetrics(String tooltip, FontMetrics fm, String[] list) {
        return getFontMetrics(tooltip, fm, getLongString(fm, list));
    }

    // pads the text with spaces until it is as wide as longstring
    public static String getFontMetrics(String tooltip, FontMetrics fm, String longstring) {
        // Appends one space per pass until the width reaches the target, so the result can be up
        // to one space wider than longstring. Text that is already as wide or wider is returned
        // unchanged.
        while (fm.stringWidth(tooltip) < fm.stringWidth(longstring)) {
            tooltip = new StringBuffer(tooltip).append(" ").toString();
        }
        return tooltip;
    }

    /**
     * Keeps the first entry that is strictly wider than all entries before it, so on a tie the
     * earlier entry wins; an empty list returns the empty string.
     */
    public static String getLongString(FontMetrics fm, String[] list) {
        String longstring = "";
        for (int i = 0; i < list.length; i++) {
            if (i == 0) {
                longstring = list[i];
            } else if (fm.stringWidth(longstring) < fm.stringWidth(list[i])) {
                longstring = list[i];
            }
        }
        return longstring;
    }

    // The lists of a device of this kind: an address whose third octet is the kind (9 is MAV).
    public static LinkedList getGetFileListsCommandMessage(int device) {
    	// All three mode flags are false here, so device 2 gets the non-frame list and device 3
    	// the full MVE list with four channels.
    	return getGetFileListsCommandMessage(new IpAddressObject("0.0." + device + ".0", device == 9), false, false, false);
    }

    /**
     * Concatenates the per-function command lists in the order getFunctions returns them, passing
     * region null so each function covers all its regions. Vectors are moved out of each partial
     * list with removeFirst, which keeps their order. An unknown device kind yields an empty list.
     */
    public static LinkedList getGetFileListsCommandMessage(IpAddressObject obj, boolean fm_mode, boolean isMFS, boolean isMKS) {

        String[] function = SysManagerFileUtil.getFunctions(obj.getDeviceKind(), fm_mode, isMFS);

        LinkedList list4 = new LinkedList();

        for (int i = 0; i < function.length; i++) {
            LinkedList list = SysManagerFileUtil.getGetFileListsCommandMessage(obj, function[i], null, isMFS, isMKS);
            while (!list.isEmpty()) {
                list4.add(list.removeFirst());
            }
        }

        return list4;

    }

    /**
     * Routes by device kind. Only the panel path reads isPanelRegisterExtendSupported, which
     * raises the panel P-BUS, device and macro register count. isMFS reaches only the panel
     * builder here; the MFS list choice for kind 3 happens earlier, in getFunctions.
     */
    public static LinkedList getGetFileListsCommandMessage(IpAddressObject obj, String function, String region, boolean isMFS, boolean isMKS) {
        int device = obj.getDeviceKind();

        boolean isPRES = obj.isPanelRegisterExtendSupported();
        switch (device) {
        case 1:
            return getPANELCmdMessage(function, region, isMFS, isPRES);
        case 2:
            return getMVSCmdMessage(function, region);
        case 3:
            return getMVECmdMessage(function, region, isMKS);
        case 4:
            return getPFVSPCmdMessage(function, region);
        case 9:
        	return getMAVCmdMessage(function, region);
        }
        return new LinkedList();
    }

    /**
     * Always returns exactly one Vector. For SETUP it holds a single nested Vector with the setup
     * token; for any other function it stays empty.
     */
    public static LinkedList getMAVCmdMessage(String function, String region) {
        LinkedList list = new LinkedList();
        Vector cmd = new Vector();
        list.add(cmd);
        
        if (function.equalsIgnoreCase("SETUP")) {
            cmd.add(getSetup_MAV());

        }

        return list;
    }
    
    /**
     * Unlike the other kinds, this entry is a bare token with no GET prefix and no extension;
     * getRegionName recognises it by its _SRAM_STUP text.
     */
    public static Vector getSetup_MAV() {
        Vector vec = new Vector();
        vec.add("_SRAM_STUP2");
        return vec;
    }

    /**
     * Builds panel entries, each a Vector of code, register number and file name, grouped into one
     * Vector per batch. SETUP gives five fixed entries, SHOTBOX gives 99 registers, SNAPSHOT and
     * TIMELINE give one batch per region, and MACRO gives the attachment batch followed by the
     * register batch. With region null all regions from getRegions are used; otherwise only the
     * one named is used. An unknown function or region produces no batch at all.
     */
    public static LinkedList getPANELCmdMessage(String function, String region, boolean isMFS, boolean isPRES) {
        LinkedList list = new LinkedList();

        DecimalFormat format = new DecimalFormat("0000");

        String[] region_n = null;

        // register count for P-BUS, device and macro lists
        int PbusDevMacroReg;
        // Each loop that uses this bound stops before it, so with the extended register support j
        // runs from 1 to 250, and otherwise from 1 to 99.
        if(isPRES){
        	PbusDevMacroReg = 251;
        }else{
        	PbusDevMacroReg = 100;
        }
        
        if (region == null) {
            region_n = SysManagerFileUtil.getRegions(1, function);
        } else {
            region_n = new String[]
            { region };
        }


        if (function.equalsIgnoreCase("SETUP")) {
            Vector cmd = new Vector();
            list.add(cmd);

            cmd.add(SysManagerFileUtil.getGUISetup_PANEL());
            cmd.add(SysManagerFileUtil.getEngineeringSetup_PANEL());
            cmd.add(SysManagerFileUtil.getTallySetup_PANEL());
            cmd.add(SysManagerFileUtil.getRoterSetup_PANEL());
            cmd.add(SysManagerFileUtil.getXptLinkSetup_PANEL()) ;

        } else if (function.equalsIgnoreCase("SHOTBOX")) {
            Vector cmd = new Vector();
            list.add(cmd);

            // Registers 1 to 99 are requested; register 0 is not.
            for (int i = 1; i < 100; i++) {
                cmd.add(SysManagerFileUtil.getShotbox_PANEL(i));
            }
            return list;
        } else if (function.equalsIgnoreCase("SNAPSHOT")) {
            for (int i = 0; i < region_n.length; i++) {
                if (region_n[i].equalsIgnoreCase("MASTER")) {
                    Vector cmd = new Vector();
                    list.add(cmd);
                    for (int j = 1; j < 100; j++) {
                        cmd.add(SysManagerFileUtil.getSnapshotMaster_PANEL(j));
                    }
                } else if (region_n[i].equalsIgnoreCase("ROUTER")) {
                    Vector cmd = new Vector();
                    list.add(cmd);
                    for (int j = 1; j < 100; j++) {
                        cmd.add(SysManagerFileUtil.getSnapshotRouter_PANEL(j));
                    }
                }
            }
            return list;
        } else if (function.equalsIgnoreCase("TIMELINE")) {
            for (int i = 0; i < region_n.length; i++) {
                if (region_n[i].equalsIgnoreCase("MASTER")) {
                    Vector cmd = new Vector();
                    list.add(cmd);
                    for (int j = 1; j < 100; j++) {
                        cmd.add(SysManagerFileUtil.getTimelineMaster_PANEL(j));
                    }
                } else if (region_n[i].equalsIgnoreCase("P-BUS")) {
                    Vector cmd = new Vector();
                    list.add(cmd);
                    for (int j = 1; j < PbusDevMacroReg; j++) {
                        cmd.add(SysManagerFileUtil.getTimelinePbus_PANEL(j));
                    }
                } else if (region_n[i].equalsIgnoreCase("GPI")) {
                    Vector cmd = new Vector();
                    list.add(cmd);
                    for (int j = 1; j < 100; j++) {
                        cmd.add(SysManagerFileUtil.getTimelineGPI_PANEL(j));
                    }
                } else if (region_n[i].startsWith("DEVICE")) {
                    // The character after "DEVICE " is read as a hexadecimal digit, so DEVICE A
                    // gives 10. getTimelineDevice_PANEL then turns 10 into code 2119 and files
                    // DVA_0001.PTL onward.
                    String no = region_n[i].substring(7, 8);
                    Vector cmd = new Vector();
                    list.add(cmd);
                    for (int j = 1; j < PbusDevMacroReg; j++) {
                        cmd.add(SysManagerFileUtil.getTimelineDevice_PANEL(j, Integer.parseInt(no, 16)));
                    }
                }
            }
            return list;
        } else if (function.equalsIgnoreCase("MACRO")) {
            Vector cmd = new Vector();
            list.add(cmd);
            cmd.add(SysManagerFileUtil.getMacroAttachment_PANEL());

            cmd = new Vector();
            list.add(cmd);
            for (int j = 1; j < PbusDevMacroReg; j++) {
                cmd.add(SysManagerFileUtil.getMacroRegister_PANEL(j));
            }
        } else if (function.equalsIgnoreCase("ETC")) {
            Vector cmd = new Vector();
            list.add(cmd);

            cmd.add(SysManagerFileUtil.getETC1_PANEL());
            cmd.add(SysManagerFileUtil.getETC2_PANEL());

        } else if (function.equalsIgnoreCase(Define.PIE)) {
            // A PIE batch holds one nested Vector of command, HDD path, directory and file. The
            // file slot is always null here. The directory is the given region, or null when the
            // region list is empty.
            Vector cmd = new Vector();
            list.add(cmd);

            Vector com = new Vector();
            cmd.add(com);

            com.add(Define.PIE);// command
            if(isMFS){// path
                com.add(PIE_PANELHDD_PATH_MFS);
            }else{
                com.add(PIE_PANELHDD_PATH_MVS);
            }
            if (region_n.length != 0) {
                com.add(region_n[0]);// directory
            } else {
                com.add(null);
            }
            com.add(null);// file
        }
        return list;
    }

    /**
     * Builds a panel entry from an existing file name, with par1 as the code. The register is the
     * four characters after the three-letter prefix and underscore, so PNL_0012.PSB gives register
     * text 0012, padded, unlike the unpadded numbers the list builders put there. Names shorter
     * than eight characters throw StringIndexOutOfBoundsException.
     */
    private static Vector getXXXXX_PANEL(String file, String par1) {
        DecimalFormat format = new DecimalFormat("0000");

        Vector vec = new Vector();

        String reg = file.substring(4, 8);

        vec.addElement(par1);
        vec.addElement(reg);
        vec.addElement(file);

        return vec;
    }

    /**
     * Uses code 2000 for shotbox entries; register 7 becomes PNL_0007.PSB, with the number padded
     * to four digits by the DecimalFormat.
     */
    private static Vector getShotbox_PANEL(int i) {
        DecimalFormat format = new DecimalFormat("0000");

        Vector vec = new Vector();

        vec.addElement("2000");
        vec.addElement(String.valueOf(i));
        vec.addElement(new StringBuffer("PNL_").append(format.format(i)).append(".PSB").toString());

        return vec;
    }

    /**
     * The same layout as getShotbox_PANEL with code 2001 and extension PMS.
     * getCommandMessageListPanel maps PMS back to 2001, so both places must change together.
     */
    private static Vector getSnapshotMaster_PANEL(int i) {
        DecimalFormat format = new DecimalFormat("0000");

        Vector vec = new Vector();

        vec.addElement("2001");
        vec.addElement(String.valueOf(i));
        vec.addElement(new StringBuffer("PNL_").append(format.format(i)).append(".PMS").toString());

        return vec;
    }

    /**
     * Router snapshot entries use code 2005 and PRS; the same pairing is repeated in
     * getCommandMessageListPanel.
     */
    private static Vector getSnapshotRouter_PANEL(int i) {
        DecimalFormat format = new DecimalFormat("0000");

        Vector vec = new Vector();

        vec.addElement("2005");
        vec.addElement(String.valueOf(i));
        vec.addElement(new StringBuffer("PNL_").append(format.format(i)).append(".PRS").toString());

        return vec;
    }

    private static Vector getTimelineMaster_PANEL(int i) {
        DecimalFormat format = new DecimalFormat("0000");

        Vector vec = new Vector();

        vec.addElement("2002");
        vec.addElement(String.valueOf(i));
        vec.addElement(new StringBuffer("PNL_").append(format.format(i)).append(".PMT").toString());

        return vec;
    }

    /**
     * P-BUS timeline files use a PBS_ prefix instead of PNL_, and GPI timeline files below use
     * GPI_. Both end in PTL, so getCommandMessageListPanel tells them apart by that prefix.
     */
    private static Vector getTimelinePbus_PANEL(int i) {
        DecimalFormat format = new DecimalFormat("0000");

        Vector vec = new Vector();

        vec.addElement("2100");
        vec.addElement(String.valueOf(i));
        vec.addElement(new StringBuffer("PBS_").append(format.format(i)).append(".PTL").toString());

        return vec;
    }

    private static Vector getTimelineGPI_PANEL(int i) {
        DecimalFormat format = new DecimalFormat("0000");

        Vector vec = new Vector();

        vec.addElement("2120");
        vec.addElement(String.valueOf(i));
        vec.addElement(new StringBuffer("GPI_").append(format.format(i)).append(".PTL").toString());

        return vec;
    }

    /**
     * j is the device number, 1 to 12, from the hex digit. The code takes dev[j - 1] and the file
     * name takes dev[j], so device 1 gives code 2110 with DV1_nnnn.PTL and device 12 gives 211B
     * with DVC_nnnn.PTL. A j of 0 or above 12 throws ArrayIndexOutOfBoundsException.
     */
    private static Vector getTimelineDevice_PANEL(int i, int j) {
        DecimalFormat format = new DecimalFormat("0000");

        String[] dev = new String[]
        { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C" };

        String code = new StringBuffer("211").append(dev[j - 1]).toString();

        Vector vec = new Vector();

        vec.addElement(code);
        vec.addElement(String.valueOf(i));
        vec.addElement(new StringBuffer("DV").append(dev[j]).append("_").append(format.format(i)).append(".PTL")
                .toString());

        return vec;
    }

    /**
     * The single macro attachment entry uses register 0 and the fixed name PNL_0000.PMA.
     */
    private static Vector getMacroAttachment_PANEL() {
        DecimalFormat format = new DecimalFormat("0000");

        Vector vec = new Vector();

        vec.addElement("2801");
        vec.addElement("0");
        vec.addElement("PNL_0000.PMA");

        return vec;
    }

    /**
     * Macro register entries use code 2800; how many there are depends on the caller's bound of 99
     * or 250.
     */
    private static Vector getMacroRegister_PANEL(int i) {
        DecimalFormat format = new DecimalFormat("0000");

        Vector vec = new Vector();

        vec.addElement("2800");
        vec.addElement(String.valueOf(i));
        vec.addElement(new StringBuffer("PNL_").append(format.format(i)).append(".PMR").toString());

        return vec;
    }

    /* ***** GUI SETUP 1011 **** */

    public static Vector getGUISetup_PANEL() {
        // The five setup entries share register 0 and a _0000.PST name and differ only in code and
        // prefix. getCommandMessageListPanel matches these exact names back to the same builders.
        Vector vec = new Vector();

        vec.addElement("1011");
        vec.addElement("0");
        vec.addElement("GUI_0000.PST");

        return vec;
    }

    /* ***** ENGINEERING SETUP 1002 **** */
    public static Vector getEngineeringSetup_PANEL() {
        Vector vec = new Vector();

        vec.addElement("1002");
        vec.addElement("0");
        vec.addElement("PNL_0000.PST");

        return vec;
    }

    /* ***** TALLY SETUP 1005 **** */
    public static Vector getTallySetup_PANEL() {
        Vector vec = new Vector();

        vec.addElement("1005");
        vec.addElement("0");
        vec.addElement("TLY_0000.PST");

        return vec;
    }

    /* ***** ROUTER SETUP 1009 **** */
    public static Vector getRoterSetup_PANEL() {
        Vector vec = new Vector();

        vec.addElement("1009");
        vec.addElement("0");
        vec.addElement("RTR_0000.PST");

        return vec;
    }

    /* ***** XPT LINK SETUP 100D **** */
    public static Vector getXptLinkSetup_PANEL() {
        Vector vec = new Vector();

        vec.addElement("100D");
        vec.addElement("0");
        vec.addElement("XLN_0000.PST");

        return vec;
    }

    /* ***** ETC 100a **** */
    public static Vector getETC1_PANEL() {
        // The codes are sent exactly as written, in lower case here and in getETC2_PANEL, and in
        // upper case in 100D.
        Vector vec = new Vector();

        vec.addElement("100a");
        vec.addElement("0");
        vec.addElement("VERSION.DAT");

        return vec;
    }

    /* ***** ETC 100e **** */
    public static Vector getETC2_PANEL() {
        Vector vec = new Vector();

        vec.addElement("100e");
        vec.addElement("0");
        vec.addElement("STATUS.DAT");

        return vec;
    }

    /**
     * Matches the function by its prefix, with case; an unmatched function gives an empty list.
     * Only SNAPSHOT and KEYFRAME use region.
     */
    public static LinkedList getMVSCmdMessage(String function, String region) {

        if (function.startsWith("SETUP")) {
            return getSetup();
        } else if (function.startsWith("WIPE SS")) {
            return getWipeSnapshot();
        } else if (function.startsWith("DME WIPE SS")) {
            return getDmeWipeSnapshot();
        } else if (function.startsWith("KEY SS")) {
            return getKeySnapshot();
        } else if (function.startsWith("SNAPSHOT")) {
            return getSnapShot(function, region);
        } else if (function.startsWith("KEYFRAME")) {
            return getEffect(function, region);
        } else if (function.startsWith("FRAME MEMORY")) {
            return getFrameMemory();
        } else if (function.startsWith("ETC")) {
            return getETC();
        }
        return new LinkedList();
    }

    /**
     * Matches the whole function name without case; only SNAPSHOT and KEYFRAME use region and
     * isMKS.
     */
    public static LinkedList getMVECmdMessage(String function, String region, boolean isMKS) {

        if (function.equalsIgnoreCase("SETUP")) {
            return getSetup_MVE();
        } else if (function.equalsIgnoreCase("SNAPSHOT")) {
            return getSnapShot_MVE(function, region, isMKS);
        } else if (function.equalsIgnoreCase("KEYFRAME")) {
            return getKeyFrame_MVE(function, region, isMKS);
        } else if (function.equalsIgnoreCase("ETC")) {
            return getETC_MVE();
        }

        return new LinkedList();
    }

    /**
     * Puts the extension strings for the function, such as SUP and NAM for SETUP, into one Vector
     * instead of GET commands. For other functions that Vector is empty but still present.
     */
    public static LinkedList getPFVSPCmdMessage(String function, String region) {

        Vector vec = new Vector();
        LinkedList list = new LinkedList();
        list.add(vec);

        String[] ext = getPFVExtension(function, region);

        for (int i = 0; i < ext.length; i++) {
            vec.add(ext[i]);
        }

        return list;
    }

    // region list
    public static LinkedList getSetup() {
        // All four setup files go in one batch, so they are fetched together.
        Vector vec = new Vector();

        vec.addElement("GET DEV_0000.SST");
        vec.addElement("GET DEV_0000.SIS");
        vec.addElement("GET DEV_0000.SKM");
        vec.addElement("GET DEV_0000.SVM");

        LinkedList list = new LinkedList();
        list.add(vec);

        return list;
    }

    /**
     * Builds 40 GET commands: for each number 1 to 10, the PP file and then ME1 to ME3. The number
     * is zero-filled to three digits in two steps: 1 becomes 01 and then 001, while 10 becomes 010
     * and skips the second step.
     */
    public static LinkedList getWipeSnapshot() {
        Vector vec = new Vector();
        String no;
        for (int i = 0; i < 10; i++) {
            no = new StringBuffer("0").append(String.valueOf(i + 1)).toString();
            if (no.length() == 2) {
                no = new StringBuffer("0").append(no).toString();
            }
            vec.addElement(new StringBuffer("GET PP_").append(no).append(".SWS").toString());
            for (int m = 0; m < 3; m++) {
                vec.addElement(new StringBuffer("GET ME").append(String.valueOf(m + 1)).append("_").append(no).append(".SWS").toString());
            }

        }

        LinkedList list = new LinkedList();
        list.add(vec);

        return list;
    }

    /**
     * The same 40 names as getWipeSnapshot, with the SDS extension instead of SWS.
     */
    public static LinkedList getDmeWipeSnapshot() {
        Vector vec = new Vector();
        String no;
        for (int i = 0; i < 10; i++) {
            no = new StringBuffer("0").append(String.valueOf(i + 1)).toString();
            if (no.length() == 2) {
                no = new StringBuffer("0").append(no).toString();
            }
            vec.addElement(new StringBuffer("GET PP_").append(no).append(".SDS").toString());
            for (int m = 0; m < 3; m++) {
                vec.addElement(new StringBuffer("GET ME").append(String.valueOf(m + 1)).append("_").append(no).append(".SDS").toString());
            }

        }
        LinkedList list = new LinkedList();
        list.add(vec);
        return list;
    }

    /**
     * Builds 64 GET commands for the numbers 01 to 04: four PP files, then four files for each of
     * ME1 to ME3, named like PP_2_03.SKS or ME1_4_01.SKS. Here the number gets only one leading
     * zero.
     */
    public static LinkedList getKeySnapshot() {
        Vector vec = new Vector();
        String no;
        for (int i = 0; i < 4; i++) {
            no = new StringBuffer("0").append(String.valueOf(i + 1)).toString();
            for (int p = 0; p < 4; p++) {
                vec.addElement(new StringBuffer("GET PP_").append(String.valueOf(p + 1)).append("_").append(no).append(".SKS").toString());
            }
            for (int m = 0; m < 3; m++) {
                String ME = new StringBuffer("ME").append(String.valueOf(m + 1)).append("_").toString();
                for (int j = 0; j < 4; j++) {
                    vec.addElement(new StringBuffer("GET ").append(ME).append(String.valueOf(j + 1)).append("_").append(no).append(".SKS").toString());
                }
            }
        }

        LinkedList list = new LinkedList();
        list.add(vec);
        return list;
    }

    /**
     * With region null all twelve kind-2 regions are used, and each region gets its own Vector of
     * 99 commands, for example PP_001.SSS to PP_099.SSS for PP. A given region is used as it is,
     * without being checked against the list.
     */
    public static LinkedList getSnapShot(String function, String region) {
        Vector vec = new Vector();
        LinkedList list = new LinkedList();

        String[] region_name = null;

        if (region == null) {
            region_name = SysManagerFileUtil.getRegions(2, function);
        } else {
            region_name = new String[]
            { region };
        }

        for (int k = 0; k < region_name.length; k++) {
            for (int u = 0; u < 99; u++) {
                String no = String.valueOf(u + 1);
                while (no.length() < 3) {
                    no = new StringBuffer("0").append(no).toString();
                }
                vec.addElement(new StringBuffer("GET ").append(region_name[k]).append("_").append(no).append(".SSS").toString());
            }
            list.add(vec);
            vec = new Vector();
        }
        return list;
    }

    /**
     * The same batching as getSnapShot, one Vector of 99 commands per region, but with the SKF
     * extension.
     */
    public static LinkedList getEffect(String function, String region) {
        Vector vec = new Vector();
        LinkedList list = new LinkedList();

        String[] region_name = null;

        if (region == null) {
            region_name = SysManagerFileUtil.getRegions(2, function);
        } else {
            region_name = new String[]
            { region };
        }

        for (int k = 0; k < region_name.length; k++) {
            for (int u = 0; u < 99; u++) {
                String no = String.valueOf(u + 1);
                while (no.length() < 3) {
                    no = new StringBuffer("0").append(no).toString();
                }
                vec.addElement(new StringBuffer("GET ").append(region_name[k]).append("_").append(no).append(".SKF").toString());
            }
            list.add(vec);
            vec = new Vector();
        }

        return list;
    }

    /**
     * The first element, FRAME MEMORY, is a tag, not a command. getPutFileName skips it, and
     * getRegionName returns an empty label for such a batch.
     */
    public static LinkedList getFrameMemory() {
        Vector vec = new Vector();
        vec.addElement("FRAME MEMORY");
        vec.addElement(new StringBuffer("GET ").append(FRAMEMEMORY_NAME).toString());
        LinkedList list = new LinkedList();
        list.add(vec);

        return list;
    }

    /**
     * The same tagged form as getFrameMemory, for the second table file DEV_0001.SFC.
     */
    public static LinkedList getExtFrameMemory() {
        Vector vec = new Vector();
        vec.addElement("FRAME MEMORY");
        vec.addElement(new StringBuffer("GET ").append(FRAMEMEMORY_NAME_EXT).toString());
        LinkedList list = new LinkedList();
        list.add(vec);

        return list;
    }

    /**
     * Returns one tagged batch for DEV_0000.SFC and, when ext is set, a second batch for
     * DEV_0001.SFC, so each table file is fetched on its own.
     */
    public static LinkedList getAllFrameMemory(boolean ext) {
        Vector vec = new Vector();
        vec.addElement("FRAME MEMORY");
        vec.addElement(new StringBuffer("GET ").append(FRAMEMEMORY_NAME).toString());
        LinkedList list = new LinkedList();
        list.add(vec);

        if(ext) {
            Vector vec2 = new Vector();
            vec2.addElement("FRAME MEMORY");
            vec2.addElement(new StringBuffer("GET ").append(FRAMEMEMORY_NAME_EXT).toString());
            list.add(vec2);
        }


        return list;
    }

    public static LinkedList getETC() {
        Vector vec = new Vector();
        vec.addElement("GET STATUS.DAT");
        vec.addElement("GET VERSION.DAT");
        LinkedList list = new LinkedList();
        list.add(vec);

        return list;
    }

    //    region list
    public static LinkedList getSetup_MVE() {
        // Both kind-3 setup files go in one batch.
        Vector vec = new Vector();
        vec.addElement("GET DEV_0000.DST");
        vec.addElement("GET CHF_0000.DIS");

        LinkedList list = new LinkedList();
        list.add(vec);

        return list;
    }

    /**
     * One Vector of 99 commands per channel region, with numbers zero-filled to four digits, for
     * example CH1_0001.DSS to CH1_0099.DSS. With region null and isMKS set, only CH1 and CH2 are
     * used.
     */
    public static LinkedList getSnapShot_MVE(String function, String region, boolean isMKS) {
        Vector vec = new Vector();
        LinkedList list = new LinkedList();

        String[] region_name = null;

        if (region == null) {
            region_name = SysManagerFileUtil.getRegions2(3, function, isMKS);
        } else {
            region_name = new String[]
            { region };
        }

        for (int k = 0; k < region_name.length; k++) {
            for (int u = 0; u < 99; u++) {
                String no = String.valueOf(u + 1);
                while (no.length() < 4) {
                    no = new StringBuffer("0").append(no).toString();
                }
                vec.addElement(new StringBuffer("GET ").append(region_name[k]).append("_").append(no).append(".DSS").toString());
            }
            list.add(vec);
            vec = new Vector();
        }

        return list;
    }

    /**
     * Channel regions give names such as CH1_0001.DKF to CH1_0099.DKF, as in getSnapShot_MVE. A
     * keyframe block region instead yields CHF_ files numbered from its base: for 100(1900), the
     * base 100 plus 1 to 99 gives 101 to 199 with one leading zero, so CHF_0101.DKF to
     * CHF_0199.DKF.
     */
    public static LinkedList getKeyFrame_MVE(String function, String region, boolean isMKS) {
        Vector vec = new Vector();
        LinkedList list = new LinkedList();

        String[] region_name = null;

        if (region == null) {
            region_name = SysManagerFileUtil.getRegions2(3, function, isMKS);
        } else {
            region_name = new String[]
            { region };
        }

        for (int k = 0; k < region_name.length; k++) {
            // Only the three exact block names take this branch, and they are compared with case.
            if (region_name[k].equals(KEYFRAME_100) || region_name[k].equals(KEYFRAME_200) || region_name[k].equals(KEYFRAME_300)) {
                String num = region_name[k].substring(0, region_name[k].indexOf("("));
                for (int u = 0; u < 99; u++) {
                    // A single leading zero keeps four digits only while base plus offset stays
                    // below 1000, which holds for all three blocks since 300 + 99 is 399.
                    String no = new StringBuffer("0").append(String.valueOf(Integer.parseInt(num) + (u + 1))).toString();
                    vec.addElement(new StringBuffer("GET CHF_").append(no).append(".DKF").toString());
                }
            } else {
                for (int u = 0; u < 99; u++) {
                    String no = String.valueOf(u + 1);
                    while (no.length() < 4) {
                        no = new StringBuffer("0").append(no).toString();
                    }

                    vec.addElement(new StringBuffer("GET ").append(region_name[k]).append("_").append(no).append(".DKF").toString());
                }
            }
            list.add(vec);
            vec = new Vector();
        }
        return list;
    }

    public static LinkedList getETC_MVE() {
        Vector vec = new Vector();
        vec.addElement("GET STATUS.DAT");
        vec.addElement("GET VERSION.DAT");
        LinkedList list = new LinkedList();
        list.add(vec);

        return list;
    }

    /**
     * Builds the command lists for the given files; each frame memory file gets a list of its own.
     * 
     * @param device
     * @param cmd
     * @param files
     * @param isMFS
     * @return
     */
    public static LinkedList getCommandMessageList(int device, String cmd, Object[] files, boolean isMFS) {

        // Frame memory files (SFM, SF2, SFA or SF4, case ignored) each get a single-command batch,
        // while every other file shares one batch that is placed first. For example, cmd GET with
        // A.SST, B.SFM and C.SIS gives [GET A.SST, GET C.SIS] followed by [GET B.SFM]. Panels (1)
        // and kind 4 are handed to their own builders. A name without a dot is treated as all
        // extension.
        LinkedList cmdList = null;

        // check extension
        if (device == 1) {
            cmdList = SysManagerFileUtil.getCommandMessageListPanel(files, isMFS);
        } else if (device == 4) {
            cmdList = SysManagerFileUtil.getCommandMessageListPFV_SP2(files);
        } else {
            cmdList = new LinkedList();
            Vector command = new Vector();

            for (int i = 0; i < files.length; i++) {
                String name = files[i].toString();
                String ext = (name.substring(name.lastIndexOf(".") + 1));

                if ((ext.equalsIgnoreCase("SFM")) || (ext.equalsIgnoreCase("SF2")) || (ext.equalsIgnoreCase("SFA"))
                        || (ext.equalsIgnoreCase("SF4"))) {
                    Vector msg = new Vector();
                    msg.addElement(new StringBuffer(String.valueOf(cmd)).append(" ").append(name).toString());
                    cmdList.add(msg);
                } else {
                    command.addElement(new StringBuffer(String.valueOf(cmd)).append(" ").append(name).toString());
                }
            }

            // The shared batch is added only when it is non-empty, so a selection of frame memory
            // files alone produces no empty batch.
            if (!command.isEmpty()) {
                cmdList.addFirst(command);
            }
        }
        return cmdList;
    }

    /**
     * Builds the panel commands for the given files.
     * 
     * @param files
     * @param isMFS
     * @return
     */
    public static LinkedList getCommandMessageListPanel(Object[] files, boolean isMFS) {

        // All entries go into a single batch, each a panel entry Vector built from its name. A
        // name whose pattern matches nothing is left out, so the batch can be shorter than files
        // or even empty.
        LinkedList cmdList = new LinkedList();
        Vector command = new Vector();

        cmdList.add(command);

        for (int i = 0; i < files.length; i++) {
            String path = (String) files[i];

            String dir = null;
            // split off a leading directory
            if (path.indexOf('\\') != -1 || path.indexOf('/') != -1) {
                int j = 0;
                if (path.indexOf('\\') != -1) {
                    j = path.indexOf('\\');
                }
                if (path.indexOf('/') != -1) {
                    j = path.indexOf('/');
                }
                dir = path.substring(0, j);
                path = path.substring(j + 1);
            }

            // The three- and two-character prefixes and the extension are taken from the name
            // after the directory; a name shorter than three characters throws
            // StringIndexOutOfBoundsException.
            String reg = path.substring(0, 3);
            String dev = path.substring(0, 2);
            String ext = path.substring(path.lastIndexOf(".") + 1);

            // Exact setup names are tested before extensions, so PNL_0000.PST maps to the
            // engineering setup entry and any other .PST name matches nothing.
            if (path.equalsIgnoreCase("PNL_0000.PST")) {
                command.add(SysManagerFileUtil.getEngineeringSetup_PANEL());
            } else if (path.equalsIgnoreCase("TLY_0000.PST")) {
                command.add(SysManagerFileUtil.getTallySetup_PANEL());
            } else if (path.equalsIgnoreCase("RTR_0000.PST")) {
                command.add(SysManagerFileUtil.getRoterSetup_PANEL());
            } else if (path.equalsIgnoreCase("XLN_0000.PST")) {
                command.add(SysManagerFileUtil.getXptLinkSetup_PANEL());
            } else if (path.equalsIgnoreCase("GUI_0000.PST")) {
                command.add(SysManagerFileUtil.getGUISetup_PANEL());
            } else if (ext.equalsIgnoreCase("PSB")) {
                command.add(SysManagerFileUtil.getXXXXX_PANEL(path, "2000"));
            } else if (ext.equalsIgnoreCase("PMS")) {
                command.add(SysManagerFileUtil.getXXXXX_PANEL(path, "2001"));
            } else if (ext.equalsIgnoreCase("PRS")) {
                command.add(SysManagerFileUtil.getXXXXX_PANEL(path, "2005"));
            } else if (ext.equalsIgnoreCase("PMT")) {
                command.add(SysManagerFileUtil.getXXXXX_PANEL(path, "2002"));
            } else if (reg.equalsIgnoreCase("PBS") && ext.equalsIgnoreCase("PTL")) {
                command.add(SysManagerFileUtil.getXXXXX_PANEL(path, "2100"));
            } else if (reg.equalsIgnoreCase("GPI") && ext.equalsIgnoreCase("PTL")) {
                command.add(SysManagerFileUtil.getXXXXX_PANEL(path, "2120"));
            } else if (dev.equalsIgnoreCase("DV") && ext.equalsIgnoreCase("PTL")) {
                if (reg.equalsIgnoreCase("DV1")) {
                    command.add(SysManagerFileUtil.getXXXXX_PANEL(path, "2110"));
                } else if (reg.equalsIgnoreCase("DV2")) {
                    command.add(SysManagerFileUtil.getXXXXX_PANEL(path, "2111"));
                } else if (reg.equalsIgnoreCase("DV3")) {
                    command.add(SysManagerFileUtil.getXXXXX_PANEL(path, "2112"));
                } else if (reg.equalsIgnoreCase("DV4")) {
                    command.add(SysManagerFileUtil.getXXXXX_PANEL(path, "2113"));
                } else if (reg.equalsIgnoreCase("DV5")) {
                    command.add(SysManagerFileUtil.getXXXXX_PANEL(path, "2114"));
                } else if (reg.equalsIgnoreCase("DV6")) {
                    command.add(SysManagerFileUtil.getXXXXX_PANEL(path, "2115"));
                } else if (reg.equalsIgnoreCase("DV7")) {
                    command.add(SysManagerFileUtil.getXXXXX_PANEL(path, "2116"));
                } else if (reg.equalsIgnoreCase("DV8")) {
                    command.add(SysManagerFileUtil.getXXXXX_PANEL(path, "2117"));
                } else if (reg.equalsIgnoreCase("DV9")) {
                    command.add(SysManagerFileUtil.getXXXXX_PANEL(path, "2118"));
                } else if (reg.equalsIgnoreCase("DVA")) {
                    command.add(SysManagerFileUtil.getXXXXX_PANEL(path, "2119"));
                } else if (reg.equalsIgnoreCase("DVB")) {
                    command.add(SysManagerFileUtil.getXXXXX_PANEL(path, "211A"));
                } else if (reg.equalsIgnoreCase("DVC")) {
                    command.add(SysManagerFileUtil.getXXXXX_PANEL(path, "211B"));
                }
            } else if (ext.equalsIgnoreCase("PMA")) {
                command.add(SysManagerFileUtil.getXXXXX_PANEL(path, "2801"));
            } else if (ext.equalsIgnoreCase("PMR")) {
                command.add(SysManagerFileUtil.getXXXXX_PANEL(path, "2800"));
            } else if (path.equalsIgnoreCase("VERSION.DAT")) {
                command.add(SysManagerFileUtil.getETC1_PANEL());
            } else if (path.equalsIgnoreCase("STATUS.DAT")) {
                command.add(SysManagerFileUtil.getETC2_PANEL());
            }
            else if (ext.equalsIgnoreCase("EIS") || ext.equalsIgnoreCase("EST")) {
                Vector com = new Vector();
                command.add(com);

                com.addElement(Define.PIE);// command
                if(isMFS){// path
                    com.addElement(PIE_PANELHDD_PATH_MFS);
                }else{
                    com.addElement(PIE_PANELHDD_PATH_MVS);
                }
                if (dir != null) {
                    com.addElement(dir);
                } else {
                    com.addElement(null);
                }
                com.addElement(path);// file
            }
        }

        return cmdList;

    }

    /**
     * Builds PFV-SP GET commands from "name:x:value..." entries.
     * 
     * @param files
     * @return
     */
    public static LinkedList getCommandMessageListPFV_SP(Object[] files) {

        // Each entry is split on ':' and its tokens trimmed. The first token names the file, the
        // second is skipped, and each later token adds GET name:token. For example, A.SUP:1:X:Y
        // gives GET A.SUP:X and GET A.SUP:Y. An entry with fewer than three tokens adds nothing,
        // and an entry with no token at all throws ArrayIndexOutOfBoundsException.
        LinkedList cmdList = new LinkedList();
        Vector command = new Vector();

        cmdList.add(command);

        String cmd = "";

        for (int i = 0; i < files.length; i++) {
            StringTokenizer st = new StringTokenizer(files[i].toString(), ":");
            String[] sst = new String[st.countTokens()];
            for (int j = 0; j < sst.length; j++) {
                sst[j] = st.nextToken().trim();
            }

            cmd = new StringBuffer("GET ").append(sst[0]).toString();
            for (int j = 2; j < sst.length; j++) {
                command.add(new StringBuffer(cmd).append(":").append(sst[j]).toString());
                if (DEBUG) {
                    System.out.println(new StringBuffer("PFV-SP COMMAND : ").append(cmd).append(":").append(sst[j]).toString());
                }
            }
        }

        return cmdList;

    }

    /**
     * Puts the file names into one command list.
     * 
     * @param files
     * @return
     */
    public static LinkedList getCommandMessageListPFV_SP2(Object[] files) {

        // Passes the names through unchanged, all in one batch and without a GET prefix.
        LinkedList cmdList = new LinkedList();
        Vector command = new Vector();

        cmdList.add(command);

        for (int i = 0; i < files.length; i++) {
            command.add(files[i].toString());
        }

        return cmdList;

    }

    /**
     * Groups the files to put; the second element of the result tells whether an SFC file is included.
     * 
     * @param device
     * @param files
     * @param isMFS
     * @return
     */
    public static ArrayList getPutFileList(int device, Object[] files, boolean isMFS) {

        // Non-panel files are grouped as in getCommandMessageList, but the original objects are
        // kept instead of command strings. The extension test here is case-sensitive, so a.sfm
        // lands in a shared batch.
        LinkedList cmdList = null;
        boolean rebootflg = false;

        // check extension
        if (device == 1) {
            cmdList = SysManagerFileUtil.getCommandMessageListPanel(files, isMFS);
        } else {

            cmdList = new LinkedList();
            Vector command = new Vector();

            for (int i = 0; i < files.length; i++) {
                String path = files[i].toString();
                String ext = (path.substring(path.lastIndexOf(".") + 1));

                if ((ext.equals("SFM")) || (ext.equals("SF2")) 
                        || (ext.equals("SFA")) || (ext.equals("SF4"))) {
                    Vector msg = new Vector();
                    msg.addElement(files[i]);
                    cmdList.add(msg);
                } else if (ext.equals("SFC")) {
                    Vector msg = new Vector();
                    msg.addElement(files[i]);
                    cmdList.add(msg);
                } else {
                    command.addElement(files[i]);
                    // Shared batches are closed by position in files, not by batch size: a batch
                    // ends after the 10th, 20th and later files overall. With 12 ordinary files
                    // the batches hold 10 and 2; if the third file were an SFC, the first shared
                    // batch would still close at the tenth file, holding 9.
                    if ((i + 1) % 10 == 0) {
                        cmdList.add(command);
                        command = new Vector();
                    }
                }
                // Any SFC file sets the second result element to true; panel selections never set
                // it.
                if(ext.equals("SFC")){
                	rebootflg = true;
                }
            }
            if (command.size() > 0) {
                cmdList.add(command);
            }
        }
        // The result is a two-element list: the batches first, then a Boolean.
        ArrayList list = new ArrayList();
        list.add(cmdList);
        list.add(new Boolean(rebootflg));
        return list;

    }

    /**
     * File names of a transfer queue: a LinkedList of command Vectors, or one command Vector.
     * "GET name" gives name, a panel or PIE entry Vector gives its last element, and the
     * "FRAME MEMORY" tag is skipped.
     */
    public static String[] getPutFileName(List queue) {
        // The list type decides the shape: a LinkedList is read as batches of entries, and any
        // other List as a single batch. For example, a LinkedList holding [GET A.SST] and [FRAME
        // MEMORY, GET DEV_0000.SFC] yields A.SST and DEV_0000.SFC. A LinkedList element that is
        // not a Vector throws ClassCastException.
        ArrayList names = new ArrayList();
        for (int i = 0; i < queue.size(); i++) {
            if (queue instanceof LinkedList) {
                Vector command = (Vector) queue.get(i);
                for (int j = 0; j < command.size(); j++) {
                    addPutFileName(names, command.get(j));
                }
            } else {
                addPutFileName(names, queue.get(i));
            }
        }
        return (String[]) names.toArray(new String[names.size()]);
    }

    /**
     * A text entry drops everything up to its first space, so a name without a space is kept
     * whole.
     */
    private static void addPutFileName(ArrayList names, Object entry) {
        if (entry instanceof Vector) {
            Vector v = (Vector) entry;
            names.add(v.lastElement().toString());
        } else if (!entry.toString().equals("FRAME MEMORY")) {
            String name = entry.toString();
            names.add(name.indexOf(" ") < 0 ? name : name.substring(name.indexOf(" ") + 1));
        }
    }

    /**
     * Keeps the first eight characters plus the last extension with its dot; for example,
     * CLIP0001ABC.SFM becomes CLIP0001.SFM. Names shorter than eight characters throw
     * StringIndexOutOfBoundsException.
     */
    public static String putFileNameFrameMemory(String file) {
        String ext = file.substring(file.lastIndexOf("."));
        return new StringBuffer(file.substring(0, 8)).append(ext).toString();
    }

    /**
     * Produces one "command name" string per file, in the order given; String.valueOf makes a null
     * command appear as the text null.
     */
    public static Vector getCommandMessage(String command, Object[] files) {
        Vector cmd = new Vector();
        for (int i = 0; i < files.length; i++) {
            cmd.addElement(new StringBuffer(String.valueOf(command)).append(" ").append(files[i].toString()).toString());
        }
        return cmd;
    }

    /**
     * A function that gets the region from the command message.
     */
    public static String getRegionName(int device, Vector cmd) {
        // Picks the text to classify: for a panel batch the file name in the first entry,
        // otherwise the first element's text, so only the first entry of a batch decides the
        // label. A PIE panel batch returns its command value, Define.PIE, with no further checks.
        if (cmd == null || cmd.size() <= 0) {
            return "";
        }
        String comm = null;

        if (device == 1) {
            Vector vec = (Vector) cmd.get(0);
            String com = (String) vec.get(0);
            if (com.equals(Define.PIE)) {
                return (String) vec.get(0);
            }
            comm = (String) (((Vector) cmd.get(0)).get(2)); // file name
        } else {
            comm = cmd.get(0).toString();
        }

        // Text without a dot is taken whole as its extension and so matches no branch; that is how
        // batches tagged FRAME MEMORY end up with the empty label.
        String extension = comm.substring(comm.lastIndexOf(".") + 1);

        if (extension.equalsIgnoreCase("SST")) {
            return new String("SETUP");
        } else if (extension.equalsIgnoreCase("SWS")) {
            return new String("WIPE SS");
        } else if (extension.equalsIgnoreCase("SDS")) {
            return new String("DME WIPE SS");
        } else if (extension.equalsIgnoreCase("SKS")) {
            return new String("KEY SS");
        } else if (extension.equalsIgnoreCase("SFM") || extension.equalsIgnoreCase("SFA")) {
            return comm;
        } else if (extension.equalsIgnoreCase("SSS")) {
            // Checks run in order, and the first name found anywhere in the text wins, so the
            // region part must not contain an earlier name; for example, PP_001.SSS gives SNAPSHOT
            // PP.
            if (comm.indexOf("PP") > -1) {
                return new String("SNAPSHOT PP");
            } else if (comm.indexOf("ME1") > -1) {
                return new String("SNAPSHOT ME1");
            } else if (comm.indexOf("ME2") > -1) {
                return new String("SNAPSHOT ME2");
            } else if (comm.indexOf("ME3") > -1) {
                return new String("SNAPSHOT ME3");
            } else if (comm.indexOf("USR1") > -1) {
                return new String("SNAPSHOT USR1");
            } else if (comm.indexOf("USR2") > -1) {
                return new String("SNAPSHOT USR2");
            } else if (comm.indexOf("USR3") > -1) {
                return new String("SNAPSHOT USR3");
            } else if (comm.indexOf("USR4") > -1) {
                return new String("SNAPSHOT USR4");
            } else if (comm.indexOf("USR5") > -1) {
                return new String("SNAPSHOT USR5");
            } else if (comm.indexOf("USR6") > -1) {
                return new String("SNAPSHOT USR6");
            } else if (comm.indexOf("USR7") > -1) {
                return new String("SNAPSHOT USR7");
            } else if (comm.indexOf("USR8") > -1) {
                return new String("SNAPSHOT USR8");
            }
        } else if (extension.equalsIgnoreCase("SKF")) {
            if (comm.indexOf("PP") > -1) {
                return new String("KEYFRAME PP");
            } else if (comm.indexOf("ME1") > -1) {
                return new String("KEYFRAME ME1");
            } else if (comm.indexOf("ME2") > -1) {
                return new String("KEYFRAME ME2");
            } else if (comm.indexOf("ME3") > -1) {
                return new String("KEYFRAME ME3");
            } else if (comm.indexOf("USR1") > -1) {
                return new String("KEYFRAME USR1");
            } else if (comm.indexOf("USR2") > -1) {
                return new String("KEYFRAME USR2");
            } else if (comm.indexOf("USR3") > -1) {
                return new String("KEYFRAME USR3");
            } else if (comm.indexOf("USR4") > -1) {
                return new String("KEYFRAME USR4");
            } else if (comm.indexOf("USR5") > -1) {
                return new String("KEYFRAME USR5");
            } else if (comm.indexOf("USR6") > -1) {
                return new String("KEYFRAME USR6");
            } else if (comm.indexOf("USR7") > -1) {
                return new String("KEYFRAME USR7");
            } else if (comm.indexOf("USR8") > -1) {
                return new String("KEYFRAME USR8");
            }
        } else if (extension.equalsIgnoreCase("DST")) {
            return new String("SETUP");
        } else if (extension.equalsIgnoreCase("DSS")) {
            if (comm.indexOf("CH1") > -1) {
                return new String("SNAPSHOT CH1");
            } else if (comm.indexOf("CH2") > -1) {
                return new String("SNAPSHOT CH2");
            } else if (comm.indexOf("CH3") > -1) {
                return new String("SNAPSHOT CH3");
            } else if (comm.indexOf("CH4") > -1) {
                return new String("SNAPSHOT CH4");
            }
        } else if (extension.equalsIgnoreCase("DKF")) {
            if (comm.indexOf("CH1") > -1) {
                return new String("KEYFRAME CH1");
            } else if (comm.indexOf("CH2") > -1) {
                return new String("KEYFRAME CH2");
            } else if (comm.indexOf("CH3") > -1) {
                return new String("KEYFRAME CH3");
            } else if (comm.indexOf("CH4") > -1) {
                return new String("KEYFRAME CH4");
            } else if (comm.indexOf("CHF_01") > -1) {
                return new String("KEYFRAME " + KEYFRAME_100);
            } else if (comm.indexOf("CHF_02") > -1) {
                return new String("KEYFRAME " + KEYFRAME_200);
            } else if (comm.indexOf("CHF_03") > -1) {
                return new String("KEYFRAME " + KEYFRAME_300);
            }
        } else if (extension.equalsIgnoreCase("DAT")) {
            return new String("ETC");
        } else if (extension.equalsIgnoreCase("SIS")) {
            return new String("SETUP");
        } else if (extension.equalsIgnoreCase("SKM")) {
            return new String("SETUP");
        } else if (extension.equalsIgnoreCase("SVM")) {
            return new String("SETUP");
        } else if (extension.equalsIgnoreCase("DIS")) {
            return new String("SETUP");
        } else if (extension.equalsIgnoreCase("SUP")) {
            return new String("SETUP");
        } else if (extension.equalsIgnoreCase("NAM")) {
            return new String("SETUP");
        } else if (extension.equalsIgnoreCase("PST")) {
            return new String("SETUP");
        } else if (extension.equalsIgnoreCase("PSB")) {
            return new String("SHOTBOX");
        } else if (extension.equalsIgnoreCase("PMS")) {
            return new String("MASTER SNAPSHOT");
        } else if (extension.equalsIgnoreCase("PMT")) {
            return new String("MASTER TIMELINE");
        } else if (extension.equalsIgnoreCase("PMA")) {
            return new String("MACRO ATTACHMENT");
        } else if (extension.equalsIgnoreCase("PMR")) {
            return new String("MACRO REGISTER");
        } else if (extension.equalsIgnoreCase("PRS")) {
            return new String("ROUTER SNAPSHOT");
        } else if (extension.equalsIgnoreCase("PTL")) {
            if (comm.indexOf("PBS_") >= 0) {
                return new String("P-BUS TIMELINE");
            } else if (comm.indexOf("GPI_") >= 0) {
                return new String("GPI TIMELINE");
            } else if (comm.indexOf("DV1_") >= 0) {
                return new String("DEVICE 1 TIMELINE");
            } else if (comm.indexOf("DV2_") >= 0) {
                return new String("DEVICE 2 TIMELINE");
            } else if (comm.indexOf("DV3_") >= 0) {
                return new String("DEVICE 3 TIMELINE");
            } else if (comm.indexOf("DV4_") >= 0) {
                return new String("DEVICE 4 TIMELINE");
            } else if (comm.indexOf("DV5_") >= 0) {
                return new String("DEVICE 5 TIMELINE");
            } else if (comm.indexOf("DV6_") >= 0) {
                return new String("DEVICE 6 TIMELINE");
            } else if (comm.indexOf("DV7_") >= 0) {
                return new String("DEVICE 7 TIMELINE");
            } else if (comm.indexOf("DV8_") >= 0) {
                return new String("DEVICE 8 TIMELINE");
            } else if (comm.indexOf("DV9_") >= 0) {
                return new String("DEVICE 9 TIMELINE");
            } else if (comm.indexOf("DVA_") >= 0) {
                return new String("DEVICE A TIMELINE");
            } else if (comm.indexOf("DVB_") >= 0) {
                return new String("DEVICE B TIMELINE");
            } else if (comm.indexOf("DVC_") >= 0) {
                return new String("DEVICE C TIMELINE");
            }
        } else if (comm.lastIndexOf("_SRAM_STUP") > 0) {
	    	return new String("SETUP");
	    }
        return "";
    }

    /**
     * Device kind 9 has no extension list and gets an empty array.
     */
    public static String[] getExtension(int device, String function, String region) {

        switch (device) {
        case 1:
            return getPANELExtension(function, region);
        case 2:
            return getMVSExtension(function, region);
        case 3:
            return getMVEExtension(function, region);
        case 4:
            return getPFVExtension(function, region);
        }

        return new String[0];
    }

    /**
     * Region null gives both extensions of the function, while an unknown region under SNAPSHOT or
     * TIMELINE falls through to the empty array. ETC and PIE are matched by prefix with case; the
     * rest are matched by full name without case.
     */
    public static String[] getPANELExtension(String function, String region) {
        if (function.equalsIgnoreCase("SETUP")) {
            return new String[]
            { "PST" };
        } else if (function.equalsIgnoreCase("SHOTBOX")) {
            return new String[]
            { "PSB" };
        } else if (function.equalsIgnoreCase("SNAPSHOT")) {
            if (region == null) {
                return new String[]
                { "PMS", "PRS" };
            } else if (region.equalsIgnoreCase("MASTER")) {
                return new String[]
                { "PMS" };
            } else if (region.equalsIgnoreCase("ROUTER")) {
                return new String[]
                { "PRS" };
            }
        } else if (function.equalsIgnoreCase("TIMELINE")) {
            if (region == null) {
                return new String[]
                { "PMT", "PTL" };
            } else if (region.equalsIgnoreCase("MASTER")) {
                return new String[]
                { "PMT" };
            } else if (region.equalsIgnoreCase("P-BUS")) {
                return new String[]
                { "PTL" };
            } else if (region.equalsIgnoreCase("GPI")) {
                return new String[]
                { "PTL" };
            } else if (region.startsWith("DEVICE")) {
                return new String[]
                { "PTL" };
            }
        } else if (function.equalsIgnoreCase("MACRO")) {
            return new String[]
            { "PMA", "PMR" };
        } else if (function.startsWith("ETC")) {
            return new String[]
            { "DAT" };
        } else if (function.startsWith(Define.PIE)) {
            return new String[]
            { "EST", "EIS", "EDL" };
        }
        return new String[0];
    }

    /**
     * Matches by prefix with case, as getMVSCmdMessage does. FRAME MEMORY accepts all four frame
     * memory extensions, and region is never consulted.
     */
    public static String[] getMVSExtension(String function, String region) {
        if (function.startsWith("SETUP")) {
            return new String[]
            { "SST", "SIS", "SKM", "SVM" };
        } else if (function.startsWith("WIPE SS")) {
            return new String[]
            { "SWS" };
        } else if (function.startsWith("DME WIPE SS")) {
            return new String[]
            { "SDS" };
        } else if (function.startsWith("KEY SS")) {
            return new String[]
            { "SKS" };
        } else if (function.startsWith("SNAPSHOT")) {
            return new String[]
            { "SSS" };
        } else if (function.startsWith("KEYFRAME")) {
            return new String[]
            { "SKF" };
        } else if (function.startsWith("FRAME MEMORY")) {
            return new String[]
            { "SFM", "SF2", "SFA", "SF4" };
        } else if (function.startsWith("ETC")) {
            return new String[]
            { "DAT" };
        }
        return new String[0];
    }

    /**
     * Matches full names without case; region is ignored.
     */
    public static String[] getMVEExtension(String function, String region) {
        if (function.equalsIgnoreCase("SETUP")) {
            return new String[]
            { "DST", "DIS" };
        } else if (function.equalsIgnoreCase("SNAPSHOT")) {
            return new String[]
            { "DSS" };
        } else if (function.equalsIgnoreCase("KEYFRAME")) {
            return new String[]
            { "DKF" };
        } else if (function.equalsIgnoreCase("ETC")) {
            return new String[]
            { "DAT" };
        }
        return new String[0];
    }

    /**
     * Kind 4 knows only SETUP and ETC, matching its function list PFV_SP.
     */
    public static String[] getPFVExtension(String function, String region) {
        if (function.equalsIgnoreCase("SETUP")) {
            return new String[]
            { "SUP", "NAM" };
        } else if (function.equalsIgnoreCase("ETC")) {
            return new String[]
            { "DAT" };
        }
        return new String[0];
    }

    /**
     * Labels only the fixed setup file names, compared without case; any other name returns null,
     * so callers must handle that case.
     */
    public static String getFileManagerFileComment(String file) {

        if (file.equalsIgnoreCase("DEV_0000.SST")) {
            return new StringBuffer(file).append(": ( Switcher Setup )").toString();
        } else if (file.equalsIgnoreCase("DEV_0000.SIS")) {
            return new StringBuffer(file).append(": ( Initial Status )").toString();
        } else if (file.equalsIgnoreCase("DEV_0000.SKM")) {
            return new StringBuffer(file).append(": ( Key Memory )").toString();
        } else if (file.equalsIgnoreCase("DEV_0000.SVM")) {
            return new StringBuffer(file).append(": ( Video Proc Memory )").toString();
        } else if (file.equalsIgnoreCase("DEV_0000.DST")) {
            return new StringBuffer(file).append(": ( DME Setup )").toString();
        } else if (file.equalsIgnoreCase("CHF_0000.DIS")) {
            return new StringBuffer(file).append(": ( Initial Status )").toString();
        } else if (file.equalsIgnoreCase("PNL_0000.PST")) {
            return new StringBuffer(file).append(": ( Panel )").toString();
        } else if (file.equalsIgnoreCase("TLY_0000.PST")) {
            return new StringBuffer(file).append(": ( Tally )").toString();
        } else if (file.equalsIgnoreCase("RTR_0000.PST")) {
            return new StringBuffer(file).append(": ( Router )").toString();
        } else if (file.equalsIgnoreCase("XLN_0000.PST")) {
            return new StringBuffer(file).append(": ( Xpt Link )").toString();
        } else if (file.equalsIgnoreCase("GUI_0000.PST")) {
            return new StringBuffer(file).append(": ( GUI )").toString();
        }

        return null;
    }

    /**
     * Adds to i the regular files in directory and, recursively, in every subdirectory, leaving
     * out DMY files; for a tree with 3 files at the top and 2 in one subdirectory, a start of 0
     * returns 5. listFiles returns null for a path that is not a readable directory, so directory
     * must be one.
     */
    public static int getFileCount(int i, File directory) {
        i += (directory.listFiles(new FileTypeFilter(FILE))).length;
        File[] list = directory.listFiles(new FileTypeFilter(DIRECTORY));
        for (int k = 0; k < list.length; k++) {
            i = getFileCount(i, list[k]);
        }

        return i;
    }
        
    /**
     * Returns names relative to directory: the entries accepted by FrameMemoryFilter(only) at this
     * level, then each subdirectory's names prefixed with its name and the separator, such as
     * SUB/CLIP.SFM. Names containing .device anywhere are left out, and a missing directory gives
     * an empty array.
     */
    public static Object[] getAllFileNameList(File directory, boolean only) {

        ArrayList list = new ArrayList();
        if (directory.exists() && directory.isDirectory()) {
            //get files accepted by the filter, except .device files
            File[] fd = directory.listFiles(new FrameMemoryFilter(only));
            for (int i = 0; i < fd.length; i++) {
                if (fd[i].getName().lastIndexOf(".device")==-1) {
                    list.add(fd[i].getName());
                }
            }

            //add nextdirectory
            fd = directory.listFiles(new FileTypeFilter(DIRECTORY));
            for (int i = 0; i < fd.length; i++) {
                Object[] obj = getAllFileNameList(fd[i], only);
                for (int j = 0; j < obj.length; j++) {
                    list.add(new StringBuffer(fd[i].getName()).append(File.separatorChar).append((String) obj[j]).
                            toString());
                }
            }

        }
        return list.toArray();
    }
    
    /**
     * Works like getAllFileNameList but for one level only, without descending into
     * subdirectories.
     */
    public static Object[] getFileNameList(File directory, boolean only) {

        ArrayList list = new ArrayList();
        if (directory.exists() && directory.isDirectory()) {
            //get files accepted by the filter, except .device files
            File[] fd = directory.listFiles(new FrameMemoryFilter(only));
            for (int i = 0; i < fd.length; i++) {
                if (fd[i].getName().lastIndexOf(".device")==-1) {
                    list.add(fd[i].getName());
                }
            }
        }
        return list.toArray();
    }    

    public static boolean checkFileOrDirectory(File f) {
    	
    	return f.isDirectory();
    }
   
    /**
     * Groups ancillary file paths into clips and picks, for each clip, the file whose header marks
     * it as master. The name without directory and last extension gets the prefix S when it
     * contains .sub (cut off there) and M otherwise, and dropping its last four characters forms
     * the clip key. With '/' as separator, /d/CLIP0001.SFA gives MCLIP0001 and key MCLIP, and
     * /d/CLIP0002.sub.SFA gives SCLIP0002 and key SCLIP. The result maps each key to a bare file
     * name; null input, an empty list or any exception returns null.
     */
    public static Map getAncillarySetClip(ArrayList ancillarySFAs,boolean isUnFrameMemory){
    	
    	FileInputStream fis = null;
    	String clipName = "";
    	String sufix = "";
    	try{
    		
    		if(ancillarySFAs == null || ancillarySFAs.size() == 0){
    			return null;
    		}
    		
    		//sorting
    		Map tmpMap = new HashMap();
    		for(int i = 0; i < ancillarySFAs.size(); i++){
    			//get file name info
    			String file = (String)ancillarySFAs.get(i);
    			String fileName = file.substring(file.lastIndexOf(File.separator) + 1);
    			fileName = fileName.substring(0,fileName.lastIndexOf("."));
    			
    			if(fileName.indexOf(".sub") > 0){
        			fileName = "S" + fileName.substring(0,fileName.indexOf(".sub"));
        		}else{
        			fileName = "M" + fileName;
        		}
    			
    			//split into clip name and 4-character suffix
    			sufix = new String();
    			clipName = new String();
    			// Names of five characters or fewer, prefix included, are skipped and belong to no
    			// clip.
    			if(fileName.length() > 5){
    				clipName = fileName.substring(0,fileName.length()-4);
    				sufix = fileName.substring(fileName.length()-4);
    			}else{
    				continue;
    			}
        			
    			if(!tmpMap.containsKey(clipName)){
    				ArrayList sufixlist = new ArrayList();
    				sufixlist.add(file);
    				tmpMap.put(clipName,sufixlist);
    			}else{
    				ArrayList sufixlist = (ArrayList)tmpMap.get(clipName);
    				sufixlist.add(file);
    				// Sorting the full paths as text keeps each clip's files in name order, so the
    				// search below returns the first master in path order.
    				Collections.sort(sufixlist);
    			}
    		}
    		
    		//collect master clip
    		Map retMap = new HashMap();
    		Iterator it = tmpMap.entrySet().iterator();
    		while(it.hasNext()){
    			Map.Entry entry = (Map.Entry)it.next();
    			clipName = (String)entry.getKey();
    			ArrayList sufixlist = (ArrayList)entry.getValue();
    			
    			//get expected file info
    			for(int i = 0; i < sufixlist.size(); i++){
    				String fileName = (String)sufixlist.get(i);
    				String ext = fileName.substring(fileName.lastIndexOf("."));
    				if(ext.equalsIgnoreCase(".SFA")){

    					File file = new File(fileName);
	    				if(file.exists()){
	    					fis = new FileInputStream(file);
	    					// Reads the 49 header bytes with a single read call. Files that are
	    					// missing or not .SFA are passed over, and clips without a master are
	    					// absent from the result.
	    					byte[] header = new byte[49];
	    					fis.read(header);
	    					fis.close();
	    					fis = null;
	    					// 0x81 at header byte 48 marks the master clip
	    					if((header[48]&0xFF) == 0x81){
	    						retMap.put(clipName,fileName.substring(fileName.lastIndexOf(File.separator) + 1));
	    						break;
	    					}
	    				}
    				}
    			}
    		}
    		return retMap;
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}finally{
    		if(fis != null) try{fis.close();fis = null;}catch(Exception e){};
    		
    	}
    	return null;
    }
    
    /**
     * Returns File objects, not names, for the non-image files in targetDir, and with isSFA set
     * also those of every subdirectory, recursively. Returns null when targetDir is not an
     * existing directory. Names containing .device are left out.
     */
    public static Object[] getUnFrameMemoryLists(String targetDir,boolean isSFA){
    	
    	ArrayList list = new ArrayList();
    	File directory = new File(targetDir);
    	if(!directory.isDirectory() || !directory.exists()){
    		return null;
    	}
    	
    	File[] nameList = directory.listFiles(new UnFrameMemoryFilter());
    	if(nameList != null){
    		for(int i = 0; i < nameList.length; i++){
    			if (nameList[i].getName().lastIndexOf(".device")==-1) {
    				list.add(nameList[i]);
    			}
    		}
    	}
    	if(isSFA){
    		File[] dirList = directory.listFiles(new FileTypeFilter(DIRECTORY));
        	if(nameList != null){
        		for(int i = 0; i < dirList.length; i++){
        			Object[] objs = getUnFrameMemoryLists(dirList[i].getAbsolutePath(),isSFA);
        			for(int j = 0; j < objs.length; j++){
        				list.add(objs[j]);
        			}
        		}
        	}
    	}
    	
    	return list.toArray();
    }
   
    
    ///////////////////////////////////////////////////////
    // FILE FILTER CLASS
    ///////////////////////////////////////////////////////
    private static class UnFrameMemoryFilter implements FilenameFilter{
        
        /**
         * Rejects directories and files whose extension, compared without case, is an import
         * format, THN or TBMP; every other file, including one without a dot, is accepted.
         */
        public boolean accept(File dir, String name) {
        	
        	//not select directory
        	File file = new File(dir.getAbsolutePath() + File.separator + name);
        	if(file.isDirectory()){
        		return false;
        	}
        	
        	//select condition
            if(name.indexOf(".") > -1){
                String ext = name.substring(name.lastIndexOf(".")+1);
                for(int i=0;i<IMPORT_FILTER.length;i++){
                   if(ext.toUpperCase().equalsIgnoreCase(IMPORT_FILTER[i])){
                      return false;    
                   }
                }
                
                if(ext.toUpperCase().equalsIgnoreCase("THN")){
                    return false;
                }
                if(ext.toUpperCase().equalsIgnoreCase("TBMP")){
                    return false;
                }
                
                return true;
            }else{
                return true;
            }
        }
        
    }
    
    
    ///////////////////////////////////////////////////////
    // FILE FILTER CLASS : extract only Frame Memory
    ///////////////////////////////////////////////////////
    public static class FrameMemoryFilter implements FilenameFilter{
        
        private boolean flg = true;// true: only frame memory files, false: other files
        
        public FrameMemoryFilter(boolean f){
            flg = f;
        }
        
        /**
         * With flg set, accepts only SFM, SF2, SFA and SF4 extensions, compared without case. With
         * flg clear, accepts any dotted name except those four, THN and SFC. A name without a dot
         * passes only when flg is clear and it equals Define.MAV_SETUP_FILE. Directories are
         * judged by name, just like files.
         */
        public boolean accept(File dir, String name) {
            if(name.lastIndexOf(".")>-1){
                String ext = name.substring(name.lastIndexOf("."));
                if(flg){
                    if( ext.equalsIgnoreCase(".SFM") 
                        || ext.equalsIgnoreCase(".SF2")
                        || ext.equalsIgnoreCase(".SFA")
                        || ext.equalsIgnoreCase(".SF4")){
                        return true;
                    }
                }else{
                    if( ext.equalsIgnoreCase(".SFM") ||
                        ext.equalsIgnoreCase(".SF2")   ||
                        ext.equalsIgnoreCase(".SFA")   ||
                        ext.equalsIgnoreCase(".SF4")   ||
                        ext.equalsIgnoreCase(".THN") ||
                        ext.equalsIgnoreCase(".SFC")){
                        return false;
                    }else{
                        return true;
                    }
                }
            }else if(name.equals(Define.MAV_SETUP_FILE) && !flg){
                return true;
            }
            return false;
        }
    }
    
    /**
     * FILE_TYPE holds DIRECTORY or FILE; any other value makes the filter accept every entry.
     */
    public static class FileTypeFilter implements FileFilter{
        
        int FILE_TYPE = -1;
        
        public FileTypeFilter(int type){
            FILE_TYPE = type;
        }
        
        public boolean accept(File file) {
            if(FILE_TYPE == DIRECTORY){
                return file.isDirectory();
            }else if(FILE_TYPE == FILE){
                
                String fileName = file.getName();
                // The DMY check uses the text after the last dot, so A.DMY and B.C.dmy are both
                // rejected; a directory never passes as FILE because of isFile.
                if(fileName.indexOf(".")>-1){
                    String extent = fileName.substring(fileName.lastIndexOf(".")+1);
                    if(extent != null && extent.equalsIgnoreCase(SysManagerFileUtil.DMY)){
                        return false;
                    }
                }
                return file.isFile();
                    
            }
            return true;
        }
        
    }
    
    
    //////////////////////////////////////////////
    // MAKE FRAME MEMORY FILE
    //////////////////////////////////////////////
    public static void makeFrameMemoryTable(String filename, int max, int type, Vector startlist, Vector libnopre, Vector liblist, Vector numlist, int SP_MP, boolean isExtendFM, int dev) throws IOException {        
        // Resolves filename as collectRenameTree does: SP_MP 1 places it under FILEMANAGER_TMP and
        // 2 under FILEMANAGER_HOME after ':' becomes the separator, while any other value leaves
        // it as given. dev must be 1 (DEV_0000.SFC) or 2 (DEV_0001.SFC) in that directory. Nothing
        // is written when the table file does not exist.
        switch (SP_MP) {
        case 1:
            filename = new StringBuffer(FILEMANAGER_TMP).append(File.separator).append(new String(SysManagerFileUtil.replacePath(filename, false))).toString();
            break;
        case 2:
            filename = new StringBuffer(getFileManagerHome()).append(File.separator).append(new String(SysManagerFileUtil.replacePath(filename, false))).toString();
            break;
        default:
            break;
        }

        File file = null;
        if(dev == 1){
        	file = new File(getFileManagerFrameMemoryFile(filename));
        }else if(dev == 2){
        	file = new File(getFileManagerExtFrameMemoryFile(filename));
        }
        
        if (file.exists() && file.isFile()) {
            BufferedInputStream din = new BufferedInputStream(new DataInputStream(new FileInputStream(file)));
            //header info
            int tblsz = max * 13;
            int tblPdg = 0;

            if (tblsz % 4 != 0) {
                tblPdg = 4 - tblsz % 4;
            }
            byte header[] = new byte[52 + (tblsz) + tblPdg];

            // Only the 52-byte header is kept from the old file; the table after it is rebuilt
            // entirely from the lists. The rewrite below stores just this image, so any old bytes
            // beyond it are dropped.
            din.read(header, 0, 52);
            din.close();

            for (int i = 0; i < max; i++) {
                String fileName = (String) liblist.get(i);
                String lib_no = (String) startlist.get(i);
                String lib_noold = (String) libnopre.get(i);
                int man_no = ((Integer) numlist.get(i)).intValue();

				// An entry with management number 1 stores lib_no followed by the name, cut or
				// zero-filled to 13 bytes using each char's low byte, and then bytes 10 to 12 are
				// overwritten. Byte 10 becomes 0x01 when type is 1, or 0x02 with byte 11 set to
				// 0x01 when max is 90, and byte 12 holds the number. For example, lib_no A and
				// name CLIP01 give A, C, L, I, P, 0, 1 followed by zeros before those trailing
				// bytes.
				if(man_no == 1){
	                fileName = lib_no + (String) liblist.get(i);
	                for (int a = 0; a < 13; a++) {
	                    if (fileName.length() > a) {
	                        header[52 + (i * 13) + a] = (byte) fileName.charAt(a);
	                    } else {
	                        header[52 + (i * 13) + a] = (byte) 0x00;
	                    }
	                }
	                if(type == 1){
	                	header[52 + (i * 13) + 10] = 0x01;
	                }
	                if(max == 90){
	                	header[52 + (i * 13) + 10] = 0x02;
	                    header[52 + (i * 13) + 11] = 0x01;
	                }

	                header[52 + (i * 13) + 12] = (byte) man_no;
	            }else if(man_no == 0 || (man_no >= 1 && man_no <= 5)){
	                for (int a = 0; a < 13; a++) {
	                    header[52 + (i * 13) + a] = (byte) 0x00;
	                }
	                header[52 + (i * 13) + 12] = (byte) man_no;
	            }else{
	            	for (int a = 0; a < 13; a++) {
	                    header[52 + (i * 13) + a] = (byte) 0xFF;//NG
	                }
	            }
            }

            // PADDING
            int max4 = header.length - 1;
            // Padding bytes are set to 0xFF from the end backwards while tblPdg counts down to
            // zero.
            for (; 0 < tblPdg; tblPdg--) {
                header[max4] = (byte) 0xFF;
                max4--;
            }

            // CHECK SUM
            SysManagerFileUtil.Ulong sum = new SysManagerFileUtil.Ulong();
            // XORs the image as 4-byte words from offset 48 to the end; the words line up because
            // 4 header bytes plus the table plus the padding always make a multiple of 4. Ulong
            // keeps byte order, so header[36] ends up as the XOR of every byte at offsets 48, 52,
            // 56 and so on, and header[37] to [39] likewise for the following offsets.
            for (int j = 48; j < header.length; j += 4) {

                byte[] numBytes = new byte[4];
                numBytes[0] = header[j];
                numBytes[1] = header[j + 1];
                numBytes[2] = header[j + 2];
                numBytes[3] = header[j + 3];
                sum.xor(new SysManagerFileUtil.Ulong(numBytes));
            }

            // The checksum goes in bytes 36 to 39, outside the summed range, so the old value
            // there has no effect on the new one.
            header[36] = sum.getByte(1);
            header[36 + 1] = sum.getByte(2);
            header[36 + 2] = sum.getByte(3);
            header[36 + 3] = sum.getByte(4);

            // WRITE TABLE
            BufferedOutputStream dout = new BufferedOutputStream(new DataOutputStream(new FileOutputStream(file)));
            dout.write(header);
            dout.flush();
            dout.close();
        }
    }

    /**
     * Renames an extracted frame memory file from its plain name to the name Define builds for
     * register index + 1, and records the pair as old:new in renameTree under its directory. kind
     * 1 and 2 choose FILEMANAGER_TMP or FILEMANAGER_HOME as in makeFrameMemoryTable, and a
     * non-empty hddSubDir adds one more level. An sfa extension in any case selects the SFA name
     * builders and an SFA source (SF4 with isExtendFM); every other extension selects an SFM
     * source (SF2 with isExtendFM). dev 1 uses the makeFM builders and dev 2 the makeExtFM ones.
     */
    public static TreeMap collectRenameTree(TreeMap renameTree, String targetDir, String fileName, String hddSubDir, int index, int kind, boolean isExtendFM,int dev, boolean isMFS) throws IOException {
        switch (kind) {
        case 1:
            targetDir = new StringBuffer(FILEMANAGER_TMP).append(File.separator).append(new String(SysManagerFileUtil.replacePath(targetDir, false))).toString();
            break;
        case 2:
            targetDir = new StringBuffer(getFileManagerHome()).append(File.separator).append(new String(SysManagerFileUtil.replacePath(targetDir, false))).toString();
            break;
        default:
            break;
        }
        String fullPathName = targetDir;

        String ext = fileName.substring(fileName.lastIndexOf('.') + 1);
        String nameFile = fileName.substring(0, fileName.lastIndexOf('.'));
        String fmName = null;
        File fm_newFile = null;
        File fm_oldFile = null;

        if(hddSubDir!=null && !hddSubDir.equals("")){
        	fullPathName = targetDir + File.separator + hddSubDir;
        }

        if (ext.equalsIgnoreCase("sfa")) {
            if(dev == 1){
            	fmName = Define.makeFMNameSFA(index+1, nameFile, isExtendFM);
            }else if(dev == 2){
            	fmName = Define.makeExtFMNameSFA(index+1, nameFile, isExtendFM);
            }
            fm_newFile = new File(fullPathName + File.separator + fmName);
            fm_oldFile = new File(fullPathName + File.separator + nameFile + ".SFA");
            if(isExtendFM){
                fm_oldFile = new File(fullPathName + File.separator + nameFile + ".SF4");
            }
        } else {
            if(dev == 1){
            	fmName = Define.makeFMName(index+1, nameFile, isExtendFM);
            }else if(dev == 2){
            	fmName = Define.makeExtFMName(index+1, nameFile, isExtendFM);
            }
            fm_newFile = new File(fullPathName + File.separator  + fmName);
            fm_oldFile = new File(fullPathName + File.separator  + nameFile + ".SFM");
            if(isExtendFM){
                fm_oldFile = new File(fullPathName + File.separator  + nameFile + ".SF2");
            }
        }
		
        // An existing target is deleted first; if that delete fails, the target still exists and
        // both the rename and the record below are skipped.
        if (fm_newFile.exists()) {//remove an existing target file
            fm_newFile.delete();
        }

        if (!fm_newFile.exists()) {
            String renameStr = null;

            renameStr = new StringBuffer(fm_oldFile.getName()).append(":").append(fm_newFile.getName()).toString();
            
            // When renameTo fails and isMFS is set, the file is copied instead and the source is
            // scheduled for deletion at JVM exit; without isMFS, a failed rename is not retried.
            // The pair is recorded whether or not the move succeeded.
            if(!fm_oldFile.renameTo(fm_newFile)){
                if(isMFS){
                    if(fileRename(fm_oldFile, fm_newFile)){
                        if(fm_newFile.exists()){
                            fm_oldFile.deleteOnExit();
                        }
                    }
                }
            }
            ArrayList list = new ArrayList();

            // Keeps one list per directory, and a repeated old:new pair is stored only once.
            Object obj = renameTree.get(fullPathName);
            if (obj == null) {
                renameTree.put(fullPathName, list);
            } else {
                list = (ArrayList) obj;
            }
            if (!list.contains(renameStr)) {
                list.add(renameStr);
            }
        }
        return renameTree;
    }
    
    /**
     * Copies oldFile to newFile through a 2 MB buffer and returns true once all bytes are written.
     * An IOException is printed and gives false, possibly leaving a partial newFile. The source is
     * never removed here.
     */
    private static boolean fileRename(File oldFile, File newFile){
        InputStream fis = null;
        FileOutputStream fos = null;
        try{
            byte[] buf = new byte[2048 * 1024];
            fis = new FileInputStream(oldFile);
            fos = new FileOutputStream(newFile);
            
            for (;;) {
                int len = fis.read(buf);
                if (len == -1) break;
                fos.write(buf, 0, len);
            }
            fis.close();
            fos.close();
            
            return true;
        }catch(IOException ioe){
            ioe.printStackTrace();
        }finally{
            if(fis != null) try{fis.close();}catch(IOException e){}
            if(fos != null) try{fos.close();}catch(IOException e){}
        }
        return false;
    }
    
    //////////////////////////////////////////////
    // REPLACE FRAME MEMORY FILE
    //////////////////////////////////////////////
    public static Vector replaceFrameMemory(String server, String framememory, boolean tmpx, boolean isExtendFM) throws IOException {
        // A given framememory path is resolved under FILEMANAGER_TMP when tmpx is set and under
        // FILEMANAGER_HOME otherwise, with ':' turned into separators; null uses
        // FILEMANAGER/server. isExtendFM switches from DEV_0000.SFC to DEV_0001.SFC.
        if (framememory != null) {
            if (tmpx) {
                framememory = new StringBuffer(FILEMANAGER_TMP).append(File.separator).append(new String(SysManagerFileUtil.replacePath(framememory, false))).toString();
            } else {
                framememory = new StringBuffer(FILEMANAGER_HOME).append(File.separator).append(new String(SysManagerFileUtil.replacePath(framememory, false))).toString();
            }
        } else {
            framememory = getFileManagerFrameMemoryHome(server);
        }
        File file = new File(getFileManagerFrameMemoryFile(framememory));
        if(isExtendFM){
        	file = new File(getFileManagerExtFrameMemoryFile(framememory));
        }
        
        Vector vec = new Vector();
        Map table = new TreeMap();

        int counter = 0;
        int reg = 0;
        // Register numbers count every 13-byte entry read, starting after 16384 for the extended
        // table, so its first entry is register 16385 while the plain table's first is register 1.
        if(isExtendFM){
        	reg = 16384;
        }
        
        if (file.exists() && file.isFile()) {

            // READ TABLE
            BufferedInputStream din = new BufferedInputStream(new DataInputStream(new FileInputStream(file)));

            // skip table header
            din.skip(52L);

            // read table
            int length = 13;
            byte[] array = new byte[length];
            // Reads whole 13-byte entries after the 52-byte header until a read returns fewer than
            // 13 bytes; the trailing padding of at most 3 bytes never forms an entry.
            while (din.read(array, 0, length) == length) {
                reg++;

                //check manage number
                if (array[length - 1] == 0x01) {
                    String key = new String("");
                    for (int i = 1; i < 9; i++) {
                        if (array[i] != (byte) 0x00) {
                            key = new StringBuffer(key).append(String.valueOf((char) (array[i]))).toString();
                        }
                    }

                    if (array[0] == (byte) 0x4D) {
                        // Mix
                        table.put(key, new Integer(reg));
                    } else {
                        // Sub
                        table.put(new StringBuffer(key).append(".sub").toString(), new Integer(reg));
                    }
                }

                // counter counts entries with status 0 or 1. The result Vector holds counter, then
                // the name-to-register map; when the file is missing these are 0 and an empty map.
                if (array[length - 1] == 0x00 || array[length - 1] == 0x01) {
                    counter++;
                }
            }
            din.close();
        }

        vec.add(new Integer(counter));
        vec.add(table);

        return vec;
    }

    /**
     * Resolves the path like replaceFrameMemory, except that kind 2 picks DEV_0001.SFC and every
     * other kind picks DEV_0000.SFC; returns null when that file does not exist.
     */
    public static FrameMemoryMGObject replaceFrameMemory2(String server, String framememory, boolean tmpx, int kind) throws IOException {
        if (framememory != null) {
            if (tmpx) {
                framememory = new StringBuffer(FILEMANAGER_TMP).append(File.separator).append(new String(SysManagerFileUtil.replacePath(framememory, false))).toString();
            } else {
                framememory = new StringBuffer(getFileManagerHome()).append(File.separator).append(new String(SysManagerFileUtil.replacePath(framememory, false))).toString();
            }
        } else {
            framememory = getFileManagerFrameMemoryHome(server);
        }

        File file = new File(getFileManagerFrameMemoryFile(framememory));
        if (kind == 2) {
            file = new File(getFileManagerExtFrameMemoryFile(framememory));
        }

        FrameMemoryMGObject fmmgo = null;

        if (file.exists() && file.isFile()) {
            fmmgo = new FrameMemoryMGObject();

            // READ TABLE
            BufferedInputStream din = new BufferedInputStream(new DataInputStream(new FileInputStream(file)));

            // skip table header
            din.skip(52L);

            // read table
            int length = 13;
            byte[] array = new byte[length];
            int counter = 0;
            int max = 0;
            int reg = 0;
            // Every whole 13-byte entry is added with its index, its name from bytes 1 to 8, its
            // library character from byte 0 and its status byte. The limit is the number of
            // entries, the maximum counts those whose status is not 0xFF, and the FM maximum
            // counts those with status 0 or 1. For entries with statuses 1, 0, 3 and 0xFF, these
            // are 4, 3 and 2.
            while (din.read(array, 0, length) == length) {
                String fileName = new String("");
                for (int i = 1; i < 9; i++) {
                    if (array[i] != (byte) 0x00) {
                        fileName = new StringBuffer(fileName).append(String.valueOf((char) (array[i]))).toString();
                    }
                }

                //memory library
                char lib = (char) array[0];

                fmmgo.add(counter, fileName, String.valueOf(lib), array[length - 1]);
                counter++;

                if (array[length - 1] == 0x00 || array[length - 1] == 0x01) {
                    reg++;
                }

                if (array[length - 1] != (byte) 0xFF) {
                    max++;
                }
            }

            fmmgo.setMaximum(max);
            fmmgo.setLimit(counter);
            fmmgo.setFMMaximum(reg);

            din.close();
        }

        return fmmgo;
    }

    /**
     * A 32-bit BitSet used as four bytes for the checksum in makeFrameMemoryTable. Bit i of byte k
     * is stored at bit k * 8 + i, so XOR of two Ulongs works byte by byte and getByte returns each
     * byte in its original position.
     */
    public static class Ulong extends java.util.BitSet {

        public Ulong() {
            super(32);
        }

        /**
         * Reads the first four bytes of byteData; a shorter array throws
         * ArrayIndexOutOfBoundsException.
         */
        public Ulong(byte[] byteData) {
            super(32);

            for (int index = 0; index < 4; index++) {
                for (int i = 7; i >= 0; i--) {
                    boolean flag =(byteData[index] & (1 << i)) != 0;
                    if (flag) {
                        set(index * 8 + i);
                    } 
                }
            }
        }

        /**
         * index counts from 1, so getByte(1) returns the byte built from bits 0 to 7. Adding 128
         * for bit 7 wraps the byte into the negative range but keeps the same bit pattern; for
         * example, bits 0 and 7 give (byte) 0x81.
         */
        public byte getByte(int index) {
            byte ret = 0;
            for (int i = 0; i < 8; i++) {
                boolean flag = get((index - 1) * 8 + i);
                if (flag) {
                    ret += (1 << i);
                }
            }
            
            return ret;
        }
    }
    
    /**
     * Deflates an SFM file into an SF2 file beside it, keeping the 0x30-byte header in front of
     * the compressed data and updating its checksum, length and type byte. Returns null when src
     * is missing or its name has no .SFM, and deletes an existing SF2 target first. On an
     * IOException other than FileNotFoundException, the streams are closed and DiskFullException
     * is thrown instead when the free space at the first two characters of the target path (such
     * as C:) is too small.
     */
    public static File CompressFM(File src) throws FileNotFoundException, IOException{
        
        if(!src.exists()) return null;
        
        java.util.zip.Deflater df = new java.util.zip.Deflater(java.util.zip.Deflater.BEST_SPEED, false );
        
        String srcName = src.getName();
        if(srcName.indexOf(".SFM") == -1) return null; 
        // The new name is everything before the first .SFM plus .SF2, so CLIP.SFM becomes
        // CLIP.SF2.
        String dstName = new StringBuffer(srcName.substring(0, srcName.indexOf(".SFM"))).append(".SF2").toString();
        DataOutputStream ddout = null;
        File dst = new File(new StringBuffer(src.getAbsoluteFile().getParent()).append(File.separator).append(dstName).toString());
        
        FileInputStream fis = null;
        long bytes = 0;
        try{
            fis = new FileInputStream(src);
            
            if(dst.exists()) dst.delete();
            
            byte[] header = new byte[0x30];
            
            // Reads the header with one call; the rest of the stream is compressed whole in memory
            // before anything is written.
            fis.read(header);
            
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            java.util.zip.DeflaterOutputStream dos = new java.util.zip.DeflaterOutputStream(bos, df);
            
            byte[] buffer = new byte[4096];
            int len = 0;
            while((len=fis.read(buffer)) > 0 ){
                dos.write(buffer, 0, len);
            }
            fis.close();
            dos.close();
            
            byte[] datas = bos.toByteArray();
            bytes = datas.length;
            
            ddout = new DataOutputStream(new FileOutputStream(dst));
            
            // The checksum XORs the compressed bytes as big-endian 32-bit words: byte 0 of each
            // group of four goes to bits 24 to 31 and byte 3 to bits 0 to 7. For the bytes 12, 34,
            // 56, 78, 9A, the result is 0x12345678 XOR 0x9A000000, which is 0x88345678.
            long checksum = 0;
            byte c = 0;
            long bcount = 0;
            for(int i=0; i<datas.length; i++){
                c = datas[i];

                switch((int)(bcount & 0x00000003L)){
                    case 0:     //0xFF000000
                        checksum ^= (((c << 24L))&0xFF000000L); 
                        break;
                    case 1:     //0x00FF0000
                        checksum ^= (((c << 16L))&0x00FF0000L);
                        break;
                    case 2:     //0x0000FF00
                        checksum ^= (((c << 8L))&0x0000FF00L);
                        break;
                    case 3:     //0x000000FF 
                        checksum ^= ((c & 0x000000FFL));
                        break;
                }
                bcount = (bcount + 1) & 0x00000003L;
            }
            
            // Header bytes 0x24 to 0x27 take the checksum and 0x28 to 0x2B the compressed length,
            // both big-endian, and byte 0x2C is set to 0x32; UnCompressFMToByte later writes 0x24
            // there for the expanded form.
            header[0x24] = (byte)(((checksum >> 24L))& 0x000000FFL); 
            header[0x25] = (byte)(((checksum >> 16L))& 0x000000FFL);
            header[0x26] = (byte)(((checksum >> 8L)) & 0x000000FFL); 
            header[0x27] = (byte)(((checksum >> 0L)) & 0x000000FFL);
            header[0x28] = (byte)((datas.length & 0xFF000000) >> 24); 
            header[0x29] = (byte)((datas.length & 0x00FF0000) >> 16); 
            header[0x2A] = (byte)((datas.length & 0x0000FF00) >> 8); 
            header[0x2B] = (byte)(datas.length & 0xFF);
            header[0x2C] = 0x32;
            
            ddout.write(header);
            ddout.write(datas);
            // Zero bytes pad the file to a multiple of 4. They are not counted in the stored
            // length, and zeros leave the XOR checksum unchanged; for 10 compressed bytes, two pad
            // bytes follow.
            if((datas.length % 4) != 0){
                byte[] pad = new byte[4-(datas.length%4)];
                ddout.write(pad);
            }
            ddout.flush();
            ddout.close();
            
            return dst;
        }catch(FileNotFoundException fnfe){
            throw fnfe;
        }catch(IOException ioe){
            if(fis != null) try{fis.close();}catch(IOException e){}
            if(ddout != null) try{ddout.close();}catch(IOException e){}
            String drive = dst.getAbsolutePath().substring(0, 2);
            long size = SysManagerFileUtil.getFreeDiskSpace(drive);
            
            // Compares kilobytes with kilobytes: 2 MB of compressed data gives 2048 + 10000, so
            // less than 12048 KB free turns the error into DiskFullException.
            if(size < bytes/1024+10000){
                throw new DiskFullException();
            }
            throw ioe;
        }
    }
    
    /**
     * Inflates an SF2 file into an SFM file beside it through UnCompressFMToByte and writes the
     * returned bytes unchanged. Returns null for a missing source or a name without .SF2. The
     * disk-full check on IOException works as in CompressFM, but uses the expanded size.
     */
    public static File UnCompressFM(File src) throws FileNotFoundException, IOException{
        
        if(!src.exists()) return null;
        
        java.util.zip.Inflater inf = new java.util.zip.Inflater();
        
        String srcName = src.getName();
        if(srcName.indexOf(".SF2") == -1) return null; 
        String dstName = srcName.substring(0, srcName.indexOf(".SF2")) + ".SFM";
        File dst = new File(src.getParentFile().getPath() + File.separator + dstName);
        
        long bytes = 0;
        try{
            if(dst.exists()) dst.delete();
            byte[] datas = UnCompressFMToByte( src );
            bytes = datas.length;
            if( datas == null )
                return null;
            
            DataOutputStream ddout = new DataOutputStream(new FileOutputStream(dst));
            ddout.write(datas);
            ddout.close();
            return dst;
        }catch(FileNotFoundException fnfe){
            throw fnfe;
        }catch(IOException ioe){
            String drive = dst.getAbsolutePath().substring(0, 2);
            long size = SysManagerFileUtil.getFreeDiskSpace(drive);
            
            if(size < bytes/1024+10000){
                throw new DiskFullException();
            }
            throw ioe;
        }
    }

    /**
     * Copies the 0x30-byte header, then inflates the rest with InflaterInputStream, which stops at
     * the end of the zlib stream, so the zero padding after it is not read. It then recomputes the
     * checksum and length over the expanded body from offset 0x30 and sets byte 0x2C to 0x24. The
     * file stream is closed in the finally block even when inflation fails.
     */
    public static byte[] UnCompressFMToByte(File src) throws FileNotFoundException,
            IOException {

        if (!src.exists())
            return null;

        java.util.zip.Inflater inf = new java.util.zip.Inflater();

        String srcName = src.getName();
        if (srcName.indexOf(".SF2") == -1)
            return null;

        FileInputStream fis = null;

        fis = new FileInputStream(src);

        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        try {
        byte[] header = new byte[0x30];

        fis.read(header);

        bos.write(header);

        java.util.zip.InflaterInputStream iis = new java.util.zip.InflaterInputStream(fis,
                inf);

        byte[] buffer = new byte[4096];
        int len = 0;
        while ((len = iis.read(buffer)) > 0) {
            bos.write(buffer, 0, len);
        }
        bos.close();
        } finally {
            fis.close();
        }

        byte[] datas = bos.toByteArray();

        long checksum = 0;
        byte c = 0;
        long cnt = 0;
        // The same big-endian word XOR as in CompressFM, here over the expanded bytes after the
        // header, with the word position counted from 0 at offset 0x30.
        for (int i = 0x30; i < datas.length; i++) {
            c = datas[i];

            switch ((int) (cnt & 0x00000003L)) {
            case 0: // 0xFF000000
                checksum ^= (((c << 24L)) & 0xFF000000L);
                break;
            case 1: // 0x00FF0000
                checksum ^= (((c << 16L)) & 0x00FF0000L);
                break;
            case 2: // 0x0000FF00
                checksum ^= (((c << 8L)) & 0x0000FF00L);
                break;
            case 3: // 0x000000FF
                checksum ^= ((c & 0x000000FFL));
                break;
            }

            cnt = (cnt + 1) & 0x00000003L;
        }
        datas[0x24] = (byte) (((checksum >> 24L)) & 0x000000FFL);
        datas[0x25] = (byte) (((checksum >> 16L)) & 0x000000FFL);
        datas[0x26] = (byte) (((checksum >> 8L)) & 0x000000FFL);
        datas[0x27] = (byte) (((checksum >> 0L)) & 0x000000FFL);
        datas[0x28] = (byte) (((datas.length - 0x30) & 0xFF000000) >> 24);
        datas[0x29] = (byte) (((datas.length - 0x30) & 0x00FF0000) >> 16);
        datas[0x2A] = (byte) (((datas.length - 0x30) & 0x0000FF00) >> 8);
        datas[0x2B] = (byte) ((datas.length - 0x30) & 0xFF);
        datas[0x2C] = 0x24;

        return datas;
    }
    
    /**
     * Does the same work as UnCompressFMToByte on an SF2 image already in memory, without checking
     * any name.
     */
    public static byte[] UnCompressFMByteToByte(byte[] data) throws IOException{
        
        java.util.zip.Inflater inf = new java.util.zip.Inflater();
        
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ByteArrayInputStream bis = new ByteArrayInputStream( data );
        byte[] header = new byte[0x30];
        
        bis.read(header);
        bos.write(header);

        java.util.zip.InflaterInputStream iis = new java.util.zip.InflaterInputStream(bis, inf);
        byte[] buffer = new byte[4096];
        int len = 0;
        while((len=iis.read(buffer)) > 0 ){
            bos.write(buffer, 0, len);
        }
        bos.close();
        bis.close();

        byte[] datas = bos.toByteArray();

        long checksum = 0;
        byte c = 0;
        long cnt = 0;
        for( int i = 0x30; i < datas.length; i++ ){
            c = datas[i];
        
            switch( (int)(cnt & 0x00000003L)){
                case 0:     //0xFF000000
                    checksum ^= (((c << 24L))&0xFF000000L); 
                    break;
                case 1:     //0x00FF0000
                    checksum ^= (((c << 16L))&0x00FF0000L);
                    break;
                case 2:     //0x0000FF00
                    checksum ^= (((c << 8L))&0x0000FF00L);
                    break;
                case 3:     //0x000000FF 
                    checksum ^= ((c & 0x000000FFL));
                    break;
            }
        
            cnt = (cnt + 1) & 0x00000003L;
        }
        datas[0x24] = (byte)(((checksum >> 24L))& 0x000000FFL); 
        datas[0x25] = (byte)(((checksum >> 16L))& 0x000000FFL);
        datas[0x26] = (byte)(((checksum >> 8L)) & 0x000000FFL); 
        datas[0x27] = (byte)(((checksum >> 0L)) & 0x000000FFL);
        datas[0x28] = (byte)(((datas.length-0x30) & 0xFF000000) >> 24); 
        datas[0x29] = (byte)(((datas.length-0x30) & 0x00FF0000) >> 16); 
        datas[0x2A] = (byte)(((datas.length-0x30) & 0x0000FF00) >> 8); 
        datas[0x2B] = (byte)((datas.length-0x30) & 0xFF);
        datas[0x2C] = 0x24;
        
        return datas;
    }
    
    /**
     * The counterpart of CompressFM for ancillary files: SFA becomes SF4, with the 48-byte header,
     * the same checksum and length fields at bytes 36 to 43, and 0x37 in byte 44.
     */
    public static File CompressFM_Anc(File src) throws FileNotFoundException, IOException {

        if(!src.exists()) return null;
        
        java.util.zip.Deflater df = new java.util.zip.Deflater(java.util.zip.Deflater.BEST_SPEED, false );
        
        String srcName = src.getName();
        if(srcName.indexOf(".SFA") == -1) return null;
        String dstName = new StringBuffer(srcName.substring(0, srcName.indexOf(".SFA"))).append(".SF4").toString();
        DataOutputStream ddout = null;
        File dst = new File(new StringBuffer(src.getAbsoluteFile().getParent()).append(File.separator).append(dstName).toString());
        
        FileInputStream fis = null;
        long bytes = 0;
        try{
            fis = new FileInputStream(src);
            
            if(dst.exists()) dst.delete();
            
            byte[] header = new byte[48];
            
            fis.read(header);
            
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            java.util.zip.DeflaterOutputStream dos = new java.util.zip.DeflaterOutputStream(bos, df);
            
            byte[] buffer = new byte[4096];
            int len = 0;
            while((len=fis.read(buffer)) > 0 ){
                dos.write(buffer, 0, len);
            }
            fis.close();
            dos.close();
            
            byte[] datas = bos.toByteArray();
            bytes = datas.length;
            
            ddout = new DataOutputStream(new FileOutputStream(dst));
            
            long checksum = 0;
            byte c = 0;
            long bcount = 0;
            for(int i=0; i<datas.length; i++){
                c = datas[i];

                switch((int)(bcount & 0x00000003L)){
                    case 0:     //0xFF000000
                        checksum ^= (((c << 24L))&0xFF000000L); 
                        break;
                    case 1:     //0x00FF0000
                        checksum ^= (((c << 16L))&0x00FF0000L);
                        break;
                    case 2:     //0x0000FF00
                        checksum ^= (((c << 8L))&0x0000FF00L);
                        break;
                    case 3:     //0x000000FF 
                        checksum ^= ((c & 0x000000FFL));
                        break;
                }
                bcount = (bcount + 1) & 0x00000003L;
            }
            
            header[36] = (byte)(((checksum >> 24L))& 0x000000FFL); 
            header[37] = (byte)(((checksum >> 16L))& 0x000000FFL);
            header[38] = (byte)(((checksum >> 8L)) & 0x000000FFL); 
            header[39] = (byte)(((checksum >> 0L)) & 0x000000FFL);
            header[40] = (byte)((datas.length & 0xFF000000) >> 24); 
            header[41] = (byte)((datas.length & 0x00FF0000) >> 16); 
            header[42] = (byte)((datas.length & 0x0000FF00) >> 8); 
            header[43] = (byte)(datas.length & 0xFF);
            header[44] = 0x37;
            
            ddout.write(header);
            ddout.write(datas);
            if((datas.length % 4) != 0){
                byte[] pad = new byte[4-(datas.length%4)];
                ddout.write(pad);
            }
            ddout.flush();
            ddout.close();
            
            return dst;
        }catch(FileNotFoundException fnfe){
            throw fnfe;
        }catch(IOException ioe){
            if(fis != null) try{fis.close();}catch(IOException e){}
            if(ddout != null) try{ddout.close();}catch(IOException e){}
            String drive = dst.getAbsolutePath().substring(0, 2);
            long size = SysManagerFileUtil.getFreeDiskSpace(drive);
            
            if(size < bytes/1024+10000){
                throw new DiskFullException();
            }
            throw ioe;
        }
    }

    /**
     * The counterpart of UnCompressFM for turning SF4 into SFA, through UnCompressFM_AncToByte,
     * with the same null returns and disk-full check.
     */
    public static File UnCompressFM_Anc(File src) throws FileNotFoundException, IOException {

        if (!src.exists())
            return null;

        java.util.zip.Inflater inf = new java.util.zip.Inflater();

        String srcName = src.getName();
        if (srcName.indexOf(".SF4") == -1)
            return null;
        String dstName = srcName.substring(0, srcName.indexOf(".SF4")) + ".SFA";
        File dst = new File(src.getParentFile().getPath() + File.separator
                + dstName);

        long bytes = 0;
        try {
            if (dst.exists())
                dst.delete();
            byte[] datas = UnCompressFM_AncToByte(src);
            bytes = datas.length;
            if (datas == null)
                return null;

            DataOutputStream ddout = new DataOutputStream(new FileOutputStream(dst));
            ddout.write(datas);
            ddout.close();
            return dst;
        } catch (FileNotFoundException fnfe) {
            throw fnfe;
        } catch (IOException ioe) {
            String drive = dst.getAbsolutePath().substring(0, 2);
            long size = SysManagerFileUtil.getFreeDiskSpace(drive);

            if (size < bytes / 1024 + 10000) {
                throw new DiskFullException();
            }
            throw ioe;
        }
    }

    /**
     * Works like UnCompressFMToByte but for SF4 names, writing 0x36 into byte 44 after the
     * checksum and length.
     */
    public static byte[] UnCompressFM_AncToByte(File src) throws FileNotFoundException,IOException {
        if (!src.exists())
            return null;

        java.util.zip.Inflater inf = new java.util.zip.Inflater();

        String srcName = src.getName();
        if (srcName.indexOf(".SF4") == -1)
            return null;

        FileInputStream fis = null;

        fis = new FileInputStream(src);

        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        try {
        byte[] header = new byte[48];
        
        fis.read(header);
        
        bos.write(header);

        java.util.zip.InflaterInputStream iis = new java.util.zip.InflaterInputStream(fis,inf);

        byte[] buffer = new byte[4096];
        int len = 0;
        while ((len = iis.read(buffer)) > 0) {
            bos.write(buffer, 0, len);
        }
        bos.close();
        } finally {
            fis.close();
        }

        byte[] datas = bos.toByteArray();

        long checksum = 0;
        byte c = 0;
        long cnt = 0;
        for (int i = 48; i < datas.length; i++) {
            c = datas[i];

            switch ((int) (cnt & 0x00000003L)) {
            case 0: // 0xFF000000
                checksum ^= (((c << 24L)) & 0xFF000000L);
                break;
            case 1: // 0x00FF0000
                checksum ^= (((c << 16L)) & 0x00FF0000L);
                break;
            case 2: // 0x0000FF00
                checksum ^= (((c << 8L)) & 0x0000FF00L);
                break;
            case 3: // 0x000000FF
                checksum ^= ((c & 0x000000FFL));
                break;
            }

            cnt = (cnt + 1) & 0x00000003L;
        }
        datas[36] = (byte) (((checksum >> 24L)) & 0x000000FFL);
        datas[37] = (byte) (((checksum >> 16L)) & 0x000000FFL);
        datas[38] = (byte) (((checksum >> 8L)) & 0x000000FFL);
        datas[39] = (byte) (((checksum >> 0L)) & 0x000000FFL);
        datas[40] = (byte) (((datas.length - 48) & 0xFF000000) >> 24);
        datas[41] = (byte) (((datas.length - 48) & 0x00FF0000) >> 16);
        datas[42] = (byte) (((datas.length - 48) & 0x0000FF00) >> 8);
        datas[43] = (byte) ((datas.length - 48) & 0xFF);
        datas[44] = 0x36;
        return datas;
    }

    /**
     * The in-memory form of UnCompressFM_AncToByte; 0x30 and 48 are the same header size and are
     * used interchangeably here.
     */
    public static byte[] UnCompressFM_AncByteToByte(byte[] data) throws IOException{
        
        java.util.zip.Inflater inf = new java.util.zip.Inflater();
        
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ByteArrayInputStream bis = new ByteArrayInputStream( data );
        byte[] header = new byte[48];
        
        bis.read(header);
        bos.write(header);

        java.util.zip.InflaterInputStream iis = new java.util.zip.InflaterInputStream(bis, inf);
        byte[] buffer = new byte[4096];
        int len = 0;
        while((len=iis.read(buffer)) > 0 ){
            bos.write(buffer, 0, len);
        }
        bos.close();
        bis.close();

        byte[] datas = bos.toByteArray();

        long checksum = 0;
        byte c = 0;
        long cnt = 0;
        for( int i = 48; i < datas.length; i++ ){
            c = datas[i];
        
            switch( (int)(cnt & 0x00000003L)){
                case 0:     //0xFF000000
                    checksum ^= (((c << 24L))&0xFF000000L); 
                    break;
                case 1:     //0x00FF0000
                    checksum ^= (((c << 16L))&0x00FF0000L);
                    break;
                case 2:     //0x0000FF00
                    checksum ^= (((c << 8L))&0x0000FF00L);
                    break;
                case 3:     //0x000000FF 
                    checksum ^= ((c & 0x000000FFL));
                    break;
            }
        
            cnt = (cnt + 1) & 0x00000003L;
        }
        datas[36] = (byte)(((checksum >> 24L))& 0x000000FFL); 
        datas[37] = (byte)(((checksum >> 16L))& 0x000000FFL);
        datas[38] = (byte)(((checksum >> 8L)) & 0x000000FFL); 
        datas[39] = (byte)(((checksum >> 0L)) & 0x000000FFL);
        datas[40] = (byte)(((datas.length-0x30) & 0xFF000000) >> 24); 
        datas[41] = (byte)(((datas.length-0x30) & 0x00FF0000) >> 16); 
        datas[42] = (byte)(((datas.length-0x30) & 0x0000FF00) >> 8); 
        datas[43] = (byte)((datas.length-0x30) & 0xFF);
        datas[44] = 0x36;
        
        return datas;
    }
    
    ////////////////////////////
    // FREE DISK SPACE
    ////////////////////////////
    private static Vector executeCommand(String[] strs)throws Exception{
        // Collects every standard-output line before waiting for the process to exit; the exit
        // code is not inspected.
        Process p = Runtime.getRuntime().exec(strs);
        BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
        Vector vec = new Vector();
        String buf = null;
        while ((buf = in.readLine()) != null){
            vec.add(buf);
        }
        p.waitFor();
        in.close();
        return vec;
    }
    
    /**
     * Returns free space in kilobytes, or 0 when the command output cannot be parsed or any
     * exception occurs. On Windows it runs dir on drive and reads the third token of the last
     * output line, keeping only its digits and dividing by 1024: a token of 1,048,576 gives 1024.
     * Elsewhere drive is ignored and df -k /usr is read instead.
     */
    public static long getFreeDiskSpace(String drive){
        long free = 0;
        try{
            String strOs = System.getProperty("os.name");
             if (strOs.indexOf("Windows") >= 0) {
                String STRNUMBER = new String("0123456789");
                String[] strs = {"cmd.exe", "/c", "dir", drive};
                Vector vec = executeCommand(strs);
                if (vec.size() < 2)
                    return 0;
    
                String str = (String) vec.get(vec.size() - 1);
                str = str.trim();
                StringTokenizer tok = new StringTokenizer(str, " ");
                String[] strAry = new String[tok.countTokens()];
                if(strAry.length <4){
                    return 0;
                }
                int i = 0;
                while (tok.hasMoreTokens()) {
                    strAry[i] = tok.nextToken();
                    i++;
                }
    
                // Digits are gathered after a leading 0, so a token without digits parses as 0
                // instead of throwing.
                String buf = strAry[2];
                String strFree = "0";
                for (i = 0; i < buf.length(); i++) {
                    char buf1 = buf.charAt(i);                    
                    if (STRNUMBER.indexOf(buf1) != -1) {
                        strFree = strFree + buf1;
                    }
                }
                free = Long.parseLong(strFree) / 1024;
                
                return free;
            } else {
                String[] strs = {"df", "-k", "/usr"};
                Vector vec = executeCommand(strs);
                if (vec.size() < 2)
                    return 0;
       
                String str = (String) vec.get(vec.size() - 1);
                str = str.trim();
                StringTokenizer tok = new StringTokenizer(str, " ");
                String[] strAry = new String[tok.countTokens()];
                if(strAry.length <6){  
                    return 0;
                }

                int i = 0;
                while (tok.hasMoreTokens()) {
                    strAry[i] = tok.nextToken();
                    i++;
                }

                String strFree;
                
                // Takes the value three tokens from the end of the last line, which in a
                // six-column df -k line is the Available column.
                strFree = strAry[i-3];
                free = Long.parseLong(strFree);
        
                // df -i: too few free inodes counts as no free space
                strs = new String[] {"df", "-i", "/usr"};
                vec = executeCommand(strs);
                if (vec.size() < 2)
                	return 0;
        
                str = (String) vec.get(vec.size() - 1);
                str = str.trim();
                tok = new StringTokenizer(str, " ");
                strAry = new String[tok.countTokens()];
                if (strAry.length < 6) {
                	return 0;
                }
        
                i = 0;
                while (tok.hasMoreTokens()) {
                	strAry[i++] = tok.nextToken();
                }
        
                // Fewer than 100 free inodes, read from the same position of the df -i line, turns
                // the result into 0 even when blocks are free.
                strFree = strAry[i - 3];
                if (Long.parseLong(strFree) < 100) {
                	free = 0;
                }
                return free;
            }
        }catch(Exception ex){
            free = 0;
        }
        return free;
    }
    /**
     * On Windows only, sends one echo request with a 100 ms wait through ping.exe; the output
     * lines are collected but not examined.
     */
    public boolean ping(String host){
        boolean ping = false;
        
        try{
            String strOs = System.getProperty("os.name");
            
            if(strOs.indexOf("Windows")>=0){
                String strs[] = {"ping.exe", "-n", "1", "-w", "100", host};
                Vector vec = executeCommand(strs);
                //do nothing
            }
        }catch(Exception ex){}
        
        return ping;
    }
    

    /**
     * get directory name in the server folder
     * @param storageRoot
     * @return the names of the subdirectories
     */
    public static Vector getAllFoldersByServer(String storageRoot){
        // Lists the names of the direct subdirectories of storageRoot without recursing;
        // storageRoot must be an existing directory, since listFiles returns null otherwise.
        Vector folderVector = new Vector();

        File[] fd = (new File(storageRoot)).listFiles(new FileTypeFilter(DIRECTORY));
        for(int i=0; i<fd.length; i++){
            folderVector.add(fd[i].getName());
        }
                
        return folderVector;
    }
    

    
    
    public static void main(String[] arg){
        
    }
    
}
