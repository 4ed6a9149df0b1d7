package sysmanager.common;

import static org.junit.Assert.*;

import org.junit.Test;

/** The commands that the client runs and waits for, such as the File Manager's image converters. */
public class SubProcessTest {

	/** a command that writes more than a pipe holds still ends, and its exit status comes back */
	@Test(timeout = 60000)
	public void commandsWithMuchOutputEnd() throws Exception {
		assertEquals(0, SubProcess.execute("seq 20000"));
		assertEquals(3, SubProcess.execute(new String[] { "sh", "-c", "seq 20000; exit 3" }));
	}
}
