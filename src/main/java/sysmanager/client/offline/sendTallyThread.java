/*
 * Thread that connects to ip and port and writes each queued, non-empty command as one line,
 * pausing 10 ms after each line, then closes the connection. The listener receives "OK" on success
 * and a null command when a socket or I/O error occurs, including a write error detected by
 * checkError. Queue commands with send or add before starting the thread; neither constructor
 * starts it, and run always opens its own socket from ip and port.
 */
package sysmanager.client.offline;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;

/*================================*/
/*      sendTallyThread Class     */
/*================================*/
public class sendTallyThread extends Thread{
    private Socket sock;
    private ActionListener listen;
    private ArrayList cmd=new ArrayList();
    private String ip=new String();
    private int port=10001;

    public sendTallyThread(Socket socket,ActionListener listener){
        super();
        sock=socket;
        listen=listener;
    }
    public sendTallyThread(String IP,int portNum,ActionListener listener){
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
    void send(ArrayList cmds){
        cmd=cmds;
    }
    void add(String cmds){
        cmd.add(cmds);
    }
    public void run() {
        // Holds only the socket created in this run, so finally closes that socket and never one
        // passed to the constructor.
        Socket opened=null;
        try {
        	sock=opened=new Socket(ip,port);
        	sock.setSoTimeout(5000);
        	PrintWriter out = new PrintWriter(new OutputStreamWriter(sock
                    .getOutputStream()), true);
        	String buff;
        	for(int i=0;i<cmd.size();i++){
        		buff=(String)cmd.get(i);
        		if(buff!=null&&!buff.equals("")) {
        			out.println(buff);
        			// An interrupt during this pause jumps to the InterruptedException handler,
        			// which drops the remaining commands and does not notify the listener.
        			this.sleep(10);
        		}
        	}
        	out.flush();
        	// PrintWriter does not throw on write errors, so checkError is checked and turned into
        	// an IOException to reach the failure callback.
        	if(out.checkError())
        		throw new IOException("write to "+ip+":"+port+" failed");
        	sock.close();
            // "OK" is sent only after all lines were written and the socket closed without error.
            if(listen!=null)
                listen.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,"OK"));
        }catch (InterruptedException e) {
        } catch (SocketException e) {
            if(listen!=null)
            	listen.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,null));
            e.printStackTrace();
        } catch (IOException e) {
            if(listen!=null)
                listen.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,null));
            e.printStackTrace();
        } catch (Exception e) {
            // Any other exception, such as a queue entry that is not a String, is printed and the
            // listener is not notified.
            e.printStackTrace();
        } finally {
            if(opened!=null&&!opened.isClosed()) {
                try {
                    opened.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
