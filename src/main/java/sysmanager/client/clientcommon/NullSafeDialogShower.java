/*
 * Thread that shows the frame's dlg dialog when run, doing nothing while dlg is null.
 */
package sysmanager.client.clientcommon;

final class NullSafeDialogShower extends Thread
{
  final BaseFrame frame;

  NullSafeDialogShower(final BaseFrame bf)
  {
    frame = bf;
  }

  public void run()
  {
    if (frame.dlg != null) {
      frame.dlg.show();
    }
  }
}
