/*
 * A thread that, when run, shows the document's progress dialog, and does nothing if that dialog
 * is currently null.
 */
package sysmanager.client.spsetup;

final class ProgressDialogThread2 extends Thread {
    SpDocument document;

    ProgressDialogThread2(SpDocument document){
        this.document = document;
    }

    public void run(){
        if(document.progressDlg != null){
            document.progressDlg.show();
        }
    }
}
