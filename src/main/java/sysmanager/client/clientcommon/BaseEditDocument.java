package sysmanager.client.clientcommon;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import sysmanager.common.Util;

/**
 * Text model that filters typed or pasted text by length, single-byte characters, a character set
 * and blocked position/string pairs. A rejected insert is dropped whole, with no error.
 */
public class BaseEditDocument extends PlainDocument {
    //デバッグ
    private final boolean DEBUG = Util.DEBUG;

    //valid value
    private String  validValues = null;
    /**
     * -1 means there is no length limit.
     */
    private int     limit = -1;
    /**
     * When true, validValues lists forbidden characters instead of allowed ones.
     */
    private boolean invertMatch = false;
    private Hashtable noCharTable = new Hashtable();

    public BaseEditDocument(int maxLength) {
        this(maxLength,null,false);
    }//end of BaseEditDocument(int)

    public BaseEditDocument(String validChars , boolean invert) {
        this(-1,validChars,invert);
    }//end of BaseEditDocument(String, boolean)

    public BaseEditDocument(int maxLength,String validChars , boolean invert) {
        this.limit = maxLength;
        this.validValues = validChars;
        this.invertMatch = invert;
    }//end of BaseEditDocument(int,String,boolean)

    //文字列挿入
    public void insertString(int offs,String str,AttributeSet a) {
        //最大文字数以上の場合入力不可
        if(limit != -1 && this.getLength() + str.length() > limit) return;
        //半角文字のみ入力可能
        if(!isHalfWidth(str)) return;
        //入力不可位置の場合は入力不可
        for(Enumeration keys = noCharTable.keys();keys.hasMoreElements();) {
            Integer num = (Integer)keys.nextElement();
            // Blocks only an insert of exactly the registered string at exactly that offset.
            if(offs == num.intValue() && str != null &&
               str.equals((String)noCharTable.get(num))) return;
        }//end of for
        //入力可能文字か確認
        if(validValues != null && str != null) {
            for(int i=0;i < str.length();i++) {
                //有無に関して反対の場合
                if(invertMatch) {
                    //有効でない場合
                    if(validValues.indexOf(str.charAt(i)) >= 0) return;
                }//end of invert
                else {
                    //有効でない場合
                    if(validValues.indexOf(str.charAt(i)) == -1) return;
                }//end of else
            }//end of for
        }//end of if
        try {
            super.insertString(offs,str,a);
        }catch(BadLocationException ex) {
            if(DEBUG) ex.printStackTrace();
        }//end of try-catch
    }//end of inserString(int,String,AttributeSet)

    /**
     * Registers a string that may not be inserted at the given offset. Only one entry is kept per
     * offset, so a later call replaces the earlier one.
     */
    public void setNoCharacter(int position,String str) {
        noCharTable.put(new Integer(position),str);
    }//end of setNoCharacter(int,String)

    //半角文字(ASCII・半角カナ)のみか確認
    private static boolean isHalfWidth(String str) {
        for(int i=0;i < str.length();i++) {
            char c = str.charAt(i);
            if(c > 0x7F && (c < 0xFF61 || c > 0xFF9F)) return false;
        }//end of for
        return true;
    }//end of isHalfWidth(String)
}//end of class BaseEditDocument
