/*
 * Extends the CONFIG lookup by actually fetching the matched files over FTP. downloadPFV_SP turns
 * the picked keys into command lines, writes them to a local COMMAND file and uploads it to /CTRL.
 * It then reconnects and downloads the device's RESULT file. Each RESULT line names a file and a
 * result flag; flagged files are downloaded into parentDir and renamed after the command line that
 * names them, and each outcome goes into resultMap. It returns null when finished, or an error
 * message at the first failure, which run then reports.
 */
package sysmanager.server.datalanaccess;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedList;
import java.util.Vector;

import sysmanager.common.Debug;
import sysmanager.common.ErrorWriter;
import sysmanager.common.FileProperty;
import sysmanager.common.FileUtil;
import sysmanager.common.IpAddressObject;
import sysmanager.common.LogWriter;
import sysmanager.common.Message;
import sysmanager.common.SysManagerFileUtil;
import sysmanager.server.ftpfrontend.DownloadThread;
import sysmanager.server.ftpfrontend.EstablishConnectionThread;

public class PFVSPGetFileThread extends PFVSPGetFileListThread
{
	private final boolean DEBUG = Debug.DEBUG;

	private final String username = "";

	private final String COMMAND = "COMMAND";
	private final String RESULT = "RESULT";
	private final String WORK_PATH = "/CTRL";
	private final String SERVER_HOME = "FILEMANAGER";
	/**
	 * Set on each downloadPFV_SP call to FILEMANAGER/<device ip>, the local base for the COMMAND
	 * and RESULT files.
	 */
	private String SERVER_DIR = "";

	/**
	 * Local directory where downloaded files are saved and then renamed.
	 */
	private String parentDir;

	public PFVSPGetFileThread(IpAddressObject device, String dir, Vector commandList, DataLanActionListener listen, LogWriter logWriter, ErrorWriter errorWriter)
	{
		super(device, commandList, listen, logWriter, errorWriter);
		parentDir = dir;
	}

	public String downloadPFV_SP(EstablishConnectionThread connectThread, Object[] fileNames)
	{
		// Without a connection, this method logs in itself and keeps the current commands; with
		// one, as when run calls it, it rebuilds commands from the file names instead.
		if (connectThread == null)
		{
			Object returnVal = connect(username);
			if (!(returnVal instanceof EstablishConnectionThread))
			{
				if (returnVal instanceof String)
				{
					return (String) returnVal;
				}
				else
				{
					return new String("FATAL_ERROR");
				}
			}
			else
			{
				connectThread = (EstablishConnectionThread) returnVal;
			}

		}
		else
		{
			createCommand(fileNames);
		}

		// No commands means nothing to ask the device for: the connection is closed and null is
		// returned, which run reports as success.
		if (commands == null || commands.isEmpty())
		{
			disconnect(connectThread);
			return null;
		}

		SERVER_DIR = SERVER_HOME + File.separator + sendDevice.getIpString();
		File command = new File(SERVER_DIR + File.separator + COMMAND + File.separator + COMMAND);
		// A stale COMMAND file is removed before the new command list is written.
		if (command.exists())
		{
			command.delete();
		}

		try
		{
			FileUtil.writeLines(command.getAbsolutePath(), commands);
		}
		catch (FileNotFoundException fne)
		{
			if (DEBUG)
			{
				fne.printStackTrace();
			}
			disconnect(connectThread, false);
			return fne.getMessage();
		}
		catch (IOException ie)
		{
			if (DEBUG)
			{
				ie.printStackTrace();
			}
			disconnect(connectThread, false);
			return "FATAL_ERROR";
		}

		// ACTION FOR COMMAND UPLOAD...
		if (upload(connectThread, mo, WORK_PATH, command, 0) == null)
		{
			// As in run, a socket timeout leaves the connection open, while other upload failures
			// close it.
			if (mo.getStatus() != -10)
			{
				disconnect(connectThread, false);
			}

			return Message.getValue("ERROR_FTP_UPLOAD_COMMAND");
		}

		// The session is closed after the upload, and a new one is opened through connect(mo)
		// before RESULT is fetched.
		disconnect(connectThread);

		Object returnVal = connect(mo);
		if (!(returnVal instanceof EstablishConnectionThread))
		{
			if (returnVal instanceof String)
			{
				return (String) returnVal;
			}
			else
			{
				return new String("FATAL_ERROR");
			}
		}
		else
		{
			connectThread = (EstablishConnectionThread) returnVal;
		}

		// RESULT CONTROL
		DownloadThread downloadTh = null;
		// RESULT is saved under SERVER_DIR/RESULT, and the local copy is read from
		// SERVER_DIR/RESULT/RESULT.
		downloadTh = download(connectThread, mo, WORK_PATH, RESULT, SERVER_DIR + File.separator + RESULT, 0);
		if (downloadTh == null)
		{
			switch (mo.getStatus())
			{
				case -10: // SOCKET TIMEOUT
					return Message.getValue("ERROR_FTP_SOCKET_TIMEOUT");
				case -8:
					if (DEBUG)
					{
						System.out.println("DOWN LOAD ERR : FILE NAME IS " + RESULT);
					}

					log.write(this, "DONWLOAD ERR : FILE NAME IS " + RESULT, 0);
					disconnect(connectThread, false);
					return "DOWN LOAD ERR :\nFile name is [" + RESULT + "]";
				case -5:
				case -4:
				case -2:
					disconnect(connectThread, false);
					return "DOWN LOAD ERR :\nFile name is [" + RESULT + "]";
				default:
					if (DEBUG)
					{
						System.out.println("DOWN LOAD ERR : FILE NAME IS " + RESULT);
					}

					log.write(this, "DOWNLOAD ERR : FILE NAME IS " + RESULT, 0);
					disconnect(connectThread, false);
					return "FATAL_ERROR";
			}
		}

		Vector resultArray = new Vector();
		// Clearing drops the TRUE entries from replaceConfig; from here on the map holds one entry
		// per file outcome.
		resultMap.clear();
		File resultFile = new File(SERVER_DIR + File.separator + RESULT + File.separator + RESULT);
		// A missing local RESULT file is not treated as an error: resultArray stays empty and no
		// files are fetched.
		if (resultFile.exists())
		{
			try
			{
				Vector configVect = FileUtil.readLines(resultFile.getAbsolutePath());

				for (int i = 0; i < configVect.size(); i++)
				{
					FileProperty p = new FileProperty(configVect.get(i).toString());
					// Lines whose result is true queue their remote path for download; the rest
					// are recorded at once as FALSE under their file name.
					if (p.getResult())
					{
						resultArray.addElement(p.getPath());
					}
					else
					{
						resultMap.put(p.getFileName(), Boolean.FALSE);
					}
				}
			}
			catch (FileNotFoundException fne)
			{
				disconnect(connectThread, false);
				return fne.getMessage();
			}
			catch (IOException ie)
			{
				disconnect(connectThread, false);
				return "FATAL_ERROR";
			}
		}

		// Removing the remote RESULT file is best effort: an exception is only written to the
		// error log, and the downloads go on.
		if (downloadTh != null)
		{
			// RESULT delete
			log.write(this, "DELETE RESULT FILE", 2);
			try
			{
				downloadTh.delete(WORK_PATH + "/" + RESULT);
			}
			catch (Exception e)
			{
				if (DEBUG)
				{
					e.printStackTrace();
				}
				err.write(e);
			}
		}

		listen.setMaximumProgressBar(resultArray.size());

		// ACTION FOR FILE DOWNLOAD...
		for (int i = 0; i < resultArray.size(); i++)
		{
			String filePath = resultArray.get(i).toString();
			// The path is split at its last '/'; for example "/DATA/X01" gives directory "/DATA"
			// and name "X01".
			String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
			String temp2 = filePath.substring(0, filePath.lastIndexOf("/"));

			if (!isCancel())
			{
				listen.onUpdateProgressBar(fileName, i + 1, false);
				// A failed download marks the file FALSE and stops all remaining downloads with a
				// status-specific message.
				if (download(connectThread, mo, temp2, fileName, parentDir, 0) == null)
				{
					resultMap.put(fileName, Boolean.FALSE);
					switch (mo.getStatus())
					{
						case -10: // SOCKET TIMEOUT
							return Message.getValue("ERROR_FTP_SOCKET_TIMEOUT");
						case -8:
							if (DEBUG)
							{
								System.out.println("DOWN LOAD ERR : FILE NAME IS " + fileName);
							}
							log.write(this, "DONWLOAD ERR : FILE NAME IS " + fileName, 0);
							disconnect(connectThread, false);
							return "DOWN LOAD ERR :\nFile name is [" + fileName + "]";
						case -5:
						case -4:
						case -2:
							disconnect(connectThread, false);
							return "DOWN LOAD ERR :\nFile name is [" + fileName + "]";
						default:
							if (DEBUG)
							{
								System.out.println("DOWN LOAD ERR : FILE NAME IS " + fileName);
							}
							log.write(this, "DOWNLOAD ERR : FILE NAME IS " + fileName, 0);
							disconnect(connectThread, false);
							return "FATAL_ERROR";
					}
				}
				String srce = parentDir + File.separator + fileName;
				String newFileName = null;
				// The first command line containing the file name supplies the new name: ':'
				// becomes '_' and the text after the first space is kept, so "X Y:Z" gives
				// parentDir/Y_Z. Removing the matched line lets a later file with the same name
				// match the next line.
				for (int j = 0; j < commands.size(); j++)
				{
					String commandLine = commands.get(j).toString();
					if (commandLine.indexOf(fileName) > -1)
					{
						commandLine = commandLine.replace(':', '_');
						newFileName = parentDir + File.separator + commandLine.substring(commandLine.indexOf(" ") + 1);
						commands.remove(j);
						break;
					}
				}

				// With no matching command line, the downloaded file keeps its name but is still
				// marked FALSE.
				if (newFileName == null)
				{
					resultMap.put(fileName, Boolean.FALSE);
				}
				else
				{
					FileUtil.rename(srce, newFileName, true);
					resultMap.put(fileName, Boolean.TRUE);
				}
			}
			else
			{
				// Cancel ends the loop by moving the index past the end; the connection is then
				// closed and null returned, so run still reports completion.
				i = resultArray.size();
			}
		}

		disconnect(connectThread);
		return null;
	}

	/**
	 * Replaces commands with the first element of the list built from the file names, which has to
	 * be a Vector. The clear empties the same Vector object that was given to the constructor,
	 * since commands refers to it directly.
	 */
	private void createCommand(Object[] fileNames)
	{
		if (this.commands.size() != 0)
			this.commands.clear();

		this.commands = new Vector();

		LinkedList link = SysManagerFileUtil.getCommandMessageListPFV_SP(fileNames);
		this.commands = (Vector) link.getFirst();
	}
}
