/*
 * Keeps the offline copy of a control panel's crosspoint setup and moves it between Swing tables,
 * text files and a switcher connection. Static arrays hold twenty source groups, 128 video/key
 * assignments, 128 sources and up to 128 bank-to-table rows; fourteen tabs of assign labels are
 * filled through a buffer. Receiving and file reading both pass each "key#values" line to
 * reciveTally_actionPerformed, then initTables rebuilds the table models, while saving and sending
 * walk the same arrays to emit such lines. dataStatus gates editing and confirmations, and
 * SymAction ends each network operation by closing the progress dialog and disconnecting.
 */
package sysmanager.client.offline;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import sysmanager.client.ClientDocument;
import sysmanager.client.ProgressDialog;
import sysmanager.client.clientcommon.BaseTable;
import sysmanager.client.clientcommon.BaseTableModel;
import sysmanager.client.clientcommon.Message2;
import sysmanager.client.clientcommon.RMIEventListener;
import sysmanager.client.clientcommon.TableItemInterface;
import sysmanager.common.ErrorWriter;
import sysmanager.common.INIDocument;
import sysmanager.common.IpAddressObject;
import sysmanager.common.LogWriter;
import sysmanager.common.SysManagerException;
import sysmanager.common.SysManagerFileUtil;
import sysmanager.common.Util;

/**
 * After construction, setFrame, setTable1, setTable2 and setActionListener must all be called
 * before any handler, load or save runs, because those paths dereference mainFrame, the tables,
 * assignLabels, tempLabel and the listener without null checks.
 */
public class OffDocument {
	/**
	 * The flag is copied once, so every catch block here prints stack traces only when it was set
	 * when this object was built.
	 */
	private final boolean DEBUG = Util.DEBUG;
	/**
	 * Value handed to the progress dialog for a receive or an ordinary send; sendTally uses
	 * SendAllTimeOut instead when the whole Xpt Assign page goes out, because that command list is
	 * much longer.
	 */
	private int ReadTimeOut     = 30;
  private int SendAllTimeOut  = 90;
	/**
	 * This one listener is given to both socket threads and to every progress dialog, so all
	 * completion, error and timeout events arrive in SymAction.actionPerformed, which tells them
	 * apart by the event source.
	 */
	private SymAction lSymAction = new SymAction();

  private RMIEventListener listener;

  /**
   * ini supplies the log level in the constructor; def supplies the RestrictGroup list that
   * getSwrByPnl reads on every connect.
   */
  private INIDocument ini;
  private INIDocument def;

	private int    LOG_LEVEL;
	protected      LogWriter   log;
	protected      ErrorWriter err;
	// dimension
	private static final int MAX_BANK = 128;
	// file header
	public static final String fileHeader = "/* this file is SystemManager v1.10 OfflineSetup only */";
	// [ EngineeringSetup^Panel^Xpt Assign ]
	public static final String TallyInhibit = "Engineering Setup@Panel@Xpt Assign@Inhibit";
	/**
	 * Each data line is one of these keys, a '#', then comma-separated values, and the parser
	 * chooses its branch with startsWith on the key. The space after the digit in "Table1 Button"
	 * keeps that key from being a prefix of "Table10 Button", so the tab keys cannot catch each
	 * other's lines.
	 */
	public static final String TallyXptAssign = "Engineering Setup@Panel@Xpt Assign@Assign";
	public static final String TallySourceAssign = "Engineering Setup@Panel@Xpt Assign@Source@List";
	public static final String TallySourceGroup = "Engineering Setup@Panel@Xpt Assign@Source Group@List";
	public static final String TallyNumberOfButton = "Engineering Setup@Panel@Xpt Assign@Number of Button";
	public static final String TallyTableAssign = "Engineering Setup@Panel@Xpt Assign@Table Assign";
	/**
	 * Key number n belongs to Xpt Assign tab n-1: tab j is sent, saved and parsed under
	 * TallyMultiTableAssign(j+1) for its assignments and TallyTableButtonAssignInhibit(j+1) for
	 * its inhibit flags.
	 */
	public static final String TallyMultiTableAssign1  = "Engineering Setup@Panel@Xpt Assign@Table1 Button Assign@Assign";
	public static final String TallyMultiTableAssign2  = "Engineering Setup@Panel@Xpt Assign@Table2 Button Assign@Assign";
	public static final String TallyMultiTableAssign3  = "Engineering Setup@Panel@Xpt Assign@Table3 Button Assign@Assign";
	public static final String TallyMultiTableAssign4  = "Engineering Setup@Panel@Xpt Assign@Table4 Button Assign@Assign";
	public static final String TallyMultiTableAssign5  = "Engineering Setup@Panel@Xpt Assign@Table5 Button Assign@Assign";
	public static final String TallyMultiTableAssign6  = "Engineering Setup@Panel@Xpt Assign@Table6 Button Assign@Assign";
	public static final String TallyMultiTableAssign7  = "Engineering Setup@Panel@Xpt Assign@Table7 Button Assign@Assign";
	public static final String TallyMultiTableAssign8  = "Engineering Setup@Panel@Xpt Assign@Table8 Button Assign@Assign";
	public static final String TallyMultiTableAssign9  = "Engineering Setup@Panel@Xpt Assign@Table9 Button Assign@Assign";
	public static final String TallyMultiTableAssign10 = "Engineering Setup@Panel@Xpt Assign@Table10 Button Assign@Assign";
	public static final String TallyMultiTableAssign11 = "Engineering Setup@Panel@Xpt Assign@Table11 Button Assign@Assign";
	public static final String TallyMultiTableAssign12 = "Engineering Setup@Panel@Xpt Assign@Table12 Button Assign@Assign";
	public static final String TallyMultiTableAssign13 = "Engineering Setup@Panel@Xpt Assign@Table13 Button Assign@Assign";
	public static final String TallyMultiTableAssign14 = "Engineering Setup@Panel@Xpt Assign@Table14 Button Assign@Assign";
	public static final String TallyTableButtonAssignInhibit1  = "Engineering Setup@Panel@Xpt Assign@Table1 Button Assign@Inhibit";
	public static final String TallyTableButtonAssignInhibit2  = "Engineering Setup@Panel@Xpt Assign@Table2 Button Assign@Inhibit";
	public static final String TallyTableButtonAssignInhibit3  = "Engineering Setup@Panel@Xpt Assign@Table3 Button Assign@Inhibit";
	public static final String TallyTableButtonAssignInhibit4  = "Engineering Setup@Panel@Xpt Assign@Table4 Button Assign@Inhibit";
	public static final String TallyTableButtonAssignInhibit5  = "Engineering Setup@Panel@Xpt Assign@Table5 Button Assign@Inhibit";
	public static final String TallyTableButtonAssignInhibit6  = "Engineering Setup@Panel@Xpt Assign@Table6 Button Assign@Inhibit";
	public static final String TallyTableButtonAssignInhibit7  = "Engineering Setup@Panel@Xpt Assign@Table7 Button Assign@Inhibit";
	public static final String TallyTableButtonAssignInhibit8  = "Engineering Setup@Panel@Xpt Assign@Table8 Button Assign@Inhibit";
	public static final String TallyTableButtonAssignInhibit9  = "Engineering Setup@Panel@Xpt Assign@Table9 Button Assign@Inhibit";
	public static final String TallyTableButtonAssignInhibit10 = "Engineering Setup@Panel@Xpt Assign@Table10 Button Assign@Inhibit";
	public static final String TallyTableButtonAssignInhibit11 = "Engineering Setup@Panel@Xpt Assign@Table11 Button Assign@Inhibit";
	public static final String TallyTableButtonAssignInhibit12 = "Engineering Setup@Panel@Xpt Assign@Table12 Button Assign@Inhibit";
	public static final String TallyTableButtonAssignInhibit13 = "Engineering Setup@Panel@Xpt Assign@Table13 Button Assign@Inhibit";
	public static final String TallyTableButtonAssignInhibit14 = "Engineering Setup@Panel@Xpt Assign@Table14 Button Assign@Inhibit";
	/**
	 * Shift-mode lines carry "Main" or "Sub n" as the first value and the mode as the second; the
	 * parser stores them in XptShiftModes.
	 */
	public static final String TallyMultiXptShift = "Engineering Setup@Panel@Xpt Assign@Xpt Shift Mode";
	// command
	public static final String CmdColor = "Engineering Setup@Panel@Xpt Assign@Source@LCD Color#";
	/**
	 * These command prefixes already end in '#', so sendTally appends only the values; for example
	 * source 5 in green becomes "put " followed by the colour prefix and "5,Green".
	 */
	public static final String CmdXptAssign = "Engineering Setup@Panel@Xpt Assign@Assign#";
	public static final String CmdSourceName = "Engineering Setup@Panel@Xpt Assign@Source@Name#";
	public static final String CmdInhibit = "Engineering Setup@Panel@Xpt Assign@Inhibit#";
	// TableObject
	public static TableObject123 TableObj1[] = new TableObject123[20];
	/**
	 * TableObj1 holds the twenty source groups of ten cells; TableObj4 holds, per crosspoint
	 * number, the 0-based video and key source indexes into TableObj5; TableObj5 holds source
	 * text, name and colour; TableObj6 holds bank-to-table rows. The arrays are static but their
	 * elements are inner objects of the OffDocument that filled them, and each new OffDocument
	 * replaces them.
	 */
	public static TableObject4 TableObj4[] = new TableObject4[MAX_BANK];
	public static TableObject5 TableObj5[] = new TableObject5[MAX_BANK];
	public static TableObject6 TableObj6[] = new TableObject6[MAX_BANK];

	// Panel Size Table obj
	public static BufferLabel bufferLabels[][] = new BufferLabel[14][MAX_BANK];
  /**
   * Holds one tab's received assignment and inhibit for one slot until setLabelTable copies it
   * onto the visible label; the parser writes here, never to the labels directly, so labels change
   * only when initTables runs.
   */
  class BufferLabel {
    public int 				assign;
    public boolean 		inhibit;
    public boolean 		check1 = false;
    public boolean 		check2 = false;

    public void clear() {
    	assign = 0;
    	inhibit = false;
    	check1 = false;
    	check2 = false;
    }
    /**
     * After ClearTable calls this with the slot index, slot i points at crosspoint i, so a tab
     * that received no assign lines still shows the one-to-one mapping.
     */
    public void setDefault(int value) {
    	assign = value;
    }
  }
	/**
	 * Indexed [tab][slot] for fourteen tabs; each tab has more slots than the 128 crosspoints
	 * because shiftTable inserts two blank slots, and the send and save loops read 130 slots per
	 * tab.
	 */
	private AssignLabel   assignLabels[][];
	/**
	 * Clipboard for copyTable and pasteTable, sized MAX_BANK+2 so it holds every slot of one tab
	 * including the two shift blanks.
	 */
	private AssignLabel   tempLabel[] = new AssignLabel[MAX_BANK+2];
	private boolean       isPasteTable = false;
	/**
	 * Index 0 holds the Main shift mode and indexes 1 to 14 the modes of Sub 1 to Sub 14, which
	 * setLabelTable applies to assign tabs 0 to 13. All start as "Hold", and any value other than
	 * "Off" makes setLabelTable shift that tab.
	 */
	private String XptShiftModes[] = new String[15];
	// thread
	private reciveTallyThread reciveThread;
	private sendTallyThread   sendThread;
	// class
	private JTable table1,table2,table3,table4,table5,table6,table7;
	private Table7SelectionListener table7SelListener = new Table7SelectionListener();
	private ClientDocument      clientDoc; 
	private OfflineFrame        mainFrame;
	// int
	private int Page;              // Tab 0:MultiXpt 1:その他
	/**
	 * This is a slot index shared by all fourteen tabs, not a label on one tab: selecting presses
	 * the same slot on every tab.
	 */
	private int selectLabel = -1;  // Multi Table 選択ラベル
	/**
	 * Set as soon as a table-assign line is parsed; initTables shows the receive-complete message
	 * only when this and readSocketFlg are both true, then clears both.
	 */
	private boolean TallyMultiXptAssignFlg = false;
	/**
	 * Group tab 0 to 3 picks table1 to table4 and gives TableObj1 a row offset of 0, 5, 10 or 15.
	 */
	private int GroupTabPage = 0;
	private int XptAssignTabPage = 0;
	/**
	 * Every editing handler returns early while it is -1, which lasts until the first receive,
	 * file read, save or send sets it to 0.
	 */
	private int dataStatus = -1;              // 0:変更無し 1:変更有り -1:データ無し
	/**
	 * True while a switcher receive runs; cleared on every error path and after the completion
	 * message in initTables.
	 */
	private boolean readSocketFlg = false;
	/**
	 * Set by sendTally; SymAction treats the first non-null event from the send thread while it is
	 * set as the end of the send and clears it.
	 */
	private boolean writeSocketFlg = false;
	/**
	 * While true, the parser accepts only source-group lines and initTables rebuilds only the four
	 * group tables, so importing a group table leaves sources, assignments, table rows and labels
	 * as they were.
	 */
	private boolean readGroupTableflg = false;
	// クラス
	private UndoControlObject ctlUndo = new UndoControlObject();
	// プログレスバークラス
  ProgressDialog progressDlg;
	// SystemClipboard
  private Clipboard clipbord = Toolkit.getDefaultToolkit().getSystemClipboard();
    
	// int
	private int NumOfButton = 0;
	// Flg
	private boolean readErrorFlg = false;
	/**
	 * Echo of every received line into receive.txt during a switcher receive; it is null
	 * otherwise, which turns the echo off in the parser.
	 */
	private PrintWriter outRecive;
	/**
	 * Holds the writer for send.txt only while sendTally copies the outgoing commands into it.
	 */
	private PrintWriter outSend;
	// MVS6000
	private static final String MVS6000 = "MVS6000";
	/**
	 * When the switcher's host name equals the model constant above, received banks named here
	 * lose their last two characters before storage, so "PP UTIL 1" is kept as "PP UTIL".
	 */
	private String[] expParStr1 = {"PP UTIL 1", "ME1 UTIL 1", "ME2 UTIL 1", "ME3 UTIL 1"};
	/**
	 * For the same model, received banks named here are stored but marked gray, which the table7
	 * renderer shows dimmed and the table7 selection listener refuses to select.
	 */
	private String[] expParStr2 = {"DME3", "DME4", "PP UTIL 2", "ME1 UTIL 2", "ME2 UTIL 2", "ME3 UTIL 2", "DME UTIL1", "DME UTIL2"};
	/**
	 * On send to that model, banks stored under these names get " 1" appended again, undoing the
	 * trim made with expParStr1.
	 */
	private String[] expParSend = {"PP UTIL", "ME1 UTIL", "ME2 UTIL", "ME3 UTIL"};
	/**
	 * Looked up by getSwrByPnl on each connect; null when no switcher matches the panel, which
	 * turns off all model-specific bank handling.
	 */
	private IpAddressObject swrIP = null;

	/**
	 * Reads the log level from the client ini, then fills the four static arrays and the label
	 * buffer with new objects and gives each group row its number and page: rows 0-4 get page 1,
	 * 5-9 page 2, 10-14 page 3 and 15-19 page 4. A LogLevel value that is not an integer makes
	 * parseInt throw here.
	 */
	public OffDocument(ClientDocument doc) {
		clientDoc    = doc;

    ini = new INIDocument(SysManagerFileUtil.CLIENT_INI);
    def = new INIDocument(SysManagerFileUtil.CLIENT_DEF);
    LOG_LEVEL = Integer.parseInt(ini.getElement("System","LogLevel","0"));
		log = new LogWriter(SysManagerFileUtil.CLIENT_LOG_NAME,LOG_LEVEL);
		err = new ErrorWriter(SysManagerFileUtil.CLIENT_ERR_NAME);

		// TableObjectの生成
		for(int i=0;i<MAX_BANK;i++) {
			TableObj4[i] = new TableObject4();
			TableObj5[i] = new TableObject5();
      for (int j=0; j<14; j++) bufferLabels[j][i] = new BufferLabel();
		}
		for(int i=0;i<MAX_BANK;i++) {
			TableObj6[i] = new TableObject6();
		}
		for(int i=0;i<20;i++) {
			TableObj1[i] = new TableObject123();
			TableObj1[i].no = i;
			if(i<5) TableObj1[i].page = 1;
			else if(i>=5 && i<10) TableObj1[i].page = 2;
			else if(i>=10 && i<15) TableObj1[i].page = 3;
			else if(i>=15 && i<20) TableObj1[i].page = 4;
		}
		// Shift Mode Init.
		for(int j=0;j<15;j++) {
			XptShiftModes[j] = new String("Hold");
		}
	}
	// [1]Frame
	public void setFrame(OfflineFrame frame) 	{ mainFrame = frame; }
	public OfflineFrame getFrame()  			{ return mainFrame;  }
	// [2]setPage
	public void setPage(int p) {
		// Going to page 0 asks every label on all fourteen tabs to refresh; assignLabels must
		// already have been given by setTable2.
		Page = p;
		if(Page==0) {   // Multi Table ページ
			for(int i=0;i<14;i++) {
				for(int j=0;j<MAX_BANK;j++) assignLabels[i][j].refresh();
			}
			return;
		}
	}
	// ClearTable
	public void ClearTable() {
		// a new table starts a new undo history
		ctlUndo = new UndoControlObject();
		// Resets assignments, sources, table rows and label buffers, but leaves the TableObj1
		// groups, XptShiftModes and NumOfButton untouched, so groups survive a receive or a full
		// file read that carries none. Replacing ctlUndo first means undo can never restore a name
		// into the cleared rows.
		for(int i=0;i<MAX_BANK;i++) {
			TableObj4[i].clear();
			TableObj5[i].clear();
			for(int j=0;j<14;j++) {
        bufferLabels[j][i].clear();
        bufferLabels[j][i].setDefault(i);
      }
		}
		for(int i=0;i<MAX_BANK;i++) {
			TableObj6[i].clear();
		}
	}
	// close receive log
	public void SockClose() {
		// Only the receive echo file is closed here; the socket thread references are dropped
		// separately by disconnectPanel.
		if(outRecive!=null) outRecive.close();
		outRecive = null;
	}
// Group Xpt Assgin Table の初期化
	public void initGroupTable() {
		// Numbers the group cells row by row from crosspoint 0 upward: row 0 gets 0 to 9 and row
		// 12 gets 120 to 127 in its first eight cells, while every cell after the 128th keeps what
		// it held. The four group tables are then rebuilt.
		int assign = 0;
		for(int i=0;i<20;i++) {
			for(int j=0;j<10;j++) {
				if(assign < MAX_BANK) TableObj1[i].main[j] = assign++;
			}
		}
		setTable123();
	}
  /**
   * Copies assign, colour, inhibit and pressed state of every slot on the current tab into
   * tempLabel; setTable2 must have run first to create tempLabel. isPasteTable stays true from the
   * first copy onward.
   */
  public void copyTable() {
    isPasteTable = true;
    for (int i=0; i < tempLabel.length; i++) {
      tempLabel[i].setAssign(assignLabels[XptAssignTabPage][i].assign);
      tempLabel[i].setColor(assignLabels[XptAssignTabPage][i].col);
      tempLabel[i].setInhibit(assignLabels[XptAssignTabPage][i].inhibit);
      tempLabel[i].setPressed(assignLabels[XptAssignTabPage][i].getPressed());
    }
  }
  /**
   * Writes the copied slots onto whichever tab is current now, which may differ from the tab
   * copied; TableObj5, dataStatus and the buffers are not touched.
   */
  public void pasteTable() {
    for (int i=0; i < tempLabel.length; i++) {
      assignLabels[XptAssignTabPage][i].setAssign(tempLabel[i].assign);
      assignLabels[XptAssignTabPage][i].setColor(tempLabel[i].col);
      assignLabels[XptAssignTabPage][i].setInhibit(tempLabel[i].inhibit);
      assignLabels[XptAssignTabPage][i].setPressed(tempLabel[i].getPressed());
    }
  }
  public boolean isPasteTable() {
    return isPasteTable;
  }
	/**
	 * Returns 0 without a dialog when nothing has changed; otherwise returns the dialog's answer,
	 * where 0 is the value the other dialogs here treat as going ahead.
	 */
	public int checkSaveFile() {
		int result = 0;
		if(dataStatus==1) result = Message2.Msg(mainFrame,"File Save",Message2.MSG_SYS0012);
		return result;
	}
	public int	getDataStatus()	{
		return dataStatus;
	}
/**
 * コピー＆ペーストのチェック
**/
	public int isCopyPaste() {
		// The selection is read from table6, the source-name table; any string on the system
		// clipboard counts as pasteable, whatever its content.
		int row = table6.getSelectedRow();
		int col = table6.getSelectedColumn();
		if(col == -1 || row == -1) return 0;		// 未選択
		Transferable contents = clipbord.getContents(null);
		if(contents != null && contents.isDataFlavorSupported(DataFlavor.stringFlavor)) return 2;	// コピーデータあり
		return 1;	// コピー可能
	}
/**
 * コピー
**/
	public void SourceNameCopy() {
		int row = table6.getSelectedRow();
		int col = table6.getSelectedColumn();
		if(col == -1 || row == -1) return;
		// The name of the selected source row is copied; the selected column does not matter as
		// long as one exists.
		StringSelection ss = new StringSelection(TableObj5[row].SourceName);
    clipbord.setContents(ss,ss);	// クリップボードにコピー
	}
/**
 * ペースト
**/
	public void SourceNamePaste() {
		int row = table6.getSelectedRow();
		int col = table6.getSelectedColumn();
		if(col == -1 || row == -1) return;
		Transferable contents = clipbord.getContents(null);
		if(contents == null) return;
		try {
			// The paste goes through setCell column 2, so it is recorded for undo, marks the data
			// changed and repaints the other tables. A clipboard holding no string throws
			// UnsupportedFlavorException, which ends the paste without a message.
			String str = (String)contents.getTransferData(DataFlavor.stringFlavor);
			TableObj5[row].setCell(str, 2);
			table6.validate();
			table6.repaint();
		} catch (IOException e) {
			return;
		} catch (UnsupportedFlavorException e) {
			return;
		}
	}

	public void connectPanel() {
		// Resolves the switcher for the chosen panel, then chooses where to connect. New receive
		// and send thread objects are created on each call but not started; reciveTally and
		// sendTally start the one they need.
		IpAddressObject    obj  = (IpAddressObject)mainFrame.getPanelObject();
		swrIP = getSwrByPnl(obj);
		int port;
		String server = clientDoc.getLogonServer();
		// With a loopback logon server the client connects straight to the panel's own address on
		// port 10001; otherwise it connects to the logon server on the gateway port for that panel
		// plus one, e.g. a gateway port of 5000 gives 5001.
		if (server.equals("127.0.0.1") || server.equals("localhost")) {
			port = 10001;
			server = obj.getIPAddress().getHostAddress();
		}
		else {
			port = clientDoc.getGatewayPort(obj.getIPAddress().getHostAddress())+1;
		}
		reciveThread = new reciveTallyThread(server, port, lSymAction);
		sendThread   = new sendTallyThread(server, port, lSymAction);
	}
	public void disconnectPanel() {
		// Only the references are cleared and the receive echo closed; the threads themselves are
		// not signalled here.
		sendThread   = null;
		reciveThread = null;
		SockClose();
	}

	public void setGroupTabIndex(int index) {
		GroupTabPage = index;
	}
	public void setXptAssignTabIndex(int index) {
		XptAssignTabPage = index;
	}
	public int getXptAssignTabIndex() {
		return XptAssignTabPage;
	}
	/**
	 * Keeps the six tables, wires their handlers and fills the group tables. Tables 1 to 4 share
	 * the same click and key handlers; a click on table5 edits a video or key assignment, and a
	 * click on table6 writes the clicked row into the selected group cell.
	 */
	public void setTable1(BaseTable t1,BaseTable t2,BaseTable t3,BaseTable t4,BaseTable t5,BaseTable t6) {
		table1 = t1;
		table2 = t2;
		table3 = t3;
		table4 = t4;
		table5 = t5;
    table6 = t6;

    // Listener追加
    table1.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        selectCell123_actionPerformed(e);
      }
    });
    table1.addKeyListener( new KeyListener() {
      public void keyTyped(KeyEvent e) {}
      public void keyPressed(KeyEvent e) {}
      public void keyReleased(KeyEvent e) {
        funcCell123_actionPerformed(e);
      }
    });
		table2.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        selectCell123_actionPerformed(e);
      }
		});
		table2.addKeyListener( new KeyListener() {
			public void keyTyped(KeyEvent e) {}
			public void keyPressed(KeyEvent e) {}
			public void keyReleased(KeyEvent e) {
				funcCell123_actionPerformed(e);
			}
		});
		table3.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        selectCell123_actionPerformed(e);
      }
		});
		table3.addKeyListener( new KeyListener() {
			public void keyTyped(KeyEvent e) {}
			public void keyPressed(KeyEvent e) {}
			public void keyReleased(KeyEvent e) {
				funcCell123_actionPerformed(e);
			}
		});
		table4.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        selectCell123_actionPerformed(e);
      }
		});
		table4.addKeyListener( new KeyListener() {
			public void keyTyped(KeyEvent e) {}
			public void keyPressed(KeyEvent e) {}
			public void keyReleased(KeyEvent e) {
				funcCell123_actionPerformed(e);
			}
		});
		table5.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        selectCell5_actionPerformed(e);
      }
		});
		table6.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        selectCell4_actionPerformed(e);
      }
	    });
    setTable123();
	}
	/**
	 * Takes the fourteen tabs of labels, creates the 130 tempLabel slots and adds the selection
	 * handler to the first MAX_BANK slots of each tab; the two extra slots per tab get no handler
	 * here.
	 */
	public void setTable2(BaseTable t7,AssignLabel[][] label) {
		table7 = t7;
		assignLabels = label;

    // Temp Init.
    for (int i=0; i < tempLabel.length; i++) tempLabel[i] = new AssignLabel(i);

    // Listener設定
    for(int i=0;i<14;i++)
      for(int j=0;j<MAX_BANK;j++) {
        assignLabels[i][j].addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            selectLabel_actionPerformed(e);
          }
        });
      }
	}

/**
 * selectLabel_actionPerformed - Assign Labelを選択したときの処理
**/
	public void selectLabel_actionPerformed(ActionEvent event) {
    // Blank slots made by shiftTable ignore clicks. The previous slot index is released and the
    // new one pressed on all fourteen tabs, and the frame's inhibit control follows the label of
    // that slot on the current tab only.
    AssignLabel obj = (AssignLabel)event.getSource();

    // Shiftモードの場合何もしない
    if(obj.shift) return;
    AssignLabel label = null;
    boolean inhibit = false;
		if(selectLabel != -1) { 
      for(int i=0; i<14; i++)
        assignLabels[i][selectLabel].setUnPressed();
    }
		selectLabel = obj.n;
    for(int i=0; i<14; i++)
      assignLabels[i][selectLabel].setPressed();
    label = assignLabels[XptAssignTabPage][selectLabel];
    inhibit = label.inhibit;
    ((OffRMIEventListener)getActionListener()).setStatusBar("select SourceGroup Table item");
    mainFrame.setInhibit(inhibit);
	}

/**
 * funcCell123_actionPerformed - Table 1 ~ 4 上で
 *		DELキーが押下されたときに選択セルの内容を消去する
**/
  public void funcCell123_actionPerformed(KeyEvent e) {
    // Delete on group columns 2 to 11 empties cell main[col-2] by writing -1, which getCell shows
    // as blank and writeTally saves as an empty field. Example: group tab 2, row 3, column 4
    // clears TableObj1[13].main[2].
    BaseTable table = (BaseTable)e.getSource();
    int col = table.getSelectedColumn();
    int row = table.getSelectedRow();
    if (dataStatus == -1) return;
    if (e.getKeyCode() == KeyEvent.VK_DELETE && col >= 2 && col < 12 && row >= 0) {
      dataStatus = 1;
      switch (GroupTabPage) {
        case 0: TableObj1[row   ].main[col-2] = -1; break;
        case 1: TableObj1[row+ 5].main[col-2] = -1; break;
        case 2: TableObj1[row+10].main[col-2] = -1; break;
        case 3: TableObj1[row+15].main[col-2] = -1; break;
      }
      table.validate(); table.repaint();
    }
  }

/**
 * selectCell123_actionPerformed - Assign Page 上でテーブル1〜4のいずれかを選択したときの処理
**/
  public void selectCell123_actionPerformed(MouseEvent e) {
    // On page 0 a click on a group cell copies that cell's crosspoint into the selected label of
    // the current tab unless the label is inhibited. The data is marked changed even when no label
    // is selected or the cell is empty; an empty cell gives -1, which changeLabelTable ignores.
    BaseTable table = (BaseTable)e.getSource();
    int col = table.getSelectedColumn();
    int row = table.getSelectedRow();
    if (dataStatus == -1) return;

    if (Page == 1) {
      ((OffRMIEventListener)getActionListener()).setStatusBar("select MainTable item");
    }
    else if (Page == 0) {
      if(col < 2 || col >= 12 || row < 0) return;
      dataStatus = 1;
      int selectGroup = -1;
      switch (GroupTabPage) {
        case 0: selectGroup = TableObj1[row    ].main[col-2]; break;
        case 1: selectGroup = TableObj1[row +5 ].main[col-2]; break;
        case 2: selectGroup = TableObj1[row +10].main[col-2]; break;
        case 3: selectGroup = TableObj1[row +15].main[col-2]; break;
      }
      if(selectLabel>-1) { // GroupTable -> Multi Xpt Assign Label
        if (!assignLabels[XptAssignTabPage][selectLabel].inhibit)
          changeLabelTable(assignLabels[XptAssignTabPage][selectLabel], selectGroup);
      }
    }
  }
  /**
   * Reads the selection from the group table that matches GroupTabPage; for a tab index outside 0
   * to 3 it returns 0 rather than -1.
   */
  private int getTable123Row() {
    int row = 0;
    switch (GroupTabPage) {
    case 0:  row = table1.getSelectedRow(); break;
    case 1:  row = table2.getSelectedRow(); break;
    case 2:  row = table3.getSelectedRow(); break;
    case 3:  row = table4.getSelectedRow(); break;
    }
    return row;
  }
  private int getTable123Col() {
    int col = 0;
    switch (GroupTabPage) {
    case 0:  col = table1.getSelectedColumn(); break;
    case 1:  col = table2.getSelectedColumn(); break;
    case 2:  col = table3.getSelectedColumn(); break;
    case 3:  col = table4.getSelectedColumn(); break;
    }
    return col;
  }


	/**
	 * Fired from table6: the clicked row is written into the group cell currently selected on the
	 * visible group table, otherwise only the status bar changes. Example: group tab 1 with row 0,
	 * column 2 selected and a click on row 7 gives TableObj1[5].main[0] = 7.
	 */
	final void selectCell4_actionPerformed(MouseEvent e) {
		BaseTable table = (BaseTable)e.getSource();

		int row = table.getSelectedRow();
		int col123 = getTable123Col();
		int row123 = getTable123Row();

		if (dataStatus == -1) return;
		if (col123 >= 2 && col123 < 12 && row123 != -1) {
			dataStatus = 1;
			switch (GroupTabPage) {
			case 0:
				TableObj1[row123].main[col123-2] = row;
				break;
			case 1:
				TableObj1[row123+5].main[col123-2] = row;
				break;
			case 2:
				TableObj1[row123+10].main[col123-2] = row;
				break;
			case 3:
				TableObj1[row123+15].main[col123-2] = row;
				break;
			}
		}
		else {
			((OffRMIEventListener)getActionListener()).setStatusBar("select SourceTable item");
		}
	}

	/**
	 * Fired from table5: with column 1 or 2 selected, that row's video or key assignment becomes
	 * the row selected in table6. Example: table5 row 3, column 2 with table6 row 10 selected sets
	 * TableObj4[3].K_AssignNo to 10, which is sent and saved as 11.
	 */
	final void selectCell5_actionPerformed(MouseEvent e) {
		BaseTable table = (BaseTable)e.getSource();
    table.getSelectedColumn();
		int row = table6.getSelectedRow();
		int col5 = table5.getSelectedColumn();
		int row5 = table5.getSelectedRow();
		if (dataStatus == -1) return;
		// && binds tighter than ||, so the test reads: the column is neither 1 nor 2, or either
		// table has no selection.
		if(col5 != 1 && col5 != 2 || row5 == -1 || row == -1) {
			((OffRMIEventListener)getActionListener()).setStatusBar();
		}
		else {
			dataStatus = 1;
			if(col5==1)  		TableObj4[row5].V_AssignNo = row;
			else if(col5==2) TableObj4[row5].K_AssignNo = row;
			table5.validate();
			table5.repaint();
		}
	}
	/*****************************************/
	/* SendTally part                        */
	/*****************************************/
/**
 * sendTally - 送信ボタンが押下されたときの処理
 *   SendAllボタンが押された場合はXpt Assign Pageの全てのデータをスイッチャーに送信する
 *   各ページで編集したデータのみスイッチャーに送信する
**/
	public void sendTally(boolean flg_all) {
    //送信バッファ
		ArrayList tally = new ArrayList();
		int count = 0;
		int TimeOut = ReadTimeOut;
		if(flg_all) TimeOut = SendAllTimeOut;
		// Marks a send as started, so SymAction can take the first event from the send thread as
		// its completion.
		writeSocketFlg = true;
    // The confirmation appears only once data exists; a negative answer returns before any
    // connection or dialog is made.
    if (dataStatus >= 0) {
      int result = Message2.Msg(mainFrame,"Send to Switcher",Message2.MSG_SYS0013);
      if (result != 0) return;
    }
    // The dialog is shown from its own thread so this method goes on building and sending the
    // command list meanwhile; SymAction closes it when the send thread reports or the dialog
    // itself fires.
    progressDlg = new ProgressDialog(mainFrame,"Send to Switcher","","sending...",TimeOut,lSymAction);
    Thread thread = new Thread() {
      public void run() {
        progressDlg.show();
      }
    };
    thread.start();
    // The data counts as unchanged from here on, before the send result arrives through SymAction.
    dataStatus = 0;
		// The send thread used at the end of this method only exists after this call.
		connectPanel();
		mainFrame.setCursor(new Cursor(Frame.WAIT_CURSOR));
    // Send Color
    for(int i=0; i<128; i++) {
      // Colours go out for all 128 sources on every send, whatever page is shown. Example:
      // TableObj5[4].Col "Green" gives the colour prefix followed by "5,Green".
      String cmd = new StringBuffer().append(i+1).append(",").append(TableObj5[i].Col).toString();
      tally.add(new StringBuffer("put ").append(CmdColor).append(cmd).toString());
    }
    // Page 1, or send-all, adds source names, video/key assignments and inhibits, all numbered
    // from 1.
    if (Page == 1 || flg_all) {
			// Send SorceName
			for(int i=0; i<128; i++) {
        String cmd = new StringBuffer().append(i+1).append(",").append(TableObj5[i].SourceName).toString();
        tally.add(new StringBuffer("put ").append(CmdSourceName).append(cmd).toString());
      }
			// Send InputAssign
			for(int i=0; i<128; i++) {
        // Indexes are stored 0-based and sent 1-based: TableObj4[0] with V_AssignNo 4 and
        // K_AssignNo 7 gives "1,5,8".
        String cmd = new StringBuffer().append(i+1).append(",")
                                       .append(TableObj4[i].V_AssignNo+1).append(",")
                                       .append(TableObj4[i].K_AssignNo+1).toString();
        tally.add(new StringBuffer("put ").append(CmdXptAssign).append(cmd).toString());
      }
			// Send Inhibit
			for(int i=0; i<128; i++) {
        String inhibit = TableObj4[i].Inhibit ? "true" : "false";
        String cmd = new StringBuffer().append(i+1).append(",").append(inhibit).toString();
        tally.add(new StringBuffer("put ").append(CmdInhibit).append(cmd).toString());
      }
		}
		// Page 0, or send-all, adds the table assignments and the Multi Xpt tab data; without
		// send-all only the tab now shown goes out.
		if (Page == 0 || flg_all) {
			// Send TableAssign
			for(int i=0; i<128; i++) {
        // Only rows filled by a receive or file read have check set, so empty rows are never sent;
        // each becomes "bank,table".
        if (TableObj6[i].check) {
          String cmd = new StringBuffer().append(TableObj6[i].bank).append(",").toString();
          // For the model constant, a bank matching expParSend regains its " 1" suffix, e.g. "PP
          // UTIL" goes out as "PP UTIL 1,".
          if (swrIP!=null && swrIP.getHostName().equalsIgnoreCase(MVS6000)) {
            for(int k=0; k < expParSend.length; k++) {
              if (TableObj6[i].bank.equalsIgnoreCase(expParSend[k])) {
                cmd = new StringBuffer().append(TableObj6[i].bank).append(" 1,").toString();
                break;
              }
            }
          }
          // A stored "Table n" goes out as "Sub n", the reverse of the parser's rename; other
          // names pass unchanged. Example: bank "AUX3" with "Table 2" gives the table-assign key,
          // '#', and "AUX3,Sub 2".
          if(TableObj6[i].table.startsWith("Table ")) {
            String no = TableObj6[i].table.substring(6);
            cmd = new StringBuffer().append(cmd).append("Sub ").append(no).toString();
          } else
            cmd = new StringBuffer().append(cmd).append(TableObj6[i].table).toString();
          tally.add(new StringBuffer("put ").append(TallyTableAssign).append("#").append(cmd).toString());
        }
			}
			// Each tab sends its assign list first and its inhibit list second. Slots whose number
			// is outside 1 to 128, such as the blanks shiftTable inserts with -1, are skipped.
			if(XptAssignTabPage == 0 || flg_all) {

        // Example: a slot numbered 17 that shows crosspoint 4 gives "17,5".
        for(int i=0; i<130; i++) {
          if (assignLabels[0][i].no>0 && assignLabels[0][i].no<=128) {
            int no = assignLabels[0][i].no;
            int video = assignLabels[0][i].getAssign()+1;
            String cmd = new StringBuffer().append(no).append(",").append(video).toString();
            tally.add(new StringBuffer("put ").append(TallyMultiTableAssign1).append("#").append(cmd).toString());
          }
        }
        for(int i=0; i<130; i++) {
          if (assignLabels[0][i].no>0 && assignLabels[0][i].no<=128) {
            int no = assignLabels[0][i].no;
            String inhibit = assignLabels[0][i].inhibit ? "true":"false";
            String cmd = new StringBuffer().append(no).append(",").append(inhibit).toString();
            tally.add(new StringBuffer("put ").append(TallyTableButtonAssignInhibit1).append("#").append(cmd).toString());
          }
        }
			}
			// Tabs 1 to 13 repeat the tab-0 block with their own pair of keys, e.g. tab 1 uses
			// TallyMultiTableAssign2 and TallyTableButtonAssignInhibit2.
			if(XptAssignTabPage == 1 || flg_all) {
        for(int i=0; i<130; i++) {
          if (assignLabels[1][i].no>0 && assignLabels[1][i].no<=128) {
            int no = assignLabels[1][i].no;
            int video = assignLabels[1][i].getAssign()+1;
            String cmd = new StringBuffer().append(no).append(",").append(video).toString();
            tally.add(new StringBuffer("put ").append(TallyMultiTableAssign2).append("#").append(cmd).toString());
          }
        }
        for(int i=0; i<130; i++) {
          if (assignLabels[1][i].no>0 && assignLabels[1][i].no<=128) {
            int no = assignLabels[1][i].no;
            String inhibit = assignLabels[1][i].inhibit ? "true":"false";
            String cmd = new StringBuffer().append(no).append(",").append(inhibit).toString();
            tally.add(new StringBuffer("put ").append(TallyTableButtonAssignInhibit2).append("#").append(cmd).toString());
          }
        }
			}
			// Tab 2 block: same slot filter and 1-based numbers as tab 0, under the keys numbered
			// 3.
			if(XptAssignTabPage == 2 || flg_all) {
        for(int i=0; i<130; i++) {
          if (assignLabels[2][i].no>0 && assignLabels[2][i].no<=128) {
            int no = assignLabels[2][i].no;
            int video = assignLabels[2][i].getAssign()+1;
            String cmd = new StringBuffer().append(no).append(",").append(video).toString();
            tally.add(new StringBuffer("put ").append(TallyMultiTableAssign3).append("#").append(cmd).toString());
          }
        }
        for(int i=0; i<130; i++) {
          if (assignLabels[2][i].no>0 && assignLabels[2][i].no<=128) {
            int no = assignLabels[2][i].no;
            String inhibit = assignLabels[2][i].inhibit ? "true":"false";
            String cmd = new StringBuffer().append(no).append(",").append(inhibit).toString();
            tally.add(new StringBuffer("put ").append(TallyTableButtonAssignInhibit3).append("#").append(cmd).toString());
          }
        }
			}
			if(XptAssignTabPage == 3 || flg_all) {
        for(int i=0; i<130; i++) {
          if (assignLabels[3][i].no>0 && assignLabels[3][i].no<=128) {
            int no = assignLabels[3][i].no;
            int video = assignLabels[3][i].getAssign()+1;
            String cmd = new StringBuffer().append(no).append(",").append(video).toString();
            tally.add(new StringBuffer("put ").append(TallyMultiTableAssign4).append("#").append(cmd).toString());
          }
        }
        for(int i=0; i<130; i++) {
          if (assignLabels[3][i].no>0 && assignLabels[3][i].no<=128) {
            int no = assignLabels[3][i].no;
            String inhibit = assignLabels[3][i].inhibit ? "true":"false";
            String cmd = new StringBuffer().append(no).append(",").append(inhibit).toString();
            tally.add(new StringBuffer("put ").append(TallyTableButtonAssignInhibit4).append("#").append(cmd).toString());
          }
        }
			}
			if(XptAssignTabPage == 4 || flg_all) {
        for(int i=0; i<130; i++) {
          if (assignLabels[4][i].no>0 && assignLabels[4][i].no<=128) {
            int no = assignLabels[4][i].no;
            int video = assignLabels[4][i].getAssign()+1;
            String cmd = new StringBuffer().append(no).append(",").append(video).toString();
            tally.add(new StringBuffer("put ").append(TallyMultiTableAssign5).append("#").append(cmd).toString());
          }
        }
        for(int i=0; i<130; i++) {
          if (assignLabels[4][i].no>0 && assignLabels[4][i].no<=128) {
            int no = assignLabels[4][i].no;
            String inhibit = assignLabels[4][i].inhibit ? "true":"false";
            String cmd = new StringBuffer().append(no).append(",").append(inhibit).toString();
            tally.add(new StringBuffer("put ").append(TallyTableButtonAssignInhibit5).append("#").append(cmd).toString());
          }
        }
			}
			if(XptAssignTabPage == 5 || flg_all) {
        for(int i=0; i<130; i++) {
          if (assignLabels[5][i].no>0 && assignLabels[5][i].no<=128) {
            int no = assignLabels[5][i].no;
            int video = assignLabels[5][i].getAssign()+1;
            String cmd = new StringBuffer().append(no).append(",").append(video).toString();
            tally.add(new StringBuffer("put ").append(TallyMultiTableAssign6).append("#").append(cmd).toString());
          }
        }
        for(int i=0; i<130; i++) {
          if (assignLabels[5][i].no>0 && assignLabels[5][i].no<=128) {
            int no = assignLabels[5][i].no;
            String inhibit = assignLabels[5][i].inhibit ? "true":"false";
            String cmd = new StringBuffer().append(no).append(",").append(inhibit).toString();
            tally.add(new StringBuffer("put ").append(TallyTableButtonAssignInhibit6).append("#").append(cmd).toString());
          }
        }
			}
			if(XptAssignTabPage == 6 || flg_all) {
        for(int i=0; i<130; i++) {
          if (assignLabels[6][i].no>0 && assignLabels[6][i].no<=128) {
            int no = assignLabels[6][i].no;
            int video = assignLabels[6][i].getAssign()+1;
            String cmd = new StringBuffer().append(no).append(",").append(video).toString();
            tally.add(new StringBuffer("put ").append(TallyMultiTableAssign7).append("#").append(cmd).toString());
          }
        }
        for(int i=0; i<130; i++) {
          if (assignLabels[6][i].no>0 && assignLabels[6][i].no<=128) {
            int no = assignLabels[6][i].no;
            String inhibit = assignLabels[6][i].inhibit ? "true":"false";
            String cmd = new StringBuffer().append(no).append(",").append(inhibit).toString();
            tally.add(new StringBuffer("put ").append(TallyTableButtonAssignInhibit7).append("#").append(cmd).toString());
          }
        }
			}
			if(XptAssignTabPage == 7 || flg_all) {
        for(int i=0; i<130; i++) {
          if (assignLabels[7][i].no>0 && assignLabels[7][i].no<=128) {
            int no = assignLabels[7][i].no;
            int video = assignLabels[7][i].getAssign()+1;
            String cmd = new StringBuffer().append(no).append(",").append(video).toString();
            tally.add(new StringBuffer("put ").append(TallyMultiTableAssign8).append("#").append(cmd).toString());
          }
        }
        for(int i=0; i<130; i++) {
          if (assignLabels[7][i].no>0 && assignLabels[7][i].no<=128) {
            int no = assignLabels[7][i].no;
            String inhibit = assignLabels[7][i].inhibit ? "true":"false";
            String cmd = new StringBuffer().append(no).append(",").append(inhibit).toString();
            tally.add(new StringBuffer("put ").append(TallyTableButtonAssignInhibit8).append("#").append(cmd).toString());
          }
        }
			}
			if(XptAssignTabPage == 8 || flg_all) {
        for(int i=0; i<130; i++) {
          if (assignLabels[8][i].no>0 && assignLabels[8][i].no<=128) {
            int no = assignLabels[8][i].no;
            int video = assignLabels[8][i].getAssign()+1;
            String cmd = new StringBuffer().append(no).append(",").append(video).toString();
            tally.add(new StringBuffer("put ").append(TallyMultiTableAssign9).append("#").append(cmd).toString());
          }
        }
        for(int i=0; i<130; i++) {
          if (assignLabels[8][i].no>0 && assignLabels[8][i].no<=128) {
            int no = assignLabels[8][i].no;
            String inhibit = assignLabels[8][i].inhibit ? "true":"false";
            String cmd = new StringBuffer().append(no).append(",").append(inhibit).toString();
            tally.add(new StringBuffer("put ").append(TallyTableButtonAssignInhibit9).append("#").append(cmd).toString());
          }
        }
			}
			if(XptAssignTabPage == 9 || flg_all) {
        for(int i=0; i<130; i++) {
          if (assignLabels[9][i].no>0 && assignLabels[9][i].no<=128) {
            int no = assignLabels[9][i].no;
            int video = assignLabels[9][i].getAssign()+1;
            String cmd = new StringBuffer().append(no).append(",").append(video).toString();
            tally.add(new StringBuffer("put ").append(TallyMultiTableAssign10).append("#").append(cmd).toString());
          }
        }
        for(int i=0; i<130; i++) {
          if (assignLabels[9][i].no>0 && assignLabels[9][i].no<=128) {
            int no = assignLabels[9][i].no;
            String inhibit = assignLabels[9][i].inhibit ? "true":"false";
            String cmd = new StringBuffer().append(no).append(",").append(inhibit).toString();
            tally.add(new StringBuffer("put ").append(TallyTableButtonAssignInhibit10).append("#").append(cmd).toString());
          }
        }
			}
			if(XptAssignTabPage == 10 || flg_all) {
        for(int i=0; i<130; i++) {
          if (assignLabels[10][i].no>0 && assignLabels[10][i].no<=128) {
            int no = assignLabels[10][i].no;
            int video = assignLabels[10][i].getAssign()+1;
            String cmd = new StringBuffer().append(no).append(",").append(video).toString();
            tally.add(new StringBuffer("put ").append(TallyMultiTableAssign11).append("#").append(cmd).toString());
          }
        }
        for(int i=0; i<130; i++) {
          if (assignLabels[10][i].no>0 && assignLabels[10][i].no<=128) {
            int no = assignLabels[10][i].no;
            String inhibit = assignLabels[10][i].inhibit ? "true":"false";
            String cmd = new StringBuffer().append(no).append(",").append(inhibit).toString();
            tally.add(new StringBuffer("put ").append(TallyTableButtonAssignInhibit11).append("#").append(cmd).toString());
          }
        }
			}
			if(XptAssignTabPage == 11 || flg_all) {
        for(int i=0; i<130; i++) {
          if (assignLabels[11][i].no>0 && assignLabels[11][i].no<=128) {
            int no = assignLabels[11][i].no;
            int video = assignLabels[11][i].getAssign()+1;
            String cmd = new StringBuffer().append(no).append(",").append(video).toString();
            tally.add(new StringBuffer("put ").append(TallyMultiTableAssign12).append("#").append(cmd).toString());
          }
        }
        for(int i=0; i<130; i++) {
          if (assignLabels[11][i].no>0 && assignLabels[11][i].no<=128) {
            int no = assignLabels[11][i].no;
            String inhibit = assignLabels[11][i].inhibit ? "true":"false";
            String cmd = new StringBuffer().append(no).append(",").append(inhibit).toString();
            tally.add(new StringBuffer("put ").append(TallyTableButtonAssignInhibit12).append("#").append(cmd).toString());
          }
        }
			}
			if(XptAssignTabPage == 12 || flg_all) {
        for(int i=0; i<130; i++) {
          if (assignLabels[12][i].no>0 && assignLabels[12][i].no<=128) {
            int no = assignLabels[12][i].no;
            int video = assignLabels[12][i].getAssign()+1;
            String cmd = new StringBuffer().append(no).append(",").append(video).toString();
            tally.add(new StringBuffer("put ").append(TallyMultiTableAssign13).append("#").append(cmd).toString());
          }
        }
        for(int i=0; i<130; i++) {
          if (assignLabels[12][i].no>0 && assignLabels[12][i].no<=128) {
            int no = assignLabels[12][i].no;
            String inhibit = assignLabels[12][i].inhibit ? "true":"false";
            String cmd = new StringBuffer().append(no).append(",").append(inhibit).toString();
            tally.add(new StringBuffer("put ").append(TallyTableButtonAssignInhibit13).append("#").append(cmd).toString());
          }
        }
			}
			if(XptAssignTabPage == 13 || flg_all) {
        for(int i=0; i<130; i++) {
          if (assignLabels[13][i].no>0 && assignLabels[13][i].no<=128) {
            int no = assignLabels[13][i].no;
            int video = assignLabels[13][i].getAssign()+1;
            String cmd = new StringBuffer().append(no).append(",").append(video).toString();
            tally.add(new StringBuffer("put ").append(TallyMultiTableAssign14).append("#").append(cmd).toString());
          }
        }
        for(int i=0; i<130; i++) {
          if (assignLabels[13][i].no>0 && assignLabels[13][i].no<=128) {
            int no = assignLabels[13][i].no;
            String inhibit = assignLabels[13][i].inhibit ? "true":"false";
            String cmd = new StringBuffer().append(no).append(",").append(inhibit).toString();
            tally.add(new StringBuffer("put ").append(TallyTableButtonAssignInhibit14).append("#").append(cmd).toString());
          }
        }
			}
		}
    // A copy of the command list goes to send.txt in the working directory; a write failure is
    // logged but does not stop the send.
    try {
      if (tally.size()!=0) {
        outSend = new PrintWriter(new BufferedWriter(new FileWriter("send.txt")));
        for(int i=0;i<tally.size();i++) {
          outSend.println(tally.get(i).toString());
        }
        outSend.close();
        outSend = null;
      }
    } catch(IOException e) {
      if(DEBUG) e.printStackTrace();
      err.write(e);
    }
		// データを送信
    sendThread.send(tally);
		// The list is handed over before start; success or failure then comes back through
		// SymAction.
		sendThread.start();
    tally = null;
	}


    /*****************************************/
    /* ReciveFile Part                       */
    /*****************************************/
/**
 * reciveTally - Receiveボタンが押下されたときの処理
 *   各テーブルのデータをクリアする
 *   スイッチャーからデータを受信する
**/
	public void reciveTally() {
		// The confirmation appears only once data exists, because a receive clears the current
		// tables.
		if(dataStatus>=0) {
			int result = Message2.Msg(mainFrame,"Receive from Switcher",Message2.MSG_SYS0014);
			if(result != 0) return;
		}
    // The dialog runs on its own thread for the same reason as in sendTally.
    progressDlg = new ProgressDialog(mainFrame,"Receive from Switcher","","receiving...",ReadTimeOut,lSymAction);
    Thread thread = new Thread() {
      public void run() {
        progressDlg.show();
      }
    };
    thread.start();

		connectPanel();
		try {
		    // If receive.txt cannot be opened, the receive goes on without the echo and the file
		    // default is disabled.
		    outRecive = new PrintWriter(new BufferedWriter(new FileWriter("receive.txt")));
		} catch(IOException e) {
			mainFrame.setEnableFileDefault(false);
			if(DEBUG) e.printStackTrace();
		}
		mainFrame.setCursor(new Cursor(Frame.WAIT_CURSOR));
		// Clearing comes before the thread starts, so the parser always writes into empty arrays;
		// groups survive because ClearTable leaves TableObj1 alone.
		dataStatus = 0;
		ClearTable();
		readErrorFlg = false;
		readSocketFlg = true;

		mainFrame.checkButton(true);
		// Both the table components and their models are emptied so no old rows show while data
		// arrives; initTables refills them when SymAction sees the end of the stream.
		table1.removeAll();
		table2.removeAll();
		table3.removeAll();
		table4.removeAll();
		table5.removeAll();
		table6.removeAll();
		table7.removeAll();
		((BaseTableModel)table1.getModel()).remove();
		((BaseTableModel)table2.getModel()).remove();
		((BaseTableModel)table3.getModel()).remove();
		((BaseTableModel)table4.getModel()).remove();
		((BaseTableModel)table5.getModel()).remove();
		((BaseTableModel)table6.getModel()).remove();
		((BaseTableModel)table7.getModel()).remove();
		// One "add key" line per setting is queued before start. Source-group and button-count
		// keys are not in this list, so those values only ever come from files.
		reciveThread.add("add " + TallySourceAssign + "\n");
		reciveThread.add("add " + TallyXptAssign + "\n");
		reciveThread.add("add " + TallyInhibit + "\n");
		reciveThread.add("add " + TallyMultiXptShift + "\n");
		reciveThread.add("add " + TallyMultiTableAssign1 + "\n");
		reciveThread.add("add " + TallyMultiTableAssign2 + "\n");
		reciveThread.add("add " + TallyMultiTableAssign3 + "\n");
		reciveThread.add("add " + TallyMultiTableAssign4 + "\n");
		reciveThread.add("add " + TallyMultiTableAssign5 + "\n");
		reciveThread.add("add " + TallyMultiTableAssign6 + "\n");
		reciveThread.add("add " + TallyMultiTableAssign7 + "\n");
		reciveThread.add("add " + TallyMultiTableAssign8 + "\n");
		reciveThread.add("add " + TallyMultiTableAssign9 + "\n");
		reciveThread.add("add " + TallyMultiTableAssign10 + "\n");
		reciveThread.add("add " + TallyMultiTableAssign11 + "\n");
		reciveThread.add("add " + TallyMultiTableAssign12 + "\n");
		reciveThread.add("add " + TallyMultiTableAssign13 + "\n");
		reciveThread.add("add " + TallyMultiTableAssign14 + "\n");
		reciveThread.add("add " + TallyTableAssign + "\n");
		reciveThread.add("add " + TallyTableButtonAssignInhibit1 + "\n");
		reciveThread.add("add " + TallyTableButtonAssignInhibit2 + "\n");
		reciveThread.add("add " + TallyTableButtonAssignInhibit3 + "\n");
		reciveThread.add("add " + TallyTableButtonAssignInhibit4 + "\n");
		reciveThread.add("add " + TallyTableButtonAssignInhibit5 + "\n");
		reciveThread.add("add " + TallyTableButtonAssignInhibit6 + "\n");
		reciveThread.add("add " + TallyTableButtonAssignInhibit7 + "\n");
		reciveThread.add("add " + TallyTableButtonAssignInhibit8 + "\n");
		reciveThread.add("add " + TallyTableButtonAssignInhibit9 + "\n");
		reciveThread.add("add " + TallyTableButtonAssignInhibit10 + "\n");
		reciveThread.add("add " + TallyTableButtonAssignInhibit11 + "\n");
		reciveThread.add("add " + TallyTableButtonAssignInhibit12 + "\n");
		reciveThread.add("add " + TallyTableButtonAssignInhibit13 + "\n");
		reciveThread.add("add " + TallyTableButtonAssignInhibit14 + "\n");

		// Data lines from the thread arrive at SymAction, which passes them to the parser one by
		// one.
		reciveThread.start();
	}
	/*****************************************/
	/* ActionPerformed Part                  */
	/*****************************************/
	class SymAction implements ActionListener {
		/**
		 * From the receive thread, a null command is a protocol error, an empty command with
		 * status 0 ends the receive, a line starting with FILEXFER is skipped and any other line
		 * is parsed. From the send thread, null is an error and otherwise the first event of a
		 * send completes it. An event from the progress dialog ends the operation with whatever
		 * was received so far.
		 */
		public void actionPerformed(ActionEvent event) {
			if (event.getSource() instanceof reciveTallyThread) {
        String cmd = event.getActionCommand();
        // The error path clears all read flags, closes the dialog and the echo file, disables the
        // file default and shows the error; the tables stay empty as the receive left them.
        if (cmd == null) {
          readSocketFlg = false;
          TallyMultiXptAssignFlg = false;
          readGroupTableflg = false;
          // プログレスバー消去-end
          if (progressDlg!=null) {
            progressDlg.close();
            progressDlg = null;
          }
          mainFrame.setEnableFileDefault(false);
          SockClose();
          Message2.Msg(mainFrame,"Protcol Receive Error",Message2.MSG_SYS0009);
        }
        else if (!cmd.startsWith("FILEXFER")) {
          // The status test limits this to a receive started by reciveTally, which sets status 0
          // before the thread starts.
          if (cmd.equals("") && dataStatus == 0) {
            // プログレスバー消去-end
            if (progressDlg!=null) {
              progressDlg.close();
              progressDlg = null;
            }
            // A bad line anywhere in the stream sets readErrorFlg; then the tables are cleared and
            // an error is shown instead of enabling the file default.
            if (!readErrorFlg && checkReadData()) {
              mainFrame.setEnableFileDefault(true);
            }
            else {
              mainFrame.setCursor(new Cursor(Frame.DEFAULT_CURSOR));
              readSocketFlg = false;
              TallyMultiXptAssignFlg = false;
              readGroupTableflg = false;
              Message2.Msg(mainFrame,"Data Read Error",Message2.MSG_SYS0005);
              ClearTable();
            }
            // The tables are rebuilt on both outcomes, then the connection references are dropped.
            initTables();
            disconnectPanel();
          } 
          else if (!cmd.equals("") && dataStatus == 0) {
            reciveTally_actionPerformed(event.getActionCommand());
          }
        }
			}
			else if (event.getSource() instanceof sendTallyThread) {
        String cmd = event.getActionCommand();
        if (cmd == null) {
          readSocketFlg = false;
          TallyMultiXptAssignFlg = false;
          readGroupTableflg = false;
          // プログレスバー消去-end
          if (progressDlg!=null) {
            progressDlg.close();
            progressDlg = null;
          }
          Message2.Msg(mainFrame,"Protcol Send Error",Message2.MSG_SYS0010);
        }
        else if (writeSocketFlg) {
          writeSocketFlg = false;
          // プログレスバー消去-end
          if (progressDlg!=null) {
            progressDlg.close();
            progressDlg = null;
          }
          disconnectPanel();
          Message2.Msg(mainFrame,"Send to Switcher",Message2.MSG_SYS0010);
				}
				mainFrame.setCursor(new Cursor(Frame.DEFAULT_CURSOR));
			}
			else if (event.getSource() instanceof ProgressDialog) {
        // プログレスバー消去-end
        if (progressDlg!=null) {
          progressDlg.close();
          progressDlg = null;
        }
        // The data parsed so far is shown in either case, and an error only clears the tables as
        // on a failed receive.
        if (!checkReadData()) {
          mainFrame.setCursor(new Cursor(Frame.DEFAULT_CURSOR));
          readSocketFlg = false;
          TallyMultiXptAssignFlg = false;
          readGroupTableflg = false;
          Message2.Msg(mainFrame,"Data Read Error",Message2.MSG_SYS0005);
          ClearTable();
        }
	    	// While the receive thread is still running the file default is disabled, since the
	    	// data is incomplete.
	    	if (reciveThread!=null && reciveThread.isAlive()) mainFrame.setEnableFileDefault(false);
        initTables();
        disconnectPanel();
			}
		}
	}
	/*****************************************/
	/* File Part                             */
	/*****************************************/
	public void readGroupTable(File file) throws IOException{
		// The flag limits readTally to source-group lines and leaves the other tables and
		// dataStatus as they were; it is cleared again after a normal return.
		readGroupTableflg = true;
		readTally(file);
		readGroupTableflg = false;
	}

	/**
	 * The first line must start with fileHeader or nothing is parsed. Later lines go through the
	 * same parser as switcher data, so a saved file reads like a receive. A bad header or any bad
	 * line clears the tables, shows an error and throws IOException.
	 */
	public void readTally(File file) throws IOException {
		mainFrame.setEnableFileDefault(false);
		BufferedReader in = new BufferedReader(new FileReader(file));
		mainFrame.setCursor(new Cursor(Frame.WAIT_CURSOR));
		// Import Group Table keeps the other tables and their data state.
		if(!readGroupTableflg) {
			dataStatus = 0;
			ClearTable();
		}
		readErrorFlg = false;
		String buf = in.readLine();
		// An empty file gives a null first line and is treated like a wrong header.
		if(buf != null && buf.startsWith(fileHeader)) {
			while((buf=in.readLine())!=null) {
				reciveTally_actionPerformed(buf);
			}
		} else {
			readErrorFlg = true;
		}
		in.close();
		if(readErrorFlg) {
			mainFrame.setCursor(new Cursor(Frame.DEFAULT_CURSOR));
			readSocketFlg = false;
			TallyMultiXptAssignFlg = false;
			readGroupTableflg = false;
			Message2.Msg(mainFrame,"Data Read Error",Message2.MSG_SYS0005);
			ClearTable();
			initTables();
			throw new IOException();
		}
		mainFrame.checkButton(true);
		((BaseTableModel)table1.getModel()).remove();
		((BaseTableModel)table2.getModel()).remove();
		((BaseTableModel)table3.getModel()).remove();
		((BaseTableModel)table4.getModel()).remove();
		// The group tables are always emptied and rebuilt; tables 5 to 7 only on a full read,
		// which also enables the file default.
		table1.removeAll();
		table2.removeAll();
		table3.removeAll();
		table4.removeAll();
		
		if(!readGroupTableflg) {
			table5.removeAll();
			table6.removeAll();
			table7.removeAll();
			((BaseTableModel)table5.getModel()).remove();
			((BaseTableModel)table6.getModel()).remove();
			((BaseTableModel)table7.getModel()).remove();
			mainFrame.setEnableFileDefault(true);
		}
		// データを再設定
		initTables();
	}
	/**
	 * Asks before overwriting and throws IOException when declined, so a caller can tell a
	 * cancelled save. Writes the header, optional button count, groups, shift modes, sources,
	 * assignments, inhibits, table rows, then the assign and inhibit lists of all fourteen tabs,
	 * all as lines the parser reads back.
	 */
	public void writeTally(File file, boolean flg) throws IOException {
		if(file.exists()) {
			int result = Message2.Msg(mainFrame,"Save",Message2.MSG_SYS0011);
			if(result != 0) throw new IOException();
		}
		PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(file)));
		// Saving marks the data unchanged.
		dataStatus = 0;
		mainFrame.setCursor(new Cursor(Frame.WAIT_CURSOR));
		// Header Output
		out.println(fileHeader);
    // The button-count line is written only when flg is set; the parser accepts only 12, 16, 24 or
    // 32 for it.
    if (flg) {
      int buttons = mainFrame.getNumberOfButton();
      out.println(TallyNumberOfButton+"#"+buttons);
    }
		for(int i=0;i<20;i++) {
			// Example: group 0 named "Cam" with main {0, -1, ...} gives "1,Cam,1" followed by nine
			// commas, which is exactly the twelve fields the parser requires.
			String cmd = (TableObj1[i].no+1)+","+TableObj1[i].name;
			for(int j=0; j < 10; j++) {
        if (TableObj1[i].main[j] == -1) {
					cmd += ",";
        }
        else {
					int no = TableObj1[i].main[j] + 1;
          cmd += ","+no;
				}
			}
			out.println(TallySourceGroup+"#"+cmd);
		}
    // Index 0 is written as "Main,mode" and index n as "Sub n,mode", matching how the parser
    // stores them.
    out.println(TallyMultiXptShift+"#Main,"+XptShiftModes[0]);
    for(int i=0; i<14; i++) {
      out.println(TallyMultiXptShift+"#Sub "+(i+1)+","+XptShiftModes[i+1]);
		}
		// SRC Output
		for(int i=0;i<128;i++) {
      // Each source line is "n,Source,Name,Colour"; the colour must be Orange, Green or Yellow to
      // read back, and a comma inside a name adds a field, which makes the parser reject the line.
      String cmd = new StringBuffer().append(i+1).append(",")
                                     .append(TableObj5[i].Source).append(",")
                                     .append(TableObj5[i].SourceName).append(",")
                                     .append(TableObj5[i].Col).toString();

      out.println(TallySourceAssign+"#"+cmd);
		}
		for(int i=0;i<128;i++) {
      int video = TableObj4[i].V_AssignNo + 1;
      int key   = TableObj4[i].K_AssignNo + 1;
      String cmd = new StringBuffer().append(i+1).append(",").append(video).append(",").append(key).toString();
      out.println(TallyXptAssign+"#"+cmd);
		}
		for(int i=0;i<128;i++) {
      String inhibit = TableObj4[i].Inhibit ? "true":"false";
      String cmd = new StringBuffer().append(i+1).append(",").append(inhibit).toString();
      out.println(TallyInhibit+"#"+cmd);
		}
		// TableData 出力
		for(int i=0;i<128;i++) {
      // Only filled rows are written, in array order, so a reload refills the rows from index 0 in
      // the same order.
      if (TableObj6[i].check) {
        String cmd = new StringBuffer().append(TableObj6[i].bank).append(",").toString();
        if(TableObj6[i].table.startsWith("Table ")) { //Table を Sub に置換して保存
          String no = TableObj6[i].table.substring(6);
          cmd = new StringBuffer().append(cmd).append("Sub ").append(no).toString();
        }
        else
          cmd = new StringBuffer().append(cmd).append(TableObj6[i].table).toString();

        out.println(TallyTableAssign+"#"+cmd);
			}
		}
    // Same slot filter and 1-based numbers as sendTally; here all fourteen tabs are always
    // written.
    for(int i=0; i<130; i++) {
      if (assignLabels[0][i].no>0 && assignLabels[0][i].no<=128) {
        int no = assignLabels[0][i].no;
        int video = assignLabels[0][i].getAssign()+1;
        String cmd = new StringBuffer().append(no).append(",").append(video).toString();
        out.println(TallyMultiTableAssign1+"#"+cmd);
      }
    }
    for(int i=0; i<130; i++) {
      if (assignLabels[1][i].no>0 && assignLabels[1][i].no<=128) {
        int no = assignLabels[1][i].no;
        int video = assignLabels[1][i].getAssign()+1;
        String cmd = new StringBuffer().append(no).append(",").append(video).toString();
        out.println(TallyMultiTableAssign2+"#"+cmd);
      }
    }
    for(int i=0; i<130; i++) {
      if (assignLabels[2][i].no>0 && assignLabels[2][i].no<=128) {
        int no = assignLabels[2][i].no;
        int video = assignLabels[2][i].getAssign()+1;
        String cmd = new StringBuffer().append(no).append(",").append(video).toString();
        out.println(TallyMultiTableAssign3+"#"+cmd);
      }
    }
    for(int i=0; i<130; i++) {
      if (assignLabels[3][i].no>0 && assignLabels[3][i].no<=128) {
        int no = assignLabels[3][i].no;
        int video = assignLabels[3][i].getAssign()+1;
        String cmd = new StringBuffer().append(no).append(",").append(video).toString();
        out.println(TallyMultiTableAssign4+"#"+cmd);
      }
    }
    for(int i=0; i<130; i++) {
      if (assignLabels[4][i].no>0 && assignLabels[4][i].no<=128) {
        int no = assignLabels[4][i].no;
        int video = assignLabels[4][i].getAssign()+1;
        String cmd = new StringBuffer().append(no).append(",").append(video).toString();
        out.println(TallyMultiTableAssign5+"#"+cmd);
      }
    }
    for(int i=0; i<130; i++) {
      if (assignLabels[5][i].no>0 && assignLabels[5][i].no<=128) {
        int no = assignLabels[5][i].no;
        int video = assignLabels[5][i].getAssign()+1;
        String cmd = new StringBuffer().append(no).append(",").append(video).toString();
        out.println(TallyMultiTableAssign6+"#"+cmd);
      }
    }
    for(int i=0; i<130; i++) {
      if (assignLabels[6][i].no>0 && assignLabels[6][i].no<=128) {
        int no = assignLabels[6][i].no;
        int video = assignLabels[6][i].getAssign()+1;
        String cmd = new StringBuffer().append(no).append(",").append(video).toString();
        out.println(TallyMultiTableAssign7+"#"+cmd);
      }
    }
    for(int i=0; i<130; i++) {
      if (assignLabels[7][i].no>0 && assignLabels[7][i].no<=128) {
        int no = assignLabels[7][i].no;
        int video = assignLabels[7][i].getAssign()+1;
        String cmd = new StringBuffer().append(no).append(",").append(video).toString();
        out.println(TallyMultiTableAssign8+"#"+cmd);
      }
    }
    for(int i=0; i<130; i++) {
      if (assignLabels[8][i].no>0 && assignLabels[8][i].no<=128) {
        int no = assignLabels[8][i].no;
        int video = assignLabels[8][i].getAssign()+1;
        String cmd = new StringBuffer().append(no).append(",").append(video).toString();
        out.println(TallyMultiTableAssign9+"#"+cmd);
      }
    }
    for(int i=0; i<130; i++) {
      if (assignLabels[9][i].no>0 && assignLabels[9][i].no<=128) {
        int no = assignLabels[9][i].no;
        int video = assignLabels[9][i].getAssign()+1;
        String cmd = new StringBuffer().append(no).append(",").append(video).toString();
        out.println(TallyMultiTableAssign10+"#"+cmd);
      }
    }
    for(int i=0; i<130; i++) {
      if (assignLabels[10][i].no>0 && assignLabels[10][i].no<=128) {
        int no = assignLabels[10][i].no;
        int video = assignLabels[10][i].getAssign()+1;
        String cmd = new StringBuffer().append(no).append(",").append(video).toString();
        out.println(TallyMultiTableAssign11+"#"+cmd);
      }
    }
    for(int i=0; i<130; i++) {
      if (assignLabels[11][i].no>0 && assignLabels[11][i].no<=128) {
        int no = assignLabels[11][i].no;
        int video = assignLabels[11][i].getAssign()+1;
        String cmd = new StringBuffer().append(no).append(",").append(video).toString();
        out.println(TallyMultiTableAssign12+"#"+cmd);
      }
    }
    for(int i=0; i<130; i++) {
      if (assignLabels[12][i].no>0 && assignLabels[12][i].no<=128) {
        int no = assignLabels[12][i].no;
        int video = assignLabels[12][i].getAssign()+1;
        String cmd = new StringBuffer().append(no).append(",").append(video).toString();
        out.println(TallyMultiTableAssign13+"#"+cmd);
      }
    }
    for(int i=0; i<130; i++) {
      if (assignLabels[13][i].no>0 && assignLabels[13][i].no<=128) {
        int no = assignLabels[13][i].no;
        int video = assignLabels[13][i].getAssign()+1;
        String cmd = new StringBuffer().append(no).append(",").append(video).toString();
        out.println(TallyMultiTableAssign14+"#"+cmd);
      }
    }
		// Inhibit lists follow all the assign lists, one per tab, again skipping slots numbered
		// outside 1 to 128.
		for(int i=0; i<130; i++) {
      if (assignLabels[0][i].no>0 && assignLabels[0][i].no<=128) {
        int no = assignLabels[0][i].no;
        String inhibit = assignLabels[0][i].inhibit ? "true":"false";
        String cmd = new StringBuffer().append(no).append(",").append(inhibit).toString();
        out.println(TallyTableButtonAssignInhibit1+"#"+cmd);
      }
		}
		for(int i=0; i<130; i++) {
      if (assignLabels[1][i].no>0 && assignLabels[1][i].no<=128) {
        int no = assignLabels[1][i].no;
        String inhibit = assignLabels[1][i].inhibit ? "true":"false";
        String cmd = new StringBuffer().append(no).append(",").append(inhibit).toString();
        out.println(TallyTableButtonAssignInhibit2+"#"+cmd);
      }
		}
		for(int i=0; i<130; i++) {
      if (assignLabels[2][i].no>0 && assignLabels[2][i].no<=128) {
        int no = assignLabels[2][i].no;
        String inhibit = assignLabels[2][i].inhibit ? "true":"false";
        String cmd = new StringBuffer().append(no).append(",").append(inhibit).toString();
        out.println(TallyTableButtonAssignInhibit3+"#"+cmd);
      }
		}
		for(int i=0; i<130; i++) {
      if (assignLabels[3][i].no>0 && assignLabels[3][i].no<=128) {
        int no = assignLabels[3][i].no;
        String inhibit = assignLabels[3][i].inhibit ? "true":"false";
        String cmd = new StringBuffer().append(no).append(",").append(inhibit).toString();
        out.println(TallyTableButtonAssignInhibit4+"#"+cmd);
      }
		}
		for(int i=0; i<130; i++) {
      if (assignLabels[4][i].no>0 && assignLabels[4][i].no<=128) {
        int no = assignLabels[4][i].no;
        String inhibit = assignLabels[4][i].inhibit ? "true":"false";
        String cmd = new StringBuffer().append(no).append(",").append(inhibit).toString();
        out.println(TallyTableButtonAssignInhibit5+"#"+cmd);
      }
		}
		for(int i=0; i<130; i++) {
      if (assignLabels[5][i].no>0 && assignLabels[5][i].no<=128) {
        int no = assignLabels[5][i].no;
        String inhibit = assignLabels[5][i].inhibit ? "true":"false";
        String cmd = new StringBuffer().append(no).append(",").append(inhibit).toString();
        out.println(TallyTableButtonAssignInhibit6+"#"+cmd);
      }
		}
		for(int i=0; i<130; i++) {
      if (assignLabels[6][i].no>0 && assignLabels[6][i].no<=128) {
        int no = assignLabels[6][i].no;
        String inhibit = assignLabels[6][i].inhibit ? "true":"false";
        String cmd = new StringBuffer().append(no).append(",").append(inhibit).toString();
        out.println(TallyTableButtonAssignInhibit7+"#"+cmd);
      }
		}
		for(int i=0; i<130; i++) {
      if (assignLabels[7][i].no>0 && assignLabels[7][i].no<=128) {
        int no = assignLabels[7][i].no;
        String inhibit = assignLabels[7][i].inhibit ? "true":"false";
        String cmd = new StringBuffer().append(no).append(",").append(inhibit).toString();
        out.println(TallyTableButtonAssignInhibit8+"#"+cmd);
      }
		}
		for(int i=0; i<130; i++) {
      if (assignLabels[8][i].no>0 && assignLabels[8][i].no<=128) {
        int no = assignLabels[8][i].no;
        String inhibit = assignLabels[8][i].inhibit ? "true":"false";
        String cmd = new StringBuffer().append(no).append(",").append(inhibit).toString();
        out.println(TallyTableButtonAssignInhibit9+"#"+cmd);
      }
		}
		for(int i=0; i<130; i++) {
      if (assignLabels[9][i].no>0 && assignLabels[9][i].no<=128) {
        int no = assignLabels[9][i].no;
        String inhibit = assignLabels[9][i].inhibit ? "true":"false";
        String cmd = new StringBuffer().append(no).append(",").append(inhibit).toString();
        out.println(TallyTableButtonAssignInhibit10+"#"+cmd);
      }
		}
		for(int i=0; i<130; i++) {
      if (assignLabels[10][i].no>0 && assignLabels[10][i].no<=128) {
        int no = assignLabels[10][i].no;
        String inhibit = assignLabels[10][i].inhibit ? "true":"false";
        String cmd = new StringBuffer().append(no).append(",").append(inhibit).toString();
        out.println(TallyTableButtonAssignInhibit11+"#"+cmd);
      }
		}
		for(int i=0; i<130; i++) {
      if (assignLabels[11][i].no>0 && assignLabels[11][i].no<=128) {
        int no = assignLabels[11][i].no;
        String inhibit = assignLabels[11][i].inhibit ? "true":"false";
        String cmd = new StringBuffer().append(no).append(",").append(inhibit).toString();
        out.println(TallyTableButtonAssignInhibit12+"#"+cmd);
      }
		}
		for(int i=0; i<130; i++) {
      if (assignLabels[12][i].no>0 && assignLabels[12][i].no<=128) {
        int no = assignLabels[12][i].no;
        String inhibit = assignLabels[12][i].inhibit ? "true":"false";
        String cmd = new StringBuffer().append(no).append(",").append(inhibit).toString();
        out.println(TallyTableButtonAssignInhibit13+"#"+cmd);
      }
		}
		for(int i=0; i<130; i++) {
      if (assignLabels[13][i].no>0 && assignLabels[13][i].no<=128) {
        int no = assignLabels[13][i].no;
        String inhibit = assignLabels[13][i].inhibit ? "true":"false";
        String cmd = new StringBuffer().append(no).append(",").append(inhibit).toString();
        out.println(TallyTableButtonAssignInhibit14+"#"+cmd);
      }
		}
		out.flush();
		out.close();
		mainFrame.setCursor(new Cursor(Frame.DEFAULT_CURSOR));
	}
	/*****************************************/
	/* Format Tally Data                     */
	/*****************************************/
	public void changeLabelTable(AssignLabel label,int no) {
		// Assigns crosspoint no to the label, then colours it from that crosspoint's video source
		// unless the label is inhibited or there is no video source. Example: no 3 with
		// TableObj4[3].V_AssignNo 9 and TableObj5[9].col 2 sets colour 2, Green. A negative no
		// leaves the label untouched.
		if(no>-1) {
			label.setAssign(no);
			if(no > -1 && TableObj4[no].V_AssignNo > -1 && !label.inhibit)
          {
            label.setColor(TableObj5[TableObj4[no].V_AssignNo].col);
            label.validate();
          }
		}
	}
  // Label,BufferにデータのセットがあればLabelに転送
  public void setLabelTable() {
    // Copies each buffered slot onto its label with number slot+1 and the colour of its video
    // source, then inserts blanks on every tab whose shift mode is not "Off". Slots whose
    // crosspoint has no video source keep their previous label. The shift runs after the copy
    // because it moves the labels just filled.
    int no = 0;
    for (int j=0; j<14; j++) {
      for (int i=0; i<MAX_BANK; i++) {
        no = bufferLabels[j][i].assign;
        if (no>-1 && TableObj4[no].V_AssignNo>-1) {
          assignLabels[j][i].setAssign(bufferLabels[j][i].assign);
          assignLabels[j][i].inhibit = bufferLabels[j][i].inhibit;
          assignLabels[j][i].no = i+1;
          assignLabels[j][i].shift = false;
          assignLabels[j][i].setColor(TableObj5[TableObj4[no].V_AssignNo].col);
        }
      }
    }
    // 各タブShiftモードのLabelシフト処理
    for(int j=0; j<14; j++)
      if(!XptShiftModes[j+1].equals("Off"))	shiftTable(assignLabels[j]);
  }
  /**
   * Inserts a blank after the first num-1 buttons of each of the first two rows. For num 16:
   * originals 0-14 stay, 15-29 move to 16-30, 30-127 move to 32-129, and slots 15 and 31 become
   * blanks with no -1 and shift set. The upper loop includes 2*num-2 so original 30 reaches 32
   * before the lower loop writes 31. num comes from the frame's button count.
   */
  private void shiftTable(AssignLabel[] label) {
    int num = mainFrame.getNumberOfButton();
    for(int i=127; i>=num*2-1-1; i--) {
      label[i+2].no 			 = label[i].no;
      label[i+2].setAssign(label[i].getAssign());
      label[i+2].col     = label[i].col;
      label[i+2].Col     = label[i].Col;
      label[i+2].inhibit = label[i].inhibit;
      label[i+2].shift   = label[i].shift;
    }
    for(int i=num*2-1-1; i>=num-1; i--) {
      label[i+1].no 			 = label[i].no;
      label[i+1].setAssign(label[i].getAssign());
      label[i+1].col     = label[i].col;
      label[i+1].Col     = label[i].Col;
      label[i+1].inhibit = label[i].inhibit;
      label[i+1].shift   = label[i].shift;
    }
    // Labelクリア
    label[num-1].no 					= -1;
    label[num-1].setAssign(-1);
    label[num-1].shift   = true;
    label[num*2-1].no 	    = -1;
    label[num*2-1].setAssign(-1);
    label[num*2-1].shift   = true;
  }
	// Label Color Set
	public void setColor(int c) {
		// Codes 1, 2 and 3 map to Orange, Green and Yellow, the names the source parser accepts.
		// The colour goes to every label on all tabs that shows the same crosspoint, then onto the
		// video source of that crosspoint so later loads keep it. An inhibited selection returns
		// after the data is already marked changed.
		if(dataStatus == -1) return;
    // 選択無(-1) assign(-1)
		if(selectLabel != -1) {
			dataStatus = 1;
			String Col = "";
			int no = 0;
			boolean in = false;
			switch(c) {
      case 1: Col = "Orange"; break;
			case 2: Col = "Green";  break;
			case 3: Col = "Yellow"; break;
			}
			no = assignLabels[XptAssignTabPage][selectLabel].getAssign();
			in = assignLabels[XptAssignTabPage][selectLabel].inhibit;
			if(in) return;  // 選択ラベルInhibitの場合無視する
			// 同じアサインのラベルすべてに色を反映する
			for(int j=0; j<14; j++) {
        for (int i=0; i<MAX_BANK; i++) {
				if(no == assignLabels[j][i].getAssign()) assignLabels[j][i].setColor(c);
        }
			}
			TableObj5[TableObj4[no].V_AssignNo].Col = Col;
			TableObj5[TableObj4[no].V_AssignNo].col = c;
		}
	}
	/**
	 * Toggles inhibit on the selected slot of the current tab only, unlike selection, which spans
	 * all tabs, and mirrors the new state in the frame.
	 */
	public void setInhibit() {
		if(dataStatus == -1) return;
		if(selectLabel != -1) {
			dataStatus = 1;
			int no = 0;
			boolean in = false;
			no = assignLabels[XptAssignTabPage][selectLabel].getAssign();
			in = !assignLabels[XptAssignTabPage][selectLabel].inhibit;
			assignLabels[XptAssignTabPage][selectLabel].setInhibit(in);
			mainFrame.setInhibit(in);
		}
	}

    /*****************************************/
    /* Display Tally                         */
    /*****************************************/
	public void setTable123() { // 5+5+5+5
		// Each group table shows five consecutive TableObj1 rows: table1 rows 0-4, table2 5-9,
		// table3 10-14 and table4 15-19, matching the row offsets the click and key handlers add.
		table1.setVisible(false);
		table1.clearSelection();
		BaseTableModel base1 = (BaseTableModel)table1.getModel();
		base1.remove();
		for(int i=0;i<5;i++) base1.addRow(TableObj1[i]);
		table1.setModel(base1);
		table1.setVisible(true);

		table2.setVisible(false);
		table2.clearSelection();
		BaseTableModel base2 = (BaseTableModel)table2.getModel();
		base2.remove();
		for(int i=5;i<10;i++) base2.addRow(TableObj1[i]);
		table2.setModel(base2);
		table2.setVisible(true);

		table3.setVisible(false);
		table3.clearSelection();
		BaseTableModel base3 = (BaseTableModel)table3.getModel();
		base3.remove();
		for(int i=10;i<15;i++) base3.addRow(TableObj1[i]);
		table3.setModel(base3);
		table3.setVisible(true);

		table4.setVisible(false);
		table4.clearSelection();
		BaseTableModel base4 = (BaseTableModel)table4.getModel();
		base4.remove();
		for(int i=15;i<20;i++) base4.addRow(TableObj1[i]);
		table4.setModel(base4);
		table4.setVisible(true);
	}
	// その他Table用
  public void initTables() {
    // Always rebuilds the group tables; unless a group import is running it also refills table5
    // from TableObj4, table6 from TableObj5 and table7 from the filled TableObj6 rows, reinstalls
    // the gray renderer and selection listener, copies buffered labels and applies a button count
    // read from a file.
    setTable123();
    if(!readGroupTableflg) {
      table5.setVisible(false);
      table5.clearSelection();
      BaseTableModel base5 = (BaseTableModel)table5.getModel();
      base5.remove();
      for(int i=0; i<MAX_BANK; i++) base5.addRow(TableObj4[i]);
      table5.setModel(base5);
      table5.setVisible(true);

      table6.setVisible(false);
      table6.clearSelection();
      BaseTableModel base6 = (BaseTableModel)table6.getModel();
      base6.remove();
      for(int i=0; i<MAX_BANK; i++) base6.addRow(TableObj5[i]);
      table6.setModel(base6);
      table6.setVisible(true);

      table7.setVisible(false);
      table7.clearSelection();
      BaseTableModel base7 = (BaseTableModel)table7.getModel();
      base7.remove();
      for(int i=0; i<MAX_BANK; i++) {
        if(TableObj6[i].check) base7.addRow(TableObj6[i]);
      }
      table7.setModel(base7);
      for (int i=0; i<table7.getColumnCount(); i++) {
        TableColumn tc = table7.getColumn(table7.getColumnName(i));
        tc.setCellRenderer(new Table7Renderer(this));
      }
      // Removing before adding keeps exactly one copy of the listener however often initTables
      // runs.
      table7.getSelectionModel().removeListSelectionListener(table7SelListener);
      table7.getSelectionModel().addListSelectionListener(table7SelListener);
      table7.setVisible(true);

      setLabelTable();

      // NumOfButton stays 0 until a file gives a valid count, and ClearTable does not reset it, so
      // a later load without a count reapplies the earlier one.
      if(NumOfButton > 0) mainFrame.setNumberOfButton(NumOfButton);
    }
    mainFrame.setCursor(new Cursor(Frame.DEFAULT_CURSOR));
    // Only a socket receive that delivered at least one table-assign line gets the completion
    // message; file reads never do, because they leave readSocketFlg false.
    if(readSocketFlg && TallyMultiXptAssignFlg) {
      readSocketFlg = false;
      TallyMultiXptAssignFlg = false;
      readGroupTableflg = false;
      Message2.Msg(mainFrame,"Receive from Switcher",Message2.MSG_SYS0010);
    }
  }
  class Table7SelectionListener implements ListSelectionListener {
    public Table7SelectionListener() { super(); }
    /**
     * Once the selection stops adjusting, any selected gray row is deselected, so setBankTable
     * never changes those banks.
     */
    public void valueChanged(ListSelectionEvent e) {
      int[] rows = table7.getSelectedRows();
      BaseTableModel base7 = (BaseTableModel)table7.getModel();
      for(int i=0; i<rows.length; i++) {
        TableObject6 tblItem = (TableObject6)base7.getRow(rows[i]);
        if (!e.getValueIsAdjusting() && table7.isRowSelected(rows[i]) && tblItem.isGrayOut) {
          table7.removeRowSelectionInterval(rows[i], rows[i]);
        }
      }
    }
  }
  static class Table7Renderer extends DefaultTableCellRenderer {
    final OffDocument owner;

    Table7Renderer(OffDocument document) {
      owner = document;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      BaseTableModel base7 = (BaseTableModel)table.getModel();
      TableObject6 tblItem = (TableObject6)base7.getRow(row);
      // Gray rows get a fixed light gray foreground; all others use the shared foreground colour,
      // reset on every call because the renderer component is reused across cells.
      if (tblItem.isGrayOut) {
        setForeground(new Color(160,160,160));
      }
      else {
        setForeground(Util.foregroundColor);
      }
      return super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
    }
  }
	/*****************************************/
	/* String Format Data                    */
	/*****************************************/

/**
 *  指定されたコントロールパネルが接続できる
 *  スイッチャコントローラの IPAddressObject を取得する
 **/

  private IpAddressObject getSwrByPnl(IpAddressObject pnlIP) {
    // RestrictGroup is read one digit per group: "1234" asks for groups 1 to 4, as does the value
    // "None". The first entry of device kind 2 whose panel address equals this panel's address
    // string is returned. A non-digit character makes parseInt throw; that and any remote failure
    // are logged and give null.
    log.write(this,"getSwrByPnl()",2);
    try {
      String value = def.getElement("System","RestrictGroup","1234");
      ArrayList deviceIPobj;
      if (!value.equals("None")) {
        int[] ips = new int[value.length()];
        for (int i=0; i<value.length(); i++)
          ips[i] = Integer.parseInt(String.valueOf(value.charAt(i)));
        deviceIPobj = clientDoc.getSysManagerInterface().getGroupingIpList(ips);
      }
      else {
        int[] ips = {1,2,3,4};
        deviceIPobj = clientDoc.getSysManagerInterface().getGroupingIpList(ips);
      }
      for (int i=0; i<deviceIPobj.size(); i++) {
        IpAddressObject ipObj = (IpAddressObject)deviceIPobj.get(i);
        // 2: スイッチャ
        if (ipObj.getDeviceKind() == 2 &&
            ipObj.getPanelAddress().equals(pnlIP.getIpString())) {
          return ipObj;
        }
      }
      return null;
    }
    catch (Exception e) { if(DEBUG) e.printStackTrace(); clientDoc.getErrorWriter().write(e); }
    return null;
  }
    public void reciveTally_actionPerformed(String cmd) {
		// Every line is echoed first, even after an error; once readErrorFlg is set the rest are
		// skipped until the next receive or read resets it. Lines whose key matches no branch are
		// ignored, and any count, range or number error sets readErrorFlg through the catch.
		// Numbers arrive 1-based and are stored 0-based.
		log.write(this,"recieve cmd:"+cmd,2);
		if(outRecive != null) outRecive.println(cmd);
		if(readErrorFlg) return;
		String para[] = getParameta(cmd);
		try {
            // Group Table
            if(cmd.startsWith(TallySourceGroup)) {
                // Example: "3,News,1,,5" followed by seven commas gives group 2 named News with
                // cells {0, -1, 4, -1, ...}; any other field count is rejected.
                if(para.length != 12) throw new SysManagerException();
                int no = Integer.parseInt(para[0]) - 1;
                if(no>19 || no<0) throw new SysManagerException();
                TableObj1[no].no = no;
                TableObj1[no].name = para[1];
                for(int i=0;i<10;i++) {
                    String str = para[i+2];
					if(str.equals("")) {
						TableObj1[no].main[i] = -1;
					} else {
						int p = Integer.parseInt(str);
						if(p>128 || p<1) throw new SysManagerException();
						TableObj1[no].main[i] = p - 1;
					}
				}
			// NumberOfButton
			} else if(cmd.startsWith(TallyNumberOfButton) && !readGroupTableflg) {
				// Button count is taken only from full file reads, and only 12, 16, 24 or 32 are
				// accepted.
				if(para.length != 1) throw new SysManagerException();
				int no = Integer.parseInt(para[0]);
				if(no==12 || no==16 || no==24 || no==32){
					NumOfButton = no;
				} else {
					throw new SysManagerException();
				}
			// Inhibit
            } else if(cmd.startsWith(TallyInhibit) && !readGroupTableflg) {
				if(para.length != 2) throw new SysManagerException();
				int no = Integer.parseInt(para[0]) - 1;
				if(no>127 || no<0) throw new SysManagerException();
				// Any value other than exactly "true" becomes false.
				TableObj4[no].Inhibit = para[1].equals("true") ? true : false;
				TableObj4[no].check1  = true;
			// Assign
            } else if(cmd.startsWith(TallyXptAssign) && !readGroupTableflg) {
				if(para.length != 3) throw new SysManagerException();
				int no = Integer.parseInt(para[0]) - 1;
				if(no>127 || no<0) throw new SysManagerException();
				// Example: "1,5,8" after the assign key gives TableObj4[0] video source 4 and key
				// source 7.
				int v = Integer.parseInt(para[1]) - 1;
				if(v>127 || v<0) throw new SysManagerException();
				int k = Integer.parseInt(para[2]) - 1;
				if(k>127 || k<0) throw new SysManagerException();
				TableObj4[no].no = no;
				TableObj4[no].V_AssignNo = v;
				TableObj4[no].K_AssignNo = k;
				TableObj4[no].check2 = true;
			// Source
            } else if(cmd.startsWith(TallySourceAssign) && !readGroupTableflg) {
				if(para.length != 4) throw new SysManagerException();
				int no = Integer.parseInt(para[0]) - 1;
				if(no>127 || no<0) throw new SysManagerException();
				TableObj5[no].no = no;
				TableObj5[no].Source = para[1];
				TableObj5[no].SourceName = para[2];
				TableObj5[no].Col = para[3];
				// The colour name must be one of the three setColor writes; its code 1 to 3 is
				// kept beside the name for label colouring.
				if(para[3].equals("Orange"))    {TableObj5[no].col = 1;}
				else if(para[3].equals("Green")){TableObj5[no].col = 2;}
				else if(para[3].equals("Yellow")){TableObj5[no].col = 3;}
				else throw new SysManagerException();
				TableObj5[no].check = true;
			// TableData
			} else if(cmd.startsWith(TallyTableAssign + "#") && !readGroupTableflg) {
				// The flag is set before validation, so even a rejected table line counts toward
				// the completion message.
				TallyMultiXptAssignFlg = true;
        // MVS6000
        if (swrIP!=null && swrIP.getHostName().equalsIgnoreCase(MVS6000)) {
          // For the model constant, "ME1 UTIL 1" is stored as "ME1 UTIL"; sendTally adds " 1"
          // back.
          for(int k=0; k < expParStr1.length; k++) {
            if (para[0].equalsIgnoreCase(expParStr1[k])) {
              para[0] = para[0].substring(0, para[0].length()-2);
              break;
            }
          }
        }
				int i;
				// Finds the row already holding this bank or else the first empty row; rows fill
				// in order from 0, which keeps table7 row numbers equal to TableObj6 indexes for
				// setBankTable.
				for(i=0; i<MAX_BANK && TableObj6[i].bank.length()!=0; i++) {
          if (TableObj6[i].bank.equals(para[0])) break;
        }
				// Banks of the form AUX plus a number above 48 are dropped without error, e.g.
				// "AUX50"; "AUX12" is kept. The number is read from the fourth character on.
				if(para[0].indexOf("AUX")!=-1) {
					String n = para[0].substring(3);
					int no = Integer.parseInt(n);
					if(no > 48) return;
				}
				// i reaching MAX_BANK means 128 distinct banks are already stored, which is
				// treated as an error.
				if(i < MAX_BANK) {
					TableObj6[i].no    = i;
					TableObj6[i].bank  = para[0];
					if(para[1].startsWith("Sub ")) {  // SubTable名をTableに置換して取り込む
						String no = para[1].substring(4);
						TableObj6[i].table = new StringBuffer().append("Table ").append(no).toString();
					} else
						TableObj6[i].table = para[1];
					TableObj6[i].check = true;
          // MVS6000
          if (swrIP!=null && swrIP.getHostName().equalsIgnoreCase(MVS6000)) {
            // Gray marking is decided on the received name before the table rename, and is only
            // cleared again by ClearTable.
            for(int k=0; k < expParStr2.length; k++) {
              if (para[0].equalsIgnoreCase(expParStr2[k])) {
                TableObj6[i].isGrayOut = true;
                break;
              }
            }
          }
				} else throw new SysManagerException();
			// 仮想エリアへ書き込み
			} else if(cmd.startsWith(TallyMultiTableAssign1) && !readGroupTableflg) {  // Multi1st
				if(para.length != 2) throw new SysManagerException();
				int no = Integer.parseInt(para[0]) - 1;
				if(no>127 || no<0) throw new SysManagerException();
				int assign = Integer.parseInt(para[1]) - 1;
				if(assign>127 || assign<0) throw new SysManagerException();
        // Assign lines only fill the buffer; labels change when initTables calls setLabelTable.
        bufferLabels[0][no].assign = assign;
        bufferLabels[0][no].check1 = true;
			} else if(cmd.startsWith(TallyMultiTableAssign2) && !readGroupTableflg) {  // Multi2nd
				if(para.length != 2) throw new SysManagerException();
				int no = Integer.parseInt(para[0]) - 1;
				if(no>127 || no<0) throw new SysManagerException();
				int assign = Integer.parseInt(para[1]) - 1;
				if(assign>127 || assign<0) throw new SysManagerException();
        bufferLabels[1][no].assign = assign;
        bufferLabels[1][no].check1 = true;
			} else if(cmd.startsWith(TallyMultiTableAssign3) && !readGroupTableflg) {  // Multi 3rd
				if(para.length != 2) throw new SysManagerException();
				int no = Integer.parseInt(para[0]) - 1;
				if(no>127 || no<0) throw new SysManagerException();
				int assign = Integer.parseInt(para[1]) - 1;
				if(assign>127 || assign<0) throw new SysManagerException();
        bufferLabels[2][no].assign = assign;
        bufferLabels[2][no].check1 = true;
			} else if(cmd.startsWith(TallyMultiTableAssign4) && !readGroupTableflg) {  // Multi 4th
				if(para.length != 2) throw new SysManagerException();
				int no = Integer.parseInt(para[0]) - 1;
				if(no>127 || no<0) throw new SysManagerException();
				int assign = Integer.parseInt(para[1]) - 1;
				if(assign>127 || assign<0) throw new SysManagerException();
        bufferLabels[3][no].assign = assign;
        bufferLabels[3][no].check1 = true;
			} else if(cmd.startsWith(TallyMultiTableAssign5) && !readGroupTableflg) {  // MULtiT 5th
				if(para.length != 2) throw new SysManagerException();
				int no = Integer.parseInt(para[0]) - 1;
				if(no>127 || no<0) throw new SysManagerException();
				int assign = Integer.parseInt(para[1]) - 1;
				if(assign>127 || assign<0) throw new SysManagerException();
        bufferLabels[4][no].assign = assign;
        bufferLabels[4][no].check1 = true;
			} else if(cmd.startsWith(TallyMultiTableAssign6) && !readGroupTableflg) {  // Multi6th
				if(para.length != 2) throw new SysManagerException();
				int no = Integer.parseInt(para[0]) - 1;
				if(no>127 || no<0) throw new SysManagerException();
				int assign = Integer.parseInt(para[1]) - 1;
				if(assign>127 || assign<0) throw new SysManagerException();
        bufferLabels[5][no].assign = assign;
        bufferLabels[5][no].check1 = true;
			} else if(cmd.startsWith(TallyMultiTableAssign7) && !readGroupTableflg) {  // Multi7th
				if(para.length != 2) throw new SysManagerException();
				int no = Integer.parseInt(para[0]) - 1;
				if(no>127 || no<0) throw new SysManagerException();
				int assign = Integer.parseInt(para[1]) - 1;
				if(assign>127 || assign<0) throw new SysManagerException();
        bufferLabels[6][no].assign = assign;
        bufferLabels[6][no].check1 = true;
			} else if(cmd.startsWith(TallyMultiTableAssign8) && !readGroupTableflg) {  // Multi8th
				if(para.length != 2) throw new SysManagerException();
				int no = Integer.parseInt(para[0]) - 1;
				if(no>127 || no<0) throw new SysManagerException();
				int assign = Integer.parseInt(para[1]) - 1;
				if(assign>127 || assign<0) throw new SysManagerException();
        bufferLabels[7][no].assign = assign;
        bufferLabels[7][no].check1 = true;
			} else if(cmd.startsWith(TallyMultiTableAssign9) && !readGroupTableflg) {  // Multi9th
				if(para.length != 2) throw new SysManagerException();
				int no = Integer.parseInt(para[0]) - 1;
				if(no>127 || no<0) throw new SysManagerException();
				int assign = Integer.parseInt(para[1]) - 1;
				if(assign>127 || assign<0) throw new SysManagerException();
        bufferLabels[8][no].assign = assign;
        bufferLabels[8][no].check1 = true;
			} else if(cmd.startsWith(TallyMultiTableAssign10) && !readGroupTableflg) {  // Multi10th
				if(para.length != 2) throw new SysManagerException();
				int no = Integer.parseInt(para[0]) - 1;
				if(no>127 || no<0) throw new SysManagerException();
				int assign = Integer.parseInt(para[1]) - 1;
        if(assign>127 || assign<0) throw new SysManagerException();
        bufferLabels[9][no].assign = assign;
        bufferLabels[9][no].check1 = true;
			} else if(cmd.startsWith(TallyMultiTableAssign11) && !readGroupTableflg) { // Multi11th
				if(para.length != 2) throw new SysManagerException();
				int no = Integer.parseInt(para[0]) - 1;
				if(no>127 || no<0) throw new SysManagerException();
				int assign = Integer.parseInt(para[1]) - 1;
				if(assign>127 || assign<0) throw new SysManagerException();
        bufferLabels[10][no].assign = assign;
        bufferLabels[10][no].check1 = true;
			} else if(cmd.startsWith(TallyMultiTableAssign12) && !readGroupTableflg) {  // Multi12th
				if(para.length != 2) throw new SysManagerException();
				int no = Integer.parseInt(para[0]) - 1;
				if(no>127 || no<0) throw new SysManagerException();
				int assign = Integer.parseInt(para[1]) - 1;
				if(assign>127 || assign<0) throw new SysManagerException();
        bufferLabels[11][no].assign = assign;
        bufferLabels[11][no].check1 = true;
			} else if(cmd.startsWith(TallyMultiTableAssign13) && !readGroupTableflg) {  // Multi13th
				if(para.length != 2) throw new SysManagerException();
				int no = Integer.parseInt(para[0]) - 1;
				if(no>127 || no<0) throw new SysManagerException();
				int assign = Integer.parseInt(para[1]) - 1;
				if(assign>127 || assign<0) throw new SysManagerException();
        bufferLabels[12][no].assign = assign;
        bufferLabels[12][no].check1 = true;
			} else if(cmd.startsWith(TallyMultiTableAssign14) && !readGroupTableflg) {  // Multi14th
				if(para.length != 2) throw new SysManagerException();
				int no = Integer.parseInt(para[0]) - 1;
				if(no>127 || no<0) throw new SysManagerException();
				int assign = Integer.parseInt(para[1]) - 1;
				if(assign>127 || assign<0) throw new SysManagerException();
        bufferLabels[13][no].assign = assign;
        bufferLabels[13][no].check1 = true;
			}  // for inhibit
			else if(cmd.startsWith(TallyTableButtonAssignInhibit1) && !readGroupTableflg) {  // MULtiT 1st
				if(para.length != 2) throw new SysManagerException();
				int no = Integer.parseInt(para[0]) - 1;
				if(no>127 || no<0) throw new SysManagerException();
        // Inhibit lines also go to the buffer, and setLabelTable copies them together with the
        // assignment.
        bufferLabels[0][no].inhibit = para[1].equals("true") ? true : false;
        bufferLabels[0][no].check2 = true;
			} else if(cmd.startsWith(TallyTableButtonAssignInhibit2) && !readGroupTableflg) {  // MULtiT 2nd
				if(para.length != 2) throw new SysManagerException();
				int no = Integer.parseInt(para[0]) - 1;
				if(no>127 || no<0) throw new SysManagerException();
        bufferLabels[1][no].inhibit = para[1].equals("true") ? true : false;
        bufferLabels[1][no].check2 = true;
			} else if(cmd.startsWith(TallyTableButtonAssignInhibit3) && !readGroupTableflg) {  // MULtiT 3rd
				if(para.length != 2) throw new SysManagerException();
				int no = Integer.parseInt(para[0]) - 1;
				if(no>127 || no<0) throw new SysManagerException();
        bufferLabels[2][no].inhibit = para[1].equals("true") ? true : false;
        bufferLabels[2][no].check2 = true;
			} else if(cmd.startsWith(TallyTableButtonAssignInhibit4) && !readGroupTableflg) {  // MULtiT 4th
				if(para.length != 2) throw new SysManagerException();
				int no = Integer.parseInt(para[0]) - 1;
				if(no>127 || no<0) throw new SysManagerException();
        bufferLabels[3][no].inhibit = para[1].equals("true") ? true : false;
        bufferLabels[3][no].check2 = true;
			} else if(cmd.startsWith(TallyTableButtonAssignInhibit5) && !readGroupTableflg) {  // MULtiT 5th
				if(para.length != 2) throw new SysManagerException();
				int no = Integer.parseInt(para[0]) - 1;
				if(no>127 || no<0) throw new SysManagerException();
        bufferLabels[4][no].inhibit = para[1].equals("true") ? true : false;
        bufferLabels[4][no].check2 = true;
			} else if(cmd.startsWith(TallyTableButtonAssignInhibit6) && !readGroupTableflg) {  // MULtiT 6th
				if(para.length != 2) throw new SysManagerException();
				int no = Integer.parseInt(para[0]) - 1;
				if(no>127 || no<0) throw new SysManagerException();
        bufferLabels[5][no].inhibit = para[1].equals("true") ? true : false;
        bufferLabels[5][no].check2 = true;
			} else if(cmd.startsWith(TallyTableButtonAssignInhibit7) && !readGroupTableflg) {  // MULtiT 7th
				if(para.length != 2) throw new SysManagerException();
				int no = Integer.parseInt(para[0]) - 1;
				if(no>127 || no<0) throw new SysManagerException();
        bufferLabels[6][no].inhibit = para[1].equals("true") ? true : false;
        bufferLabels[6][no].check2 = true;
			} else if(cmd.startsWith(TallyTableButtonAssignInhibit8) && !readGroupTableflg) {  // MULtiT 8th
				if(para.length != 2) throw new SysManagerException();
				int no = Integer.parseInt(para[0]) - 1;
				if(no>127 || no<0) throw new SysManagerException();
        bufferLabels[7][no].inhibit = para[1].equals("true") ? true : false;
        bufferLabels[7][no].check2 = true;
			} else if(cmd.startsWith(TallyTableButtonAssignInhibit9) && !readGroupTableflg) {  // MULtiT 9th
				if(para.length != 2) throw new SysManagerException();
				int no = Integer.parseInt(para[0]) - 1;
				if(no>127 || no<0) throw new SysManagerException();
        bufferLabels[8][no].inhibit = para[1].equals("true") ? true : false;
        bufferLabels[8][no].check2 = true;
			} else if(cmd.startsWith(TallyTableButtonAssignInhibit10) && !readGroupTableflg) {  // MULtiT 10th
				if(para.length != 2) throw new SysManagerException();
				int no = Integer.parseInt(para[0]) - 1;
				if(no>127 || no<0) throw new SysManagerException();
        bufferLabels[9][no].inhibit = para[1].equals("true") ? true : false;
        bufferLabels[9][no].check2 = true;
			} else if(cmd.startsWith(TallyTableButtonAssignInhibit11) && !readGroupTableflg) {  // MULtiT 11th
				if(para.length != 2) throw new SysManagerException();
				int no = Integer.parseInt(para[0]) - 1;
				if(no>127 || no<0) throw new SysManagerException();
        bufferLabels[10][no].inhibit = para[1].equals("true") ? true : false;
        bufferLabels[10][no].check2 = true;
			} else if(cmd.startsWith(TallyTableButtonAssignInhibit12) && !readGroupTableflg) {  // MULtiT 12th
				if(para.length != 2) throw new SysManagerException();
				int no = Integer.parseInt(para[0]) - 1;
				if(no>127 || no<0) throw new SysManagerException();
        bufferLabels[11][no].inhibit = para[1].equals("true") ? true : false;
        bufferLabels[11][no].check2 = true;
			} else if(cmd.startsWith(TallyTableButtonAssignInhibit13) && !readGroupTableflg) {  // MULtiT 13th
				if(para.length != 2) throw new SysManagerException();
				int no = Integer.parseInt(para[0]) - 1;
				if(no>127 || no<0) throw new SysManagerException();
        bufferLabels[12][no].inhibit = para[1].equals("true") ? true : false;
        bufferLabels[12][no].check2 = true;
			} else if(cmd.startsWith(TallyTableButtonAssignInhibit14) && !readGroupTableflg) {  // MULtiT 14th
				if(para.length != 2) throw new SysManagerException();
				int no = Integer.parseInt(para[0]) - 1;
				if(no>127 || no<0) throw new SysManagerException();
        bufferLabels[13][no].inhibit = para[1].equals("true") ? true : false;
        bufferLabels[13][no].check2 = true;
			} else if(cmd.startsWith(TallyMultiXptShift) && !readGroupTableflg) {
				// "Main" goes to index 0 and "Sub n" to index n for n from 1 to 14; any other n or
				// a non-number is ignored without setting the error flag.
				if(para[0].equals("Main")) {
					XptShiftModes[0] = para[1];
				} else if(para[0].startsWith("Sub ")) {
					try {
						int no = Integer.parseInt(para[0].substring(4, para[0].length()))-1;
						// Sub n は XptShiftModes[n] に格納する
						if(no>=0 && no < 14) XptShiftModes[no+1] = para[1];
					} catch(Exception e) {
					}
				}
			}

		}
		catch (Exception e) {
			if(DEBUG) e.printStackTrace();
			readErrorFlg = true;
		}
	}
	private boolean checkReadData() {
		return true;
	}
    public String[] getParameta(String cmd) {
        // Splits everything after the first '#' on commas, keeping empty fields. Example:
        // "key#3,,Yellow" gives {"3", "", "Yellow"}; a line with no '#' is split as a whole. The
        // last element is whatever remains after the loop, which holds no comma.
        String tally = cmd.substring(cmd.indexOf("#")+1,cmd.length());
        int num=0;
        for(int i=0;i<tally.length();i++) if(tally.charAt(i) == ',') num++;
        String para[] = new String[num+1];
        int first=0;
        for(int i=0;i<num;i++) {
			para[i] = tally.substring(0,tally.indexOf(','));
            first = tally.indexOf(',');
            tally = tally.substring(first+1);
        }
        para[num] = tally.substring(tally.lastIndexOf(',')+1,tally.length());
        return para;
    }
	public RMIEventListener getActionListener() {
		return listener;
	}
	public void setActionListener(RMIEventListener l) {
		listener = l;
	}
	// 選択中の行にTableを設定
	public void setBankTable(String str) {
		// Each selected table7 row number is used directly as the TableObj6 index, which holds
		// because filled rows are packed from index 0 and table7 lists them in that order.
		int[] rows = table7.getSelectedRows();
		for(int i=0; i<rows.length; i++) {
			TableObj6[rows[i]].setCell(str, 2);
		}
	}
	// 直前のSourceName変更を元に戻す
	public void setUndo() {
		// Pops the newest undo entry and restores every source name it recorded, newest first.
		// ctlUndo.get returns null when the history is empty, so callers check isUndo first.
		UndoObject undo = ctlUndo.get();
		Object obj;
		while((obj = undo.getObject()) != null) {
			Object para = undo.getParameter();
			if(obj instanceof TableObject5) {
				((TableObject5)obj).SourceName = (String)para;
				table5.validate();
				table5.repaint();
				table6.validate();
				table6.repaint();
			}
		}
	}
	public boolean isUndo() {
		if(ctlUndo.size() != 0) return true;
		return false;
	}
	/*****************************************/
	/* Internal Class Part                   */
	/*****************************************/
	public class TableObject123 implements TableItemInterface {
		public int no;
		public String name = new String();
		/**
		 * -1 marks an empty cell; other values are 0-based crosspoint numbers.
		 */
		public int[]  main = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
		/**
		 * Set to 1-4 by the constructor; clear does not reset it.
		 */
		public int    page = 1;
		public void clear() {
			no = 0;
			name = new String();
			for(int i=0;i<10;i++) main[i] = -1;
		}
		public void setCell(Object cell,int column) {
			switch(column) {
			case 0:
				no = ((Integer)cell).intValue() - 1;
				break;
			case 1:
				name = (String)cell;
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
				// Values written here are stored as given, without the 1-based shift used for
				// column 0.
				main[column-2] = ((Integer)cell).intValue();
				break;
			}
		}
		public Object getCell(int column) {
			Object obj = null;
			switch(column) {
			case 0:
				obj = new Integer(no+1);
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
				// The cell shows the name of the video source of the crosspoint it holds, looked
				// up through TableObj4 and then TableObj5.
				if(main[column-2] > -1) obj = TableObj5[TableObj4[main[column-2]].V_AssignNo].SourceName;
				break;
			}
			return obj;
		}
		public void selectedFromTable() {}
		public void removedFromTable() {}
		public boolean isCellEditable(int column) {
			boolean ret = column == 0 ? false : true;
			return ret;
		}
	}
	/**
	 * One crosspoint row of table5: column 1 shows and edits the name of its video source and
	 * column 2 that of its key source, so editing here renames the source in TableObj5 and records
	 * undo there.
	 */
	public class TableObject4 implements TableItemInterface {
		private int no;
		public int V_AssignNo;
		public int K_AssignNo;
		public boolean Inhibit;
		public boolean check1 = false;
		public boolean check2 = false;
		public void clear() {
			no = 0;
			// Clearing points both assignments at source 0 rather than marking them empty.
			V_AssignNo = 0;
			K_AssignNo = 0;
			Inhibit = false;
			check1 = false;
			check2 = false;
		}
		public void setCell(Object cell,int column) {
			switch(column) {
			case 0:
				no = ((Integer)cell).intValue() - 1;
				break;
			case 1:
				TableObj5[TableObj4[no].V_AssignNo].setCell(cell, 2);
				break;
			case 2:
				TableObj5[TableObj4[no].K_AssignNo].setCell(cell, 2);
				break;
			}
		}
		public Object getCell(int column) {
			Object obj = null;
			switch(column) {
			case 0:
				obj = new Integer(no+1);
				break;
			case 1:
				// Reading either name also revalidates and repaints the four group tables, whose
				// cells show the same names.
				if(no > -1 && TableObj4[no].V_AssignNo > -1) {
					obj = TableObj5[TableObj4[no].V_AssignNo].SourceName;
					table1.validate();
					table1.repaint();
					table2.validate();
					table2.repaint();
					table3.validate();
					table3.repaint();
          table4.validate();
          table4.repaint();
				}
				break;
			case 2:
				if(no > -1 && TableObj4[no].K_AssignNo > -1) {
					obj = TableObj5[TableObj4[no].K_AssignNo].SourceName;
					table1.validate();
					table1.repaint();
					table2.validate();
					table2.repaint();
					table3.validate();
					table3.repaint();
          table4.validate();
          table4.repaint();
				}
				break;
			}
			return obj;
		}
		public void selectedFromTable() {}
		public void removedFromTable() {}
		public boolean isCellEditable(int column) {
			boolean ret = column == 0 ? false : true;
			return ret;
		}
	}
	/**
	 * One source row of table6: Source and SourceName as text, Col as the colour name and col as
	 * its code 1 to 3, or 0 after clear.
	 */
	public class TableObject5 implements TableItemInterface {
		private int no;
		public String Source = new String();
		public String SourceName = new String();
		public String Col = new String();
		public int col;
		public boolean check = false;
		public void clear() {
			no = 0;
			Source = new String();
			SourceName = new String();
			Col = new String();
			col = 0;
			check = false;
		}
		public void setCell(Object cell,int column) {
			switch(column) {
			case 0:
				no = ((Integer)cell).intValue() - 1;
				break;
			case 1:
				Source = (String)cell;
				break;
			case 2:
				// Each rename records the previous name before overwriting, marks the data changed
				// and repaints tables 1 to 5, which all display source names.
				ctlUndo.add(new UndoObject(this,SourceName));
				SourceName = (String)cell;
				dataStatus = 1;
				table1.validate();
				table1.repaint();
				table2.validate();
				table2.repaint();
				table3.validate();
				table3.repaint();
        table4.validate();
        table4.repaint();
        table5.validate();
        table5.repaint();
				break;
			}
		}
		public Object getCell(int column) {
			Object obj = null;
			switch(column) {
			case 0:
				obj = new Integer(no+1);
				break;
			case 1:
				obj = Source;
				break;
			case 2:
				obj = SourceName;
				break;
			}
			return obj;
		}
		public void selectedFromTable() {}
		public void removedFromTable() {}
		public boolean isCellEditable(int column) {
			boolean ret = column == 0 ? false : true;
			return ret;
		}
	}
	/**
	 * One bank-to-table row of table7; check marks a filled row and isGrayOut a row shown dimmed
	 * and kept unselected.
	 */
	public class TableObject6 implements TableItemInterface {
		private int no;
		public TableObject6() {
			no = 0;
			bank = new String();
			table = new String();
		};
		public String bank = new String();
		public String table = new String();
		public boolean check = false;
    public boolean isGrayOut = false;
		/**
		 * Clearing empties bank, so the receive parser's search for the first empty row treats
		 * this row as free again.
		 */
		public void clear() {
			no = 0;
			bank = new String();
			table = new String();
			check = false;
      isGrayOut = false;
		}
		public void setCell(Object cell,int column) {
			switch(column) {
			case 0:
				no = ((Integer)cell).intValue() - 1;
				break;
			case 1:
				bank = (String)cell;
				break;
			case 2:
				table = (String)cell;
				table7.validate();
				table7.repaint();
				break;
			}
		}
		public Object getCell(int column) {
			Object obj = null;
			switch(column) {
			case 0:
				obj = new Integer(no+1);
				break;
			case 1:
				obj = bank;
				break;
			case 2:
				obj = table;
				break;
			}
			return obj;
		}
		public void selectedFromTable() {}
		public void removedFromTable() {}
		public boolean isCellEditable(int column) {
			boolean ret = column == 0 ? false : true;
			return ret;
		}
	}
  // Undo Class
  public class UndoControlObject {
    private int index = 0;
    private ArrayList list = new ArrayList();
    public UndoControlObject() {}
    public void add(UndoObject obj) {
      list.add(obj);
    }
    /**
     * Undo entries come back newest first; null when the history is empty.
     */
    public UndoObject get() {
      int sz = list.size()-1;
      UndoObject obj = null;
      if(!list.isEmpty()) {
        obj = (UndoObject)list.get(sz);
        list.remove(sz);
      }
      return obj;
    }
    public int size() { return list.size(); }
  }
  // Undo ClassObject
  public class UndoObject {
    /**
     * Objects and parameters sit in parallel lists and getObject and getParameter each pop their
     * own list, so they must be called in pairs to stay matched; setUndo does this.
     */
    private ArrayList objs  = new ArrayList();
    private ArrayList paras  = new ArrayList();
    public UndoObject(Object obj,Object para) {
      objs.add(obj);
      paras.add(para);
    }
    /**
     * Pairs added here are restored in reverse order of adding, after any added later.
     */
    public void add(Object obj,Object para) {
      objs.add(obj);
      paras.add(para);
    }
    public Object getObject() {
      int  sz = objs.size()-1;
      if(!objs.isEmpty()) {
        Object obj = objs.get(sz);
        objs.remove(sz);
        return obj;
      }
      return null;
    }
    public Object getParameter() {
      int  sz = paras.size()-1;
      if(!paras.isEmpty()) {
        Object obj = paras.get(sz);
        paras.remove(sz);
        return obj;
      }
      return null;
    }
  }
}
