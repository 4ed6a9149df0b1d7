/*
 * An action listener for the password setup dialog that ignores the event's details and simply
 * calls the dialog's buttonCancel_actionPerformed each time it fires.
 */
package sysmanager.client.spsetup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SetupPassWordCancelListener implements ActionListener {
    SpFrame.PfvSetupPassWordDialog dialog;

    SetupPassWordCancelListener(SpFrame.PfvSetupPassWordDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.buttonCancel_actionPerformed();
    }
}
