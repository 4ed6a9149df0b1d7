/*
 * Callbacks the file manager receives for RMI events, on top of RMIEventListener. They cover a
 * panel's file list, register info, per-folder file and file-name maps, register limits, external
 * SFC frame memory data, and process errors by device kind. Two isSFAFile overloads answer the SFA
 * check, one scoped to a device address.
 */
package sysmanager.client.filemanager;

import java.util.Map;
import java.util.TreeMap;

import sysmanager.client.clientcommon.RMIEventListener;
import sysmanager.common.FrameMemoryMGObject;
import sysmanager.common.IpAddressObject;

/**
 * <p>タイトル: FMRMIEventListener</p>
 * <p>内容説明: ファイルマネージャで使用するRMIイベントを監視するリスナになります。</p>
 */
public interface FMRMIEventListener extends RMIEventListener {
  public void replyGetPanelFilelist(IpAddressObject ipo, String parentFileFullpath,
                                    Map fileAttributeMap);

  public void setRegisterInfo(IpAddressObject ipo, int index, int portNumber);

  boolean isSFAFile(IpAddressObject ipo, String fileName);
  boolean isSFAFile(String fileName);

  public void setFiles(String folderPath , TreeMap map);

  public void setRegMax(String folderPath , int regMax);

  public void setExtRegMax(String folderPath , int extRegMax);

  public void setFileNameMap(String folderPath , TreeMap map);

  public void setExtSfcData(IpAddressObject ipoAddressObject , FrameMemoryMGObject object);

  public void replyProcessError(int deviceKind);

}
