package sysmanager.client.spsetup;

import java.awt.Cursor;
import javax.swing.JTable;
import sysmanager.client.ProgressDialog;
import sysmanager.client.clientcommon.Message2;
import sysmanager.common.Util;

public class SpDocument	{
    /**
     * Base timeout for a send; sendMenuCommandTally adds 2 per selected row.
     */
    private int ReadMultiTimeOut = 30;	  //ReadMultiをするときのタイムアウト


    private  SymAction lSymAction = new SymAction();		//アクションクラス
    private  SpreciveTallyThread reciveThread[];	 //PFVスレッド

    /**
     * Size of reciveThread, set by the port count in sendMenuCommandTally.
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

    private SpFrame mainFrame;

    private int boardPage = 0;		//ボードに応じたページ

    private int dataStatus = -1;

    ProgressDialog progressDlg;			// 通信プログレス

    private boolean readErrorFlg = false;
    private boolean connectErrorFlg = false;   //connectErrorFlg画面描画用
    private boolean hkspErrorFlg = false;   //エラー画面描画用

    /**
     * Indexed by board page then row; 1 marks a row shown in red after a connect error.
     */
    private int redSlotFlg[][] = new int[ 5 ][ 100 ];//赤表示判断用
    private boolean statusBarMsgMode = false;

    /**
     * Indexed by board page, tab (0 to 7, matching tableDef1 to tableDef8) and row.
     */
    private RowData[][][] rowData = new RowData[ 5 ][ 8 ][ 100 ];

    //---------------------------------------------------------------
    //タリーコマンド送信　メニューより
	//---------------------------------------------------------------
	public void sendMenuCommandTally(int[] rows, int cmdNum) {
		// Allows 2 extra timeout units per selected row on top of the base, e.g. 5 rows give 5 * 2
		// + 30 = 40.
		int TimeOut = rows.length * 2 + ReadMultiTimeOut;

        // Nothing is sent unless the confirmation dialog returns 0.
        int result = Message2.Msg( mainFrame, "Send to PFV-SP", Message2.MSG_PFV0001 );

        if ( result != 0 )
            return;

        progressDlg = new ProgressDialog(mainFrame,  "Send to PFV-SP", "", "sending...", TimeOut, lSymAction );

        // Runs only when the progress dialog result is 1, and checks each receive thread's socket
        // once; an exception restarts the pass and a completed pass ends the loop.
        Thread thread = new Thread() {
			@Override
            public void run() {
                if ( progressDlg != null ) {
                    if ( progressDlg.getResult() == 1 ) {

                            while (true) {
                                try {
                                    for (int i = 0; i < reciveThread.length; i++) {
                                        if (!reciveThread[i].getSocketLiveFlg()) {
                                            progressDlg.stop();
                                            // Set to null so the error branch below does not close
                                            // the dialog a second time.
                                            progressDlg = null;
                                            connectErrorFlg = true;
                                            mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                                            Message2.Msg(mainFrame, "Send Error", Message2.MSG_PFV0005);
                                        }
                                    }
                                     break;
                                } catch (Exception ex) {
                                }
                            }
                    }
                }
            }
        };
        thread.start();

	    // 通信スレッド開始のためスピンカーソル表示
        mainFrame.setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
        readErrorFlg = false;

        // Counts receive threads: one per run of consecutive rows whose gateway port is 10100 or
        // above, counted only when the port changes from the previous row, so rows must be grouped
        // by port (ports A,A,B give 2; A,B,A give 3).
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
            // Rows with slot number 0 are neither connected nor sent.
            if (work_rowData.getSlotNo() != 0){
                // A port change starts the previous group's thread before connecting to the new
                // port; num advances only if that previous connect succeeded, so a failed group's
                // index is reused by the next port.
                if (wkport != Util.getGatewayPort( work_rowData.getIPAddress() )){
                    if (wkport > 0 && !connectErrorFlg){
                        reciveThread[ num ].start();
                        num ++;
                    }
                    // Cleared just before connectPfvsp so the check below reflects only this
                    // port's connect.
                    connectErrorFlg = false;
                    connectPfvsp(  Util.getGatewayPort( work_rowData.getIPAddress() ), num );
                    wkport = Util.getGatewayPort( work_rowData.getIPAddress() );
                }
                if(connectErrorFlg){
                    String wslot = new String();
                    wslot = work_rowData.getSlotName();
                    // Strips an existing red prefix so a repeated failure does not stack the
                    // prefix on the name.
                    if(-1 < wslot.indexOf("<html><body text=red><b>")){
                        wslot = wslot.substring(wslot.indexOf("<html><body text=red><b>") + "<html><body text=red><b>".length());
                    }
                    // The row is cleared and marked red in tab 0 always, and in tabs 1 to 7 only
                    // where that table exists.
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

                    // Only the first failing row of this call reaches the status bar, numbered
                    // from 1, e.g. rows[row] = 4 shows "No. 5 : Connect error.".
                    if(!hkspErrorFlg){
                        hkspErrorFlg = true;
                        int w_int = rows[ row ] + 1;
                        String w_St = new StringBuffer("No. ").append(w_int).append(" : ").toString();
                        ((SpRMIEventListener) getActionListener()).setStatusBar_ErrorMode(new StringBuffer(String.valueOf(w_St)).append("Connect error.").toString());
                    }
                }else{
                    int slot_int = work_rowData.getSlotNo();
                    String boardcmd = new String();
                    // Board pages outside 0 to 4 leave the prefix empty.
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
                    // Pages 1 and 3 share one command set and cmdNum 4 is handled only on page 1;
                    // page 2 gets no put command, only the reads below.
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
                        // Marks the table data as read back and updates the online button.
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

        // The loop only starts a group when the next port appears, so the last group is started
        // here; if no row had a nonzero slot or its connect failed, the error branch runs instead.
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

            // Table 1 is always refreshed; tables 2 to 8 only when they exist.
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

            // Reset so the next send starts without a pending connect error.
            connectErrorFlg = false;
        }

	}
}
