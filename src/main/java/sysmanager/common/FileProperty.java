/*
 * Parses one result line of the form path:status into the full path, the file name after the last
 * slash, and a success flag.
 */
package sysmanager.common;

import java.io.Serializable;

public class FileProperty implements Serializable{
	protected static final boolean  DEBUG = Debug.DEBUG;
	private String fileName;
    private String fullPath;
    private boolean  result = false;
    private String  line;

	public FileProperty( String lineText ) {
		line = lineText;
		replace();
	}

	private void replace() {
		// The flag is set when ":OK" appears anywhere, and the path stops at the first colon, so
		// "dir/A.SFM:OK" gives path "dir/A.SFM" and name "A.SFM".
		if( line.indexOf(":OK") >= 0 ) {
			result = true;
		}

		fullPath = line.substring( 0, line.indexOf(":") );
		if (fullPath.lastIndexOf("/") > -1) {
			fileName = fullPath.substring( fullPath.lastIndexOf("/")+1, fullPath.length() );
		} else {
			fileName = fullPath;
		}
	}

	public String getLine() {
		return line;
	}
	
	public String getPath() {
		return fullPath;
	}

	public String getFileName() {
		return fileName;
	}

	public boolean getResult() {
		return result;
	}

}
