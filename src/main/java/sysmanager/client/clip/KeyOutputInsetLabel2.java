/*
 * A JLabel for ClipList.VideoKeyOutputLabel whose getInsets always returns zero on every side, so
 * its text uses the full bounds; owner keeps the outer label.
 */
package sysmanager.client.clip;

import java.awt.Insets;

import javax.swing.JLabel;

final class KeyOutputInsetLabel2 extends JLabel {

   final ClipList.VideoKeyOutputLabel owner;

   KeyOutputInsetLabel2(final ClipList.VideoKeyOutputLabel outer, String text,
                        int alignment) {
      super(text, alignment);
      owner = outer;
   }

   public Insets getInsets() {
      return new Insets(0, 0, 0, 0);
   }
}
