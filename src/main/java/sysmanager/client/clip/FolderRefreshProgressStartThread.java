/*
 * Starts a worker thread, then refreshes the frame's file list and closes the progress dialog, all
 * from this thread.
 */
package sysmanager.client.clip;

import sysmanager.client.ProgressDialog;

	final class FolderRefreshProgressStartThread
	extends Thread
{

	FolderRefreshProgressStartThread(ClipMainFrame parent, Thread _th, ProgressDialog _dlg) {
		super();
		frame = parent;
		th = _th;
		dlg = _dlg;
	}

	public void run() {
		// th is started but not joined, so the refresh below runs while th may still be working.
		th.start();
		frame.onUpdateFileList();
		dlg.close();
	}

	final ClipMainFrame frame;
	private final Thread th;
	private final ProgressDialog dlg;
}
