package sysmanager.client.clientcommon;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * JList backed by a BaseListModel whose entries are ListItemInterface objects. The helper methods
 * also handle a DefaultListModel if one is set later.
 */
public class BaseList extends JList {
    public BaseList() {
        BaseListModel baseModel = new BaseListModel();
        this.setModel(baseModel);

        //renderer設定
        this.setCellRenderer(new BaseListRenderer(this));

        //モデル取得
        ListSelectionModel selectModel = this.getSelectionModel();
        this.setSelectionModel(selectModel);

        //選択されたアイテムに対する処理
        this.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                selectedItem(e);
            }//end of valueChanged(ListSelectionEvent)
        });
    }

    //セルレンダーに対する設定
    public void setItem(Component comp,JList list,Object obj,int row,boolean isSelected,boolean hasFocus) {
    }//end of setItem(Component,JList,Object,int,boolean,boolean)

    //選択したアイテムに対するイベントアクション
    public void selectedItem(ListSelectionEvent e) {
        BaseList base = (BaseList)e.getSource();
        ListSelectionModel selectModel = base.getSelectionModel();

        // Runs on every selection change, including intermediate ones while the selection is
        // adjusting. It tells the first selected item that it was chosen.
        if(!selectModel.isSelectionEmpty()) {
            //選択アイテム取得
            int index = getSelectedIndex();
            Object model = this.getModel();
            // Only a BaseListModel holds items; it is assumed to have an item at that index.
            if(model instanceof BaseListModel) {
                ListItemInterface item = (ListItemInterface)((BaseListModel)model).getItem(index);
                item.selectedFromList();
            }//end of if
        }//end of if
    }//end of selectedItem(ListSelectionEvent)

    //アイテム数取得
    public int getItemCount() {
        return getModel().getSize();
    }//end of getItemCount()

    //アイテム設定
    public void setElementAt(Object obj,int index) {
        // With a BaseListModel the value is passed to the existing item instead of replacing it,
        // and indexes outside the list are ignored.
        Object model = getModel();

        if(model instanceof BaseListModel) {
            ((BaseListModel)model).setElementAt(obj,index);
        }//end of if
        else if(model instanceof DefaultListModel) {
            ((DefaultListModel)model).setElementAt(obj,index);
        }//end of else if
    }//end of setElementAt(Object,int)

    //value取得
    public Object getElementAt(int index) {
        // For a BaseListModel this returns the item's value, or "" when it is missing, not the
        // item itself.
        return getModel().getElementAt(index);
    }//end of getElementAt(int)

    //アイテム追加
    public void addItem(ListItemInterface item) {
        Object model = getModel();
        // Only a BaseListModel can take items; with other models this call does nothing.
        if(model instanceof BaseListModel) {
            ((BaseListModel)model).addItem(item);
        }//end of if
    }//end of addItem(ListItemInterface)

    //アイテム取得
    public ListItemInterface getItem(int index) {
        Object model = getModel();
        if(model instanceof BaseListModel) {
            return ((BaseListModel)model).getItem(index);
        }//end of i

        return null;
    }//end of getItem(int)

    //すべてのアイテム削除
    public void remove() {
        Object model = getModel();
        if(model instanceof BaseListModel) {
            ((BaseListModel)model).remove();
        }//end of if
        else if(model instanceof DefaultListModel) {
            int size = ((DefaultListModel)model).getSize();
            // Removed from the end so the remaining indexes stay valid.
            for(int i=size-1;i >= 0;i--) {
                ((DefaultListModel)model).remove(i);
            }//end of for
        }//end of elseif
    }//end of remove()

    //特定アイテム削除
    public void removeRow(int index) {
        Object model = getModel();
        if(model instanceof BaseListModel) {
            ((BaseListModel)model).removeRow(index);
        }//end of if
        else if(model instanceof DefaultListModel) {
            ((DefaultListModel)model).remove(index);
        }//end of elseif
    }//end of removeRow(int)

    //アイテムクラス取得
    public Class getItemClass() {
        Object model = getModel();
        if(model instanceof BaseListModel) {
            // An empty BaseListModel reports String, because its getElementAt returns "" when no
            // item exists.
            return ((BaseListModel)model).getItemClass();
        }//end of if
        else {
            // Other models give null when they are empty.
            if(((ListModel)model).getSize() <= 0) return null;
            return ((ListModel)model).getElementAt(0).getClass();
        }//end of else
    }//end of getItemClass()

    //リスナー設定
    public void addListDataListener(ListDataListener l) {
        // BaseListModel ignores listeners, so a listener registered on it here never receives
        // events.
        ListModel model = (ListModel)getModel();
        model.addListDataListener(l);
    }//end of addListDataListener(ListDataListener)

    public void removeListDataListener(ListDataListener l) {
        ListModel model = (ListModel)getModel();
        model.removeListDataListener(l);
    }//end of removeListDataListener(ListDataListener)

    //一覧表示
    public static class BaseListRenderer extends DefaultListCellRenderer {
        final BaseList baseList;

        public BaseListRenderer(BaseList list) {
            baseList = list;
        }//end of BaseListRenderer(BaseList)

        public Component getListCellRendererComponent(JList list,
                                                      Object value,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus) {
            Component renderer = super.getListCellRendererComponent(list,value,index,isSelected,cellHasFocus);
            // Lets subclasses restyle each rendered cell by overriding setItem, which does nothing
            // in this class.
            baseList.setItem(renderer,list,value,index,isSelected,cellHasFocus);
            return renderer;
        }//end of getListCellRendererComponent(ComponentJList,Object,int,boolean,boolean)
    }//end of class BaseListRenderer
}//end of class BaseList
