package sysmanager.client.spsetup;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import javax.swing.JTable;

import sysmanager.client.ClientDocument;
import sysmanager.client.ProgressDialog;
import sysmanager.client.clientcommon.BaseTableModel;
import sysmanager.client.clientcommon.Message2;
import sysmanager.common.ErrorWriter;
import sysmanager.common.SysManagerFileUtil;
import sysmanager.common.Util;

public class SpDocument {
	protected ErrorWriter err = new ErrorWriter(SysManagerFileUtil.CLIENT_ERR_NAME);
	/**
	 * Dispatches by event source type. For the receive and send threads, a null command reports a
	 * protocol failure, an empty command means a receive thread has finished, and any other text
	 * is one data line.
	 */
	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			if (event.getSource() instanceof SpreciveTallyThread) {
				String cmd = event.getActionCommand();
				// A null command ends the whole exchange: every receive thread still held is
				// disconnected, the dialog is closed and the cursor is restored.
				if (cmd == null) {
					for (int i = 0; i < max; i++) {
						if (reciveThread[i] != null) {
							disconnectPfvsp(reciveThread[i]);
						}
					}
					if (progressDlg != null) {
						progressDlg.close();
						progressDlg = null;
					}
					Message2.Msg(mainFrame, "Protcol Receive Error", Message2.MSG_SYS0009);
					mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					return;
				}
				// An empty command ends one thread's data, so the tables are refreshed before that
				// thread is disconnected.
				if (cmd.equals("")) {
					if (dataStatus >= 0) {
						initTables();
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
						SpreciveTallyThread th = (SpreciveTallyThread) event.getSource();
						disconnectPfvsp(th);
						// The loop reaches max only when no slot of reciveThread still holds a
						// thread.
						int i = 0;
						for (i = 0; i < max; i++) {
							if (reciveThread[i] != null)
								break;
						}
						if (i >= max) // all receive threads have finished
						{
							// Mode 1 chains into mode 2 by requesting slot names. Mode 2 ends by
							// writing defaultFile and returning to mode 0.
							if (setupConfigMode == 1) {
								hkspErrorFlg = false;
								setsetupConfigMode(2);
								reciveConfigSlotName();
								return;
							} else if (setupConfigMode == 2) {
								setsetupConfigMode(0);
								try {
									// The default file is written before openFrameDefaultFile so
									// that the frame opens the data just received.
									writeDefaultSetup(defaultFile);
									checkConfigNewGroup();
									mainFrame.openFrameDefaultFile();
								}
								catch (IOException e) {
									// Even on failure, the dialog below is still closed and the
									// cursor restored.
									e.printStackTrace();
									err.write(e);
								}
								if (progressDlg != null) {
									progressDlg.close();
									progressDlg = null;
								}
								mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
								return;
							} else {
								if (hkspErrorFlg)
								{
									// The bounds match the 5 x 100 flag arrays. The status bar is
									// set back to gW_St at most once, because hkspErrorFlg is
									// cleared on the first hit. redSlotFlg is cleared for every
									// cell.
									for (int jj = 0; jj < 5; jj++) {
										for (int ii = 0; ii < 100; ii++) {
											if (errFlg[jj][ii] == 1 || warnFlg[jj][ii] == 1) {
												errFlg[jj][ii] = 0;
												warnFlg[jj][ii] = 0;
												if (hkspErrorFlg) {
													((SpRMIEventListener) getActionListener()).setStatusBar_ErrorMode(gW_St);
													hkspErrorFlg = false;
												}
											}
											redSlotFlg[jj][ii] = 0;
										}
									}
								}
								if (progressDlg != null) {
									progressDlg.close();
									progressDlg = null;
								}
								mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
							}
						}
					}
				} else if (!cmd.equals("")) {
					// The data line is routed by setupConfigMode. Tally handling needs the port
					// derived from the thread's gateway address.
					if (dataStatus >= 0) {
						String adr = ((SpreciveTallyThread) event.getSource()).getAddress();
						int p = Util.getGatewayPort(adr);
						if (setupConfigMode == 0)
							reciveTally_actionPerformed(event.getActionCommand(), p, boardPage);
						if (setupConfigMode == 1)
							reciveConfig_actionPerformed(event.getActionCommand(), adr);
						if (setupConfigMode == 2)
							reciveConfigSlot_actionPerformed(event.getActionCommand(), adr);
					}
				}
			} else if (event.getSource() instanceof SpsendTallyThread) {
				String cmd = event.getActionCommand();
				if (cmd == null) {
					for (int i = 0; i < max; i++) {
						if (reciveThread[i] != null) {
							disconnectPfvsp(reciveThread[i]);
						}
					}
					if (progressDlg != null) {
						progressDlg.close();
						progressDlg = null;
					}
					Message2.Msg(mainFrame, "Protcol Send Error", Message2.MSG_SYS0008);
					mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					return;
				}
				// A non-null command from a send thread only clears writeSocketFlg.
				if (writeSocketFlg) {
					writeSocketFlg = false;
				}
			} else if (event.getSource() instanceof ProgressDialog) {
				// Same phase changes as a finished receive. In mode 0 the dialog event is treated
				// as a timeout and all receive threads are disconnected.
				if (setupConfigMode == 1) {
					hkspErrorFlg = false;
					setsetupConfigMode(2);
					reciveConfigSlotName();
				} else if (setupConfigMode == 2) {
					setsetupConfigMode(0);
					try {
						writeDefaultSetup(defaultFile);
						checkConfigNewGroup();
						mainFrame.openFrameDefaultFile();
					}
					catch (IOException e) {
						e.printStackTrace();
						err.write(e);
					}
					if (progressDlg != null) {
						progressDlg.close();
						progressDlg = null;
					}
					mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				} else {
					for (int i = 0; i < max; i++) {
						if (reciveThread[i] != null) {
							disconnectPfvsp(reciveThread[i]);
						}
					}
					if (!hkspErrorFlg)
					{
						((SpRMIEventListener) getActionListener()).setStatusBar_ErrorMode("Time Out.");
						if (progressDlg != null) {
							progressDlg.close();
							progressDlg = null;
						}
						mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						return;
					} else {
						// When hkspErrorFlg is set, the tables are refreshed and the error marks
						// cleared instead of reporting a timeout.
						initTables();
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
						for (int jj = 0; jj < 5; jj++) {
							for (int ii = 0; ii < 100; ii++) {
								if (errFlg[jj][ii] == 1 || warnFlg[jj][ii] == 1) {
									errFlg[jj][ii] = 0;
									warnFlg[jj][ii] = 0;
									if (hkspErrorFlg) {
										((SpRMIEventListener) getActionListener()).setStatusBar_ErrorMode(gW_St);
										hkspErrorFlg = false;
									}
								}
								redSlotFlg[jj][ii] = 0;
							}
						}
						hkspErrorFlg = false;
						return;
					}
				}
			} else if (event.getSource() instanceof SpRealTimeReciveThread) {
				String cmd = event.getActionCommand();
				// A real-time receive error only shows a message, and its data is used only in
				// mode 0.
				if (cmd == null) {
					Message2.Msg(mainFrame, "Protcol Receive Error", Message2.MSG_SYS0009);
				} else if (!cmd.equals("")) {
					if (dataStatus >= 0) {
						String adr = ((SpRealTimeReciveThread) event.getSource()).getSocketIPAddress();
						int p = Util.getGatewayPort(adr);
						if (setupConfigMode == 0) {
							reciveTally_actionPerformed(event.getActionCommand(), p, boardPage);
						}
					}
				}
			} else if (event.getSource() instanceof SpRealTimeSendThread) {
				System.out.println("\u307e\u3060\u5b9f\u88c5\u3057\u3066\u3044\u307e\u305b\u3093");
			}
		}
	}

	/**
	 * Loops treat max as the number of slots in reciveThread.
	 */
	private SpreciveTallyThread reciveThread[];
	int max = 0;

	private JTable tableDef1, tableDef2, tableDef3, tableDef4, tableDef5, tableDef6, tableDef7, tableDef8;

	private SpFrame mainFrame;
	private int boardPage = 0;
	private int GroupIdNum = 1;

	private int dataStatus = -1; // -1:no data 0:default 1:file

	private boolean writeSocketFlg = false;
	ProgressDialog progressDlg;
	private boolean readErrorFlg = false;
	private boolean hkspErrorFlg = false;
	/**
	 * The first index is the board (boardflg 0 to 4) and the second is the row (0 to 99).
	 */
	private int[][] errFlg = new int[5][100];
	private int[][] warnFlg = new int[5][100];
	private int[][] redSlotFlg = new int[5][100];
	private String gW_St = new String();
	private int setupConfigMode = 0;
	private static final File defaultFile = new File("pfvsetup.def");

	/**
	 * Indexed as [board][column][row]. Column 0 carries the IP address and slot number, and the
	 * other columns copy the slot number.
	 */
	private RowData rowData[][][] = new RowData[5][8][100];
	ClientDocument cdoc;

	/**
	 * Expects a header line, then group=N, then [HKSP-...] board sections with number= and SLOT
	 * lines, and optionally further group= lines. Bad content shows a message, resets the tables
	 * and throws IOException.
	 */
	public void readTally(File file) throws IOException {
		boolean defFileFlg = false;
		if (file.equals(defaultFile)) {
			defFileFlg = true;
			dataStatus = 0;
		} else {
			dataStatus = 1;
		}

		// Stays -1 when no board header is read, and the check after reading treats that as an
		// error.
		int boardflg = -1;
		// port offset for the group
		int plusNum = 10099;

		BufferedReader in = new BufferedReader(new FileReader(file));
		mainFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		ClearTable();
		ClearSlot();
		readErrorFlg = false;
		String buf = in.readLine();
		// The header must match at the start of the first line, or the whole file is a read error.
		if (buf.startsWith("/* this file is SystemManager v1.40 Pfvsp Setup only */")) {
			buf = in.readLine();
			// All four group buttons are disabled, then only groups named in the file are enabled.
			if (buf.startsWith("group=")) {
				mainFrame.setGroupButtonEnabled(false, 1);
				mainFrame.setGroupButtonEnabled(false, 2);
				mainFrame.setGroupButtonEnabled(false, 3);
				mainFrame.setGroupButtonEnabled(false, 4);
				String gr = buf.substring(buf.indexOf("group=") + "group=".length());
				int igr = Integer.parseInt(gr);
				mainFrame.setGroupButtonEnabled(true, igr);

				// The default file may hold several group sections, so lines are skipped up to the
				// section for GroupIdNum.
				if (file.equals(defaultFile)) {
					if (igr != GroupIdNum) {
						boolean matchGrpFlg = false;
						while ((buf = in.readLine()) != null) {
							if (igr == GroupIdNum) {
								break;
							}
							if (buf.startsWith("group=")) {
								gr = buf.substring(buf.indexOf("group=") + "group=".length());
								igr = Integer.parseInt(gr);
								mainFrame.setGroupButtonEnabled(true, igr);
								if (igr == GroupIdNum) {
									matchGrpFlg = true;
									break;
								}
							}
						}
						if (!matchGrpFlg) {
							// the default file holds no section for the current group
							mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
							dataStatus = -1;
							Message2.Msg(mainFrame, "Data Read Error", Message2.MSG_PFV0006);
							ClearTable();
							initTables();
							throw new IOException();
						}
					}
				}
				else {
					mainFrame.setGroupButtonEnabled(false, 1);
					mainFrame.setGroupButtonEnabled(false, 2);
					mainFrame.setGroupButtonEnabled(false, 3);
					mainFrame.setGroupButtonEnabled(false, 4);
					// Online, a user file for another group is rejected. Offline, the file's group
					// becomes the current group.
					if (!mainFrame.isOffLineMode()) {
						if (igr != GroupIdNum) {
							mainFrame.setGroupButtonEnabled(true, GroupIdNum);
							mainFrame.setGroupCheckBoxOn(GroupIdNum);
							mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
							dataStatus = 0;
							Message2.Msg(mainFrame, "Data Read Error", Message2.MSG_PFV0004);
							ClearTable();
							initTables();
							throw new IOException();
						}
						mainFrame.setGroupButtonEnabled(true, igr);
					} else {
						mainFrame.setGroupButtonEnabled(true, igr);
						mainFrame.setGroupCheckBoxOn(igr);
						GroupIdNum = igr;
					}
				}
				// The offset is 9999 + 100 x group. For group 2, pfvsp=5 gives port 10204. Any
				// group outside 1 to 4 sets readErrorFlg, and the loop below stops at once.
				if (GroupIdNum == 1)
					plusNum = 10099;
				else if (GroupIdNum == 2)
					plusNum = 10199;
				else if (GroupIdNum == 3)
					plusNum = 10299;
				else if (GroupIdNum == 4)
					plusNum = 10399;
				else
					readErrorFlg = true;

			} else
				readErrorFlg = true;

			while ((buf = in.readLine()) != null) {
				if (readErrorFlg)
					break;
				// Maps each known board header to a board index. Any other [HKSP- header is a read
				// error.
				if (buf.startsWith("[HKSP-")) {
					if (buf.startsWith("[HKSP-525")) {
						boardflg = 0;
						continue;
					}
					if (buf.startsWith("[HKSP-1125")) {
						boardflg = 1;
						continue;
					}
					if (buf.startsWith("[HKSP-008H")) {
						boardflg = 2;
						continue;
					}
					if (buf.startsWith("[HKSP-313")) {
						boardflg = 3;
						continue;
					}
					if (buf.startsWith("[HKSP-105")) {
						boardflg = 4;
						continue;
					}
					readErrorFlg = true;
					break;
				} else if (buf.startsWith("number=")) // row: number, pfvsp, slot and optional name
				{
					// Form: number=N,pfvsp=P,slot=S[,name=X]. N is 1-based, so number=1 fills row
					// 0. Such a line must follow a board header, because boardflg indexes rowData.
					String gyo = buf.substring(buf.indexOf("number=") + "number=".length(), buf.indexOf(",pfvsp="));
					int igyo = Integer.parseInt(gyo) - 1;
					int work_port = Integer.parseInt(buf.substring(buf.indexOf("pfvsp=") + "pfvsp=".length(),
							buf.indexOf(",slot=")));
					cdoc = new ClientDocument();
					String workIp = Util.getGatewayAddress(work_port + plusNum);
					rowData[boardflg][0][igyo].setIPAddress(workIp);
					// When a name is present, the slot number ends at ",name=".
					if (buf.indexOf("name=") > -1)
						rowData[boardflg][0][igyo].setSlotNo(Integer.parseInt(buf.substring(buf.indexOf("slot=")
								+ "slot=".length(), buf.indexOf(",name="))));
					else
						rowData[boardflg][0][igyo].setSlotNo(Integer.parseInt(buf.substring(buf.indexOf("slot=")
								+ "slot=".length())));
					// copy the slot number to the other columns of the row
					if (rowData[boardflg][1][igyo] != null)
						rowData[boardflg][1][igyo].setSlotNo(rowData[boardflg][0][igyo].getSlotNo());
					if (rowData[boardflg][2][igyo] != null)
						rowData[boardflg][2][igyo].setSlotNo(rowData[boardflg][0][igyo].getSlotNo());
					if (rowData[boardflg][3][igyo] != null)
						rowData[boardflg][3][igyo].setSlotNo(rowData[boardflg][0][igyo].getSlotNo());
					if (rowData[boardflg][4][igyo] != null)
						rowData[boardflg][4][igyo].setSlotNo(rowData[boardflg][0][igyo].getSlotNo());
					if (rowData[boardflg][5][igyo] != null)
						rowData[boardflg][5][igyo].setSlotNo(rowData[boardflg][0][igyo].getSlotNo());
					if (rowData[boardflg][6][igyo] != null)
						rowData[boardflg][6][igyo].setSlotNo(rowData[boardflg][0][igyo].getSlotNo());
					if (rowData[boardflg][7][igyo] != null)
						rowData[boardflg][7][igyo].setSlotNo(rowData[boardflg][0][igyo].getSlotNo());
					// pass the slot name on as a received tally command
					if (buf.indexOf("name=") > -1) {
						// Slot 3 named ABC gives "SLOT0@CPU@Slot Name@Slot3#ABC". It is parsed
						// like received data.
						String wbuf = new StringBuffer("SLOT0@CPU@Slot Name@Slot").append(rowData[boardflg][0][igyo].getSlotNo()).append("#").append(
								buf.substring(buf.indexOf("name=") + "name=".length())).toString();
						reciveTally_actionPerformed(wbuf, Util.getGatewayPort(rowData[boardflg][0][igyo].getIPAddress()),
								boardflg);
					}
				} else if (buf.startsWith("SLOT")) {
					// The text before ",pfvsp=" is the command. In group 1, ",pfvsp=5" gives port
					// 10104.
					String rbuf = buf.substring(buf.indexOf("SLOT"), buf.indexOf(",pfvsp="));
					String s = ",pfvsp=";
					int p = Integer.parseInt(buf.substring(buf.indexOf(s) + s.length()))+plusNum;
					reciveTally_actionPerformed(rbuf, p, boardflg);
				} else if (buf.startsWith("group=")) // the remaining groups only enable their buttons
				{
					// After a second group= line, the rest of the file is only scanned to enable
					// group buttons.
					String gr = buf.substring(buf.indexOf("group=") + "group=".length());
					int igr = Integer.parseInt(gr);
					mainFrame.setGroupButtonEnabled(true, igr);
					while ((buf = in.readLine()) != null) {
						if (buf.startsWith("group=")) {
							gr = buf.substring(buf.indexOf("group=") + "group=".length());
							igr = Integer.parseInt(gr);
							mainFrame.setGroupButtonEnabled(true, igr);
						}
					}
					break;
				} else {
					readErrorFlg = true;
					break;
				}
			}
		} else {
			readErrorFlg = true;
		}

		in.close();

		// On error, dataStatus goes back to -1 and empty tables are rebuilt before throwing.
		if (readErrorFlg || boardflg == -1) {
			mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			dataStatus = -1;
			Message2.Msg(mainFrame, "Data Read Error", Message2.MSG_PFV0005);
			ClearTable();
			initTables();
			throw new IOException();
		} else {
			mainFrame.checkButton(true);
			// The online button is enabled only for a file other than the default file.
			if (!file.equals(defaultFile)) {
				mainFrame.checkOnlineButton(true);
			} else {
				mainFrame.checkOnlineButton(false);
			}

			// The old models are emptied before initTables rebuilds the tables from rowData.
			if (tableDef1 != null) {
				((BaseTableModel) tableDef1.getModel()).remove();
				tableDef1.removeAll();
			}
			if (tableDef2 != null) {
				((BaseTableModel) tableDef2.getModel()).remove();
				tableDef2.removeAll();
			}
			if (tableDef3 != null) {
				((BaseTableModel) tableDef3.getModel()).remove();
				tableDef3.removeAll();
			}
			if (tableDef4 != null) {
				((BaseTableModel) tableDef4.getModel()).remove();
				tableDef4.removeAll();
			}
			if (tableDef5 != null) {
				((BaseTableModel) tableDef5.getModel()).remove();
				tableDef5.removeAll();
			}
			if (tableDef6 != null) {
				((BaseTableModel) tableDef6.getModel()).remove();
				tableDef6.removeAll();
			}
			if (tableDef7 != null) {
				((BaseTableModel) tableDef7.getModel()).remove();
				tableDef7.removeAll();
			}
			if (tableDef8 != null) {
				((BaseTableModel) tableDef8.getModel()).remove();
				tableDef8.removeAll();
			}
			initTables();
			if (isSelectAll())
			{
				setSelectAll(false, false);
			}
		}
	}

}
