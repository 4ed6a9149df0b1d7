/*
 * Closes the SelectVKDialog by disposing it without calling setOKSelectVK, so, unlike the OK
 * listener, it commits no choice.
 */
package sysmanager.client.recall;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectVKDialogCancelListener implements ActionListener { 
        final RecallMainFrame.SelectVKDialog dialog;
        
		SelectVKDialogCancelListener(RecallMainFrame.SelectVKDialog argDialog) {
			dialog = argDialog;
		}
        public void actionPerformed(ActionEvent e){
                dialog.dispose();
        }
    }
