/*
 * Passes a mouse press on a folder button to the frame's buttonFolder_actionPerformed, along with
 * the button that was pressed.
 */
package sysmanager.client.clip;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

	final class FolderButtonPressListener
	extends MouseAdapter
{
	FolderButtonPressListener(ClipMainFrame parent) {
		super();
		frame = parent;
	}

	public void mousePressed(MouseEvent e) {
		// The event source must be an IconFolderButton, or the cast fails; a button whose
		// isPressed() is already true is ignored.
		ClipMainFrame.IconFolderButton b = (ClipMainFrame.IconFolderButton) e.getSource();
		if (!b.isPressed()) {
			frame.buttonFolder_actionPerformed(b);
		}
	}

	final ClipMainFrame frame;
}
