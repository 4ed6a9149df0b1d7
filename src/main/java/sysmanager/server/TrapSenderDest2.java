/*
 * Sends the same fixed SNMPv1 trap as for destination 1, but to proV1TrapDest2, with failures
 * written to server.err.
 */
package sysmanager.server;

/**
 * トラップ送信スレッド（宛先2）
 */
final class TrapSenderDest2 extends Thread {

  final SysManagerServer server;

  TrapSenderDest2(SysManagerServer server) {
    this.server = server;
  }

  public void run() {
    // Eleven slots for the eleven assignments: six for program, version, community and
    // destination, five for the v1 trap fields.
    String commands[] = new String[11];
    int cnt = 0;
    commands[cnt++] = "/usr/bin/snmptrap";
    commands[cnt++] = "-v";
    commands[cnt++] = "1";
    commands[cnt++] = "-c";
    commands[cnt++] = "public";
    commands[cnt++] = server.proV1TrapDest2;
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
