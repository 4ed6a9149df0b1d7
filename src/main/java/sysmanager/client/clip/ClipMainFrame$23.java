package sysmanager.client.clip;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

	final class ClipMainFrame$23
	extends MouseAdapter
{

	ClipMainFrame$23(ClipMainFrame parent) {
		super();
		frame = parent;
	}

	public void mousePressed(MouseEvent e) {
		ClipMainFrame.IconButton b = (ClipMainFrame.IconButton) e.getSource();
		// Loop runs on press, and only while the button is enabled.
		if (b.isEnabled()) {
			frame.buttonLoop_actionPerformed();
		}
	}

	final ClipMainFrame frame;
}
