/*
 * Action listener that calls the dialog's buttonOk_actionPerformed on every event; the event's
 * source and modifiers are ignored.
 */
package sysmanager.client.recall;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FMInputDialogOkListener implements ActionListener {
    final RecallMainFrame.FMInputDialog dialog;

		FMInputDialogOkListener(RecallMainFrame.FMInputDialog argDialog) {
	    	dialog = argDialog;
		}
    	public void actionPerformed(ActionEvent e){
	    	dialog.buttonOk_actionPerformed();
		}
    };
