/*
 * Same replay as for destination 1 but aimed at proV1TrapDest2, one snmptrap process per buffered
 * entry, with errors logged to server.err without stopping the loop over the buffer.
 */
package sysmanager.server;

/**
 * バッファされたトラップを宛先2へ送信するスレッド
 */
final class BufferedTrapSenderDest2 extends Thread{

  final SysManagerServer server;

  BufferedTrapSenderDest2(SysManagerServer server){
    this.server = server;
  }

  public void run() {
    for(int i=0;i<server.snmpTrapBuffer.size();i++){
      java.util.ArrayList ar =(java.util.ArrayList)server.snmpTrapBuffer.get(i);
      String commands[] = new String[ar.size()+6];
      int cnt = 0;
      commands[cnt++] = "/usr/bin/snmptrap";
      commands[cnt++] = "-v";
      commands[cnt++] = "1";
      commands[cnt++] = "-c";
      commands[cnt++] = "public";
      commands[cnt++] = server.proV1TrapDest2;
      for(int t=0;t<ar.size();t++){
        // cnt stays at 6 after the prefix, so entry string t lands at index 6+t and the array ends
        // exactly full.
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
