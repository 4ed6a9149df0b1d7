package sysmanager.client.clip;

import sysmanager.client.ProgressDialog;

	final class ClipMainFrame$31
	extends Thread
{

	ClipMainFrame$31(ClipMainFrame parent, Thread _th, ProgressDialog _dlg) {
		super();
		frame = parent;
		th = _th;
		dlg = _dlg;
	}

	public void run() {
		// Same order as ClipMainFrame$30: th runs concurrently with the refresh.
		th.start();
		frame.onUpdateFileList();
		dlg.close();
	}

	final ClipMainFrame frame;
	private final Thread th;
	private final ProgressDialog dlg;
}
