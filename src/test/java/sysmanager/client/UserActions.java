package sysmanager.client;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/** What the client window tests do as a user: find widgets, click, answer modal dialogs. */
public class UserActions {

	public static Object onEdt(final Callable c) throws Exception {
		if (SwingUtilities.isEventDispatchThread())
			return c.call();
		final Object[] r = new Object[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				r[0] = c.call();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		return r[0];
	}

	/** waits up to 2 minutes for the condition, checked on the event thread */
	public static void waitFor(Callable<Boolean> c) throws Exception {
		waitFor(1200, c);
	}

	/** waits up to tenths of a second for the condition, checked on the event thread */
	public static void waitFor(int tenths, Callable<Boolean> c) throws Exception {
		for (int i = 0; i < tenths && !((Boolean) onEdt(c)).booleanValue(); i++)
			Thread.sleep(100);
		assertTrue((Boolean) onEdt(c));
	}

	/** the components of the type under c, in order; with text, only buttons showing that text */
	public static ArrayList all(Container c, Class type, String text) {
		ArrayList found = new ArrayList();
		Component[] cs = c.getComponents();
		for (int i = 0; i < cs.length; i++) {
			if (type.isInstance(cs[i]) && (text == null || text.equals(((AbstractButton) cs[i]).getText())))
				found.add(cs[i]);
			if (cs[i] instanceof Container)
				found.addAll(all((Container) cs[i], type, text));
		}
		return found;
	}

	public static Component find(Container c, Class type, String text) {
		ArrayList found = all(c, type, text);
		assertFalse(type.getName() + " " + text, found.isEmpty());
		return (Component) found.get(0);
	}

	/** a click, not waited for, as it may open a modal dialog */
	public static void click(Container c, String text) {
		final AbstractButton b = (AbstractButton) find(c, AbstractButton.class, text);
		SwingUtilities.invokeLater(() -> b.doClick());
	}

	/** a click on the frame's menu item (its text padded with spaces), waited for until done or a modal dialog shows */
	public static void menu(JFrame f, String text) throws Exception {
		JMenuBar bar = f.getJMenuBar();
		for (int m = 0; m < bar.getMenuCount(); m++)
			for (int i = 0; i < bar.getMenu(m).getItemCount(); i++) {
				final JMenuItem item = bar.getMenu(m).getItem(i);
				if (item != null && item.getText().trim().equals(text)) {
					SwingUtilities.invokeLater(() -> item.doClick());
					onEdt(() -> null);
					return;
				}
			}
		fail(text);
	}

	/** the showing window of the type, waited for up to tenths of a second */
	public static Window dialog(int tenths, Class type) throws Exception {
		for (int i = 0; i < tenths; i++) {
			Window[] w = Window.getWindows();
			for (int k = 0; k < w.length; k++)
				if (type.isInstance(w[k]) && w[k].isShowing())
					return w[k];
			Thread.sleep(100);
		}
		throw new AssertionError("no " + type.getName());
	}

	/** the modal dialog with the title, once it shows */
	public static Dialog dialog(final String title) throws Exception {
		final Dialog[] d = new Dialog[1];
		waitFor(() -> {
			Window[] ws = Window.getWindows();
			for (int i = 0; i < ws.length; i++)
				if (ws[i] instanceof Dialog && ws[i].isShowing() && title.equals(((Dialog) ws[i]).getTitle()))
					d[0] = (Dialog) ws[i];
			return d[0] != null;
		});
		return d[0];
	}

	/** presses the button of the dialog with the title, as the user answers it */
	public static void answer(String title, String button) throws Exception {
		click(dialog(title), button);
	}
}
