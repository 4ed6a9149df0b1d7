/*
 * Thread that shows the frame's dlg dialog when run.
 */
package sysmanager.client.clientcommon;

final class DialogShowerAlt extends Thread
{
  final BaseFrame frame;

  DialogShowerAlt(final BaseFrame bf)
  {
    frame = bf;
  }

  public void run()
  {
    frame.dlg.show();
  }
}
