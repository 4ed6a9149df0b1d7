/*
 * Records on its own thread whether a device has a 2nd board. It sets the extension-board flag on
 * the entry in the document's detectedDevice list whose IP string matches, then sends the same
 * setting to the SysManager interface through setSwitcherExtBoard.
 */
package sysmanager.client;

import java.rmi.RemoteException;

import sysmanager.common.IpAddressObject;

/**
 * インターフェース<code>FMRMIServerInterface</code>に定義されているメソッドを実行するスレッドです。
 *
 */
final class SwitcherExtBoardSetThread extends Thread{

	final ClientDocument document;

	/**
	 * コンストラクター
	 * @param document 呼び出し元のドキュメント
	 * @param ip SystemManagerに登録されているデバイスのIPアドレス情報
	 * @param has2Board 2nd基板の実装の有無
	 */
	SwitcherExtBoardSetThread (ClientDocument document,IpAddressObject ip ,boolean has2Board){
		this.document = document;
		this.ip =ip;
		this.has2Board = has2Board;
	}

	public void run(){
		try{

			for(int i=0;i<document.detectedDevice.size();i++){
				IpAddressObject adr = (IpAddressObject)document.detectedDevice.get(i);

				if(ip.getIpString().equals(adr.getIpString())){
					//Vectorの2nd基板のフラグの変更を行う。
					adr.setExtBoardSupported(has2Board);
					// Only the first entry with a matching IP string is changed.
					break;
				}
			}

			document.getSysManagerInterface().setSwitcherExtBoard(ip.getIpString(), has2Board);

		}catch(RemoteException ex){
			document.err.write(ex);

			if(document.DEBUG){
				ex.printStackTrace();
			}

		}
	}
	private final IpAddressObject ip;

	private final boolean has2Board;
}
