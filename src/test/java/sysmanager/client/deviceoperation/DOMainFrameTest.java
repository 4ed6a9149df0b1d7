package sysmanager.client.deviceoperation;

import static org.junit.Assert.*;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.SwingUtilities;

import org.junit.Test;

import sysmanager.TestEnv;
import sysmanager.client.ClientDocument;
import sysmanager.client.UserActions;

public class DOMainFrameTest {

	private DOMainFrame open() throws Exception {
		File[] conf = new File(TestEnv.BASE, "conf/client").listFiles();
		for (int i = 0; i < conf.length; i++)
			Files.copy(conf[i].toPath(), new File(conf[i].getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		TestEnv.devices();
		ClientDocument doc = TestEnv.logOn("127.0.0.1");
		// the start-up scan finds the panel; then port 10100, also the stand-in's PFV-SP gateway,
		// is freed for the panel GUIs
		for (int i = 0; i < 300 && doc.getSysManagerInterface().getGroupingIpList(new int[] { 1 }).isEmpty(); i++)
			Thread.sleep(100);
		TestEnv.stopDevices();
		DOMainFrame frame = new DOMainApplication(doc).getFrame();
		frame.load(null, null);
		return frame;
	}

	private static void waitTitle(DOMainFrame frame, String title) throws Exception {
		for (int i = 0; i < 200 && !frame.getTitle().equals(title); i++)
			Thread.sleep(50);
		assertEquals(title, frame.getTitle());
	}

	@Test
	public void panelButtonOpensTheGuiAndGuiGoneWithoutQuitIsDropped() throws Exception {
		DOMainFrame frame = open();
		final DOPanelButton b = (DOPanelButton) UserActions.find(frame.getContentPane(), DOPanelButton.class, null);
		SwingUtilities.invokeLater(() -> b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_MASK, 5, 5, 1, false)));
		UserActions.answer("Warning", "OK");
		// pg2.exe (the stand-in on PATH) connects back on port 10100
		waitTitle(frame, "Switcher Setup [g1.Panel.1(1)]");

		// a second GUI that connects and goes away without "quit" is removed all the same
		Socket gui = new Socket("127.0.0.1", 10100);
		PrintWriter out = new PrintWriter(gui.getOutputStream(), true);
		out.println("127.129.1.1:10000:7311:connect");
		Thread.sleep(500);
		gui.close();
		waitTitle(frame, "Switcher Setup");
		frame.close();
	}
}
