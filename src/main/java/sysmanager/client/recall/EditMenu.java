/*
 * JMenu that reports each selection change of the Edit menu to the frame through
 * checkMenuEdit_actionPerformed.
 */
package sysmanager.client.recall;

import javax.swing.JMenu;

final class EditMenu extends JMenu {
    final RecallMainFrame frame;

   	EditMenu(RecallMainFrame argRecallMainFrame,String argTitle) {
        super(argTitle);

        frame = argRecallMainFrame;
    }

    public void menuSelectionChanged(boolean isIncluded) {
        // The superclass call runs first, so the menu's own selection state is settled before the
        // frame hears about it.
        super.menuSelectionChanged(isIncluded);
        frame.checkMenuEdit_actionPerformed(isIncluded);
    }
};
