/*
 * Passes every mouse click on the single file list to the frame, so that list and the paired one
 * react to clicks in the same way.
 */
package sysmanager.client.clip;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

	final class SingleFileListMouseListener
	extends MouseAdapter
{
	SingleFileListMouseListener(ClipMainFrame parent) {
		super();
		frame = parent;
	}

	public void mouseClicked(MouseEvent e) {
		// Same file-list click handler as PairFileListMouseListener uses.
		frame.listFile_mouseClicked(e);
	}

	final ClipMainFrame frame;
}
