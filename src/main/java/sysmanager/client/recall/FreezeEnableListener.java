/*
 * Handles presses on the freeze-enable IconButton. When the button is enabled, it runs the frame's
 * freeze-enable action with the event; when it is disabled and no output is selected, it shows a
 * yellow status message.
 */
package sysmanager.client.recall;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class FreezeEnableListener extends MouseAdapter {
    final RecallMainFrame frame;

    FreezeEnableListener(RecallMainFrame argRecallMainFrame) {
        frame = argRecallMainFrame;
    }

	public void mousePressed(MouseEvent e) {
		RecallMainFrame.IconButton b = (RecallMainFrame.IconButton)e.getSource();
		if (b.isEnabled())	{
			frame.buttonFreezeEnable_actionPerformed(e);
		} else if (frame.listOutput.getSelectedIndex() < 0) {
			frame.setStatusBar(
				"Frame Memory Output is not selected.", Color.yellow
				);
		}
	}
};
