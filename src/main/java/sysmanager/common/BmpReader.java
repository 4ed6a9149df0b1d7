package sysmanager.common;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads the size from the header of a BMP file. A file that is not a BMP leaves the width 0.
 */
public class BmpReader
{
	private File file;
	private int width = 0;

	public BmpReader(File f)
	{
		this.file = f;
	}

	/**
	 * The BITMAPFILEHEADER starts with "BM"; the little-endian width follows at offset 18.
	 */
	public void read() throws IOException
	{
		byte[] head = new byte[22];
		DataInputStream in = new DataInputStream(new FileInputStream(file));
		try
		{
			in.readFully(head);
		}
		catch(java.io.EOFException ex)
		{
			return;
		}
		finally
		{
			in.close();
		}
		if(head[0] == 'B' && head[1] == 'M')
		{
			width = (head[18] & 0xff) | (head[19] & 0xff) << 8 | (head[20] & 0xff) << 16 | (head[21] & 0xff) << 24;
		}
	}

	public int getWidth()
	{
		return width;
	}
}
