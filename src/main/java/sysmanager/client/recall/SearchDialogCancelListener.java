/*
 * Action listener that forwards every event to the SearchDialog's buttonCancel_actionPerformed,
 * leaving all cancel handling to the dialog.
 */
package sysmanager.client.recall;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SearchDialogCancelListener implements ActionListener {
    final RecallMainFrame.SearchDialog dialog;
	SearchDialogCancelListener(RecallMainFrame.SearchDialog argDialog) {
		dialog = argDialog;
	}
    public void actionPerformed(ActionEvent e){

		dialog.buttonCancel_actionPerformed();
	}
}
