/*
 * Modal dialog that edits slot names for the Unit row and 17 slots. Each keyTbl row holds an ID, a
 * "true" or "false" status, a device name and a slot name; rows marked "true" are copied into the
 * display table, and only their name cells can be edited. An edit goes to the table model, which
 * rejects forbidden characters, and to MyCellEditorListener, which stores the trimmed text in
 * goutTbl. OK turns the enabled rows into "ID: name" lines and writes them to a file either
 * locally or through ClientDocument. The OK button is disabled while a cell is being edited.
 */
package sysmanager.client.filemanager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import sysmanager.client.ClientDocument;
import sysmanager.client.clientcommon.BaseEditDocument;
import sysmanager.client.clientcommon.Message2;
import sysmanager.common.Debug;
import sysmanager.common.FileUtil;
import sysmanager.common.Util;

/**
 * <p>タイトル: FMSetSlotDialog</p>
 * <p>内容説明: スロットネームを設定するダイアログです</p>
 */

public class FMSetSlotDialog
    extends JDialog {

  /**
   * When true, exceptions are also printed with their stack traces.
   */
  private final boolean DEBUG = Debug.DEBUG;
  // テーブル項目インデックス
  protected static final int ID_COL = 0; // Slot ID
  protected static final int DEV_COL = 1; // ボード名
  protected static final int NAME_COL = 2; // スロットネーム
  /**
   * The W_ indexes address columns of keyTbl/goutTbl rows, while the plain _COL indexes address
   * the display table; ID_COL and W_ID_COL are both 0, so the OK handler reads IDs from goutTbl
   * with ID_COL.
   */
  protected static final int W_ID_COL = 0; // Slot ID
  protected static final int W_STS_COL = 1; // 選択状態
  protected static final int W_DEV_COL = 2; // デバイス名
  protected static final int W_NAME_COL = 3; // スロットネーム

  // テーブルのカラム
  private final String[] colName = {
                                  "",
                                  "Board",
                                  "Slot Name"
  };

  /**
   * Display data: 18 rows whose index matches the keyTbl row index, with a fixed label, a board
   * name and a slot name. Board and name start empty and are filled from keyTbl in createGUI.
   */
  private final Object[][] pfvspSlotName = {
                                          {
                                          "Unit", "", ""}
                                          , {
                                          "Slot-01", "", ""}
                                          , {
                                          "Slot-02", "", ""}
                                          , {
                                          "Slot-03", "", ""}
                                          , {
                                          "Slot-04", "", ""}
                                          , {
                                          "Slot-05", "", ""}
                                          , {
                                          "Slot-06", "", ""}
                                          , {
                                          "Slot-07", "", ""}
                                          , {
                                          "Slot-08", "", ""}
                                          , {
                                          "Slot-09", "", ""}
                                          , {
                                          "Slot-10", "", ""}
                                          , {
                                          "Slot-11", "", ""}
                                          , {
                                          "Slot-12", "", ""}
                                          , {
                                          "Slot-13", "", ""}
                                          , {
                                          "Slot-14", "", ""}
                                          , {
                                          "Slot-15", "", ""}
                                          , {
                                          "Slot-16", "", ""}
                                          , {
                                          "Slot-17", "", ""}
  };

  private JTable table;

  private ClientDocument clDoc;

  private JButton okButton = new JButton("OK");
  private JButton cancelButton = new JButton("Cancel");

  /**
   * Row layout [ID, status, device, name]; the status decides which name cells are editable.
   */
  private String[][] gkeyTbl;
  /**
   * Receives the trimmed edited names and is read by the OK handler.
   */
  private String[][] goutTbl;
  private String gpath;
  private String gfileName;
  /**
   * Decides whether OK writes through FileUtil on this machine or through
   * ClientDocument.writeFile.
   */
  private boolean isClientWrite = false;

  //生成
  public FMSetSlotDialog(JFrame pFrame, ClientDocument doc, String[][] keyTbl,
                         String path, String fileName, boolean m) {
    super(pFrame, "Slot Name Setup", true);

    clDoc = doc;
    // スロットネームの最新情報を取得します。
    gkeyTbl = keyTbl;
    // Both fields refer to the caller's array, so edited names are written into keyTbl itself,
    // even if the dialog is later cancelled.
    goutTbl = keyTbl;
    gpath = path; // ファイルパスの生成
    gfileName = fileName;
    isClientWrite = m; // ファイル書き込みのクライアント指定

    // A failure while building the GUI is printed only in debug mode, and the dialog is still
    // constructed.
    try {
      createGUI();
    }
catch (Exception ex) {
  if (DEBUG) {
    ex.printStackTrace();
  }
}
  }

  //GUI makein'
  private void createGUI() {
    //前回のデータを編集出力テーブルへコピー(初期値設定)

    for (int i = 0; i < gkeyTbl.length; i++) {
      // keyTbl may have at most 18 rows with non-null status strings; more rows overflow
      // pfvspSlotName and end up in the catch in the constructor.
      if (gkeyTbl[i][1].equals("true")) {
        pfvspSlotName[i][DEV_COL] = gkeyTbl[i][2];
        pfvspSlotName[i][NAME_COL] = gkeyTbl[i][3];
      }
    }

    //schematic table
    TableModel model = new MyTableModel(this);
    table = new JTable(model);
    table.setRowSelectionAllowed(false);
    // One renderer serves every column because all cells are Strings.
    table.setDefaultRenderer(Object.class, new MyCellRenderer(this));

    TableColumnModel cmodel = table.getColumnModel();
    TableColumn col = cmodel.getColumn(NAME_COL);
    // Only the name column gets a text editor; the model keeps the other columns read-only anyway.
    col.setCellEditor(new MyCellEditor(this, new JTextField()));

    //カラムの移動をさせない
    table.getTableHeader().setReorderingAllowed(false);

    table.setRowHeight(20);

    //カラムサイズを固定
    TableColumn id_col = ( (DefaultTableColumnModel) table.getColumnModel()).
        getColumn(0);
    // The ID and board columns have fixed widths, so the name column takes any remaining width.
    id_col.setMinWidth(80);
    id_col.setMaxWidth(80);
    id_col.setPreferredWidth(80);

    id_col = ( (DefaultTableColumnModel) table.getColumnModel()).getColumn(1);
    id_col.setMinWidth(125);
    id_col.setMaxWidth(125);
    id_col.setPreferredWidth(125);

    //Scroll
    JScrollPane Scroll = new JScrollPane(table);

    // Overriding getInsets gives the table a 10-pixel margin on every side.
    JPanel centerPanel = new JPanel(new BorderLayout()) {
      public Insets getInsets() {
        return new Insets(10, 10, 10, 10);
      }
    };
    centerPanel.add(Scroll);
    Scroll.setBorder(BorderFactory.createLineBorder(Color.white));
    table.setBorder(BorderFactory.createLoweredBevelBorder());

    //buttons
    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);

    //put
    this.getContentPane().setLayout(new BorderLayout());
    this.getContentPane().add(centerPanel);
    // "South" is the BorderLayout.SOUTH constant written as a string.
    this.getContentPane().add(buttonPanel, "South");

    //Buttons listenener
    okButton.addActionListener(new ActionListener() {
      //生成
      public void actionPerformed(ActionEvent e) {
        try { //編集した「スロットネーム」を出力テーブルへコピー
          String data = "";
          // タグ付きのデータファイル生成
          for (int k = 0; k < 18; k++) { // kを動かしてゆく

            // 禁止文字の確認
            if (goutTbl[k][W_STS_COL].equals("false") || goutTbl[k][W_NAME_COL] == null) { // statuss判定
              // Skips disabled rows and rows with no name. The loop assumes goutTbl has 18 rows;
              // fewer rows raise an exception that shows the error dialog below.
              continue;
            }
            else if (goutTbl[k][W_NAME_COL].indexOf("#") != -1 ||
                     goutTbl[k][W_NAME_COL].indexOf("<") != -1 ||
                     goutTbl[k][W_NAME_COL].indexOf(">") != -1 ||
                     goutTbl[k][W_NAME_COL].indexOf("&") != -1 ||
                     goutTbl[k][W_NAME_COL].indexOf("\"") != -1 ||
                     goutTbl[k][W_NAME_COL].indexOf("'") != -1) {

              // 禁止文字が含まれていた場合、前回値のテーブル値を適用します。
              data += (
                  (String) (goutTbl[k][ID_COL]) + ": " +
                  pfvspSlotName[k][NAME_COL] + "\n");

              // The editor listener copies raw text into goutTbl while the model reverts the
              // display cell, so a rejected name falls back to the displayed value. Example:
              // goutTbl holds "A<B" and the display holds "ABC", giving "Slot-01: ABC".
              continue;
            }
            // Only rows marked "true" produce a line such as "Slot-03: ABC" followed by a newline.
            if (goutTbl[k][W_STS_COL].equals("true")) { // statuss判定
              // データファイル生成

              data += (
                  (String) (goutTbl[k][ID_COL]) + ": " +
                  (String) (goutTbl[k][W_NAME_COL]) + "\n");
            }
          }
          if (isClientWrite == true) {
            FileUtil.write(gpath + File.separator + gfileName, data);
          }
          else {
            clDoc.writeFile(gpath, gfileName, data);
          }
        }
        catch (Exception ex) {
          if (DEBUG) {
            ex.printStackTrace();
          }
          // The error is logged first; a RemoteException gets a fixed system message, and any
          // other exception shows its own message.
          clDoc.getErrorWriter().write(ex);
          if (ex instanceof RemoteException) {
            Message2.Msg(FMSetSlotDialog.this, "Error",
                         Message2.MSG_SYS0017);
          }
          else {
              JOptionPane.showMessageDialog(FMSetSlotDialog.this, ex.getMessage(),
                      "ERROR", JOptionPane.ERROR_MESSAGE);
          }

          // Returning keeps the dialog open so the user can retry.
          return;
        }
        // The dialog closes only after a successful write.
        dispose();
      }
    });
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Nothing is written, but names already stored in goutTbl stay in the caller's array.
        dispose();
      }
    });
  } //GUIken

  //Model
  static class MyTableModel
      extends AbstractTableModel {
    final FMSetSlotDialog owner;
    MyTableModel(final FMSetSlotDialog owner) {
      super();
      this.owner = owner;
    }

    public int getColumnCount() {
      return owner.colName.length;
    }

    public int getRowCount() {
      return owner.pfvspSlotName.length;
    }

    public Object getValueAt(int row, int column) {
      return (Object) owner.pfvspSlotName[row][column];
    }

    public String getColumnName(int column) {
      return owner.colName[column];
    }

    public Class getColumnClass(int column) {
      // Row 0 holds Strings in every column, so each column reports String.class.
      return getValueAt(0, column).getClass();
    }

    /**
     * Only the name column can be edited, and only in rows whose keyTbl status is "true".
     */
    public boolean isCellEditable(int rowIndex, int colIndex) {
      if (colIndex == ID_COL || colIndex == DEV_COL) {
        return false;
      }
      else if (owner.gkeyTbl[rowIndex][W_STS_COL].equals("true")) { // 指定スロットのみ編集可能
        return true;
      }
      return false;
    }

    public void setValueAt(Object value, int row, int column) {
      if (column == NAME_COL && value instanceof String) {
        // スロットネームのみ禁止文字の確認をします
        String s = (String) value;
        // The same six characters are checked by the OK handler.
        if (s.indexOf("#") != -1 || s.indexOf("<") != -1 ||
            s.indexOf(">") != -1 || s.indexOf("&") != -1 ||
            s.indexOf("\"") != -1 || s.indexOf("'") != -1) {
              // A rejected entry keeps the previous value and shows an error message.
              value = owner.pfvspSlotName[row][column];
              Message2.Msg(owner, "Error", Message2.MSG_FM0007);
        }
      }
      // AbstractTableModel's setValueAt does nothing, so pfvspSlotName is the real store of the
      // value.
      super.setValueAt(value, row, column);
      owner.pfvspSlotName[row][column] = value;
    }
  }

  //Rederer
  static class MyCellRenderer
      extends DefaultTableCellRenderer {
    final FMSetSlotDialog owner;
    MyCellRenderer(final FMSetSlotDialog owner) {
      super();
      this.owner = owner;
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus, int row,
                                                   int column) {
      Component component = super.getTableCellRendererComponent(table, value,
          isSelected, hasFocus, row, column);

      if (column == NAME_COL) {
        // ネームのセルのみ特殊処理
        if (table.isCellEditable(row, column) &&
            (isSelected == false || hasFocus == true)) {
          this.setOpaque(true);
          this.setBackground(Color.lightGray);
          this.setForeground(Color.black);
        }
        if (hasFocus == true && component instanceof JLabel) {
          ( (JLabel) component).setBorder(BorderFactory.createLineBorder(
              Util.selectCelBorderColor, 2));
          // Painting a focused name cell re-enables OK, together with the editor listener.
          owner.okButton.setEnabled(true); //フォーカスのあるセルの描画時にEnable
        }
      }
      else {
        // その他のセルは通常処理
        this.setOpaque(true);
        // Every column other than the name column uses the application background with white text.
        this.setBackground(Util.backGroundColor);
        this.setForeground(Color.white);
        if (hasFocus == true && component instanceof JLabel) {
          ( (JLabel) component).setBorder(BorderFactory.createEmptyBorder(1, 1,
              1, 1));
        }
      }
      return component;
    }
  }

  //TextEditor
  static class MyCellEditor
      extends DefaultCellEditor {
    JTextField textField;
    final FMSetSlotDialog owner;

    public MyCellEditor(final FMSetSlotDialog owner, JTextField textform) {
      super(textform);
      this.owner = owner;
      textField = new JTextField();
      textField = textform;
      // Selecting all the text on focus makes typing replace the old name.
      textField.addFocusListener(new FocusAdapter() {
        public void focusGained(FocusEvent e) {
          textField.selectAll();
        } //フォーカス
      });
      // The listener is an inner instance bound to owner, so completed edits reach that dialog's
      // goutTbl and OK button.
      this.addCellEditorListener(owner.new MyCellEditorListener()); //エディタイベントのインンスタンスセット
    }

    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected, int row,
                                                 int column) {
      // Both branches install a new BaseEditDocument(16) before the text is set, so each edit
      // starts with a fresh document.
      if (row == 0) {
        //システム名のセル
        textField.setDocument(new BaseEditDocument(16)); // 16バイト制限
      }
      else {
        //デバイス名のセル
        textField.setDocument(new BaseEditDocument(16)); // 16バイト制限
      }

      if (value != null) {
        textField.setText( (String) value);
      }
      else {
        textField.setText("");
      }
      textField.selectAll(); //フォーカス当たったら選択
      // OK stays disabled until the edit stops or is cancelled, or until a focused name cell is
      // painted.
      owner.okButton.setEnabled(false); //セル編集中はEnable=False
      return textField;
    }
  }

  class MyCellEditorListener
      implements CellEditorListener {
    public void editingStopped(ChangeEvent e) {
      DefaultCellEditor cell = (DefaultCellEditor) e.getSource();
      //出力テーブルに送る
      goutTbl[table.getSelectedRow()][W_NAME_COL] = ( (String) cell.
                                                     getCellEditorValue()).
          trim();
      okButton.setEnabled(true); //セル編集完了でEnable
    }

    public void editingCanceled(ChangeEvent e) {
      okButton.setEnabled(true); //セル編集キャンセルでEnable
    }
  }
}
