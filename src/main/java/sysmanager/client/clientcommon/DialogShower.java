/*
 * Thread that shows the frame's dlg dialog when run.
 */
package sysmanager.client.clientcommon;

final class DialogShower extends Thread
{
  final BaseFrame frame;

  DialogShower(final BaseFrame bf)
  {
    frame = bf;
  }

  public void run()
  {
    frame.dlg.show();
  }
}
