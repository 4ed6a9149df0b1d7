package sysmanager.client.spsetup;

import java.awt.Cursor;
import java.rmi.RemoteException;
import java.util.ArrayList;
import javax.swing.JTable;

import sysmanager.client.ClientDocument;
import sysmanager.client.ProgressDialog;
import sysmanager.client.clientcommon.Message2;
import sysmanager.common.ErrorWriter;
import sysmanager.common.INIDocument;
import sysmanager.common.IpAddressObject;
import sysmanager.common.LogWriter;
import sysmanager.common.Message;
import sysmanager.common.SysManagerFileUtil;
import sysmanager.common.Util;

/**
 * Holds table rows for five board pages and eight table kinds and reads tally or configuration
 * from PFV-SP units, using one SpreciveTallyThread per gateway port.
 */
public class SpDocument
{
	private final boolean DEBUG = Util.DEBUG;

	private int ReadMultiTimeOut = 30;
	private int ReadSetupTimeOut = 20;

	private SymAction lSymAction = new SymAction();

	private INIDocument def = new INIDocument(SysManagerFileUtil.CLIENT_DEF);

	protected LogWriter log = new LogWriter(SysManagerFileUtil.CLIENT_LOG_NAME,LOG_LEVEL);
	protected ErrorWriter err = new ErrorWriter(SysManagerFileUtil.CLIENT_ERR_NAME);

	private SpreciveTallyThread[] reciveThread;

	/**
	 * Number of reader threads for the current read; each read method resets it before sizing
	 * reciveThread.
	 */
	int max = 0;

	private JTable tableDef1;
	private JTable tableDef2;
	private JTable tableDef3;
	private JTable tableDef4;
	private JTable tableDef5;
	private JTable tableDef6;
	private JTable tableDef7;
	private JTable tableDef8;

	//
	// ClientDocument
	//
	private ClientDocument clientDoc;
	private SpFrame mainFrame;

	//
	// SpDocument
	//
	private int boardPage = 0;
	private int dataStatus = -1;			// -1 = no data, 0 = config, 1 = tally

	ProgressDialog progressDlg;
	private boolean readErrorFlg=false;
	private boolean connectErrorFlg=false;
	private boolean hkspErrorFlg = false;

	/**
	 * Indexed [board page][row]; 1 marks a row whose slot name was turned red after a connect
	 * error.
	 */
	private int[][] redSlotFlg = new int[5][100];
	/**
	 * Indexed [group][board kind][unit][slot]; an empty string means no board, and
	 * reciveConfigSlotName relies on that.
	 */
	private String[][][][] gSetupTbl = new String[4][5][16][16];


	private boolean statusBarMsgMode = false;

	private RowData[][][] rowData = new RowData[5][8][100];		// [board page][table kind][row]

/**
 * Reads tally for the given row indices of the current board page, with one reader thread per run
 * of rows that share a gateway port.
 */
public void reciveMultiTally(int[] rows)
{
	// Allows two seconds per row on top of the base, so 5 rows give 5*2 + 30 = 40.
	int TimeOut = rows.length*2 + ReadMultiTimeOut;

	// Existing data is only replaced after the user confirms; any non-zero answer cancels.
	if(dataStatus >= 0)
	{
		int result = Message2.Msg(mainFrame,"Receive from PFV-SP",Message2.MSG_PFV0002);
		if(result != 0)
		{
			return;
		}
	}

	progressDlg = new ProgressDialog(mainFrame,
									 "Receive from PFV-SP",
									"",
									"receiving...",
									TimeOut,
									lSymAction);
	// Runs the dialog on its own thread so requests are queued while it is shown; the field is
	// cleared when start returns.
	Thread thread = new Thread()
	{
		public void run()
		{
			progressDlg.start();
			progressDlg = null;
		}
	};
	thread.start();

	mainFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
	dataStatus  = 1;
	readErrorFlg = false;
	mainFrame.checkButton(true);
	mainFrame.checkOnlineButton(true);
	max = 0;
	int ckport = 0;
	// Counts port changes between consecutive rows at or above port 10100, so a port that comes
	// back after a different one is counted again.
	for(int row=0;row<rows.length;row++)
	{
		RowData work_rowData = rowData[boardPage][0][rows[row]];
		if(Util.getGatewayPort(work_rowData.getIPAddress()) >= 10100)
		{
			if(ckport != Util.getGatewayPort(work_rowData.getIPAddress()))
			{
				ckport = Util.getGatewayPort(work_rowData.getIPAddress());
				max++;
			}
		}
	}
	reciveThread =  new SpreciveTallyThread[max];

	int num = 0;
	int wkport = 0;
	for(int row=0;row<rows.length;row++)
	{
		RowData work_rowData = rowData[boardPage][0][rows[row]];
		if(work_rowData.getSlotNo() == 0)
		{
			// PFV-SP
			continue;
		}
		// Threads are started only when the port changes, so each queue is complete before its
		// thread runs.
		if(wkport != Util.getGatewayPort(work_rowData.getIPAddress()))
		{
			// new port: start the thread of the previous port
			if(wkport > 0)
			{
				if(!connectErrorFlg)
				{
					reciveThread[num].start();
					num++;
				}
			}
			// Cleared before every connectPfvsp call so the flag reflects only this port.
			connectErrorFlg  = false;
			connectPfvsp(Util.getGatewayPort(work_rowData.getIPAddress()),num);
			wkport = Util.getGatewayPort(work_rowData.getIPAddress());
		}
		if(connectErrorFlg)
		{
			String wslot = new String();
			wslot = work_rowData.getSlotName();

			// Strips an earlier red prefix so it is not added twice.
			if(-1 < wslot.indexOf("<html><body text=red><b>"))
			{
				wslot = wslot.substring(wslot.indexOf("<html><body text=red><b>")
								+"<html><body text=red><b>".length(),wslot.length());
			}

			rowData[boardPage][0][rows[row]].clear();
			// A null tableDefN means that table kind is not in use, so its row is left alone.
			if(tableDef2 != null)
			{
				rowData[boardPage][1][rows[row]].clear();
			}
			if(tableDef3 != null)
			{
				rowData[boardPage][2][rows[row]].clear();
			}
			if(tableDef4 != null)
			{
				rowData[boardPage][3][rows[row]].clear();
			}
			if(tableDef5 != null)
			{
				rowData[boardPage][4][rows[row]].clear();
			}
			if(tableDef6 != null)
			{
				rowData[boardPage][5][rows[row]].clear();
			}
			if(tableDef7 != null)
			{
				rowData[boardPage][6][rows[row]].clear();
			}
			if(tableDef8 != null)
			{
				rowData[boardPage][7][rows[row]].clear();
			}

			rowData[boardPage][0][rows[row]].setSlotName("<html><body text=red><b>" + wslot );
			if(tableDef2 != null)
			{
				rowData[boardPage][1][rows[row]].setSlotName("<html><body text=red><b>" + wslot );
			}
			if(tableDef3 != null)
			{
				rowData[boardPage][2][rows[row]].setSlotName("<html><body text=red><b>" + wslot );
			}
			if(tableDef4 != null)
			{
				rowData[boardPage][3][rows[row]].setSlotName("<html><body text=red><b>" + wslot );
			}
			if(tableDef5 != null)
			{
				rowData[boardPage][4][rows[row]].setSlotName("<html><body text=red><b>" + wslot );
			}
			if(tableDef6 != null)
			{
				rowData[boardPage][5][rows[row]].setSlotName("<html><body text=red><b>" + wslot );
			}
			if(tableDef7 != null)
			{
				rowData[boardPage][6][rows[row]].setSlotName("<html><body text=red><b>" + wslot );
			}
			if(tableDef8 != null)
			{
				rowData[boardPage][7][rows[row]].setSlotName("<html><body text=red><b>" + wslot );
			}

			redSlotFlg[boardPage][rows[row]] = 1;

			// Only the first failing row is reported in the status bar, as a 1-based number: row
			// index 4 shows "No. 5".
			if(hkspErrorFlg == false)
			{
				hkspErrorFlg = true;
				int w_int = rows[row]+1;
				String w_St = "No. " + w_int + " : "; 
				 ((SpRMIEventListener)getActionListener()).setStatusBar_ErrorMode(w_St + "Connect error.");	
			}

			continue;
		}

		int slot_int = work_rowData.getSlotNo();
		// Slot 3 on board page 0 with command X gives "read SLOT3@DC@X".
		reciveThread[num].add(new StringBuffer("read SLOT0@CPU@Model Name@Slot").append(slot_int).toString());

		String boardcmd = new String();
		if(boardPage == 0)
			boardcmd = "@DC@";
		else if(boardPage == 1)
			boardcmd = "@U/C@";
		else if(boardPage == 2)
			boardcmd = "@FS@";
		else if(boardPage == 3)
			boardcmd = "@C/C@";
		else if(boardPage == 4)
			boardcmd = "@AVM@";

		for(int kind=0;kind<8;kind++)
		{
			if(rowData[boardPage][kind][row] != null)
			{
				String cmd = new String();
				CellData[] cellData = rowData[boardPage][kind][row].getColumnDataObject();
				for(int column=0;column<cellData.length;column++)
				{
					cmd = cellData[column].getCommond();

					// These columns are for display only and send no read request.
					if(cmd.equals("") || cmd.equals("No") || cmd.equals("SLOTNAME") || cmd.equals("ignore") || cmd.equals("Comment") || cmd.equals("UnitNoSlotNo"))
					{
					}
					else
					{
						reciveThread[num].add(new StringBuffer("read SLOT").append(slot_int).append(boardcmd).append(cmd).toString());
					}
				}
			}
		}

		// read error status
		reciveThread[num].add(new StringBuffer("read SLOT").append(slot_int).append(boardcmd).append("Error").toString());
		// read warning status
		reciveThread[num].add(new StringBuffer("read SLOT").append(slot_int).append(boardcmd).append("Warning").toString());
		// get Slot Name
		reciveThread[num].add(new StringBuffer("read SLOT0@CPU@Slot Name@Slot").append(slot_int).toString());
	}
	//start
	if(wkport > 0 && !connectErrorFlg)
	{
		// The last port's thread is started here because the loop only starts a thread when the
		// port changes.
		reciveThread[num].start();
		((SpRMIEventListener)getActionListener()).setStatusBar();
		statusBarMsgMode = false;
	}
	else
	{

		// No thread is running on this path, so the dialog, tables and cursor are reset here.
		if(progressDlg != null)
		{
			progressDlg.close();
			progressDlg = null;
		}
		tableDef1.validate();
		tableDef1.repaint();
		if(tableDef2 != null)
		{
			tableDef2.validate();
			tableDef2.repaint();
		}
		if(tableDef3 != null)
		{
			tableDef3.validate();
			tableDef3.repaint();
		}
		if(tableDef4 != null)
		{
			tableDef4.validate();
			tableDef4.repaint();
		}
		if(tableDef5 != null)
		{
			tableDef5.validate();
			tableDef5.repaint();
		}
		if(tableDef6 != null)
		{
			tableDef6.validate();
			tableDef6.repaint();
		}
		if(tableDef7 != null)
		{
			tableDef7.validate();
			tableDef7.repaint();
		}
		if(tableDef8 != null)
		{
			tableDef8.validate();
			tableDef8.repaint();
		}
		mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		Message2.Msg(mainFrame,"Protcol Receive Error",Message2.MSG_PFV0003);
		connectErrorFlg = false;
	}
}

//------------------------------------------------------------
// config 
//------------------------------------------------------------
public void reciveConfigTally()
{
	int result = Message2.Msg(mainFrame,"Set up configuration",Message2.MSG_PFV0008);
	if(result != 0)
	{
		return;
	}

	setsetupConfigMode(1);
	for(int grp=0;grp<4;grp++)				// group
	{
		for(int bdkind=0;bdkind<5;bdkind++)	// kind boardinfo D/C U/C FS CC AV 
		{
			for(int unitint=0;unitint<16;unitint++)	// unitNo
			{
				for(int slotint=0;slotint<16;slotint++)	// slotNo
				{
					// Empty strings, not null, so reciveConfigSlotName can tell "no board" by
					// length.
					gSetupTbl[grp][bdkind][unitint][slotint] = "";
				}
			}
		}
	}

	progressDlg = new ProgressDialog(mainFrame,
									 "Receive from PFV-SP",
									"",
									"receiving...",
									ReadSetupTimeOut,
									lSymAction);
	Thread thread = new Thread()
	{
		public void run()
		{
			progressDlg.start();
			progressDlg = null;
		}
	};
	thread.start();

	mainFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
	readErrorFlg = false;

	((SpRMIEventListener)getActionListener()).setStatusBar();
	statusBarMsgMode = false;

	dataStatus  = 0;

	// Holds up to 64 PFV-SP addresses.
	String[] adrTbl = new String[64];
	max = 0;
	ArrayList deviceIPobj = null;
	if(clientDoc == null)
	{
		return;
	}
	try
	{
		// Each character is a group digit: "13" reads groups 1 and 3. A non-digit character throws
		// NumberFormatException, which is not caught here.
		String value = def.getElement("System","RestrictGroup","1234");
		if(!value.equals("None"))
		{
			// restricted groups
			int[] ips = new int[value.length()];
			for(int i=0;i < value.length();i++)
			{
				ips[i] =  Integer.parseInt(String.valueOf(value.charAt(i)));
			}
			deviceIPobj = clientDoc.getSysManagerInterface().getGroupingIpList(ips);
		}
		else
		{
			// all groups
			int[] ips = {1,2,3,4};
			deviceIPobj = clientDoc.getSysManagerInterface().getGroupingIpList(ips);
		}		
		for(int i=0;i<deviceIPobj.size();i++)
		{
			IpAddressObject IPobj = (IpAddressObject)deviceIPobj.get(i);

			// Device kind 4 is counted as a PFV-SP.
			if (IPobj.getDeviceKind()==4)
			{
				adrTbl[max] = IPobj.getIpString();
				log.write(this,new StringBuffer("detected PFV-SP:").append(IPobj.getIpString()).toString(),2);
				max++;
			}
		}
		if(max<=0)
		{
			// no PFV-SP found
			if(progressDlg != null)
			{
				progressDlg.close();
				progressDlg = null;
			}
			Message.Msg(mainFrame,"Error","PFV-SPNotFound");

			mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

			dataStatus = -1;
			return;
		}
	}
	catch(RemoteException e)
	{
		// After a remote failure the method goes on with the addresses collected so far.
		err.write(e);
		if(DEBUG)
		{
			e.printStackTrace();
		}
	}
	reciveThread = new SpreciveTallyThread[max];

	int p;
	// Stops at the first port that fails to connect; threads already started keep running.
	for(int i=0;i<max;i++)
	{
		p = Util.getGatewayPort(adrTbl[i]);
		connectErrorFlg  = false;
		connectPfvsp(p,i);
		if(connectErrorFlg)
		{
			break;
		}
		// get Model Name
		reciveThread[i].add(new StringBuffer("read SLOT0@CPU@Model Name").toString());
		reciveThread[i].start();
	}
	if(connectErrorFlg)
	{
		if(progressDlg != null)
		{
			progressDlg.close();
			progressDlg = null;
		}
		mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		Message2.Msg(mainFrame,"Protcol Receive Error",Message2.MSG_PFV0003);
		connectErrorFlg = false;

		dataStatus = -1;
	}
}


public void reciveConfigSlotName()
{
	readErrorFlg	= false;

	// gateway ports of the units that hold a board
	int[] portTbl = new int[64];
	// Room for 4 groups × 16 units = 64 ports.
	max = 0;
	int oldcount = 0;
	for(int grp=0;grp<4;grp++)				// group
	{
		for(int unitint=0;unitint<16;unitint++)	// unitNo
		{
			for(int slotint=0;slotint<16;slotint++)	// slotNo
			{
				// Once a port has been added, the next slot iteration leaves the slot loop.
				if (oldcount<max)
				{
					// a port was added for this unit: go on with the next unit
					oldcount=max;
					break;
				}
				for(int bdkind=0;bdkind<5;bdkind++)	// kind boardinfo D/C U/C FS CC AV 
				{
					if(gSetupTbl[grp][bdkind][unitint][slotint] != null)
					{
						if(gSetupTbl[grp][bdkind][unitint][slotint].length() > 0)
						{
							//
							// group number
							// 
							String grpSt = new String();
							switch (grp)									// group
							{
								case 0:
									grpSt="129";
									break;
								case 1:
									grpSt="130";
									break;
								case 2:
									grpSt="131";
									break;
								case 3:
									grpSt="132";
									break;
								default:
									break;
							}
							//
							// unit number
							// 
							String unitSt = new String();
							switch (unitint)								// unitNO
							{
								case 0:
									unitSt="1";
									break;
								case 1:
									unitSt="2";
									break;
								case 2:
									unitSt="3";
									break;
								case 3:
									unitSt="4";
									break;
								case 4:
									unitSt="5";
									break;
								case 5:
									unitSt="6";
									break;
								case 6:
									unitSt="7";
									break;
								case 7:
									unitSt="8";
									break;
								case 8:
									unitSt="9";
									break;
								case 9:
									unitSt="10";
									break;
								case 10:
									unitSt="11";
									break;
								case 11:
									unitSt="12";
									break;
								case 12:
									unitSt="13";
									break;
								case 13:
									unitSt="14";
									break;
								case 14:
									unitSt="15";
									break;
								case 15:
									unitSt="16";
									break;
								default:
									break;
							}
							String IPadrSt = new StringBuffer("10.").append(grpSt).append(".4.").append(unitSt).toString();
							portTbl[max] = Util.getGatewayPort( IPadrSt);
							max++;
							break;
						}
					}
				}
			}
		}
	}

	if(max<=0)
	{
		// no board found
		if(progressDlg != null)
		{
			progressDlg.close();
			progressDlg = null;
		}
		Message.Msg(mainFrame,"Error","BoardNotFound");

		mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

		dataStatus = -1;
		return;
	}


	reciveThread = new SpreciveTallyThread[max];
	// A port that fails to connect is skipped, and the loop goes on with the next one.
	for(int i=0;i<max;i++)
	{
		connectErrorFlg  = false;
		connectPfvsp(portTbl[i],i);
		if(!connectErrorFlg)
		{
			// get Slot Name
			reciveThread[i].add("read SLOT0@CPU@Slot Name");
			reciveThread[i].start();
		}

	}
	// Holds the result of the last port only, because the flag is reset for each port.
	if(connectErrorFlg)
	{
		if(progressDlg != null)
		{
			progressDlg.close();
			progressDlg = null;
		}
		mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		Message2.Msg(mainFrame,"Protcol Receive Error",Message2.MSG_PFV0003);
		connectErrorFlg = false;

		dataStatus = -1;
	}
	else
	{
		// Written only when the last connection succeeded.
		def.addElement("PfvspSetup","ConfigExist","false");
	}
}
}
