/*
 * Base client window. The constructor that takes a ClientDocument adds a status bar and a menu
 * bar. commandDialog opens either a read/send LoadingDialog or an ExecDialog, keeps it in dlg and
 * starts a thread with the frame. Device callbacks arriving from reply threads funnel into
 * onUpdateCommand. It logs the device's message, fills that device's bar, drops it from the
 * running set, and closes the dialog once nothing is running; after a cancel it instead turns
 * Cancel into Close. Methods copy dlg into a local before use, so a concurrent closeDialog nulling
 * it cannot cause a NullPointerException between check and use.
 */
package sysmanager.client.clientcommon;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import sysmanager.client.ClientDocument;
import sysmanager.common.FrameMemoryMGObject;
import sysmanager.common.IpAddressObject;
import sysmanager.common.Message;
import sysmanager.common.Util;

/**
 * Base of every client window: status bar, wait cursor, the command (transfer) dialog with one
 * progress bar per device, cancel, and default bodies for every RMIEventListener callback.
 */
public class BaseFrame extends JFrame implements RMIEventListener {

	public static final boolean DEBUG = Util.DEBUG;

	/**
	 * Null for frames built with the title-only constructor; setStatusBar() and cancel check for
	 * that.
	 */
	public ClientDocument doc = null;

	protected JPanel basePanel = new JPanel(new BorderLayout());
	protected JMenuBar jMenuBar = new JMenuBar();
	protected JMenu jMenuFile = new JMenu("File");
	protected JMenuItem jMenuFileClose = new JMenuItem("  Close", Util.exitMenuIcon);
	protected ActionListener closeListener = null;

	/** The command dialog now open (LoadingDialog or ExecDialog), null when none. */
	JDialog dlg = null;

	/**
	 * Created only by the three-argument constructor; setStatusBar(String, Color) does nothing
	 * while it is null.
	 */
	private JLabel statusBar = null;
	/**
	 * Set by cancel and cleared when a dialog or read starts; onUpdateCommand uses it to leave the
	 * dialog open with Close instead of closing it.
	 */
	private boolean isCancel = false;

	public BaseFrame(String title) {
		super(title);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(basePanel, BorderLayout.CENTER);
	}

	public BaseFrame(String title, ClientDocument d, Dimension size) {
		this(title);
		doc = d;
		statusBar = new JLabel(" ");
		statusBar.setBorder(BorderFactory.createLoweredBevelBorder());
		getContentPane().add(statusBar, BorderLayout.SOUTH);
		setJMenuBar(jMenuBar);
		setSize(size);
	}

	/** Places the frame at the saved bounds (null keeps the current ones) and shows it. */
	public void load(Point p, Dimension d) {
		if (d != null) setSize(d);
		// A saved point wins; with none, a frame still at 0,0 goes to Util.getPreferredPoint for
		// its size, and a frame already placed keeps its place.
		if (p != null) {
			setLocation(p);
		} else if (getX() == 0 && getY() == 0) {
			setLocation(Util.getPreferredPoint(getSize()));
		}
		setVisible(true);
	}

	public void addCloseListener(ActionListener l) {
		closeListener = l;
	}

	public void close() {
		// The command dialog is disposed first; a registered listener then handles closing,
		// receiving a null event, instead of dispose.
		closeDialog();
		if (closeListener != null) {
			closeListener.actionPerformed(null);
		} else {
			dispose();
		}
	}

	public void disconnect() {
		closeDialog();
		setVisible(false);
		dispose();
	}

	public Object getGatewayKey() {
		return getClass().getName();
	}

	public void replyGatewayCommand(String tally) {
	}

	public void replyGatewayError(int code) {
	}

	public void onUpdateFMTable(IpAddressObject ip, FrameMemoryMGObject obj) {
	}

	public void onUpdateGetFileLists(String msg, IpAddressObject ip) {
		// File-list and frame-memory results also put the status bar back to idle after marking
		// the device done.
		onUpdateCommand(ip, msg);
		setStatusBar();
	}

	public void onUpdateFrameMemory(String msg, IpAddressObject ip, Vector vec) {
		onUpdateCommand(ip, msg);
		setStatusBar();
	}

	public void onUpdateGetCommand(String msg, IpAddressObject ip) {
		onUpdateCommand(ip, msg);
	}

	public void onUpdatePutCommand(String msg, IpAddressObject ip) {
		onUpdateCommand(ip, msg);
	}

	public void onUpdateGetCommand(String msg, IpAddressObject ip, String path, String[] fileNames, TreeMap fileNameMap) {
		onUpdateGetCommand(msg, ip);
	}

	public void onUpdateGetCommandError(String msg, Vector okArray, String[] fileNames, IpAddressObject ip, String path) {
		// onUpdateCommand never touches the status bar, so this red message stays after the device
		// is marked done.
		setStatusBar_ErrorMode(msg);
		onUpdateGetCommand(msg, ip);
	}

	public void onUpdatePutCommand(IpAddressObject ip, String[] fileNames, String folderPath) {
		// Only a null or empty file list counts as completion; any other list reports nothing
		// here.
		if (fileNames == null || fileNames.length == 0) {
			onUpdatePutCommand(Message.getValue("MSG_TRNSFER_COMPL"), ip);
		}
	}

	public void onUpdatePutCommandError(String msg, Vector lines, IpAddressObject ip, String path) {
		// the device's error lines go to the dialog first
		if (lines != null && dlg instanceof LoadingDialog) {
			// The lines go into a new ArrayList and are appended later on the event dispatch
			// thread; setTextArea, reached through onUpdatePutCommand, also uses invokeLater, so
			// these lines are shown before the message.
			SwingUtilities.invokeLater(new LoadingMessagesAppender((LoadingDialog)dlg, new ArrayList(lines)));
		}
		onUpdatePutCommand(msg, ip);
	}

	public void setWaitCursor(boolean wait) {
		Cursor c = Cursor.getPredefinedCursor(wait ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR);
		setCursor(c);
		JDialog d = dlg;
		// A modal dialog sits over the frame, so it gets the same cursor.
		if (d != null) d.setCursor(c);
	}

	/** Idle status text. */
	public void setStatusBar() {
		if (doc == null) return;
		setStatusBar(" ", Color.black);
	}

	public void setStatusBar(String msg) {
		setStatusBar(msg, Color.black);
	}

	public void setStatusBar(String msg, Color c) {
		if (statusBar == null) return;
		statusBar.setForeground(c);
		// Null or empty text becomes a single space, so the label keeps a line of text.
		statusBar.setText(msg == null || msg.length() == 0 ? " " : msg);
	}

	public void setStatusBar_ErrorMode(String msg) {
		setStatusBar(msg, Color.red);
	}

	/** OK/Cancel question; true for OK (retry). */
	public boolean okCancelMessage(String msg) {
		JDialog d = dlg;
		// Parented to the open dialog when there is one, so the question appears over that modal
		// dialog. Closing the question box counts as Cancel.
		return JOptionPane.showConfirmDialog(d != null ? (java.awt.Component)d : this, msg, "Confirm",
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION;
	}

	/** Appends a time-stamped line to the open loading dialog. */
	public void setTextArea(String msg) {
		JDialog d = dlg;
		// Only a LoadingDialog has a log; with an ExecDialog or no dialog the text is dropped.
		if (d instanceof LoadingDialog) {
			SwingUtilities.invokeLater(new LoadingMessageAppender((LoadingDialog)d, msg));
		}
	}

	public void setTextArea(IpAddressObject ip, String msg) {
		setTextArea(new StringBuffer("[").append(ip.getGroupIDandDeviceName()).append("] ").append(msg).toString());
	}

	public void setProgressBar(IpAddressObject ip, String msg) {
		JProgressBar bar = getBar(ip);
		// getBar creates a missing bar, which also adds the device to the running set.
		if (bar != null) bar.setString(new StringBuffer(ip.getGroupIDandDeviceName()).append(" : ").append(msg).toString());
	}

	public void setMaximumProgressBar(IpAddressObject ip, int max) {
		JProgressBar bar = getBar(ip);
		if (bar != null) bar.setMaximum(max);
	}

	public void onUpdateProgressBar(IpAddressObject ip, String fileName, int count, boolean isEnd) {
		JProgressBar bar = getBar(ip);
		if (bar == null) return;
		// isEnd empties the bar and shows just the device name; otherwise count 3 with maximum 10
		// shows "name : file (3 / 10)".
		if (isEnd) {
			bar.setValue(0);
			bar.setString(ip.getGroupIDandDeviceName());
		} else {
			bar.setValue(count);
			bar.setString(new StringBuffer(ip.getGroupIDandDeviceName()).append(" : ").append(fileName)
					.append(" (").append(count).append(" / ").append(bar.getMaximum()).append(")").toString());
		}
	}

	/** The device's bar in the open loading dialog, added on first use; null when no such dialog. */
	private JProgressBar getBar(IpAddressObject ip) {
		JDialog d = dlg;
		// Bars are keyed by IP string, so objects with equal strings share one bar.
		if (!(d instanceof LoadingDialog) || ip == null) return null;
		LoadingDialog ld = (LoadingDialog)d;
		// Callbacks come from reply threads, and onUpdateCommand locks the same map, so adding to
		// running and removing from it never interleave.
		synchronized (ld.bars) {
			JProgressBar bar = (JProgressBar)ld.bars.get(ip.getIpString());
			if (bar == null) {
				// The range 0..1 holds until setMaximumProgressBar sets the real maximum; adding
				// the IP to running keeps the dialog open until that device reaches
				// onUpdateCommand.
				bar = new JProgressBar(0, 1);
				bar.setStringPainted(true);
				bar.setString(ip.getGroupIDandDeviceName());
				ld.bars.put(ip.getIpString(), bar);
				ld.running.add(ip.getIpString());
				ld.barPanel.add(bar);
				ld.barPanel.revalidate();
			}
			return bar;
		}
	}

	/**
	 * Opens the non-blocking command dialog: (false,false) a read, (true,false) a send, both with
	 * log and per-device progress; exec true a plain running dialog.
	 */
	public void commandDialog(boolean put, boolean exec) {
		// The old dialog is disposed and the cancel flag cleared before dlg is replaced, so later
		// callbacks reach only the new dialog.
		closeDialog();
		isCancel = false;
		if (exec) {
			dlg = new ExecDialog(this, "Execute");
			// dlg is assigned before the thread starts, so the thread and any early callback find
			// the new dialog.
			new DialogShowerAlt(this).start();
		} else {
			dlg = new LoadingDialog(this, put ? "Sending" : "Loading");
			if (put) new DialogShower(this).start();
			else new NullSafeDialogShower(this).start();
		}
	}

	public boolean isAliveCommandDialog() {
		JDialog d = dlg;
		// A dialog that has been created but is not yet visible counts as not alive.
		return d != null && d.isShowing();
	}

	public void closeDialog() {
		JDialog d = dlg;
		// dlg is cleared before dispose, so callbacks during disposal see no dialog.
		dlg = null;
		if (d != null) d.dispose();
	}

	public boolean isCancel() {
		return isCancel;
	}

	public void cancel() {
		// The flag is set before doc.cancel, so callbacks that the cancel triggers keep the dialog
		// open; if doc.cancel fails, the error is logged and the dialog still switches to Close.
		isCancel = true;
		try {
			if (doc != null) doc.cancel();
		} catch (Exception e) {
			if (DEBUG) e.printStackTrace();
			if (doc != null) doc.getErrorWriter().write(e);
		}
		setTextArea("Cancel");
		finishDialog();
	}

	/** Cancel button, Enter or window close: cancels a running command, else closes the dialog. */
	void cancelCommand_actionPerformed(ActionEvent e) {
		JDialog d = dlg;
		// Once the dialog is finished, the same button closes it; before that it cancels.
		if ((d instanceof LoadingDialog && ((LoadingDialog)d).finished) || (d instanceof ExecDialog && ((ExecDialog)d).finished)) {
			closeDialog();
		} else {
			cancel();
		}
	}

	/** Switches the dialog's Cancel to Close. */
	private void finishDialog() {
		JDialog d = dlg;
		// Each dialog type flips at most once, guarded by its own finished flag.
		if (d instanceof LoadingDialog) ((LoadingDialog)d).finish();
		else if (d instanceof ExecDialog) ((ExecDialog)d).finish();
	}

	/**
	 * Records the end of one device's transfer; closes the dialog when every device is done (after
	 * a cancel it stays, with Close). Returns the cancel flag.
	 */
	public boolean onUpdateCommand(IpAddressObject ip, String msg) {
		if (ip != null) setTextArea(ip, msg);
		JDialog d = dlg;
		// With two devices A and B running, A's report leaves {B} and the dialog stays; B's report
		// empties the set and closes it, or finishes it after a cancel. An ExecDialog has no set,
		// so any update ends it, and with no dialog nothing happens.
		boolean allDone = d != null;
		if (d instanceof LoadingDialog) {
			LoadingDialog ld = (LoadingDialog)d;
			synchronized (ld.bars) {
				// A null ip only re-checks whether the running set is empty.
				if (ip != null) {
					JProgressBar bar = (JProgressBar)ld.bars.get(ip.getIpString());
					if (bar != null) bar.setValue(bar.getMaximum());
					ld.running.remove(ip.getIpString());
				}
				allDone = ld.running.isEmpty();
			}
		}
		if (allDone) {
			if (isCancel) finishDialog();
			else closeDialog();
		}
		return isCancel;
	}

	/** True while the server auto-scans; the dialog then says the read waits. */
	public boolean isServerScaning() {
		boolean scan = false;
		try {
			// Any failure, a null doc included, counts as not scanning.
			scan = doc.getSysManagerInterface().isAutoScaning();
		} catch (Exception e) {
		}
		if (scan) setTextArea("Server is scanning the devices. Waiting...");
		return scan;
	}

	/** Starts a read of the devices (IpAddressObjects) through the getCommands hook. */
	public void getCommand(ArrayList devices, boolean clear, int kind) {
		// A new read clears the cancel flag, and clear also resets the status bar.
		isCancel = false;
		if (clear) setStatusBar();
		getCommands(devices);
	}

	/** Hook for getCommand. */
	public void getCommands(ArrayList devices) {
	}

	/** Panel with a command dialog's Cancel button. */
	private JPanel cancelPanel(JButton b) {
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelCommand_actionPerformed(e);
			}
		});
		JPanel south = new JPanel(new FlowLayout(FlowLayout.CENTER));
		south.add(b);
		return south;
	}

	/** Read/send dialog: per-device progress bars, time-stamped log, Cancel (Close when done). */
	class LoadingDialog extends JDialog {
		BaseFrame frame;
		JButton[] btns;
		JTextArea text;
		/**
		 * Zero rows make each new bar add a row, with a 2-pixel gap.
		 */
		JPanel barPanel = new JPanel(new GridLayout(0, 1, 0, 2));
		/**
		 * Maps an IP string to its JProgressBar; locked together with running.
		 */
		HashMap bars = new HashMap();
		/**
		 * IP strings of devices that have a bar and have not yet reported; empty means all done.
		 */
		HashSet running = new HashSet();
		/**
		 * Set once by finish; after that the button closes instead of cancelling.
		 */
		boolean finished = false;
		private LoadingDialogEnterCanceller canceller;

		LoadingDialog(BaseFrame f, String title) {
			super(f, title, true);
			frame = f;
			text = new LoadingTextArea(this, 12, 40);
			text.setEditable(false);
			btns = new JButton[] { new JButton("Cancel") };
			// finish removes this key listener and installs a different one.
			canceller = new LoadingDialogEnterCanceller(this);
			btns[0].addKeyListener(canceller);
			// The close box does nothing by itself; the window listener decides.
			setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
			addWindowListener(new LoadingDialogCloseListener(this));
			barPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			getContentPane().add(barPanel, BorderLayout.NORTH);
			getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
			getContentPane().add(cancelPanel(btns[0]), BorderLayout.SOUTH);
			setSize(480, 360);
			setLocationRelativeTo(f);
		}

		void finish() {
			// Runs at most once per dialog.
			if (finished) return;
			finished = true;
			btns[0].setText("Close");
			btns[0].removeKeyListener(canceller);
			btns[0].addKeyListener(new LoadingDialogEnterCloser(this));
		}
	}

	/** Running dialog of a command with no transfer log; the last button cancels. */
	class ExecDialog extends JDialog {
		BaseFrame frame;
		JButton[] btns;
		boolean finished = false;
		private ExecDialogCancelListener canceller;

		ExecDialog(BaseFrame f, String title) {
			super(f, title, true);
			frame = f;
			btns = new JButton[] { new JButton("Cancel") };
			canceller = new ExecDialogCancelListener(this);
			setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
			addWindowListener(canceller);
			JLabel label = new JLabel("Executing...", JLabel.CENTER);
			label.setBorder(BorderFactory.createEmptyBorder(15, 30, 15, 30));
			getContentPane().add(label, BorderLayout.CENTER);
			getContentPane().add(cancelPanel(btns[0]), BorderLayout.SOUTH);
			pack();
			setLocationRelativeTo(f);
		}

		void finish() {
			if (finished) return;
			finished = true;
			// Here the last button is the only one; the window listener is swapped just as
			// LoadingDialog swaps its key listener.
			btns[btns.length - 1].setText("Close");
			removeWindowListener(canceller);
			addWindowListener(new ExecDialogCloseListener(this));
		}
	}
}
