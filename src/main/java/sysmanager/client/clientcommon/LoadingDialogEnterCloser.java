/*
 * Key listener that asks the loading dialog's frame to close the dialog when Enter is pressed;
 * other keys are ignored.
 */
package sysmanager.client.clientcommon;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class LoadingDialogEnterCloser extends KeyAdapter
{
  final BaseFrame.LoadingDialog dialog;

  LoadingDialogEnterCloser(final BaseFrame.LoadingDialog ld)
  {
    dialog = ld;
  }

  public void keyPressed(final KeyEvent ke)
  {
    if(ke.getKeyCode() == KeyEvent.VK_ENTER) {
      dialog.frame.closeDialog();
    }
  }
}
