package sysmanager.client.deviceoperation;

import static org.junit.Assert.*;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import org.junit.Test;

import sysmanager.TestEnv;
import sysmanager.client.ClientDocument;
import sysmanager.client.UserActions;

public class DOMainFrameTest {

	/** the title while a GUI of the panel 127.129.1.1 is active */
	private static final String GUI_OPEN = "Switcher Setup \\[g1\\.Panel\\.1\\(\\d\\)\\]";

	private ClientDocument doc;

	private DOMainFrame open() throws Exception {
		File[] conf = new File(TestEnv.BASE, "conf/client").listFiles();
		for (int i = 0; i < conf.length; i++)
			Files.copy(conf[i].toPath(), new File(conf[i].getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		TestEnv.devices();
		doc = TestEnv.logOn("127.0.0.1");
		// the start-up scan finds the panel; then port 10100, also the stand-in's PFV-SP gateway,
		// is freed for the panel GUIs
		for (int i = 0; i < 300 && doc.getSysManagerInterface().getGroupingIpList(new int[] { 1 }).isEmpty(); i++)
			Thread.sleep(100);
		TestEnv.stopDevices();
		DOMainFrame frame = new DOMainApplication(doc).getFrame();
		frame.load(null, null);
		return frame;
	}

	/** waits for a title that matches the pattern */
	private static void waitTitle(DOMainFrame frame, String title) throws Exception {
		for (int i = 0; i < 200 && !frame.getTitle().matches(title); i++)
			Thread.sleep(50);
		assertTrue(frame.getTitle(), frame.getTitle().matches(title));
	}

	private static BufferedReader gui(PrintWriter[] out) throws Exception {
		Socket gui = new Socket("127.0.0.1", 10100);
		out[0] = new PrintWriter(gui.getOutputStream(), true);
		out[0].println("127.129.1.1:10000:7311:connect");
		BufferedReader in = new BufferedReader(new InputStreamReader(gui.getInputStream()));
		// it is registered and told its panel
		assertTrue(in.readLine().startsWith("Connect:"));
		return in;
	}

	private static void press(final DOPanelButton b) {
		SwingUtilities.invokeLater(() -> b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_MASK, 5, 5, 1, false)));
	}

	/** a write lock of group 1 set or lifted, as the server reports it (from a thread of its own while locked) */
	private void lock(boolean on) {
		try {
			doc.onUpdateSystemManagerEnableStatus(on ? 1 : 0, new boolean[][] { { on, false, false, false } });
		} catch (Exception e) {
		}
	}

	@Test
	public void panelButtonsOpenAndCommandTheGuis() throws Exception {
		DOMainFrame frame = open();
		ArrayList buttons = UserActions.all(frame.getContentPane(), DOPanelButton.class, null);
		// one button a line of PanelGUI.ini
		assertEquals(3, buttons.size());
		press((DOPanelButton) buttons.get(0));
		UserActions.answer("Warning", "OK");
		// pg2.exe (the stand-in on PATH) connects back on port 10100
		waitTitle(frame, GUI_OPEN);

		// a write lock closes it; a press while locked says so, one after the unlock opens a GUI again
		new Thread(() -> lock(true)).start();
		UserActions.answer("Error", "OK");
		waitTitle(frame, "Switcher Setup");
		press((DOPanelButton) buttons.get(0));
		UserActions.answer("Error", "OK");
		lock(false);
		press((DOPanelButton) buttons.get(0));
		UserActions.answer("Warning", "OK");
		waitTitle(frame, GUI_OPEN);

		// a button pressed while a GUI is active sends that GUI its command
		PrintWriter[] out = new PrintWriter[1];
		BufferedReader in = gui(out);
		press((DOPanelButton) buttons.get(1));
		assertEquals("Panel Setup#Panel Setup", in.readLine());

		// a GUI that goes away without "quit" is removed all the same
		out[0].close();
		waitTitle(frame, "Switcher Setup");

		// a write lock of its group closes the GUI
		in = gui(out);
		waitTitle(frame, GUI_OPEN);
		new Thread(() -> lock(true)).start();
		assertEquals("ClosePanel", in.readLine());
		UserActions.answer("Error", "OK");

		// and so does closing the window
		lock(false);
		in = gui(out);
		waitTitle(frame, GUI_OPEN);
		frame.close();
		assertEquals("ClosePanel", in.readLine());
	}
}
