package sysmanager.client;

import static org.junit.Assert.*;
import static sysmanager.client.UserActions.*;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.junit.Test;

import sysmanager.TestEnv;

/** The client program as a user starts it, against the server of TestEnv. */
public class ClientApplicationTest {

	/**
	 * Starts the client as its main does, in the test's working directory holding the shipped
	 * client settings and connectIpAdd.dat naming this machine's server, with no server dialog.
	 * SysmgClient.usr holds RestrictGroup too: a client of an earlier test in this JVM that finds
	 * it missing writes its default, and the file is gone for a moment while it is rewritten.
	 */
	static MainSelector start() throws Exception {
		File[] conf = new File(TestEnv.BASE, "conf/client").listFiles();
		for (int i = 0; i < conf.length; i++)
			Files.copy(conf[i].toPath(), new File(conf[i].getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		Files.write(new File("connectIpAdd.dat").toPath(), "127.0.0.1\n".getBytes());
		Files.write(new File("SysmgClient.usr").toPath(), "[System]\nRestrictGroup=1234\nServerConnect=No\n".getBytes());
		TestEnv.startServer();
		final java.util.List before = Arrays.asList(Frame.getFrames());
		new ClientApplication();
		final MainSelector[] menu = new MainSelector[1];
		waitFor(() -> {
			Frame[] fs = Frame.getFrames();
			for (int i = 0; i < fs.length; i++)
				if (fs[i] instanceof MainSelector && fs[i].isShowing() && !before.contains(fs[i]))
					menu[0] = (MainSelector) fs[i];
			return menu[0] != null;
		});
		return menu[0];
	}

	/** every licence is refused on this machine: the main menu has no window buttons */
	@Test
	public void startsAndLogsOnToTheMainMenu() throws Exception {
		MainSelector menu = start();
		assertTrue(all(menu.getContentPane(), JButton.class, null).isEmpty());
		assertEquals("Install key", ((JLabel) all(menu.getContentPane(), JLabel.class, null).get(1)).getText());
	}

	/** Log Off returns to the connect dialog, and connecting again logs on to a new main menu */
	@Test
	public void logOffReturnsToTheConnectDialog() throws Exception {
		final MainSelector menu = start();
		menu(menu, "Log Off");
		answer("Connect to Server", "Connect");
		waitFor(() -> {
			Frame[] fs = Frame.getFrames();
			for (int i = 0; i < fs.length; i++)
				if (fs[i] instanceof MainSelector && fs[i] != menu && fs[i].isShowing())
					return !menu.isDisplayable();
			return false;
		});
	}

	/** a window settings file that can't be read is taken as a missing one, and Log Off writes it anew */
	@Test
	public void startsWithAnUnreadableWindowSettingsFile() throws Exception {
		Files.write(new File("SysmgClient.xml").toPath(), "<ROOT><SYSMANAGER>".getBytes());
		final MainSelector menu = start();
		menu(menu, "Log Off");
		answer("Connect to Server", "Connect");
		waitFor(() -> new String(Files.readAllBytes(new File("SysmgClient.xml").toPath())).contains("</ROOT>"));
	}

	/** Help > User's Guide finds the guide shipped into the working directory and hands it on: no install error */
	@Test
	public void usersGuideIsFound() throws Exception {
		MainSelector menu = start();
		menu(menu, "User's Guide");
		assertFalse((Boolean) onEdt(() -> {
			Window[] ws = Window.getWindows();
			for (int i = 0; i < ws.length; i++)
				if (ws[i] instanceof Dialog && ws[i].isShowing() && "Install Error !".equals(((Dialog) ws[i]).getTitle()))
					return true;
			return false;
		}));
	}
}
