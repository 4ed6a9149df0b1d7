/*
 * Sends one fixed SNMPv1 trap to destination 1 through snmptrap with community public, logging any
 * failure to server.err.
 */
package sysmanager.server;

/**
 * トラップ送信スレッド（宛先1）
 */
final class TrapSenderDest1 extends Thread {

  final SysManagerServer server;

  TrapSenderDest1(SysManagerServer server) {
    this.server = server;
  }

  public void run() {
    String commands[] = new String[11];
    int cnt = 0;
    commands[cnt++] = "/usr/bin/snmptrap";
    commands[cnt++] = "-v";
    commands[cnt++] = "1";
    commands[cnt++] = "-c";
    commands[cnt++] = "public";
    commands[cnt++] = server.proV1TrapDest1;
    // The trailing arguments follow snmptrap's v1 order: enterprise OID, empty agent address,
    // generic trap 0, specific trap 0, empty uptime.
    commands[cnt++] = "SONY-PRO-MIB::proV1Common";
    commands[cnt++] = "";
    commands[cnt++] = "0";
    commands[cnt++] = "0";
    commands[cnt++] = "";

    try {
      SysManagerServer.executeCommand(server, commands);

    }
    catch (Exception ex) {
      if(SysManagerServer.DEBUG) ex.printStackTrace();
      server.err.write(ex);
    }
  }
}
