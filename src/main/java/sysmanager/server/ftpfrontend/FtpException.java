/*
 * Checked exception carrying a message; the transfer threads throw it for rejected replies.
 */
package sysmanager.server.ftpfrontend;

/**
 * <p>FTP自訂Exception類別</p>
 *
 *
 */

public class FtpException extends Exception 
{
	public FtpException(String msg)
	{
		super(msg);
	}
}
