/*
 * Text area for the loading dialog that reports itself as not focus traversable, so Tab skips it.
 */
package sysmanager.client.clientcommon;

import javax.swing.JTextArea;

final class LoadingTextArea extends JTextArea
{
  final BaseFrame.LoadingDialog dialog;

  LoadingTextArea(final BaseFrame.LoadingDialog ld, final int rows, final int col)
  {
    super(rows, col);

    dialog = ld;
  }

  public boolean isFocusTraversable()
  {
    return false;
  }
}
