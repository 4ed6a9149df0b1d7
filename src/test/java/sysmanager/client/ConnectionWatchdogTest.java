package sysmanager.client;

import static org.junit.Assert.*;
import static sysmanager.client.UserActions.*;

import java.security.Permission;

import org.junit.After;
import org.junit.Test;

import sysmanager.TestEnv;

/** The client started as in ClientApplicationTest loses its server (a JVM of its own). */
public class ConnectionWatchdogTest {

	/** the program's System.exit is recorded and refused, so that the test JVM stays */
	static Integer[] recordExit() {
		final Integer[] status = new Integer[1];
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {
			}
			public void checkExit(int s) {
				status[0] = new Integer(s);
				throw new SecurityException("exit " + s);
			}
		});
		return status;
	}

	@After
	public void allowExit() {
		System.setSecurityManager(null);
	}

	/** once the server is gone the watchdog's checks fail: the client says so and ends */
	@Test
	public void endsTheClientWhenTheServerGoesAway() throws Exception {
		// a check each second instead of each five
		TestEnv.startServer().addElementSysManager("SETUP", "CONNECT_TIMER", "1000");
		ClientApplicationTest.start();
		final Integer[] status = recordExit();
		TestEnv.stopServer();
		answer("Error", "OK");
		waitFor(() -> status[0] != null);
		assertEquals(new Integer(0), status[0]);
	}
}
