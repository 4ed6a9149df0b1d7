package sysmanager.client.clientcommon;

import java.util.ArrayList;

import javax.swing.ListModel;
import javax.swing.event.ListDataListener;

/**
 * List model that holds ListItemInterface objects and exposes each one's getItem() value. It keeps
 * no listeners and sends no change events.
 */
public class BaseListModel implements ListModel {
    ArrayList objects = new ArrayList();

    //アイテム数
    public int getItemCount() {
        int size = 0;
        if(objects != null) size = objects.size();
        return size;
    }//end of getItemCount()

    //テキスト設定
    public void setElementAt(Object str,int index) {
        //ベクタサイズ確認
        if(index >= 0 && index < objects.size()) {
            //アイテムオブジェクトを取得する
            Object obj = objects.get(index);
            //変換できれば設定
            if(obj != null && obj instanceof ListItemInterface) {
                //設定
                ((ListItemInterface)obj).setItem(str);
            }//end of if
        }//end of if
    }//end of setElementAt(Object,int)

    //アイテム取得
    public Object getElementAt(int index) {
        // Never returns null: a missing item or a null value shows as "".
        ListItemInterface obj = getItem(index);
        if(obj != null) {
            Object item = obj.getItem();
            if(item != null) return item;
        }//end of if

        return new String("");
    }//end of getElementAt(int)

    //アイテムサイズ
    public int getSize() {
        if(objects == null) return 0;
        return objects.size();
    }//end of getSize()

    //アイテム追加
    public void addItem(ListItemInterface item) {
        objects.add(item);
    }//end of addItem(ListItemInterface)

    //アイテム取得
    public ListItemInterface getItem(int index) {
        //インデックス数確認
        if(objects != null && index >= 0 && index < objects.size()) {
            //アイテムオブジェクトを取得する
            Object obj = objects.get(index);
            //変換できれば返す
            if(obj != null && obj instanceof ListItemInterface) {
                return (ListItemInterface)obj;
            }//end of if
        }//end of if

        return null;
    }//end of getItem(index)

    //アイテム配列取得
    public ArrayList getObject() {
        // Returns the live list, so changes made through it bypass removedFromList.
        return objects;
    }//end of getObject()

    //アイテム削除
    public void remove() {
        int items = objects.size();

        // Removed from the end so each index stays valid and every item gets removedFromList.
        for(int i=items-1;i >= 0;i--) {
            removeRow(i);
        }//end of for
    }//end of remove()

    //アイテム削除
    public void removeRow(int index) {
        //指定アイテム取得
        ListItemInterface item = getItem(index);
        if(item != null) {
            // The item is notified before it leaves the list.
            item.removedFromList();
        }//end of if
        //リストから削除
        objects.remove(index);
    }//end of removeRow()

    //アイテムクラス取得
    public Class getItemClass() {
        // Reports the class of the first value, or String when the list is empty.
        return ((Object)getElementAt(0)).getClass();
    }//end of getItemClass()

    //リスナー設定
    public void addListDataListener(ListDataListener l) {

    }//end of addListDataListener(ListDataListener)

    public void removeListDataListener(ListDataListener l) {

    }//end of removeListDataListener(ListDataListener)
}//end of class BaseListModel
