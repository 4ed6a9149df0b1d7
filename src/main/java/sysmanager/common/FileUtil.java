/*
 * Static helpers for files and directories. Renames of files and folders check the new name and
 * return an error message, or null on success; a copy runs only when the timestamps allow it.
 * Writes pass through createNewFile, which first makes any missing parent directories, and write
 * picks bytes, text lines, a plain string or serialization from the runtime type of the object.
 * readUserFile reads a comma-separated user file that must start with a header line. If that
 * fails, it reads the file as a serialized TreeMap, moves it to .bak and rewrites it as text
 * through writeUserFile. createFolders and createFolders1 walk a map keyed by IP string and pass
 * each entry to createDeviceFolder, which calls createDirectory once or twice.
 */
package sysmanager.common;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JFileChooser;

/*
    ファイル及びディレクトリ操作を行うクラス
*/
public class FileUtil{
    /**
     * Only decides whether writeObject(File, Object) prints the stack traces of the exceptions it
     * catches.
     */
    public static final boolean DEBUG = Debug.DEBUG;
    /**
     * writeUserFile always writes this as the first line, and readUserFile requires it; a file
     * whose first line differs is read as the serialized format instead.
     */
    private static String USERFILE_HEADER = "/* This file is SystemManager v1.60 users defined file */";

    /**
     * ファイルのリネーム
     *
     * @param source リネーム前のファイル
     * @param dest リネーム後のファイル
     * @return リネームができなかった場合、エラーメッセージ(String)
     */
    public static String rename(String source, String dest)
    {
        // Passes overwrite as false, so an existing destination makes the call return a message
        // instead of replacing it.
        return rename(source, dest, false);
    }
    /**
     * The checks run in order and the first failure returns its message, while null means the
     * rename succeeded. dest must not be empty, because charAt(-1) would throw
     * StringIndexOutOfBoundsException. Only the last path element is checked, so separators in the
     * parent part of dest are allowed.
     */
    public static String rename(String source, String dest, boolean overwrite)
    {
        File oldFile = new File(source);
        File newFile = new File(dest);

        // 末尾が ファイル区切り文字(通常は「/」)だったら、
        if(String.valueOf(dest.charAt(dest.length()-1)).equals(File.separator))
            return Message.getValue("ERROR_NO_FILE_NAME");

        // ファイル名
        String newFileName = newFile.getName();

        // ファイル名が長すぎる場合
        if(newFileName.length() >= 256)
            return Message.getValue("ERROR_FILENAME_TOO_LONG");

        // 最初の１文字が「.」の場合
        if(newFileName.length() > 0 && String.valueOf(newFileName.charAt(0)).equals("."))
            return Message.getValue("ERROR_FILENAME");

        // ファイル名に使用できない文字
        String s = "\\/:,;*?\"<>|&~!()";
        // Any character found in s rejects the name; for example "a(1).txt" fails on '(' and the
        // message is built with the whole set s.
        for(int i=0; i<newFileName.length(); i++){
            if(s.indexOf(newFileName.charAt(i)) >= 0)
                return Message.getValue("ERROR_NOT_USE_CHARACTER", s);
        }

        // 「リネームするファイル」がすでに存在するかどうか
        if(newFile.exists()){
            // 上書きしない
            if(!overwrite)
                return (newFile.getName() + " already exists. Please specify another name.");
            // 上書きする
            else
                newFile.delete();
        }

        // ファイル名が変更できなかった場合
        if(!oldFile.renameTo(newFile))
            return "A file name was not able to be changed. A file has the possibility under edit.";

        // Callers treat null as success, since every failure above returns a non-null text.
        return null;
    }

    /**
     * フォルダのリネーム
     *
     * @param source リネーム前のファイル
     * @param dest リネーム後のファイル
     * @return リネームができなかった場合、エラーメッセージ(String)
     */
    public static String renameFolder(String source, String dest)
    {
        // Passes overwrite as false, as rename does.
        return renameFolder(source, dest, false);
    }

    /**
     * The new name is not taken from File.getName but is cut from dest at the length of source's
     * parent plus one separator. For source "/a/old" and dest "/a/new", oldPath is "/a" and
     * newFileName is "new". source must therefore have a parent path, and dest is expected in the
     * same parent.
     */
    public static String renameFolder(String source, String dest, boolean overwrite)
    {
        File oldFile = new File(source);
        File newFile = new File(dest);

        // 末尾が ファイル区切り文字(通常は「/」)だったら、
        if(String.valueOf(dest.charAt(dest.length()-1)).equals(File.separator))
            return Message.getValue("ERROR_NO_FOLDER_NAME");

        // ファイル名
        String oldPath = oldFile.getParent();
        // The cut uses the prefix length only, so a dest in another directory yields whatever text
        // follows that many characters.
        String newFileName = dest.substring(oldPath.length() +1);

        // ファイル名が長すぎる場合
        if(newFileName.length() >= 256)
            return Message.getValue("ERROR_FOLDERNAME_TOO_LONG");

        // フォルダ名に使用できない文字
        String s = "\\/:,;*?\"<>|&~!(). ";
        // This set adds '.' and a space to the set used for files, so names such as "my dir" or
        // "v1.2" are rejected.
        for(int i=0; i<newFileName.length(); i++){
            if(s.indexOf(newFileName.charAt(i)) >= 0)
                return Message.getValue("ERROR_NOT_USE_FOLDER_CHARACTER", s);
        }

        // 「リネームするフォルダ」がすでに存在するかどうか
        if(newFile.exists()){
            // 上書きしない
            if(!overwrite)
                return (Message.getValue("ERROR_EXIST_FOLDER_NAME", newFile.getName()));
            // 上書きする
            else
                newFile.delete();
        }else{
            // 大文字、小文字が違う場合にも既に同じフォルダが存在するかどうか
            File parent = newFile.getParentFile();
            // This scan runs only when newFile does not exist yet and compares names ignoring
            // case. With "logs" present, a request for "Logs" is refused even on a case-sensitive
            // file system, whatever overwrite says.
            if(parent != null){
                File[] files = parent.listFiles();
                for(int i=0; i<files.length; i++){
                    if(files[i].isDirectory() && newFileName.equalsIgnoreCase(files[i].getName())){
                    // 上書きしない
                        return (newFile.getName() + " already exists. Please specify another name.");
                    }
                }
            }
        }

        // ファイル名が変更できなかった場合
        if(!oldFile.renameTo(newFile))
            return "A folder name was not able to be changed. A folder has the possibility under edit.";

        // Null means success, as in rename.
        return null;
    }

    /**
     * ファイルのコピーを行う。<br>
     * String sourceFile から String destFile へコピーする。<br>
     * 上書き指定がなく、コピー先ファイルがコピー元ファイルより新しい場合は、ファイルのコピーは行わない。<br>
     * コピー先ファイルの親ディレクトリが存在しない場合は、親ディレクトリを自動で作成する。
     *
     * @param sourceFile コピーするファイル名(String)
     * @param destFile コピー先のファイル名(String)
     * @exception IOException ファイルに関する例外
     */
    public static void copyFile(String sourceFile, String destFile) throws IOException
    {
        // Wraps the paths as File objects and keeps overwrite false, so the copy happens only when
        // the destination is older.
        copyFile(new File(sourceFile), new File(destFile), false);
    }

    public static void copyFile(String sourceFile, String destFile, boolean overwrite) throws IOException
    {
        copyFile(new File(sourceFile), new File(destFile), overwrite);
    }

    /**
     * ファイルのコピーを行う。<br>
     * File sourceFile から File destFile へコピーする。<br>
     * 上書き指定がなく、コピー先ファイルがコピー元ファイルより新しい場合は、ファイルのコピーは行わない。<br>
     * コピー先ファイルの親ディレクトリが存在しない場合は、親ディレクトリを自動で作成する。
     *
     * @param sourceFile コピーするファイル(File)
     * @param destFile コピー先のファイル(File)
     * @exception IOException ファイルに関する例外
     */
    public static void copyFile(File sourceFile, File destFile) throws IOException
    {
        copyFile(sourceFile, destFile, false);
    }

    /**
     * With overwrite false, the copy runs only if dest's lastModified is strictly less than
     * source's. A missing dest reports 0, so it is copied unless the source also reports 0, and
     * equal timestamps skip the copy silently.
     */
    public static void copyFile(File sourceFile, File destFile, boolean overwrite) throws IOException
    {
        if((overwrite) || (destFile.lastModified() < sourceFile.lastModified())){
            // コピー先のディレクトリがない場合は、親ディレクトリまですべてのディレクトリを作成する
            if(!destFile.exists() && destFile.getParent() != null){
                // mkdirs creates every missing ancestor and its result is not checked. A failure
                // there shows up as the FileNotFoundException from FileOutputStream below.
                File parent = new File(destFile.getParent());
                if(!parent.exists()){
                    parent.mkdirs();
                }
            }

            // The source is opened first, so a missing source throws before the destination is
            // created or truncated.
            FileInputStream in = new FileInputStream(sourceFile);
            FileOutputStream out = null;
            try{
                out = new FileOutputStream(destFile);

                byte[] buffer = new byte[8192];
                int count = 0;
                // Each pass writes the previous read and then reads again: the first pass writes
                // zero bytes, and the -1 from end of file ends the loop without being written. A
                // 10000-byte file read in full chunks gives writes of 0, 8192 and 1808.
                do{
                    out.write(buffer, 0, count);
                    count = in.read(buffer, 0, buffer.length);
                }while(count != -1);
            }finally{
                // The nested finally closes the input even when closing the output throws.
                try{
                    if(out != null)
                        out.close();
                }finally{
                    in.close();
                }
            }
        }
    }

    /**
     * ディレクトリの削除を行う。<br>
     * ディレクトリ内にファイルがあっても削除できる。
     *
     * @param dir 削除するディレクトリ
     */
    public static boolean deleteDirectory(File dir) {
        // Works depth first: files are deleted and subdirectories are handled by recursion. The
        // first failure stops the walk and returns false, leaving the remaining entries in place.
        // dir itself is deleted only after all its children are gone, and that result is returned.
        boolean ret = true;
        File[] files = dir.listFiles();
        // listFiles gives null when dir is not a readable directory; then only dir.delete() runs,
        // so a plain file passed in is deleted as well.
        if(files != null){
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    ret = files[i].delete();
                    if(!ret)
                        return ret;
                } else if (files[i].isDirectory()) {
                    ret = deleteDirectory(files[i]);
                    if(!ret)
                        return ret;
                }
            }
        }
        return dir.delete();
    }
    /**
     * 指定したパス以下のファイル、ディレクトリをすべて削除する。
     */
    public static void clearDirectory(File dir) {
        // Keeps dir itself and ignores every delete result, so it carries on past failures and
        // reports nothing.
        File[] files = dir.listFiles();
        if(files != null){
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    files[i].delete();
                } else if (files[i].isDirectory()) {
                    deleteDirectory(files[i]);
                }
            }
        }
    }

    // path配下の指定されたファイルを削除する。
    public static void deleteFiles(String path, ArrayList filenameList)
    {
        // A null list does nothing, and names that do not exist under path are skipped without
        // notice.
        if(filenameList == null)
            return;

        File file;
        for(int i=0; i<filenameList.size(); i++){
            // Each element is cast to String and joined to path with the platform separator, so an
            // element holding a relative subpath also works.
            file = new File(path + File.separator + ((String)filenameList.get(i)));
            if(file.exists())
                file.delete();
        }
    }
    /**
     * Returns null without throwing when path does not exist; otherwise it reads exactly one
     * serialized object.
     */
    public static Object readObject(String path) throws ClassNotFoundException, IOException
    {
        Object obj;
        File file = new File(path);
        if(file.exists()){
            FileInputStream fis = new FileInputStream(file);
            try{
                // The finally on fis also covers the case where the ObjectInputStream constructor
                // or readObject throws before ois.close is reached.
                ObjectInputStream ois = new ObjectInputStream(fis);
                obj = ois.readObject();
                ois.close();
            }finally{
                fis.close();
            }
        }
        else return null;

        return obj;
    }
    public static byte[] readByte(String path) throws IOException
    {
        return readByte(new File(path));
    }
    /**
     * The array is sized from available() and filled by a single read call whose returned count is
     * not checked. A missing file gives null.
     */
    public static byte[] readByte(File file) throws IOException
    {
        if(file.exists()){
            FileInputStream fis = new FileInputStream(file);
            int max = fis.available();
            byte[] bytes = new byte[max];
            fis.read(bytes);
            fis.close();
            return bytes;
        }
        else return null;
    }
    /**
     * The result always has exactly nByte elements; when the file is shorter, the tail keeps its
     * default zero bytes.
     */
    public static byte[] readByte(File file, int nByte) throws IOException
    {
        if(file.exists()){
            FileInputStream fis = new FileInputStream(file);
            byte[] bytes = new byte[nByte];
            fis.read(bytes);
            fis.close();
            return bytes;
        }
        else return null;
    }

    /**
     * Returns an empty Vector, not null, when path is missing or is a directory. Blank lines are
     * dropped, so element positions do not match the file's line numbers.
     */
    public static Vector readLines(String path) throws FileNotFoundException, IOException
    {
        String buf;
        Vector vec = new Vector();


        File file = new File(path);
        if(file.exists() && file.isFile()){
            // ファイルを読み込むためのインスタンスの生成
            java.io.FileReader reader = new java.io.FileReader(path);

            // バッファリング
            java.io.BufferedReader fp =
                    new java.io.BufferedReader(reader);
            try{
                while((buf = fp.readLine()) != null){
                    if(buf.length() == 0)
                        continue;
                    vec.addElement(buf);
                }
            }finally{
                fp.close();
            }
            return vec;
        }
        return vec;
    }
    /**
     * Joins the non-blank lines, each followed by "\n", so a file holding "a", an empty line and
     * "b" reads back as "a\nb\n". A missing file gives "".
     */
    public static String readLine(String path) throws FileNotFoundException, IOException
    {
        String line = "";
        String buf;


        File file = new File(path);
        if(file.exists() && file.isFile()){
            // ファイルを読み込むためのインスタンスの生成
            java.io.FileReader reader = new java.io.FileReader(path);

            // バッファリング
            java.io.BufferedReader fp =
                    new java.io.BufferedReader(reader);
            try{
                while((buf = fp.readLine()) != null){
                    if(buf.length() == 0)
                        continue;
                    line += (buf + "\n");
                }
            }finally{
                fp.close();
            }
            return line;
        }
        return line;
    }
    /**
     * byte[], Vector and String are checked before the fallback; any other type goes to
     * writeObject and must be Serializable.
     */
    public static void write(String path, Object obj) throws FileNotFoundException, IOException
    {
        if(obj instanceof byte[])
            writeByte(path, (byte[])obj);
        else if(obj instanceof Vector)
            writeLines(path, (Vector)obj);
        else if(obj instanceof String)
            writeLine(path, (String)obj);
        else
            writeObject(path, obj);
    }
    /**
     * createNewFile makes the missing directories, and FileOutputStream then truncates any
     * existing content before the single object is written.
     */
    public static void writeObject(String path, Object obj) throws FileNotFoundException, IOException
    {
        File file = createNewFile(path);

        FileOutputStream fos = new FileOutputStream(file);
        ObjectOutputStream oos = new ObjectOutputStream(fos);
        oos.writeObject(obj);
        oos.flush();
        oos.close();
    }
    // Objectを保存する。
    public static boolean writeObject(Object obj, String current, CommonFileFilter filter) throws IOException
    {
        JFileChooser chooser = new JFileChooser();

        String path;
        // Path指定なし
        if(current == null)
            current = "C:\\";
        chooser.setCurrentDirectory(new File(current));

        if(filter != null)
            chooser.addChoosableFileFilter(filter);

        if(chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION){
            path = chooser.getSelectedFile().getPath();
            // When the chosen file is not accepted by the filter, "." and the filter's extension
            // are appended. For example "report" becomes "report.xyz" if getExtension returns
            // "xyz". The format written still comes from obj's type through write.
            if(filter != null && !filter.accept(chooser.getSelectedFile())){
                path += (new String(".") + filter.getExtension());
            }
            FileUtil.write(path, obj);

            // Returns true only after write completes; a cancelled dialog returns false, and a
            // failed write throws.
            return true;
        }
        return false;
    }
    public static void writeByte(String path, byte[] bytes) throws FileNotFoundException, IOException
    {
        try{
            File file = createNewFile(path);

            FileOutputStream fos = new FileOutputStream(file);
            try{
                fos.write(bytes);
                fos.flush();
            }finally{
                fos.close();
            }
        }catch(FileNotFoundException e){
            throw e;
        }catch(IOException e){
            // On an IOException other than FileNotFoundException, the first two characters of the
            // absolute path are taken as the drive, for example "C:" from "C:\data\x.bin". That
            // drive's free space is then fetched from SysManagerFileUtil.getFreeDiskSpace.
            String drive = new File(path).getAbsolutePath().substring(0, 2); // Windows
            long size = SysManagerFileUtil.getFreeDiskSpace(drive);
            // The limit is bytes.length/1024 + 10000; for a 2,048,000-byte array that is 2000 +
            // 10000 = 12000. Below it, the partial file is deleted and DiskFullException replaces
            // the original error; otherwise the original IOException is rethrown.
            if(size < (bytes.length/1024 + 10000)){
                new File(path).delete();
                throw new DiskFullException();
            }
            throw e;
        }
    }
    /**
     * Writes each element's toString followed by "\n" in FileWriter's default charset; an empty
     * Vector leaves an empty, truncated file.
     */
    public static void writeLines(String path, Vector lines) throws FileNotFoundException, IOException
    {
        File file = createNewFile(path);

        BufferedWriter _wFile
                = new BufferedWriter(new FileWriter(file));

        try{
            for (int i = 0; i < lines.size(); i++) {
                _wFile.write(lines.get(i).toString() + "\n");
            }
            _wFile.flush();
        }finally{
            _wFile.close();
        }
    }
    /**
     * Writes the string as given, with no newline added.
     */
    public static void writeLine(String path, String line) throws FileNotFoundException, IOException
    {
        File file = createNewFile(path);

        BufferedWriter _wFile
                = new BufferedWriter(new FileWriter(file));

        try{
            _wFile.write(line);
            _wFile.flush();
        }finally{
            _wFile.close();
        }
    }
    /**
     * The directory part is cut at the last platform separator, and a path without a separator
     * uses the current directory. mkdirs runs only when nothing exists at that path. An existing
     * file is returned untouched, and the writers truncate it when they open it.
     */
    public static File createNewFile(String path) throws IOException
    {
        File file = new File(path);
        // ディレクトリが存在しなければ作成する。
        if(path.indexOf(File.separator) != -1){
            String dirPath = path.substring(0, path.lastIndexOf(File.separator));
            File dir = new File(dirPath);
            if(!dir.isDirectory() && !dir.isFile())
                dir.mkdirs();
        }

        if(!file.exists())
            file.createNewFile();

        return file;
    }
    public static File createNewFile(String parentPath, String name, String extent) throws IOException
    {
        String path = createNewFileName(parentPath, name, extent);
        return createNewFile(path);
    }
    /**
     * Tries name.extent, then name1.extent, name2.extent and so on, and returns the first absolute
     * path that does not exist. It creates nothing and has no upper bound. With "log.txt" and
     * "log1.txt" present it returns ".../log2.txt".
     */
    public static String createNewFileName(String parentPath, String name, String extent) throws IOException
    {
        String path;
        File file;
        for(int count = 0; ; count++){
            if(count == 0)
                path = parentPath + File.separator + name;
            else
                path = parentPath + File.separator + name + String.valueOf(count);
            // The dot is always added, so an empty extent gives a path ending in "name.".
            file = new File(path + "." + extent);
            if(!file.exists())
                return file.getAbsolutePath();
        }
    }

    public static String createNewDirectory(String parentPath, String name)
    {
        return createNewDirectory(parentPath, name, "");
    }
    /**
     * Numbers the name the same way but puts countSeparator before the count, so "_" with "dir"
     * tries "dir", "dir_1", "dir_2". It creates the first free one with mkdirs, whose result is
     * not checked, and returns only the last name element, not the full path.
     */
    public static String createNewDirectory(String parentPath, String name, String countSeparator)
    {
        // 存在しない名前になるまで番号を付けてディレクトリを作成する
        File file = null;
        for(int count = 0; ; count++){
            if(count == 0)
                file = new File(parentPath + File.separator + name);
            else
                file = new File(parentPath + File.separator + name + countSeparator + String.valueOf(count));

            if(!file.exists()){
                file.mkdirs();
                return file.getName();
            }
        }
    }

    /**
     * Number 1 is skipped: on the first retry count goes from 1 to 2 before the name is built.
     * With " (" and ")" this tries "Folder", "Folder (2)", "Folder (3)".
     */
    public static String createNewDirectory1(String parentPath, String name, String beforeCount, String afterCount)
    {
        // 存在しない名前になるまで番号(2から)を付けてディレクトリを作成する
        File file = null;
        for(int count = 0; ; count++){
            if(count == 0)
                file = new File(parentPath + File.separator + name);
            else{
                if(count == 1)
                    count++;
                file = new File(parentPath + File.separator + name + beforeCount + String.valueOf(count) + afterCount );
            }

            if(!file.exists()){
                file.mkdirs();
                return file.getName();
            }
        }
    }

    /**
     * Creates the directory chain named by path one level at a time, then each requested folder
     * under it. A requested name that differs only in case from a folder already there is not
     * created, and that existing name is returned instead.
     */
    public static ArrayList createDirectory(String path, ArrayList folders, boolean bServer)
    {
        String[] folderNames = null;
        String dirPath = null;

        // サーバの場合は「:」区切り、それ以外は「\」区切りでパスを分解する
        if(bServer){
            folderNames = path.split(":");
            dirPath = SysManagerFileUtil.getFileManagerHome() + File.separator + folderNames[0];
        }else{
            // The regular expression "\\\\" matches one backslash.
            folderNames = path.split("\\\\");
            dirPath = folderNames[0];
        }

        for(int i=1; i<folderNames.length; i++){
            dirPath = dirPath + File.separator + folderNames[i];
            File file = new File(dirPath);
            // mkdir makes one level, which works because each earlier level was made on a previous
            // pass; its result is not checked.
            if(!file.exists())                    file.mkdir();
        }

        // 既に同名のフォルダがあるならそれを使う。
        File parent = new File(dirPath);
        ArrayList existFolders = new ArrayList();
        if(parent != null){
            File[] files = parent.listFiles();
            // The existing names are listed before any requested folder is made, so requested
            // names are compared only with folders present beforehand.
            for(int i=0; i<files.length; i++){
                if(files[i].isDirectory())
                    existFolders.add(files[i].getName());
            }
        }

        ArrayList retList = new ArrayList();
        for(int i=0; i<folders.size(); i++){
            File file = new File(dirPath + File.separator + folders.get(i));
            // Names that already exist exactly are left alone and not reported. The returned list
            // holds only case-variant matches; requesting "Data" when "DATA" exists adds "DATA".
            if(!file.exists()){
                boolean exist = false;
                for(int j=0; j<existFolders.size(); j++){
                    if(((String)existFolders.get(j)).equalsIgnoreCase((String)folders.get(i))){
                        retList.add(existFolders.get(j));
                        exist = true;
                        break;
                    }
                }
                if(!exist)
                    file.mkdir();
            }
        }
        return retList;
    }

    // ipごとに作成したフォルダ(ArrayList)を戻り値(TreeMap)できる。
    public static TreeMap createFolders1(String parentPath, TreeMap foldersMap, boolean bServer)
    {
        // Each value's element 0 must be a Boolean flag. It is removed in place, so after this
        // call the caller's lists start with folder names. The same remaining list is used for
        // both boards, and only IPs whose result list is non-empty go into the returned map.
        TreeMap retMap = new TreeMap();

        String ipStr;
        ArrayList foldersList, retList;
        boolean haveBoard;

        Map.Entry entry;
        Iterator it = foldersMap.entrySet().iterator();
        while(it.hasNext()){
            entry = (Map.Entry)it.next();
            ipStr = (String)entry.getKey();
            foldersList = (ArrayList)entry.getValue();
            haveBoard = ((Boolean)foldersList.get(0)).booleanValue();
            // 最初はhaveBoardを意味する。
            foldersList.remove(0);
            retList = FileUtil.createDeviceFolder(parentPath, ipStr, haveBoard, foldersList, foldersList, bServer);
            if(retList != null && retList.size() > 0)
                retMap.put(ipStr, retList);
        }

        return retMap;
    }

    // foldersMap: TreeMap<String(ip), Vector<Boolean(haveBoard), ArrayList(folders1), ArrayList(folders2)>>
    public static void createFolders(String parentPath, TreeMap foldersMap, boolean bServer)
    {
        String ipStr;
        ArrayList foldersList1, foldersList2;
        Vector boardVector;
        Boolean bHas2ndBoard;
        Map.Entry entry;
        Iterator it = foldersMap.entrySet().iterator();
        while(it.hasNext()){
            entry = (Map.Entry)it.next();
            ipStr = (String)entry.getKey();
            // Each value is a Vector of the flag, the board.1 list and the board.2 list; the lists
            // returned by createDeviceFolder are discarded.
            boardVector = (Vector)entry.getValue();
            bHas2ndBoard = (Boolean)boardVector.get(0);
            foldersList1 = (ArrayList)boardVector.get(1);
            foldersList2 = (ArrayList)boardVector.get(2);
            // The flag only selects the haveBoard argument, and both lists are always passed;
            // folders2 goes unused when the flag is false.
            if(bHas2ndBoard){
                FileUtil.createDeviceFolder(parentPath, ipStr, true, foldersList1, foldersList2, bServer);
            }else
                FileUtil.createDeviceFolder(parentPath, ipStr, false, foldersList1, foldersList2, bServer);
        }
    }

    // ipのフォルダ配下にフォルダを作成する。ボードがある場合はboard.1、board.2の配下に作成する。
    public static ArrayList createDeviceFolder(String parentPath, String ipStr, boolean haveBoard, ArrayList folders1, ArrayList folders2, boolean bServer)
    {
        // The IP is joined with ':' for the server form so that createDirectory splits on it, or
        // with the platform separator otherwise. With boards, board.1 gets folders1 and board.2
        // gets folders2, but only board.2's list of case-variant names is returned.
        if(bServer)
            parentPath = parentPath + ":" + ipStr;
        else
            parentPath = parentPath + File.separator + ipStr;

        if(haveBoard){
            if(bServer){
                createDirectory(parentPath + ":" + "board.1", folders1, bServer);
                return createDirectory(parentPath + ":" + "board.2", folders2, bServer);
            }else{
                createDirectory(parentPath + File.separator + "board.1", folders1, bServer);
                return createDirectory(parentPath + File.separator + "board.2", folders2, bServer);
            }
        }else
            return createDirectory(parentPath, folders1, bServer);
    }

    public static void MoveFileToSubFolder(String path, String folder, String fileName, String fmName)
    {
        // path is resolved under the file manager home after SysManagerFileUtil.replacePath.
        path = SysManagerFileUtil.getFileManagerHome() + File.separator + SysManagerFileUtil.replacePath(path, false);

        String srcPath = path;

        // 選択されたフォルダ名が「board.」配下のフォルダを指す場合、「board.」より前のパスを移動元とする。
        int selectBoardIndex = path.indexOf(File.separator + "board.");
        if(selectBoardIndex != -1)
            srcPath = srcPath.substring(0, selectBoardIndex);

        String destPath = path + File.separator + folder;

        File src = new File(srcPath + File.separator + fmName);
        File dest = new File(destPath + File.separator + fileName);
        // When the destination exists, the source is deleted first, so the following renameTo has
        // nothing to move and the existing destination stays. No result is checked.
        if(dest.exists())
            src.delete();
        src.renameTo(dest);
    }
    public static ArrayList readUserFile()
    {
        File file = new File(SysManagerFileUtil.USER_FILE);
        ArrayList list = new ArrayList();

        try{
            // ユーザファイルが存在する場合
            if(file.exists()){
                String buffer = null;
                BufferedReader in = null;
                in = new BufferedReader(new FileReader(file));
                try{
                    // An empty file gives null here, and the equals call then throws
                    // NullPointerException. Like a wrong header, that ends up in the catch below.
                    buffer = in.readLine();
                    // ***** ヘッダが違う場合、ファイルオブジェクトを読み込む *****
                    if(!buffer.equals(USERFILE_HEADER)){
                        throw new SysManagerException();
                    }
                    while((buffer = in.readLine()) != null){
                        if(buffer.length() == 0)
                            continue;
                        // Only lines with exactly three comma-separated fields are used, trimmed
                        // and passed in the same order writeUserFile writes them. The fourth
                        // constructor argument is always "", and other lines are skipped.
                        StringTokenizer2 st = new StringTokenizer2(buffer, ',');
                        if(st.count() != 3)
                            continue;
                        String[] para = new String[st.count()];
                        para = st.getParameta();

                        UserObject2 obj = new UserObject2(para[0].trim(), para[1].trim(), para[2].trim(), "");
                        list.add(obj);
                    }
                }finally{
                    in.close();
                }
            }
            // ユーザファイルが存在しない場合
            else{
                // A missing file is seeded with one default UserObject2 and written out, so the
                // caller gets that single entry.
                list.add(new UserObject2());
                writeUserFile(list);
            }
        }catch(Exception e){
            // ***** TreeMapを読み込む *****
            Object userObject = FileUtil.readObject(new File(SysManagerFileUtil.USER_FILE));
            FileUtil.rename(SysManagerFileUtil.USER_FILE, SysManagerFileUtil.USER_FILE + ".bak", true);

            // TreeMapを読み込んだ場合
            if(userObject instanceof TreeMap){
                TreeMap userTable = (TreeMap)userObject;
                Object[] objs = userTable.values().toArray();
                for(int i=0; i<objs.length; i++){
                    UserObject src = (UserObject)objs[i];
                    UserObject2 obj = new UserObject2(src.getUserID(), src.getPassword(), src.getGroup(), src.getInfo());
                    list.add(obj);
                }
                userTable.clear();
                writeUserFile(list);
            }
        }

        return list;
    }
    /**
     * Rewrites the whole file as the header followed by one "id,password,group" line per entry;
     * the info field is not stored, so it is lost on a round trip. Every element must be a
     * UserObject2.
     */
    public static boolean writeUserFile(ArrayList list)
    {
        File file = new File(SysManagerFileUtil.USER_FILE);
        PrintWriter out = null;

        try{
            out = new PrintWriter(new FileWriter(file));
            out.println(USERFILE_HEADER);
            for(int i=0; i<list.size(); i++){
                UserObject2 obj = (UserObject2)list.get(i);
                out.println(obj.getUserID() + "," + obj.getPassword() + "," + obj.getGroup());
            }
            out.flush();
            out.close();
            // PrintWriter records I/O errors instead of throwing them, so checkError is how a
            // failed write becomes false here; an error recorded before close is still reported.
            return !out.checkError();
        }catch(Exception e){
            return false;
        }
    }

    // ファイルからObjectを読み込む。読み込めなかった場合はnullを返す。
    public static Object readObject(File file)
    {
        // Missing files and every exception both give null, so callers cannot tell absence from
        // failure.
        Object object = null;
        try{
            object = FileUtil.readObject(file.getPath());
        }catch(java.io.FileNotFoundException e){
            e.printStackTrace();
        }catch(ClassNotFoundException e){
            e.printStackTrace();
        }catch(Exception e){
            e.printStackTrace();
        }

        return object;
    }

    // fileを消して、一時ファイルにobjectを書き込んで、一時ファイルをリネームする。
    public static boolean writeObject(File file, Object object)
    {
        // The temporary name is the part of the file name before the first dot plus ".$$$", so
        // "users.dat" gives "users.$$$". It is resolved against the working directory, not file's
        // folder.
        String name = file.getName().indexOf('.') < 0 ? file.getName() : file.getName().substring(0, file.getName().indexOf('.'));
        File tmpFile = new File(name + ".$$$");
        if(!tmpFile.exists())
            tmpFile.delete();

        try{
            // The target is deleted before the new content exists, so an exception from write
            // leaves nothing at file's path.
            file.delete();
            FileUtil.write(tmpFile.getPath(), object);
            // When renameTo fails, the bytes are copied with overwrite true, which skips the
            // timestamp test in copyFile.
            if(!tmpFile.renameTo(file))
                FileUtil.copyFile(tmpFile, file, true);
            tmpFile.delete();
            return true;
        }catch(java.io.FileNotFoundException e){
            if(DEBUG) e.printStackTrace();
        }catch(NoSuchElementException e){
            if(DEBUG) e.printStackTrace();
        }catch(Exception e){
            if(DEBUG) e.printStackTrace();
        }

        // Any exception ends here with false, printing its trace only when DEBUG is true.
        return false;
    }
    public static boolean checkFolderName(String folderName)
    {
        // A null or blank name counts as acceptable.
        if(folderName == null || "".equals(folderName.trim()))
            return true;

        // A name is refused only when it equals an entry of Define.DISABLE_FOLDER_NAME ignoring
        // case; a name that merely contains an entry passes.
        for(int i=0; i<Define.DISABLE_FOLDER_NAME.length; i++){
            if(folderName.equalsIgnoreCase(Define.DISABLE_FOLDER_NAME[i])){
                return false;
            }
        }
        return true;
    }
}
