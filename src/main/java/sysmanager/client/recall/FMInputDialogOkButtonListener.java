/*
 * Forwards every action event to FMInputDialog.buttonOk_actionPerformed; its behaviour is
 * identical to FMInputDialogOkListener, so either can drive the OK action.
 */
package sysmanager.client.recall;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FMInputDialogOkButtonListener implements ActionListener {
    final RecallMainFrame.FMInputDialog dialog;

		FMInputDialogOkButtonListener(RecallMainFrame.FMInputDialog argDialog) {
	    	dialog = argDialog;
		}
    	public void actionPerformed(ActionEvent e) {
	    	dialog.buttonOk_actionPerformed();
		}
    };
