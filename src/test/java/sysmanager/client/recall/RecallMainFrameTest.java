package sysmanager.client.recall;

import static org.junit.Assert.*;
import static sysmanager.client.UserActions.*;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import sysmanager.TestEnv;
import sysmanager.client.ClientDocument;
import sysmanager.common.SysManagerFileUtil;

/** Frame Memory Recall against the server and the device stand-in, driven as a user drives it. */
public class RecallMainFrameTest {
	static RecallMainFrame frame;
	static ClientDocument doc;
	static File sw;
	static PrintWriter panel;

	@BeforeClass
	public static void open() throws Exception {
		File[] conf = new File(TestEnv.BASE, "conf/client").listFiles();
		for (int i = 0; i < conf.length; i++)
			Files.copy(conf[i].toPath(), new File(conf[i].getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		sw = new File(TestEnv.devices(), "127.129.2.1/DATA");
		doc = TestEnv.logOn("127.0.0.1");
		for (int i = 0; i < 600 && (doc.getSysManagerInterface().receiveIpList().isEmpty() || doc.getSysManagerInterface().isAutoScaning()); i++)
			Thread.sleep(100);
		// another controller of the panel, as a switcher operator
		panel = new PrintWriter(new Socket("127.129.1.1", 10001).getOutputStream(), true);
		onEdt(() -> {
			frame = new RecallMainApplication(doc).getFrame();
			frame.load(null, null);
			return null;
		});
		waitFor(600, () -> "Black".equals(fm1()));
	}

	/** a press (clicks 0) or click on a component, waited for unless it opens a modal dialog */
	static void press(Component c, int clicks) throws Exception {
		SwingUtilities.invokeLater(() -> c.dispatchEvent(new MouseEvent(c, clicks == 0 ? MouseEvent.MOUSE_PRESSED : MouseEvent.MOUSE_CLICKED,
				0, InputEvent.BUTTON1_MASK, 5, 5, clicks, false)));
		onEdt(() -> null);
	}

	/** Read Thumbnail, Recall, Freeze, Store */
	static Component iconButton(int i) throws Exception {
		return ((Component) onEdt(() -> find(frame.getContentPane(), RecallMainFrame.IconButton.class, null))).getParent().getComponent(i);
	}

	/** a key pressed on a table of the window */
	static void key(Component c, int code) throws Exception {
		onEdt(() -> {
			KeyListener[] l = c.getKeyListeners();
			for (int i = 0; i < l.length; i++)
				if (l[i].getClass().getName().startsWith("sysmanager"))
					l[i].keyPressed(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
			return null;
		});
	}

	/** the still names of the file table, sorted */
	static List rows() throws Exception {
		return (List) onEdt(() -> {
			List names = new ArrayList();
			for (int i = 0; i < frame.tableFile.getRowCount(); i++)
				names.add(frame.tableFile.getItemName(i));
			Collections.sort(names);
			return names;
		});
	}

	/** the stills of a folder in the switcher's frame memory table, sorted */
	static List standIn(int folder) throws Exception {
		byte[] t = Files.readAllBytes(new File(sw, "DEV_0000.SFC").toPath());
		List names = new ArrayList();
		for (int o = 52; o + 13 <= t.length; o += 13)
			if (t[o + 12] == 1 && t[o + 10] == folder)
				names.add(new String(t, o + 1, 8, "ISO-8859-1").trim() + (t[o] == 'M' ? "" : ".sub"));
		Collections.sort(names);
		return names;
	}

	/** the still shown on output FM1 */
	static String fm1() {
		return ((RecallList.FileListItem) frame.listOutput.getModel().getElementAt(0)).mstComment;
	}

	static void showFolder(String name) throws Exception {
		RecallMainFrame.IconFolderButton b = (RecallMainFrame.IconFolderButton) onEdt(() -> find(frame.getContentPane(), RecallMainFrame.IconFolderButton.class, name));
		press(b, 0);
		waitFor(600, () -> b.isPressed());
	}

	/** shows a folder and reads its thumbnails; the file table lists the folder's stills */
	static void readFolder(String name, int id) throws Exception {
		showFolder(name);
		menu(frame, "Read All Thumbnails");
		List stills = standIn(id);
		waitFor(600, () -> !doc.isReadingThumbnail() && frame.getCursor().getType() == Cursor.DEFAULT_CURSOR && rows().equals(stills));
	}

	static void selectFile(String name) throws Exception {
		showFolder(name.startsWith("STILL001") ? "Default" : "STILLS");
		select(name);
	}

	/** the still selected in the file table, once the table is filled */
	static void select(String name) throws Exception {
		waitFor(600, () -> frame.getCursor().getType() == Cursor.DEFAULT_CURSOR && rows().contains(name));
		onEdt(() -> {
			for (int i = 0; i < frame.tableFile.getRowCount(); i++)
				if (frame.tableFile.getItemName(i).equals(name))
					frame.tableFile.changeSelection(i, 0, false, false);
			return null;
		});
	}

	static void fm1Black() throws Exception {
		panel.println("put Frame Mem@Recall@Recall Thumbnail@FM1#Black");
		waitFor(600, () -> "Black".equals(fm1()));
	}

	/** sequence 1 of the stills, read from a file */
	static void openSequence(String... stills) throws Exception {
		File f = File.createTempFile("sequence", ".txt");
		StringBuffer sb = new StringBuffer("VideoKey=Off\n");
		for (int i = 0; i < stills.length; i++)
			sb.append("Sequence1_00" + (i + 1) + "=" + stills[i] + "\n");
		Files.write(f.toPath(), sb.toString().getBytes());
		onEdt(() -> {
			frame.openSequence(f);
			return null;
		});
	}

	/** the job shows, in the table, the stills the switcher's folder holds */
	@Test
	public void readingThumbnailsListsTheStandInStills() throws Exception {
		readFolder("Default", 0);
		byte[] sft = Files.readAllBytes(new File(sw, "FMEM_001.SFT").toPath());
		assertArrayEquals(Arrays.copyOfRange(sft, 64, sft.length),
				Files.readAllBytes(new File(RecallDocument.clientPath + "/127.129.2.1/STILL001.BMP").toPath()));
	}

	@Test
	public void folderButtonShowsOnlyThatFolder() throws Exception {
		readFolder("STILLS", 1);
		readFolder("Default", 0);
		showFolder("STILLS");
		waitFor(600, () -> rows().equals(standIn(1)));
		assertTrue(rows().contains("STILL003"));
		showFolder("Default");
		waitFor(600, () -> rows().equals(standIn(0)));
	}

	@Test
	public void recallToFM1ShowsTheStillOnTheOutput() throws Exception {
		readFolder("Default", 0);
		fm1Black();
		selectFile("STILL001");
		press(iconButton(1), 0);
		waitFor(600, () -> "STILL001".equals(fm1()));
	}

	@Test
	public void searchFindsAStillByName() throws Exception {
		readFolder("STILLS", 1);
		menu(frame, "Find...");
		RecallMainFrame.SearchDialog d = (RecallMainFrame.SearchDialog) dialog(300, RecallMainFrame.SearchDialog.class);
		onEdt(() -> {
			d.text.setText("ill003");
			return null;
		});
		click(d, "Find");
		waitFor(600, () -> frame.tableFile.getSelectedRow() >= 0 && frame.tableFile.getItemName(frame.tableFile.getSelectedRow()).equals("STILL003"));
		click(d, "Close");
	}

	/** three stills added in Edit mode, saved, reopened and stepped: FM1 shows them in order */
	@Test
	public void sequenceSavedReopenedAndSteppedRecallsInOrder() throws Exception {
		readFolder("STILLS", 1);
		readFolder("Default", 0);
		String[] stills = { "STILL003", "STILL001", "STILL002" };
		onEdt(() -> {
			frame.comboMode.setSelectedIndex(RecallMainFrame.MODE_EDIT);
			frame.listPreset[0].deleteAllItems();
			return null;
		});
		for (int i = 0; i < stills.length; i++) {
			selectFile(stills[i]);
			press(frame.tableFile, 2);
			int n = i + 1;
			waitFor(600, () -> frame.listPreset[0].getRowCount() == n);
		}
		File f = File.createTempFile("sequence", ".txt");
		onEdt(() -> {
			frame.saveSequence(f);
			frame.listPreset[0].selectAll();
			return null;
		});
		key(frame.listPreset[0], KeyEvent.VK_DELETE);
		assertEquals(0, frame.listPreset[0].getRowCount());
		onEdt(() -> {
			frame.openSequence(f);
			frame.comboMode.setSelectedIndex(1);
			return null;
		});
		fm1Black();
		for (int i = 0; i < stills.length; i++) {
			key(frame.listPreset[0], KeyEvent.VK_SPACE);
			String still = stills[i];
			waitFor(600, () -> still.equals(fm1()));
		}
	}

	/** M/E-1 Key2 assigned to step sequence 1: its KeyON tally recalls the next still */
	@Test
	public void keyOnTallyOfTheAssignedKeyStepsTheSequence() throws Exception {
		readFolder("Default", 0);
		openSequence("STILL001", "STILL002");
		menu(frame, "Key Assign...");
		RecallMainFrame.ME_KeyAssignDialog d = (RecallMainFrame.ME_KeyAssignDialog) dialog(300, RecallMainFrame.ME_KeyAssignDialog.class);
		onEdt(() -> {
			d.combo_me1_recall.setSelectedItem("M/E-1");
			d.combo_key1_recall.setSelectedItem("Key2");
			return null;
		});
		click(d, "OK");
		fm1Black();
		SysManagerFileUtil.setRecallActionFlag(false);
		panel.println("put M/E-1@Key2@Transition@KeyON#false");
		panel.println("put M/E-1@Key2@Transition@KeyON#true");
		waitFor(600, () -> "STILL001".equals(fm1()));
		assertTrue(SysManagerFileUtil.getRecallActionFlag("M/E-1", "Key2"));
	}

	/** the USB switch is the file that USBSwitchPort names: a '1' from it steps the sequence */
	@Test
	public void usbSwitchStepsTheSequence() throws Exception {
		readFolder("Default", 0);
		openSequence("STILL001", "STILL002");
		File port = File.createTempFile("ttyUSB", "");
		doc.getDEFDocument().addElement(RecallMainFrame.defKey, "USBSwitchPort", port.getPath());
		menu(frame, "Key Assign...");
		RecallMainFrame.ME_KeyAssignDialog d = (RecallMainFrame.ME_KeyAssignDialog) dialog(300, RecallMainFrame.ME_KeyAssignDialog.class);
		onEdt(() -> {
			d.ckeck.setSelected(true);
			return null;
		});
		click(d, "OK");
		fm1Black();
		waitFor(600, () -> port.length() > 0);
		FileOutputStream out = new FileOutputStream(port, true);
		out.write('1');
		out.close();
		waitFor(600, () -> "STILL001".equals(fm1()));
		// a later reopening of the file must not read this '1' again
		new FileOutputStream(port).close();
	}

	/** the still selected in the file table and deleted with the Delete key */
	static void delete(String name) throws Exception {
		select(name);
		key(frame.tableFile, KeyEvent.VK_DELETE);
		waitFor(600, () -> frame.getCursor().getType() == Cursor.DEFAULT_CURSOR && !rows().contains(name));
	}

	/** a still deleted in the window is gone from the switcher's table after Apply; a Read then reads again */
	@Test
	public void deleteAndApplyChangesTheSwitcherTable() throws Exception {
		readFolder("CLIPS", 2);
		delete("CLIP0003");
		menu(frame, "Apply");
		// the transfer ends: Read Thumbnail no longer asks for Apply first
		waitFor(600, () -> !frame.isNeedPutControltable);
		assertEquals(rows(), standIn(2));
		File bmp = new File(RecallDocument.clientPath + "/127.129.2.1/CLIP0000.BMP");
		bmp.delete();
		readFolder("CLIPS", 2);
		waitFor(600, () -> bmp.exists());
	}

	/** a still stored, another deleted, Undo, deleted again, Apply: the switcher keeps the stored one */
	@Test
	public void undoAfterStoreKeepsTheStoredStill() throws Exception {
		readFolder("CLIPS", 2);
		panel.println("put Frame Mem@Freeze@FM1#true");
		waitFor(600, () -> iconButton(3).isEnabled());
		press(iconButton(3), 0);
		RecallMainFrame.FMInputDialog d = (RecallMainFrame.FMInputDialog) dialog(300, RecallMainFrame.FMInputDialog.class);
		onEdt(() -> {
			d.text.setText("FROZEN2");
			return null;
		});
		click(d, "OK");
		// its thumbnail read ends
		waitFor(600, () -> rows().contains("FROZEN2") && frame.getCursor().getType() == Cursor.DEFAULT_CURSOR);
		panel.println("put Frame Mem@Freeze@FM1#false");
		delete("CLIP0002");
		menu(frame, "Undo");
		delete("CLIP0002");
		menu(frame, "Apply");
		waitFor(600, () -> !frame.isNeedPutControltable);
		assertTrue(standIn(0).contains("FROZEN2"));
		assertFalse(standIn(2).contains("CLIP0002"));
	}

	/** FM1 frozen and stored as FROZEN1: the switcher holds it, the table shows it */
	@Test
	public void freezeAndStoreAddsAStill() throws Exception {
		readFolder("Default", 0);
		selectFile("STILL001");
		press(iconButton(1), 0);
		waitFor(600, () -> "STILL001".equals(fm1()));
		press(iconButton(2), 0);
		waitFor(600, () -> iconButton(3).isEnabled());
		press(iconButton(3), 0);
		RecallMainFrame.FMInputDialog d = (RecallMainFrame.FMInputDialog) dialog(300, RecallMainFrame.FMInputDialog.class);
		onEdt(() -> {
			d.text.setText("FROZEN1");
			return null;
		});
		click(d, "OK");
		waitFor(600, () -> rows().contains("FROZEN1"));
		assertTrue(standIn(0).contains("FROZEN1"));
	}

	/** a still of the extension board (register 16385, bank 128) goes to the folder of its bank's tally */
	@Test
	public void extensionBoardStillsArePlacedInFolders() throws Exception {
		String ip = "127.129.2.9";
		frame.redoc.setFolders(ip, new String[] { "3", "Ext" });
		StringBuffer tally = new StringBuffer();
		for (int i = 0; i < 128; i++)
			tally.append("03");
		frame.redoc.setTallyList(ip, 45, tally.toString());
		TreeMap files = new TreeMap();
		files.put("EXT00001", new Integer(16385));
		frame.redoc.setFilesToFolder(ip, files, true);
		assertEquals("EXT00001", frame.redoc.getFileName(ip, "Ext", new Integer(16385)));
	}
}
