/*
 * Turns caller requests into entries on shared lists that a DataLANCmdThread works through; that
 * thread is created and started in the constructor. Each request method logs the request and
 * appends a command string, the issuing object, the device and the listener. Some kinds also
 * append a path or a parameter object. Each method then calls CtrlCommandAnalysis, all inside one
 * block synchronized on the command thread. removeThread and clearThreadCue pass straight through
 * to that thread.
 */
package sysmanager.server.datalanaccess;

import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import sysmanager.common.ErrorWriter;
import sysmanager.common.IpAddressObject;
import sysmanager.common.LogWriter;
import sysmanager.server.UnitDocument;

public class DataLANAcces
{
	// queues shared with the command thread
	private LinkedList cmdCue = new LinkedList();
	/**
	 * cmdCue, issuedObj, devices and acListeners each get one entry per request, in the same
	 * order; tmpPaths and fileNames get entries only from some request kinds, so their positions
	 * do not line up with cmdCue.
	 */
	private LinkedList issuedObj = new LinkedList();
	private LinkedList devices = new LinkedList();
	/**
	 * Filled only by the setCommand overload that takes a temporary path.
	 */
	private LinkedList tmpPaths = new LinkedList();
	private LinkedList acListeners = new LinkedList();
	/**
	 * Holds mixed types: an Object[] from setCommand, a Vector from getFile or sendFile, or a Map
	 * from sendIfdCommands.
	 */
	private LinkedList fileNames = new LinkedList();

	private List syncList;
	private DataLANCmdThread dataCommand;
	private LogWriter log;
	private ErrorWriter err;
	public DataLANAcces(
		UnitDocument unitDocument,
		LogWriter log,
		ErrorWriter err)
	{
		this.log = log;
		this.err = err;

		// log must be non-null because it is written first; the command thread starts here, so
		// requests can be queued as soon as construction returns.
		this.log.write(this, "init", 0);

		this.dataCommand =
			new DataLANCmdThread(
				this.cmdCue,
				this.issuedObj,
				this.devices,
				this.tmpPaths,
				this.fileNames,
				this.acListeners,
				unitDocument,
				log,
				err);
		this.dataCommand.start();
	}

	public void setCommand(
		Object obj,
		String cmd,
		IpAddressObject adress,
		String tmpPath,
		ActionListener listener)
	{
		// adress.toString() runs before anything is queued, so a null address throws
		// NullPointerException and leaves every list unchanged.
		this.log.write(this, "setCommand cmd:" + cmd, 1);
		this.log.write(
			this,
			"setCommand ipAddress:" + adress.toString(),
			1);
		this.log.write(this, "setCommand path:" + tmpPath, 1);
		// All appends and CtrlCommandAnalysis run under one lock on the command thread, so code
		// synchronizing on that thread never sees a request half queued.
		synchronized (this.dataCommand) {
			this.cmdCue.addLast(cmd);
			this.issuedObj.addLast(obj);
			this.devices.addLast(adress);
			this.tmpPaths.addLast(tmpPath);
			this.acListeners.addLast(listener);

			this.dataCommand.CtrlCommandAnalysis();
		}
	}
	public void setCommand(
		Object obj,
		String cmd,
		IpAddressObject adress,
		Object[] gParams,
		ActionListener listener)
	{
		this.log.write(this, "setCommand cmd:" + cmd, 1);
		this.log.write(
			this,
			"setCommand ipAddress:" + adress.toString(),
			1);

		synchronized (this.dataCommand) {
			this.cmdCue.addLast(cmd);
			this.issuedObj.addLast(obj);
			this.devices.addLast(adress);
			this.fileNames.addLast(gParams);
			this.acListeners.addLast(listener);

			this.dataCommand.CtrlCommandAnalysis();
		}
	}

	public void setCommand(
		Object obj,
		String cmd,
		IpAddressObject adress,
		ActionListener listener)
	{
		this.log.write(this, "setCommand cmd:" + cmd, 1);
		this.log.write(
			this,
			"setCommand ipAddress:" + adress.toString(),
			1);
		synchronized (this.dataCommand) {
			this.cmdCue.addLast(cmd);
			this.issuedObj.addLast(obj);
			this.devices.addLast(adress);
			this.acListeners.addLast(listener);

			this.dataCommand.CtrlCommandAnalysis();
		}
	}

	public void getFile(
		Object obj,
		String cmd,
		Vector vec,
		String dir,
		IpAddressObject adress,
		ActionListener listener)
	{
		this.log.write(
			this,
			"getFile ipAddress:" + adress.toString(),
			1);
		// Example: cmd "get" with dir "/tmp" queues "get,/tmp"; a null dir queues cmd unchanged.
		String fullCmd = cmd;

		if (dir != null) {
			fullCmd += "," + dir;
		}

		synchronized (this.dataCommand) {
			this.cmdCue.addLast(fullCmd);
			this.fileNames.addLast(vec);
			this.issuedObj.addLast(obj);
			this.devices.addLast(adress);
			this.acListeners.addLast(listener);

			this.dataCommand.CtrlCommandAnalysis();
		}
	}

	public void sendFile(
		Object obj,
		String cmd,
		IpAddressObject adress,
		Object gParam,
		ActionListener listener)
		{
		this.log.write(this, "sendFile filename:" + cmd, 1);
		this.log.write(
			this,
			"sendFile ipAddress:" + adress.toString(),
			1);
		// Example: cmd "a.txt" queues "sendFile,a.txt"; the prefix marks the request kind for the
		// command thread.
		String fullCmd = "sendFile" + "," + cmd;
		synchronized (this.dataCommand) {
			this.cmdCue.addLast(fullCmd);
			this.issuedObj.addLast(obj);
			this.devices.addLast(adress);
			this.acListeners.addLast(listener);

			this.dataCommand.CtrlCommandAnalysis();
		}
	}

	public void sendFile(
		Object obj,
		String fullpath,
		IpAddressObject adress,
		ActionListener listener)
	{
		this.log.write(
			this,
			"sendFile fullpath:" + fullpath,
			1);
		this.log.write(
			this,
			"sendFile ipAddress:" + adress.toString(),
			1);
		String fullCmd = "sendFile" + "," + fullpath;

		synchronized (this.dataCommand) {
			this.cmdCue.addLast(fullCmd);
			this.issuedObj.addLast(obj);
			this.devices.addLast(adress);
			this.acListeners.addLast(listener);

			this.dataCommand.CtrlCommandAnalysis();
		}
	}

	public void sendFile(
		Object obj,
		String fullpath,
		Vector vec,
		IpAddressObject adress,
		ActionListener listener)
	{
		this.log.write(
			this,
			"sendFile fullpath:" + fullpath,
			1);
		this.log.write(
			this,
			"sendFile ipAddress:" + adress.toString(),
			1);
		String fullCmd = "sendFile" + "," + fullpath;

		synchronized (this.dataCommand) {
			// Here the Vector is appended before the command string, but inside the same lock, so
			// other holders of that lock see the entries together either way.
			this.fileNames.addLast(vec);
			this.cmdCue.addLast(fullCmd);
			this.issuedObj.addLast(obj);
			this.devices.addLast(adress);
			this.acListeners.addLast(listener);

			this.dataCommand.CtrlCommandAnalysis();
		}
	}

	public void sendIfdCommands(
		Object obj,
		IpAddressObject adress,
		Map commands,
		ActionListener listener)
	{
		this.log.write(
			this,
			"sendIfdCommands ipAddress:" + adress.toString(),
			1);
		// The queued command is the fixed text IfdSendCmds, and the command map itself travels in
		// fileNames.
		String fullCmd = new String("IfdSendCmds");
		synchronized (this.dataCommand) {
			this.fileNames.addLast(commands);
			this.cmdCue.addLast(fullCmd);
			this.issuedObj.addLast(obj);
			this.devices.addLast(adress);
			this.acListeners.addLast(listener);
			this.dataCommand.CtrlCommandAnalysis();
		}
	}

	public void removeThread()
	{
		// Delegates to the command thread without touching any of the lists here.
		this.dataCommand.removeThread();
	}

	public void clearThreadCue()
	{
		this.dataCommand.clearThreadCue();
	}
}
