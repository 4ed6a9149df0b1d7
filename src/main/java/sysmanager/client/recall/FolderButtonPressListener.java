/*
 * On a mouse press on an IconFolderButton that is not already pressed, asks the frame to switch to
 * that folder; a press on the already-pressed button does nothing.
 */
package sysmanager.client.recall;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class FolderButtonPressListener extends MouseAdapter {
    final RecallMainFrame frame;

    FolderButtonPressListener(RecallMainFrame argRecallMainFrame) {
        frame = argRecallMainFrame;
    }

    public void mousePressed(MouseEvent e) {
        RecallMainFrame.IconFolderButton btn = (RecallMainFrame.IconFolderButton) e.getSource();
        if (!btn.isPressed())
            frame.buttonFolders_actionPerformed(btn);
    }
};
