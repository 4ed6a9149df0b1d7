/*
 * When run, shows the document's progressDlg if it is set; with a null dialog the thread ends at
 * once.
 */
package sysmanager.client.offline;

final class SendProgressShowThread extends Thread {
	final OffDocument document;

	SendProgressShowThread(OffDocument document) {
		this.document = document;
	}

	public void run() {
		if (this.document.progressDlg != null) {
			this.document.progressDlg.show();
		}
	}
}
