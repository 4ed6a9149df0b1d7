package com.sun.media.jai.codec;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * Small replacement for the JAI library, written from its callers: an input stream over a file,
 * read by JAI.create("stream", ...).
 */
public class FileSeekableStream extends InputStream
{
	private RandomAccessFile file;

	public FileSeekableStream(File f) throws IOException
	{
		file = new RandomAccessFile(f, "r");
	}

	public int read() throws IOException
	{
		return file.read();
	}

	public int read(byte[] b, int off, int len) throws IOException
	{
		return file.read(b, off, len);
	}

	public void close() throws IOException
	{
		file.close();
	}
}
