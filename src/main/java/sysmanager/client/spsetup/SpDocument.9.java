package sysmanager.client.spsetup;
import java.io.PrintWriter;
import java.util.Vector;
import javax.swing.JTable;
import sysmanager.client.clientcommon.RMIEventListener;
import sysmanager.client.clientcommon.TableItemInterface;
import sysmanager.common.LogWriter;
import sysmanager.common.SysManagerFileUtil;

public class SpDocument {
    private RMIEventListener listener;
    protected LogWriter log = new LogWriter(
            SysManagerFileUtil.CLIENT_LOG_NAME, LOG_LEVEL);

    private JTable tableDef1;
    private JTable tableDef2;
    private JTable tableDef3;
    private JTable tableDef4;
    private JTable tableDef5;
    private JTable tableDef6;
    private JTable tableDef7;
    private JTable tableDef8;
    /**
     * Selects the first index of rowData, 0..4.
     */
    private int boardPage = 0;
    private boolean hkspErrorFlg = false;
    /**
     * Indexed [group][board model][unit][slot]. Group 0..3 comes from the second IP octet
     * 129..132. Board model 0..4 is in the order HKSP-525, HKSP-1125, HKSP-008HD, HKSP-313,
     * HKSP-105. Unit and slot numbers 1..16 are stored zero-based. A cell holds the model text
     * until a slot-name message replaces it with the slot name.
     */
    private String[][][][] gSetupTbl = new String[4][5][16][16];
    private PrintWriter outRecive;
    /**
     * Indexed [board page 0..4][table 0..7, matching tableDef1..8][row 0..99].
     */
    private RowData[][][] rowData = new RowData[5][8][100];
    Vector workCopyBoard_vec = new Vector();

    /*****************************************************************/
    /** Board Configurationの取得処理                                */
    /*****************************************************************/
    public void reciveConfig_actionPerformed(String cmd, String IPadr) {
        // Every received line is written to outRecive before any filtering, so outRecive must be
        // set first. Ignored lines are written too.
        outRecive.println(cmd);

        //カンマ区切りの文字列を取得（パラメータ部の抜き出し）
        getParameta(cmd);

        int grpIdx = 0;
        int bdIdx = 0;
        int unitIdx = 0;
        int slotIdx = 0;
        String grpIPSt;
        String unitNumSt;
        String slotSt;
        String w_St;

        int slotpos = cmd.indexOf("SLOT");
        slotSt = new String();
        if (slotpos > -1) {
            // The leading slot field runs from after "SLOT" to the first '@'. Only messages whose
            // field is "0" are processed further.
            slotSt = cmd.substring(slotpos + 4, cmd.indexOf("@"));
            if (slotSt.equals("0")) {
                String s = "Name@Slot";
                slotSt = cmd.substring(cmd.indexOf(s) + s.length(), cmd.indexOf("#"));

                // The slot number lies between "Name@Slot" and the first '#'. "SLOT0@CPU@Model
                // Name@Slot1#None" gives 1, stored as index 0. It must be 1..16 to fit gSetupTbl.
                slotIdx = Integer.parseInt(slotSt) - 1;

                // SLOT0@CPU@Model Name@Slot1#None
                if (cmd.startsWith("SLOT0@CPU@Model Name")) {
                    //  Group IP
                    int grppos = IPadr.indexOf("10.1");
                    grpIPSt = new String();
                    if (grppos > -1) {
                        grpIPSt = IPadr.substring(grppos + 3, IPadr.indexOf(".4."));
                        if (grpIPSt.equals("129")) {
                            grpIdx = 0;
                        } else if (grpIPSt.equals("130")) {
                            grpIdx = 1;
                        } else if (grpIPSt.equals("131")) {
                            grpIdx = 2;
                        } else if (grpIPSt.equals("132")) {
                            grpIdx = 3;
                        } else {
                            return;
                        }
                        //  Unit IP
                        int unitpos = IPadr.indexOf(".4.");
                        unitNumSt = new String();
                        if (unitpos > -1) {
                            unitNumSt = IPadr.substring(unitpos + 3);
                            unitIdx = Integer.parseInt(unitNumSt) - 1;
                            // Unknown, None and Not Ready slots leave the table untouched.
                            if (cmd.startsWith("SLOT0@CPU@Model Name@Slot" + slotSt + "#Unknown") || cmd.startsWith("SLOT0@CPU@Model Name@Slot" + slotSt + "#None") || cmd.startsWith("SLOT0@CPU@Model Name#Not Ready")) {
                                return;
                            } else if (cmd.startsWith("SLOT0@CPU@Model Name@Slot" + slotSt + "#HKSP-525")) {
                                bdIdx = 0;
                            } else if (cmd.startsWith("SLOT0@CPU@Model Name@Slot" + slotSt + "#HKSP-1125")) {
                                bdIdx = 1;
                            } else if (cmd.startsWith("SLOT0@CPU@Model Name@Slot" + slotSt + "#HKSP-008HD")) {
                                bdIdx = 2;
                            } else if (cmd.startsWith("SLOT0@CPU@Model Name@Slot" + slotSt + "#HKSP-313")) {
                                bdIdx = 3;
                            } else if (cmd.startsWith("SLOT0@CPU@Model Name@Slot" + slotSt + "#HKSP-105")) {
                                bdIdx = 4;
                            } else {
                                return;
                            }

                            // Board Complete
                            gSetupTbl[grpIdx][bdIdx][unitIdx][slotIdx] = cmd.substring(cmd.indexOf("#") + 1);

                            return;
                        }
                        return;
                    }
                    return;
                }

                // error / warning reported by a board (ignored when it is "None")
                if ((cmd.startsWith("SLOT" + slotSt + "@DC@Error#") ||
                        cmd.startsWith("SLOT" + slotSt + "@U/C@Error#") ||
                        cmd.startsWith("SLOT" + slotSt + "@FS@Error#") ||
                        cmd.startsWith("SLOT" + slotSt + "@C/C@Error#") ||
                        cmd.startsWith("SLOT" + slotSt + "@AVM@Error#") ||
                        cmd.startsWith("SLOT" + slotSt + "@DC@ERR#") ||
                        cmd.startsWith("SLOT" + slotSt + "@U/C@ERR#") ||
                        cmd.startsWith("SLOT" + slotSt + "@FS@ERR#") ||
                        cmd.startsWith("SLOT" + slotSt + "@C/C@ERR#") ||
                        cmd.startsWith("SLOT" + slotSt + "@AVM@ERR#") ||
                        cmd.startsWith("SLOT" + slotSt + "@DC@Warning#") ||
                        cmd.startsWith("SLOT" + slotSt + "@U/C@Warning#") ||
                        cmd.startsWith("SLOT" + slotSt + "@FS@Warning#") ||
                        cmd.startsWith("SLOT" + slotSt + "@C/C@Warning#") ||
                        cmd.startsWith("SLOT" + slotSt + "@AVM@Warning#") ||
                        cmd.startsWith("SLOT" + slotSt + "@DC@WARN#") ||
                        cmd.startsWith("SLOT" + slotSt + "@U/C@WARN#") ||
                        cmd.startsWith("SLOT" + slotSt + "@FS@WARN#") ||
                        cmd.startsWith("SLOT" + slotSt + "@C/C@WARN#") ||
                        cmd.startsWith("SLOT" + slotSt + "@AVM@WARN#")) &&
                        (
                        !cmd.startsWith("SLOT" + slotSt + "@DC@Error#None") &&
                        !cmd.startsWith("SLOT" + slotSt + "@U/C@Error#None") &&
                        !cmd.startsWith("SLOT" + slotSt + "@FS@Error#None") &&
                        !cmd.startsWith("SLOT" + slotSt + "@C/C@Error#None") &&
                        !cmd.startsWith("SLOT" + slotSt + "@AVM@Error#None") &&
                        !cmd.startsWith("SLOT" + slotSt + "@DC@ERR#None") &&
                        !cmd.startsWith("SLOT" + slotSt + "@U/C@ERR#None") &&
                        !cmd.startsWith("SLOT" + slotSt + "@FS@ERR#None") &&
                        !cmd.startsWith("SLOT" + slotSt + "@C/C@ERR#None") &&
                        !cmd.startsWith("SLOT" + slotSt + "@AVM@ERR#None") &&
                        !cmd.startsWith("SLOT" + slotSt + "@DC@Warning#None") &&
                        !cmd.startsWith("SLOT" + slotSt + "@U/C@Warning#None") &&
                        !cmd.startsWith("SLOT" + slotSt + "@FS@Warning#None") &&
                        !cmd.startsWith("SLOT" + slotSt + "@C/C@Warning#None") &&
                        !cmd.startsWith("SLOT" + slotSt + "@AVM@Warning#None") &&
                        !cmd.startsWith("SLOT" + slotSt + "@DC@WARN#None") &&
                        !cmd.startsWith("SLOT" + slotSt + "@U/C@WARN#None") &&
                        !cmd.startsWith("SLOT" + slotSt + "@FS@WARN#None") &&
                        !cmd.startsWith("SLOT" + slotSt + "@C/C@WARN#None") &&
                        !cmd.startsWith("SLOT" + slotSt + "@AVM@WARN#None"))) {
                    // Reached only when the leading slot field is 0 and the message is not a
                    // model-name report. slotSt now holds the number read after "Name@Slot", so
                    // the prefixes above are built from that number. This flag is only ever set,
                    // never cleared, in this class.
                    hkspErrorFlg = true;
                    String w_unit = IPadr.substring(IPadr.indexOf(".4.") + 3);
                    String w_slot = new String();
                    w_slot = cmd.substring(cmd.indexOf("SLOT"), cmd.indexOf("@"));
                    String w_bd = new String();
                    // The board code maps to the model name in the same order as bdIdx: DC, U/C,
                    // FS, C/C, AVM.
                    if (-1 < cmd.indexOf("@DC@")) {
                        w_bd = "HKSP-525";
                    } else if (-1 < cmd.indexOf("@U/C@")) {
                        w_bd = "HKSP-1125";
                    } else if (-1 < cmd.indexOf("@FS@")) {
                        w_bd = "HKSP-008HD";
                    } else if (-1 < cmd.indexOf("@C/C@")) {
                        w_bd = "HKSP-313";
                    } else if (-1 < cmd.indexOf("@AVM@")) {
                        w_bd = "HKSP-105";
                    } else {
                        w_bd = cmd.substring(cmd.indexOf("@") + 1, cmd.indexOf("#"));
                    }
                    String w_cmd = new String();
                    if (-1 < cmd.indexOf("#")) {
                        w_cmd = cmd.substring(cmd.indexOf("#") + 1);
                    } else {
                        w_cmd = cmd;
                    }
                    // Gives e.g. "HKSP-525 Unit3 / SLOT0 : <text after '#'>". The listener must be
                    // an SpRMIEventListener, or the cast below throws ClassCastException.
                    w_St = w_bd + " Unit" + w_unit + " / " + w_slot + " : " + w_cmd;
                    ((SpRMIEventListener) getActionListener()).setStatusBar_ErrorMode(w_St);
                }
            }
        }
    }

    /*****************************************************************/
    /** Board Configuration設定時の取得処理　Slot Configのみ取得     */
    /*****************************************************************/
    public void reciveConfigSlot_actionPerformed(String cmd, String IPadr) {
        outRecive.println(cmd);

        // Only slot-name reports are handled here; everything else returns right after the echo.
        if (!cmd.startsWith("SLOT0@CPU@Slot Name")) {
            return;
        }
        //カンマ区切りの文字列を取得（パラメータ部の抜き出し）
        getParameta(cmd);

        int grpIdx = 0;
        int bdIdx = 0;
        int unitIdx = 0;
        int slotIdx = 0;
        String grpIPSt;
        String unitNumSt;
        String slotSt;

        int slotpos = cmd.indexOf("SLOT");
        slotSt = new String();
        if (slotpos > -1) {
            slotSt = cmd.substring(slotpos + 4, cmd.indexOf("@"));
            if (slotSt.equals("0")) {
                String s = "Name@Slot";
                slotSt = cmd.substring(cmd.indexOf(s) + s.length(), cmd.indexOf("#"));

                slotIdx = Integer.parseInt(slotSt) - 1;
                // Slot numbers above 16 are dropped because gSetupTbl holds 16 slots per unit.
                if (slotIdx >= 16) {
                    return;
                }
                //  Group IP
                int grppos = IPadr.indexOf("10.1");
                grpIPSt = new String();
                if (grppos > -1) {
                    grpIPSt = IPadr.substring(grppos + 3, IPadr.indexOf(".4."));
                    if (grpIPSt.equals("129")) {
                        grpIdx = 0;
                    } else if (grpIPSt.equals("130")) {
                        grpIdx = 1;
                    } else if (grpIPSt.equals("131")) {
                        grpIdx = 2;
                    } else if (grpIPSt.equals("132")) {
                        grpIdx = 3;
                    } else {
                        return;
                    }
                    //  Unit IP
                    int unitpos = IPadr.indexOf(".4.");
                    unitNumSt = new String();
                    if (unitpos > -1) {
                        unitNumSt = IPadr.substring(unitpos + 3);
                        unitIdx = Integer.parseInt(unitNumSt) - 1;

                        // SLOT0@CPU@Slot Name1@Slot1#a
                        if (cmd.startsWith("SLOT0@CPU@Slot Name")) {
                            String sloSt;
                            String bdSt;
                            // The name message does not say the board model, so all five model
                            // indexes are scanned.
                            for (bdIdx = 0; bdIdx < 5; bdIdx++) {
                                // Only a cell still holding a model text (starting "HKSP-") takes
                                // the name. So a slot name is kept only if the model report for
                                // the same group, unit and slot arrived first. Once a slot is
                                // renamed, a later name for it is dropped unless the stored name
                                // itself starts with "HKSP-".
                                if (gSetupTbl[grpIdx][bdIdx][unitIdx][slotIdx] != null && gSetupTbl[grpIdx][bdIdx][unitIdx][slotIdx].startsWith("HKSP-")) {
                                    bdSt = gSetupTbl[grpIdx][bdIdx][unitIdx][slotIdx];
                                    gSetupTbl[grpIdx][bdIdx][unitIdx][slotIdx] = cmd.substring(cmd.indexOf("#") + 1);
                                    int slowork = slotIdx + 1;
                                    sloSt = "" + slowork;
                                    log.write(this, IPadr + " : SLOT" + sloSt + " Board=" + bdSt + ",Name=" + gSetupTbl[grpIdx][bdIdx][unitIdx][slotIdx], 2);
                                }
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        }
    }

    private boolean checkReadData() {
        return true;
    }

    //カンマ区切りの文字列を取得
    public String[] getParameta(String cmd) {
        String tally = cmd.substring(cmd.indexOf("#") + 1, cmd.length());

        //カンマの数から、配列の数を動的に生成
        int num = 0;
        for (int i = 0; i < tally.length(); i++) {
            if (tally.charAt(i) == ',') {
                num++;
            }
        }
        String[] para = new String[num + 1];

        //各文字列の切り出し
        int first = 0;
        for (int i = 0; i < num; i++) {
            para[i] = tally.substring(0, tally.indexOf(','));
            first = tally.indexOf(',');
            tally = tally.substring(first + 1);
        }
        // After the loop tally holds no comma, so lastIndexOf returns -1 and the whole remainder
        // is taken.
        para[num] = tally.substring(tally.lastIndexOf(',') + 1, tally.length());

        return para;
    }

    /*****************************************************************/
    /** Getter/Setter                                                */
    /*****************************************************************/
    public RMIEventListener getActionListener() {
        return listener;
    }

    public void setActionListener(RMIEventListener l) {
        listener = l;
    }

    /*****************************************************************/
    /** Hkspmanager table 1　column item data class                  */
    /*****************************************************************/
    public class TableObject123 implements TableItemInterface {

        public int no;
        public String name = new String();
        public String slot = new String();
        public int page = 1;
        public int colNo;
        public int port = 0;
        public String[] val = new String[20];

        /**
         * Resets the name and all 20 values to empty strings. no, slot, page, colNo and port keep
         * their values.
         */
        public void clear() {
            name = new String();
            for (int i = 0; i < 20; i++) {
                val[i] = "";
            }
        }

        public void slotclear() {
            slot = null;
        }

        public void setCell(Object cell, int column) {
            switch (column) {
                case 0:
                    // Column 0 arrives as a 1-based Integer and is stored 0-based; getCell adds
                    // the 1 back. Columns outside 0..21 are ignored here and read back as null.
                    this.no = ((Integer) cell).intValue() - 1;
                    break;
                case 1:
                    this.name = (String) cell;
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                    this.val[column - 2] = (String) cell;
                    break;
                default:
                    break;
            }
        }

        public Object getCell(int column) {
            Object obj = null;
            switch (column) {
                case 0:
                    obj = new Integer(no + 1);
                    break;
                case 1:
                    obj = name;
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                    obj = val[column - 2];
                    break;
                default:
                    break;
            }
            return (obj);
        }

        public void selectedFromTable() {
        }

        public void removedFromTable() {
        }

        public boolean isCellEditable(int column) {
            // Only the row-number column is read-only.
            boolean ret = column != 0;
            return ret;
        }
    }

    /**
     * サービスの行をCOPYする
     */
    public void SourceNameCopyBd() {
        int row = getTable123Row();
        if (row != -1) {
            for (int i = 0; i < 20; i++) {
                if (tableDef1 != null) {
                    workCopyBoard_vec.insertElementAt(rowData[boardPage][0][row].getColumnDataObject(), 0);
                }
                if (tableDef2 != null) {
                    workCopyBoard_vec.insertElementAt(rowData[boardPage][1][row].getColumnDataObject(), 1);
                }
                if (tableDef3 != null) {
                    workCopyBoard_vec.insertElementAt(rowData[boardPage][2][row].getColumnDataObject(), 2);
                }
                if (tableDef4 != null) {
                    workCopyBoard_vec.insertElementAt(rowData[boardPage][3][row].getColumnDataObject(), 3);
                }
                if (tableDef5 != null) {
                    workCopyBoard_vec.insertElementAt(rowData[boardPage][4][row].getColumnDataObject(), 4);
                }
                if (tableDef6 != null) {
                    workCopyBoard_vec.insertElementAt(rowData[boardPage][5][row].getColumnDataObject(), 5);
                }
                if (tableDef7 != null) {
                    workCopyBoard_vec.insertElementAt(rowData[boardPage][6][row].getColumnDataObject(), 6);
                }
                if (tableDef8 != null) {
                    workCopyBoard_vec.insertElementAt(rowData[boardPage][7][row].getColumnDataObject(), 7);
                }
            }
        }
        return;
    }

    /**
     * HKBDボードの行をPASTEする
     */
    public void SourceNamePasteBd() {
        // Every selected row receives the same copied data. Nothing happens when no row is
        // returned.
        int[] rows = getTable123Rows();
        if (rows.length > 0) {
            CellData[] work_cells_origin = null, work_cells_other = null;

            for (int n = 0; n < rows.length; n++) {

                // For each table whose row exists, the change and status flags of the copied cells
                // are first set on the current cells, position by position. Cells at the same
                // position must be the same CellData type. The target row needs at least as many
                // cells as the copy.
                for (int l = 0; 8 > l; l++) {
                    if (rowData[boardPage][l][rows[n]] != null) {

                        // paste source
                        work_cells_origin = (CellData[]) workCopyBoard_vec.get(l);
                        // paste target
                        work_cells_other = rowData[boardPage][l][rows[n]].getColumnDataObject();

                        for (int i = 0; work_cells_origin.length > i; i++) {

                            if (work_cells_origin[i] instanceof CellDataString) {
                                ((CellDataString) work_cells_other[i]).setChangeFlag(((CellDataString) work_cells_origin[i]).getChangeFlag());
                                ((CellDataString) work_cells_other[i]).cellStatusFlag = ((CellDataString) work_cells_origin[i]).cellStatusFlag;
                            } else if (work_cells_origin[i] instanceof CellDataDouble) {
                                ((CellDataDouble) work_cells_other[i]).setChangeFlag(((CellDataDouble) work_cells_origin[i]).getChangeFlag());
                                ((CellDataDouble) work_cells_other[i]).cellStatusFlag = ((CellDataDouble) work_cells_origin[i]).cellStatusFlag;
                            } else if (work_cells_origin[i] instanceof CellDataBoolean) {
                                ((CellDataBoolean) work_cells_other[i]).setChangeFlag(((CellDataBoolean) work_cells_origin[i]).getChangeFlag());
                                ((CellDataBoolean) work_cells_other[i]).cellStatusFlag = ((CellDataBoolean) work_cells_origin[i]).cellStatusFlag;
                            }

                        }
                    }
                }

                // Only after the flags are set are the row's cells replaced by the copied array
                // for the same table.
                if (tableDef1 != null) {
                    rowData[boardPage][0][rows[n]].setColumnDataObject((CellData[]) workCopyBoard_vec.get(0));
                }
                if (tableDef2 != null) {
                    rowData[boardPage][1][rows[n]].setColumnDataObject((CellData[]) workCopyBoard_vec.get(1));
                }
                if (tableDef3 != null) {
                    rowData[boardPage][2][rows[n]].setColumnDataObject((CellData[]) workCopyBoard_vec.get(2));
                }
                if (tableDef4 != null) {
                    rowData[boardPage][3][rows[n]].setColumnDataObject((CellData[]) workCopyBoard_vec.get(3));
                }
                if (tableDef5 != null) {
                    rowData[boardPage][4][rows[n]].setColumnDataObject((CellData[]) workCopyBoard_vec.get(4));
                }
                if (tableDef6 != null) {
                    rowData[boardPage][5][rows[n]].setColumnDataObject((CellData[]) workCopyBoard_vec.get(5));
                }
                if (tableDef7 != null) {
                    rowData[boardPage][6][rows[n]].setColumnDataObject((CellData[]) workCopyBoard_vec.get(6));
                }
                if (tableDef8 != null) {
                    rowData[boardPage][7][rows[n]].setColumnDataObject((CellData[]) workCopyBoard_vec.get(7));
                }

            }
            // tableDef1 is repainted without a null check, so it must be set whenever rows are
            // pasted.
            tableDef1.validate();
            tableDef1.repaint();
            if (tableDef2 != null) {
                tableDef2.validate();
                tableDef2.repaint();
            }
            if (tableDef3 != null) {
                tableDef3.validate();
                tableDef3.repaint();
            }
            if (tableDef4 != null) {
                tableDef4.validate();
                tableDef4.repaint();
            }
            if (tableDef5 != null) {
                tableDef5.validate();
                tableDef5.repaint();
            }
            if (tableDef6 != null) {
                tableDef6.validate();
                tableDef6.repaint();
            }
            if (tableDef7 != null) {
                tableDef7.validate();
                tableDef7.repaint();
            }
            if (tableDef8 != null) {
                tableDef8.validate();
                tableDef8.repaint();
            }

        }

        return;
    }
}
