package sysmanager.client.spsetup;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Vector;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.Timer;

import sysmanager.client.ClientDocument;
import sysmanager.client.ProgressDialog;
import sysmanager.client.clientcommon.RMIEventListener;
import sysmanager.common.ErrorWriter;
import sysmanager.common.INIDocument;
import sysmanager.common.LogWriter;
import sysmanager.common.SysManagerFileUtil;
import sysmanager.common.Util;

/**
 *  PfvspSetup．
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class SpDocument {
  	// common
	private final boolean DEBUG = Util.DEBUG;

	// Indexes 0..4 match BOARD_HKSP525..BOARD_HKSP105. This is the first dimension of rowData and
	// of the error, warning and red-slot flag arrays.
	public static final int BOARD_MAX = 5;		// 追加HKSP-313=3 ，追加AVM=4
	// One tab per table tableDef1..tableDef8, matching KAIND_TAB_01..KAIND_TAB_08 and TableTabPage
	// values 0..7.
	public static final int KIND_TAB_MAX = 8;
	public static final int ROW_MAX = 100;	
	public static final int GRP_MAX = 4;

	// Tab用TimeOut
	private int ReadMultiTimeOut   = 30;		// Multi Tab用 Read TimeOut計算値
	private int SendMultiTimeOut   = 45;		// Multi Tab用 Send TimeOut計算値
	private int ReadSetupTimeOut   = 20;		// Setup Tab用 Read TimeOut計算値
	private int ReadTimeOut   = 150;			// Otherse Tab用 Read TimeOut計算値

	private SymAction lSymAction = new SymAction();

	private RMIEventListener listener;

	// INIファイル
	private INIDocument ini = new INIDocument(SysManagerFileUtil.CLIENT_INI);				// Client Only
	private INIDocument def = new INIDocument(SysManagerFileUtil.CLIENT_DEF);

	// Declared after ini because its initializer reads ini. A LogLevel entry that is not an
	// integer makes parseInt throw, and then construction fails.
	private int LOG_LEVEL = Integer.parseInt(ini.getElement("System" ,"LogLevel", "0"));
	// 統計ログ
	protected LogWriter log = new LogWriter(SysManagerFileUtil.CLIENT_LOG_NAME, LOG_LEVEL);
	protected ErrorWriter err = new ErrorWriter(SysManagerFileUtil.CLIENT_ERR_NAME);

	// Pfvsp Setup (共通事項)
	public static final String fileHeader   = "/* this file is SystemManager v1.40 Pfvsp Setup only */";
	public static final String keywordGroup = "group=";
	public static final String keywordNumber= "number=";
	public static final String keywordHksp  = "[HKSP-";
	public static final String keywordSlot  = "slot=";
	public static final String keywordPfvsp = "pfvsp=";
	public static final String keywordName  = "name=";
	public static final String literalNameDC = "HKSP-525";
	public static final String literalNameUC = "HKSP-1125";
	public static final String literalNameFS = "HKSP-008HD";
	public static final String literalNameCC = "HKSP-313";
	public static final String literalNameAVM = "HKSP-105";
	
	// TallyManager連携
	public static final String TallyModelName		= "SLOT0@CPU@Model Name@Slot";
	public static final String TallyModelNameChk	= "SLOT0@CPU@Model Name" ;
	public static final String TallySlotName		= "SLOT0@CPU@Slot Name@Slot";
	public static final String TallySlotNameChk	= "SLOT0@CPU@Slot Name" ;
	public static final String TallyNotReady		= "SLOT0@CPU@Model Name#Not Ready";
	public static final String TallyError         = "Error";
	public static final String TallyERR			= "ERR";
	public static final String TallyWarning       = "Warning";
	public static final String TallyWARN			= "WARN";
	public static final String TallyDC	        	= "@DC@";
	public static final String TallyUC	        	= "@U/C@";
	public static final String TallyFS	        	= "@FS@";
	public static final String TallyCC	        	= "@C/C@";			//@C/C@
	public static final String TallyAVM	        	= "@AVM@";			//@AVM@
	public static final String TallySetVSG		= "VideoSG";
	public static final String TallyAvmCHS		= "CH-S";			// AVMのチェックスタート位置用
	public static final String TallyDCUserSave    = "@DC@Setup@Recall/Store@Store@User";
	public static final String TallyDCUserRecall  = "@DC@Setup@Recall/Store@Recall@User";
	public static final String TallyDCUserFactory = "@DC@Setup@Recall/Store@Recall@Factory";
	public static final String TallyUserSave      = "UserDefault#Save";
	public static final String TallyUserRecall    = "DefaultRecall#User";
	public static final String TallyUserFactory   = "DefaultRecall#Factory";
	public static final String TallyAvmUserSave	  = "@AVM@DF-S#1" ;
	public static final String TallyAvmUserRecall = "@AVM@DEFA#1" ;
	public static final String TallyAvmUserFactory= "@AVM@DEFA#2" ;
	public static final String TallyUCSuperCapture= "@U/C@Super@Capture";
	public static final String TallyManualFreeze	= "Freeze@Manual Freeze";

	// Error用HTMLタグ
	public static final String htmlTagErrorColor	= "<html><body text=red><b>";
	
	private Socket sock;
	private SpreciveTallyThread reciveThread[];					// 追加（ボード数）
	int max = 0;

	private JTable tableDef1;	
	private JTable tableDef2;
	private JTable tableDef3;
	private JTable tableDef4;
	private JTable tableDef5;
	private JTable tableDef6;
	private JTable tableDef7;
	private JTable tableDef8;

	private ClientDocument clientDoc;
	private SpFrame mainFrame;

	private int boardPage = 0;
	// Per board, the tab index last passed to setTableTabIndex(). It is indexed by boardPage, and
	// setPage() does not range-check, so pages must stay 0..BOARD_MAX-1.
	private int TableTabPage[] = new int[BOARD_MAX];
	private int GroupIdNum = 1;
	private int dataStatus = -1;
	private boolean writeSocketFlg = false;

	ProgressDialog progressDlg;

	private boolean readErrorFlg = false;									// Readエラー発生フラグ(true)
	private boolean gruopUnmatchErrorFlg = false;							// MultiTabでのグループ不一致エラー発生フラグ
	private boolean connectErrorFlg = false;								// 接続エラー発生フラグ
	private boolean hkspErrorFlg = false;									// HKSPボード数エラー
	private int[][] errFlg     = new int[BOARD_MAX][ROW_MAX];				// Tallyエラー警告種別フラグ
	private int[][] warnFlg    = new int[BOARD_MAX][ROW_MAX];				// Tallyエラー警告種別フラグ
	private int[][] redSlotFlg = new int[BOARD_MAX][ROW_MAX];  				// RED表示スロットフラグ
	
	private String gW_St = new String();

	// Copy関係
	private String gCopyWork = new String();
	private int gCopyCol = 0;	
	// Dimensions are [group][board][16][16]. The inner 16 by 16 is fixed and independent of
	// ROW_MAX.
	private String[][][][] gSetupTbl = new String[GRP_MAX][BOARD_MAX][16][16];			// Multiコピー機能用
	private int setupConfigMode = 0;													// コピーモードフラグ
	
	// Relative path, so it resolves against the working directory.
	private static final File defaultFile = new File("pfvsetup.def");

	private boolean selectAllMode = false;			// Teble全体選択が行われるた場合は、trueとする

	private boolean statusBarMsgMode = false;		// ステータスバーメッセージモード

	private PrintWriter outRecive;
	private PrintWriter outSend;

	private RowData rowData[][][] = new RowData[BOARD_MAX][KIND_TAB_MAX][ROW_MAX];
	private ReadPfvSetUpFile readpfvsetupfile;					// Def読込Thread
	
	private final int BOARD_HKSP525 = 0;
	private final int BOARD_HKSP1125 = 1;
	private final int BOARD_HKSP008H = 2;
	private final int BOARD_HKSP313 = 3;
	private final int BOARD_HKSP105 = 4;

	private final int KAIND_TAB_01 = 0;
	private final int KAIND_TAB_02 = 1;
	private final int KAIND_TAB_03 = 2;
	private final int KAIND_TAB_04 = 3;
	private final int KAIND_TAB_05 = 4;
	private final int KAIND_TAB_06 = 5;
	private final int KAIND_TAB_07 = 6;
	private final int KAIND_TAB_08 = 7;
	
	
	
	 private JTextField sliderTextField;		// AVMスライダーテキストフィールド
	 private JTable sliderSelectedTable;		// AVMスライダー選択されているテーブル
	
	 Vector workCopyBoard_vec = new Vector<>();
		
		// Online Check
		boolean ONLINE_MODE = false;		// true:リアタイモード/false:それ以外
		JCheckBox onlCheckBox = null;
		
		private SpRealTimeSendThread[] realTimeSendThread = null;				// リアルタイム送信
		private SpRealTimeReciveThread[] realTimeReciveThread = null;			// リアルタイム受信
		
		 Timer sliderTimer = null;				// AVMスライダーのタイマー
        String putCommond = null;				// PfvSetUp送信コマンド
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

	public SpDocument(ClientDocument doc) {
		clientDoc = doc;
		// Send,Reciveログのオープン
		try {
			// FileWriter without the append flag truncates both logs in the working directory on
			// every construction. If the first open fails, the second is not attempted.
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

	public void setPage(int p) {
		boardPage = p;
	}

	// ボード表示のクリア
	public void ClearTable() {
		// BOARD_MAX - 4 is 1, so only board 0 is cleared. Other boards are reached only through
		// ClearTable(int).
		for (int board = 0; board < (BOARD_MAX - 4); board++) {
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
		// board must be 0..BOARD_MAX-1, and setNull() must not have run, since it sets rowData to
		// null.
		for (int kind = 0; kind < rowData[board].length; kind++) {
			for (int row = 0; row < rowData[board][kind].length; row++) {
				if (rowData[board][kind][row] != null) {
					rowData[board][kind][row].clear();
				}
			}
		}
	}

	// Walks the same rows as ClearTable(), which means board 0 only.
	public void ClearSlot() {
		for (int board = 0; board < (BOARD_MAX - 4); board++) {
			for (int kind = 0; kind < rowData[board].length; kind++) {
				for (int row = 0; row < rowData[board][kind].length; row++) {
					if (rowData[board][kind][row] != null) {
						rowData[board][kind][row].clear();
					}
				}
			}
		}
	}

	// Releases each row of board 0 and then drops the whole rowData array. After this, every
	// ClearTable or ClearSlot call throws NullPointerException, so it belongs at teardown only.
	public void setNull()
	{
	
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

	// Both writers are null when the constructor failed to open them. A closed PrintWriter ignores
	// later writes without an error.
	public void SockClose()
	{
		// Send,Reciveログのクローズ
		outRecive.close();
		outSend.close();
	}
	
    public void connectPfvsp(int port, int num)
    {
    	String server = clientDoc.getLogonServer();
    	 String adr = new String();

    	 // For a loopback logon the gateway address replaces the server and the port is forced to
    	 // 10001, so adr and server are equal. Otherwise the server is kept and only adr comes
    	 // from the gateway. Example: logon "localhost" with port 5000 gives server = adr =
    	 // gateway address and port 10001.
    	 if(server.equals("127.0.0.1")||server.equals("localhost")) {
    		 server = Util.getGatewayAddress(port);
    		 port = 10001;
    		 adr = server;
    	 } else {
    		 adr = Util.getGatewayAddress(port);
    	 }
          String numSt = new StringBuffer().append(num).toString();
          // num must be a valid index into reciveThread. A thread already in that slot is
          // overwritten without stopThread().
          reciveThread[num] = new SpreciveTallyThread(adr, server, port, lSymAction);
            log.write(this,new StringBuffer("reciveThread(").append(numSt).append(") connect : ").append(adr).toString(), 2);
    }
	

    public void disconnectPfvsp(Thread th)
    {
    	Socket sock = null;
    	
        int i = 0;
		// Only the first max slots are searched. With max at 0 nothing matches and the method
		// returns.
		for (i=0; i<max; i++) {
			if (reciveThread[i]!=null && th.equals(reciveThread[i])) {
				sock = reciveThread[i].getSocket();
				// The thread is stopped before its socket is closed. If close fails, the error is
				// logged and the slot is still cleared.
				reciveThread[i].stopThread();
				break;
			}
		}

		if (i>=max) {
			return;
		}
		
		// Here the thread is already stopped but keeps its slot in reciveThread.
		if (sock == null) {
			return;
		}

    	try {
    		sock.close();
    	} catch(IOException e) {
    		e.printStackTrace();
    		err.write(e);
    	}
    	sock = null;
    	reciveThread[i] = null;
    	String iSt = new StringBuffer().append(i).toString();
        log.write(this,new StringBuffer("reciveThread(").append(iSt).append(") disconnect").toString(), 2);
    }

	public void setTableTabIndex(int index) {
    	int row = 0;
    	// getSelectedRow() gives -1 when nothing is selected, which skips the sync below. A tab
    	// index outside 0..7 leaves row at 0, so row 0 is then pushed to every table.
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

    	if (row >= 0) {
    		// removeEditor() drops the open cell editor without committing its value, so an edit
    		// in progress on the old tab is discarded.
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
				
				// Of tables 6 to 8, only the first non-null one gets the row. Tables 1 to 5 are
				// each updated.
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
				
				// Same rule as in the other branch: only the first non-null of tables 6 to 8 is
				// selected.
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

    	// Stored only after the sync, so the switch statements above still read the tab that was
    	// showing before the change.
    	TableTabPage[boardPage] = index;
	}

    public void setTableRowSelected(int row) {
    	// A row of -1, as from getSelectedRow() with no selection, is ignored.
    	if (row >= 0) {
    		// In select-all mode the call does nothing, so the whole-table selection is kept.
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
		// In select-all mode nothing changes, so the whole-table selection is kept.
		if(!(isSelectAll())) {										// 全体選択モードでない場合
	    	
			if(TableTabPage[boardPage] == 0) {
				tableDef1.removeEditor();
				for(int i=0 ; i<rows.length ; i++) {
					// The first row replaces the selection and later rows toggle, so a row listed
					// twice ends up deselected. An empty array only removes the editor and keeps
					// the old selection.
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

}
