/*
 * Replays each argument list held in the server's snmpTrapBuffer to destination 1, running one
 * snmptrap process per entry through SysManagerServer.executeCommand; a failing entry is logged to
 * server.err and the loop goes on.
 */
package sysmanager.server;

/**
 * バッファされたトラップを宛先1へ送信するスレッド
 */
final class BufferedTrapSenderDest1 extends Thread{

  final SysManagerServer server;

  BufferedTrapSenderDest1(SysManagerServer server){
    this.server = server;
  }

  public void run() {

    for(int i=0;i<server.snmpTrapBuffer.size();i++){
      java.util.ArrayList ar =(java.util.ArrayList)server.snmpTrapBuffer.get(i);
      // Six fixed prefix slots plus the entry's strings: a 5-string entry yields 11 elements, the
      // entry filling indexes 6 to 10.
      String commands[] = new String[ar.size()+6];
      int cnt = 0;
      commands[cnt++] = "/usr/bin/snmptrap";
      commands[cnt++] = "-v";
      commands[cnt++] = "1";
      commands[cnt++] = "-c";
      commands[cnt++] = "public";
      commands[cnt++] = server.proV1TrapDest1;
      for(int t=0;t<ar.size();t++){
        commands[cnt+t] =(String)ar.get(t);
      }
      try {
        SysManagerServer.executeCommand(server, commands);

      }
      catch (Exception ex) {
        if(SysManagerServer.DEBUG) ex.printStackTrace();
                server.err.write(ex);
      }
    }
  }

}
