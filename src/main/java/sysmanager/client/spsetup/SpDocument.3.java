package sysmanager.client.spsetup;

import java.awt.Cursor;
import java.io.PrintWriter;
import javax.swing.JTable;
import sysmanager.client.ProgressDialog;
import sysmanager.client.clientcommon.Message2;
import sysmanager.common.Util;

public class SpDocument {

	private int SendMultiTimeOut = 45;
	private SymAction lSymAction = new SymAction();

	// Socket受信クラス
	private SpreciveTallyThread[] reciveThread;
	int max = 0;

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
	private int[] TableTabPage = new int[5];
	private int dataStatus = -1;
	private boolean writeSocketFlg = false;
	ProgressDialog progressDlg;
	private boolean readErrorFlg = false;
	private boolean connectErrorFlg = false;
	private boolean hkspErrorFlg = false;
	/**
	 * Indexed by [board page][row]. Set to 1 for rows whose connection failed.
	 */
	private int[][] redSlotFlg = new int[5][100]; // 赤部分設定表示フラグ

	private boolean statusBarMsgMode = false;

	private PrintWriter outSend;

	private RowData[][][] rowData = new RowData[5][8][100]; // [ボードタイプ5][各カテゴリ8][slot100]

	private SpRealTimeSendThread[] realTimeSendThread = null;

	public void sendMultiTally(int rowNo[]) {

		// One buffer holds every put and read line for the current port. All commands for one port
		// must fit in 8192 entries, or the next store throws.
		String tally[] = new String[8192];
		int cnt = 0;
		// The timeout grows with the selection. For example, 10 rows give 10 * 2 + 45 = 65.
		int TimeOut = rowNo.length * 2 + SendMultiTimeOut;
		writeSocketFlg = true;

		// Ask for confirmation only once dataStatus is 0 or more. It is set to 1 below.
		if (dataStatus >= 0) {
			// YesNo型のメッセージ

			int result = Message2.Msg(mainFrame,
					"Send to PFV-SP", Message2.MSG_PFV0001);

			if (result != 0)
				return;

		}

		progressDlg = new ProgressDialog(mainFrame, "Send to PFV-SP",
				"", "sending...", TimeOut, lSymAction);

		// 進捗ダイアログを別スレッドで表示
		Thread thread = new Thread() {
			public void run() {
				if (progressDlg != null) {
					progressDlg.setVisible(true);
				}
			}
		};
		thread.start();

		dataStatus = 1;
		readErrorFlg = false;
		mainFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		mainFrame.checkButton(true);
		mainFrame.checkOnlineButton(true);

		max = 0;
		int ckport = 0;
		// Count one receive thread per run of adjacent rows sharing a gateway port of 10100 or
		// more. For example, ports 10100, 10100, 10101, 10100 give max 3. The loop below also
		// opens a new connection on every port change, so rows for one port should be adjacent.
		for (int i = 0; i < rowNo.length; i++) {
			RowData work_rowData = (RowData) rowData[boardPage][0][rowNo[i]];
			if (Util.getGatewayPort(work_rowData.getIPAddress()) >= 10100) {
				if (ckport != Util.getGatewayPort(work_rowData.getIPAddress())) {
					ckport = Util.getGatewayPort(work_rowData.getIPAddress());
					max++;
				}
			}
		}

		reciveThread = new SpreciveTallyThread[max];

		int num = 0;
		int wkport = 0;
		for (int i = 0; i < rowNo.length; i++) {

			RowData work_rowData = (RowData) rowData[boardPage][0][rowNo[i]];

			if (work_rowData.getSlotNo() != 0) {

				if (wkport != Util.getGatewayPort(work_rowData.getIPAddress())) {

					// Before connecting to the next port, send the previous port's buffered
					// commands and start its receive thread, then reuse the buffer from index 0.
					if (wkport > 0 & connectErrorFlg == false) {
						for (int j = 0; j < cnt; j++) {
							if (tally[j] != null)
								outSend.println(tally[j]);
						}
						reciveThread[num].send(tally);
						reciveThread[num].start();
						cnt = 0;
						num = num + 1;
					}
					// Cleared before connectPfvsp because the check below reads it right after the
					// connection attempt to decide whether this row is queued or marked red.
					connectErrorFlg = false;
					connectPfvsp(Util.getGatewayPort(work_rowData
							.getIPAddress()), num);
					wkport = Util
							.getGatewayPort(work_rowData.getIPAddress());

				}

				if (connectErrorFlg == false) {
					int slot_int = work_rowData.getSlotNo();
					// Model Name is queued on the receive thread before this slot's commands, and
					// Slot Name after them.
					reciveThread[num].add("read SLOT0@CPU@Model Name@Slot"
							+ slot_int);
					String cmd = new String();
					String val = null;
					RowData rowData_disposition[] = new RowData[8];
					rowData_disposition[0] = rowData[boardPage][0][rowNo[i]];
					if (tableDef2 != null)
						rowData_disposition[1] = rowData[boardPage][1][rowNo[i]];
					if (tableDef3 != null)
						rowData_disposition[2] = rowData[boardPage][2][rowNo[i]];
					if (tableDef4 != null)
						rowData_disposition[3] = rowData[boardPage][3][rowNo[i]];
					if (tableDef5 != null)
						rowData_disposition[4] = rowData[boardPage][4][rowNo[i]];
					if (tableDef6 != null)
						rowData_disposition[5] = rowData[boardPage][5][rowNo[i]];
					if (tableDef7 != null)
						rowData_disposition[6] = rowData[boardPage][6][rowNo[i]];
					if (tableDef8 != null)
						rowData_disposition[7] = rowData[boardPage][7][rowNo[i]];

					String boardcmd = new String();
					// Board page 0 to 4 selects the command prefix. Any other page leaves it
					// empty.
					if (boardPage == 0)
						boardcmd = "@DC@"; // ボードタイプ分岐
					else if (boardPage == 1)
						boardcmd = "@U/C@";
					else if (boardPage == 2)
						boardcmd = "@FS@";
					else if (boardPage == 3)
						boardcmd = "@C/C@";
					else if (boardPage == 4)
						boardcmd = "@AVM@";

					// Categories are walked in order and stop at the first null row.
					for (int num2 = 0; num2 < 8
							&& rowData[boardPage][num2][rowNo[i]] != null; num2++) {

						CellData[] cellData = rowData_disposition[num2]
								.getColumnDataObject();
						for (int col = 0; col < cellData.length; col++) {

							cmd = cellData[col].getCommond();
							if (!cmd.equals("")
									&& !cmd.equals("No")
									&& !cmd.equals("SLOTNAME")
									&& !cmd.equals("ignore")
									&& !cmd.equals("Comment")
									&& !cmd.equals("UnitNoSlotNo")){
								// Only cells whose status flag is not 0, 2 or 3 are written. Every
								// real command is still read back below.
								if (cellData[col].cellStatusFlag != 0
										&& cellData[col].cellStatusFlag != 2){
									if (cellData[col].cellStatusFlag != 3) {

										if (cellData[col].type == 1) {
											val = ((CellDataString) cellData[col]).getValue();
										} else if (cellData[col].type == 3) {
											if (((CellDataBoolean) cellData[col]).toString().equals("On")) {
												val = "On";
											} else {
												val = "Off";
											}
										} else if (cellData[col].type == 2) {
											// Figures 0, 3 and 4 drop the fraction, so 12.7 is
											// sent as "12". Figures 1, 2 and 5 keep it, so 12.5 is
											// sent as "12.5".
											if (((CellDataDouble) cellData[col])
													.getFigure() == 0
													|| ((CellDataDouble) cellData[col])
															.getFigure() == 3
													|| ((CellDataDouble) cellData[col])
															.getFigure() == 4) {
												val = Integer
														.toString(new Double(
																((CellDataDouble) cellData[col])
																		.getValue())
																.intValue());
											} else if (((CellDataDouble) cellData[col])
													.getFigure() == 1
													|| ((CellDataDouble) cellData[col])
															.getFigure() == 5) {
												val = Double
														.toString(((CellDataDouble) cellData[col])
																.getValue());
											} else if (((CellDataDouble) cellData[col])
													.getFigure() == 2) {
												val = Double
														.toString(((CellDataDouble) cellData[col])
																.getValue());
											}

										}

										if (val != null) {
											if ((boardcmd.equals("@U/C@") && (cmd
													.equals("VideoSG")))
													|| (boardcmd.equals("@C/C@") && (cmd
															.equals("VideoSG")))) {
												// For U/C and C/C VideoSG, the displayed names are
												// rewritten to the device spelling before sending.
												if (val.equals("Color Bar 100%"))
													val = "Color Bar100%";
												else if (val
														.equals("Color Bar 75%"))
													val = "Color Bar75%";
												else if (val
														.equals("V Color Bar 100%"))
													val = "V Color Bar100%";
												else if (val
														.equals("V Color Bar 75%"))
													val = "V Color Bar75%";
												else if (val
														.equals("V Color Bar 75%"))
													val = "V Color Bar100%";
												else if (val
														.equals("Ramp with Chroma"))
													val = "Ramp "
															+ "withChroma";
												else if (val
														.equals("V Ramp with Chroma"))
													val = "V Ramp"
															+ "with Chroma";
											}
											// 通常処理
											if (boardPage == 4
													&& cmd.equals("CH-S")
													&& val.equals("SDI")) { // AVMのHANCが'SDI'時は'None'
												val = new String("None");
											}
											// For example, slot 3 on DC with command Gain and
											// value 12 gives "put SLOT3@DC@Gain#12".
											tally[cnt++] = "put SLOT"
													+ slot_int + boardcmd
													+ cmd + "#" + val;
											if (boardPage == 4
													&& cmd.equals("CH-S")) {
												String hanc;
												if (val.equals("None")) {
													hanc = new String("Off");
												} else {
													hanc = new String("On");
												}
												tally[cnt++] = "put SLOT"
														+ slot_int + boardcmd
														+ "HANC" + "#" + hanc;
											}
										}
									}
								}
							}

						}
					}

					// 読み出しコマンドの作成
					for (int num2 = 0; num2 < 8
							&& rowData[boardPage][num2][rowNo[i]] != null; num2++) {

						CellData[] cellData = rowData_disposition[num2]
								.getColumnDataObject();
						for (int col = 0; col < cellData.length; col++) {

							cmd = cellData[col].getCommond();
							if (!cmd.equals("") && !cmd.equals("No")
									&& !cmd.equals("SLOTNAME")
									&& !cmd.equals("ignore")
									&& !cmd.equals("Comment")
									&& !cmd.equals("UnitNoSlotNo")) {

								// Read back every real command after all puts, then Error and
								// Warning, so the receive thread sees the whole slot.
								tally[cnt++] = "read SLOT" + slot_int
										+ boardcmd + cmd;

							}

						}
					}
					tally[cnt++] = "read SLOT" + slot_int + boardcmd + "Error";
					tally[cnt++] = "read SLOT" + slot_int + boardcmd
							+ "Warning";

					reciveThread[num].add("read SLOT0@CPU@Slot Name@Slot" + slot_int);

				} else {

					// When the connection fails, strip any existing red prefix so it is not
					// doubled, clear the row in every category, and show the slot name in red.
					String wslot = new String();
					wslot = work_rowData.getSlotName();
					if(wslot.indexOf("<html><body text=red><b>")>-1){
						wslot = wslot.substring(wslot.indexOf("<html><body text=red><b>") + "<html><body text=red><b>".length());
					}

					// 赤文字設定時は全て初期化
					rowData[boardPage][0][rowNo[i]].clear();
					rowData[boardPage][1][rowNo[i]].clear();
					rowData[boardPage][2][rowNo[i]].clear();
					rowData[boardPage][3][rowNo[i]].clear();
					rowData[boardPage][4][rowNo[i]].clear();
					if (tableDef6 != null)
						rowData[boardPage][5][rowNo[i]].clear();
					if (tableDef7 != null)
						rowData[boardPage][6][rowNo[i]].clear();
					if (tableDef8 != null)
						rowData[boardPage][7][rowNo[i]].clear();

					rowData[boardPage][0][rowNo[i]].setSlotName("<html><body text=red><b>"
							+ wslot);
					if(tableDef2 != null)
						rowData[boardPage][1][rowNo[i]].setSlotName("<html><body text=red><b>"
								+ wslot);
					if(tableDef3 != null)
						rowData[boardPage][2][rowNo[i]].setSlotName("<html><body text=red><b>"
								+ wslot);
					if(tableDef4 != null)
						rowData[boardPage][3][rowNo[i]].setSlotName("<html><body text=red><b>"
								+ wslot);
					if(tableDef5 != null)
						rowData[boardPage][4][rowNo[i]].setSlotName("<html><body text=red><b>"
								+ wslot);
					if(tableDef6 != null)
						rowData[boardPage][5][rowNo[i]].setSlotName("<html><body text=red><b>"
								+ wslot);
					if(tableDef7 != null)
						rowData[boardPage][6][rowNo[i]].setSlotName("<html><body text=red><b>"
								+ wslot);
					if(tableDef8 != null)
						rowData[boardPage][7][rowNo[i]].setSlotName("<html><body text=red><b>"
								+ wslot);

					// Marks this slot as shown in red.
					redSlotFlg[boardPage][rowNo[i]] = 1;

					// Only the first failure is reported while hkspErrorFlg is false. This method
					// never clears the flag.
					if (hkspErrorFlg != true) {
						hkspErrorFlg = true;
						int w_int = rowNo[i] + 1;
						String w_St = "No. " + w_int + " : ";
						((SpRMIEventListener) this.getActionListener())
								.setStatusBar_ErrorMode(w_St + "Connect error.");
					}

				}
			}

		}

		// The last port's batch is sent here. The else branch runs when no port was opened, for
		// example when every row has slot 0, or when the last connection failed. It then closes
		// the dialog, repaints the tables and shows the send error.
		if (wkport > 0 & connectErrorFlg == false) {
			reciveThread[num].send(tally);
			reciveThread[num].start();
			((SpRMIEventListener) this.getActionListener()).setStatusBar();
			statusBarMsgMode = false;

		} else {

			if (progressDlg != null) {
				progressDlg.close();
				progressDlg = null;
			}

			tableDef1.validate();
			tableDef1.repaint();
			
			if (tableDef2!= null) { 
				tableDef2.validate();
				tableDef2.repaint();
			}
			
			if (tableDef3!= null) { 
				tableDef3.validate();
				tableDef3.repaint();
			}

			if (tableDef4!= null) { 
				tableDef4.validate();
				tableDef4.repaint();
			}
			if (tableDef5!= null) { 
					tableDef5.validate();
					tableDef5.repaint();
			}
			if (tableDef6!= null) { 
				tableDef6.validate();
				tableDef6.repaint();
			}
			if (tableDef7!= null) { 
				tableDef7.validate();
				tableDef7.repaint();
			}
			if (tableDef8!= null) { 
				tableDef8.validate();
				tableDef8.repaint();
			}

			mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			Message2.Msg(mainFrame,
				"Protcol Send Error", Message2.MSG_PFV0003);
			connectErrorFlg = false;

		}
	}


	// 選択中のセルの値を送信する
	public void sendRealTimeTally() {

		int cnt = 0;
		SpRealTimeSendThread work_realTimeSendThread;

		try {
			CellData data1 = new CellData();
			data1 = null;
			int row = getTable123Row();
			if (row == -1)
				return;
			;

			work_realTimeSendThread = null;

			data1 = getTable123Cell();
			if (data1 == null) {
				return;
			} else {
				dataStatus = 1;
				mainFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));

				max = 1;
				int ckport = 0;
				int wkport = 0;

				RowData work_rowData = (RowData) rowData[boardPage][TableTabPage[boardPage]][row];
				String work_ip = work_rowData.getIPAddress();

				// If several threads match, the last one wins. If none matches, the variable stays
				// null, and the exception from setData is caught below.
				for(int i = 0; i < realTimeSendThread.length; i++){
					if(realTimeSendThread[i].getSocketIPAddress().equals(work_ip)) {
						work_realTimeSendThread = realTimeSendThread[i];
					}
				}

				int slot_int = work_rowData.getSlotNo();

				String boardcmd = new String();
				if (boardPage == 0)
					boardcmd = "@DC@"; // ボードタイプ分岐
				else if (boardPage == 1)
					boardcmd = "@U/C@";
				else if (boardPage == 2)
					boardcmd = "@FS@";
				else if (boardPage == 3)
					boardcmd = "@C/C@";
				else if (boardPage == 4)
					boardcmd = "@AVM@";

				String cmd = data1.getCommond();
				String val = null;
				// Uses the same command filter and status rule as the batch send, but returns
				// without sending.
				if (cmd.equals("") || cmd.equals("No")
						|| cmd.equals("SLOTNAME") || cmd.equals("ignore")
						|| cmd.equals("Comment") || cmd.equals("UnitNoSlotNo")
						|| data1.cellStatusFlag == 0 || data1.cellStatusFlag == 2
						|| data1.cellStatusFlag == 3) {
					return;
				}

				if (data1.type == 1) {
					val = ((CellDataString) data1).getValue();
				} else if (data1.type == 3) {
					if (((CellDataBoolean) data1).toString().equals("On")) {
						val = "On";
					} else {
						val = "Off";
					}
				} else if (data1.type == 2) {
					if (((CellDataDouble) data1).getFigure() == 0
							|| ((CellDataDouble) data1).getFigure() == 3
							|| ((CellDataDouble) data1).getFigure() == 4) {
						val = Integer.toString(new Double(
								((CellDataDouble) data1).getValue())
								.intValue());
					} else if (((CellDataDouble) data1).getFigure() == 1
							|| ((CellDataDouble) data1).getFigure() == 5) {
						val = Double.toString(((CellDataDouble) data1)
								.getValue());
					} else if (((CellDataDouble) data1).getFigure() == 2) {
						val = Double.toString(((CellDataDouble) data1)
								.getValue());
					}

				}

				if (val != null) {
					if ((boardcmd.equals("@U/C@") && (cmd.equals("VideoSG")))
							|| (boardcmd.equals("@C/C@") && (cmd
									.equals("VideoSG")))) {
						if (val.equals("Color Bar 100%"))
							val = "Color Bar100%";
						else if (val.equals("Color Bar 75%"))
							val = "Color Bar75%";
						else if (val.equals("V Color Bar 100%"))
							val = "V Color Bar100%";
						else if (val.equals("V Color Bar 75%"))
							val = "V Color Bar75%";
						else if (val.equals("V Color Bar 75%"))
							val = "V Color Bar100%";
						else if (val.equals("Ramp with Chroma"))
							val = "Ramp " + "withChroma";
						else if (val.equals("V Ramp with Chroma"))
							val = "V Ramp" + "with Chroma";
					}
					// 通常処理
					if (boardPage == 4 && cmd.equals("CH-S")
							&& val.equals("SDI")) { // AVMのHANCが'SDI'時は'None'
						val = new String("None");
					}
					work_realTimeSendThread.setData("put SLOT"
											+ slot_int + boardcmd
											+ cmd + "#" + val);
					if (boardPage == 4
							&& cmd.equals("CH-S")) {
						String hanc;
						if (val.equals("None")) {
							hanc = new String("Off");
						} else {
							hanc = new String("On");
						}
						work_realTimeSendThread.setData( "put SLOT"
												+ slot_int + boardcmd
												+ "HANC" + "#" + hanc);
					}

					// After a Manual Freeze on FS, wait 1.5 s on the calling thread, then read the
					// value back.
					if(boardcmd.equals("@FS@") && cmd.equals("Freeze@Manual Freeze")){
						try{
							Thread.sleep(1500);
						} catch (InterruptedException e){}
						work_realTimeSendThread.setData("read SLOT" + slot_int + boardcmd + cmd);
					}

				}
			}
		} catch(Exception e){
			e.printStackTrace();

		} finally {

			// Restores the cursor on every exit, including the early returns after the wait cursor
			// was set.
			mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

		}
	}

}
