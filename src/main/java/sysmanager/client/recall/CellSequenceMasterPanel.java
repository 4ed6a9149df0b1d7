/*
 * JPanel with a supplied layout that stores its CellSequenceMaster and returns zero insets, so
 * child components are placed from its outer edges.
 */
package sysmanager.client.recall;

import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JPanel;

final class CellSequenceMasterPanel extends JPanel {

    final RecallList.CellSequenceMaster master;

    
    CellSequenceMasterPanel(RecallList.CellSequenceMaster master1, LayoutManager layout) {
        super(layout);
        master = master1;
    }

    public Insets getInsets() {
        return new Insets(0, 0, 0, 0);
    }
}
