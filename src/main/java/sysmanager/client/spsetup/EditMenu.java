/*
 * A menu that keeps the owning frame and, each time it becomes selected, first runs the normal
 * JMenu handling and then calls the frame's checkEditMenu_actionPerformed.
 */
package sysmanager.client.spsetup;

import javax.swing.JMenu;

final class EditMenu extends JMenu{
    SpFrame frame;

    EditMenu(SpFrame frame, String text){
        super(text);
        this.frame = frame;
    }

    public void menuSelectionChanged(boolean b){
        super.menuSelectionChanged(b);
        if(b){
            frame.checkEditMenu_actionPerformed();
        }
    }
}
