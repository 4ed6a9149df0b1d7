/*
 * Forwards a mouse press on the stop IconButton to buttonStop_actionPerformed; the isEnabled check
 * keeps a disabled button from triggering the action.
 */
package sysmanager.client.clip;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

	final class StopButtonMouseListener
	extends MouseAdapter
{

	StopButtonMouseListener(ClipMainFrame parent) {
		super();
		frame = parent;
	}

	public void mousePressed(MouseEvent e) {
		ClipMainFrame.IconButton b = (ClipMainFrame.IconButton) e.getSource();
		if (b.isEnabled()) {
			frame.buttonStop_actionPerformed();
		}
	}

	final ClipMainFrame frame;
}
