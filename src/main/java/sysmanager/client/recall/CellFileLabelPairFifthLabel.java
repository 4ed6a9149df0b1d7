/*
 * JLabel for a CellFileLabelPair row that keeps a reference to that pair and reports zero insets,
 * so layout adds no padding around its text.
 */
package sysmanager.client.recall;

import java.awt.Insets;

import javax.swing.JLabel;

final class CellFileLabelPairFifthLabel extends JLabel {

    final RecallList.CellFileLabelPair pair;

    
    CellFileLabelPairFifthLabel(RecallList.CellFileLabelPair pair, String text, int horizontalAlignment) {
        super(text, horizontalAlignment);
        this.pair = pair;
    }

    public Insets getInsets() {
        return new Insets(0, 0, 0, 0);
    }
}
