/*
 * Reloads clip thumbnails from a server on a background thread. It may clear the local cache
 * folder, fetches the thumbnails, refreshes the file list and output icons, then sends eight tally
 * commands to the gateway. On both success and failure it clears the reading flag, disposes the
 * dialog and restores the cursor.
 */
package sysmanager.client.clip;

import java.awt.Cursor;
import java.io.File;

import javax.swing.JOptionPane;

import sysmanager.client.ProgressDialog;
import sysmanager.common.DiskFullException;
import sysmanager.common.FileUtil;
import sysmanager.common.IpAddressObject;
import sysmanager.common.SysManagerFileUtil;

	final class ThumbnailLoadThread
	extends Thread
{

	ThumbnailLoadThread(ClipMainFrame parent, IpAddressObject _swObj, IpAddressObject _ip, ProgressDialog _dlg) {
		super();
		frame = parent;
		swObj = _swObj;
		ip = _ip;
		dlg = _dlg;
	}

	public void run() {
		try {
			frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			frame.closeDialog();
			// The cache path is the client home directory joined with the server's IP string,
			// using the platform file separator.
			String path = (new StringBuffer(String.valueOf(SysManagerFileUtil.CLIP_CLIENT_HOME))).append(File.separator).append(swObj.getIpString()).toString();
			// Whether to clear depends on ip, while the fetch location below depends on swObj.
			if (!ip.isFolderSupported()) {
				FileUtil.clearDirectory(new File(path));
			}
			if (swObj.isFolderSupported()) {
				frame.getThumbnailsFromServer(swObj, "TMP", true);
			} else {
				frame.getThumbnailsFromServer(swObj, SysManagerFileUtil.THUMBNAILS_PATH, true);
			}
			// The reading flag is cleared here and in the error path, so it never stays set after
			// the thread ends.
			frame.doc.setReadingThumbnail(false);
			frame.onUpdateFileList();
			for (int i = 0; i < frame.listCountOnShow; i++) {
				frame.listOutputs[i].updateIcon();
			}

			if (dlg != null) {
				dlg.dispose();
			}
			try {
				// Builds "add " + tallyStillRecall + n for n from 1 to 8, one command per index
				// i+1.
				String cmds[] = new String[8];
				for (int i = 0; i < 8; i++)
				{
					cmds[i] = new String((new StringBuffer("add ")).append(ClipMainFrame.tallyStillRecall).append(i + 1).toString());
				}

				frame.doc.sendGatewayCommands(frame, cmds);
			}
			catch (Exception ex) {
				if (ClipMainFrame.DEBUG)
				{
					ex.printStackTrace();
				}
				frame.doc.getErrorWriter().write(ex);
			}
			frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		} catch (Exception ex) {
			if (ClipMainFrame.DEBUG)
			{
				ex.printStackTrace();
			}
			frame.doc.getErrorWriter().write(ex);
			frame.closeDialog();
			// Only a DiskFullException is shown to the user; any other error is only logged.
			if (ex instanceof DiskFullException) {
				String message = "Disk space is not enough.";
				JOptionPane.showMessageDialog(frame, message, "ERROR", JOptionPane.ERROR_MESSAGE);
			}
			frame.doc.setReadingThumbnail(false);
			if (dlg != null) {
				dlg.dispose();
			}
			frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		// Runs after either path so that the frame always redraws.
		frame.validate();
		frame.repaint();
		System.gc();
	}

	final ClipMainFrame frame;
	private final IpAddressObject swObj;
	private final IpAddressObject ip;
	private final ProgressDialog dlg;
}
