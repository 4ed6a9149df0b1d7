/*
 * Thread whose run appends one timestamped message to the loading dialog's text area and scrolls
 * to the end.
 */
package sysmanager.client.clientcommon;

import java.text.SimpleDateFormat;
import java.util.Date;

final class LoadingMessageAppender extends Thread
{
  final BaseFrame.LoadingDialog dialog;
  String mes;

  LoadingMessageAppender(final BaseFrame.LoadingDialog ld, final String s)
  {
    dialog = ld;

    // The time is taken when the appender is built, not when it runs.
    final String now = new SimpleDateFormat("HH:mm:ss").format(new Date());

    mes = new StringBuffer().append(now).append("  ").append(s).toString();
  }

  public void run()
  {
    // Nothing is appended while the dialog has no text area.
    if (dialog.text != null) {
      dialog.text.append(new StringBuffer().append(mes).append("\n\n").toString());
      dialog.text.setCaretPosition(dialog.text.getText().length());
    }
  }
}
