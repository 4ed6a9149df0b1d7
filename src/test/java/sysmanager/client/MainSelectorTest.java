package sysmanager.client;

import static org.junit.Assert.*;
import static sysmanager.client.UserActions.*;

import java.awt.Component;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;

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

	/** the red pixels of a component painted alone */
	static int red(Component c) {
		BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
		c.paint(img.getGraphics());
		int red = 0;
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++)
				if (img.getRGB(x, y) == 0xffff0000)
					red++;
		return red;
	}

	/** a server that reports writes disabled: the status bar shows all of "Write Disabled" */
	@Test
	public void writeDisabledShowsOnTheStatusBar() throws Exception {
		final MainSelector menu = ClientApplicationTest.start();
		onEdt(() -> {
			menu.onUpdateSystemManagerEnableStatus(1);
			return null;
		});
		int[] shown = (int[]) onEdt(() -> {
			for (Object l : all(menu.getContentPane(), JLabel.class, null))
				if ("Write Disabled".equals(((JLabel) l).getText()))
					return new int[] { red((JLabel) l), red(((JLabel) l).getParent()) };
			return null;
		});
		assertTrue(shown[0] > 20);
		assertEquals(shown[0], shown[1]);
	}
}
