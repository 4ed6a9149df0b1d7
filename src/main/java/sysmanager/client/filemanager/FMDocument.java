/*
 * Client-side support for the file manager. Rename, delete, existence and user queries go to
 * ClientDocument or its remote interface, and settings are read and written under one group in the
 * client and server ini and default documents. SFM, SFA and TIFF images are converted to and from
 * BMP by external converter programs, and ImageObjects are built from server, device, local or
 * i.LINK HDD files, with thumbnails cached in a temp directory. Per-switcher state lives in
 * FMSwitcherData objects keyed by IP string. Status updates and yes/no prompts go through the
 * listener passed to setActionListener.
 */
package sysmanager.client.filemanager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import sysmanager.client.ClientDocument;
import sysmanager.client.clientcommon.ImageObject;
import sysmanager.common.DiskFullException;
import sysmanager.common.FileUtil;
import sysmanager.common.IpAddressObject;
import sysmanager.common.Message;
import sysmanager.common.SubProcess;
import sysmanager.common.SysManagerException;
import sysmanager.common.SysManagerFileUtil;
import sysmanager.common.Util;

//==========================================================================================
/**
 * ファイルマネージャのドキュメントクラス.<BR>
 * <p>
 * ファイルマネージャで使われる情報を保持する.<BR>
 *
 */
//==========================================================================================
public class FMDocument {

	// Debugモード
	private final boolean DEBUG = Util.DEBUG;

	private final String GROUP_NAME = "FILEMANAGER";

	public final String DEFAULT_FOLDER = new String("Default");
	public final int MAXLEN_FOLDERNAME = 8;

	// フォルダ名称重複エラー
	private final int ADD_ERROR_FOLD_EXIST = -1;

	// ファイル名称重複エラー
	private final int ADD_ERROR_FILE_EXIST = -2;

	// 追加フォルダ容量限界超過エラー
	private final int ADD_ERROR_FOLD_OVERFLOW = -3;

	// 追加ファイル容量限界超過エラー
	private final int ADD_ERROR_FILE_OVERFLOW = -4;

	// 引数エラー
	private final int ADD_ERROR_PARAMETER_ERROR = -5;


	// -------------------------------------------------
	// メンバ変数

	// ClientDocument
	ClientDocument clientDoc;

	/**
	 * Receives status-bar updates, OK/cancel prompts and SFA checks; it stays null until
	 * setActionListener runs, so any method that reaches getActionListener() before then throws
	 * NullPointerException.
	 */
	private FMRMIEventListener listener;


	// Exe
	// SFM => BMP 変換実行ファイルパス
	private String SFMtoBMP =
		new StringBuffer(System.getProperty("user.dir")).append(File.separator).append("sfm2bmp.exe").toString();

	// SFA => BMP 変換実行ファイルパス
	private String SFAtoBMP =
		new StringBuffer(System.getProperty("user.dir")).append(File.separator).append("sfa2bmp.exe").toString();

	// BMP => SFM 変換EXEの存在パス
	private String BMPtoSFM =
		new StringBuffer(System.getProperty("user.dir")).append(File.separator).append("bmp2sfm.exe").toString();

	// TIFF => SFM 変換EXEの存在パス
	private String TIFFtoSFM =
		new StringBuffer(System.getProperty("user.dir")).append(File.separator).append("tiff2sfm.exe").toString();

	/**
	 * Temp home directory that holds the copied SFM/SFA sources, the converted BMPs and the
	 * thumbnails written below; removeTempFolder deletes it as a whole.
	 */
	private File tempFile = new File(SysManagerFileUtil.getTempHome());

	public static final int FM_FOLDER_MAX = 12;

	/**
	 * Set to true by setFolders once folder id "11" is seen; nothing in this class sets it back to
	 * false.
	 */
	private boolean isNFSTallyFinished = false;

	private TreeMap folderMap = new TreeMap();
	private TreeMap folderNameMap = new TreeMap();
	private Vector folderVector = new Vector();
	private TreeMap fileMap = new TreeMap();
	private TreeMap boardMap = new TreeMap();
	private TreeMap usFMap = new TreeMap();
	private TreeMap folderStatusTallyMap = new TreeMap();

	// -------------------------------------------------
	// Constructor

	/**
	 * コンストラクタ.<BR>
	 *
	 */
	public FMDocument(ClientDocument doc) {
		clientDoc = doc;
	}

  // ディレクトリの名前変更
  // input  : path - 変更対象ディレクトリパス 例）"d:\\RouterConnect\\aa"
  //        : oldName - 旧ディレクトリ名 例）"dir"
  //        : newName - 新ディレクトリ名 例）"dir1"
  //        : bNewFileExistReturnMsg - 新しいディレクトリが存在する場合の処理、true:エラーメッセージを表示する。false:エラーメッセージを表示しない（常に正常メッセージ）。
  // output : boolean - 処理結果
  public boolean renameDirectory(String path, String oldName, String newName, boolean bNewFileExistReturnMsg) {
      // Hands this document's listener to ClientDocument so that its rename reports reach the file
      // manager's status bar.
      return clientDoc.renameDirectory(path, oldName, newName, bNewFileExistReturnMsg, getActionListener());
  }

	/**
	 * ローカルのディレクトリの名前変更をする.<BR>
	 * <P>
	 * @param parent
	 * @param path
	 * @param oldFileName
	 * @param newFileName
	 * @param bNewFileExistReturnMsg
	 * @return
	 */
	public boolean renameDirectory(String parent,String path,String oldFileName,String newFileName,boolean bNewFileExistReturnMsg) {
		// A non-empty path is appended as a subfolder, e.g. parent "d:\\data" and path "img" give
		// "d:\\data\\img"; a null or "" path leaves parent as given.
		if (path != null && !path.equalsIgnoreCase("")){
			parent = new StringBuffer(String.valueOf(parent)).append(File.separator).append(path).toString();
		}
		// The result is treated as an error message, with null meaning success; both paths sit in
		// the same parent, so this renames in place.
		String errorMessage = FileUtil.renameFolder(
					new StringBuffer(String.valueOf(parent)).append(File.separator).append(oldFileName).toString()
					,new StringBuffer(String.valueOf(parent)).append(File.separator).append(newFileName).toString());
		if(errorMessage != null){
			// An existing target is recognized by comparing against the localized
			// ERROR_EXIST_FOLDER_NAME text for newFileName; when the caller passed false, that
			// case clears the status bar and counts as success.
			if (errorMessage.equals(Message.getValue("ERROR_EXIST_FOLDER_NAME", newFileName)) && !bNewFileExistReturnMsg){
				getActionListener().setStatusBar();
				return true;
			}
			// Any other error is shown in error mode and reported as false.
			getActionListener().setStatusBar_ErrorMode(errorMessage);
			return false;
		}
		getActionListener().setStatusBar();
	    return true;
	}

	/**
	 * 同名ファイルが存在するのチェック.<BR>
	 * <p>
	 * @param IpAddressObject ipObj
	 * @param String fullpath
	 * @param String parent
	 * @param String region
	 * @return
	 * @throws RemoteException
	 */
	public boolean isExsistServerFile(IpAddressObject ipObj,String fullpath,String parent,String region) throws RemoteException
	{
		return clientDoc.isExsistServerFile(ipObj, fullpath, parent, region);
	}

	/**
	 * 全ユーザ名の取得.<BR>
	 * <p>
	 * 取得に失敗した場合は空のリストを返す。<BR>
	 *
	 * @return ArrayList userNames
	 */
	public ArrayList getUserNames() {
		try{
			// Asks for the user names visible to the logged-in user by passing that user's name
			// and level.
			return clientDoc.getUserNames(clientDoc.getUserName(),clientDoc.getUserLevel());
		}catch (RemoteException ex) {
			// On a RemoteException the error is logged and ERROR_REMOTE is shown, then the method
			// falls through to return an empty list instead of throwing.
			clientDoc.getErrorWriter().write(ex);
			getActionListener().setStatusBar_ErrorMode(Message.getValue("ERROR_REMOTE"));
		}
		return new ArrayList();
	}

	/**
	 * ログイン中のユーザレベルを参照する.<BR>
	 * <p>
	 * @return
	 */
	public int getUserLevel() {
		return clientDoc.getUserLevel();
	}

	/**
	 * ドキュメントから情報を引き出す.<BR>
	 * <p>
	 * Clientが持つIniドキュメントから指定セクション情報を引き出す。<BR>
	 * データが存在しない場合は引き数に指定した初期値が設定される。<BR>
	 *
	 * @param key String 情報をID
	 * @param defaultValue String 初期値
	 *
	 * @return String 情報
	 */
	public String getClientIni(String key,String defaultValue){
		// Reads from the FILEMANAGER section of the local ini document; defaultValue is returned
		// when the key is absent.
		return clientDoc.getINIDocument().getElement(GROUP_NAME, key, defaultValue);
	}

	/**
	 * ドキュメントへ情報を追加する.<BR>
	 * <p>
	 * Clientが持つIniドキュメントへ指定セクションデータを設定する。<BR>
	 *
	 * @param key String 情報ID
	 * @param value String 情報
	 */
	public void setClientIni(String key,String value){
		clientDoc.getINIDocument().addElement(GROUP_NAME, key, value);
	}

	/**
	 * ドキュメントから情報を引き出す.<BR>
	 * <p>
	 * Clientが持つDefaultドキュメントから指定セクション情報を引き出す。<BR>
	 * データが存在しない場合は引き数に指定した初期値が設定される。<BR>
	 *
	 * @param key String 情報をID
	 * @param defaultValue String 初期値
	 *
	 * @return String 情報
	 */
	public String getClientDef(String key,String defaultValue){
		return clientDoc.getDEFDocument().getElement(GROUP_NAME, key, defaultValue);
	}

	/**
	 * ドキュメントへ情報を追加する.<BR>
	 * <p>
	 * Clientが持つDefaultドキュメントへ指定セクションデータを設定する。<BR>
	 *
	 * @param key String 情報ID
	 * @param value String 情報
	 */
	public void setClientDef(String key,String value){
		clientDoc.getDEFDocument().addElement(GROUP_NAME, key, value);
	}

	/**
	 * ドキュメントから情報を引き出す.<BR>
	 * <p>
	 * SysmanagerServer側のIniドキュメントから指定セクション情報を引き出す。<BR>
	 * データが存在しない場合は引き数に指定した初期値が設定される。<BR>
	 *
	 * @param key String 情報をID
	 * @param defaultValue String 初期値
	 *
	 * @return String 情報
	 */
	public String getServerIni(String key,String defaultValue) throws RemoteException{
		// Same lookup made on the server side, so it can fail with RemoteException.
		return clientDoc.getElementSysManager(GROUP_NAME, key, defaultValue);
	}

	/**
	 * ドキュメントへ情報を追加する.<BR>
	 * <p>
	 * SysmanagerServer側のIniドキュメントへ指定セクションデータを設定する。<BR>
	 *
	 * @param key String 情報ID
	 * @param value String 情報
	 */
	public void setServerIni(String key,String value) throws RemoteException{
		clientDoc.addElementSysManager(GROUP_NAME, key, value);
	}

	/**
	 * ドキュメントから情報を引き出す.<BR>
	 * <p>
	 * SysmanagerServer側のDefaultドキュメントから指定セクション情報を引き出す。<BR>
	 * データが存在しない場合は引き数に指定した初期値が設定される。<BR>
	 *
	 * @param key String 情報をID
	 * @param defaultValue String 初期値
	 * @return String 情報
	 */
	public String getServerDef(String key,String defaultValue) throws RemoteException {
		return clientDoc.getElementSysManagerDef(GROUP_NAME, key, defaultValue);
	}

	/**
	 * ドキュメントへ情報を追加する.<BR>
	 * <p>
	 * SysmanagerServer側のDefaultドキュメントへ指定セクションデータを設定する。<BR>
	 *
	 * @param key String 情報ID
	 * @param value String 情報
	 */
	public void setServerDef(String key,String value) throws RemoteException{
		clientDoc.addElementSysManagerDef(GROUP_NAME, key, value);
	}

	/**
	 * SFM->BMP変換
	 * @param data　SFMデータ
	 * @param srcPath　SFMファイル
	 * @param destPath　出力BMP
	 * @throws Exception
	 */
	protected void convertSFMtoBMP(byte[] data,String srcPath,String destPath) throws Exception {
	    // The bytes are first written to srcPath because the converter reads its input from a
	    // file; the file is deleted only on the disk-full path below.
	    FileUtil.write(srcPath, data);
		// Each path is passed as its own argument, so a path containing spaces stays one argument.
		int result = SubProcess.execute(new String[]{SFMtoBMP, srcPath, destPath});
		if (result <= 0)
		{
			// The drive is the first two characters of the absolute path, e.g. "C:\\tmp\\A.SFM"
			// gives "C:".
			String drive = new File(srcPath).getAbsolutePath().substring(0,2);
			long size = SysManagerFileUtil.getFreeDiskSpace(drive);
			// A failure is blamed on the disk when free space is below data.length/1024 + 10000;
			// e.g. 2,048,000 bytes gives 2000 + 10000 = 12000. In that case the written source is
			// deleted and DiskFullException thrown, otherwise a generic conversion error.
			if (size < (data.length/1024 + 10000))
			{
				data = null;
				new File(srcPath).delete();
				throw new DiskFullException();
			}
			throw new SysManagerException("It failed to convert.(SFM to BMP)");
		}
		data = null;
	}

	/**
	 * File overload that passes absolute paths to the String version.
	 */
	protected void convertSFMtoBMP(byte[] data,File srcPath,File destPath) throws Exception {
		convertSFMtoBMP(data,srcPath.getAbsolutePath(),destPath.getAbsolutePath());
	}

	/**
	 * SFA->BMP変換
	 * @param data　SFAデータ
	 * @param srcPath　SFAファイル
	 * @param destPath　出力BMP
	 * @throws Exception
	 */
	protected void convertSFAtoBMP(byte[] data,String srcPath,String destPath) throws Exception {
	    FileUtil.write(srcPath, data);
		// Same flow as the SFM conversion, with the same disk-space rule on failure, but runs the
		// SFA converter.
		int result = SubProcess.execute(new String[]{SFAtoBMP, srcPath, destPath});
		if (result <= 0)
		{
			String drive = new File(srcPath).getAbsolutePath().substring(0,2);
			long size = SysManagerFileUtil.getFreeDiskSpace(drive);
			if (size < (data.length/1024 + 10000))
			{
				data = null;
				new File(srcPath).delete();
				throw new DiskFullException();
			}
			throw new SysManagerException("It failed to convert.(SFA to BMP)");
		}

		data = null;
	}

	/**
	 * File overload that passes absolute paths to the String version.
	 */
	protected void convertSFAtoBMP(byte[] data,File srcPath,File destPath) throws Exception {
		convertSFAtoBMP(data,srcPath.getAbsolutePath(),destPath.getAbsolutePath());
	}

	/**
	 * BMPからSFM変換メソッド.<BR>
	 * 変換EXEを実行し、終了ステータスが1以上の場合正常に処理されたとする。<BR>
	 * ユーザが変換を取り消した場合はfalseを返す。<BR>
	 * <p>
	 * @param ImageObject
	 * @param String
	 * @param String
	 * @return boolean
	 * @throws SysManagerException
	 */
	protected boolean convertBMPtoSFM(ImageObject image,String srcPath,String dstPath)
			throws SysManagerException, Exception {
		// Logged at start and, only on success, at end, so a missing end entry marks a failed or
		// cancelled conversion.
		clientDoc.getLogWriter().write(this," start convertBMPtoSFM", 2);
		String opt = null;
		// Maps the image's SFM type to the converter option: 0→"1", 1→"2", 3→"3", 2→"4". Type 4
		// asks the user and uses "3" if confirmed or returns false if cancelled; -1 throws
		// ERROR_SFM_UPLOAD, and any other value throws a generic error.
		int result = image.getSFMType();
		if (result == 0){
			opt = "1";
		}else if (result == 1){
			opt = "2";
		}else if (result == 3){
			opt = "3";
		}else if (result == 2){
			opt = "4";
		}else if (result == 4){
			if (!getActionListener().okCancelMessage(Message.getValue("QUEST_SFM_UPLOAD", image.getBaseImageFileName()))){
				return false;
			}
			opt = "3";
		}else if (result == -1){
			throw new SysManagerException(Message.getValue("ERROR_SFM_UPLOAD", image.getBaseImageFileName()));
		}else{
			throw new Exception("It failed to convert.(BMP to SFM)");
		}

		String drive = new File(srcPath).getAbsolutePath().substring(0,2);
		long free = SysManagerFileUtil.getFreeDiskSpace(drive);
		// Free-space precheck runs before conversion: types 3 and 4 need at least 5200, types 0
		// and 1 need 1000, and type 2 is not checked; e.g. type 1 with 800 free throws
		// DiskFullException.
		if ((result > 2 && free < 5200) || (result < 2 && free < 1000))
		{
			throw new DiskFullException();
		}
		// Each argument goes in its own array slot.
		String[] commands = {BMPtoSFM, srcPath, dstPath, opt};
		// In debug mode the full converter command line is printed.
		if (DEBUG){
			for (int i = 0;i < commands.length;i++){System.out.print(commands[i]+" ");}
			System.out.print("\n");
		}
		// As with the other converters, an exit status of 0 or less is failure.
		if (SubProcess.execute(commands) <= 0){
				throw new Exception("It failed to convert.(BMP to SFM)");
		}
		clientDoc.getLogWriter().write(this," end convertBMPtoSFM", 2);
		return true;
	}

	/**
	 * TIFFからSFM変換メソッド.<BR>
	 * 変換EXEを実行し、終了ステータスが1以上の場合正常に処理されたとする。<BR>
	 * ユーザが変換を取り消した場合はfalseを返す。<BR>
	 * <p>
	 * @param ImageObject
	 * @param String
	 * @param String
	 * @param String
	 * @param boolean - trueの場合、非対応形式の変換前に確認する
	 * @return boolean
	 * @throws SysManagerException
	 */
	protected boolean convertTIFFtoSFM(ImageObject image,String srcPath,String mainPath,String subPath,boolean askOverwrite)
			throws SysManagerException, Exception {
		String opt = null;
		// Same type-to-option mapping as convertBMPtoSFM, except that type 4 prompts only when
		// askOverwrite is true and otherwise uses "3" silently; no free-space check is made.
		int result = image.getSFMType();
		if (result == 0){
			opt = "1";
		}else if (result == 1){
			opt = "2";
		}else if (result == 3){
			opt = "3";
		}else if (result == 2){
			opt = "4";
		}else if (result == 4){
			if (askOverwrite){
				if (!getActionListener().okCancelMessage(Message.getValue("QUEST_SFM_UPLOAD", image.getBaseImageFileName()))){
					return false;
				}
				opt = "3";
			}else{
				opt = "3";
			}
		}else if (result == -1){
			throw new SysManagerException(Message.getValue("ERROR_SFM_UPLOAD", image.getBaseImageFileName()));
		}else{
			throw new Exception("It failed to convert.(BMP to SFM)");
		}

			// The converter receives the source path, main and sub output paths, and the option,
			// each as its own argument.
			String[] commands = {TIFFtoSFM, srcPath, mainPath, subPath, opt};
			if (DEBUG){
				for (int i = 0;i < commands.length;i++){System.out.print(commands[i]+" ");}
				System.out.print("\n");
			}
			if (SubProcess.execute(commands) <= 0){
					throw new Exception("It failed to convert.(BMP to SFM)");
			}

		return true;
	}

	/**
	 * 切替機からフレームメモリのファイルをダウンし表示させるメソッド.<BR>
	 * <p>
	 * @param IpAddressObject ipObj
	 * @param String fullpath
	 * @param boolean mode
	 * @return Map
	 * @throws RemoteException
	 */
	public Map getExistFrameMemoryList(IpAddressObject ipObj,String fullpath, boolean mode) throws RemoteException {
		// TreeMap keyed by file name, so entries come back sorted by name.
		Map map = new TreeMap();
		// Asks the server for the SFM and SFA file names found at fullpath.
		Object[] fileNames = clientDoc.getSysManagerInterface().getExsistFileNameList(fullpath,new String[]{"SFM","SFA"},(String)null);
		for(int i=0;i<fileNames.length;i++){
			String fileName = fileNames[i].toString();
			Object o;
			try{
				// With mode true each file is fully loaded (body or thumbnail, with sfmFlag false
				// so a generated thumbnail is uploaded); with mode false only a date-only
				// ImageObject is built.
				if (mode){
					o = createImage(null, fileName, fullpath, false, mode);
				}else{
					o = createImage(fileName,fullpath);
				}
			}catch(Exception ex){
				clientDoc.getErrorWriter().write(ex);
				clientDoc.getLogWriter().write(this,"file load error : " + fileName, 0);
				o = ex;
			}
			map.put(fileName, o);
		}
		return map;
	}

	/**
	 * Same as getExistFrameMemoryList, but the name list comes from getDeviceExsistFileNameList.
	 */
	public Map getDeviceExistFrameMemoryList(IpAddressObject ipObj,String fullpath, boolean mode) throws RemoteException {
		Map map = new TreeMap();
		Object[] fileNames = clientDoc.getSysManagerInterface().getDeviceExsistFileNameList(fullpath,new String[]{"SFM","SFA"},(String)null);
		for(int i=0;i<fileNames.length;i++){
			String fileName = fileNames[i].toString();
			Object o;
			try{
				if (mode){
					o = createImage(null, fileName, fullpath, false, mode);
				}else{
					o = createImage(fileName,fullpath);
				}
			}catch(Exception ex){
				clientDoc.getErrorWriter().write(ex);
				clientDoc.getLogWriter().write(this,"file load error : " + fileName, 0);
				o = ex;
			}
			map.put(fileName, o);
		}
		return map;
	}

	/**
	 * Returns an ImageObject, or the Exception that occurred. readFrameMemoryFile returns one
	 * entry: keyed by fileName when the body came back, or by a thumbnail name otherwise. A body
	 * is written to temp, converted to BMP and, when sfmFlag is false, its thumbnail is uploaded
	 * to fullpath; a thumbnail is only written to temp and attached.
	 */
	public Object createImage(ImageObject image,String fileName,String fullpath, boolean sfmFlag, boolean thnMode) {
		String byte_key = SysManagerFileUtil.FILE_DATA_BYTE;
		String date_key = SysManagerFileUtil.FILE_DATE;
		try{
			Map result = clientDoc.readFrameMemoryFile(fullpath,fileName,new String[]{byte_key,date_key},sfmFlag);
			// The property map of the single returned entry is taken; an empty result throws here
			// and is returned through the catch.
			Map properties = (Map)result.values().toArray()[0];
			if (result.containsKey(fileName)){
				// 本体ファイルが返された場合はBMPへ変換する
				String ext = fileName.substring(fileName.lastIndexOf(".")+1);
				// Temp paths mirror the name, e.g. "A001.SFM" gives temp\\A001.SFM and
				// temp\\A001.BMP; a name without a dot fails at substring and is returned as an
				// exception.
				File srceFile = new File(new StringBuffer(tempFile.getAbsolutePath()).append(File.separator).append(fileName).toString());
				File destFile = new File(new StringBuffer(tempFile.getAbsolutePath()).append(File.separator)
							.append(fileName.substring(0,fileName.lastIndexOf('.'))).append(".BMP").toString());

				Object value = properties.get(byte_key);
				// Any byte value that is not a byte[] is rejected with SysManagerException, which
				// the catch returns to the caller.
				if (!(value instanceof byte[])) throw new SysManagerException();
				// The extension comparison is case-sensitive, and an extension other than SFM or
				// SFA skips conversion.
				if (ext.equals("SFM")){
					convertSFMtoBMP((byte[])value,srceFile,destFile);
				}else if (ext.equals("SFA")){
					convertSFAtoBMP((byte[])value, srceFile, destFile);
				}
				// A passed-in image is refreshed from the new BMP instead of being replaced, so
				// the caller's reference stays valid.
				if (image == null){
					image = new ImageObject(destFile,true);
				}else{
					image.createBaseImage(destFile, true,!sfmFlag);
				}
				image.setSFMFile(srceFile);
				image.setBaseImageDate((Date)properties.get(date_key));
				// When sfmFlag is false, the thumbnail made from the BMP is written back to the
				// server so later loads can take the thumbnail branch.
				if (!sfmFlag) clientDoc.writeFile(fullpath, image.getThnmbnailFileNameForServer(),
											FileUtil.readByte(image.getThnmbnailFile()));
			}else{
				// Otherwise the returned key is the thumbnail's own name, which is also used for
				// its temp file.
				String thnbnailFileName = (String)result.keySet().toArray()[0];

				Object value = properties.get(byte_key);
				if (!(value instanceof byte[])) throw new SysManagerException();

				String thnmbnailFilePath = new StringBuffer(tempFile.getAbsolutePath()).append(File.separator).append(thnbnailFileName).toString();
				// サムネイルデータを一時ファイルに落とす
				FileUtil.writeByte(thnmbnailFilePath, (byte[])value);

				if (image == null){
					image = new ImageObject(thnMode);
				}
				// Only the thumbnail is attached here; the SFM name and path are stored so the
				// body can be fetched later.
				image.setThnmbnail(thnmbnailFilePath, thnbnailFileName);
				image.setBaseImageDate((Date)properties.get(date_key));
				image.setSFMFileName(fileName);
				image.setSFMFileFullpath(fullpath);
			}
		}catch(Exception ex){
			clientDoc.getErrorWriter().write(ex);
			clientDoc.getLogWriter().write(this,"file load error : " + fileName, 0);
			return ex;
		}
		return image;
	}

	/**
	 * ファイルの日付情報からImageObjectを作成する.<BR>
	 * <p>
	 * @param String fileName
	 * @param String fullpath
	 * @return Object ImageObject、失敗した場合は発生した例外
	 */
	public Object createImage(String fileName,String fullpath){
		try{
			String date_key = SysManagerFileUtil.FILE_DATE;
			// Only FILE_DATE is requested, so the resulting ImageObject carries name, path and
			// date but no image data.
			Map properties = clientDoc.readFile(fullpath, fileName, new String[]{date_key});
			ImageObject image = new ImageObject(false);
			image.setSFMFileName(fileName);
			image.setBaseImageDate((Date)properties.get(date_key));
			image.setSFMFileFullpath(fullpath);
			return image;
		}catch(Exception ex){
			if (DEBUG){
				ex.printStackTrace();
			}
			clientDoc.getErrorWriter().write(ex);
			clientDoc.getLogWriter().write(this,"file load error : " + fileName, 0);
			return ex;
		}
	}

	public ImageObject createImageSFAClient(File file, boolean notClick,boolean isfg){
		ImageObject image = null;
		String path = new StringBuffer(file.getPath()).append(".thn").toString();
		String name = file.getName();
		if (isfg){
			try{
				File thnmbnailFile = new File(path);
				if(thnmbnailFile.isFile() && notClick){
					Object value = FileUtil.readByte(path);
					if (!(value instanceof byte[])) throw new SysManagerException();
					// The cached thumbnail is copied into temp, and the image date is taken from
					// the thumbnail file, not the SFA.
					String thnmbnailFilePath = new StringBuffer(tempFile.getAbsolutePath()).append(File.separator).append(thnmbnailFile.getName()).toString();
					// サムネイルデータを一時ファイルに落とす
					FileUtil.writeByte(thnmbnailFilePath, (byte[])value);
					if (image == null){
						image = new ImageObject(true);
					}
					image.setThnmbnail(thnmbnailFilePath, thnmbnailFile.getName());
					image.setBaseImageDate(new Date(thnmbnailFile.lastModified()));
					image.setSFMFileName(name);
					image.setSFMFileFullpath(file.getPath());
					image.setSFMFile(file);
				}else{
					// The converter works on a temp copy with the same name, so the original SFA
					// is only read, never written.
					File srceFile = new File(new StringBuffer(tempFile.getAbsolutePath()).append(File.separator).append(name).toString());
					File destFile = new File(new StringBuffer(tempFile.getAbsolutePath()).append(File.separator)
							.append(name.substring(0,name.lastIndexOf('.'))).append(".BMP").toString());
					Object value = FileUtil.readByte(file.getPath());
					if (!(value instanceof byte[])) throw new SysManagerException();
					convertSFAtoBMP((byte[])value, srceFile, destFile);
					image = new ImageObject(destFile,true);
					image.setSFMFile(file);
					image.setSFMFileFullpath(file.getPath());
					image.setSFMFileName(name);
					image.setBaseImageDate(new Date(file.lastModified()));
					FileUtil.write(path, FileUtil.readByte(image.getThnmbnailFile()));
				}
			}catch(Exception ex){
				if (DEBUG){
					ex.printStackTrace();
				}
				clientDoc.getErrorWriter().write(ex);
				clientDoc.getLogWriter().write(this,"file load error : " + name, 0);
			}
		}else{
			image = new ImageObject(false);
			image.setSFMFile(file);
			image.setSFMFileFullpath(file.getPath());
			image.setSFMFileName(name);
			image.setBaseImageDate(new Date(file.lastModified()));
		}
		return image;
	}

	/**
	 * i.LINKのHDDから画像を読み込むメソッド.<BR>
	 * サムネイルの有効判定:サムネイルフラグ、サムネイル,SFMのタイムスタンプ
	 * <p>
	 * @param ImageObject image
	 * @param String path
	 * @param String filename
	 * @param boolean thnMode
	 * @param boolean flgImageCreate
	 * @return Object ImageObject、失敗した場合は発生した例外
	 */
	public Object createImageByiLinkHDD(ImageObject image,String path,String filename,boolean thnMode,boolean flgImageCreate){

		// The thumbnail cache sits beside the source as "<filename>.THN", while the BMP goes to
		// temp.
		File thmFile = new File(new StringBuffer(String.valueOf(path)).append(File.separator)
				.append(filename).append(".THN").toString());
		File srceFile = new File(new StringBuffer(String.valueOf(path)).append(File.separator).append(filename).toString());
		File destFile = new File(new StringBuffer(tempFile.getAbsolutePath()).append(File.separator)
								.append(filename.substring(0,filename.lastIndexOf('.'))).append(".BMP").toString());
		byte[] values = null;

		try{
			// Creates the temp directory if it is missing, using its parent path and name.
			if (!destFile.getParentFile().exists()){
				FileUtil.createNewDirectory(destFile.getParentFile().getParent(), destFile.getParentFile().getName());
			}
			// The thumbnail is used only when it exists, is not older than the source and
			// flgImageCreate is false; e.g. a source at time 1000 and a THN at 1500 use the
			// thumbnail, and a source rewritten at 2000 forces reconversion.
			if (thmFile.exists() && thmFile.lastModified() >=srceFile.lastModified() && !flgImageCreate){
				// サムネイルが有効な場合はサムネイルから読み込む
				if (image == null){
					image = new ImageObject(thnMode);
				}
				image.createBaseImage(destFile,false,!thmFile.exists());
				image.setThnmbnail(thmFile.getAbsolutePath(), thmFile.getName());
				image.setBaseImageDate(new Date(thmFile.lastModified()));
				image.setSFMFileName(filename);
				image.setSFMFileFullpath(new StringBuffer(String.valueOf(path)).append(File.separator).append(filename).toString());
				image.setSFMFile(new File(new StringBuffer(String.valueOf(path)).append(File.separator).append(filename).toString()));
			}else{
				// Conversion runs only in thumbnail mode; with thnMode false the ImageObject is
				// built on the temp BMP path without converting here.
				if (thnMode){
					values = FileUtil.readByte(srceFile);
					convertSFMtoBMP(values, srceFile, destFile);
				}
				if (image == null){
					image = new ImageObject(destFile,thnMode);
				}else{
					image.createBaseImage(destFile, true,!thnMode);
				}
				image.setSFMFile(srceFile);
				image.setSFMFileFullpath(srceFile.getAbsolutePath());
				image.setSFMFileName(srceFile.getName());
				image.setBaseImageDate(new Date(srceFile.lastModified()));

				// サムネイルファイルを出力する。
				if (thnMode) FileUtil.copyFile(image.getThnmbnailFile(),thmFile);
			}
		}catch(Exception e){
			clientDoc.getErrorWriter().write(e);
			clientDoc.getLogWriter().write(this,"file load error : " + filename, 0);
			return e;
		}
		return image;
	}

	/**
	 * 画像ファイルをダウンする.<BR>
	 * <p>
	 * @param String clientPath
	 * @param String devPath
	 * @param Object[] images
	 */
	public void downloadImageFile(final String clientPath, final String devPath, final Object[] images, final boolean flg, final FMMainFrame.FMProgressDialog dlg,final ActionListener l){
		// Runs on its own thread so the caller returns at once; progress and results arrive
		// through l as events: per-file errors, "NG" for remote failures, and a final "OK".
		Thread th = new Thread(){
			String errorMessage = null;
			public void run(){
				for(int i=0;i<images.length;i++){
					String fileName = ((ImageObject)images[i]).getSFMFileName();
					// A true return from the progress dialog stops the loop; the final "OK" event
					// still fires.
					if (dlg.setValueProgressBar(fileName)){
						break;
					}
					if (images[i] instanceof ImageObject){
						try{
							String key = SysManagerFileUtil.FILE_DATA_BYTE;
							// Only the file bytes are requested from devPath on the device.
							Object value = clientDoc.readFile(devPath, fileName, new String[]{key}).get(key);
							if (value instanceof byte[]){
								// The SFM bytes are saved into clientPath and the BMP written next
								// to them, e.g. "A001.SFM" and "A001.BMP"; both files remain.
								String srcePath = new StringBuffer(String.valueOf(clientPath)).append(File.separator).append(fileName).toString();
								String destPath = new StringBuffer(String.valueOf(clientPath)).append(File.separator)
															.append(fileName.substring(0,fileName.lastIndexOf("."))).append(".BMP").toString();
								convertSFMtoBMP((byte[])value, srcePath, destPath);
							}else{
								// A non-byte value is passed on as the event source; the first
								// String value seen becomes the message for later events.
								if (value instanceof String && errorMessage == null) errorMessage =(String)value;
								l.actionPerformed(new ActionEvent(value, ActionEvent.ACTION_PERFORMED, errorMessage));
							}
						}catch(Exception ex){
							clientDoc.getErrorWriter().write(ex);
							// Remote failures send "NG"; other failures append the base image name
							// to one growing message, e.g. "The next file failed in
							// downloading.\nA001.BMP", and send the whole message after each
							// failure.
							if (ex instanceof RemoteException){
								l.actionPerformed(new ActionEvent(ex,ActionEvent.ACTION_PERFORMED,"NG"));
							}else{
								if (errorMessage == null) errorMessage = new String("The next file failed in downloading.");
								errorMessage = new StringBuffer(errorMessage).append("\n").append(((ImageObject)images[i]).getBaseImageFileName()).toString();
								l.actionPerformed(new ActionEvent(ex,ActionEvent.ACTION_PERFORMED,errorMessage));
							}
						}
					}
				}
				// Sent once after the loop, with the thread itself as the event source.
				l.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,"OK"));
			}
		};
		th.start();
	}


	/**
	 * 画像ファイルを削除する.<BR>
	 * <p>
	 * @param String fullpath
	 * @param Object[] fileNames
	 * @return String
	 * @throws RemoteException
	 */
	public String deleteFiles(String fullpath,Object[] fileNames) throws RemoteException{
		return clientDoc.getSysManagerInterface().deleteFiles(fullpath,fileNames);
	}

	/**
	 * ファイルを削除する.<BR>
	 * <p>
	 * @param String fullpath
	 * @param String fileName
	 * @return boolean
	 * @throws RemoteException
	 */
	public boolean deleteFile(String fullpath,String fileName) throws RemoteException{
		// Forwards with the flag set to false.
		return clientDoc.getSysManagerInterface().deleteFile(fullpath,fileName,false);
	}

	/**
	 * ファイルを削除する.<BR>
	 * <p>
	 * @param String fullpath
	 * @param String fileName
	 * @param boolean flg
	 * @return boolean
	 * @throws RemoteException
	 */
	public boolean deleteFile(String fullpath,String fileName,boolean flg) throws RemoteException{
		return clientDoc.getSysManagerInterface().deleteFile(fullpath,fileName,flg);
	}

	/**
	 * 画像ファイルを削除する.<BR>
	 * <p>
	 * @param Object[]
	 */
	public String deleteImageFiles(Object[] images){
		// The result is null when every ImageObject was deleted; otherwise it lists the failed
		// names. Deleted entries are set to null in the caller's array, so what remains marks the
		// failures. The thumbnail is removed first, and the files are touched only if that
		// succeeds.
		String errorMessage = null;
		if (images != null){
			for(int i=0;i<images.length;i++){
				if (images[i] instanceof ImageObject){
					boolean result = true;
					if (((ImageObject)images[i]).getThnmbnailFile() != null &&
									((ImageObject)images[i]).getThnmbnailFile().exists()){
						result = ((ImageObject)images[i]).getThnmbnailFile().delete();
					}
					if (result){
						try{
							// With a stored full path, the SFA file and its ".thn" cache are
							// deleted; without one, the base image file is deleted instead.
							if (((ImageObject)images[i]).getSFMFileFullpath() != null)
							{
								// SFAファイルとそのサムネイルを削除する
								File SFAFile = new File(((ImageObject)images[i]).getSFMFileFullpath());
								result = SFAFile.delete();
								File SFAThn = new File(((ImageObject)images[i]).getSFMFileFullpath() +".thn");
								if (SFAThn.exists())
								{
									// The cache deletion is attempted even if the main file
									// failed, and both results are combined.
									result = SFAThn.delete() && result;
								}
							}
							else
							{
								result = ((ImageObject)images[i]).getBaseImageFile().delete();
							}
							// For a "tbmp" base image (any case) a sibling ".tga" is also removed,
							// e.g. "pic.tbmp" gives "pic.tga", but only when earlier deletions
							// succeeded.
							if (((ImageObject)images[i]).getBaseImageExtent().equalsIgnoreCase("tbmp") &&
									result){
								// tbmpの場合のみtgaも消す。
								String tga = ((ImageObject)images[i]).getBaseImageFile().getAbsolutePath();
								tga = new StringBuffer(tga.substring(0,tga.lastIndexOf("."))).append(".tga").toString();
								if (new File(tga).exists()) result = new File(tga).delete();
							}
						}catch(Exception ex){
							ex.printStackTrace();
							result = false;
						}
					}
					if (! result){
						if (errorMessage == null) errorMessage = new String("The next file failed in deleting.");
						errorMessage = new StringBuffer(errorMessage).append("\n").append(((ImageObject)images[i]).getBaseImageFileName()).toString();
					}else{
						images[i] = null;
					}
				}
			}
		}
		return errorMessage;
	}

	/**
	 * i.LINKのHDD画像ファイルを削除する.<BR>
	 * <p>
	 * @param Object[]
	 */
	public String deleteiLinkImageFile(Object[] images){
		// Same reporting rules as deleteImageFiles: the thumbnail goes first, then the SFM file,
		// successful entries are nulled in the array, and failed names are collected.
		String errorMessage = null;
		if (images != null){
			for(int i=0;i<images.length;i++){
				if (images[i] instanceof ImageObject){
					boolean result = true;
					if (((ImageObject)images[i]).getThnmbnailFile().exists()){
						result = ((ImageObject)images[i]).getThnmbnailFile().delete();
					}
					if (result){
						try{
							result = ((ImageObject)images[i]).getSFMFile().delete();
						}catch(Exception ex){
							ex.printStackTrace();
							result = false;
						}
					}
					if (! result){
						if (errorMessage == null) errorMessage = new String("The next file failed in deleting.");
						errorMessage = new StringBuffer(errorMessage).append("\n").append(((ImageObject)images[i]).getBaseImageFileName()).toString();
					}else{
						images[i] = null;
					}
				}
			}
		}
		return errorMessage;
	}

	/**
	 * ファイル（ドライブ指定）削除.<BR>
	 * <p>
	 * @param String path
	 * @param Object[] names
	 * @return String
	 */
	public String deleteClientFile(String path, Object[] names) {
		// Each name is joined to path and deleted; null means every deletion succeeded or names
		// was null, otherwise the message lists the failed names.
		String errorMessage = null;
		if (names != null) {
			for (int i = 0; i < names.length; i++) {
				File file = new File(new StringBuffer(String.valueOf(path)).append(File.separator).append(names[i]).toString());
				boolean result = file.delete();
				if (!result) {
					if (errorMessage == null) {
						errorMessage = new String("The next file failed in deleting.");
					}
					errorMessage = new StringBuffer(errorMessage).append("\n").append(names[i]).toString();
				}
			}
		}
		return errorMessage;
	}

	/**
	 * Must be called before any method that reports status or asks the user.
	 */
	public void setActionListener(FMRMIEventListener l){
		listener = l;
	}

	private FMRMIEventListener getActionListener(){
		return listener;
	}

	public void errorWriter(Exception ex){
		clientDoc.getErrorWriter().write(ex);
	}

	/**
	 * Deletes the whole temp home, including BMPs and thumbnails that ImageObjects built above
	 * still point to.
	 */
	public void removeTempFolder(){
		if (tempFile.isDirectory()){
			if (DEBUG)System.out.println("Remove Temp Directory!!");
			FileUtil.deleteDirectory(tempFile);
		}

	}

	/**
	 * Reports whether setFolders has received folder id "11".
	 */
	public boolean isFNSTallyFinished() {
	  return this.isNFSTallyFinished;
	}

	/**
	 * One FMSwitcherData per switcher, keyed by IP string; entries are created only by
	 * clearSwrData.
	 */
	private TreeMap swrsData = new TreeMap();

	/**
	 * Returns null for an IP never passed to clearSwrData, and the delegating accessors below
	 * dereference that null, so clearSwrData must run first for each IP.
	 */
	public FMSwitcherData getSwitcherData(String ipStr) {
		return (FMSwitcherData)swrsData.get(ipStr);
	}

	/**
	 * Replaces any existing data for the IP with a new, empty FMSwitcherData.
	 */
	public void clearSwrData(String ipStr) {
		FMSwitcherData swrData = new FMSwitcherData();
		swrsData.put(ipStr, swrData);
	}

	/**
	 * This and the following accessors forward to the IP's FMSwitcherData without further checks.
	 */
	public void setExtBoardFlag(String ipStr, boolean haveBoard) {
		getSwitcherData(ipStr).setExtBoardFlag(haveBoard);
	}

	public boolean getExtBoardFlag(String ipStr) {
		return getSwitcherData(ipStr).getExtBoardFlag();
	}

	/**
	 * Stores the array, then checks only even indices for "11"; e.g. {"10","A","11","B"} checks
	 * "10" and "11" and marks the tally finished.
	 */
	public void setFolders(String ipStr,String[] par) {
		getSwitcherData(ipStr).setFolder(par);
		// "11"を受け取った時点で集計完了とする
		for (int i=0; i<par.length; i= i + 2){
			if (par[i].equals("11")){
				isNFSTallyFinished = true;
			}
		}
	}

	public void setFolderStatus(String ipStr,String bankId, String tly){
		getSwitcherData(ipStr).setFolderStatus(bankId, tly);
	}

	public void setFiles(String ipStr,TreeMap map) {
		getSwitcherData(ipStr).setFiles(map);
	}

	public void setFiles(String ipStr,TreeMap map, int boardNum) {
		getSwitcherData(ipStr).setFiles(map, boardNum);
	}

	public void setRegMax(String ipStr,int regMax) {
		getSwitcherData(ipStr).setRegMax(regMax);
	}

	public void setExtRegMax(String ipStr,int regMax) {
		getSwitcherData(ipStr).setExtRegMax(regMax);
	}

	public ArrayList getFolderNames(String ipStr) {
		return getSwitcherData(ipStr).getFolderNames();
	}

	public int getRegMax(String ipStr) {
		return getSwitcherData(ipStr).getRegMax();
	}

	public int getRegUsed(String ipStr) {
			// Looks up the entry directly, with the same result as getSwitcherData.
			FMSwitcherData swrData = (FMSwitcherData)swrsData.get(ipStr);
			return swrData.getRegUsed();
	}

	public int getExtRegMax(String ipStr) {
		return getSwitcherData(ipStr).getExtRegMax();
	}

	public int getExtRegUsed(String ipStr) {
		return getSwitcherData(ipStr).getExtRegUsed();
	}

	public int getFileCount(String ipStr,String folder,int boardNum) {
		return getSwitcherData(ipStr).getFileCount(folder, boardNum);
	}

	public void refreshFolders(String ipStr,String[] newFolders){
		getSwitcherData(ipStr).refreshFolders(newFolders);
	}

	public void setFolderName(String ipStr, int folderId,String folderName) {
		getSwitcherData(ipStr).setFolderName(folderId, folderName);
	}

	public TreeMap getFileMap(String ipStr, String folder, int boardNum)

	{
		return getSwitcherData(ipStr).getFileMap(folder, boardNum);
	}

	public TreeMap getFileMapOfBoard(String ipStr,int boardNum)
	{
		return getSwitcherData(ipStr).getFileMapOfBoard(boardNum);
	}

	public void deleteFiles(String ipStr, Vector vecFiles, int boardNum)
	{
		getSwitcherData(ipStr).deleteFiles(vecFiles, boardNum);
	}

	public String getFolderName(String ipStr,int regno,int boardNum) {
		return getSwitcherData(ipStr).getFolderName(regno, boardNum);
	}

	public String getFolderName(String ipStr,String fname,int boardNum) {
		return getSwitcherData(ipStr).getFolderName(fname, boardNum);
	}

	public boolean isFolderExist(String ipStr,String name) {
		return getSwitcherData(ipStr).isFolderExist(name);
	}

	public int getUsableFolderId(String ipStr) {
		return getSwitcherData(ipStr).getUsableFolderId();
	}

	public int getFolderId(String ipStr,String folderName) {
		return getSwitcherData(ipStr).getFolderId(folderName);
	}

	public void addFile(String ipStr,int boardNum,int folderId,int regno,String fName) {
		getSwitcherData(ipStr).addFile(boardNum, folderId, regno, fName);
	}


	// SFM/SFA判定
	public boolean isSFAFile(String fileName) {
		// SFA detection is decided by the listener, so it needs setActionListener first.
		return getActionListener().isSFAFile(fileName);
	}
}
