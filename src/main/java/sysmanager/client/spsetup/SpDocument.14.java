package sysmanager.client.spsetup;

/**
 * Holds the setup table contents and chooses the allowed combo items for a cell from the value of
 * another cell in the same row.
 */
public class SpDocument {

    /**
     * First index into rowData and TableTabPage. Only pages 1 to 4 have combo rules, so page 0
     * always yields null.
     */
    private int boardPage = 0; 
    /**
     * Indexed by board page; each value is the tab index used as the second dimension of rowData,
     * so it must stay within 0 to 7.
     */
    private int[] TableTabPage = new int[5];	//5ページ目までのそれぞれのタブのページ
    /**
     * Dimensions are board page (5), tab (8) and row (100). Entries start as null and must be set
     * before a row is looked up.
     */
    private RowData[][][] rowData = new RowData[5][8][100];
    
    //セルのコンボボックスのアイテムを切り替え
    public String[] changeComboItem(int row,int column){

        // Stays null unless both the command and the looked-up value match a branch below.
        String combo_str[] = null;
        CellData cellCangingAgency;
        // row must be 0 to 99, and the slot must already hold a RowData, or this throws. Only this
        // cell's command is checked; each branch then reads the other cell from a fixed column.
        cellCangingAgency = rowData[boardPage][TableTabPage[boardPage]][row].getColumnDataObject()[column];

        if(boardPage == 1){
            if(cellCangingAgency.getCommond().equals("InputVideo")){				//Input Videoの切替わり時
                //切替わり先のcellを取得
                CellDataString cellChangePlace = (CellDataString)rowData[boardPage][TableTabPage[boardPage]][row].getColumnDataObject()[7];
                //切替わり先の値から変更値を返す値を設定
                if(cellChangePlace.getValue().equals("720p/59.94")){
                    // Each branch builds a new array on every call, so a caller may change the
                    // returned array without affecting later calls.
                    String str[] = {"D1","D2","Analog"};
                    combo_str = str;
                }
                else if(cellChangePlace.getValue().equals("1080i/50")){
                    String str[] = {"D1"};
                    combo_str = str;
                }
                else if(cellChangePlace.getValue().equals("1035i/59.94")){
                    String str[] = {"D1","D2","Analog"};
                    combo_str = str;
                }
                else if(cellChangePlace.getValue().equals("1080i/59.94")){
                    String str[] = {"D1","D2","Analog"};
                    combo_str = str;
                }
            }
            else if(cellCangingAgency.getCommond().equals("MotionSel")){			//Motion Sel切替わり時
                //切替わり先のcellを取得
                CellDataString cellChangePlace = (CellDataString)rowData[boardPage][TableTabPage[boardPage]+1][row].getColumnDataObject()[7];
                //切替わり先の値から変更値を返す値を設定
                if(cellChangePlace.getValue().equals("720p/59.94")){
                    String str[] = {"2","3","4"};
                    combo_str = str;
                }
                else if(cellChangePlace.getValue().equals("1080i/50")){
                    String str[] = {"1","2","3","4","5"};
                    combo_str = str;
                }
                else if(cellChangePlace.getValue().equals("1035i/59.94")){
                    String str[] = {"1","2","3","4","5"};
                    combo_str = str;
                }
                else if(cellChangePlace.getValue().equals("1080i/59.94")){
                    String str[] = {"1","2","3","4","5"};
                    combo_str = str;
                }
            }
            else if(cellCangingAgency.getCommond().equals("UMID_Rx")){				//UMID受信ライン設定の切替わり時
                //切替わり先のcellを取得
                CellDataString cellChangePlace = (CellDataString)rowData[boardPage][TableTabPage[boardPage]][row].getColumnDataObject()[7];
                //切替わり先の値から変更値を返す値を設定
                if(cellChangePlace.getValue().equals("720p/59.94")){
                    String str[] = {"Line 12","Line 13","Line 14","Line 15","Line 16","Line 17"};
                    combo_str = str;
                }
                else if(cellChangePlace.getValue().equals("1080i/50")){
                    // Line 9 to Line 22 gives 14 choices, against 6 (Line 12 to Line 17) for the
                    // other formats on this page.
                    String str[] = {"Line 9","Line 10","Line 11","Line 12","Line 13","Line 14","Line 15","Line 16","Line 17","Line 18","Line 19","Line 20","Line 21","Line 22"};
                    combo_str = str;
                }
                else if(cellChangePlace.getValue().equals("1035i/59.94")){
                    String str[] = {"Line 12","Line 13","Line 14","Line 15","Line 16","Line 17"};
                    combo_str = str;
                }
                else if(cellChangePlace.getValue().equals("1080i/59.94")){
                    String str[] = {"Line 12","Line 13","Line 14","Line 15","Line 16","Line 17"};
                    combo_str = str;
                }
            }
        }
        else if(boardPage == 3){
            if(cellCangingAgency.getCommond().equals("Format")){		//Formatの切替わり時
                //切替わり先のcellを取得
                CellDataString cellChangePlace = (CellDataString)rowData[boardPage][TableTabPage[boardPage]][row].getColumnDataObject()[2];
                //切替わり先の値から変更値を返す値を設定
                if(cellChangePlace.getValue().equals("C/C")){
                    // These 12 formats are the same 12 values the UMID_Rx branch below checks. A
                    // format added here without a matching branch there makes that branch return
                    // null.
                    String str[] = {"1080i/59.94","1080i/50","1080i/60","1035i/59.94","1035i/60","1080p/23.98sF","1080p/24sF","1080p/25sF","1080p/29.97sF","1080p/30sF","720p/59.94","720p/60"};
                    combo_str = str;
                }
                else if(cellChangePlace.getValue().equals("720p")){
                    String str[] = {"1080i/59.94","1080i/60","720p/59.94","720p/60"};
                    combo_str = str;
                }
                else if(cellChangePlace.getValue().equals("Line")){
                    String str[] = {"1080i/59.94","1080i/60","1035i/59.94","1035i/60"};
                    combo_str = str;
                }
            }
            else if(cellCangingAgency.getCommond().equals("UMID_Rx")){		//UMID受信ライン設定の切替わり時
                //切替わり先のcellを取得
                CellDataString cellChangePlace = (CellDataString)rowData[boardPage][TableTabPage[boardPage]][row].getColumnDataObject()[3];
                //切替わり先の値から変更値を返す値を設定
                if(cellChangePlace.getValue().equals("1080i/59.94")){
                    // 1080i/59.94, 1080i/60 and both 1035i formats get Line 9 to Line 18 (10
                    // choices); every other format gets Line 9 to Line 20 (12 choices).
                    String str[] = {"Line 9","Line 10","Line 11","Line 12","Line 13","Line 14","Line 15","Line 16","Line 17","Line 18"};
                    combo_str = str;
                }
                else if(cellChangePlace.getValue().equals("1080i/50")){
                    String str[] = {"Line 9","Line 10","Line 11","Line 12","Line 13","Line 14","Line 15","Line 16","Line 17","Line 18","Line 19","Line 20"};
                    combo_str = str;
                }
                else if(cellChangePlace.getValue().equals("1080i/60")){
                    String str[] = {"Line 9","Line 10","Line 11","Line 12","Line 13","Line 14","Line 15","Line 16","Line 17","Line 18"};
                    combo_str = str;
                }
                else if(cellChangePlace.getValue().equals("1035i/59.94")){
                    String str[] = {"Line 9","Line 10","Line 11","Line 12","Line 13","Line 14","Line 15","Line 16","Line 17","Line 18"};
                    combo_str = str;
                }
                else if(cellChangePlace.getValue().equals("1035i/60")){
                    String str[] = {"Line 9","Line 10","Line 11","Line 12","Line 13","Line 14","Line 15","Line 16","Line 17","Line 18"};
                    combo_str = str;
                }
                else if(cellChangePlace.getValue().equals("1080p/23.98sF")){
                    String str[] = {"Line 9","Line 10","Line 11","Line 12","Line 13","Line 14","Line 15","Line 16","Line 17","Line 18","Line 19","Line 20"};
                    combo_str = str;
                }
                else if(cellChangePlace.getValue().equals("1080p/24sF")){
                    String str[] = {"Line 9","Line 10","Line 11","Line 12","Line 13","Line 14","Line 15","Line 16","Line 17","Line 18","Line 19","Line 20"};
                    combo_str = str;
                }
                else if(cellChangePlace.getValue().equals("1080p/25sF")){
                    String str[] = {"Line 9","Line 10","Line 11","Line 12","Line 13","Line 14","Line 15","Line 16","Line 17","Line 18","Line 19","Line 20"};
                    combo_str = str;
                }
                else if(cellChangePlace.getValue().equals("1080p/29.97sF")){
                    String str[] = {"Line 9","Line 10","Line 11","Line 12","Line 13","Line 14","Line 15","Line 16","Line 17","Line 18","Line 19","Line 20"};
                    combo_str = str;
                }
                else if(cellChangePlace.getValue().equals("1080p/30sF")){
                    String str[] = {"Line 9","Line 10","Line 11","Line 12","Line 13","Line 14","Line 15","Line 16","Line 17","Line 18","Line 19","Line 20"};
                    combo_str = str;
                }
                else if(cellChangePlace.getValue().equals("720p/59.94")){
                    String str[] = {"Line 9","Line 10","Line 11","Line 12","Line 13","Line 14","Line 15","Line 16","Line 17","Line 18","Line 19","Line 20"};
                    combo_str = str;
                }
                else if(cellChangePlace.getValue().equals("720p/60")){
                    String str[] = {"Line 9","Line 10","Line 11","Line 12","Line 13","Line 14","Line 15","Line 16","Line 17","Line 18","Line 19","Line 20"};
                    combo_str = str;
                }
            }
        }
        else if(boardPage == 2){
            if(cellCangingAgency.getCommond().equals("Freeze@Manual Freeze")){	//Manual Freezeの切替わり時 
                //切替わり先のcellを取得
                CellDataString cellChangePlace = (CellDataString)rowData[boardPage][TableTabPage[boardPage]-1][row].getColumnDataObject()[2];
                //切替わり先の値から変更値を返す値を設定
                if(cellChangePlace.getValue().equals("FDL")){
                    String str[] = {"Normal","Frame Memory","Test Image","Black Image"};
                    combo_str = str;
                }
                else if(cellChangePlace.getValue().equals("LS")){
                    String str[] = {"Normal","Frame Memory","Test Image","Black Image"};
                    combo_str = str;
                }
                else if(cellChangePlace.getValue().equals("FS1")){
                    // FS1 and FS2 add "Video Input", which FDL and LS do not offer; the Auto
                    // Freeze lists follow the same split.
                    String str[] = {"Normal","Video Input","Frame Memory","Test Image","Black Image"};
                    combo_str = str;
                }
                else if(cellChangePlace.getValue().equals("FS2")){
                    String str[] = {"Normal","Video Input","Frame Memory","Test Image","Black Image"};
                    combo_str = str;
                }
            }
            else if(cellCangingAgency.getCommond().equals("Freeze@Auto Freeze")){	//Auto Freezeの切替わり時
                //切替わり先のcellを取得
                CellDataString cellChangePlace = (CellDataString)rowData[boardPage][0][row].getColumnDataObject()[2];
                if(cellChangePlace.getValue().equals("FDL")){
                    String str[] = {"Off","Frame Memory","Test Image","Black Image"};
                    combo_str = str;
                }
                else if(cellChangePlace.getValue().equals("LS")){
                    String str[] = {"Off","Frame Memory","Test Image","Black Image"};
                    combo_str = str;
                }
                else if(cellChangePlace.getValue().equals("FS1")){
                    String str[] = {"Off","Video Input","Frame Memory","Test Image","Black Image"};
                    combo_str = str;
                }
                else if(cellChangePlace.getValue().equals("FS2")){
                    String str[] = {"Off","Video Input","Frame Memory","Test Image","Black Image"};
                    combo_str = str;
                }
            }
        }
        else if(boardPage == 4){
            if(cellCangingAgency.getCommond().equals("CH-S")){    //「CH-S」項目のとき
                CellDataBoolean cellChangePlace = (CellDataBoolean)rowData[boardPage][TableTabPage[boardPage]][row].getColumnDataObject()[2];   //切替わり先のcellを取得
                // When column 2 is true, the four-channel groups are left out, giving 3 choices
                // instead of 7.
                if(cellChangePlace.getValue() == true){    //切替わり先の値がtrueのとき
                    String str[] = {"1-8ch","9-16ch","SDI"};
                    combo_str = str;
                }
                else{
                    String str[] = {"1-8ch","9-16ch","1-4ch","5-8ch","9-12ch","13-16ch","SDI"};
                    combo_str = str;
                }
            }
        }
        // Callers must handle null. It is returned for board page 0, for a command with no branch,
        // and for a looked-up value that its branch does not list. Only the CH-S rule on page 4
        // always returns a list.
        return combo_str;
    }
    
}
