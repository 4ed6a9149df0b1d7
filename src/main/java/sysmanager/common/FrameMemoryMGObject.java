/*
 * Keeps a fixed table of up to 5667 frame-memory entries in parallel arrays indexed by slot: slot
 * i's name, main/sub kind, status byte, unsanitized name and source folder together form one
 * entry. The set overloads drop the file extension and check for duplicates by both the full name
 * and an 8-character short form. They then either clear the clashing entries or refuse, and take
 * the lowest slot whose status is 0. setMaximum must be called before set, delete, checkName or
 * getItems can find anything, since those scan only the first max slots. The getAll list methods
 * instead read the first limit slots.
 */
package sysmanager.common;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.TreeMap;
import java.util.Vector;

/**
 * FMEMの情報を持つクラス
 */
public class FrameMemoryMGObject implements Serializable {

    private static final long serialVersionUID = 9012652788123073076L;

    /**
     * Sanitized base name per slot, without any ".sub" suffix and not cut to 8 characters.
     */
    private String[] name;
    /**
     * "M" for a main entry, "S" for a sub entry; delete and checkName only match names against
     * entries of the same kind.
     */
    private String[] pair;
    /**
     * Status per slot: 0 marks a free slot that set may fill, and only 1 is counted by
     * getItemCount and listed by getItems.
     */
    private byte[] st;
    /**
     * Folder passed to the set overloads that take one; the other set overload and add leave it
     * untouched.
     */
    private String[] folderSrc;

    /*
     * 登録できるフレームメモリの最大数
     */
    private static final int MAXIMAM_FM_SIZE = 5667;

    /**
     * セット時の戻り値<br>
     * 上書きモードがFalseで名前が重複している
     */
    public static final int REGISTER_REDUNDANT = -1;
    /**
     * セット時の戻り値<br>
     * 空きがなく登録できない
     */
    public static final int REGISTER_OVER = -2;

    /**
     * セット時の戻り値<br>
     * 指定した別のオブジェクトに同じ名前が登録されている
     */
    public static final int REGISTER_REDUNDANT_BOARD = -3;

    /**
     * Name as passed to set with its last extension removed, before replaceCharactor.
     */
    private String[] old;

    /**
     * Number of slots the getAll methods return; must not exceed 5667 or they throw
     * ArrayIndexOutOfBoundsException.
     */
    private int limit = 0;
    /**
     * Number of slots scanned by set, delete, checkName and getItems, kept at most 5667 by
     * setMaximum.
     */
    private int max = 0;
    private int reg = 0;
    private NumberFormat form1 = NumberFormat.getInstance();
    private NumberFormat form2 = NumberFormat.getInstance();

    /**
     * Arrays always have the full 5667 slots, so changing max later never needs reallocation; each
     * slot starts with status 0 and null strings.
     */
    public FrameMemoryMGObject() {
        form1.setMinimumIntegerDigits(3);
        form2.setMinimumIntegerDigits(4);
        name = new String[MAXIMAM_FM_SIZE];
        pair = new String[MAXIMAM_FM_SIZE];
        st = new byte[MAXIMAM_FM_SIZE];
        old = new String[MAXIMAM_FM_SIZE];
        folderSrc = new String[MAXIMAM_FM_SIZE];
    }

    /**
     * 指定した名前のアイテムを削除する<br>
     * 引数：名前(String)の配列
     */
    public void delete(Object[] files) {
        // Every file is compared with every slot below max, so all matching slots are cleared, not
        // just the first. A name containing ".sub" clears only a sub entry whose name plus ".sub"
        // equals it and whose status is 1; any other name clears a main entry with exactly that
        // name, whatever its status.
        for (int i = 0; i < files.length; i++) {
            String file = (String) files[i];
            for (int j = 0; j < max; j++) {
                String filename = name[j];

                if ((file.indexOf(".sub") == -1 && pair[j].equals("M") && file
                        .equals(filename))
                        || (file.indexOf(".sub") != -1
                        && pair[j].equals("S") && file
                        .equals(filename + ".sub") && st[j] == 1)) {
                    // Empty strings rather than null let later equals calls on this slot's name
                    // and pair work, and status 0 lets set reuse the slot.
                    name[j] = new String();
                    pair[j] = new String();
                    st[j] = 0;
                    old[j] = new String();
                    folderSrc[j] = new String();
                }
            }
        }
    }

    /**
     * フレームメモリ数の関連メソッド<br>
     * FM数をセットする<br>
     * FM登録数の上限値となる
     */
    public void setMaximum(int n) {
        // For example setMaximum(6000) stores 5667, so scans never pass the array end.
        if (n > MAXIMAM_FM_SIZE) {
            n = MAXIMAM_FM_SIZE;
        }
        max = n;
    }

    /**
     * フレームメモリ数の関連メソッド<br>
     * FM数を取得する<br>
     * FM登録数の上限値となる
     * 
     * @return FM数を返す
     */
    public int getMaximum() {
        return max;
    }

    /**
     * フレームメモリ数の関連メソッド<br>
     * 一覧取得時の件数を設定する
     * 
     * @param l
     *            件数
     */
    public void setLimit(int l) {
        limit = l;
    }

    /**
     * フレームメモリ数の関連メソッド<br>
     * 一覧取得時の件数を取得する
     * 
     * @return 件数
     */
    public int getLimit() {
        return limit;
    }

    /**
     * フレームメモリ数の関連メソッド<br>
     * 設定されたFM最大値を取得する
     */
    public int getFMMaximum() {
        return reg;
    }

    /**
     * reg is only stored here and returned by getFMMaximum.
     */
    public void setFMMaximum(int n) {
        reg = n;
    }

    /**
     * 状態が1のアイテムの数を取得
     * 
     * @return アイテム数
     */
    public int getItemCount() {
        int num = 0;
        // Counts over the whole array, not just the first max slots.
        for (int i = 0; i < st.length; i++) {
            if (st[i] == 1) {
                num++;
            }
        }
        return num;
    }

    /**
     * アイテムの登録の関連メソッド<br>
     * 指定した場所にアイテムを入れる<br>
     */
    public void add(int no, String n, String p, byte s) {
        // Writes straight into slot no with no duplicate check and leaves old and folderSrc as
        // they were; no must be 0 to 5666.
        name[no] = n;
        pair[no] = p;
        st[no] = s;
    }

    /**
     * アイテムの登録の関連メソッド<br>
     * 件数分のアイテム名をVectorにまとめる。
     * 
     * @return アイテム名のVector
     */
    public Vector getAllNames() {
        // The getAll lists are index-aligned, so element i of each describes the same slot.
        Vector vec = new Vector();
        for (int i = 0; i < limit; i++) {
            vec.add(name[i]);
        }
        return vec;
    }

    public Vector getAllPairs() {
        Vector vec = new Vector();
        for (int i = 0; i < limit; i++) {
            vec.add(pair[i]);
        }
        return vec;
    }

    public Vector getAllOld() {
        Vector vec = new Vector();
        for (int i = 0; i < limit; i++) {
            vec.add(old[i]);
        }
        return vec;
    }

    public Vector getAllFolder() {
        Vector vec = new Vector();
        for (int i = 0; i < limit; i++) {
            vec.add(folderSrc[i]);
        }
        return vec;
    }

    public Vector getAllStatus() {
        Vector vec = new Vector();
        for (int i = 0; i < limit; i++) {
            // Each status byte is boxed as an Integer.
            vec.add(new Integer(st[i]));
        }
        return vec;
    }

    /**
     * アイテムの登録の関連メソッド<br>
     * アイテム名が重なっていないかチェックしつつセットする
     * 
     * @return アイテムを入れた場所を返す。
     */
    public int set(String n, byte s, boolean overwrite) {
        String ret = new String("");
        String n2 = n;
        if(n.startsWith("FMEM")){
            n2 = Define.getNameToFMRegName(n);
        }
        // Drops the last extension, e.g. "MAINPAGE01.fm" gives "MAINPAGE01". The name must contain
        // a '.', otherwise substring throws StringIndexOutOfBoundsException.
        n2 = n.substring(0, n.lastIndexOf("."));
        n = n.substring(0, n.lastIndexOf("."));

        // Builds the 8-character short form used by getItems: "LONGNAME12.sub" becomes
        // "LONGNAME.sub" and "MAINPAGE01" becomes "MAINPAGE".
        if (n2.indexOf(".sub") != -1) {

            String str = n2.substring(0, n2.lastIndexOf(".sub"));

            if (str.length() > 8) {
                n2 = str.substring(0, 8) + ".sub";
            }
        } else {
            if (n2.length() > 8) {
                n2 = n2.substring(0, 8);
            }
        }

        // A clash on either the short or the full form counts. With overwrite, the clashing
        // entries are cleared first, so the new entry may land in a slot just freed. Without it,
        // the method returns -1 and changes nothing.
        if (overwrite && (checkName(n2) || checkName(n))) {
            Object[] obj = new Object[2];
            obj[0] = replaceCharactor(n2);
            obj[1] = replaceCharactor(n);
            this.delete(obj);
        } else if (!overwrite && (checkName(n2) || checkName(n))) {
            return REGISTER_REDUNDANT;
        }

        // Takes the lowest free slot below max. The stored name is the sanitized full base name,
        // while old keeps the unsanitized form.
        for (int i = 0; i < max; i++) {

            if (st[i] == 0) {

                if (n.lastIndexOf(".sub") > 0) {

                    ret = replaceCharactor(n.substring(0, n.lastIndexOf(".sub")));
                    pair[i] = "S";
                    name[i] = ret;
                } else {

                    ret = replaceCharactor(n);
                    pair[i] = "M";
                    name[i] = ret;
                }
                old[i] = n;
                // If s is 0 the slot still reads as free, and a later set may overwrite it.
                st[i] = s;
                return i;
            }
        }
        // Reached when every slot below max has a nonzero status, including when max is 0.
        return REGISTER_OVER;
    }

    /**
     * アイテムの登録の関連メソッド<br>
     * アイテム名が重なっていないかチェックしつつセットする
     * 
     * @return アイテムを入れた場所を返す。
     */
    public int set(String n, byte s, String folder, boolean overwrite) {
        String ret = new String("");
        String n2 = n;
        if(n.startsWith("FMEM")){
            n2 = Define.getNameToFMRegName(n);
        }
        n2 = n.substring(0, n.lastIndexOf("."));
        n = n.substring(0, n.lastIndexOf("."));

        if (n2.indexOf(".sub") != -1) {

            String str = n2.substring(0, n2.lastIndexOf(".sub"));

            if (str.length() > 8) {
                n2 = str.substring(0, 8) + ".sub";
            }
        } else {
            if (n2.length() > 8) {
                n2 = n2.substring(0, 8);
            }
        }

        if (overwrite && (checkName(n2) || checkName(n))) {
            Object[] obj = new Object[2];
            obj[0] = replaceCharactor(n2);
            obj[1] = replaceCharactor(n);
            this.delete(obj);
        } else if (!overwrite && (checkName(n2) || checkName(n))) {
            return REGISTER_REDUNDANT;
        }

        for (int i = 0; i < max; i++) {
            if (st[i] == 0) {
                if (n.lastIndexOf(".sub") > 0) {
                    ret = replaceCharactor(n.substring(0, n.lastIndexOf(".sub")));
                    pair[i] = "S";
                    name[i] = ret;
                } else {
                    ret = replaceCharactor(n);
                    pair[i] = "M";
                    name[i] = ret;
                }
                old[i] = n;
                // The folder is the only addition over the three-argument set.
                folderSrc[i] = folder;
                st[i] = s;
                return i;
            }
        }
        return REGISTER_OVER;
    }
    
    /**
     * アイテムの登録の関連メソッド<br>
     * アイテム名が重なっていないかチェックしつつセットする
     * 
     * @return アイテムを入れた場所を返す。
     */
    public int set(String n, byte s, String folder, boolean overwrite, FrameMemoryMGObject sfc) {
        String ret = new String("");
        String n2 = n;
        if(n.startsWith("FMEM")){
            n2 = Define.getNameToFMRegName(n);
        }
        n2 = n.substring(0, n.lastIndexOf("."));
        n = n.substring(0, n.lastIndexOf("."));

        if (n2.indexOf(".sub") != -1) {

            String str = n2.substring(0, n2.lastIndexOf(".sub"));

            if (str.length() > 8) {
                n2 = str.substring(0, 8) + ".sub";
            }
        } else {
            if (n2.length() > 8) {
                n2 = n2.substring(0, 8);
            }
        }
        
        // This check runs before the overwrite logic. A clash in sfc therefore returns
        // REGISTER_REDUNDANT_BOARD even when overwrite is true, and leaves this object unchanged.
        if(sfc != null){
            if(sfc.checkName(n2) || sfc.checkName(n)){
                return REGISTER_REDUNDANT_BOARD;
            }
        }

        if (overwrite && (checkName(n2) || checkName(n))) {
            Object[] obj = new Object[2];
            obj[0] = replaceCharactor(n2);
            obj[1] = replaceCharactor(n);
            this.delete(obj);
        } else if (!overwrite && (checkName(n2) || checkName(n))) {
            return REGISTER_REDUNDANT;
        }

        for (int i = 0; i < max; i++) {
            if (st[i] == 0) {
                if (n.lastIndexOf(".sub") > 0) {
                    ret = replaceCharactor(n.substring(0, n.lastIndexOf(".sub")));
                    pair[i] = "S";
                    name[i] = ret;
                } else {
                    ret = replaceCharactor(n);
                    pair[i] = "M";
                    name[i] = ret;
                }
                old[i] = n;
                folderSrc[i] = folder;
                st[i] = s;
                return i;
            }
        }
        return REGISTER_OVER;
    }

    /**
     * アイテムを取得する<br>
     * 
     * @return treemap Keyがアイテムの名前 Valueは登録位置(1始まり)
     */

    public TreeMap getItems() {
        // Keys are cut to 8 characters, so entries can collide. Main entries "MAINPAGE01" in slot
        // 0 and "MAINPAGE02" in slot 3 both become "MAINPAGE", and the later one wins with value
        // 4. The TreeMap returns keys in sorted order.
        TreeMap m = new TreeMap();
        for (int i = 0; i < max; i++) {
            if (st[i] == 1) {

                String n = name[i];
                if (n.length() > 8) {
                    n = n.substring(0, 8);
                }

                if (pair[i].equals("S")) {
                    n += ".sub";
                }

                m.put(n, new Integer(i + 1));
            }
        }
        return m;
    }

    /**
     * FMの登録名が重複しないかチェックする<br>
     * サブ画面(.sub)はサブ同士、メインはメイン同士で比較する
     * 
     * @param n
     * @return 重複するものがある場合はtrue
     */
    public boolean checkName(String n) {

        // Status is ignored here, so any entry below max with a matching name and kind is a
        // duplicate, whatever its status byte.
        for (int i = 0; i < max; i++) {

            if (n.indexOf(".sub") > 0) {

                String str = replaceCharactor(n
                        .substring(0, n.lastIndexOf(".sub")));

                if (str.equals(name[i]) && pair[i].equals("S")) {
                    return true;
                }
            } else {
                String str = replaceCharactor(n);
                if (str.equals(name[i]) && pair[i].equals("M")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * ファイル名の特殊記号を_に変換する<br>
     * 末尾の.subはそのまま残す<br>
     * 
     * @param name
     * @return String 記号を変換したファイル名を返す
     */
    public static String replaceCharactor(String name) {
        // Example: "my file.v2.sub" becomes "my_file_v2.sub", since the space and the dot map to
        // '_' while ".sub" is split off first. Everything after the last ".sub" is dropped, and a
        // ".sub" at index 0 is not split off. Non-ASCII characters pass through unchanged.
        String ret = new String();
        String sub = new String();

        if (name.lastIndexOf(".sub") > 0) {
            sub = new String(".sub");
            name = name.substring(0, name.lastIndexOf(".sub"));
        }

        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);

            // 1-1 ファイル名が半角英字の場合
            if (Character.toLowerCase(c) >= 'a'
                    && Character.toLowerCase(c) <= 'z') {
                ret += c;
                // 1-2 ファイル名が半角数字の場合
            } else if (c >= '0' && c <= '9') {
                ret += c;
            } else {
                // 1-3 記号等の場合
                int index = " \\/:,;*?!<>.|".indexOf(c);
                if (index >= 0) {
                    ret += "_";

                } else {
                    // 1-4 その他の場合はそのまま
                    ret += c;
                }
            }
        }

        return ret + sub;
    }

}
