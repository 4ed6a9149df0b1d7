/*
 * Forwards each mouse press on the text cell editor to selectSliderMouse_actionPerformed on the
 * SpDocument, reached through the editor's frame.
 */
package sysmanager.client.spsetup;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class TextCellMousePressListener extends MouseAdapter {
    SpFrame.textCellEditor editor;

    TextCellMousePressListener (SpFrame.textCellEditor editor){
        this.editor = editor;
    }

    public void mousePressed(MouseEvent e){
        editor.frame.doc.selectSliderMouse_actionPerformed(e);
    }
}
