/*
 * Stores group/key/value settings in a text file laid out as ini sections, mirrored in a TreeMap
 * keyed "[group].key". Every read and every addElement first reloads the whole map when the file
 * exists, so outside edits to the file are picked up. Each addElement then rewrites the complete
 * file through a temporary file. The getElement overload with a default writes that default back
 * when the key is missing.
 */
package sysmanager.common;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.TreeMap;

/**
 * データベースを使わず、iniファイルにそのまま保存する<br>
 * グループとキーペアを読み書きする<br>
 * ファイル名は指定する
 */
public class INIDocument {

    /**
     * Maps "[group].key" to the value string.
     */
    private TreeMap table = new TreeMap();

    private File iniFile = null;

    private String filename;
    
    private boolean DEBUG = Debug.DEBUG;

    /**
     * コンストラクタ<br>
     * ファイル名
     * 
     */
    public INIDocument(String f) {
        iniFile = new File(f);
        filename = f;
    }

    /**
     * メモリ上のデータを消す 読み込み直すときに必要
     */
    public void unload() {
        table.clear();
    }

    /**
     * 登録するメソッド<br>
     * 既に同じ場所にデータがあった場合は上書きする
     * 
     * @return 置き換えたオブジェクトへの参照
     */
    public Object addElement(String group, String key, String val) {

        // ファイルの更新確認
        if (iniFile.exists()) {
            // If the file exists but cannot be read, nothing is stored or written.
            if (!TableInit(iniFile))
                return null;
        }

        String setkey = "[" + group + "]" + "." + key;

        // Empty group or key returns null after the reload, without storing anything.
        if (group.length() == 0 || key.length() == 0)
            return null;

        // Returns the previous value for this key, or null if there was none.
        Object obj = table.put(setkey, val);
        saveINI();

        return obj;
    }

    /**
     * groupとkeyで指定したデータを返す
     * 
     * @param group
     * @param key
     * @return group, key に対する値
     */
    public String getElement(String group, String key) {

        if (iniFile.exists()) {
            // A failed reload is ignored here; the table is then empty and the lookup returns
            // null.
            TableInit(iniFile);
        }

        String setkey = "[" + group + "]" + "." + key;

        if (group.length() == 0 || key.length() == 0)
            return null;

        String str = (String) table.get(setkey);
        return str;
    }

    public String getElement(String group, String key, String def) {

        String ret;

        if (iniFile.exists()) {

            TableInit(iniFile);
        }

        ret = getElement(group, key);

        if (ret == null) {
            // addElement already saves, so the file holds the default when this returns.
            addElement(group, key, def);
            ret = def;
            saveINI();
        }

        return ret;
    }

    private void saveINI() {

        // The temporary name replaces the last extension, e.g. "conf/app.ini" gives
        // "conf/app.$$$"; the filename must contain a '.'.
        String str = filename.substring(0, filename.lastIndexOf('.'));

        File tmpFile = new File(str + ".$$$");

        if (!tmpFile.exists()) {
            tmpFile.delete();
        }

        FileWriter out = null;
        try {
            out = new FileWriter(tmpFile);
            BufferedWriter outStream = new BufferedWriter(out);

            String b_group = new String("");

            Object[] Val = table.values().toArray();
            Object[] Key = table.keySet().toArray();

            for (int i = 0; i < Val.length; i++) {

                String buf = (String) Key[i];

                String group = buf.substring(1, buf.indexOf(']', 2));
                String key = buf.substring(buf.indexOf('.', 0) + 1, buf
                        .length());

                // TreeMap order keeps all keys sharing the prefix "[group]." together, so each
                // group header is written once, just before its first entry.
                if (!b_group.equals(group)) {
                    b_group = group;
                    outStream.write("[" + group + "]");
                    outStream.newLine();
                }

                String value = (String) Val[i];
                String outbuf = key + "=" + value;

                outStream.write(outbuf, 0, outbuf.length());
                outStream.newLine();
                outStream.flush();

            }

            out.flush();
            out.close();

            // The old file is deleted before the rename, so the rewrite replaces it in full.
            iniFile.delete();
            tmpFile.renameTo(iniFile);
            tmpFile.delete();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }

    }

    /**
     * TreeMapに読み込んだデータを展開する
     * 
     * @param iniFile
     */
    private boolean TableInit(File iniFile) {

        // The table is cleared first, so a read failure leaves it empty rather than half-loaded.
        table.clear();

        FileReader in = null;
        try {
            in = new FileReader(iniFile);
            BufferedReader inStream = new BufferedReader(in);

            String buf;
            String group = null;
            String key = null;

            String set;

            while ((buf = inStream.readLine()) != null) {

                if (buf.length() == 0) {
                    continue;
                } else if (buf.charAt(0) == ';') {
                    continue;
                } else if (buf.charAt(0) == '[') {
                    // A header names the group for all following key lines until the next header.
                    group = buf.substring(1, buf.indexOf(']', 2));
                } else {

                    // Splits at the first '=' after position 0, so a value may contain '='. A line
                    // with no '=' after position 0 is skipped. Entries before any header are
                    // stored under "[null]".
                    if (buf.indexOf('=', 1) < 0)
                        continue;
                    key = buf.substring(0, buf.indexOf('=', 1));
                    set = buf.substring(buf.indexOf('=', 1) + 1, buf.length());
                    String setkey = "[" + group + "]" + "." + key;

                    table.put(setkey, set);
                }
            }

            in.close();

        } catch (IOException e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }

        return true;
    }
}
