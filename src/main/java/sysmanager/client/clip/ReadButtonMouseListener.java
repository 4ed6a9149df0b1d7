/*
 * Forwards a mouse press on the read IconButton to buttonRead_actionPerformed; the isEnabled check
 * keeps a disabled button from triggering the action.
 */
package sysmanager.client.clip;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

	final class ReadButtonMouseListener
	extends MouseAdapter
{

	ReadButtonMouseListener(ClipMainFrame parent) {
		super();
		frame = parent;
	}

	public void mousePressed(MouseEvent e) {
		ClipMainFrame.IconButton b = (ClipMainFrame.IconButton) e.getSource();
		if (b.isEnabled()) {
			frame.buttonRead_actionPerformed();
		}
	}

	final ClipMainFrame frame;
}
