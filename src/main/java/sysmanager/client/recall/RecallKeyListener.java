/*
 * Key handler with just two bindings: Enter runs buttonRecall_actionPerformed and Space runs
 * buttonStep_actionPerformed with whether Shift is held; Delete and every other key are ignored.
 */
package sysmanager.client.recall;

import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class RecallKeyListener extends KeyAdapter	{
    final RecallMainFrame frame;

    RecallKeyListener(RecallMainFrame argRecallMainFrame) {
        frame = argRecallMainFrame;
    }


	public void keyPressed(KeyEvent e) {
		int key_code = e.getKeyCode();
		// The Shift test masks the event modifiers with SHIFT_MASK; only Space passes the result
		// on.
		boolean isShift = (e.getModifiers() & InputEvent.SHIFT_MASK) == InputEvent.SHIFT_MASK;

		if (key_code == KeyEvent.VK_ENTER)	{
			frame.buttonRecall_actionPerformed();
		} else if (key_code == KeyEvent.VK_SPACE) {
			frame.buttonStep_actionPerformed(isShift);
		}
	}
};
