package sysmanager.client.offline;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards a mouse press, not a click, to selectCell5_actionPerformed.
 */
final class OffDocument$10 extends MouseAdapter {
	final OffDocument document;

	OffDocument$10(OffDocument document) {
		this.document = document;
	}

	public void mousePressed(MouseEvent e) {
		this.document.selectCell5_actionPerformed(e);
	}
}
