/*
 * Shows this JVM's heap use in a small window, refreshed every second by a Swing Timer and at once
 * after the GC button asks for a collection. Both values come from Runtime and are shown in units
 * of 1024 bytes. The timer is stopped when the window is closed and disposed.
 */
package sysmanager.client;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Memory Monitor (demo mode): shows the used and total memory of this client once a second.
 */
public class MemFrame extends JFrame {
	private JLabel usedLabel = new JLabel();
	private JLabel totalLabel = new JLabel();
	private Timer tm;

	public MemFrame() {
		super("Memory Monitor");
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		JButton gc = new JButton("GC");
		gc.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				System.gc();
				refresh();
			}
		});
		JPanel p = new JPanel(new GridLayout(0, 1));
		p.add(usedLabel);
		p.add(totalLabel);
		getContentPane().add(p, BorderLayout.CENTER);
		getContentPane().add(gc, BorderLayout.SOUTH);

		// A Swing Timer fires on the event dispatch thread, so refresh can set the label text
		// directly.
		tm = new Timer(1000, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refresh();
			}
		});
		// DISPOSE_ON_CLOSE leads to windowClosed; stopping here keeps the timer from updating a
		// disposed frame.
		addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				tm.stop();
			}
		});
		refresh();
		tm.start();
		setSize(260, 110);
		setVisible(true);
	}

	private void refresh() {
		Runtime r = Runtime.getRuntime();
		float totalMemory = r.totalMemory();
		float freeMemory = r.freeMemory();
		// Used is total minus free, divided by 1024: a total of 65536000 and a free amount of
		// 40960000 give "24000K used" and "64000K allocated".
		usedLabel.setText("USED MEMORY: " + String.valueOf((int) ((totalMemory - freeMemory) / 1024)) + "K used");
		totalLabel.setText("TOTAL MEMORY: " + String.valueOf((int) (totalMemory / 1024)) + "K allocated");
	}
}
