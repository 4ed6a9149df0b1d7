package sysmanager;

import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.rmi.registry.LocateRegistry;
import java.util.Map;

import devicestub.DeviceStandIn;
import sysmanager.client.ClientDocument;
import sysmanager.common.SysManagerInterface;

/**
 * What the tests run against, started once per test JVM: the device stand-in, the server as the
 * README starts it (its own process and working directory holding the shipped settings), and a
 * client logged on to it as ClientApplication does it.
 */
public class TestEnv {
	public static final File BASE = new File(System.getProperty("basedir", ".")).getAbsoluteFile();
	public static File serverDir;
	public static File deviceDir;
	private static Process server;
	private static DeviceStandIn devices;
	/** the server's SysmgServer.usr, written before it starts; null for none */
	public static String serverSettings;

	static {
		// MouseEvent is set up before a window shows: set up by a test on the event thread while the
		// toolkit's thread handles the pointer crossing a window, each waits for the other for ever
		MouseEvent.getMouseModifiersText(0);
		// a test JVM still running after 10 minutes is hung: its threads are printed and it ends
		// (surefire's forkedProcessTimeoutInSeconds did not end a hung fork here)
		Thread watchdog = new Thread(() -> {
			try {
				Thread.sleep(600000);
			} catch (InterruptedException e) {
				return;
			}
			PrintStream err = new PrintStream(new FileOutputStream(FileDescriptor.err), true);
			for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
				err.println(t.getKey());
				for (StackTraceElement e : t.getValue())
					err.println("\tat " + e);
			}
			Runtime.getRuntime().halt(1);
		});
		watchdog.setDaemon(true);
		watchdog.start();
	}

	/** the device stand-in; start it before the server so that the start-up scan finds it */
	public static synchronized File devices() throws Exception {
		if (devices == null) {
			deviceDir = Files.createTempDirectory("devices").toFile();
			devices = DeviceStandIn.start(deviceDir, new File(BASE, "conf/server/SysmgServer.xml"));
		}
		return deviceDir;
	}

	/** stops the stand-in, e.g. to free port 10100 (its PFV-SP gateway) for Switcher Setup */
	public static synchronized void stopDevices() {
		devices.stop();
	}

	/** stops the server, e.g. for a client to find it gone */
	public static synchronized void stopServer() throws Exception {
		server.destroy();
		server.waitFor();
	}

	public static synchronized SysManagerInterface startServer() throws Exception {
		if (server == null) {
			serverDir = Files.createTempDirectory("server").toFile();
			File[] conf = new File(BASE, "conf/server").listFiles();
			for (int i = 0; i < conf.length; i++)
				Files.copy(conf[i].toPath(), new File(serverDir, conf[i].getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			if (serverSettings != null)
				Files.write(new File(serverDir, "SysmgServer.usr").toPath(), serverSettings.getBytes());
			ProcessBuilder pb = new ProcessBuilder(new String[] { System.getProperty("java.home") + "/bin/java",
					"-Djava.security.manager=allow", "-Djava.security.policy=" + new File(BASE, "sysmanager.policy"),
					"-Djava.rmi.server.hostname=127.0.0.1", "-cp", System.getProperty("java.class.path"),
					"sysmanager.server.ServerApplication" });
			pb.directory(serverDir).redirectErrorStream(true).redirectOutput(new File(serverDir, "console.log"));
			pb.environment().put("PATH", new File(BASE, "stubs/bin") + File.pathSeparator + System.getenv("PATH"));
			pb.environment().put("MIBDIRS", new File(BASE, "stubs/mibs").getPath());
			pb.environment().put("MIBS", "ALL");
			server = pb.start();
			Runtime.getRuntime().addShutdownHook(new Thread() {
				public void run() {
					server.destroy();
				}
			});
		}
		for (int i = 0; ; i++) {
			try {
				return (SysManagerInterface) LocateRegistry.getRegistry("127.0.0.1", 1099).lookup("/SysManagerServer");
			} catch (Exception e) {
				if (i == 300 || !server.isAlive())
					throw e;
				Thread.sleep(100);
			}
		}
	}

	/**
	 * A client document logged on as Administrator (level 0) to the server, as
	 * ClientApplication does it; the test JVM's working directory is the client's.
	 * @param logonServer the address the client dialled, e.g. "127.0.0.1"
	 */
	public static ClientDocument logOn(String logonServer) throws Exception {
		SysManagerInterface rInf = startServer();
		ClientDocument doc = new ClientDocument(0);
		doc.setSysManagerInterface(rInf);
		doc.setLogonServer(InetAddress.getByName(logonServer));
		doc.setUserName("Administrator");
		doc.setUserLevel(0);
		doc.load();
		rInf.setConnectedClient(doc);
		return doc;
	}
}
