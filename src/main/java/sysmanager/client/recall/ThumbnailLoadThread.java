package sysmanager.client.recall;

import java.awt.Cursor;
import java.io.File;

import javax.swing.JOptionPane;

import sysmanager.client.ProgressDialog;
import sysmanager.common.DiskFullException;
import sysmanager.common.FileUtil;
import sysmanager.common.IpAddressObject;
import sysmanager.common.SysManagerFileUtil;

/**
 * Background thread that reloads thumbnails for the IpAddressObject swObj and then refreshes the
 * frame. It shows a wait cursor, closes the frame's dialog, may clear the local thumbnail
 * directory, fetches thumbnails from the server along one of three paths, and updates the output
 * and preset icons. An exception is logged, a disk-full error gets a message dialog, and the
 * reading flag is cleared. Afterwards the progress dialog is disposed and the default cursor
 * restored; the undo, execute and control-table flags are cleared only after success.
 */
final class ThumbnailLoadThread extends Thread {
    final RecallMainFrame frame;

	private final IpAddressObject swObj;
	private final IpAddressObject ip;
	private final ProgressDialog dlg;

	ThumbnailLoadThread(RecallMainFrame argRecallMainFrame,IpAddressObject argSwObj, IpAddressObject argIp,ProgressDialog argDlg) {
		frame = argRecallMainFrame;

		swObj = argSwObj;
		ip = argIp;
		dlg = argDlg;
	}
        public void run(){
        // Stays false unless the whole try block completes; it gates the flag resets further down.
        boolean isAllReceived = false;
        try {
            frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            frame.closeDialog();
            String path = SysManagerFileUtil.THUMBNAILS_CLIENT_HOME + File.separator + swObj.getIpString();
            // Clear the local thumbnail cache before a full reload
            if ((frame.strFMLimitNameTmp.length() == 0) && !frame.isReadStoreThumbnails) {
                // The cache under swObj's address is cleared only when the name limit is empty,
                // stored thumbnails are not being read, and ip reports no folder support.
                if (!ip.isFolderSupported()) {
                    FileUtil.clearDirectory(new File(path));
                }
            }

			// In stored-thumbnail mode, thumbnails are fetched into "TMP" with false as the last
			// argument, and GetThumnails is cleared only after onUpdateFileList has run.
			if(frame.isReadStoreThumbnails){
				frame.getThumbnailsFromServer(swObj,"TMP",false);
			frame.doc.setReadingThumbnail(false);
			Object widthDatakk[] = frame.GetThumnails.keySet().toArray();
			String szFullStorePath = widthDatakk.length > 0 ? (String)frame.GetThumnails.get(widthDatakk[0]) : null;
				frame.onUpdateFileList();
			frame.GetThumnails.clear();
			}else{
				// Otherwise, folder-capable switches fetch into "TMP"; the rest fetch into
				// THUMBNAILS_PATH and then have redoc place the files into folders, using
				// fmTable's used register info and whether the name limit is empty.
				if(swObj.isFolderSupported()){
					frame.getThumbnailsFromServer(swObj,"TMP",true);
				}else{
					frame.getThumbnailsFromServer(swObj,SysManagerFileUtil.THUMBNAILS_PATH,true);
					frame.redoc.setFilesToFolder(swObj.getIpString(),frame.fmTable.getAllUsedRegisterInfo(),frame.strFMLimitNameTmp.length() == 0);
				}
            // The reading flag is cleared before onUpdateFileList on both branches.
            frame.doc.setReadingThumbnail(false);
            frame.onUpdateFileList();
			}

            isAllReceived = true;
            frame.listOutput.updateIcon();
            // Both preset tables get fresh icons and a repaint, so listPreset must hold at least
            // two entries.
            for (int i = 0; i < 2; i++) {
                frame.listPreset[i].updateIcon();
                frame.listPreset[i].repaint();
            }

        } catch (Exception e) {
            isAllReceived = false;
            if (RecallMainFrame.DEBUG) {
                e.printStackTrace();
            }
            // The error goes to the document's error writer whether or not DEBUG printing is on.
            frame.doc.getErrorWriter().write(e);
            frame.closeDialog();
			if (e instanceof DiskFullException) {
				String message = "Disk space is not enough.";
				JOptionPane.showMessageDialog(frame, message, "ERROR", JOptionPane.ERROR_MESSAGE);
			}
			// Clearing the flag here as well means it ends false however the try block exits
			// through an Exception.
			frame.doc.setReadingThumbnail(false);
		}

		// dlg may be null, in which case there is no progress dialog to dispose.
		if (dlg != null)
			dlg.dispose();

		if (isAllReceived) {
			frame.isMenuEditUndoEnable = false;
			frame.isMenuEditExecuteEnable = false;
			frame.isNeedPutControltable = false;
		}

		// Runs after both success and a caught exception, replacing the wait cursor set at the
		// start.
		frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		frame.validate();
		frame.repaint();
		System.gc();
	}
};
