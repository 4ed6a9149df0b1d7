/*
 * Calls the thumbnails dialog's doc_actionPerformed on every insert, remove and attribute change
 * of the watched document, so each edit of the text reaches the dialog through one method.
 */
package sysmanager.client.recall;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class ThumbnailsDialogDocumentListener implements DocumentListener {
	final RecallMainFrame.ThumbnailsDialog dialog;

	ThumbnailsDialogDocumentListener(RecallMainFrame.ThumbnailsDialog argDialog) {
		dialog = argDialog;
	}

    public void insertUpdate(DocumentEvent e) {
        dialog.doc_actionPerformed();
    }

    public void removeUpdate(DocumentEvent e) {
        dialog.doc_actionPerformed();
    }

    public void changedUpdate(DocumentEvent e) {
        dialog.doc_actionPerformed();
    }
}
