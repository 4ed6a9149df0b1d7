/*
 * Selects the Pair radio button and clears the Only one explicitly, so that after this action
 * exactly one of the two is selected.
 */
package sysmanager.client.recall;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectVKDialogPairListener implements ActionListener { 
    final RecallMainFrame.SelectVKDialog dialog;
	SelectVKDialogPairListener(RecallMainFrame.SelectVKDialog argDialog) {
		dialog = argDialog;
	}
        public void actionPerformed(ActionEvent e){
		dialog.radiobuttonPair.setSelected(true);
		dialog.radiobuttonOnly.setSelected(false);
        }
    }
