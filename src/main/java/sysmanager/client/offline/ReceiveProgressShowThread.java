/*
 * Thread body that shows the document's progress dialog, doing nothing if progressDlg is null at
 * run time.
 */
package sysmanager.client.offline;

final class ReceiveProgressShowThread extends Thread {
	final OffDocument document;

	ReceiveProgressShowThread(OffDocument document) {
		this.document = document;
	}

	public void run() {
		if (this.document.progressDlg != null) {
			this.document.progressDlg.show();
		}
	}
}
