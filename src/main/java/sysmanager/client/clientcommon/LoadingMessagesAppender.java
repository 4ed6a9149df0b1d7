/*
 * Thread whose run appends a batch of messages to the loading dialog's text area, each on its own
 * entry, and scrolls to the end.
 */
package sysmanager.client.clientcommon;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class LoadingMessagesAppender extends Thread
{
  String time;

  final BaseFrame.LoadingDialog dialog;

  private final ArrayList msgList;

  LoadingMessagesAppender(final BaseFrame.LoadingDialog ld, final ArrayList arr)
  {
    dialog = ld;

    msgList = arr;

    // One timestamp, taken at construction, prefixes every message in the batch.
    time = new SimpleDateFormat("HH:mm:ss").format(new Date());
  }

  public void run()
  {
    if (dialog.text != null) {
      final StringBuffer msgBuf = new StringBuffer();

      for(int i=0; i < msgList.size(); i++) {
        msgBuf.append(new StringBuffer().append(time).append("  ").append(msgList.get(i)).append("\n\n").toString());
      }

      // The whole batch goes in with a single append, then the caret moves to the end so the
      // newest entry is visible.
      dialog.text.append(msgBuf.toString());
      dialog.text.setCaretPosition(dialog.text.getText().length());
    }
  }
}
