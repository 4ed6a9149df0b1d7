package sysmanager.client.clip;

import static org.junit.Assert.*;
import static sysmanager.client.UserActions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import org.junit.Test;

import sysmanager.TestEnv;
import sysmanager.client.ClientDocument;
import sysmanager.common.SysManagerInterface;

/** Video Clip driven as a user drives it, against the server and the device stand-in. */
public class ClipMainFrameTest {

	/** the button is pressed with the mouse; the window acts on the press */
	private static void press(final Component b) {
		// Only MOUSE_PRESSED is sent, at (5,5) inside the button, through invokeLater, so the call
		// does not wait for what the press opens or does.
		SwingUtilities.invokeLater(() -> b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_MASK, 5, 5, 1, false)));
	}

	/** the texts a list cell shows */
	private static String shown(ClipList list, int i) throws Exception {
		return (String) onEdt(() -> {
			// The cell is rendered unselected and unfocused, as it looks when idle.
			Component c = list.getCellRenderer().getListCellRendererComponent(list, list.getModel().getElementAt(i), i, false, false);
			ArrayList labels = all((Container) c, JLabel.class, null);
			StringBuffer sb = new StringBuffer();
			// Each label's trimmed text is followed by "|"; the first label trims to empty, which
			// gives the leading "|", as in "|1.|CLIP0002|".
			for (int k = 0; k < labels.size(); k++)
				sb.append(((JLabel) labels.get(k)).getText().trim()).append("|");
			return sb.toString();
		});
	}

	/** "Clips in Switcher": the file list in the scroll pane */
	private static ClipList files(ClipMainFrame frame) {
		// Only the file list sits directly in a JViewport; null until it is added, so waits check
		// for null before counting items.
		ArrayList l = all(frame.getContentPane(), ClipList.class, null);
		for (int i = 0; i < l.size(); i++)
			if (((Component) l.get(i)).getParent() instanceof JViewport)
				return (ClipList) l.get(i);
		return null;
	}

	@Test
	public void readRecallPlayStopLoopLockAndGpi() throws Exception {
		File[] conf = new File(TestEnv.BASE, "conf/client").listFiles();
		for (int i = 0; i < conf.length; i++)
			Files.copy(conf[i].toPath(), new File(conf[i].getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		TestEnv.devices();
		final ClientDocument doc = TestEnv.logOn("127.0.0.1");
		SysManagerInterface server = doc.getSysManagerInterface();
		// Polls up to 600 times at 100 ms (60 s) until group 1 lists at least two addresses and
		// scanning has stopped; the test goes on even when that time runs out.
		for (int i = 0; i < 600 && (server.getGroupingIpList(new int[] { 1 }).size() < 2 || server.isAutoScaning()); i++)
			Thread.sleep(100);
		final ClipMainFrame frame = (ClipMainFrame) onEdt(() -> {
			ClipMainFrame f = new ClipMainApplication(doc).getFrame();
			f.load(null, null);
			return f;
		});
		ArrayList b = all(frame.getContentPane(), ClipMainFrame.IconButton.class, null);
		// Buttons are taken by their order in the content pane; index 2 is skipped.
		Component read = (Component) b.get(0), recall = (Component) b.get(1), play = (Component) b.get(3),
				stop = (Component) b.get(4), loop = (Component) b.get(5), lock = (Component) b.get(6);
		final ClipList fm12 = frame.listOutputs[0];

		// the stand-in's switcher files its clips in folder "CLIPS"
		waitFor(600, () -> !all(frame.getContentPane(), ClipMainFrame.IconFolderButton.class, "CLIPS").isEmpty());
		press(find(frame.getContentPane(), ClipMainFrame.IconFolderButton.class, "CLIPS"));
		press(read);
		waitFor(600, () -> files(frame) != null && files(frame).getItemCount() == 3);
		// one thumbnail per clip (its middle frame), and the sub of the pair clip
		String[] clips = { "CLIP0002", "RACE0001", "RACE0001.sub" };
		for (int i = 0; i < clips.length; i++)
			assertEquals("|" + (i + 1) + ".|" + clips[i] + "|", shown(files(frame), i));

		// Recall of CLIP on FM1, then Play, Stop, Loop
		onEdt(() -> {
			files(frame).setSelectedIndex(0);
			return null;
		});
		press(recall);
		waitFor(600, () -> shown(fm12, 0).contains("|CLIP|"));
		press(play);
		waitFor(600, () -> shown(fm12, 0).contains("|Play|"));
		press(stop);
		waitFor(600, () -> shown(fm12, 0).contains("|Stop|"));
		press(loop);
		waitFor(600, () -> shown(fm12, 0).contains("Loop"));

		// a locked output ignores Recall
		press(lock);
		waitFor(600, () -> shown(fm12, 0).contains("Lock"));
		onEdt(() -> {
			files(frame).setSelectedIndex(1);
			return null;
		});
		press(recall);
		// A refused Recall changes nothing that can be waited for, so a fixed pause comes before
		// checking that FM-1 still shows CLIP, not the second clip.
		Thread.sleep(1500);
		assertTrue(shown(fm12, 0), shown(fm12, 0).contains("|CLIP|"));
		press(lock);
		waitFor(600, () -> !shown(fm12, 0).contains("Lock"));

		// Panel GPI-In: GPI-1 plays FM-1
		menu(frame, "Panel GPI-In");
		// Waits up to 100 tenths (10 s) for the setup dialog.
		final ClipMainFrame.GpiSetupDialog gpi = (ClipMainFrame.GpiSetupDialog) dialog(100, ClipMainFrame.GpiSetupDialog.class);
		onEdt(() -> {
			ArrayList combos = all(gpi.getContentPane(), JComboBox.class, null);
			((JComboBox) combos.get(0)).setSelectedItem("FM-1");
			((JComboBox) combos.get(1)).setSelectedItem("Play");
			((AbstractButton) find(gpi.getContentPane(), AbstractButton.class, "OK")).doClick();
			return null;
		});
		Socket panel = new Socket("127.129.1.1", 10001);
		// Auto-flush makes println send the line at once.
		new PrintWriter(panel.getOutputStream(), true).println("put Panel@Panel GPI IN Status#0");
		waitFor(600, () -> shown(fm12, 0).contains("|Play|"));
		panel.close();
		onEdt(() -> {
			frame.close();
			return null;
		});
	}
}
