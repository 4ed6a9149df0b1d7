/*
 * Builds a modal, fixed-size information dialog with two parts: a banner label that paints the two
 * release strings in white over an icon, and a one-column list of labels. The list holds the group
 * and user, and also the server host and logged-on count when showServerInfo is true. The dialog
 * is packed before it is placed, so the position is computed from its final size.
 */
package sysmanager.client;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import sysmanager.common.Util;

/**
 * Help > Information: version header, then the group, user and (in system mode 0) the server and
 * its logged-on client count.
 */
public class AboutDialog extends JDialog {
	/**
	 * Both strings are drawn over the banner at x 60, the version on baseline 55 and the date 15
	 * pixels lower.
	 */
	private String RELEASE_VERSION = "Version : 8.05";
	private String RELEASE_DATE    = "2009.10.22";

	public AboutDialog(JFrame owner, String groupId, String userName, String serverHostName, String logOnCount, boolean showServerInfo) {
		super(owner, "  Information", true);

		// Disposing on close frees the dialog's native window; the JDialog default would only hide
		// it.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				AboutDialog.this.dispose();
			}
		});

		// The text is drawn after super.paint so that it lands on top of the icon instead of being
		// covered by it.
		JLabel image = new JLabel(Util.versionIcon2) {
			public void paint(Graphics g) {
				super.paint(g);
				g.setColor(Color.white);
				g.setFont(new Font("Monospaced", Font.PLAIN, 12));
				g.drawString(RELEASE_VERSION, 60, 55);
				g.drawString(RELEASE_DATE, 60, 70);
			}
		};
		// Fixes the banner at 348x96 for pack, whatever the icon's own size.
		image.setPreferredSize(new Dimension(348, 96));

		// Zero rows and one column make the grid add one row per label, so it has two or four
		// rows.
		JPanel info = new JPanel(new GridLayout(0, 1));
		info.setBorder(BorderFactory.createEmptyBorder(8, 12, 8, 12));
		info.add(new JLabel("Group No. : " + groupId));
		info.add(new JLabel("User : " + userName));
		if (showServerInfo) {
			info.add(new JLabel("Server : " + serverHostName));
			info.add(new JLabel("Logged-on clients : " + logOnCount));
		}

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(image, BorderLayout.NORTH);
		getContentPane().add(info, BorderLayout.CENTER);
		setResizable(false);
		// pack must run before setLocation, because getSize is only the packed size after it.
		pack();
		setLocation(Util.getPreferredPoint(owner, getSize()));
	}
}
