/*
 * A JPanel for ClipList.VideoListLabel that uses the given layout and zero insets, so children
 * reach its edges; owner keeps the outer label.
 */
package sysmanager.client.clip;

import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JPanel;

final class ListInsetPanel20 extends JPanel {

   final ClipList.VideoListLabel owner;

   ListInsetPanel20(final ClipList.VideoListLabel outer, LayoutManager layout) {
      super(layout);
      owner = outer;
   }

   public Insets getInsets() {
      return new Insets(0, 0, 0, 0);
   }
}
