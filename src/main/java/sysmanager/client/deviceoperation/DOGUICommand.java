/*
 * Parses one colon-separated line sent by a GUI, "address:port:page:command", and can keep the
 * socket the line arrived on. DODocument dispatches on the command word and uses the socket to
 * find that GUI's panel.
 */
package sysmanager.client.deviceoperation;

import java.net.Socket;
import java.util.StringTokenizer;

//各GUIからの命令クラス
public class DOGUICommand
{
    private Socket          sock;
    private String          addr;
    private int             port;
    private String          command;
    private int             page;

    public DOGUICommand(String cmd)  throws NullPointerException
    {
        StringTokenizer s = new StringTokenizer(cmd,":");

        // Only a line with exactly four fields is parsed; otherwise every field keeps its default,
        // null for the strings and 0 for the numbers.
        if  ( s.countTokens() == 4 )
        {
            addr        =   s.nextToken();
            // The port is decimal, and a non-numeric value throws NumberFormatException.
            port        =   Integer.parseInt ( s.nextToken() );
            // The page comes from the first four characters of the third field read as hex, so
            // "001Axy" gives 26; a shorter field throws StringIndexOutOfBoundsException.
            String str  =   ( s.nextToken()).substring(0,4);
            page        =   Integer.parseInt ( str , 16 );
            command     =   s.nextToken();
        }
        else
            new NullPointerException();
    }
    public DOGUICommand(Socket sock,String cmd)
    {
        // Stored before parsing, so the socket is set even when the line does not have four
        // fields.
        this.sock   =   sock;
        StringTokenizer s   =   new StringTokenizer(cmd,":");

        if  ( s.countTokens() == 4 )
        {
            addr        =   s.nextToken();
            port        =   Integer.parseInt ( s.nextToken() );
            String str  =   ( s.nextToken()).substring(0,4);
            page        =   Integer.parseInt ( str , 16 );
            command     =   s.nextToken();
        }
        else
            new NullPointerException();
    }

    public Socket getSocket()
    {
        return sock;
    }

    public String getIPAdress()
    {
        return addr;
    }

    public int getPort()
    {
        return port;
    }

    public String getCommand()
    {
        return command;
    }

    public int  getPage()
    {
        return page;
    }
}
