/*
 * Callback contract for a component that receives the results of commands sent through a gateway:
 * replies and error codes, frame memory table and file list updates, and the outcomes and errors
 * of get and put transfers. It also serves UI requests for the cursor, status bar, text area,
 * confirmation dialog and progress bar, most of them tied to the IpAddressObject concerned.
 */
package sysmanager.client.clientcommon;

import java.util.EventListener;
import java.util.TreeMap;
import java.util.Vector;

import sysmanager.common.FrameMemoryMGObject;
import sysmanager.common.IpAddressObject;

public interface RMIEventListener extends EventListener {
	public Object getGatewayKey();
	
	public void replyGatewayCommand(String cmd);

	public void replyGatewayError(int errCode);

	public void onUpdateFMTable(IpAddressObject socket, FrameMemoryMGObject obj);

	public void onUpdateGetFileLists(String args, IpAddressObject socket);

	public void onUpdateFrameMemory(String args, IpAddressObject socket,
			Vector vec);

	public void onUpdateGetCommand(String args, IpAddressObject socket);

	public void onUpdatePutCommand(String args, IpAddressObject socket);

	/**
	 * This overload differs from the two-argument onUpdateGetCommand only by its parameter list,
	 * which adds the path, file names and a map of file names.
	 */
	public void onUpdateGetCommand(String msg, IpAddressObject ip, String path, String[] fileNames, TreeMap fileNameMap);

	public void onUpdateGetCommandError(String msg, Vector okArray, String[] fileNames, IpAddressObject ip, String path);

	public void onUpdatePutCommand(IpAddressObject ip, String[] fileNames, String folderPath);

	/**
	 * This overload takes the message lines, address and path of a failed put, where
	 * onUpdatePutCommand(IpAddressObject, String[], String) takes its files and folder.
	 */
	public void onUpdatePutCommandError(String msg, Vector lines, IpAddressObject ip, String path);

	public void setWaitCursor(boolean wait);

	public void setStatusBar_ErrorMode(String msg);

	public void setStatusBar(String msg);

	/**
	 * The no-argument setStatusBar overload exists beside the String one.
	 */
	public void setStatusBar();

	public boolean okCancelMessage(String msg);

	public void setTextArea(IpAddressObject socket, String msg);

	public void setTextArea(String msg);

	public void setProgressBar(IpAddressObject socket, String msg);

	public void setMaximumProgressBar(IpAddressObject socket, int maxIndex);

	public void onUpdateProgressBar(IpAddressObject socket, String msg,
			int value, boolean isEnd);
	
	public void disconnect();
}
