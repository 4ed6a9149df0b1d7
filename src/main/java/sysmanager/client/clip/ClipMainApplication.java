package sysmanager.client.clip;

import java.awt.event.ActionListener;

import sysmanager.client.ClientDocument;
import sysmanager.common.ErrorWriter;
import sysmanager.common.LogWriter;
import sysmanager.common.Util;

/**
 * VideoClip機能全体で動作するクラスです。
 * 
 */
public class ClipMainApplication {
        private final boolean DEBUG = Util.DEBUG;
	private ClipMainFrame frame;
	private ClipDocument doc;
	private ActionListener closeListener;

	private LogWriter log;
	private ErrorWriter err;

	/**
	 * コンストラクタです。<br>
	 */
        public ClipMainApplication( ClientDocument clDoc )
        {
            log = clDoc.getLogWriter();
            err = clDoc.getErrorWriter();

            log.write( this, "initialize started!", 0 );

            try {
                doc = new ClipDocument( clDoc );
                log.write( this, "RecallDocument initialized", 1 );
            }
            catch( Exception e ) {
                if( DEBUG ) {
                    System.out.println( e.getMessage() );
                }
                log.write( this, "ClipDocument initialization failed: " + e, 0 );

                // A failure to build ClipDocument ends the whole process with a non-zero exit
                // status; the message is logged and also printed in debug mode.
                System.exit( 1 );
            }

            frame = new ClipMainFrame( clDoc, doc );
            if( closeListener != null ) {
                frame.addCloseListener( closeListener );
            }
            // The frame is built from doc and then set as doc's listener, so both must exist
            // before this call.
            doc.setActionListener( frame );

            log.write( this, "VideoClip display", 1 );

        }

	/**
	 * ActionListenerを設定します<br>
	 * 
	 * @param l ActionListener
	 */
	public void addActionListener( ActionListener l ) {
		// Replaces any earlier stored listener and passes it on to the frame.
		closeListener = l;
		if( frame != null ) {
			frame.addCloseListener( l );
		}
	}

	/**
	 * ClipMainFrameを返します<br>
	 * 
	 * @return ClipMainFrame
	 */
	public ClipMainFrame getFrame() {
		return frame;
	}
}
