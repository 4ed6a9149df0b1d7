/*
 * Passes every mouse click on the output list, together with its event, to the frame's
 * listOutput_mouseClicked, which does all of the handling.
 */
package sysmanager.client.recall;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ListOutputClickListener extends MouseAdapter	{
    final RecallMainFrame frame;

    ListOutputClickListener(RecallMainFrame argRecallMainFrame) {
        frame = argRecallMainFrame;
    }

	public void mouseClicked(MouseEvent e) {
		frame.listOutput_mouseClicked(e);
	}

};
