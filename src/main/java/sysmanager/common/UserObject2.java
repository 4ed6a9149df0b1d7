package sysmanager.common;

import java.io.Serializable;

/**
 * One log-on user of UserID.dat (user ID, password, group). Lists of it cross RMI.
 */
public class UserObject2 implements Serializable {
	private static final long serialVersionUID = 2L;
	private String userID;
	private String password;
	private String group;
	private String info;
	private boolean deletable;

	public UserObject2() {
		this("Administrator", "", "Administrator", "");
	}

	public UserObject2(String userID, String password, String group, String info) {
		this.userID = userID;
		this.password = password;
		this.group = group;
		this.info = info;
	}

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

	// Administrator = 0, Operator = 1, Operator-R = 2
	public int getUserLevel() {
		if(group.equals("Administrator"))
			return Define.ADMINISTRATOR;
		else if(group.equals("Operator"))
			return Define.OPERATOR;
		return Define.OPERATOR_R;
	}

	// The Administrator user can't be deleted
	public void setDeletableFlag() {
		deletable = !userID.equalsIgnoreCase("Administrator");
	}

	public boolean canDelete() {
		return deletable;
	}
}
