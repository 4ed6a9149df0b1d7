package sysmanager.client;

import static org.junit.Assert.*;
import static sysmanager.client.UserActions.*;

import java.awt.Dialog;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.concurrent.FutureTask;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import sysmanager.TestEnv;
import sysmanager.common.UserObject2;

/** Log on with a password, the client started as in ClientApplicationTest (a JVM of its own). */
public class LogonDialogTest {

	/** the user's name, then the password ended with Enter */
	static void logOn(Dialog d, final String password) {
		final ArrayList fields = all(d, JTextField.class, null);
		SwingUtilities.invokeLater(() -> {
			((JTextField) fields.get(0)).setText("Administrator");
			JTextField pass = (JTextField) fields.get(1);
			pass.setText(password);
			pass.dispatchEvent(new KeyEvent(pass, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
		});
	}

	/** a wrong password is refused and the dialog stays; the right one reaches the main menu */
	@Test
	public void wrongPasswordIsRefused() throws Exception {
		ArrayList users = new ArrayList();
		users.add(new UserObject2("Administrator", "secret", "Administrator", ""));
		assertTrue(TestEnv.startServer().writeUserFile(users));
		FutureTask<MainSelector> client = new FutureTask<MainSelector>(ClientApplicationTest::start);
		new Thread(client).start();
		Dialog dlg = dialog("Log On");
		logOn(dlg, "wrong");
		answer("Logon Error", "OK");
		assertFalse(client.isDone());
		assertTrue(dlg.isShowing());
		logOn(dlg, "secret");
		assertTrue(client.get().isShowing());
		assertFalse(dlg.isDisplayable());
	}
}
