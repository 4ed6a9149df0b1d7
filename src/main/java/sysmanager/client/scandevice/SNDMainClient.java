/*
 * Builds the scan-device document and main frame around a ClientDocument and registers the
 * document as the receiver of scan replies. It then links the document to the frame. When showFlg
 * is set, the table is filled and the frame is shown.
 */
package sysmanager.client.scandevice;

import sysmanager.client.ClientDocument;
import sysmanager.common.Util;

public class SNDMainClient{
	static final boolean DEBUG = Util.DEBUG;
	
	private SNDMainFrame mainFrame = null;
	private SNDDocument doc = null;
	private ClientDocument cldoc = null;

	public SNDMainClient( ClientDocument d,boolean showFlg ) {
		this.cldoc = d;
		doc = new SNDDocument( d );
		mainFrame = new SNDMainFrame( d,doc );
		d.setScanReceive( doc );
		doc.setFrame( mainFrame );
		if( showFlg ){
			mainFrame.reviewTable();
			mainFrame.setVisible( true );

        }
	}
	public SNDMainFrame getFrame() {
		return mainFrame;
	}
	public SNDDocument getDocument() {
		return doc;
	}
}
