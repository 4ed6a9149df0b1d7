/*
 * A JPanel for ClipList.VideoKeyOutputLabel using the given layout with zero insets, so children
 * reach its edges; owner keeps the outer label.
 */
package sysmanager.client.clip;

import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JPanel;

final class KeyOutputInsetPanel10 extends JPanel {

   final ClipList.VideoKeyOutputLabel owner;

   KeyOutputInsetPanel10(final ClipList.VideoKeyOutputLabel outer, LayoutManager layout) {
      super(layout);
      owner = outer;
   }

   public Insets getInsets() {
      return new Insets(0, 0, 0, 0);
   }
}
