/*
 * Keeps an IconFolderButton's isPress flag in step with the mouse: set on press, cleared on
 * release or exit, and repainted after each change so the pressed look follows the flag.
 */
package sysmanager.client.recall;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

final class IconFolderButtonMouseListener implements MouseListener {
    final RecallMainFrame.IconFolderButton button;
	IconFolderButtonMouseListener(RecallMainFrame.IconFolderButton argButton) {
		button = argButton;
	}
	public void mouseClicked(MouseEvent e)	{
	}
	public void mousePressed(MouseEvent e) {
		button.isPress = true;
		button.repaint();
	}
	public void mouseReleased(MouseEvent e) {
		button.isPress = false;
		button.repaint();
	}
	public void mouseEntered(MouseEvent e) {
	}
	public void mouseExited(MouseEvent e) {
		// Clearing on exit means a drag off the button before release does not leave it drawn
		// pressed.
		button.isPress = false;
		button.repaint();
	}
}
