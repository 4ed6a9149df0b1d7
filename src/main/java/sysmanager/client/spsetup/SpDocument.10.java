package sysmanager.client.spsetup;

import javax.swing.JTable;
import sysmanager.client.clientcommon.Message2;

/**
 * Holds the setup table data together with the copy, paste, selection and group state behind the
 * setup frame's tables.
 */
public class SpDocument { 

    private JTable tableDef1;
    private JTable tableDef2;
    private JTable tableDef3;
    private JTable tableDef4;
    private JTable tableDef5;
    private JTable tableDef6;
    private JTable tableDef7;
    private JTable tableDef8;
    private SpFrame  mainFrame;
    private int  boardPage = 0;
    private int[] TableTabPage = new int[5];
    /**
     * Group ids are one-based; checkConfigNewGroup sets this to a value from 1 to 4.
     */
    private int  GroupIdNum = 1;
    private int dataStatus = -1;
    /**
     * Holds the last copied cell text. "***" blocks pasting, and an empty string clears the target
     * cells.
     */
    private String gCopyWork = new String();
    private int gCopyCol = 0;
	/**
	 * Indexed [group - 1][board kind][unit][slot]. A null or empty string marks a slot with no
	 * setup data.
	 */
	private String[][][][] gSetupTbl = new String[4][5][16][16];
	private int setupConfigMode = 0;					// config mode: 0, 1 or 2
    private boolean selectAllMode = false;              //  true while all boards are selected
    private boolean statusBarMsgMode = false;           //  on off board select status bar display
    /**
     * Indexed [board page][tab][row]; boardPage and TableTabPage[boardPage] pick the table in use.
     */
    private RowData[][][] rowData = new RowData[5][8][100]; 
    private ReadPfvSetUpFile readpfvsetupfile;

    // copy the value of the selected cell
    public void SourceNameCopyCol()
    {
        int row = getTable123Row();
        if (row == -1) {
            return;
        }
        int col = getTable123Col();
        // Columns 0 and 1 are the No and SLOTNAME cells and hold no copyable value. The cell
        // checks below use the same limit, while the board checks use col < 2.
        if (col >= 2) {
            CellData[] cells = rowData[boardPage][TableTabPage[boardPage]][row].getColumnDataObject();
            if (cells[col].type == 3) {
                gCopyWork = ((CellDataBoolean) cells[col]).toString();
            } else if (cells[col].type == 2) {
                gCopyWork = ((CellDataDouble) cells[col]).toString();
            } else if (cells[col].type == 1) {
                gCopyWork = ((CellDataString) cells[col]).toString();
            }
        }
        // This is recorded even when nothing was copied, so a later paste checks against the
        // column last selected for copy.
        gCopyCol = col;
    }

    // paste the copied value into the selected rows of the same column
    public void SourceNamePasteCol()
    {
        int[] rows = getTable123Rows();
        int col = getTable123Col();
        // Pasting needs the same data column the value was copied from, so a value never crosses
        // columns or cell types.
        if (col >= 2 && gCopyCol == col) {
            // The text "***" blocks pasting entirely, and the loop runs over no rows.
            for (int n = 0; n < rows.length && !gCopyWork.equals("***"); n++) {
                CellData[] cells = rowData[boardPage][TableTabPage[boardPage]][rows[n]].getColumnDataObject();
                if (cells[col].type == 3) {
                    // A boolean cell takes only "On" or "Off". Any other non-empty text leaves it
                    // unchanged, though changeCellDataValue below still receives that text.
                    if (gCopyWork.equals("On")) {
                        ((CellDataBoolean) cells[col]).setValue(true);
                    } else if (gCopyWork.equals("Off")) {
                        ((CellDataBoolean) cells[col]).setValue(false);
                    } else if (gCopyWork.equals("")) {
                        ((CellDataBoolean) cells[col]).cellStatusFlag = 0;
                    }
                } else if (cells[col].type == 2) {
                    // Empty copied text clears the status flag instead of storing a value.
                    // Otherwise the text must parse as a double, or parseDouble throws
                    // NumberFormatException.
                    if (gCopyWork.equals("")) {
                        ((CellDataDouble) cells[col]).cellStatusFlag = 0;
                    } else {
                        ((CellDataDouble) cells[col]).setValue(Double.parseDouble(gCopyWork));
                    }
                } else if (cells[col].type == 1) {
                    if (gCopyWork.equals("")) {
                        ((CellDataString) cells[col]).cellStatusFlag = 0;
                    } else {
                        ((CellDataString) cells[col]).setValue(gCopyWork);
                    }
                }
                // Empty text only clears the status flag and is not passed to changeCellDataValue.
                if (!gCopyWork.equals("")) {
                    changeCellDataValue(boardPage, TableTabPage[boardPage], rows[n], col, gCopyWork.toString());
                }
            }
        }
        // Repaints even when nothing was pasted.
        doDisplayTableRepaint();
    }

    public int checkSaveFile()
    {
        int result = 0;
        // Only status 2 prompts. Any other status returns 0 without a dialog.
        if (dataStatus == 2) {
            result = Message2.Msg(mainFrame, "File Save", Message2.MSG_SYS0012);
        }
        return result;
    }

    public int getDataStatus()
    {
        return dataStatus;
    }

    /**
     * Returns 1 only for exactly one selected cell in a data column (index 2 or more), else 0.
     */
    public int isCopyCell()
    {
        int[] rows = getTable123Rows();
        int[] cols = getTable123Cols();
        if (cols.length >= 1 && rows.length >= 1) {
            if (cols.length >= 2) {
                return 0;
            }
            if (cols[0] < 2) {
                return 0;
            }
            if (rows.length >= 2) {
                return 0;
            }
            return 1;
        }
        return 0;
    }

    /**
     * Like isCopyCell but allows many rows, so one copied value can be pasted down a column.
     */
    public int isPasteCell()
    {
        int[] rows = getTable123Rows();
        int[] cols = getTable123Cols();
        if (cols.length >= 1 && rows.length >= 1) {
            if (cols.length >= 2) {
                return 0;
            }
            if (cols[0] < 2) {
                return 0;
            }
            return 1;
        }
        return 0;
    }

    /**
     * Returns 1 only when the selected column is a data column and matches the column last copied
     * from.
     */
    public int isPasteCellColumn()
    {
        int col = getTable123Col();
        if (col == -1) {
            return 0;
        }
        if (col < 2) {
            return 0;
        }
        if (gCopyCol != col) {
            return 0;
        }
        return 1;
    }

    /**
     * Returns 1 for a single selected row whose first selected column is No or SLOTNAME. Only
     * cols[0] is checked.
     */
    public int isCopyBd()
    {
        int[] rows = getTable123Rows();
        int[] cols = getTable123Cols();
        if (cols.length >= 1 && rows.length >= 1) {
            if (rows.length >= 2) {
                return 0;
            }
            if (cols[0] < 2) {
                return 1;
            }
            return 0;
        }
        return 0;
    }

    /**
     * Like isCopyBd but allows many rows.
     */
    public int isPasteBd()
    {
        int[] rows = getTable123Rows();
        int[] cols = getTable123Cols();
        if (cols.length >= 1 && rows.length >= 1) {
            if (cols[0] < 2) {
                return 1;
            }
            return 0;
        }
        return 0;
    }

    public void setSelectAll(boolean AllFlg, boolean selectMsg)
    {
        if (!AllFlg) {
            selectAllMode = false;
            if (selectMsg) {
                // With one board selected, the message is shown only if a message is already
                // showing; otherwise the status bar is left as it is.
                if (statusBarMsgMode) {
                    ((SpRMIEventListener) getActionListener()).setStatusBar("Board selected");
                    statusBarMsgMode = true;
                }
            } else if (statusBarMsgMode) {
                ((SpRMIEventListener) getActionListener()).setStatusBar();
                statusBarMsgMode = false;
            }
        } else {
            selectAllMode = true;
            // Tables not yet created are null and skipped.
            if (tableDef1 != null) {
                tableDef1.setRowSelectionAllowed(true);
                tableDef1.selectAll();
            }
            if (tableDef2 != null) {
                tableDef2.setRowSelectionAllowed(true);
                tableDef2.selectAll();
            }
            if (tableDef3 != null) {
                tableDef3.setRowSelectionAllowed(true);
                tableDef3.selectAll();
            }
            if (tableDef4 != null) {
                tableDef4.setRowSelectionAllowed(true);
                tableDef4.selectAll();
            }
            if (tableDef5 != null) {
                tableDef5.setRowSelectionAllowed(true);
                tableDef5.selectAll();
            }
            if (tableDef6 != null) {
                tableDef6.setRowSelectionAllowed(true);
                tableDef6.selectAll();
            }
            if (tableDef7 != null) {
                tableDef7.setRowSelectionAllowed(true);
                tableDef7.selectAll();
            }
            if (tableDef8 != null) {
                tableDef8.setRowSelectionAllowed(true);
                tableDef8.selectAll();
            }
            if (selectMsg) {
                ((SpRMIEventListener) getActionListener()).setStatusBar("All boards selected");
                statusBarMsgMode = true;
            } else if (statusBarMsgMode) {
                ((SpRMIEventListener) getActionListener()).setStatusBar();
                statusBarMsgMode = false;
            }
        }
    }

    public void setStatusBarMsgMode(boolean flg)
    {
        statusBarMsgMode = flg;
    }

    public boolean isSelectAll()
    {
        return selectAllMode;
    }

    public void setGroupIdNum(int num)
    {
        GroupIdNum = num;
    }

    public int getGroupIdNum()
    {
        return GroupIdNum;
    }

    public void setsetupConfigMode(int flg)
    {
        if (flg == 0) {
            setupConfigMode = 0;
        } else if (flg == 1) {
            setupConfigMode = 1;
        } else {
            setupConfigMode = 2;
        }
    }

    public int checkClearGroupchange()
    {
        int result = 0;
        result = Message2.Msg(mainFrame, "Group change", Message2.MSG_PFV0009);
        // A non-zero reply is returned as is and leaves dataStatus unchanged; a zero reply resets
        // dataStatus to 0.
        if (result != 0) {
            return result;
        }
        dataStatus = 0;
        return result;
    }

    // keep the current group if it has setup data, else switch to the lowest group that has any
    public void checkConfigNewGroup()
    {
        boolean grpflg = false;
        // This is the fallback when no group holds data, giving group 4. Groups are scanned
        // upward, so the first hit is the lowest. For example, data only in groups 2 and 3 with
        // group 1 current gives group 2.
        int smallGrp = 4;
        for (int grp = 0; grp < 4; grp++) {
            for (int bdkind = 0; bdkind < 5; bdkind++) {
                for (int unitint = 0; unitint < 16; unitint++) {
                    int slotint = 0;
                    while (slotint < 16) {
                        // A slot counts as set up only when its string is non-null and non-empty.
                        // The first such slot settles the whole group, so the remaining slots and
                        // board kinds are skipped.
                        if (gSetupTbl[grp][bdkind][unitint][slotint] == null
                                || gSetupTbl[grp][bdkind][unitint][slotint].length() <= 0) {
                            slotint++;
                            continue;
                        }
                        // The array index is zero-based but group ids are one-based, so index 0 is
                        // group 1.
                        int loopGrp = grp + 1;
                        if (loopGrp == getGroupIdNum()) {
                            // The current group has data, so it is kept and neither the group id
                            // nor the check box changes.
                            return;
                        }
                        if (smallGrp >= loopGrp) {
                            smallGrp = loopGrp;
                        }
                        grpflg = true;
                        break;
                    }
                    if (grpflg) {
                        break;
                    }
                }
                if (grpflg) {
                    break;
                }
            }
            // Reset for each group so the next group is scanned; the breaks above leave only the
            // inner loops.
            grpflg = false;
        }
        setGroupIdNum(smallGrp);
        mainFrame.setGroupCheckBoxOn(GroupIdNum);
    }
    
    // set cell data
    public void setCellDataSetUpHKSP525()
    {
    
    	int row_length;
    	row_length = readpfvsetupfile.getParas_HKSP525MaxLength();  //length
    	
        // Page 0 tabs 0 to 5 are resized to the file's row count; tabs 6 and 7 keep their 100
        // empty slots.
        rowData[0][0] = new RowData[row_length]; 
        rowData[0][1] = new RowData[row_length]; 
        rowData[0][2] = new RowData[row_length];
        rowData[0][3] = new RowData[row_length];
        rowData[0][4] = new RowData[row_length];
        rowData[0][5] = new RowData[row_length];
        
        //cell data	set up config table page0(Convert)
    	for( int row = 0; row < row_length; row++ ){ 
    	      // A new array is built for each row, so each row owns its cells and a paste changes
    	      // that row only.
    	      CellData cellDataSetArry[] = new CellData[10]; 
    	      cellDataSetArry[0] = new CellData("No"); 
    	      cellDataSetArry[1] = new CellData("SLOTNAME"); 
    	      cellDataSetArry[2] = new CellDataString("Convert@Aspect", new String[] { "Letter Box 13:9", "Letter Box 14:9", "Letter Box 15:9", "Letter Box 16:9", "Edge Crop", "Squeeze" });
    	      cellDataSetArry[3] = new CellDataBoolean("Convert@EC Posi Control" ); 
    	      // In every CellDataDouble here the first number is at least the second and the third
    	      // lies between them, e.g. 248 >= 141 >= 8. The fourth is always 0.
    	      cellDataSetArry[4] = new CellDataDouble("Convert@EC Position",248,8,141,0);
    	      cellDataSetArry[5] = new CellDataBoolean("Convert@LB Posi Control"); 
    	      cellDataSetArry[6] = new CellDataDouble("Convert@LB Position",60,30,46,0);
    	      cellDataSetArry[7] = new CellDataString("Convert@H Interp", new String[] { "A", "B", "C", "D", "E", "F", "G", "H" });
    	      cellDataSetArry[8] = new CellDataString("Convert@V Interp", new String[] { "A", "B", "C", "D", "E" });
    	      cellDataSetArry[9] = new CellData("ignore"); 
 
    	      String str[] = readpfvsetupfile.getParas_HKSP525(row);
    	      
      	      // str[1] is used both for the IP address lookup and as the last argument. str[1] and
      	      // str[2] must be integer text or parseInt throws NumberFormatException.
      	      rowData[0][0][row] = new RowData(readpfvsetupfile.getIPAddress(readpfvsetupfile.getGroup(), Integer.parseInt(str[1])) ,str[3] ,Integer.parseInt(str[2]) ,cellDataSetArry ,row ,Integer.parseInt(str[1]));
    	      
    	}
    	
    	//cell data	set up config table page1(Setup)
    	for( int row = 0; row < row_length; row++ ){ 
    	      CellData cellDataSetArry[] = new CellData[11]; 
    	      cellDataSetArry[0] = new CellData("No"); 
    	      cellDataSetArry[1] = new CellData("SLOTNAME"); 
    	      cellDataSetArry[2] = new CellDataString("Setup@Input@Line", new String[] { "Auto", "1080", "1035" });
    	      cellDataSetArry[3] = new CellDataString("Setup@Input@Matrix", new String[] { "Auto", "REC709", "240M" });
    	      cellDataSetArry[4] = new CellDataString("Setup@Input@Ref Input", new String[] { "Input Video", "Ref A","Ref B" });
    	      cellDataSetArry[5] = new CellDataString("Setup@Input@9pin Remote", new String[] { "HKDV-900", "GPI" });
    	      cellDataSetArry[6] = new CellDataString("Setup@Output@Format", new String[] { "525", "625" });
    	      cellDataSetArry[7] = new CellDataBoolean("Setup@Output@Matrix"); 
    	      cellDataSetArry[8] = new CellDataBoolean("Setup@Output@Color Bar"); 
    	      cellDataSetArry[9] = new CellDataBoolean("Setup@Output@7.5% Setup"); 
    	      cellDataSetArry[10] = new CellData("ignore"); 
  
    	      String str[] = readpfvsetupfile.getParas_HKSP525(row);
    	      
      	      rowData[0][1][row] = new RowData(readpfvsetupfile.getIPAddress(readpfvsetupfile.getGroup(), Integer.parseInt(str[1])) ,str[3] ,Integer.parseInt(str[2]) ,cellDataSetArry ,row ,Integer.parseInt(str[1]));
      	      
    	}
    
    	//cell data	set up config table page2(Adjust)
    	for( int row = 0; row < row_length; row++ ){ 	
    		  CellData cellDataSetArry[] = new CellData[13]; 
    	      cellDataSetArry[0] = new CellData("No"); 
       	      cellDataSetArry[1] = new CellData("SLOTNAME"); 
    		  cellDataSetArry[2] = new CellDataBoolean("Adjust@Detail"); 
    		  cellDataSetArry[3] = new CellDataDouble("Adjust@Detail Gain",127,0,64,0);
    	      cellDataSetArry[4] = new CellDataDouble("Adjust@Detail Limiter",63,0,32,0);
    	      cellDataSetArry[5] = new CellDataDouble("Adjust@Detail White Limiter",63,0,32,0);
    	      cellDataSetArry[6] = new CellDataDouble("Adjust@Detail Black Limiter",63,0,32,0);
    	      cellDataSetArry[7] = new CellDataDouble("Adjust@Detail Crispening",15,0,8,0);
    	      cellDataSetArry[8] = new CellDataDouble("Adjust@Detail Level Depend",11,0,8,0);     
    	      cellDataSetArry[9] = new CellDataDouble("Adjust@Detail Level Depend Gain",15,0,8,0);
    	      cellDataSetArry[10] = new CellDataDouble("Adjust@Detail Frequency",3,0,2,0);
    	      cellDataSetArry[11] = new CellDataDouble("Adjust@Detail H/V Ratio",7,1,4,0);
       	      cellDataSetArry[12] = new CellData("ignore");
  
    	      String str[] = readpfvsetupfile.getParas_HKSP525(row);
    	      
      	      rowData[0][2][row] = new RowData(readpfvsetupfile.getIPAddress(readpfvsetupfile.getGroup(), Integer.parseInt(str[1])) ,str[3] ,Integer.parseInt(str[2]) ,cellDataSetArry ,row ,Integer.parseInt(str[1]));
    	      
    	}
    
    	//cell data	set up config table page3(Gamma)
    	for( int row = 0; row < row_length; row++ ){ 		
    	      CellData cellDataSetArry[] = new CellData[8];  
   	          cellDataSetArry[0] = new CellData("No"); 
   	          cellDataSetArry[1] = new CellData("SLOTNAME"); 
    	      cellDataSetArry[2] = new CellDataBoolean("Adjust@Gamma"); 
   	          cellDataSetArry[3] = new CellDataDouble("Adjust@Master Gamma",64,0,32,0);
   	          cellDataSetArry[4] = new CellDataBoolean("Adjust@CCR"); 
   	          cellDataSetArry[5] = new CellDataDouble("Adjust@CCR Level",15,0,8,0);
   	          cellDataSetArry[6] = new CellDataDouble("Adjust@CCR Coring",7,0,4,0);
   	          cellDataSetArry[7] = new CellData("ignore");
   	          
   	          String str[] = readpfvsetupfile.getParas_HKSP525(row);
      	      rowData[0][3][row] = new RowData(readpfvsetupfile.getIPAddress(readpfvsetupfile.getGroup(), Integer.parseInt(str[1])) ,str[3] ,Integer.parseInt(str[2]) ,cellDataSetArry ,row ,Integer.parseInt(str[1])); 	      
      	      
    	}
    	
    	//cell data	set up config table page4(Delay)
    	for( int row = 0; row < row_length; row++ ){ 	
    	      CellData cellDataSetArry[] = new CellData[7]; 
    	      cellDataSetArry[0] = new CellData("No"); 
       	      cellDataSetArry[1] = new CellData("SLOTNAME"); 
    	      cellDataSetArry[2] = new CellDataString("Delay@System Delay", new String[] { "Minimum", "Frame" });
    		  cellDataSetArry[3] = new CellDataDouble("Delay@Video H-Phase@Line",127,-5,0,0);
    	      cellDataSetArry[4] = new CellDataDouble("Delay@Video H-Phase@Clock",432,-432,0,0);
    	      cellDataSetArry[5] = new CellDataDouble("Delay@Audio Delay@Word",1680,-1918,0,0);
       	      cellDataSetArry[6] = new CellData("ignore");
       	      
   	          String str[] = readpfvsetupfile.getParas_HKSP525(row);
       	      rowData[0][4][row] = new RowData(readpfvsetupfile.getIPAddress(readpfvsetupfile.getGroup(), Integer.parseInt(str[1])) ,str[3] ,Integer.parseInt(str[2]) ,cellDataSetArry ,row ,Integer.parseInt(str[1]));
    	}
    	
        //cell data	set up config table page5(Comment)
    	for( int row = 0; row < row_length; row++ ){ 	
    	      CellData cellDataSetArry[] = new CellData[5]; 
       	      cellDataSetArry[0] = new CellData("No"); 
       	      cellDataSetArry[1] = new CellData("SLOTNAME"); 
       	      cellDataSetArry[2] = new CellData("UnitNoSlotNo");
       	      cellDataSetArry[3] = new CellData("Comment");
       	      cellDataSetArry[4] = new CellData("ignore");
       	      
   	          String str[] = readpfvsetupfile.getParas_HKSP525(row);
       	      rowData[0][5][row] = new RowData(readpfvsetupfile.getIPAddress(readpfvsetupfile.getGroup(), Integer.parseInt(str[1])) ,str[3] ,Integer.parseInt(str[2]) ,cellDataSetArry ,row ,Integer.parseInt(str[1]));
       	      
    	}
    }
    

}
