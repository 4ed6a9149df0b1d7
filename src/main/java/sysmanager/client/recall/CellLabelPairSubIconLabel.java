/*
 * Centred label that shows the sub thumbnail in a pair-mode row; pair is the renderer that creates
 * it.
 */
package sysmanager.client.recall;

import java.awt.Insets;

import javax.swing.JLabel;

final class CellLabelPairSubIconLabel extends JLabel {

    final RecallList.CellLabelPair pair;

    
    CellLabelPairSubIconLabel(RecallList.CellLabelPair pair, String text, int horizontalAlignment) {
        super(text, horizontalAlignment);
        this.pair = pair;
    }

    /**
     * Returns new zero insets on each call, so no gap surrounds the icon.
     */
    public Insets getInsets() {
        return new Insets(0, 0, 0, 0);
    }
}
