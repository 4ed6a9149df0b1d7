/*
 * Window listener that reports closing the loading dialog to its frame as a Cancel action, with
 * the dialog's first button as the event source.
 */
package sysmanager.client.clientcommon;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class LoadingDialogCloseListener extends WindowAdapter
{
  final BaseFrame.LoadingDialog dialog;

  LoadingDialogCloseListener(final BaseFrame.LoadingDialog ld)
  {
    dialog = ld;
  }

  public void windowClosing(final WindowEvent we)
  {
    dialog.frame.cancelCommand_actionPerformed(new ActionEvent(dialog.btns[0], ActionEvent.ACTION_PERFORMED, "Cancel"));
  }
}
