/*
 * Item listener that enables combo_key2_recall only while the source combo's selected index is
 * below 4; for example, index 0 enables it and index 4 disables it.
 */
package sysmanager.client.recall;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

final class KeyAssignKey2RecallListener implements ItemListener {
    final RecallMainFrame.ME_KeyAssignDialog dialog;
        KeyAssignKey2RecallListener(RecallMainFrame.ME_KeyAssignDialog argDialog) {
            dialog = argDialog;
        }
        public void itemStateChanged(ItemEvent e) {
            JComboBox combo = (JComboBox) e.getSource();
            // A selected index of -1, meaning no selection, also passes the test and enables the
            // combo.
            dialog.combo_key2_recall.setEnabled(combo.getSelectedIndex() < 4);
        }
    }
