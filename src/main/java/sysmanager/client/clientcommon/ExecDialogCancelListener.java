/*
 * Window listener that turns closing the exec dialog into a Cancel action on its frame, with the
 * dialog's last button as the event source.
 */
package sysmanager.client.clientcommon;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ExecDialogCancelListener extends WindowAdapter
{
  final BaseFrame.ExecDialog dialog;

  ExecDialogCancelListener(final BaseFrame.ExecDialog ed)
  {
    dialog = ed;
  }

  public void windowClosing(final WindowEvent we)
  {
    dialog.frame.cancelCommand_actionPerformed(new ActionEvent(dialog.btns[dialog.btns.length - 1], ActionEvent.ACTION_PERFORMED, "Cancel"));
  }
}
