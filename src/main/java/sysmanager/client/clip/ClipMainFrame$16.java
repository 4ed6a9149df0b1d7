package sysmanager.client.clip;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

	final class ClipMainFrame$16
	extends MouseAdapter
{
	ClipMainFrame$16(ClipMainFrame parent) {
		super();
		frame = parent;
	}

	public void mouseClicked(MouseEvent e) {
		// Same file-list click handler as ClipMainFrame$14 uses.
		frame.listFile_mouseClicked(e);
	}

	final ClipMainFrame frame;
}
