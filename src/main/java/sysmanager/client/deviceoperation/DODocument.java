/*
 * Runs a socket server that external panel GUI processes connect to, keeps one panel object per
 * connected GUI, and starts new GUI processes on request. The server thread reports each accepted
 * connection through the shared inner listener, which starts a receive thread for that socket. The
 * parsed commands come back through the same listener and drive the connect, quit, alive and
 * active handling. Device lists come from the remote interface, filtered by the RestrictGroup
 * setting. CloseFlg is shared state: while it is set, quit messages are ignored and send errors
 * stay silent, and the close timer waits for it to clear.
 */
package sysmanager.client.deviceoperation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JPanel;
import javax.swing.Timer;

import sysmanager.client.ClientDocument;
import sysmanager.client.clientcommon.Message2;
import sysmanager.client.clientcommon.RMIEventListener;
import sysmanager.common.Define;
import sysmanager.common.IpAddressObject;
import sysmanager.common.Message;
import sysmanager.common.SubProcess;
import sysmanager.common.Util;

//ドキュメントクラス
public class DODocument
{
  private final boolean DEBUG  = Util.DEBUG;

  /**
   * Cast to DORMIEventListener wherever it is used, for status bar and title updates; when it is
   * null, a quit makes this document close itself.
   */
  private RMIEventListener listener;

  //ソケットインターフェース
  //ＧＵＩからの接続受付用
  private ServerSocket reciveSock    = null;

  //設定によって必要になった場合用（SOCKETインターフェース）
  private Socket       svrSock       = null;

  //スレッド
  private  DOServerSocketThread  threadSocket = null;
  /**
   * Holds only the newest receive thread, because each accepted connection replaces this
   * reference.
   */
  private  DOReciveCommandThread  threadRecive = null;

  /**
   * One listener is shared by the server thread, every receive thread and every panel button, and
   * it dispatches on the event source's type.
   */
  private SymAction    lSymAction    = new SymAction();

  //起動しているＧＵＩの一元管理のための配列と、それぞれの情報実態の管理オブジェクト
  private ArrayList        PanelList  = new ArrayList();
  /**
   * The GUI that last sent connect or active; it is null after a quit, and the alive and
   * panel-button handling act on it.
   */
  private DOPanelObject    ActivePanel= null;
  /**
   * Current button name and page; a page of 0xFFFF marks that no page is selected.
   */
  private DOPanelControlObject CtrlPanel = new DOPanelControlObject();

  //画面終了時のフラグ（終了時じゃない場合は各ＧＵＩの終了をさせない用）
  private boolean CloseFlg = false;

  //新規でＧＵＩ（セットアッププログラムを除く）を起動した時に＋１される
  private static int PanelCount = 1;

  private ClientDocument clientDoc;
  private DOMainFrame mainFrame;

  private ActionListener closeListener;

  /**
   * Registers itself with the client document at once; the frame and the action listener must be
   * set by separate calls before they are used.
   */
  public  DODocument( ClientDocument doc )
  {
    doc.getLogWriter().write( this, "initialize started!", 1 );

    clientDoc = doc;

    clientDoc.setSwitcherSetup(this);//セットアッププログラムの参照をセット
  }

  public void setFrame(DOMainFrame frame)
  {
    mainFrame = frame;
  }

  public DOMainFrame getFrame()
  {
    return mainFrame;
  }

  /**
   * Never returns null: with no devices it returns a fresh empty list, and on RemoteException it
   * keeps the initial empty list. The error text goes to the status bar only when a listener is
   * set.
   */
  public ArrayList getIPArray()
  {
    clientDoc.getLogWriter().write( this, "getIPArray", 1 );

    ArrayList ipArray = new ArrayList();
    String errMsg = null;

    try
    {
      //グループ制限の設定に従って機器リストを取得
      String value = clientDoc.getDEFDocument().getElement( "System", "RestrictGroup", "1234" );
      // The default "1234" and "None" both request groups 1 to 4; any other value gives one group
      // per character, so "13" gives {1,3}.
      if( !value.equals("None") )
      {
        int[] restrictGroup = new int[value.length()];
        for(int loop=0;loop<value.length();loop++)
        {
          // Each character must be a decimal digit, because a NumberFormatException is not caught
          // here and reaches the caller.
          restrictGroup[loop] = Integer.parseInt( String.valueOf( value.charAt(loop) ) );
        }

        ipArray = clientDoc.getSysManagerInterface().getGroupingIpList(restrictGroup);
      }
      else
      {
        int[] restrictGroup = {1,2,3,4};
        ipArray = clientDoc.getSysManagerInterface().getGroupingIpList(restrictGroup);
      }

      if(ipArray == null || ipArray.size() == 0)
      {
        errMsg = Message.getValue("ERROR_NOT_DEVICE");
        ipArray = new ArrayList();
      }
    }
    catch( RemoteException e)
    {
        clientDoc.getErrorWriter().write( e );

        if (DEBUG)
          e.printStackTrace();

        errMsg = Message.getValue("ERROR_REMOTE");
    }

    // Requires the listener to be a DORMIEventListener, or the cast fails.
    if(errMsg != null && getActionListener() != null)
      ((DORMIEventListener)getActionListener()).setStatusBar_ErrorMode(errMsg);

    clientDoc.getLogWriter().write( this, "ipArray:"+ipArray, 2 );

    return ipArray;
  }


  //内部リスナークラス
  class SymAction implements ActionListener
  {
    public void actionPerformed(ActionEvent event)
    {
      //Socketからの接続を受けたときの処理
      if (event.getSource() instanceof DOServerSocketThread)
      {
          //所属クラスへ処理を返送
          acceptSocket_actionPerformed(event);
      }
      //Socketから情報を受けたときの処理
      else if (event.getSource() instanceof DOGUICommand)
      {
          //所属クラスへ処理を返送
          reciveCommand_actionPerformed(event);
      }

      //パネルボタンが押されたときの処理
      else if( event.getSource() instanceof DOPanelButton )
      {
        DOPanelButton buttom = (DOPanelButton )event.getSource();

        // Bit 1 of the event id is treated as the right-button flag, so ids 2 and 3 give a nonzero
        // value and id 1 gives 0.
        int rButton = ( event.getID() & 2 );

        // A new GUI is started when the counter still stands at its initial 1 and the button is
        // enabled, or on any right-button event even for a disabled button. The page is passed as
        // hex, so page 26 becomes "1a".
        if( ( DODocument.PanelCount == 1 && buttom.getEnable() ) || rButton != 0 )
        {
          CtrlPanel.setName(buttom.getLabel());
          executeGUI(getFrame(),Integer.toHexString(buttom.getPage()));
        }
        else
        {
          // Otherwise the connected active GUI is told to switch; the button's action command is
          // sent as the message.
          if( ActivePanel != null && buttom.getEnable() )
          {
            //コントロールパネル情報をセットし、パネルにそのパネルの状態を送信する
            CtrlPanel.setName(buttom.getLabel());
            CtrlPanel.setPage(buttom.getPage());
            sendPanelGUI(ActivePanel.getSocket(),event.getActionCommand());
          }
        }
      }
    }
  }

  public void setSelectButton(String str)
  {
    CtrlPanel.setName(str);
  }

  //各GUIからの接続を受け付け、スレッドとして処理する
  public void acceptSocket_actionPerformed(ActionEvent event)
  {
      clientDoc.getLogWriter().write( this, "GUI connection", 2 );

    // The socket just accepted by the server thread; its receive thread posts that GUI's commands
    // back through lSymAction.
    svrSock = threadSocket.getConnectSocket();
    try
    {
      if(svrSock != null)
      {
      threadRecive = new DOReciveCommandThread(lSymAction,svrSock);
      threadRecive.start();
    }
    }

    catch(IOException e)
    {
      clientDoc.getErrorWriter().write( e );

      Message.Msg(null, "ERROR", "FatalError");

      if(DEBUG)
        e.printStackTrace();
    }
  }

  /**
   * Commands are matched as exact strings. Any NullPointerException in the handling is swallowed
   * by the catch at the end, for example an active command from a socket that is not registered.
   */
  public void reciveCommand_actionPerformed(ActionEvent event)
  {
    try
    {
      //各GUIからの定型文コマンドを受け付けたときの処理
      DOGUICommand cmd = (DOGUICommand)event.getSource();

      clientDoc.getLogWriter().write( this, "receive command:" + cmd.getCommand(), 1 );

      //connect:
      //GUIが起動し、接続をしてきた場合
      if (  cmd.getCommand().equals("connect")    )
      {
          //GUIから起動後、このコマンドが来るので直接リスナーを呼び出して、リモートIPを変更
          ActivePanel = addPanel(cmd.getSocket(),cmd.getIPAdress(),cmd.getPort());
          // addPanel returns null when the address is not a listed device of kind 1.
          CtrlPanel.setPage(cmd.getPage());

          if( getActionListener() != null )
          {
            ((DORMIEventListener)getActionListener()).setGUITitle(ActivePanel.getName());
          }

          clientDoc.getLogWriter().write( this, "connect adr:"+cmd.getIPAdress()+" port:"+cmd.getPort(), 2 );

      }
      //quit:
      //接続しているGUIが終了してしまった場合
      else if( cmd.getCommand().equals("quit")    )
      {
          // While closeGUISocket or a write lock closes the sockets itself, "quit" messages are
          // ignored here, and so is the late "quit" of a GUI they closed already.
          if(!CloseFlg && getPanelObject(cmd.getSocket()) != null)
          {
            // Undoes the increment made in executeGUI when this GUI was launched.
            sumPanelCount(false);
            ActivePanel = null;
            removePanel(cmd.getSocket());//終了したGUIのデータを配列から削除

            CtrlPanel.setName("");
            CtrlPanel.setPage(0xFFFF);

            if( getActionListener() != null )
            {
              ((DORMIEventListener)getActionListener()).setGUITitle("");
            }
            else
            {
              //リスナー未設定の場合は自身を閉じる
              close();
            }

            clientDoc.getLogWriter().write( this, "quit adr:"+cmd.getIPAdress()+" port:"+cmd.getPort(), 2 );
          }
      }
      //alive:
      //接続しているGUIがまだ生きていることの確認の通信
      else if( cmd.getCommand().equals("alive")    )
      {
          getPanelObject( cmd.getSocket() );

          // Resets the status that sendAliveMessage advances on each tick.
          if( ActivePanel != null )
          {
            //このコマンドがくるたびにステータスを合わせる
            ActivePanel.setStat( 0 );
          }
      }
      //active:
      //複数の接続したGUIから最終に起動、動作した
      //ＧＵＩを一番上に持っていく同定の確認、送信
      else if( cmd.getCommand().equals("active")    )
      {
        // The sender becomes the active panel, its page is stored, and the current button name is
        // echoed back to it.
        ActivePanel = getPanelObject( cmd.getSocket() );
        CtrlPanel.setPage(cmd.getPage());

        if( getActionListener() != null )
        {
          ((DORMIEventListener)getActionListener()).setGUITitle(ActivePanel.getName());
        }
        sendPanelGUI(ActivePanel.getSocket(),CtrlPanel.getName() );

          clientDoc.getLogWriter().write( this, "active adr:"+cmd.getIPAdress()+" page:"+cmd.getPage(), 2 );
      }
      //end:
      //何もしない
      else if( cmd.getCommand().equals("end")    )
      {
      }

      if (DEBUG)
          System.out.println( "receive[" + cmd.getCommand() + "]" );
    }
    catch( java.lang.NullPointerException e )
    {
    }
  }

  //ＧＵＩからの接続を受けるソケットサーバーを起動する
  public boolean startServerSocket()
  {
      // On any exception it shows a fatal error and returns false. reciveSock is kept so
      // closeServerSocket can close it later.
      try
      {
              threadSocket = new DOServerSocketThread(lSymAction);
              reciveSock = threadSocket.getServerSocket();
              threadSocket.start();

            clientDoc.getLogWriter().write( this, "start Server thread", 1 );
          }
          catch(Exception e)
          {
            clientDoc.getErrorWriter().write( e );

            Message.Msg(null, "ERROR", "FatalError");
              if(DEBUG)
                  e.printStackTrace();
              return false;
          }

      return true;
  }

  //起動しているＧＵＩに終了のコマンドを送信し、ソケットを閉じる
  //処理中はクローズフラグをセットする
  public void closeGUISocket()
  {
      // Set first, so the quit replies triggered by ClosePanel are ignored and send IOExceptions
      // during the shutdown stay silent.
      CloseFlg = true;

    int sz = PanelList.size();
    // A snapshot fixes the loop count. Entries stay in PanelList; only their sockets are closed.
    Object obj[] = PanelList.toArray();

    clientDoc.getLogWriter().write( this, "closeGUISocket", 1 );

    for (int i=0; i<sz; i++ )
    {
      try
      {
          sendPanelGUI(((DOPanelObject)obj[i]).getSocket(),"ClosePanel");
          ((DOPanelObject)obj[i]).getSocket().close();
        clientDoc.getLogWriter().write( this, "close adr:"+((DOPanelObject)obj[i]).getAddress(), 1 );

      }
      catch( Exception e)
      {
        clientDoc.getErrorWriter().write( e );

        if (DEBUG)
          e.printStackTrace();
      }
    }

      // Cleared at the end; the close timer polls this flag before it finishes the shutdown.
      CloseFlg = false;
  }

  public boolean getCloseFlg()
  {
      return CloseFlg;
  }

  //サーバーソケットを閉じる
  public void closeServerSocket()
  {
    try
    {
      // Needs a successful startServerSocket first; otherwise reciveSock is null, and the generic
      // catch logs the resulting exception.
      reciveSock.close();

    clientDoc.getLogWriter().write( this, "Server Socket Closed", 1 );
    }
    catch ( Exception e)
    {
      clientDoc.getErrorWriter().write( e );
        if(DEBUG)
          e.printStackTrace();
    }
  }

  //GUIに送信
  public boolean sendPanelGUI(Socket sock,String command)
  {
    PrintWriter outPut;
    new String("GUI send command["+command+"]");

    try
    {
      // A null socket returns false without any message.
      if (sock == null)
        return false;

      // Autoflush is on and the writer is not closed, since closing it would close the socket's
      // output stream and so the socket.
      outPut = new PrintWriter(sock.getOutputStream(), true);

      outPut.println(command);
      outPut.flush();

      clientDoc.getLogWriter().write( this, "send:"+command, 1 );
    }
    catch(java.lang.NullPointerException e)
    {
      clientDoc.getErrorWriter().write( e );

      if(DEBUG)
        e.printStackTrace();

      Message.Msg(null, "ERROR", "FatalError");
          return false;
    }
      //クローズ処理中はエラーメッセージを出さない
    catch(IOException e)
    {
      // During a close the IOException is dropped and the method still returns true.
      if( !CloseFlg )
      {
        clientDoc.getErrorWriter().write( e );

        if(DEBUG)
          e.printStackTrace();

        Message.Msg(null, "ERROR", "FatalError");
            return false;
      }
    }
    return true;
  }

  /**
   * Only devices of kind 1 whose IP string matches exactly get a panel. Its number is the number
   * of the last matching entry in list order plus one, or 1 if none exists. For example, existing
   * entries numbered 1 and then 2 give "Desc(3)".
   */
  public DOPanelObject addPanel(Socket sock,String addr,int port)
  {
      ArrayList list = getIPArray();
    DOPanelObject PanelObj = null;

    //そのアドレスがIPArrayに含まれるかを確認し、含まれていればPanelList にそのアドレスを
    //登録しGUI上でも処理をする
    for (int i=0; i<list.size(); i++)
    {
      IpAddressObject IPobj = (IpAddressObject)list.get(i);
      if (IPobj.getDeviceKind() == 1  )
      {
        if ( IPobj.getIpString().equals(addr) )
        {
          int cnt = 1;

          clientDoc.getLogWriter().write( this, "add Panel adr:"+addr, 2 );

          //検索して同じ機器の画面が既に立ち上がっていないかを検索
          for (int j=0; j<PanelList.size(); j++)
          {
              DOPanelObject obj = (DOPanelObject)PanelList.get(j);

              clientDoc.getLogWriter().write( this, "panel adr:"+obj.getAddress(), 2 );

              if ( obj.getAddress().equals(addr) )
                cnt = obj.getNo() + 1;
          }

                String panel = IPobj.getDescription() + "(" + cnt + ")";
          PanelObj = new DOPanelObject(sock,panel,addr,port,cnt);

          PanelList.add(PanelObj);

          // Sends "Connect:" followed by the current button name, "@" and the numbered panel name.
          sendPanelGUI(sock,"Connect:" + CtrlPanel.getName() + "@" + panel);
          clientDoc.getLogWriter().write( this, "send Panel name:"+panel, 2 );

          break;
        }
      }
    }
    return PanelObj;
  }

  /**
   * The socket must not be null. Only the first match is closed and removed, and a close failure
   * is logged without stopping the removal.
   */
  public void removePanel(Socket sock)
  {
    for (int i=0; i<PanelList.size(); i++)
    {
      DOPanelObject obj = (DOPanelObject)PanelList.get(i);

      clientDoc.getLogWriter().write( this, "Panel item:"+obj.getAddress(), 2 );

      if ( sock.equals(obj.getSocket()) )
      {
        try
        {
          obj.getSocket().close();

          clientDoc.getLogWriter().write( this, "Panel item:"+obj.getAddress(), 2 );

        }
        catch (IOException e)
        {
          clientDoc.getErrorWriter().write( e );

        }

        PanelList.remove(i);
        break;
      }
    }
  }

  //各パネルのステータスを一段階進める（aliveを受けると0に戻る）
  public void sendAliveMessage()
  {
    boolean flg = true;
    for (int i=0; i<PanelList.size(); i++)
    {
      DOPanelObject obj = (DOPanelObject)PanelList.get(i);

      // Status moves from -1 to 0, from 0 to 1 and from 1 to 2, and stays at 2 or above. An alive
      // resets the active panel to 0, so 2 means at least two ticks without an alive.
      switch (obj.getStat())
      {
      case -1 :
        obj.setStat(0);
        flg = false;
        break;

      case 0 :
        obj.setStat(1);
        break;

      case 1 :
        obj.setStat(2);
        break;

      default :
        break;
      }
    }
  }

  //GUIがクリックされたりして、現状のコントロールパネルやIPを変更したい場合使う(リスナから呼び出される)
  private DOPanelObject getPanelObject(Socket sock)
  {
    for (int i=0; i<PanelList.size(); i++)
    {
      DOPanelObject obj = (DOPanelObject)PanelList.get(i);

      clientDoc.getLogWriter().write( this, "Panelobject:"+obj.getAddress(), 2 );
  
      if (obj.getSocket().equals(sock))
        return obj;
    }
    return null;
  }

  /**
   * PanelCount is static, so every DODocument instance shares it; it starts at 1, and
   * resetPanelCount restores that value.
   */
  public  int  getPanelCount()
  {
      return PanelCount;
  }

  public  void  resetPanelCount( )
  {
      PanelCount = 1;
  }
  public  void  sumPanelCount( boolean flg )
  {
    if  ( flg )
        PanelCount++;
      else
        PanelCount--;
  }

  /**
   * Opens at most one GUI per call. Candidates are kind-1 devices not matched by
   * Define.isMFSPanel. Each abort path closes this document when no main frame is set.
   */
  public void executeGUI(DOMainFrame frame,String page)
  {
    String device = null;
    ArrayList list = new ArrayList();

    //すでに最大プロセス数を超えていないかをチェック
      int maxPanel = Integer.parseInt( clientDoc.getINIDocument().getElement( "SW_Setup", "MaxOpenGUI", "2" ) );

      clientDoc.getLogWriter().write( this, "select panel(opend panel:"+getPanelCount()+")", 0 );
      ArrayList deviceIPobj = getIPArray();

      for (int i=0; i<deviceIPobj.size(); i++)
      {
        IpAddressObject IpObj = (IpAddressObject)deviceIPobj.get(i);

        clientDoc.getLogWriter().write( this, "detected Panel:"+IpObj.getIpString(), 2 );

        if ( IpObj.getDeviceKind() == 1 )
        {
                if ( Define.isMFSPanel(IpObj.getHostName()) == false )
                list.add(IpObj);
        }
      }

      //全ての機器が isWriteEnable を満たす場合
      //ＧＵＩを表示せずエラーメッセージを出力する
      boolean isWriteEnable = true;
      // isWriteEnable stays true only if every candidate is write-enabled; an empty list skips
      // this check and reaches the not-found branch.
      for(int i=0;i<list.size();i++)
      {
        IpAddressObject ip = (IpAddressObject)list.get(i);
        if(clientDoc.isWriteEnable(ip.getIpNumbers()) == false)
          isWriteEnable = false;
      }
      if(isWriteEnable && list.size() != 0)
      {
        Message2.Msg(mainFrame, "Error", Message2.MSG_SYS0028);
        if(mainFrame == null)
          close();
        return;
      }

      //既に最大起動プロセスを超えている場合
      if( getPanelCount() > maxPanel)
      {
        clientDoc.getLogWriter().write( this, 
                                        "already max panel opend[" + 
                                        maxPanel + "]",
                                        0 );

        String param[] = {String.valueOf(maxPanel)};
        Message2.Msg(frame, "Warning", "", param ,Message2.MSG_SW0003);

          if(mainFrame == null)
            close();
      }
      else
      {
        if( list.size() == 0)
        {
            clientDoc.getLogWriter().write( this, "Panel not found", 1 );

            Message2.Msg(frame, "Error", Message2.MSG_SW0002);

            if(mainFrame == null)
              close();
        }
          else
        {
          if( list.size() != 0)
          {
            int result =Message2.Msg(frame, "Warning", Message2.MSG_SW0001);

            //確認ダイアログで1以外が返された場合は中止
            if(result != 1)
            {
              if(mainFrame == null)
                close();
              return;
            }

            //１つしかリストにないときは選択を聞かずに自動的に起動
            if( list.size() == 1 )
            {
              IpAddressObject obj = (IpAddressObject)list.get(0);

              // A single candidate is still refused if it is write-enabled.
              if(clientDoc.isWriteEnable(obj.getIpNumbers()))
              {
                Message2.Msg(mainFrame, "Error", Message2.MSG_SYS0028);
                if(mainFrame == null)
                  close();
                return;
              }

              device = obj.getIpString();
              clientDoc.getLogWriter().write( this, "Panel only one:"+device, 1 );
            }
            else
            {
              //前回選択された機器を初期値として選択ダイアログを表示し、選択結果をＤＥＦに保存する
              String str = clientDoc.getDEFDocument().getElement( "SW_Setup", "SelectGUI" );
                clientDoc.getLogWriter().write( this, "selectGUI:"+str, 1 );

              // The dialog preselects the device saved last time; a null choice cancels, and a
              // valid choice is saved back as the new default.
              DOSelectPanelDialog dlg = new DOSelectPanelDialog(frame,list,str);

                device = dlg.getSelectedObject();

                if(device == null)
                {
                  if(mainFrame == null)
                    close();
                  return;
                }

                if(clientDoc.isWriteEnable(device))
                {
                  Message2.Msg(mainFrame, "Error", Message2.MSG_SYS0028);
                  if(mainFrame == null)
                    close();
                  return;
                }

                clientDoc.getLogWriter().write( this, "selectedGUI:"+device, 1 );

                clientDoc.getDEFDocument().addElement( "SW_Setup","SelectGUI",device );
            }

            if( device != null )
            {
              String cmd = null;

              String server = clientDoc.getLogonServer();

              boolean local = false;

              // For a local logon server the device is passed twice with the fixed port 10000, so
              // device D and page "1a" give "pg2.exe D D 10000 1a". Otherwise the arguments are
              // the logon server, the device and the device's gateway port.
              if( server.equals("127.0.0.1") || server.equals("localhost") )
                local = true;

              if( local )
                cmd = "pg2.exe " + device + " " + device + " 10000 " + page;
              else
              {
                int port = -1;

                port = clientDoc.getGatewayPort(device);

                cmd = "pg2.exe " + clientDoc.getLogonServer() + " " + device + " " + port + " " + page;
              }

              // The count is raised before the process starts; the quit handling lowers it again.
              sumPanelCount(true);

              SubProcess pross = new SubProcess(cmd);
              clientDoc.getLogWriter().write( this, "Panel opened:"+cmd, 0 );

              pross.execute();
            }
            else
            {
              if(mainFrame == null)
                close();
            }
          }
          else
          {
            clientDoc.getLogWriter().write( this, "Panel not found", 0 );

            Message2.Msg(frame, "Error", Message2.MSG_SW0002);
            if(mainFrame == null)
              close();
          }
        }
      }
  }

  //<----------------------------
  //パネルボタン作成
  //----------------------------
  public boolean makePanelButton(JPanel base)
  {
      // PanelGUI.ini is read from the working directory. Each non-empty line that does not start
      // with # needs six comma-separated fields: label, hex page, command, 1-based x, 1-based y,
      // and the enable flag "ON". For example "Run,1A,go,2,3,ON" gives page 26, x 1, y 2, enabled.
      // A bad line ends the reading: the buttons added so far stay and an error is shown. It
      // returns false only when the file is missing.
      File f;
      FileReader in = null;
      BufferedReader inStream ;
      String buf = null;
      StringTokenizer s;
      String label,command;
      int page,x,y;

    clientDoc.getLogWriter().write( this, "read [PanelGUI.ini]", 1 );

    try
    {
      f = new File("PanelGUI.ini");

      if (f.exists() == false)
      {
        clientDoc.getLogWriter().write( this, "error PanelGUI.ini not found", 1 );

        return false;
      }
      else
      {
        in = new FileReader(f);
        inStream = new BufferedReader(in);

        DOPanelButton bt;

        while ( (buf = inStream.readLine()) != null )
          {

            clientDoc.getLogWriter().write( this, "read line:"+buf, 1 );


              boolean flg = false;

              if ( buf.length() == 0 ) continue;
              if( buf.charAt(0) == '#' ) continue;

              s = new StringTokenizer(buf,",");
              String str1 = s.nextToken().trim();
              String str2 = s.nextToken().trim();
              String str3 = s.nextToken().trim();
              String str4 = s.nextToken().trim();
              String str5 = s.nextToken().trim();
              String str6 = s.nextToken().trim();

              label = str1;
              page = Integer.parseInt(str2,16 );
              command = str3;
              x = Integer.parseInt(str4)-1;
          y = Integer.parseInt(str5)-1;

              if( str6.equals( "ON" ) )
                  flg = true;

              bt = new DOPanelButton(lSymAction,label,command,page,x,y,flg);
            CtrlPanel.addPanel(bt);

            base.add(bt);
          }
      }
    }
    catch (Exception e)
    {
      clientDoc.getErrorWriter().write( e );

        Message.Msg(null, "ERROR", "ButtonINIError", "PanelGUI.ini");
        if(DEBUG)
          e.printStackTrace();
    }
    finally
    {
      if(in != null)
      {
        try
        {
          in.close();
        }
        catch(IOException e)
        {
        }
      }
    }

    return true;
  }


  public RMIEventListener getActionListener()
  {
      return listener;
  }

  public void setActionListener( RMIEventListener l )
  {
      listener = l;
  }

  public void addCloseListener(ActionListener l)
  {
    closeListener = l;
  }

  /**
   * Resets the count, sends ClosePanel to each GUI, then starts a one-second timer that finishes
   * the shutdown. The listener check keeps repeated calls from attaching a second handler.
   */
  public void close()
  {

      clientDoc.getLogWriter().write( this, "close frame", 1 );

      resetPanelCount();
      closeGUISocket();

      if( tm.getActionListeners().length == 0 )
      tm.addActionListener( new java.awt.event.ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          tm1minutsTimer_actionPerformed(e);
        }
       }
       );

       tm.setDelay(1000);
       tm.setInitialDelay(1000);

    clientDoc.getLogWriter().write( this, "close timer on", 1 );

      tm.start();
  }

  /**
   * Created with no listener; close attaches the handler and sets the delays.
   */
  private Timer tm = new Timer(0,null);

  /**
   * Each tick does nothing while CloseFlg is set. Once it is clear, the timer stops, the server
   * socket closes, this document unregisters from the client document, and the close listener gets
   * a null event.
   */
  public void tm1minutsTimer_actionPerformed(ActionEvent e)
  {
      if( !getCloseFlg()  )
    {
      clientDoc.getLogWriter().write( this, "dispose", 1 );

      tm.stop();
      closeServerSocket();
      clientDoc.setSwitcherSetup(null);

      if(closeListener != null)
      {
        closeListener.actionPerformed(null);
      }
      }
  }

  //管理者権限の変更
  public void onUpdateSystemManagerEnableStatus()
  {
    // Closes only the GUIs whose address is now write-enabled, and shows the error dialog once if
    // any of them closed.
    int sz = PanelList.size();
    Object obj[] = PanelList.toArray();

    clientDoc.getLogWriter().write( this, "closeGUISocket", 1 );

    // as in closeGUISocket: the GUIs' "quit" replies are not counted again
    CloseFlg = true;
    boolean flg = false;
    for (int i=0; i<sz; i++ )
    {
      //インバータの接続状態
      String ip = ((DOPanelObject)obj[i]).getAddress();

      if(clientDoc.isWriteEnable(ip) == true)
      {
        flg = true;

          try
          {
            sendPanelGUI(((DOPanelObject)obj[i]).getSocket(),"ClosePanel");
            ((DOPanelObject)obj[i]).getSocket().close();

            sumPanelCount(false);
            ActivePanel = null;
            // removePanel finds the entry by the same socket, closes it again and removes it from
            // PanelList.
            removePanel(((DOPanelObject)obj[i]).getSocket());

            CtrlPanel.setName("");
            CtrlPanel.setPage(0xFFFF);

            if( getActionListener() != null )
            {
              ((DORMIEventListener)getActionListener()).setGUITitle("");
            }
            else
            {
              //リスナー未設定の場合は自身を閉じる
              close();
            }

            clientDoc.getLogWriter().write( this, "close adr:"+((DOPanelObject)obj[i]).getAddress(), 1 );
          }
          catch( Exception e)
          {
            clientDoc.getErrorWriter().write( e );

            if (DEBUG)
              e.printStackTrace();
          }
      }
    }
    CloseFlg = false;

    if(flg)
      Message2.Msg(mainFrame, "Error", Message2.MSG_SYS0028);
  }
}
