/*
 * Shows a JOptionPane in a modal dialog that closes itself after a set number of seconds.
 * showBaseOptDialog builds the pane and dialog, then hands the dialog to a private instance whose
 * one-second Swing Timer counts down in the title. The blocking show returns either when the user
 * answers or when the last tick disposes the dialog.
 */
package sysmanager.client.clientcommon;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.Timer;

/**
 * Option dialog with a count-down: the title shows the seconds left; on timeout the listener is
 * told "TimeOut", the dialog closes and CLOSED_OPTION is returned.
 */
public class BaseOptDialog implements ActionListener {
	private JDialog dialog;
	private String title;
	private int left;
	private ActionListener listen;
	private boolean timeOut = false;
	private Timer tim;

	private BaseOptDialog(JDialog d, String t, int to, ActionListener l) {
		dialog = d;
		title = t;
		left = to;
		listen = l;
		tim = new Timer(1000, this);
		dialog.setTitle(t + " (" + left + ")");
	}

	/** One tick a second. */
	public void actionPerformed(ActionEvent e) {
		// The title already showed the full count, so the first tick shows one less. Example with
		// timeout 3: "(3)", then "(2)", then "(1)", and the third tick times out.
		left--;
		if (left > 0) {
			dialog.setTitle(title + " (" + left + ")");
			return;
		}
		tim.stop();
		timeOut = true;
		if (listen != null) listen.actionPerformed(new ActionEvent(dialog, ActionEvent.ACTION_PERFORMED, "TimeOut"));
		dialog.dispose();
	}

	/** Returns the index of the pressed option, or JOptionPane.CLOSED_OPTION. */
	public static int showBaseOptDialog(Component parent, Object message, String title, int optionType, int messageType,
			Icon icon, Object[] options, Object initialValue, int timeout, ActionListener l) {
		JOptionPane pane = new JOptionPane(message, messageType, optionType, icon, options, initialValue);
		JDialog d = pane.createDialog(parent, title);
		pane.selectInitialValue();
		BaseOptDialog od = new BaseOptDialog(d, title, timeout, l);
		// With timeout 0 or less the timer never starts, so the dialog waits for the user while
		// the title shows that number.
		if (timeout > 0) od.tim.start();
		d.show();
		od.tim.stop();
		d.dispose();
		Object value = pane.getValue();
		// A timeout wins over any value the pane holds, so the caller cannot mistake it for a
		// choice.
		if (od.timeOut || value == null) return JOptionPane.CLOSED_OPTION;
		// Without custom options the pane's value is the standard Integer option, such as
		// JOptionPane.YES_OPTION, and it is returned unchanged.
		if (options == null) return value instanceof Integer ? ((Integer) value).intValue() : JOptionPane.CLOSED_OPTION;
		for (int i = 0; i < options.length; i++) {
			if (options[i].equals(value)) return i;
		}
		return JOptionPane.CLOSED_OPTION;
	}
}
