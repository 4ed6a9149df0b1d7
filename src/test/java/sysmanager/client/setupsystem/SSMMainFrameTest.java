/*
 * Drives the System Setup window on the event thread to add and delete log-on users, then checks
 * the table and the server's UserID.dat after each step. The class setup logs on and builds one
 * frame, whose table both tests share. Each test expects Administrator to be the only row left
 * when it ends. users rereads the file on each call, so assertions see what the server last wrote
 * there.
 */
package sysmanager.client.setupsystem;

import static org.junit.Assert.*;
import static sysmanager.client.UserActions.*;

import java.awt.Dialog;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import sysmanager.TestEnv;
import sysmanager.client.ClientDocument;

/** System Setup (Log On User) as an Administrator uses it, saving to the server's UserID.dat. */
public class SSMMainFrameTest {
	static SSMMainFrame frame;
	static JTable table;

	@BeforeClass
	public static void open() throws Exception {
		final ClientDocument doc = TestEnv.logOn("127.0.0.1");
		// as MainSelector.setup_actionPerformed opens it
		frame = (SSMMainFrame) onEdt(() -> {
			SSMMainFrame f = new SSMMainFrame(doc);
			f.load(doc.getPoint(f.getClass().getName()), doc.getDimension(f.getClass().getName()));
			return f;
		});
		// Column 0 of this table holds the user name.
		table = (JTable) find(frame.getContentPane(), JTable.class, null);
	}

	static List users() throws Exception {
		return Files.readAllLines(new File(TestEnv.serverDir, "UserID.dat").toPath());
	}

	/** selects the user's row and presses Delete, confirming the question */
	static void delete(final String user) throws Exception {
		onEdt(() -> {
			// Every row that matches is selected in turn, so with duplicate names the last one
			// stays selected, and with no match the selection is left unchanged.
			for (int r = 0; r < table.getRowCount(); r++)
				if (table.getValueAt(r, 0).equals(user))
					table.setRowSelectionInterval(r, r);
			return null;
		});
		click(frame, "Delete");
		answer("Question", "OK");
	}

	@Test
	public void addUserAndDeleteIt() throws Exception {
		onEdt(() -> {
			((JTextField) all(frame.getContentPane(), JTextField.class, null).get(0)).setText("bob");
			List pass = all(frame.getContentPane(), JPasswordField.class, null);
			((JPasswordField) pass.get(0)).setText("secret");
			((JPasswordField) pass.get(1)).setText("secret");
			((JRadioButton) find(frame, JRadioButton.class, "Operator")).doClick();
			// Enter in the confirm field adds
			((JPasswordField) pass.get(1)).postActionEvent();
			return null;
		});
		// This is checked with no wait, so the add must have reached the file by the time the
		// event-thread call returns.
		assertTrue(users().contains("bob,secret,Operator"));

		delete("bob");
		waitFor(() -> table.getRowCount() == 1);
		// the header line and Administrator
		assertEquals(2, users().size());
		assertEquals("Administrator,,Administrator", users().get(1));
	}

	@Test
	public void administratorIsNotDeleted() throws Exception {
		delete("Administrator");
		// Deleting Administrator opens an ERROR dialog, and its row is kept in both the table and
		// the file.
		final Dialog refused = dialog("ERROR");
		click(refused, "OK");
		waitFor(() -> !refused.isShowing());
		assertEquals(1, table.getRowCount());
		assertTrue(users().contains("Administrator,,Administrator"));
	}
}
