package sysmanager.client;

import static org.junit.Assert.*;
import static sysmanager.client.UserActions.*;

import java.awt.event.WindowEvent;

import org.junit.Test;

/** The main menu of the client program started as in ClientApplicationTest (a JVM of its own). */
public class MainSelectorTest {

	/** closing the main window ends the program as File > Exit does */
	@Test
	public void closingTheMainWindowEndsTheProgram() throws Exception {
		final MainSelector menu = ClientApplicationTest.start();
		final Integer[] status = ConnectionWatchdogTest.recordExit();
		try {
			onEdt(() -> {
				menu.dispatchEvent(new WindowEvent(menu, WindowEvent.WINDOW_CLOSING));
				return null;
			});
			waitFor(() -> status[0] != null);
		} finally {
			System.setSecurityManager(null);
		}
		assertEquals(new Integer(0), status[0]);
		assertFalse(menu.isDisplayable());
	}
}
