/*
 * Calls the search dialog's doc_actionPerformed on every document change (insert, remove and
 * attribute change), so the dialog reacts to each edit of its text through one method.
 */
package sysmanager.client.recall;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class SearchDialogDocumentListener implements DocumentListener {
    final RecallMainFrame.SearchDialog dialog;
	SearchDialogDocumentListener(RecallMainFrame.SearchDialog argDialog) {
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
