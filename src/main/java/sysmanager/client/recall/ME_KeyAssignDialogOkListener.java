/*
 * On OK, marks the key-assign dialog's result as accepted, stores the checkbox state as "Yes" or
 * "No" under EnableUSBSwitch in the DEF document, and then closes the dialog.
 */
package sysmanager.client.recall;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ME_KeyAssignDialogOkListener implements ActionListener {
    final RecallMainFrame.ME_KeyAssignDialog dialog;
        ME_KeyAssignDialogOkListener(RecallMainFrame.ME_KeyAssignDialog argDialog) {
            dialog = argDialog;
        }
        public void actionPerformed(ActionEvent e){
            dialog.result = true;
		// The value starts as "No" for the unchecked case, so exactly one of the two strings is
		// always stored.
		String strMUEnable = "No";
		if(dialog.ckeck.isSelected()){
			strMUEnable="Yes";
		}
		((RecallMainFrame)dialog.frame).doc.getDEFDocument().addElement(RecallMainFrame.defKey, "EnableUSBSwitch", strMUEnable);

            // Dispose comes last, after the setting has been written to the document.
            dialog.dispose();
        }
    };
