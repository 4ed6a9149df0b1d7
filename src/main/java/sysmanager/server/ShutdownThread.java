/*
 * After waiting the given number of seconds, stops automatic scanning, cancels server work, waits
 * ten more seconds, stops the log, then runs sudo shutdown -h now and exits the JVM.
 */
package sysmanager.server;

/**
 * シャットダウンスレッド
 */
final class ShutdownThread extends Thread{
  final SysManagerServer server;
  private final int second;

  ShutdownThread(SysManagerServer server, int second){
    this.server = server;
    this.second=second;
  }

  public void run(){
    try{
      this.sleep(second*1000); //指定された時間だけスレッド停止
      //AutoMove停止
      server.isAutoScanMove = false;

      server.setCancel(true);
      this.sleep(10000); //10秒待機
      server.log.stop();

      String[] cmds = new String[]{"/usr/bin/sudo", "/sbin/shutdown","-h", "now"};
      SysManagerServer.executeCommand(server, cmds);
      System.exit(0);

    }catch(Exception e){
      e.printStackTrace();
            server.err.write(e);
    }
  }

}
