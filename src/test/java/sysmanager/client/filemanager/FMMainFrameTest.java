package sysmanager.client.filemanager;

import static org.junit.Assert.*;
import static sysmanager.client.UserActions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeSet;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import sysmanager.TestEnv;
import sysmanager.client.ClientDocument;
import sysmanager.common.SysManagerFileUtil;

/**
 * The File Manager opened as MainSelector opens it, in its Frame Memory view, driven as a user
 * drives it against the server and the device stand-in. In name order: the Put goes to the folder
 * of the Get.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FMMainFrameTest {
	static final int DEV = 0, SRV = 1, CLI = 2;
	static FMMainFrame frame;
	static ArrayList trees = new ArrayList(), lists = new ArrayList();
	static File home, store;

	@BeforeClass
	public static void open() throws Exception {
		// the client's working directory: shipped settings and the converters
		File[] conf = new File(TestEnv.BASE, "conf/client").listFiles();
		for (int i = 0; i < conf.length; i++)
			Files.copy(conf[i].toPath(), new File(conf[i].getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		String[] exe = { "sfm2bmp.exe", "sfa2bmp.exe", "bmp2sfm.exe", "tiff2sfm.exe" };
		for (int i = 0; i < exe.length; i++)
			Files.copy(new File(TestEnv.BASE, "stubs/bin/" + exe[i]).toPath(), new File(exe[i]).toPath(), StandardCopyOption.REPLACE_EXISTING);
		TestEnv.devices();
		final ClientDocument doc = TestEnv.logOn("127.0.0.1");
		for (int i = 0; i < 600 && (doc.getSysManagerInterface().receiveIpList().isEmpty() || doc.getSysManagerInterface().isAutoScaning()); i++)
			Thread.sleep(100);
		// a client folder holding a picture; server folders of the Administrator
		home = Files.createTempDirectory("client").toFile();
		doc.getDEFDocument().addElement("FILEMANAGER", "USER_HOME", home.getPath());
		BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		img.setRGB(3, 4, 0xff8000);
		ImageIO.write(img, "bmp", new File(home, "pic.bmp"));
		ImageIO.write(new BufferedImage(50, 20, BufferedImage.TYPE_INT_RGB), "bmp", new File(home, "sky.bmp"));
		doc.getSysManagerInterface().createNewDirectory("Administrator", "GET", "_");
		doc.getSysManagerInterface().createNewDirectory("Administrator", "UPLOAD", "_");
		doc.getSysManagerInterface().createNewDirectory("Administrator:UPLOAD", "127.129.2.1", "_");
		store = new File(TestEnv.serverDir, "FILEMANAGER/SYSMANAGER/Administrator");
		onEdt(() -> {
			frame = new FMMainApplication(doc).getFrame();
			frame.load(null, null);
			collect(frame.getContentPane());
			return null;
		});
		menu("Frame Memory");
		idle();
	}

	static void collect(Container c) {
		Component[] cs = c.getComponents();
		for (int i = 0; i < cs.length; i++) {
			if (cs[i] instanceof FMObjectTree) trees.add(cs[i]);
			else if (cs[i] instanceof FMObjectList) lists.add(cs[i]);
			else if (cs[i] instanceof Container) collect((Container) cs[i]);
		}
	}

	static Object onEdt(final Callable c) throws Exception {
		final Object[] r = new Object[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				r[0] = c.call();
			} catch (Exception e) {
				r[0] = e;
			}
		});
		return r[0];
	}

	static void waitFor(Callable<Boolean> c) throws Exception {
		for (int i = 0; i < 900 && !Boolean.TRUE.equals(onEdt(c)); i++)
			Thread.sleep(100);
		assertEquals(Boolean.TRUE, onEdt(c));
	}

	/** the showing modal dialog, null if none */
	static JDialog modal() {
		Window[] w = Window.getWindows();
		for (int i = 0; i < w.length; i++)
			if (w[i] instanceof JDialog && w[i].isShowing() && ((JDialog) w[i]).isModal()) return (JDialog) w[i];
		return null;
	}

	/** waits while a list is loaded behind its modal progress dialog */
	static void idle() throws Exception {
		Thread.sleep(300);
		waitFor(() -> modal() == null);
	}

	static FMObjectTree tree(int t) {
		return (FMObjectTree) trees.get(t);
	}

	static FMObjectList list(int t) {
		return (FMObjectList) lists.get(t);
	}

	/** clicks the tab, then down the tree from its root the nodes of these labels */
	static void select(final int t, final String... labels) throws Exception {
		onEdt(() -> {
			((JTabbedPane) find(frame.getContentPane(), JTabbedPane.class, null)).setSelectedIndex(t);
			tree(t).setSelectionPath(new TreePath(tree(t).getTopNode()));
			return null;
		});
		for (int i = 0; i < labels.length; i++) {
			final String label = labels[i];
			waitFor(() -> {
				DefaultMutableTreeNode n = tree(t).getSelectNode();
				for (int k = 0; k < n.getChildCount(); k++)
					if (n.getChildAt(k).toString().equals(label))
						tree(t).setSelectionPath(new TreePath(((DefaultMutableTreeNode) n.getChildAt(k)).getPath()));
				return label.equals(tree(t).getSelectNode().toString());
			});
			idle();
		}
	}

	/** selects the list item of the name */
	static void item(final int t, final String name) throws Exception {
		waitFor(() -> {
			for (int i = 0; i < list(t).getModel().getSize(); i++)
				if (name.equals(list(t).getItem(i).toString())) list(t).setSelectedIndex(i);
			return list(t).getSelectedIndex() >= 0;
		});
	}

	/** a menu item by its action command, clicked later: it may open a modal dialog */
	static void menu(final String cmd) {
		SwingUtilities.invokeLater(() -> {
			for (int m = 0; m < frame.getJMenuBar().getMenuCount(); m++) {
				JMenu menu = frame.getJMenuBar().getMenu(m);
				for (int i = 0; i < menu.getItemCount(); i++)
					if (menu.getItem(i) != null && cmd.equals(menu.getItem(i).getActionCommand()))
						menu.getItem(i).doClick();
			}
		});
	}

	/** answers the modal message or input dialog that shows next: the text (if any), then OK */
	static void answer(final String text) throws Exception {
		waitFor(() -> modal() != null && !all(modal(), AbstractButton.class, "OK").isEmpty());
		onEdt(() -> {
			if (text != null) ((JTextField) find(modal(), JTextField.class, null)).setText(text);
			((AbstractButton) find(modal(), AbstractButton.class, "OK")).doClick();
			return null;
		});
	}

	/** waits for the preview window of the name */
	static void preview(final String name) throws Exception {
		waitFor(() -> {
			Window[] w = Window.getWindows();
			for (int i = 0; i < w.length; i++)
				if (w[i] instanceof FMImageControlFrame && w[i].isShowing() && name.equals(((FMImageControlFrame) w[i]).getTitle())) return true;
			return false;
		});
	}

	/** the frame in an SFM or SF2 file: what follows the 0x30-byte header, expanded */
	static byte[] frameOf(File f) throws Exception {
		byte[] b = f.getName().endsWith(".SF2") ? SysManagerFileUtil.UnCompressFMToByte(f) : Files.readAllBytes(f.toPath());
		return Arrays.copyOfRange(b, 0x30, b.length);
	}

	/**
	 * The switcher's frame memory table and folder names are read, its documents got into their
	 * folders of the server store, and one of them previewed (sfm2bmp.exe).
	 */
	@Test
	public void frameMemoryIsGotIntoItsFolders() throws Exception {
		select(SRV, "Administrator", "GET");
		select(DEV, "Island.1", "g1.Switcher.1");
		waitFor(() -> list(DEV).getModel().getSize() == 12 && tree(DEV).getSelectNode().getLastChild().toString().equals("STILLS (3)"));
		menu("Get");
		File got = new File(store, "GET/127.129.2.1");
		waitFor(() -> new File(got, "CLIPS/RACE0001.sub.SFM").isFile());
		TreeSet names = new TreeSet();
		String[] folders = got.list();
		for (int i = 0; i < folders.length; i++)
			if (new File(got, folders[i]).isDirectory()) names.add(folders[i] + "=" + new TreeSet(Arrays.asList(new File(got, folders[i]).list())));
		assertEquals("[CLIPS=[CLIP0000.SFM, CLIP0001.SFM, CLIP0002.SFM, CLIP0003.SFM, RACE0000.SFM, RACE0000.sub.SFM, RACE0001.SFM, "
				+ "RACE0001.sub.SFM], Default=[STILL001.SFM], STILLS=[STILL002.SFM, STILL002.sub.SFM, STILL003.SFM]]", names.toString());
		File dev = new File(TestEnv.deviceDir, "127.129.2.1/DATA");
		assertArrayEquals(frameOf(new File(dev, "FMEM_003.SF2")), frameOf(new File(got, "STILLS/STILL002.sub.SFM")));

		select(SRV, "Administrator", "GET", "g1.Switcher.1", "STILLS");
		item(SRV, "STILL003.SFM");
		menu("Preview");
		preview("STILL003.SFM");
	}

	/** kind, name and folder (byte 10) of a register of the switcher's frame memory table */
	static String record(int reg) throws Exception {
		byte[] t = Files.readAllBytes(new File(TestEnv.deviceDir, "127.129.2.1/DATA/DEV_0000.SFC").toPath());
		int o = 52 + (reg - 1) * 13;
		return new String(t, o, 9, "ISO-8859-1").trim() + "@" + t[o + 10];
	}

	/**
	 * Client pictures are previewed and sent as SFMs (bmp2sfm.exe) to the folder STILLS of the Get,
	 * then put to the switcher: a document, then the folder. Each takes a free register, listed in
	 * the table under its name in folder STILLS (1); the other registers keep theirs, and the store
	 * keeps the document names.
	 */
	@Test
	public void picturesArePutIntoRegisters() throws Exception {
		select(CLI);
		item(CLI, "pic.bmp");
		menu("Preview");
		preview("pic.bmp");
		select(SRV, "Administrator", "GET", "g1.Switcher.1", "STILLS");
		menu("Upload");
		idle();
		select(CLI);
		item(CLI, "sky.bmp");
		select(SRV, "Administrator", "GET", "g1.Switcher.1", "STILLS");
		menu("Upload");
		idle();
		File dev = new File(TestEnv.deviceDir, "127.129.2.1/DATA"), stills = new File(store, "GET/127.129.2.1/STILLS");
		item(SRV, "pic.SFM");
		menu("Put");
		waitFor(() -> new File(dev, "FMEM_005.SF2").isFile() && new File(stills, "pic.SFM").isFile());
		assertArrayEquals(frameOf(new File(stills, "pic.SFM")), frameOf(new File(dev, "FMEM_005.SF2")));
		assertEquals("Mpic@1", record(5));

		select(SRV, "Administrator", "GET", "g1.Switcher.1", "STILLS");
		menu("Put");
		waitFor(() -> new File(dev, "FMEM_006.SF2").isFile() && new File(stills, "sky.SFM").isFile());
		assertArrayEquals(frameOf(new File(stills, "sky.SFM")), frameOf(new File(dev, "FMEM_006.SF2")));
		assertEquals("[MSTILL001@0, MSTILL002@1, SSTILL002@1, MSTILL003@1, Mpic@1, Msky@1, @0, MCLIP0000@2]",
				Arrays.asList(record(1), record(2), record(3), record(4), record(5), record(6), record(7), record(11)).toString());
		assertEquals("[STILL002.SFM, STILL002.sub.SFM, STILL003.SFM, pic.SFM, sky.SFM]", new TreeSet(Arrays.asList(stills.list())).toString());
		assertTrue(new File(store, "GET/127.129.2.1/DEV_0000.SFC").isFile());
	}

	/** A folder of the server store is created, renamed and deleted. */
	@Test
	public void serverFolderIsCreatedRenamedAndDeleted() throws Exception {
		File dev = new File(store, "UPLOAD/127.129.2.1");
		select(SRV, "Administrator", "UPLOAD", "g1.Switcher.1");
		menu("New Folder");
		answer("NEWS");
		select(SRV, "Administrator", "UPLOAD", "g1.Switcher.1", "NEWS");
		assertTrue(new File(dev, "NEWS").isDirectory());

		menu("Rename");
		onEdt(() -> {
			((JTextField) find(tree(SRV), JTextField.class, null)).setText("SPORTS");
			return tree(SRV).stopEditing();
		});
		assertTrue(new File(dev, "SPORTS").isDirectory());
		assertFalse(new File(dev, "NEWS").exists());

		menu("Delete");
		answer(null);
		waitFor(() -> !new File(dev, "SPORTS").exists());
	}
}
