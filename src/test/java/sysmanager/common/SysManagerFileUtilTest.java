package sysmanager.common;

import static org.junit.Assert.*;

import java.util.LinkedList;

import org.junit.Test;

/** The file list commands that the File Manager sends to a device. */
public class SysManagerFileUtilTest {

	/** a device kind alone gives the commands of every function of a device of that kind */
	@Test
	public void fileListCommandsOfADeviceKind() {
		LinkedList byKind = SysManagerFileUtil.getGetFileListsCommandMessage(2);
		assertFalse(byKind.isEmpty());
		assertEquals(SysManagerFileUtil.getGetFileListsCommandMessage(new IpAddressObject("127.129.2.1"), false, false, false), byKind);
	}
}
