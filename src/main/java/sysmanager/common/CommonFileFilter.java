/*
 * Filters a Swing file chooser down to folders and files ending in a dot plus one extension,
 * ignoring case, with a description to label the filter.
 */
package sysmanager.common;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter of one extension.
 */
public class CommonFileFilter extends FileFilter {
	private String extension;
	private String description;

	public CommonFileFilter(String extension, String description) {
		this.extension = extension;
		this.description = description;
	}

	public boolean accept(File f) {
		// Directories pass so the user can still browse into them; "pic.BMP" matches extension
		// "bmp".
		return f.isDirectory() || f.getName().toLowerCase().endsWith("." + extension.toLowerCase());
	}

	public String getDescription() {
		return description;
	}

	public String getExtension() {
		return extension;
	}
}
