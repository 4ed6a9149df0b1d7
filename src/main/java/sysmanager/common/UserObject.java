package sysmanager.common;

import java.io.Serializable;

/**
 * User of the old UserID.dat (a serialized TreeMap), read only to move it to UserObject2.
 */
public class UserObject implements Serializable {
	private String userID;
	private String password;
	private String group;
	private String info;

	public String getUserID() {
		return userID;
	}

	public String getPassword() {
		return password;
	}

	public String getGroup() {
		return group;
	}

	public String getInfo() {
		return info;
	}
}
