/*
 * A subclass of IOException, so any handler that catches IOException also receives it.
 */
package sysmanager.common;

import java.io.IOException;

public class DiskFullException extends IOException {
	public DiskFullException() {
		super();
	}
	public DiskFullException(String reason) {
		super(reason);
	}
}
