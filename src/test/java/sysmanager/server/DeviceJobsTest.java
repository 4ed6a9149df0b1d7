package sysmanager.server;

import static org.junit.Assert.*;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import sysmanager.TestEnv;
import sysmanager.client.ClientDocument;
import sysmanager.client.clientcommon.BaseFrame;
import sysmanager.client.scandevice.SNDDocument;
import sysmanager.common.ErrorWriter;
import sysmanager.common.IpAddressObject;
import sysmanager.common.LogWriter;
import sysmanager.common.SysManagerFileUtil;
import sysmanager.common.SysManagerInterface;
import sysmanager.server.datalanaccess.DaemonPutFileThread2;
import sysmanager.server.datalanaccess.DataLanActionListener;

/** The server's device jobs against the device stand-in, asked for by a logged-on client. */
public class DeviceJobsTest {
	static ClientDocument doc;
	static SysManagerInterface server;
	/** what the client heard: scan/discovery lists, transfer messages, gateway lines */
	static final LinkedBlockingQueue heard = new LinkedBlockingQueue();
	static BaseFrame listener;
	/** the SNMP manager that the server's [SNMP] TrapAddress1 names */
	static DatagramSocket manager;

	@BeforeClass
	public static void logOn() throws Exception {
		manager = new DatagramSocket(new InetSocketAddress("127.0.0.1", 162));
		manager.setSoTimeout(120000);
		TestEnv.serverSettings = "[SNMP]\nTrapAddress1=127.0.0.1\n";
		TestEnv.devices();
		doc = TestEnv.logOn("127.0.0.1");
		server = doc.getSysManagerInterface();
		// let the start-up scan end first
		for (int i = 0; i < 600 && (server.receiveIpList().isEmpty() || server.isAutoScaning()); i++)
			Thread.sleep(100);
		doc.setScanReceive(new SNDDocument(doc) {
			public void replyScan(ArrayList list) {
				heard.add(list);
			}
			public void replyDiscovery(ArrayList list) {
				heard.add(list);
			}
		});
		listener = new BaseFrame("test") {
			public void onUpdateGetCommand(String msg, IpAddressObject ip, String path, String[] names, TreeMap map) {
				heard.add(msg);
			}
			public void onUpdateGetCommandError(String msg, Vector ok, String[] names, IpAddressObject ip, String path) {
				heard.add(msg);
			}
			public void onUpdatePutCommand(IpAddressObject ip, String[] names, String folder) {
				heard.add("SUCCESS");
			}
			public void onUpdatePutCommandError(String msg, Vector lines, IpAddressObject ip, String path) {
				heard.add(msg);
			}
			public void replyGatewayCommand(String line) {
				heard.add(line);
			}
		};
	}

	@Before
	public void clear() {
		heard.clear();
	}

	static Object next() throws Exception {
		return heard.poll(120, TimeUnit.SECONDS);
	}

	/** the stand-in's devices, by address */
	static TreeSet standIn() {
		return new TreeSet(Arrays.asList(TestEnv.deviceDir.list()));
	}

	static ArrayList addresses(ArrayList list) {
		ArrayList names = new ArrayList();
		for (int i = 0; i < list.size(); i++)
			names.add(((IpAddressObject) list.get(i)).getIpString());
		return names;
	}

	static IpAddressObject found(String ip) throws Exception {
		ArrayList list = server.receiveIpList();
		for (int i = 0; i < list.size(); i++)
			if (((IpAddressObject) list.get(i)).getIpString().equals(ip))
				return (IpAddressObject) list.get(i);
		throw new AssertionError(ip + " not found");
	}

	/** the next trap that reaches the manager, as text */
	static String trap() throws Exception {
		DatagramPacket p = new DatagramPacket(new byte[4096], 4096);
		manager.receive(p);
		return new String(p.getData(), 0, p.getLength(), "ISO-8859-1");
	}

	/** an SNMPv1 trap's agent address (IpAddress, 4 bytes), then its generic and specific trap */
	static boolean trapNumbers(String trap, String numbers) {
		return Pattern.compile("@\u0004.{4}" + numbers, Pattern.DOTALL).matcher(trap).find();
	}

	static byte[] read(File dir, String name) throws Exception {
		return Files.readAllBytes(new File(dir, name).toPath());
	}

	/**
	 * A scan reports each configured device with the status and version of its files, and added
	 * devices that do not answer (DME, panel, MAV) as not found. A found MAV of no group is listed
	 * once for all groups.
	 */
	@Test
	public void scanReportsEachDevice() throws Exception {
		IpAddressObject mav = new IpAddressObject("127.128.9.1", true);
		mav.setDeviceStatus(0);
		doc.addSettingDeviceArray(new ArrayList(Arrays.asList(new Object[] {
				new IpAddressObject("127.129.3.2"), new IpAddressObject("127.129.1.2"), mav })));
		assertEquals(1, Collections.frequency(addresses(doc.getDetectedDeviceArray()), "127.128.9.1"));

		doc.scanDevice(0);
		ArrayList setting = (ArrayList) next();
		assertEquals(standIn().size() + 3, setting.size());
		for (int i = 0; i < setting.size(); i++) {
			IpAddressObject ip = (IpAddressObject) setting.get(i);
			File data = new File(TestEnv.deviceDir, ip.getIpString() + "/DATA");
			assertEquals(ip.getIpString(), data.exists() ? 0 : 4, ip.getDeviceStatus());
			if (data.exists() && ip.getDeviceKind() <= 3) {
				assertEquals(new String(read(data, "VERSION.DAT")).split("\n")[0], ip.getVersion());
				assertEquals(new String(read(data, "STATUS.DAT")).split("\n")[0], "System:Model:" + ip.getHostName());
			}
		}
		assertEquals(standIn(), new TreeSet(addresses(server.receiveIpList())));
	}

	/** discovery probes every address of the four groups */
	@Test
	public void discoveryFindsTheStandInDevices() throws Exception {
		doc.scanDevice(1);
		assertEquals(standIn(), new TreeSet(addresses((ArrayList) next())));
	}

	/** the switcher's frame memory table, then a thumbnail per used register, named by the table */
	@Test
	public void thumbnailsAndFrameMemoryTableArrive() throws Exception {
		doc.getThumbnailsFromSwitcher(found("127.129.2.1"), "", listener);
		assertEquals("SUCCESS", next());
		File dev = new File(TestEnv.deviceDir, "127.129.2.1/DATA");
		File got = new File(TestEnv.serverDir, "FILEMANAGER/THUMBNAILS/127.129.2.1");
		assertArrayEquals(read(dev, "DEV_0000.SFC"), read(got, "DEV_0000.SFC"));
		assertArrayEquals(read(dev, "FMEM_001.SFT"), read(got, "STILL001.SFT"));
		assertArrayEquals(read(dev, "FMEM_003.SFT"), read(got, "STILL002.sub.SFT"));
		assertEquals(13, got.list().length);
	}

	/** a put to the switcher (DataLAN) and one to the panel (daemon), from the server's TMP area */
	@Test
	public void putsLandOnTheDevices() throws Exception {
		String[][] puts = { { "127.129.2.1", "USER01.SKS" }, { "127.129.1.1", "PNL_0000.PST" } };
		doc.setClientDevices(true);
		doc.startFMTimer();
		for (int i = 0; i < puts.length; i++) {
			byte[] data = ("put " + i + " to " + puts[i][0]).getBytes();
			server.writeFileByTmp(puts[i][0], puts[i][1], data);
			doc.putCommand(found(puts[i][0]), new Object[] { puts[i][1] }, puts[i][0], listener);
			assertEquals("SUCCESS", next());
			assertArrayEquals(data, read(new File(TestEnv.deviceDir, puts[i][0] + "/DATA"), puts[i][1]));
		}
	}

	/** a panel upload of several files reports the result of each when it ends */
	@Test
	public void panelUploadReportsEveryFile() throws Exception {
		// the server's [DATALAN] defaults, as it sets them at start
		String[] timing = { "CONNECT_COUNT", "60", "CONNECT_WAIT", "1000", "CONNECT_TIMER", "30000",
				"STREAM_READ_TIMEOUT", "10000", "COMMAND_SOCKET_TIMEOUT", "300000" };
		for (int i = 0; i < timing.length; i += 2)
			SysManagerFileUtil.setConnectValue(timing[i], timing[i + 1]);
		File dir = Files.createTempDirectory("upload").toFile();
		Vector commands = new Vector();
		for (int i = 1; i <= 2; i++) {
			Files.write(new File(dir, "PNL_000" + i + ".PST").toPath(), ("file " + i).getBytes());
			commands.add(new Vector(Arrays.asList(new String[] { "PST", "000" + i, "PNL_000" + i + ".PST" })));
		}
		new DaemonPutFileThread2(new IpAddressObject("127.129.1.1"), dir.getPath(), commands, new DataLanActionListener() {
			public void actionPerformed(ActionEvent e, Map resultMap, Thread th) {
				heard.add(resultMap);
			}
			public void actionPerformed(ActionEvent e, Thread th) {
				heard.add(e.getActionCommand());
			}
		}, new LogWriter(SysManagerFileUtil.SERVER_LOG_NAME, 0), new ErrorWriter(SysManagerFileUtil.SERVER_ERR_NAME)).start();
		assertEquals("{PNL_0001.PST=true, PNL_0002.PST=true}", next().toString());
		assertArrayEquals("file 2".getBytes(), read(new File(TestEnv.deviceDir, "127.129.1.1/DATA"), "PNL_0002.PST"));
	}

	/** a tally put through the gateway reaches another controller of the panel, and back */
	@Test
	public void gatewayRelaysTallyBothWays() throws Exception {
		String tally = "Frame Mem@Clip@Play@FM1";
		Socket panel = new Socket("127.129.1.1", 10001);
		PrintWriter out = new PrintWriter(panel.getOutputStream(), true);
		BufferedReader in = new BufferedReader(new InputStreamReader(panel.getInputStream(), "ISO-8859-1"));
		out.println("add " + tally);
		assertEquals(tally + "#0,0", in.readLine());
		doc.connectGatewayCommand(listener, "127.129.1.1");
		assertEquals("connected", next());
		doc.sendGatewayCommand(listener, "put " + tally + "#5,1");
		assertEquals(tally + "#5,1", in.readLine());
		assertEquals(tally + "#5,1", next());
		out.println("put " + tally + "#7,0");
		assertEquals(tally + "#7,0", next());
		doc.disconnectGatewayCommand(listener);
		panel.close();
	}

	/** a gateway to an address with no device: the connection is refused, the client told so */
	@Test
	public void gatewayToAMissingDeviceFails() throws Exception {
		// a window of its own (its class names its gateway)
		BaseFrame window = new BaseFrame("test") {
			public void replyGatewayCommand(String line) {
				heard.add(line);
			}
			public void replyGatewayError(int code) {
				heard.add("gateway error " + code);
			}
		};
		doc.connectGatewayCommand(window, "127.129.1.3");
		assertEquals("gateway error -2", next());
	}

	/**
	 * The manager at [SNMP] TrapAddress1 gets the start-up trap (generic 0, cold start), then an
	 * enterprise specific one (65793) with the error that a scan finds on the PFV-SP.
	 */
	@Test
	public void trapsReachTheManager() throws Exception {
		assertTrue(trapNumbers(trap(), "\u0002\u0001\u0000\u0002\u0001\u0000"));
		File log = new File(TestEnv.deviceDir, "127.129.4.1/DATA/SLOT0/SP300_ERROR.DAT");
		byte[] clean = Files.readAllBytes(log.toPath());
		try {
			Files.write(log.toPath(), "1:1:0:3:E0201:FAN STOP:2009:10:22:12\n".getBytes(), StandardOpenOption.APPEND);
			doc.scanDevice(0);
			next();
			String error = trap();
			assertTrue(trapNumbers(error, "\u0002\u0001\u0006\u0002\u0003\u0001\u0001\u0001"));
			assertTrue(error.contains("E0201"));
			assertTrue(error.contains("FAN STOP"));
		} finally {
			Files.write(log.toPath(), clean);
		}
	}
}
