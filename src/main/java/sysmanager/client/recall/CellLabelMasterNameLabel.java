/*
 * JLabel that stores the CellLabelMaster it belongs to and returns zero insets, so layout places
 * its text flush against the component bounds.
 */
package sysmanager.client.recall;

import java.awt.Insets;

import javax.swing.JLabel;

final class CellLabelMasterNameLabel extends JLabel {

    final RecallList.CellLabelMaster master;

    
    CellLabelMasterNameLabel(RecallList.CellLabelMaster master, String text, int horizontalAlignment) {
        super(text, horizontalAlignment);
        this.master = master;
    }

    public Insets getInsets() {
        return new Insets(0, 0, 0, 0);
    }
}
