/*
 * Shows a modal wait dialog with a message, a comment and an icon while other work runs, and lets
 * that work end it through close(). One constructor also starts a Swing Timer that, after the
 * given number of seconds, tells the listener with the command "TimeOut" and then closes the
 * dialog. The other constructor has no timer or listener, and treats the window close button as a
 * cancel. Cancel_flg records that the dialog has been ended. The window listeners read it so that
 * a close() arriving before the modal dialog appears still removes it, and isCancel reports it to
 * the caller after showing returns.
 */
package sysmanager.client;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import sysmanager.common.Util;

public class ProgressDialog extends JDialog {
    
    private JLabel jLabel1   ;
    private JLabel jLabel2   ;
    private JLabel jLabel3   ;
    private ActionListener listen       = null;
    private Timer tim                   = null;
    /**
     * Set by both end_actionPerformed and close, so it turns true on timeout, on window close and
     * on any direct close(), not only on a cancel.
     */
    boolean Cancel_flg                  = false;
    /////////////////////////////////////////////////////////////////////////////
    //---------------------------------------------------------------------------
    // Construct 進捗ダイアログのコンストラクタ(タイムアウト付き)
    //---------------------------------------------------------------------------
    /////////////////////////////////////////////////////////////////////////////
    public ProgressDialog(JFrame parent,String t,String msg,String comment,int to,ActionListener l) {
        // Modal, so setVisible(true) blocks the caller until close() or a window listener disposes
        // the dialog.
        super(parent, t, true);
        
        jLabel1 =  new JLabel(msg);
        jLabel2 =  new JLabel(comment);
        jLabel3 =  new JLabel(Util.listtingIcon);
        listen  = l;
        
        // GUI初期化
        try {
            jbInit(parent);
        } catch(Exception e) {
            e.printStackTrace();
        }
        // タイムアウト時は通知してから閉じる
        tim = new Timer(to*1000	, new ActionListener(){
            // to is in seconds and multiplied into milliseconds, so 30 gives a 30000 ms delay. The
            // listener hears "TimeOut" before the dialog closes.
            public void actionPerformed(ActionEvent e){
                end_actionPerformed("TimeOut");
                close();
            }
        });
        // Started in the constructor, so the timeout counts from construction, not from when the
        // dialog is shown. A Swing Timer repeats by default, and close() stopping it is what keeps
        // the timeout from firing a second time.
        tim.start();
        // A close() that comes before the dialog shows disposes it as soon as it opens.
        this.addWindowListener(new WindowAdapter(){
            // This form adds no windowClosing handler, so with DO_NOTHING_ON_CLOSE the close
            // button does nothing here, and only the timer or close() ends the dialog.
            public void windowOpened(WindowEvent e){ if(Cancel_flg) dispose(); }
            public void windowActivated(WindowEvent e){ if(Cancel_flg) dispose(); }
        });
    }
    /////////////////////////////////////////////////////////////////////////////
    //---------------------------------------------------------------------------
    // Construct 進捗ダイアログのコンストラクタ
    //---------------------------------------------------------------------------
    /////////////////////////////////////////////////////////////////////////////
    public ProgressDialog(JFrame parent,String t,String msg,String comment) {
        // No timer and no listener, so listen stays null and end_actionPerformed only sets the
        // flag.
        super(parent, t, true);
        jLabel1 =  new JLabel(msg);
        jLabel2 =  new JLabel(comment);
        jLabel3 =  new JLabel(Util.listtingIcon);
        
        // GUI初期化
        try {
            jbInit(parent);
        } catch(Exception e) {
            e.printStackTrace();
        }
        
        this.addWindowListener(
            new WindowAdapter(){
                public void windowClosing(WindowEvent e){
                    // The close button counts as a cancel: the flag is set, then the dialog is
                    // closed.
                    end_actionPerformed("Cancel");
                    close();
                }
                public void windowOpened(WindowEvent e){
                    if(Cancel_flg) dispose();
                }
                public void windowActivated(WindowEvent e){
                    if(Cancel_flg) dispose();
                }
            }
        );
        
    }
    final void end_actionPerformed(String str)  {
        Cancel_flg = true;
        // The null check is needed because the untimed constructor leaves the listener null.
        if(listen != null){
            // The string becomes the event's action command, which the callers here set to
            // "TimeOut" or "Cancel".
            listen.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,str));
        }
    }
    public void close(){
        Cancel_flg = true;
        // The timer is stopped first so a later tick cannot call the listener after the dialog is
        // gone; tim is null in the untimed form.
        if(tim != null) tim.stop();
        // Another thread's dispose waits for the event thread, and never returns when the dialog
        // disposes itself on opening first (see the listeners); so it closes there.
        if(!SwingUtilities.isEventDispatchThread()){
            SwingUtilities.invokeLater(new Runnable(){ public void run(){ close(); } });
            return;
        }
        // On the event thread the dialog is hidden and disposed directly.
        this.setVisible(false);
        this.dispose();
    }
    /**
     * True after any ending, including a timeout and a direct close().
     */
    public boolean isCancel(){return(Cancel_flg);}
    private void jbInit(JFrame parent) throws Exception {
        // コンテナ
        JPanel jPanel1    = new JPanel();
        jLabel1.setPreferredSize(new Dimension(180, 20));
        jLabel2.setPreferredSize(new Dimension(180, 20));
        jLabel3.setPreferredSize(new Dimension(180, 20));
        jPanel1.setPreferredSize(new Dimension(200, 100));
        jPanel1.setLayout(new GridBagLayout());
        
        jPanel1.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
          ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanel1.add(jLabel2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
          ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanel1.add(jLabel3, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
          ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
        
        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(jPanel1);
        // The close button then only runs the window listeners, so the dialog closes only if a
        // windowClosing handler closes it.
        setDefaultCloseOperation(ProgressDialog.DO_NOTHING_ON_CLOSE);
        this.setResizable(false);
        // The wait cursor shows over the whole dialog while it is up.
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        this.pack();
        // With a parent, the position is computed from the parent and the dialog size; without
        // one, from the size alone.
        if(parent != null) this.setLocation(Util.getPreferredPoint(parent,this.getSize()));
        else               this.setLocation(Util.getPreferredPoint(this.getSize()));
    }
}
