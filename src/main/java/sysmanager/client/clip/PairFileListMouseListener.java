/*
 * Passes every mouse click on the paired file list to the frame's listFile_mouseClicked, along
 * with the event.
 */
package sysmanager.client.clip;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

	final class PairFileListMouseListener
	extends MouseAdapter
{
	PairFileListMouseListener(ClipMainFrame parent) {
		super();
		frame = parent;
	}

	public void mouseClicked(MouseEvent e) {
		frame.listFile_mouseClicked(e);
	}

	final ClipMainFrame frame;
}
