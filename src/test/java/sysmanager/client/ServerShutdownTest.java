package sysmanager.client;

import static org.junit.Assert.*;
import static sysmanager.client.UserActions.*;

import java.awt.Dialog;
import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

import sysmanager.TestEnv;

/** File > Server Shutdown of the client started as in ClientApplicationTest (a JVM of its own). */
public class ServerShutdownTest {

	@After
	public void allowExit() {
		System.setSecurityManager(null);
	}

	/** both questions answered yes: the server runs shutdown after its delay, the client ends */
	@Test
	public void serverShutdownCallsShutdownAfterTheDelay() throws Exception {
		// the server waits [System] Shutdown minutes before it shuts down
		TestEnv.startServer().addElementSysManager("System", "Shutdown", "0");
		MainSelector menu = ClientApplicationTest.start();
		final Integer[] status = ConnectionWatchdogTest.recordExit();
		menu(menu, "Server Shutdown");
		final Dialog first = dialog("Server shutdown");
		click(first, "Do it");
		waitFor(() -> !first.isShowing());
		answer("Server shutdown", "Yes");
		final File log = new File(TestEnv.serverDir, "shutdown.log");
		waitFor(() -> log.exists());
		assertTrue(new String(Files.readAllBytes(log.toPath())).contains("shutdown -h now"));
		waitFor(() -> status[0] != null);
		assertEquals(new Integer(0), status[0]);
	}
}
