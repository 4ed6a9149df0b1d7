/*
 * Uploads each listed file from parentDir to one fixed panel directory on a device, then runs a
 * DaemonAccessThread on that command entry and waits for it to finish. The per-file results
 * gathered in resultMap go to the listener with the completion message once the loop ends or is
 * cancelled. Depending on the status in mo, some upload failures end the run early with an error
 * event instead.
 */
package sysmanager.server.datalanaccess;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import sysmanager.common.ErrorWriter;
import sysmanager.common.IpAddressObject;
import sysmanager.common.LogWriter;
import sysmanager.common.Message;
import sysmanager.common.SysManagerFileUtil;
import sysmanager.server.ftpfrontend.EstablishConnectionThread;

public class DaemonPutFileThread2 extends DataLanThread
{
	/**
	 * Each element is a Vector whose index 2 holds a path, and only the last segment of that path
	 * names the local file.
	 */
	private Vector commands;
	private Map resultMap = new TreeMap();

	private ArrayList upLoadArray = new ArrayList();

	private String username = "paneluser";
	private String password = "paneluser";
	private String parentDir;
	/**
	 * Never reassigned, so every upload targets the same remote directory.
	 */
	private String serverdir = SysManagerFileUtil.PANEL_PARENTDIR;

	public DaemonPutFileThread2(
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

			for (int i = 0;
				i < this.commands.size() && !this.isCancel();
				i++) {
				String str = (String) ((Vector) this.commands.get(i)).get(2);
				// Example: "/x/y/f.txt" gives "f.txt"; a path with no slash is used whole because
				// lastIndexOf returns -1.
				String fileName = str.substring(str.lastIndexOf("/") + 1);

				File file =
					new File(this.parentDir + File.separator + fileName);
				// A failed upload returns null and leaves its cause as a status in mo.
				if (this.upload(connectThread, this.mo, this.serverdir, file, 0)
					== null) {
					switch (mo.getStatus()) {
						// This status and unlisted ones are logged, and the loop goes on without
						// adding a result for this file.
						case -8 :
							if (DEBUG)
								System.out.println("UPLOAD ERR : FILE NAME IS "
									+ file.getName());
							log.write(
								this,
								"UPLOAD_ERR : FILE NAME IS " + file.getName(), 0);
							break;
						// Ends the run after the timeout message, with no completion event or
						// result map.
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
							// Closes the connection before reporting and skips every remaining
							// entry.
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
					DaemonAccessThread thread =
						new DaemonAccessThread(this,
							this.sendDevice.getIpString(),
							(Vector) this.commands.get(i),
							false,
							this.log,
							this.err);
					// wait until the daemon access thread has finished; it is started under the
					// lock, so its notify can't come before the wait
					synchronized (this) {
						thread.start();
						try {
							this.wait();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
					// Keyed by the name the access thread reports, so a duplicate name replaces
					// the earlier entry in the sorted map.
					this.resultMap.put(
						thread.getFileName(),
						thread.getResult());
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
			// connect signals failure with a String of error text; anything else that is not a
			// connection becomes FATAL_ERROR.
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
