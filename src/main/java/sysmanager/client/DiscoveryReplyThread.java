/*
 * Calls the document's sndDoc.replyDiscovery with the stored device list, on this separate thread
 * rather than on the thread that creates it.
 */
package sysmanager.client;

import java.util.ArrayList;

/**
 * インターフェース<code>FMRMIServerInterface</code>に定義されているメソッドを実行するスレッドです。
 *
 */
final class DiscoveryReplyThread extends Thread{

	final ClientDocument document;

	/**
	 * コンストラクター
	 * @param document 呼び出し元のドキュメント
	 * @param list 「ネットワーク上にある電源を投入済みのMELIPCデバイス」の情報
	 */
	DiscoveryReplyThread (ClientDocument document,ArrayList list){
		this.document = document;
		this.list = list;
	}

	public void run(){
		document.sndDoc.replyDiscovery(list);
	}
	private final ArrayList list;
}
