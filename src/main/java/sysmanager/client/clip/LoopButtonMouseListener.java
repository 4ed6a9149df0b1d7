/*
 * Forwards a mouse press on the loop IconButton to buttonLoop_actionPerformed; the isEnabled check
 * keeps a disabled button from triggering the action.
 */
package sysmanager.client.clip;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

	final class LoopButtonMouseListener
	extends MouseAdapter
{

	LoopButtonMouseListener(ClipMainFrame parent) {
		super();
		frame = parent;
	}

	public void mousePressed(MouseEvent e) {
		ClipMainFrame.IconButton b = (ClipMainFrame.IconButton) e.getSource();
		if (b.isEnabled()) {
			frame.buttonLoop_actionPerformed();
		}
	}

	final ClipMainFrame frame;
}
