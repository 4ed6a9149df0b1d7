/*
 * Keyboard handler for the file list that maps three keys onto frame actions: Enter adds a preset
 * or recalls, Space steps, and Delete runs the edit-menu delete; all other keys are ignored.
 */
package sysmanager.client.recall;

import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class FileListKeyListener extends KeyAdapter	{
    final RecallMainFrame frame;

    FileListKeyListener(RecallMainFrame argRecallMainFrame) {
        frame = argRecallMainFrame;
    }


	public void keyPressed(KeyEvent e) {
		int key_code = e.getKeyCode();
		// True when Shift is held; only the Space branch passes it on, to
		// buttonStep_actionPerformed.
		boolean isShift = (e.getModifiers() & InputEvent.SHIFT_MASK) == InputEvent.SHIFT_MASK;
	
		if (key_code == KeyEvent.VK_ENTER) {
			// Enter adds the current file as a preset while presets are editable, and recalls
			// otherwise.
			if (frame.isPresetEditable()) {
				frame.addPreset_actionPerformed();
			} else {
				frame.buttonRecall_actionPerformed();
			}
		} else if (key_code == KeyEvent.VK_SPACE) {
			frame.buttonStep_actionPerformed(isShift);
		} else if (key_code == KeyEvent.VK_DELETE) {
			frame.MenuEditDelete_actionPerformed();
		}
	}
};
