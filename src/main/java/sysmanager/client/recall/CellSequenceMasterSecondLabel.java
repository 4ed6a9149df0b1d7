/*
 * JLabel bound to a CellSequenceMaster through a final field, reporting zero insets on every side
 * so no space is left around its text.
 */
package sysmanager.client.recall;

import java.awt.Insets;

import javax.swing.JLabel;

final class CellSequenceMasterSecondLabel extends JLabel {

    final RecallList.CellSequenceMaster master;

    
    CellSequenceMasterSecondLabel(RecallList.CellSequenceMaster master1, String text, int horizontalAlignment) {
        super(text, horizontalAlignment);
        master = master1;
    }

    public Insets getInsets() {
        return new Insets(0, 0, 0, 0);
    }
}
