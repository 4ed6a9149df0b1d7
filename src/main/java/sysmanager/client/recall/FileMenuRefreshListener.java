/*
 * On a mouse press on an enabled refresh IconButton, empties the frame's name limit and then runs
 * the file-menu refresh.
 */
package sysmanager.client.recall;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class FileMenuRefreshListener extends MouseAdapter		{
    final RecallMainFrame frame;

    FileMenuRefreshListener(RecallMainFrame argRecallMainFrame) {
        frame = argRecallMainFrame;
    }

	public void mousePressed(MouseEvent e) {
		// The cast assumes this listener is attached only to an IconButton; any other source
		// throws ClassCastException.
		RecallMainFrame.IconButton b = (RecallMainFrame.IconButton)e.getSource();
		if (b.isEnabled())	{
			// An empty strFMLimitNameTmp is one of the conditions under which ThumbnailLoadThread
			// clears the local thumbnail cache.
			frame.strFMLimitNameTmp = "";

			frame.MenuFileRefresh_actionPerformed();
		}
	}
}
