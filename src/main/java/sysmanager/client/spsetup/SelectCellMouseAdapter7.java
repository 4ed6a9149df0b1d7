/*
 * A mouse listener that passes each mouse press, not click, straight to the document's
 * selectCell123_actionPerformed, handing over the original event unchanged.
 */
package sysmanager.client.spsetup;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class SelectCellMouseAdapter7 extends MouseAdapter    {
    SpDocument document;

    SelectCellMouseAdapter7 (SpDocument document)    {
        this.document = document;
    }

    public void mousePressed(MouseEvent e)    {
        document.selectCell123_actionPerformed(e);
    }
}
