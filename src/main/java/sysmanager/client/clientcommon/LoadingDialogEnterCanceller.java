/*
 * Key listener that treats Enter in the loading dialog as Cancel, passing the frame a Cancel
 * action whose source is the component that got the key.
 */
package sysmanager.client.clientcommon;

import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class LoadingDialogEnterCanceller extends KeyAdapter
{
  final BaseFrame.LoadingDialog dialog;

  LoadingDialogEnterCanceller(final BaseFrame.LoadingDialog ld)
  {
    dialog = ld;
  }

  public void keyPressed(final KeyEvent ke)
  {
    if(ke.getKeyCode() == KeyEvent.VK_ENTER) {
      dialog.frame.cancelCommand_actionPerformed(new ActionEvent(ke.getSource(), ActionEvent.ACTION_PERFORMED, "Cancel"));
    }
  }
}
