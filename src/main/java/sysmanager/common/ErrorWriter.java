/*
 * Appends exception stack traces to a log file and rotates it into numbered backups once it grows
 * past 1 MiB. No writer stays open between calls: init and write each open the file in append
 * mode, print, flush and close it.
 */
package sysmanager.common;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ErrorWriter {

	/**
	 * 1048576 bytes; write rotates only when the file is strictly larger.
	 */
	private final long SIZE_1M = (1024 * 1024);
	private final int  ERR_FILE_NUM = 10;

	private File errFile = null;
	private PrintWriter out = null;

	private String FileName = null;

	public ErrorWriter( String fileName ) {
		FileName = fileName;
	}

	/**
	 * If the file cannot be opened, the failure is swallowed and no header is written.
	 */
	public void init() {
		try {
			out = new PrintWriter( new BufferedWriter( new FileWriter( FileName, true) ) );
		} catch( IOException e ) {
			return;
		}
		out.println( "" );
		out.println( (new StringBuffer( getCurrentDate() )).append( "====================<< ERROR LOG START >>====================" ).toString() );
		out.println( "" );

		out.flush();
		out.close();
	}

	public boolean write( Exception ex ) {
		String  buffer = null;

		errFile = new File( FileName );
		// File.length() returns 0 for a missing file, so writing to a new log never rotates.
		if( errFile.length() > SIZE_1M ) {
			int i = 0;

			String newName = new String();
			String oldName = new String();

			File newFile = null;
			File oldFile = null;

			/*	バックアップファイルの移動	*/
			/*  古いエラーファイルを上へ移動  */
			for( i = (ERR_FILE_NUM - 1); i > 1; i-- ) {
				// Shifts the backups up from the top: with ERR_FILE_NUM at 10, the pass for i = 9
				// replaces .9 with .8, down to i = 2, which moves .1 to .2. The old .9 is
				// discarded, so at most nine backups remain.
				newName = (new StringBuffer(FileName)).append(".").append(i).toString();
				oldName = (new StringBuffer(FileName)).append(".").append(i-1).toString();

				newFile = new File( newName );
				oldFile = new File( oldName );

				newFile.delete();
				oldFile.renameTo( newFile );
			}

			/*  現在のファイルを .1 へ  */
			newName = (new StringBuffer(FileName)).append(".").append(i).toString();
			// The loop leaves i at 1, so the live log becomes FileName.1, and the open below
			// starts a new empty file.
			oldName = FileName;

			newFile = new File( newName );
			oldFile = new File( oldName );

			newFile.delete();
			oldFile.renameTo( newFile );
			/*	ここまで	*/
		}

		try {
			out = new PrintWriter( new BufferedWriter( new FileWriter( FileName, true) ) );
		} catch (IOException e1 ) {
			return false;
		}

		out.println( getCurrentDate() );
		ex.printStackTrace( out );

		out.flush();
		out.close();

		return  true;
	}

	/**
	 * Formats the current local time as [yyyy.MM.dd HH:mm:ss] for the header and for each trace.
	 */
	private String getCurrentDate() {
		/*	現在の日時を文字列で返す	*/
		SimpleDateFormat simpleDateFormat;
		// HH counts hours 0 to 23, so midnight prints as 00.
		String buffer = (new StringBuffer( "[" )).append( (simpleDateFormat = new SimpleDateFormat( "yyyy.MM.dd HH:mm:ss" )).format( new Date() ) + "]" ).toString();

		return buffer;
	}
}
