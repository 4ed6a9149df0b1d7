package sysmanager.client.offline;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards a mouse press, not a click, to selectCell123_actionPerformed.
 */
final class OffDocument$3 extends MouseAdapter {
	final OffDocument document;

	OffDocument$3(OffDocument document) {
		this.document = document;
	}

	public void mousePressed(MouseEvent e) {
		this.document.selectCell123_actionPerformed(e);
	}
}
