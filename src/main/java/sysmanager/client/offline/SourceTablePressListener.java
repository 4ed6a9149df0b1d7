/*
 * Forwards each mouse press, with the event unchanged, to the held document's
 * selectCell4_actionPerformed; no other mouse events are overridden.
 */
package sysmanager.client.offline;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class SourceTablePressListener extends MouseAdapter {
	final OffDocument document;

	SourceTablePressListener(OffDocument document) {
		this.document = document;
	}

	public void mousePressed(MouseEvent e) {
		this.document.selectCell4_actionPerformed(e);
	}
}
