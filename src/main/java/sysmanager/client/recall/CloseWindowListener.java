/*
 * Hands the window-closing event to RecallMainFrame.close_actionPerformed, which decides what
 * closing does; this adapter adds nothing else.
 */
package sysmanager.client.recall;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class CloseWindowListener extends WindowAdapter	{
    final RecallMainFrame frame;

    CloseWindowListener(RecallMainFrame argRecallMainFrame) {
        frame = argRecallMainFrame;
    }


	public void windowClosing(WindowEvent e) {
		frame.close_actionPerformed();
	}
};
