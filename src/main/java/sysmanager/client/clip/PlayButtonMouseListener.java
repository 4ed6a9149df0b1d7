/*
 * Forwards a mouse press on the play IconButton to buttonPlay_actionPerformed; the isEnabled check
 * keeps a disabled button from triggering the action.
 */
package sysmanager.client.clip;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

	final class PlayButtonMouseListener
	extends MouseAdapter
{

	PlayButtonMouseListener(ClipMainFrame parent) {
		super();
		frame = parent;
	}

	public void mousePressed(MouseEvent e) {
		ClipMainFrame.IconButton b = (ClipMainFrame.IconButton) e.getSource();
		if (b.isEnabled()) {
			frame.buttonPlay_actionPerformed();
		}
	}

	final ClipMainFrame frame;
}
