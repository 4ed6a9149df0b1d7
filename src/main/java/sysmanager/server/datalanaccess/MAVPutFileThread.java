/*
 * Uploads a setup file to a device over FTP on its own thread and reports the outcome to a
 * DataLanActionListener as an ActionEvent command string, together with resultMap. run logs in
 * with a fixed user name and password through the inherited connect. It then repeats the upload
 * once per entry in commands, updating the progress bar before each attempt. The first failed
 * upload ends the run with a status-specific message; otherwise the connection is closed and
 * "SUCCESS" is sent, so each run ends with exactly one actionPerformed call.
 */
package sysmanager.server.datalanaccess;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import sysmanager.common.Define;
import sysmanager.common.ErrorWriter;
import sysmanager.common.IpAddressObject;
import sysmanager.common.LogWriter;
import sysmanager.common.Message;
import sysmanager.server.ftpfrontend.EstablishConnectionThread;

public class MAVPutFileThread extends DataLanThread
{
	/**
	 * Only its size is read here: it sets the progress-bar maximum and the number of upload
	 * passes.
	 */
	private Vector commands;
	private String username = "Glider";
	private String password = "PASSWORD_PLACEHOLDER";
	private String fileName = Define.MAV_SETUP_FILE;

	/**
	 * Local directory holding the setup file; it is joined with fileName to build the file that is
	 * sent.
	 */
	private String parentDir;

	/**
	 * Passed to every listener callback; nothing in this class adds entries, so the listener
	 * always receives it empty.
	 */
	private Map resultMap = new TreeMap();

	public MAVPutFileThread(IpAddressObject device, String dir, Vector commandList, DataLanActionListener listen, LogWriter logWriter, ErrorWriter errorWriter)
	{
		super(device, listen, logWriter, errorWriter);
		commands = commandList;
		parentDir = dir;
	}

	public void run()
	{
		// With an empty command list no connection is opened, and the run falls straight through
		// to the SUCCESS report.
		if (commands.size() > 0)
		{
			listen.setMaximumProgressBar(commands.size());
			// The password has to be set before connect, which takes only the user name.
			setPassWord(password);
			Object returnVal = connect(username);
			// connect returns the live connection on success; any other result is a failure, and a
			// String result is passed on as the error text.
			if (!(returnVal instanceof EstablishConnectionThread))
			{
				if (returnVal instanceof String)
				{
					listen.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, (String) returnVal), resultMap, this);
				}
				else
				{
					listen.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, new String("FATAL_ERROR")), resultMap, this);
				}
				return;
			}
			else
			{
				EstablishConnectionThread connectThread = (EstablishConnectionThread) returnVal;
				for (int i = 0; i < commands.size(); i++)
				{
					if (!isCancel())
					{
						// Every pass sends the same local file, parentDir plus fileName; the loop
						// index only drives the progress display.
						String userFileName = fileName;
						File localFile = new File(parentDir + File.separator + fileName);

						listen.onUpdateProgressBar(userFileName, i + 1, false);
						// A null result means the upload failed, and the status left in mo picks
						// the message below.
						if (upload(connectThread, mo, null, localFile, 0, true) == null)
						{
							String message = null;
							switch (mo.getStatus())
							{
								// The timeout case reports the failure without calling disconnect,
								// unlike the other cases.
								case -10: // SOCKET TIMEOUT
									message = Message.getValue("ERROR_FTP_SOCKET_TIMEOUT");
									listen.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, new String(message)), resultMap, this);
									break;
								case -11:
									// IF MAV FILE IS OPENING.
									if (DEBUG)
									{
										System.out.println("UPLOAD ERR : FILE NAME IS " + userFileName);
									}
									log.write(this, "UPLOAD_ERR : FILE NAME IS " + userFileName, 0);

									disconnect(connectThread, false);

									// A device flagged as MAV gets the file-is-opening text; any
									// other device gets the generic upload error with the file
									// name.
									if (sendDevice.getMavFlag())
									{
										message = "Could not connect to MAV: disk recorder.\nFile is opening.\n";
									}
									else
									{
										message = "Upload Error!!\nFile name is [" + userFileName + "]";
									}
									listen.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, message), resultMap, this);
									break;
								case -9:
									if (DEBUG)
									{
										System.out.println("UPLOAD ERR : FILE NAME IS " + userFileName);
									}
									log.write(this, "UPLOAD_ERR : FILE NAME IS " + userFileName, 0);

									disconnect(connectThread, false);

									message = "Upload Error!!\nFile name is [" + userFileName + "]";
									listen.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, message), resultMap, this);
									break;
								case -5:
								case -4:
								case -2:
									disconnect(connectThread, false);
									listen.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, new String("Upload Error!!\nFile name is [" + userFileName + "]")), resultMap, this);
									break;
								default:
									if (DEBUG)
										System.out.println("UPLOAD ERR : FILE NAME IS " + userFileName);

									log.write(this, "UPLOAD_ERR : FILE NAME IS " + userFileName, 0);
									disconnect(connectThread, false);

									listen.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, new String("Upload Error!!\nFile name is [" + userFileName + "]")), resultMap, this);
									break;
							}
							// Every failure ends the run here after its own report, so the SUCCESS
							// event below is not sent as well.
							return;
						}
					}
					else
					{
						// Cancel exits the loop by pushing the index past the end; the connection
						// is then closed and SUCCESS is still reported.
						i = commands.size();
					}
				}
				disconnect(connectThread);
			}
		}
		listen.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "SUCCESS"), resultMap, this);
	}
}
