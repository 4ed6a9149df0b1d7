/*
 * When the window is about to close, hands the request to the frame's close_actionPerformed.
 */
package sysmanager.client.spsetup;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseListener extends WindowAdapter {

    SpFrame frame;

    WindowCloseListener(SpFrame frame) {
	this.frame = frame;
    }

    public void windowClosing(WindowEvent e) {
	frame.close_actionPerformed();
    }
}
