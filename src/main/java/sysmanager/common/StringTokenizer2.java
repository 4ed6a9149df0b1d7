package sysmanager.common;

/**
 * Divides a character string at each occurrence of a token character.
 * 
 */
public class StringTokenizer2 {
	private String[] para = new String[0];
	
	/**
	 * Constructor.
	 * 
	 * @param cmd
	 *            Character string
	 * @param token
	 *            Token
	 */
	public StringTokenizer2(String cmd, char token) {
		// An empty input yields zero fields.
		if (cmd.length() > 0) {
			// Analysis
			if (!cmd.substring(cmd.length() - 1).equals(String.valueOf(token))) {
				cmd = cmd + token;
			}
			int num = 0;
			for (int i = 0; i < cmd.length(); i++) {
				if (cmd.charAt(i) == token) {
					num++;
				}
			}

			para = new String[num];
			for (int i = 0; i < num; i++) {
				para[i] = cmd.substring(0, cmd.indexOf(token));
				cmd = cmd.substring(cmd.indexOf(token) + 1);
			}
		}
	}
	/**
	 * returns the number of parameters.
	 */
	public int count() {
		return para.length;
	}

	/**
	 * Returns array of parameters.
	 */
	public String[] getParameta() {
		// This returns the internal array itself, so changes made by the caller are seen by later
		// calls.
		return para;
	}
}
/* End of StringTokenizer2.java */
