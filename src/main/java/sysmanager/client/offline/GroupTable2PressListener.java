/*
 * Sends every mouse press on to selectCell123_actionPerformed of the stored document, the handler
 * all four group-table listeners share.
 */
package sysmanager.client.offline;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class GroupTable2PressListener extends MouseAdapter {
	final OffDocument document;

	GroupTable2PressListener(OffDocument document) {
		this.document = document;
	}

	public void mousePressed(MouseEvent e) {
		this.document.selectCell123_actionPerformed(e);
	}
}
