/*
 * On Enter, calls the search dialog's buttonOk_actionPerformed, passing true when Shift is held;
 * other keys are ignored, and Shift is read only for Enter.
 */
package sysmanager.client.recall;

import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class SearchDialogKeyListener extends KeyAdapter {
    final RecallMainFrame.SearchDialog dialog;
	SearchDialogKeyListener(RecallMainFrame.SearchDialog argDialog) {
		dialog = argDialog;
	}
	public void keyPressed(KeyEvent e) {
		int key_code = e.getKeyCode();
		if (key_code == KeyEvent.VK_ENTER)	{
			boolean isShift = (e.getModifiers() & InputEvent.SHIFT_MASK) == InputEvent.SHIFT_MASK;
			dialog.buttonOk_actionPerformed(isShift);
		}
	}
};
