/*
 * Disposes the GpiSetupDialog when cancel is chosen and leaves its result field untouched, so a
 * cancel is not read as confirmation.
 */
package sysmanager.client.clip;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

	final class GpiSetupCancelListener
	implements ActionListener
{
	
	GpiSetupCancelListener(ClipMainFrame.GpiSetupDialog parent) {
		super();
		dialog = parent;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.dispose();
	}

	final ClipMainFrame.GpiSetupDialog dialog;
}
