package sysmanager.client.clip;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

	final class ClipMainFrame$5
	implements ActionListener
{

	ClipMainFrame$5(ClipMainFrame.KeyOnTallyDialog parent) {
		super();
		dialog = parent;
	}

	public void actionPerformed(ActionEvent e) {
		// Cancel: disposes without setting result, so it keeps its prior value.
		dialog.dispose();
	}

	final ClipMainFrame.KeyOnTallyDialog dialog;
}
