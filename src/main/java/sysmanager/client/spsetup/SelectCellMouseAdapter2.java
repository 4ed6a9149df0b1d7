/*
 * A mouse listener that passes each mouse press, not click, straight to the document's
 * selectCell123_actionPerformed with the original event.
 */
package sysmanager.client.spsetup;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class SelectCellMouseAdapter2 extends MouseAdapter {
    SpDocument document;

    SelectCellMouseAdapter2 (SpDocument document){
        this.document = document;
    }

    public void mousePressed(MouseEvent e){
        document.selectCell123_actionPerformed(e);
    }
}
