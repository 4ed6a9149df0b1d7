/*
 * A JPanel for ClipList.VideoKeyListLabel with the given layout whose insets are always zero, so
 * no border margin remains; owner keeps the enclosing label.
 */
package sysmanager.client.clip;

import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JPanel;

final class KeyListInsetPanel28 extends JPanel {

   final ClipList.VideoKeyListLabel owner;

   KeyListInsetPanel28(final ClipList.VideoKeyListLabel outer, LayoutManager layout) {
      super(layout);
      owner = outer;
   }

   public Insets getInsets() {
      return new Insets(0, 0, 0, 0);
   }
}
