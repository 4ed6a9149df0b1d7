package sysmanager.client.spsetup;

//========================================
//
// 資料保持用クラス
//
//========================================
public class SpDocument
{
    private static final int MAX_CATEGORY  = 5;  //カテゴリ数
    private static final int MAX_TAB       = 8;  //タブ数
    private static final int MAX_VTR       = 100;//VTR数
    /**
     * Only the outer two levels are fixed here. The setCellData methods replace the innermost
     * arrays with arrays of the reader's row count, so the 100 limit binds only on slots that are
     * never replaced. Categories 0, 3 and 4, and tabs 6 and 7 of category 1, keep their 100 null
     * entries.
     */
    private RowData[][][] rowData = new RowData[MAX_CATEGORY][MAX_TAB][MAX_VTR];

    //パラメータファイル読み込み用オブジェクト
    private ReadPfvSetUpFile readpfvsetupfile;

    /**
     * Needs readpfvsetupfile to be set before it is called, because it is not assigned anywhere in
     * this class. Each tab loop fetches and parses the same parameter row again, so a bad row
     * fails on tab 0 before any later tab is filled.
     */
    public void setCellDataSetUpHKSP1125()
    {
        int row_length = readpfvsetupfile.getParas_HKSP1125MaxLength();
        // Reassigning the tab arrays throws away any rows from an earlier call, so each call
        // rebuilds category 1 from the reader. A row count of 0 leaves six empty tabs and every
        // loop is skipped. A negative count throws NegativeArraySizeException. Category 1 uses
        // tabs 0 to 5, six of the eight MAX_TAB slots.
        rowData[1][0] = new RowData[row_length];
        rowData[1][1] = new RowData[row_length];
        rowData[1][2] = new RowData[row_length];
        rowData[1][3] = new RowData[row_length];
        rowData[1][4] = new RowData[row_length];
        rowData[1][5] = new RowData[row_length];

        for (int row = 0; row < row_length; row++)
        {
            // The array length must match the number of entries exactly. Adding a cell without
            // growing the array throws ArrayIndexOutOfBoundsException, and leaving it larger
            // leaves null cells. Every tab starts with "No" and "SLOTNAME" and ends with an
            // "ignore" cell.
            CellData[] cell = new CellData[12];
            cell[0]  = new CellData("No");
            cell[1]  = new CellData("SLOTNAME");
            cell[2]  = new CellDataString("Aspect",
                                          new String[]{"Letter Box", "Edge Crop", "Squeeze"});
            cell[3]  = new CellDataBoolean("EC_PositionControl");
            // In every CellDataDouble in this class the first argument is at least the second, and
            // the third lies between them. For example, GammaCurve uses 0.52, 0.38 and 0.45, and
            // AudioDelay uses 4095, 61 and 61, with the third equal to the lower bound. Keep this
            // ordering when adding a cell.
            cell[4]  = new CellDataDouble("EC_Position", 240.0, -240.0, 0.0, 3);
            cell[5]  = new CellDataBoolean("LB_PositionControl");
            cell[6]  = new CellDataDouble("LB_Position", 31.0, -31.0, 0.0, 0);
            cell[7]  = new CellDataString("Conversion",
                                          new String[]{"Frame", "Field", "Adaptive"});
            cell[8]  = new CellDataString("MotionSel",
                                          new String[]{"1", "2", "3", "4", "5"});
            cell[9]  = new CellDataBoolean("AspectFlag");
            cell[10] = new CellDataBoolean("AudioRate");
            cell[11] = new CellData("ignore");
            // Field 1 is the slot number, field 2 the ts number and field 3 the slot name. Field 0
            // is never read. A row with fewer than four fields throws
            // ArrayIndexOutOfBoundsException. A non-numeric slot or ts field throws
            // NumberFormatException, which leaves this tab and all later tabs partly built.
            String[] work_str = readpfvsetupfile.getParas_HKSP1125(row);
            // The slot number from field 1 is parsed twice, once to look up the IP address
            // together with the current group and once as the last argument, so both always agree.
            RowData rowdata = new RowData(readpfvsetupfile.getIPAddress(readpfvsetupfile.getGroup(), Integer.parseInt(work_str[1])), //IPアドレス
                                          work_str[3], //スロット名
                                          Integer.parseInt(work_str[2]), //ts番号
                                          cell,
                                          row,//配列番号
                                          Integer.parseInt(work_str[1]));//スロット番号
            rowData[1][0][row] = rowdata;
        }

        for (int row = 0; row < row_length; row++)
        {
            CellData[] cell = new CellData[14];
            cell[0]  = new CellData("No");
            cell[1]  = new CellData("SLOTNAME");
            cell[2]  = new CellDataString("InputVideo",
                                          new String[]{"D1", "D2", "Analog"});
            cell[3]  = new CellDataString("Ext-Reference",
                                          new String[]{"HD", "SD"});
            cell[4]  = new CellDataString("Reference",
                                          new String[]{"Input", "Ref A", "Ref B"});
            cell[5]  = new CellDataBoolean("SetupRemove");
            cell[6]  = new CellDataString("Remote",
                                          new String[]{"HKDV-900", "GPI"});
            cell[7]  = new CellDataString("Format",
                                          new String[]{"1080i/59.94", "1080i/50", "1035i/59.94", "720p/59.94"});
            cell[8]  = new CellDataString("FsProc",
                                          new String[]{"Freeze", "Gray"});
            cell[9]  = new CellDataString("VideoSG",
                                          new String[]{"Off",
                                                       "Color Bar 100%",
                                                       "Color Bar 75%",
                                                       "V Color Bar 100%",
                                                       "V Color Bar 75%",
                                                       "Ramp",
                                                       "Ramp with Chroma",
                                                       "10 Step",
                                                       "5 Step",
                                                       "Cross Hatch",
                                                       "Dot",
                                                       "Box1",
                                                       "Box2",
                                                       "V Ramp",
                                                       "V Ramp with Chroma",
                                                       "100% White",
                                                       "Gray"});
            cell[10] = new CellDataBoolean("ARIB");
            // UMID_Rx runs over 14 lines, Line 9 to Line 22, with no "Off".
            cell[11] = new CellDataString("UMID_Rx",
                                          new String[]{"Line 9", "Line 10", "Line 11", "Line 12", "Line 13", "Line 14", "Line 15",
                                                       "Line 16", "Line 17", "Line 18", "Line 19", "Line 20", "Line 21", "Line 22"});
            // UMID_Tx starts with "Off" and stops at Line 20, so the same line sits one position
            // later than in UMID_Rx. Line 9 is entry 1 here but entry 0 in UMID_Rx.
            cell[12] = new CellDataString("UMID_Tx",
                                          new String[]{"Off", "Line 9", "Line 10", "Line 11", "Line 12", "Line 13", "Line 14", "Line 15",
                                                       "Line 16", "Line 17", "Line 18", "Line 19", "Line 20"});
            cell[13] = new CellData("ignore");
            String[] work_str = readpfvsetupfile.getParas_HKSP1125(row);
            RowData rowdata = new RowData(readpfvsetupfile.getIPAddress(readpfvsetupfile.getGroup(), Integer.parseInt(work_str[1])), //IPアドレス
                                          work_str[3], //スロット名
                                          Integer.parseInt(work_str[2]), //ts番号
                                          cell,
                                          row,//配列番号
                                          Integer.parseInt(work_str[1]));//スロット番号
            rowData[1][1][row] = rowdata;
        }

        for (int row = 0; row < row_length; row++)
        {
            CellData[] cell = new CellData[18];
            cell[0]  = new CellData("No");
            cell[1]  = new CellData("SLOTNAME");
            cell[2]  = new CellDataString("BackColor",
                                          new String[]{"Super", "On", "Mat", "Off"});
            cell[3]  = new CellDataDouble("BC_LeftPosition", 32.0, 0.0, 16.0, 3);
            cell[4]  = new CellDataDouble("BC_RightPosition", 32.0, 0.0, 32.0, 3);
            cell[5]  = new CellDataDouble("BC_Y_Level", 100.0, 0.0, 2.0, 0);
            cell[6]  = new CellDataDouble("BC_Pb_Level", 100.0, 0.0, 50.0, 0);
            cell[7]  = new CellDataDouble("BC_Pr_Level", 100.0, 0.0, 50.0, 0);
            cell[8]  = new CellDataBoolean("Enhancer");
            cell[9]  = new CellDataDouble("Detail", 127.0, 0.0, 64.0, 0);
            cell[10] = new CellDataDouble("Limiter", 63.0, 0.0, 32.0, 0);
            cell[11] = new CellDataDouble("Crisp", 15.0, 0.0, 8.0, 0);
            cell[12] = new CellDataDouble("LevelDepend", 15.0, 0.0, 8.0, 0);
            cell[13] = new CellDataDouble("Frequency", 3.0, 0.0, 2.0, 0);
            cell[14] = new CellDataDouble("HV_Ratio", 7.0, 0.0, 3.0, 0);
            cell[15] = new CellDataBoolean("Gamma");
            cell[16] = new CellDataDouble("GammaCurve", 0.52, 0.38, 0.45, 2);
            cell[17] = new CellData("ignore");
            String[] work_str = readpfvsetupfile.getParas_HKSP1125(row);
            RowData rowdata = new RowData(readpfvsetupfile.getIPAddress(readpfvsetupfile.getGroup(), Integer.parseInt(work_str[1])), //IPアドレス
                                          work_str[3], //スロット名
                                          Integer.parseInt(work_str[2]), //ts番号
                                          cell,
                                          row,//配列番号
                                          Integer.parseInt(work_str[1]));//スロット番号
            rowData[1][2][row] = rowdata;
        }

        for (int row = 0; row < row_length; row++) {
            CellData[] cell = new CellData[22];
            cell[0]  = new CellData("No");
            cell[1]  = new CellData("SLOTNAME");
            cell[2]  = new CellDataString("ColorCorrector",
                                          new String[]{"RGB", "HUE", "YPbPr", "Off"});
            cell[3]  = new CellDataBoolean("WhiteClipControl");
            cell[4]  = new CellDataDouble("WhiteClip", 108.0, 93.0, 100.0, 0);
            cell[5]  = new CellDataBoolean("BlackClipControl");
            cell[6]  = new CellDataDouble("BlackClip", 7.0, -6.0, 0.0, 0);
            cell[7]  = new CellDataDouble("RGB_Master_Gain", 141.0, 0.0, 100.0, 1);
            cell[8]  = new CellDataDouble("R_Gain", 141.0, 0.0, 100.0, 1);
            cell[9]  = new CellDataDouble("G_Gain", 141.0, 0.0, 100.0, 1);
            cell[10] = new CellDataDouble("B_Gain", 141.0, 0.0, 100.0, 1);
            cell[11] = new CellDataDouble("RGB_Offset", 10.0, -10.0, 0.0, 5);
            cell[12] = new CellDataDouble("Video_Gain", 141.0, 0.0, 100.0, 1);
            cell[13] = new CellDataDouble("Chroma_Gain", 141.0, 0.0, 100.0, 1);
            cell[14] = new CellDataDouble("Hue", 30.0, -30.0, -2.4, 1);
            cell[15] = new CellDataDouble("Hue_Offset", 10.0, -10.0, 0.0, 5);
            cell[16] = new CellDataDouble("YPbPr_Master_Gain", 141.0, 0.0, 100.0, 1);
            cell[17] = new CellDataDouble("YPbPr_Y_Gain", 141.0, 0.0, 100.0, 1);
            cell[18] = new CellDataDouble("YPbPr_Pb_Gain", 141.0, 0.0, 100.0, 1);
            cell[19] = new CellDataDouble("YPbPr_Pr_Gain", 141.0, 0.0, 100.0, 1);
            cell[20] = new CellDataDouble("YPbPr_Setup", 10.0, -10.0, 0.0, 5);
            cell[21] = new CellData("ignore");
            String[] work_str = readpfvsetupfile.getParas_HKSP1125(row);
            RowData rowdata = new RowData(readpfvsetupfile.getIPAddress(readpfvsetupfile.getGroup(), Integer.parseInt(work_str[1])), //IPアドレス
                                          work_str[3], //スロット名
                                          Integer.parseInt(work_str[2]), //ts番号
                                          cell,
                                          row,//配列番号
                                          Integer.parseInt(work_str[1]));//スロット番号
            rowData[1][3][row] = rowdata;
        }

        for (int row = 0; row < row_length; row++)
        {
            CellData[] cell = new CellData[10];
            cell[0] = new CellData("No");
            cell[1] = new CellData("SLOTNAME");
            cell[2] = new CellDataBoolean("AudioDelayControl");
            cell[3] = new CellDataDouble("AudioDelay", 4095.0, 61.0, 61.0, 0);
            cell[4] = new CellDataDouble("SyncPhaseCoarse", 127.0, -128.0, 125.0, 0);
            cell[5] = new CellDataDouble("SyncPhaseFine", 1024.0, 0.0, 680.0, 4);
            cell[6] = new CellDataBoolean("2FrameDelay");
            cell[7] = new CellDataString("OutputDelay", new String[]{"Minimum", "Adjust", "Reference"});
            cell[8] = new CellDataDouble("DelayAdjust", 1171.0, 740.0, 1125.0, 0);
            cell[9] = new CellData("ignore");
            String[] work_str = readpfvsetupfile.getParas_HKSP1125(row);
            RowData rowdata = new RowData(readpfvsetupfile.getIPAddress(readpfvsetupfile.getGroup(), Integer.parseInt(work_str[1])), //IPアドレス
                                          work_str[3], //スロット名
                                          Integer.parseInt(work_str[2]), //ts番号
                                          cell,
                                          row,//配列番号
                                          Integer.parseInt(work_str[1]));//スロット番号
            rowData[1][4][row] = rowdata;
        }

        for (int row = 0; row < row_length; row++) {
            // The last tab carries only text cells and the "ignore" cell. It has no choice, flag
            // or numeric cells.
            CellData[] cell = new CellData[5];
            cell[0] = new CellData("No");
            cell[1] = new CellData("SLOTNAME");
            cell[2] = new CellData("UnitNoSlotNo");
            cell[3] = new CellData("Comment");
            cell[4] = new CellData("ignore");
            String[] work_str = readpfvsetupfile.getParas_HKSP1125(row);
            RowData rowdata = new RowData(readpfvsetupfile.getIPAddress(readpfvsetupfile.getGroup(), Integer.parseInt(work_str[1])), //IPアドレス
                                          work_str[3], //スロット名
                                          Integer.parseInt(work_str[2]), //ts番号
                                          cell,
                                          row,//配列番号
                                          Integer.parseInt(work_str[1]));//スロット番号
            rowData[1][5][row] = rowdata;
        }

    }//setCellDataSetUpHKSP1125

    //HKSP-008H
    public void setCellDataSetUpHKSP008H()
    {
        // Works the same way as the HKSP1125 method, but for category 2 with five tabs, 0 to 4. It
        // reads rows through getParas_HKSP008H, so its row count can differ from category 1's.
        int row_length = readpfvsetupfile.getParas_HKSP008HMaxLength();
        rowData[2][0] = new RowData[row_length];
        rowData[2][1] = new RowData[row_length];
        rowData[2][2] = new RowData[row_length];
        rowData[2][3] = new RowData[row_length];
        rowData[2][4] = new RowData[row_length];

        for (int row = 0; row < row_length; row++)
        {
            CellData[] cell = new CellData[7];
            cell[0] = new CellData("No");
            cell[1] = new CellData("SLOTNAME");
            // The names in this method join their levels with '@'.
            cell[2] = new CellDataString("Setup@Input@Mode", new String[]{"FDL", "LS", "FS1", "FS2"});
            cell[3] = new CellDataString("Setup@Input@Format",
                                         new String[]{"1080i/59.94", "1080i/50", "1080i/60", "1035i/59.94", "1035i/60",
                                                      "1080p/23.98sF", "1080p/24sF", "1080p/25sF", "1080p/29.97sF",
                                                      "1080p/30sF", "1080p/23.98", "1080p/24", "720p/59.94", "720p/60"});
            cell[4] = new CellDataString("Setup@Input@Ref Input", new String[]{"Ref Local", "Ref A", "Ref B"});
            cell[5] = new CellDataString("Setup@Input@Ref Format", new String[]{"HDTV", "SDTV"});
            cell[6] = new CellData("ignore");
            String[] work_str = readpfvsetupfile.getParas_HKSP008H(row);
            RowData rowdata = new RowData(readpfvsetupfile.getIPAddress(readpfvsetupfile.getGroup(), Integer.parseInt(work_str[1])), //IPアドレス
                                          work_str[3], //スロット名
                                          Integer.parseInt(work_str[2]), //ts番号
                                          cell,
                                          row,//配列番号
                                          Integer.parseInt(work_str[1]));//スロット番号
            rowData[2][0][row] = rowdata;
        }

        for (int row = 0; row < row_length; row++)
        {
            CellData[] cell = new CellData[8];
            cell[0] = new CellData("No");
            cell[1] = new CellData("SLOTNAME");
            cell[2] = new CellDataString("Freeze@Auto Freeze",
                                         new String[]{"Off", "Video Input", "Frame Memory", "Test Image", "Black Image"});
            // This list differs from Auto Freeze only in its first entry, "Normal" instead of
            // "Off", so entries 1 to 4 line up between the two lists.
            cell[3] = new CellDataString("Freeze@Manual Freeze",
                                         new String[]{"Normal", "Video Input", "Frame Memory", "Test Image", "Black Image"});
            cell[4] = new CellDataString("Freeze@Freeze Mode", new String[]{"Frame", "Field1", "Field2"});
            cell[5] = new CellDataString("Freeze@Test Image", new String[]{"Color Bar", "Ramp"});
            cell[6] = new CellDataString("Setup@Output@Field Mode", new String[]{"Interpolation", "Repeat"});
            cell[7] = new CellData("ignore");
            String[] work_str = readpfvsetupfile.getParas_HKSP008H(row);
            RowData rowdata = new RowData(readpfvsetupfile.getIPAddress(readpfvsetupfile.getGroup(), Integer.parseInt(work_str[1])), //IPアドレス
                                          work_str[3], //スロット名
                                          Integer.parseInt(work_str[2]), //ts番号
                                          cell,
                                          row,//配列番号
                                          Integer.parseInt(work_str[1]));//スロット番号
            rowData[2][1][row] = rowdata;
        }

        for (int row = 0; row < row_length; row++)
        {
            CellData[] cell = new CellData[9];
            cell[0] = new CellData("No");
            cell[1] = new CellData("SLOTNAME");
            cell[2] = new CellDataDouble("Delay@Video Delay@Frame", 2.0, 0.0, 1.0, 0);
            cell[3] = new CellDataDouble("Delay@Video Delay@Line", 1124.0, 0.0, 0.0, 0);
            cell[4] = new CellDataDouble("Delay@Video Delay@Clock", 2639.0, 0.0, 0.0, 0);
            // This middle "ignore" entry keeps the two H-Phase cells at indexes 6 and 7. Removing
            // it would shift them down one place and leave the array one entry too long.
            cell[5] = new CellData("ignore");
            cell[6] = new CellDataDouble("Delay@Video H-Phase@Line", 2.0, -2.0, 0.0, 0);
            // The bounds are uneven, 1319 above and -1320 below.
            cell[7] = new CellDataDouble("Delay@Video H-Phase@Clock", 1319.0, -1320.0, 0.0, 0);
            cell[8] = new CellData("ignore");
            String[] work_str = readpfvsetupfile.getParas_HKSP008H(row);
            RowData rowdata = new RowData(readpfvsetupfile.getIPAddress(readpfvsetupfile.getGroup(), Integer.parseInt(work_str[1])), //IPアドレス
                                          work_str[3], //スロット名
                                          Integer.parseInt(work_str[2]), //ts番号
                                          cell,
                                          row,//配列番号
                                          Integer.parseInt(work_str[1]));//スロット番号
            rowData[2][2][row] = rowdata;
        }

        for (int row = 0; row < row_length; row++)
        {
            CellData[] cell = new CellData[6];
            cell[0] = new CellData("No");
            cell[1] = new CellData("SLOTNAME");
            // Unlike the other delay cells, this one passes 1 rather than 0 as its fourth
            // argument.
            cell[2] = new CellDataDouble("Delay@Audio Delay@Frame", 8.0, 0.0, 0.0, 1);
            cell[3] = new CellDataDouble("Delay@Audio Delay@Word", 159.0, 0.0, 0.0, 0);
            cell[4] = new CellDataBoolean("Delay@Audio Transparent Mode");
            cell[5] = new CellData("ignore");
            String[] work_str = readpfvsetupfile.getParas_HKSP008H(row);
            RowData rowdata = new RowData(readpfvsetupfile.getIPAddress(readpfvsetupfile.getGroup(), Integer.parseInt(work_str[1])), //IPアドレス
                                          work_str[3], //スロット名
                                          Integer.parseInt(work_str[2]), //ts番号
                                          cell,
                                          row,//配列番号
                                          Integer.parseInt(work_str[1]));//スロット番号
            rowData[2][3][row] = rowdata;
        }

        for (int row = 0; row < row_length; row++) {
            CellData[] cell = new CellData[5];
            cell[0] = new CellData("No");
            cell[1] = new CellData("SLOTNAME");
            cell[2] = new CellData("UnitNoSlotNo");
            cell[3] = new CellData("Comment");
            cell[4] = new CellData("ignore");
            String[] work_str = readpfvsetupfile.getParas_HKSP008H(row);
            RowData rowdata = new RowData(readpfvsetupfile.getIPAddress(readpfvsetupfile.getGroup(), Integer.parseInt(work_str[1])), //IPアドレス
                                          work_str[3], //スロット名
                                          Integer.parseInt(work_str[2]), //ts番号
                                          cell,
                                          row,//配列番号
                                          Integer.parseInt(work_str[1]));//スロット番号
            rowData[2][4][row] = rowdata;
        }
    }//setCellDataSetUpHKSP008H

}//クラス終端
