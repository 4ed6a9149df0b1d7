/*
 * A JLabel for ClipList.VideoKeyOutputLabel reporting zero insets, so its text fills the bounds;
 * owner keeps the outer label.
 */
package sysmanager.client.clip;

import java.awt.Insets;

import javax.swing.JLabel;

final class KeyOutputInsetLabel1 extends JLabel {

	final ClipList.VideoKeyOutputLabel owner;

	KeyOutputInsetLabel1(final ClipList.VideoKeyOutputLabel outer, String text, int alignment)
	{
		super(text, alignment);
		owner = outer;
	}

	public Insets getInsets() { return new Insets(0, 0, 0, 0); }
}
