/*
 * Uploads a list of files to one device and, for entries that are not PIE, then runs a
 * DaemonAccessThread on each uploaded entry and waits for it. run logs in, walks the command
 * vectors until the end or a cancel, picks a remote directory and a local file for each entry,
 * calls upload, and on success records a per-file result in resultMap. Depending on the status
 * left in mo, an upload failure is either logged and skipped or ends the run with an error event.
 * After the loop it disconnects and sends the completion message with resultMap to the listener.
 */
package sysmanager.server.datalanaccess;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import sysmanager.common.Define;
import sysmanager.common.ErrorWriter;
import sysmanager.common.IpAddressObject;
import sysmanager.common.LogWriter;
import sysmanager.common.Message;
import sysmanager.common.SysManagerFileUtil;
import sysmanager.server.ftpfrontend.EstablishConnectionThread;

public class DaemonPutFileThread extends DataLanThread
{
	/**
	 * Each element is a Vector with the kind key at index 0; PIE entries carry a server base
	 * directory, an optional subdirectory and a file name at indexes 1 to 3, and other entries
	 * carry a path at index 2.
	 */
	private Vector commands;
	/**
	 * Sorted by file name; a repeated name overwrites the earlier result.
	 */
	private Map resultMap = new TreeMap();

	private ArrayList upLoadArray = new ArrayList();

	private String username = "paneluser";
	private String password = "paneluser";
	private String parentDir;
	/**
	 * Set again for every entry in run, so one entry's directory never carries over to the next.
	 */
	private String serverdir = null;

	public DaemonPutFileThread(
		IpAddressObject device,
		String dir,
		Vector vec,
		DataLanActionListener listen,
		LogWriter log,
		ErrorWriter err)
	{
		super(device, listen, log, err);
		this.commands = vec;
		this.parentDir = dir;
	}
	public void run()
	{
		this.setPassWord(this.password);
		Object result = connect(this.username);

		if (result instanceof EstablishConnectionThread) { // success
			EstablishConnectionThread connectThread =
				(EstablishConnectionThread) result;
			// The cancel flag is checked before each entry, so a cancel still leads to the
			// disconnect and the completion event.
			for (int i = 0;
				i < this.commands.size() && !this.isCancel();
				i++) {
				File file = null;
				String fileName = null;
				Vector vec = (Vector) this.commands.get(i);
				String key = (String) vec.get(0);
				if (key.equals(Define.PIE)) {
					this.serverdir = (String) vec.get(1);
					String sub = (String) vec.get(2);
					if (sub != null) {
						// Example: base "/data", sub "s1" and name "a.bin" give remote dir
						// "/data/s1/PIE" and local file parentDir/s1/a.bin; a null sub gives
						// "/data/PIE".
						this.serverdir += "/" + sub;
					}
					this.serverdir += "/" + "PIE";
					fileName = (String) vec.get(3);
					if (sub != null) {
						file =
							new File(
								this.parentDir
									+ File.separator
									+ sub
									+ File.separator
									+ fileName);
					} else {
						file =
							new File(
								this.parentDir
									+ File.separator
									+ fileName);
					}
				} else {
					this.serverdir = SysManagerFileUtil.PANEL_PARENTDIR;
					String str = (String) ((Vector) this.commands.get(i)).get(2);
					// Keeps the text after the last slash, so "/x/y/f.txt" becomes "f.txt"; with
					// no slash, lastIndexOf is -1 and the whole string is kept.
					fileName = str.substring(str.lastIndexOf("/") + 1);
					file =
						new File(
							this.parentDir + File.separator + fileName);
				}
				// A null result marks a failed upload, and the cause is read from the status mo
				// holds afterwards.
				if (this.upload(connectThread, this.mo, this.serverdir, file, 0)
					== null) {
					switch (mo.getStatus()) {
						// This status and any unlisted one only log the file name, then the loop
						// moves on without a result for this entry.
						case -8 :
							if (DEBUG)
								System.out.println("UPLOAD ERR : FILE NAME IS "
									+ file.getName());
							log.write(
								this,
								"UPLOAD_ERR : FILE NAME IS " + file.getName(), 0);
							break;
						// Ends the run after reporting the timeout, so no completion event or
						// result map is sent.
						case -10 :
							this.listen.actionPerformed(
								new ActionEvent(
									this,
									1001,
									new String(
										Message.getValue(
											"ERROR_FTP_SOCKET_TIMEOUT"))),
								this);
							return;
						case -6 :
						case -5 :
						case -4 :
						case -3 :
							// These statuses close the connection and end the run with an error
							// naming the file, which skips all later entries.
							this.disconnect(connectThread, false);
							this.listen.actionPerformed(
								new ActionEvent(
									this,
									1001,
									new String(
										"Upload Error!!\n"
											+ "File name is ["
											+ file.getName()
											+ "]")),
								this);
							return;
						default :
							if (DEBUG)
								System.out.println("UPLOAD ERR : FILE NAME IS "
									+ file.getName());
							log.write(
								this,
								"UPLOAD_ERR : FILE NAME IS " + file.getName(), 0);
					}
				} else {
					if (key.equals(Define.PIE)) {
						// Only the part up to the first separator is dropped: with "/" as the
						// separator, "d/e/a.bin" becomes "e/a.bin".
						if (fileName.indexOf(File.separator) != -1) {
							fileName =
								fileName.substring(
									fileName.indexOf(File.separator) + 1);
						}
						this.listen.onUpdateProgressBar(fileName, 1, true);
						this.resultMap.put(fileName, Boolean.TRUE);
					} else {
						this.listen.onUpdateProgressBar(fileName, 1, true);
						DaemonAccessThread thread =
							new DaemonAccessThread(this,
								this.sendDevice.getIpString(),
								(Vector) this.commands.get(i),
								false,
								this.log,
								this.err);
						// wait until the daemon access thread has finished
						synchronized (this) {
							// The thread is started while this monitor is held, and wait releases
							// the monitor; the loop resumes once notify is called on this object.
							thread.start();
							try {
								this.wait();
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}

						// Keyed by the name the access thread reports, not by the local fileName.
						this.resultMap.put(
							thread.getFileName(),
							thread.getResult());
					}
				}
			}
			this.disconnect(connectThread);
			this.listen.actionPerformed(
				new ActionEvent(
					this,
					1001,
					Message.getValue("MSG_TRNSFER_COMPL")),
				this.resultMap,
				this);

		} else {
			// connect returns error text as a String; any other result that is not a connection is
			// reported as FATAL_ERROR.
			if (result instanceof String) {
				this.listen.actionPerformed(
					new ActionEvent(
						this,
						1001,
						(String) result),
					this);
			} else {
				this.listen.actionPerformed(
					new ActionEvent(
						this,
						1001,
						new String("FATAL_ERROR")),
					this);
			}
			return;
		}
	}
}
