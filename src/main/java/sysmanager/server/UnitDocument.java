/*
 * Server-side file operations over a file-manager tree and a temporary tree: reading, writing,
 * listing, renaming and deleting files, plus per-host command and result files. The static helpers
 * getFileManagerPath and getFileManagerTmp turn client-relative paths into full paths, and
 * checkedPath rejects any result that resolves outside its base with IllegalArgumentException.
 * Read methods return maps keyed by requested property names; I/O failures are written to the
 * error writer and rethrown as a bare SysManagerException. The instance also carries session state
 * (user name and level, IP lists, scan results) for other server code. The nested filters and
 * IsExistFile feed the listing and existence checks.
 */
package sysmanager.server;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.Timer;

import sysmanager.common.Debug;
import sysmanager.common.ErrorWriter;
import sysmanager.common.ExtentFileFilter;
import sysmanager.common.FileUtil;
import sysmanager.common.IpAddressObject;
import sysmanager.common.LogWriter;
import sysmanager.common.Message;
import sysmanager.common.SysManagerException;
import sysmanager.common.SysManagerFileUtil;

public class UnitDocument {
	
	private static final boolean	DEBUG = Debug.DEBUG;
	
	public static String			TOPNAME = "ACME MVS System Manager";

	/**
	 * Stored by the constructor and not read by any method here.
	 */
	private ServerApplication		mainAppli;

	private String					userName;
	private int						userLevel;

	/**
	 * The getters below return these collections themselves, not copies, so callers that change
	 * them change this object's state.
	 */
	private ArrayList				logFileArray = new ArrayList();

	private TreeMap					resultMap = new TreeMap ();

	private ArrayList				ipArray = new ArrayList();

	private ArrayList				settingArray = new ArrayList();

	private long					stopTime;

	private Timer					tm;

	private LogWriter				log = null;
	
	/**
	 * Receives every exception caught below before it is replaced by a SysManagerException, so the
	 * cause survives only in this error file.
	 */
	private ErrorWriter				err = new ErrorWriter(
			SysManagerFileUtil.SERVER_ERR_NAME
			);

	/**
	 * lv becomes the log writer's level; messages below are written at level 1 for method entry
	 * and level 2 for arguments and resolved paths.
	 */
	public UnitDocument(ServerApplication mAppli, int lv) {

		mainAppli = mAppli;
		
		log = new LogWriter(
				SysManagerFileUtil.SERVER_LOG_NAME,
				lv);

	}
	
	/**
	 * Only records the read in the log; no settings are parsed here.
	 */
	public void load() {

		log.write(this, "read SysmgServer.ini", 1);

	}

	public String getUserName() {

		return userName;
	
	}

	public void setUserName(String user) {

		userName = user;
	
	}

	public int getUserLevel() {

		return userLevel;
	
	}

	public void setUserLevel(int level) {

		userLevel = level;
	
	}
	
	public ArrayList getConnectableIpList() {
		
		return ipArray;
		
	}
	
	public ArrayList getSettingIpList() {
		
		return settingArray;
		
	}

	public TreeMap resultScanDevice() {
	
		return resultMap;

	}


	
    /**
     * Level 0 gets the name of every directory directly under the file-manager home. Any other
     * level gets exactly two names, its own user name and the last path component of the temp
     * home.
     */
    public ArrayList getUserNames(String userName, int userLevel) throws IOException {

    	log.write(this, "getUserNames", 1);
		log.write(this, "userName:" + userName, 2);
		log.write(this, "userLevel:" + userLevel, 2);

		ArrayList fileArray = new ArrayList();
		new File(
				SysManagerFileUtil.getFileManagerHome());
		SysManagerFileUtil.getFileManCurrent(userName);
		if (userLevel == 0) {
			File[] files = new File(
					SysManagerFileUtil.getFileManagerHome()).listFiles();
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) fileArray.add(files[i].getName());
			}
		}
		else {
			fileArray.add(userName);
			fileArray.add(new File(SysManagerFileUtil.getFileManTempHome()).getName());
		}

		log.write(this, "fileArray:" + fileArray, 2);

		return fileArray;
    }

    /**
     * The file sits at COMMAND_HOME/<host>/COMMAND/COMMAND, with the folder name appended twice;
     * e.g. host "h1" gives COMMAND_HOME/h1/COMMAND/COMMAND. The host name is checked so that
     * values such as ".." cannot leave COMMAND_HOME.
     */
    public void createCommandFile(Vector lines, String hostName) throws IOException {

		log.write(this, "createCommandFile", 1);
		log.write(this, "hostName:" + hostName, 2);
		String HOME = SysManagerFileUtil.COMMAND_HOME +
			File.separator + hostName + File.separator + "COMMAND";
		File file = new File(checkedPath(SysManagerFileUtil.COMMAND_HOME,
				HOME + File.separator + "COMMAND"));
		SysManagerFileUtil.writeLines(file.getAbsolutePath(), lines);
		log.write(this, "HOME:" + file.getAbsolutePath(), 2);

    }

    /**
     * Resolves the same path as createCommandFile and deletes it only when it is an existing
     * regular file, so a missing file is a silent no-op.
     */
    public void deleteCommandFile(String hostName) throws  IOException {

		log.write(this, "deleteCommandFile", 1);
		log.write(this, "hostName:" + hostName, 2);
		String HOME = SysManagerFileUtil.COMMAND_HOME +
			File.separator + hostName + File.separator + "COMMAND";
		File file = new File(checkedPath(SysManagerFileUtil.COMMAND_HOME,
				HOME + File.separator + "COMMAND"));
		log.write(this, "HOME:" + file.getAbsolutePath(), 2);
		if (file.exists() && file.isFile()) file.delete();

    }

    /**
     * Reads RESULT_HOME/<host>/RESULT/RESULT under the same containment check used for command
     * files.
     */
    public Object getResultFile(String hostName) throws IOException, ClassNotFoundException {

		log.write(this, "getResultFile", 1);
		log.write(this, "hostName:" + hostName, 2);
		String HOME = SysManagerFileUtil.RESULT_HOME +
			File.separator + hostName + File.separator + "RESULT";
		File file = new File(checkedPath(SysManagerFileUtil.RESULT_HOME,
				HOME + File.separator + "RESULT"));
		log.write(this, "HOME:" + file.getAbsolutePath(), 2);
       	return FileUtil.readLines(file.getAbsolutePath());

    }

    /**
     * Reads the ".THN" companion of fileName instead of the file itself when the companion exists,
     * is non-empty, is not older than the main file, and sfmFlag is false; sfmFlag true forces the
     * main file. The returned map has one entry, keyed by the name of the file actually read, so
     * callers can tell which one was used.
     */
    public Map readFrameMemoryFile(String path, String fileName,
    		String[] properties, boolean sfmFlag) throws SysManagerException {

		log.write(this, "readFrameMemoryFile", 1);

		String sfmPath = getFileManagerPath(path, fileName);
		String thnPath = getFileManagerPath(path, fileName + ".THN");
		if (DEBUG) {
			System.out.println("SFMPATH : "+sfmPath);
			System.out.println("thnPath : "+thnPath);
		}
		
		File wFile = null;
		
		File sfmFile = new File(sfmPath);
		File thnFile = new File(thnPath);
		if (thnFile.exists() && thnFile.isFile()
				&& thnFile.length() > 0 
				&& thnFile.lastModified() >= sfmFile.lastModified()
				&& !sfmFlag) {
			wFile = thnFile;
		}
		else {
			wFile = sfmFile;
		}
		if (DEBUG) {
			System.out.println("wFile : "+wFile.getAbsolutePath());
		}
		
		Map pMap = new HashMap();

	    try {
		for (int i = 0;  i < properties.length; i++) {
			// When the companion was read, the reported date is still the main file's date if that
			// file exists, so clients see the main file's age and not the companion's.
			if (properties[i].equalsIgnoreCase(SysManagerFileUtil.FILE_DATE)) {
				if (wFile.equals(thnFile)
						&& sfmFile.exists() && sfmFile.isFile()) {
					pMap.put(properties[i], new Date(sfmFile.lastModified()));
				}
				else {
					pMap.put(properties[i], new Date(wFile.lastModified()));
				}

			}
			else if (properties[i].equalsIgnoreCase(SysManagerFileUtil.FILE_DATA_BYTE)) {
				Object value =
						FileUtil.readByte(wFile);
				// A null read result is reported as a text marker instead of failing the whole
				// call.
				if (value == null ) pMap.put(properties[i], "File not found!!");
				else pMap.put(properties[i], value);
			}

  		}
	    }
	    catch (Exception ex) {
	    	err.write(ex);
	    	throw new SysManagerException();
	    }		

		// Properties other than FILE_DATE and FILE_DATA_BYTE are skipped, so the inner map can
		// hold fewer keys than were requested.
		Map map = new HashMap();
		map.put(wFile.getName(), pMap);
		return map;

    }

	/**
	 * Resolves under the temp tree, not the file-manager home. Any failure, including a path
	 * rejected by checkedPath, becomes a SysManagerException.
	 */
	public byte[] readFileByTmp(String path, String fileName)
	throws SysManagerException {

		byte[] value = (byte[])null;
		
		try {
			path = getFileManagerTmp(path, fileName);
			value = FileUtil.readByte(path);
		}
		catch (Exception e) {
	    	err.write(e);
	    	throw new SysManagerException();
		}
		
		return value;
	}

    /**
     * Same property protocol as readFrameMemoryFile but on the named file only, and it also
     * supports FILE_DATA_STRING. For a missing file, FILE_DATE becomes the epoch because
     * File.lastModified returns 0.
     */
    public Map readFile(String path, String fileName, String[] properties)
			throws SysManagerException {

		log.write(this, "readFile", 1);

		path = getFileManagerPath(path, fileName);
		Map map = new HashMap();
			
		try {
			for (int i=0;i<properties.length;i++) {
				if (properties[i].equalsIgnoreCase(SysManagerFileUtil.FILE_DATE)) {
					map.put(properties[i], new Date((new File(path)).lastModified()));
				}
				else if (properties[i].equalsIgnoreCase(SysManagerFileUtil.FILE_DATA_BYTE)) {
					Object value =
					FileUtil.readByte(path);
					if (value == null ) map.put(properties[i], "File not found!!");
					else map.put(properties[i], value);
				}
				else if (properties[i].equalsIgnoreCase(SysManagerFileUtil.FILE_DATA_STRING)) {
					map.put(properties[i], FileUtil.readLine(path));
				}
			}
			return map;
		}
		catch (Exception ex) {
			err.write(ex);
			throw new SysManagerException();
		}

    }

    /**
     * The path is relative, FILEMANAGER/<ip>/CONFIG, so both it and its base resolve against the
     * process working directory before the containment check.
     */
    public String readConfigFile(String ipStr)
    		throws SysManagerException {
    	
		log.write(this, "readConfigFile", 1);
		String path = "FILEMANAGER"+ File.separator + ipStr +
		File.separator + "CONFIG";
		String message = null;
		try {
			message =
			FileUtil.readLine(checkedPath("FILEMANAGER", path));
		}
		catch (Exception ex) {
			err.write(ex);
			throw new SysManagerException();
		}
		return message;

    }

    public void writeFile(String path, String name, Object data)
    throws FileNotFoundException, IOException {

		FileUtil.write(getFileManagerPath( path, name), data);

    }

    public void writeFileByTmp(String path, String name, Object data)
    throws FileNotFoundException, IOException {

		FileUtil.write(getFileManagerTmp( path, name), data);

    }
    
    /**
     * When the target directory does not exist yet, it walks from that directory up toward the
     * root looking for an ancestor named after one entry's IP string. On a match it drops an empty
     * "<groupID and device name>.device" marker file in that ancestor, then writes the data.
     */
    public void writeFileToServer(ArrayList list, String path, String name, Object data)
    throws FileNotFoundException, IOException {

    	File dir = new File(getFileManagerPath( path ));
    	if (!dir.exists() && dir != null) {
    		boolean loop = true;
    		IpAddressObject ip = null;
    		while(loop && dir != null) {
    			String ipStr = dir.getName();
    			for (int i = 0; i < list.size(); i++) {
    				ip = (IpAddressObject)list.get(i);
        			if (ip.getIpString().equals(ipStr)) {
        				loop = false;
        				break;
        			}
    			}
    			// getParentFile returns null past the root, which ends the walk when no ancestor
    			// matches.
    			if (loop) dir = dir.getParentFile();
    		}
    		// After a match, ip still references the matching entry because the inner loop breaks
    		// on it.
    		if (!loop && ip != null) {
    			File f = 
    			new File(dir.getAbsolutePath() + File.separator + ip.getGroupIDandDeviceName() + ".device");
    			FileUtil.createNewFile(f.getAbsolutePath());
    		}
    	}

		FileUtil.write(getFileManagerPath( path, name), data);

    }
    
    /**
     * Element 0 is the folder, checked as given against the home, and each later element has the
     * form "src:dest". When dest exists, src is deleted and dest is renamed to src; e.g.
     * "a.txt:b.txt" leaves b.txt's content under the name a.txt. Every entry needs a colon, or
     * substring throws StringIndexOutOfBoundsException.
     */
    public void renameFMFilename(ArrayList list)
    	throws IOException {
    	
    	String path = checkedPath(SysManagerFileUtil.getFileManagerHome(), (String)list.get(0));
    	for (int i=1;i<list.size();i++) {
    		String str = (String)list.get(i);
    		String src =
    		str.substring(0, str.indexOf(':'));
    		String dest =
    		str.substring(str.indexOf(':') +1);
    		File srcFile = new File(checkedPath(path, path + File.separator + src));
    		File destFile = new File(checkedPath(path, path + File.separator + dest));
    		if (destFile.exists()) {
    			if (srcFile.exists()) srcFile.delete();
    			destFile.renameTo(srcFile);
    		}
    	}
    	
    }

	/**
	 * Accepts siblings that share the source's name up to its last dot, excluding the source
	 * itself; e.g. for "A.SFM" the head is "A", so "A.THN" and also "AB.x" pass. A source name
	 * without a dot makes substring throw.
	 */
	class FrameMemoryFileFileter implements FileFilter {
		
        private File src;
        private String fileName;
        
        public FrameMemoryFileFileter(File f) {
            this.src = f;
            fileName = f.getName();
        }

		public boolean accept(File pathname) {
			String head = fileName.substring(0, fileName.lastIndexOf("."));
			if (pathname.getName().startsWith(head) && !src.equals(pathname))
				return true;
			return false;
		}

    }
    
    /**
     * Deletes only when the resolved path is a regular file, so a missing file or a directory is
     * left alone.
     */
    public void deleteFrameMemoryFile(String hostName) {
		
		log.write(this, "deleteFrameMemoryFile", 1);
		log.write(this, "hostName:" + hostName, 2);
		File file = new File(SysManagerFileUtil.getFileManagerFrameMemoryFile(SysManagerFileUtil.getFileManagerFrameMemoryHome(hostName)));
		if (file.isFile()) file.delete();
		
    }

	/**
	 * Because IsExistFile.list returns null unless some entry passes the filter, this is true when
	 * at least one entry matches ExtentFileFilter, and false when the path is not a directory.
	 */
	public boolean isExsistFile(
			String fullpath,
			String[] extent,
			String[] dir) {
		
		log.write(this, "isExsistFile", 1);
		log.write(this, "fullpath:" + fullpath, 2);

		File file = new IsExistFile(this, getFileManagerPath(fullpath));
		if (!file.isDirectory()) return false;

		String[] fileNames =
					file.list(new ExtentFileFilter(extent, dir));
		if(fileNames != null) return true;
		
		return false;
	}

    /**
     * Same test as isExsistFile but resolved under the temp tree.
     */
    public boolean isExsistFileByTmp(
			String fullpath,
			String[] extent,
			String[] dir) {
		
		log.write(this, "isExsistFile", 1);
		log.write(this, "fullpath:" + fullpath, 2);

		File file = new IsExistFile(this, getFileManagerTmp(fullpath));
		if (!file.isDirectory()) return false;

		String[] fileNames =
					file.list(new ExtentFileFilter(extent, dir));
		if(fileNames != null) return true;
		
		return false;
	}

	/**
	 * The path is resolved under FILE_HOME, and the directory is created when missing.
	 * Subdirectories accepted by the filter are searched recursively, with each child path formed
	 * as "path:child" and results prefixed with the child name plus a separator. Direct matches
	 * are then added, except names containing ".device", which hides the markers made by
	 * writeFileToServer.
	 */
	public Object[] getExsistFileNameList(String path, String[] ext){

		path = SysManagerFileUtil.replacePath(path, false);
		File file = new File(checkedPath(SysManagerFileUtil.FILE_HOME,
			SysManagerFileUtil.FILE_HOME + File.separator + path));

		if (!file.isDirectory()) file.mkdirs();
		ArrayList list = new ArrayList();

       	File[] dirs = file.listFiles(new ExtentFileFilter(ext));
    	if (dirs != null) {
    	   	for (int i = 0; i < dirs.length; i++) {
    	   		Object[] objs = getExsistFileNameList(
    	   				path + ":" +dirs[i].getName(),
    	   				ext);
    	   		for (int j = 0; j < objs.length; j++){
    	   			list.add( dirs[i].getName()+ File.separator + objs[j]);
    	   		}
    	   		
    	   	}
    	}


		Object[] objs = file.list(new ExtentFileFilter(ext));
		if (objs != null) {
			for (int j = 0; j < objs.length; j++){
	   			if (((String)objs[j]).lastIndexOf(".device") == -1) list.add( objs[j]);
			}
		}

		return list.toArray();
		
	}

	/**
	 * Recurses into every subdirectory whatever the filters say, then adds this level's entries
	 * that pass ExtentFileFilter(extent, dir). Nested results look like "sub/inner/file" using the
	 * platform separator, and the directory is created when missing, so a new path yields an empty
	 * array.
	 */
	public Object[] getExsistFileNameList(String fullpath, String[] extent, String[] dir) {
			
		log.write(this, "getExsistFileNameList", 1);
		log.write(this, "fullpath:" + fullpath, 2);
			
        File file = new File(getFileManagerPath(fullpath));

		if (!file.isDirectory()) file.mkdirs();
        
        ArrayList list = new ArrayList();

       	File[] dirs = file.listFiles(new DirectoryFilter());
    	if (dirs != null) {
    	   	for (int i = 0; i < dirs.length; i++) {
    	   		Object[] objs = getExsistFileNameList(
    	   				fullpath + ":" +dirs[i].getName(),
    	   				extent,
					dir);
    	   		for (int j = 0; j < objs.length; j++){
    	   			list.add( dirs[i].getName()+ File.separator + objs[j]);
    	   		}
    	   		
    	   	}
    	}
		

		Object[] objs = file.list(new ExtentFileFilter(extent, dir));
		if (objs != null) {
			for (int j = 0; j < objs.length; j++){
				list.add( objs[j]);
			}
		}
	
		return list.toArray();
		
	}

	/**
	 * Lists only the top level of the directory, with no recursion, and creates it when missing.
	 */
	public Object[] getDeviceExsistFileNameList(String fullpath, String[] extent, String[] dir) {
		
		log.write(this, "getDeviceExsistFileNameList", 1);
		log.write(this, "fullpath:" + fullpath, 2);
		
       	File file = new File(getFileManagerPath(fullpath));
		
		if (!file.isDirectory()) file.mkdirs();
        
        ArrayList list = new ArrayList();


		Object[] objs = file.list(new ExtentFileFilter(extent, dir));
		if (objs != null) {
			for (int j = 0; j < objs.length; j++){
				list.add( objs[j]);
			}
		}
		
		return list.toArray();		
	}

	/**
	 * Returns only immediate subdirectory names; the vector is empty when the path is not a
	 * readable directory.
	 */
	public Vector getAllFolderNames(String path){
		
		log.write(this, "getAllFolderNames", 1);
		log.write(this, "fullpath:" + path, 2);
		
		Vector folderVector = new Vector();
		
		File file = new File(getFileManagerPath(path));       
		File[] dirs = file.listFiles(new DirectoryFilter());
    	if (dirs != null) {
    	   	for (int j = 0; j < dirs.length; j++){
    	   		folderVector.add(dirs[j].getName());
    	   	}
    	   	return folderVector;
    	} 
		
		return folderVector;
		
	}
	
    /**
     * Temp-tree counterpart of the recursive listing above, with the same ordering and prefixing.
     */
    public Object[] getExsistFileNameListByTmp(String fullpath, String[] extent, String[] dir) {
			
		log.write(this, "getExsistFileNameList", 1);
		log.write(this, "fullpath:" + fullpath, 2);
			
        File file = new File(getFileManagerTmp(fullpath));

		if (!file.isDirectory()) file.mkdirs();
        
        ArrayList list = new ArrayList();

       	File[] dirs = file.listFiles(new DirectoryFilter());
    	if (dirs != null) {
    	   	for (int i = 0; i < dirs.length; i++) {
    	   		Object[] objs = getExsistFileNameListByTmp(
    	   				fullpath + ":" +dirs[i].getName(),
    	   				extent,
					dir);
    	   		for (int j = 0; j < objs.length; j++){
    	   			list.add( dirs[i].getName()+ File.separator + objs[j]);
    	   		}
    	   		
    	   	}
    	}
		

		Object[] objs = file.list(new ExtentFileFilter(extent, dir));
		if (objs != null) {
			for (int j = 0; j < objs.length; j++){
				list.add( objs[j]);
			}
		}
	
		return list.toArray();
		
	}

    class DirectoryFilter implements FileFilter {
		
    	public boolean accept(File pathname) {
    		
    		return pathname.isDirectory();
    		
    	}
    }

    /**
     * Keys are the relative names from the recursive listing, kept sorted by TreeMap. A file whose
     * read fails still gets an entry, with every requested property set to an empty string, so one
     * bad file does not abort the listing.
     */
    public Map getExsistFileNameList(
    		String fullpath,
    		String[] extent,
    		String[] dir,
    		String[] properties) {

		Object[] objs = getExsistFileNameList(fullpath, extent, dir);
		TreeMap map = new TreeMap();
		for (int i = 0; i < objs.length; i++) {
			String fileName = (String) objs[i];
			try {
				map.put(fileName, readFile(fullpath, fileName, properties));
			}
			catch (SysManagerException ex) {
				if (DEBUG) ex.printStackTrace();
				err.write(ex);
				Map m = new TreeMap();
				for (int j = 0; j < properties.length; j++){
					m.put(properties[j], new String(""));
				}
				map.put(fileName, m);
			}
		}
		
		return map;

    }
	
	/**
	 * Each subdirectory is probed with IsExistFile, whose listFiles returns non-null only when the
	 * subdirectory holds at least one regular file. Such a folder is keyed by
	 * IpAddressObject.sortIpAddress of its name with an IpAddressObject value; any other folder
	 * maps its name to itself.
	 */
	public Map getFileNameUnderPath(String path) {
		
		log.write(this, "getFileNameUnderPath", 1);
		
		TreeMap map = new TreeMap();
		File file = new File(getFileManagerPath(path));
		if (file.exists() && file.isDirectory()) {
			File[] files = file.listFiles();
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					File dir =
						new IsExistFile(this, files[i].getAbsolutePath());
					File[] deviceFiles =
							dir.listFiles(new DeviceFileFilter());
					if(deviceFiles != null) map.put(IpAddressObject.sortIpAddress(files[i].getName()), new IpAddressObject(files[i].getName()));
					else map.put(files[i].getName(), files[i].getName());

				}
			}
			return map;
		}
		
		return map;
		
	}
	
	/**
	 * Returns null, not an empty array, when the path is not an existing directory.
	 */
	public String[] getDirectory(String path) {
		
		log.write(this, "getFileNameUnderPath", 1);
		
		TreeMap map = new TreeMap();
		File file = new File(getFileManagerPath(path));
		String[] dirs = (String[])null;
		if (file.exists() && file.isDirectory()) {
			File[] files = file.listFiles(new DirectoryFilter());
			dirs = new String[files.length];
			for (int i = 0; i < files.length; i++) {
				dirs[i] = files[i].getName();
			}
		}
		
		return dirs;
		
	}

	public String renameDirectory(String path, String oldFileName, String newFileName) {
		
		return FileUtil.renameFolder(getFileManagerPath(path, oldFileName), getFileManagerPath(path, newFileName));

	}
	
	public boolean deleteDirector(String path) {
		
		return FileUtil.deleteDirectory(new File(getFileManagerPath(path)));		
		
	}

	/**
	 * Only the last call passes flag true, so the parent-folder cleanup runs once at the end; e.g.
	 * three names give false, false, true. Returns null when all deletions succeed, otherwise the
	 * localized error text followed by one failed name per line.
	 */
	public String deleteFiles(String path, Object[] fileNames){
		
		String message = null;
		String work = "";
		for (int i=0; i<fileNames.length; i++) {
			if (!deleteFile(path, fileNames[i].toString(),(i+1) == fileNames.length)) {
				work += fileNames[i].toString() + "\n";
				log.write(this, "It failed to delete file: " + fileNames[i].toString(), 2);
			}
			else {
				log.write(this, "Delete file: " + fileNames[i].toString(), 2);				
			}
		}
		if (!work.equals("")) message =
		Message.getValue("ERROR_DELETE_FILE")+
			"\n" +
			work;
		return message;	
		
	}
	
	/**
	 * The ".THN" companion is removed first; if that fails the main file is left untouched. A
	 * missing main file counts as a failure because delete returns false.
	 */
	public boolean deleteFile(String path, String fileName, boolean flag) {
		
		File file = new File(getFileManagerPath(path, fileName + ".THN"));
		if (file.isFile()) {
			if (!file.delete()) {
				return false;
			}
		}
		file = new File(getFileManagerPath(path, fileName));
		if (!file.delete()) {
			return false;
		}
		
		// With flag set, the parent folder is removed once the deletion has left it empty.
		if (flag) {
			File[] files = file.getParentFile().listFiles();
			if (files != null && files.length == 0) {
				FileUtil.deleteDirectory(file.getParentFile());
			}
		}
		return true;
	}

	public static String getFileManagerPath(String path) {
		
		return getFileManagerPath(path, null);
	
	}
	
	/**
	 * Builds home + separator + replacePath(path) and, when name is non-null, another separator
	 * plus name. The whole result must stay inside the home, or IllegalArgumentException is
	 * thrown.
	 */
	public static String getFileManagerPath(String path, String name) {
		
		path = SysManagerFileUtil.getFileManagerHome() +
		File.separator + new String(SysManagerFileUtil.replacePath(path, false));
		if (name != null) {
			path += File.separator + name; 
		}
		return checkedPath(SysManagerFileUtil.getFileManagerHome(), path);
	
	}
	
	public static String getFileManagerTmp(String path) {

		return getFileManagerTmp(path, null);
	
	}
	
	/**
	 * Same construction as getFileManagerPath, but rooted at FILEMANAGER_TMP and checked against
	 * it.
	 */
	public static String getFileManagerTmp(String path, String name) {
		
		path = SysManagerFileUtil.FILEMANAGER_TMP +
		File.separator + new String(SysManagerFileUtil.replacePath(path, false));
		if (name != null) {
			path += File.separator + name; 
		}
		return checkedPath(SysManagerFileUtil.FILEMANAGER_TMP, path);
	
	}

	/**
	 * Compares canonical forms but returns the path as given. Appending the separator to the root
	 * stops sibling prefixes from passing; e.g. base "/fm" rejects "/fmx/a" and "/fm/../etc", and
	 * accepts "/fm" itself and "/fm/a". Canonicalization errors also surface as
	 * IllegalArgumentException.
	 */
	private static String checkedPath(String base, String path) {

		try {
			String root = new File(base).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			String prefix = root.endsWith(File.separator) ? root : root + File.separator;
			if (!target.equals(root) && !target.startsWith(prefix)) {
				throw new IllegalArgumentException("Path outside of " + base + ": " + path);
			}
		}
		catch (IOException e) {
			throw new IllegalArgumentException(e.getMessage());
		}
		return path;

	}
	
	// File whose filtered listings stop at the first match, returning it alone, or null if none matches
	static class IsExistFile extends File {
		final UnitDocument unitDocument;
		public IsExistFile(UnitDocument document, String pathname) {
			super(pathname);
			this.unitDocument = document; 
		}

	    /**
	     * Returns a one-element array holding the first child the filter accepts, or null when the
	     * directory cannot be read or nothing matches. Callers therefore test for null, not for
	     * length.
	     */
	    public File[] listFiles(FileFilter filter) {
			
	        String ss[] = list();
	        if (ss == null) {
	        	return null;
	        }
	        ArrayList files = new ArrayList();
	        for (int i = 0; i < ss.length; i++) {
	        	File f = new File(getPath(), ss[i]);
	        	if (filter == null || filter.accept(f)) return new File[]{f};
	        }
			return null;
	    }
	    
	    /**
	     * A null filter returns all names; an empty directory yields null because nothing matched.
	     */
	    public String[] list(FilenameFilter filter) {
	    	
	        String names[] = list();
	        if ((names == null) || (filter == null)) {
	            return names;
	        }
	        ArrayList v = new ArrayList();
	        for (int i = 0; i < names.length; i++) {
	            if (filter.accept(this, names[i])) {
	            	return new String[] {names[i]};
	            }
	        }
			return null;
	    }
	}

	/**
	 * Accepts regular files only, so getFileNameUnderPath treats a folder holding only subfolders
	 * as having no device files.
	 */
	class DeviceFileFilter implements FileFilter {

		public boolean accept(File pathname) {
			return pathname.isFile();
		}

	}

}
