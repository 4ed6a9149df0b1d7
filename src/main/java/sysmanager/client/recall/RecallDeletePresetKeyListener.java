/*
 * Key handler in which Enter recalls, Space steps (passing whether Shift is held), and Delete runs
 * deletePreset_actionPerformed; unlike the file handlers, Enter never adds a preset here.
 */
package sysmanager.client.recall;

import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class RecallDeletePresetKeyListener extends KeyAdapter	{
    final RecallMainFrame frame;

    RecallDeletePresetKeyListener(RecallMainFrame argRecallMainFrame) {
        frame = argRecallMainFrame;
    }


	public void keyPressed(KeyEvent e) {
		int key_code = e.getKeyCode();
		// True when Shift is held; read only by the Space branch.
		boolean isShift = (e.getModifiers() & InputEvent.SHIFT_MASK) == InputEvent.SHIFT_MASK;

		if (key_code == KeyEvent.VK_ENTER)	{
			frame.buttonRecall_actionPerformed();
		} else if (key_code == KeyEvent.VK_SPACE) {
			frame.buttonStep_actionPerformed(isShift);
		} else if (key_code == KeyEvent.VK_DELETE) {
			frame.deletePreset_actionPerformed();
		}
	}
};
