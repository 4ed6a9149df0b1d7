/*
 * Builds the recall display: logs the start, creates a RecallDocument from the client document,
 * then a RecallMainFrame over both, and registers the frame as the document's action listener so
 * document events reach it. A close listener is attached only afterwards, through
 * addActionListener.
 */
package sysmanager.client.recall;

import java.awt.event.ActionListener;

import sysmanager.client.ClientDocument;
import sysmanager.common.ErrorWriter;
import sysmanager.common.LogWriter;
import sysmanager.common.Util;

public class RecallMainApplication {

	private final boolean DEBUG = Util.DEBUG;
	
	private RecallMainFrame frame;
	private RecallDocument doc;
	private ActionListener closeListener;
	
	private LogWriter log;
	private ErrorWriter err;
	
	public RecallMainApplication(ClientDocument clDoc)
	{
		this.log = clDoc.getLogWriter();
		this.err = clDoc.getErrorWriter();
		
		this.log.write(this, "initialize started!", 0);
		
		try
		{
			doc = new RecallDocument(clDoc);
			this.log.write(this, "RecallDocument initialized", 1);
		} catch(Exception e) {
			// Any failure building RecallDocument is written to the error log and ends the whole
			// process with a non-zero exit status.
			if(DEBUG) System.out.println(e.getMessage());
			this.err.write(e);
			System.exit(-1);
		}
		
		frame = new RecallMainFrame(clDoc, doc);
		// closeListener is always null at this point, because nothing can set it before the
		// constructor returns; the real close listener arrives later through addActionListener.
		frame.addCloseListener(this.closeListener);
		doc.setActionListener(frame);
		
		this.log.write(this, "FM Recall display", 1);
	}
	
	public void addActionListener(ActionListener l) {
		// The most recent listener is the one stored, while the frame receives each listener
		// passed here as a close listener.
		this.closeListener = l;
		if(this.frame != null) this.frame.addCloseListener(l);
	}
	
	public RecallMainFrame getFrame() {
		return this.frame;
	}
	
}
