/*
 * Runs the server side of the system manager as an RMI remote object: clients log on, browse and
 * edit files through UnitDocument and FileUtil, and ask for device transfers that are handed to
 * the DataLAN access object of ServerApplication. Each transfer carries a DataLanActionAdapter
 * whose callbacks turn thread results into SendData entries on the shared deviceArray queue, which
 * the DataLanTimer task drains every 100 ms into calls on the client's DocumentInterface. A
 * repeating ScanThread starts the auto scan. Its per-device completions count cntScan down to
 * zero; then results go to all clients, the temporary SNMP table files are copied over the live
 * ones and buffered traps are sent with snmptrap. Discovery follows the same path with its own
 * counter and reply, while socket threads relay gateway commands between a client and a panel and
 * watch each panel's enable flags; ScanCencelTimer being non-null marks a scan or discovery in
 * progress.
 */
package sysmanager.server;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.rmi.ConnectException;
import java.rmi.MarshalException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.Vector;

import sysmanager.common.Debug;
import sysmanager.common.Define;
import sysmanager.common.DeviceStatus;
import sysmanager.common.DeviceVersion;
import sysmanager.common.DocumentInterface;
import sysmanager.common.ErrorWriter;
import sysmanager.common.FileUtil;
import sysmanager.common.FrameMemoryMGObject;
import sysmanager.common.INIDocument;
import sysmanager.common.IpAddressObject;
import sysmanager.common.LogWriter;
import sysmanager.common.Message;
import sysmanager.common.StringTokenizer2;
import sysmanager.common.SysManagerException;
import sysmanager.common.SysManagerFileUtil;
import sysmanager.common.SysManagerInterface;
import sysmanager.common.UserObject2;
import sysmanager.common.XMLDocument;
import sysmanager.server.datalanaccess.DaemonGetFileListThread;
import sysmanager.server.datalanaccess.DaemonGetFileThread;
import sysmanager.server.datalanaccess.DaemonGetFileThread2;
import sysmanager.server.datalanaccess.DaemonPutFileThread;
import sysmanager.server.datalanaccess.DataLANScanThread;
import sysmanager.server.datalanaccess.DataLANThumbDownloadThread;
import sysmanager.server.datalanaccess.DataLanActionListener;
import sysmanager.server.datalanaccess.DataLanDownloadFromDeviceThread;
import sysmanager.server.datalanaccess.DataLanDownloadFromDeviceThread2;
import sysmanager.server.datalanaccess.DataLanFileListThread;
import sysmanager.server.datalanaccess.DataLanThread;
import sysmanager.server.datalanaccess.DataLanUploadToDeviceThread;
import sysmanager.server.datalanaccess.IfdSendCommandThread;
import sysmanager.server.datalanaccess.MAVGetFileThread;
import sysmanager.server.datalanaccess.MAVPutFileThread;
import sysmanager.server.datalanaccess.PFVSPGetFileListThread;
import sysmanager.server.datalanaccess.PFVSPGetFileThread;
import sysmanager.server.datalanaccess.PFVSPGetFileThread2;
import sysmanager.server.datalanaccess.PFVSPPutFileThread;
import sysmanager.server.datalanaccess.PanelFilelistThread;

//----------------------------------------------------------------------
/**
 * System Manager Server program
 * 
 */
//----------------------------------------------------------------------

public class SysManagerServer extends UnicastRemoteObject implements SysManagerInterface
{
	/**
	 * Compile-time copy of the shared debug switch; it guards every console trace and stack dump
	 * here, and executeUnixCommand(String[]) reads the process output only when it is set.
	 */
	final static boolean DEBUG = Debug.DEBUG;

	/**
	 * Application object that supplies the UnitDocument and, through getDataLANAcces(), the queue
	 * that every device transfer is submitted to.
	 */
	private ServerApplication mainAppli = null;

	/**
	 * Target of most file-system remote calls below, which forward their arguments unchanged.
	 */
	private UnitDocument uDoc = null;
	
	/**
	 * Built in the constructor; owns the persisted device list, group map, group mode and
	 * discovery address list, and its setters only reach disk when writeSystemManagerXML runs.
	 */
	private XMLDocument xmlDoc = null;

	/**
	 * Field initializers run in declaration order, so ini has to exist before LOG_LEVEL is parsed
	 * from it, and def before the trap addresses and scan timing constants are read from it.
	 */
	private INIDocument ini = new INIDocument(SysManagerFileUtil.SERVER_INI);

	private INIDocument def = new INIDocument(SysManagerFileUtil.SERVER_DEF);
	
	/**
	 * Read once at construction with default 0; a value that is not an integer makes parseInt
	 * throw, and the server object cannot be built.
	 */
	private int LOG_LEVEL = Integer.parseInt(ini.getElement("System", "LogLevel", "0"));
	
	LogWriter log = new LogWriter(SysManagerFileUtil.SERVER_LOG_NAME, LOG_LEVEL);
	
	ErrorWriter err = new ErrorWriter(SysManagerFileUtil.SERVER_ERR_NAME);

	/**
	 * Non-null only between startFMTimer and stopFMTimer or setCancel; while it is set, ScanThread
	 * skips the auto scan and isFileManagerMoving reports true.
	 */
	private Timer fmTimer; //FileManager Communication Timer

	/**
	 * Queue of SendData notices produced by DataLanActionAdapter and consumed by DataLanTimer;
	 * both sides lock on the list object itself, and startFMTimer swaps in a new list.
	 */
	private ArrayList deviceArray = new ArrayList(); //send to client Data list

	/**
	 * The task scheduled on fmTimer, kept so it can be told to stop and to clear the queue.
	 */
	private DataLanTimer clientNoticeThread = null;

	/**
	 * One-shot timer armed by setCancel(true); when it fires, CancelTimer closes the sockets of
	 * every registered DataLAN thread.
	 */
	private Timer cancelTm; //CACNEL TIMER object

	/**
	 * Transfer threads registered through DataLanActionAdapter.addThread; setCancel flags them,
	 * CancelTimer closes them, and a finished thread removes itself in removeThread.
	 */
	private ArrayList ctrlArray = new ArrayList(); //Running thread object list

	/**
	 * Devices configured by the user, first taken from xmlDoc and later replaced by
	 * setSettingDeviceArray; RequestScanDevice asks exactly these entries.
	 */
	private ArrayList settingDeviceArray; //user setting device list

	/**
	 * Result list handed to clients; rebuilt in address order at the end of each scan and used to
	 * pair devices with their kind-10 partners.
	 */
	private ArrayList detectedDeviceArray = new ArrayList(); //scan reply device List

	/**
	 * Devices whose scan completion arrived with a positive or 99 event ID; cleared when a scan
	 * starts and copied into detectedDeviceArray when it ends.
	 */
	private ArrayList scanTempArray = new ArrayList(); //Response waiting Scan deviceList

	/**
	 * Devices answered during the current discovery; cleared by RequestDiscovery and sent only to
	 * the client that asked for it.
	 */
	private ArrayList detectedDiscoveryArray = new ArrayList(); //Discovery device object
	// AutoScan Backup
	private ArrayList detectedDeviceArrayBackup = new ArrayList(); //Scan reply device List Backup
	
	/**
	 * Maps an address string to the text true or false, recording whether the device reported a
	 * second board; createNewDirectory reads it to add board subfolders.
	 */
	private TreeMap detectedDeviceMap = new TreeMap(); //Scan reply device Map

	/**
	 * Group map from xmlDoc, replaced together with the device list and returned as is.
	 */
	private TreeMap settingGroupMap; //Group Map

	/**
	 * Outstanding discovery completions; while above zero, DeviceScanEnd_actionPerformed ignores
	 * events, so scan and discovery results do not mix.
	 */
	private int cntDiscovery = 0; //Discovery count

	/**
	 * Outstanding scan completions; set to the device count when a scan starts, decremented once
	 * per completion, and the scan is finished when it drops below 1.
	 */
	private int cntScan = 0; //AutoScan count

	/**
	 * Cached copy of xmlDoc's group mode, changed only through setGroupMode.
	 */
	private boolean groupMode = false; //device use group mode

	/**
	 * Registered client callbacks; every broadcast loop removes an entry whose remote call throws
	 * RemoteException, and setConnectedClient admits at most 10.
	 */
	private ArrayList connectedClientArray = new ArrayList(); //Connected Client list

	/**
	 * Drives ScanThread for the life of the server.
	 */
	private Timer AutoScanTimer = new Timer();

	/**
	 * Scan or discovery watchdog; its presence is the in-progress flag, and clearing it in
	 * replyScanFinished or replyDiscoveryFinished makes late completions return early.
	 */
	private Timer ScanCencelTimer = null;
	
	/**
	 * Starts true, so the first ScanThread run scans; from then on each scanning run reloads it
	 * from the isAutoScan entry of the def file.
	 */
	boolean isAutoScanMove = true;

	/**
	 * Period in milliseconds between ScanThread runs, from the def file with default 60000;
	 * SCAN_START_DELAY below is the delay before the first run, default 0.
	 */
	private final int SCAN_INTERVAL_TIME = Integer.parseInt(def.getElement("System", "ScanInterval", "60000"));
	
	private final int SCAN_START_DELAY = Integer.parseInt(def.getElement("System", "ScanStartDelay", "0"));

  /**
   * Feature flags filled only by checkLicence; until it succeeds all three stay false, getLicence
   * reports false and initProV1ModuleTable writes no feature rows.
   */
  private boolean lisenceBZPS8000 = false;

  private boolean lisenceBZPS8001 = false;

	private boolean lisenceBZPS8002 = false;

	/**
	 * Client that started the current discovery; replyDiscoveryFinished sends its result to this
	 * client alone.
	 */
	private DocumentInterface replyClientDocument = null;
    
  /**
   * Name and group of the client that currently owns FileManager, stored as given by the set
   * methods and returned unchanged.
   */
  private String labelClientGroupNo = new String(); //FileManager Owner PC Group No
  
  private String labelClientUserName = new String(); //FileManager Owner PC UserName
    
  /**
   * User records loaded at startup and replaced wholesale by writeUserFile; getUserLevel and
   * getMatchUserObject search it linearly.
   */
  private ArrayList UserArray = new ArrayList(); //User Infomation

	/**
	 * Relative to the working directory; the constructor makes sure it is a directory before any
	 * table file under it is written.
	 */
	private File snmpPath = new File("snmp"); //for snmp file

	/**
	 * Argument lists for snmptrap, one per changed device status, filled by
	 * appendProV1ErrStatTable during a scan, cleared by initProV1ErrStatTable at the next scan
	 * start and sent by sendTrap when the scan ends.
	 */
	Vector snmpTrapBuffer = new Vector();

	/**
	 * Local host address, written as the serial field of the server's own row in the product
	 * table.
	 */
	private String snmpSerialNo = null;

	/**
	 * Trap destinations from the def file; a destination still equal to its default value counts
	 * as unset and is skipped by sendColdWarmStart, sendTrap and writeProV1TrapDestTable.
	 */
	String proV1TrapDest1 = def.getElement("SNMP", "TrapAddress1", "0.0.0.0");

	String proV1TrapDest2 = def.getElement("SNMP", "TrapAddress2", "0.0.0.0");

	/**
	 * Header line of the trap destination table; each row written by writeProV1TrapDestTable
	 * follows the same colon-separated field order.
	 */
	private static final String headerProV1TrapDestTable = new String("#Idx:IpAddress:EntryStatus:");

	/**
	 * Trap destination table, rewritten directly without a temporary copy whenever
	 * setTrapAgentAddress changes an address.
	 */
	private static final File pathProV1TrapDestTable = new File(new StringBuffer("snmp").
	append(File.separator).append("proV1TrapDestTable.dat").toString());

	/**
	 * Ten fields per row; initProV1ProdIdInfoTable writes the server row and
	 * appendProV1ProdIdInfoTable adds one row per scanned device.
	 */
	private static final String headerProV1ProdIdInfoTable = new String(
	"#Idx:DevID:Manufact:Model:Dest:SN:Cat:Ver:ModelSuffix:VerSuffix:");

	private static final File pathProV1ProdIdInfoTable = new File(
	new StringBuffer("snmp").append(File.separator).append("proV1ProdIdInfoTable.dat").toString());

	/**
	 * For the product, module and error tables a scan writes a Tmp file, and updateSNMPTable
	 * copies it over the live file only after the last device has answered.
	 */
	private static final File pathProV1ProdIdInfoTableTmp = new File(
	new StringBuffer("snmp").append(File.separator).append("proV1ProdIdInfoTableTmp.dat").toString());

	/**
	 * Module rows are keyed by the product index plus a running module index.
	 */
	private static final String headerProV1ModuleTable = new String("#ProdId:Idx:Type:Name:Ver:NameSuffix:VerSuffix:");

	private static final File pathProV1ModuleTable = new File(
	new StringBuffer("snmp").append(File.separator).append("proV1ModuleTable.dat").toString());

	private static final File pathProV1ModuleTableTmp = new File(
	new StringBuffer("snmp").append(File.separator).append("proV1ModuleTableTmp.dat").toString());

	/**
	 * The remote maintenance table has only the fixed rows written by writeProV1RemoteMainteTable
	 * at startup.
	 */
	private static final String headerProV1RemoteMainteTable = new String("#Idx:Function:Type:Ver:Path:SvcLevel");

	private static final File pathProV1RemoteMainteTable = new File(
	new StringBuffer("snmp").append(File.separator).append("proV1RemoteMainteTable.dat").toString());

	/**
	 * Error rows carry the product index, a running index per device, the level, an error code, a
	 * description and the time in epoch seconds.
	 */
	private static final String headerProV1ErrStatTable = new String(
	"#ProdId:Idx:Level:Code:Descr:Time");

	private static final File pathProV1ErrStatTable = new File(new StringBuffer("snmp").
	append(File.separator).append("proV1ErrStatTable.dat").toString());

	private static final File pathProV1ErrStatTableTmp = new File(new StringBuffer("snmp").
	append(File.separator).append("proV1ErrStatTableTmp.dat").toString());

	/**
	 * Pairs of DATALAN key and default value; the constructor copies each ini value, or the
	 * default when the key is missing, into SysManagerFileUtil's connection settings, where
	 * setCancel later reads CANCEL_TIMER.
	 */
	private String[][] sysIniKeys = {
		{ "CONNECT_COUNT", "60" },
		{ "CONNECT_WAIT", "1000" },
		{ "RETRYCONNECT_COUNT", "60" },
		{ "RETRYCONNECT_WAIT", "1000" },
		{ "RETRYCONNECT_PUT_COUNT", "60" },
		{ "RETRYCONNECT_PUT_WAIT", "1000" },
		{ "STREAM_READ_TIMEOUT", "10000" },
		{ "COMMAND_SOCKET_TIMEOUT", "300000" },
		{ "CANCEL_TIMER", "10000" },
		{ "CONNECT_TIMER", "30000" },
		{ "RETRYCONNECT_TIMER", "30000" }
	};

	/**
	 * Number of groups from the Discovery GroupNum ini entry, default 4; it sizes the three panel
	 * enable tables.
	 */
	private int groupIdMax = 0;

	/**
	 * Maps a client's toString() to a map from its listener object to the CommandControlThread
	 * relaying that listener's commands.
	 */
	private TreeMap mapGateway = new TreeMap();

	/**
	 * Set while a DataLanTimer run is draining the queue; a run that finds it set skips its turn.
	 */
	private boolean isDataLanTimerRunning = false;

	/**
	 * Per group and unit (4 units per group), whether the panel reported its port enable switch in
	 * the state that counts as enabled.
	 */
	private boolean[][] tableWriteEnable;

	/**
	 * Derived table: port enabled and at least one enabled button, recomputed by
	 * checkSystemManagerEnableStatus and pushed to clients.
	 */
	private boolean[][] tableWriteEnableSet;

	/**
	 * Per group, unit and button index 0 to 7, whether the panel reported that button in the state
	 * that counts as enabled.
	 */
	private boolean[][][] tableWriteEnableButton;

	/**
	 * Maps a panel address to its running CommandControlThread2; a thread removes its own entry on
	 * disconnect so connectPanelMonitor can start a new one.
	 */
	private TreeMap mapPanelMonitor = new TreeMap();

	//constructor
	public SysManagerServer(ServerApplication mAppli) throws Exception
	{
		// UnicastRemoteObject's constructor exports this object for RMI on an anonymous port.
		super();

		mainAppli = mAppli;

		// The document has to be taken from the application before any remote file call is served.
		uDoc = mainAppli.getDocument();

		// Read before xmlDoc and the panel tables are built, since both are sized by it.
		groupIdMax = Integer.parseInt(getElementSysManager("Discovery", "GroupNum", "4"));

		// The mode name is mapped to its index in Define.STSTEM_MODE; a missing or unknown name
		// leaves index 0, and a name listed twice would yield the later index.
		String Mode = ini.getElement("System", "SystemMode");
		
		int mode = 0;
		
		if (Mode != null)
		{
			for(int i=0; i < Define.STSTEM_MODE.length; i++)
			{
				if (Mode.equals(Define.STSTEM_MODE[i]))
				{
					mode = i;
				}
			}
		}
		
		log.write(this, new StringBuffer("System Mode:").append(Define.STSTEM_MODE[mode]).toString(), 0);
		
		// The XML document needs the group count, both logs and the mode index; the settings below
		// are all read from it.
		xmlDoc = new XMLDocument(groupIdMax, ini, log, err, mode);

		settingDeviceArray = xmlDoc.getSettingDeviceArray();
		settingGroupMap = xmlDoc.getGroupMap();

		groupMode = xmlDoc.getGroupMode();

		// Users are read once here; later changes go through writeUserFile.
		UserArray = FileUtil.readUserFile(); //get fixed User Infomation for server

		// Resolving the local host can throw, which aborts construction.
		snmpSerialNo = InetAddress.getLocalHost().getHostAddress();

		// Example: with no RETRYCONNECT_WAIT entry in the DATALAN group, the value stored for that
		// key is its default 1000.
		for (int i = 0; i < sysIniKeys.length; i++)
		{
			SysManagerFileUtil.setConnectValue(
			sysIniKeys[i][0],
			getElementSysManager(
			"DATALAN",
			sysIniKeys[i][0],
			sysIniKeys[i][1]));
		}

		// A plain file named snmp is deleted so the directory can be created in its place; if it
		// already is a directory nothing changes.
		if (!snmpPath.isDirectory())
		{
			snmpPath.delete();
			snmpPath.mkdir();
		}

		// Written here once; nothing else in this class rewrites it.
		writeProV1RemoteMainteTable();
		
		// Trap sending runs on separate threads, so construction does not wait for snmptrap.
		sendColdWarmStart();

		// The tables must exist before ScanThread's first run, because connectPanelMonitor starts
		// threads that write into them.
		initPanelMonitorTable();
		
		// With the defaults the first run starts immediately and then repeats every 60000 ms, once
		// a minute.
		AutoScanTimer.schedule(new ScanThread(this), SCAN_START_DELAY, SCAN_INTERVAL_TIME);

		log.write(this, "initialized", 1);
	}
	
	/**
	 * Sends one trap per configured destination, each from its own thread so a slow or missing
	 * snmptrap does not hold up the caller; failures only reach the error log.
	 */
	private void sendColdWarmStart()
	{
		if (!proV1TrapDest1.equals("0.0.0.0"))
		{
			new Thread()
			{
				public void run()
				{
					if (DEBUG)
					{
						System.out.println("Cold Start Sending Trap!");
					}

					try
					{
						// SNMPv1 trap with community public: an enterprise OID, empty agent
						// address, generic trap 0 (coldStart), specific trap 0 and empty uptime,
						// the empty fields being left to snmptrap's defaults.
						executeUnixCommand(new String[] { "snmptrap", "-v", "1", "-c", "public",
						proV1TrapDest1, "SONY-SMI::professionalV1", "", "0", "0", "" });
					}
					catch(Exception ex)
					{
						err.write(ex);
					}
				}
			}.start();
		}
		
		if (!proV1TrapDest2.equals("0.0.0.0"))
		{
			new Thread()
			{
				public void run()
				{
					if (DEBUG)
					{
						System.out.println("Cold Start Sending Trap!");
					}

					try
					{
						executeUnixCommand(new String[] { "snmptrap", "-v", "1", "-c", "public",
						proV1TrapDest2, "SONY-SMI::professionalV1", "", "0", "0", "" });
					}
					catch(Exception ex)
					{
						err.write(ex);
					}
				}
			}.start();
		}
	}	

	public boolean getGroupMode() throws RemoteException
	{
		return groupMode;
	}

	/**
	 * The in-memory mode changes first; a failed save is only logged, so memory and file can
	 * differ until the next successful write.
	 */
	public void setGroupMode(boolean mode) throws RemoteException
	{
		groupMode = mode;

		xmlDoc.setGroupMode(mode);

		try
		{
			xmlDoc.writeSystemManagerXML();
		}
		catch (Exception e)
		{
			if (DEBUG)
			{
				e.printStackTrace();
			}

			err.write(e);
		}
	}
	
  public boolean isAutoScan() throws RemoteException
  {
  	return isAutoScanMove;
  }
	
	/**
	 * Persisted to the def file as Yes or No; ScanThread reloads that entry each time it scans, so
	 * the stored value is what counts from then on.
	 */
	public void setIsAutoScan(boolean f) throws RemoteException
	{
		isAutoScanMove = f;
		
		String flg = "No";
		
		if (isAutoScanMove)
		{
			flg = "Yes";
		}
		
		def.addElement("System", "isAutoScan", flg);
	}	
	
	/**
	 * Logon check 
	 * @param userName String
	 * @param passwd String
	 * @throws Exception 
	 * @return int
	 */
	public int getLogOn(String userName, String passwd) throws Exception
	{
		// getUserLevel is called twice, once for the log line and once for the result; both give
		// -1 when no user matches.
		log.write(this, new StringBuffer("getLogOn ID:").append(userName).toString(), 2);

		log.write(this, new StringBuffer("getLogOn Level:").
		append(getUserLevel(userName, passwd)).toString(), 1);

		return getUserLevel(userName, passwd); //check user infomation to Remote User
	}
	
	/**
	 * Client logoff 
	 * @param inf The Client interface for server
	 * @throws RemoteException
	 */
	public void setLogOff(DocumentInterface inf) throws RemoteException
	{
		//Stop the Gateway
		if (connectedClientArray.contains(inf))
		{
			// Dropping the client also stops every gateway thread it opened, so no panel relay
			// outlives its owner's logoff.
			connectedClientArray.remove(inf);

			//remove Gateway for the Client
			removeGateway(inf);
		}
	}	

	public int getLogOnCount() throws RemoteException
	{
		return connectedClientArray.size();
	}
	
  /**
	 * Shutdown the System
	 * @return boolean
   **/
	public boolean shutdownSystem() throws RemoteException
	{
		// On Windows nothing is done and false is returned before any client is told.
		String os = System.getProperty("os.name"); //check OS
		if (os.indexOf("Windows") >= 0) //Windows
		{
			return false;
		}

		//send to Client to SystemShutdown
		for (int i=0; i<connectedClientArray.size(); )
		{
			// Only a successful call advances i; a client whose call throws is removed, which
			// shifts the next client into index i, so each client is visited once and the loop
			// ends when the list is exhausted.
			DocumentInterface inf = null;
			try
			{
				inf = (DocumentInterface)connectedClientArray.get(i);
				inf.replyShutdown();
				i++; //next client
			}
			catch(RemoteException ex)
			{
				if (connectedClientArray.contains(inf))
				{
					connectedClientArray.remove(inf);
				}

				if (DEBUG)
				{
					ex.printStackTrace();
				}

				err.write(ex);
			}
		}

		// Returns as soon as the delayed shutdown thread has been started, not when the machine
		// goes down.
		return shutdownSystemCommand();

	}

  /**
	 * shutdown command
	 * @return boolean
   **/
	private boolean shutdownSystemCommand()
	{
		// The ini Shutdown entry is in minutes, default 1; for example a value of 2 gives 120
		// seconds of delay.
		final int tm = Integer.parseInt(ini.getElement("System", "Shutdown", "1"))*60;

		new Thread()
		{
			public void run()
			{
				if (DEBUG)
				{
					System.out.println("Shutdown SOON");
				}

				try
				{
					// tm is in seconds, so 120 becomes a 120000 ms sleep; an interrupt only
					// shortens the wait, and the shutdown still runs.
					sleep(tm * 1000L); //wait before shutdown (seconds)
				}
				catch(InterruptedException ex){}

				try
				{
					executeUnixCommand(new String[] { "shutdown", "-h", "now" });
				}
				catch(Exception ex)
				{
					if (DEBUG)
					{
						ex.printStackTrace();
					}
					
					err.write(ex);
				}
			}
		}.start();

		return true;
	}

  /**
	 * Get enem license
	 * @param code int
	 * @return boolean
   **/
	public boolean getLicence(int code) throws Exception
	{
		// Returns flags cached by checkLicence, so the answer reflects the last check; unknown
		// codes give false.
		switch (code)
		{
			case 8000:
				return lisenceBZPS8000;
			case 8001:
				return lisenceBZPS8001;
			case 8002:
				return lisenceBZPS8002;
			default:
				return false;
		}
	}

  /**
   * check enem license
   * @return boolean
   * @exception Exception
   */
	public boolean checkLicence() throws Exception
	{
		// Each code is checked by running the external key program; if one of the three calls
		// throws, the method returns false, and flags already updated earlier in this call keep
		// their new values.
		try
		{
			lisenceBZPS8000 = checkLicenseCommand(8000);	//Panel
			lisenceBZPS8001 = checkLicenseCommand(8001);	//Frame Memory
			lisenceBZPS8002 = checkLicenseCommand(8002);	//File Transfer
		}
		catch(Exception ex)
		{
			return false;
		}
		
		log.write(this, new StringBuffer("Lisence 8000:").
		append(lisenceBZPS8000 ? "OK" : "NG").toString(), 0);
	
		log.write(this, new StringBuffer("Lisence 8001:").
		append(lisenceBZPS8001 ? "OK" : "NG").toString(), 0);

		log.write(this, new StringBuffer("Lisence 8002:").
		append(lisenceBZPS8002 ? "OK" : "NG").toString(), 0);

		return true;
	}

  /**
   * enem license check via Unix command
   * @param code int
   * @return boolean
   * @exception Exception
   */
	private boolean checkLicenseCommand(int code) throws Exception
	{
		//check System Type
		String os = System.getProperty("os.name");
		// On Windows every license is treated as present.
		if (os.indexOf("Windows") >= 0) //Windows
		{
			return true;
		}
		
		// Example: code 8001 gives the command string cmd plus " -c 8001", which Runtime.exec
		// splits at blanks; if the program file is missing the license is refused without running
		// anything.
		String cmd = "/usr/sysmg/key";
		
		String command = new StringBuffer(cmd).append(" -c ").append(code).toString();

		File key = new File(cmd);
		
		if (!key.exists())
		{	
			return false;
		}

		try
		{
			String output = executeUnixCommand(command);
		
			// Only the first line of standard output is examined: a line starting with OK counts
			// as licensed, and so does a null result when there is no output line. Any exception
			// falls through to false.
			if (output == null || output.startsWith("OK"))
			{
				return true;
			}
		}
		catch(Exception ex) {}
		
		return false;
	}

  /**
   * enem execute Unix Command for array
   * @param cmds String[]
   * @return String
   * @exception Exception
   */
	static String executeCommand(SysManagerServer s, String[] cmds) throws Exception
	{
		// Static bridge that lets other code in the package run a command through a given server's
		// private executeUnixCommand(String[]).
		return s.executeUnixCommand(cmds);
	}

	private String executeUnixCommand(String[] cmds) throws Exception
	{
		// Runs an argument array without shell parsing, waits for the process to exit and returns
		// its first output line only when DEBUG is set; otherwise, and on Windows, the result is
		// null.
		log.write(this, "executeUnixCommand", 0);

		String os = System.getProperty("os.name");
		
		if (os.indexOf("Windows") >= 0) //Windows
		{
			return null;
		}
	
		Process p = Runtime.getRuntime().exec(cmds);

		String cmd = new String();
		
		// The joined text is used only for logging; the process already received the separate
		// arguments.
		for(int i=0; i<cmds.length; i++)
		{
			cmd = new StringBuffer(cmd).append(cmds[i]).append(" ").toString();
		}

  	BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
  	BufferedReader er = new BufferedReader(new InputStreamReader(p.getErrorStream()));
		
		// waitFor blocks the calling thread until the command exits, which is why trap and
		// shutdown commands are issued from their own threads.
		int result = p.waitFor();

		String output = null;
		
		if (DEBUG)
		{
			output = in.readLine();
	
			String error = er.readLine();
	  
			System.out.println(new StringBuffer("execute:").append(cmd).toString());
			System.out.println(new StringBuffer("result:").append(result).toString());
			System.out.println(new StringBuffer("out:").append(output).toString());
			System.out.println(new StringBuffer("err:").append(error).toString());			
		}
		
		// Both pipes are closed whether or not they were read.
		in.close();
		er.close();
		
		log.write(this, new StringBuffer("executeUnixCommand:").append(cmd).toString(), 1);
		
		return output;
	}

  /**
   * enem execute Unix Command
   * @param cmd String
   * @return String
   * @exception Exception
   */
	private String executeUnixCommand(String cmd) throws Exception
	{
		// Single-string variant: Runtime.exec splits the command at whitespace, and the first
		// standard output line is read after exit and returned in every build; checkLicenseCommand
		// depends on that line.
		log.write(this, "executeUnixCommand", 0);

		String os = System.getProperty("os.name"); //check system type
		
		if (os.indexOf("Windows") >= 0) //Windows
		{
			return null;
		}

		Process p = Runtime.getRuntime().exec(cmd); //CALL Unix Command

  	BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
  	BufferedReader er = new BufferedReader(new InputStreamReader(p.getErrorStream()));

		int result = p.waitFor();
      
		String output = in.readLine();
		  
		if (DEBUG)
		{
			String error = er.readLine();
	  
			System.out.println(new StringBuffer("execute:").append(cmd).toString());
			System.out.println(new StringBuffer("result:").append(result).toString());
			System.out.println(new StringBuffer("out:").append(output).toString());
			System.out.println(new StringBuffer("err:").append(error).toString());			
		}
		
		in.close();
		er.close();			

		log.write(this, cmd, 0);

		return output;
	}

  /**
   * start the Timer that sends results to the Client
   * @exception RemoteException
   */
	public void startFMTimer() throws RemoteException
	{
		// Restarts the notice pipeline from scratch: any running timer and task are stopped first,
		// so an earlier task does not keep draining the queue next to the new one.
		if (fmTimer != null) //already Timer is running
		{
			fmTimer.cancel();
			fmTimer = null;
		}

		if (clientNoticeThread != null) //Thread Clear
		{
			clientNoticeThread.stopThread();
			clientNoticeThread = null;
		}

		if (!deviceArray.isEmpty())
		{
			deviceArray.clear();
		}
		
		// A fresh list drops notices left from an earlier session; producers that lock deviceArray
		// pick up the new object on their next call.
		deviceArray = null;
		deviceArray = new ArrayList();
		
		fmTimer = new Timer(); //Timer Start
		clientNoticeThread = new DataLanTimer(this);

		// Period 100 ms starting immediately; each tick delivers queued notices to clients over
		// RMI.
		fmTimer.schedule(clientNoticeThread, 0, 100); //cycle 0.1sec
	}

  /**
   * Timer stop
   */
	public void stopFMTimer()
	{
		if (DEBUG)
		{
			System.out.println("stopFMTimer");
		}

		// Stops delivering notices and discards what is still queued; clearing fmTimer also lets
		// ScanThread run the auto scan again.
		log.write(this, "stopFMTimer", 0);
		
		//Timer stop
		if (fmTimer != null)
		{
			fmTimer.cancel();
			fmTimer = null;
		}
		
		//notice thread stop
		if (clientNoticeThread != null)
		{
			clientNoticeThread.stopThread();
			clientNoticeThread = null;
		}

		if (!deviceArray.isEmpty())
		{
			deviceArray.clear();
		}
	}
	
  /**
   * get SettingDevice Array
   * @return ArrayList
   * @exception RemoteException
   */
	public ArrayList getSettingDeviceArray() throws RemoteException
	{
		return settingDeviceArray;
	}

	/** 
   * set SettingDevice Array
   * @param list ArrayList
   * @param map TreeMap
   * @exception Exception
   */
	public void setSettingDeviceArray(ArrayList list, TreeMap map) throws Exception
	{
		// Replaces the configured devices and groups, rebuilds detectedDeviceArray from them,
		// rebuilds the backup list used for folder creation and persists everything to the XML
		// file.
		log.write(this, "setSettingDeviceArray", 0);
		log.write(this, new StringBuffer("set list cnt:").append(list.size()).toString(), 0);
		
		settingDeviceArray = list;
		settingGroupMap = map;
		
		ArrayList tmplist = new ArrayList();
		
		//Setting Devices
		for(int i=0; i<settingDeviceArray.size(); i++)
		{
			IpAddressObject ip = (IpAddressObject) settingDeviceArray.get(i);

			// Only devices with status 0, 1 or 2 are kept as detected; any other status, such as
			// the 4 that RequestScanDevice sets before asking a device, leaves the device out.
			if (ip.getDeviceStatus() == 0 ||
					ip.getDeviceStatus() == 2 ||
					ip.getDeviceStatus() == 1)
			{
				tmplist.add(ip);
			}
		}
		
    // sortDeviceArray returns a new sorted list and empties tmplist, so the clear below finds it
    // already empty.
    detectedDeviceArray.clear();
    detectedDeviceArray = sortDeviceArray(tmplist);

		tmplist.clear();

		//clear the AutoScan Backup List
		detectedDeviceArrayBackup.clear(); //clear
		
		// create the AutoScan Backup List when new setting
		for(int i=0; i<settingDeviceArray.size(); i++)
		{
			// Each backup entry is a new object built from the address alone, separate from the
			// configured object.
			IpAddressObject newIpObj = (IpAddressObject) settingDeviceArray.get(i);

			IpAddressObject ipObj = new IpAddressObject(newIpObj.getIpString());
			
			detectedDeviceArrayBackup.add(ipObj);
			
			boolean existObj = false;
			
			// The do/while body runs at most once: it ends when a case-insensitive address match
			// sets existObj or when the inner loop reaches the end without one.
			do
			{
				int j = 0;
				
				for(j=0; j<detectedDeviceArrayBackup.size(); j++)
				{
					IpAddressObject oldIpObj =
					(IpAddressObject)detectedDeviceArrayBackup.get(j);
					
					if (oldIpObj.getIpString().equalsIgnoreCase(newIpObj.getIpString()))
					{
						existObj = true;
						break;
					}
				}
			
				if(j >= detectedDeviceArrayBackup.size())
				{
					break;
				}
			} while(!existObj);
			
			// add the new devices
			if (!existObj)
			{
				// Only addresses the search did not find get a false board entry in
				// detectedDeviceMap.
				detectedDeviceMap.put(newIpObj.getIpString(), "false");
			}	
		}
		
    // The XML document is updated and written last; a write failure propagates to the remote
    // caller after the in-memory lists have already changed.
    xmlDoc.setSettingDeviceArray(list);
    xmlDoc.setGroupMap(map);
    xmlDoc.writeSystemManagerXML();
  }

	/** 
   * Write XML file
   * @return boolean
   * @exception RemoteException
   */
  public boolean writeSystemManagerXML() throws RemoteException
  {
		// Persists the XML document as it stands; failures are logged and reported as false
		// instead of thrown.
		try
		{
			xmlDoc.writeSystemManagerXML();
		}
  	catch(Exception ex)
  	{
  		if (DEBUG)
  		{
  			ex.printStackTrace();
  		}

			err.write(ex);
  		return false;
  	}

  	return true;
  }

  /**
   * get Group Map
   * @return TreeMap
   * @exception Exception
   */
	public TreeMap getGroupMap() throws RemoteException
	{
		return settingGroupMap;
	}

	/** 
   * receive IP Array
   * @return ArrayList
   * @exception Exception
   */
	public ArrayList receiveIpList() throws RemoteException
	{
		// Returns the live list; RMI serializes it, so the client receives a copy of its state at
		// the time of the call.
		log.write(this, "receiveIpList", 1);
		log.write(this, new StringBuffer("receiveIpList:").append(detectedDeviceArray).toString(), 2);
		return detectedDeviceArray;
	}
	
  /**
   * get Grouping IpAddressObject
   * @param ids int[]
   * @return ArrayList
   * @exception Exception
   */
	public ArrayList getGroupingIpList(int[] ids) throws RemoteException
	{
    // Collects detected devices whose group ID equals one of ids. Example: ids {1,2} includes a
    // kind-9 device in group 0 once, a kind-9 device in group 2 once and a device of another kind
    // in group 0 not at all; a repeated id adds a matching device repeatedly.
    ArrayList Groupinglist = new ArrayList();
    for(int i=0; i<detectedDeviceArray.size(); i++)
    {
    	IpAddressObject obj = (IpAddressObject)detectedDeviceArray.get(i);
    	
    	for(int j=0; j<ids.length; j++)
    	{
    		if (obj.getDeviceKind() == 9)
    		{
    			if (obj.getGroupID() == ids[j])
    			{
    				Groupinglist.add(obj);
    			}
    			else if (obj.getGroupID() == 0)
    			{
    				Groupinglist.add(obj);
    				break; //a MAV of no group is listed once
    			}
    		}
    		else
    		{
    			if (obj.getGroupID() == ids[j])
    			{
    				Groupinglist.add(obj);
    			}
    		}
    	}
    }
		return Groupinglist;
	}

	/** 
   * get User Infomation Array
   * @param userName String
   * @param userLevel int
   * @return ArrayList
   * @exception Exception
   */
	public ArrayList getUserNames(String userName, int userLevel) throws RemoteException
	{
		ArrayList list = new ArrayList();

		log.write(this, "getUserNames", 1);

		try
		{
			// I/O failures from the document are logged and become a RemoteException with no
			// message.
			list = uDoc.getUserNames(userName, userLevel);

			log.write(this, new StringBuffer("getUserNames:").
			append(list).toString(), 2);

			return list;
		}
		catch(IOException ex)
		{
			err.write(ex);
			throw new RemoteException();
		}
	}

	/** 
   * check exsist path
   * @param fullpath String
   * @param extent String[]
   * @param dir String
   * @return true Exsist only when extention file equals if not, false.
   * @exception RemoteException
   */
	public boolean isExsistFile(String fullpath, String[] extent, String dir) throws RemoteException
	{
		log.write(this, "isExsistFile", 1);
		log.write(this, new StringBuffer("fullpath:").append(fullpath).toString(), 2);
		log.write(this, new StringBuffer("dir:").append(dir).toString(), 2);
		
		// A single directory label becomes a one-element array; null stays null and is passed on
		// unchanged.
		String[] labels = (String[])null;
		if (dir != null)
		{
			labels = new String[] { dir };
		}
		
		return isExsistFile(fullpath, extent, labels);
	}

	/** 
   * check exsist path
   * @param fullpath String
   * @param extent String[]
   * @param dir String[]
   * @return true Exsist only when extention is equals if not, false. (only file)
   * @exception RemoteException
   */
	public boolean isExsistFile(String fullpath, String[] extent, String[] dir) throws RemoteException
	{
		return uDoc.isExsistFile(fullpath, extent, dir);
	}

	public boolean isExsistFileByTmp(String fullpath, String[] extent, String[] dir) throws RemoteException
	{
		return uDoc.isExsistFileByTmp(fullpath, extent, dir);
	}

	/** 
   * get  exsis files name
   * @param path String
   * @param ext String[]
   * @return String Arrays
   * @exception RemoteException
   */
	public Object[] getExsistFileNameList(String path, String[] ext) throws RemoteException
	{
		return uDoc.getExsistFileNameList(path, ext);
	}

	public byte[] readFile(String path, String name) throws IOException
	{
		// The client path is mapped by SysManagerFileUtil.replacePath with false and joined to the
		// file name with the platform separator.
		return FileUtil.readByte(new StringBuffer(String.valueOf(SysManagerFileUtil.replacePath(path, false))).append(File.separator).append(name).toString());
	}

	public void clearDirectory(String path) throws RemoteException
	{
		// Mapped the same way as in readFile before the directory contents are cleared.
		path = SysManagerFileUtil.replacePath(path, false);
		FileUtil.clearDirectory(new File(path));
	}

	/** 
   * get exsis files name
   * @param fullpath String
   * @param extent String[]
   * @param dir String
   * @return String Arrays
   * @exception RemoteException
   */
	public Object[] getExsistFileNameList(String fullpath, String[] extent, String dir) throws RemoteException
	{
		log.write(this, "getExsistFileNameList", 1);
		log.write(this, new StringBuffer("fullpath:").append(fullpath).toString(), 2);
		log.write(this, new StringBuffer("dir:").append(dir).toString(), 2);
		String[] labels = (String[])null;
		if (dir != null)
		{
			labels = new String[] { dir };
		}

		return getExsistFileNameList(fullpath, extent, labels);
	}

  /**
   * get device files name
   * @param fullpath String
   * @param extent String[]
   * @param dir String
   * @return String Arrays
   * @exception RemoteException
   */
	public Object[] getDeviceExsistFileNameList(String fullpath, String[] extent, String dir) throws RemoteException
	{
		log.write(this, "getExsistFileNameList", 1);
		log.write(this, new StringBuffer("fullpath:").append(fullpath).toString(), 2);
		log.write(this, new StringBuffer("dir:").append(dir).toString(), 2);
		
		String[] labels = (String[])null;
		if (dir != null)
		{
			labels = new String[] { dir };
		}
		
		return getDeviceExsistFileNameList(fullpath, extent, labels);
	}

  /**
   * get exsis files name
   * @param fullpath String
   * @param extent String[]
   * @param dir String[]
   * @return String Arrays
   * @exception RemoteException
   */
	public Object[] getExsistFileNameList(String fullpath, String[] extent, String[] dir) throws RemoteException
	{
		return uDoc.getExsistFileNameList(fullpath, extent, dir);
	}

  /**
   * get device files name
   * @param fullpath String
   * @param extent String[]
   * @param dir String[]
   * @return String Arrays
   * @exception RemoteException
   */
	public Object[] getDeviceExsistFileNameList(String fullpath, String[] extent, String[] dir) throws RemoteException
	{
		return uDoc.getDeviceExsistFileNameList(fullpath, extent, dir);
	}

  /**
   * get all folder names
   * @param path String
   * @return Vector
   * @exception RemoteException
   */
	public Vector getAllFolderNames(String path) throws RemoteException
	{
		return uDoc.getAllFolderNames(path);
	}

  /**
   * get exsis all files
   * @param fullpath String
   * @param extent String[]
   * @param dir String[]
   * @return String Arrays
   * @exception RemoteException
   */
	public Object[] getExsistFileNameListByTmp(String fullpath, String[] extent, String[] dir) throws RemoteException
	{
		return uDoc.getExsistFileNameListByTmp(fullpath, extent, dir);
	}

  /**
   * get populates the firmware list table.
   * @param fullpath String
   * @param extent String[]
   * @param dir String
   * @param properties String[]
   * @return Map
   * @exception RemoteException
   */
	public Map getExsistFileNameList(
	String fullpath,
	String[] extent,
	String dir,
	String[] properties) throws RemoteException
	{
		log.write(this, "getExsistFileNameList", 1);
		log.write(this, new StringBuffer("fullpath:").append(fullpath).toString(), 2);
		log.write(this, new StringBuffer("dir:").append(dir).toString(), 2);
		
		String[] labels = (String[])null;
		
		if (dir != null)
		{
			labels = new String[] { dir };
		}
		
		return uDoc.getExsistFileNameList(fullpath, extent, labels, properties);
	}
	
  /**
   * get file list
   * @param path String
   * @return Map
   * @exception RemoteException
   */
	public Map getFileNameUnderPath(String path) throws RemoteException
	{
		return uDoc.getFileNameUnderPath(path);
	}

  /**
   * get executable file list from the download files
   * @param path String
   * @return String[]
   * @exception RemoteException
   */
	public String[] getDirectory(String path) throws RemoteException
	{
		return uDoc.getDirectory(path);
	}

  /**
   * create new dir.
   * @param parentPath String
   * @param foldersMap TreeMap
   * @param bServer boolean
   * @exception RemoteException
   */
	public void createFolders(String parentPath, TreeMap foldersMap, boolean bServer) throws RemoteException
	{
		FileUtil.createFolders(parentPath, foldersMap, bServer);
	}

	public TreeMap createFolders1(String parentPath, TreeMap foldersMap, boolean bServer) throws RemoteException
	{
		return FileUtil.createFolders1(parentPath, foldersMap, bServer);
	}

	public void MoveFileToSubFolder(String path, String folder, String fileName, String fmName) throws RemoteException
	{
		FileUtil.MoveFileToSubFolder(path, folder, fileName, fmName);
	}
	
	/** 
   * Create subfolder at FileManager home, return the folder name
   * @param path String
   * @param dirName String
   * @param extra String
   * @return String
   * @exception RemoteException
   */
	public String createNewDirectory(String path, String dirName, String extra) throws RemoteException
	{
		return createNewDirectory(path, dirName, extra, null);
	}

  /**
   * Create subfolder at FileManager home.
   * @param path String
   * @param dirName String
   * @param extra String
   * @param deviceIDs int[]
   * @return String
   * @exception RemoteException
   */
	public String createNewDirectory(String path, String dirName, String extra, int[] deviceIDs) throws RemoteException
	{
		// The new folder's actual name comes back from FileUtil and may differ from dirName; the
		// device subfolders are created inside it.
		String newDirName = FileUtil.createNewDirectory(UnitDocument.getFileManagerPath(path), dirName, extra);
		if (deviceIDs != null)
		{
			// Client-side path of the new folder; each use below maps it with getFileManagerPath.
			String pPath = path + File.separator + newDirName;

			for(int i=0; i<deviceIDs.length; i++)
			{
				boolean createFlag = false;

				// If no scan has filled the backup yet, it is seeded with address-only copies of
				// the detected devices; this happens at most once per call since the list is then
				// non-empty.
				if(detectedDeviceArrayBackup.size() == 0)
				{
					for(int j=0; j<detectedDeviceArray.size(); j++)
					{
						IpAddressObject newIpObj = (IpAddressObject) detectedDeviceArray.get(j);

						IpAddressObject ipObj = new IpAddressObject(newIpObj.getIpString());
						
						detectedDeviceArrayBackup.add(ipObj);
					}
				}

				for(int j=0; j<detectedDeviceArrayBackup.size(); j++)
				{
					IpAddressObject ipObj =
					(IpAddressObject)detectedDeviceArrayBackup.get(j);

					// Every backup device of the requested kind gets a subfolder named after its
					// address plus a device file.
					if(ipObj.getDeviceKind() == deviceIDs[i])
					{
						String deviceName =
						FileUtil.createNewDirectory(UnitDocument.getFileManagerPath(pPath), ipObj.getIpString());

						//Without Board
					  String isboard = "false";
					  
					  // board.1 and board.2 subfolders are added only when detectedDeviceMap holds
					  // the text true for the address, as recorded by setSwitcherExtBoard.
					  if(detectedDeviceMap.containsKey(ipObj.getIpString()))
				  	{
					  	isboard = detectedDeviceMap.get(ipObj.getIpString()).toString();
					  }
					  	
					  if(isboard.equalsIgnoreCase("true"))
					  {
					  	FileUtil.createNewDirectory(UnitDocument.getFileManagerPath(pPath) + File.separator +
					  	ipObj.getIpString(), "board.1");
					  	FileUtil.createNewDirectory(UnitDocument.getFileManagerPath(pPath) + File.separator + ipObj.getIpString(), "board.2");
					  }

						String filePath = UnitDocument.getFileManagerPath(pPath) + File.separator + deviceName;

						try
						{
							// The device file carries the group ID and device name; a failure is
							// logged and does not stop the other folders.
							FileUtil.createNewFile(filePath, ipObj.getGroupIDandDeviceName(), "device");
						}
						catch(Exception ex)
						{
							err.write(ex);
						}
						createFlag = true;
					}
				}

				// When no device of this kind is known, a placeholder folder and device file named
				// from an address built out of the device ID stand in for it.
				if(!createFlag)
				{
					//create the new device name folder for Discovery
					String ipStr = new StringBuffer("10.129.").append(String.valueOf(deviceIDs[i])).
					append(".").append("1").toString();

					String deviceName =
					FileUtil.createNewDirectory(UnitDocument.getFileManagerPath(pPath), ipStr);
					String filePath = UnitDocument.getFileManagerPath(pPath) +
					File.separator + deviceName;

					try
					{
						FileUtil.createNewFile(filePath, ipStr, "device");
					}
					catch(Exception ex)
					{
						err.write(ex);
					}
				}
			}
		}
		
		return newDirName;
	}

	/** 
   * Create subfolder at FileManager home.
   * @param path String
   * @param dirName String
   * @param id String
   * @param extra String
   * @return String
   * @exception RemoteException
   */
	
	public String createNewDirectory1(String path, String dirName, String id, String extra) throws RemoteException
	{
		String newDirName = FileUtil.createNewDirectory1(UnitDocument.getFileManagerPath(path), dirName, id, extra);
		
		return newDirName;
	}	
	
	/** 
   * Rename folder name.
   * @param path String
   * @param oldFileName String
   * @param newFileName String
   * @return String
   * @exception RemoteException
   */
	public String renameDirectory(String path, String oldFileName, String newFileName) throws RemoteException
	{
		return uDoc.renameDirectory(path, oldFileName, newFileName);
	}

	/** 
   * Rename file name.
   * @param path String
   * @param oldFileName String
   * @param newFileName String
   * @return String
   * @exception RemoteException
   */
	public String renameFile(String path, String oldFileName, String newFileName) throws RemoteException
	{
		// Both names resolve inside the FileManager temporary tree; the target is deleted first so
		// renameTo can take its name, neither result is checked, and null is returned whether or
		// not the rename happened.
		File oldFile = new File(new StringBuffer(SysManagerFileUtil.FILEMANAGER_TMP).append(File.separator).
		append(SysManagerFileUtil.replacePath(path, false)).append(File.separator).append(oldFileName).toString());
		File newFile = new File(new StringBuffer(SysManagerFileUtil.FILEMANAGER_TMP).append(File.separator).
		append(SysManagerFileUtil.replacePath(path, false)).append(File.separator).append(newFileName).toString());
		newFile.delete();
		oldFile.renameTo(newFile);
		return null;
	}

  /**
	 * delete the files in temp dir.
	 * @throws RemoteException
   *
   */
	public void clearFileManagerTmp() throws RemoteException
	{
		// Empties the whole FileManager temporary tree.
		FileUtil.clearDirectory(new File(SysManagerFileUtil.FILEMANAGER_TMP));
	}

	/** 
   * delete folder.
   * @param fullpath String
   * @return boolean
   * @exception RemoteException
   */
	public boolean deleteDirectory(String fullpath) throws RemoteException
	{
		return uDoc.deleteDirector(fullpath);
	}

	/** 
   * delete files.
   * @param fullpath String
   * @param fileNames Object[]
   * @return String
   * @exception Exception
   */
	public String deleteFiles(String fullpath, Object[] fileNames) throws RemoteException
	{
		return uDoc.deleteFiles(fullpath, fileNames);
	}

	/** 
   * delete file.
   * @param fullpath String
   * @param fileName String
   * @param flg boolean
   * @return boolean
   * @exception RemoteException
   */
	public boolean deleteFile(String fullpath, String fileName, boolean flg) throws RemoteException
	{
		return uDoc.deleteFile(fullpath, fileName, flg);
	}

	/** 
   * get filelist from the IP
   * @param ipObj IpAddressObject
   * @param lines Vector
   * @param fileNameList ArrayList
   * @param obj Object
   * @exception RemoteException,SysManagerException
   */
	public void getFileLists(IpAddressObject ipObj, Vector lines, ArrayList  fileNameList, Object obj) throws RemoteException, SysManagerException
	{
		log.write(this, "getFileLists", 1);
		
		// The adapter routes the thread's result back to this client as a level 1 or -1 notice.
		DataLanActionAdapter listen = new DataLanActionAdapter((DocumentInterface)obj, ipObj, lines);
		
		// Kind 1 and kind 4 devices are handled by the adapter's own command message; kind 4 also
		// needs the list of file names to ask for.
		if (ipObj.getDeviceKind() == 1)
		{
				listen.setCommandMessage("DaemonGetFileList");
				listen.process();
		}
		else if (ipObj.getDeviceKind() == 4)
		{
			listen.setCommandMessage("PFVSPGetFileList");
			listen.setFileNameList(fileNameList);				
			listen.process();
		}
		else
		{
			try
			{
				// Other kinds read their requests from a per-device command file: non-empty lines
				// rewrite it, and no lines delete it so no stale request is sent.
				if (lines != null && lines.size() > 0)
				{
					uDoc.createCommandFile(lines, ipObj.getIpString());
				}
				else
				{
					uDoc.deleteCommandFile(ipObj.getIpString());
				}
			}
			catch(IOException ex)
			{
				err.write(ex);
				throw new SysManagerException("FATAL_ERROR");
			}

			try
			{
				// Queued on the DataLAN access object; the reply arrives later through the
				// adapter, not as a return value.
				mainAppli.getDataLANAcces().setCommand(this, "getListFile", ipObj, listen);
			}
			catch(Exception ex)
			{
				err.write(ex);
				throw new SysManagerException("FATAL_ERROR");
			}
		}
	}

  /**
	 * send Command and No reply
	 * @param panel String
	 * @param cmd String
   * @return int
   * @throws RemoteException
   */
	public int SendPanelCommand(String panel, String cmd) throws RemoteException
	{
		// One line is sent to the panel's port 10001 on a separate thread; the caller waits at
		// most 5000 ms.
		DemonPutCmdThread th = new DemonPutCmdThread(this, panel, 10001, cmd);
		
		th.start();
		
		try
		{
			th.join(5000);
		}
		catch(InterruptedException ex)
		{
			if (DEBUG)
			{
				ex.printStackTrace();
			}
			
			err.write(ex);
		}

		// Result codes from DemonPutCmdThread: 0 sent, -1 connect failed, -2 stream setup failed,
		// -3 send or close failed. If the thread is still running when the wait ends, its current
		// value is returned, which is the initial -1.
		return th.getResult();
	}

  /**
   * send Command and No reply
   * @param panel String
   * @param cmd ArrayList
   * @return int
   * @throws RemoteException
   */
	public int SendPanelCommand(String panel, ArrayList cmd) throws RemoteException
	{
		// Fire and forget: the thread is started and 0 is returned without waiting for its result.
		DemonPutCmdThread th = new DemonPutCmdThread(this, panel, 10001, cmd);

		th.start();

		return 0;
	}

  /**
   * Check thumbnail download interface
   * @return  boolean true : device is thumbnail download now, false : other
   * @param src DocumentInterface
   * @exception RemoteException
   */
	public boolean isReadingThumbnail(DocumentInterface src) throws RemoteException
	{
		//send to Client to sendMessage
		for(int i=0; i<connectedClientArray.size(); )
		{
			DocumentInterface inf = null;
			try
			{
				// The asking client is skipped; the first other client that reports a thumbnail
				// read makes the answer true, and unreachable clients are dropped along the way.
				inf = (DocumentInterface)connectedClientArray.get(i);

				if (!src.equals(inf))
				{
					if (inf.isReadingThumbnail())
					{
						return true;
					}
				}

				i++; //next client
				
				if (DEBUG)
				{
					System.out.println("complete reply");
				}
			}
			catch(RemoteException ex)
			{
				if (connectedClientArray.contains(inf))
				{
					connectedClientArray.remove(inf);
				}

				if (DEBUG)
				{
					ex.printStackTrace();
				}

				err.write(ex);
			}
		}
		
		return false;
	}

	/** 
   * make Gateway to the IP
   * @param inf DocumentInterface
   * @param obj Object
   * @param ip String
   * @exception Exception
   */
	public void connectGateway(DocumentInterface inf, Object obj, String ip) throws Exception
	{
		// Gateways are grouped per client by its toString() value.
		Map map = (Map)mapGateway.get(inf.toString());
		
		if (map != null)
		{
			CommandControlThread th = (CommandControlThread)map.get(obj);
			// An existing thread for the same listener is disconnected before its replacement is
			// registered.
			if (th != null)
			{
				th.disconnect();
			}
		}

		// The listener objects become TreeMap keys, so they must be mutually comparable.
		CommandControlThread th = new CommandControlThread(this, inf, obj, ip);

		if (map == null)
		{
			Map m = new TreeMap();
			m.put(obj, th);
			mapGateway.put(inf.toString(), m);
		}
		else
		{
			map.put(obj, th);
		}

		// The thread connects on its own and reports success or failure to the client
		// asynchronously.
		th.start();
	}

	/** 
   * disconnect Gateway to the IP
   * @param inf DocumentInterface
   * @param obj Object
   * @exception Exception
   */
	public void disconnectGateway(DocumentInterface inf, Object obj) throws Exception
	{
		// Looks the thread up by obj.toString(); the entry is removed before disconnect, which
		// would otherwise remove it itself.
		Map map = (Map)mapGateway.get(inf.toString());

		if (map != null)
		{
			CommandControlThread th = (CommandControlThread)map.get(obj.toString());

			if (th != null)
			{
				map.remove(obj.toString());
				
				th.disconnect();
				
				th = null;
			}
		}
	}

	/** 
   * remove Gateway to the IP
   * @param inf DocumentInterface
   */
	public void removeGateway(DocumentInterface inf)
	{
		// Disconnects every gateway of the client; the emptied inner map stays registered under
		// the client key.
		Map map = (Map)mapGateway.get(inf.toString());

		if (map != null)
		{
			Object[] objs = map.values().toArray();
			for(int i=0; i<objs.length; i++)
			{
				CommandControlThread th = (CommandControlThread)objs[i];
				
				if (th != null)
				{
					th.disconnect();
					th = null;
				}
			}
			map.clear();
			map = null;
		}
	}

	/** 
   * Send Command for Gateway
   * @param inf DocumentInterface
   * @param obj Object
   * @param cmd String
   @exception Exception
   */
	public void sendGatewayCommand(DocumentInterface inf, Object obj, String cmd) throws Exception
	{
		// Only queues the command; the thread writes it on its next loop pass, after its current
		// read has timed out.
		Map map = (Map)mapGateway.get(inf.toString());
		if (map != null)
		{
			CommandControlThread th = (CommandControlThread)map.get(obj.toString());
			if (th != null)
			{
				th.setCommand(cmd);
			}
		}
	}

	/** 
   * Send Command for Gateway
   * @param inf DocumentInterface
   * @param obj Object
   * @param cmds Object[]
   @exception Exception
   */
	public void sendGatewayCommands(DocumentInterface inf, Object obj, Object[] cmds) throws Exception
	{
		Map map = (Map)mapGateway.get(inf.toString());
		if (map != null)
		{
			CommandControlThread th = (CommandControlThread)map.get(obj.toString());
			if (th != null)
			{
				th.setCommands(cmds);
			}
		}
	}

	/** 
   * Send Command for Gateway an Immediate transmission
   * @param inf DocumentInterface
   * @param obj Object
   * @param cmds Object[]
   @exception Exception
   */
	public void sendGatewayCommandsRealTime(DocumentInterface inf, Object obj, Object[] cmds) throws Exception
	{
		// Writes the commands right away on the caller's thread instead of queueing them; NOP
		// entries turn into 10 ms pauses.
		Map map = (Map)mapGateway.get(inf.toString());
		if (map != null)
		{
			CommandControlThread th = (CommandControlThread)map.get(obj.toString());
			if (th != null)
			{
				th.sendCommands(cmds);
			}
		}
	}

	/** 
   * get FrameMemory filelist information 
   * @param ipObj IpAddressObject
   * @param lines Vector
   * @param path String
   * @param obj Object
   * @param tmp boolean
   * @exception RemoteException,SysManagerException
   */
	public void getFrameMemoryLists(IpAddressObject ipObj, Vector lines, String path, Object obj, boolean tmp) throws RemoteException, SysManagerException
	{
		log.write(this, "getFrameMemoryLists", 1);
		
		// The device reads its requests from the command file; without lines the old file is
		// removed.
		try
		{
			if (lines != null && lines.size() > 0)
			{
				uDoc.createCommandFile(lines, ipObj.getIpString());
			}
			else
			{
				uDoc.deleteCommandFile(ipObj.getIpString());
			}
		}
		catch(IOException ex)
		{
			err.write(ex);
			throw new SysManagerException("FATAL_ERROR");
		}

		File file = null;
		
		// A given path selects the temporary or the FileManager tree; with no path the device's
		// previous frame memory file is deleted and the device's frame memory home is used.
		if(path != null)
		{
		  if (tmp)
		  {
		  	file = new File(UnitDocument.getFileManagerTmp(path));
		  }
		  else
		  {
		  	file = new File(UnitDocument.getFileManagerPath(path));
		  }
		}
		else
		{
			uDoc.deleteFrameMemoryFile(ipObj.getIpString());
			file = new File(SysManagerFileUtil.getFileManagerFrameMemoryHome(ipObj.getIpString()));
		}

		// The target directory is created when missing; only a failed mkdirs ends the call with an
		// exception.
		if(!file.isDirectory())
		{
			if(!file.mkdirs())
        {
        	throw new SysManagerException("It failed to find path. [" +
        	file.getAbsolutePath() + "]");
        }
		}

		log.write(this, new StringBuffer("download path:").
		append(file.getAbsolutePath()).toString(), 1);

		DataLanActionAdapter listen = new DataLanActionAdapter((DocumentInterface)obj, ipObj, path, lines);

		// Marks results as frame memory replies (level 7 or -7) and suppresses progress notices.
		listen.setFrameMemory(true);

		try
		{
			mainAppli.getDataLANAcces().setCommand(this, "getCommand", ipObj, file.getAbsolutePath(), listen);
		}
		catch(Exception ex)
		{
			err.write(ex);
			throw new SysManagerException("FATAL_ERROR");
		}
	}

  /**
   * send IfdCommand
   * @param ip IpAddressObject
   * @param m Map
   * @param obj Object
   * @exception RemoteException, SysManagerException
   */
	public void sendIfdCommands(IpAddressObject ip, Map m, Object obj) throws RemoteException, SysManagerException
	{
		log.write(this, "sendIfdCommands", 1);

		// Adapter without a path or lines; the client's result notice comes from the sending
		// thread's callback.
		DataLanActionAdapter listen = new DataLanActionAdapter((DocumentInterface)obj, ip);

		try
		{
			mainAppli.getDataLANAcces().sendIfdCommands(this, ip, m, listen);
		}
		catch(Exception ex)
		{
			err.write(ex);
			throw new SysManagerException("FATAL_ERROR");
		}
	}

	/** 
   * get Frame Memory and File from IP
   * @param IP IpAddressObject
   * @param lines Vector
   * @param path String
   * @param fileNameList ArrayList
   * @param obj Object
   * @param map Object
   * @param tmp boolean true Temporary directory
   * @throws RemoteException, SysManagerException
   */
	public void getFileFromDevice(
	IpAddressObject IP,
	Vector lines,
	String path,
	ArrayList  fileNameList,
	Object obj,
	Object map,
	boolean tmp) throws RemoteException, SysManagerException
	{
		log.write(this, "getFileFromDevice", 1);

		File file = null;
		
		// tmp selects the temporary tree, otherwise the FileManager tree.
		if (tmp)
		{
			file = new File(UnitDocument.getFileManagerTmp(path));
		}
		else
		{
			file = new File(UnitDocument.getFileManagerPath(path));
		}

		if (!file.isDirectory())
		{
			if (!file.mkdirs())
			{
				throw new SysManagerException("It failed to find path. [" + file.getAbsolutePath() + "]");
			}
		}

		log.write(this, new StringBuffer("download path:").append(file.getAbsolutePath()).toString(), 1);

		DataLanActionAdapter listen = new DataLanActionAdapter((DocumentInterface)obj, IP, path, lines);

		listen.setTmpFlg(tmp);

		// Kinds 1, 9 and 4 go through the adapter with their own command message, kind 4 also
		// passing the file names; other kinds use the command file and the generic getCommand
		// request.
		if (IP.getDeviceKind() == 1)
		{
			listen.setCommandMessage("DaemonGetFile");
			listen.process();
		}
		else if (IP.getDeviceKind() == 9)
		{
			listen.setCommandMessage("MAVGetFile");
			listen.process();
		}
		else if (IP.getDeviceKind() == 4)
		{
			listen.setCommandMessage("PFVSPGetFile");
			listen.setFileNameList(fileNameList);
			listen.process();
		}
		else
		{
			try
			{
				if (lines != null && lines.size() > 0)
				{
					uDoc.createCommandFile(lines, IP.getIpString());
				}
				else
				{
					uDoc.deleteCommandFile(IP.getIpString());
				}
			}
			catch (IOException ex)
			{
				err.write(ex);
				throw new SysManagerException("FATAL_ERROR");
			}

			// A TreeMap argument supplies the names later returned by getFrameMemoryName; other
			// types are ignored.
			if (map instanceof TreeMap)
			{
				listen.setFrameMemoryMap((TreeMap)map);
			}

			// A request consisting only of the frame memory table file, plain or extended, is
			// marked so its success is reported as level 8 instead of 2.
			if (lines != null && lines.size() == 1)
			{
				if (((String)lines.get(0)).equals(new StringBuffer("GET ").
				append(SysManagerFileUtil.FRAMEMEMORY_NAME).toString()))
				{
					listen.setOnlyFMTable(true);
				}
				else if (((String)lines.get(0)).equals(new StringBuffer("GET ").
				append(SysManagerFileUtil.FRAMEMEMORY_NAME_EXT).toString()))
				{
					listen.setOnlyFMTable(true);
				}
			}

			try
			{
				mainAppli.getDataLANAcces().setCommand(this,
				"getCommand",
				IP, file.getAbsolutePath(),
				listen);
			}
			catch(Exception ex)
			{
				err.write(ex);
				throw new SysManagerException("FATAL_ERROR");
			}
		}
	}

	/** 
   * get Thumbnail from Swither
   * @param ip IpAddressObject
   * @param head String
   * @param inf DocumentInterface
   * @throws RemoteException, SysManagerException
   */
	public void getThumbnailFromDevice(IpAddressObject ip, String head, DocumentInterface inf) throws RemoteException, SysManagerException
	{
		log.write(this, "getThumbnailFromDevice", 1);
		DataLanActionAdapter listen = new DataLanActionAdapter(inf, ip);
		// Only kind 2 devices are asked; for other kinds nothing is queued and no reply will come.
		if(ip.getDeviceKind() == 2)
		{
			mainAppli.getDataLANAcces().setCommand(this, "GetThumbnail", ip, head, listen);
		}
	}

	/** 
   * get Clip from Swither
   * @param ip IpAddressObject
   * @param fms Object[]
   * @param inf DocumentInterface
   * @throws RemoteException, SysManagerException
   */
	public void getClipFromSwitcher(IpAddressObject ip, Object[] fms, DocumentInterface inf) throws RemoteException, SysManagerException
	{
		log.write(this, "getThumbnailFromDevice", 1);

		DataLanActionAdapter listen = new DataLanActionAdapter(inf, ip);
		
		// Same rule as for thumbnails: other kinds get no request and no reply.
		if(ip.getDeviceKind() == 2)
		{
			mainAppli.getDataLANAcces().setCommand(this, "GetClip", ip, fms, listen);
		}
	}

	/** 
   *
   * @return boolean true :scan or discovery is running
   * @throws RemoteException
   */
	public boolean isAutoScaning() throws RemoteException
	{
		// True while a scan or a discovery has an armed watchdog timer.
		if (ScanCencelTimer != null)
		{
			return true;
		}
		
		return false;
	}

  /**
   * check FileManager is Moving now or not 
   * @return boolean
   * @exception RemoteException
   */
	public boolean isFileManagerMoving() throws RemoteException
	{
		// True between startFMTimer and the next stopFMTimer or setCancel.
		if (fmTimer != null)
		{
			return true;
		}
		
		return false;
	}

	/** 
   * check hostNo the Trap Destination Table.
   * @param n int
   * @return String
   * @throws Exception
   */
	public String getTrapAgentAddress(int n) throws Exception
	{
		// Destination 1 or 2; any other number gives the default, unset address.
		if (n == 1)
		{
			return proV1TrapDest1;
		}
		else if (n == 2)
		{
			return proV1TrapDest2;
		}

		return new String("0.0.0.0");
	}

	public boolean setTrapAgentAddress(String ip1, String ip2) throws Exception
	{
		// Writes only when either address changed; both go to the def file and the destination
		// table is rewritten, and the next sendTrap uses the new values.
		if (!ip1.equals(proV1TrapDest1) || !ip2.equals(proV1TrapDest2))
		{
			proV1TrapDest1 = ip1;
			proV1TrapDest2 = ip2;

			def.addElement("SNMP", "TrapAddress1", proV1TrapDest1);
			def.addElement("SNMP", "TrapAddress2", proV1TrapDest2);

			writeProV1TrapDestTable();
		}

		return true;
	}

	/**
	 * Starts the status and version download for one device during an auto scan; completion
	 * reaches DeviceScanEnd_actionPerformed through the adapter's listener. The path is only made
	 * absolute here, not created.
	 */
	private boolean getAutoScanFileGet(IpAddressObject ip, String path) throws Exception
	{
		File file = new File(path);
		Vector vec = new Vector();

		// Requests per kind: kinds 2 and 3 fetch the status and version files, kind 1 two panel
		// paths from SysManagerFileUtil, kind 4 a single DAT entry, and other kinds nothing.
		if (ip.getDeviceKind() == 2 ||
		    ip.getDeviceKind() == 3)
		{
			vec.add("GET STATUS.DAT");
			vec.add("GET VERSION.DAT");
		}
		else if (ip.getDeviceKind() == 1)
		{
			vec.add(SysManagerFileUtil.getETC1_PANEL());
			vec.add(SysManagerFileUtil.getETC2_PANEL());
		}
		else if (ip.getDeviceKind() == 4)
		{
			vec.add("DAT");
		}

		// Adapter without a client: its results are forwarded to this listener instead of a
		// client.
		DataLanActionAdapter listen = new DataLanActionAdapter(ip, vec, new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				log.write(this, "Scan actionPerformed", 0);
				DeviceScanEnd_actionPerformed(e);
			}
		} );

		String abpath = file.getAbsolutePath();

		// Kinds 2 and 3 use the command file and the AutoGet command; the others use getFile with
		// their own command names.
		if(ip.getDeviceKind() == 2 ||
		   ip.getDeviceKind() == 3)
		{
			if (vec != null && vec.size() > 0)
			{
				uDoc.createCommandFile(vec, ip.getIpString());
			}
			else
			{
				uDoc.deleteCommandFile(ip.getIpString());
			}

			mainAppli.getDataLANAcces().setCommand(this, "AutoGet", ip, abpath, listen);
		}
		else if (ip.getDeviceKind() == 1)
		{
			mainAppli.getDataLANAcces().getFile(this, "AutoDaemonGet", vec, abpath, ip, listen);
		}
		else if (ip.getDeviceKind() == 4)
		{
			// Kind 4 also gets a one-entry file name list.
			ArrayList list = new ArrayList();
			list.add("HKSP-300");
			listen.setFileNameList(list);
			mainAppli.getDataLANAcces().getFile(this, "AutoPFVSPGet", vec, abpath, ip, listen);
		}
		else
		{
			//Other Device
			mainAppli.getDataLANAcces().getFile(this, "AutoOtherGet", null,
			null, ip, listen);
		}

		return true;
	}

	public void getPanelFilelist(IpAddressObject ip, String path, DocumentInterface inf) throws RemoteException
	{
		log.write(this, "getFileLists", 1);
		DataLanActionAdapter listen = new DataLanActionAdapter(inf, ip);
		
		// Only kind 1 devices are asked; the reply comes back as a level 9 or -9 notice.
		if (ip.getDeviceKind() == 1)
		{
			mainAppli.getDataLANAcces().getFile(this, "GetPanelFilelist", null, path, ip, listen);
		}
	}

	/** 
   * Scan End actionPerformed
   * @param e ActionEvent
   */
	public synchronized void DeviceScanEnd_actionPerformed(ActionEvent e)
	{
		// Synchronized because completions arrive from many transfer threads.
		log.write(this, "DeviceScanEnd actionPerformed", 0);

		// Ignored while discovery is counting down, and also once the watchdog has ended the scan,
		// so late results do not change cntScan.
		if (cntDiscovery > 0)
		{
			return;
		}

		if (ScanCencelTimer == null) //no scan running
		{
			return;
		}

		boolean errFlg = false;
		// The event ID is the transfer result; the source is the finished thread as passed on by
		// DataLanActionAdapter, from which the device is taken.
		int status = e.getID();
		Thread th = (Thread)e.getSource();
		IpAddressObject ipObj = null;

		//get the device of the finished thread
		if (th instanceof DataLanDownloadFromDeviceThread2)
		{
			ipObj = ((DataLanDownloadFromDeviceThread2)th).sendDevice;
		}
		else if (th instanceof DaemonGetFileThread2)
		{
			ipObj = ((DaemonGetFileThread2)th).sendDevice;
		}
		else if (th instanceof PFVSPGetFileThread2)
		{
			ipObj = ((PFVSPGetFileThread2)th).sendDevice;
		}
		else if (th instanceof DataLANScanThread)
		{
			ipObj = ((DataLANScanThread)th).sendDevice;
		}

		//File get results check
		if (DEBUG)
		{
			System.out.println(new StringBuffer("Scan End:").
			append(ipObj.getIpString()).toString());
		}

		// ID 99 means the files arrived and are parsed for the status. Any other positive ID
		// records status 2 and keeps the device; zero or negative records status 4 and leaves it
		// out of the results. Example: ID 1 gives 2, ID -1 gives 4.
		if (status != 99)
		{
			if (status > 0)
			{
				status = 2; //IP Object status
				scanTempArray.add(ipObj); //scan get device
			}
			else
			{
				status = 4; //IP Object status
			}

			//get a version for device
			switch (ipObj.getDeviceKind())
			{
				case 1:
				case 2:
				case 3:
				{
					// The files are still parsed to refresh the device's status and version lists,
					// but the return value is ignored here.
					getStatusVersion(ipObj);
					break;
				}

				case 4:
				{
					getStatusVersionPFVSP(ipObj);
					break;
				}
				default:
					;
			}
		}
		else
		{
			//get a version for device
			switch (ipObj.getDeviceKind())
			{
				case 1:
				case 2:
				case 3:
				{
					// Parsed result: 0 all normal, 1 a status line flagged by addStatus, 3 a parse
					// exception; kinds without files get 0.
					status = getStatusVersion(ipObj); //IP Object status
					break;
				}

				case 4:
				{
					status = getStatusVersionPFVSP(ipObj); //IP Object status
					break;
				}

				default:
					status = 0;
			}

			scanTempArray.add(ipObj); //scan get device
		}

		// Only status 0 or 1 adds SNMP rows, and only for kinds 1 to 4.
		if ((status == 0) || (status == 1))
		{
			switch(ipObj.getDeviceKind())
			{
				case 1:
				case 2:
				case 3:
				case 4:
				{
					appendProV1ProdIdInfoTable(ipObj);
					appendProV1ModuleTable(ipObj);
					appendProV1ErrStatTable(ipObj);
					break;
				}
				default:
					;
			}
		}
		
		//set a status 
		ipObj.setDeviceStatus(status);

		//count down
		cntScan--;

		if (DEBUG)
		{
			System.out.println(new StringBuffer("AutoScan rest:").
			append(cntScan).toString());
		}

		log.write(this, new StringBuffer("AutoScan rest:").
		append(cntScan).toString(), 0);

		// When the last device has answered, clients get the results, buffered traps go out and
		// the three temporary tables are copied over the live ones. Example: three configured
		// devices set cntScan to 3, and the third completion brings it to 0.
		if (cntScan < 1)
		{
			replyScanFinished();
			sendTrap();

			//SNMP files write up
			if (updateSNMPTable(pathProV1ProdIdInfoTableTmp, pathProV1ProdIdInfoTable))
			{
				log.write(this, "pathProV1ProdIdInfoTable updated", 0);
			}

			if (updateSNMPTable(pathProV1ModuleTableTmp, pathProV1ModuleTable))
			{
				 log.write(this, "pathProV1ModuleTable updated", 0);
			}

			if (updateSNMPTable(pathProV1ErrStatTableTmp, pathProV1ErrStatTable))
			{
				 log.write(this, "pathProV1ErrStatTable updated", 0);
			}

			if (DEBUG)
			{
				System.out.println("finish AutoScan");
			}

			log.write(this, "finish AutoScan", 0);
		}
	}


	/** 
	 * Scan  detectedDevice sortArray
	 * @param list ArrayList
	 * @return ArrayList
	 */
	private ArrayList  sortDeviceArray(ArrayList list)
	{
		// Orders devices by the string IpAddressObject.sortIpAddress gives for each address;
		// devices with the same key keep only the last one. The input list is emptied as a side
		// effect.
		ArrayList newList = new ArrayList();
		
		//sort
		TreeMap ipMap = new TreeMap();
		
		for(int i=0; i<list.size(); i++)
		{
			IpAddressObject obj = (IpAddressObject)list.get(i);

			String adr = IpAddressObject.sortIpAddress(obj.getIpString());
			ipMap.put(adr, obj);
		}
		
		list.clear();

		// Keys come back in TreeMap order, and each key is present by construction.
		Object[] values = ipMap.keySet().toArray();
		
		for(int i=0; i<values.length; i++)
		{	
			String ipStr = values[i].toString();
			if (ipMap.containsKey(ipStr))
			{
				IpAddressObject ip = (IpAddressObject)ipMap.get(ipStr);

				newList.add(ip);
			}
		}
		ipMap.clear();
		
		return newList;
	}

	/** 
   * autoscan End reply to the Client.
   */
  private void replyScanFinished()
	{
		//delete the scan watchable timer
  	if (ScanCencelTimer != null)
  	{
  		// Cancelling and clearing the watchdog ends the in-progress state first, so late
  		// completions are ignored.
  		ScanCencelTimer.cancel();
  		ScanCencelTimer = null;
  	}

  	detectedDeviceArray.clear();
		
  	// A copy is passed because sortDeviceArray clears its argument, and scanTempArray is still
  	// needed below.
  	detectedDeviceArray = sortDeviceArray(new ArrayList(scanTempArray));
  	
  	// The first completed scan after startup seeds the backup and a false board entry for every
  	// answering device; later scans add only addresses not yet in the backup, compared
  	// case-insensitively.
  	if (detectedDeviceArrayBackup.size() == 0)
  	{
  		//Backup the device array if first scan after startup of SystemManager
			for(int i=0; i<scanTempArray.size(); i++)
  		{
  			IpAddressObject newIpObj = (IpAddressObject)scanTempArray.get(i);

   			detectedDeviceMap.put(newIpObj.getIpString(), "false");

  			IpAddressObject ipObj = new IpAddressObject(newIpObj.getIpString());

  			detectedDeviceArrayBackup.add(ipObj);
  		}
  	}
  	else
  	{
  		//add the new devices
  		for(int i=0; i<scanTempArray.size(); i++)
  		{
  			IpAddressObject newIpObj =
  			(IpAddressObject)scanTempArray.get(i);
  			
  			boolean existObj = false;

  			// The do/while body runs once; it ends on a match or when the scan reaches the end of
  			// the backup.
  			do
  			{
  				int j = 0;

  				for(j=0; j<detectedDeviceArrayBackup.size(); j++)
  				{
  					IpAddressObject oldIpObj =
  					(IpAddressObject)detectedDeviceArrayBackup.get(j);

  					if(oldIpObj.getIpString().equalsIgnoreCase(newIpObj.getIpString()))
  					{
  						existObj = true;
  						break;
  					}
  				}
  				
  				if(j >= detectedDeviceArrayBackup.size())
  				{
  					break;
  				}
  			} while(!existObj);

  			// add the new devices
  			if(!existObj)
  			{
  				detectedDeviceMap.put(newIpObj.getIpString(), "false");
  				
  				IpAddressObject ipObj = new IpAddressObject(newIpObj.getIpString());
  				
  				detectedDeviceArrayBackup.add(ipObj);
  			}
  		}
  	}
  	
		//adjust the status and ID data at the Frame Memory and Frame Memory Expansion
    for(int i=0; i<detectedDeviceArray.size(); i++)
  	{
  		// Pairing and board support are reset on every detected device before being rebuilt, so
  		// links from the previous scan do not carry over.
  		IpAddressObject ip = (IpAddressObject)detectedDeviceArray.get(i);
  		ip.setDataLANPort(null);
  		ip.setFMDataPort(null);
  		ip.setExtBoardSupported(false);
  	}

  	for(int i=0; i<detectedDeviceArray.size(); i++)
  	{
  		IpAddressObject ip =
  		(IpAddressObject)detectedDeviceArray.get(i);

  	  // A kind-2 device with status 0, 1 or 2 that uses the frame memory data port is paired with
  	  // the kind-10 device of status 0 whose address is its own with the third number replaced by
  	  // 10, for example a.b.c.d with a.b.10.d. Only the first match is linked, in both directions.
  	  if ((ip.getDeviceStatus() == 0 ||
  	  ip.getDeviceStatus() == 2 ||
  	  ip.getDeviceStatus() == 1) && ip.isUseFmDataPort() &&
  	  ip.getDeviceKind() == 2) //Registerd Frame Memory
  	  {
  			//create IP for Frame Memory Expansion
  			int[] ips = ip.getIpNumbers();
  			String ipStr = new StringBuffer(Integer.toString(ips[0])).append(".").append(ips[1]).
  			append(".10.").append(Integer.toString(ips[3])).toString();

  			for(int j=0; j<detectedDeviceArray.size(); j++)
  			{
  				IpAddressObject port =
  				(IpAddressObject)detectedDeviceArray.get(j);

  				if(port.getDeviceStatus() == 0 &&
  				port.getDeviceKind() == 10 &&
  				port.getIpString().equals(ipStr))
  				{
  					ip.setFMDataPort(port);
  					port.setDataLANPort(ip);
  					break;
  				}
  			}
  		}
  	}

  	// Reset here as well, so a scan ended by the watchdog leaves no count behind.
  	cntScan = 0; //RESET

		//send to Client to replyScanResult
		for(int i=0; i<connectedClientArray.size(); )
		{
			DocumentInterface inf = null;
			try
			{
				inf = (DocumentInterface)connectedClientArray.get(i);
				// Each client receives both the configured and the detected list; failing clients
				// are removed.
				inf.replyScanResult(settingDeviceArray , detectedDeviceArray);

				i++; //next client

				if (DEBUG)
				{
					System.out.println("complete replyScanResult");
				}

				log.write(this, "complete replyScanResult", 0);
			}
			catch(RemoteException ex)
			{
				if (DEBUG)
				{
					ex.printStackTrace();
				}

				err.write(ex);

				if (connectedClientArray.contains(inf))
				{
					connectedClientArray.remove(inf);
				}
			}
		}
	}

  /**
	 * Second board become available flag to a Swither class object
	 * @param ipStr String IP Address
	 * @param has2Board Swither class object ( use second board? )
   */
  public void setSwitcherExtBoard(String ipStr, boolean has2Board)
  {
  	// Sets the flag on the first detected device with this address.
  	for(int i=0; i<detectedDeviceArray.size(); i++)
  	{
  		IpAddressObject adr = (IpAddressObject)detectedDeviceArray.get(i);
  		if(ipStr.equals(adr.getIpString()))
  		{
  			adr.setExtBoardSupported(has2Board);
  			break;	
  		}
  	}
  	
		// The board choice is recorded in detectedDeviceMap only for addresses already in the
		// backup list.
		for(int i=0; i<detectedDeviceArrayBackup.size(); i++)
  	{
  		IpAddressObject adr = (IpAddressObject)detectedDeviceArrayBackup.get(i);
  		
  		if(ipStr.equals(adr.getIpString()))
  		{
  			//backup for scan
  			if(has2Board)
  			{
  				detectedDeviceMap.put(ipStr, "true");
  			}
  			else
  			{
  				detectedDeviceMap.put(ipStr, "false");
  			}
  			break;
  		}
  	}
  }

	/** 
	 * SNMP Trap send 
	 */
	private void sendTrap()
	{
		// Does nothing when no trap was buffered; each configured destination gets its own thread
		// that walks the buffer at run time.
		if (snmpTrapBuffer.size() > 0)
		{
			if (!proV1TrapDest1.equals("0.0.0.0"))
			{
				new Thread()
				{
					public void run()
					{
						for(int i=0; i<snmpTrapBuffer.size(); i++)
						{
							// Entries built by appendProV1ErrStatTable hold 50 items, so each
							// becomes a 56-element argument array after the six fixed arguments.
							ArrayList cmd = (ArrayList)snmpTrapBuffer.get(i);

							//snmptrap command line followed by the buffered trap arguments
							String[] cmds = new String[cmd.size() + 6];
							cmds[0] = "snmptrap";
							cmds[1] = "-v";
							cmds[2] = "1";
							cmds[3] = "-c";
							cmds[4] = "public";
							cmds[5] = proV1TrapDest1;

							for(int j=0; j<cmd.size(); j++)
							{
								cmds[j+6] = String.valueOf(cmd.get(j));
							}

							if (DEBUG)
							{
								System.out.println(new StringBuffer("Sending Trap ").append(i+1).toString());
							}

							try
							{
								executeUnixCommand(cmds);
							}
							catch(Exception ex)
							{
								err.write(ex);
							}
						}
					}
				}.start();
			}

			// Same loop for the second destination.
			if (!proV1TrapDest2.equals("0.0.0.0"))
			{
				new Thread()
				{
					public void run()
					{
						for(int i=0; i<snmpTrapBuffer.size(); i++)
						{
							ArrayList cmd = (ArrayList)snmpTrapBuffer.get(i);

							//snmptrap command line followed by the buffered trap arguments
							String[] cmds = new String[cmd.size() + 6];
							cmds[0] = "snmptrap";
							cmds[1] = "-v";
							cmds[2] = "1";
							cmds[3] = "-c";
							cmds[4] = "public";
							cmds[5] = proV1TrapDest2;

							for(int j=0; j<cmd.size(); j++)
							{
								cmds[j+6] = String.valueOf(cmd.get(j));
							}

							if (DEBUG)
							{
								System.out.println(new StringBuffer("Sending Trap ").append(i+1).toString());
							}

							try
							{
								executeUnixCommand(cmds);
							}
							catch(Exception ex)
							{
								err.write(ex);
							}
						}
					}
				}.start();
			}
		}
	}

	/** 
	 * Discovery Get File
	 * @param ip IpAddressObject
	 * @param path String
	 * @return boolean
	 * @throws Exception
	 */
	public boolean getDiscoveryFileGet(IpAddressObject ip, String path) throws Exception
	{
		// Same request set as getAutoScanFileGet, but completions go to
		// DiscoveryEnd_actionPerformed for an address-only device object.
		File file = new File(path);
		Vector vec = new Vector();

		if (ip.getDeviceKind() == 2 ||
		    ip.getDeviceKind() == 3)
		{
			vec.add("GET STATUS.DAT");
			vec.add("GET VERSION.DAT");
		}
		else if (ip.getDeviceKind() == 1)
		{
			vec.add(SysManagerFileUtil.getETC1_PANEL());
			vec.add(SysManagerFileUtil.getETC2_PANEL());
		}
		else if (ip.getDeviceKind() == 4)
		{
			vec.add("DAT");
		}

		DataLanActionAdapter listen = new DataLanActionAdapter(ip,
		vec, new java.awt.event.ActionListener()
		{
		public void actionPerformed(ActionEvent e) { DiscoveryEnd_actionPerformed(e); }
		});

		String abpath = file.getAbsolutePath();

		if(ip.getDeviceKind() == 2 ||
	     ip.getDeviceKind() == 3)
		{
			if (vec != null && vec.size() > 0)
			{
				uDoc.createCommandFile(vec, ip.getIpString());
			}
			else
			{
				uDoc.deleteCommandFile(ip.getIpString());
			}

			mainAppli.getDataLANAcces().setCommand(this, "AutoGet", ip, abpath, listen);
		}
		else if (ip.getDeviceKind() == 1)
		{
			mainAppli.getDataLANAcces().getFile(this, "AutoDaemonGet", vec, abpath, ip, listen);
		}
		else if (ip.getDeviceKind() == 4)
		{
			ArrayList list = new ArrayList();
			list.add("HKSP-300");

			listen.setFileNameList(list);

			mainAppli.getDataLANAcces().getFile(this, "AutoPFVSPGet", vec, abpath, ip, listen);
		}
		else
		{
			//Other Device
			mainAppli.getDataLANAcces().getFile(this, "AutoOtherGet", null, null, ip, listen);
		}

		return true;
	}

  /** 
   * Discovery End actionPerformed
   * @param e ActionEvent
   */
	private synchronized void DiscoveryEnd_actionPerformed(ActionEvent e)
	{
  	log.write(this, "Discovery actionPerformed", 0);

		// Completions that arrive after the watchdog cleared the timer are dropped.
		if (ScanCencelTimer == null) //no discovery running
		{
			return;
		}

		boolean errFlg = false;
		int status = e.getID();
		Thread th = (Thread)e.getSource();
		IpAddressObject ipObj = null;

		//get the device of the finished thread
		if (th instanceof DataLanDownloadFromDeviceThread2)
		{
			ipObj = ((DataLanDownloadFromDeviceThread2)th).sendDevice;
		}
		else if (th instanceof DaemonGetFileThread2)
		{
			ipObj = ((DaemonGetFileThread2)th).sendDevice;
		}
		else if (th instanceof PFVSPGetFileThread2)
		{
			ipObj = ((PFVSPGetFileThread2)th).sendDevice;
		}
		else if (th instanceof DataLANScanThread)
		{
			ipObj = ((DataLANScanThread)th).sendDevice;
		}

		//File get results check
		if (DEBUG)
		{
			System.out.println(new StringBuffer("Discovery End:").
			append(ipObj.getIpString()).toString());
		}

		// Unlike a scan, only ID 99 parses the files; other positive IDs record status 2 and keep
		// the device, zero or negative record 4 and drop it. No SNMP rows are written during
		// discovery.
		if (status != 99)
		{
			if (status > 0)
			{
				status = 2; //IP Object status
				detectedDiscoveryArray.add(ipObj); //get device ipObj
			}
			else
			{
				status = 4; //IP Object status
			}
		}
		else
		{
			//get a version for device
			switch (ipObj.getDeviceKind())
			{
				case 1:
				case 2:
				case 3:
				{
					status = getStatusVersion(ipObj); //IP Object status
					break;
				}

				case 4:
				{
					status = getStatusVersionPFVSP(ipObj); //IP Object status
					break;
				}

				default:
					status = 0;
			}

			detectedDiscoveryArray.add(ipObj); //get device ipObj
		}

		//set a status 
		ipObj.setDeviceStatus(status);

		//count down
		cntDiscovery--;

		if (DEBUG)
		{
			System.out.println(new StringBuffer("Discovery rest:").
			append(cntDiscovery).toString());
		}

		log.write(this, new StringBuffer("Discovery rest:").
		append(cntDiscovery).toString(), 0);

		// The last outstanding completion finishes the discovery and answers the requesting
		// client.
		if (cntDiscovery < 1)
		{
			replyDiscoveryFinished();

			if (DEBUG)
			{
				System.out.println("finish Discovery");
			}

			log.write(this, "finish Discovery", 0);
		}
	}

  /**
	 * Discovery End send to the Client.
   */
  private void replyDiscoveryFinished()
	{
		//delete the scan watchable timer
  	if (ScanCencelTimer != null)
  	{
  		// Clears the in-progress state before replying, so the same path serves the timeout task.
  		ScanCencelTimer.cancel();
  		ScanCencelTimer = null;
  	}

		cntDiscovery = 0; //RESET

		if (DEBUG)
		{
			System.out.println("finish Discovery");
		}

		log.write(this, "finish Discovery", 0);

  	// Links are reset on the detected devices; the frame memory partners below are looked up in
  	// detectedDeviceArray for devices found by discovery.
  	for(int i=0; i<detectedDeviceArray.size(); i++)
  	{
  		IpAddressObject ip = (IpAddressObject)detectedDeviceArray.get(i);
  		ip.setDataLANPort(null);
  		ip.setFMDataPort(null);
  		ip.setExtBoardSupported(false);
  	}

  	for(int i=0; i<detectedDiscoveryArray.size(); i++)
  	{
  		IpAddressObject ip =
  		(IpAddressObject)detectedDiscoveryArray.get(i);

  		if ((ip.getDeviceStatus() == 0 ||
  		ip.getDeviceStatus() == 2 ||
  		ip.getDeviceStatus() == 1) && ip.isUseFmDataPort() &&
  		ip.getDeviceKind() == 2)
  		{
  			//create IP for Frame Memory Expansion
  			int[] ips = ip.getIpNumbers();
  			String ipStr = new StringBuffer(Integer.toString(ips[0])).append(".").
  			append(Integer.toString(ips[1])).append(".").append("10").append(".").
  			append(Integer.toString(ips[3])).toString();

  			for(int j=0; j<detectedDeviceArray.size(); j++)
  			{
  				IpAddressObject port =
  				(IpAddressObject)detectedDeviceArray.get(j);

  				if(port.getDeviceStatus() == 0 &&
  				port.getDeviceKind() == 10 &&
  				port.getIpString().equals(ipStr))
  				{
  					port.setDataLANPort(ip);
  					ip.setFMDataPort(port);
  					break;
  				}
  			}
  		}
  	}

  	//send
  	if (replyClientDocument != null)
  	{
			try
			{
				// Only the client that started the discovery is answered; a failure is just
				// logged.
				replyClientDocument.replyDiscoveryResult(detectedDiscoveryArray);
			}
			catch(Exception e)
			{
				err.write(e);
			}
  	}
	}
	
	/** 
	 * Write file
	 * @return boolean
	 */
	private boolean initProV1ProdIdInfoTable()
	{
		try
		{
			// Truncates the temporary product table and writes the header plus the server's own
			// row as index 1; device rows are appended after it during the scan.
			BufferedWriter out = new BufferedWriter( new FileWriter(pathProV1ProdIdInfoTableTmp) );
			out.write(headerProV1ProdIdInfoTable);
			out.newLine();

			String ver = null;
			String suffix = null;

			// A version text with an underscore would be split into number and suffix; this one
			// has none, so the suffix is empty.
			if ("8.05".indexOf("_") >= 0)
			{
				ver = "8.05".substring(0, "8.05".indexOf("_"));
				suffix = "8.05".substring("8.05".indexOf("_"));
			}
			else
			{
				ver = "8.05";
				suffix = new String();
			}

		  //System Manager
			String line = new String(new StringBuffer("1").
			  append(":").
			  append("SMS001D001").
			  append(":").append("Sony").
			  append(":").append("BZPS-8000").
			  append(":").append("SY").
			  append(":").append(snmpSerialNo). //Server address
			  append(":").
			  append("2500").
			  append(":").append(ver));
			line += "::";
			line += suffix;
			line += ":";

			// The row fills all ten header fields, with the model suffix left empty between the
			// double colon.
			out.write(line);
			out.newLine();

			out.flush();
			out.close();

			return true;
		}
		catch(IOException e)
		{
			if (DEBUG)
			{
				e.printStackTrace();
			}

			err.write(e);
		}
		
		return false;
	}
	
	/** 
	 * get format Version
	 */
	static private String pargeVersion(String version)
	{
		// Keeps a version up to two characters after the first dot when the text is longer than
		// four characters, then turns colons into dots. Example: 2.10b becomes 2.10, while 1.2 is
		// returned unchanged because it is short.
		String ver = new String();

		if (version.length() > 4)
		{
			if ((version.indexOf('.') != -1) &&
			(version.indexOf('.') < version.length()))
			{
				ver = version.substring(0, version.indexOf('.')+3);
			}
			else
			{
				ver = version;
			}
		}
		else
		{
			ver = version;
		}

		ver = ver.replace(':', '.');
		
		return ver;
	}

	/** 
	 * get format Suffix
	 */
	static private String pargeSuffix(String version)
	{
	  String ver = new String();

		if (version.length() > 4)
		{
		  if ((version.indexOf('.') != -1) &&
		  (version.indexOf('.') < version.length()))
		  {
			  // Returns what pargeVersion cuts off: 2.10b gives b, and texts of four characters or
			  // fewer give an empty suffix.
			  ver = version.substring(version.indexOf('.')+3, version.length());
		  }
		}

		ver = ver.replace(':', '.');
	
		return ver;
	}

  /**
   * Write File 
   * @param ip IpAddressObject
   * @return boolean
   */
	private synchronized boolean appendProV1ProdIdInfoTable(IpAddressObject ip)
	{
		try
		{
			// Appends one row for kinds 1 to 4 only; other kinds return true without touching the
			// file. Synchronized so rows from concurrent completions do not interleave.
			int kind = ip.getDeviceKind();
			
			if((kind == 1) ||
			(kind == 2) ||
			(kind == 3) ||
			(kind == 4))
			{
				BufferedWriter out = new BufferedWriter(
				new FileWriter(pathProV1ProdIdInfoTableTmp, true) );

				int id = ip.getID();

				String host = new StringBuffer(String.valueOf(id)).
				append(":").append(ip.getDeviceHostName()).toString();

				host += ":Sony";
				host += ":";
				host += ip.getHostName();

				// Kinds 1 to 3 have no serial and split the version, so 2.10b becomes version 2.10
				// with suffix b; kind 4 writes its serial and raw version with both suffix fields
				// empty.
				if ((kind == 1) ||
				(kind == 2) ||
				(kind == 3))
				{
					host += ":SY"; //destination
					host += ":"; //serial (empty)
					host += ":";
					host += ip.getCategory();
					host += ":";
					host += pargeVersion(ip.getVersion());
					host += "::";
					host += pargeSuffix(ip.getVersion());
					host += ":";
				}
				else if (kind == 4)
				{
					host += ":SY"; //destination
					host += ":";
					host += ip.getSerial(); //Serial
					host += ":";
					host += ip.getCategory();
					host += ":";
					host += ip.getVersion();
					host += "::";
					host += ":";
				}

				out.write(host);
				out.newLine();

				out.flush();
				out.close();

				return true;
			}

			return true; //other devices are not listed
		}
		catch(IOException e)
		{
			if (DEBUG)
			{
				e.printStackTrace();
			}

			err.write(e);
		}

		return false;
	}

  /** 
   * Write File 
   * @return boolean
   */
	private boolean initProV1ModuleTable()
	{
		try
		{
			// Truncates the temporary module table; rows 1 and 2 describe the server's runtime and
			// SNMP agent, and licensed features follow from index 3.
			BufferedWriter out = new BufferedWriter( new FileWriter(pathProV1ModuleTableTmp) );
			out.write(headerProV1ModuleTable);
			out.newLine();
			
			String ver = new String();
			String suffix = new String();

			//System Manager
			//J2RE
			String os = System.getProperty("java.version");

			// Example: java.version 1.4.2_19 splits into 1, 4 and 2_19, giving version 1.42 and
			// suffix _19; a version with other than three dot-separated parts leaves both empty.
			String[] v = os.split("\\.");
			if (v.length == 3)
			{
				String[] vv = v[2].split("_");

				if (vv.length == 2)
				{
					ver = new StringBuffer(v[0]).append(".").append(v[1]).append(vv[0]).toString();
					suffix = new StringBuffer("_").append(vv[1]).toString();
				}
				else
				{
					ver = new StringBuffer(v[0]).append(".").append(v[1]).append(vv[0]).toString();
				}
			}

			String buffer = new StringBuffer("1").append(":").
			  append("1").append(":").
			  append("3").append(":").
			  append("J2RE").append(":").
			  append(ver).append("::").
			  append(suffix).append(":").toString();
			out.write(buffer);
			out.newLine();

			//net-snmp
			buffer = "1:2:3:net-snmp:5.06::dlmod";
			out.write(buffer);
			out.newLine();

			if ("8.05".indexOf("_") >= 0)
			{
				ver = "8.05".substring(0, "8.05".indexOf("_"));
				suffix = "8.05".substring("8.05".indexOf("_"));
			}
			else
			{
				ver = "8.05";
				suffix = new String();
			}

			// The index grows only for licensed features actually written; with only 8001 and 8002
			// licensed they get indexes 3 and 4.
			int cnt = 3;

			if(lisenceBZPS8000)
			{
				//enem Panel
				buffer = new StringBuffer("1").append(":").
				  append(cnt++).append(":").
				  append("3").append(":").
				  append("BZPS-8000").append(":").
				  append(ver).append("::").
				  append(suffix).append(":").toString();
				out.write(buffer);
				out.newLine();
			}

			if(lisenceBZPS8001)
			{
				//enem Frame Memory
				buffer = new StringBuffer("1").append(":").
				  append(cnt++).append(":").
				  append("3").append(":").
				  append("BZPS-8001").append(":").
				  append(ver).append("::").
				  append(suffix).append(":").toString();
				out.write(buffer);
				out.newLine();
			}

			if(lisenceBZPS8002)
			{
				//enem File Transfer
				buffer = new StringBuffer("1").append(":").
				  append(cnt++).append(":").
				  append("3").append(":").
				  append("BZPS-8002").append(":").
				  append(ver).append("::").
				  append(suffix).append(":").toString();
				out.write(buffer);
				out.newLine();
			}

			out.flush();
			out.close();

			return true;
		}
		catch(IOException e)
		{
			if (DEBUG)
			{
				e.printStackTrace();
			}

			err.write(e);
		}

		return false;
	}

  /**
   * Write File 
   * @param ip IpAddressObject
   * @return boolean
   */
	private synchronized boolean appendProV1ModuleTable(IpAddressObject ip)
	{
		try
		{
			// Synchronized like the other append methods; kinds other than 1 to 4 add nothing.
			int kind = ip.getDeviceKind();

			if((kind == 1) ||
				(kind == 2) ||
				(kind == 3) ||
				(kind == 4))
			{
				BufferedWriter out = new BufferedWriter(new FileWriter(
					pathProV1ModuleTableTmp, true) );

				int id = ip.getID();

				Vector vec = ip.getVersions();

				// The module index restarts at 1 for each device and counts only rows written.
				int cnt = 1;

				for(int i=0; i<vec.size(); i++)
				{
					DeviceVersion ver = (DeviceVersion)vec.get(i);

			  	if ((kind == 1) ||
			  	(kind == 2) ||
			  	(kind == 3))
				{
					// Entries with category System, which getStatusVersion gives to the first
					// VERSION.DAT line, are not listed as modules.
					if (!ver.category.equals("System"))
					{
						String buffer = new StringBuffer(String.valueOf(id)).append(":").
						  append(cnt++).append(":").
						  append("3").append(":").
						  append(ver.category).append(":").
						  append(pargeVersion(ver.description)).append("::").
						  append(pargeSuffix(ver.description)).append(":").toString();
						out.write(buffer);
						out.newLine();
					}
				}
				else if (kind == 4)
				{
					//PFVSP
					if (ver.Hmodel != null)
					{
	  				// Hardware row with type 11; slot 0 is written as (SN),model and other slots
	  				// as Slot-n,(SN),model, for example slot 2 gives Slot-2,(SN),model.
	  				String modul = null;
	  		
	  				if (ver.index == 0)
	  				{
	  					modul = new StringBuffer("(").append(ver.SN).
	  					append("),").append(ver.Hmodel).toString();
	  				}
	  				else
	  				{
	  					modul = new StringBuffer("Slot-").append(ver.index).
	  					append(",(").append(ver.SN).append("),").append(ver.Hmodel).toString();
	  				}

	  				String buffer = new StringBuffer(String.valueOf(id)).append(":").
	  				append(cnt++).append(":").
	  				append("11").append(":").
	  				append(modul).append(":").
	  				append(ver.Hversion).append(":::").toString();
	  				out.write(buffer);
	  				out.newLine();
					}

					// Software row with type 3 when a name is present, skipped for the first
					// version entry.
					if ((ver.Sname != null) && (ver.Sname.length() != 0))
					{
						if (i != 0)
						{
		  				String modul = null;
		  		
		  				if (ver.index == 0)
		  				{
		  					modul = new StringBuffer("(").append(ver.SN).
		  					append("),").append(ver.Sname).toString();
		  				}
		  				else
		  				{
		  					modul = new StringBuffer("Slot-").append(ver.index).
		  					append(",(").append(ver.SN).append("),").append(ver.Sname).toString();
		  				}

		  				String buffer = new StringBuffer(String.valueOf(id)).append(":").
		  				append(cnt++).append(":").
		  				append("3").append(":").
		  				append(modul).append(":").
		  				append(ver.SVersion).append(":::").toString();
		  				out.write(buffer);
		  				out.newLine();
						}
					}
				}
			}

				out.flush();
				out.close();

				return true;
			}

			return true; //other devices are not listed
		}
		catch(IOException e)
		{
			if (DEBUG)
			{
				e.printStackTrace();
			}

			err.write(e);
		}

		return false;
	}

  /**
   * Write File 
   * @return boolean
   */
	private boolean writeProV1TrapDestTable()
	{
		try
		{
			// Rewrites the destination table; only configured destinations get rows, numbered from
			// 1 without gaps, so a lone second destination becomes row 1.
			BufferedWriter out = new BufferedWriter( new FileWriter(pathProV1TrapDestTable) );
			String buffer = null;

			out.write(headerProV1TrapDestTable);
			out.newLine();

			int cnt = 1;
			
			if (!proV1TrapDest1.equals("0.0.0.0"))
			{
  			buffer = new StringBuffer(String.valueOf(cnt++)).append(":").
  			append(proV1TrapDest1).append(":5:").toString();
  	  	out.write(buffer);
  			out.newLine();
			}
			
			if (!proV1TrapDest2.equals("0.0.0.0"))
			{
  			buffer = new StringBuffer(String.valueOf(cnt++)).append(":").
  			append(proV1TrapDest2).append(":5:").toString();
  	  	out.write(buffer);
  			out.newLine();
			}
			
			out.flush();
			out.close();

			return true;
		}
  	catch(IOException e)
  	{
  		if (DEBUG)
  		{
  			e.printStackTrace();
  		}

			err.write(e);
  	}

  	return false;  	
	}

  /**
   * Write File 
   * @return boolean
   */
	private boolean writeProV1RemoteMainteTable()
	{
		try
		{
			BufferedWriter out = new BufferedWriter( new FileWriter(pathProV1RemoteMainteTable) );
			String buffer = null;

			out.write(headerProV1RemoteMainteTable);
			out.newLine();

			// Fixed rows written as is; none of their values comes from a setting.
			out.write("1:1:161:1.00::3");
			out.newLine();
			out.write("2:2:161:1.00::3");
			out.newLine();
			out.write("3:21:22:2.00::1");
			out.newLine();
			out.write("4:31:22:2.00::1");
			out.newLine();
			out.write("5:41:22:2.00::1");
			out.newLine();

			out.flush();
			out.close();

			return true;
		}
  	catch(IOException e)
  	{
  		if (DEBUG)
  		{
  			e.printStackTrace();
  		}

			err.write(e);
  	}

  	return false;  	
	}

  /**
   * Write File 
   * @return boolean
   */
	private boolean initProV1ErrStatTable()
	{
		// Starting a new error table also discards traps buffered by the previous scan.
		snmpTrapBuffer.clear();

		try
		{
			BufferedWriter out = new BufferedWriter( new FileWriter(pathProV1ErrStatTableTmp) );
			String buffer = null;

			out.write(headerProV1ErrStatTable);
			out.newLine();

			out.flush();
			out.close();

			return true;
		}
  	catch(IOException e)
  	{
  		if (DEBUG)
  		{
  			e.printStackTrace();
  		}

			err.write(e);
  	}

  	return false;  	
	}

  /**
   * Write File 
   * @param ip IpAddressObject
   * @return boolean
   */
	private synchronized boolean appendProV1ErrStatTable(IpAddressObject ip)
	{
		try
		{
			int kind = ip.getDeviceKind();

			if((kind == 1) ||
				(kind == 2) ||
				(kind == 3) ||
				(kind == 4))
			{
				BufferedWriter out = new BufferedWriter(new FileWriter(
					pathProV1ErrStatTableTmp, true) );
				String buffer = null;
				// Writes error rows for kinds 1 to 4 and buffers one trap for each status that
				// reports a change.
				Vector vec = ip.getStatuses();

				long now = System.currentTimeMillis();
				String time = String.valueOf(now);
				// Epoch milliseconds without the last three digits, that is whole seconds; for
				// example 1234567890123 becomes 1234567890.
				String tm = time.substring(0, time.length()-3);

				String errDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(now));
				// The RFC 822 zone such as +0900 is cut to +09, so the text becomes the local
				// time, then :00 GMT+09:00.
				String gmt = new SimpleDateFormat("Z").format(new Date(now));
				errDate += new StringBuffer(":00 GMT").append(gmt.substring(0, 3)).
					append(":00").toString();

				int cnt = 1;

				for(int i=0; i<vec.size(); i++)
				{
					DeviceStatus st = (DeviceStatus)vec.get(i);

					int id = ip.getID();
					String serial = null;
					String suffix = null;
					int intVer = 0; //proV1ProdIdInfoVer Table value
					String status = null;
					String errCode = null;
					String descr = null;

			  	if (((kind == 1) ||
			  	(kind == 2) ||
			  	(kind == 3)))
			  	{
	  				// Model items are skipped entirely and do not take an index.
	  				if (st.item.equals("Model"))
	  				{
	  					continue;
	  				}
	  				
	  				id = ip.getID();
  					serial = new String();
						suffix = pargeSuffix(ip.getVersion());
	
	  			  try
						{
							// Version in hundredths, truncated: 2.10 gives 210, and text that does
							// not parse gives 0.
							intVer = (int)(Double.parseDouble(pargeVersion(ip.getVersion())) * 100);
						}
						catch(NumberFormatException en)
						{
							intVer = 0;
						}

	  				descr = new StringBuffer(String.valueOf(st.category)).append(" ").append(st.item).append(" ").
						append(st.description).toString();

	  				// Level 2 for ERROR, 5 for OK and 6 for anything else; only ERROR rows reach
	  				// the file, but a changed OK item still produces a trap.
	  				if (st.description.equals("ERROR"))
	  				{
	  					status = "2";
	  					errCode = "E0000";
	  				}
	  				else if (st.description.equals("OK"))
	  				{
	  					status = "5";
	  					errCode = "E0000";
	  				}
	  				else
	  				{
	  					status = "6";
	  					errCode = "E0000";
	  				}

	  				if (st.description.equals("ERROR"))
						{
	  					buffer = new StringBuffer(String.valueOf(id)).append(":").
	  					append(cnt).append(":").
	  					append(status).append(":").
	  					append(errCode).append(":").
	  					append(descr).append(":").
	  					append(tm).toString();

	  		  	  out.write(buffer);
	  		  		out.newLine();
	  		  	}
					}
					else if (kind == 4)
					{
						try
						{
							intVer = (int)(Double.parseDouble(ip.getVersion()) * 100);
						}
						catch(NumberFormatException en)
						{
							intVer = 0;
						}

						// Kind 4 rows are written for every status, with the slot prefixed when
						// not zero, the reported level and the device's own error code.
						if (st.SlotNo == 0)
						{
	  					descr = st.description;
						}
						else
						{
							descr = new StringBuffer("Slot-").append(st.SlotNo).
							append(",").append(st.description).toString();
						}

						status = String.valueOf(st.ErrorLv);
  					errCode = st.errCode;
						serial = st.serial;
						suffix = new String();

						buffer = new StringBuffer(String.valueOf(id)).append(":").
						append(cnt).append(":").
						append(status).append(":").
						append(errCode).append(":").
						append(descr).append(":").
						append(tm).toString();

	  		  	out.write(buffer);
	  		  	out.newLine();
					}
					
					// Trap arguments: enterprise OID, empty agent, generic trap 6
					// (enterpriseSpecific), a fixed specific trap number and empty uptime, then
					// OID, type and value triples, i for integer and s for string, describing the
					// product row and this error row.
					if(st.isChanged())
					{
		  	  	ArrayList cmd = new ArrayList();

		  	  	cmd.add("SONY-SMI::professionalV1");
		  	  	cmd.add("");
		  	  	cmd.add("6");
		  	  	cmd.add("65793");
		  	  	cmd.add("");

		  	  	// Product objects use the device ID as their index.
		  	  	cmd.add(new StringBuffer("SONY-PRO-MIB::proV1ProdIdInfoIdx.").append(id).toString());
		  	  	cmd.add("i");
		  	  	cmd.add(String.valueOf(id));
		  	  	cmd.add(new StringBuffer("SONY-PRO-MIB::proV1ProdIdInfoDevID.").append(id).toString());
		  	  	cmd.add("s");
		  	  	cmd.add(ip.getDeviceHostName());
		  	  	cmd.add(new StringBuffer("SONY-PRO-MIB::proV1ProdIdInfoManufact.").append(id).toString());
		  	  	cmd.add("s");
		  	  	cmd.add("Sony");
		  	  	cmd.add(new StringBuffer("SONY-PRO-MIB::proV1ProdIdInfoModel.").append(id).toString());
		  	  	cmd.add("s");
		  	  	cmd.add(ip.getHostName());
		  	  	cmd.add(new StringBuffer("SONY-PRO-MIB::proV1ProdIdInfoDest.").append(id).toString());
		  	  	cmd.add("s");
	  	  		cmd.add("SY");
		  	  	cmd.add(new StringBuffer("SONY-PRO-MIB::proV1ProdIdInfoSN.").append(id).toString());
		  	  	cmd.add("s");
		  	  	cmd.add(serial);
		  	  	cmd.add(new StringBuffer("SONY-PRO-MIB::proV1ProdIdInfoCat.").append(id).toString());
		  	  	cmd.add("i");
		  	  	cmd.add(ip.getCategory());
		  	  	cmd.add(new StringBuffer("SONY-PRO-MIB::proV1ProdIdInfoVer.").append(id).toString());
		  	  	cmd.add("i");
		  	  	cmd.add(String.valueOf(intVer));
		  	  	cmd.add(new StringBuffer("SONY-PRO-MIB::proV1ProdIdInfoModelSuffix.").append(id).toString());
		  	  	cmd.add("s");
		  	  	cmd.add("");
		  	  	cmd.add(new StringBuffer("SONY-PRO-MIB::proV1ProdIdInfoVerSuffix.").append(id).toString());
		  	  	cmd.add("s");
		  	  	cmd.add(suffix);

		  	  	// Error objects are indexed by device ID and running index, for example ID 5 and
		  	  	// index 3 give the suffix .5.3.
		  	  	cmd.add(new StringBuffer("SONY-PRO-MIB::proV1ErrStatErrIdx.").
		  	  	append(id).append(".").append(cnt).toString());
		  	  	cmd.add("i");
		  	  	cmd.add(String.valueOf(cnt));
		  	  	cmd.add(new StringBuffer("SONY-PRO-MIB::proV1ErrStatLevel.").
		  	  	append(id).append(".").append(cnt).toString());
		  	  	cmd.add("i");
		  	  	cmd.add(status);
		  	  	cmd.add(new StringBuffer("SONY-PRO-MIB::proV1ErrStatCode.").
		  	  	append(id).append(".").append(cnt).toString());
		  	  	cmd.add("s");
		  	  	cmd.add(errCode);
		  	  	cmd.add(new StringBuffer("SONY-PRO-MIB::proV1ErrStatDescr.").
		  	  	append(id).append(".").append(cnt).toString());
		  	  	cmd.add("s");
		  	  	cmd.add(descr);
		  	  	cmd.add(new StringBuffer("SONY-PRO-MIB::proV1ErrStatTime.").
		  	  	append(id).append(".").append(cnt).toString());
		  	  	cmd.add("s");
		  	  	cmd.add(errDate);

		  	  	snmpTrapBuffer.add(cmd);
					}

					// Every status except skipped Model items takes an index, whether or not its
					// row was written, so written rows can show gaps.
					cnt++;
				}

				out.flush();
				out.close();

				return true;
			}

			return true; //other devices are not listed
		}
  	catch(IOException e)
  	{
  		if (DEBUG)
  		{
  			e.printStackTrace();
  		}

			err.write(e);
  	}

  	return false;
	}

  /**
   * Write File 
   * @param srcFile File
   * @param destFile File
   * @return boolean
   */
	private boolean updateSNMPTable(File srcFile, File destFile)
	{
		try
		{
			// Copies the temporary table over the live file line by line; the live file is
			// truncated when opened.
			BufferedReader in = new BufferedReader( new FileReader(srcFile) );
			BufferedWriter out = new BufferedWriter( new FileWriter(destFile) );
			String buffer = null;

			while(in.ready())
			{
				buffer = in.readLine();

				out.write(buffer);
				out.newLine();
			}

			in.close();
			out.close();

			return true;
		}
  	catch(IOException e)
  	{
  		if (DEBUG)
  		{
  			e.printStackTrace();
  		}

			err.write(e);
  	}
  	
  	return false;
	}

  /**
	 * get Device Status,Version
	 * @param ip IpAddressObject
   * @return int
   *
   */
	private synchronized int getStatusVersionPFVSP(IpAddressObject ip)
	{
		//get status file and version file
		File path = new File(new StringBuffer(SysManagerFileUtil.COMMAND_HOME).
		append(File.separator).append(ip.getIpString()).toString());
		// Files downloaded for the device sit in a folder named after its address under the
		// command home.
		File statusFile = new File(new StringBuffer().
		append(path.getAbsoluteFile()).append(File.separator).append("SP300_ERROR.DAT").toString());
		File versionFile = new File(new StringBuffer().
		append(path.getAbsoluteFile()).append(File.separator).append("SP300_ID.DAT").toString());

		int ret = 0;
		BufferedReader in = null;
		String buffer = null;

		try
		{
			// Statuses are cleared only when a new error file exists; otherwise the previous ones
			// stay.
			if(statusFile.isFile() && statusFile.exists())
			{
				ip.clearStatus();

				in = new BufferedReader(new FileReader(statusFile));
				
				int lineCnt = 0;

				while( (buffer = in.readLine()) != null )
				{
					//line Counter
					lineCnt++;
					
					// The first two lines are headers; blank and bracketed lines are skipped
					// below.
					if (lineCnt == 1) //1 row cut
					{
						continue;
					}
					else if (lineCnt == 2) //2 row Include Device Type
					{
						if (buffer.length() == 0)
						{
							continue;
						}
						continue;
					}

					//size pick up
					if (buffer.length() == 0)
					{
						continue;
					}

					//COMMENT
					if (buffer.charAt(0) == '[')
					{
						continue;
					}

					StringTokenizer2 st = new StringTokenizer2(buffer, ':');
					
					String[] token = new String[st.count()];
					
					token = st.getParameta();
					
					// Fields by position: 0 a flag, 1 the slot counted from 1, 3 the level, 4 the
					// error code, 5 to 9 the message joined as part5 part6.part7.part8.part9. A
					// missing field makes the whole parse fail with result 3.
					boolean flg = token[0].trim().equals("1");
					//no. start zero
					int slotNo = Integer.parseInt(token[1]) - 1;
					int errorLv = Integer.parseInt(token[3]);
					String errorCode = new String(token[4]);
					//date full display
					String errorMsg = new String(new StringBuffer(token[5]).append(" ").
					append(token[6]).append(".").
					append(token[7]).append(".").
					append(token[8]).append(".").
					append(token[9]).toString());
					
						// Levels 1 to 4 are recorded and make the result 1; level 5 is recorded
						// only when the flag field is 1; other levels are ignored. Example: slot 2
						// with level 3 is stored for slot index 1 and returns 1.
						switch(errorLv)
						{
							case 1:
							case 2:
							case 3:
							case 4:
							{
								ret = 1;
								ip.addPFVStatus(slotNo, errorLv, errorCode, errorMsg);
								break;
							}

							case 5:
							{
								if (flg)
								{
									ip.addPFVStatus(slotNo, errorLv, errorCode, errorMsg);
								}
								break;
							}
							default:
								;
						}

				}
				in.close();
			}
			
			//read ID.DAT file
			if(versionFile.isFile() && versionFile.exists())
			{
				// Version lines up to the [Module Info] marker describe modules; the lines after
				// it update names and versions.
				ip.clearVersion();
				
				in = new BufferedReader(new FileReader(versionFile));

				int lineCnt = 0;
				
				while( (buffer = in.readLine()) != null )
				{
					//size pick up
					if (buffer.length() == 0)
					{
						continue;
					}

					if (buffer.equals("[Module Info]")) //Module Info
					{
						break;
					}					

					//COMMENT
					if (buffer.charAt(0) == '[')
					{
						continue;
					}

					//line Counter
					lineCnt++;
					
					StringTokenizer2 st = new StringTokenizer2(buffer, ':');
					
					String[] token = new String[st.count()];
					token = st.getParameta();
					
					//index no. start zero
					int idx = Integer.parseInt(token[0]) - 1;
					// The first data line keeps its whole name; later lines keep only the text
					// after the first blank, or an empty name if there is none, so Board X becomes
					// X.
					String name = token[1].trim(); //Name
					
					//1line only name get
					if (lineCnt != 1)
					{
						//take the text after the first blank
						if (name.indexOf(' ') != -1)
						{
							name = name.substring(name.indexOf(' '), name.length()).trim();
						}
						else
						{
							name = new String();
						}
					}
					
					// Fields 3, 5 and 7 are model, serial and version; lines with neither a model
					// nor a serial are skipped.
					String model = token[3].trim();
					String sn = token[5].trim();
					String ver = token[7].trim(); //Version
					
					//make sure that the model or sn
					if (model.length() == 0 && sn.length() == 0)
					{
						continue;
					}
					
					//Module Info Table make
					ip.addPFVVersion(idx, name, model, sn, ver);
				}

				while( (buffer = in.readLine()) != null )
				{
					//size pick up
					if (buffer.length() == 0)
					{
						continue;
					}

					//COMMENT
					if (buffer.charAt(0) == '[')
					{
						continue;
					}
					
					StringTokenizer2 st = new StringTokenizer2(buffer, ':');
					
					String[] token = new String[st.count()];
					token = st.getParameta();
					
					//index no. start zero
					int idx = Integer.parseInt(token[0]) - 1;
					// After the marker, field 0 is the index counted from 1, field 3 the name and
					// field 4 the version.
					String name = token[3].trim(); //Name
					String ver = token[4].trim(); //Version
					
					ip.setPFVVersion(idx, name, ver);
				}
				
				in.close();
			}
		}
		catch(Exception e)
		{
			if (DEBUG)
			{
				e.printStackTrace();
			}

			err.write(e);
			
			// Any parse or I/O failure makes the result 3, which the scan then stores as the
			// device status.
			ret = 3;
		}

		return ret;
	}

  /**
	 * get Device Status,Version
	 * @param ip IpAddressObject
   * @return int
   *
   */
	private synchronized int getStatusVersion(IpAddressObject ip)
	{
		//get status file and version file
		File path = new File(new StringBuffer(SysManagerFileUtil.COMMAND_HOME).
		append(File.separator).append(ip.getIpString()).toString());
		File statusFile = new File(new StringBuffer().
		append(path.getAbsoluteFile()).append(File.separator).append("STATUS.DAT").toString());
		File versionFile = new File(new StringBuffer().
		append(path.getAbsoluteFile()).append(File.separator).append("VERSION.DAT").toString());

		// Returns 0 when every status is normal, 1 when addStatus flags any line, and 3 on a
		// failure.
		int ret = 0;
		BufferedReader in = null;
		String buffer = null;

		try
		{
			if(statusFile.isFile() && statusFile.exists())
			{
				in = new BufferedReader(new FileReader(statusFile));

				while( (buffer = in.readLine()) != null )
				{
					String[] para = new String[3];
					
					// A trailing colon lets the last field be cut like the others; up to three
					// fields are taken and missing ones stay empty. Example: Power:OK gives Power,
					// OK and an empty third field.
					buffer += ":";
					
					for(int i=0; i<3; i++)
					{
						para[i] = new String();
						
						if(buffer.indexOf(':') != -1)
						{
							para[i] = buffer.substring(0, buffer.indexOf(':'));
							buffer = buffer.substring(buffer.indexOf(':')+1);
						}
					}
					
					if (ip.addStatus(para[0].trim(), para[1].trim(), para[2].trim()))
					{
						ret = 1;
					}
				}
				
				ip.chkStatusModify();
				
				in.close();
			}
			
			//read version.dat file
			if(versionFile.isFile() && versionFile.exists())
			{
				in = new BufferedReader(new FileReader(versionFile));

				int row = 0;
				String category = null;
				String value = null;

				while( (buffer = in.readLine()) != null )
				{
					// Lines with neither a colon nor an opening parenthesis are ignored.
					if(buffer.indexOf(':') < 0 && buffer.indexOf('(') < 0)
					{
						continue;
					}

					// The first kept line is the System entry with the whole line as value; later
					// lines split at the first colon, so CPU: 1.20 gives category CPU and value
					// 1.20. A later line with a parenthesis but no colon throws and makes the
					// result 3.
					if (row == 0)
					{
						category = new String("System");
						value = buffer;
					}
					else
					{
						category = buffer.substring(0, buffer.indexOf(':'));
						value = buffer.substring(buffer.indexOf(':')+1);
					}

					ip.addVersion(category.trim(), "Version", value.trim());
					row++;
				}
				
				ip.chkVersionModify();

				in.close();
			}
		}
		catch(Exception e)
		{
			if (DEBUG)
			{
				e.printStackTrace();
			}

			err.write(e);
			
			ret = 3;
		}

		return ret;
	}

	/** 
   * send file to IP
   * @param IP IpAddressObject
   * @param lines Vector
   * @param path String
   * @param tmp boolean true :Temporary directory
   * @param obj Object
   * @throws RemoteException, SysManagerException
   */
  public void putFileToDevice(IpAddressObject IP, Vector lines, String path, Object obj, boolean tmp) throws RemoteException, SysManagerException
  {
  	log.write(this, "putFileToDevice", 0);
  	// Unlike the download methods, the source directory is not created; a missing one ends the
  	// call with an exception.
  	File file = null;
  	if(tmp)
  	{
  	  file = new File(UnitDocument.getFileManagerTmp(path));
  	}
  	else
  	{
  	  file = new File(UnitDocument.getFileManagerPath(path));
  	}

  	if(!file.exists())
    {
      		throw new SysManagerException("It failed to find path. ["+file.getAbsolutePath()+"]");
   	}
  	log.write(this, new StringBuffer("download path:").
  	append(file.getAbsolutePath()).toString(), 0);
  	DataLanActionAdapter listen = new DataLanActionAdapter((DocumentInterface)obj, IP, path, lines);
  	listen.setTmpFlg(tmp);

		// Kinds 1, 9 and 4 upload through the adapter's own command; other kinds go through
		// sendFile. The reply reaches the client as level 3 or -3.
		if (IP.getDeviceKind() == 1)
		{
			listen.setCommandMessage("DaemonPutFile");
			listen.process();
		}
		else if (IP.getDeviceKind() == 9) //MAV Device
		{
			listen.setCommandMessage("MAVPutFile");
			listen.process();
		}
		else if (IP.getDeviceKind() == 4)
		{
			listen.setCommandMessage("PFVSPPutFile");
	  		listen.process();
		}
		else
		{
			try
			{
  				mainAppli.getDataLANAcces().sendFile(this, file.getAbsolutePath(), lines, IP, listen);
			}
  		  catch(Exception ex)
  		  {
  		  	if (DEBUG)
  		  	{
  		  		ex.printStackTrace();
  		  	}

  		 	err.write(ex);
  			throw new SysManagerException("FATAL_ERROR");
  		  }
		}
	}

  /**
   * send file arraying now
   * @param hostName String
   * @return Object
   * @throws RemoteException
   */
  public Object receiveResultFile(String hostName) throws RemoteException, SysManagerException
	{
		//for Server
		try
		{
			// Any failure reading the result file is logged and turned into FATAL_ERROR.
			return uDoc.getResultFile(hostName);
		}
		catch(Exception ex)
		{
			err.write(ex);
			throw new SysManagerException("FATAL_ERROR");
		}
	}

	/** 
   * I read the file for the FrameMemory.
   * @param path String
   * @param name String
   * @param properties String[]
   * @param sfmFlag boolean
   * @return Map Map
   * @throws RemoteException,SysManagerException
   */
  public Map readFrameMemoryFile(String path, String name, String[] properties, boolean sfmFlag) throws RemoteException, SysManagerException
  {
  	return uDoc.readFrameMemoryFile(path,name,properties,sfmFlag);
  }

	/** 
   * I reads a file.
   * @param path String
   * @param name String
   * @param properties String[]
   * @return Map Map
   * @throws RemoteException, SysManagerException
   */
	public Map readFile(String path, String name, String[] properties) throws RemoteException, SysManagerException
	{
		return uDoc.readFile(path,name,properties);
	}

	public byte[] readFileByTmp(String path, String name) throws RemoteException, SysManagerException
	{
		return uDoc.readFileByTmp(path,name);
	}

	public String readConfigFile(String ipStr) throws RemoteException, SysManagerException
	{
		return uDoc.readConfigFile(ipStr);
	}

  /**
   * Get the list of libraries
   * @param path String download path
   * @param fm boolean
   * @return Object[] File
   * @throws RemoteException
   */
	public Object[] getFileNameList(String path, boolean fm) throws RemoteException
	{
		// fm is passed through to SysManagerFileUtil unchanged.
		return SysManagerFileUtil.getFileNameList(new File(UnitDocument.getFileManagerPath(path)), fm);
	}

	public Object[] getAllFileNameList(String path, boolean fm) throws RemoteException
	{
		return SysManagerFileUtil.getAllFileNameList(new File(UnitDocument.getFileManagerPath(path)), fm);
	}

	public Object[] getAllFileNameListByTmp(String path, boolean fm) throws RemoteException
	{
		return SysManagerFileUtil.getAllFileNameList(new File(UnitDocument.getFileManagerTmp(path)), fm);
	}

	/** 
   * I writes a file.
   * @param path String
   * @param name String
   * @param data Object
   * @throws java.rmi.RemoteException, java.io.FileNotFoundException, java.io.IOException
   */
	 public void writeFile(String path, String name, Object data) throws RemoteException, FileNotFoundException, IOException
	 {
	 	uDoc.writeFile(path,name,data);
	 }

	public void writeFileByTmp(String path, String name, Object data) throws RemoteException, FileNotFoundException, IOException
	{
		uDoc.writeFileByTmp(path,name,data);
	}

  /**
   * Write file to the server
   * @param path String
   * @param name String file name
   * @param data Object data
   * @throws IOException
   */
	 public void writeFileToServer(String path, String name, Object data) throws RemoteException, FileNotFoundException, IOException
	 {
	 	 // The detected device list is passed along with the data.
	 	 uDoc.writeFileToServer(detectedDeviceArray, path, name, data);
	 }


  /**
	 * Caller: A client route. Frame Memory to create a File array of configuration in
	 * @param hostName String IPaddress
	 * @param path String Path
	 * @param tmp boolean tmp Path
   * @return Frame Memory File array
   * @throws RemoteException,IOException,SysManagerException
   */
  public Vector replaceFrameMemory(String hostName, String path, boolean tmp) throws  RemoteException,IOException,SysManagerException
	{
		// false selects the normal frame memory; replaceExtFrameMemory passes true for the
		// extension.
		return SysManagerFileUtil.replaceFrameMemory(hostName, path, tmp, false);
	}

  /**
	 * Caller: A client route. Frame Memory to create a File array of configuration in
	 * @param hostName String IPaddress
	 * @param path String Path
	 * @param tmp boolean tmp Path
   * @return Frame Memory File array
   * @throws RemoteException,IOException,SysManagerException
   */
  public Vector replaceExtFrameMemory(String hostName, String path, boolean tmp) throws  RemoteException,IOException,SysManagerException
	{
		return SysManagerFileUtil.replaceFrameMemory(hostName, path, tmp, true);
	}

	public FrameMemoryMGObject replaceFrameMemory2(String hostName, String path, boolean tmp) throws  RemoteException,IOException,SysManagerException
	{
		// Board number 1 here, 2 in the extension variant below.
		return SysManagerFileUtil.replaceFrameMemory2(hostName, path, tmp, 1);
	}

	public FrameMemoryMGObject replaceExtFrameMemory2(String hostName, String path, boolean tmp) throws  RemoteException,IOException,SysManagerException
	{
		return SysManagerFileUtil.replaceFrameMemory2(hostName, path, tmp, 2);
	}

	public void makeFrameMemoryTable(String hostName,
	int max, int type,
	Vector v1, Vector v2, Vector v3, Vector v4,
	int sw, boolean isExtendFM, int boardNum
	) throws RemoteException,IOException
	{
		SysManagerFileUtil.makeFrameMemoryTable(hostName, max, type, v1, v2, v3, v4, sw, isExtendFM, boardNum);
	}

	public TreeMap collectRenameTree(TreeMap renameMap, String path, String name,
	String folder, int index, int sw, boolean isExtendFM, int boardNum, boolean renameFlag) throws RemoteException,IOException
	{
		return SysManagerFileUtil.collectRenameTree(renameMap, path, name, folder, index, sw, isExtendFM, boardNum, renameFlag);
	}

	public void renameFMFilename(ArrayList renameList) throws RemoteException,IOException
	{
		uDoc.renameFMFilename(renameList);
	}

  /** 
   * get Report AutoScanError/download progres 
   * @return boolean true:there is Report false:not
   * @exception Exception
   */
	public boolean isReportScanError() throws Exception
	{
		// A missing entry counts as Yes; the comparison ignores case.
		String mode = def.getElement("System", "ErrorReport", "Yes");
		
		if (mode.equalsIgnoreCase("Yes"))
		{
			return true;
		}
		
		return false;
	}

  /**
   * contorl Report AutoScanError/download progres 
   * @param flg boolean true:report use otherwice
   */
	public void setReportScanError(boolean flg)
	{
  	if(flg)
  	{
  		def.addElement("System", "ErrorReport", "Yes");
  	}
  	else
  	{
  		def.addElement("System", "ErrorReport", "No");
  	}
	}

	/** 
   * AutoScan Start
   * @exception RemoteException
   */
	public void RequestScanDevice() throws RemoteException
	{
		log.write(this, "Scan Start", 1);
		// Results of the previous scan are dropped before anything else.
		scanTempArray.clear();

		// With nothing configured the scan ends at once; since scanTempArray was just cleared, the
		// reply empties detectedDeviceArray.
		if(settingDeviceArray == null || settingDeviceArray.size() == 0)
		{
			//Alert to the end
			log.write(this, Message.getValue("ERR_IP_NOT_FOUND"), 1);
			replyScanFinished();
			return;
		}

		// The count is set before any request is issued, so early completions cannot reach zero
		// while requests are still being sent.
		cntScan = settingDeviceArray.size(); //scan Device count
		
		//SNMP Files
		initProV1ProdIdInfoTable();
		// The three temporary SNMP tables start over, and the trap buffer is cleared together with
		// the error table.
		initProV1ModuleTable();
		initProV1ErrStatTable();

		// Watchdog of 300000 ms, five minutes; if not every device has answered by then,
		// ScanCancelThread ends the scan with what has arrived.
		ScanCencelTimer = new Timer();
		ScanCencelTimer.schedule(new ScanCancelThread(this), 300000L);

		try
		{
	  	for(int i=0; i<settingDeviceArray.size(); i++)
	  	{
	  		IpAddressObject ip = (IpAddressObject)settingDeviceArray.get(i);
	  		
			  // Each device starts as status 4 and keeps it if its completion never arrives.
			  String path = SysManagerFileUtil.COMMAND_HOME + File.separator + ip.getIpString();
			  // Unknown Status
			  ip.setDeviceStatus(4);

	  		if (DEBUG)
	  		{
	  			System.out.println(new StringBuffer("Scan:").
	  			append(ip.getIpString()).toString());
	  		}

	  		// An exception for one device stops the loop; the devices not yet asked never
	  		// complete, and the watchdog closes the scan.
	  		getAutoScanFileGet(ip, path);

			}
		}
		catch(Exception e)
		{
			if (DEBUG)
			{
				e.printStackTrace();
			}

			err.write(e);
		}
	}

	/** 
   * Discovery Start
   * @param inf DocumentInterface
   * @exception RemoteException
   */
	public void RequestDiscovery(DocumentInterface inf) throws RemoteException
	{
		// The requesting client is the only one answered.
		replyClientDocument = inf;

  	ArrayList list = xmlDoc.getDiscoveryArray();

		// Discovery uses its own counter, which also blocks scan completions until it reaches
		// zero.
		cntDiscovery = list.size(); //scan Device count

		detectedDiscoveryArray.clear();

		//Scan abort timer set
		ScanCencelTimer = new Timer();
		// Same five-minute watchdog as a scan, ending in replyDiscoveryFinished.
		ScanCencelTimer.schedule(new DiscoveryCancelThread(this), 300000L);

		try
		{
		  for(int i=0; i<list.size(); i++)
	  	{
			String ip = (String)list.get(i);
	  		String path = SysManagerFileUtil.COMMAND_HOME + File.separator + ip;

	  		// A fresh device object is made from each address string.
	  		getDiscoveryFileGet(new IpAddressObject(ip), path);
	  	}
		}
		catch(Exception e)
		{
			if (DEBUG)
			{
				e.printStackTrace();
			}

			err.write(e);
		}
	}

	public boolean isConnect(DocumentInterface inf) throws RemoteException
	{
		// Registers the client without the limit that setConnectedClient applies.
		if (!connectedClientArray.contains(inf))
		{
			connectedClientArray.add(inf);
		}

		log.write(this, "isConnect", 1);

		return true;
	}

  /**
   * get data from server's ini file
   * @param group String
   * @param key String
   * @param value String
   * @throws RemoteException
   */
	public String getElementSysManager(String group, String key, String value) throws RemoteException
	{
		return ini.getElement(group, key, value);
	}

  /**
   * get data from server's ini file
   * @param group String
   * @param key String
   * @throws RemoteException
   */
	public String getElementSysManager(String group, String key) throws RemoteException
	{
		return ini.getElement(group, key);
	}

  /**
   * add data to server's ini file
   * @param group String
   * @param key String
   * @param value String
   * @throws RemoteException
   */
	public void addElementSysManager(String group, String key, String value) throws RemoteException
	{
		ini.addElement(group, key, value);
	}

  /**
   * add data to server's def file
   * @param group String
   * @param key String
   * @param value String
   * @throws RemoteException
   */
	public void addElementSysManagerDef(String group, String key, String value) throws RemoteException
	{
		def.addElement(group, key, value);
	}

  /**
   * get data from server's def file
   * @param group String
   * @param key String
   * @param value String
   * @throws RemoteException
   */
	public String getElementSysManagerDef(String group, String key, String value) throws RemoteException
	{
		return def.getElement(group, key, value);
	}

  /**
   * get data from server's def file
   * @param group String
   * @param key String
   * @throws RemoteException
   */
	public String getElementSysManagerDef(String group, String key) throws RemoteException
	{
		return def.getElement(group, key);
	}

	/** 
   * Send Cancel command to server
   * @param flag boolean
   */
	public void setCancel(boolean flag) throws RemoteException
	{
  	// Every DataLAN thread currently registered is flagged, and the DataLAN access queue is
  	// emptied so no waiting request starts.
  	for(int i=0; i<ctrlArray.size(); i++)
  	{
  		if (ctrlArray.get(i) instanceof DataLanThread)
  		{
			((DataLanThread)ctrlArray.get(i)).setCancel(flag);
  		}
  	}
  	
  	mainAppli.getDataLANAcces().clearThreadCue();

  	// A true call with no timer pending arms CancelTimer after the CANCEL_TIMER setting, default
  	// 10000 ms; any call while one is pending cancels it instead, whatever the flag.
  	if(flag && cancelTm == null) //canTimer
  	{
  		cancelTm = new Timer();
  		cancelTm.schedule(new CancelTimer(this), SysManagerFileUtil.getConnectValue("CANCEL_TIMER"));
  	}
  	else if(cancelTm != null) //Timer stop
  	{
  		cancelTm.cancel();
		cancelTm = null;
  	}

	// The notice timer is stopped as well, which lets ScanThread run the auto scan again.
	if(fmTimer != null)
	  {
		fmTimer.cancel();
		fmTimer = null;
	  }
	}

	/** 
   * get User.dat file
   * @return ArrayList
   * @throws RemoteException
   */
	public ArrayList readUserFile() throws RemoteException
	{
		log.write(this, "readUserFile", 1);

		// Returns the list kept in memory, not a fresh read of the file.
		return UserArray;
	}

	/** 
   * set User.dat file
   * @param users ArrayList
   * @return boolean
   * @throws RemoteException
   */
	public boolean writeUserFile(ArrayList users) throws RemoteException
	{
		log.write(this, "writeUserFile", 1);

		if (users == null)
		{
			return false;
		}
		
		//settting Userlist
		UserArray.clear();
		// The in-memory list is replaced before the file is written, so logons use the new users
		// even if the write fails; the write's result is returned.
		UserArray = null;
		UserArray = users;
		
  	return FileUtil.writeUserFile(users);
	}

  /**
	 * check the spare connection.It maximum 10 Client 
	 * @param inf DocumentInterface Client Interfce
   * @return boolean true:OK false:NG
   */
	public boolean setConnectedClient(DocumentInterface inf) throws RemoteException
	{
		//Client full check
		if (!connectedClientArray.contains(inf) && connectedClientArray.size() < 10)
		{
			// Accepted only when the client is new and fewer than 10 are registered; an 11th
			// client and any repeat registration get false.
			connectedClientArray.add(inf);

			return true;
		}

		return false;
	}

  /**
	 * get User infomation
	 * @param name String UserName
	 * @param password String Password
   * @return UserObject2 User infomation
   */
  private UserObject2 getMatchUserObject(String name, String password)
  {
  	log.write(this, "getMatchUserObject", 1);

  	// Exact, case-sensitive match on both ID and password; null when none matches.
  	for(int i=0; i<UserArray.size(); i++)
  	{
  		UserObject2 user = (UserObject2)UserArray.get(i);

  		if(user.getUserID().equals(name) && user.getPassword().equals(password))
  		{
  			return user;
  		}
  	}

  	return null;
  }

	/** 
   * get User level
   * @param name String UserName
   * @param password String Password
   * @return int Logon User Level
   * @throws RemoteException
   */
	public int getUserLevel(String name, String password) throws RemoteException
	{
  	log.write(this, "getUserLevel", 1);
  	log.write(this, new StringBuffer("name:").append(name).toString(), 2);

  	for(int i=0; i<UserArray.size(); i++)
  	{
  		UserObject2 user = (UserObject2)UserArray.get(i);

  		if(user.getUserID().equals(name) && user.getPassword().equals(password))
  		{
  			return user.getUserLevel();
  		}
  	}

		// -1 tells the caller that no user matched.
		return -1; //null
  }
  
  /**
   * SystemManager Version
   * @return String
   * @throws RemoteException
   */
  public String getReleaseVersion() throws RemoteException
  {
  	return "8.05";
  }

  /**
   * SystemManager ReleaseDate
   * @return String
   * @throws RemoteException
   */
  public String getReleaseDate() throws RemoteException
  {
  	return "2009.10.22";
  }
  
  /**
   * set the PC user who manipulates FileManager now.
   * @param u String username
   * @throws RemoteException
   */
  public void setFMSoleOwnerClientUserName(String u) throws RemoteException
  {
    log.write(this, new StringBuffer("Owner of FileManager. UserName:").
    append(u).toString(), 2);
    
		labelClientUserName = u;
  }
  
  /**
   * set the group no. of the PC that manipulates FileManager now.
   * @param g String GroupNo
   * @throws RemoteException
   */
  public void setFMSoleOwnerClientGroupNo(String g) throws RemoteException
  {
  	log.write(this, new StringBuffer("Owner of FileManager. GroupNo:").
  	append(g).toString(), 2);
    
		labelClientGroupNo = g;
  }

  /**
   * get the PC user who manipulates FileManager now.
   * @return String username
   * @throws RemoteException
   */
  public String getFMSoleOwnerClientUserName() throws RemoteException
  {
		return labelClientUserName;
  }
  
  /**
   * get the group no. of the PC that manipulates FileManager now.
   * @return String GroupNo
   * @throws RemoteException
   */
  public String getFMSoleOwnerClientGroupNo() throws RemoteException
  {
		return labelClientGroupNo;
  }

  /**
	 * check other PC moving or not
	 * @param src DocumentInterface
   * @return boolean
   * @throws RemoteException
   */
  public boolean isFileManagerMove(DocumentInterface src) throws RemoteException
  {
  	//send to Client to sendMessage
  	for(int i=0; i<connectedClientArray.size(); )
	  {
	  	DocumentInterface inf = null;
	  	try
	  	{
	  	  // Same pattern as isReadingThumbnail: the caller is skipped and the first other client
	  	  // that answers true decides.
	  	  inf = (DocumentInterface)connectedClientArray.get(i);

	  	  if (!src.equals(inf))
	  	  {
	  	  	if (inf.isFileManagerMove())
	  	  	{
	  	  		return true;
	  	  	}
	  	  }

	  	  i++; //next client

	  	  if (DEBUG)
			{
				System.out.println("complete reply");
			}
	  	}
	  	catch(RemoteException ex)
	  	{
	  		if (connectedClientArray.contains(inf))
	  		{
	  			connectedClientArray.remove(inf);
	  		}

	  		if (DEBUG)
			{
				ex.printStackTrace();
			}

			err.write(ex);
		  }
		}

  	return false;
  }

  /**
	 * check other PC moving or not
	 * @param src DocumentInterface
   * @return boolean
   * @throws RemoteException
   */
  public boolean isFMLeaveThePC(DocumentInterface src) throws RemoteException
  {
  	//send to Client to sendMessage
  	for(int i=0; i<connectedClientArray.size(); )
	  {
	  	DocumentInterface inf = null;
	  	try
	  	{
	  	  inf = (DocumentInterface)connectedClientArray.get(i);

	  	  if (!src.equals(inf))
	  	  {
	  	  	if (inf.isFMLeaveThePC())
	  	  	{
	  	  		return true;
	  	  	}
	  	  }

	  	  i++; //next client

	  	  if (DEBUG)
			{
				System.out.println("complete reply");
			}
	  	}
	  	catch(RemoteException ex)
	  	{
	  		if (connectedClientArray.contains(inf))
	  		{
	  			connectedClientArray.remove(inf);
	  		}

	  		if (DEBUG)
			{
				ex.printStackTrace();
			}

			err.write(ex);
		  }
		}

  	return false;
  }
  
  public boolean isFMcloseWait(DocumentInterface src) throws RemoteException
  {
  	//send to Client to FMcloseWait
	for (int i = 0; i < connectedClientArray.size();)
	{
	  	DocumentInterface inf = null;
	  	try
	  	{
	  	  inf = (DocumentInterface)connectedClientArray.get(i);

	  	  if (!src.equals(inf))
	  	  {
	  	  	// Any other client still waiting to close FileManager makes the answer true.
	  	  	if (inf.isFMcloseWait())
	  	  	{
	  	  		return true;
	  	  	}
	  	  }

			i++;
	  	}
	  	catch(RemoteException ex)
	  	{
	  		if (connectedClientArray.contains(inf))
	  		{
	  			connectedClientArray.remove(inf);
	  		}

	  		if (DEBUG)
			{
				ex.printStackTrace();
			}

			err.write(ex);
		  }
		}

  	return false;
  }

  public void resetFMcloseWait() throws RemoteException
  {
	for (int i = 0; i < connectedClientArray.size();)
	{
	  	DocumentInterface inf = null;
	  	try
	  	{
	  	  inf = (DocumentInterface)connectedClientArray.get(i);
		  
		  // Clears the flag on every reachable client, the caller included.
		  inf.setFMcloseWait(false);
		  
		  i++;
		  
		  if (DEBUG)
			{
				System.out.println("complete reply");
			}
	  	}
	  	catch(RemoteException ex)
	  	{
	  		if (connectedClientArray.contains(inf))
	  		{
	  			connectedClientArray.remove(inf);
	  		}

	  		if (DEBUG)
			{
				ex.printStackTrace();
			}

			err.write(ex);
		  }
		}
  }
  
  public void initPanelMonitorTable()
  {
  	// Sized by groupIdMax, with 4 units per group and 8 buttons per unit; the loops set every cell
  	// to false.
  	tableWriteEnable = new boolean[groupIdMax][4];
  	tableWriteEnableSet = new boolean[groupIdMax][4];
  	tableWriteEnableButton = new boolean[groupIdMax][4][8];
  	
  	for(int i=0; i<groupIdMax; i++)
  	{
    	for(int j=0; j<4; j++)
    	{
      	tableWriteEnable[i][j] = false;
      	tableWriteEnableSet[i][j] = false;
      	
      	for(int k=0; k<8; k++)
      	{
        	tableWriteEnableButton[i][j][k] = false;
      	}
    	}
		}
  }

  public void connectPanelMonitor()
  {
  	// Starts a monitor thread for each configured kind-1 device that has none; called from every
  	// ScanThread run, so a monitor that disconnected is restarted within one scan interval.
  	for(int i=0; i<settingDeviceArray.size(); i++)
  	{
	  	IpAddressObject ip = (IpAddressObject)settingDeviceArray.get(i);
	  	if (ip.getDeviceKind() == 1)
	  	{
	  		if (!mapPanelMonitor.containsKey(ip.getIpString()))
	  		{
		  		CommandControlThread2 th = new CommandControlThread2(this, ip.getIpString());

		  		mapPanelMonitor.put(ip.getIpString(), th);
		
		  		log.write(this, new StringBuffer("SystemManager Enable monitor restart:").
		  		append(ip.getIpString()).toString(), 1);

		  		th.start();
	  		}
	  	}
		}
  }
	
	/**
	 * Recomputes tableWriteEnableSet and returns a bit mask with bit i set when group i has a unit
	 * whose port is enabled and which has at least one enabled button. Example: such units in
	 * groups 0 and 2 give 1 + 4 = 5.
	 */
	private synchronized int checkSystemManagerEnableStatus()
  {
  	int result = 0;
   	
   	for(int i=0; i<groupIdMax; i++)
  	{
    	boolean flg = false;

    	for(int j=0; j<4; j++)
    	{
      	boolean b = false;
      	
      	for(int k=0; k<8; k++)
      	{
        	// b becomes true when any of the unit's 8 buttons is enabled.
        	b |= tableWriteEnableButton[i][j][k];
      	}

      	tableWriteEnableSet[i][j] = b & tableWriteEnable[i][j];
      	
      	if (tableWriteEnable[i][j])
      	{
        	for(int k=0; k<8; k++)
        	{
          	if (tableWriteEnableButton[i][j][k])
          	{	
            	flg = true;
            	break;
          	}
        	}
        }
    	}

    	if (flg)
    	{
      	result += (1<<i);
    	}
		}

  	log.write(this, new StringBuffer("SystemManager Enable status:").append(result).toString(), 1);
  	
  	return result;
	}
  
  public int getSystemManagerEnableStatus() throws Exception
  {
  	return checkSystemManagerEnableStatus();
	}
  
	public boolean[][] getSystemManagerEnablePanelStatus() throws Exception
  {
	  // Returns the table as last computed; it is not recomputed here.
	  return tableWriteEnableSet;	
  }

  /**
   * CopyPast clip.
   * @param fileList ArrayList file list
   * @param svrfile boolean
   * @return Map
   */
	public Map getAncillarySetClip(ArrayList fileList, boolean svrfile)
	{
    // Null or empty input gives null; otherwise each client path is mapped into the FileManager
    // tree.
    if (fileList == null || fileList.size() == 0)
    {
      	return null;
    }
    
    ArrayList fileListTmp = new ArrayList();

    for(int i=0; i<fileList.size(); i++)
    {
    	fileListTmp.add(UnitDocument.getFileManagerPath((String)fileList.get(i)));
    }

		return SysManagerFileUtil.getAncillarySetClip(fileListTmp, true);
	}	
	

  /**
   * Discovery timeout task
   */
	private static class DiscoveryCancelThread extends TimerTask
	{
          final SysManagerServer outer;

		private DiscoveryCancelThread(SysManagerServer server)
		{
		  super();
		  outer = server;
		}

		/**
		 * Runs once when discovery has not finished within five minutes: pending transfers are
		 * cancelled and the requesting client gets whatever was found.
		 */
		public void run()
		{
			try
			{
				outer.log.write(this, "Scan timeout! DataLAN cue clear!", 0);
				outer.setCancel(true);
			}
			catch(Exception ex)
			{
				outer.err.write(ex);
			}
			
			outer.replyDiscoveryFinished();
		}
	}

	/**
   * Scan timeout task
   */
	private static class ScanCancelThread extends TimerTask
	{
          final SysManagerServer outer;

		private ScanCancelThread(SysManagerServer server)
		{
		  super();
		  outer = server;
		}

		/**
		 * Runs once when a scan has not finished within five minutes: pending transfers are
		 * cancelled and the partial result goes to all clients.
		 */
		public void run()
		{
			try
			{
				outer.log.write(this, "Scan timeout! DataLAN cue clear!", 0);
				outer.setCancel(true);
			}
			catch(Exception ex)
			{
				outer.err.write(ex);
			}
			
			// replyScanFinished runs here without sendTrap or the SNMP table copy, which happen
			// only when the count reaches zero.
			outer.replyScanFinished();
		}
	}

	/**
   * Periodic AutoScan, panel monitor check and client alive check
   */
	private static class ScanThread extends TimerTask
	{
          final SysManagerServer outer;

		private ScanThread(SysManagerServer server)
		{
		  super();
		  outer = server;
		}

		/**
		 * Each run starts an auto scan when enabled and nothing else is busy, then restarts panel
		 * monitors and drops clients that no longer answer.
		 */
		public void run()
		{
			if (DEBUG)
			{
				System.out.println(new StringBuffer("isAutoScanMove:").append(outer.isAutoScanMove).toString());
			}

			if (DEBUG)
			{
				System.out.println(new StringBuffer("fmTimer:").append(outer.fmTimer).toString());
			}

			if (DEBUG)
			{
				System.out.println(new StringBuffer("ScanCencelTimer:").append(outer.ScanCencelTimer).toString());
			}

			// Skipped while FileManager holds the notice timer or a scan or discovery is still
			// running.
			if (outer.isAutoScanMove && outer.fmTimer == null && outer.ScanCencelTimer == null)
			{
				try
				{
					// The def entry, default No, is reloaded before scanning; it decides later
					// runs, while this one still goes ahead.
					outer.isAutoScanMove = outer.def.getElement("System", "isAutoScan", "No").equals("Yes");

					//send to Client to replyAutoScaning
					for(int i=0; i<outer.connectedClientArray.size(); )
					{
						DocumentInterface inf = null;
						try
						{
							// Clients are told a scan is starting before the requests go out;
							// failing ones are removed without advancing the index.
							inf = (DocumentInterface)outer.connectedClientArray.get(i);
							inf.replyAutoScaning();
							i++; //next client

							if (DEBUG)
							{
								System.out.println("complete replyScanResult");
							}
						}
						catch(RemoteException ex)
						{
							if (outer.connectedClientArray.contains(inf))
							{
								outer.connectedClientArray.remove(inf);
							}

							if (DEBUG)
							{
								ex.printStackTrace();
							}

							outer.err.write(ex);
						}
					}

					outer.RequestScanDevice();
				}
				catch(Exception e)
				{
					outer.err.write(e);

					if (DEBUG)
					{
						e.printStackTrace();
					}
				}
			}
			else
			{
				outer.log.write(this, "FileManager AutoScan skipped!", 0);
			}

			outer.connectPanelMonitor();

			//check the Clients are alive
			for(int i=0; i<outer.connectedClientArray.size(); )
			{
				DocumentInterface inf = null;
				try
				{
					inf = (DocumentInterface)outer.connectedClientArray.get(i);
					// A client whose isAlive call throws is removed; the index advances only after
					// success.
					inf.isAlive();
					i++; //next client

					if (DEBUG)
					{
						System.out.println("isAlive");
					}
				}
				catch(RemoteException ex)
				{
					if (outer.connectedClientArray.contains(inf))
					{
						outer.connectedClientArray.remove(inf);

						if (DEBUG)
						{
							System.out.println("Dead !");
						}
					}

					if (DEBUG)
					{
						ex.printStackTrace();
					}

					outer.err.write(ex);
				}
			}
		}
	}

	/** 
   * timeout to Command Cancel organization
   */
	static class CancelTimer extends TimerTask
	{
          final SysManagerServer outer;

		CancelTimer(SysManagerServer server)
		{
		  super();
		  outer = server;
		}

		/**
		 * Runs once after CANCEL_TIMER: clears its own timer so setCancel can arm a new one, then
		 * closes the socket of each registered DataLAN thread and empties the list.
		 */
		public void run()
		{
			if (DEBUG)
			{
				System.out.println("CACNEL TIMER!!");
			}

			outer.cancelTm.cancel(); //Timer stop
			outer.cancelTm = null;

			// Entries are removed from the front whatever their type; only DataLAN threads have a
			// socket to close.
			while(outer.ctrlArray.size() != 0)
			{
				if(outer.ctrlArray.get(0) instanceof DataLanThread)
				{
					((DataLanThread)outer.ctrlArray.get(0)).closeSocket(); //Command Cancel
				}
				outer.ctrlArray.remove(0);
			}
		}
	}

  /**
   * Notice Thread to the Client.
   */
	class DataLanActionAdapter extends DataLanActionListener
	{
		/**
		 * Client to notify, or null for scan and discovery adapters, which use listener instead.
		 */
		public DocumentInterface inf;
		public IpAddressObject ipObj;
		/**
		 * Client-relative path; process() maps it into the temporary or FileManager tree.
		 */
		private String parent = new String(); //FI Client Home
		/**
		 * Request lines, passed back to the client in error replies.
		 */
		private Vector lines;
		private boolean frameMemory = false;
		private boolean onlyFMTable = false;
		private TreeMap frameMemoryMap = new TreeMap();
		/**
		 * Result map of the last finished thread, read by DataLanTimer when it builds the reply.
		 */
		public Map resultMap; //Command Result
		private String cmdMessage;
		private ArrayList  fileNameList;
		/**
		 * Set by the error callbacks; nothing in this class clears it again.
		 */
		private boolean errorStatus;
		/**
		 * Receiver of scan and discovery completions.
		 */
		private ActionListener listener;
		
		/**
		 * True when the transfer uses the temporary tree; also what isDevice2Client reports.
		 */
		private boolean isTmp = false;

		public DataLanActionAdapter(DocumentInterface obj, IpAddressObject IP)
		{
			this(obj, IP, "", new Vector());
		}

		public DataLanActionAdapter(DocumentInterface obj, IpAddressObject IP, String str)
		{
			this(obj, IP, str, new Vector());
		}

		public DataLanActionAdapter(DocumentInterface obj, IpAddressObject IP, Vector vec)
		{       
			this(obj, IP, "", vec);       
		}        

		public DataLanActionAdapter(DocumentInterface obj, IpAddressObject IP, String str, Vector vec)
		{
			inf = obj;
			ipObj = IP;
			parent = str;
			lines = vec;
		}

		/**
		 * Scan and discovery form: no client and an empty path.
		 */
		public DataLanActionAdapter(IpAddressObject ip, Vector vec, ActionListener l)
		{
			super();
			listener = l;
			ipObj = ip;
			parent = "";
			lines = vec;
		}

		public boolean isDevice2Client()
		{
			return isTmp;
		}

		public void setTmpFlg(boolean f)
		{
			isTmp = f;
		}

		public void setOnlyFMTable(boolean f)
		{
			onlyFMTable = f;
		}

		public void setFrameMemory(boolean f)
		{
			frameMemory = f;
		}

		public void setFrameMemoryMap(TreeMap m)
		{
			frameMemoryMap = m;
		}

		public void setCommandMessage(String cmd)
		{
			cmdMessage = cmd;
		}

		public void setFileNameList(ArrayList  list)
		{
			fileNameList = list;
		}

		public ArrayList  getFileNameList()
		{
			return fileNameList;
		}

		// Execute for Command
		public void process() throws SysManagerException
		{
			String path = null;

			// An empty parent leaves path null, so the request carries no target directory.
			if(!parent.equals(""))
			{
				if (isTmp)
				{
					path = UnitDocument.getFileManagerTmp(parent);
				}
				else
				{
					path = UnitDocument.getFileManagerPath(parent);
				}
			}

			try
			{
				// The adapter passes itself both as first argument and as listener.
				mainAppli.getDataLANAcces().getFile(this, cmdMessage, lines, path, ipObj, this);
			}
			catch(Exception ex)
			{
				if (DEBUG)
				{
					ex.printStackTrace();
				}

				err.write(ex);

				throw new SysManagerException("FATAL_ERROR");
			}
		}

	  public void actionPerformed(ActionEvent e, Map map, Thread thread)
	  {
	  	log.write(thread, "DataLanActionAdapter:actionPerformed", 1);

			// The thread leaves the control list before anything else, even when it was cancelled.
			removeThread(thread); //Remove Thread List

			resultMap = map;

			// A cancelled transfer produces no notice at all.
			if(thread instanceof DataLanThread)
			{
				//call Cancel
				if(((DataLanThread)thread).isCancel())
				{
					return;
				}
			}

			// Notify to ArrayList FOR the device.
			if (thread instanceof DataLanDownloadFromDeviceThread)
			{
				// Download results: success gives 8 for a table-only request, else 7 for frame
				// memory, else 2; failure gives -7 for frame memory and -2 otherwise. onlyFMTable
				// is checked first, so a table-only frame memory request reports 8.
				int status = 2; //Default
				if (!errorStatus)
				{
					if (onlyFMTable)
					{
						status = 8;
					}
					else if (frameMemory)
					{
						status = 7;
					}
					else if (!frameMemory)
					{
						status = 2;
					}

					addSendData(new SendData(this, status, e.getActionCommand()));
				}
				else
				{
					status = -2;

					if(frameMemory)
					{
						status = -7;
					}

					addSendData(new SendData(this, status, e.getActionCommand()));
				}
			}
			else if(thread instanceof DaemonGetFileThread ||
					thread instanceof MAVGetFileThread ||
					thread instanceof PFVSPGetFileThread)
				{
					// Daemon, kind-9 and kind-4 downloads report 2 or -2.
					if (!errorStatus)
					{
						addSendData(new SendData(this, 2, e.getActionCommand()));
					}
					else
					{
						addSendData(new SendData(this, -2, e.getActionCommand()));
					}
			}
			else if (thread instanceof DataLanUploadToDeviceThread ||
				thread instanceof DaemonPutFileThread ||
				thread instanceof PFVSPPutFileThread ||
				thread instanceof IfdSendCommandThread ||
				thread instanceof MAVPutFileThread)
			{
				// Uploads and IFD commands report 3 or -3.
				if (!errorStatus)
				{
					addSendData(new SendData(this, 3, e.getActionCommand()));
				}
				else
				{
					addSendData(new SendData(this, -3, e.getActionCommand()));
				}
			}
			else if (thread instanceof DataLanFileListThread ||
				thread instanceof DaemonGetFileListThread ||
				thread instanceof PFVSPGetFileListThread)
			{
				// File lists report 1 or -1.
				if (!errorStatus)
				{
					addSendData(new SendData(this, 1, e.getActionCommand()));
				}
				else
				{
					addSendData(new SendData(this, -1, e.getActionCommand()));
				}
			}
			else if (thread instanceof DataLanDownloadFromDeviceThread2)
			{
				// Scan and discovery threads: the result map is discarded and the listener gets a
				// new event whose source is the thread and whose ID is the thread's result, with
				// command text NG when the original source was an exception and OK otherwise;
				// DeviceScanEnd_actionPerformed reads the device from that thread.
				if (resultMap != null)
				{
					resultMap.clear();
					resultMap = null;
				}

				//Discovery & AutoScan
				DataLanDownloadFromDeviceThread2 th = (DataLanDownloadFromDeviceThread2)thread;
				if (e.getSource() instanceof java.lang.Exception)
				{
					listener.actionPerformed(new ActionEvent(th, e.getID(), "NG"));
				}
				else
				{
					listener.actionPerformed(new ActionEvent(th, e.getID(), "OK"));
				}
			}
			else if (thread instanceof DaemonGetFileThread2)
			{
				//Discovery & AutoScan
				
				if (resultMap != null)
				{
					resultMap.clear();
					resultMap = null;
				}

				DaemonGetFileThread2 th = (DaemonGetFileThread2)thread;
				if (e.getSource() instanceof java.lang.Exception)
				{
					listener.actionPerformed(new ActionEvent(th, e.getID(), "NG"));
				}
				else
				{
					listener.actionPerformed(new ActionEvent(th, e.getID(), "OK"));
				}
			}
			else if (thread instanceof PFVSPGetFileThread2)
			{
				//Discovery & AutoScan

				if (resultMap != null)
				{
					resultMap.clear();
					resultMap = null;
				}

				PFVSPGetFileThread2 th = (PFVSPGetFileThread2)thread;
				if (e.getSource() instanceof java.lang.Exception)
				{
					listener.actionPerformed(new ActionEvent(th, e.getID(), "NG"));
				}
				else
				{
					listener.actionPerformed(new ActionEvent(th, e.getID(), "OK"));
				}
			}
			else if (thread instanceof DataLANScanThread)
			{
				//Discovery & AutoScan
				if(resultMap != null)
				{
					resultMap.clear();
					resultMap = null;
				}

				DataLANScanThread th = (DataLANScanThread)thread;
				if (e.getSource() instanceof java.lang.Exception)
				{
					listener.actionPerformed(new ActionEvent(th, e.getID(), "NG"));
				}
				else
				{
					listener.actionPerformed(new ActionEvent(th, e.getID(), "OK"));
				}
			}
			else if (thread instanceof DataLANThumbDownloadThread)
			{
				//Generate ArrayList on the device
				int status = 2; //Default
				// Thumbnail downloads report 2 or -2 like other downloads.
				if (!errorStatus)
				{
					addSendData(new SendData(this, status, e.getActionCommand()));
				}
				else
				{
					status = -2;
					addSendData(new SendData(this, status, e.getActionCommand()));
				}
			}
			else if (thread instanceof PanelFilelistThread)
			{
				//Generate ArrayList on the device
				int status = 9;
				// Panel file lists report 9 or -9.
				if (errorStatus)
				{
					status = -9;
				}

				addSendData(new SendData(this, status, e.getActionCommand()));
			}
		}

	  public void actionPerformed(ActionEvent e, Thread thread)
	  {
	  	// Error path: the map is null, so the client reply uses the request lines instead of
	  	// results.
	  	errorStatus = true;

			//Error check
			actionPerformed(e, null, thread);
		}

	  public void errorPerformed(ActionEvent e, Thread thread)
	  {
	  	errorStatus = true;

			//Error check
			actionPerformed(e, null, thread);
		}

		// sendMessage
		public void sendMessage(String message)
		{
			log.write(this, new StringBuffer("sendMessage:").append(message).toString(), 1);

			// Message notices need a client; scan adapters have none.
			if (inf != null) addSendData(new SendData(this, 4, message)); //scan adapters have no client
		}
		
		// setMaximumProgressBar
		public void setMaximumProgressBar(int max)
		{
			// Progress is not sent for frame memory transfers or for adapters without a client.
			if(!frameMemory && inf != null)
			{	
				addSendData(new SendData(this, 5, max));
			}
		}

		// onUpdateProgressBar
		public void onUpdateProgressBar(String fileName, int count, boolean flag)
		{
			if(!frameMemory && inf != null)
			{	
				addSendData(new SendData(this, 6, fileName, count, flag));
			}
		}

		/**
		 * @param name String
		 * @return String
		 */
		public String getFrameMemoryName(String name)
		{
			// Unknown names, and values that are not strings, give an empty string.
			Object value = frameMemoryMap.get(name);

			if (value instanceof String)
			{
				return (String)value;
			}

			return new String();
		}

		// add a message for the Client notice timer
		private void addSendData(SendData data)
		{
			// Locks the queue object that DataLanTimer also locks while taking entries.
			synchronized(deviceArray)
			{
				deviceArray.add(data);
			}
		}

		// Thread adding to the list
		public synchronized void addThread(Thread th)
		{
			ctrlArray.add(th);
		}

		// Threadremoved from the list
		public void removeThread(Thread th)
		{
			// Only a registered thread is removed; for the listed transfer thread types the
			// DataLAN access object is then told through its removeThread, and a failure there is
			// only logged.
			synchronized(ctrlArray)
			{
				if(ctrlArray.contains(th))
				{
					ctrlArray.remove(th);

					if (th instanceof DaemonGetFileListThread ||
							th instanceof DaemonGetFileThread ||
							th instanceof DaemonPutFileThread ||
							th instanceof MAVGetFileThread ||
							th instanceof MAVPutFileThread ||
							th instanceof PFVSPGetFileListThread ||
							th instanceof PFVSPGetFileThread ||
							th instanceof PFVSPPutFileThread ||
							th instanceof DataLanUploadToDeviceThread ||
							th instanceof DataLanDownloadFromDeviceThread ||
							th instanceof DataLanFileListThread ||
							th instanceof DataLanDownloadFromDeviceThread2 ||
							th instanceof DataLANScanThread ||
							th instanceof PFVSPGetFileThread2 ||
							th instanceof DaemonGetFileThread2 ||
							th instanceof DataLANThumbDownloadThread ||
							th instanceof PanelFilelistThread ||
							th instanceof IfdSendCommandThread)
					{
						try
						{
							mainAppli.getDataLANAcces().removeThread();
						}
						catch(Exception ex)
						{
							err.write(ex);
						}
					}
			  }
			}
		}
	}

	/** 
   * Notice Thread to the Client.
   */
	public static class DataLanTimer extends TimerTask
	{
          final SysManagerServer outer;

		/**
		 * Cleared by stopThread so a run in progress stops after its current notice.
		 */
		private boolean continueThread = true;

		public DataLanTimer(SysManagerServer server)
		{
		  super();
		  outer = server;
		  continueThread = true;
		}

		/**
		 * Stops this task's delivery and empties the shared queue; callers such as stopFMTimer
		 * cancel fmTimer separately.
		 */
		public void stopThread()
		{
			continueThread = false;

			outer.isDataLanTimerRunning = false;

			synchronized(outer.deviceArray)
			{
				outer.deviceArray.clear();
			}
		}

		public void run()
		{
			// A run does nothing when the notice timer is gone or a previous run is still marked
			// busy.
			if(outer.fmTimer != null && (!outer.isDataLanTimerRunning))
			{
				outer.isDataLanTimerRunning = true;

					int i=0; //counter
					try
					{
						// The bound is re-read each pass while entries are removed from the front,
						// so one run delivers only part of a longer queue: starting with 4 entries
						// it delivers 2, and the rest wait for the next tick.
						while(i < outer.deviceArray.size() && continueThread)
						{
							SendData send = null;
							// Taking and removing the head happens under the queue lock shared
							// with addSendData.
							synchronized(outer.deviceArray)
							{
								if (outer.deviceArray.isEmpty())
								{
									break;
								}
								send = (SendData)outer.deviceArray.get(0); // List
								outer.deviceArray.remove(0);
							}

							if (send != null && send.adapter != null)
							{
								DataLanActionAdapter adapter = send.adapter;

								// Receive a connection request from the Client
								IpAddressObject ipObj = null;

								//Frame Memory Expansion
								if(adapter.ipObj.getDeviceKind() == 10)
									ipObj = adapter.ipObj.getDataLANPort();
								else
	             		ipObj = adapter.ipObj;

								// For a kind-10 device the reply names its paired DataLAN device,
								// linked during the last scan. The level selects the client
								// callback: 1/-1 file lists, 2/-2 downloads, 8 frame memory table,
								// 7/-7 frame memory lists, 3/-3 uploads, 4 message, 5 progress
								// maximum, 6 progress step, 9 panel file list; other levels are
								// dropped.
								switch(send.level)
								{
									case 1:
										adapter.inf.replyGetFileLists(ipObj, send.message, adapter.resultMap);
										break;

									case -1:
										adapter.inf.replyGetFileListsError(ipObj, send.message, adapter.lines);
										break;

									case 2:
										adapter.inf.replyGetCommand(ipObj, send.message, adapter.resultMap, adapter.parent);
										break;
										
				    		case -2:
				    			adapter.inf.replyGetCommandError(ipObj, send.message, new Vector(), adapter.lines, adapter.parent);
				    			break;

									case 8:
							     		adapter.inf.replyGetFrameMemoryTable(ipObj, send.message, adapter.resultMap, adapter.parent);
								  		break;

									case 7:
						     			adapter.inf.replyGetFileListsFrameMemory(ipObj, send.message, adapter.resultMap, adapter.parent);
						     			break;

									case -7:
						     			adapter.inf.replyGetFileListsFrameMemoryError(ipObj, send.message, adapter.lines, adapter.parent);
						     			break;

									case 3:
										adapter.inf.replyPutCommand(ipObj, send.message, adapter.resultMap, adapter.parent);
										break;

									case -3:
										adapter.inf.replyPutCommandError(ipObj, send.message, adapter.lines, adapter.parent);
										break;

						  			case 4:
						     			adapter.inf.sendMessage(ipObj, send.message);
						     			break;

						  			case 5:
						     			adapter.inf.setMaximumProgressBar(ipObj, send.index);
						     			break;

						  			case 6:
						     			adapter.inf.onUpdateProgressBar(ipObj,
						     			send.message, send.index, send.flag);
						     			break;
										
				    			case 9:
				    				adapter.inf.replyGetPanelFilelist(ipObj, send.message, adapter.resultMap);
				    				break;
										
									default:
										;
								}
							}
							i++;
						}
					}
					catch(Exception ex)
					{
						// Any failure stops delivery and clears the queue; an RMI failure also
						// cancels the running transfers, since the client can no longer be told
						// their results.
						stopThread();

						if (ex instanceof RemoteException ||
						    ex instanceof ConnectException ||
							ex instanceof MarshalException)
						{
							try
							{
								outer.setCancel(true);
							}
							catch(Exception e) {}
							
							outer.log.write(this, "Server -> Client rmi error ! DataLanTimer Canceled", 0);
						}

						if (DEBUG)
						{
							System.out.println("### Server -> Client rmi error !!!");
							ex.printStackTrace();
						}

						outer.err.write(ex);
					}
			}
			else
			{
				//previous run still busy or timer stopped
		    outer.log.write(this, "DataLanTimer skiped(V1.70)", 1);

				if (DEBUG)
				{
					System.out.println("DataLanTimer skiped(V1.70)");
				}
			}

			// The busy flag is cleared after every run, skipped or not.
			outer.isDataLanTimerRunning = false;
		}
	}
	
  /**
   * Opens a socket to a panel, writes each command as a line with a 10 ms pause between them,
   * closes it and records a result code: 0 sent, -1 connect failed, -2 timeout or stream setup
   * failed, -3 close or write failed.
   */
  private static class DemonPutCmdThread extends Thread
	{
          final SysManagerServer outer;

  	/**
  	 * Both constructors overwrite the target and the commands; timeOut stays 1000 ms as the socket
  	 * read timeout.
  	 */
  	private String ip = "10.129.1.1";
  	private int port = 10001;
  	private ArrayList cmd = new ArrayList();
  	private int timeOut = 1000;
  	private Socket sock;
  	private PrintWriter out;
  	private ActionListener listener;
  	private int result = -1;

  	public DemonPutCmdThread(SysManagerServer server, String address, int portNo, String command)
  	{
  	  super();
  	  outer = server;
  		
  		ip = address;
  		port = portNo;
  		cmd.add(command);
  	}

  	public DemonPutCmdThread(SysManagerServer server, String address, int portNo, ArrayList list)
  	{
  		super();
  	  outer = server;
  		
  		ip = address;
  		port = portNo;
  		cmd = list;
	}

  	public void addActionListener(ActionListener l)
  	{
  		listener = l;
  	}

  	public int getResult()
  	{
  		return result;
  	}

  	public void run()
  	{
  		try
  		{
  			sock =  new Socket(ip, port);
  		}
  		catch(IOException ex)
  		{
  			try
  			{
  				if (sock != null)
  				{
  					sock.close();
  				}
  			}
  			catch(IOException e) {}

  			if (DEBUG)
  			{
  				ex.printStackTrace();
  			}

			outer.err.write(ex);

  			result = -1;

  			if (listener != null)
  			{
  				listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED ,"NG"));
  			}

  			return;
  		}

  		try
			{
  			sock.setSoTimeout(timeOut);
  			out = new PrintWriter(sock.getOutputStream(), true);
  		}
  		catch(IOException ex)
  		{
  			try
  			{
  			  sock.close();
		}
  			catch(IOException e)  {}

  			if (DEBUG)
  			{
  				ex.printStackTrace();
  			}

			outer.err.write(ex);

  			result = -2;

  			if (listener != null)
  			{
  				listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED ,"NG"));
	}

  			return;
  		}
  	
  		for(int i=0; i<cmd.size(); i++)
  		{
  			out.print(new StringBuffer(cmd.get(i).toString()).append("\n").toString());
  			out.flush();

  			try
  			{
  				sleep(10);
  			}
  			catch(Exception e) {}
  		}

  		try
  		{
  			out.flush();
  			out.close();
 			sock.close();
  			// With autoflush a write error is not thrown; checkError reports any earlier failure,
  			// turned into -3 here.
  			if (out.checkError()) throw new IOException("Send Command failed");
  			result = 0;
  		}
  		catch(IOException ex)
  		{
  			if (DEBUG)
  			{
  				ex.printStackTrace();
  			}

			outer.err.write(ex);

  			result = -3;

  			if (listener != null)
  			{
  				listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED , "NG"));
  			}
  		}

  		if (listener != null)
  		{
  			listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED , "OK"));
  		}
  	}
  }
  
  /**
   * Watches one panel over a socket: subscribes to the port enable state and to buttons 0 to 7 of
   * a settings page, keeps the shared enable tables for its group and unit up to date, and pushes
   * the recomputed status to every client after each change.
   */
  private static class CommandControlThread2 extends Thread
  {
    /**
     * Socket read timeout of 10 ms, so readLine returns often and timeouts drive the keep-alive
     * count.
     */
    private final static int timeoutRead = 10;
    
    private final static int timeoutConnect = 5000;

          final SysManagerServer outer;

    private String ip;
    
    private int idGroup;
    
    private int idUnit;
    
    private Socket sock;

    private ArrayList commands;
    
    private boolean flgContinue;

    /**
     * Read timeouts counted since the last keep-alive line.
     */
    private int countNop;

    public CommandControlThread2(SysManagerServer server, String address)
    {
      super();
      outer = server;
      
      idGroup = -1;
      
      idUnit = -1;
      
      sock = null;

      commands = new ArrayList();
      
      flgContinue = true;
      
 			countNop = 0;

      ip = address;

      StringTokenizer2 tk = new StringTokenizer2(ip, '.');
      
      String[] cmds = tk.getParameta();

			// Group and unit come from the address: the second number minus 129 and the fourth
			// minus 1, so a.130.c.3 is group 1, unit 2. Both must lie inside the tables, below
			// groupIdMax and below 4.
			idGroup = Integer.parseInt(cmds[1]) - 129;
			idUnit = Integer.parseInt(cmds[3]) -1;
			
   		// Subscription commands are queued now and sent right after the connection is made.
   		setCommand("add Misc@Enable@Port Enable@System Manager");
      
   		for(int i=0; i<8; i++)
   		{
   			setCommand("add Engineering Setup@Panel@Prefs/Utility@Set@" + i);
   		}
   		
   		server.log.write(this, new StringBuffer("SystemManager Enable monitor init:").
   		append(ip).toString(), 1);
    }
    
    public void stopThread()
    {
      flgContinue = false;
    }

    public synchronized void setCommand(String cmd)
    {
      commands.add(cmd);
    }
    
   public  synchronized void setCommands(String[] cmds)
    {
      for(int i=0; i<cmds.length; i++)
        commands.add(cmds[i]);
    }

    /**
     * Closes the socket and removes this panel from mapPanelMonitor so the next ScanThread run can
     * start a fresh monitor.
     */
    private void disconnect()
    {
    	outer.log.write(this, new StringBuffer("SystemManager Enable monitor disconnect:").
      append(ip).toString(), 1);

      if (DEBUG)
      {
        System.out.println(new StringBuffer("disconnect:").append(ip).toString());
      }

      flgContinue = false;

      if (sock != null)
      {
	      try
	      {
	        sock.close();
	      }
	      catch(Exception e)
	      {
	        if (DEBUG)
	        {
	          e.printStackTrace();
	        }
	
	      	outer.err.write(e);
	      }
      }
		
  		synchronized(outer.mapPanelMonitor)
  		{
  			outer.mapPanelMonitor.remove(ip);
  		}
    }

    private void replyPortEnableStatus()
    {
    	// A client whose update fails is removed and also ends this monitor.
    	int result = outer.checkSystemManagerEnableStatus();
			
      //send to SystemManger on the Client.
    	for(int i=0; i<outer.connectedClientArray.size(); )
      {
        DocumentInterface inf = null;

        try
        {
    		inf = (DocumentInterface)outer.connectedClientArray.get(i);
    		inf.onUpdateSystemManagerEnableStatus(result, outer.tableWriteEnableSet);
    		i++; //next client

    		if (DEBUG)
        	{
        		System.out.println("complete replyScanResult");
        	}
        }
        catch(RemoteException ex)
        {
        	if (DEBUG)
        	{
        		ex.printStackTrace();
	        	}

      	outer.err.write(ex);

	        disconnect();
	
	        if (outer.connectedClientArray.contains(inf))
	        {		
	        		outer.connectedClientArray.remove(inf);
	        }
        }
      }
    }

    private void replyPrefsUtilityStatus()
    {
    	int result = outer.checkSystemManagerEnableStatus();
			
      //send to SystemManger on the Client
    	for(int i=0; i<outer.connectedClientArray.size(); )
      {
    	DocumentInterface inf = null;

        try
        {
        inf = (DocumentInterface)outer.connectedClientArray.get(i);
        inf.onUpdateSystemManagerEnableStatus(result, outer.tableWriteEnableSet);
        i++; //next client

        if (DEBUG)
        {
        	System.out.println("complete replyScanResult");
        }
        }
        catch(RemoteException ex)
        {
        	if (DEBUG)
        	{
     	   		ex.printStackTrace();
	        	}

      	outer.err.write(ex);

	        disconnect();
	
	        if (outer.connectedClientArray.contains(inf))
	        {		
	        		outer.connectedClientArray.remove(inf);
	        }
        }
      }
    }

    /**
     * Resets this panel's port flag and its eight buttons, pushing the status after each step, so
     * clients see the panel as not enabled.
     */
    private void clearWriteEnableStatus()
    {
    	//replyStatus
  		int idBt = 0;

  		outer.tableWriteEnable[idGroup][idUnit] = false;
  		replyPortEnableStatus();
  		
  		for(idBt=0; idBt<8; idBt++)
   		{
   			outer.tableWriteEnableButton[idGroup][idUnit][idBt] = false;
   		}

			replyPrefsUtilityStatus();
    }
    
    public void run()
    {
      BufferedReader in = null;
      PrintWriter out = null;


    	outer.log.write(this, new StringBuffer("SystemManager Enable monitor start:").
      append(ip).toString(), 1);

      try
      {
        if (DEBUG)
        {
        	System.out.println(new StringBuffer("connecting:").append(ip).toString());
        }

        // Panel command port 10001; any connect or setup failure disconnects and ends the thread
        // at once.
        sock =  new Socket(ip, 10001);
        sock.setSoTimeout(this.timeoutRead);
        out = new PrintWriter(new BufferedOutputStream(sock.getOutputStream()), true);
        in = new BufferedReader(new InputStreamReader(sock.getInputStream()));

        if (DEBUG)
        {
        	System.out.println(new StringBuffer("connected:").append(ip).toString());
        }

      }
      catch(Exception e)
      {
      	outer.err.write(e);
      	
        disconnect();
        return;
      }

    	outer.log.write(this, new StringBuffer("SystemManager Enable monitor connected:").
      append(ip).toString(), 1);

      // Queued subscriptions are sent once, in order.
      if(!commands.isEmpty())
      {
        Object[] lists = commands.toArray();
      
      	for (int i=0; i<lists.length; i++)
      	{
            if (DEBUG)
            {
            	System.out.println(new StringBuffer("send:").append(ip).
             		append(" cmd:").append(lists[i]).toString());
            }

          out.println(lists[i]);
          out.flush();
        }
        commands.clear();
      }
      
    	outer.log.write(this, new StringBuffer("SystemManager Enable monitor commands sended:").
      append(ip).toString(), 1);


	  while(flgContinue)
      {
        String tally = null;

        try
        {
          // readLine returns null when the panel closes the connection, which ends the monitor.
          while((tally = in.readLine()) != null)
          {
            if (DEBUG)
            {
            	System.out.println(new StringBuffer("receive:").append(ip).
              	append(" cmd:").append(tally).toString());
            }

        	outer.log.write(this, new StringBuffer("CommandControlThread2 recv:").
            	append(ip).append(" cmd:").append(tally).toString(), 2);

            if (tally.startsWith("Misc@Enable@Port Enable@System Manager"))
            {
            	// The value follows the last #; the text false marks the port as enabled and
            	// anything else as not enabled.
            	String para = tally.substring(tally.lastIndexOf("#")+1);
            
            	outer.tableWriteEnable[idGroup][idUnit] = (para.equalsIgnoreCase("false") ? true : false);
      			replyPortEnableStatus();
            }
            else if (tally.startsWith("Engineering Setup@Panel@Prefs/Utility@Set"))
            {
            	int idBt = 0;

              // The command part before the last # splits on @ and must have 5 fields, the fifth
              // being the button index; the value after it splits on commas and must have 2. Only
              // the value 2,8 marks the button enabled; any other value clears it.
              StringTokenizer2 cmd = new StringTokenizer2(tally.substring(0, tally.lastIndexOf("#")), '@');
              String[] cmds = cmd.getParameta();

              StringTokenizer2 para = new StringTokenizer2(tally.substring(tally.lastIndexOf("#")+1), ',');
              String[] paras = para.getParameta();
              
              if (cmds.length == 5 && paras.length == 2)
              {
              	idBt = Integer.parseInt(cmds[4]);

              	if (paras[0].equalsIgnoreCase("2"))
              	{
              		outer.tableWriteEnableButton[idGroup][idUnit][idBt] = (paras[1].equalsIgnoreCase("8") ? true : false);
              	}
              	else
              	{
              		outer.tableWriteEnableButton[idGroup][idUnit][idBt] = false;
              	}
            		
            		replyPrefsUtilityStatus();
              }  
            }
          }

          flgContinue = false; //Panel loopback

		  outer.log.write(this, new StringBuffer("SystemManager Enable monitor Panel shutdown?:").
		  append(ip).toString(), 1);
		  
        }
        catch (Exception e)
        {
          // Read timeouts are expected every 10 ms while the panel is idle; after more than 1000
          // of them an empty line tests the connection, and a write error clears the status and
          // disconnects.
          if(e instanceof SocketTimeoutException)
          {
            countNop++;
            if(countNop > 1000)
            {
              countNop = 0;
            
              out.println();
              
              if(out.checkError())
              {
            	outer.log.write(this, new StringBuffer("SystemManager Enable monitor error disconnect:").
            	append(ip).toString(), 1);
	      		clearWriteEnableStatus();
	            disconnect();
	          }
            }
            
            try
            {
              wait(1000);
            }
            catch(Exception e1) {}
          }
          else
          {
            if (DEBUG)
            {
              e.printStackTrace();
            }

        	outer.err.write(e);
              
            // Connection errors clear the panel's status and disconnect; the loop then ends
            // because disconnect cleared flgContinue.
            if(e instanceof ConnectException)
            {
	      		clearWriteEnableStatus();
		        disconnect();
            }
            else if(e instanceof SocketException)
            {
	      		clearWriteEnableStatus();
		        disconnect();
                }
              }
          }
      }

		// Every way out of the loop ends with the status cleared and the monitor removed.
		clearWriteEnableStatus();
	  	disconnect();
    	outer.log.write(this, new StringBuffer("SystemManager Enable monitor finished:").
      	append(ip).toString(), 1);
	}
  }

	/**
	 * Relays gateway traffic between one client listener and a panel: connects to port 10001 under
	 * a 5000 ms watchdog, reports connected, then sends queued commands and forwards each received
	 * line until the panel closes or an error ends it. Error codes to the client: -1 connect
	 * timeout, -2 connect error, -3 write or connection failure.
	 */
	private static class CommandControlThread extends Thread
	{
	  /**
	   * 10 ms read timeout keeps the loop cycling so queued commands go out promptly.
	   */
	  private final static int timeoutRead = 10;

	  private final static int timeoutConnect = 5000;

          final SysManagerServer outer;

	  private DocumentInterface inf;
	  private String ip;
	  private int result;
	  private Socket sock;
	  private ArrayList commands;
	  private Timer timer;
	  private boolean flgContinue;
	  /**
	   * flgDisconnect lets disconnect run its cleanup once and makes later errors only get logged.
	   */
	  private boolean flgDisconnect;
	  private BufferedReader in;
	  private PrintWriter out;
	  private int countNop;

	  private Object listen;

		public CommandControlThread(SysManagerServer server, DocumentInterface client, Object listener, String address)
		{
		  super();
                  outer   = server;
		  result = -1;
		  sock = null;
		  commands = new ArrayList();
		  timer = new Timer();
		  flgContinue = true;
		  flgDisconnect = false;
		  in = null;
		  out = null;
			countNop = 0;

		  listen = null;

		  inf = client;
		  listen = listener;
		  ip = address;
		}

	  public void stopThread()
	  {
	    flgContinue = false;
	  }

	  public int getResult()
	  {
	    return result;
	  }

	  public synchronized void setCommand(String cmd)
	  {
	    commands.add(cmd);
	  }

	  public  synchronized void setCommands(Object[] cmds)
	  {
	    for(int i=0; i<cmds.length; i++)
	    {
	      commands.add(cmds[i]);
	    }
	  }

    /**
     * Writes directly to the socket on the caller's thread; it relies on out having been set by
     * run after connecting.
     */
    public  synchronized void sendCommands(Object[] cmds)
    {
		for (int i = 0; i < cmds.length; i++)
		{
			String command = (String)cmds[i];
			
			if (command.equalsIgnoreCase("NOP"))
      		{
				try
				{
	  				sleep(10);
				}
				catch(InterruptedException e) {}
			}
			else
			{
				if (DEBUG)
				{
					System.out.println(new StringBuffer("send:").append(ip).append(" cmd:").append(command).toString());
				}

				outer.log.write(this, new StringBuffer("CommandControlThread send:").
					append(ip).append(" cmd:").append(command).toString(), 2);
      			out.println(command);
     			out.flush();
			}
		}
		}

	  private void disconnect()
	  {
	      // Only the first call closes the socket and removes this listener's entry from
	      // mapGateway; every call stops the loop.
	      boolean flgFirst = !flgDisconnect;
	      flgDisconnect = true;
	      
	      if(flgFirst)
	      {
	        if (DEBUG)
	        {
	        	System.out.println(new StringBuffer("disconnected:").append(ip).toString());
	        }

	        outer.log.write(this, new StringBuffer("CommandControlThread disconnect:").
	        	append(ip).toString(), 2);

	        try
	        {
	          sock.close();
	        }
	        catch(Exception e)
	        {
	          if (DEBUG)
	          {
	            e.printStackTrace();
	          }

	          outer.err.write(e);
	              }

				synchronized(outer.mapGateway)
				{
					Map map = (Map)outer.mapGateway.get(inf.toString());

					if(map != null)
					{
						map.remove(listen.toString());
					}
				}
	          }

	      flgContinue = false;
	            }

	  public void run()
	  {
	    try
	    {
	      // If connecting takes longer than timeoutConnect, TimeoutTimer reports -1 to the client
	      // and stops the loop.
	      timer.schedule(new TimeoutTimer(this), this.timeoutConnect);

          if (DEBUG)
          {
            System.out.println(new StringBuffer("connecting:").append(ip).toString());
          }

          sock =  new Socket(ip, 10001); // GATEWAY STATIC PORT
          sock.setSoTimeout(this.timeoutRead);
          // The reader below decodes replies as ISO-8859-1, one byte per character.
          out = new PrintWriter(new BufferedOutputStream(sock.getOutputStream()), true);
          in = new BufferedReader(new InputStreamReader(sock.getInputStream(), "ISO-8859-1"));

          if (DEBUG)
          {
            System.out.println(new StringBuffer("connected:").append(ip).toString());
          }

	      outer.log.write(this, new StringBuffer("CommandControlThread connected:").
	      append(ip).toString(), 2);
          }
	    catch(Exception e)
	    {
	    	// On a connect failure the watchdog is cancelled; the client hears -2 only if the
	    	// watchdog has not already reported a timeout, and only once.
	    	timer.cancel();
	    	timer = null;
	    	
				if (!this.flgDisconnect)
				{
					outer.err.write(e);
		      		this.result = -2; //connect error

					if (this.flgContinue)
					{
						try
						{
							this.inf.replyGatewayError(this.listen, this.result);
						}
						catch(Exception e2)
						{
							if (DEBUG)
							{
								e2.printStackTrace();
							}

							outer.err.write(e2);
						}
					}

					disconnect();
				}
			
			return; //connect error
		}

		// Cancelling and nulling the timer also keeps a late watchdog run from reporting a
		// timeout.
		timer.cancel(); //Timer
		timer = null;

		try
		{
			if (flgContinue)
			{
				inf.replyGatewayCommand(listen, "connected");
			}
		}
		catch(Exception e)
		{
			if (DEBUG)
			{
				e.printStackTrace();
			}

			outer.err.write(e);
		}
		
		// Each pass sends queued commands and then reads until a timeout, an error or the end of
		// the stream.
		while(flgContinue)
		{
			//--Send
			if(!commands.isEmpty())
			{
				// Snapshot of the queued commands, sent in order before the queue is cleared.
				Object[] lists = commands.toArray();
				
				for(int i=0; i<lists.length; i++)
				{
					if (DEBUG)
					{
						System.out.println(new StringBuffer("send:").append(ip).
								append(" cmd:").append(lists[i]).toString());
					}

					outer.log.write(this, new StringBuffer("CommandControlThread send:").
						append(ip).append(" cmd:").append(lists[i]).toString(), 2);

					out.println(lists[i]);
					out.flush();
				}
				commands.clear();
			}

			//--recive
			String tally = null;
			try
			{
				while((tally = in.readLine()) != null)
				{
					if (DEBUG)
					{
						System.out.println(new StringBuffer("receive:").append(ip).
						append(" cmd:").append(tally).toString());
					}

					// Lines starting with FILEXFER are not forwarded.
					if (tally.startsWith("FILEXFER")) //IFD result is not forwarded
					{
						continue;
			}

					if (flgContinue)
	      		{
						outer.log.write(this, new StringBuffer("CommandControlThread recv:").
						append(ip).append(" cmd:").append(tally).toString(), 2);

						inf.replyGatewayCommand(listen, tally);
	      		}
				}

				// End of stream means the panel closed the connection, so the loop ends.
				flgContinue = false;

				outer.log.write(this, new StringBuffer("CommandControlThread Panel shutdown?:").
				append(ip).toString(), 1);

			}
			catch (Exception e)
			{
				// Errors after disconnect are only logged.
				if (this.flgDisconnect)
				{
					outer.log.write(this, new StringBuffer("allready finished:").
					append(ip).toString(), 2);
				}
				else if (e instanceof SocketTimeoutException)
				{
					// After more than 100 read timeouts, about 100 times 10 ms, an empty line
					// tests the connection; a failed write reports -3 and disconnects.
					countNop++;

					if (countNop > 100)
					{
						countNop = 0;
	            
						out.println();
	              
						if(out.checkError() && this.flgContinue)
						{
							result = -3; //send error

							try
							{
								inf.replyGatewayError(listen, result);
							}
							catch(Exception e2)
							{
								if (DEBUG)
								{
									e2.printStackTrace();
								}

								outer.err.write(e2);
							}

							disconnect();
						}
					}

				}
				else
				{
					if (e instanceof ConnectException)
					{
						disconnect();
						if (DEBUG)
						{
							e.printStackTrace();
						}

						outer.err.write(e);
					}
					else if (e instanceof SocketException)
					{
						// Socket-closed and null-fd messages come from a local close and get no
						// error reply; other socket errors report -3 first.
						if (e.getMessage().toLowerCase().indexOf("socket closed") == -1 &&
						    e.getMessage().toLowerCase().indexOf("null fd object") == -1)
						{
							//reply error to the device
							result = -3; //connection lost

							if (flgContinue)
							{
								try
								{
									inf.replyGatewayError(listen, result);
								}
								catch(Exception e2)
								{
									if (DEBUG)
									{
										e2.printStackTrace();
									}

									outer.err.write(e2);
								}
							}
						}
						
						disconnect();
						
						if (DEBUG)
						{
							e.printStackTrace();
						}

						outer.err.write(e);
					}
				}
			}
		}
		
		// A repeated disconnect only stops the loop, since the cleanup runs on the first call.
		disconnect();
	}

	/**
	 * Connect watchdog: fires once after timeoutConnect and, if the thread still holds its timer
	 * and is running, stops it and tells the client -1.
	 */
	private static class TimeoutTimer extends TimerTask
	{
          final CommandControlThread owner;

		private TimeoutTimer(CommandControlThread thread)
		{
		  super();
		  owner = thread;
		}

		public void run()
		{
			// run() nulls the timer after a successful connect, so a late firing does nothing.
			if (owner.timer != null && owner.flgContinue)
			{
				owner.flgContinue = false;
				owner.result = -1; //connect timeout
				
				try
				{
			  		owner.inf.replyGatewayError(owner.listen, owner.result);
				}
				catch(Exception e) {}
			}
		}
	}
	}
	
	/**
	 * One queued notice for a client: level selects the callback in DataLanTimer, message carries
	 * the text or file name, index a progress maximum or count (-1 when unused), and flag the
	 * progress flag.
	 */
	public class SendData
	{
		private String message;

		private int index;

		private int level;
        
		private boolean flag;
        
		private DataLanActionAdapter adapter;

		private String fmCommandType;

		/**
		 * The shorter constructors fill in an empty message, index -1 and flag false.
		 */
		public SendData(DataLanActionAdapter a, int lv)
		{
			this(a, lv, new String(), -1);
		}

		public SendData(DataLanActionAdapter a, int lv, int i)
		{
			this(a, lv, new String(), i);
		}

		public SendData(DataLanActionAdapter a, int lv, String msg)
		{
			this(a, lv, msg, -1);
		}

		public SendData(DataLanActionAdapter a, int lv, String msg, int i)
		{
			this(a, lv, msg, i, false);
		}

		public SendData(DataLanActionAdapter a, int lv, String msg, int i, boolean f)
		{
			adapter = a;
			level = lv;
			message = msg;
			index = i;
			flag = f;
		}

		public void setFrameMemoery(String f)
		{
			fmCommandType = f;
		}
	}
}
