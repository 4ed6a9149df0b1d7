/*
 * Tells a KeyOnTallyDialog which trigger changed; each instance carries the fixed index it was
 * given at construction.
 */
package sysmanager.client.clip;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

	final class KeyOnTallyTriggerListener
	implements ItemListener
{

	KeyOnTallyTriggerListener(ClipMainFrame.KeyOnTallyDialog parent, int triggerIndex) {
		super();
		dialog = parent;
		index = triggerIndex;
	}

	public void itemStateChanged(ItemEvent e) {
		// Item listeners fire on deselection as well as selection, so this filter makes one change
		// call the dialog only once.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			dialog.comboTrigger_actionPerformed(index);
		}
	}

	final ClipMainFrame.KeyOnTallyDialog dialog;
	private final int index;
}
