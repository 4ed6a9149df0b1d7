/*
 * Shows the given progress dialog on a separate thread, but only if isCancel() reports that it has
 * not been cancelled.
 */
package sysmanager.client.clip;

import sysmanager.client.ProgressDialog;

	final class ThumbnailProgressShowThread
	extends Thread
{

	ThumbnailProgressShowThread(ClipMainFrame parent, ProgressDialog _dlg) {
		super();
		frame = parent;
		dlg = _dlg;
	}

	public void run() {
		if (!dlg.isCancel()) {
			dlg.show();
		}
	}

	final ClipMainFrame frame;
	private final ProgressDialog dlg;
}
