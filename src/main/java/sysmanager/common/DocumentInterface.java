/*
 * Remote callback contract: extending java.rmi.Remote lets an exported implementation be called
 * from another JVM, and each method declares RemoteException or the broader Exception, as RMI
 * requires. Most calls carry an IpAddressObject and a command string, and they come in paired
 * success and error methods, with results passed as a Map and errors as a Vector. RMI passes
 * non-remote arguments by serialization, so whatever the raw Map, Vector and ArrayList arguments
 * hold must be Serializable.
 */
package sysmanager.common;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

public interface DocumentInterface extends Remote {
	public void replyGetPanelFilelist(IpAddressObject ipAddressObject, String command, Map fileList) throws RemoteException;
	public void replyGatewayCommand(Object targetObject, String command) throws RemoteException;
	public void replyGatewayError(Object targetObject, int mode) throws RemoteException;
	public void onUpdateSystemManagerEnableStatus(int index, boolean[][] arr) throws RemoteException;
	public boolean isReadingThumbnail() throws RemoteException;
	/**
	 * Returns nothing; a completed call shows the remote side answered, while an unreachable peer
	 * surfaces as a RemoteException.
	 */
	public void isAlive() throws RemoteException;
	public boolean isFileManagerMove() throws RemoteException;
	public boolean isFMLeaveThePC() throws RemoteException;
	public boolean isFMcloseWait() throws RemoteException;
	public void setFMcloseWait(boolean value) throws RemoteException;
	public void replyShutdown() throws RemoteException;
	public void replyAutoScaning() throws RemoteException;
	public void replyScanResult(ArrayList aResult, ArrayList aSearchResult) throws RemoteException;
	public void replyDiscoveryResult(ArrayList result) throws RemoteException;
	/**
	 * From here on the methods declare Exception rather than RemoteException, so callers must
	 * catch the wider type.
	 */
	public void replyGetFrameMemoryTable(IpAddressObject obj, String command, Map map, String value) throws Exception;
	public void replyGetFileLists(IpAddressObject obj, String command, Map map) throws Exception;
	public void replyGetFileListsError(IpAddressObject obj, String command, Vector vector) throws Exception;
	public void replyGetFileListsFrameMemory(IpAddressObject obj, String command, Map map, String value) throws Exception;
	public void replyGetFileListsFrameMemoryError(IpAddressObject obj, String command, Vector vector, String value) throws Exception;
	public void replyGetCommand(IpAddressObject obj, String command, Map map, String value) throws Exception;
	public void replyGetCommandError(IpAddressObject obj, String command, Vector vector, Object value, String value2) throws Exception;
	public void replyPutCommand(IpAddressObject obj, String command, Map map, String value) throws Exception;
	public void replyPutCommandError(IpAddressObject obj, String command, Vector vector, String value) throws Exception;
	public void sendMessage(IpAddressObject obj, String message) throws Exception;
	public void setMaximumProgressBar(IpAddressObject obj, int maxValue) throws Exception;
	public void onUpdateProgressBar(IpAddressObject obj, String title, int value, boolean value2) throws Exception;

}
