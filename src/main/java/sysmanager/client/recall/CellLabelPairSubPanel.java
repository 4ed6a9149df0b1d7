/*
 * Right half of a pair-mode row, holding the sub number, icon and name labels in the layout passed
 * in.
 */
package sysmanager.client.recall;

import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JPanel;

final class CellLabelPairSubPanel extends JPanel {

    final RecallList.CellLabelPair pair;

    
    CellLabelPairSubPanel(RecallList.CellLabelPair pair, LayoutManager layout) {
        super(layout);
        this.pair = pair;
    }

    /**
     * Returns new zero insets on each call, so no border gap surrounds those labels.
     */
    public Insets getInsets() {
        return new Insets(0, 0, 0, 0);
    }
}
