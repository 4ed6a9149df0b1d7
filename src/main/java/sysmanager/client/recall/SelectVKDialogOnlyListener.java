/*
 * Selects the Only radio button and clears the Pair one explicitly, so exactly one of the two is
 * selected after every action on this control.
 */
package sysmanager.client.recall;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectVKDialogOnlyListener implements ActionListener { 
    final RecallMainFrame.SelectVKDialog dialog;
	SelectVKDialogOnlyListener(RecallMainFrame.SelectVKDialog argDialog) {
		dialog = argDialog;
	}
        public void actionPerformed(ActionEvent e){
		dialog.radiobuttonPair.setSelected(false);
		dialog.radiobuttonOnly.setSelected(true);
        }
    }
