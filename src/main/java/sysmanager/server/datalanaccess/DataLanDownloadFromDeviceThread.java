/*
 * Downloads the files a device lists after a run into a caller-given temporary folder, by
 * overriding createDeviceFile from DataLanFileListThread. That method drains deviceList, downloads
 * each entry from GET_DIR, and expands downloaded SF2 and SF4 files unless the listener reports
 * device-to-client mode. For status -8 or -2 it saves the remaining list, failed file included, in
 * retryList and returns a retry message, and the next call resumes from that list. Other failures
 * drop the entry and return a message, except the default case, which logs the file and continues.
 */
package sysmanager.server.datalanaccess;

import java.io.File;
import java.util.LinkedList;
import java.util.Vector;

import sysmanager.common.DiskFullException;
import sysmanager.common.ErrorWriter;
import sysmanager.common.FileProperty;
import sysmanager.common.IpAddressObject;
import sysmanager.common.LogWriter;
import sysmanager.common.Message;
import sysmanager.common.SysManagerFileUtil;
import sysmanager.server.ftpfrontend.EstablishConnectionThread;
import sysmanager.server.ftpfrontend.FTPMonitorObject;

public class DataLanDownloadFromDeviceThread extends DataLanFileListThread {
	private String tmpPath;
	/**
	 * Snapshot of the remaining entries, taken on a retryable failure. Non-null means the next
	 * call resumes instead of restarting.
	 */
	private LinkedList retryList;
	/**
	 * Progress position kept across calls, so a resumed pass continues the same numbering.
	 */
	private int count;

	/***
	 * リトルトニック実行後にデバイスより受信ファイルをダウンロードする処理を実行する
	 * @param dataTh DataLANCmdThread
	 * @param device IpAddressObject
	 * @param uFile File
	 * @param tmp String
	 * @param listen DataLanActionListener
	 */
	public DataLanDownloadFromDeviceThread(
			DataLANCmdThread dataTh,
			IpAddressObject device,
			File uFile, String tmp, DataLanActionListener listen,
			LogWriter log, ErrorWriter err) {
		super(device, uFile, listen, log, err);
		tmpPath = tmp;
		// Starting with no retry list makes the first createDeviceFile call set the progress
		// maximum and reset count.
		retryList = null;
	}

	public String createDeviceFile(String path,
			EstablishConnectionThread connectThread, FTPMonitorObject mo) {
		log.write(this, "DOWNLOAD", 2);
		okArray = new Vector();
		// On a resumed call the progress maximum and count are left alone, so the bar continues
		// from where it stopped.
		if(retryList==null){
			listen.setMaximumProgressBar(deviceList.size());
			count = 0;
		}
		String dir = ftpTable.get("GET_DIR").toString();
		while (true) {
			if (deviceList.isEmpty()) {
				break;
			}
			// The retry list is used only if deviceList is non-empty, because the empty check
			// above runs first.
			if(retryList!=null){
				deviceList = new LinkedList(retryList);
				retryList=null;
				// Steps count back because the failed file is numbered again below. For example,
				// if file 3 of 5 failed, count drops from 3 to 2 and ++count gives 3 again.
				count--;
			}
			FileProperty property = (FileProperty) deviceList.getFirst();
			if (DEBUG) {
				System.out.println(new StringBuffer(" FILE NAME IS ").append(
						property.getFileName()).toString());
			}
			log.write(this, new StringBuffer("FILE NAME IS ").append(
					property.getFileName()).toString(), 2);
			// 処理をキャンセルする場合は処理を終了する
			if (isCancel()) {
				deviceList = new LinkedList();
				break;
			}
			String DLfilename = null;
			// Names with ".SFM" or ".SFA" after their first character are shown under the
			// listener's frame-memory name.
			if (property.getFileName().lastIndexOf(".SFM") > 0
					|| property.getFileName().lastIndexOf(".SFA") > 0) {
				DLfilename = listen.getFrameMemoryName(property.getFileName());
			} else {
				DLfilename = property.getFileName();
			}
			listen.onUpdateProgressBar(DLfilename, ++count, false);

			if (download(connectThread, mo, dir, property.getFileName(),
							tmpPath, 9) != null) {
				okArray.addElement(property);
				deviceList.removeFirst();
			} else {

				// For -8 and -2 the failed entry stays at the head of the list, so it is retried
				// first.
				switch (mo.getStatus()) {
				case -12:
					deviceList.removeFirst();
					return new String(new StringBuffer(
							"Disk space is not enough :").append("\n")
							.append("File name is [").append(
									property.getFileName()).append("]")
							.toString());
				case -10:
					deviceList.removeFirst();
					return new String(Message.getValue("ERROR_FTP_SOCKET_TIMEOUT"));
				case -8:
					if(!deviceList.isEmpty()){
						retryList = new LinkedList(deviceList);
					}
					return new String(Message.getValue("ERROR_FTP_DOWNLOAD_RETRY"));
				case -5:
				case -4:
					deviceList.removeFirst();
					return new String(new StringBuffer("DOWN LOAD ERR :").append(
							"\n").append("File name is [").append(
							property.getFileName()).append("]").toString());
				case -2:

					if(!deviceList.isEmpty()){
						retryList = new LinkedList(deviceList);
					}
					return new String(Message.getValue("ERROR_FTP_DOWNLOAD_RETRY"));
				default:
					if (DEBUG) {
						System.out.println(new StringBuffer(
								"DOWN LOAD ERR : FILE NAME IS ").append(property.getFileName()).toString());
					}
					log.write(this, new StringBuffer(
							"DOWNLOAD ERR : FILE NAME IS ").append(
							property.getFileName()).toString(), 0);
					deviceList.removeFirst();
					// continue skips the expansion step, since this file was not downloaded.
					continue;
				}
			}
			String fileName = property.getFileName();
			// The extension is the text after the last dot; a name without a dot uses the whole
			// name.
			String ext = fileName.substring(fileName.lastIndexOf(".")+1);
			if(ext.equalsIgnoreCase("SF2") && !listen.isDevice2Client()){
				//-- SF2を分割してSFMに変換する
				File fl = null;
				try {
					// If expansion fails, the method returns a message and the compressed file is
					// left in tmpPath.
					fl = SysManagerFileUtil.UnCompressFM(new File(
							new StringBuffer(tmpPath).append(File.separator)
									.append(fileName).toString()));
				} catch (Exception e) {

					if (e instanceof DiskFullException) {
						if (fl != null) {
							fl.delete();
						}
						return new String(new StringBuffer(
								"Disk space is not enough :").append("\n")
								.append("File name is [").append(
										property.getFileName()).append("]")
								.toString());
					} else {
						return new String(new StringBuffer("DOWN LOAD ERR :")
								.append("\n").append("File name is [").append(
										property.getFileName()).append("]")
								.toString());
					}
				}
				// The compressed SF2 file is deleted only after it expands successfully.
				new File(new StringBuffer(tmpPath).append(File.separator).append(
						fileName).toString()).delete();
			}else if(ext.equalsIgnoreCase("SF4") && !listen.isDevice2Client()){
				//-- SF4を展開する
				File fl = null;
				try {
					fl = SysManagerFileUtil.UnCompressFM_Anc(new File(
							new StringBuffer(tmpPath).append(File.separator)
									.append(fileName).toString()));
				} catch (Exception e) {

					if (e instanceof DiskFullException) {
						if (fl != null) {
							fl.delete();
						}
						return new String(new StringBuffer(
								"Disk space is not enough :").append("\n")
								.append("File name is [").append(
										property.getFileName()).append("]")
								.toString());
					} else {
						return new String(new StringBuffer("DOWN LOAD ERR :")
								.append("\n").append("File name is [").append(
										property.getFileName()).append("]")
								.toString());
					}
				}
				// The compressed SF4 file is deleted only after it expands successfully, just as
				// for SF2.
				new File(new StringBuffer(tmpPath).append(File.separator).append(
						fileName).toString()).delete();
			}
		}
		return null;
	}

}
