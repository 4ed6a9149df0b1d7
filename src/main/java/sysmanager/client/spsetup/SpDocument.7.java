package sysmanager.client.spsetup;

import java.awt.Cursor;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import sysmanager.client.clientcommon.BaseTableModel;
import sysmanager.client.clientcommon.Message2;
import sysmanager.common.Util;

/**
 * Holds the slot setup of one group: eight kind tables, the row data behind them, and the default
 * setup grid, with reading and writing of the tally files.
 */
public class SpDocument{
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
   * Only 1 to 4 are accepted when reading or writing; each picks the port offset for pfvsp
   * numbers.
   */
  private int GroupIdNum = 1;

  /**
   * Set to -1 after a failed read, 0 after a group mismatch, and 1 once a write has begun.
   */
  private int dataStatus = -1;

  private boolean readErrorFlg = false;

  /**
   * Indexed [group][board][unit][slot]; null or empty entries are left out of the default file.
   */
  private String[][][][] gSetupTbl = new String[4][5][16][16];
  
  private boolean statusBarMsgMode = false;

  /**
   * Indexed [board][kind][row]; kind 0 gives the slot rows, kinds 0 to 7 feed tableDef1 to
   * tableDef8.
   */
  private RowData[][][] rowData = new RowData[5][8][100];

  public void readCommentTally(File file) throws IOException {

    int boardflg = -1;
    // offset between the gateway port and the pfvsp number of the group
    int plusNum = 10099;
    
    BufferedReader in  = new BufferedReader(new FileReader(file));
    String buf;
    int p = -1;

    mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
    readErrorFlg = false;
    buf = in.readLine();
    // The first line must be this exact header, or nothing else is read.
    if(buf != null && buf.startsWith("/* this file is SystemManager v1.40 Pfvsp Setup only */"))
    {
      
      buf = in.readLine();
      
      if(buf != null && buf.startsWith("group="))
      {
        String gr = buf.substring(buf.indexOf("group=")+"group=".length());
        int igr = Integer.parseInt(gr);
        // A file saved for another group is rejected before any row is touched.
        if(igr != GroupIdNum)
        {
          in.close();
          mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
          dataStatus = 0;
          Message2.Msg(mainFrame,"Data Read Error", Message2.MSG_PFV0004);
          ClearTable();
          initTables();
          throw new IOException();
        }
        
        if(GroupIdNum == 1)
          plusNum = 10099;
        else if(GroupIdNum == 2)
          plusNum = 10199;
        else if(GroupIdNum == 3)
          plusNum = 10299;
        else if(GroupIdNum == 4)
          plusNum = 10399;
        else
          readErrorFlg = true;  
        
      }
      else
        readErrorFlg = true;
      
      // Once an error is flagged, the loop stops on its next pass.
      while((buf = in.readLine()) != null){
        if(readErrorFlg) break;
        if(buf.startsWith("[HKSP-"))
        {
          // Prefix tests, so "[HKSP-008H" also matches the "[HKSP-008HD]" header that the writer
          // emits.
          if(buf.startsWith("[HKSP-525"))
            boardflg = 0;
          else if(buf.startsWith("[HKSP-1125"))
            boardflg = 1;
          else if(buf.startsWith("[HKSP-008H"))
            boardflg = 2;
          else if(buf.startsWith("[HKSP-313"))
            boardflg = 3;
          else if(buf.startsWith("[HKSP-105"))
            boardflg = 4;
          else
          {
            readErrorFlg = true;
            break;
          }
        }
        else if(buf.startsWith("number="))
        {
          // Numbered slot lines are rebuilt from the row data and are not read back.
          continue;
        }
        else if(buf.startsWith("SLOT"))
        {
          if(buf.indexOf("@Comment#") != -1)
          {
            
            // For "SLOT1@DC@Comment#abc,pfvsp=3" in group 1, this gives key "SLOT1@DC@Comment#abc"
            // and p = 3 + 10099 = 10102.
            String rbuf = buf.substring(buf.indexOf("SLOT"),buf.indexOf(",pfvsp="));
            String s = ",pfvsp=";
            p = Integer.parseInt(buf.substring(buf.indexOf(s)+s.length()))
                +plusNum;
            reciveTally_actionPerformed(rbuf,p,boardflg);
          }
        }
        else if(buf.startsWith("group="))
        {
            // A second group line ends the read, so only the first group in a file is used.
            break;
        }
        else
        {
          readErrorFlg = true;
          break;
        }
      }
    }else{
      readErrorFlg = true;
    }

    in.close();
    // A file with no board header at all also counts as a read error.
    if(readErrorFlg || boardflg == -1)
    {
      mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      dataStatus = -1;
      Message2.Msg(mainFrame,"Data Read Error", Message2.MSG_PFV0005);
      ClearTable();
      initTables();
      throw new IOException();
    }
    
    // The old rows are cleared from every existing table before initTables refills them from
    // rowData.
    if(tableDef1 != null){
      ((BaseTableModel)tableDef1.getModel()).remove();
      tableDef1.removeAll();
    }
    if(tableDef2 != null){
      ((BaseTableModel)tableDef2.getModel()).remove();
      tableDef2.removeAll();
    }
    if(tableDef3 != null){
      ((BaseTableModel)tableDef3.getModel()).remove();
      tableDef3.removeAll();
    }
    if(tableDef4 != null){
      ((BaseTableModel)tableDef4.getModel()).remove();
      tableDef4.removeAll();
    }
    if(tableDef5 != null){
      ((BaseTableModel)tableDef5.getModel()).remove();
      tableDef5.removeAll();
    }
    if(tableDef6 != null){
      ((BaseTableModel)tableDef6.getModel()).remove();
      tableDef6.removeAll();
    }
    if(tableDef7 != null){
      ((BaseTableModel)tableDef7.getModel()).remove();
      tableDef7.removeAll();
    }
    if(tableDef8 != null){
      ((BaseTableModel)tableDef8.getModel()).remove();
      tableDef8.removeAll();
    }
    initTables();
    if(isSelectAll()){
      setSelectAll(false,false);
    }else if(statusBarMsgMode){
      ((SpRMIEventListener)getActionListener()).setStatusBar();
      statusBarMsgMode = false;
    }
  }

  /**
   * Writes every board of this group as numbered slot lines followed by SLOT value lines. The
   * pfvsp value is the gateway port minus the group offset, which is the inverse of
   * readCommentTally.
   */
  public void writeTally(File file,boolean flg) throws IOException{
    PrintWriter out;
    if(file.exists()){
      int result = Message2.Msg(mainFrame,"Save",Message2.MSG_SYS0011);
      // If the user declines to overwrite, the method stops before the file is opened.
      if(result != JOptionPane.YES_OPTION) throw new IOException();
    }
    dataStatus = 1;

    mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    out = new PrintWriter(new BufferedWriter
                          (new FileWriter(file)));
    out.println("/* this file is SystemManager v1.40 Pfvsp Setup only */");
    
    int plusNum = 10099;
    if(GroupIdNum < 1 || GroupIdNum > 4){
      mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      Message2.Msg(mainFrame,"Data Write Error", Message2.MSG_SYS0006);
      throw new IOException();
    }
    switch(GroupIdNum){
    case 1:
      plusNum = 10099;
      break;
    case 2:
      plusNum = 10199;
      break;
    case 3:
      plusNum = 10299;
      break;
    case 4:
      plusNum = 10399;
      break;
    default:
      break;
    }
          
    String gid = new StringBuffer().append(GroupIdNum).toString();
    out.println(new StringBuffer("group=").append(gid).toString());

    String pst = new String();
    
    for(int bn = 0;bn < 5;bn++){
      switch(bn){
      case 0:
        out.println("[HKSP-525]");
        break;
      case 1:
        out.println("[HKSP-1125]");
        break;
      case 2:
        out.println("[HKSP-008HD]");
        break;
      case 3:
        out.println("[HKSP-313]");
        break;
      case 4:
        out.println("[HKSP-105]");
        break;
      default:
        break;
      }

      // Always the fixed size 100, so every kind-0 row is read and each must be non-null.
      int work_rowcount = rowData[bn][0].length;   

      for(int ln = 0;ln < work_rowcount;ln++){

        int wnst = ln+1;
        String nst = new StringBuffer().append(wnst).toString();

        // Group 2, port 10201: 10201 - 10199 = 2.
        int pno = Util.getGatewayPort(rowData[bn][0][ln].getIPAddress()) - plusNum;

        pst = new StringBuffer().append(pno).toString();
        out.println(new StringBuffer("number=")
                      .append(nst)
                      .append(",pfvsp=")
                      .append(pst)
                      .append(",slot=")
                      .append(rowData[bn][0][ln].getSlotNo())
                      .toString()
                    );
      }

      for(int ln = 0;ln < work_rowcount;ln++){

        // Slot number 0 marks a row with no slot, so no SLOT lines are written for it.
        if(rowData[bn][0][ln].getSlotNo() != 0) {

          int pno = Util.getGatewayPort(rowData[bn][0][ln].getIPAddress()) - plusNum;

          pst = new StringBuffer().append(pno).toString();
          String Stpf = new StringBuffer(",pfvsp=").append(pst).toString();

          String wslot = new String();
          wslot  =  rowData[bn][0][ln].getSlotName();

          // Drops the red highlight markup so that only the plain name is saved.
          if(-1 < wslot.indexOf("<html><body text=red><b>"))
            wslot  = wslot.substring(wslot.indexOf("<html><body text=red><b>")
                                                   + "<html><body text=red><b>".length());
          // The slot name line always uses SLOT0@CPU, whatever the board.
          out.println(new StringBuffer("SLOT").append(0)
          .append("@").append("CPU").append("@").append("Slot Name")
.append("@").append("Slot").append(rowData[bn][0][ln].getSlotNo())
                        .append("#")
                        .append(wslot)
                        .append(Stpf)
                        .toString()
                      );
          String Stslot = new StringBuffer("SLOT").append(rowData[bn][0][ln].getSlotNo()).toString();
          String boardcmd = new String();
          if(bn==0) {boardcmd = "DC";}
          else if(bn==1) {boardcmd = "U/C";}
          else if(bn==2) {boardcmd = "FS";}
          else if(bn==3) {boardcmd = "C/C";}
          else if(bn==4) {boardcmd = "AVM";}


          for(int kind=0;kind<8;kind++) {
            if(rowData[bn][kind][ln]!=null) {
              CellData[] cells = rowData[bn][kind][ln].getColumnDataObject();
              for(int column=0;column<cells.length;column++) {
                String val_str = new String();
                // Types 1 to 3 are saved through their toString. Type 0 is saved only when its
                // command is "Comment", and any other cell is skipped.
                if(cells[column].type==1) {
                  val_str = ((CellDataString)cells[column]).toString();
                }
                else if(cells[column].type==2) {
                  val_str = ((CellDataDouble)cells[column]).toString();
                }
                else if(cells[column].type==3) {
                  val_str = ((CellDataBoolean)cells[column]).toString();
                }
                else if(cells[column].type==0 && (cells[column].getCommond()).equals("Comment")) {
                  val_str = cells[column].getCommentText();
                }
                else {
                  continue;
                }
                // Lines have the form SLOTn@board@command#value,pfvsp=p, the same shape the reader
                // splits at ",pfvsp=".
                String value = new StringBuffer("#").append(val_str).toString();
                out.println(new StringBuffer(Stslot)
                                .append("@").append(boardcmd)
                                .append("@").append(cells[column].getCommond())
                                .append(value)
                                .append(Stpf)
                                .toString()
                           );
              }
            }
          }
        }
      }
    }
    out.flush();
    out.close();
      
    mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  /**
   * Writes every non-empty entry of gSetupTbl, all groups included. Group and board headers are
   * written once, before their first entry, and the numbering restarts for each board.
   */
  public void writeDefaultSetup(File file) throws IOException {
    PrintWriter out;
    out = new PrintWriter(new BufferedWriter
                          (new FileWriter(file)));
    out.println("/* this file is SystemManager v1.40 Pfvsp Setup only */");
    boolean grpflg = false;
    boolean bdflg = false;

    int maxcount = 0;
    for(int grp=0;grp<4;grp++){
      for(int bdkind=0;bdkind<5;bdkind++){
        int lcount = 0;
        for(int unitint=0;unitint<16;unitint++){
          for(int slotint=0;slotint<16;slotint++){
            // gSetupTbl[0][2][3][5] = " abc " gives "group=1", "[HKSP-008HD]",
            // "number=1,pfvsp=4,slot=6,name=abc".
            if(gSetupTbl[grp][bdkind][unitint][slotint] != null
               && gSetupTbl[grp][bdkind][unitint][slotint].length() > 0){
              lcount++;
              maxcount++;
              if(grpflg == false){
                String grpSt = String.valueOf(grp+1);
                out.println(new StringBuffer("group=").append(grpSt).toString());
                grpflg = true;
              }
              if(bdflg == false){
                switch(bdkind){
                  case 0:
                    out.println("[HKSP-525]");
                    break;
                  case 1:
                    out.println("[HKSP-1125]");
                    break;
                  case 2:
                    out.println("[HKSP-008HD]");
                    break;
                  case 3:
                    out.println("[HKSP-313]");
                    break;
                  case 4:
                    out.println("[HKSP-105]");
                    break;
                  default:
                    break;
                }
                bdflg = true;
              }

              String numSt = String.valueOf(lcount);
              // Unit and slot are written 1-based.
              String unitSt = String.valueOf(unitint+1);
              String slotSt = String.valueOf(slotint+1);
              String nameSt = gSetupTbl[grp][bdkind][unitint][slotint].trim();
              
              out.println(new StringBuffer("number=")
                          .append(numSt)
                          .append(",pfvsp=")
                          .append(unitSt)
                          .append(",slot=")
                          .append(slotSt)
                          .append(",name=")
                          .append(nameSt)
                          .toString());
            }
          }
        }
        bdflg = false;
      }
      grpflg = false;
    }
    // A grid with no entries at all is reported as a write error.
    if(maxcount <= 0){
      mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      Message2.Msg(mainFrame,"Data Write Error", Message2.MSG_SYS0006);
      throw new IOException();
    }
    out.flush();
    out.close();
    mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  /**
   * Refills the eight tables from the current board page, skipping null rows. A table that is null
   * is left alone.
   */
  public void setTable123(){
    BaseTableModel base;    

    if(tableDef1 != null){
      // Each table is hidden and its selection cleared while its rows are replaced, so no
      // selection refers to a removed row.
      tableDef1.setVisible(false);
      tableDef1.clearSelection();
      base = (BaseTableModel)tableDef1.getModel();
      base.remove();
      for(int row=0;row<rowData[boardPage][0].length;row++){
        if(rowData[boardPage][0][row] != null) base.addRow(rowData[boardPage][0][row]);
      }
      tableDef1.setModel(base);
      tableDef1.setVisible(true);
    }
    if(tableDef2 != null){
      tableDef2.setVisible(false);
      tableDef2.clearSelection();
      base = (BaseTableModel)tableDef2.getModel();
      base.remove();
      for(int row=0;row<rowData[boardPage][1].length;row++){
        if(rowData[boardPage][1][row] != null) base.addRow(rowData[boardPage][1][row]);
      }
      tableDef2.setModel(base);
      tableDef2.setVisible(true);
    }
    if(tableDef3 != null){
      tableDef3.setVisible(false);
      tableDef3.clearSelection();
      base = (BaseTableModel)tableDef3.getModel();
      base.remove();
      for(int row=0;row<rowData[boardPage][2].length;row++){
        if(rowData[boardPage][2][row] != null) base.addRow(rowData[boardPage][2][row]);
      }
      tableDef3.setModel(base);
      tableDef3.setVisible(true);
    }
    if(tableDef4 != null){
      tableDef4.setVisible(false);
      tableDef4.clearSelection();
      base = (BaseTableModel)tableDef4.getModel();
      base.remove();
      for(int row=0;row<rowData[boardPage][3].length;row++){
        if(rowData[boardPage][3][row] != null) base.addRow(rowData[boardPage][3][row]);
      }
      tableDef4.setModel(base);
      tableDef4.setVisible(true);
    }
    if(tableDef5 != null){
      tableDef5.setVisible(false);
      tableDef5.clearSelection();
      base = (BaseTableModel)tableDef5.getModel();
      base.remove();
      for(int row=0;row<rowData[boardPage][4].length;row++){
        if(rowData[boardPage][4][row] != null) base.addRow(rowData[boardPage][4][row]);
      }
      tableDef5.setModel(base);
      tableDef5.setVisible(true);
    }
    if(tableDef6 != null){
      tableDef6.setVisible(false);
      tableDef6.clearSelection();
      base = (BaseTableModel)tableDef6.getModel();
      base.remove();
      for(int row=0;row<rowData[boardPage][5].length;row++){
        if(rowData[boardPage][5][row] != null) base.addRow(rowData[boardPage][5][row]);
      }
      tableDef6.setModel(base);
      tableDef6.setVisible(true);
    }
    if(tableDef7 != null){
      tableDef7.setVisible(false);
      tableDef7.clearSelection();
      base = (BaseTableModel)tableDef7.getModel();
      base.remove();
      for(int row=0;row<rowData[boardPage][6].length;row++){
        if(rowData[boardPage][6][row] != null) base.addRow(rowData[boardPage][6][row]);
      }
      tableDef7.setModel(base);
      tableDef7.setVisible(true);
    }
    if(tableDef8 != null){
      tableDef8.setVisible(false);
      tableDef8.clearSelection();
      base = (BaseTableModel)tableDef8.getModel();
      base.remove();
      for(int row=0;row<rowData[boardPage][7].length;row++){
        if(rowData[boardPage][7][row] != null) base.addRow(rowData[boardPage][7][row]);
      }
      tableDef8.setModel(base);
      tableDef8.setVisible(true);
    }

  }

  /**
   * Also called on read error paths, which is why the cursor is reset here.
   */
  public void initTables(){
    setTable123();
    mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }
}
