/*
 * Confirms a KeyOnTallyDialog by setting its result to true before disposing it, so code reading
 * result afterwards sees the confirmation.
 */
package sysmanager.client.clip;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

	final class KeyOnTallyOkListener
	implements ActionListener
{

	KeyOnTallyOkListener(ClipMainFrame.KeyOnTallyDialog parent) {
		super();
		dialog = parent;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.result = true;
		dialog.dispose();
	}

	final ClipMainFrame.KeyOnTallyDialog dialog;
}
