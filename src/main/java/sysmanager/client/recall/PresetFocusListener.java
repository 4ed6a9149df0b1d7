/*
 * When either preset table gains focus, runs the matching label action: listPreset[0] leads to
 * labelPresetl_actionPerformed and listPreset[1] to labelPresetr_actionPerformed, the same calls
 * made by the label click listeners.
 */
package sysmanager.client.recall;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class PresetFocusListener extends FocusAdapter		{
    final RecallMainFrame frame;

    PresetFocusListener(RecallMainFrame argRecallMainFrame) {
        frame = argRecallMainFrame;
    }


	public void focusGained(FocusEvent e) {
		RecallMainFrame.RecallDnDTable c = (RecallMainFrame.RecallDnDTable) e.getSource();
		// Any other RecallDnDTable source matches neither check, so nothing happens.
		if (c.equals(frame.listPreset[0])) {
            frame.labelPresetl_actionPerformed();
        }
		if (c.equals(frame.listPreset[1])) {
            frame.labelPresetr_actionPerformed();
        }
	}
};
