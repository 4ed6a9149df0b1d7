/*
 * Runs the frame's labelPresetr_actionPerformed on every click of the right preset label, whatever
 * button or click count was used.
 */
package sysmanager.client.recall;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PresetLabelRightListener extends MouseAdapter {
    final RecallMainFrame frame;

    PresetLabelRightListener(RecallMainFrame argRecallMainFrame) {
        frame = argRecallMainFrame;
    }


	public void mouseClicked(MouseEvent e) {
		frame.labelPresetr_actionPerformed();
	}
};
