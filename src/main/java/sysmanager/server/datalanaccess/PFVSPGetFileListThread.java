/*
 * Fetches a device's CONFIG listing over FTP, picks the entries that match the requested commands,
 * and hands the picked keys to downloadPFV_SP, reporting the result to the listener. run connects,
 * stops early on cancel, and downloads /CTRL/CONFIG into FILEMANAGER/<device ip>; replaceConfig
 * then parses that file into resultMap. Here downloadPFV_SP only closes the connection;
 * PFVSPGetFileThread overrides it to fetch the files, sharing the public commands and resultMap
 * fields. A null return means success, and the listener then gets resultMap with the
 * transfer-complete message; errors are sent without the map.
 */
package sysmanager.server.datalanaccess;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import sysmanager.common.Debug;
import sysmanager.common.ErrorWriter;
import sysmanager.common.FileUtil;
import sysmanager.common.IpAddressObject;
import sysmanager.common.LogWriter;
import sysmanager.common.Message;
import sysmanager.server.ftpfrontend.DownloadThread;
import sysmanager.server.ftpfrontend.EstablishConnectionThread;

public class PFVSPGetFileListThread extends DataLanThread
{
	private final boolean DEBUG = Debug.DEBUG;

	private final String ROOT_DIR = "/CTRL";
	private final String CONFIG_FILE = "CONFIG";
	private final String CONFIG_HOME = "FILEMANAGER";

	/**
	 * Filter strings: a CONFIG entry is kept when its joined key contains any one of them.
	 */
	public Vector commands;
	/**
	 * Sorted map from "a: b: c" keys to TRUE; its key order sets the order of the names passed to
	 * downloadPFV_SP.
	 */
	public Map resultMap = new TreeMap();
	private final String username = "";

	public PFVSPGetFileListThread(IpAddressObject device, Vector commandList, DataLanActionListener listen, LogWriter logWriter, ErrorWriter errorWriter)
	{
		super(device, listen, logWriter, errorWriter);
		commands = commandList;
	}

	public void run()
	{
		String errorMessage = null;
		EstablishConnectionThread connectThread = null;

		Object returnVal = connect(username);
		if (!(returnVal instanceof EstablishConnectionThread))
		{
			if (returnVal instanceof String)
			{
				errorMessage = (String) returnVal;
			}
			else
			{
				errorMessage = new String("FATAL_ERROR");
			}
			listen.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, errorMessage), this);
			return;
		}
		else
		{
			connectThread = (EstablishConnectionThread) returnVal;
		}

		// A cancel seen right after login closes the connection and reports the cancel message
		// instead of downloading.
		if (isCancel())
		{
			disconnect(connectThread, false);
			listen.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, Message.getValue("MSG_FTP_CANCEL")), this);
			return;
		}

		DownloadThread downloadTh = null;
		// Remote /CTRL/CONFIG is saved under FILEMANAGER/<ip>, the same place replaceConfig reads
		// it back from.
		downloadTh = download(connectThread, mo,
				ROOT_DIR,
				CONFIG_FILE,
				CONFIG_HOME + File.separator + sendDevice.getIpString(), 0);

		if (downloadTh == null)
		{
			// The status in mo after a failed download selects the error text; only the -8 and
			// default cases also write to the log.
			switch (mo.getStatus())
			{
				case -10: // SOCKET TIMEOUT
					errorMessage = Message.getValue("ERROR_FTP_SOCKET_TIMEOUT");
					break;
				case -8:
					if (DEBUG)
					{
						System.out.println("DOWN LOAD ERR : FILE NAME IS " + CONFIG_FILE);
					}

					log.write(this, "DONWLOAD ERR : FILE NAME IS " + CONFIG_FILE, 0);
					errorMessage = "DOWN LOAD ERR :\nFile name is [" + CONFIG_FILE + "]";
					break;
				case -5:
				case -4:
				case -2:
					errorMessage = "DOWN LOAD ERR :\nFile name is [" + CONFIG_FILE + "]";
					break;
				default:
					if (DEBUG)
					{
						System.out.println("DOWN LOAD ERR : FILE NAME IS " + CONFIG_FILE);
					}

					log.write(this, "DOWNLOAD ERR : FILE NAME IS " + CONFIG_FILE, 0);
					errorMessage = "FATAL_ERROR";
					break;
			}

			// After a socket timeout the connection is left as it is; every other failure closes
			// it.
			if (mo.getStatus() != -10)
			{
				disconnect(connectThread, false);
			}
			listen.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, errorMessage), this);
		}
		else
		{
			try
			{
				replaceConfig();
			}
			catch (FileNotFoundException fne)
			{
				errorMessage = "DOWN LOAD ERR :\nFile name is [" + CONFIG_FILE + "]";
			}
			catch (IOException ie)
			{
				errorMessage = "FATAL_ERROR";
			}

			// downloadPFV_SP runs only when the config parsed without error; it gets the keys in
			// TreeMap order, is responsible for closing the connection, and returns null on
			// success.
			if (errorMessage == null)
			{
				errorMessage = downloadPFV_SP(connectThread, resultMap.keySet().toArray());
			}
			else
			{
				// A parse failure closes the connection here, because downloadPFV_SP, which would
				// otherwise close it, is skipped.
				disconnect(connectThread, false);
			}
			// if Error
			if (errorMessage != null)
			{
				listen.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, errorMessage), this);
			}
			else
			{
				listen.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, Message.getValue("MSG_TRNSFER_COMPL")), resultMap, this);
			}
		}
	}

	/**
	 * Splits each CONFIG line on ':' and trims the fields. A line whose second field is in the
	 * listener's file name list yields one key per further field, "f0: f1: fj", stored as TRUE
	 * when it contains any command string. For example, "A : B : C : D" with "B" listed and
	 * command "D" stores only "A: B: D". Lines with fewer than three fields, or a null name list,
	 * add nothing. A key matched by several commands is stored once but logged once per match.
	 */
	private void replaceConfig() throws FileNotFoundException, IOException
	{
		ArrayList fileNameList = listen.getFileNameList();
		String configFile = CONFIG_HOME + File.separator + sendDevice.getIpString() + File.separator + "CONFIG";
		Vector configVect = FileUtil.readLines(configFile);

		for (int i = 0; i < configVect.size(); i++)
		{
			String str = configVect.get(i).toString();
			StringTokenizer st = new StringTokenizer(str, ":");
			String[] token = new String[st.countTokens()];
			for (int j = 0; j < token.length; j++)
			{
				token[j] = st.nextToken().trim();
			}

			String key = (token.length > 0) ? token[0] : "";
			if (token.length > 1)
			{
				key += (": " + token[1]);
				if ((fileNameList != null && fileNameList.contains(token[1])) && (token.length > 1))
				{
					if (DEBUG)
					{
						System.out.println("IN!! : " + token[1]);
					}

					for (int j = 2; j < token.length; j++)
					{

						String newKey = key + ": " + token[j];

						for (int k = 0; k < commands.size(); k++)
						{
							if (newKey.indexOf(commands.get(k).toString()) > -1)
							{
								resultMap.put(newKey, Boolean.TRUE);

								// LOG
								log.write(this, "PFV-SP : " + newKey, 1);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Base version does no transfer: it closes the connection and returns null, which run treats
	 * as success.
	 */
	public String downloadPFV_SP(EstablishConnectionThread connectThread, Object[] fileNames)
	{
		disconnect(connectThread);
		return null;
	}

}
