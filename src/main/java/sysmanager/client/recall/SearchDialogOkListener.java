package sysmanager.client.recall;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;

/**
 * OK handler that reads Shift from the action event's modifiers and passes it to
 * buttonOk_actionPerformed, so a shifted click acts like a shifted Enter in
 * SearchDialogKeyListener.
 */
final class SearchDialogOkListener implements ActionListener {
    final RecallMainFrame.SearchDialog dialog;
	SearchDialogOkListener(RecallMainFrame.SearchDialog argDialog) {
		dialog = argDialog;
	}
	public void actionPerformed(ActionEvent e) {
		boolean isShift = (e.getModifiers() & InputEvent.SHIFT_MASK) == InputEvent.SHIFT_MASK;
		dialog.buttonOk_actionPerformed(isShift);
	}
};
