package sysmanager.client.spsetup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.net.Socket;
import java.net.SocketException;

/**
 * <br>
 *		[機  能]   Socket通信を別スレッドで動かして、
 *						受信したデータをactionlistenerに渡す
 * <br>[備  考]
 *
 */
public class SpRealTimeReciveThread extends Thread{
    /**
     * With the no-arg constructor this socket is unconnected and there is no listener.
     */
    Socket sock = new Socket();
    boolean stopFlg = true;
    /**
     * True once a line has arrived in the current read pass; it decides whether errors are
     * reported.
     */
    boolean flg = true;

    ActionListener actionlistener;
    int row;
    int column;
    String IPaddr = null;  //ソケットのIPアドレス

    /**
     * <BR>[機  能] コンストラクタ
     *
     * <BR>[解  説] -
     * <BR>[備  考] -
     *
     */
    public SpRealTimeReciveThread(){
    }

    /**
     * <BR>[機  能] コンストラクタ
     * <BR>        ソケット通信を別スレッドで動かして、
     *             受信したデータをactionlistenerに引数として渡す。
     * <BR>[解  説] -
     * <BR>[備  考] -
     *
     * @param s	受信に使うソケット
	 * @param ipaddr	ソケットのIPアドレス
	 * @param a	受信したデータを受け取るリスナー
     */
    public SpRealTimeReciveThread(Socket s, String ipaddr, ActionListener a){
		sock = s;
		actionlistener = a;
        IPaddr = ipaddr;
    }

    public void setPosition(int r, int c){
        row = r;
        column = c;
    }

    /**
     * stopThread
     * <BR>
     * <BR>[機  能] ルーチンを終了する
     * <BR>[解  説] -
     * <BR>[備  考] -
     */
    public void stopThread(){stopFlg = false;
    }

    public Socket getSocket(){
        return sock;
    }

    /**
     * <BR>[機  能] 受信ルーチンを走らせる
     * この際に受信したデータをactionlistenerに渡して処理させる。
     * <BR>[解  説] -
     * <BR>[備  考] - Socketの閉じ忘れに注意
     */
    public void run(){
        try{
            BufferedReader in
                    = new BufferedReader(new InputStreamReader(sock.getInputStream()));
            String buf;

            while(true){
                try{
                    flg = false;
                    while((buf = in.readLine())!=null){
                        flg = true;
                        //受信したデータをアクションリスナーに渡す
                        if(actionlistener != null){
                            // 1001 is ActionEvent.ACTION_PERFORMED; the command holds one received
                            // line without its line end.
                            actionlistener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, buf));
                        }
			        }//end of while
                    break;
                }
                catch(InterruptedIOException ie){
                    // A read timeout is passed on as an empty command, which the listener can tell
                    // apart from data.
                    if(actionlistener != null && flg)
                        ie.printStackTrace();
                    if(actionlistener != null)
                        actionlistener.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,""));
                }catch(SocketException se){
                    // A null command signals a socket error; it is not sent after a local close or
                    // before any data arrives.
                    if(actionlistener != null && flg && !sock.isClosed()){
                    se.printStackTrace();
                    actionlistener.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,null));
                    }
                    break;
                }
                // The stop flag is checked only after a read times out, so stopThread does not
                // interrupt a blocked read.
                if (!stopFlg) {
                    break;
                }
            }

        }catch(SocketException se){
            // These catch failures outside the read loop, such as getInputStream, and report them
            // only while not stopped.
            if(actionlistener != null && stopFlg){
                actionlistener.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,null));
                se.printStackTrace();
            }
        }catch(IOException io){
            if(actionlistener != null && stopFlg){
                actionlistener.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,null));
                io.printStackTrace();
            }
        }
    }

    public String getSocketIPAddress(){
        return IPaddr;
    }
}
