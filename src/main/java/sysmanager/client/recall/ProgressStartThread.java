/*
 * Runs three steps in order: it starts the given thread, calls the frame's onUpdateFileList, and
 * then closes the progress dialog. start returns at once, so onUpdateFileList can run while the
 * started thread is still working.
 */
package sysmanager.client.recall;

import sysmanager.client.ProgressDialog;

final class ProgressStartThread extends Thread {
    final RecallMainFrame frame;

    private final Thread thread;
    private final ProgressDialog dialog;

    ProgressStartThread(RecallMainFrame argRecallMainFrame,Thread argThread, ProgressDialog argDialog) {
        frame = argRecallMainFrame;

	    thread = argThread;
        dialog = argDialog;
    }

    public void run() {
        thread.start();
        frame.onUpdateFileList();
        dialog.close();
    }
};
