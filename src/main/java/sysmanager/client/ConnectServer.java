/*
 * Shows a modal dialog where the user picks or types a server address from a history list, chooses
 * whether to be asked again, and then connects or quits. Callers fill the list with setIPVector
 * and register one callback with addListener before showing the dialog, then read getIPSelected
 * and getConnectflg once that callback fires. Clicking Connect, pressing Enter on it, or pressing
 * Enter in the address editor with text present only calls that callback with a null event.
 * Nothing in this class hides or disposes the dialog. Cancel, Enter on Cancel and closing the
 * window all end the whole program through System.exit.
 */
package sysmanager.client;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.ComboBoxEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import sysmanager.common.Util;

/**
 * 接続先のServer選択ダイアログ
 */
public class ConnectServer extends JDialog
{

    // デバッグスイッチ
    private static final boolean DEBUG = Util.DEBUG;
    private static final String TITLE = "Connect to Server";

    // Version
    private final String RELEASE_VERSION = "Version : 8.05";

    // Date
    private final String RELEASE_DATE = "2009.10.22";

    // IP入力テキストフィールド
    private JComboBox ipCombo = new JComboBox();

    // 次回同じ接続先に接続するか否かの確認フラグ
    private JCheckBox connectCheck = new JCheckBox("Always ask before connecting.", Util.getExistCheckBox(false));

    // ConnectButton
    private JButton connectButton = new JButton("Connect");

    // CancelButton
    private JButton cancelButton = new JButton("Cancel");

    //ipの履歴を表すVector
    private Vector ipVec = new Vector();

    /**
     * The one callback run for every connect action. addListener replaces it rather than adding to
     * it, and each handler calls it directly, so it has to be set before the user can act.
     */
    ActionListener listener;


    //---------------------------------------------------------------------------
    /**
     * Construct
     * 接続先の選択ダイアログのコンストラクタ
     */
    //---------------------------------------------------------------------------
    public ConnectServer()
    {
        // Modal and owned by a new hidden frame, so setVisible(true) blocks the caller until the
        // dialog is hidden or disposed, which this class never does itself.
        super(new JFrame(), TITLE, true);
        // GUI初期化
        try
        {
            // A layout failure is only printed, and the constructor goes on wiring listeners onto
            // the partly built dialog.
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        connectButton.addActionListener(
                new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The event passed is always null, so the callback has to read the choice through
                // getIPSelected and getConnectflg, not from the event.
                listener.actionPerformed(null);
            }

        }
        );
        connectButton.addKeyListener(
                new KeyAdapter()
        {
            public void keyPressed(KeyEvent e)
            {
                // Swing buttons do not fire on Enter by default, so this key handler makes Enter
                // on the focused Connect button act like a click.
                if (e.getKeyCode() == KeyEvent.VK_ENTER)
                {
                    listener.actionPerformed(null);
                }
            }

        }
        );
        cancelButton.addActionListener(
                new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                cancelButton_actionPerformed();
            }

        }
        );
        cancelButton.addKeyListener(
                new KeyAdapter()
        {
            public void keyPressed(KeyEvent e)
            {
                // Same Enter handling for Cancel, so Enter on it exits the program just as a click
                // does.
                if (e.getKeyCode() == KeyEvent.VK_ENTER)
                {
                    cancelButton_actionPerformed();
                }
            }

        }
        );

        ipCombo.addItemListener(
                new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                // Runs for both the deselected and the newly selected item, so the button state
                // ends up following the new one. Every list entry must be a String, or this cast
                // throws.
                String str = (String) e.getItem();
                connectButton.setEnabled(str.length() != 0);
            }

        }
        );

        // Typing goes to the editor's own component, not to the combo box, so the key listener is
        // attached there.
        ComboBoxEditor editor = ipCombo.getEditor();
        Component comp = editor.getEditorComponent();
        comp.addKeyListener(
                new KeyListener()
        {
            public void keyPressed(KeyEvent e)
            {
            }

            public void keyTyped(KeyEvent e)
            {
            }

            public void keyReleased(KeyEvent e)
            {
                // Handled on release because by then the editor text already includes the key just
                // typed, so a field that was just emptied or just filled is seen at once.
                ipInput_actionPerformed(e);
            }

        }
        );

        this.addWindowListener(
                new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                // Closing the window is treated as Cancel and exits the program.
                cancelButton_actionPerformed();
            }

        }
        );
        // チェック時のアイコン設定
        connectCheck.setSelectedIcon(Util.getExistCheckBox(true));
        // 初期状態はチェックあり
        this.setConnectflg(true);
        connectButton.requestFocus();
    }


    //---------------------------------------------------------------------------
    /**
     * GUI初期化
     */
    //---------------------------------------------------------------------------
    private void jbInit() throws Exception
    {
        JLabel jLabel1 = new JLabel("System Manager " + RELEASE_VERSION);
        JLabel jLabel2 = new JLabel("Server");
        JPanel jPanel1 = new JPanel();
        JPanel jPanel2 = new JPanel();
        JPanel jPanel3 = new JPanel();
        JPanel jPanel4 = new JPanel();
        // パネル
        jPanel1.setPreferredSize(new Dimension(250, 150));
        // jPanel1 stacks three rows: jPanel3 with the Server label, the address combo and the
        // check box at row 0, jPanel2 with the buttons at row 1, and jPanel4 with the version
        // label at row 2.
        jPanel1.setLayout(new GridBagLayout());
        jPanel3.setLayout(new GridBagLayout());
        jPanel2.setLayout(new GridBagLayout());
        jPanel4.setLayout(new GridBagLayout());
        // ボタン
        connectButton.setPreferredSize(new Dimension(110, 25));
        cancelButton.setPreferredSize(new Dimension(110, 25));
        // パネル貼り付け(jPanel1)
        jPanel1.add(jPanel2, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 20));
        // パネル貼り付け(jPanel2)
        jPanel2.add(cancelButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        // Connect sits in column 0 and Cancel in column 1. The 5-pixel right inset on Connect plus
        // the 5-pixel left inset on Cancel give a 10-pixel gap between them.
        jPanel2.add(connectButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        jPanel1.add(jPanel3, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 100, 30));
        // パネル貼り付け(jPanel3)
        jPanel3.add(ipCombo, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 10), 50, 0));
        // The check box spans both columns of row 1, under the Server label and the combo.
        jPanel3.add(connectCheck, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 100, 5));
        jPanel3.add(jLabel2, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 20, 10));
        // パネル貼り付け(jPanel1)
        jPanel1.add(jPanel4, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        // パネル貼り付け(jPanel4)
        jPanel4.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 10), 0, 0));
        // ダイアログレイアウト
        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(jPanel1);
        this.setResizable(false);
        // pack must come first so that getSize returns the laid-out size handed to
        // Util.getPreferredPoint.
        this.pack();
        this.setLocation(Util.getPreferredPoint(this.getSize()));
    }


    //---------------------------------------------------------------------------
    /**
     * ipInput_actionPerformed
     *
     * @param event キーイベント
     */
    //---------------------------------------------------------------------------
    public void ipInput_actionPerformed(KeyEvent event)
    {
        // Reads the editor's current text, which holds whatever the user has typed so far.
        ComboBoxEditor obj = ipCombo.getEditor();
        String nm = (String) obj.getItem();
        connectButton.setEnabled(nm.length() != 0);
        // Enter submits only when text is present; with an empty field the key just leaves Connect
        // disabled. For example, typing one character into an empty field enables Connect when
        // that key is released.
        if ((nm.length() != 0) && (event.getKeyCode() == KeyEvent.VK_ENTER))
        {
            listener.actionPerformed(null);
        }
    }


    //---------------------------------------------------------------------------
    /**
     * cancelButton_actionPerformed
     */
    //---------------------------------------------------------------------------
    public void cancelButton_actionPerformed()
    {
        // システム終了
        System.exit(0);
    }


    //---------------------------------------------------------------------------
    /**
     * setIPVector
     * IP選択サーバのベクター
     *
     * @param v ベクター
     */
    //---------------------------------------------------------------------------
    public void setIPVector(Vector v)
    {
        // Keeps the caller's Vector itself, so getIPVector hands back that same object. Addresses
        // typed in the editor are not added to it here.
        ipVec = v;
        // Old entries are cleared first so a second call does not duplicate the list.
        ipCombo.removeAllItems();
        if (ipVec.size() != 0)
        {
            for (int i = 0; i < ipVec.size(); i++) ipCombo.addItem(ipVec.get(i));
            // Selecting the first entry fires the item listener, which enables Connect if that
            // entry is not empty.
            ipCombo.setSelectedIndex(0);
        }
        else
        {
            // With no history there is nothing to connect to until the user types an address.
            connectButton.setEnabled(false);
        }
        // Made editable after filling, so the user can type a new address as well as pick a listed
        // one.
        ipCombo.setEditable(true);
    }


    //---------------------------------------------------------------------------
    /**
     * getIPVector
     * IP選択サーバのベクター取得
     *
     * @return IPベクター
     */
    //---------------------------------------------------------------------------
    public Vector getIPVector()
    {
        return (ipVec);
    }


    //---------------------------------------------------------------------------
    /**
     * getIPSelected
     * 選択されたIPを取得
     *
     * @return iPSelected
     */
    //---------------------------------------------------------------------------
    public String getIPSelected()
    {
        // Returns the combo's selected item cast to String. Because the combo is editable, this
        // can be an address the user typed rather than a list entry.
        return ((String) ipCombo.getSelectedItem());
    }


    //---------------------------------------------------------------------------
    /**
     * getConnectflg
     * connect flag取得
     *
     * @return connect flag
     */
    //---------------------------------------------------------------------------
    public boolean getConnectflg()
    {
        // True while the box is ticked. The constructor ticks it, so it stays true unless the user
        // or setConnectflg clears it.
        return (connectCheck.isSelected());
    }


    //---------------------------------------------------------------------------
    /**
     * setConnectflg
     * connect flag設定
     *
     * @param c connect flag
     */
    //---------------------------------------------------------------------------
    public void setConnectflg(boolean c)
    {
        connectCheck.setSelected(c);
    }


    //---------------------------------------------------------------------------
    /**
     * addListener
     *
     * @param l Listener
     */
    //---------------------------------------------------------------------------
    public void addListener(ActionListener l)
    {
        // Overwrites any earlier callback, so only the last one registered is called.
        listener = l;
    }
}
