/*
 * Runs the frame's labelPresetl_actionPerformed on every click of the left preset label, whatever
 * button or click count was used.
 */
package sysmanager.client.recall;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PresetLabelLeftListener extends MouseAdapter {
    final RecallMainFrame frame;

    PresetLabelLeftListener(RecallMainFrame argRecallMainFrame) {
        frame = argRecallMainFrame;
    }


	public void mouseClicked(MouseEvent e) {
		frame.labelPresetl_actionPerformed();
	}
};
