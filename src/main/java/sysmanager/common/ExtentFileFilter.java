/*
 * FilenameFilter that accepts names by extension, optionally also by a leading prefix. The
 * constructors store the extensions in upper case and turn the prefix argument into an array.
 * accept compares the text after the last dot without regard to case, but the prefix test is
 * case-sensitive.
 */
package sysmanager.common;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

public class ExtentFileFilter implements FilenameFilter {

	private ArrayList extentArray = new ArrayList();
	private String[] head;

	public ExtentFileFilter( String[] extArray, String[] header ) {
		if (extArray != null) {
			for (int i = 0; i < extArray.length; i++) {
				extentArray.add( extArray[i].toUpperCase() );
			}
		}
		head = header;
	}

	public ExtentFileFilter( String[] extArray, String header ) {
		if (extArray != null){
			for (int i = 0 ; i < extArray.length; i++) {
				extentArray.add( extArray[i].toUpperCase() );
			}
		}
		// A null header becomes {null}, which accept treats as no prefix check, while an empty
		// header rejects every name that has a dot.
		head = new String[]{ header };
	}

	public ExtentFileFilter( String[] extArray ) {
		if (extArray != null){
			for ( int i = 0; i < extArray.length; i++ ) {
				extentArray.add( extArray[i].toUpperCase() );
			}
		}
		head = new String[]{};
	}

	public boolean accept( File file, String name ) {
		// An empty extension list accepts every name, including names without a dot.
		if( extentArray.size() == 0 ) {
			return true;
		} else {
			if( name.indexOf( "." ) >= 0 ) {
				String extent = name.substring( name.lastIndexOf( "." ) + 1 ).toUpperCase();
				if( extentArray.contains( extent ) ) {
					if( (head == null) || (head.length == 0) ) {
						return true;

					} else if( head[0] == null ) {					//先頭文字判断しないなら　ＯＫ
						return true;

					} else if( head[0].length() == 0 ) {			//先頭文字が一つもないなら　だめ！
						return false;

					} else {
						for( int i = 0; i < head.length; i++ ) {
							// Any listed prefix is enough; with extension SFM and prefix FMEM,
							// "FMEM_001_A.sfm" passes but "fmem_001_a.SFM" does not.
							if( name.startsWith( head[i] ) ) {
								return true;
							}
						}
					}
				}

			} else {
				//MFS Adapterの拡張子のないｼｽﾃﾑﾃﾞｰﾀ（SRAM_STUP２）のみ追加
				if( name.equals( Define.MAV_SETUP_FILE ) ) return true;
			}
		}

		// Reached when the extension is not listed, no prefix matched, or a name without a dot is
		// not the setup file.
		return false;
	}
}
