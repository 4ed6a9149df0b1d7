/*
 * JPanel bound to its SequenceCellRenderer that always reports zero insets, so nothing pads the
 * content inside the cell.
 */
package sysmanager.client.recall;

import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JPanel;

final class SequenceCellRendererPanel extends JPanel {
    final RecallMainFrame.SequenceCellRenderer renderer;

	SequenceCellRendererPanel(RecallMainFrame.SequenceCellRenderer argRenderer, LayoutManager arglayout) {
		super(arglayout);
		renderer = argRenderer;
	}

	public Insets getInsets()	{
		Insets insets = new Insets(0, 0, 0, 0);
		return insets;
	}
};
