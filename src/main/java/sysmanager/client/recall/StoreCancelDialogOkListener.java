/*
 * Sets the dialog's result to true before disposing it, so code that reads result after the dialog
 * closes sees that OK was chosen.
 */
package sysmanager.client.recall;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StoreCancelDialogOkListener implements ActionListener {
    final RecallMainFrame.FMInputDialog.StoreCancelDialog dialog;
        StoreCancelDialogOkListener(RecallMainFrame.FMInputDialog.StoreCancelDialog argDialog) {
            dialog = argDialog;
        }
        public void actionPerformed(ActionEvent e){
            dialog.result = true;
            dialog.dispose();
        }
    }
