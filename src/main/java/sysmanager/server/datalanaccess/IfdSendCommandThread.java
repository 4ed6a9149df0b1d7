/*
 * Opens a TCP socket to the device's panel address on port 10001 and writes each command string as
 * a line. The end result is reported once, either to a DataLanActionListener or, when the second
 * constructor supplied a thread instead, by notifyAll on that thread's monitor. Connection and
 * send failures both report MSG_FTP_CANCEL, and success reports MSG_TRNSFER_COMPL.
 */
package sysmanager.server.datalanaccess;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;

import sysmanager.common.Debug;
import sysmanager.common.ErrorWriter;
import sysmanager.common.IpAddressObject;
import sysmanager.common.LogWriter;
import sysmanager.common.Message;

public class IfdSendCommandThread extends Thread {
	
	/***********
	 * 定数
	 ***********/
    private static final int Port = 10001;
    private static final boolean DEBUG = Debug.DEBUG;
	
	/*************************************************************************************
	 * 
	 * フィールド
	 * 
	 *************************************************************************************/
	//スイッチャー情報
	private IpAddressObject ipSwitcher = null;
	
	//コマンド情報
	private Object[] commands = null;
	
	//アクションリスナ
	private DataLanActionListener listen = null;
	
	//外部への通知を必要とするクラス
	private Thread thread = null;
	
	private LogWriter log;
	private ErrorWriter err;
	
	/*************************************************************************************
	 * 
	 * コンストラクター
	 * 
	 *************************************************************************************/
	/**
	 *  コマンド送信クラス
	 *  
	 *  @param ip スイッチャ情報
	 *  @param cmds コマンド
	 *  @param listener リスナ
	 **/
	public IfdSendCommandThread(IpAddressObject ip, Object[] cmds, DataLanActionListener listener, LogWriter l, ErrorWriter e) {
		this.ipSwitcher = ip;
		this.commands = cmds;
		this.listen = listener;
		this.log = l;
		this.err = e;
	}
	
	/**
	 * 完了をスレッドに通知するコンストラクタ
	 * 
     *  @param th 通知を必要とするクラス
	 *  @param ip スイッチャ情報
	 *  @param cmds コマンド
	 */
	public IfdSendCommandThread(Thread th , IpAddressObject ip, Object[] cmds, LogWriter l, ErrorWriter e ) {
		this.ipSwitcher = ip;
		this.commands = cmds;
		this.thread = th;
		this.log = l;
		this.err = e;
	}
	
	/*************************************************************************************
	 * 
	 * メインメソッド
	 * 
	 *************************************************************************************/
	public void run() {
		
		if(DEBUG)
		{
			System.out.println("start IfdSendCommandThread");
		}
		
		Socket sock = null;
		PrintWriter out = null;
		
		log.write(this, "start IfdSendCommandThread", 1);
		
		//ソケット設定
		try
		{
			// Any failure to connect or open the stream ends the thread after the single failure
			// notification.
			sock = new Socket(ipSwitcher.getPanelAddress(), IfdSendCommandThread.Port);	
			//ソケットのタイムアウトを５秒にセットする。
			sock.setSoTimeout(5000);
			// autoFlush is true, so each println below is flushed to the socket immediately.
			out = new PrintWriter(sock.getOutputStream(), true);
		}
		catch(Exception e)
		{
			if(listen != null)
			{
				listen.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, Message.getValue("MSG_FTP_CANCEL")), this);
			}
			else
			if(thread != null)
			{
				synchronized(thread)
				{
					thread.notifyAll();
				}
			}
			
			return;
		}

		if(DEBUG)
		{
			System.out.println("Connected ip:" + ipSwitcher.getPanelAddress());	
		}
		
		log.write(this, "Connected ip:" + ipSwitcher.getPanelAddress(), 2);

		//コマンド送信
		try
		{
			for(int i = 0; i < commands.length; i++)
			{
				// Every element must be a String; any other element throws ClassCastException,
				// which the handler below reports as a cancel.
				String cmd = (String)commands[i];
				
				out.println(cmd);
				// PrintWriter hides write errors, so checkError is the only signal; it is turned
				// into an IOException to reach the shared failure handling.
				if(out.checkError())
				{
					throw new IOException("Send Command failed:" + cmd);
				}

				
				// When more than one command is given, each one, the last included, is followed by
				// a one-second pause; a single command is sent without delay.
				if( commands.length > 1 )
				{
					this.sleep( 1000 );
				}
				if(DEBUG)
				{
					System.out.println("Send Command:" + cmd);	
				}
				
				log.write(this, "Send Command:" + cmd, 2);
			}
		}
		catch(Exception e)
		{
			if(listen != null)
			{
				listen.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, Message.getValue("MSG_FTP_CANCEL")), this);
			}
			else
			if(thread != null)
			{
				// notifyAll requires holding the target thread's monitor, hence the synchronized
				// block.
				synchronized(thread)
				{
					thread.notifyAll();
				}
			}

			try
			{
				out.flush();
				out.close();
				sock.close();
			}
			catch(IOException ie)
			{
				if(DEBUG)
				{
					ie.printStackTrace();
				}
			}
			
			return ;
		}

		//切断
		
		try
		{
			out.flush();
			out.close();
			sock.close();
		}
		catch(IOException ie)
		{
			if(DEBUG)
			{
				ie.printStackTrace();
			}
		}
		
		if(DEBUG)
		{
			System.out.println("disconnected");	
		}
		
		log.write(this, "disconnected", 2);
		
		if(listen != null)
		{
			// A success reports an empty TreeMap, since no per-file results exist for commands.
			listen.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, Message.getValue("MSG_TRNSFER_COMPL")), new java.util.TreeMap(), this);
		}
		else	
		if(thread != null)
		{
			synchronized(thread)
			{
				thread.notifyAll();
			}
		}
	}
}
