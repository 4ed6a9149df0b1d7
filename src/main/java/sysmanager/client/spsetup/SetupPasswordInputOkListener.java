/*
 * An action listener for the password input dialog that ignores the event's details and simply
 * calls the dialog's buttonOk_actionPerformed each time it fires.
 */
package sysmanager.client.spsetup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SetupPasswordInputOkListener implements ActionListener{
    SpFrame.PfvSetupPasswordInputDialog dialog;

    SetupPasswordInputOkListener(SpFrame.PfvSetupPasswordInputDialog dialog){
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e){
        dialog.buttonOk_actionPerformed();
    }
}
