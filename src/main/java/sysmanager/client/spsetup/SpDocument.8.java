package sysmanager.client.spsetup;
import java.io.PrintWriter;
import javax.swing.JTable;
import javax.swing.JTextField;
import sysmanager.common.ErrorWriter;
import sysmanager.common.SysManagerException;
import sysmanager.common.SysManagerFileUtil;
import sysmanager.common.Util;
import sysmanager.common.pargeTally;

/**
 * <p>スーパータリーサブウィンドウの操作用クラスです</p>
 */
public class SpDocument {
    protected ErrorWriter err = new ErrorWriter(SysManagerFileUtil.CLIENT_ERR_NAME);

    private JTable tableDef1;
    private JTable tableDef2;
    private JTable tableDef3;
    private JTable tableDef4;
    private JTable tableDef5;
    private JTable tableDef6;
    private JTable tableDef7;
    private JTable tableDef8;
    private SpFrame mainFrame;

    private int boardPage = 0;
    /**
     * This holds the selected table tab for each of the 5 board pages.
     */
    private int[] TableTabPage = new int[5];
    private boolean readErrorFlg = false;
    /**
     * This is true while a registered-slot error message holds the status bar, and it keeps
     * unregistered-slot messages from replacing it online.
     */
    private boolean hkspErrorFlg = false;


    /**
     * These are indexed [page][row], where 1 means an error, warning or red mark is active for
     * that row and 0 means none.
     */
    private int[][] errFlg   = new int[5][100];
    private int[][] warnFlg  = new int[5][100];
    private int[][] redSlotFlg = new int[5][100];

    private String gW_St = new String();
    private boolean statusBarMsgMode = false;
    private PrintWriter outRecive;

    /**
     * Indexed [page][kind][row]: 5 pages, 8 row kinds and 100 rows.
     */
    private RowData rowData[][][] = new RowData[5][8][100];


    private JTextField sliderTextField;

    boolean ONLINE_MODE = false;

    /**
     * 受信したタリーコマンドを該当スロットの行データへ反映します
     */
    public void reciveTally_actionPerformed(String cmd, int port, int page){

        // Each received command is logged first, even one that is later ignored or fails.
        outRecive.println(cmd);

        // Once any exception has been caught below, this flag stays true and every later command
        // is only logged, never applied; nothing in this method resets it.
        if( readErrorFlg ) return;

        getParameta(cmd);

        try{
            // スロットNo.の取得
            int sl = cmd.indexOf("SLOT");
            String slb = new String();
            // The slot text runs from after "SLOT" to the first "@". "SLOT3@DC@Gain#5" gives "3".
            // Without "SLOT", the command is a read error.
            if( sl > -1 ) slb = cmd.substring(sl + 4, cmd.indexOf("@"));
            else          throw new SysManagerException();

            // Slot "0" addresses the CPU, so the real slot is read between "Name@Slot" and "#".
            // For example, "SLOT0@CPU@Slot Name@Slot5#CAM" gives "5".
            if( slb.equals("0") ){
                String s = "Name@Slot";
                slb = cmd.substring(cmd.indexOf(s) + s.length(), cmd.indexOf("#"));
            }


            // パネル位置取得
            int si = 0;
            // Searches kind 0 for the row whose slot number, compared as text, equals slb and
            // whose IP address maps to the receiving gateway port. If nothing matches, si ends at
            // the array length (100) and the unregistered-slot branch runs.
            for(si = 0; si < rowData[page][0].length && ( rowData[page][0][si] == null ||
                !Integer.toString(rowData[page][0][si].getSlotNo()).equals(slb) ||
                      Util.getGatewayPort(rowData[page][0][si].getIPAddress()) != port ); si++){
            }
            if( si < rowData[page][0].length ){

                // セル位置取得
                int nn = cmd.indexOf("#");
                // A command without "#" is a read error.
                if(nn==-1) throw new SysManagerException();

                pargeTally pargetally = new pargeTally(cmd);
                String[] para_work = pargetally.getParameta();
                String[] com_work = pargetally.getCommond();

                // Only DC, U/C, FS and C/C errors and warnings, in either spelling, skip this
                // branch. An AVM error on a registered slot is handled here as an ordinary
                // setting.
                if( !cmd.startsWith("SLOT" + slb + "@DC@Error#") &&
                    !cmd.startsWith("SLOT" + slb + "@U/C@Error#") &&
                    !cmd.startsWith("SLOT" + slb + "@FS@Error#") &&
                    !cmd.startsWith("SLOT" + slb + "@C/C@Error#") &&

                    !cmd.startsWith("SLOT" + slb + "@DC@ERR#") &&
                    !cmd.startsWith("SLOT" + slb + "@U/C@ERR#") &&
                    !cmd.startsWith("SLOT" + slb + "@FS@ERR#") &&
                    !cmd.startsWith("SLOT" + slb + "@C/C@ERR#") &&

                    !cmd.startsWith("SLOT" + slb + "@DC@Warning#") &&
                    !cmd.startsWith("SLOT" + slb + "@U/C@Warning#") &&
                    !cmd.startsWith("SLOT" + slb + "@FS@Warning#") &&
                    !cmd.startsWith("SLOT" + slb + "@C/C@Warning#") &&

                    !cmd.startsWith("SLOT" + slb + "@DC@WARN#") &&
                    !cmd.startsWith("SLOT" + slb + "@U/C@WARN#") &&
                    !cmd.startsWith("SLOT" + slb + "@FS@WARN#") &&
                    !cmd.startsWith("SLOT" + slb + "@C/C@WARN#") ){

                    String commond_str = null;
                    // With only two parsed command fields, the name is the third "@" field up to
                    // "#". "SLOT3@DC@Gain#5" gives "Gain".
                    if( com_work.length == 2 ){
                        String[] workstr1 = cmd.split("@");
                        String[] workstr2 = workstr1[2].split("#");
                        commond_str = workstr2[0];
                    }else{
                        commond_str = com_work[2];
                    }

                    // "***" marks a cell status (4) instead of a value. The first row kind that
                    // accepts the command wins, and the first null kind ends the loop.
                    if( para_work[0].equals("***") ){
                        for(int kind = 0; kind < rowData[page].length && rowData[page][kind][si] != null; kind++){
                            boolean markErrFlag = rowData[page][kind][si].setCellDtatusForCommond(commond_str, 4);
                            if( markErrFlag ) break;
                        }
                    }else{
                        String slotname_str = para_work[0];
                        String slot_str = com_work[0];
                        String board_str = com_work[1];

                        if( !slot_str.equals("SLOT0") ){
                            for(int kind = 0; kind < rowData[page].length; kind++){
                                if( mainFrame.isSliderEnabled() ) sliderTextField.setText(para_work[0]);
                                // Kinds are filled from 0 upward, so the first null kind means no
                                // later kind exists for this slot.
                                if( rowData[page][kind][si] == null ) break;

                                if( ONLINE_MODE && (commond_str.equals("VideoSG") || commond_str.equals("VideoSG")) ){
                                    // The spaced form is used, for example "Color Bar100%" becomes
                                    // "Color Bar 100%".
                                    if(      para_work[0].equals("Color Bar100%") )     para_work[0] = "Color Bar 100%";
                                    else if( para_work[0].equals("Color Bar75%") )      para_work[0] = "Color Bar 75%";
                                    else if( para_work[0].equals("V Color Bar100%") )   para_work[0] = "V Color Bar 100%";
                                    else if( para_work[0].equals("V Color Bar75%") )    para_work[0] = "V Color Bar 75%";
                                    else if( para_work[0].equals("V Color Bar75%") )    para_work[0] = "V Color Bar 100%";
                                    else if( para_work[0].equals("Ramp withChroma") )   para_work[0] = "Ramp with Chroma";
                                    else if( para_work[0].equals("V Rampwith Chroma") ) para_work[0] = "V Ramp with Chroma";
                                }

                                // On board page 4, a CH-S value of "None" is stored as "SDI".
                                if( boardPage == 4 && commond_str.equals("CH-S") && para_work[0].equals("None") ) para_work[0] = new String("SDI");

                                // -1 means this kind has no cell for the command, and the next
                                // kind is tried. Any other value updates the cell and ends the
                                // search.
                                int setFlag = rowData[page][kind][si].setCellDataForCommond(commond_str, para_work[0]);
                                if( setFlag != -1 ){
                                    changeCellDataValue(page, kind, si, setFlag, para_work[0]);
                                    rowData[page][kind][si].getColumnDataObject();
                                    break;
                                }
                            }
                        }else if( cmd.startsWith("SLOT0@CPU@Model Name") ){
                            // A Model Name reply of Unknown, None or Not Ready marks the slot red.
                            // Nothing in this method clears that mark.
                            if( cmd.startsWith("SLOT0@CPU@Model Name@Slot" + slb + "#Unknown") ||
                                cmd.startsWith("SLOT0@CPU@Model Name@Slot" + slb + "#None") ||
                                cmd.startsWith("SLOT0@CPU@Model Name#Not Ready") ){
                                redSlotFlg[page][si] = 1;
                            }
                        }else{
                            // Any other SLOT0 command is treated as a read error, which sets
                            // readErrorFlg and stops all further processing.
                            if( !cmd.startsWith("SLOT0@CPU@Slot Name@Slot" + slb) ) throw new SysManagerException();

                            // The plain slot name is written only while the slot has no error,
                            // warning or red mark; otherwise the name stays in red.
                            if( errFlg[page][si] == 0 && warnFlg[page][si] == 0 && redSlotFlg[page][si] == 0 ){
                                if( rowData[page][0][si] != null ) rowData[page][0][si].setSlotName(slotname_str.trim());
                                if( rowData[page][1][si] != null ) rowData[page][1][si].setSlotName(slotname_str.trim());
                                if( rowData[page][2][si] != null ) rowData[page][2][si].setSlotName(slotname_str.trim());
                                if( rowData[page][3][si] != null ) rowData[page][3][si].setSlotName(slotname_str.trim());
                                if( rowData[page][4][si] != null ) rowData[page][4][si].setSlotName(slotname_str.trim());
                                if( rowData[page][5][si] != null ) rowData[page][5][si].setSlotName(slotname_str.trim());
                                if( rowData[page][6][si] != null ) rowData[page][6][si].setSlotName(slotname_str.trim());
                                if( rowData[page][7][si] != null ) rowData[page][7][si].setSlotName(slotname_str.trim());
                            }else{
                                // Every row of a red-marked slot is cleared before its red name is
                                // set.
                                if( redSlotFlg[page][si] == 1 ){
                                    for(int i = 0; i < 8; i++){
                                        if( rowData[page][i][si] != null ) rowData[page][i][si].clear();
                                    }
                                }
                                // Strips any existing red prefix so it is never stacked.
                                // "<html><body text=red><b>CAM1" becomes "CAM1".
                                if( slotname_str.indexOf("<html><body text=red><b>") > -1 )slotname_str = slotname_str.substring(slotname_str.indexOf("<html><body text=red><b>") + "<html><body text=red><b>".length());

                                for(int i = 0; i < 8; i++){
                                    if( rowData[page][i][si] != null ) rowData[page][i][si].setSlotName( new StringBuffer("<html><body text=red><b>").append(slotname_str).toString().trim() );
                                }
                            }
                        }
                    }

                }else if( !cmd.startsWith("SLOT" + slb + "@DC@Error#None") &&
                          !cmd.startsWith("SLOT" + slb + "@U/C@Error#None") &&
                          !cmd.startsWith("SLOT" + slb + "@FS@Error#None") &&
                          !cmd.startsWith("SLOT" + slb + "@C/C@Error#None") &&

                          !cmd.startsWith("SLOT" + slb + "@DC@ERR#None") &&
                          !cmd.startsWith("SLOT" + slb + "@U/C@ERR#None") &&
                          !cmd.startsWith("SLOT" + slb + "@FS@ERR#None") &&
                          !cmd.startsWith("SLOT" + slb + "@C/C@ERR#None") &&

                          !cmd.startsWith("SLOT" + slb + "@DC@Warning#None") &&
                          !cmd.startsWith("SLOT" + slb + "@U/C@Warning#None") &&
                          !cmd.startsWith("SLOT" + slb + "@FS@Warning#None") &&
                          !cmd.startsWith("SLOT" + slb + "@C/C@Warning#None") &&

                          !cmd.startsWith("SLOT" + slb + "@DC@WARN#None") &&
                          !cmd.startsWith("SLOT" + slb + "@U/C@WARN#None") &&
                          !cmd.startsWith("SLOT" + slb + "@FS@WARN#None") &&
                          !cmd.startsWith("SLOT" + slb + "@C/C@WARN#None") ){

                    String wslot = new String();
                    // Row kind 0 at si is non-null here, because the search above only stops on a
                    // non-null row.
                    wslot = rowData[page][0][si].getSlotName();
                    if( wslot.indexOf("<html><body text=red><b>") > -1 )wslot = wslot.substring(wslot.indexOf("<html><body text=red><b>") + "<html><body text=red><b>".length());

                    if( rowData[page][0][si] != null ) rowData[page][0][si].setSlotName( new StringBuffer("<html><body text=red><b>").append(wslot).toString().trim() );
                    if( rowData[page][1][si] != null ) rowData[page][1][si].setSlotName( new StringBuffer("<html><body text=red><b>").append(wslot).toString().trim() );
                    if( rowData[page][2][si] != null ) rowData[page][2][si].setSlotName( new StringBuffer("<html><body text=red><b>").append(wslot).toString().trim() );
                    if( rowData[page][3][si] != null ) rowData[page][3][si].setSlotName( new StringBuffer("<html><body text=red><b>").append(wslot).toString().trim() );
                    if( rowData[page][4][si] != null ) rowData[page][4][si].setSlotName( new StringBuffer("<html><body text=red><b>").append(wslot).toString().trim() );
                    if( rowData[page][5][si] != null ) rowData[page][5][si].setSlotName( new StringBuffer("<html><body text=red><b>").append(wslot).toString().trim() );
                    if( rowData[page][6][si] != null ) rowData[page][6][si].setSlotName( new StringBuffer("<html><body text=red><b>").append(wslot).toString().trim() );
                    if( rowData[page][7][si] != null ) rowData[page][7][si].setSlotName( new StringBuffer("<html><body text=red><b>").append(wslot).toString().trim() );

                    // These flags decide which "None" reply clears the red name later, and whether
                    // a slot name reply may set the plain name.
                    if( cmd.indexOf("Error#") > -1 || cmd.indexOf("ERR#") > -1 ) errFlg[page][si] = 1;
                    else                                                         warnFlg[page][si] = 1;

                    hkspErrorFlg = true;

                    // The displayed number is one-based and counts rows, not slot numbers. si 2 is
                    // shown as "No. 3".
                    int w_int  = si + 1;
                    String w_bd    = new String();
                    String w_err   = new String();
                    String w_cmd   = new String();

                    // Known board codes map to model names. Any other board code is shown as the
                    // text from the first "@" to "#".
                    if(      cmd.indexOf("@DC@") > -1 )  w_bd = "HKSP-525";
                    else if( cmd.indexOf("@U/C@") > -1 ) w_bd = "HKSP-1125";
                    else if( cmd.indexOf("@FS@") > -1 )  w_bd = "HKSP-008HD";
                    else if( cmd.indexOf("@C/C@") > -1 ) w_bd = "HKSP-313";
                    else if( cmd.indexOf("@AVM@") > -1 ) w_bd = "HKSP-105";
                    else w_bd = cmd.substring(cmd.indexOf("@") + 1, cmd.indexOf("#"));

                    if(      cmd.indexOf("@Error") > -1 )   w_err = "Error";
                    else if( cmd.indexOf("@ERR") > -1 )     w_err = "Error";
                    else if( cmd.indexOf("@Warning") > -1 ) w_err = "Warning";
                    else if( cmd.indexOf("@WARN") > -1 )    w_err = "Warning";
                    else w_err = "Error";

                    if( cmd.indexOf("#") > -1 )w_cmd =cmd.substring(cmd.indexOf("#") + 1);
                    else                       w_cmd = cmd;

                    // For si 2 and "SLOT3@DC@Error#Overheat", the message is "HKSP-525 Error No. 3
                    // : Overheat".
                    gW_St = new StringBuffer().append(w_bd).append(" ").append(w_err).append(" No. ").append(w_int).append(" : ").append(w_cmd).toString();
                    if( ONLINE_MODE ) ((SpRMIEventListener)getActionListener()).setStatusBar_ErrorMode(gW_St);

                }else if( (errFlg[page][si] == 1 && cmd.indexOf("Error#None") > -1) ||
                          (errFlg[page][si] == 1 && cmd.indexOf("ERR#None") > -1) ||
                          (warnFlg[page][si] == 1 && cmd.indexOf("Warning#None") > -1) ||
                          (warnFlg[page][si] == 1 && cmd.indexOf("WARN#None") > -1) ){

                    ((SpRMIEventListener)getActionListener()).setStatusBar();
                    statusBarMsgMode = false;
                    hkspErrorFlg = false;

                    String wslot = new String();
                    wslot = rowData[page][0][si].getSlotName();
                    if( wslot.indexOf("<html><body text=red><b>") > -1 )wslot = wslot.substring(wslot.indexOf("<html><body text=red><b>") + "<html><body text=red><b>".length());


                    if( rowData[page][0][si] != null ) rowData[page][0][si].setSlotName(wslot.trim());
                    if( rowData[page][1][si] != null ) rowData[page][1][si].setSlotName(wslot.trim());
                    if( rowData[page][2][si] != null ) rowData[page][2][si].setSlotName(wslot.trim());
                    if( rowData[page][3][si] != null ) rowData[page][3][si].setSlotName(wslot.trim());
                    if( rowData[page][4][si] != null ) rowData[page][4][si].setSlotName(wslot.trim());
                    if( rowData[page][5][si] != null ) rowData[page][5][si].setSlotName(wslot.trim());
                    if( rowData[page][6][si] != null ) rowData[page][6][si].setSlotName(wslot.trim());
                    if( rowData[page][7][si] != null ) rowData[page][7][si].setSlotName(wslot.trim());

                    // An error None clears errFlg, and any other None reaching here clears
                    // warnFlg.
                    if( (errFlg[page][si] == 1 && cmd.indexOf("Error#None") > -1) ||
                        (errFlg[page][si] == 1 && cmd.indexOf("ERR#None") > -1) ){
                        errFlg[page][si] = 0;
                    }else{
                        warnFlg[page][si] = 0;
                    }
                }

            }else{
                // This handles error and warning replies, including AVM, for a slot that has no
                // row on this page.
                if( cmd.startsWith("SLOT" + slb + "@DC@Error#") ||
                    cmd.startsWith("SLOT" + slb + "@U/C@Error#") ||
                    cmd.startsWith("SLOT" + slb + "@FS@Error#") ||
                    cmd.startsWith("SLOT" + slb + "@C/C@Error#") ||
                    cmd.startsWith("SLOT" + slb + "@AVM@Error#") ||

                    cmd.startsWith("SLOT" + slb + "@DC@ERR#") ||
                    cmd.startsWith("SLOT" + slb + "@U/C@ERR#") ||
                    cmd.startsWith("SLOT" + slb + "@FS@ERR#") ||
                    cmd.startsWith("SLOT" + slb + "@C/C@ERR#") ||
                    cmd.startsWith("SLOT" + slb + "@AVM@ERR#") ||

                    cmd.startsWith("SLOT" + slb + "@DC@Warning#") ||
                    cmd.startsWith("SLOT" + slb + "@U/C@Warning#") ||
                    cmd.startsWith("SLOT" + slb + "@FS@Warning#") ||
                    cmd.startsWith("SLOT" + slb + "@C/C@Warning#") ||
                    cmd.startsWith("SLOT" + slb + "@AVM@Warning#") ||

                    cmd.startsWith("SLOT" + slb + "@DC@WARN#") ||
                    cmd.startsWith("SLOT" + slb + "@U/C@WARN#") ||
                    cmd.startsWith("SLOT" + slb + "@FS@WARN#") ||
                    cmd.startsWith("SLOT" + slb + "@C/C@WARN#") ||
                    cmd.startsWith("SLOT" + slb + "@AVM@WARN#") ){

                    if( !cmd.startsWith("SLOT" + slb + "@DC@Error#None") &&
                        !cmd.startsWith("SLOT" + slb + "@U/C@Error#None") &&
                        !cmd.startsWith("SLOT" + slb + "@FS@Error#None") &&
                        !cmd.startsWith("SLOT" + slb + "@C/C@Error#None") &&
                        !cmd.startsWith("SLOT" + slb + "@AVM@Error#None") &&

                        !cmd.startsWith("SLOT" + slb + "@DC@ERR#None") &&
                        !cmd.startsWith("SLOT" + slb + "@U/C@ERR#None") &&
                        !cmd.startsWith("SLOT" + slb + "@FS@ERR#None") &&
                        !cmd.startsWith("SLOT" + slb + "@C/C@ERR#None") &&
                        !cmd.startsWith("SLOT" + slb + "@AVM@ERR#None") &&

                        !cmd.startsWith("SLOT" + slb + "@DC@Warning#None") &&
                        !cmd.startsWith("SLOT" + slb + "@U/C@Warning#None") &&
                        !cmd.startsWith("SLOT" + slb + "@FS@Warning#None") &&
                        !cmd.startsWith("SLOT" + slb + "@C/C@Warning#None") &&
                        !cmd.startsWith("SLOT" + slb + "@AVM@Warning#None") &&

                        !cmd.startsWith("SLOT" + slb + "@DC@WARN#None") &&
                        !cmd.startsWith("SLOT" + slb + "@U/C@WARN#None") &&
                        !cmd.startsWith("SLOT" + slb + "@FS@WARN#None") &&
                        !cmd.startsWith("SLOT" + slb + "@C/C@WARN#None") &&
                        !cmd.startsWith("SLOT" + slb + "@AVM@WARN#None") ){

                        String w_adr = Util.getGatewayAddress(port);
                        // The unit is the text after the first ".4." in the gateway address for
                        // this port.
                        String w_unit = w_adr.substring(w_adr.indexOf(".4.") + 3);
                        String w_slot = new String();
                        w_slot = cmd.substring(cmd.indexOf("SLOT"), cmd.indexOf("@"));

                        String w_bd    = new String();
                        String w_cmd   = new String();

                        if(      cmd.indexOf("@DC@") > -1 )  w_bd = "HKSP-525";
                        else if( cmd.indexOf("@U/C@") > -1 ) w_bd = "HKSP-1125";
                        else if( cmd.indexOf("@FS@") > -1 )  w_bd = "HKSP-008HD";
                        else if( cmd.indexOf("@C/C@") > -1 ) w_bd = "HKSP-313";
                        else if( cmd.indexOf("@AVM@") > -1 ) w_bd = "HKSP-105";
                        else w_bd = cmd.substring(cmd.indexOf("@") + 1, cmd.indexOf("#"));

                        if( cmd.indexOf("#") > -1 )w_cmd =cmd.substring(cmd.indexOf("#") + 1);
                        else                       w_cmd = cmd;

                        // The message looks like "Please see HKSP-525. Unit12 / SLOT3 : Overheat".
                        gW_St = new StringBuffer("Please see ").append(w_bd).append(". Unit").append(w_unit).append(" / ").append(w_slot).append(" : ").append(w_cmd).toString();
                        if( ONLINE_MODE ){
                            // Online, the message is shown only while no registered-slot error
                            // holds the status bar, and hkspErrorFlg is left unchanged. Both paths
                            // return before the table repaint.
                            if( !hkspErrorFlg ) ((SpRMIEventListener)getActionListener()).setStatusBar_ErrorMode(gW_St);
                            return;
                        }
                        hkspErrorFlg = true;
                        return;
                    }

                    // A None reply for an unregistered slot resets the status bar unless a
                    // registered-slot error is showing.
                    if( ONLINE_MODE && !hkspErrorFlg ) ((SpRMIEventListener)getActionListener()).setStatusBar();
                    return;
                }

                // コメントは無視する
                if( cmd.indexOf("@Comment#") > -1 ) return;

                // Offline, any other reply for an unregistered slot counts as a read error.
                // Online, it is ignored.
                if( !ONLINE_MODE ) throw new SysManagerException();
            }


        }catch(Exception e){
            e.printStackTrace();
            err.write(e);
            readErrorFlg = true;
        }

        if(ONLINE_MODE){
            // Only the table for the current tab of boardPage is refreshed. boardPage must be 0 to
            // 4 to index TableTabPage, and a tab value outside 0 to 7 refreshes nothing.
            if(      TableTabPage[boardPage] == 0 ) { tableDef1.validate();tableDef1.repaint(); }
            else if( TableTabPage[boardPage] == 1 ) { tableDef2.validate();tableDef2.repaint(); }
            else if( TableTabPage[boardPage] == 2 ) { tableDef3.validate();tableDef3.repaint(); }
            else if( TableTabPage[boardPage] == 3 ) { tableDef4.validate();tableDef4.repaint(); }
            else if( TableTabPage[boardPage] == 4 ) { tableDef5.validate();tableDef5.repaint(); }
            else if( TableTabPage[boardPage] == 5 ) { tableDef6.validate();tableDef6.repaint(); }
            else if( TableTabPage[boardPage] == 6 ) { tableDef7.validate();tableDef7.repaint(); }
            else if( TableTabPage[boardPage] == 7 ) { tableDef8.validate();tableDef8.repaint(); }
        }
    }



}
