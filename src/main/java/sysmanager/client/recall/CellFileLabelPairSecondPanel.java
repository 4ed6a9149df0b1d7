/*
 * JPanel with a given layout that remembers its CellFileLabelPair and reports zero insets, so its
 * children are laid out from the panel's very edges.
 */
package sysmanager.client.recall;

import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JPanel;

final class CellFileLabelPairSecondPanel extends JPanel {

    final RecallList.CellFileLabelPair pair;

    
    CellFileLabelPairSecondPanel(RecallList.CellFileLabelPair pair, LayoutManager layout) {
        super(layout);        
        this.pair = pair;
    }

    public Insets getInsets() {
        return new Insets(0, 0, 0, 0);
    }
}
