/*
 * Refreshes one file's entry in a RecallList on its own thread. It first removes the first model
 * entry whose file name matches ignoring case, then asks the list for the file's position. It
 * builds a new FileListItem from the master path, adding a derived sub path when modePair is
 * nonzero. It then inserts the item, fires the model's interval-added notice and restores the
 * parent frame's default cursor.
 */
package sysmanager.client.recall;

import java.awt.Cursor;
import java.io.File;

import javax.swing.JFrame;

/** 
* Replaces the list entry of a single file in the background.
*/
final class RecallListItemReplaceThread extends Thread {

    final RecallList list;
    private final String ip;
    private final String file;
    private final JFrame parent;
    
    RecallListItemReplaceThread(RecallList list1, String ip, String file, JFrame jf) {
        list = list1;
        this.ip = ip;
        this.file = file;        
        this.parent = jf;
        
        exts = new String[]{
            "bmp"
        };
        
    }

    public void run() {        
        
        String path = RecallDocument.clientPath + File.separator + ip;
                        
        RecallList.RecallListModel model = (RecallList.RecallListModel)list.getModel();
        RecallList.FileListItem item = null;

        // Only the first match is removed because the loop breaks after it; any exception thrown
        // by removeElement is swallowed, and the loop still stops.
        for(int i = 0; i < model.getSize(); i++)
        {
        	item = (RecallList.FileListItem)model.getElementAt(i);
            if(file.equalsIgnoreCase(item.getFileName()))
            {
                try
                {
                    model.removeElement(i, false);
                }
                catch(Exception e) { }
                break;
            }
        }
        
        // The position is computed after the removal, so it reflects the model without the old
        // entry.
        int index = list.SearchIndex(file);
        
        String mst = path + File.separator + file;        
        list.isEmpty = false;
        item = null;
        
        if(list.modePair == 0) {
        	item = list.new FileListItem(index, mst, "", 0, null, null);
        } else {
            // The file name must contain thmMstExt, because lastIndexOf returns -1 otherwise and
            // substring(0, -1) throws; the text from its last occurrence onward is replaced by
            // thmSubExt.
            String sub = path + File.separator + file.substring(0, file.lastIndexOf(RecallList.thmMstExt)) + RecallList.thmSubExt;                    
            item = list.new FileListItem(index, mst, "", index, sub, "");
        }
        model.insert(index, item);
        
        try
        {
            model.fireIntervalAdded();        	
        } catch(Exception e) { }
        
        parent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));        
        System.gc();
        
    }
    String exts[];



}
