/*
 * A mouse listener that holds the SpDocument it was given and does nothing on clicks; other mouse
 * callbacks keep MouseAdapter's empty defaults.
 */
package sysmanager.client.spsetup;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class NoOpMouseAdapter6 extends MouseAdapter {
    SpDocument document;

    NoOpMouseAdapter6 (SpDocument document)
        {
            this.document = document;
        }

    public void mouseClicked(MouseEvent e) {
        // 何もしない
    }
}
