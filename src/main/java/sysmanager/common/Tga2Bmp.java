package sysmanager.common;

import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Converts a Truevision TGA (24/32-bit, uncompressed or RLE) to a 24-bit BMP, and its alpha
 * channel, if any, to a second grey BMP.
 */
public class Tga2Bmp
{
	private int width;
	private int height;
	private int[] rgb;
	private int[] alpha;

	/**
	 * The path without its last extension: "C:\a\b.tga" gives "C:\a\b".
	 */
	public static String getNoExtName(String path)
	{
		int dot = path.lastIndexOf('.');
		if(dot <= Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'))) return path;
		return path.substring(0, dot);
	}

	public void readTGA(String tgaPath) throws Exception
	{
		DataInputStream in = new DataInputStream(new FileInputStream(tgaPath));
		try
		{
			byte[] h = new byte[18];
			in.readFully(h);
			int type = h[2] & 0xff;
			int mapLength = (h[5] & 0xff) | (h[6] & 0xff) << 8;
			int mapBits = h[7] & 0xff;
			width = (h[12] & 0xff) | (h[13] & 0xff) << 8;
			height = (h[14] & 0xff) | (h[15] & 0xff) << 8;
			int bits = h[16] & 0xff;
			int desc = h[17] & 0xff;
			if((type != 2 && type != 10) || (bits != 24 && bits != 32))
			{
				throw new IOException("Unsupported TGA: type " + type + ", " + bits + " bits");
			}
			// image ID and colour map are skipped
			in.readFully(new byte[(h[0] & 0xff) + (h[1] != 0 ? mapLength * ((mapBits + 7) / 8) : 0)]);

			int n = bits / 8;
			rgb = new int[width * height];
			alpha = (bits == 32) ? new int[width * height] : null;
			byte[] px = new byte[n];
			int count = 0;
			boolean run = false;
			for(int i = 0; i < width * height; i++)
			{
				if(type == 10 && count == 0)
				{
					int c = in.readUnsignedByte();
					run = (c & 0x80) != 0;
					count = (c & 0x7f) + 1;
					if(run) in.readFully(px);
				}
				if(type == 2 || !run) in.readFully(px);
				count--;
				// pixels are stored B, G, R (, A), rows from the bottom unless bit 5 is set,
				// right to left if bit 4 is set
				int y = (desc & 0x20) != 0 ? i / width : height - 1 - i / width;
				int x = (desc & 0x10) != 0 ? width - 1 - i % width : i % width;
				rgb[y * width + x] = (px[2] & 0xff) << 16 | (px[1] & 0xff) << 8 | (px[0] & 0xff);
				if(alpha != null) alpha[y * width + x] = (px[3] & 0xff) * 0x010101;
			}
		}
		finally
		{
			in.close();
		}
	}

	/**
	 * Writes the colour to mainPath and, for a TGA with alpha, the alpha as grey to subPath. A
	 * subPath left from an earlier version of the file is removed when there is no alpha.
	 */
	public void writeBMP(String mainPath, String subPath) throws Exception
	{
		write(rgb, mainPath);
		if(alpha != null) write(alpha, subPath);
		else new File(subPath).delete();
	}

	private void write(int[] pixels, String path) throws IOException
	{
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_3BYTE_BGR);
		img.setRGB(0, 0, width, height, pixels, 0, width);
		if(!ImageIO.write(img, "bmp", new File(path))) throw new IOException("BMP writer missing");
	}

	public boolean isAlpha()
	{
		return alpha != null;
	}
}
