/*
 * Thread that opens a TCP connection to ip and port, writes the queued command lines, and then
 * reads reply lines, passing each line to the listener as an ActionEvent command. The end of a
 * reply is reported as an empty command, and a socket or I/O failure is reported as a null
 * command. Queue commands with send or add before the thread runs; the IP/port constructor does
 * not start the thread, while the Socket constructor starts it at once. stopThread clears loopFlg,
 * which stops the read loop after the next timeout and suppresses the failure callback.
 */
package sysmanager.client.offline;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;

/*================================*/
/*     reciveTallyThread Class    */
/*================================*/
public class reciveTallyThread extends Thread{
    private Socket sock;
    private ActionListener listen;
    /**
     * Records whether the current read pass has received at least one line; after a timeout this
     * decides whether the reply is treated as finished.
     */
    private boolean flg=true;
    /**
     * Volatile because stopThread writes it from another thread while run reads it.
     */
    private volatile boolean loopFlg=true;
    private ArrayList cmd=new ArrayList();
    private String ip=new String();
    private int port=10001;

    public reciveTallyThread(Socket socket,ActionListener listener){
        super();
        sock=socket;
        listen=listener;
        this.start();
    }
    public reciveTallyThread(String IP,int portNum,ActionListener listener){
        super();
        ip=IP;
        port=portNum;
        listen=listener;
    }
    void send(String[] cmds) {
        for (int i = 0; i < cmds.length; i++) {
            cmd.add(cmds[i]);
        }
    }
    /**
     * Replaces the queue with the caller's list itself, so changes the caller makes before run
     * reads the list are also sent.
     */
    void send(ArrayList cmds){
        cmd=cmds;
    }
    void add(String cmds){
        cmd.add(cmds);
    }
    public void stopThread(){
    	loopFlg=false;
    }
    public void run() {
        String buf;
        try {
            // run always builds a new socket from ip and port, which replaces any socket given to
            // the constructor.
            sock=null;
            sock=new Socket(ip,port);
            // With a 5-second timeout, readLine throws InterruptedIOException after 5 s of
            // silence, which lets the loop below check its flags instead of blocking for ever.
            sock.setSoTimeout(5000);
            BufferedReader in = new BufferedReader(new InputStreamReader(sock
                                                                         .getInputStream()));
            PrintWriter out = new PrintWriter(new OutputStreamWriter(sock
                                                                     .getOutputStream()), true);
            String buff;
            for (int i = 0; i < cmd.size(); i++) {
                buff = (String) cmd.get(i);
                if (buff != null && !buff.equals("")) {
                    out.println(buff);
                    try {
                        // Adds a 10 ms pause after each sent line; an interrupt during the pause
                        // is ignored and sending continues.
                        this.sleep(10);
                    } catch (InterruptedException e) {
                    }
                }
            }
            out.flush();
            // Each pass clears flg. If the peer closes the stream, "" is sent and the loop ends.
            // On a timeout after at least one line, for example two lines followed by 5 s of
            // silence, the listener receives both lines and then "". On a timeout with no lines,
            // the loop waits again while loopFlg stays true.
            do{
                try {
                    flg = false;
                    while ((buf = in.readLine()) != null){
                        flg = true;
                        if (listen != null) {
                            listen.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, buf));
                        }
                    }
                    // End of stream: the reply is complete.
                    if (listen != null) {
                        listen.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ""));
                    }
                    loopFlg = false;
                } catch (InterruptedIOException e) {
                    if (listen != null && flg==true){
                        listen.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ""));
                        loopFlg=false;
                    }
                }
            }while(loopFlg);
            sock.close();
        } catch (SocketException e) {
        	// A null command tells the listener that the connection failed; it is skipped once
        	// stopThread has cleared loopFlg.
        	if(listen!=null&&loopFlg){
        		listen.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,null));
        		e.printStackTrace();
        	}
        } catch (IOException e) {
        	if(listen!=null&&loopFlg){
        		listen.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,null));
        		e.printStackTrace();
        	}
        } finally {
            // Closes the socket when an exception skipped the normal close.
            if (sock != null && !sock.isClosed()) {
                try {
                    sock.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
