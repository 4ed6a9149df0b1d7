package sysmanager.client.offline;

/**
 * Shows progressDlg from a separate thread; does nothing when it is null.
 */
final class OffDocument$13 extends Thread {
	final OffDocument document;

	OffDocument$13(OffDocument document) {
		this.document = document;
	}

	public void run() {
		if (this.document.progressDlg != null) {
			this.document.progressDlg.show();
		}
	}
}
