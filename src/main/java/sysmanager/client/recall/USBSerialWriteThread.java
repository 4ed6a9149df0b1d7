/*
 * Repeatedly writes the USBSerial's ws data to its output stream, flushing and then sleeping
 * readInterval milliseconds between writes, until isContinue turns false. Any exception closes the
 * serial link, is logged, and is reported to the listener as an ActionEvent whose source is the
 * exception.
 */
package sysmanager.client.recall;

import java.awt.event.ActionEvent;

final class USBSerialWriteThread extends Thread {
    final RecallMainFrame.USBSerial serial;

	private final int readInterval;

	USBSerialWriteThread(RecallMainFrame.USBSerial argUSBSerial,int argReadInterval) {
		serial = argUSBSerial;

		readInterval = argReadInterval;
	}
	public void run(){
		try {
			// isContinue is checked once per pass, so clearing it stops the writes after the
			// current sleep ends.
			while( serial.isContinue ){
				serial.out.write( serial.ws );
				serial.out.flush();
				sleep(readInterval);
			}
		}
		catch( Exception e ){
			serial.close();
			if (RecallMainFrame.DEBUG) {
				e.printStackTrace();
			}
			serial.frame.doc.getErrorWriter().write(e);

			if(serial.listener != null	) {
				// The exception itself is the event source, so the listener can retrieve it from
				// getSource.
				serial.listener.actionPerformed(new ActionEvent(e, 0, ""));
			}
		}
	}
};
