/*
 * Tracks the pressed look of an IconButton: isPress is set on press and cleared on release or when
 * the pointer leaves, with a repaint after each change so the drawing follows the flag.
 */
package sysmanager.client.recall;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

final class IconButtonMouseListener implements MouseListener {
    final RecallMainFrame.IconButton button;
	IconButtonMouseListener(RecallMainFrame.IconButton argButton) {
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
		// Clearing on exit stops the button from staying drawn as pressed when the mouse is
		// dragged off before release.
		button.isPress = false;
		button.repaint();
	}
}
