/*
 * JPanel that keeps a reference to its owning CellRenderer and always reports a 5-pixel left inset
 * with no other padding, so cell content starts indented.
 */
package sysmanager.client.recall;

import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JPanel;

final class CellRendererPanel extends JPanel {
    final RecallMainFrame.CellRenderer renderer;

	CellRendererPanel(RecallMainFrame.CellRenderer argRenderer, LayoutManager arglayout) {
		super(arglayout);
		renderer = argRenderer;
	}

	public Insets getInsets()	{
		Insets insets = new Insets(0, 5, 0, 0);
		return insets;
	}
};
