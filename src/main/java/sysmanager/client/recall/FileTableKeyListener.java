/*
 * Keyboard handler for the file table with the same bindings as the file list: Enter adds a preset
 * or recalls, Space steps, and Delete runs the edit-menu delete; other keys do nothing.
 */
package sysmanager.client.recall;

import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class FileTableKeyListener extends KeyAdapter {
    final RecallMainFrame frame;
    FileTableKeyListener(RecallMainFrame argRecallMainFrame) {
        frame = argRecallMainFrame;
    }
    
    public void keyPressed(KeyEvent e) {
        int key_code = e.getKeyCode();
        // True when Shift is held; only the Space branch uses it, passing it to
        // buttonStep_actionPerformed.
        boolean isShift = (e.getModifiers() & InputEvent.SHIFT_MASK) == InputEvent.SHIFT_MASK;
        if (key_code == KeyEvent.VK_ENTER) {
            // Enter adds the row as a preset while presets are editable, otherwise it recalls; the
            // check is made afresh on each key press.
            if (frame.isPresetEditable())
                frame.addPreset_actionPerformed();
            else
                frame.buttonRecall_actionPerformed();
        } else if (key_code == KeyEvent.VK_SPACE)
            frame.buttonStep_actionPerformed(isShift);
        else if (key_code == KeyEvent.VK_DELETE)
            frame.MenuEditDelete_actionPerformed();
    }
};
