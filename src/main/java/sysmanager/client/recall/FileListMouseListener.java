/*
 * Mouse handler for the file list: each click first syncs the frame to the list selection, then
 * recalls at once in direct mode, or on a double click otherwise.
 */
package sysmanager.client.recall;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class FileListMouseListener extends MouseAdapter	{

    final RecallMainFrame frame;

    FileListMouseListener(RecallMainFrame argRecallMainFrame) {
        frame = argRecallMainFrame;
    }


	public void mouseClicked(MouseEvent e) {
		// Runs before the mode check so the recall or preset action acts on the item just clicked.
		frame.listFile_valueChanged();

		if (frame.comboMode.getSelectedIndex() == frame.MODE_DIRECT) {
			frame.buttonRecall_actionPerformed();
		} else if (e.getClickCount() >= 2) {
			if (frame.isPresetEditable()) {
				frame.addPreset_actionPerformed();
			} else {
				frame.buttonRecall_actionPerformed();
			}
		}
	}
};
