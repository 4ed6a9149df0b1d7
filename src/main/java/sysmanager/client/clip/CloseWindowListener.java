/*
 * Sends the frame's window-closing event to close_actionPerformed, so closing from the title bar
 * takes the frame's own close path.
 */
package sysmanager.client.clip;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

	final class CloseWindowListener
	extends WindowAdapter
{
	
	CloseWindowListener(ClipMainFrame parent) {
		super();
		frame = parent;
	}

	public void windowClosing(WindowEvent e) {
		frame.close_actionPerformed();
	}

	final ClipMainFrame frame;
}
