/*
 * Modal dialog that edits a working copy of a list of IP address entries. The user types a start
 * address into four octet fields and can give an end value for the last octet, then adds or
 * deletes entries shown in a sorted list. The constructor clones the caller's list, and init links
 * list selection back into the fields. createPanel lays out the controls and sends button clicks
 * and Enter/Delete keys to the add, delete, save and dispose handlers. Add and delete change
 * settingDevice and then call reviewList, which rebuilds the list model from it in sorted order.
 * OK sets the flag read by isOkCancel before closing; Cancel and the window close button dispose
 * without setting it.
 */
package sysmanager.client.scandevice;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import sysmanager.client.ClientDocument;
import sysmanager.client.clientcommon.BaseEditDocument;
import sysmanager.client.clientcommon.BaseList;
import sysmanager.client.clientcommon.BaseListModel;
import sysmanager.common.IpAddressObject;
import sysmanager.common.Message;
import sysmanager.common.Util;

/**
 * スキャンデバイスダイアログクラス.
 *
 */
public class SNDSetupDialog
    extends JDialog
{
    /** デバッグフラグ */
    private final boolean DEBUG = Util.DEBUG;

    /** クライアントドキュメントオブジェクト */
    private ClientDocument cldoc;
    /** スキャンドキュメントオブジェクト */
    private SNDDocument snddoc;
    /** リスト */
    private BaseList list = new BaseList();
    /** ラベル配列 */
    private String[] label = {"IP Address : ",".",".",".", " to "};
    /** 入力フィールド配列 */
    JTextField[] inputText = { new JTextField(3),
                               new JTextField(3),
                               new JTextField(3),
                               new JTextField(3),
                               new JTextField(3),};
    /** MAVEERICKコンボボックス */
    private JComboBox mavComboBox
        = new JComboBox(new Object[] { "MAV", "-----" });
    /** 「OK」ボタン */
    private JButton okButton = new JButton( "Ok" );
    /** 「Cancel」ボタン */
    private JButton cancelButton = new JButton( "Cancel" );
    /** スキャンデバイスリスト */
    private ArrayList settingDevice = new ArrayList();
    /** OK/キャンセルフラグ */
    private boolean isOkCancel = false;
    /** 追加する機器のグループ名 */
    private String strGroup = null;
    /** MAVEERICK機器のグループ選択 */
    private JComboBox groupComboBox
        = new JComboBox(new Object[] { "Group 1-4", "Group 1", "Group 2", "Group 3", "Group 4" });
	/** システムモード（trueの時のみ「Add」ボタンを表示） */
	private boolean SystemMode = false;
    /**
     * スキャンデバイスダイアログクラスのコンストラクタ.
     *
     *
     * @param pFrame スキャンフレームオブジェクト
     * @param cl クライアントドキュメントオブジェクト
     * @param d スキャンドキュメントオブジェクト
     * @param group グループ名
     * @param l スキャンドキュメントの設定情報
     * @param flg システムモード
     */
    public SNDSetupDialog (SNDMainFrame pFrame, ClientDocument cl, SNDDocument d, String group, ArrayList l,boolean flg) {
        // true makes the dialog modal, so showing it blocks the caller until the dialog is
        // disposed.
        super(pFrame, "Setup - IP Address", true);

        cldoc = cl;
        snddoc = d;
        // A shallow clone: adding or removing entries here leaves the caller's list unchanged, but
        // the IpAddressObject elements are shared with it.
        settingDevice = (ArrayList)l.clone();
        strGroup = group;
        SystemMode = flg;
        // init reads cldoc, snddoc, settingDevice and SystemMode while building the panel and
        // filling the list, so they must be assigned first.
        init();
        setResizable(false);
        setSize(550, 400);
        // The size is set before this line because getSize feeds the placement computed from the
        // parent frame.
        setLocation(Util.getPreferredPoint(pFrame, getSize()));
    }
    /**
     * セットアップ・ダイアログクラス初期化メソッド.
     *
     *
     */
    private void init () {
        // Selecting an entry copies its address back into the four octet fields so it can be
        // edited and added again.
        list.addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                        // reviewList clears the selection and replaces the model, which can fire
                        // this listener with nothing selected, so the null check is required.
                        if (((JList)e.getSource()).getSelectedValue() != null) {

                            int[] id 
                                = SNDHostObject.parseIpString(
                                   ((JList)e.getSource()).getSelectedValue().toString());
                            // The octet fields are overwritten only when the text parses to
                            // exactly four values; the range field is cleared either way.
                            if (id != null && id.length == 4) {
                                for (int i = 0; i < id.length; i++) {
                                     inputText[i].setText(String.valueOf(id[i]));
                                }
                            }
                            inputText[4].setText("");
                            cldoc.getLogWriter().write(SNDSetupDialog.this,
                                                       "Now select row:"
                                                       +list.getSelectedIndex(),
                                                       2);
                            cldoc.getLogWriter().write(SNDSetupDialog.this,
                                                       "Now select value:"
                                                       +list.getSelectedValue().toString(),
                                                       2);
                    }
               }
            });
        // The panel and fields must exist before reviewList and the first selection, because the
        // selection listener writes into the text fields.
        createPanel();
        reviewList();
        if (list.getItemCount() > 0) {
            // Selecting row 0 fires the listener above, so the fields start out holding the first
            // address in sorted order.
            list.setSelectedIndex(0);
        }
        addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    // Closing the window leaves isOkCancel false, the same as Cancel.
                    dispose();
                }
            });
    }

    /**
     * パネル作成メソッド.
     *
     *
     */
    private void createPanel () {
        JPanel panel = new JPanel(new GridBagLayout());
        JScrollPane scroll = new JScrollPane(list);
        scroll.setBorder(BorderFactory.createLoweredBevelBorder());

        // The list spans the full width and takes all extra space; the negative internal padding,
        // -50 by -100, reduces the size the layout requests for it.
        panel.add(scroll,
                  new GridBagConstraints(0, 0, 8, 1,
                                         1.0, 1.0,
                                         GridBagConstraints.CENTER,
                                         GridBagConstraints.BOTH,
                                         new Insets(5, 5, 0, 5),
                                         -50, -100));

        JPanel westPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 3, 10));
        // label and inputText both have five entries and pair up by index: the prefix and octet 1,
        // a dot before each of octets 2 to 4, then " to " before the end value for the last octet.
        for (int i = 0; i < label.length; i++) {
            westPanel.add(new JLabel(label[i]));
            inputText[i].setDocument(new BaseEditDocument(3, "1234567890", false));
            inputText[i].addKeyListener(new KeyAdapter() {
                    public void keyReleased(KeyEvent e) {
                        JTextField text = (JTextField)e.getSource();
                        // Once a field holds three characters the focus moves to the next field,
                        // so an address can be typed without Tab; a Shift release is ignored and
                        // the fifth field has no successor.
                        if (text.getText().length() == 3
                            && e.getKeyCode() != KeyEvent.VK_SHIFT) {
                           for (int i = 0; i < inputText.length; i++) {
                                if (text.equals(inputText[i])){
                                    if (i+1 < inputText.length) {
                                        inputText[i+1].requestFocus();
                                    }
                                    return;
                                }
                            }
                        }
                    }
                    public void keyPressed(KeyEvent e) {
                        // Enter in any field runs the same add routine as the Add button.
                        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                            addButton_actionPerformed();
                        }
                    }
                });
            inputText[i].addFocusListener(new FocusListener() {
                public void focusGained(FocusEvent e) {
                    JTextField text = (JTextField)e.getSource();
                    // Selecting the whole text on focus lets typing replace the old octet instead
                    // of appending to it.
                    text.setSelectionStart(0);
                    text.setSelectionEnd(text.getText().length());
                }
                public void focusLost(FocusEvent e) {
                }
            });
            westPanel.add(inputText[i]);
        }

        JPanel eastPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        // Starts on the last item, "-----", so new entries are non-MAV unless the user picks MAV.
        mavComboBox.setSelectedIndex(mavComboBox.getItemCount() - 1);
        eastPanel.add(mavComboBox);
        mavComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                String str = (String)e.getItem();
                // JComboBox fires DESELECTED for the old item and then SELECTED for the new one.
                // For example, switching from "-----" to MAV first disables the group box and then
                // enables it, so the final state follows the new choice.
                groupComboBox.setEnabled(str.equals("MAV"));
            }
        });
        groupComboBox.setSelectedIndex(0);
        // The group choice only applies to MAV entries, so it starts disabled to match the "-----"
        // default.
        groupComboBox.setEnabled(false);
        eastPanel.add(groupComboBox);

        JPanel centerPanel = new JPanel(new BorderLayout());
        centerPanel.add(westPanel, BorderLayout.WEST);
        centerPanel.add(eastPanel, BorderLayout.EAST);
        JPanel bPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        JButton addButton = new JButton( "Add", Util.plusIcon);
        // Add is placed on the panel only in system mode; Delete is always shown.
        if (SystemMode) {
            bPanel.add(addButton);
        }
        JButton delButton = new JButton( "Delete", Util.minusIcon );
        bPanel.add(delButton);

        panel.add(bPanel,
                  new GridBagConstraints(0, 1,
                                         1, 1,
                                         0.0, 0.0,
                                         GridBagConstraints.WEST,
                                         GridBagConstraints.NONE,
                                         new Insets(10, 10, 0, 10),
                                         0, 0));

        panel.add(centerPanel,
           new GridBagConstraints(0, 2,
                                  3, 1,
                                  0.0, 0.0,
                                  GridBagConstraints.CENTER,
                                  GridBagConstraints.NONE,
                                  new Insets(8, 5, 5, 5),
                                  160, 10));

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(panel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // The renderer reads items from this dialog's list model by index rather than from the
        // value it is passed.
        list.setCellRenderer(new IpRenderer(SNDSetupDialog.this));

        list.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    // The Delete key on the list removes the selected entries.
                    if (e.getKeyCode() == KeyEvent.VK_DELETE) {
                        deleteButton_actionPerformed();
                    }
                }
            });

        addButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    addButton_actionPerformed();
                }
            });

        addButton.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                        addButton_actionPerformed();
                    }
                }
            });

        delButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    deleteButton_actionPerformed();
                }
            });

        delButton.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                        deleteButton_actionPerformed();
                    }
                }
            });

        okButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    save();
                }
            });

        okButton.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                        save();
                    }
                }
            });

        cancelButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    dispose();
                }
            });

        cancelButton.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                        dispose();
                    }
                }
            });
        // OK stays disabled until an add or delete has gone through.
        okButton.setEnabled(false);
    }
    /**
     * アドボタンが押下時に呼び出されるメソッド.
     *
     *
     */
    final boolean addButton_actionPerformed() {
        cldoc.getLogWriter().write(this, "push add button", 0);
        // User level 1 may not change the list; this check runs before any input is read.
        if (cldoc.getUserLevel() == 1) {
            Message.Msg(this, "ERROR", "ERR_LEVEL_NOT_PERMIT");
            cldoc.getLogWriter().write(this,
                                       "ERROR: " + Message.getValue("ERR_LEVEL_NOT_PERMIT"),
                                       1);
            return false;
        }

        // isNumberFormat returns null when the four octet fields do not parse as an address, and
        // isNumberRange relies on this check having passed.
        String ipStr = isNumberFormat();
        if (ipStr == null) {
            Message.Msg(this, "ERROR", "ERR_IPADDRESS_NUMBERFORMAT");
            cldoc.getLogWriter().write(this,
                                       "ERROR: " + Message.getValue("ERR_IPADDRESS_NUMBERFORMAT"),
                                       1);
            return false;
        }

        Vector vec = isNumberRange(ipStr);
        if (vec == null) {
            Message.Msg(this, "ERROR", "ERR_IPADDRESS_RANGE");
            cldoc.getLogWriter().write(this,
                                       "ERROR: " + Message.getValue("ERR_IPADDRESS_RANGE"),
                                       1);
            return false;
        }

        // The MAV flag and the group are read once and applied to every address in the range.
        boolean isMav = mavComboBox.getSelectedItem().toString().equals("MAV");

        for(int i = 0; i < vec.size(); i++) {
            String ip = (String) vec.get(i);
            boolean ex = false;


            // An address already in settingDevice, including one added earlier in this loop, is
            // skipped, so existing entries keep their MAV flag and group.
            for(int j = 0; j < settingDevice.size(); j++) {
                IpAddressObject obj = (IpAddressObject)settingDevice.get(j);
                if(obj.getIpString().equals(ip)) {
                    ex = true;
                    break;
                }
            }

            if(!ex) {
                IpAddressObject obj = new IpAddressObject(ip, isMav);
                // groupID is the combo index: 0 for "Group 1-4" and 1 to 4 for the single groups.
                // Non-MAV entries get no group ID here.
                if(isMav) obj.setGroupID(groupComboBox.getSelectedIndex());
                // Every new entry is tagged with the group name passed to the constructor.
                obj.setGroupName(strGroup);
                settingDevice.add(obj);
            }
        }
        // The list is rebuilt first so it shows the added entries, then the start address is
        // selected.
        reviewList();
        list.setSelectedValue(ipStr, true);
        // OK is enabled even when every address was already present and nothing was added.
        okButton.setEnabled(true);
        return true;
    }
    /**
     * デリートボタンが押下時に呼び出されるメソッド.
     *
     *
     */
    final void deleteButton_actionPerformed() {

        cldoc.getLogWriter().write(this, "push delete button", 0);

        // With no selection nothing happens, and the permission check and its error message are
        // skipped.
        if (list.isSelectionEmpty()) {
            return;
        }

        if (cldoc.getUserLevel()
            == 1) {
            Message.Msg(SNDSetupDialog.this,
                        "ERROR", "ERR_LEVEL_NOT_PERMIT");
            cldoc.getLogWriter().write(this,
                                       "ERROR: " + Message.getValue("ERR_LEVEL_NOT_PERMIT"),
                                       1);
            return;
        }

        // Rows are matched to settingDevice by address text, not by position, because the list
        // model is a sorted copy built by reviewList.
        int[] rows = list.getSelectedIndices();
        if(rows != null) {
            BaseListModel model = (BaseListModel)list.getModel();
            for(int i = 0; i < rows.length; i++){
                String item = (String)model.getElementAt(rows[i]);
                
                for(int j = 0; j < settingDevice.size(); j++) {
                    IpAddressObject obj = (IpAddressObject)settingDevice.get(j);
                    if(obj.getIpString().equals(item)) {
                        settingDevice.remove(j);
                    }
                }
            }
        }

        reviewList();

        // Reselects near the deleted rows. Deleting row 1 of five selects the entry that moves
        // into row 1. Deleting rows 3 and 4 of five leaves three rows, so 3 is out of range and
        // the last entry is selected instead.
        if (rows != null && rows.length > 0 && rows[0] < list.getItemCount()) {
            list.setSelectedValue(((SNDHostObject)list.getItem(rows[0])).getIpString(),
                                  true);
        } else {
            if (list.getItemCount() == 0) {
                // With the list empty, all five fields are cleared since there is nothing left to
                // load into them.
                for (int i = 0; i < inputText.length; i++) {
                     inputText[i].setText("");
                }
            } else {
                list.setSelectedValue(((SNDHostObject)list.getItem(list.getItemCount() - 1)).getIpString(),
                                      true);
            }
        }

        // Any delete that passed the checks counts as an edit and enables OK.
        okButton.setEnabled(true);
    }
    /**
     * セーブメソッド.
     *
     *
     */
    final void save () {
        // The flag is set before dispose, so a caller that regains control when the modal dialog
        // closes reads it as true.
        isOkCancel = true;
        cldoc.getLogWriter().write(SNDSetupDialog.this, "push OK button", 0);
        dispose();
    }
    /**
     * ＯＫ・キャンセルフラグ取得メソッド.
     *
     *
     * @return    ＯＫ・キャンセルフラグ
     */
    public boolean isOkCancel () {
        return isOkCancel;
    }
    /**
     * スキャン機器リスト取得メソッド.
     *
     *
     * @return    スキャン機器リスト
     */
    public ArrayList getSettingDevice () {

        // Keys come from IpAddressObject.sortIpAddress, so the TreeMap's key order sets the order
        // of the result; entries with equal keys collapse to the last one put.
        TreeMap ipMap = new TreeMap();

        for(int i = 0; i < settingDevice.size(); i++) {
            IpAddressObject obj = (IpAddressObject)settingDevice.get(i);
            String adr = IpAddressObject.sortIpAddress(obj.getIpString());
            ipMap.put(adr, obj);
        }

        // The dialog's own list is cleared, refilled in key order and returned as is, so the
        // caller receives this field, not a copy.
        settingDevice.clear();

        Object[] values = ipMap.keySet().toArray();
        for (int i = 0; i < values.length; i++) {
            String ipStr = (String) values[i].toString();
            // Every key comes from the map itself, so this check always passes.
            if (ipMap.containsKey(ipStr)) {
                IpAddressObject ip = (IpAddressObject) ipMap.get(ipStr);
                settingDevice.add(ip);
            }
        }

        return settingDevice;
    }
    /**
     * リスト表示メソッド.
     *
     */
    private void reviewList()
    {
        // The list is hidden while the model is swapped and shown again at the end.
        list.setVisible(false);
        // Because the selection is cleared first, the selection listener sees no selected value
        // during the rebuild.
        list.clearSelection();

        BaseListModel base = new BaseListModel();

        // Same ordering as getSettingDevice, but here settingDevice itself keeps its insertion
        // order.
        TreeMap ipMap = new TreeMap();

        for(int i = 0; i < settingDevice.size(); i++) {
            IpAddressObject obj = (IpAddressObject)settingDevice.get(i);
            String adr = IpAddressObject.sortIpAddress(obj.getIpString());
            ipMap.put(adr, obj);
        }

        Object[] values = ipMap.keySet().toArray();
        for (int i = 0; i < values.length; i++) {
            String ipStr = (String) values[i].toString();
            if (ipMap.containsKey(ipStr)) {
                IpAddressObject ip = (IpAddressObject) ipMap.get(ipStr);
                // Each row wraps the shared IpAddressObject in a new SNDHostObject together with
                // the scan document; the renderer draws its text and icon.
                SNDHostObject host = new SNDHostObject(snddoc, ip);
                base.addItem(host);
            }
        }

        // A new model replaces the old one, so callers that want a selection must set it again
        // afterwards.
        list.setModel(base);

        list.setVisible(true);
    }
    /**
     * 先頭４つの入力フィールドからIPアドレス文字列を組み立て、
     * 正しい形式かをチェックするメソッド.<br>
     * 
     * @return      正しい形式の場合はIPアドレス文字列,
     *              それ以外は<code>null</code>
     */
    private String isNumberFormat () {
        String ipStr = new String();
        // Joins the trimmed text of fields 0 to 3 with dots and leaves out the fifth, range field.
        // Example: "10", "0", "0", "5" becomes "10.0.0.5." and the trailing dot is then cut.
        for(int i = 0; i < inputText.length-1; i++) {
            ipStr += inputText[i].getText().trim()+".";
        }
        if (ipStr.endsWith(".")) {
            ipStr = ipStr.substring(0, ipStr.lastIndexOf("."));
        }
        // SNDHostObject.parseIpString decides whether empty or large octets are accepted; a null
        // result rejects the entry.
        if (SNDHostObject.parseIpString(ipStr) != null) {
            return ipStr;
        } else {
            return null;
        }
    }
    /**
     * 範囲指定フィールドをチェックし、対象となる
     * IPアドレスの一覧を作成するメソッド.
     *
     * 
     * @param  ipStr    開始IPアドレス文字列
     * @return      IPアドレス文字列の一覧,
     *              範囲指定が不正な場合は<code>null</code>
     */
    private Vector isNumberRange (String ipStr) {
        Vector ipArray = new Vector();
        ipArray.addElement(ipStr);
        // Precondition: ipStr must already parse, as isNumberFormat checks before this is called.
        int startIndex
            = SNDHostObject.parseIpString(ipStr)[3];
        // With the end field blank, endIndex stays 0.
        int endIndex = 0;

        if (!inputText[4].getText().trim().equals("")) {
            try {
                endIndex
                    = Integer.parseInt(inputText[4].getText().trim());
                // An end below the start or above 255 rejects the whole entry.
                if (startIndex > endIndex || endIndex > 255) {
                    return null;
                }
            } catch (NumberFormatException ex) {
                // A non-numeric end value is logged to the error writer and rejected.
                cldoc.getErrorWriter().write(ex);
                return null;
            }
        }
        // sa is the number of addresses minus one. With start 5 and end 7, sa is 2 and .5, .6 and
        // .7 are built. With a blank end and start 5, sa is -5 and the loop adds nothing, so only
        // ipStr is returned. With start 0 and a blank end, sa is 0 and .0 is added a second time.
        int sa = endIndex - startIndex;
        for (int i = 0; i <= sa; i++) {
            // Unlike ipStr, the first three octets here are taken untrimmed from the fields.
            String str = inputText[0].getText()+"."+inputText[1].getText()+"."
                        +inputText[2].getText()+"."+String.valueOf(startIndex+i);
            ipArray.addElement(str);
        }
        return ipArray;
    }
    /**
     * アイコンレンダラクラス.
     *
    */
    private static class IpRenderer
        extends JLabel
        implements ListCellRenderer 
    {
        /** ダイアログ */
        final SNDSetupDialog dialog;
        /**
         * アイコンレンダラクラスのコンストラクタ.<br>
         * 
         * @param  dialog   セットアップ・ダイアログオブジェクト
         */
        private IpRenderer(SNDSetupDialog dialog) {
            // The dialog reference gives the renderer access to the dialog's list field.
            this.dialog = dialog;
        }
        /**
        * 各リスト項目のレンダリング時に呼び出されるメソッド.<br>
        * 
        * @param  l         JListオブジェクト
        * @param  value     リスト項目のオブジェクト
        * @param  index     リスト項目のインデックス
        * @param  isSelected 項目の選択状態を決めるフラグ
        * @param  cellHasFocus リストの項目がフォーカスを持つかを決めるフラグ
        * @return           レンダリングされたIpRenderer
        */
        public Component getListCellRendererComponent(JList l, Object value,
                                                      int index, boolean isSelected,
                                                      boolean cellHasFocus) {
            // The list's foreground is applied first; a selected row then switches to black text
            // on the list's selection background.
            setForeground(l.getForeground());
            if (isSelected) {
                setOpaque(true);

                setBackground(l.getSelectionBackground());
                setForeground(Color.black);
            } else {
                // Unselected rows are not opaque, so the list's own background shows through.
                setOpaque(false);
            }
            // The item is looked up by index in the dialog's current model; the value parameter is
            // not used.
            Object obj = ((BaseListModel)dialog.list.getModel()).getItem(index);
            if (obj instanceof SNDHostObject) {
                setText(((SNDHostObject)obj).toString());
                // The host object's getCell(1) result is cast to Icon and shown beside the text.
                setIcon((Icon)((SNDHostObject)obj).getCell(1));
                setFont(l.getFont());
            }
            // The same label instance is reconfigured and returned for every row.
            return this;
        }
    }
}
