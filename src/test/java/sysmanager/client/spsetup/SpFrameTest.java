package sysmanager.client.spsetup;

import static org.junit.Assert.*;
import static sysmanager.client.UserActions.onEdt;
import static sysmanager.client.UserActions.waitFor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

import sysmanager.TestEnv;
import sysmanager.client.ClientDocument;
import sysmanager.client.ProgressDialog;
import sysmanager.client.UserActions;
import sysmanager.client.clientcommon.BaseTable;

/** PFV-SP Setup driven as a user drives it; modal dialogs are answered from the test thread. */
public class SpFrameTest {

	/** the test's working directory is the client's: shipped client settings, no configuration yet */
	private static void clientDir() throws Exception {
		File[] conf = new File(TestEnv.BASE, "conf/client").listFiles();
		for (int i = 0; i < conf.length; i++)
			Files.copy(conf[i].toPath(), new File(conf[i].getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		new File("pfvsetup.def").delete();
	}

	/** a button or menu item with the text, or else a showing component of the type; null if none */
	private static Component find(Container c, Class type, String text) {
		Component[] cs = c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents();
		for (int i = 0; i < cs.length; i++) {
			if (type.isInstance(cs[i]) && (text == null ? cs[i].isShowing() : text.equals(((AbstractButton) cs[i]).getText().trim())))
				return cs[i];
			Component f = cs[i] instanceof Container ? find((Container) cs[i], type, text) : null;
			if (f != null)
				return f;
		}
		return null;
	}

	/** a click on a button or menu item; not waited for, as it may open a modal dialog */
	private static void click(SpFrame frame, String text) {
		final AbstractButton b = (AbstractButton) find(frame.getRootPane(), AbstractButton.class, text);
		assertNotNull(text, b);
		SwingUtilities.invokeLater(() -> b.doClick());
	}

	/** waits for a dialog holding a component of the type */
	private static Component dialog(Class type) throws Exception {
		for (int i = 0; i < 600; i++) {
			Window[] w = Window.getWindows();
			for (int k = 0; k < w.length; k++) {
				Component c = w[k] instanceof JDialog ? find((Container) w[k], type, null) : null;
				if (c != null)
					return c;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog with " + type.getName());
	}

	/** answers the message that opens with its button */
	private static void answer(String button) throws Exception {
		final AbstractButton b = (AbstractButton) find((Container) dialog(JOptionPane.class), AbstractButton.class, button);
		SwingUtilities.invokeAndWait(() -> b.doClick());
	}

	/** waits until no progress dialog is showing */
	private static void idle() throws Exception {
		Thread.sleep(500);
		waitFor(600, () -> {
			Window[] w = Window.getWindows();
			for (int i = 0; i < w.length; i++)
				if (w[i] instanceof ProgressDialog && w[i].isShowing())
					return false;
			return true;
		});
	}

	/** the text of a cell of the table shown; null if it has no such row */
	private static String cell(SpFrame frame, int row, int column) throws Exception {
		return (String) onEdt(() -> {
			BaseTable t = (BaseTable) find(frame.getContentPane(), BaseTable.class, null);
			return row < t.getRowCount() ? String.valueOf(t.getValueAt(row, column)) : null;
		});
	}

	/** the user clicks the cell and picks the value in its combo box */
	private static void choose(SpFrame frame, int row, int column, String value) throws Exception {
		onEdt(() -> {
			BaseTable t = (BaseTable) find(frame.getContentPane(), BaseTable.class, null);
			t.changeSelection(row, column, false, false);
			t.editCellAt(row, column);
			((JComboBox) t.getEditorComponent()).setSelectedItem(value);
			return null;
		});
	}

	/** one click of the user on a cell of the table shown */
	private static void press(SpFrame frame, int row, int column) throws Exception {
		onEdt(() -> {
			BaseTable t = (BaseTable) find(frame.getContentPane(), BaseTable.class, null);
			Rectangle r = t.getCellRect(row, column, true);
			t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_MASK, r.x + 2, r.y + 2, 1, false));
			return null;
		});
	}

	/** the standalone program, File > Open with the file */
	private static SpFrame open(File f) throws Exception {
		SpFrame frame = (SpFrame) onEdt(() -> new SpMainApplication().getFrame());
		click(frame, "Open");
		final JFileChooser fc = (JFileChooser) dialog(JFileChooser.class);
		SwingUtilities.invokeAndWait(() -> {
			fc.setSelectedFile(f);
			fc.approveSelection();
		});
		return frame;
	}

	/** a setup file of one HKSP-525 board in slot 3 whose Aspect is Squeeze */
	private static File setupFile(String name) throws Exception {
		File f = new File(name).getAbsoluteFile();
		PrintWriter out = new PrintWriter(f);
		out.println(SpDocument.fileHeader);
		out.println("group=1");
		out.println("[HKSP-525]");
		out.println("number=1,pfvsp=1,slot=3,name=CAM1");
		out.println("SLOT3@DC@Convert@Aspect#Squeeze,pfvsp=1");
		out.close();
		return f;
	}

	/** what the stand-in's PFV-SP (group 1, unit 1) answers to a read on its gateway port */
	private static String read(String path) throws Exception {
		Socket s = new Socket("127.0.0.2", 10100);
		new PrintWriter(s.getOutputStream(), true).println("read " + path);
		String line = new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
		s.close();
		return line;
	}

	@Test
	public void standaloneOpensEditsSavesAndReopensASetupFile() throws Exception {
		clientDir();
		File f = setupFile("test.pfv");

		SpFrame frame = open(f);
		waitFor(600, () -> "Squeeze".equals(cell(frame, 0, 2)));
		choose(frame, 0, 2, "Edge Crop");
		click(frame, "Save");
		answer("OK"); // overwrite
		waitFor(600, () -> new String(Files.readAllBytes(f.toPath())).contains("SLOT3@DC@Convert@Aspect#Edge Crop,pfvsp=1"));

		SpFrame again = open(f);
		waitFor(600, () -> "Edge Crop".equals(cell(again, 0, 2)));
	}

	/** Close asks to save; when the save is not done (the overwrite is declined) the window stays with the edit */
	@Test
	public void closeStaysOpenWhenTheSaveIsNotDone() throws Exception {
		clientDir();
		File f = setupFile("close.pfv");

		SpFrame frame = open(f);
		waitFor(600, () -> "Squeeze".equals(cell(frame, 0, 2)));
		press(frame, 0, 2);
		choose(frame, 0, 2, "Edge Crop");
		final boolean[] closed = { false };
		frame.addCloseListener(e -> closed[0] = true);
		click(frame, "Close");
		answer("OK"); // save the changes
		answer("Cancel"); // overwrite
		Thread.sleep(500);
		assertFalse(closed[0]);
		assertTrue(frame.isDisplayable());
		assertEquals("Edge Crop", cell(frame, 0, 2));
		assertTrue(new String(Files.readAllBytes(f.toPath())).contains("Aspect#Squeeze"));
		onEdt(() -> {
			frame.dispose();
			return null;
		});
	}

	@Test
	public void embeddedReadsTheBoardsSendsReceivesAndEditsOnline() throws Exception {
		clientDir();
		TestEnv.devices();
		final ClientDocument cd = TestEnv.logOn("127.0.0.2");
		// the server lists the devices after its first scan
		for (int i = 0; i < 100 && cd.getSysManagerInterface().getGroupingIpList(new int[] { 1 }).isEmpty(); i++)
			Thread.sleep(100);
		final SpFrame frame = (SpFrame) onEdt(() -> {
			SpFrame f = new SpMainApplication(cd).getFrame();
			f.load(null, null);
			return f;
		});

		// Board Configuration: the stand-in's unit 1 holds the five board kinds in slots 1 to 5
		click(frame, "Board Configuration");
		answer("OK");
		waitFor(600, () -> "SLOT1".equals(cell(frame, 0, 1)));
		idle();
		String def = new String(Files.readAllBytes(new File("pfvsetup.def").toPath())).replace("\r", "");
		String[] boards = { "HKSP-525", "HKSP-1125", "HKSP-008HD", "HKSP-313", "HKSP-105" };
		for (int i = 1; i <= boards.length; i++)
			assertTrue(def, def.contains("[" + boards[i - 1] + "]\nnumber=1,pfvsp=1,slot=" + i + ",name=SLOT" + i + "\n"));

		// Send, then Receive gives back what was sent
		choose(frame, 0, 2, "Edge Crop");
		click(frame, "Send");
		answer("OK");
		idle();
		assertEquals("SLOT1@DC@Convert@Aspect#Edge Crop", read("SLOT1@DC@Convert@Aspect"));
		choose(frame, 0, 2, "Squeeze");
		// the row picked with one click on its slot
		press(frame, 0, 1);
		click(frame, "Receive");
		answer("OK");
		idle();
		waitFor(600, () -> "Edge Crop".equals(cell(frame, 0, 2)));

		// online, a changed cell reaches the unit at once
		click(frame, "Online");
		answer("OK");
		idle();
		choose(frame, 0, 2, "Letter Box 16:9");
		for (int i = 0; i < 50 && !read("SLOT1@DC@Convert@Aspect").endsWith("#Letter Box 16:9"); i++)
			Thread.sleep(100);
		assertEquals("SLOT1@DC@Convert@Aspect#Letter Box 16:9", read("SLOT1@DC@Convert@Aspect"));
		onEdt(() -> {
			frame.close();
			return null;
		});
		// the send log holds what Send sent
		assertTrue(new String(Files.readAllBytes(new File("pfvsp_send.txt").toPath())).contains("put SLOT1@DC@Convert@Aspect#Edge Crop"));
	}
}
