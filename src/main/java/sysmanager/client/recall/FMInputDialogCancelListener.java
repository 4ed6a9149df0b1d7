/*
 * Action listener that forwards any event to the owning FMInputDialog's
 * buttonCancel_actionPerformed; nothing in the event itself is read.
 */
package sysmanager.client.recall;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FMInputDialogCancelListener implements ActionListener {
    final RecallMainFrame.FMInputDialog dialog;

		FMInputDialogCancelListener(RecallMainFrame.FMInputDialog argDialog) {
	    	dialog = argDialog;
		}
    	public void actionPerformed(ActionEvent e){
	    	dialog.buttonCancel_actionPerformed();
		}
};
