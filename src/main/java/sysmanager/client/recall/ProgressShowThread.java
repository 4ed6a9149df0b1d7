/*
 * Thread that shows the progress dialog unless it is already cancelled, so a cancel made before
 * this thread runs means the dialog is never shown.
 */
package sysmanager.client.recall;

import sysmanager.client.ProgressDialog;

final class ProgressShowThread extends Thread {
    final RecallMainFrame frame;

    private final ProgressDialog dialog;

    ProgressShowThread(RecallMainFrame argRecallMainFrame,ProgressDialog argDialog) {
        frame = argRecallMainFrame;

        dialog = argDialog;
    }

    public void run() {
        if (!dialog.isCancel()) {
            dialog.show();
        }
    }
};
