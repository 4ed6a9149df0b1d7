package sysmanager.client.clip;

import sysmanager.client.ProgressDialog;

	final class ClipMainFrame$30
	extends Thread
{

	ClipMainFrame$30(ClipMainFrame parent, Thread _th, ProgressDialog _dlg) {
		super();
		frame = parent;
		th = _th;
		dlg = _dlg;
	}

	public void run() {
		// th is started, not joined, so the list refresh runs alongside it.
		th.start();
		frame.onUpdateFileList();
		dlg.close();
	}

	final ClipMainFrame frame;
	private final Thread th;
	private final ProgressDialog dlg;
}
