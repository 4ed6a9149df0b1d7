/*
 * A background thread that fills a ClipList with the clips for one IP. When the IP supports
 * folders, the file names come from the ClipDocument listing of the selected folder; otherwise
 * they are the .bmp files in clientPath/ip. The names go to the pairing method chosen by modePair,
 * and one list item is added per master or per sub entry. The model is then notified, the cursor
 * is reset, and the ClipMainFrame file count is refreshed, so parent must be a ClipMainFrame.
 */
package sysmanager.client.clip;

import java.awt.Cursor;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JFrame;

import sysmanager.common.ExtentFileFilter;
import sysmanager.common.IpAddressObject;

final class ClipListLoadThread extends Thread
{

    ClipListLoadThread(ClipList list, IpAddressObject ipObject, JFrame frame)
    {
        super();
        clipList = list;
        ip = ipObject;
        parent = frame;
        exts = (new String[] {
            "bmp"
        });
    }

	public void run()
    {
        String names[] = (String[])null;
        String path = (new StringBuffer(String.valueOf(ClipList.clientPath))).append(File.separator).append(ip.getIpString()).toString();
        if(ip.isFolderSupported())
        {
            ArrayList clipNameList = new ArrayList();
            clipList.clipdoc.getFolderFileList(ip.getIpString(), clipList.clipdoc.selectedFolderId, clipNameList, path);
            names = new String[clipNameList.size()];
            for(int i = 0; i < clipNameList.size(); i++)
                names[i] = new String((String)clipNameList.get(i));
    
        } else
        {
            File dir = new File(path);
            // File.list returns null when the directory does not exist.
            names = dir.list(new ExtentFileFilter(exts));
        }
        // modePair 1 selects getPairFiles; every other value selects getPairFiles2.
        if(clipList.modePair == 1)
            clipList.getPairFiles(names);
        else
            clipList.getPairFiles2(names);
        Object files[] = (Object[])null;
        // Only mode 0 lists masters without a sub; every other mode lists arraySub.
        if(clipList.modePair == 0)
        {
            files = clipList.arrayMaster.toArray();
            for(int i = 0; i < files.length; i++)
            {
                String mst = (String)files[i];
                clipList.addItem(path, i + 1, mst, "", 0, null, null);
            }

        } else
        {
            files = clipList.arraySub.toArray();
            for(int i = 0; i < files.length; i++)
            {
                String mst = (String)files[i];
                // Builds the sub name by replacing the part from the last thmMstExt onward with
                // thmSubExt, so "x" + thmMstExt becomes "x" + thmSubExt. A name without thmMstExt
                // makes substring throw.
                String sub = (new StringBuffer(String.valueOf(mst.substring(0, mst.lastIndexOf(ClipList.thmMstExt))))).append(ClipList.thmSubExt).toString();
                clipList.addItem(path, i + 1, mst, "", i + 1, sub, "");
                // Runs at i = 0, 100, 200 and so on.
                if(i % 100 == 0)
                {
                    System.gc();
                }
            }

        }
        ((ClipList.ListModel)clipList.getModel()).fireIntervalAdded();
        parent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        ((ClipMainFrame)parent).setFileNum();
        System.gc();
    }

    private final IpAddressObject ip;
	final ClipList clipList;
    private final JFrame parent;
    String exts[];
}
