package sysmanager.client.recall;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Commits the dialog's choice through setOKSelectVK, then closes the dialog only if the resulting
 * SelectVK is not zero.
 */
final class SelectVKDialogOkListener implements ActionListener { 
    final RecallMainFrame.SelectVKDialog dialog;

	SelectVKDialogOkListener(RecallMainFrame.SelectVKDialog argDialog) {
		dialog = argDialog;
	}
        public void actionPerformed(ActionEvent e){
		dialog.setOKSelectVK();
		// When SelectVK is still 0, the dialog stays open so another choice can be made.
		if(dialog.SelectVK != 0)
				dialog.dispose();
        }
    };
