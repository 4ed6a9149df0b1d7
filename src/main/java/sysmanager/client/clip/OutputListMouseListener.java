/*
 * Passes every mouse press on the output list to the frame's listOutput_mousePressed, which
 * decides what the press does.
 */
package sysmanager.client.clip;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

	final class OutputListMouseListener
	extends MouseAdapter
{
	OutputListMouseListener(ClipMainFrame parent) {
		super();
		frame = parent;
	}

	public void mousePressed(MouseEvent e) {
		frame.listOutput_mousePressed(e);
	}

	final ClipMainFrame frame;
}
