/*
 * Disposes the KeyOnTallyDialog when cancel is chosen and leaves its result field untouched, so a
 * cancel is not read as confirmation.
 */
package sysmanager.client.clip;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

	final class KeyOnTallyCancelListener
	implements ActionListener
{

	KeyOnTallyCancelListener(ClipMainFrame.KeyOnTallyDialog parent) {
		super();
		dialog = parent;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.dispose();
	}

	final ClipMainFrame.KeyOnTallyDialog dialog;
}
