package sysmanager.client.offline;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards a mouse press, not a click, to selectCell4_actionPerformed.
 */
final class OffDocument$9 extends MouseAdapter {
	final OffDocument document;

	OffDocument$9(OffDocument document) {
		this.document = document;
	}

	public void mousePressed(MouseEvent e) {
		this.document.selectCell4_actionPerformed(e);
	}
}
