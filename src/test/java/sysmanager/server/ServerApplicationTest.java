/*
 * Checks a running server through its interface: the first test checks the release string,
 * Administrator logons, the user list and the files in TestEnv.serverDir. The second starts
 * another server process while one is already running, and expects it to exit within 60 seconds
 * with SysmgServer.ini written.
 */
package sysmanager.server;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;

import sysmanager.TestEnv;
import sysmanager.common.SysManagerInterface;
import sysmanager.common.UserObject2;

public class ServerApplicationTest {

	@Test
	public void serverStartsAndAnswersLogOn() throws Exception {
		SysManagerInterface server = TestEnv.startServer();
		assertEquals("8.05", server.getReleaseVersion());
		// An empty password gives 0 and a wrong one a negative code, so both outcomes of getLogOn
		// are covered.
		assertEquals(0, server.getLogOn("Administrator", ""));
		assertTrue(server.getLogOn("Administrator", "wrong") < 0);
		ArrayList users = server.readUserFile();
		assertEquals("Administrator", ((UserObject2) users.get(0)).getUserID());
		assertTrue(new File(TestEnv.serverDir, "SysmgServer.ini").exists());
		assertTrue(new File(TestEnv.serverDir, "UserID.dat").exists());
	}

	@Test
	public void secondServerFindsTheFirstAndStops() throws Exception {
		TestEnv.startServer();
		File dir = java.nio.file.Files.createTempDirectory("second").toFile();
		// The child uses this JVM, class path and policy file, and runs in the temporary folder,
		// so the files it writes land there.
		Process p = new ProcessBuilder(new String[] { System.getProperty("java.home") + "/bin/java",
				"-Djava.security.manager=allow", "-Djava.security.policy=" + new File(TestEnv.BASE, "sysmanager.policy"), "-cp",
				System.getProperty("java.class.path"), "sysmanager.server.ServerApplication" }).directory(dir).start();
		assertTrue(p.waitFor(60, java.util.concurrent.TimeUnit.SECONDS));
		assertTrue(new File(dir, "SysmgServer.ini").exists());
		// it stopped before the server's constructor wrote its tables
		assertFalse(new File(dir, "snmp").exists());
	}
}
