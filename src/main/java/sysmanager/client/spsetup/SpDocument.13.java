package sysmanager.client.spsetup;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Vector;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.Timer;

import sysmanager.client.ClientDocument;
import sysmanager.client.clientcommon.Message2;
import sysmanager.common.ErrorWriter;
import sysmanager.common.LogWriter;
import sysmanager.common.SysManagerFileUtil;
import sysmanager.common.Util;

// Manages the PFV-SP online connection: opening and closing the per-board socket
// threads, reporting connection errors, and loading a PFV setup file into the editor tables.
public class SpDocument {

    private SymAction lSymAction = new SymAction();

    protected LogWriter log = new LogWriter(SysManagerFileUtil.CLIENT_LOG_NAME, LOG_LEVEL);
    protected ErrorWriter err = new ErrorWriter(SysManagerFileUtil.CLIENT_ERR_NAME);

    private Socket sock;
    int max = 0;

    private JTable tableDef1;            // テーブルのスクロールペーンのテーブル
    private JTable tableDef2;
    private JTable tableDef3;
    private JTable tableDef4;
    private JTable tableDef5;
    private JTable tableDef6;
    private JTable tableDef7;
    private JTable tableDef8;
    private ClientDocument clientDoc;
    private SpFrame mainFrame;
	private int boardPage=0;
    private int TableTabPage[] = new int[5];
    private boolean connectErrorFlg = false;
    private boolean hkspErrorFlg = false;
    private int errFlg[][] = new int[5][100];
    private int warnFlg[][] = new int[5][100];
    private int redSlotFlg[][] = new int[5][100];

    private boolean statusBarMsgMode = false;

    private RowData rowData[][][] = new RowData[5][8][100];
    private ReadPfvSetUpFile readpfvsetupfile;

    boolean ONLINE_MODE = false;
    JCheckBox onlCheckBox = null;

    private SpRealTimeSendThread realTimeSendThread[] = null;
    private SpRealTimeReciveThread realTimeReciveThread[] = null;

    Timer sliderTimer = null;
    String putCommond = null;


    public void onlCheckBox_actionPerformed(ActionEvent e) {

        onlCheckBox = (JCheckBox) e.getSource();
        if (rowData[boardPage][0].length > 0) {
            if (ONLINE_MODE == true) {
                removeEditorTable1();
				boolean onlineFlag = suspendConnectionPFV();
				// The off icon is restored only when every socket closed cleanly.
				if(onlineFlag == true) {
					onlCheckBox.setSelected(ONLINE_MODE);
					onlCheckBox.setSelectedIcon(Util.pfvsp_online_off_button);
				}
				return;
            } else {
				// Any result other than 0 goes on to connect; 0 reverts the checkbox to the
				// current mode.
				int result = Message2.Msg(mainFrame, "Send to PFV-SP", Message2.MSG_PFV0011);
				if (result != 0) {
					boolean onlineFlag = createConnectionPFV();
					// On success createConnectionPFV has already set ONLINE_MODE; this only
					// switches to the blinking icon.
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
            // Clicking with no board rows forces offline mode and reverts the checkbox.
            mainFrame.setStatusBar_ErrorMode("Board not exist");
			ONLINE_MODE = false;
			onlCheckBox.setSelected(ONLINE_MODE);
        }
    }


	//================================================//
	//                 対PFVSP接続

    public boolean createConnectionPFV() {

		// Buttons stay disabled while the connection attempt runs.
		mainFrame.checkButton(false);
                                                                // メインフレーム内、ステータスバーのＯＦＦ処理
		((SpRMIEventListener)getActionListener()).setStatusBar();
		statusBarMsgMode = false;

    //エラー判断用
		boolean success_failure_Flag = true;

		// max becomes the number of distinct addresses and sizes both thread arrays.
		max = 0;
        int work_port;
        int ckport = 0;
        String work_ip = new String();
        boolean failureFlag=true;
        Vector work_ip_vec = new Vector();
		work_port = 10001;

		// Collect distinct IP addresses in first-seen order; each one gets a single socket and
		// thread pair. Rows with addresses A, B, A give max = 2.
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

        realTimeReciveThread = new SpRealTimeReciveThread[max];
        realTimeSendThread = new SpRealTimeSendThread[max];

                                                                // 対PFVSPとの接続
		for(int items=0;items < work_ip_vec.size();items++){

			// A true result marks every row on this address as failed: its cells are cleared in
			// each open table and its slot name is shown in red.
			failureFlag=connectPfvspOnLine(Util.getGatewayPort((String)work_ip_vec.get(items)),items);
			if(failureFlag) {
				for(int row=0;row < rowData[boardPage][0].length;row++){
					if(rowData[boardPage][0][row] != null) {
						if(rowData[boardPage][0][row].getIPAddress().equals(work_ip_vec.get(items))) {

							String wslot = new String();
							wslot = rowData[boardPage][0][row].getSlotName();
							// Strip any existing red prefix first so repeated failures do not
							// stack it.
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
                            // Only the first failing row reaches the status bar, numbered from 1
                            // (row 0 shows "No. 1"); the flag stays set until suspendConnectionPFV
                            // clears it.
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

		// Threads are started only when every address connected.
		if(success_failure_Flag){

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
							// For slot 3 this queues "read SLOT0@CPU@Model Name@Slot3".
							realTimeSendThread[items].setData(new StringBuffer("read SLOT").
									append("0").append("@").append("CPU").append("@").
									append("Model Name").append("@").
									append("Slot").append(slot_int).toString());
							realTimeSendThread[items].setData(new StringBuffer("read SLOT").
									append("0").append("@").append("CPU").append("@").
									append("Slot Name").append("@").
									append("Slot").append(slot_int).toString());
							String boardcmd = null;
							// boardPage indexes the first dimension of rowData, so 0 to 4; each
							// page selects its own board token.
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
							// On page 0, slot 3 gives "read SLOT3@DC@Error".
							realTimeSendThread[items].setData(new StringBuffer("read SLOT").append(slot_int).append(boardcmd).append("Error").toString());
							realTimeSendThread[items].setData(new StringBuffer("read SLOT").append(slot_int).append(boardcmd).append("Warning").toString());
						}
					}
				}
			}

			ONLINE_MODE = true;
			onlCheckBox.setSelected(ONLINE_MODE);
		} else{
			// Re-enable the buttons that were disabled at the start, since the mode stays offline.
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

        setStopSliderTimer();

        // Clears error, warning and red-slot flags for all 5 pages and 100 slots. The status bar
        // is reset only when none were set, so an existing error message stays visible.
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

        // A null socket ends the loop and returns at once, leaving ONLINE_MODE and the checkbox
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
                // Any close failure makes the result false; true means every socket closed without
                // an IOException.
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

        // Returns true when the socket could not be opened and false once both threads exist, so
        // callers treat true as failure.
        String server = clientDoc.getLogonServer();
        String wadr = new String();
        int port;

        // With a loopback logon server the gateway address is derived from the port and always
        // reached on port 10001; otherwise the logon server itself is dialled on the gateway port,
        // and wadr only labels logs and threads.
        if (server.equals("127.0.0.1") || server.equals("localhost")) {
                server = Util.getGatewayAddress(gatewayPort);
                port = 10001;
                wadr = server;
        } else {
            port = gatewayPort;
            wadr = Util.getGatewayAddress(port);
        }

        try {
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

        // The receive and send threads share this one socket.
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

        row=getTable123Row();
        // -1 means no row is selected, so nothing is sent on this tick.
        if(row == -1){
            return;
        }

        work_ip = rowData[boardPage][TableTabPage[boardPage]][row].getIPAddress();

        // The pending command is sent once and then cleared, so each tick sends at most the latest
        // command set since the previous tick.
        if(putCommond != null && realTimeSendThread != null){

            // If several threads match the address, the last one wins.
            for(int i =0; i < realTimeSendThread.length; i++){
                if(realTimeSendThread[i].getSocketIPAddress().equals(work_ip)){
                    work_realTimeSendThread = realTimeSendThread[i];
                }
            }

            work_realTimeSendThread.setData(putCommond);
            putCommond = null;
        }

    }

    /**
     * The timer is dropped after stopping so repeated calls do nothing.
     */
    public void setStopSliderTimer() {
        if(sliderTimer != null) {
            sliderTimer.stop();
            sliderTimer = null;
        }
    }

    public void frontReadFile(File file) {

        // Each board type's cells are filled from the reader, then that type's parameters are
        // cleared. The reader is released at the end.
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

}
