/*
 * Calls the thumbnails dialog's buttonOk_actionPerformed when Enter is pressed, so Enter acts like
 * the OK button; other keys are ignored.
 */
package sysmanager.client.recall;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class ThumbnailsDialogKeyListener extends KeyAdapter {
    final RecallMainFrame.ThumbnailsDialog dialog;

	ThumbnailsDialogKeyListener(RecallMainFrame.ThumbnailsDialog argDialog) {
		dialog = argDialog;
	}

	public void keyPressed(KeyEvent e) {
		int key_code = e.getKeyCode();
		if (key_code == KeyEvent.VK_ENTER)	{
			dialog.buttonOk_actionPerformed();
		}
	}
};
