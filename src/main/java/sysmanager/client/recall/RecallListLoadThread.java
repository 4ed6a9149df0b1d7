/*
 * Fills a RecallList on its own thread with the thumbnail files of one folder. It fetches the
 * folder's file names from the list's document and hands them to getPairFiles or getPairFiles2,
 * chosen by isPair. It then walks arrayMaster or arraySub and adds an item for each file that
 * exists under the client path for the ip. Once all items are added it fires a single
 * interval-added notice, restores the default cursor and updates the frame's file count.
 */
package sysmanager.client.recall;

import java.awt.Cursor;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JFrame;

/** 
* Loads the thumbnail files of a folder into the list in the background.
*/
final class RecallListLoadThread extends Thread {

    final RecallList list;
    private final String ip;
    private final String folder;
    private final boolean isPair;
    private final JFrame parent;
    
    RecallListLoadThread(RecallList list1, String ip, String folder, boolean i, JFrame jf) {
        list = list1;
        this.ip = ip;
        this.folder = folder;
        this.isPair = i;
        this.parent = jf;
        
        exts = new String[]{
            "bmp"
        };
        
    }

    public void run() {        
        
        String path = RecallDocument.clientPath + File.separator + ip;
        
        // Copies the names into a String array because the returned ArrayList is raw; each element
        // is cast to String, so any non-String entry throws ClassCastException.
        ArrayList list1 = list.redoc.getFileNameListInFolder(ip, folder);
        
        String names[] = new String[list1.size()];
        
        for(int i = 0; i < list1.size(); i++)
            names[i] = new String((String)list1.get(i));
        
        if(isPair)
        {
            list.getPairFiles(names);
        } else
        {
            list.getPairFiles2(names);
        }
        
        Object files[] = (Object[])null;
        if(list.modePair == 0) {
        	files = list.arrayMaster.toArray();
            // Items are numbered i + 1 from their position in the array, not from how many were
            // added; for example, if the second of three files is missing, the added items are
            // numbered 1 and 3.
            for(int i = 0; i < files.length; i++)
            {
            	File fi = new File(path + File.separator + (String)files[i]);
                if(fi.exists()) {
                    String mst = (String)files[i];
                                        
                    list.addItem(i + 1, path + File.separator + mst, "", 0, null, null);
                }
            }
        }
            else
        {
            // In pair mode the entries come from arraySub when isPair is true and from arrayMaster
            // otherwise.
            if(isPair) {
            	files = list.arraySub.toArray();
            } else {
            	files = list.arrayMaster.toArray();
            }            	
            for(int i = 0; i < files.length; i++)
            {
            	File fi = new File(path + File.separator + (String)files[i]);
                if(fi.exists()) {
                    String mst = (String)files[i];
                    // Each entry must contain thmMstExt, or substring(0, -1) throws; the sub name
                    // keeps everything before its last occurrence and appends thmSubExt.
                    String sub = mst.substring(0, mst.lastIndexOf(RecallList.thmMstExt)) + RecallList.thmSubExt;
                    
                    list.addItem(i + 1, path + File.separator + mst, "", i + 1, path + File.separator + sub, "");
                    
                    // Collection is requested at indexes 0, 100, 200 and so on, and only when the
                    // file at that index exists.
                    if((i % 100) == 0)
                    	System.gc();
                }
            }
        }

        RecallList.RecallListModel model = (RecallList.RecallListModel)list.getModel();
        // One notice covers every addItem call above, so listeners hear of the new rows only once.
        model.fireIntervalAdded();
        
        parent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        ((RecallMainFrame) parent).setFileNum();
        System.gc();
    }
    String exts[];



}
