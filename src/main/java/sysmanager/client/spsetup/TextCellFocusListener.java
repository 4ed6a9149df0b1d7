/*
 * When the editor's text field gains focus, selects all of its text so that typing replaces the
 * current value.
 */
package sysmanager.client.spsetup;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class TextCellFocusListener extends FocusAdapter {
    SpFrame.textCellEditor editor;

    TextCellFocusListener(SpFrame.textCellEditor editor){
        this.editor = editor;
    }

    public void focusGained(FocusEvent e){
        editor.textField.selectAll();
    }
}
