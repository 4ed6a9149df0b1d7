/*
 * Maps message keys to a category and a display text, and shows them in Swing dialogs or returns
 * the text. The table below is loaded into a shared sorted map when the class loads, so the static
 * Msg and getValue methods need no instance. Msg looks up a key, fills '&' placeholders with the
 * given tokens, and hands the category, title and text to MsgOut. MsgOut picks the dialog type
 * from the category and returns false only when a question is not answered with OK. An unknown key
 * falls back to a fixed "Not define Error Message!" text, which Msg shows as an error dialog and
 * getValue returns as is.
 */
package sysmanager.common;

import java.awt.Component;
import java.util.TreeMap;

import javax.swing.JOptionPane;

/**
 * Message class
 * 
 */
public class Message {
    /**
     * Shared by all callers and every Message instance. Keys use TreeMap natural ordering, so a
     * null key makes get throw NullPointerException instead of reaching the fallback.
     */
    static TreeMap table = new TreeMap();
    public static int LEVEL_NORMAL = 0;
    public static int LEVEL_HIDE = 1;
    public static int LEVEL_INFORMATION = 2;
    public static int LEVEL_QUESTION = 3;
    public static int LEVEL_WARNING = 4;
    public static int LEVEL_ERROR = 5;
    public static int LEVEL_KILL = 6;
    
    /**
     * One table row: the key, the category that MsgOut turns into a dialog type (held in err), and
     * the display text, which may contain '&' placeholders.
     */
    public static class Obj {
        String key;
        String err;
        String msg;
        Obj(String key, String err, String msg) {
            this.key = key;
            this.err = err;
            this.msg = msg;
        }
    }
    
    /**
     * The columns are key, category and text. When a key is listed twice, the later row wins
     * because put replaces the earlier entry. Categories other than WARNING, INFORMATION and QUESTION, such as
     * MESSAGE, are shown as error dialogs.
     */
    private static String[][] msg = {
            {"FatalError", 		        	"ERROR", 			   "fatal error occurred. [&]"},
            {"ERROR_DELETE_FILE", 	        "MESSAGE", 			   "It failed to delete file[s]."},
            {"INFO_DELETE_DIR",	        	"INFORMATION",		   "Please select a folder to delete."},
            {"QUEST_DELETE_DIR",	        "QUESTION",   		   "May I delete folder [&] ?"},
            {"INFO_DELETE_FILE",	        "ERROR",      		   "Please select file name(s) to delete."},
            {"QUEST_DELETE_FILE",	        "QUESTION", 		   "May I delete all of these [&] file(s)?"},
            {"ERROR_DELETE_DIR",	        "ERROR",		 	    "It failed to delete folder."},
            {"QUEST_DELETE",		        "QUESTION",			    "May I delete [&] ?"},
            {"ERROR_NO_FILE_NAME",	        "ERROR",		 	    "Please input file name."},
            {"ERROR_NO_FOLDER_NAME",	    "ERROR",			    "Please input folder name."},
            {"ERROR_INPUTCHRACTER_OVER",    "ERROR",			   "The maximum of the number of characters is 30."},
            {"ERROR_SAVE_FILE",	            "ERROR",		    	 "It failed to save file."},
            {"ERROR_INPUTCHRACTER_OVER",	"ERROR",			   "The maximum of the number of characters is 30."},
            {"ERROR_SAVE_FILE",	            "ERROR",			    "It failed to save file."},
            {"ERROR_FILENAME_TOO_LONG",	    "ERROR",			   "A file name is too long."},
            {"ERROR_FOLDERNAME_TOO_LONG",	"ERROR",			   "A folder name is too long."},
            {"ERROR_FILENAME",	            "ERROR",			    "Please input file name."},
            {"ERROR_NOT_USE_CHARACTER",	     "ERROR",			    "The following character cannot be used for a file name. [&]"},
            {"ERROR_NOT_USE_FOLDER_CHARACTER",	"ERROR",			   "The following character cannot be used for a folder name. [&]"},
            {"ERROR_EXIST_FOLDER_NAME",		    "ERROR",			   " [&] already exists. Please specify another name."},
			{"ERR_START",   	             "ERROR",               "Start error.\n Please restart once again."},
			{"ERR_CONNECT",                  "ERROR",               "Connection error.\n The data server may not have started."},
			{"ERR_LOGON",   	             "ERROR",               "Logon error.\n Please restart once again."},
			{"AlreadyStarted",               "WARNING",             "The data server is already started."},
			{"ERROR_NOT_RESPONDING_SERVER",   "ERROR",               "Not responding data server!"},
			{"ERROR_SHUTDOWN_SERVER",         "ERROR",               "The server pc will be shut down, after a few minutes. You need to exit."},
			{"ERROR_REMOTE", 	             "ERROR",               "Communication Error with server pc. You need to restart client application."},
			{"UserNotLogon",				  "ERROR",				"Password is not correct."},
			{"ServerNotConnect",			  "ERROR",				"Can not found the server application.\nThe server pc is power off\n or the server application is not running."},
			{"ServerNotOperation",			  "ERROR"	,			"The server application is found.\nBut can not connect.\nMaybe the version of client application is wrong."},
			{"ERR_LEVEL_NOT_PERMIT",		  "ERROR",				"Can't use. Not match your user level."},
			{"ERR_IPADDRESS_NUMBERFORMAT",	  "ERROR",				"The inaccurate character was inputted."},
			{"ERR_IPADDRESS_RANGE", 		  "ERROR",				"The range is inaccurate."},
			{"ERR_IP_NOT_FOUND", 			  "ERROR",				"Not found target ip address."},						
			{"ERR_USER_NO_INPUT", 			  "WARNING",			"Not input user name."}, 					
			{"ERR_PASS_NO_INPUT", 			  "WARNING",			"No password entered."}, 		
			{"ERR_USER_NOT_DELETE", 		  "ERROR",				"Can't delete this user name."}, 					
			{"ERR_USER_ALREADY_EXIST", 		  "WARNING",			"This user name is already exist."},					
			{"ERR_PASS_NOT_MATCH", 			  "ERROR",				"The passwords do not match."},
			{"ERR_NORMAL",					  "INFORMATION",		"Successfully completed."},
			{"ERR_NORMAL_SCAN",				  "INFORMATION",		"Device scan finished."},
			{"MSG_NOW_SCANNING",			  "MESSAGE",			"Now Scanning..."},
			{"MSG_NOW_DISCOVERING",			  "MESSAGE",			"Now Discovering..."},
			{"ERROR_NOT_DEVICE",			  "ERROR",				"Any device was not found."},
			{"INFO_SELECT_DEVICE",			  "INFORMATION",		"Please select one or more devices."},
			{"ERROR_DELETE_GROUP",			  "ERROR",				"Not empty."},
			{"PanelNotFound",				  "ERROR",				"Control Panel not found."},
			{"ButtonINIError",				  "ERROR",				"format error of [&] file."},
			{"PanelOpenOver",				  "WARNING",			"Not Open Panel(Max Panel &)."},
			{"PFV-SPNotFound",				  "ERROR",				"PFV-SP can not be found."},
			{"BoardNotFound",				  "ERROR",				"PFV-SP Option Board can not be found."},
			{"ERROR_DNLOAD_PLACE",			  "MESSAGE",			"Please select a download place."},
	        {"QUEST_GET_COMMAND",			  "QUESTION",			"The download place is not specified. \n May I create a folder newly?"},
	        {"QUEST_PUT_COMMAND",			  "QUESTION",			"The upload place is not specified. \n May I create a folder newly?"},
	        {"MSG_GET_FILELIST",            "MESSAGE",		    "Getting file list..."},
	        {"ERROR_FILE_NOTFOUND",         "ERROR",				"Not exist upload file."},
	        {"INFO_NOT_PANEL_SUPPORT",      "INFORMATION",		"PANEL [&] not supported."},
	        {"ERROR_FatalError_F1",	        "ERROR", 		    	"fatal error occurred. [F0001]"},
			{"QUEST_SFM_UPLOAD", 			"QUESTION", 		"The image size is bigger than HD video size. \n some clipping will occur.  \n [&]"},
			{"ERROR_SFM_UPLOAD", 			"ERROR", 			"The image size is bigger than 2560x1920. System Manager could not convert. \n [&]"},
			{"QUEST_CLIENT_BACKUP", 		"QUESTION", 		"In order to back up, a maximum of 400MB of hard disk is required. \n May I back up and may create a holder newly?"},
			{"QUEST_CLIENT_RESTORE", 		"QUESTION", 		"May I make a folder newly and may recover data?"},
			{"MSG_FTP_CANCEL",             "MESSAGE",          "CANCEL"},
			{"MSG_TRNSFER_COMPL",          "MESSAGE",          "SUCCESS"},
			{"MSG_TRNSFER_FINISH",         "MESSAGE",		    "FINISH"},
			{"ERROR_FTP_SOCKET_TIMEOUT",   "ERROR",				"FTP_SOCKET_TIMEOUT_ERROR"},
			{"ERROR_FTP_UPLOAD_COMMAND",   "ERROR",				"FTP_UPLOAD_COMMAND_ERR"},
			{"ERROR_FTP_DOWNLOAD_RESULT",  "ERROR",				"FTP_DOWNLOAD_RESULT_ERR"},	
			{"ERROR_FTP_CONNECT",          "ERROR",				"FTP_CONNECT_ERR"},	
			{"ERROR_FTP_CONNECT_RETRY",    "ERROR",				"FTP_CONNECT_RETRY_ERR"},	
			{"MSG_FTP_ANOTHER_CONTROL",    "MESSAGE",		    "Processor is used by another controller."},
			{"ERROR_FTP_STATUS_DONWLOAD",  "ERROR",				"FTP_STATUS_DONWLOAD_ERROR"},	
			{"ERROR_FTP_STATUS_TAG",       "ERROR",				"FTP_STATUS_TAG_ERROR"},	
			{"ERROR_FTP_CNF_DONWLOAD",     "ERROR",				"FTP_CNF_DONWLOAD_ERROR"},
			{"ERROR_FTP_CNF_TAG",          "ERROR",				"FTP_CNF_TAG_ERROR"},	
			{"ERROR_FTP_NOT_SPACE",        "ERROR",				"NOT_FREE_SPACE"},	
			{"ERROR_FTP_DOWNLOAD_FILE",    "ERROR",				"FTP_DOWNLOAD_FILE_ERR"},	
			{"ERROR_UPLAOD_NOFILE",        "ERROR",				"One does not have the file to upload."},
			{"QUEST_RETRY_CONNECT",		   "QUESTION",			"Connect Error!!\nRetry? [&]"},
			{"MSG_FINISH",        		  "MESSAGE",		    "Finish!"},
			{"ERROR_NOT_COMPLETED",		  "ERROR", 			    "Not Completed."},
			{"ERROR_FTP_DOWNLOAD_RETRY",  "ERROR",				"ERROR_FTP_DOWNLOAD_RETRY"},
			{"ERROR_DISK_SPACE_IS_NOT_ENOUGH",  "ERROR",		"Disk space is not enough"},

    };


    static {
        // Runs once at class load, so the static Msg and getValue methods find the table filled
        // without any instance being created. Rows are put in array order, which is why a repeated
        // key keeps its last row.
        for (int i = 0; i < msg.length; i++) {
            Obj obj = new Obj(msg[i][0], msg[i][1], msg[i][2]);           
            table.put(msg[i][0], obj);
        }
    }

    /**
     * Constructor.
     */
    public Message() {
        // Repeats the static load. Every key is already present, so each put only replaces an
        // entry with an equal new Obj, and the table's contents stay the same.
        for (int i = 0; i < msg.length; i++) {
            Obj obj = new Obj(msg[i][0], msg[i][1], msg[i][2]);            
            table.put(msg[i][0], obj);
        }
    }
    
    /**
     * Show messages(WARNING, ERROR, INFORMATION and QUESTION).
     * 
     * @param parent
     *            Parent window of message display.
     * @param title
     *            Title of window.
     * @param key
     *            Key of messages.
     */
    public static boolean Msg(Component parent, String title, String key) {
        // An unknown key falls back to a default entry instead of failing.
        Obj obj = (Obj) table.get(key);
        if (obj == null) {
            // "System Error" matches none of the categories MsgOut checks, so the fallback is
            // shown as an error dialog.
            obj = new Obj("none", "System Error", "Not define Error Message!");
        }
        // The text is shown as stored, so any '&' placeholder appears literally; use the token
        // overloads to fill it.
        return MsgOut(parent, obj.err, title, obj.msg);
    }
    
    /**
     * Show messages(WARNING, ERROR, INFORMATION and QUESTION).
     * 
     * @param parent
     *            Parent window of message display.
     * @param title
     *            Title of window.
     * @param key
     *            Key of messages.
     * @param token
     *            Display characters instead of '&'
     */
    public static boolean Msg(Component parent, String title, String key, String token) {
        Obj obj = (Obj) table.get(key);
        StringBuffer buf = new StringBuffer();
        if (obj == null) {
            // The fallback text has no '&', so the token is dropped in this branch.
            obj = new Obj("none", "System Error", "Not define Error Message!");
            buf.append(obj.msg);
        }
        else {
            buf.append(obj.msg);
            int index = buf.toString().indexOf('&', 0);
            // StringBuffer.replace returns the same buffer, so reassigning buf keeps working on
            // one object.
            buf = buf.replace(index, index + 1, token);
        }
        
        return MsgOut(parent, obj.err, title, buf.toString());
    }
    
    /**
     * Show messages(WARNING, ERROR, INFORMATION and QUESTION).
     * 
     * @param parent
     *            Parent window of message display.
     * @param title
     *            Title of window.
     * @param key
     *            Key of messages.
     * @param token
     *            Display characters instead of '&'
     */
    public static boolean Msg(Component parent, String title, String key, String[] token) {
        Obj obj = (Obj) table.get(key);
        StringBuffer buf = null;
        if (obj != null) {
            buf = new StringBuffer(obj.msg);
            // Tokens fill placeholders from left to right. Each search restarts at position 0, so
            // an '&' inside an earlier token is filled before the template's next one. For
            // example, PanelOpenOver with {"4"} gives "Not Open Panel(Max Panel 4)."
            for (int i = 0; i < token.length; i++) {
                int index = buf.toString().indexOf('&', 0);
                buf = buf.replace(index, index + 1, token[i]);
            }
        }
        else {
            // With an unknown key the tokens are ignored and the fallback text is shown.
            obj = new Obj("none", "System Error", "Not define Error Message!");
            buf = new StringBuffer(obj.msg);
        }
        return MsgOut(parent, obj.err, title, buf.toString());
    }
    
    /**
     * Chooses the dialog by an exact, case-sensitive comparison of the category and returns
     * whether the caller may go on. Every dialog other than a question returns true.
     */
    private static boolean MsgOut(Component parent, String err, String title, String msg) {
        boolean result = true;

        if (err.equals("WARNING")) {
            JOptionPane.showMessageDialog(parent, msg, title, JOptionPane.WARNING_MESSAGE);
        }        
        else if (err.equals("INFORMATION")) {
            JOptionPane.showMessageDialog(parent, msg, title, JOptionPane.INFORMATION_MESSAGE);
        }
        else if (err.equals("QUESTION")) {
            
            // These labels replace the standard buttons. The dialog returns the index of the
            // pressed button (0 for OK, 1 for CANCEL), or JOptionPane.CLOSED_OPTION when the
            // window is closed.
            Object[] options = {"OK", "CANCEL"};
            // Passing options[0] as the initial value makes OK the preselected button.
            int Msg = JOptionPane.showOptionDialog(parent, msg, title, JOptionPane.DEFAULT_OPTION,
                    JOptionPane.QUESTION_MESSAGE, null, options, options[0]); 

            // Both CANCEL and closing the window count as a refusal.
            if (Msg != 0) result = false;
        }
        else {
            // Reached for ERROR, MESSAGE, the fallback's "System Error" and any other category.
            JOptionPane.showMessageDialog(parent, msg, title, JOptionPane.ERROR_MESSAGE);
        }
        
        return result;
    }
    
    /**
     * Get message.
     * 
     * @param key
     *            Key of messages.
     */
    public static String getValue(String key) {
        Obj obj = (Obj) table.get(key);
        // Returns the raw text with any '&' placeholders left in place. An unknown key yields the
        // fallback text rather than null.
        if (obj == null) return new String("Not define Error Message!");
        else return obj.msg;
    }

    /**
     * Get message.
     * 
     * @param key
     *            Key of messages.
     * @param token
     *            Display characters instead of '&'
     */
    public static String getValue(String key, String token) {
        Obj obj = (Obj) table.get(key);
        if (obj == null) return new String("Not define Error Message!");
        StringBuffer buf = new StringBuffer();
        buf.append(obj.msg);
        // Same single substitution as the token form of Msg, but the result is returned instead of
        // shown. An unknown key returns the fallback text without using the token.
        int index = buf.toString().indexOf('&', 0);
        buf = buf.replace(index, index + 1, token);
        return buf.toString();
    }
}
/* End of Message.java */
