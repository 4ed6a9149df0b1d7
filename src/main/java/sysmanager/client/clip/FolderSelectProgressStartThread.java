package sysmanager.client.clip;

import sysmanager.client.ProgressDialog;

	final class FolderSelectProgressStartThread
	extends Thread
{

	FolderSelectProgressStartThread(ClipMainFrame parent, Thread _th, ProgressDialog _dlg) {
		super();
		frame = parent;
		th = _th;
		dlg = _dlg;
	}

	public void run() {
		// Same order as FolderRefreshProgressStartThread: th runs concurrently with the refresh.
		th.start();
		frame.onUpdateFileList();
		dlg.close();
	}

	final ClipMainFrame frame;
	private final Thread th;
	private final ProgressDialog dlg;
}
