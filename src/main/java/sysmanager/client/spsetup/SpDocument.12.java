package sysmanager.client.spsetup;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.net.InetAddress;
import java.net.Socket;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import sysmanager.client.clientcommon.BaseTableModel;
import sysmanager.common.pargeTally;

public class SpDocument {
  private Socket sock;
  private SpreciveTallyThread[] reciveThread;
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
   * Holds the selected tab for each board, indexed by boardPage.
   */
  private int[] TableTabPage = new int[5];
   /**
    * Indexed as [board][tab][row]. The 5 boards match TableTabPage, and the 8 tabs match tableDef1
    * to tableDef8. Each row array starts at 100 entries until a setup method replaces it with one
    * sized from the parameter file.
    */
   private RowData rowData[][][] = new RowData[5][8][100];

  private ReadPfvSetUpFile readpfvsetupfile;

  public void setCellDataSetUpHKSP313() {
    int row_length = readpfvsetupfile.getParas_HKSP313MaxLength();
    // Every tab of board 3 gets a row array sized to the number of HKSP313 entries read from the
    // setup file.
    rowData[3][0] = new RowData[row_length];
    rowData[3][1] = new RowData[row_length];
    rowData[3][2] = new RowData[row_length];
    rowData[3][3] = new RowData[row_length];
    rowData[3][4] = new RowData[row_length];
    rowData[3][5] = new RowData[row_length];
    rowData[3][6] = new RowData[row_length];
    rowData[3][7] = new RowData[row_length];
    CellData cells[] = null;
    CellData work_cells[] = null;
    String[] work_str = null;

    for (int row = 0; row < row_length; row++) {
      cells = new CellData[14];
      cells[0] = new CellData("No");
      cells[1] = new CellData("SLOTNAME");
      cells[2] = new CellDataString("Mode", new String[] {"C/C", "720p", "Line"});
      cells[3] = new CellDataString("Format", new String[] {"1080i/59.94", "1080i/50", "1080i/60", "1035i/59.94", "1035i/60", "1080p/23.98sF", "1080p/24sF", "1080p/25sF", "1080p/29.97sF", "1080p/30sF", "720p/59.94", "720p/60"});
      cells[4] = new CellDataString("Line", new String[] {"80P/35P", "80C/35C"});
      cells[5] = new CellDataString("Reference", new String[] {"Input", "Ref A", "Ref B"});
      cells[6] = new CellDataString("Ext-Reference", new String[] {"HD", "SD"});
      cells[7] = new CellDataString("VideoSG", new String[] {"Off", "Color Bar 100%", "Color Bar 75%", "V Color Bar 100%", "V Color Bar 75%", "Ramp", "Ramp with Chroma", "10 Step", "5 Step", "Cross Hatch", "Dot", "Box1", "Box2", "V Ramp", "V Ramp with Chroma", "100% White", "Gray"});
      cells[8] = new CellDataString("MotionSel", new String[] {"2", "3", "4"});
      cells[9] = new CellDataString("Remote", new String[] {"HKDV-900", "GPI"});
      cells[10] = new CellDataBoolean("ARIB");
      cells[11] = new CellDataString("UMID_Rx", new String[] {"Line 9", "Line 10", "Line 11", "Line 12", "Line 13", "Line 14", "Line 15", "Line 16", "Line 17", "Line 18", "Line 19", "Line 20"});
      cells[12] = new CellDataString("UMID_Tx", new String[] {"Off", "Line 9", "Line 10", "Line 11", "Line 12", "Line 13", "Line 14", "Line 15", "Line 16", "Line 17", "Line 18", "Line 19", "Line 20"});
      cells[13] = new CellData("ignore");
      work_str = readpfvsetupfile.getParas_HKSP313(row);
      // Field 1 is the unit number, used both to look up the IP address in the current group and
      // as the last RowData argument. Field 2 is parsed as an int and field 3 is passed as text. A
      // non-numeric field 1 or 2 throws NumberFormatException.
      rowData[3][0][row] = new RowData(readpfvsetupfile.getIPAddress(readpfvsetupfile.getGroup(), Integer.parseInt(work_str[1])), work_str[3], Integer.parseInt(work_str[2]), cells ,row, Integer.parseInt(work_str[1]));
    }
    for (int row = 0; row < row_length; row++) {
      cells = new CellData[9];
      cells[0] = new CellData("No");
      cells[1] = new CellData("SLOTNAME");
      cells[2] = new CellDataString("ColorCorrector", new String[] {"YPbPr", "HUE", "RGB", "Off"});
      cells[3] = new CellDataDouble("YPbPr_Master_Gain", 141, 0, 100, 1);
      cells[4] = new CellDataDouble("YPbPr_Y_Gain", 141, 0, 100, 1);
      cells[5] = new CellDataDouble("YPbPr_Pb_Gain", 141, 0, 100, 1);
      cells[6] = new CellDataDouble("YPbPr_Pr_Gain", 141, 0, 100, 1);
      cells[7] = new CellDataDouble("YPbPr_Setup", 10, -10, 0, 5);
      cells[8] = new CellData("ignore");
      work_str = readpfvsetupfile.getParas_HKSP313(row);
      rowData[3][1][row] = new RowData(readpfvsetupfile.getIPAddress(readpfvsetupfile.getGroup(), Integer.parseInt(work_str[1])), work_str[3], Integer.parseInt(work_str[2]), cells ,row, Integer.parseInt(work_str[1]));
    }
    for (int row = 0; row < row_length; row++) {
      cells = new CellData[8];
      cells[0] = new CellData("No");
      cells[1] = new CellData("SLOTNAME");
      // Column 2 here reuses the very ColorCorrector cell object built for tab 1 rather than a
      // copy, so tabs 1 to 4 share one selection per row. The tab 1 loop must therefore run before
      // this one, and a change made on any of these tabs shows on all four.
      work_cells = rowData[3][1][row].getColumnDataObject();
      cells[2] = work_cells[2];
      cells[3] = new CellDataDouble("Video_Gain", 141, 0, 100, 1);
      cells[4] = new CellDataDouble("Chroma_Gain", 141, 0, 100, 1);
      cells[5] = new CellDataDouble("Hue", 30, -30, 0, 1);
      cells[6] = new CellDataDouble("Hue_Offset", 10, -10, 0, 5);
      cells[7] = new CellData("ignore");
      work_str = readpfvsetupfile.getParas_HKSP313(row);
      rowData[3][2][row] = new RowData(readpfvsetupfile.getIPAddress(readpfvsetupfile.getGroup(), Integer.parseInt(work_str[1])), work_str[3], Integer.parseInt(work_str[2]), cells ,row, Integer.parseInt(work_str[1]));
    }
    for (int row = 0; row < row_length; row++) {
      cells = new CellData[9];
      cells[0] = new CellData("No");
      cells[1] = new CellData("SLOTNAME");
      work_cells = rowData[3][1][row].getColumnDataObject();
      cells[2] = work_cells[2];
      cells[3] = new CellDataDouble("RGB_Master_Gain", 141, 0, 100, 1);
      cells[4] = new CellDataDouble("R_Gain", 141, 0, 100, 1);
      cells[5] = new CellDataDouble("G_Gain", 141, 0, 100, 1);
      cells[6] = new CellDataDouble("B_Gain", 141, 0, 100, 1);
      cells[7] = new CellDataDouble("RGB_Offset", 10, -10, 0, 5);
      cells[8] = new CellData("ignore");
      work_str = readpfvsetupfile.getParas_HKSP313(row);
      rowData[3][3][row] = new RowData(readpfvsetupfile.getIPAddress(readpfvsetupfile.getGroup(), Integer.parseInt(work_str[1])), work_str[3], Integer.parseInt(work_str[2]), cells ,row, Integer.parseInt(work_str[1]));
    }
    for (int row = 0; row < row_length; row++) {
      cells = new CellData[8];
      cells[0] = new CellData("No");
      cells[1] = new CellData("SLOTNAME");
      work_cells = rowData[3][1][row].getColumnDataObject();
      cells[2] = work_cells[2];
      cells[3] = new CellDataBoolean("WhiteClipControl");
      cells[4] = new CellDataDouble("WhiteClip", 108, 93, 100, 0);
      cells[5] = new CellDataBoolean("BlackClipControl");
      cells[6] = new CellDataDouble("BlackClip", 7, -6, 0, 0);
      cells[7] = new CellData("ignore");
      work_str = readpfvsetupfile.getParas_HKSP313(row);
      rowData[3][4][row] = new RowData(readpfvsetupfile.getIPAddress(readpfvsetupfile.getGroup(), Integer.parseInt(work_str[1])), work_str[3], Integer.parseInt(work_str[2]), cells ,row, Integer.parseInt(work_str[1]));
    }
    for (int row = 0; row < row_length; row++) {
      cells = new CellData[12];
      cells[0] = new CellData("No");
      cells[1] = new CellData("SLOTNAME");
      cells[2] = new CellDataBoolean("Gamma");
      cells[3] = new CellDataDouble("Curve", 0.52, 0.38, 0.45, 2);
      cells[4] = new CellDataBoolean("Enhancer");
      cells[5] = new CellDataDouble("Detail", 127, 0, 64, 0);
      cells[6] = new CellDataDouble("Limiter", 63, 0, 32, 0);
      cells[7] = new CellDataDouble("Crisp", 15, 0, 8, 0);
      cells[8] = new CellDataDouble("LevelDepend", 15, 0, 8, 0);
      cells[9] = new CellDataDouble("Frequency", 3, 0, 2, 0);
      cells[10] = new CellDataDouble("HV_Ratio", 7, 0, 3, 0);
      cells[11] = new CellData("ignore");
      work_str = readpfvsetupfile.getParas_HKSP313(row);
      rowData[3][5][row] = new RowData(readpfvsetupfile.getIPAddress(readpfvsetupfile.getGroup(), Integer.parseInt(work_str[1])), work_str[3], Integer.parseInt(work_str[2]), cells ,row, Integer.parseInt(work_str[1]));
    }
    for (int row = 0; row < row_length; row++) {
      cells = new CellData[8];
      cells[0] = new CellData("No");
      cells[1] = new CellData("SLOTNAME");
      cells[2] = new CellDataBoolean("AudioDelayControl");
      cells[3] = new CellDataDouble("AudioDelay", 4095, 21, 0, 0);
      cells[4] = new CellData("ignore");
      cells[5] = new CellDataDouble("SyncPhaseCoarse", 127, -128, 0, 0);
      cells[6] = new CellDataDouble("SyncPhaseFine", 1024, 0, 64, 4);
      cells[7] = new CellData("ignore");
      work_str = readpfvsetupfile.getParas_HKSP313(row);
      rowData[3][6][row] = new RowData(readpfvsetupfile.getIPAddress(readpfvsetupfile.getGroup(), Integer.parseInt(work_str[1])), work_str[3], Integer.parseInt(work_str[2]), cells ,row, Integer.parseInt(work_str[1]));
    }
    for (int row = 0; row < row_length; row++) {
      cells = new CellData[5];
      cells[0] = new CellData("No");
      cells[1] = new CellData("SLOTNAME");
      cells[2] = new CellData("UnitNoSlotNo");
      cells[3] = new CellData("Comment");
      cells[4] = new CellData("ignore");
      work_str = readpfvsetupfile.getParas_HKSP313(row);
      rowData[3][7][row] = new RowData(readpfvsetupfile.getIPAddress(readpfvsetupfile.getGroup(), Integer.parseInt(work_str[1])), work_str[3], Integer.parseInt(work_str[2]), cells ,row, Integer.parseInt(work_str[1]));
    }

  }

  public void setCellDataSetUpHKSP105() {
    int row_length = readpfvsetupfile.getParas_HKSP105MaxLength();
    // Only tab 0 of board 4 is resized to the HKSP105 count.
    rowData[4][0] = new RowData[row_length];
    CellData cells[] = null;
    String[] work_str = null;

    for (int row = 0; row < row_length; row++) {
      cells = new CellData[5];
      cells[0] = new CellData("No");
      cells[1] = new CellData("SLOTNAME");
      cells[2] = new CellDataBoolean("SRND");
      cells[3] = new CellDataString("CH-S", new String[] {"5-8ch", "9-12ch","13-16ch","SDI"});
      cells[4] = new CellData("ignore");
      work_str = readpfvsetupfile.getParas_HKSP105(row);
      rowData[4][0][row] = new RowData(readpfvsetupfile.getIPAddress(readpfvsetupfile.getGroup(), Integer.parseInt(work_str[1])), work_str[3], Integer.parseInt(work_str[2]), cells ,row, Integer.parseInt(work_str[1]));
    }
    for (int row = 0; row < row_length; row++) {
      cells = new CellData[5];
      cells[0] = new CellData("No");
      cells[1] = new CellData("SLOTNAME");
      cells[2] = new CellData("UnitNoSlotNo");
      cells[3] = new CellData("Comment");
      cells[4] = new CellData("ignore");
      work_str = readpfvsetupfile.getParas_HKSP105(row);
      rowData[4][1][row] = new RowData(readpfvsetupfile.getIPAddress(readpfvsetupfile.getGroup(), Integer.parseInt(work_str[1])), work_str[3], Integer.parseInt(work_str[2]), cells ,row, Integer.parseInt(work_str[1]));
    }
  }
  /**
   * Returns null when no column or no row is selected, that is when either getter returns -1.
   * Otherwise it reads from the current board's currently selected tab.
   */
  public CellData getTable123Cell() {
    CellData  data = null;
    int column = 0;
    int row = 0;
    column = getTable123Col();
    if(column != -1){
      row = getTable123Row();
      if(row != -1)
        data = (CellData)rowData[boardPage][TableTabPage[boardPage]][row].getColumnDataObject()[column];
    }
    return data;
  }
  public JTable getSliderSelectedTable() {
    // Tab indexes 0 to 7 map to tableDef1 to tableDef8. Any other index leaves the previously
    // selected table in place.
    switch(TableTabPage[boardPage]){
      case 0:
        sliderSelectedTable = tableDef1;
        break;
      case 1:
        sliderSelectedTable = tableDef2;
        break;
      case 2:
        sliderSelectedTable = tableDef3;
        break;
      case 3:
        sliderSelectedTable = tableDef4;
        break;
      case 4:
        sliderSelectedTable = tableDef5;
        break;
      case 5:
        sliderSelectedTable = tableDef6;
        break;
      case 6:
        sliderSelectedTable = tableDef7;
        break;
      case 7:
        sliderSelectedTable = tableDef8;
        break;
       default:
           break;
    }

  return sliderSelectedTable;
  }

  boolean sliderFirstSendFlag = false;

  private JTextField sliderTextField;
  private JTable sliderSelectedTable;

  boolean ONLINE_MODE = false;

  Timer sliderTimer = null;
  String putCommond = null;
  public void selectSliderMouse_actionPerformed(MouseEvent e) {
    sliderFirstSendFlag = true;
    // The event source must be a JTextField, since it is cast without a check and kept as the
    // target for offline slider edits.
    JTextField textField = (JTextField)  e.getSource();
    sliderTextField = textField;

    CellData data =  getTable123Cell();
    if(data != null){
      getTable123Col();
      getTable123Row();

      if(ONLINE_MODE){
        // Any earlier slider timer reference is handled here before sliderTimer is replaced, on
        // each new selection.
        setStopSliderTimer();
        int activeActionInterval = 1;
        activeActionInterval = activeActionInterval *240;
        // A Swing Timer repeats by default, so sliderTimer_actionPerformed runs every 240 ms on
        // the event thread until the timer is stopped.
        sliderTimer =  new Timer(activeActionInterval, new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            sliderTimer_actionPerformed(e);
          }
        });

        sliderTimer.start();
      }

      JSlider slider = mainFrame.getSlider();
      JLabel jLabel_Uperdata = mainFrame.getSliderLabel_Max();
      JLabel jLabel_Lowerdata = mainFrame.getSliderLabel_Min();
      // Type 2 marks a CellDataDouble cell, which is the only kind the slider can edit. Every
      // other type disables the slider and blanks its range labels.
      if(2 != data.type){
        slider.setEnabled(false);
        jLabel_Uperdata = mainFrame.getSliderLabel_Max();
        jLabel_Lowerdata = mainFrame.getSliderLabel_Min();
        jLabel_Uperdata.setText("");
        jLabel_Lowerdata.setText("");
        jLabel_Lowerdata.repaint();
        jLabel_Uperdata.repaint();
      } else {
        slider.setEnabled(true);

        DefaultBoundedRangeModel slidermodel = (DefaultBoundedRangeModel)slider.getModel();
        CellDataDouble celldatadouble = (CellDataDouble)data;
        jLabel_Uperdata.setText(CellDataDouble.doubleTOString(celldatadouble.getUperData(),celldatadouble.getFigure()));
        jLabel_Lowerdata.setText(CellDataDouble.doubleTOString(celldatadouble.getLowerData(),celldatadouble.getFigure()));
        jLabel_Lowerdata.repaint();
        jLabel_Uperdata.repaint();
        double dou = 0;
        if(celldatadouble.cellStatusFlag == 0 || celldatadouble.cellStatusFlag == 4)
        {
          dou = celldatadouble.getDefaultData();
        } else
          if(celldatadouble.cellStatusFlag == 1)
          {
              dou = celldatadouble.getValue();
          }
        // The slider works in integers, so values are scaled by 10^figure. For example, with
        // figure 1 a value of 100.5 becomes 1005 and a bound of 141 becomes 1410. The cast
        // truncates any digits beyond figure.
        int val_int = (int)(dou * Math.pow(10.0, celldatadouble.getFigure()));
        int updata_int = (int)(celldatadouble.getUperData() * Math.pow(10.0, celldatadouble.getFigure()));
        int lowdata_int = (int)(celldatadouble.getLowerData() * Math.pow(10.0, celldatadouble.getFigure()));
        // The value is clamped into [low, upper] before the model is set, so the slider always
        // opens inside its own range. A status flag other than 0, 1 or 4 leaves dou at 0, which is
        // then clamped as well.
        if(val_int >= updata_int )val_int = updata_int;
        if(val_int <= lowdata_int ) val_int = lowdata_int;
        // valueIsAdjusting is passed as true and extent as 0, so the knob can reach the upper
        // bound itself.
        slidermodel.setRangeProperties(val_int, 0, lowdata_int, updata_int, true);
      }
    }
  }
  public void sliderStateCanged_actionPerformed(ChangeEvent e) {
    // selectSliderMouse_actionPerformed sets this flag before calling setRangeProperties, which
    // fires a ChangeEvent. Swallowing that first event keeps the value loaded from the cell from
    // being taken as a user edit.
    if(sliderFirstSendFlag) { sliderFirstSendFlag = false; return; }

  CellData cell = getTable123Cell();
  if( cell == null) { return; }

  int row = getTable123Row();
  if( row == -1 ) { return; }

  String  ip = new String();
  RowData work_rowData = rowData[boardPage][TableTabPage[boardPage]][row];
  ip = work_rowData.getIPAddress();

  SpRealTimeSendThread work_realTimeSendThread = null;


	CellDataDouble celldatadouble = new  CellDataDouble();
	if( cell != null ) {

	  if(  cell.type == 2 ){
		mainFrame.setSliderEnabled(true);
		JSlider Slider = (JSlider)e.getSource();
		celldatadouble = (CellDataDouble) cell;
		int slider_intValue = Slider.getValue();
		if(ONLINE_MODE){
		  RowData data = (RowData)rowData[boardPage][TableTabPage[boardPage]][getTable123Row()];
		  int slot_int = data.getSlotNo();
		  String boardcmd = new String();
		  // boardPage picks the board prefix: 0 DC, 1 U/C, 2 FS, 3 C/C, 4 AVM. Any other page
		  // leaves the prefix empty.
		  if(boardPage == 0) boardcmd = "DC";
		  else
		  if(boardPage == 1) boardcmd = "U/C";
		  else
		  if(boardPage == 2) boardcmd = "FS";
          else
          if(boardPage == 3) boardcmd = "C/C";
          else
          if(boardPage == 4) boardcmd = "AVM";          

		  String cmd = celldatadouble.getCommond();
		  String val = null;
		  if( celldatadouble.cellStatusFlag != 0 || celldatadouble.cellStatusFlag != 2 || celldatadouble.cellStatusFlag != 3) {
			if(celldatadouble.type == 2){
			  // This reverses the scaling applied when the slider was loaded. For example, slider
			  // 1005 with figure 1 gives 100.5, formatted to that many decimals.
			  double dou = slider_intValue/Math.pow(10.0,celldatadouble.getFigure());
			  val = CellDataDouble.doubleTOString(dou,celldatadouble.getFigure());
			}
			if(val != null){
			  // The result has the form "put SLOT<slot>@<board>@<command>#<value>". It is only
			  // stored in putCommond here; this handler itself sends nothing.
			  putCommond = new StringBuffer("put SLOT").append(slot_int).append("@").append(boardcmd).append("@").append(cmd).append("#").append(val).toString();
			}
		  }

		} else {
		   // In offline mode the slider edits the text field captured on the last selection, and
		   // the table is then repainted to show it.
		   JTextField el_textField = sliderTextField;
		   double dou = slider_intValue/Math.pow(10.0,celldatadouble.getFigure());
		   el_textField.setText(CellDataDouble.doubleTOString(dou,celldatadouble.getFigure()));
           JTable table = getSliderSelectedTable();
           table.repaint();
		}
		
	  }else{
		mainFrame.setSliderEnabled(false);
	  }
	}
	sliderFirstSendFlag = false;
  }

  public class RealTimeReciveAction implements ActionListener {
    public void actionPerformed(ActionEvent event)  {
      // Events from any other source, or with a null command, are ignored.
      if(!( event.getSource() instanceof  SpRealTimeReciveThread))return;
      if( event.getActionCommand() == null ) return;
      String  cmd = event.getActionCommand();
      int  cmd_intlength = cmd.length();
      String  slot = new String();
      String  board = new String();
      String  commond = new String();
      double  value_dou = 0;
      String  value = new String();

      pargeTally pargetally = new pargeTally(cmd);
      String[] para_work = pargetally.getParameta();
      String[] com_work = pargetally.getCommond();
      // The first parameter is parsed as a double and throws NumberFormatException if it is not
      // numeric. The value arrives scaled by 10^figure and is divided back down further below.
      value_dou = Double.parseDouble(para_work[0]);
      slot = com_work[0];
      board = com_work[1];
      commond = com_work[2];
      int row = 0;
      int column = 0;
      BaseTableModel model = (BaseTableModel)getSliderSelectedTable().getModel();

      SpRealTimeReciveThread reciveThread = (SpRealTimeReciveThread)event.getSource();
      Socket sock = reciveThread.getSocket();
      InetAddress ip_socketAdd = sock.getInetAddress();
      String address = ip_socketAdd.getHostAddress();
      RowData data = null;
      // A row matches when both the socket's peer address and the slot name agree. The scan covers
      // only as many rows as the selected table's model reports.
      for( int i = 0; i < model.getRowCount(); i++){
        data = (RowData)rowData[boardPage][TableTabPage[boardPage]][i];
        if((data.getIPAddress().equals(address)) && (data.getSlotName().equals(slot))){
          row = i;
          break;
        }
      }
      CellData[] celldata = data.getColumnDataObject();
      // The search starts at column 1, which skips the "No" column at index 0. Column 0 is the
      // fallback when no command name matches.
      for( int i = 1; i < celldata.length; i++){
        if(celldata[i].getCommond().equals(commond)){
          column =  i;
          break;
        }
      }
      CellDataDouble celldatadouble = null;
      if(celldata[column] instanceof CellDataDouble){
        celldatadouble = (CellDataDouble)celldata[column];
      }
      value_dou = value_dou/Math.pow(10.0,celldatadouble.getFigure());
      value = Double.toString(value_dou);
      sliderTextField.setText(value);
      getSliderSelectedTable().repaint();
    }
  }

}
