/*
 * Drives the Device Monitor window through its buttons and dialogs against a running server, then
 * checks what its table shows and what the server saves. The class setup starts the server, waits
 * for its first scan, logs on and builds the frame on the event thread. The frame and its table
 * are kept in static fields that every test shares, so a device added by one test stays listed for
 * the others. row finds a device by the address in column 2, and status reads column 6 of that
 * row.
 */
package sysmanager.client.scandevice;

import static org.junit.Assert.*;
import static sysmanager.client.UserActions.*;

import java.awt.Dialog;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import sysmanager.TestEnv;
import sysmanager.client.ClientDocument;
import sysmanager.common.SysManagerInterface;

/** The Device Monitor against the device stand-in, opened as MainSelector opens it. */
public class SNDMainFrameTest {
	static SNDMainFrame frame;
	static JTable table;
	/**
	 * Addresses from TestEnv.devices(); each one answers a scan, so its status cell is expected to
	 * be empty.
	 */
	static String[] standIn;

	@BeforeClass
	public static void open() throws Exception {
		standIn = TestEnv.devices().list();
		SysManagerInterface server = TestEnv.startServer();
		// let the start-up scan end first
		for (int i = 0; i < 600 && (server.receiveIpList().isEmpty() || server.isAutoScaning()); i++)
			Thread.sleep(100);
		// The wait above stops after 600 tries of 100 ms, about 60 seconds, without failing, so
		// the log-on goes ahead even if the scan has not ended.
		final ClientDocument doc = TestEnv.logOn("127.0.0.1");
		// as MainSelector.scandevice_actionPerformed opens it
		frame = (SNDMainFrame) onEdt(() -> {
			SNDMainFrame f = new SNDMainClient(doc, false).getFrame();
			// The class name is the key for the window position and size saved in the client
			// document.
			String key = f.getClass().getName();
			f.load(doc.getPoint(key), doc.getDimension(key));
			f.reviewTable();
			f.reviewGroup();
			return f;
		});
		// The first JTable under the content pane.
		table = (JTable) find(frame.getContentPane(), JTable.class, null);
	}

	static Object status(String ip) throws Exception {
		return onEdt(() -> table.getValueAt(row(ip), 6));
	}

	/**
	 * Gives the first view row holding the address, or -1 when there is none, which waitFor treats
	 * as not yet.
	 */
	static int row(String ip) {
		for (int r = 0; r < table.getRowCount(); r++)
			if (table.getValueAt(r, 2).equals(ip))
				return r;
		return -1;
	}

	/** a device that does not answer is added with Setup IP; Scan then shows every status */
	@Test
	public void scanShowsTheStatuses() throws Exception {
		click(frame, "Setup IP");
		final Dialog setup = dialog("Setup - IP Address");
		onEdt(() -> {
			List fields = all(setup, JTextField.class, null);
			String[] ip = { "127", "129", "3", "2" };
			for (int i = 0; i < ip.length; i++)
				((JTextField) fields.get(i)).setText(ip[i]);
			return null;
		});
		click(setup, "Add");
		click(setup, "Ok");
		// The row appears only after Ok is handled, so the test waits for it instead of checking
		// at once.
		waitFor(() -> row("127.129.3.2") >= 0);

		click(frame, "Scan");
		// Scan disables its button while it runs, so an enabled button together with No Response
		// for the added address marks the end of the scan.
		waitFor(() -> ((JButton) find(frame, JButton.class, "Scan")).isEnabled()
				&& status("127.129.3.2").toString().contains("No Response"));
		for (int i = 0; i < standIn.length; i++)
			assertEquals(standIn[i], "", status(standIn[i]));
	}

	@Test
	public void discoveryListsTheDevices() throws Exception {
		click(frame, "Discovery");
		Dialog found = dialog("Discovery");
		JList list = (JList) find(found, JList.class, null);
		TreeSet listed = new TreeSet();
		for (int i = 0; i < list.getModel().getSize(); i++)
			listed.add(list.getModel().getElementAt(i).toString().split(" ")[0]);
		assertEquals(new TreeSet(Arrays.asList(standIn)), listed);
		click(found, "Cancel");
	}

	@Test
	public void descriptionIsSaved() throws Exception {
		onEdt(() -> {
			table.editCellAt(row("127.129.2.1"), 4);
			((JTextField) table.getEditorComponent()).setText("Studio A main");
			return null;
		});
		click(frame, "Save");
		File xml = new File(TestEnv.serverDir, "SysmgServer.xml");
		// The pattern needs the description before the next closing IP_ADDRESS tag, so the text
		// must be saved inside this device's own entry.
		waitFor(() -> new String(Files.readAllBytes(xml.toPath())).matches(
				"(?s).*127\\.129\\.2\\.1<ADDRESS>((?!</IP_ADDRESS>).)*<DESCRIPTION>Studio A main</DESCRIPTION>.*"));
	}
}
