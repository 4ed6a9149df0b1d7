/*
 * Forwards each mouse press, with the event unchanged, to the held document's
 * selectCell5_actionPerformed; no other mouse events are overridden.
 */
package sysmanager.client.offline;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class MainTablePressListener extends MouseAdapter {
	final OffDocument document;

	MainTablePressListener(OffDocument document) {
		this.document = document;
	}

	public void mousePressed(MouseEvent e) {
		this.document.selectCell5_actionPerformed(e);
	}
}
