/*
 * A JLabel for ClipList.VideoOutputLabel that reports zero insets, so its text fills the component
 * bounds; owner keeps a reference to the outer label.
 */
package sysmanager.client.clip;

import java.awt.Insets;

import javax.swing.JLabel;

final class OutputInsetLabel12 extends JLabel {

   final ClipList.VideoOutputLabel owner;

   OutputInsetLabel12(final ClipList.VideoOutputLabel outer, String text,
                      int alignment) {
      super(text, alignment);
      owner = outer;
   }

   public Insets getInsets() {
      return new Insets(0, 0, 0, 0);
   }
}
