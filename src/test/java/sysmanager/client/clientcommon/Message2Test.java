package sysmanager.client.clientcommon;

import static org.junit.Assert.*;

import java.util.ArrayList;

import javax.swing.JOptionPane;

import org.junit.Test;

/** The message catalogue's timed dialog, as the client's connect wait shows it. */
public class Message2Test {

	/** a key with no entry shows the internal-error dialog, which closes when its time is up */
	@Test(timeout = 60000)
	public void timedMessageOfAnUnknownKeyShowsTheInternalError() throws Exception {
		final ArrayList heard = new ArrayList();
		int result = Message2.Msg(null, "Connect to Server", "", -1, 1, e -> heard.add(e.getActionCommand()));
		assertEquals(JOptionPane.CLOSED_OPTION, result);
		assertEquals("[TimeOut]", heard.toString());
	}
}
