/*
 * Closes the ME_KeyAssignDialog by disposing it without setting result, unlike
 * ME_KeyAssignDialogOkListener, which marks result true first.
 */
package sysmanager.client.recall;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class KeyAssignCancelListener implements ActionListener {
    final RecallMainFrame.ME_KeyAssignDialog dialog;
        KeyAssignCancelListener(RecallMainFrame.ME_KeyAssignDialog argDialog) {
            dialog = argDialog;
        }
        public void actionPerformed(ActionEvent e){
            dialog.dispose();
        }
    };
