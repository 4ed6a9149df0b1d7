package sysmanager.common;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Log Writer class.
 * 
 */
public class LogWriter {
	private final long SIZE_1M = 1024 * 1024;				//1MBytes
	private final int LOG_FILE_NUM = 10;					//Backup File Num
	private static final int LOG_FLASH_TIME = 5000;			//Flash Time(ms)
	private static final int LOG_MAX_NUM = 1000;			//Max Log Count
	
	private File logFile = null;
	private PrintWriter out = null;
	private String FileName = null;
	private int LOG_LEVEL = 2;
	private Timer tm;
	/**
	 * These two fields are static, so every LogWriter instance of the program (all name the same
	 * log file) shares one queue and one write flag, guarded by the queue's lock.
	 */
	private static ArrayList logList = new ArrayList();
	private static boolean writeNow = false;
	
	/**
	 * Make instance.
	 * 
	 * @param name
	 *            log file name
	 * @param level
	 *            log level
	 */
	public LogWriter(String name, int level) {
		LOG_LEVEL = level;
		FileName = name;
		tm = new Timer();
		// The first flush runs at once, then every 5000 ms on the timer thread.
		tm.schedule(new TimerWrite(this), 0, LOG_FLASH_TIME);
	}
	
	/**
	 * Stop Log Writer
	 */	
	public void stop() {
		tm.cancel();
		synchronized (logList) {
		// Lines queued but not yet flushed are written first, then the shutdown banner.
		writeLog();
		logList.clear();
		logList.add("");
		logList.add(getCurrentDate() + "====================<< SYSTEM SHUTDOWN >>=====================");
		logList.add(getCurrentDate() + "====================<< SYSTEM LOG END >>======================");
		logList.add("");
		writeLog();
		}
	}
	/**
	 * Init Log Writer
	 */
	public void init() {
		synchronized (logList) {
		logList.add("");
		logList.add(getCurrentDate() + "====================<< SYSTEM LOG START >>====================");
		logList.add("");
		}
	}

	/**
	 * Write log.
	 * 
	 * @param source
	 *            Instance calling log.
	 * @param msg
	 *            Message string that you want to leave
	 * @param level
	 *            Level of log
	 */
	public boolean write(Object source, String msg, int level) {
		// A message is kept only when its level is at most LOG_LEVEL. The call returns true either
		// way.
		if (this.LOG_LEVEL < level) {
			return true;
		}
		String buffer = null;
		String name = null;
		
		// Once 1000 lines are queued, further messages are dropped until the next flush empties
		// the queue.
		synchronized (logList) {
		if (logList.size() < LOG_MAX_NUM) {
			// This drops the first 11 characters, so sysmanager.common.LogWriter becomes
			// common.LogWriter. A class name shorter than 11 characters throws
			// StringIndexOutOfBoundsException.
			name = source.getClass().getName().substring(11);
			buffer = getCurrentDate();
			buffer = buffer + "[" + level + "]" + "[" + name + "]" + "[" + msg + "]";
			logList.add(buffer);
		}
		}
		return true;
	}
	
	private String getCurrentDate() {
		String buffer = new String();
		// HH is the 0-23 hour field, so the midnight hour prints as 00.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
		Date date = new Date();
		buffer = "[" + sdf.format(date) + "]";
		return buffer;
	}
	
	public static class TimerWrite extends TimerTask {
		final LogWriter outer;

		public TimerWrite(LogWriter obj) {
			outer = obj;
		}
		public void run() {
			outer.writeLog();
		}
	}

	private void writeLog() {
		synchronized (logList) {
		if (writeNow) return;				//write mode skip
		if (logList.isEmpty()) {
			return;
		}
		writeNow = true;
		logFile = new File(FileName);		
		if (logFile.length() > SIZE_1M) {		
			int i = 0;
			String newName = new String();
			String oldName = new String();
			File newFile = null;
			File oldFile = null;

			// Backups shift from highest to lowest so each target name is free first: name.8 moves
			// to name.9 (the old name.9 is deleted) and so on down to name.1 moving to name.2. The
			// loop ends with i at 1, and the live file then becomes name.1.
			for (i = this.LOG_FILE_NUM-1; i > 1; i--) {
				newName = this.FileName + "." + i;
				oldName = this.FileName + "." + (i - 1);
				newFile = new File(newName);
				oldFile = new File(oldName);
				newFile.delete();
				oldFile.renameTo(newFile);
			}

			newName = this.FileName + "." + i;
			oldName = this.FileName;
			newFile = new File(newName);
			oldFile = new File(oldName);
			newFile.delete();
			oldFile.renameTo(newFile);
		}
		try {
			out = new PrintWriter(new BufferedWriter(new FileWriter(FileName,
					true)));
		} catch (IOException e) {
			// The queue is kept, so the next timer tick retries the write.
			writeNow = false;
			return;
		}
		while (!logList.isEmpty()) {
			try {
				String buffer = (String)logList.get(0);
				logList.remove(0);
				out.println(buffer);						// Write buffer
				out.flush();
			} catch (Exception e) {
				// Clearing the queue ends the loop, and those lines are lost.
				logList.clear();
			}
		}
		out.flush();
		out.close();

		writeNow = false;
		}
	}

}

/* End of LogWriter */
