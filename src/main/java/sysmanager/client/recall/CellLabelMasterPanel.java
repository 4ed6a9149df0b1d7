/*
 * JPanel with a supplied layout that keeps its CellLabelMaster and reports zero insets, letting
 * child labels reach the panel's edges.
 */
package sysmanager.client.recall;

import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JPanel;

final class CellLabelMasterPanel extends JPanel {

    final RecallList.CellLabelMaster master;
    
    CellLabelMasterPanel(RecallList.CellLabelMaster master, LayoutManager layout) {
        super(layout);
        this.master = master;
    }

    public Insets getInsets() {
        return new Insets(0, 0, 0, 0);
    }
}
