/*
 * A menu that keeps the owning frame but, on selection changes, does only the standard JMenu
 * handling.
 */
package sysmanager.client.spsetup;

import javax.swing.JMenu;

final class PlainMenu extends JMenu{
    SpFrame frame;

    PlainMenu(SpFrame frame, String text){
        super(text);
        this.frame = frame;
    }

    public void menuSelectionChanged(boolean b){
        super.menuSelectionChanged(b);
    }
}
