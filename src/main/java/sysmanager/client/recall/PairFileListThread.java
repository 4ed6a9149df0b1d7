/*
 * Background thread that fills a RecallDnDTable with the files of one folder. It fetches the
 * folder's names through redoc and lets the table sort them into master and sub arrays. It then
 * adds one row per name whose file exists under the local client path for ip, attaching a sub file
 * name when the table is in pair mode. At the end it refreshes the table, restores the default
 * cursor on parent and updates the frame's file count.
 */
package sysmanager.client.recall;

import java.awt.Cursor;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JFrame;

final class PairFileListThread extends Thread {
	final RecallMainFrame.RecallDnDTable table;

	private final String ip;
	private final String folder;
	private final boolean isPair;
	private final JFrame parent;

	PairFileListThread(RecallMainFrame.RecallDnDTable argRecallDnDTable,String argIp, String argFolder, boolean argIsPair, JFrame argParent) {
		table = argRecallDnDTable;

		ip = argIp;
		folder = argFolder;
		isPair = argIsPair;
		parent = argParent;
		exts = new String[]{"bmp"};
	}

	String exts[];

	public void run() {
		String path = RecallDocument.clientPath + File.separator + ip;
		ArrayList nameList = table.frame.redoc.getFileNameListInFolder(ip, folder);
		// Copies the list into a String array; an element that is not a String throws
		// ClassCastException.
		String[] names = new String[nameList.size()];
		for (int i=0; i < nameList.size(); i++) {
			names[i] = new String((String)nameList.get(i));
		}

		// isPair selects which table method sorts the names; later it also selects which array is
		// walked when modePair is non-zero.
		if (isPair) {
			table.getPairFiles(names);
		} else {
			table.getPairFiles2(names);
		}

		String file;
		Object[] objArray = (Object[])null;
		// modePair 0 adds master names only and passes null as the sub file.
		if (table.modePair == 0) {
			objArray = table.arrayMaster.toArray();
			for (int i = 0; i < objArray.length; i++) {
				file = path + File.separator + (String)objArray[i];
				if (new File(file).exists()) {
					String mst = (String)objArray[i];
					// Row numbers are 1-based and follow array position (i + 1), so a missing file
					// is skipped and leaves a gap in the numbering.
					table.icon_width =  table.addItem(i + 1, "", path, mst, null, false);
				}
			}
		} 
		else {
			if (isPair) {
				objArray = table.arraySub.toArray();
			} else {
				objArray = table.arrayMaster.toArray();
			}
			for (int i = 0; i < objArray.length; i++) {
				file = path + File.separator + (String)objArray[i];
				if (new File(file).exists()) {
					String mst = (String)objArray[i];
					// The sub name replaces everything from the last thmMstExt onward with
					// thmSubExt; for example, with ".m" and ".s", "a.m" becomes "a.s". A name
					// without thmMstExt gives -1, and substring then throws.
					String sub = mst.substring(0, mst.lastIndexOf(table.thmMstExt)) + table.thmSubExt;
					table.icon_width = table.addItem(
						i + 1, "", path, mst, 
						sub, false
						);
				}
			}
		}
	
		// Hiding and showing the table again, followed by validate and repaint, makes the newly
		// added rows get laid out and drawn.
		table.setVisible(false);
		table.setVisible(true);
		table.validate();
		table.repaint();
		// parent must be a RecallMainFrame, because the following line casts it to call
		// setFileNum.
		parent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		((RecallMainFrame)parent).setFileNum();
	}
};
