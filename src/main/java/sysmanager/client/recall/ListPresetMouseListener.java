/*
 * Handles clicks on a preset table: it first makes the frame follow that table's selection, then
 * runs the preset action with the event at once in direct mode, or only on a double click
 * otherwise.
 */
package sysmanager.client.recall;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ListPresetMouseListener extends MouseAdapter		{
    final RecallMainFrame frame;

    ListPresetMouseListener(RecallMainFrame argRecallMainFrame) {
        frame = argRecallMainFrame;
    }


	public void mouseClicked(MouseEvent e) {
		// The cast assumes the listener is attached only to RecallDnDTable instances; any other
		// source throws ClassCastException.
		RecallMainFrame.RecallDnDTable table = (RecallMainFrame.RecallDnDTable) e.getSource();
		frame.listPreset_valueChanged( table );

		if (frame.comboMode.getSelectedIndex() == frame.MODE_DIRECT) {
			frame.listPreset_actionPerformed( e );
		} else {
			if (e.getClickCount() >= 2) {
				frame.listPreset_actionPerformed( e );
			}
		}
	}
};
