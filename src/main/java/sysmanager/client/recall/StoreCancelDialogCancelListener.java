/*
 * Cancel handler for StoreCancelDialog that disposes the dialog without touching result, which
 * keeps its earlier value; the OK handler sets result to true first.
 */
package sysmanager.client.recall;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StoreCancelDialogCancelListener implements ActionListener {
    final RecallMainFrame.FMInputDialog.StoreCancelDialog dialog;
        StoreCancelDialogCancelListener(RecallMainFrame.FMInputDialog.StoreCancelDialog argDialog) {
            dialog = argDialog;
        }
        public void actionPerformed(ActionEvent e){
            dialog.dispose();
        }
    }
