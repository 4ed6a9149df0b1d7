package sysmanager.client.spsetup;

import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Vector;

/**
 * <BR>[具体的な機能・処理方式] -
 * <DT>
 * <DD>Socket通信を別スレッドで動かして、送信するデータを保持する
 * <DD>
 */
public class SpRealTimeSendThread extends Thread {
    private String  sendBuffer = new String();
    private boolean stopFlg = true;
    private Socket socket;

    String IPaddr = null;  //ソケットのIPアドレス

    /**
     * Queue of lines to send. setData appends, and run sends the oldest first.
     */
    Vector sendVec = new Vector();

    ActionListener actionlistener;

    /**
     * <BR>[機  能] コンストラクタ
     *
     * <BR>[解  説] -
     * <BR>[備  考] -
     */
    public SpRealTimeSendThread(){
            super();
    }

    /**
     * コンストラクタです。
     * @param s データを送信するためのソケット
     * @param ipaddr ソケットのIPアドレス
     * @param a ActionListener
     */
    public SpRealTimeSendThread(Socket s, String ipaddr, ActionListener a){
        super();
        socket = s;
        actionlistener = a;
        IPaddr = ipaddr;
    }

    /**
     * <BR>[概  要] ソケットの現在の状態(インスタンス)を返す
     * @return Socket socket
     */
    public Socket getSocket(){
        return socket;
    }

    /**
     * <BR>[機  能] Socketを介して送信する文字列をセットする。
     *
     * <BR>[解  説] -
     * <BR>[備  考] -
     *
     * @param	cmd	送信する文字列
     */
    public void setData(String cmd){
        sendVec.add(cmd);
    }

    /**
     * <BR>[機  能] スレッドを終了させる
     *
     *
     * <BR>[解  説] -
     * <BR>[備  考] -
     *
     */
    public void stopThread(){
        stopFlg = false;
    }

    /**
     * <BR>[機  能] SendThreadスレッドを立ち上げてSocket通信を繰り返す。
     *
     * <BR>[解  説] -
     * <BR>[備  考] -
     * まず出力ストリームを繋いで、stopFlgがtrueの間所定の動作を繰り返す。
     */
    public void run(){

        try{
            PrintWriter out
                    = new PrintWriter(new OutputStreamWriter(socket.getOutputStream()), true);
            // After stopThread, the loop ends after the current sleep, and any lines still queued
            // are not sent.
            while(stopFlg){
                if(sendVec.size()>0)sendBuffer = (String)sendVec.get(0);
                if(sendBuffer.length() != 0){
                    // sendBufferの中身を送信
                    out.println(sendBuffer);
                    out.flush();
                    sendBuffer = new String();
                    // The line is removed only after it is written, so each queued line goes out
                    // once.
                    sendVec.removeElementAt(0);
                }
                try{
                    // At most one line is sent per 40 ms pass. For example, 25 queued lines take
                    // about one second.
                    sleep(40);
                }catch(InterruptedException ie){
                    ie.printStackTrace();
                }
            }
            // Closing this writer also closes the socket's output stream and with it the socket.
            out.close();
        }catch(IOException ie){
            ie.printStackTrace();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    public String getSocketIPAddress(){
        return IPaddr;
    }
}
