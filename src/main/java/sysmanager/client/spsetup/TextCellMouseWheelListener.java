/*
 * Forwards every mouse-wheel event from the text cell editor to mouseWheel_actionPerformed on the
 * SpDocument, reached through editor.frame.doc each time.
 */
package sysmanager.client.spsetup;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

final class TextCellMouseWheelListener implements MouseWheelListener {
    SpFrame.textCellEditor editor;

    TextCellMouseWheelListener (SpFrame.textCellEditor editor){
        this.editor = editor;
    }

    public void mouseWheelMoved(MouseWheelEvent e){
        editor.frame.doc.mouseWheel_actionPerformed(e);
    }
}
