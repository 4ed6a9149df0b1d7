/*
 * Holds the setup values of PFV-SP boards of five kinds and moves them between setup files, up to
 * eight Swing tables and the units, which it reaches over tally sockets. rowData[board][tab][row]
 * is the one store: frontReadFile builds its rows and cells from a setup file, setTable123 fills
 * the tables from the current boardPage, and readTally, the reply handlers and the edit handlers
 * change the cells in place. The batch send, receive and menu methods group the selected rows by
 * gateway port and queue tally lines on one SpreciveTallyThread per port, then start each thread.
 * The threads report back through SymAction, which routes each reply by setupConfigMode;
 * configuration discovery runs a model-name round and then a slot-name round, fills gSetupTbl and
 * writes pfvsetup.def. Online mode keeps one real-time send and receive thread pair per unit for
 * single-cell, slider and mouse-wheel changes.
 */
package sysmanager.client.spsetup;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.NoRouteToHostException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.swing.BoundedRangeModel;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;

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
import sysmanager.common.Message;
import sysmanager.common.SysManagerException;
import sysmanager.common.SysManagerFileUtil;
import sysmanager.common.Util;
import sysmanager.common.pargeTally;

/**
 *  PfvspSetup．
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class SpDocument {
  	// common
	private final boolean DEBUG = Util.DEBUG;

	// Size of the first index of rowData, TableTabPage and the three flag tables. boardPage and
	// every board loop run from 0 to 4 in the order DC, U/C, FS, C/C, AVM, which is also the order
	// of the sections writeTally writes.
	public static final int BOARD_MAX = 5;		// 追加HKSP-313=3 ，追加AVM=4
	// Tabs per board: the second index of rowData and the count of tableDef fields. Boards that
	// use fewer tabs leave their higher tab arrays unfilled.
	public static final int KIND_TAB_MAX = 8;
	// Starting row capacity of every tab and the row size of errFlg, warnFlg and redSlotFlg.
	// frontReadFile replaces the tab arrays with arrays sized to the setup file, but the flag
	// tables keep 100 rows, so flag lookups need row indices below 100.
	public static final int ROW_MAX = 100;	
	// Number of groups and the first index of gSetupTbl; group number n (1 to 4) is stored at
	// index n - 1.
	public static final int GRP_MAX = 4;

	// Tab用TimeOut
	private int ReadMultiTimeOut   = 30;		// Multi Tab用 Read TimeOut計算値
	// sendMultiTally passes rows * 2 + this value to ProgressDialog as its timeout, so ten rows
	// give 10 * 2 + 45 = 65. reciveMultiTally and sendMenuCommandTally use ReadMultiTimeOut the
	// same way, for example 10 * 2 + 30 = 50.
	private int SendMultiTimeOut   = 45;		// Multi Tab用 Send TimeOut計算値
	// Fixed timeout for the progress dialog of reciveConfigTally; it does not grow with the number
	// of units found.
	private int ReadSetupTimeOut   = 20;		// Setup Tab用 Read TimeOut計算値
	private int ReadTimeOut   = 150;			// Otherse Tab用 Read TimeOut計算値

	// The one listener handed to every batch thread, real-time thread and progress dialog.
	// Replies, end-of-data signals, failures and timeouts therefore all arrive in
	// SymAction.actionPerformed.
	private SymAction lSymAction = new SymAction();

	// Set through setActionListener. Status-bar calls cast it to SpRMIEventListener, so it must be
	// of that type and must be set before any send, receive or file read that can report an error.
	private RMIEventListener listener;

	// INIファイル
	private INIDocument ini = new INIDocument(SysManagerFileUtil.CLIENT_INI);				// Client Only
	// Definition document. reciveConfigTally reads [System] RestrictGroup from it, and
	// reciveConfigSlotName adds [PfvspSetup] ConfigExist=false once its slot-name round has
	// started.
	private INIDocument def = new INIDocument(SysManagerFileUtil.CLIENT_DEF);

	// Parsed once at construction from [System] LogLevel of the client ini, with "0" as the
	// default. A non-numeric entry throws NumberFormatException while the document is being built.
	private int LOG_LEVEL = Integer.parseInt(ini.getElement("System" ,"LogLevel", "0"));
	// 統計ログ
	protected LogWriter log = new LogWriter(SysManagerFileUtil.CLIENT_LOG_NAME, LOG_LEVEL);
	// Receives every exception the class catches: socket failures, file failures, failed remote
	// lookups and reply lines that cannot be parsed.
	protected ErrorWriter err = new ErrorWriter(SysManagerFileUtil.CLIENT_ERR_NAME);

	// Pfvsp Setup (共通事項)
	public static final String fileHeader   = "/* this file is SystemManager v1.40 Pfvsp Setup only */";
	// Line prefixes of the setup file. readTally, readCommentTally and writeTally spell the same
	// strings inline, so changing a value here does not by itself change the file format.
	public static final String keywordGroup = "group=";
	public static final String keywordNumber= "number=";
	public static final String keywordHksp  = "[HKSP-";
	public static final String keywordSlot  = "slot=";
	public static final String keywordPfvsp = "pfvsp=";
	public static final String keywordName  = "name=";
	// Board model names as the units report them and as the bracketed section headers of the setup
	// file show them, for example [HKSP-525].
	public static final String literalNameDC = "HKSP-525";
	public static final String literalNameUC = "HKSP-1125";
	public static final String literalNameFS = "HKSP-008HD";
	public static final String literalNameCC = "HKSP-313";
	public static final String literalNameAVM = "HKSP-105";
	
	// TallyManager連携
	public static final String TallyModelName		= "SLOT0@CPU@Model Name@Slot";
	// Prefixes that tell a model-name or slot-name answer apart from a board answer. A request
	// adds the slot number after @Slot, for example read SLOT0@CPU@Model Name@Slot3.
	public static final String TallyModelNameChk	= "SLOT0@CPU@Model Name" ;
	public static final String TallySlotName		= "SLOT0@CPU@Slot Name@Slot";
	public static final String TallySlotNameChk	= "SLOT0@CPU@Slot Name" ;
	// A unit answers with this when its CPU is not ready. reciveTally_actionPerformed then marks
	// every row of that gateway port red, and reciveConfig_actionPerformed ignores the line.
	public static final String TallyNotReady		= "SLOT0@CPU@Model Name#Not Ready";
	// Errors and warnings come in long (Error, Warning) and short (ERR, WARN) spellings. The reply
	// handlers accept both, and the value None clears a flag that was set earlier.
	public static final String TallyError         = "Error";
	public static final String TallyERR			= "ERR";
	public static final String TallyWarning       = "Warning";
	public static final String TallyWARN			= "WARN";
	// Board segment placed between SLOTn and the command, for example put
	// SLOT3@DC@Convert@Aspect#Squeeze. The slider and mouse-wheel paths build the same segment
	// without the @ signs and add them when they format the line.
	public static final String TallyDC	        	= "@DC@";
	public static final String TallyUC	        	= "@U/C@";
	public static final String TallyFS	        	= "@FS@";
	public static final String TallyCC	        	= "@C/C@";			//@C/C@
	public static final String TallyAVM	        	= "@AVM@";			//@AVM@
	// Command whose values the table holds with spaces but U/C and C/C boards take in a packed
	// spelling. sendMultiTally and sendRealTimeTally convert one way, and
	// reciveTally_actionPerformed converts back in online mode.
	public static final String TallySetVSG		= "VideoSG";
	// AVM channel-select command. Every put of it is followed by a HANC put, which is Off when the
	// value went out as None and On otherwise.
	public static final String TallyAvmCHS		= "CH-S";			// AVMのチェックスタート位置用
	// DC boards store and recall defaults through full Recall/Store paths, while U/C and C/C
	// boards use UserDefault and DefaultRecall after their board segment. sendMenuCommandTally
	// picks the set by boardPage.
	public static final String TallyDCUserSave    = "@DC@Setup@Recall/Store@Store@User";
	public static final String TallyDCUserRecall  = "@DC@Setup@Recall/Store@Recall@User";
	public static final String TallyDCUserFactory = "@DC@Setup@Recall/Store@Recall@Factory";
	public static final String TallyUserSave      = "UserDefault#Save";
	public static final String TallyUserRecall    = "DefaultRecall#User";
	public static final String TallyUserFactory   = "DefaultRecall#Factory";
	// AVM counterparts: DF-S#1 saves the user default, DEFA#1 recalls it and DEFA#2 recalls the
	// factory default.
	public static final String TallyAvmUserSave	  = "@AVM@DF-S#1" ;
	public static final String TallyAvmUserRecall = "@AVM@DEFA#1" ;
	public static final String TallyAvmUserFactory= "@AVM@DEFA#2" ;
	// Sent only to U/C boards, as menu command 4.
	public static final String TallyUCSuperCapture= "@U/C@Super@Capture";
	// FS command whose real-time put is followed 1.5 s later by a read of the same command.
	public static final String TallyManualFreeze	= "Freeze@Manual Freeze";

	// Error用HTMLタグ
	public static final String htmlTagErrorColor	= "<html><body text=red><b>";
	
	// Last socket opened by connectPfvspOnLine. That one socket is handed to both the receive
	// thread and the send thread of the unit.
	private Socket sock;
	// One batch thread per run of rows that share a gateway port. Each batch method allocates a
	// new array and fills it in port order, and max holds its length.
	private SpreciveTallyThread reciveThread[];					// 追加（ボード数）
	// Length of the live thread array. SymAction and disconnectPfvsp only look at indices below
	// it, so it must match reciveThread for as long as replies can still arrive.
	// createConnectionPFV also sets it to the number of online units.
	int max = 0;

	// Tables for tabs 1 to 8 of the current board. tableDef1 is used without a null check; the
	// others are checked before each use.
	private JTable tableDef1;	
	private JTable tableDef2;
	private JTable tableDef3;
	private JTable tableDef4;
	private JTable tableDef5;
	private JTable tableDef6;
	private JTable tableDef7;
	private JTable tableDef8;

	// Supplies the logon server name and the SysManagerInterface used to list unit addresses.
	private ClientDocument clientDoc;
	// Owner frame. setFrame must have been called before any method that shows a message, changes
	// the cursor or installs cell editors.
	private SpFrame mainFrame;

	// Current board kind, 0 to 4. It selects rowData[boardPage], TableTabPage[boardPage] and the
	// board segment of every command.
	private int boardPage = 0;
	// Selected tab for each board kind separately, so going back to a board shows the tab it was
	// left on.
	private int TableTabPage[] = new int[BOARD_MAX];
	// Current group, 1 to 4. It picks the port offset that readTally and writeTally use: 10099 for
	// group 1, and 100 more for each further group.
	private int GroupIdNum = 1;
	// Data state: -1 nothing loaded, 0 default file, configuration read or cleared group, 1 file
	// read or data sent, 2 edited. Edits only turn 1 into 2, replies are applied only at 0 or
	// above, and checkSaveFile asks to save only at 2.
	private int dataStatus = -1;
	// Set when sendMultiTally starts, and cleared when a SpsendTallyThread reports a non-null
	// command.
	private boolean writeSocketFlg = false;

	// Progress dialog of the running batch. Every path that ends a batch closes it and sets it to
	// null, so null means no dialog is open.
	ProgressDialog progressDlg;

	// Once set, reciveTally_actionPerformed still logs each line but applies none of them until a
	// batch or file read resets the flag. The line loops of readTally and readCommentTally also
	// stop on it.
	private boolean readErrorFlg = false;									// Readエラー発生フラグ(true)
	private boolean gruopUnmatchErrorFlg = false;							// MultiTabでのグループ不一致エラー発生フラグ
	// Reset before each connectPfvsp call and tested right after it. While it is true, the rows of
	// that port are painted red instead of getting commands.
	private boolean connectErrorFlg = false;								// 接続エラー発生フラグ
	// True while a board error, warning or connect error is being reported. It keeps the first
	// message on the status bar, and when a batch ends it makes SymAction reset the flag tables
	// and show gW_St.
	private boolean hkspErrorFlg = false;									// HKSPボード数エラー
	// Indexed [board][row]. It is 1 after a board replied an Error or ERR value other than None,
	// and returns to 0 on the matching None reply or when a batch ends.
	private int[][] errFlg     = new int[BOARD_MAX][ROW_MAX];				// Tallyエラー警告種別フラグ
	// Same as errFlg, for Warning and WARN replies.
	private int[][] warnFlg    = new int[BOARD_MAX][ROW_MAX];				// Tallyエラー警告種別フラグ
	// 1 for a row whose unit could not be reached, was Not Ready or reported an Unknown or None
	// model. While it is set, slot-name replies keep the red name in place.
	private int[][] redSlotFlg = new int[BOARD_MAX][ROW_MAX];  				// RED表示スロットフラグ
	
	// Last error text built by reciveTally_actionPerformed, for example "HKSP-525 Error No. 4 :
	// Fan". SymAction shows it again when a batch ends with errors.
	private String gW_St = new String();

	// Copy関係
	private String gCopyWork = new String();
	// Column of the last single-cell copy; gCopyWork on the line above holds the copied value as
	// text. SourceNamePasteCol and isPasteCellColumn allow a paste only into this same column.
	private int gCopyCol = 0;	
	// Configuration table [group][board kind][unit][slot], all indices 0-based, where "" means no
	// board. The model-name round stores the reported model name, the slot-name round replaces it
	// with the slot name, and writeDefaultSetup writes every non-empty entry.
	private String[][][][] gSetupTbl = new String[GRP_MAX][BOARD_MAX][16][16];			// Multiコピー機能用
	// 0 for normal replies, 1 during the model-name round and 2 during the slot-name round of a
	// configuration read. SymAction routes every reply and every end of data by this value.
	private int setupConfigMode = 0;													// コピーモードフラグ
	
	// Relative path compared with File.equals, which compares path names. Only a File built from
	// this same name counts as the default file; an absolute path to the same file does not.
	private static final File defaultFile = new File("pfvsetup.def");

	// True after setSelectAll(true, ...). Row moves then select every row in every table instead
	// of one row.
	private boolean selectAllMode = false;			// Teble全体選択が行われるた場合は、trueとする

	// True while a selection message is on the status bar. setSelectAll and the batch methods use
	// it to decide whether the normal status bar has to be put back.
	private boolean statusBarMsgMode = false;		// ステータスバーメッセージモード

	// Log of every received reply line, written before the line is parsed.
	private PrintWriter outRecive;
	// Log of every line that sendMultiTally queues for sending.
	private PrintWriter outSend;

	// All rows of all boards, as [board][tab][row]. Every tab of a row carries the same address,
	// slot number and slot name, so the code updates all tabs of a row together.
	private RowData rowData[][][] = new RowData[BOARD_MAX][KIND_TAB_MAX][ROW_MAX];
	// Parser of the setup file. It exists only while frontReadFile builds the rows.
	private ReadPfvSetUpFile readpfvsetupfile;					// Def読込Thread
	
	// Board kind indices matching boardPage: DC, U/C, FS, C/C and AVM.
	private final int BOARD_HKSP525 = 0;
	private final int BOARD_HKSP1125 = 1;
	private final int BOARD_HKSP008H = 2;
	private final int BOARD_HKSP313 = 3;
	private final int BOARD_HKSP105 = 4;

	// Tab indices 0 to 7, matching TableTabPage values and tableDef1 to tableDef8.
	private final int KAIND_TAB_01 = 0;
	private final int KAIND_TAB_02 = 1;
	private final int KAIND_TAB_03 = 2;
	private final int KAIND_TAB_04 = 3;
	private final int KAIND_TAB_05 = 4;
	private final int KAIND_TAB_06 = 5;
	private final int KAIND_TAB_07 = 6;
	private final int KAIND_TAB_08 = 7;
	
	
	
	 // Text field last clicked for slider editing. Slider moves, wheel turns and real-time replies
	 // write the value there.
	 private JTextField sliderTextField;		// AVMスライダーテキストフィールド
	 // Table of the current tab, set each time getSliderSelectedTable runs.
	 private JTable sliderSelectedTable;		// AVMスライダー選択されているテーブル
	
	 // Column arrays of the copied row, stored at the index of their tab; SourceNamePasteBd reads
	 // entries 0 to 7.
	 Vector workCopyBoard_vec = new Vector<>();
		
		// Online Check
		boolean ONLINE_MODE = false;		// true:リアタイモード/false:それ以外
		// Check box of online mode, taken from the event source on its first click. ONLINE_MODE,
		// on the line above, is copied to the box after every connect or disconnect.
		JCheckBox onlCheckBox = null;
		
		// One send thread per distinct unit address on the current board, created by
		// connectPfvspOnLine. Entry i shares its socket with realTimeReciveThread[i].
		private SpRealTimeSendThread[] realTimeSendThread = null;				// リアルタイム送信
		private SpRealTimeReciveThread[] realTimeReciveThread = null;			// リアルタイム受信
		
		 // Repeating 240 ms timer that sends the pending slider command in online mode. A new one
		 // replaces it on every text-field click, and setStopSliderTimer stops it.
		 Timer sliderTimer = null;				// AVMスライダーのタイマー
        // Latest put built by the slider or the wheel. Each timer tick sends it and sets it back
        // to null, so a fast drag sends only the newest value per tick.
        String putCommond = null;				// PfvSetUp送信コマンド
        // Set by a text-field click so that the change event caused by setRangeProperties is not
        // taken for a user move. The next slider or wheel event clears it.
        boolean sliderFirstSendFlag = false;	// AVMスライダーテキストフィールド条件分用
        
        
        CellData copyCellData = null;			// コピーしたセルのデータ （1つ）
        CellData[] copyCellDatas = null;		// セルのデータ（複数用）
        
        ClientDocument cdoc;


	protected INIDocument getINIDocument()
	{
		return ini;
	}

	protected INIDocument getDEFDocument()
	{
		return def;
	}

	// Keeps the client document, sets Util.gatewayFirstOctet from [System] GatewayFirstOctet with
	// "10" as the default, and opens the two traffic logs.
	public SpDocument(ClientDocument doc) {
		clientDoc = doc;
		// first octet of the PFV-SP unit addresses (10 on site)
		Util.gatewayFirstOctet = ini.getElement("System", "GatewayFirstOctet", "10");
		// Send,Reciveログのオープン
		try {
			// Both logs are created fresh in the working directory each time the class is
			// constructed. An IOException is printed and written to err, and construction carries
			// on.
			outRecive = new PrintWriter(new BufferedWriter(new FileWriter("pfvsp_receive.txt")));
			outSend = new PrintWriter(new BufferedWriter(new FileWriter("pfvsp_send.txt")));
		} catch (IOException e) {
			e.printStackTrace();
			err.write(e);
		}
	}

	public void setFrame(SpFrame frame) {
		mainFrame = frame;
	}

	public SpFrame getFrame() {
		return mainFrame;
	}

	// Only records the board index. The tables are refilled the next time setTable1, setTable123
	// or initTables runs.
	public void setPage(int p) {
		boardPage = p;
	}

	// ボード表示のクリア
	public void ClearTable() {
		// Calls clear on every built row of every tab of every board. The RowData objects and the
		// arrays stay, so the tables keep their row count. Rows that were never built are null and
		// are skipped.
		for (int board = 0; board < BOARD_MAX; board++) {
			for (int kind = 0; kind < rowData[board].length; kind++) {
				for (int row = 0; row < rowData[board][kind].length; row++) {
					if (rowData[board][kind][row] != null) {
						rowData[board][kind][row].clear();
					}
				}
			}
		}
	}
	
	// 指定のボード表示のクリア
	public void ClearTable(int board) {
		// Same walk as ClearTable, limited to one board index from 0 to 4.
		for (int kind = 0; kind < rowData[board].length; kind++) {
			for (int row = 0; row < rowData[board][kind].length; row++) {
				if (rowData[board][kind][row] != null) {
					rowData[board][kind][row].clear();
				}
			}
		}
	}

	// Walks the same rows as ClearTable().
	public void ClearSlot() {
		for (int board = 0; board < BOARD_MAX; board++) {
			for (int kind = 0; kind < rowData[board].length; kind++) {
				for (int row = 0; row < rowData[board][kind].length; row++) {
					if (rowData[board][kind][row] != null) {
						rowData[board][kind][row].clear();
					}
				}
			}
		}
	}

	public void setNull()
	{
	
		// With BOARD_MAX = 5 the loop bound is 1, so only the rows of board index 0 are released
		// through setNull. After the loops the whole rowData reference is set to null.
		for (int board = 0; board < (BOARD_MAX - 4); board++) {
			for (int kind = 0; kind < rowData[board].length; kind++) {
				for (int row = 0; row < rowData[board][kind].length; row++) {
					if (rowData[board][kind][row] != null) {
						rowData[board][kind][row].setNull();
						rowData[board][kind][row] = null;
					}
				}
				if (rowData[board][kind] != null) {
					rowData[board][kind] = null;
				}
			}
			if (rowData[board] != null) {
				rowData[board] = null;
			}		
		}
		
		if (rowData != null) {
			rowData = null;
		}
	}

	public void SockClose()
	{
		// Send,Reciveログのクローズ
		outRecive.close();
		// Closes the send and receive logs that the constructor opened. The batch and online
		// sockets are closed in disconnectPfvsp and suspendConnectionPFV.
		outSend.close();
	}
	
    public void connectPfvsp(int port, int num)
    {
    	// Logon server name as the client document reports it. The loopback test below compares it
    	// as text, so any other spelling of the local host takes the else branch.
    	String server = clientDoc.getLogonServer();
    	 String adr = new String();

    	 // For a loopback logon the unit itself is dialled on port 10001, at its address with
    	 // [System] GatewayFirstOctet. Otherwise the server is dialled on the gateway port. adr
    	 // is always the 10.x gateway address, by which the replies are parsed.
    	 if(server.equals("127.0.0.1")||server.equals("localhost")) {
    		 adr = Util.getGatewayAddress(port);
    		 server = Util.getUnitAddress(port);
    		 port = 10001;
    	 } else {
    		 adr = Util.getGatewayAddress(port);
    	 }
          // Decimal form of the index, used only in the log line.
          String numSt = new StringBuffer().append(num).toString();
          // Creates the thread for this port at index num but does not start it. Callers queue
          // commands and call start once the whole run of rows for the port is built; num must
          // stay below the array length taken from max.
          reciveThread[num] = new SpreciveTallyThread(adr, server, port, lSymAction);
            log.write(this,new StringBuffer("reciveThread(").append(numSt).append(") connect : ").append(adr).toString(), 2);
    }
	

    // Stops batch thread th, closes its socket and frees its entry in reciveThread. SymAction
    // calls it for each thread that finishes, and for every thread on a failure or timeout.
    public void disconnectPfvsp(Thread th)
    {
    	Socket sock = null;
    	
        int i = 0;
		// Looks the thread up by identity among the first max entries; i keeps the index of the
		// match.
		for (i=0; i<max; i++) {
			if (reciveThread[i]!=null && th.equals(reciveThread[i])) {
				sock = reciveThread[i].getSocket();
				reciveThread[i].stopThread();
				break;
			}
		}

		// Not found, because it was already removed or was never part of this batch, so nothing
		// more is done.
		if (i>=max) {
			return;
		}
		
		// Without a socket the thread is stopped, but its entry stays in reciveThread.
		if (sock == null) {
			return;
		}

    	// A failed close is logged, and the entry is still cleared below.
    	try {
    		sock.close();
    	} catch(IOException e) {
    		e.printStackTrace();
    		err.write(e);
    	}
    	sock = null;
    	// Clearing the entry is what lets SymAction see that every thread of the batch has ended.
    	reciveThread[i] = null;
    	String iSt = new StringBuffer().append(i).toString();
        log.write(this,new StringBuffer("reciveThread(").append(iSt).append(") disconnect").toString(), 2);
    }

	// Moves the selection from the tab being left to the new tab index. TableTabPage still holds
	// the old tab here and takes the new value only at the end.
	public void setTableTabIndex(int index) {
    	int row = 0;
    	switch(TableTabPage[boardPage]) {
    		case 0:	row = tableDef1.getSelectedRow();
    				break;
    		case 1:	row = tableDef2.getSelectedRow();
    				break;
    		case 2:	row = tableDef3.getSelectedRow();
    				break;
    		case 3: row = tableDef4.getSelectedRow();
    				break;
    		case 4:	row = tableDef5.getSelectedRow();
    				break;
    		case 5: row = tableDef6.getSelectedRow();
    				break;
    		case 6:	row = tableDef7.getSelectedRow();
    				break;
    		case 7: row = tableDef8.getSelectedRow();
    				break;
			default:
				break;
    	}

    	// When a row is selected, editing in the old tab stops and that row is selected in the
    	// other tables, so the user lands on the same row in the new tab. In select-all mode every
    	// table gets all rows instead.
    	if (row >= 0) {
    		switch(TableTabPage[boardPage]) {
    			case 0:	tableDef1.removeEditor();
    					break;
	    		case 1:	tableDef2.removeEditor();
	    				break;
	    		case 2:	tableDef3.removeEditor();
	    				break;
	    		case 3: tableDef4.removeEditor();
	    				break;
	    		case 4:	tableDef5.removeEditor();
	    				break;
	    		case 5: tableDef6.removeEditor();
	    				break;
	    		case 6:	tableDef7.removeEditor();
	    				break;
	    		case 7: tableDef8.removeEditor();
	    				break;
				default:
					break;
	    	}

			if(!(isSelectAll())) {										// 全体選択モードでない場合
				if (tableDef1 != null){
					tableDef1.changeSelection(row, 0, false, false);
					tableDef1.setCellSelectionEnabled(false);
					tableDef1.setRowSelectionAllowed(true);
				}
				if (tableDef2 != null){
					tableDef2.changeSelection(row, 0, false, false);
					tableDef2.setCellSelectionEnabled(false);
					tableDef2.setRowSelectionAllowed(true);
				}
				if (tableDef3 != null){
					tableDef3.changeSelection(row, 0, false, false);
					tableDef3.setCellSelectionEnabled(false);
					tableDef3.setRowSelectionAllowed(true);
				}
				if (tableDef4 != null){
					tableDef4.changeSelection(row, 0, false, false);
					tableDef4.setCellSelectionEnabled(false);
					tableDef4.setRowSelectionAllowed(true);
				}
				if (tableDef5 != null){
					tableDef5.changeSelection(row, 0, false, false);
					tableDef5.setCellSelectionEnabled(false);
					tableDef5.setRowSelectionAllowed(true);
				}
				
				if (tableDef6 != null){
					tableDef6.changeSelection(row, 0, false, false);
					tableDef6.setCellSelectionEnabled(false);
					tableDef6.setRowSelectionAllowed(true);
				} else if (tableDef7 != null){
					tableDef7.changeSelection(row, 0, false, false);
					tableDef7.setCellSelectionEnabled(false);
					tableDef7.setRowSelectionAllowed(true);
				} else if (tableDef8 != null){
					tableDef8.changeSelection(row, 0, false, false);
					tableDef8.setCellSelectionEnabled(false);
					tableDef8.setRowSelectionAllowed(true);
				}
				
			}
			else{														// 全体選択モードの場合
				if (tableDef1 != null){
					tableDef1.setRowSelectionAllowed(true);
					tableDef1.selectAll();
				}
				if (tableDef2 != null){
					tableDef2.setRowSelectionAllowed(true);
					tableDef2.selectAll();
				}
				if (tableDef3 != null){
					tableDef3.setRowSelectionAllowed(true);
					tableDef3.selectAll();
				}
				if (tableDef4 != null){
					tableDef4.setRowSelectionAllowed(true);
					tableDef4.selectAll();
				}
				if (tableDef5 != null){
					tableDef5.setRowSelectionAllowed(true);
					tableDef5.selectAll();
				}
				
				if (tableDef6 != null){
					tableDef6.setRowSelectionAllowed(true);
					tableDef6.selectAll();
				} else if (tableDef7 != null){
					tableDef7.setRowSelectionAllowed(true);
					tableDef7.selectAll();
				} else if (tableDef8 != null){
					tableDef8.setRowSelectionAllowed(true);
					tableDef8.selectAll();
				}
			}
    	}

    	// Recorded last, because the switches above have to address the old tab.
    	TableTabPage[boardPage] = index;
	}

    // Selects one row in the current tab's table and ends any cell edit first. Nothing happens for
    // a negative row or in select-all mode.
    public void setTableRowSelected(int row) {
    	if (row >= 0) {
    		if(!(isSelectAll())) {										// 全体選択モードでない場合

    			if(TableTabPage[boardPage] == 0) {
    				tableDef1.removeEditor();
    				tableDef1.changeSelection(row, 0, false, false);
    				tableDef1.setCellSelectionEnabled(false);
    				tableDef1.setRowSelectionAllowed(true);
    			} else if(TableTabPage[boardPage] == 1) {
    				tableDef2.removeEditor();
    				tableDef2.changeSelection(row, 0, false, false);
    				tableDef2.setCellSelectionEnabled(false);
    				tableDef2.setRowSelectionAllowed(true);
    			} else if(TableTabPage[boardPage] == 2) {
    				tableDef3.removeEditor();
    				tableDef3.changeSelection(row, 0, false, false);
    				tableDef3.setCellSelectionEnabled(false);
    				tableDef3.setRowSelectionAllowed(true);
    			} else if(TableTabPage[boardPage] == 3) {
    				tableDef4.removeEditor();
    				tableDef4.changeSelection(row, 0, false, false);
    				tableDef4.setCellSelectionEnabled(false);
    				tableDef4.setRowSelectionAllowed(true);
    			} else if(TableTabPage[boardPage] == 4) {
    				tableDef5.removeEditor();
    				tableDef5.changeSelection(row, 0, false, false);
    				tableDef5.setCellSelectionEnabled(false);
    				tableDef5.setRowSelectionAllowed(true);
    			} else if(TableTabPage[boardPage] == 5) {
    				tableDef6.removeEditor();
    				tableDef6.changeSelection(row, 0, false, false);
    				tableDef6.setCellSelectionEnabled(false);
    				tableDef6.setRowSelectionAllowed(true);
    			} else if(TableTabPage[boardPage] == 6) {
    				tableDef7.removeEditor();
    				tableDef7.changeSelection(row, 0, false, false);
    				tableDef7.setCellSelectionEnabled(false);
    				tableDef7.setRowSelectionAllowed(true);
    			} else if(TableTabPage[boardPage] == 7) {
    				tableDef8.removeEditor();
    				tableDef8.changeSelection(row, 0, false, false);
    				tableDef8.setCellSelectionEnabled(false);
    				tableDef8.setRowSelectionAllowed(true);
    			}
			}
    	
    	}
	}

    
	// 引数の行を選択するメソッド
    public void setTableRowsSelected(int[] rows) {    	
		// Selects the given rows in the current tab. The first call replaces the selection and the
		// later calls toggle, so a row listed twice ends up unselected. An empty array only ends
		// the edit and switches the table to row selection; nothing happens in select-all mode.
		if(!(isSelectAll())) {										// 全体選択モードでない場合
	    	
			if(TableTabPage[boardPage] == 0) {
				tableDef1.removeEditor();
				for(int i=0 ; i<rows.length ; i++) {
					if(i==0) tableDef1.changeSelection(rows[i], 0, false, false);				// 選択
					else tableDef1.changeSelection(rows[i], 0, true, false);				// 選択
				}
				tableDef1.setCellSelectionEnabled(false);
				tableDef1.setRowSelectionAllowed(true);
			} else if(TableTabPage[boardPage] == 1) {
				tableDef2.removeEditor();
				for(int i=0 ; i<rows.length ; i++) {
					if(i==0) tableDef2.changeSelection(rows[i], 0, false, false);				// 選択
					else tableDef2.changeSelection(rows[i], 0, true, false);				// 選択
				}
				tableDef2.setCellSelectionEnabled(false);
				tableDef2.setRowSelectionAllowed(true);
			} else if(TableTabPage[boardPage] == 2) {
				tableDef3.removeEditor();
				for(int i=0 ; i<rows.length ; i++) {
					if(i==0) tableDef3.changeSelection(rows[i], 0, false, false);				// 選択
					else tableDef3.changeSelection(rows[i], 0, true, false);				// 選択
				}
				tableDef3.setCellSelectionEnabled(false);
				tableDef3.setRowSelectionAllowed(true);
			} else if(TableTabPage[boardPage] == 3) {
				tableDef4.removeEditor();
				for(int i=0 ; i<rows.length ; i++) {
					if(i==0) tableDef4.changeSelection(rows[i], 0, false, false);				// 選択
					else tableDef4.changeSelection(rows[i], 0, true, false);				// 選択
				}
				tableDef4.setCellSelectionEnabled(false);
				tableDef4.setRowSelectionAllowed(true);
			} else if(TableTabPage[boardPage] == 4) {
				tableDef5.removeEditor();
				for(int i=0 ; i<rows.length ; i++) {
					if(i==0) tableDef5.changeSelection(rows[i], 0, false, false);				// 選択
					else tableDef5.changeSelection(rows[i], 0, true, false);				// 選択
				}
				tableDef5.setCellSelectionEnabled(false);
				tableDef5.setRowSelectionAllowed(true);
			} else if(TableTabPage[boardPage] == 5) {
				tableDef6.removeEditor();
				for(int i=0 ; i<rows.length ; i++) {
					if(i==0) tableDef6.changeSelection(rows[i], 0, false, false);				// 選択
					else tableDef6.changeSelection(rows[i], 0, true, false);				// 選択
				}
				tableDef6.setCellSelectionEnabled(false);
				tableDef6.setRowSelectionAllowed(true);
			} else if(TableTabPage[boardPage] == 6) {
				tableDef7.removeEditor();
				for(int i=0 ; i<rows.length ; i++) {
					if(i==0) tableDef7.changeSelection(rows[i], 0, false, false);				// 選択
					else tableDef7.changeSelection(rows[i], 0, true, false);				// 選択
				}
				tableDef7.setCellSelectionEnabled(false);
				tableDef7.setRowSelectionAllowed(true);
			} else if(TableTabPage[boardPage] == 7) {
				tableDef8.removeEditor();
				for(int i=0 ; i<rows.length ; i++) {
					if(i==0) tableDef8.changeSelection(rows[i], 0, false, false);				// 選択
					else tableDef8.changeSelection(rows[i], 0, true, false);				// 選択
				}
				tableDef8.setCellSelectionEnabled(false);
				tableDef8.setRowSelectionAllowed(true);
			}
		}
	}

	/**
	 * テーブルクラス1〜8の設定メソッド
	 * @param tbl1 テーブル1
	 * @param tbl2 テーブル2
	 * @param tbl3 テーブル3
	 * @param tbl4 テーブル4
	 * @param tbl5 テーブル5
	 * @param tbl6 テーブル6
	 * @param tbl7 テーブル7
	 * @param tbl8 テーブル8
	 */
	public void setTable1(BaseTable tbl1, BaseTable tbl2, BaseTable tbl3, BaseTable tbl4,
			BaseTable tbl5, BaseTable tbl6, BaseTable tbl7, BaseTable tbl8)
	{
		// Stores the eight tables. tbl1 must not be null; the others may be null for boards that
		// use fewer tabs.
		this.tableDef1 = tbl1;
		this.tableDef2 = tbl2;
		this.tableDef3 = tbl3;
		this.tableDef4 = tbl4;
		this.tableDef5 = tbl5;
		this.tableDef6 = tbl6;
		this.tableDef7 = tbl7;
		this.tableDef8 = tbl8;

		// インプットモードの制御
		// Each table gets a no-op click listener and a press listener for the selection.
		tableDef1.addMouseListener(new NoOpMouseAdapter1(this));
		tableDef1.addMouseListener(new SelectCellMouseAdapter1(this));
		// Key releases go to funcCell123_actionPerformed, which clears the selected cell when the
		// key is Delete.
		tableDef1.addKeyListener(new KeyListener()
		{
			public void keyTyped(KeyEvent e) {}	// 何もしない
			public void keyPressed(KeyEvent e) {}	// 何もしない
			public void keyReleased(KeyEvent e)
			{
				funcCell123_actionPerformed(e);
			}
		});

		if (tableDef2 != null)
		{
			tableDef2.addMouseListener(new NoOpMouseAdapter2(this));
			tableDef2.addMouseListener(new SelectCellMouseAdapter2(this));
			tableDef2.addKeyListener(new KeyListener()
			{
				public void keyTyped(KeyEvent e) {}	// 何もしない
				public void keyPressed(KeyEvent e) {}	// 何もしない
				public void keyReleased(KeyEvent e)
				{
					funcCell123_actionPerformed(e);
				}
			});
		}

		if (tableDef3 != null)
		{
			tableDef3.addMouseListener(new NoOpMouseAdapter3(this));
			tableDef3.addMouseListener(new SelectCellMouseAdapter3(this));
			tableDef3.addKeyListener(new KeyListener()
			{
				public void keyTyped(KeyEvent e) {}	// 何もしない
				public void keyPressed(KeyEvent e) {}	// 何もしない
				public void keyReleased(KeyEvent e)
				{
					funcCell123_actionPerformed(e);
				}
			});
		}

		if (tableDef4 != null)
		{
			tableDef4.addMouseListener(new NoOpMouseAdapter4(this));
			tableDef4.addMouseListener(new SelectCellMouseAdapter4(this));
			tableDef4.addKeyListener(new KeyListener()
			{
				public void keyTyped(KeyEvent e) {}	// 何もしない
				public void keyPressed(KeyEvent e) {}	// 何もしない
				public void keyReleased(KeyEvent e)
				{
					funcCell123_actionPerformed(e);
				}
			});
		}

		if (tableDef5 != null)
		{
			tableDef5.addMouseListener(new NoOpMouseAdapter5(this));
			tableDef5.addMouseListener(new SelectCellMouseAdapter5(this));
			tableDef5.addKeyListener(new KeyListener()
			{
				public void keyTyped(KeyEvent e) {}	// 何もしない
				public void keyPressed(KeyEvent e) {}	// 何もしない
				public void keyReleased(KeyEvent e)
				{
					funcCell123_actionPerformed(e);
				}
			});
		}

		if (tableDef6 != null)
		{
			tableDef6.addMouseListener(new NoOpMouseAdapter6(this));
			tableDef6.addMouseListener(new SelectCellMouseAdapter6(this));
			tableDef6.addKeyListener(new KeyListener()
			{
				public void keyTyped(KeyEvent e) {}	// 何もしない
				public void keyPressed(KeyEvent e) {}	// 何もしない
				public void keyReleased(KeyEvent e)
				{
					funcCell123_actionPerformed(e);
				}
			});
		}

		if (tableDef7 != null)
		{
			tableDef7.addMouseListener(new NoOpMouseAdapter7(this));
			tableDef7.addMouseListener(new SelectCellMouseAdapter7(this));
			tableDef7.addKeyListener(new KeyListener()
			{
				public void keyTyped(KeyEvent e) {}	// 何もしない
				public void keyPressed(KeyEvent e) {}	// 何もしない
				public void keyReleased(KeyEvent e)
				{
					funcCell123_actionPerformed(e);
				}
			});
		}

		if (tableDef8 != null)
		{
			tableDef8.addMouseListener(new NoOpMouseAdapter8(this));
			tableDef8.addMouseListener(new SelectCellMouseAdapter8(this));
			tableDef8.addKeyListener(new KeyListener()
			{
				public void keyTyped(KeyEvent e) {}	// 何もしない
				public void keyPressed(KeyEvent e) {}	// 何もしない
				public void keyReleased(KeyEvent e)
				{
					funcCell123_actionPerformed(e);
				}
			});
		}

		// Fills the tables from rowData of the current board before the board's cell editors are
		// installed.
		setTable123();

		// Editors are installed only when tab 0 of the current board has a row array of nonzero
		// length. Each board kind passes the number of tables it uses: six for DC and U/C, five
		// for FS, eight for C/C and two for AVM.
		if (boardPage == 0 && rowData[0][0].length != 0)
		{
			mainFrame.setCellEditor525(tableDef1, tableDef2, tableDef3, tableDef4,
					tableDef5, tableDef6, rowData);
		}
		else if (boardPage == 1 && rowData[1][0].length != 0)
		{
			mainFrame.setCellEditor1125(tableDef1, tableDef2, tableDef3, tableDef4,
					tableDef5, tableDef6, rowData);
		}
		else if (boardPage == 2 && rowData[2][0].length != 0)
		{
			mainFrame.setCellEditor008H(tableDef1, tableDef2, tableDef3, tableDef4,
					tableDef5, rowData);
		}
		else if (boardPage == 3 && rowData[3][0].length != 0)
		{
			mainFrame.setCellEditor313(tableDef1, tableDef2, tableDef3, tableDef4,
					tableDef5, tableDef6, tableDef7, tableDef8, rowData);
		}
		else if (boardPage == 4 && rowData[4][0].length != 0)
		{
			mainFrame.setCellEditor105(tableDef1, tableDef2, rowData);
		}
	}

	/**
	 * 現在のタブのテーブルのエディターを削除するメソッド
	 */
	public void removeEditorTable1()
	{
		// Ends editing in the current tab's table when a row is selected, then turns the slider
		// off. onlCheckBox_actionPerformed calls this before going offline.
		int row = 0;

		switch (TableTabPage[boardPage])
		{
		case 0:
			row = tableDef1.getSelectedRow();
			break;
		case 1:
			row = tableDef2.getSelectedRow();
			break;
		case 2:
			row = tableDef3.getSelectedRow();
			break;
		case 3:
			row = tableDef4.getSelectedRow();
			break;
		case 4:
			row = tableDef5.getSelectedRow();
			break;
		case 5:
			row = tableDef6.getSelectedRow();
			break;
		case 6:
			row = tableDef7.getSelectedRow();
			break;
		case 7:
			row = tableDef8.getSelectedRow();
			break;
		default:
			break;
		}

		if (row >= 0)
		{
			switch (TableTabPage[boardPage])
			{
			case 0:
				tableDef1.removeEditor();
				break;
			case 1:
				tableDef2.removeEditor();
				break;
			case 2:
				tableDef3.removeEditor();
				break;
			case 3:
				tableDef4.removeEditor();
				break;
			case 4:
				tableDef5.removeEditor();
				break;
			case 5:
				tableDef6.removeEditor();
				break;
			case 6:
				tableDef7.removeEditor();
				break;
			case 7:
				tableDef8.removeEditor();
				break;
			default:
				break;
			}
			mainFrame.setSliderEnabled(false);
		}
	}

	/**
	 * テーブルクラス1〜8にDELETEキーが押された場合に実行するメソッド
	 * @param e KeyEvent
	 */
	public void funcCell123_actionPerformed(KeyEvent e)
	{
		// Table that fired the key event. Its selected row is used directly as the rowData index,
		// because setTable123 adds rows in index order.
		BaseTable table = (BaseTable) e.getSource();
		int col = table.getSelectedColumn();
		int row = table.getSelectedRow();

		// 編集可能な列でデータがある場合
		if (col >= 2 && dataStatus != -1)
		{
			int code = e.getKeyCode();

			// Deleteキーが押されたとき
			if (code == KeyEvent.VK_DELETE)
			{
				// A loaded state becomes edited. State 0 stays 0, so clearing a cell of the
				// default file raises no save prompt later.
				if (dataStatus >= 1)
				{
					dataStatus = 2;	// 編集後
				}

				// 選択セルを空白にする
				switch (TableTabPage[boardPage])
				{
				case 0:
					// Cells are cleared by their type code: 3 is boolean, 2 is double and 1 is
					// string. Cells of other types are left unchanged.
					CellData[] columnData = rowData[boardPage][0][row].getColumnDataObject();

					if (columnData[col].type == 3)
					{
						((CellDataBoolean) columnData[col]).clear();
					}
					else if (columnData[col].type == 2)
					{
						((CellDataDouble) columnData[col]).clear();
					}
					else if (columnData[col].type == 1)
					{
						((CellDataString) columnData[col]).clear();
					}
					break;
				case 1:
					columnData = rowData[boardPage][1][row].getColumnDataObject();

					if (columnData[col].type == 3)
					{
						((CellDataBoolean) columnData[col]).clear();
					}
					else if (columnData[col].type == 2)
					{
						((CellDataDouble) columnData[col]).clear();
					}
					else if (columnData[col].type == 1)
					{
						((CellDataString) columnData[col]).clear();
					}
					break;
				case 2:
					columnData = rowData[boardPage][2][row].getColumnDataObject();

					if (columnData[col].type == 3)
					{
						((CellDataBoolean) columnData[col]).clear();
					}
					else if (columnData[col].type == 2)
					{
						((CellDataDouble) columnData[col]).clear();
					}
					else if (columnData[col].type == 1)
					{
						((CellDataString) columnData[col]).clear();
					}
					break;
				case 3:
					columnData = rowData[boardPage][3][row].getColumnDataObject();

					if (columnData[col].type == 3)
					{
						((CellDataBoolean) columnData[col]).clear();
					}
					else if (columnData[col].type == 2)
					{
						((CellDataDouble) columnData[col]).clear();
					}
					else if (columnData[col].type == 1)
					{
						((CellDataString) columnData[col]).clear();
					}
					break;
				case 4:
					columnData = rowData[boardPage][4][row].getColumnDataObject();

					if (columnData[col].type == 3)
					{
						((CellDataBoolean) columnData[col]).clear();
					}
					else if (columnData[col].type == 2)
					{
						((CellDataDouble) columnData[col]).clear();
					}
					else if (columnData[col].type == 1)
					{
						((CellDataString) columnData[col]).clear();
					}
					break;
				case 5:
					columnData = rowData[boardPage][5][row].getColumnDataObject();
					if (columnData[col].type == 3)
					{
						((CellDataBoolean) columnData[col]).clear();
					}
					else if (columnData[col].type == 2)
					{
						((CellDataDouble) columnData[col]).clear();
					}
					else if (columnData[col].type == 1)
					{
						((CellDataString) columnData[col]).clear();
					}
					else if (columnData[col].type == 0 && columnData[col].getCommond()
							.equals("Comment"))
					{
						// On the sixth tab, a plain cell whose command is Comment clears the row's
						// comment text instead; it is the one free-text column of that tab.
						rowData[boardPage][5][row].setComment("");
					}
					break;
				case 6:
					columnData = rowData[boardPage][6][row].getColumnDataObject();

					if (columnData[col].type == 3)
					{
						((CellDataBoolean) columnData[col]).clear();
					}
					else if (columnData[col].type == 2)
					{
						((CellDataDouble) columnData[col]).clear();
					}
					else if (columnData[col].type == 1)
					{
						((CellDataString) columnData[col]).clear();
					}
					break;
				case 7:
					columnData = rowData[boardPage][7][row].getColumnDataObject();

					if (columnData[col].type == 3)
					{
						((CellDataBoolean) columnData[col]).clear();
					}
					else if (columnData[col].type == 2)
					{
						((CellDataDouble) columnData[col]).clear();
					}
					else if (columnData[col].type == 1)
					{
						((CellDataString) columnData[col]).clear();
					}
					break;
				default:
					break;
				}

				// Drops any open editor so it cannot write its old value back, then repaints the
				// cleared cell.
				table.removeEditor();
				table.validate();
				table.repaint();
				// Calls checkButton(true), calls checkOnlineButton(true) only when the state is
				// above 0, and turns copy/paste mode on.
				mainFrame.checkButton(true);
				if (dataStatus > 0)
				{
					mainFrame.checkOnlineButton(true);
				}

				mainFrame.setCopyPasteMode(true);
			}
		}
	}

	/**
	 * テーブルクラス1〜8が選択された場合に実行するメソッド
	 * 行を選択したかセルを選択したかの制御を行う
	 * @param e MouseEvent
	 */
	public void selectCell123_actionPerformed(MouseEvent e)
	{
		// Chooses between row selection and cell selection from the clicked column.
		// changeSelection with toggle and extend both true applies the anchor's state to the range
		// up to the clicked cell.
		BaseTable table = (BaseTable) e.getSource();
		int col = table.getSelectedColumn();
		int row = table.getSelectedRow();
		// セルが選択されている場合
		if (col != -1 && row != -1)
		{
			// データがない場合
			if (dataStatus < 0)
			{
				return;
			}

			// ﾃﾞｰﾀ編集後の場合
			if (dataStatus >= 1)
			{
				dataStatus = 2;	// 編集後
			}

			// 行を選択した場合
			if (col < 2)
			{
				// A click on column 0 or 1 switches the table to whole-row selection and leaves
				// select-all mode through setSelectAll(false, true).
				table.changeSelection(row, col, true, true);
				table.setCellSelectionEnabled(false);
				table.setRowSelectionAllowed(true);
				setSelectAll(false, true);
			}
			// セルを選択した場合
			else
			{
				// A click on a value column switches to single-cell selection and leaves
				// select-all mode if it was on.
				table.changeSelection(row, col, true, true);
				table.setRowSelectionAllowed(false);
				table.setCellSelectionEnabled(true);
				if (isSelectAll())
				{
					setSelectAll(false, true);
				}
			}
			return;
		}
	}

	/**
	 * テーブルクラスクラス1〜8の選択されている行を取得するメソッド
	 * @return 選択されている行
	 */
	public int getTable123Row()
	{
		// Selected row of the current tab's table, or -1 when none is selected. The result is 0 if
		// TableTabPage holds a value outside 0 to 7.
		int row = 0;

		switch (TableTabPage[boardPage])
		{
		case 0:
			row = tableDef1.getSelectedRow();
			break;
		case 1:
			row = tableDef2.getSelectedRow();
			break;
		case 2:
			row = tableDef3.getSelectedRow();
			break;
		case 3:
			row = tableDef4.getSelectedRow();
			break;
		case 4:
			row = tableDef5.getSelectedRow();
			break;
		case 5:
			row = tableDef6.getSelectedRow();
			break;
		case 6:
			row = tableDef7.getSelectedRow();
			break;
		case 7:
			row = tableDef8.getSelectedRow();
			break;
		default:
			break;
		}

		return row;
	}

	/**
	 * テーブルクラスクラス1〜8の選択されている列を取得するメソッド
	 * @return 選択されている列
	 */
	public int getTable123Col()
	{
		// Selected column of the current tab's table, or -1 when none is selected. The result is 0
		// for a tab value outside 0 to 7.
		int col = 0;

		switch (TableTabPage[boardPage])
		{
		case 0:
			col = tableDef1.getSelectedColumn();
			break;
		case 1:
			col = tableDef2.getSelectedColumn();
			break;
		case 2:
			col = tableDef3.getSelectedColumn();
			break;
		case 3:
			col = tableDef4.getSelectedColumn();
			break;
		case 4:
			col = tableDef5.getSelectedColumn();
			break;
		case 5:
			col = tableDef6.getSelectedColumn();
			break;
		case 6:
			col = tableDef7.getSelectedColumn();
			break;
		case 7:
			col = tableDef8.getSelectedColumn();
			break;
		default:
			break;
		}

		return col;
	}

	/**
	 * テーブルクラス1〜8の選択されている行配列を取得するメソッド
	 * @return int[]選択されている行配列
	 */
	public int[] getTable123Rows()
	{
		// All selected rows of the current tab in ascending order, or an empty array for an
		// unknown tab.
		int[] selectedRows = new int[0];

		switch (TableTabPage[boardPage])
		{
		case 0:
			selectedRows = tableDef1.getSelectedRows();
			break;
		case 1:
			selectedRows = tableDef2.getSelectedRows();
			break;
		case 2:
			selectedRows = tableDef3.getSelectedRows();
			break;
		case 3:
			selectedRows = tableDef4.getSelectedRows();
			break;
		case 4:
			selectedRows = tableDef5.getSelectedRows();
			break;
		case 5:
			selectedRows = tableDef6.getSelectedRows();
			break;
		case 6:
			selectedRows = tableDef7.getSelectedRows();
			break;
		case 7:
			selectedRows = tableDef8.getSelectedRows();
			break;
		default:
			break;
		}

		return selectedRows;
	}

	/**
	 * テーブルクラス1〜8の選択されている列配列を取得するメソッド
	 * @return int[]選択されている列配列
	 */
	public int[] getTable123Cols()
	{
		// All selected columns of the current tab in ascending order, or an empty array for an
		// unknown tab.
		int[] selectedCols = new int[0];

		switch (TableTabPage[boardPage])
		{
		case 0:
			selectedCols = tableDef1.getSelectedColumns();
			break;
		case 1:
			selectedCols = tableDef2.getSelectedColumns();
			break;
		case 2:
			selectedCols = tableDef3.getSelectedColumns();
			break;
		case 3:
			selectedCols = tableDef4.getSelectedColumns();
			break;
		case 4:
			selectedCols = tableDef5.getSelectedColumns();
			break;
		case 5:
			selectedCols = tableDef6.getSelectedColumns();
			break;
		case 6:
			selectedCols = tableDef7.getSelectedColumns();
			break;
		case 7:
			selectedCols = tableDef8.getSelectedColumns();
			break;
		default:
			break;
		}

		return selectedCols;
	}

	// Sends the table values of the given rows to their units and reads them back. The rows should
	// be grouped by gateway port: each change of port closes the previous thread's batch and opens
	// a new one, so a port that comes back later gets a second thread.
	public void sendMultiTally(int rowNo[]) {

		// Lines queued for the current port, with cnt as the next free index; both are reset when
		// the port changes.
		String tally[] = new String[8192];
		int cnt = 0;
		int TimeOut = rowNo.length * 2 + SendMultiTimeOut;
		writeSocketFlg = true;

		// Asks for confirmation only when data is loaded. Any answer other than 0 returns before
		// anything is sent.
		if (dataStatus >= 0) {
			// YesNo型のメッセージ

			int result = Message2.Msg(mainFrame,
					"Send to PFV-SP", Message2.MSG_PFV0001);

			if (result != 0)
				return;

		}

		// The dialog reports its timeout to lSymAction, where SymAction ends the batch.
		progressDlg = new ProgressDialog(mainFrame, "Send to PFV-SP",
				"", "sending...", TimeOut, lSymAction);

		// 進捗ダイアログを別スレッドで表示
		Thread thread = new ProgressDialogThread1(this);
		thread.start();

		// Data that has been sent counts as loaded, so later edits move it to state 2.
		dataStatus = 1;
		readErrorFlg = false;
		mainFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		mainFrame.checkButton(true);
		mainFrame.checkOnlineButton(true);

		// Counts port changes along the row order, for ports from 10100 up. For example, rows on
		// ports 10100, 10100, 10101, 10100 give max = 3, one thread slot per run.
		max = 0;
		int ckport = 0;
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

			// Rows with slot 0 hold no board and are skipped.
			if (work_rowData.getSlotNo() != 0) {

				// At a new port, the previous port's lines go to the send log and to its thread,
				// the thread starts, and the next index begins with an empty array.
				if (wkport != Util.getGatewayPort(work_rowData.getIPAddress())) {

					if (wkport > 0 & connectErrorFlg == false) {
						for (int j = 0; j < cnt; j++) {
							if (tally[j] != null)
								outSend.println(tally[j]);
						}
						reciveThread[num].send(tally);
						reciveThread[num].start();
						cnt = 0;
						tally = new String[8192];
						num = num + 1;
					}
					connectErrorFlg = false;
					// Opens the thread entry for the new port; connectErrorFlg is tested right
					// after for this row.
					connectPfvsp(Util.getGatewayPort(work_rowData
							.getIPAddress()), num);
					wkport = Util
							.getGatewayPort(work_rowData.getIPAddress());

				}

				if (connectErrorFlg == false) {
					int slot_int = work_rowData.getSlotNo();
					// The model-name read goes through add, while the put and read lines gathered
					// below go through send when the run of rows for the port ends.
					reciveThread[num].add("read SLOT0@CPU@Model Name@Slot"
							+ slot_int);
					String cmd = new String();
					String val = null;
					// The row in each tab whose table exists; tabs without a table stay null.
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

					// Walks the tabs in order and stops at the first tab that does not have this
					// row.
					for (int num2 = 0; num2 < 8
							&& rowData[boardPage][num2][rowNo[i]] != null; num2++) {

						CellData[] cellData = rowData_disposition[num2]
								.getColumnDataObject();
						for (int col = 0; col < cellData.length; col++) {

							cmd = cellData[col].getCommond();
							// Pseudo columns (row number, slot name, ignore, comment, unit/slot)
							// are never sent.
							if (!cmd.equals("")
									&& !cmd.equals("No")
									&& !cmd.equals("SLOTNAME")
									&& !cmd.equals("ignore")
									&& !cmd.equals("Comment")
									&& !cmd.equals("UnitNoSlotNo")){
								// Cells with status 0, 2 or 3 are not sent; only cells with any
								// other status produce a put.
								if (cellData[col].cellStatusFlag != 0
										&& cellData[col].cellStatusFlag != 2){
									if (cellData[col].cellStatusFlag != 3) {

										// String cells send their text, and boolean cells send On
										// or Off.
										if (cellData[col].type == 1) {
											val = ((CellDataString) cellData[col]).getValue();
										} else if (cellData[col].type == 3) {
											if (((CellDataBoolean) cellData[col]).toString().equals("On")) {
												val = "On";
											} else {
												val = "Off";
											}
										} else if (cellData[col].type == 2) {
											// Double cells with figure 0, 3 or 4 are sent as whole
											// numbers, cut toward zero, so 64.7 becomes 64.
											// Figures 1, 2 and 5 keep the Double.toString form,
											// for example 100.0 or 0.45.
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
											// U/C and C/C VideoSG values go out without some of
											// their spaces; for example, Color Bar 100% is sent as
											// Color Bar100%.
											if ((boardcmd.equals("@U/C@") && (cmd
													.equals("VideoSG")))
													|| (boardcmd.equals("@C/C@") && (cmd
															.equals("VideoSG")))) {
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
											// Put line format is put SLOT<slot><board
											// segment><command>#<value>, for example put
											// SLOT3@DC@Convert@Aspect#Squeeze.
											tally[cnt++] = "put SLOT"
													+ slot_int + boardcmd
													+ cmd + "#" + val;
											// On AVM boards each CH-S put is followed by a HANC
											// put: Off when the value went out as None, On
											// otherwise.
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

								// After the puts, every command column is read back so the table
								// shows what the unit accepted.
								tally[cnt++] = "read SLOT" + slot_int
										+ boardcmd + cmd;

							}

						}
					}
					// Error and warning status reads let reciveTally_actionPerformed mark the row.
					tally[cnt++] = "read SLOT" + slot_int + boardcmd + "Error";
					tally[cnt++] = "read SLOT" + slot_int + boardcmd
							+ "Warning";

					// The slot-name read is queued last, through add.
					reciveThread[num].add("read SLOT0@CPU@Slot Name@Slot" + slot_int);

				} else {

					// On a connect error, any red prefix already on the slot name is removed so it
					// is not doubled, and the row is cleared in every tab.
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

					// The red HTML prefix makes the table show the name in red bold.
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

					// Keeps the name red when a later slot-name reply comes in.
					redSlotFlg[boardPage][rowNo[i]] = 1;

					// Only the first connect error reaches the status bar, with a 1-based row
					// number: rowNo 4 shows "No. 5 : Connect error."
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

		// Flushes and starts the last port's thread. When no thread started, because every row had
		// slot 0 or the last port failed, the dialog closes, the tables repaint and a send error
		// is shown.
		if (wkport > 0 & connectErrorFlg == false) {
			for (int j = 0; j < cnt; j++) {
				if (tally[j] != null)
					outSend.println(tally[j]);
			}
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

		// Online-mode send of the one selected cell to the unit of its row, through that unit's
		// real-time send thread. Nothing is sent without a selection or for a pseudo column.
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

				// Row of the current tab; its address picks the send thread.
				RowData work_rowData = (RowData) rowData[boardPage][TableTabPage[boardPage]][row];
				String work_ip = work_rowData.getIPAddress();

				// The last thread whose socket address equals the row address is the one used.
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
				// Pseudo columns and cells with status 0, 2 or 3 are not sent.
				if (cmd.equals("") || cmd.equals("No")
						|| cmd.equals("SLOTNAME") || cmd.equals("ignore")
						|| cmd.equals("Comment") || cmd.equals("UnitNoSlotNo")
						|| data1.cellStatusFlag == 0 || data1.cellStatusFlag == 2
						|| data1.cellStatusFlag == 3) {
					return;
				}

				// The value text follows the same type and figure rules as in sendMultiTally.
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
					// setData queues the line on the unit's send thread.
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

					// After a Manual Freeze put to an FS board, the calling thread sleeps 1.5 s
					// and then asks for the value back.
					if(boardcmd.equals("@FS@") && cmd.equals("Freeze@Manual Freeze")){
						try{
							Thread.sleep(1500);
						} catch (InterruptedException e){}
						work_realTimeSendThread.setData("read SLOT" + slot_int + boardcmd + cmd);
					}

				}
			}
		} catch(Exception e){
			// Any exception is printed here, and the finally block restores the cursor on every
			// path.
			e.printStackTrace();

		} finally {

			mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

		}
	}

public void reciveMultiTally(int[] rows)
{
	// Reads all values of the given rows from their units. Rows are grouped by gateway port as in
	// sendMultiTally, but every line is queued with add before the port's thread starts. The
	// timeout is rows * 2 + 30, so 4 rows give 38.
	int TimeOut = rows.length*2 + ReadMultiTimeOut;

	if(dataStatus >= 0)
	{
		// Asks for confirmation only when data is loaded; any answer other than 0 cancels.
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
	// Shows the dialog on its own thread so requests are queued while it is shown.
	Thread thread = new ProgressDialogThread2(this);
	thread.start();

	mainFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
	dataStatus  = 1;
	readErrorFlg = false;
	mainFrame.checkButton(true);
	mainFrame.checkOnlineButton(true);
	max = 0;
	int ckport = 0;
	// Counts runs of gateway ports from 10100 up, in row order, to size the thread array.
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
		if(wkport != Util.getGatewayPort(work_rowData.getIPAddress()))
		{
			// new port: start the thread of the previous port
			if(wkport > 0)
			{
				// A port whose connection failed was never started and keeps its index, so the
				// next port reuses that slot.
				if(!connectErrorFlg)
				{
					reciveThread[num].start();
					num++;
				}
			}
			connectErrorFlg  = false;
			connectPfvsp(Util.getGatewayPort(work_rowData.getIPAddress()),num);
			wkport = Util.getGatewayPort(work_rowData.getIPAddress());
		}
		// A failed port paints the row red in every tab, sets redSlotFlg, reports only the first
		// failure and queues nothing for it.
		if(connectErrorFlg)
		{
			String wslot = new String();
			wslot = work_rowData.getSlotName();

			if(-1 < wslot.indexOf("<html><body text=red><b>"))
			{
				wslot = wslot.substring(wslot.indexOf("<html><body text=red><b>")
								+"<html><body text=red><b>".length(),wslot.length());
			}

			rowData[boardPage][0][rows[row]].clear();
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
		// For each row: the model-name read first, then one read per command column, then error,
		// warning and slot name.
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

		// Unlike the send path, all eight tabs are checked, and tabs without this row are skipped.
		for(int kind=0;kind<8;kind++)
		{
			if(rowData[boardPage][kind][rows[row]] != null)
			{
				String cmd = new String();
				CellData[] cellData = rowData[boardPage][kind][rows[row]].getColumnDataObject();
				for(int column=0;column<cellData.length;column++)
				{
					cmd = cellData[column].getCommond();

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
		// Starts the last port's thread; if no thread can start, the batch ends at once with a
		// receive error.
		reciveThread[num].start();
		((SpRMIEventListener)getActionListener()).setStatusBar();
		statusBarMsgMode = false;
	}
	else
	{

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
	// First round of a configuration read. After confirmation, each PFV-SP unit of the allowed
	// groups is asked for its model names; reciveConfig_actionPerformed stores the replies in
	// gSetupTbl, and SymAction starts the slot-name round when every thread has ended or the
	// dialog times out.
	int result = Message2.Msg(mainFrame,"Set up configuration",Message2.MSG_PFV0008);
	if(result != 0)
	{
		return;
	}

	// Mode 1 sends every reply to reciveConfig_actionPerformed.
	setsetupConfigMode(1);
	// Empties all 4 * 5 * 16 * 16 entries, so slots that no unit reports stay "".
	for(int grp=0;grp<4;grp++)				// group
	{
		for(int bdkind=0;bdkind<5;bdkind++)	// kind boardinfo D/C U/C FS CC AV 
		{
			for(int unitint=0;unitint<16;unitint++)	// unitNo
			{
				for(int slotint=0;slotint<16;slotint++)	// slotNo
				{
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
	Thread thread = new ProgressDialogThread3(this);
	thread.start();

	mainFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
	readErrorFlg = false;

	((SpRMIEventListener)getActionListener()).setStatusBar();
	statusBarMsgMode = false;

	// State 0 lets replies through while the tables count as not yet loaded.
	dataStatus  = 0;

	// Addresses of the units found, 64 at most.
	String[] adrTbl = new String[64];
	max = 0;
	ArrayList deviceIPobj = null;
	if(clientDoc == null)
	{
		return;
	}
	try
	{
		// RestrictGroup lists the groups as digits, so "13" asks for groups 1 and 3. "None" asks
		// for all four, as does the default "1234". Any non-digit character throws
		// NumberFormatException.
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

			// Only devices of kind 4 are taken as PFV-SP units, as the log line says.
			if (IPobj.getDeviceKind()==4)
			{
				adrTbl[max] = IPobj.getIpString();
				log.write(this,new StringBuffer("detected PFV-SP:").append(IPobj.getIpString()).toString(),2);
				max++;
			}
		}
		// With no unit found, the dialog closes, PFV-SPNotFound is shown and the state goes back
		// to -1.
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
		// A remote failure is written to err, and the method goes on with the units counted so
		// far.
		err.write(e);
		if(DEBUG)
		{
			e.printStackTrace();
		}
	}
	reciveThread = new SpreciveTallyThread[max];

	int p;
	// One thread per unit asks once for all model names. The loop stops at the first unit whose
	// connection failed, which leaves the later units without a thread.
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
	// After a connect failure the dialog closes, a receive error is shown and the state returns to
	// -1.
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
	// Second round: each unit that reported at least one board is asked for its slot names. Units
	// are found in gSetupTbl, and their addresses are rebuilt as 10.<129 + group index>.4.<unit
	// index + 1>.
	readErrorFlg	= false;

	// gateway ports of the units that hold a board
	int[] portTbl = new int[64];
	max = 0;
	int oldcount = 0;
	for(int grp=0;grp<4;grp++)				// group
	{
		for(int unitint=0;unitint<16;unitint++)	// unitNo
		{
			for(int slotint=0;slotint<16;slotint++)	// slotNo
			{
				// Once a port has been added for a unit, the next slot step finds oldcount below
				// max and leaves for the next unit, so each unit gets at most one port.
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
							// Group index 0 to 3 maps to 129 to 132, and unit index 0 to 15 maps
							// to 1 to 16. For example, group index 0 and unit index 2 give
							// 10.129.4.3.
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
			oldcount=max;
		}
	}

	// With no board in the table, the dialog closes, BoardNotFound is shown and the state returns
	// to -1.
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
	// Each unit's thread starts only if its connection did not fail. Unlike the first round, the
	// loop carries on after a failure.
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
	// Here connectErrorFlg reflects only the last unit tried.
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
		// A started slot-name round records ConfigExist=false in the definition document.
		def.addElement("PfvspSetup","ConfigExist","false");
	}
}

    //---------------------------------------------------------------
    //タリーコマンド送信　メニューより
	//---------------------------------------------------------------
	public void sendMenuCommandTally(int[] rows, int cmdNum) {
		// Sends one default-handling command to the board of every selected row. cmdNum 1 stores
		// the user default, 2 recalls it, 3 recalls the factory default, and 4 sends Super Capture
		// to U/C boards only. Rows are grouped by gateway port as in reciveMultiTally, with a
		// timeout of rows * 2 + 30.
		int TimeOut = rows.length * 2 + ReadMultiTimeOut;

        // Unlike the other batches, confirmation is asked even when no data is loaded.
        int result = Message2.Msg( mainFrame, "Send to PFV-SP", Message2.MSG_PFV0001 );

        if ( result != 0 )
            return;

        progressDlg = new ProgressDialog(mainFrame,  "Send to PFV-SP", "", "sending...", TimeOut, lSymAction );

        Thread thread = new ProgressDialogThread4(this);
        thread.start();

	    // 通信スレッド開始のためスピンカーソル表示
        mainFrame.setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
        readErrorFlg = false;

        max = 0;
        //マルチゲートウェイのポートを取得
        int ckport = 0;
        for(int row=0; row < rows.length; row++){
            RowData work_rowData = ( RowData )rowData[ this.boardPage ][ 0 ][ rows[ row ] ];
                if (Util.getGatewayPort(work_rowData.getIPAddress()) >= 10100 ) {
                    if (ckport != Util.getGatewayPort( work_rowData.getIPAddress() ) ){
                        ckport = Util.getGatewayPort( work_rowData.getIPAddress() );
                        max ++;
                    }
                }
        }
        reciveThread = new SpreciveTallyThread[max];
        int num = 0;
        int wkport = 0;

        //--------------------------------------------------------------------------
		// 対象を取得する
		//--------------------------------------------------------------------------
        for(int row=0; row < rows.length; row++){

            RowData work_rowData = ( RowData )rowData[ this.boardPage ][ 0 ][ rows[ row ] ];
            // Rows with slot 0 hold no board and are skipped.
            if (work_rowData.getSlotNo() != 0){
                if (wkport != Util.getGatewayPort( work_rowData.getIPAddress() )){
                    if (wkport > 0 && !connectErrorFlg){
                        reciveThread[ num ].start();
                        num ++;
                    }
                    connectErrorFlg = false;
                    connectPfvsp(  Util.getGatewayPort( work_rowData.getIPAddress() ), num );
                    wkport = Util.getGatewayPort( work_rowData.getIPAddress() );
                }
                if(connectErrorFlg){
                    String wslot = new String();
                    wslot = work_rowData.getSlotName();
                    if(-1 < wslot.indexOf("<html><body text=red><b>")){
                        wslot = wslot.substring(wslot.indexOf("<html><body text=red><b>") + "<html><body text=red><b>".length());
                    }
                    rowData[ this.boardPage ][ 0 ][ rows[ row ] ].clear();
                    rowData[ this.boardPage ][ 0 ][ rows[ row ] ].setSlotName(new StringBuffer("<html><body text=red><b>").append(wslot).toString());
                    if(tableDef2 != null){
                        rowData[ this.boardPage ][ 1 ][ rows[ row ] ].clear();
                        rowData[ this.boardPage ][ 1 ][ rows[ row ] ].setSlotName(new StringBuffer("<html><body text=red><b>").append(wslot).toString());
                    }
                    if(tableDef3 != null){
                        rowData[ this.boardPage ][ 2 ][ rows[ row ] ].clear();
                        rowData[ this.boardPage ][ 2 ][ rows[ row ] ].setSlotName(new StringBuffer("<html><body text=red><b>").append(wslot).toString());
                    }
                    if(tableDef4 != null){
                        rowData[ this.boardPage ][ 3 ][ rows[ row ] ].clear();
                        rowData[ this.boardPage ][ 3 ][ rows[ row ] ].setSlotName(new StringBuffer("<html><body text=red><b>").append(wslot).toString());
                    }
                    if(tableDef5 != null){
                        rowData[ this.boardPage ][ 4 ][ rows[ row ] ].clear();
                        rowData[ this.boardPage ][ 4 ][ rows[ row ] ].setSlotName(new StringBuffer("<html><body text=red><b>").append(wslot).toString());
                    }
                    if(tableDef6 != null){
                        rowData[ this.boardPage ][ 5 ][ rows[ row ] ].clear();
                        rowData[ this.boardPage ][ 5 ][ rows[ row ] ].setSlotName(new StringBuffer("<html><body text=red><b>").append(wslot).toString());
                    }
                    if(tableDef7 != null){
                        rowData[ this.boardPage ][ 6 ][ rows[ row ] ].clear();
                        rowData[ this.boardPage ][ 6 ][ rows[ row ] ].setSlotName(new StringBuffer("<html><body text=red><b>").append(wslot).toString());
                    }
                    if(tableDef8 != null){
                        rowData[ this.boardPage ][ 7 ][ rows[ row ] ].clear();
                        rowData[ this.boardPage ][ 7 ][ rows[ row ] ].setSlotName(new StringBuffer("<html><body text=red><b>").append(wslot).toString());
                    }
                    redSlotFlg[ this.boardPage ][ rows[ row ] ] = 1;

                    if(!hkspErrorFlg){
                        hkspErrorFlg = true;
                        int w_int = rows[ row ] + 1;
                        String w_St = new StringBuffer("No. ").append(w_int).append(" : ").toString();
                        ((SpRMIEventListener) getActionListener()).setStatusBar_ErrorMode(new StringBuffer(String.valueOf(w_St)).append("Connect error.").toString());
                    }
                }else{
                    int slot_int = work_rowData.getSlotNo();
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
                    // U/C and C/C share one command set, while DC and AVM each have their own. FS
                    // boards get no put, only the reads below.
                    if(boardPage == 1 || boardPage == 3){
                        if(cmdNum == 1){//デフォルトコマンド
                            reciveThread[ num ].add(new StringBuffer("put SLOT").append(slot_int).append(boardcmd).append("UserDefault#Save").toString());
                        }else if(cmdNum == 2){
                            reciveThread[ num ].add(new StringBuffer("put SLOT").append(slot_int).append(boardcmd).append("DefaultRecall#User").toString());
                        }else if(cmdNum == 3){
                            reciveThread[ num ].add(new StringBuffer("put SLOT").append(slot_int).append(boardcmd).append("DefaultRecall#Factory").toString());
                        }else if(boardPage == 1 && cmdNum == 4){
                            reciveThread[ num ].add(new StringBuffer("put SLOT").append(slot_int).append("@U/C@Super@Capture").toString());
                        }
                    }else if(boardPage == 0){
                        if(cmdNum == 1){//デフォルトコマンド
                            reciveThread[ num ].add(new StringBuffer("put SLOT").append(slot_int).append("@DC@Setup@Recall/Store@Store@User").toString());
                        }else if(cmdNum == 2){
                            reciveThread[ num ].add(new StringBuffer("put SLOT").append(slot_int).append("@DC@Setup@Recall/Store@Recall@User").toString());
                        }else if(cmdNum == 3){
                            reciveThread[ num ].add(new StringBuffer("put SLOT").append(slot_int).append("@DC@Setup@Recall/Store@Recall@Factory").toString());
                        }
                    }else if(boardPage == 4){
                        if(cmdNum == 1){//デフォルトコマンド
                            reciveThread[ num ].add(new StringBuffer("put SLOT").append(slot_int).append("@AVM@DF-S#1").toString());
                        }else if(cmdNum == 2){
                            reciveThread[ num ].add(new StringBuffer("put SLOT").append(slot_int).append("@AVM@DEFA#1").toString());
                        }else if(cmdNum == 3){
                            reciveThread[ num ].add(new StringBuffer("put SLOT").append(slot_int).append("@AVM@DEFA#2").toString());
                        }
                    }
                    // After the put, the model name is read back.
                    reciveThread[ num ].add(new StringBuffer("read SLOT0@CPU@Model Name@Slot").append(slot_int).toString());
                    //---------------------------------------------------------------
                    // リコール時は全項目を読み直す
                    //---------------------------------------------------------------
                    if(cmdNum == 2 || cmdNum == 3){
                        for(int kind = 0;kind < 8 ;kind++){//タブインデックス
                            if( rowData[ boardPage ][ kind ][ rows[ row ] ] == null ) {
                                continue;
                            }
                            String cmd = new String();
                            CellData[] cellData;
                            cellData = ( CellData[] )rowData[ boardPage ][ kind ][ rows[ row ] ].getColumnDataObject();
                            for( int column=0; column < cellData.length; column++ ) {
                                cmd = cellData[ column ].getCommond();
                                if( cmd.equals( "" ) || cmd.equals( "No" ) ||
                                    cmd.equals( "SLOTNAME" ) || cmd.equals( "ignore" ) || cmd.equals( "Comment" ) ||cmd.equals( "UnitNoSlotNo" )) {
                                    continue;
                                }
                                reciveThread[ num ].add(new StringBuffer("read SLOT").append(slot_int).append(boardcmd).append(cmd).toString());
                            }
                        }
                        dataStatus = 1;
                        mainFrame.checkOnlineButton(true);
                    }
                    //---------------------------------------------------------------
                    // PFV行の状態・名称チェック
                    //---------------------------------------------------------------
                    reciveThread[ num ].add(new StringBuffer("read SLOT").append(slot_int).append(boardcmd).append("Error").toString());
                    reciveThread[ num ].add(new StringBuffer("read SLOT").append(slot_int).append(boardcmd).append("Warning").toString());
                    reciveThread[ num ].add(new StringBuffer("read SLOT0@CPU@Slot Name@Slot").append(slot_int).toString());
                }
            }
        }

        if (wkport > 0 && !connectErrorFlg){
            reciveThread[num].start();
            // ステータスバー表示
            ( (SpRMIEventListener) getActionListener() ).setStatusBar();
            statusBarMsgMode = false;
        }else{
            // プログレス終了
            if( progressDlg != null ) {
                progressDlg.close();
                progressDlg = null;
            }

            tableDef1.validate();
            tableDef1.repaint();
            if(tableDef2 != null){
                tableDef2.validate();
                tableDef2.repaint();
            }
            if(tableDef3 != null){
                tableDef3.validate();
                tableDef3.repaint();
            }
            if(tableDef4 != null){
                tableDef4.validate();
                tableDef4.repaint();
            }
            if(tableDef5 != null){
                tableDef5.validate();
                tableDef5.repaint();
            }
            if(tableDef6 != null){
                tableDef6.validate();
                tableDef6.repaint();
            }
            if(tableDef7 != null){
                tableDef7.validate();
                tableDef7.repaint();
            }
            if(tableDef8 != null){
                tableDef8.validate();
                tableDef8.repaint();
            }

            mainFrame.setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );

            Message2.Msg( mainFrame, "Protcol Send Error", Message2.MSG_PFV0003 );

            connectErrorFlg = false;
        }

	}

	// Central handler for the events of batch threads, progress dialogs and online threads. The
	// type of the event source tells apart a batch receive thread, a batch send thread, the
	// progress dialog and a real-time receive thread.
	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			if (event.getSource() instanceof SpreciveTallyThread) {
				String cmd = event.getActionCommand();
				// A null command means the thread failed: every batch thread is stopped, the
				// dialog closes and a receive error is shown.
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
				// An empty command means this thread has no more replies. The tables are
				// refreshed, the thread is removed, and the batch is over once no entry below max
				// is left.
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
						int i = 0;
						for (i = 0; i < max; i++) {
							if (reciveThread[i] != null)
								break;
						}
						if (i >= max) // all receive threads have finished
						{
							// At the end of the model-name round, the slot-name round starts at
							// once.
							if (setupConfigMode == 1) {
								hkspErrorFlg = false;
								setsetupConfigMode(2);
								reciveConfigSlotName();
								return;
							} else if (setupConfigMode == 2) {
								// After the slot-name round, pfvsetup.def is written from
								// gSetupTbl, the group may switch to one that has data, and the
								// frame opens the file.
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
								return;
							} else {
								// A normal batch that reported errors or warnings resets the flags
								// of each flagged row and shows gW_St once. The red-row flags are
								// reset for every row of every board.
								if (hkspErrorFlg)
								{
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
					// Replies are applied only while the state is 0 or above. The port is taken
					// from the thread's gateway address, and the mode picks the parser.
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
				// A null command from a send thread ends the batch with a send error; any other
				// command only clears writeSocketFlg.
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
				if (writeSocketFlg) {
					writeSocketFlg = false;
				}
			} else if (event.getSource() instanceof ProgressDialog) {
				// A dialog timeout during a configuration round moves on as if every thread had
				// ended, so units that did not answer are left out.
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
					// In a normal batch the timeout stops all threads. With no board error it
					// shows "Time Out."; otherwise the tables refresh and the error state is reset
					// as after a finished batch.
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
				// Real-time replies go to reciveTally_actionPerformed in mode 0 only. A null
				// command shows a receive error but keeps the connection open.
				String cmd = event.getActionCommand();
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

	public void readTally(File file) throws IOException {
		// Loads a setup file into rowData. The file has a header line and a group=n line, then for
		// each board a [HKSP-...] header, number= lines and SLOT lines. Values go through
		// reciveTally_actionPerformed as if received, so the rows must already exist, built by
		// frontReadFile from the same file.
		boolean defFileFlg = false;
		if (file.equals(defaultFile)) {
			defFileFlg = true;
			dataStatus = 0;
		} else {
			dataStatus = 1;
		}

		int boardflg = -1;
		// port offset for the group
		int plusNum = 10099;

		BufferedReader in = new BufferedReader(new FileReader(file));
		try {
		mainFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		// Empties all rows first, so only values from the file remain.
		ClearTable();
		ClearSlot();
		readErrorFlg = false;
		String buf = in.readLine();
		// Without the header line nothing is read, and the method ends as a read error.
		if (buf.startsWith("/* this file is SystemManager v1.40 Pfvsp Setup only */")) {
			buf = in.readLine();
			// The four group buttons are disabled, and only the file's group is enabled again.
			if (buf.startsWith("group=")) {
				mainFrame.setGroupButtonEnabled(false, 1);
				mainFrame.setGroupButtonEnabled(false, 2);
				mainFrame.setGroupButtonEnabled(false, 3);
				mainFrame.setGroupButtonEnabled(false, 4);
				String gr = buf.substring(buf.indexOf("group=") + "group=".length());
				int igr = Integer.parseInt(gr);
				mainFrame.setGroupButtonEnabled(true, igr);

				// For the default file, lines are skipped up to the section of the current group.
				// With group 3 current and a file that starts with group=1, reading resumes after
				// group=3, and each group line passed on the way enables its button.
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
						// The default file has no section for the current group: error PFV0006,
						// empty tables and an IOException. The finally block closes the reader.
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
					// Online, a file for another group is refused with PFV0004 and state 0.
					// Offline, the file's group becomes the current group.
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
				// Offset per group: 1 gives 10099, 2 gives 10199, 3 gives 10299 and 4 gives 10399.
				// Any other group is a read error.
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
				if (buf.startsWith("[HKSP-")) {
					// Section headers set the board index from 0 to 4. The 008H test is a prefix
					// test, so [HKSP-008HD] matches. Any other [HKSP- header stops the read as an
					// error.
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
					// For a number line such as number=3,pfvsp=2,slot=5,name=Cam under group 1,
					// the row index is 2, the gateway port is 2 + 10099 = 10101 and the slot is 5.
					// Text between the keys that is not an integer throws NumberFormatException
					// out of the method.
					String gyo = buf.substring(buf.indexOf("number=") + "number=".length(), buf.indexOf(",pfvsp="));
					int igyo = Integer.parseInt(gyo) - 1;
					int work_port = Integer.parseInt(buf.substring(buf.indexOf("pfvsp=") + "pfvsp=".length(),
							buf.indexOf(",slot=")));
					cdoc = new ClientDocument();
					String workIp = Util.getGatewayAddress(work_port + plusNum);
					rowData[boardflg][0][igyo].setIPAddress(workIp);
					// The slot ends at ,name= when a name is present, otherwise at the end of the
					// line.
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
						// A name is passed on as SLOT0@CPU@Slot Name@Slot5#Cam, which sets the
						// slot name on every tab of the row.
						String wbuf = new StringBuffer("SLOT0@CPU@Slot Name@Slot").append(rowData[boardflg][0][igyo].getSlotNo()).append("#").append(
								buf.substring(buf.indexOf("name=") + "name=".length())).toString();
						reciveTally_actionPerformed(wbuf, Util.getGatewayPort(rowData[boardflg][0][igyo].getIPAddress()),
								boardflg);
					}
				} else if (buf.startsWith("SLOT")) {
					// For a value line such as SLOT5@DC@Convert@Aspect#Squeeze,pfvsp=2, the part
					// before ,pfvsp= is applied to the row with slot 5 on port 2 + plusNum. If
					// that line fails, readErrorFlg is set and the loop ends at the next line.
					String rbuf = buf.substring(buf.indexOf("SLOT"), buf.indexOf(",pfvsp="));
					String s = ",pfvsp=";
					int p = Integer.parseInt(buf.substring(buf.indexOf(s) + s.length()))+plusNum;
					reciveTally_actionPerformed(rbuf, p, boardflg);
				} else if (buf.startsWith("group=")) // the remaining groups only enable their buttons
				{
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

		} finally {
			in.close();
		}

		// A file without any board header is also an error. The tables are emptied and an
		// IOException tells the caller.
		if (readErrorFlg || boardflg == -1) {
			mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			dataStatus = -1;
			Message2.Msg(mainFrame, "Data Read Error", Message2.MSG_PFV0005);
			ClearTable();
			initTables();
			throw new IOException();
		} else {
			// The online button is enabled only for a file other than the default file.
			mainFrame.checkButton(true);
			if (!file.equals(defaultFile)) {
				mainFrame.checkOnlineButton(true);
			} else {
				mainFrame.checkOnlineButton(false);
			}

			// Each model is emptied, and initTables refills the tables from rowData.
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

  public void readCommentTally(File file) throws IOException {

    // Reads only the comment lines (those containing @Comment#) of a setup file into the current
    // rows and keeps all other values. The file's group must equal the current group, and reading
    // ends at the next group line.
    int boardflg = -1;
    // offset between the gateway port and the pfvsp number of the group
    int plusNum = 10099;
    
    BufferedReader in  = new BufferedReader(new FileReader(file));
    String buf;
    int p = -1;

    mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
    readErrorFlg = false;
    buf = in.readLine();
    if(buf != null && buf.startsWith("/* this file is SystemManager v1.40 Pfvsp Setup only */"))
    {
      
      buf = in.readLine();
      
      if(buf != null && buf.startsWith("group="))
      {
        String gr = buf.substring(buf.indexOf("group=")+"group=".length());
        int igr = Integer.parseInt(gr);
        // A file for another group is refused with PFV0004, state 0 and an IOException.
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
      
      while((buf = in.readLine()) != null){
        if(readErrorFlg) break;
        if(buf.startsWith("[HKSP-"))
        {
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
          // Number lines are skipped, so the rows, slots and addresses must already be set;
          // comments are matched by slot and port.
          continue;
        }
        else if(buf.startsWith("SLOT"))
        {
          if(buf.indexOf("@Comment#") != -1)
          {
            
            String rbuf = buf.substring(buf.indexOf("SLOT"),buf.indexOf(",pfvsp="));
            String s = ",pfvsp=";
            p = Integer.parseInt(buf.substring(buf.indexOf(s)+s.length()))
                +plusNum;
            // The comment line is applied like a received value, at the port given by pfvsp plus
            // the group offset.
            reciveTally_actionPerformed(rbuf,p,boardflg);
          }
        }
        else if(buf.startsWith("group="))
        {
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
    // Any format error, or a file without a board header, empties the tables and throws
    // IOException.
    if(readErrorFlg || boardflg == -1)
    {
      mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      dataStatus = -1;
      Message2.Msg(mainFrame,"Data Read Error", Message2.MSG_PFV0005);
      ClearTable();
      initTables();
      throw new IOException();
    }
    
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
    // A leftover selection message is cleared, or the normal status bar is put back.
    if(isSelectAll()){
      setSelectAll(false,false);
    }else if(statusBarMsgMode){
      ((SpRMIEventListener)getActionListener()).setStatusBar();
      statusBarMsgMode = false;
    }
  }

  public void writeTally(File file,boolean flg) throws IOException{
    PrintWriter out;
    // An existing file is overwritten only after a YES answer. Any other answer throws IOException
    // before the file is opened.
    if(file.exists()){
      int result = Message2.Msg(mainFrame,"Save",Message2.MSG_SYS0011);
      if(result != JOptionPane.YES_OPTION) throw new IOException();
    }
    // Writing counts as saving, so the state returns to 1.
    dataStatus = 1;

    mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    out = new PrintWriter(new BufferedWriter
                          (new FileWriter(file)));
    out.println("/* this file is SystemManager v1.40 Pfvsp Setup only */");
    
    int plusNum = 10099;
    // A group outside 1 to 4 ends with a write error and IOException after the header line.
    if(GroupIdNum < 1 || GroupIdNum > 4){
      out.close();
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
    
    // Every board gets its section header, even with no rows.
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

      // The row count comes from tab 0.
      int work_rowcount = rowData[bn][0].length;   

      for(int ln = 0;ln < work_rowcount;ln++){

        int wnst = ln+1;
        String nst = new StringBuffer().append(wnst).toString();

        // pfvsp is the gateway port minus the group offset, so port 10101 in group 1 gives 2.
        // Every row is listed, including rows with slot 0.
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

        // Names and values are written only for rows that hold a board, meaning slot not 0.
        if(rowData[bn][0][ln].getSlotNo() != 0) {

          int pno = Util.getGatewayPort(rowData[bn][0][ln].getIPAddress()) - plusNum;

          pst = new StringBuffer().append(pno).toString();
          String Stpf = new StringBuffer(",pfvsp=").append(pst).toString();

          String wslot = new String();
          wslot  =  rowData[bn][0][ln].getSlotName();

          // The red prefix is removed so the file keeps the plain name.
          if(-1 < wslot.indexOf("<html><body text=red><b>"))
            wslot  = wslot.substring(wslot.indexOf("<html><body text=red><b>")
                                                   + "<html><body text=red><b>".length());
          // Slot-name line, for example SLOT0@CPU@Slot Name@Slot5#Cam,pfvsp=2, which readTally
          // reads back as a name reply.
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
          // Board segment without @ signs; the line below adds them.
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
                // Value text by type (1 string, 2 double, 3 boolean) through toString, and the
                // Comment cell through getCommentText. Other pseudo columns are skipped.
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
                String value = new StringBuffer("#").append(val_str).toString();
                // For example SLOT5@DC@Convert@Aspect#Squeeze,pfvsp=2, which readTally feeds back
                // as a received reply.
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

  public void writeDefaultSetup(File file) throws IOException {
    PrintWriter out;
    // Writes gSetupTbl as a setup file. It writes one group= line per group that has boards and
    // one section per board kind present, and in each section number= counts from 1.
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

              // For example, gSetupTbl[0][1][2][4] = "Cam A" writes group=1, [HKSP-1125] and
              // number=1,pfvsp=3,slot=5,name=Cam A. The name is trimmed, and an entry that still
              // holds its model name is written with that name.
              String numSt = String.valueOf(lcount);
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
        // Reset here so the next board kind, and below the next group, get their own headers.
        bdflg = false;
      }
      grpflg = false;
    }
    // No entry at all gives a write error and an IOException after the header line.
    if(maxcount <= 0){
      out.close();
      mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      Message2.Msg(mainFrame,"Data Write Error", Message2.MSG_SYS0006);
      throw new IOException();
    }
    out.flush();
    out.close();
    mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  public void setTable123(){
    // Refills every present table from rowData of the current board. Each table is hidden and
    // unselected, its model emptied, the non-null rows added in index order and the model set
    // again.
    BaseTableModel base;    

    if(tableDef1 != null){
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

  public void initTables(){
    // Refills the tables and restores the normal cursor; the read and error paths of the file
    // methods end here.
    setTable123();
    mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

    /**
     * 受信したタリーコマンドを該当スロットの行データへ反映します
     */
    public void reciveTally_actionPerformed(String cmd, int port, int page){

        // Applies one reply line to the row on gateway port port of board page. The line is logged
        // before anything else, so ignored lines still show in the receive log.
        outRecive.println(cmd);

        // After the first failure in a batch, every later line is dropped.
        if( readErrorFlg ) return;

        getParameta(cmd);

        // "Not Ready" names no slot: every row of this unit is marked red.
        if( cmd.startsWith(TallyNotReady) ){
            for(int i = 0; i < rowData[page][0].length; i++){
                if( rowData[page][0][i] != null && Util.getGatewayPort(rowData[page][0][i].getIPAddress()) == port ) redSlotFlg[page][i] = 1;
            }
            return;
        }

        try{
            // スロットNo.の取得
            int sl = cmd.indexOf("SLOT");
            String slb = new String();
            if( sl > -1 ) slb = cmd.substring(sl + 4, cmd.indexOf("@"));
            else          throw new SysManagerException();

            if( slb.equals("0") ){
                String s = "Name@Slot";
                slb = cmd.substring(cmd.indexOf(s) + s.length(), cmd.indexOf("#"));
            }


            // パネル位置取得
            int si = 0;
            // Finds the row on this board with that slot number and this gateway port, so the same
            // slot on two units is told apart by port.
            for(si = 0; si < rowData[page][0].length && ( rowData[page][0][si] == null ||
                !Integer.toString(rowData[page][0][si].getSlotNo()).equals(slb) ||
                      Util.getGatewayPort(rowData[page][0][si].getIPAddress()) != port ); si++){
            }
            // With a row found, the reply is a value, a model name, a slot name or an error or
            // warning status.
            if( si < rowData[page][0].length ){

                // セル位置取得
                int nn = cmd.indexOf("#");
                // A reply without # carries no value and fails.
                if(nn==-1) throw new SysManagerException();

                pargeTally pargetally = new pargeTally(cmd);
                String[] para_work = pargetally.getParameta();
                String[] com_work = pargetally.getCommond();

                // Everything except a DC, U/C, FS or C/C error or warning status.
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
                    // With only two path parts, the command is cut from the raw line as the third
                    // @ part up to #; otherwise pargeTally's third part is used.
                    if( com_work.length == 2 ){
                        String[] workstr1 = cmd.split("@");
                        String[] workstr2 = workstr1[2].split("#");
                        commond_str = workstr2[0];
                    }else{
                        commond_str = com_work[2];
                    }

                    // A value of *** marks the command's cell with status 4 on the first tab that
                    // has that command.
                    if( para_work[0].equals("***") ){
                        for(int kind = 0; kind < rowData[page].length && rowData[page][kind][si] != null; kind++){
                            boolean markErrFlag = rowData[page][kind][si].setCellDtatusForCommond(commond_str, 4);
                            if( markErrFlag ) break;
                        }
                    }else{
                        String slotname_str = para_work[0];
                        String slot_str = com_work[0];
                        String board_str = com_work[1];

                        // A board value is offered to each tab until one takes the command.
                        // setCellDataForCommond returns that column or -1, and changeCellDataValue
                        // then adjusts the cells that depend on it.
                        if( !slot_str.equals("SLOT0") ){
                            for(int kind = 0; kind < rowData[page].length; kind++){
                                // While the slider is enabled, its text field shows the incoming
                                // value.
                                if( mainFrame.isSliderEnabled() ) sliderTextField.setText(para_work[0]);
                                if( rowData[page][kind][si] == null ) break;

                                // Online, VideoSG values come back in their packed spelling and
                                // are restored, for example Color Bar100% becomes Color Bar 100%.
                                if( ONLINE_MODE && (commond_str.equals("VideoSG") || commond_str.equals("VideoSG")) ){
                                    if(      para_work[0].equals("Color Bar100%") )     para_work[0] = "Color Bar 100%";
                                    else if( para_work[0].equals("Color Bar75%") )      para_work[0] = "Color Bar 75%";
                                    else if( para_work[0].equals("V Color Bar100%") )   para_work[0] = "V Color Bar 100%";
                                    else if( para_work[0].equals("V Color Bar75%") )    para_work[0] = "V Color Bar 75%";
                                    else if( para_work[0].equals("V Color Bar75%") )    para_work[0] = "V Color Bar 100%";
                                    else if( para_work[0].equals("Ramp withChroma") )   para_work[0] = "Ramp with Chroma";
                                    else if( para_work[0].equals("V Rampwith Chroma") ) para_work[0] = "V Ramp with Chroma";
                                }

                                // The AVM value None is shown as SDI, reversing the send path;
                                // this test uses boardPage, not page.
                                if( boardPage == 4 && commond_str.equals("CH-S") && para_work[0].equals("None") ) para_work[0] = new String("SDI");

                                int setFlag = rowData[page][kind][si].setCellDataForCommond(commond_str, para_work[0]);
                                if( setFlag != -1 ){
                                    changeCellDataValue(page, kind, si, setFlag, para_work[0]);
                                    rowData[page][kind][si].getColumnDataObject();
                                    break;
                                }
                            }
                        }else if( cmd.startsWith("SLOT0@CPU@Model Name") ){
                            if( cmd.startsWith("SLOT0@CPU@Model Name@Slot" + slb + "#Unknown") ||
                                cmd.startsWith("SLOT0@CPU@Model Name@Slot" + slb + "#None") ||
                                cmd.startsWith("SLOT0@CPU@Model Name#Not Ready") ){
                                redSlotFlg[page][si] = 1;
                            }
                        }else{
                            // Any other SLOT0 reply must be this row's slot name, or the line
                            // fails.
                            if( !cmd.startsWith("SLOT0@CPU@Slot Name@Slot" + slb) ) throw new SysManagerException();

                            // A clean row takes the trimmed name in every tab. A flagged row keeps
                            // the red prefix, and a red-slot row is cleared first.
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
                                if( redSlotFlg[page][si] == 1 ){
                                    for(int i = 0; i < 8; i++){
                                        if( rowData[page][i][si] != null ) rowData[page][i][si].clear();
                                    }
                                }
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

                    // An error or warning with a value other than None turns the row red in every
                    // tab and sets errFlg or warnFlg. gW_St becomes, for example, "HKSP-525 Error
                    // No. 4 : Fan" for row index 3 and reply SLOT5@DC@Error#Fan; online it is
                    // shown at once, otherwise SymAction shows it when the batch ends.
                    String wslot = new String();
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

                    if( cmd.indexOf("Error#") > -1 || cmd.indexOf("ERR#") > -1 ) errFlg[page][si] = 1;
                    else                                                         warnFlg[page][si] = 1;

                    hkspErrorFlg = true;

                    int w_int  = si + 1;
                    String w_bd    = new String();
                    String w_err   = new String();
                    String w_cmd   = new String();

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

                    gW_St = new StringBuffer().append(w_bd).append(" ").append(w_err).append(" No. ").append(w_int).append(" : ").append(w_cmd).toString();
                    if( ONLINE_MODE ) ((SpRMIEventListener)getActionListener()).setStatusBar_ErrorMode(gW_St);

                }else if( (errFlg[page][si] == 1 && cmd.indexOf("Error#None") > -1) ||
                          (errFlg[page][si] == 1 && cmd.indexOf("ERR#None") > -1) ||
                          (warnFlg[page][si] == 1 && cmd.indexOf("Warning#None") > -1) ||
                          (warnFlg[page][si] == 1 && cmd.indexOf("WARN#None") > -1) ){

                    ((SpRMIEventListener)getActionListener()).setStatusBar();
                    // A None status clears the flag set earlier for this row: the status bar is
                    // restored, the red prefix removed and only the matching flag reset.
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

                    if( (errFlg[page][si] == 1 && cmd.indexOf("Error#None") > -1) ||
                        (errFlg[page][si] == 1 && cmd.indexOf("ERR#None") > -1) ){
                        errFlg[page][si] = 0;
                    }else{
                        warnFlg[page][si] = 0;
                    }
                }

            }else{
                // No row has this slot and port. Only error and warning statuses are handled here,
                // and a None status only restores the status bar in online mode.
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

                        // The message names board, unit and slot, for example "Please see
                        // HKSP-525. Unit3 / SLOT5 : Fan", with the unit taken after .4. in the
                        // gateway address. Online it is shown only if no error is on display yet;
                        // offline it only sets hkspErrorFlg.
                        String w_adr = Util.getGatewayAddress(port);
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

                        gW_St = new StringBuffer("Please see ").append(w_bd).append(". Unit").append(w_unit).append(" / ").append(w_slot).append(" : ").append(w_cmd).toString();
                        if( ONLINE_MODE ){
                            if( !hkspErrorFlg ) ((SpRMIEventListener)getActionListener()).setStatusBar_ErrorMode(gW_St);
                            return;
                        }
                        hkspErrorFlg = true;
                        return;
                    }

                    if( ONLINE_MODE && !hkspErrorFlg ) ((SpRMIEventListener)getActionListener()).setStatusBar();
                    return;
                }

                // コメントは無視する
                if( cmd.indexOf("@Comment#") > -1 ) return;

                // Offline, any other line without a matching row is a read failure; online it is
                // ignored.
                if( !ONLINE_MODE ) throw new SysManagerException();
            }


        }catch(Exception e){
            // Any failure, including an index or number error while parsing, sets readErrorFlg so
            // the rest of the batch is ignored.
            e.printStackTrace();
            err.write(e);
            readErrorFlg = true;
        }

        if(ONLINE_MODE){
            // Online, only the current tab's table is repainted after each reply.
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

    /*****************************************************************/
    /** Board Configurationの取得処理                                */
    /*****************************************************************/
    public void reciveConfig_actionPerformed(String cmd, String IPadr) {
        // Model-name round: stores each reported model name in gSetupTbl by group, unit and slot,
        // taken from the unit address and the reply. It also reports board errors on the status
        // bar.
        outRecive.println(cmd);

        //カンマ区切りの文字列を取得（パラメータ部の抜き出し）
        getParameta(cmd);

        // "Not Ready" names no slot and leaves the table untouched.
        if (cmd.startsWith(TallyNotReady)) {
            return;
        }

        int grpIdx = 0;
        int bdIdx = 0;
        int unitIdx = 0;
        int slotIdx = 0;
        String grpIPSt;
        String unitNumSt;
        String slotSt;
        String w_St;

        int slotpos = cmd.indexOf("SLOT");
        slotSt = new String();
        if (slotpos > -1) {
            // Only SLOT0 replies are parsed further.
            slotSt = cmd.substring(slotpos + 4, cmd.indexOf("@"));
            if (slotSt.equals("0")) {
                String s = "Name@Slot";
                slotSt = cmd.substring(cmd.indexOf(s) + s.length(), cmd.indexOf("#"));

                // The slot index is 0-based, so Slot1 is index 0.
                slotIdx = Integer.parseInt(slotSt) - 1;

                // SLOT0@CPU@Model Name@Slot1#None
                if (cmd.startsWith("SLOT0@CPU@Model Name")) {
                    //  Group IP
                    int grppos = IPadr.indexOf("10.1");
                    grpIPSt = new String();
                    if (grppos > -1) {
                        grpIPSt = IPadr.substring(grppos + 3, IPadr.indexOf(".4."));
                        if (grpIPSt.equals("129")) {
                            grpIdx = 0;
                        } else if (grpIPSt.equals("130")) {
                            grpIdx = 1;
                        } else if (grpIPSt.equals("131")) {
                            grpIdx = 2;
                        } else if (grpIPSt.equals("132")) {
                            grpIdx = 3;
                        } else {
                            return;
                        }
                        //  Unit IP
                        int unitpos = IPadr.indexOf(".4.");
                        unitNumSt = new String();
                        if (unitpos > -1) {
                            unitNumSt = IPadr.substring(unitpos + 3);
                            // The unit index comes from the last octet, so 7 gives 6.
                            unitIdx = Integer.parseInt(unitNumSt) - 1;
                            // No board in that slot, so nothing is stored and the entry stays "".
                            if (cmd.startsWith("SLOT0@CPU@Model Name@Slot" + slotSt + "#Unknown") || cmd.startsWith("SLOT0@CPU@Model Name@Slot" + slotSt + "#None") || cmd.startsWith("SLOT0@CPU@Model Name#Not Ready")) {
                                return;
                            } else if (cmd.startsWith("SLOT0@CPU@Model Name@Slot" + slotSt + "#HKSP-525")) {
                                bdIdx = 0;
                            } else if (cmd.startsWith("SLOT0@CPU@Model Name@Slot" + slotSt + "#HKSP-1125")) {
                                bdIdx = 1;
                            } else if (cmd.startsWith("SLOT0@CPU@Model Name@Slot" + slotSt + "#HKSP-008HD")) {
                                bdIdx = 2;
                            } else if (cmd.startsWith("SLOT0@CPU@Model Name@Slot" + slotSt + "#HKSP-313")) {
                                bdIdx = 3;
                            } else if (cmd.startsWith("SLOT0@CPU@Model Name@Slot" + slotSt + "#HKSP-105")) {
                                bdIdx = 4;
                            } else {
                                return;
                            }

                            // Board Complete
                            gSetupTbl[grpIdx][bdIdx][unitIdx][slotIdx] = cmd.substring(cmd.indexOf("#") + 1);

                            return;
                        }
                        return;
                    }
                    return;
                }

                // error / warning reported by a board (ignored when it is "None")
                if ((cmd.startsWith("SLOT" + slotSt + "@DC@Error#") ||
                        cmd.startsWith("SLOT" + slotSt + "@U/C@Error#") ||
                        cmd.startsWith("SLOT" + slotSt + "@FS@Error#") ||
                        cmd.startsWith("SLOT" + slotSt + "@C/C@Error#") ||
                        cmd.startsWith("SLOT" + slotSt + "@AVM@Error#") ||
                        cmd.startsWith("SLOT" + slotSt + "@DC@ERR#") ||
                        cmd.startsWith("SLOT" + slotSt + "@U/C@ERR#") ||
                        cmd.startsWith("SLOT" + slotSt + "@FS@ERR#") ||
                        cmd.startsWith("SLOT" + slotSt + "@C/C@ERR#") ||
                        cmd.startsWith("SLOT" + slotSt + "@AVM@ERR#") ||
                        cmd.startsWith("SLOT" + slotSt + "@DC@Warning#") ||
                        cmd.startsWith("SLOT" + slotSt + "@U/C@Warning#") ||
                        cmd.startsWith("SLOT" + slotSt + "@FS@Warning#") ||
                        cmd.startsWith("SLOT" + slotSt + "@C/C@Warning#") ||
                        cmd.startsWith("SLOT" + slotSt + "@AVM@Warning#") ||
                        cmd.startsWith("SLOT" + slotSt + "@DC@WARN#") ||
                        cmd.startsWith("SLOT" + slotSt + "@U/C@WARN#") ||
                        cmd.startsWith("SLOT" + slotSt + "@FS@WARN#") ||
                        cmd.startsWith("SLOT" + slotSt + "@C/C@WARN#") ||
                        cmd.startsWith("SLOT" + slotSt + "@AVM@WARN#")) &&
                        (
                        !cmd.startsWith("SLOT" + slotSt + "@DC@Error#None") &&
                        !cmd.startsWith("SLOT" + slotSt + "@U/C@Error#None") &&
                        !cmd.startsWith("SLOT" + slotSt + "@FS@Error#None") &&
                        !cmd.startsWith("SLOT" + slotSt + "@C/C@Error#None") &&
                        !cmd.startsWith("SLOT" + slotSt + "@AVM@Error#None") &&
                        !cmd.startsWith("SLOT" + slotSt + "@DC@ERR#None") &&
                        !cmd.startsWith("SLOT" + slotSt + "@U/C@ERR#None") &&
                        !cmd.startsWith("SLOT" + slotSt + "@FS@ERR#None") &&
                        !cmd.startsWith("SLOT" + slotSt + "@C/C@ERR#None") &&
                        !cmd.startsWith("SLOT" + slotSt + "@AVM@ERR#None") &&
                        !cmd.startsWith("SLOT" + slotSt + "@DC@Warning#None") &&
                        !cmd.startsWith("SLOT" + slotSt + "@U/C@Warning#None") &&
                        !cmd.startsWith("SLOT" + slotSt + "@FS@Warning#None") &&
                        !cmd.startsWith("SLOT" + slotSt + "@C/C@Warning#None") &&
                        !cmd.startsWith("SLOT" + slotSt + "@AVM@Warning#None") &&
                        !cmd.startsWith("SLOT" + slotSt + "@DC@WARN#None") &&
                        !cmd.startsWith("SLOT" + slotSt + "@U/C@WARN#None") &&
                        !cmd.startsWith("SLOT" + slotSt + "@FS@WARN#None") &&
                        !cmd.startsWith("SLOT" + slotSt + "@C/C@WARN#None") &&
                        !cmd.startsWith("SLOT" + slotSt + "@AVM@WARN#None"))) {
                    // Errors and warnings other than None set hkspErrorFlg and show a line such as
                    // "HKSP-525 Unit7 / SLOT0 : text" at once.
                    hkspErrorFlg = true;
                    String w_unit = IPadr.substring(IPadr.indexOf(".4.") + 3);
                    String w_slot = new String();
                    w_slot = cmd.substring(cmd.indexOf("SLOT"), cmd.indexOf("@"));
                    String w_bd = new String();
                    if (-1 < cmd.indexOf("@DC@")) {
                        w_bd = "HKSP-525";
                    } else if (-1 < cmd.indexOf("@U/C@")) {
                        w_bd = "HKSP-1125";
                    } else if (-1 < cmd.indexOf("@FS@")) {
                        w_bd = "HKSP-008HD";
                    } else if (-1 < cmd.indexOf("@C/C@")) {
                        w_bd = "HKSP-313";
                    } else if (-1 < cmd.indexOf("@AVM@")) {
                        w_bd = "HKSP-105";
                    } else {
                        w_bd = cmd.substring(cmd.indexOf("@") + 1, cmd.indexOf("#"));
                    }
                    String w_cmd = new String();
                    if (-1 < cmd.indexOf("#")) {
                        w_cmd = cmd.substring(cmd.indexOf("#") + 1);
                    } else {
                        w_cmd = cmd;
                    }
                    w_St = w_bd + " Unit" + w_unit + " / " + w_slot + " : " + w_cmd;
                    ((SpRMIEventListener) getActionListener()).setStatusBar_ErrorMode(w_St);
                }
            }
        }
    }

    /*****************************************************************/
    /** Board Configuration設定時の取得処理　Slot Configのみ取得     */
    /*****************************************************************/
    public void reciveConfigSlot_actionPerformed(String cmd, String IPadr) {
        // Slot-name round: replaces the model name stored for a slot with its reported slot name.
        // Every other reply is only logged.
        outRecive.println(cmd);

        if (!cmd.startsWith("SLOT0@CPU@Slot Name")) {
            return;
        }
        //カンマ区切りの文字列を取得（パラメータ部の抜き出し）
        getParameta(cmd);

        int grpIdx = 0;
        int bdIdx = 0;
        int unitIdx = 0;
        int slotIdx = 0;
        String grpIPSt;
        String unitNumSt;
        String slotSt;

        int slotpos = cmd.indexOf("SLOT");
        slotSt = new String();
        if (slotpos > -1) {
            slotSt = cmd.substring(slotpos + 4, cmd.indexOf("@"));
            if (slotSt.equals("0")) {
                String s = "Name@Slot";
                slotSt = cmd.substring(cmd.indexOf(s) + s.length(), cmd.indexOf("#"));

                slotIdx = Integer.parseInt(slotSt) - 1;
                // Slots beyond 16 are ignored.
                if (slotIdx >= 16) {
                    return;
                }
                //  Group IP
                int grppos = IPadr.indexOf("10.1");
                grpIPSt = new String();
                if (grppos > -1) {
                    grpIPSt = IPadr.substring(grppos + 3, IPadr.indexOf(".4."));
                    if (grpIPSt.equals("129")) {
                        grpIdx = 0;
                    } else if (grpIPSt.equals("130")) {
                        grpIdx = 1;
                    } else if (grpIPSt.equals("131")) {
                        grpIdx = 2;
                    } else if (grpIPSt.equals("132")) {
                        grpIdx = 3;
                    } else {
                        return;
                    }
                    //  Unit IP
                    int unitpos = IPadr.indexOf(".4.");
                    unitNumSt = new String();
                    if (unitpos > -1) {
                        unitNumSt = IPadr.substring(unitpos + 3);
                        unitIdx = Integer.parseInt(unitNumSt) - 1;

                        // SLOT0@CPU@Slot Name1@Slot1#a
                        if (cmd.startsWith("SLOT0@CPU@Slot Name")) {
                            String sloSt;
                            String bdSt;
                            for (bdIdx = 0; bdIdx < 5; bdIdx++) {
                                if (gSetupTbl[grpIdx][bdIdx][unitIdx][slotIdx] != null && gSetupTbl[grpIdx][bdIdx][unitIdx][slotIdx].startsWith("HKSP-")) {
                                    bdSt = gSetupTbl[grpIdx][bdIdx][unitIdx][slotIdx];
                                    gSetupTbl[grpIdx][bdIdx][unitIdx][slotIdx] = cmd.substring(cmd.indexOf("#") + 1);
                                    int slowork = slotIdx + 1;
                                    sloSt = "" + slowork;
                                    log.write(this, IPadr + " : SLOT" + sloSt + " Board=" + bdSt + ",Name=" + gSetupTbl[grpIdx][bdIdx][unitIdx][slotIdx], 2);
                                }
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        }
    }

    private boolean checkReadData() {
        return true;
    }

    //カンマ区切りの文字列を取得
    public String[] getParameta(String cmd) {
        // Returns the text after the first # split at commas, so SLOT1@X#a,b,c gives {a, b, c}.
        // With no # the whole line is split, and an empty tail gives one empty string.
        String tally = cmd.substring(cmd.indexOf("#") + 1, cmd.length());

        //カンマの数から、配列の数を動的に生成
        int num = 0;
        for (int i = 0; i < tally.length(); i++) {
            if (tally.charAt(i) == ',') {
                num++;
            }
        }
        // One element per comma, plus one.
        String[] para = new String[num + 1];

        //各文字列の切り出し
        int first = 0;
        for (int i = 0; i < num; i++) {
            para[i] = tally.substring(0, tally.indexOf(','));
            first = tally.indexOf(',');
            tally = tally.substring(first + 1);
        }
        // Whatever is left after the last cut is the final element.
        para[num] = tally.substring(tally.lastIndexOf(',') + 1, tally.length());

        return para;
    }

    /*****************************************************************/
    /** Getter/Setter                                                */
    /*****************************************************************/
    public RMIEventListener getActionListener() {
        return listener;
    }

    public void setActionListener(RMIEventListener l) {
        listener = l;
    }

    /*****************************************************************/
    /** Hkspmanager table 1　column item data class                  */
    /*****************************************************************/
    public class TableObject123 implements TableItemInterface {

        /**
         * setCell takes the 1-based number shown in column 0 and stores it 0-based; getCell adds 1
         * back.
         */
        public int no;
        public String name = new String();
        public String slot = new String();
        public int page = 1;
        public int colNo;
        public int port = 0;
        /**
         * Values of columns 2 to 21, stored at val[column - 2].
         */
        public String[] val = new String[20];

        public void clear() {
            // Resets the name and all values but keeps the row number and slot.
            name = new String();
            for (int i = 0; i < 20; i++) {
                val[i] = "";
            }
        }

        public void slotclear() {
            slot = null;
        }

        public void setCell(Object cell, int column) {
            // Columns past 21 are ignored.
            switch (column) {
                case 0:
                    this.no = ((Integer) cell).intValue() - 1;
                    break;
                case 1:
                    this.name = (String) cell;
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
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                    this.val[column - 2] = (String) cell;
                    break;
                default:
                    break;
            }
        }

        public Object getCell(int column) {
            Object obj = null;
            switch (column) {
                case 0:
                    obj = new Integer(no + 1);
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
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                    obj = val[column - 2];
                    break;
                default:
                    break;
            }
            return (obj);
        }

        public void selectedFromTable() {
        }

        public void removedFromTable() {
        }

        public boolean isCellEditable(int column) {
            // Every column except the row number is editable.
            boolean ret = column != 0;
            return ret;
        }
    }

    /**
     * サービスの行をCOPYする
     */
    public void SourceNameCopyBd() {
        // Copies the selected row of the current board, tab by tab, into workCopyBoard_vec at the
        // index of each tab.
        int row = getTable123Row();
        if (row != -1) {
            // Each pass inserts the tab arrays at indices 0 to 7 and pushes older entries back, so
            // after the loop indices 0 to 7 hold this row's tabs. The vector keeps growing with
            // every copy.
            for (int i = 0; i < 20; i++) {
                if (tableDef1 != null) {
                    workCopyBoard_vec.insertElementAt(rowData[boardPage][0][row].getColumnDataObject(), 0);
                }
                if (tableDef2 != null) {
                    workCopyBoard_vec.insertElementAt(rowData[boardPage][1][row].getColumnDataObject(), 1);
                }
                if (tableDef3 != null) {
                    workCopyBoard_vec.insertElementAt(rowData[boardPage][2][row].getColumnDataObject(), 2);
                }
                if (tableDef4 != null) {
                    workCopyBoard_vec.insertElementAt(rowData[boardPage][3][row].getColumnDataObject(), 3);
                }
                if (tableDef5 != null) {
                    workCopyBoard_vec.insertElementAt(rowData[boardPage][4][row].getColumnDataObject(), 4);
                }
                if (tableDef6 != null) {
                    workCopyBoard_vec.insertElementAt(rowData[boardPage][5][row].getColumnDataObject(), 5);
                }
                if (tableDef7 != null) {
                    workCopyBoard_vec.insertElementAt(rowData[boardPage][6][row].getColumnDataObject(), 6);
                }
                if (tableDef8 != null) {
                    workCopyBoard_vec.insertElementAt(rowData[boardPage][7][row].getColumnDataObject(), 7);
                }
            }
        }
        return;
    }

    /**
     * HKBDボードの行をPASTEする
     */
    public void SourceNamePasteBd() {
        // Pastes the copied row onto every selected row of the current board.
        int[] rows = getTable123Rows();
        if (rows.length > 0) {
            CellData[] work_cells_origin = null, work_cells_other = null;

            for (int n = 0; n < rows.length; n++) {

                // For each tab, the change flag and status of each copied cell are set on the
                // target cell at the same index.
                for (int l = 0; 8 > l; l++) {
                    if (rowData[boardPage][l][rows[n]] != null) {

                        // paste source
                        work_cells_origin = (CellData[]) workCopyBoard_vec.get(l);
                        // paste target
                        work_cells_other = rowData[boardPage][l][rows[n]].getColumnDataObject();

                        for (int i = 0; work_cells_origin.length > i; i++) {

                            if (work_cells_origin[i] instanceof CellDataString) {
                                ((CellDataString) work_cells_other[i]).setChangeFlag(((CellDataString) work_cells_origin[i]).getChangeFlag());
                                ((CellDataString) work_cells_other[i]).cellStatusFlag = ((CellDataString) work_cells_origin[i]).cellStatusFlag;
                            } else if (work_cells_origin[i] instanceof CellDataDouble) {
                                ((CellDataDouble) work_cells_other[i]).setChangeFlag(((CellDataDouble) work_cells_origin[i]).getChangeFlag());
                                ((CellDataDouble) work_cells_other[i]).cellStatusFlag = ((CellDataDouble) work_cells_origin[i]).cellStatusFlag;
                            } else if (work_cells_origin[i] instanceof CellDataBoolean) {
                                ((CellDataBoolean) work_cells_other[i]).setChangeFlag(((CellDataBoolean) work_cells_origin[i]).getChangeFlag());
                                ((CellDataBoolean) work_cells_other[i]).cellStatusFlag = ((CellDataBoolean) work_cells_origin[i]).cellStatusFlag;
                            }

                        }
                    }
                }

                // The target row then takes the copied column array of each present tab.
                if (tableDef1 != null) {
                    rowData[boardPage][0][rows[n]].setColumnDataObject((CellData[]) workCopyBoard_vec.get(0));
                }
                if (tableDef2 != null) {
                    rowData[boardPage][1][rows[n]].setColumnDataObject((CellData[]) workCopyBoard_vec.get(1));
                }
                if (tableDef3 != null) {
                    rowData[boardPage][2][rows[n]].setColumnDataObject((CellData[]) workCopyBoard_vec.get(2));
                }
                if (tableDef4 != null) {
                    rowData[boardPage][3][rows[n]].setColumnDataObject((CellData[]) workCopyBoard_vec.get(3));
                }
                if (tableDef5 != null) {
                    rowData[boardPage][4][rows[n]].setColumnDataObject((CellData[]) workCopyBoard_vec.get(4));
                }
                if (tableDef6 != null) {
                    rowData[boardPage][5][rows[n]].setColumnDataObject((CellData[]) workCopyBoard_vec.get(5));
                }
                if (tableDef7 != null) {
                    rowData[boardPage][6][rows[n]].setColumnDataObject((CellData[]) workCopyBoard_vec.get(6));
                }
                if (tableDef8 != null) {
                    rowData[boardPage][7][rows[n]].setColumnDataObject((CellData[]) workCopyBoard_vec.get(7));
                }

            }
            // The tables repaint once, after every selected row has been pasted.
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

        }

        return;
    }

    // copy the value of the selected cell
    public void SourceNameCopyCol()
    {
        // Copies the selected cell's value as text. A column below 2 changes only gCopyCol, so a
        // later paste into that column is refused.
        int row = getTable123Row();
        if (row == -1) {
            return;
        }
        int col = getTable123Col();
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
        gCopyCol = col;
    }

    // paste the copied value into the selected rows of the same column
    public void SourceNamePasteCol()
    {
        int[] rows = getTable123Rows();
        int col = getTable123Col();
        // Pastes only into the column that was copied from, and a copied *** is never pasted.
        if (col >= 2 && gCopyCol == col) {
            for (int n = 0; n < rows.length && !gCopyWork.equals("***"); n++) {
                CellData[] cells = rowData[boardPage][TableTabPage[boardPage]][rows[n]].getColumnDataObject();
                // Booleans take On or Off, and an empty copy marks the cell empty with status 0.
                // Numbers go through Double.parseDouble, so a non-numeric copy throws.
                if (cells[col].type == 3) {
                    if (gCopyWork.equals("On")) {
                        ((CellDataBoolean) cells[col]).setValue(true);
                    } else if (gCopyWork.equals("Off")) {
                        ((CellDataBoolean) cells[col]).setValue(false);
                    } else if (gCopyWork.equals("")) {
                        ((CellDataBoolean) cells[col]).cellStatusFlag = 0;
                    }
                } else if (cells[col].type == 2) {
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
                // Cells that depend on the pasted one follow any non-empty paste.
                if (!gCopyWork.equals("")) {
                    changeCellDataValue(boardPage, TableTabPage[boardPage], rows[n], col, gCopyWork.toString());
                }
            }
        }
        doDisplayTableRepaint();
    }

    public int checkSaveFile()
    {
        // 0 when nothing was edited; otherwise the answer from the dialog.
        int result = 0;
        if (dataStatus == 2) {
            result = Message2.Msg(mainFrame, "File Save", Message2.MSG_SYS0012);
        }
        return result;
    }

    public int getDataStatus()
    {
        return dataStatus;
    }

    public int isCopyCell()
    {
        // 1 only when a single cell in a value column is selected: one column from 2 up and one
        // row.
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

    public int isPasteCell()
    {
        // 1 for one value column with any number of rows.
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

    public int isPasteCellColumn()
    {
        // 1 when the selected column is a value column and is the column last copied.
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

    public int isCopyBd()
    {
        // 1 for exactly one row selected through column 0 or 1. getSelectedColumns is ascending,
        // so cols[0] is the leftmost column.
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

    public int isPasteBd()
    {
        // 1 for any number of rows selected through column 0 or 1.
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
        // When leaving select-all with selectMsg, "Board selected" replaces a message already
        // shown. Without selectMsg, a message on display gives way to the normal status bar.
        if (!AllFlg) {
            selectAllMode = false;
            if (selectMsg) {
                if (statusBarMsgMode) {
                    ((SpRMIEventListener) getActionListener()).setStatusBar("Board selected");
                    statusBarMsgMode = true;
                }
            } else if (statusBarMsgMode) {
                ((SpRMIEventListener) getActionListener()).setStatusBar();
                statusBarMsgMode = false;
            }
        } else {
            // Entering select-all selects every row in every present table, and selectMsg shows
            // "All boards selected".
            selectAllMode = true;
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
        // Any value other than 0 or 1 sets mode 2.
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
        // Asks before a group change. On 0 the state becomes 0, so the old group's edits no longer
        // ask to be saved.
        result = Message2.Msg(mainFrame, "Group change", Message2.MSG_PFV0009);
        if (result != 0) {
            return result;
        }
        dataStatus = 0;
        return result;
    }

    // keep the current group if it has setup data, else switch to the lowest group that has any
    public void checkConfigNewGroup()
    {
        // Scans groups in ascending order and stops at the first filled entry of each group; if
        // that group is current, the method returns at once. For example, with group 2 current and
        // data only in groups 1 and 3, it switches to 1. With no data at all, smallGrp stays 4.
        boolean grpflg = false;
        int smallGrp = 4;
        for (int grp = 0; grp < 4; grp++) {
            for (int bdkind = 0; bdkind < 5; bdkind++) {
                for (int unitint = 0; unitint < 16; unitint++) {
                    int slotint = 0;
                    while (slotint < 16) {
                        if (gSetupTbl[grp][bdkind][unitint][slotint] == null
                                || gSetupTbl[grp][bdkind][unitint][slotint].length() <= 0) {
                            slotint++;
                            continue;
                        }
                        int loopGrp = grp + 1;
                        if (loopGrp == getGroupIdNum()) {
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
            grpflg = false;
        }
        setGroupIdNum(smallGrp);
        mainFrame.setGroupCheckBoxOn(GroupIdNum);
    }
    
    // set cell data
    public void setCellDataSetUpHKSP525()
    {
    
    	int row_length;
    	// Builds the six DC tabs, one row per number line of the file. Each row starts with the No
    	// and SLOTNAME pseudo cells and ends with ignore. Doubles take (command, upper, lower,
    	// default, figure), as the Edge Crop case of changeCellDataValue restoring 248, 8, 141
    	// shows.
    	row_length = readpfvsetupfile.getParas_HKSP525MaxLength();  //length
    	
        // Each tab array is resized to the file's row count, so a file without DC rows gives
        // zero-length tabs.
        rowData[0][0] = new RowData[row_length]; 
        rowData[0][1] = new RowData[row_length]; 
        rowData[0][2] = new RowData[row_length];
        rowData[0][3] = new RowData[row_length];
        rowData[0][4] = new RowData[row_length];
        rowData[0][5] = new RowData[row_length];
        
        //cell data	set up config table page0(Convert)
    	for( int row = 0; row < row_length; row++ ){ 
    	      // Column order matters: changeCellDataValue addresses columns 3 to 6 of this tab by
    	      // index.
    	      CellData cellDataSetArry[] = new CellData[10]; 
    	      cellDataSetArry[0] = new CellData("No"); 
    	      cellDataSetArry[1] = new CellData("SLOTNAME"); 
    	      cellDataSetArry[2] = new CellDataString("Convert@Aspect", new String[] { "Letter Box 13:9", "Letter Box 14:9", "Letter Box 15:9", "Letter Box 16:9", "Edge Crop", "Squeeze" });
    	      cellDataSetArry[3] = new CellDataBoolean("Convert@EC Posi Control" ); 
    	      cellDataSetArry[4] = new CellDataDouble("Convert@EC Position",248,8,141,0);
    	      cellDataSetArry[5] = new CellDataBoolean("Convert@LB Posi Control"); 
    	      cellDataSetArry[6] = new CellDataDouble("Convert@LB Position",60,30,46,0);
    	      cellDataSetArry[7] = new CellDataString("Convert@H Interp", new String[] { "A", "B", "C", "D", "E", "F", "G", "H" });
    	      cellDataSetArry[8] = new CellDataString("Convert@V Interp", new String[] { "A", "B", "C", "D", "E" });
    	      cellDataSetArry[9] = new CellData("ignore"); 
 
    	      String str[] = readpfvsetupfile.getParas_HKSP525(row);
    	      
      	      // A parsed line is {number, pfvsp, slot, name}. The address comes from the file's
      	      // group and pfvsp, so group 1 and pfvsp 3 give 10.129.4.3. Then the name, slot,
      	      // cells, row index and pfvsp are passed.
      	      rowData[0][0][row] = new RowData(readpfvsetupfile.getIPAddress(readpfvsetupfile.getGroup(), Integer.parseInt(str[1])) ,str[3] ,Integer.parseInt(str[2]) ,cellDataSetArry ,row ,Integer.parseInt(str[1]));
    	      
    	}
    	
    	//cell data	set up config table page1(Setup)
    	for( int row = 0; row < row_length; row++ ){ 
    	      CellData cellDataSetArry[] = new CellData[11]; 
    	      cellDataSetArry[0] = new CellData("No"); 
    	      cellDataSetArry[1] = new CellData("SLOTNAME"); 
    	      // Ref Input (column 4) and Output Format (column 6) drive the ranges on the Delay
    	      // tab.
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
    	      // changeCellDataValue sets the ranges of Delay columns 3 to 5 from Output Format,
    	      // Ref Input and System Delay.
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
       	      // Comment tab with pseudo cells only. Delete clears the Comment text, and writeTally
       	      // writes it.
       	      cellDataSetArry[0] = new CellData("No"); 
       	      cellDataSetArry[1] = new CellData("SLOTNAME"); 
       	      cellDataSetArry[2] = new CellData("UnitNoSlotNo");
       	      cellDataSetArry[3] = new CellData("Comment");
       	      cellDataSetArry[4] = new CellData("ignore");
       	      
   	          String str[] = readpfvsetupfile.getParas_HKSP525(row);
       	      rowData[0][5][row] = new RowData(readpfvsetupfile.getIPAddress(readpfvsetupfile.getGroup(), Integer.parseInt(str[1])) ,str[3] ,Integer.parseInt(str[2]) ,cellDataSetArry ,row ,Integer.parseInt(str[1]));
       	      
    	}
    }

    public void setCellDataSetUpHKSP1125()
    {
        // Builds the six U/C tabs the same way. Format, column 7 of tab 1, sets ranges on tab 0
        // and the choices for InputVideo, MotionSel and UMID_Rx.
        int row_length = readpfvsetupfile.getParas_HKSP1125MaxLength();
        rowData[1][0] = new RowData[row_length];
        rowData[1][1] = new RowData[row_length];
        rowData[1][2] = new RowData[row_length];
        rowData[1][3] = new RowData[row_length];
        rowData[1][4] = new RowData[row_length];
        rowData[1][5] = new RowData[row_length];

        for (int row = 0; row < row_length; row++)
        {
            CellData[] cell = new CellData[12];
            cell[0]  = new CellData("No");
            cell[1]  = new CellData("SLOTNAME");
            cell[2]  = new CellDataString("Aspect",
                                          new String[]{"Letter Box", "Edge Crop", "Squeeze"});
            cell[3]  = new CellDataBoolean("EC_PositionControl");
            // Figure 3, so the mouse wheel moves this value in steps of 2.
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
            String[] work_str = readpfvsetupfile.getParas_HKSP1125(row);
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
            // VideoSG choices are kept with spaces; the send path packs some of them.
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
            cell[11] = new CellDataString("UMID_Rx",
                                          new String[]{"Line 9", "Line 10", "Line 11", "Line 12", "Line 13", "Line 14", "Line 15",
                                                       "Line 16", "Line 17", "Line 18", "Line 19", "Line 20", "Line 21", "Line 22"});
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
            // Figure 4, so the mouse wheel moves this value in steps of 8.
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
        // Five FS tabs: input, freeze, video delay, audio delay and comment. Mode in tab 0 column
        // 2 and Format in column 3 drive change flags and ranges on tabs 1 to 3.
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
            // An ignore column sits between Clock and H-Phase, which keeps the H-Phase cells at
            // columns 6 and 7, where changeCellDataValue looks for them.
            cell[5] = new CellData("ignore");
            cell[6] = new CellDataDouble("Delay@Video H-Phase@Line", 2.0, -2.0, 0.0, 0);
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

  public void setCellDataSetUpHKSP313() {
    // Eight C/C tabs. Column 2 of tabs 2 to 4 takes the ColorCorrector cell object read from tab
    // 1's cells.
    int row_length = readpfvsetupfile.getParas_HKSP313MaxLength();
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
      // Tab 1 must be built before this loop, since its cells supply column 2.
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
      // Lower bound and default are equal here, so the default sits at the bottom of the range.
      cells[3] = new CellDataDouble("AudioDelay", 4095, 21, 21, 0);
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
    // AVM has a channel tab and a comment tab. Only tab 0 is resized; tab 1 keeps its ROW_MAX
    // array and is filled from index 0.
    int row_length = readpfvsetupfile.getParas_HKSP105MaxLength();
    rowData[4][0] = new RowData[row_length];
    CellData cells[] = null;
    String[] work_str = null;

    for (int row = 0; row < row_length; row++) {
      cells = new CellData[5];
      cells[0] = new CellData("No");
      cells[1] = new CellData("SLOTNAME");
      cells[2] = new CellDataBoolean("SRND");
      // The CH-S value SDI is sent as None, followed by HANC Off.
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
  public CellData getTable123Cell() {
    // Selected cell of the current tab, or null when no row or column is selected.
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
    // For an unknown tab the last table found stays in place.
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

  public void selectSliderMouse_actionPerformed(MouseEvent e) {
    // Set first, so the model change below is not taken for a user move.
    sliderFirstSendFlag = true;
    JTextField textField = (JTextField)  e.getSource();
    sliderTextField = textField;

    CellData data =  getTable123Cell();
    if(data != null){
      getTable123Col();
      getTable123Row();

      if(ONLINE_MODE){
        // Online, a new 240 ms timer replaces any timer already running.
        setStopSliderTimer();
        int activeActionInterval = 1;
        activeActionInterval = activeActionInterval *240;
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
      // Only double cells use the slider; for other types it is disabled and the limit labels are
      // blanked.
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

        // The slider works in integers scaled by 10 to the power of the figure: GammaCurve with
        // 0.38 to 0.52 and figure 2 gives 38 to 52. Status 0 or 4 starts at the default, status 1
        // at the value and other states at 0, clamped into the range.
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
        int val_int = (int)(dou * Math.pow(10.0, celldatadouble.getFigure()));
        int updata_int = (int)(celldatadouble.getUperData() * Math.pow(10.0, celldatadouble.getFigure()));
        int lowdata_int = (int)(celldatadouble.getLowerData() * Math.pow(10.0, celldatadouble.getFigure()));
        if(val_int >= updata_int )val_int = updata_int;
        if(val_int <= lowdata_int ) val_int = lowdata_int;
        slidermodel.setRangeProperties(val_int, 0, lowdata_int, updata_int, true);
      }
    }
  }
  public void sliderStateCanged_actionPerformed(ChangeEvent e) {
    // Skips the one event that the text-field click setup causes.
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
		// Online, a move only builds putCommond, which the next timer tick sends; slider 1005 on a
		// figure 1 cell gives #100.5. Offline, the text field and the table show the new value.
		if(ONLINE_MODE){
		  RowData data = (RowData)rowData[boardPage][TableTabPage[boardPage]][getTable123Row()];
		  int slot_int = data.getSlotNo();
		  String boardcmd = new String();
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
		  if( celldatadouble.cellStatusFlag != 0 && celldatadouble.cellStatusFlag != 2 && celldatadouble.cellStatusFlag != 3) {
			if(celldatadouble.type == 2){
			  double dou = slider_intValue/Math.pow(10.0,celldatadouble.getFigure());
			  val = CellDataDouble.doubleTOString(dou,celldatadouble.getFigure());
			}
			if(val != null){
			  putCommond = new StringBuffer("put SLOT").append(slot_int).append("@").append(boardcmd).append("@").append(cmd).append("#").append(val).toString();
			}
		  }

		} else {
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
    /**
     * Shows a real-time value reply in the slider text field. The row is the first in the current
     * tab whose address equals the socket's remote address and whose slot name equals the reply's
     * first path part. The value is divided by 10 to the power of the figure, so 1005 with figure
     * 1 shows 100.5.
     */
    public void actionPerformed(ActionEvent event)  {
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
      for( int i = 0; i < model.getRowCount(); i++){
        data = (RowData)rowData[boardPage][TableTabPage[boardPage]][i];
        if((data.getIPAddress().equals(address)) && (data.getSlotName().equals(slot))){
          row = i;
          break;
        }
      }
      CellData[] celldata = data.getColumnDataObject();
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

    public void onlCheckBox_actionPerformed(ActionEvent e) {

        // Toggles online mode for the current board. With no rows on tab 0, mode stays offline and
        // "Board not exist" is shown.
        onlCheckBox = (JCheckBox) e.getSource();
        if (rowData[boardPage][0].length > 0) {
            if (ONLINE_MODE == true) {
                // Going offline, editing stops and the connections close; the box and icon change
                // only when every close succeeded.
                removeEditorTable1();
				boolean onlineFlag = suspendConnectionPFV();
				if(onlineFlag == true) {
					onlCheckBox.setSelected(ONLINE_MODE);
					onlCheckBox.setSelectedIcon(Util.pfvsp_online_off_button);
				}
				return;
            } else {
				// Going online, a connection is attempted only when the dialog returns a nonzero
				// answer, and a failed connection puts the box back.
				int result = Message2.Msg(mainFrame, "Send to PFV-SP", Message2.MSG_PFV0011);
				if (result != 0) {
					boolean onlineFlag = createConnectionPFV();
					if (onlineFlag == true) {
						onlCheckBox.setSelectedIcon(Util.pfvsp_online_on_blink_button);
						ONLINE_MODE = true;
					} else {
						onlCheckBox.setSelected(ONLINE_MODE);
					}
					return;
				}
				onlCheckBox.setSelected(ONLINE_MODE);
			}
        } else {
            mainFrame.setStatusBar_ErrorMode("Board not exist");
			ONLINE_MODE = false;
			onlCheckBox.setSelected(ONLINE_MODE);
        }
    }


	//================================================//
	//                 対PFVSP接続

    public boolean createConnectionPFV() {

		// Opens one connection per distinct unit address on the current board. When all succeed,
		// it starts the threads and asks every row for model name, slot name, error and warning.
		mainFrame.checkButton(false);
                                                                // メインフレーム内、ステータスバーのＯＦＦ処理
		((SpRMIEventListener)getActionListener()).setStatusBar();
		statusBarMsgMode = false;

    //エラー判断用
		boolean success_failure_Flag = true;

		max = 0;
        int work_port;
        int ckport = 0;
        String work_ip = new String();
        boolean failureFlag=true;
        Vector work_ip_vec = new Vector();
		work_port = 10001;

		// Distinct addresses of the tab 0 rows, in first-seen order.
		for(int row=0;row < rowData[boardPage][0].length;row++){
			boolean boo = true;
			if(rowData[boardPage][0][row] != null){
				for(int items = 0;items < work_ip_vec.size();items++){
					String q = (String)work_ip_vec.get(items);
					if(q.equals(rowData[boardPage][0][row].getIPAddress())){
						boo = false;
						break;
					}
				}
				if(boo) {
					work_ip_vec.add(rowData[boardPage][0][row].getIPAddress());

				}
			}
		}

		max = work_ip_vec.size();

        // One receive thread and one send thread per address, at matching indices.
        realTimeReciveThread = new SpRealTimeReciveThread[max];
        realTimeSendThread = new SpRealTimeSendThread[max];

                                                                // 対PFVSPとの接続
		for(int items=0;items < work_ip_vec.size();items++){

			// connectPfvspOnLine returns true on failure; every row of that address then turns red
			// and the whole connect fails.
			failureFlag=connectPfvspOnLine(Util.getGatewayPort((String)work_ip_vec.get(items)),items);
			if(failureFlag) {
				for(int row=0;row < rowData[boardPage][0].length;row++){
					if(rowData[boardPage][0][row] != null) {
						if(rowData[boardPage][0][row].getIPAddress().equals(work_ip_vec.get(items))) {

							String wslot = new String();
							wslot = rowData[boardPage][0][row].getSlotName();
							if (-1 < wslot.indexOf("<html><body text=red><b>")) {
								wslot = wslot.substring(wslot.indexOf("<html><body text=red><b>") + "<html><body text=red><b>".length());
							}
							if (tableDef1 != null) {
								rowData[boardPage][0][row].clear();
								rowData[boardPage][0][row].setSlotName("<html><body text=red><b>" + wslot);
							}
							if (tableDef2 != null) {
								rowData[boardPage][1][row].clear();
								rowData[boardPage][1][row].setSlotName("<html><body text=red><b>" + wslot);
							}
							if (tableDef3 != null) {
								rowData[boardPage][2][row].clear();
								rowData[boardPage][2][row].setSlotName("<html><body text=red><b>" + wslot);
							}
							if (tableDef4 != null) {
								rowData[boardPage][3][row].clear();
								rowData[boardPage][3][row].setSlotName("<html><body text=red><b>" + wslot);
							}
							if (tableDef5 != null) {
								rowData[boardPage][4][row].clear();
								rowData[boardPage][4][row].setSlotName("<html><body text=red><b>" + wslot);
							}
							if (tableDef6 != null) {
								rowData[boardPage][5][row].clear();
								rowData[boardPage][5][row].setSlotName("<html><body text=red><b>" + wslot);
							}
							if (tableDef7 != null) {
								rowData[boardPage][6][row].clear();
								rowData[boardPage][6][row].setSlotName("<html><body text=red><b>" + wslot);
							}
							if (tableDef8 != null) {
								rowData[boardPage][7][row].clear();
								rowData[boardPage][7][row].setSlotName("<html><body text=red><b>" + wslot);
							}
                            success_failure_Flag = false;
                            if (hkspErrorFlg == false) {
                                hkspErrorFlg = true;
                                int w_int = row + 1;
								String w_St = "No. " + w_int + " : ";
                                ((SpRMIEventListener)getActionListener()).setStatusBar_ErrorMode(w_St + "Connect error.");
                            }
						}
					}
				}
			}
		}

		if(success_failure_Flag){

			// With every unit connected, the threads start and then reads are queued for each row.
			for(int items =0; items < work_ip_vec.size();items++){
				realTimeReciveThread[items].start();
				realTimeSendThread[items].start();
			}
                                                                // パネル内、リアルタイムスレッドへのコマンド文字列作成＆渡し
			for(int row = 0; row < rowData[boardPage][0].length;row++){
				if(rowData[boardPage][0][row] != null){
					for(int items =0; items < work_ip_vec.size();items++){
						if(realTimeSendThread[items].getSocketIPAddress().equals(rowData[boardPage][0][row].getIPAddress())){
							int slot_int = rowData[boardPage][0][row].getSlotNo();
							realTimeSendThread[items].setData(new StringBuffer("read SLOT").
									append("0").append("@").append("CPU").append("@").
									append("Model Name").append("@").
									append("Slot").append(slot_int).toString());
							realTimeSendThread[items].setData(new StringBuffer("read SLOT").
									append("0").append("@").append("CPU").append("@").
									append("Slot Name").append("@").
									append("Slot").append(slot_int).toString());
							String boardcmd = null;
							if(boardPage == 0) {
								boardcmd = "@DC@";
							}else if (boardPage == 1){
								boardcmd = "@U/C@";
							}else if (boardPage == 2){
								boardcmd = "@FS@";
							}else if (boardPage == 3){
								boardcmd = "@C/C@";
							}else if (boardPage == 4){
								boardcmd = "@AVM@";
							}
							realTimeSendThread[items].setData(new StringBuffer("read SLOT").append(slot_int).append(boardcmd).append("Error").toString());
							realTimeSendThread[items].setData(new StringBuffer("read SLOT").append(slot_int).append(boardcmd).append("Warning").toString());
						}
					}
				}
			}

			ONLINE_MODE = true;
			onlCheckBox.setSelected(ONLINE_MODE);
		} else{
			// Close the sockets opened for the addresses that did connect, since their threads
			// are never started.
			for(int items=0; items < realTimeSendThread.length; items++){
				if(realTimeSendThread[items] != null){
					try{
						realTimeSendThread[items].getSocket().close();
					} catch (IOException e) {
						e.printStackTrace();
						err.write(e);
					}
				}
			}
			// checkButton(!ONLINE_MODE) is called, then the tables repaint and a send error is
			// shown.
			mainFrame.checkButton(!ONLINE_MODE);

            tableDef1.validate();
            tableDef1.repaint();

            if(tableDef2 != null){
            tableDef2.validate();
            tableDef2.repaint();
            }

            if(tableDef3 != null){
            tableDef3.validate();
            tableDef3.repaint();
            }

            if(tableDef4 != null){
            tableDef4.validate();
            tableDef4.repaint();
            }

            if(tableDef5 != null){
            tableDef5.validate();
            tableDef5.repaint();
            }

            if(tableDef6 != null){
            tableDef6.validate();
            tableDef6.repaint();
            }

            if(tableDef7 != null){
            tableDef7.validate();
            tableDef7.repaint();
            }

            if(tableDef8 != null){
            tableDef8.validate();
            tableDef8.repaint();
            }

            mainFrame.repaint();
            mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

            Message2.Msg(mainFrame,"Protcol Send Error", Message2.MSG_PFV0003);

            connectErrorFlg = false;
		}
        return success_failure_Flag;
    }

    /**
     *  対PFVSP切断
     */
    public boolean suspendConnectionPFV() {

        // Stops slider sends before the sockets close.
        setStopSliderTimer();

        // Resets every row flag; the status bar is restored only if no flag was set.
        if(hkspErrorFlg) {
            boolean onErrorFlg = false;
            for(int jj=0;jj<5;jj++) {
                for(int ii=0;ii<100;ii++) {
                    if(errFlg[jj][ii] == 1 || warnFlg[jj][ii] == 1 || redSlotFlg[jj][ii] == 1) {
                        onErrorFlg = true;
                    }
                    errFlg[jj][ii] = 0;
                    warnFlg[jj][ii] = 0;
                    redSlotFlg[jj][ii] = 0;
                }
            }
            if(onErrorFlg == false) {
                                                                // メインフレーム内、ステータスバーのＯＦＦ処理
                ((SpRMIEventListener)getActionListener()).setStatusBar();
                statusBarMsgMode = false;
            }
            hkspErrorFlg = false;
        }

        mainFrame.checkButton(true);

        boolean failureFlag=true;

        Socket rSock = new Socket();
        Socket sSock = new Socket();

        // Closes each unit's sockets and stops both of its threads. A failed close is logged and
        // makes the result false. A missing socket returns true at once and leaves online mode
        // unchanged.
        for(int i=0; i< realTimeSendThread.length;i++){
            rSock = realTimeReciveThread[i].getSocket();
            sSock = realTimeSendThread[i].getSocket();

            if(rSock == null){
                return failureFlag;
            }
            if(sSock == null){
                return failureFlag;
            }

            try{
                rSock.close();
            } catch (IOException e) {
                e.printStackTrace();
                err.write(e);
                failureFlag = false;
            }
            try{
                sSock.close();
            } catch (IOException e) {
                e.printStackTrace();
                err.write(e);
                failureFlag = false;
            }

            realTimeSendThread[i].stopThread();
            realTimeReciveThread[i].stopThread();

            realTimeSendThread[i] = null;
            realTimeReciveThread[i] = null;
            sSock = null;
            rSock = null;

            log.write(this,"realTimeSendThread(" + i +") disconnect", 2);
            log.write(this,"realTimeReciveThread(" + i +") disconnect", 2);
        }

        ONLINE_MODE = false;
        onlCheckBox.setSelected(ONLINE_MODE);
        return failureFlag;
    }


    /**
     *  対PFVSP接続
     */
    public boolean connectPfvspOnLine(int gatewayPort,int threadIndex) {

        // Opens one socket for the unit behind gatewayPort and builds its receive and send threads
        // at threadIndex. It returns false on success and true on any connect failure.
        String server = clientDoc.getLogonServer();
        String wadr = new String();
        int port;

        // With a loopback logon server the unit address is derived from the port and always
        // reached on port 10001; otherwise the logon server itself is dialled on the gateway port.
        // wadr, the 10.x gateway address, labels logs and threads.
        if (server.equals("127.0.0.1") || server.equals("localhost")) {
                wadr = Util.getGatewayAddress(gatewayPort);
                server = Util.getUnitAddress(gatewayPort);
                port = 10001;
        } else {
            port = gatewayPort;
            wadr = Util.getGatewayAddress(port);
        }

        try {
            // The Socket constructor connects right away; failures are logged by kind and return
            // true.
            sock = new Socket(server,port);
        } catch (NoRouteToHostException e) {
            e.printStackTrace();
            err.write(e);
            log.write(this,"Socket Error!! : NoRouteToHostException " + wadr,2);
            return true;
        } catch (ConnectException e) {
            e.printStackTrace();
            err.write(e);
            log.write(this,"Socket Error!! : ConnectException " + wadr,2);
            return true;
        } catch (UnknownHostException e) {
            e.printStackTrace();
            err.write(e);
            log.write(this,"Socket Error!! : UnknownHostException " + wadr,2);
            return true;
        } catch(IOException e) {
            e.printStackTrace();
            err.write(e);
            return true;
        }

        realTimeReciveThread[threadIndex] = new SpRealTimeReciveThread(sock,wadr,lSymAction);
        log.write(this,"realTimeReciveThread(" + threadIndex +") connect : " + wadr, 2);

        realTimeSendThread[threadIndex] = new SpRealTimeSendThread(sock,wadr,lSymAction);
        log.write(this,"realTimeSendThread(" + threadIndex +") connect : " + wadr, 2);

        return false;
    }


/**
 * Timerイベント  スライドコマンド送信
 */
    public void sliderTimer_actionPerformed(ActionEvent e) {

        int row;
        String work_ip = new String();
        SpRealTimeSendThread work_realTimeSendThread = null;

        // Each tick sends the pending put to the send thread of the selected row's address and
        // clears it; with nothing pending, nothing is sent.
        row=getTable123Row();
        if(row == -1){
            return;
        }

        work_ip = rowData[boardPage][TableTabPage[boardPage]][row].getIPAddress();

        if(putCommond != null && realTimeSendThread != null){

            for(int i =0; i < realTimeSendThread.length; i++){
                if(realTimeSendThread[i].getSocketIPAddress().equals(work_ip)){
                    work_realTimeSendThread = realTimeSendThread[i];
                }
            }

            work_realTimeSendThread.setData(putCommond);
            putCommond = null;
        }

    }

    public void setStopSliderTimer() {
        if(sliderTimer != null) {
            sliderTimer.stop();
            sliderTimer = null;
        }
    }

    public void frontReadFile(File file) {

        // Parses the setup file, then builds the rows of every board in order and frees each
        // board's parsed lines once its rows are built. If the parser skipped the file, every
        // board gets zero rows.
        readpfvsetupfile = new ReadPfvSetUpFile(file);

        setCellDataSetUpHKSP525();
        readpfvsetupfile.clearParas_HKSP525();

        setCellDataSetUpHKSP1125();
        readpfvsetupfile.clearParas_HKSP1125();

        setCellDataSetUpHKSP008H();
        readpfvsetupfile.clearParas_HKSP008H();

        setCellDataSetUpHKSP313();
        readpfvsetupfile.clearParas_HKSP313();

        setCellDataSetUpHKSP105();
        readpfvsetupfile.clearParas_HKSP105();

        readpfvsetupfile = null;
    }

    //セルのコンボボックスのアイテムを切り替え
    public String[] changeComboItem(int row,int column){

        // Returns the choices a combo cell may offer, given another cell of the same row, or null
        // when no rule applies.
        String combo_str[] = null;
        CellData cellCangingAgency;
        cellCangingAgency = rowData[boardPage][TableTabPage[boardPage]][row].getColumnDataObject()[column];

        // U/C: InputVideo and UMID_Rx depend on Format in column 7 of the same tab, and MotionSel
        // on column 7 of the next tab. For example, Format 1080i/50 allows only D1.
        if(boardPage == 1){
            if(cellCangingAgency.getCommond().equals("InputVideo")){				//Input Videoの切替わり時
                //切替わり先のcellを取得
                CellDataString cellChangePlace = (CellDataString)rowData[boardPage][TableTabPage[boardPage]][row].getColumnDataObject()[7];
                //切替わり先の値から変更値を返す値を設定
                if(cellChangePlace.getValue().equals("720p/59.94")){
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
            // C/C: Format depends on Mode in column 2, and UMID_Rx on Format in column 3. Mode
            // 720p allows four formats.
            if(cellCangingAgency.getCommond().equals("Format")){		//Formatの切替わり時
                //切替わり先のcellを取得
                CellDataString cellChangePlace = (CellDataString)rowData[boardPage][TableTabPage[boardPage]][row].getColumnDataObject()[2];
                //切替わり先の値から変更値を返す値を設定
                if(cellChangePlace.getValue().equals("C/C")){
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
            // FS: Manual Freeze looks at Mode in column 2 of the previous tab, and Auto Freeze at
            // column 2 of tab 0. FDL and LS leave out Video Input.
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
            // AVM: the CH-S choices depend on the boolean in column 2 (SRND); when it is true,
            // three choices are offered.
            if(cellCangingAgency.getCommond().equals("CH-S")){    //「CH-S」項目のとき
                CellDataBoolean cellChangePlace = (CellDataBoolean)rowData[boardPage][TableTabPage[boardPage]][row].getColumnDataObject()[2];   //切替わり先のcellを取得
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
        return combo_str;
    }

	public void changeCellDataValue(int vsp, int side, int row,
			int column, String chan) {
		// Applies the side effects of setting column column of row row on board vsp, tab side, to
		// chan: it moves ranges and defaults of dependent double cells and sets change flags. The
		// column indices are fixed by the setCellDataSetUp methods.
		CellData cell = rowData[vsp][side][row].getColumnDataObject()[column];

		if (vsp == 0) {
			// DC Aspect: each letter-box ratio narrows EC (column 4) and LB (column 6). For
			// example, Letter Box 13:9 gives EC 8 to 188 with default 92 and LB 0 to 21 with
			// default 8. Edge Crop clears the LB flags, and Squeeze clears all four.
			if (cell.getCommond().equals("Convert@Aspect")) {
				if (chan.equals("Letter Box 13:9")) {
					((CellDataBoolean) rowData[vsp][side][row]
							.getColumnDataObject()[3]).setChangeFlag(true);
					CellDataDouble cell2 = (CellDataDouble) rowData[vsp][side][row]
							.getColumnDataObject()[4];
					cell2.setUperData(188.0d);
					cell2.setLowerData(8.0d);
					cell2.setDefaultData(92.0d);
					((CellDataDouble) rowData[vsp][side][row]
							.getColumnDataObject()[4]).setChangeFlag(true);

					((CellDataBoolean) rowData[vsp][side][row]
							.getColumnDataObject()[5]).setChangeFlag(true);
					cell2 = (CellDataDouble) rowData[vsp][side][row]
							.getColumnDataObject()[6];
					cell2.setUperData(21.0d);
					cell2.setLowerData(0.0d);
					cell2.setDefaultData(8.0d);
					((CellDataDouble) rowData[vsp][side][row]
							.getColumnDataObject()[6]).setChangeFlag(true);
				} else if (chan.equals("Letter Box 14:9")) {
					((CellDataBoolean) rowData[vsp][side][row]
							.getColumnDataObject()[3]).setChangeFlag(true);
					CellDataDouble cell2 = (CellDataDouble) rowData[vsp][side][row]
							.getColumnDataObject()[4];
					cell2.setUperData(128.0d);
					cell2.setLowerData(8.0d);
					cell2.setDefaultData(68.0d);
					((CellDataDouble) rowData[vsp][side][row]
							.getColumnDataObject()[4]).setChangeFlag(true);

					((CellDataBoolean) rowData[vsp][side][row]
							.getColumnDataObject()[5]).setChangeFlag(true);
					cell2 = (CellDataDouble) rowData[vsp][side][row]
							.getColumnDataObject()[6];
					cell2.setUperData(36.0d);
					cell2.setLowerData(2.0d);
					cell2.setDefaultData(19.0d);
					((CellDataDouble) rowData[vsp][side][row]
							.getColumnDataObject()[6]).setChangeFlag(true);
				} else if (chan.equals("Letter Box 15:9")) {
					((CellDataBoolean) rowData[vsp][side][row]
							.getColumnDataObject()[3]).setChangeFlag(true);
					CellDataDouble cell2 = (CellDataDouble) rowData[vsp][side][row]
							.getColumnDataObject()[4];
					cell2.setUperData(68.0d);
					cell2.setLowerData(8.0d);
					cell2.setDefaultData(38.0d);
					((CellDataDouble) rowData[vsp][side][row]
							.getColumnDataObject()[4]).setChangeFlag(true);

					((CellDataBoolean) rowData[vsp][side][row]
							.getColumnDataObject()[5]).setChangeFlag(true);
					cell2 = (CellDataDouble) rowData[vsp][side][row]
							.getColumnDataObject()[6];
					cell2.setUperData(43.0d);
					cell2.setLowerData(10.0d);
					cell2.setDefaultData(26.0d);
					((CellDataDouble) rowData[vsp][side][row]
							.getColumnDataObject()[6]).setChangeFlag(true);
				} else if (chan.equals("Letter Box 16:9")) {
					((CellDataBoolean) rowData[vsp][side][row]
							.getColumnDataObject()[3]).setChangeFlag(false);
					((CellDataDouble) rowData[vsp][side][row]
							.getColumnDataObject()[4]).setChangeFlag(false);

					((CellDataBoolean) rowData[vsp][side][row]
							.getColumnDataObject()[5]).setChangeFlag(true);
					CellDataDouble cell2 = (CellDataDouble) rowData[vsp][side][row]
							.getColumnDataObject()[6];
					cell2.setUperData(60.0d);
					cell2.setLowerData(29.0d);
					cell2.setDefaultData(46.0d);
					((CellDataDouble) rowData[vsp][side][row]
							.getColumnDataObject()[6]).setChangeFlag(true);
				} else if (chan.equals("Edge Crop")) {
					((CellDataBoolean) rowData[vsp][side][row]
							.getColumnDataObject()[3]).setChangeFlag(true);
					CellDataDouble cell2 = (CellDataDouble) rowData[vsp][side][row]
							.getColumnDataObject()[4];
					cell2.setUperData(248.0d);
					cell2.setLowerData(8.0d);
					cell2.setDefaultData(141.0d);
					((CellDataDouble) rowData[vsp][side][row]
							.getColumnDataObject()[4]).setChangeFlag(true);

					((CellDataBoolean) rowData[vsp][side][row]
							.getColumnDataObject()[5]).setChangeFlag(false);
					((CellDataDouble) rowData[vsp][side][row]
							.getColumnDataObject()[6]).setChangeFlag(false);
				} else if (chan.equals("Squeeze")) {
					((CellDataBoolean) rowData[vsp][side][row]
							.getColumnDataObject()[3]).setChangeFlag(false);
					((CellDataDouble) rowData[vsp][side][row]
							.getColumnDataObject()[4]).setChangeFlag(false);

					((CellDataBoolean) rowData[vsp][side][row]
							.getColumnDataObject()[5]).setChangeFlag(false);
					((CellDataDouble) rowData[vsp][side][row]
							.getColumnDataObject()[6]).setChangeFlag(false);
				}
			} else if (cell.getCommond().equals("Setup@Output@Format")) {
				// Output Format 525 or 625 sets the Audio Delay Word range on tab 4 by System
				// Delay; 525 with Minimum gives -125 to 1400. The Clock range becomes ±429 or
				// ±432.
				CellDataString cell4 = (CellDataString) rowData[0][4][row]
						.getColumnDataObject()[2];
				if (chan.equals("525")) {
					if (cell4.getValue().equals("Minimum")) {
						CellDataDouble cell2 = (CellDataDouble) rowData[0][4][row]
								.getColumnDataObject()[5];
						cell2.setUperData(1400.0d);
						cell2.setLowerData(-125.0d);
					} else {
						CellDataDouble cell2 = (CellDataDouble) rowData[0][4][row]
								.getColumnDataObject()[5];
						cell2.setUperData(1400.0d);
						cell2.setLowerData(-1598.0d);
					}

					((CellDataString) rowData[vsp][side][row]
							.getColumnDataObject()[2]).setChangeFlag(true);
					((CellDataString) rowData[vsp][side][row]
							.getColumnDataObject()[3]).setChangeFlag(true);
					((CellDataBoolean) rowData[vsp][side][row]
							.getColumnDataObject()[9]).setChangeFlag(true);
					CellDataDouble cell2 = (CellDataDouble) rowData[0][4][row]
							.getColumnDataObject()[4];
					cell2.setUperData(429.0d);
					cell2.setLowerData(-429.0d);
				} else if (chan.equals("625")) {
					if (cell4.getValue().equals("Minimum")) {
						CellDataDouble cell2 = (CellDataDouble) rowData[0][4][row]
								.getColumnDataObject()[5];
						cell2.setUperData(1680.0d);
						cell2.setLowerData(-151.0d);
					} else {
						CellDataDouble cell2 = (CellDataDouble) rowData[0][4][row]
								.getColumnDataObject()[5];
						cell2.setUperData(1680.0d);
						cell2.setLowerData(-1918.0d);
					}

					((CellDataString) rowData[vsp][side][row]
							.getColumnDataObject()[2]).setChangeFlag(false);
					((CellDataString) rowData[vsp][side][row]
							.getColumnDataObject()[3]).setChangeFlag(false);
					((CellDataBoolean) rowData[vsp][side][row]
							.getColumnDataObject()[9]).setChangeFlag(false);
					CellDataDouble cell2 = (CellDataDouble) rowData[0][4][row]
							.getColumnDataObject()[4];
					cell2.setUperData(432.0d);
					cell2.setLowerData(-432.0d);
				}
			} else if (cell.getCommond().equals("Setup@Input@Ref Input")) {
				// Ref Input: Input Video sets the change flag of System Delay on tab side + 3 and
				// sets the Line range from it (Frame gives ±5, anything else -1 to 127). Ref A and
				// Ref B fix Line at ±5.
				if (chan.equals("Input Video")) {
					((CellDataString) rowData[vsp][side + 3][row]
							.getColumnDataObject()[2]).setChangeFlag(true);
					CellDataString cell4 = (CellDataString) rowData[0][4][row]
							.getColumnDataObject()[2];
					if (cell4.getValue().equals("Frame")) {
						CellDataDouble cell2 = (CellDataDouble) rowData[vsp][4][row]
								.getColumnDataObject()[3];
						cell2.setUperData(5.0d);
						cell2.setLowerData(-5.0d);
					} else {
						CellDataDouble cell2 = (CellDataDouble) rowData[vsp][4][row]
								.getColumnDataObject()[3];
						cell2.setUperData(127.0d);
						cell2.setLowerData(-1.0d);
					}
				} else if (chan.equals("Ref A")) {
					((CellDataString) rowData[vsp][side + 3][row]
							.getColumnDataObject()[2]).setChangeFlag(false);
					CellDataDouble cell2 = (CellDataDouble) rowData[vsp][4][row]
							.getColumnDataObject()[3];
					cell2.setUperData(5.0d);
					cell2.setLowerData(-5.0d);
				} else if (chan.equals("Ref B")) {
					((CellDataString) rowData[vsp][side + 3][row]
							.getColumnDataObject()[2]).setChangeFlag(false);
					CellDataDouble cell2 = (CellDataDouble) rowData[vsp][4][row]
							.getColumnDataObject()[3];
					cell2.setUperData(5.0d);
					cell2.setLowerData(-5.0d);
				}
			} else if (cell.getCommond().equals("Delay@System Delay")) {
				// System Delay sets the Word range by Output Format, and the Line range to -1 to
				// 127 for Minimum or ±5 for Frame.
				CellDataString cell4 = (CellDataString) rowData[0][1][row]
						.getColumnDataObject()[6];
				if (chan.equals("Minimum")) {
					if (cell4.getValue().equals("525")) {
						CellDataDouble cell2 = (CellDataDouble) rowData[0][4][row]
								.getColumnDataObject()[5];
						cell2.setUperData(1400.0d);
						cell2.setLowerData(-125.0d);
					} else {
						CellDataDouble cell2 = (CellDataDouble) rowData[0][4][row]
								.getColumnDataObject()[5];
						cell2.setUperData(1680.0d);
						cell2.setLowerData(-151.0d);
					}
					CellDataDouble cell2 = (CellDataDouble) rowData[0][4][row]
							.getColumnDataObject()[3];
					cell2.setUperData(127.0d);
					cell2.setLowerData(-1.0d);
				} else if (chan.equals("Frame")) {
					if (cell4.getValue().equals("525")) {
						CellDataDouble cell2 = (CellDataDouble) rowData[0][4][row]
								.getColumnDataObject()[5];
						cell2.setUperData(1400.0d);
						cell2.setLowerData(-1598.0d);
					} else {
						CellDataDouble cell2 = (CellDataDouble) rowData[0][4][row]
								.getColumnDataObject()[5];
						cell2.setUperData(1680.0d);
						cell2.setLowerData(-1918.0d);
					}
					CellDataDouble cell2 = (CellDataDouble) rowData[0][4][row]
							.getColumnDataObject()[3];
					cell2.setUperData(5.0d);
					cell2.setLowerData(-5.0d);
				}
			}
		} else if (vsp == 1) {
			// U/C Format sets the EC and LB ranges on the previous tab, so 720p/59.94 gives ±160
			// and ±30. It also sets ARIB's change flag.
			if (cell.getCommond().equals("Format")) {
				CellDataString cell4 = (CellDataString) rowData[vsp][side][row]
						.getColumnDataObject()[7];
				if (chan.equals("720p/59.94")) {
					CellDataDouble cell2 = (CellDataDouble) rowData[vsp][side - 1][row]
							.getColumnDataObject()[4];
					cell2.setUperData(160.0d);
					cell2.setLowerData(-160.0d);
					cell2 = (CellDataDouble) rowData[vsp][side - 1][row]
							.getColumnDataObject()[6];
					cell2.setUperData(30.0d);
					cell2.setLowerData(-30.0d);

					((CellDataBoolean) rowData[vsp][side][row]
							.getColumnDataObject()[10]).setChangeFlag(true);
				} else if (chan.equals("1080i/50")) {
					CellDataDouble cell2 = (CellDataDouble) rowData[vsp][side - 1][row]
							.getColumnDataObject()[4];
					cell2.setUperData(240.0d);
					cell2.setLowerData(-240.0d);
					cell2 = (CellDataDouble) rowData[vsp][side - 1][row]
							.getColumnDataObject()[6];
					cell2.setUperData(36.0d);
					cell2.setLowerData(-36.0d);

					((CellDataBoolean) rowData[vsp][side][row]
							.getColumnDataObject()[10]).setChangeFlag(false);
				} else if (chan.equals("1035i/59.94")) {
					CellDataDouble cell2 = (CellDataDouble) rowData[vsp][side - 1][row]
							.getColumnDataObject()[4];
					cell2.setUperData(240.0d);
					cell2.setLowerData(-240.0d);
					cell2 = (CellDataDouble) rowData[vsp][side - 1][row]
							.getColumnDataObject()[6];
					cell2.setUperData(32.0d);
					cell2.setLowerData(-31.0d);

					((CellDataBoolean) rowData[vsp][side][row]
							.getColumnDataObject()[10]).setChangeFlag(true);
				} else if (chan.equals("1080i/59.94")) {
					CellDataDouble cell2 = (CellDataDouble) rowData[vsp][side - 1][row]
							.getColumnDataObject()[4];
					cell2.setUperData(240.0d);
					cell2.setLowerData(-240.0d);
					cell2 = (CellDataDouble) rowData[vsp][side - 1][row]
							.getColumnDataObject()[6];
					cell2.setUperData(32.0d);
					cell2.setLowerData(-31.0d);

					((CellDataBoolean) rowData[vsp][side][row]
							.getColumnDataObject()[10]).setChangeFlag(true);
				}
			} else if (cell.getCommond().equals("OutputDelay")) {
				// OutputDelay sets DelayAdjust's change flag only for Adjust.
				if (chan.equals("Minimum")) {
					((CellDataDouble) rowData[vsp][side][row]
							.getColumnDataObject()[8]).setChangeFlag(false);
				} else if (chan.equals("Adjust")) {
					((CellDataDouble) rowData[vsp][side][row]
							.getColumnDataObject()[8]).setChangeFlag(true);
				} else if (chan.equals("Reference")) {
					((CellDataDouble) rowData[vsp][side][row]
							.getColumnDataObject()[8]).setChangeFlag(false);
				}
			}
		} else if (vsp == 2) {
			// FS Manual Freeze: Normal sets Audio Transparent Mode's flag only for input Mode FS1
			// or FS2. Video Input or Frame Memory sets Freeze Mode's flag only for interlaced
			// formats.
			if (cell.getCommond().equals("Freeze@Manual Freeze")) {
				if (chan.equals("Normal")) {
					CellDataString cell4 = (CellDataString) rowData[2][0][row]
							.getColumnDataObject()[2];
					if (cell4.getValue().equals("FS1")
							|| cell4.getValue().equals("FS2")) {
						((CellDataBoolean) rowData[2][3][row]
								.getColumnDataObject()[4]).setChangeFlag(true);
					} else {
						((CellDataBoolean) rowData[2][3][row]
								.getColumnDataObject()[4]).setChangeFlag(false);
					}

					((CellDataString) rowData[2][1][row].getColumnDataObject()[4])
							.setChangeFlag(false);
				} else if (chan.equals("Video Input")
						|| chan.equals("Frame Memory")) {
					((CellDataBoolean) rowData[2][3][row]
							.getColumnDataObject()[4]).setChangeFlag(false);

					CellDataString cell4 = (CellDataString) rowData[2][0][row]
							.getColumnDataObject()[3];
					if (cell4.getValue().equals("1080i/59.94")
							|| cell4.getValue().equals("1080i/60")
							|| cell4.getValue().equals("1035i/59.94")
							|| cell4.getValue().equals("1035i/60")
							|| cell4.getValue().equals("1080i/50")) {
						((CellDataString) rowData[2][1][row]
								.getColumnDataObject()[4]).setChangeFlag(true);
					} else {
						((CellDataString) rowData[2][1][row]
								.getColumnDataObject()[4]).setChangeFlag(false);
					}
				} else {
					((CellDataBoolean) rowData[2][3][row]
							.getColumnDataObject()[4]).setChangeFlag(false);
					((CellDataString) rowData[2][1][row].getColumnDataObject()[4])
							.setChangeFlag(false);
				}
			} else if (cell.getCommond().equals(
					"Delay@Audio Transparent Mode")) {
				// Audio Transparent Off sets the Audio Delay Frame and Word flags only for modes
				// FS1 and FS2.
				if (chan.equals("Off")) {
					CellDataString cell4 = (CellDataString) rowData[2][0][row]
							.getColumnDataObject()[2];
					if (cell4.getValue().equals("FS1")
							|| cell4.getValue().equals("FS2")) {
						((CellDataDouble) rowData[vsp][3][row]
								.getColumnDataObject()[2]).setChangeFlag(true);
						((CellDataDouble) rowData[vsp][3][row]
								.getColumnDataObject()[3]).setChangeFlag(true);
					} else {
						((CellDataDouble) rowData[vsp][3][row]
								.getColumnDataObject()[2]).setChangeFlag(false);
						((CellDataDouble) rowData[vsp][3][row]
								.getColumnDataObject()[3]).setChangeFlag(false);
					}
				} else {
					((CellDataDouble) rowData[vsp][3][row]
							.getColumnDataObject()[2]).setChangeFlag(false);
					((CellDataDouble) rowData[vsp][3][row]
							.getColumnDataObject()[3]).setChangeFlag(false);
				}
			} else if (cell.getCommond().equals("Setup@Input@Mode")) {
				// Input Mode selects the active delay cells: FDL uses the Video Delay cells, while
				// LS, FS1 and FS2 use the H-Phase cells. FS modes also set the audio cells by
				// Transparent Mode and Manual Freeze.
				if (chan.equals("FDL")) {
					((CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[2]).setChangeFlag(true);
					((CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[3]).setChangeFlag(true);
					((CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[4]).setChangeFlag(true);
					((CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[6]).setChangeFlag(false);
					((CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[7]).setChangeFlag(false);

					((CellDataDouble) rowData[vsp][3][row]
							.getColumnDataObject()[2]).setChangeFlag(false);
					((CellDataDouble) rowData[vsp][3][row]
							.getColumnDataObject()[3]).setChangeFlag(false);
					((CellDataBoolean) rowData[2][3][row]
							.getColumnDataObject()[4]).setChangeFlag(false);
				} else if (chan.equals("LS")) {
					((CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[2]).setChangeFlag(false);
					((CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[3]).setChangeFlag(false);
					((CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[4]).setChangeFlag(false);
					((CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[6]).setChangeFlag(true);
					((CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[7]).setChangeFlag(true);

					((CellDataDouble) rowData[vsp][3][row]
							.getColumnDataObject()[2]).setChangeFlag(false);
					((CellDataDouble) rowData[vsp][3][row]
							.getColumnDataObject()[3]).setChangeFlag(false);
					((CellDataBoolean) rowData[2][3][row]
							.getColumnDataObject()[4]).setChangeFlag(false);
				} else if (chan.equals("FS1") || chan.equals("FS2")) {
					((CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[2]).setChangeFlag(false);
					((CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[3]).setChangeFlag(false);
					((CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[4]).setChangeFlag(false);
					((CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[6]).setChangeFlag(true);
					((CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[7]).setChangeFlag(true);

					CellDataBoolean cell2 = (CellDataBoolean) rowData[2][3][row]
							.getColumnDataObject()[4];
					if (!cell2.getValue()) {
						((CellDataDouble) rowData[vsp][3][row]
								.getColumnDataObject()[2]).setChangeFlag(true);
						((CellDataDouble) rowData[vsp][3][row]
								.getColumnDataObject()[3]).setChangeFlag(true);
					} else {
						((CellDataDouble) rowData[vsp][3][row]
								.getColumnDataObject()[2]).setChangeFlag(false);
						((CellDataDouble) rowData[vsp][3][row]
								.getColumnDataObject()[3]).setChangeFlag(false);
					}

					CellDataString cell4 = (CellDataString) rowData[2][1][row]
							.getColumnDataObject()[3];
					if (cell4.getValue().equals("Normal")) {
						((CellDataBoolean) rowData[2][3][row]
								.getColumnDataObject()[4]).setChangeFlag(true);
					} else {
						((CellDataBoolean) rowData[2][3][row]
								.getColumnDataObject()[4]).setChangeFlag(false);
					}
				}
			} else if (cell.getCommond().equals("Setup@Input@Format")) {
				if (chan.equals("1080p/23.98sF")
						|| chan.equals("1080p/24sF")
						|| chan.equals("1080p/23.98")
						|| chan.equals("1080p/24")) {
					CellDataDouble cell2 = (CellDataDouble) rowData[vsp][3][row]
							.getColumnDataObject()[3];
					cell2.setUperData(199.0d);
					cell2.setLowerData(0.0d);
					cell2 = (CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[7];
					cell2.setUperData(1374.0d);
					cell2.setLowerData(-1375.0d);
					cell2 = (CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[4];
					cell2.setUperData(2749.0d);
					cell2.setLowerData(0.0d);
					cell2 = (CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[3];
					cell2.setUperData(1124.0d);
					cell2.setLowerData(0.00d);

					((CellDataString) rowData[vsp][1][row]
							.getColumnDataObject()[4]).setChangeFlag(false);
					((CellDataString) rowData[vsp][1][row]
							.getColumnDataObject()[6]).setChangeFlag(false);
				} else if (chan.equals("1080i/50")) {
					CellDataDouble cell2 = (CellDataDouble) rowData[vsp][3][row]
							.getColumnDataObject()[3];
					cell2.setUperData(191.0d);
					cell2.setLowerData(0.0d);
					cell2 = (CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[7];
					cell2.setUperData(1319.0d);
					cell2.setLowerData(-1320.0d);
					cell2 = (CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[4];
					cell2.setUperData(2639.0d);
					cell2.setLowerData(0.0d);
					cell2 = (CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[3];
					cell2.setUperData(1124.0d);
					cell2.setLowerData(0.00d);

					CellDataString cell4 = (CellDataString) rowData[2][1][row]
							.getColumnDataObject()[3];
					if (cell4.getValue().equals("Video Input")
							|| cell4.getValue().equals("Frame Memory")) {
						((CellDataString) rowData[2][1][row]
								.getColumnDataObject()[4]).setChangeFlag(true);
					} else {
						((CellDataString) rowData[2][1][row]
								.getColumnDataObject()[4]).setChangeFlag(false);
					}

					((CellDataString) rowData[vsp][1][row]
							.getColumnDataObject()[6]).setChangeFlag(true);
				} else if (chan.equals("1080p/25sF")) {
					CellDataDouble cell2 = (CellDataDouble) rowData[vsp][3][row]
							.getColumnDataObject()[3];
					cell2.setUperData(191.0d);
					cell2.setLowerData(0.0d);
					cell2 = (CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[7];
					cell2.setUperData(1319.0d);
					cell2.setLowerData(-1320.0d);
					cell2 = (CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[4];
					cell2.setUperData(2639.0d);
					cell2.setLowerData(0.0d);
					cell2 = (CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[3];
					cell2.setUperData(1124.0d);
					cell2.setLowerData(0.00d);

					((CellDataString) rowData[vsp][1][row]
							.getColumnDataObject()[4]).setChangeFlag(false);
					((CellDataString) rowData[vsp][1][row]
							.getColumnDataObject()[6]).setChangeFlag(false);
				} else if (chan.equals("1080i/59.94")
						|| chan.equals("1080i/60")
						|| chan.equals("1035i/59.94")
						|| chan.equals("1035i/60")) {
					CellDataDouble cell2 = (CellDataDouble) rowData[vsp][3][row]
							.getColumnDataObject()[3];
					cell2.setUperData(159.0d);
					cell2.setLowerData(0.0d);
					cell2 = (CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[7];
					cell2.setUperData(1099.0d);
					cell2.setLowerData(-1100.0d);
					cell2 = (CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[4];
					cell2.setUperData(2199.0d);
					cell2.setLowerData(0.0d);
					cell2 = (CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[3];
					cell2.setUperData(1124.0d);
					cell2.setLowerData(0.00d);

					CellDataString cell4 = (CellDataString) rowData[2][1][row]
							.getColumnDataObject()[3];
					if (cell4.getValue().equals("Video Input")
							|| cell4.getValue().equals("Frame Memory")) {
						((CellDataString) rowData[2][1][row]
								.getColumnDataObject()[4]).setChangeFlag(true);
					} else {
						((CellDataString) rowData[2][1][row]
								.getColumnDataObject()[4]).setChangeFlag(false);
					}

					((CellDataString) rowData[vsp][1][row]
							.getColumnDataObject()[6]).setChangeFlag(true);
				} else if (chan.equals("1080p/29.97sF")
						|| chan.equals("1080p/30sF")) {
					CellDataDouble cell2 = (CellDataDouble) rowData[vsp][3][row]
							.getColumnDataObject()[3];
					cell2.setUperData(159.0d);
					cell2.setLowerData(0.0d);
					cell2 = (CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[7];
					cell2.setUperData(1099.0d);
					cell2.setLowerData(-1100.0d);
					cell2 = (CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[4];
					cell2.setUperData(2199.0d);
					cell2.setLowerData(0.0d);
					cell2 = (CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[3];
					cell2.setUperData(1124.0d);
					cell2.setLowerData(0.00d);

					((CellDataString) rowData[vsp][1][row]
							.getColumnDataObject()[4]).setChangeFlag(false);
					((CellDataString) rowData[vsp][1][row]
							.getColumnDataObject()[6]).setChangeFlag(false);
				} else if (chan.equals("720p/59.94") || chan.equals("720p/60")) {
					CellDataDouble cell2 = (CellDataDouble) rowData[vsp][3][row]
							.getColumnDataObject()[3];
					cell2.setUperData(159.0d);
					cell2.setLowerData(0.0d);
					cell2 = (CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[7];
					cell2.setUperData(824.0d);
					cell2.setLowerData(-825.0d);
					cell2 = (CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[4];
					cell2.setUperData(1649.0d);
					cell2.setLowerData(0.0d);
					cell2 = (CellDataDouble) rowData[vsp][2][row]
							.getColumnDataObject()[3];
					cell2.setUperData(749.0d);
					cell2.setLowerData(0.00d);

					((CellDataString) rowData[vsp][1][row]
							.getColumnDataObject()[4]).setChangeFlag(false);
					((CellDataString) rowData[vsp][1][row]
							.getColumnDataObject()[6]).setChangeFlag(false);
				}
			}
		} else if (vsp == 3) {
			// C/C Mode: 720p sets MotionSel's flag. The SyncPhase cells on tab 6 follow Mode and,
			// under C/C, the Enhancer value.
			if (cell.getCommond().equals("Mode")) {
				if (chan.equals("C/C")) {
					((CellDataString) rowData[vsp][side][row]
							.getColumnDataObject()[8]).setChangeFlag(false);

					CellDataBoolean cell2 = (CellDataBoolean) rowData[3][5][row]
							.getColumnDataObject()[4];
					if (cell2.getValue()) {
						((CellDataDouble) rowData[3][6][row]
								.getColumnDataObject()[5]).setChangeFlag(true);
						((CellDataDouble) rowData[3][6][row]
								.getColumnDataObject()[6]).setChangeFlag(true);
					} else {
						((CellDataDouble) rowData[3][6][row]
								.getColumnDataObject()[5]).setChangeFlag(false);
						((CellDataDouble) rowData[3][6][row]
								.getColumnDataObject()[6]).setChangeFlag(false);
					}
				} else if (chan.equals("720p")) {
					((CellDataString) rowData[vsp][side][row]
							.getColumnDataObject()[8]).setChangeFlag(true);

					((CellDataDouble) rowData[3][6][row].getColumnDataObject()[5])
							.setChangeFlag(true);
					((CellDataDouble) rowData[3][6][row].getColumnDataObject()[6])
							.setChangeFlag(true);
				} else if (chan.equals("Line")) {
					((CellDataString) rowData[vsp][side][row]
							.getColumnDataObject()[8]).setChangeFlag(false);
					((CellDataDouble) rowData[3][6][row].getColumnDataObject()[5])
							.setChangeFlag(true);
					((CellDataDouble) rowData[3][6][row].getColumnDataObject()[6])
							.setChangeFlag(true);
				}
			} else if (cell.getCommond().equals("Enhancer")) {
				// Enhancer Off clears the SyncPhase flags under C/C mode; any other value sets
				// them.
				if (chan.equals("Off")) {
					CellDataString cell4 = (CellDataString) rowData[3][0][row]
							.getColumnDataObject()[2];
					if (cell4.getValue().equals("C/C")) {
						((CellDataDouble) rowData[3][6][row]
								.getColumnDataObject()[5]).setChangeFlag(false);
						((CellDataDouble) rowData[3][6][row]
								.getColumnDataObject()[6]).setChangeFlag(false);
					} else {
						((CellDataDouble) rowData[3][6][row]
								.getColumnDataObject()[5]).setChangeFlag(true);
						((CellDataDouble) rowData[3][6][row]
								.getColumnDataObject()[6]).setChangeFlag(true);
					}
				} else {
					((CellDataDouble) rowData[3][6][row].getColumnDataObject()[5])
							.setChangeFlag(true);
					((CellDataDouble) rowData[3][6][row].getColumnDataObject()[6])
							.setChangeFlag(true);
				}
			}
		}
	}

    public boolean getChangeFlag(int row, int column)
	{
    	// Change flag of the current tab's cell; plain cells give true.
    	CellData cell = rowData[boardPage][TableTabPage[boardPage]][row].getColumnDataObject()[column];
    	boolean boo = true;
    	if(  cell instanceof CellDataString  ){
   		 	boo = ((CellDataString)cell).getChangeFlag();
   	}
    	else if( cell instanceof CellDataDouble ){
   		 	boo = ((CellDataDouble)cell).getChangeFlag();
   	}
    	else if( cell instanceof CellDataBoolean ){
   		 	boo = ((CellDataBoolean)cell).getChangeFlag();
   	}
		return boo;
	}


	public int getTable123TableTabPage()
	{
		return TableTabPage[boardPage];
	}

	
	/*
	 * ボードページと、それに付随するテーブルタブを調べ、これに該当するテーブルを取得して再描画を促す
	 */
	public void  doDisplayTableRepaint(){
		// No case ends with break until the last, so the current tab's table and every later table
		// is repainted; tab 5 repaints tables 6 to 8.
		switch( TableTabPage[boardPage] )
		{
			case 0:
				if (tableDef1 != null) { tableDef1.repaint(); }
			case 1:
				if (tableDef2 != null) { tableDef2.repaint(); }
			case 2:
				if (tableDef3 != null) { tableDef3.repaint(); }
			case 3:
				if (tableDef4 != null) { tableDef4.repaint(); }
			case 4:
				if (tableDef5 != null) { tableDef5.repaint(); }
			case 5:
				if (tableDef6 != null) { tableDef6.repaint(); }
			case 6:
				if (tableDef7 != null) { tableDef7.repaint(); }
			case 7:
				if (tableDef8 != null) { tableDef8.repaint(); }
			break;
		}
	}
	
    /*
     * マウスホイール動作時のイベント
     * マウスホイールを回すと、スライダの横に表示されている値が増減され、
     * オンライン時は設定用のコマンドが作成されます。
     */
    public void mouseWheel_actionPerformed( MouseWheelEvent e)
    {

		// Like the slider, this skips the one event that follows a text-field click.
		if( !sliderFirstSendFlag ){
			CellData cell = getTable123Cell();
			if(cell == null){
				return;
			}

			CellDataDouble celldatadouble = new CellDataDouble();
			double mouseWheel_dou = 0;

			// Only double cells respond, and an empty text field stops here.
			if (cell.type == 2)				// タイプがDoubleの時
			{
				if(sliderTextField.getText() == null || sliderTextField.getText().equals("")){
					return;
				}
				celldatadouble = (CellDataDouble)cell;
				// Status 0 or 4 starts from the default; other states start from the text shown.
				if( celldatadouble.cellStatusFlag == 4 ||
					celldatadouble.cellStatusFlag == 0 ){
					mouseWheel_dou = celldatadouble.getDefaultData();
				}
				else{
			     mouseWheel_dou = Double.parseDouble(sliderTextField.getText());
				}
				if( ONLINE_MODE ){

					int row = getTable123Row();
					if( row == -1 ){
						return;
					}
					RowData data = rowData[boardPage][TableTabPage[boardPage]][row];

					int slot_int = data.getSlotNo();

			        String boardcmd = new String();
			        if(boardPage == 0){ boardcmd = "DC";   }
			        else if(boardPage == 1){ boardcmd = "U/C";  }
			        else if(boardPage == 2){ boardcmd = "FS";   }
			        else if(boardPage == 3){ boardcmd = "C/C";  }
			        else if(boardPage == 4){ boardcmd = "AVM";  }

					String cmd = celldatadouble.getCommond();

					String val = null;

					if(	celldatadouble.cellStatusFlag != 0	&&
						celldatadouble.cellStatusFlag != 2	&&
						celldatadouble.cellStatusFlag != 3	){

						// Rounds to the cell's step and moves one step per rotation unit: figure 0
						// uses step 1, 1 uses 0.1, 2 uses 0.01, 3 uses 2, 4 uses 8 and 5 uses 0.5.
						// For example, figure 3 at 10 with rotation -1 gives 2 * rint(5 - 1) = 8.
						if(celldatadouble.type == 2){
							if( celldatadouble.getFigure() == 0 ){//.0
								mouseWheel_dou = Math.rint(mouseWheel_dou + (double)e.getWheelRotation());
								val = CellDataDouble.doubleTOString(mouseWheel_dou, celldatadouble.getFigure());
							}
							else if( celldatadouble.getFigure() == 1 ){//.1
								mouseWheel_dou = 0.1 * Math.rint(mouseWheel_dou * 10 + (double)e.getWheelRotation());
								val = CellDataDouble.doubleTOString(mouseWheel_dou, celldatadouble.getFigure());
							}
							else if( celldatadouble.getFigure() == 2 ){//.2
								mouseWheel_dou = 0.01 * Math.rint(mouseWheel_dou * 100 + (double)e.getWheelRotation());
								val = CellDataDouble.doubleTOString(mouseWheel_dou, celldatadouble.getFigure());
							}
							else if( celldatadouble.getFigure() == 3 ){//2.0
								mouseWheel_dou = 2 * Math.rint(mouseWheel_dou * 0.5 + (double)e.getWheelRotation());
								val = CellDataDouble.doubleTOString(mouseWheel_dou, celldatadouble.getFigure());
							}
							else if( celldatadouble.getFigure() == 4 ){//8.0
								mouseWheel_dou = 8 * Math.rint(mouseWheel_dou * 0.125 + (double)e.getWheelRotation());
								val = CellDataDouble.doubleTOString(mouseWheel_dou, celldatadouble.getFigure());
							}
							else if( celldatadouble.getFigure() == 5 ){//.5
								mouseWheel_dou = 0.5 * Math.rint(mouseWheel_dou * 2 + (double)e.getWheelRotation());
								val = CellDataDouble.doubleTOString(mouseWheel_dou, celldatadouble.getFigure());
							}
						}

						if( val != null ){
							// Results out of range are dropped. In range, the put waits for the
							// timer tick and the slider follows.
							if(mouseWheel_dou <= celldatadouble.getUperData() && mouseWheel_dou >= celldatadouble.getLowerData() ){

								putCommond = new StringBuffer("put SLOT").
												 append(slot_int).append("@").append(boardcmd).append("@").append(cmd).append("#").append(val).toString();

								JSlider slider = mainFrame.getSlider();
									BoundedRangeModel sliderModel = slider.getModel();
									int val_int = (int)(mouseWheel_dou * Math.pow(10,celldatadouble.getFigure()));
									sliderModel.setValue(val_int);
							}
						}
					}
				}
				else{

					// Offline, the cell and text field take the value only when it is in range,
					// and the slider is set either way.
					JTextField textField = sliderTextField;

					if( celldatadouble.getFigure() == 0 ){//.0
						mouseWheel_dou = Math.rint(mouseWheel_dou + (double)e.getWheelRotation());
					}
					else if( celldatadouble.getFigure() == 1 ){//.1
						mouseWheel_dou = 0.1 * Math.rint(mouseWheel_dou * 10 + (double)e.getWheelRotation());
					}
					else if( celldatadouble.getFigure() == 2 ){//.2
						mouseWheel_dou = 0.01 * Math.rint(mouseWheel_dou * 100 + (double)e.getWheelRotation());
					}
					else if( celldatadouble.getFigure() == 3 ){//2.0
						mouseWheel_dou = 2 * Math.rint(mouseWheel_dou * 0.5 + (double)e.getWheelRotation());
					}
					else if( celldatadouble.getFigure() == 4 ){//8.0
						mouseWheel_dou = 8 * Math.rint(mouseWheel_dou * 0.125 + (double)e.getWheelRotation());
					}
					else if( celldatadouble.getFigure() == 5 ){//.5
						mouseWheel_dou = 0.5 * Math.rint(mouseWheel_dou * 2 + (double)e.getWheelRotation());
					}

					if(mouseWheel_dou <= celldatadouble.getUperData() && mouseWheel_dou >= celldatadouble.getLowerData() ){

						textField.setText(CellDataDouble.doubleTOString(mouseWheel_dou, celldatadouble.getFigure() ));

						celldatadouble.setValue(mouseWheel_dou);
					}

					JSlider slider = mainFrame.getSlider();
						BoundedRangeModel sliderModel = slider.getModel();
						int val_int = (int)(mouseWheel_dou * Math.pow(10,celldatadouble.getFigure()));
						sliderModel.setValue(val_int);

				}
		}
			else{
				mainFrame.setSliderEnabled(false);
			}

		}
		sliderFirstSendFlag = false;
    }




	/*
	 * ReadPfvSetUpFileは設定ファイルから項目を取り出すクラス。
	 */
  	public class ReadPfvSetUpFile
	{
  		private final Pattern pattern_fileHeader = Pattern.compile(".. this file is SystemManager v1.40 Pfvsp Setup only ..");
  		/**
  		 * Any line with one character before HKSP opens a section. The model patterns then need
  		 * the exact bracketed name, so a trailing space makes the line an error.
  		 */
  		private final Pattern pattern_HKSP = Pattern.compile("^.HKSP.*");
  		private final Pattern pattern_HKSP525 = Pattern.compile(".HKSP-525.");
  		private final Pattern pattern_HKSP1125 = Pattern.compile(".HKSP-1125.");
  		private final Pattern pattern_HKSP008H = Pattern.compile(".HKSP-008HD.");
  		private final Pattern pattern_HKSP313 = Pattern.compile(".HKSP-313.");
  		private final Pattern pattern_HKSP105 = Pattern.compile(".HKSP-105.");

  		private final Pattern pattern_number = Pattern.compile("number=");
  		private final Pattern pattern_number_optional = Pattern.compile("^number=.*");
  		private final Pattern pattern_pfvsp = Pattern.compile("pfvsp=");
  		private final Pattern pattern_slot = Pattern.compile("slot=");
  		private final Pattern pattern_name = Pattern.compile("name=");
  		private final Pattern pattern_group_optional = Pattern.compile("group=.*");
  		private final Pattern pattern_group = Pattern.compile("group=");
  		/**
  		 * SLOT lines hold values and are skipped here; readTally applies them.
  		 */
  		private final Pattern pattern_SLOT = Pattern.compile("SLOT.*");

		/**
		 * Group from the file's first group line, or from the section found for the current group
		 * in the default file.
		 */
		private int group;
		private String[] para;

		private Vector paras_HKSP525 = new Vector();
		private Vector paras_HKSP1125 = new Vector();
		private Vector paras_HKSP008H = new Vector();
		private Vector paras_HKSP313 = new Vector();
		private Vector paras_HKSP105 = new Vector();

		/**
		 * This parser's own error flag; getIPAddress also sets it.
		 */
		boolean readErrorFlg = false;

		String work_str = new String();

		/**
		 * 1 to 5 for the five sections and 0 before any header, so number lines before a header
		 * are dropped.
		 */
		int boardflg = 0;


		/**
		 * Reads the whole file into one list of parsed number lines per board. Each early return
		 * leaves all lists empty.
		 */
		public ReadPfvSetUpFile(File file)
		{
			BufferedReader in = null;
			try
	    	{
				if ( !file.exists() ){									//File存在チェック
					return;
				}

				if( file.equals(defaultFile) && mainFrame.isOffLineMode() ){	//オフラインモードのデフォルトファイルは読み込まない
					return;
				}

				if( mainFrame.isIllegalGrpFlg() && !mainFrame.isOffLineMode() ){//オンライン時にグループ状態が不正の場合は読み込まない
					return;
				}

				in = new BufferedReader( new FileReader(file) );
				String str = in.readLine();

				if( pattern_fileHeader.matcher(str).matches()  )
				{
					str = in.readLine();									//ヘッダの次の行がグループナンバ
					if( pattern_group_optional.matcher(str).matches() )
					{
						// The group number after group=, so group=2 gives 2.
						group = Integer.parseInt( pattern_group.matcher(str).replaceFirst("") );

						if( file.equals(defaultFile) )
						{
							// For the default file while the current group is 1, the file's first
							// group becomes the current group.
							if( GroupIdNum == 1 &&
								group != GroupIdNum ){
								GroupIdNum = group;
							}

							// Skips to the current group's section; if there is none, the loop
							// ends at the end of the file and the lists stay empty.
							if(	group != GroupIdNum ){
									while(  (str = in.readLine() ) != null )	//指定のグループにくるまで飛ばす
									{
										if( pattern_group_optional.matcher(str).matches() )
										{
											group = Integer.parseInt( pattern_group.matcher(str).replaceFirst("") );
											if( group == GroupIdNum ){
												break;
											}
										}
									}
							}
						}
					}
					else
					{
						readErrorFlg = true;
					}

				    // A later group= line matches no pattern and stops reading as an error, so
				    // only one group is read.
				    while( (work_str = in.readLine() ) != null	)
				    {
				    	if( pattern_HKSP.matcher(work_str).matches() ){
				      		if( pattern_HKSP525.matcher(work_str).matches() ){
				      			boardflg = 1;
				    		}
				      		else if( pattern_HKSP1125.matcher(work_str).matches() ){
				      			boardflg = 2;
				    		}
				      		else if( pattern_HKSP008H.matcher(work_str).matches() ){
				      			boardflg = 3;
				    		}
				      		else if( pattern_HKSP313.matcher(work_str).matches() ){
				      			boardflg = 4;
				    		}
				      		else if( pattern_HKSP105.matcher(work_str).matches() ){
				      			boardflg = 5;
				    		}
				    		else{
				    			readErrorFlg = true;
				    			break;
			    			}
				      	}
			      		else if( pattern_number_optional.matcher(work_str).matches() )
			      		{
			      			// For example, number=1,pfvsp=3,slot=5,name=Cam becomes {1, 3, 5,
			      			// Cam}, and a missing name gives "".
			      			Pattern pattern_split =  Pattern.compile(",");
			      			String[] para_work = pattern_split.split( work_str );
			      			String[] para = new String[4];

			      			for(int i=0; i<para_work.length; i++){
			      				para[i] = para_work[i];
			      			}

			      			Matcher matcher = pattern_number.matcher(para[0]);
			      			para[0] = matcher.replaceFirst("");

			      			matcher = pattern_pfvsp.matcher(para[1]);
			      			para[1] = matcher.replaceFirst("");

			      			matcher = pattern_slot.matcher(para[2]);
			      			para[2] = matcher.replaceFirst("");

			      			if(para[3] != null){
			      				if(!para[3].equals("")){
				      				matcher = pattern_name.matcher(para[3]);
				      				para[3] = matcher.replaceFirst("");
			      				}
			      			}
			      			else{
			      				para[3] = "";
			      			}

			      			// Each parsed line goes to the list of the section it appears in.
			      			if     ( boardflg == 1 ) paras_HKSP525.add(para);
			      			else if( boardflg == 2 ) paras_HKSP1125.add(para);
			      			else if( boardflg == 3 ) paras_HKSP008H.add(para);
			      			else if( boardflg == 4 ) paras_HKSP313.add(para);
			      			else if( boardflg == 5 ) paras_HKSP105.add(para);
			      		}
			      		else if( pattern_SLOT.matcher(work_str).matches() ){
			      			continue;
			      		}
			      		else{
			      			readErrorFlg = true;
			      			break;
			      		}
				    }
				    in.close();
				}
				else
				{
					readErrorFlg = true;
				}
	    	} catch (NumberFormatException e) {
	 			// Parse and file failures are only printed; lines parsed before the failure stay
	 			// in the lists.
	 			e.printStackTrace();
	 		} catch (FileNotFoundException e) {
	 			e.printStackTrace();
	 		} catch (IOException e) {
	 			e.printStackTrace();
	 		} finally {
	 			if( in != null ){
	 				try {
	 					in.close();
	 				} catch (IOException e) {
	 					e.printStackTrace();
	 				}
	 			}
	 		}
		}

		public int getGroup()
		{
			return group;
		}
		public int getParas_HKSP525MaxLength()
		{
			return paras_HKSP525.size();
		}
		public int getParas_HKSP1125MaxLength()
		{
			return paras_HKSP1125.size();
		}
		public int getParas_HKSP008HMaxLength()
		{
			return paras_HKSP008H.size();
		}
		public int getParas_HKSP313MaxLength()
		{
			return paras_HKSP313.size();
		}
		public int getParas_HKSP105MaxLength()
		{
			return paras_HKSP105.size();
		}

		public String[] getParas_HKSP525(int i)
		{
			return (String[])paras_HKSP525.get(i);
		}
		public String[] getParas_HKSP1125(int i)
		{
			return (String[])paras_HKSP1125.get(i);
		}
		public String[] getParas_HKSP008H(int i)
		{
			return (String[])paras_HKSP008H.get(i);
		}
		public String[] getParas_HKSP313(int i)
		{
			return (String[])paras_HKSP313.get(i);
		}
		public String[] getParas_HKSP105(int i)
		{
			return (String[])paras_HKSP105.get(i);
		}

		/**
		 * Builds 10.<grp + 128>.4.<pfv>, so grp 2 and pfv 5 give 10.130.4.5. A group outside 1 to
		 * 4 or a pfv outside 1 to 16 leaves that octet 0 and sets readErrorFlg.
		 */
		public String getIPAddress(int grp,int pfv){

			String ipAddress = new String();
			int ip1=10,ip2=0,ip3=4,ip4=0;

			if( (grp <= 0 || grp >= 5) ){							//グループナンバのエラー
				readErrorFlg = true;
			}
			else{
				ip2 = grp + 128;
			}

			if( pfv <= 0 || pfv >= 17 ){							//PFV番号のエラー
				readErrorFlg = true;
			}
			else{
				ip4 = pfv;
			}

			ipAddress = new StringBuffer(String.valueOf(ip1)).
			 				append(".").
			 				append(ip2).
			 				append(".").
			 				append(ip3).
			 				append(".").
			 				append(ip4).
							toString();

			return ipAddress;
		}

		public boolean getReadErrorFlg(){
			return readErrorFlg;
		}

		public void clearParas_HKSP525()
		{
			// Frees the DC list. frontReadFile calls each clear right after that board is built,
			// and that board's getters are not used afterward.
			paras_HKSP525 = null;
		}
		public void clearParas_HKSP1125()
		{
			paras_HKSP1125 = null;
		}
		public void clearParas_HKSP008H()
		{
			paras_HKSP008H = null;
		}
		public void clearParas_HKSP313()
		{
			paras_HKSP313 = null;
		}
		public void clearParas_HKSP105()
		{
			paras_HKSP105 = null;
		}

	}
}
