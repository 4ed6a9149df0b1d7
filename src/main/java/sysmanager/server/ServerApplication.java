/*
 * Starts the server process: it prepares the log directory and writers, exits if an RMI lookup on
 * localhost finds a server already bound, loads the UnitDocument, builds DataLANAcces and
 * SysManagerServer, and binds the server in a new registry on port 1099. Fatal RMI or setup errors
 * are written to the error log and end the process with System.exit(0); the getters expose the
 * document and data access object built during construction.
 */
package sysmanager.server;

import sysmanager.common.ErrorWriter;
import sysmanager.common.INIDocument;
import sysmanager.common.LogWriter;
import sysmanager.common.Message;
import sysmanager.common.SysManagerFileUtil;
import sysmanager.server.datalanaccess.DataLANAcces;

/**
 * サーバ本体起動クラス
 */
public class ServerApplication {
  private static final boolean DEBUG = sysmanager.common.Debug.DEBUG;

  private final String RELEASE_VERSION = "Version : " + "8.05";
  private final String RELEASE_DATE = "2009.10.22";

  private UnitDocument unitDocument;
  private SysManagerServer sysManagerServer;
  private DataLANAcces dla;
  private INIDocument ini = new INIDocument(SysManagerFileUtil.SERVER_INI);
  /**
   * Read from the LogLevel key of the System section with default "0"; it relies on ini being
   * declared above it, and a non-numeric value makes Integer.parseInt throw before the constructor
   * body runs.
   */
  private int LOG_LEVEL = Integer.parseInt(ini.getElement("System", "LogLevel", "0"));
    private LogWriter log = null;
    private ErrorWriter err=null;

  public ServerApplication() {
    java.io.File f = new java.io.File("log");
    // A plain file named log is removed first so that the mkdir below can create the directory in
    // its place.
    if(!f.isDirectory()){
    	f.delete();
    }
    if(!f.exists()){
    	f.mkdir();
    }
    System.out.println("System Manager Server " + RELEASE_VERSION + "(" + RELEASE_DATE + ")\n");
    log = new LogWriter(SysManagerFileUtil.SERVER_LOG_NAME, LOG_LEVEL);
    err = new ErrorWriter(SysManagerFileUtil.SERVER_ERR_NAME);
    log.init();
    log.write(this, "SystemManager server started " + RELEASE_VERSION + "(" + RELEASE_DATE + ")", 0);
    log.write(this, "initialize started!", 0);

    // 既存のサーバの検索
    try {
      // The server is bound as "/SysManagerServer": a successful lookup means it is already running.
      java.rmi.Naming.lookup("//localhost//SysManagerServer");
      log.write(this, "SystemManager server is already running", 0);
      System.exit(0);

    }
    catch (Exception ex) {
      /**
       * java.rmi.ConnectException : サーバがない場合
       * java.rmi.NotBoundException : サーバはあるがkillされた場合
       */
      if (ex instanceof java.rmi.ConnectException
          || ex instanceof java.rmi.NotBoundException) {

      }
      /**
       * java.rmi.MarshalException : 既に起動している場合
       */
      else if (ex instanceof java.rmi.MarshalException) {
          err.write(ex);
        if (DEBUG)ex.printStackTrace();
        System.exit(0);
      }
      /**
       * java.rmi.ConnectIOException : 「サーバがまだ起動中」または「ネットワークに繋がっていない」など
       * java.net.NoRouteToHostException : ネットに接続されていない場合（network unreachable）
       */
      else if (ex instanceof java.rmi.ConnectIOException
          || ex instanceof java.net.NoRouteToHostException) {
          err.write(ex);
            if (DEBUG){
            	ex.printStackTrace();
            }
            System.exit(0);

      }
      /**
       * 余り予期できない例外
       */
      else {
          // Unexpected lookup errors are only logged; startup carries on as if no server had been
          // found.
          err.write(ex);
        if (DEBUG) ex.printStackTrace();
      }
    }

log.write(this,"successed Naming.lookup",1);




    unitDocument = new UnitDocument(this, LOG_LEVEL);
    // Loaded before DataLANAcces is built, because that object receives the document.
    unitDocument.load();
log.write(this,"initialized UnitDocument",1);

    try {
      dla = new DataLANAcces(unitDocument, log, err);
      sysManagerServer = new SysManagerServer(this);
      // Creates the registry inside this JVM; if port 1099 is already taken, the RemoteException
      // branch below logs it and exits.
      java.rmi.registry.Registry r=java.rmi.registry.LocateRegistry.createRegistry(1099);

      r.rebind("/SysManagerServer", sysManagerServer);
    }
    catch (java.rmi.RemoteException e) {
        err.write(e);
      if (DEBUG) {
        System.out.println("Server Init Error!:" + Message.getValue("ERR_CONNECT"));
        e.printStackTrace();
      }
        // Unlike the other details, the exception message is printed even when DEBUG is off.
        System.out.println(e.getMessage());
      System.exit(0);
    }
    catch (Exception ex) {
        err.write(ex);
      if (DEBUG) {
        System.out.println("Server Init Error!:" + Message.getValue("ERR_CONNECT"));
        ex.printStackTrace();
      }
      System.exit(0);
    }
log.write(this,"successed Naming.rebind",1);
log.write(this,"initialize finished!",1);

  }

  public UnitDocument getDocument() {
    return unitDocument;
  }

  public DataLANAcces getDataLANAcces() {
    return dla;
  }

  public static void main(String[] args) {
    System.setSecurityManager(new java.rmi.RMISecurityManager()); //RMIセキュリティマネージャを生成
    new ServerApplication();
  }
}
