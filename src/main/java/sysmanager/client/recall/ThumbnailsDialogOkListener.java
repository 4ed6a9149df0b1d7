/*
 * Action listener that calls the ThumbnailsDialog's buttonOk_actionPerformed on every event, the
 * same call the Enter key makes.
 */
package sysmanager.client.recall;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ThumbnailsDialogOkListener implements ActionListener {
    final RecallMainFrame.ThumbnailsDialog dialog;

	ThumbnailsDialogOkListener(RecallMainFrame.ThumbnailsDialog argDialog) {
		dialog = argDialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.buttonOk_actionPerformed();
	}
};
