/*
 * Window listener that asks the frame held by the exec dialog to close the dialog when its window
 * is closing.
 */
package sysmanager.client.clientcommon;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ExecDialogCloseListener extends WindowAdapter
{
  final BaseFrame.ExecDialog dialog;

  ExecDialogCloseListener(final BaseFrame.ExecDialog ed)
  {
    dialog = ed;
  }

  public void windowClosing(final WindowEvent we)
  {
    dialog.frame.closeDialog();
  }
}
