/*
 * Runs the frame's freeze-store action on a mouse press, but only while the pressed IconButton is
 * enabled; presses on a disabled button are ignored.
 */
package sysmanager.client.recall;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class FreezeStoreListener extends MouseAdapter	{
    final RecallMainFrame frame;

    FreezeStoreListener(RecallMainFrame argRecallMainFrame) {
        frame = argRecallMainFrame;
    }

	public void mousePressed(MouseEvent e) {
		RecallMainFrame.IconButton b = (RecallMainFrame.IconButton)e.getSource();
		if (b.isEnabled()) {
			frame.buttonFreezeStore_actionPerformed();
		}
	}
};
