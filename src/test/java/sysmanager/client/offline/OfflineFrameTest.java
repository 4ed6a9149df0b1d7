package sysmanager.client.offline;

import static org.junit.Assert.*;
import static sysmanager.client.UserActions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import sysmanager.TestEnv;
import sysmanager.client.ClientDocument;
import sysmanager.client.clientcommon.BaseTable;

/** Offline Setup driven as a user drives it; modal dialogs are answered from the test thread. */
public class OfflineFrameTest {

	/** waits for a showing dialog holding a component of the type */
	private static Component dialog(Class type) throws Exception {
		for (int i = 0; i < 600; i++) {
			Window[] w = Window.getWindows();
			for (int k = 0; k < w.length; k++) {
				ArrayList l = w[k] instanceof JDialog && w[k].isShowing() ? all((Container) w[k], type, null) : new ArrayList();
				if (!l.isEmpty())
					return (Component) l.get(0);
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog with " + type.getName());
	}

	/** answers the message that opens with its button */
	private static void answer(String button) throws Exception {
		click((Container) dialog(JOptionPane.class), button);
		Thread.sleep(300);
	}

	/** File > Open or Import Group Table, answered in the file chooser */
	private static void open(OfflineFrame frame, String item, File f) throws Exception {
		menu(frame, item);
		choose(f);
	}

	/** the file picked in the file chooser that shows */
	private static void choose(File f) throws Exception {
		final JFileChooser fc = (JFileChooser) dialog(JFileChooser.class);
		SwingUtilities.invokeAndWait(() -> {
			fc.setSelectedFile(f);
			fc.approveSelection();
		});
	}

	/** the Window combo: 0 "1. Xpt Assign", 1 "2. Xpt Assign Setup" */
	private static void page(OfflineFrame frame, int p) throws Exception {
		onEdt(() -> {
			ArrayList l = all(frame.getContentPane(), JComboBox.class, null);
			for (int i = 0; i < l.size(); i++)
				if ("1. Xpt Assign".equals(((JComboBox) l.get(i)).getItemAt(0)))
					((JComboBox) l.get(i)).setSelectedIndex(p);
			return null;
		});
	}

	/** the showing table whose column is named so (the first of them) */
	private static BaseTable table(OfflineFrame frame, int column, String name) {
		ArrayList l = all(frame.getContentPane(), BaseTable.class, null);
		for (int i = 0; i < l.size(); i++)
			if (((BaseTable) l.get(i)).getColumnName(column).equals(name))
				return (BaseTable) l.get(i);
		return null;
	}

	private static String sourceName(OfflineFrame frame, int row) throws Exception {
		page(frame, 1);
		return (String) onEdt(() -> table(frame, 0, "Src#").getValueAt(row, 2));
	}

	/** the user types a source name into the Name column of "2. Xpt Assign Setup" */
	private static void rename(OfflineFrame frame, int row, String name) throws Exception {
		page(frame, 1);
		onEdt(() -> {
			BaseTable t = table(frame, 0, "Src#");
			t.editCellAt(row, 2);
			((JTextField) t.getEditorComponent()).setText(name);
			t.getCellEditor().stopCellEditing();
			return null;
		});
	}

	/** the colours of the crosspoint buttons that show the source of bank 1 */
	private static String colours(OfflineFrame frame) throws Exception {
		page(frame, 0);
		return (String) onEdt(() -> {
			ArrayList l = all(frame.getContentPane(), AssignLabel.class, null);
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < l.size(); i++)
				if (((AssignLabel) l.get(i)).getAssign() == 0)
					sb.append(((AssignLabel) l.get(i)).col);
			return sb.toString();
		});
	}

	/** an .xpt file: 128 sources CAM<n>, bank n = source n, and group 1 of banks 1 and 2 */
	private static File xpt(String name, boolean sources, String group) throws Exception {
		File f = new File(name).getAbsoluteFile();
		PrintWriter out = new PrintWriter(f);
		out.println(OffDocument.fileHeader);
		for (int n = 1; sources && n <= 128; n++) {
			out.println(OffDocument.TallySourceAssign + "#" + n + ",IN" + n + ",CAM" + n + ",Orange");
			out.println(OffDocument.TallyXptAssign + "#" + n + "," + n + "," + n);
		}
		out.println(OffDocument.TallySourceGroup + "#1," + group + ",1,2,,,,,,,,");
		out.close();
		return f;
	}

	@Before
	public void clientDir() throws Exception {
		File[] conf = new File(TestEnv.BASE, "conf/client").listFiles();
		for (int i = 0; i < conf.length; i++)
			Files.copy(conf[i].toPath(), new File(conf[i].getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		new File("Default.def").delete();
	}

	private static OfflineFrame standalone() throws Exception {
		return (OfflineFrame) onEdt(() -> new OffMainApplication().getFrame());
	}

	@Test
	public void standaloneEditsSavesAndReopens() throws Exception {
		File f = xpt("edit.xpt", true, "GROUP1");
		OfflineFrame frame = standalone();
		open(frame, "Open", f);
		waitFor(600, () -> "CAM1".equals(sourceName(frame, 0)));
		rename(frame, 0, "STUDIO A");
		// bank 1's button on Multi-Xpt tab 1, then Green
		page(frame, 0);
		onEdt(() -> {
			((AssignLabel) all(frame.getContentPane(), AssignLabel.class, null).get(0)).doClick();
			return null;
		});
		click(frame.getContentPane(), "Green");
		menu(frame, "Save");
		answer("OK"); // overwrite
		waitFor(600, () -> new String(Files.readAllBytes(f.toPath())).contains(OffDocument.TallySourceAssign + "#1,IN1,STUDIO A,Green"));
		onEdt(() -> {
			frame.dispose();
			return null;
		});

		OfflineFrame again = standalone();
		open(again, "Open", f);
		waitFor(600, () -> "STUDIO A".equals(sourceName(again, 0)));
		assertTrue(colours(again).matches("2+"));
		assertEquals("CAM2", sourceName(again, 1));
	}

	/** Edit > Undo; true if the Main Table, which shows the source names too, is to be repainted */
	private static boolean undo(OfflineFrame frame) throws Exception {
		page(frame, 1);
		return (Boolean) onEdt(() -> {
			frame.editUndo_actionPerformed();
			BaseTable t = table(frame, 0, "Main#");
			return !RepaintManager.currentManager(t).getDirtyRegion(t).isEmpty();
		});
	}

	/** a rename is a change that Open asks to save; the undo history is the opened file's own */
	@Test
	public void renameAndUndoAcrossFiles() throws Exception {
		File b = xpt("vtr.xpt", true, "GROUP1");
		Files.write(b.toPath(), new String(Files.readAllBytes(b.toPath())).replace("CAM", "VTR").getBytes());
		OfflineFrame frame = standalone();
		open(frame, "Open", xpt("cam.xpt", true, "GROUP1"));
		waitFor(600, () -> "CAM1".equals(sourceName(frame, 0)));
		rename(frame, 0, "OLD");
		rename(frame, 0, "STUDIO A");
		assertTrue(undo(frame));
		assertEquals("OLD", sourceName(frame, 0));
		menu(frame, "Open");
		answer("NO"); // Save changes?
		choose(b);
		waitFor(600, () -> "VTR1".equals(sourceName(frame, 0)));
		undo(frame);
		assertEquals("VTR1", sourceName(frame, 0));
		onEdt(() -> {
			frame.dispose();
			return null;
		});
	}

	@Test
	public void importGroupTableKeepsTheOtherTables() throws Exception {
		File f = xpt("import.xpt", true, "GROUP1");
		OfflineFrame frame = standalone();
		open(frame, "Open", f);
		waitFor(600, () -> "CAM1".equals(sourceName(frame, 0)));
		open(frame, "Import Group Table", xpt("group.xpt", false, "IMPORTED"));
		// the imported group shows the sources that were there
		waitFor(600, () -> "IMPORTED".equals(table(frame, 1, "Group").getValueAt(0, 1)));
		assertEquals("CAM1", table(frame, 1, "Group").getValueAt(0, 2));
		assertEquals("CAM2", sourceName(frame, 1));
		menu(frame, "Save");
		answer("OK");
		waitFor(600, () -> new String(Files.readAllBytes(f.toPath())).contains("#1,IMPORTED,1,2,"));
		onEdt(() -> {
			frame.dispose();
			return null;
		});

		// what was saved opens again
		OfflineFrame again = standalone();
		open(again, "Open", f);
		waitFor(600, () -> "CAM1".equals(sourceName(again, 0)));
		assertEquals("IMPORTED", table(again, 1, "Group").getValueAt(0, 1));
	}

	@Test
	public void embeddedSendThenReceiveGivesBackWhatWasSent() throws Exception {
		TestEnv.devices();
		final ClientDocument cd = TestEnv.logOn("127.0.0.1");
		for (int i = 0; i < 100 && cd.getSysManagerInterface().getGroupingIpList(new int[] { 1 }).isEmpty(); i++)
			Thread.sleep(100);
		final OfflineFrame frame = (OfflineFrame) onEdt(() -> {
			OfflineFrame f = new OffMainApplication(cd).getFrame();
			f.load(null, null);
			f.setDefaultSize();
			return f;
		});
		open(frame, "Open", xpt("send.xpt", true, "GROUP1"));
		waitFor(600, () -> "CAM1".equals(sourceName(frame, 0)));
		rename(frame, 0, "SENT 1");
		// on "2. Xpt Assign Setup", Send sends colours, names, assignments and inhibits
		click(frame.getContentPane(), "Send");
		answer("OK");
		answer("OK"); // Finished
		rename(frame, 0, "LOCAL");
		click(frame.getContentPane(), "Receive");
		answer("OK");
		answer("OK"); // Finished
		waitFor(600, () -> "SENT 1".equals(sourceName(frame, 0)));
		assertEquals("CAM2", sourceName(frame, 1));
		onEdt(() -> {
			frame.dispose();
			return null;
		});
	}
}
