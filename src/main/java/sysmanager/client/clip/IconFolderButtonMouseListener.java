package sysmanager.client.clip;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

final class IconFolderButtonMouseListener
implements MouseListener
{

	IconFolderButtonMouseListener(ClipMainFrame.IconFolderButton _b) {
		super();
		button = _b;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	/**
	 * Invoked when a mouse button has been pressed on a component.
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		// isPress drives the pressed look; repaint shows it at once.
		button.isPress = true;
		button.repaint();
	}

	/**
	 * Invoked when a mouse button has been released on a component.
	 */
	@Override
	public void mouseReleased(MouseEvent e) {
		// Release clears the pressed look.
		button.isPress = false;
		button.repaint();
	}

	/**
	 * Invoked when the mouse enters a component.
	 */
	@Override
	public void mouseEntered(MouseEvent e) {
	}

	/**
	 * Invoked when the mouse exits a component.
	 */
	@Override
	public void mouseExited(MouseEvent e) {
		// Leaving the button also clears isPress, so dragging off does not leave it drawn down.
		button.isPress = false;
		button.repaint();
	}

	final ClipMainFrame.IconFolderButton button;
}
