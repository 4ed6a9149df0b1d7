/*
 * Action listener that forwards every event to the ThumbnailsDialog's
 * buttonCancel_actionPerformed, which holds all of the cancel logic.
 */
package sysmanager.client.recall;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ThumbnailsDialogCancelListener implements ActionListener {
    final RecallMainFrame.ThumbnailsDialog dialog;

	ThumbnailsDialogCancelListener(RecallMainFrame.ThumbnailsDialog argDialog) {
		dialog = argDialog;
	}

    public void actionPerformed(ActionEvent e) {
		dialog.buttonCancel_actionPerformed();
	}
}
