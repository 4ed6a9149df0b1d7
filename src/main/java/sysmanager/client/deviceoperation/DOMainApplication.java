package sysmanager.client.deviceoperation;

import java.awt.event.ActionListener;

import sysmanager.client.ClientDocument;
import sysmanager.common.LogWriter;
import sysmanager.common.SysManagerFileUtil;
import sysmanager.common.Util;

public class DOMainApplication {
	private final boolean DEBUG = Util.DEBUG;
	private DOMainFrame	frame;			// Frame
	private DODocument	doc;			// Doc
	private ActionListener closeListener;
	
	// for ServerLog Functions
	private LogWriter log = null;
	// for ServerLog Functions

	// Constructor
	public DOMainApplication(ClientDocument cldoc) {	// Constructor
		// for ServerLog Functions
		log = new LogWriter(SysManagerFileUtil.CLIENT_LOG_NAME,cldoc.getLogLevel());
		log.write(this,"initialize started!",0);
		// for ServerLog Functions

		// "name,page" of the panel to open directly, if configured
		String wd = cldoc.getDEFDocument().getElement("SW_Setup","OpenPage");
		try {
			doc = new DODocument(cldoc);
			doc.startServerSocket();									// Make Server Socket
			log.write(this,"DODocument initialized",1);
		} catch (Exception e) {
			if (DEBUG) System.out.println(e.getMessage());
			System.exit(-1);
		}
		
		if (wd != null) {
			String name = wd.substring(0,wd.indexOf(","));
			String page = wd.substring(wd.indexOf(",")+1);
			doc.addCloseListener(closeListener);
			doc.setSelectButton(name);
			doc.executeGUI(null,page);
		} else {
			frame = new DOMainFrame(cldoc,doc,wd);
			frame.addCloseListener(closeListener);
			doc.setActionListener(frame);
		}

		// for ServerLog Functions
		log.write(this,"MainMenu display",1);
		// for ServerLog Functions
	}

	public DOMainFrame	getFrame()	{ return frame; }		// To MainFrame
	public DODocument	getDoc()	{ return doc; }		// To DODocument
	public void addActionListener(ActionListener l) {
		closeListener = l;
		if (frame != null) frame.addCloseListener(l);
		else if (doc != null) doc.addCloseListener(l);
	}
}
