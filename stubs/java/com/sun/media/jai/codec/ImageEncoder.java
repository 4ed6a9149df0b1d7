package com.sun.media.jai.codec;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Small replacement for the JAI library, written from its callers: writes an image to the stream
 * as JPEG or BMP through javax.imageio. JPEG takes RGB or grey, BMP 24-bit RGB, grey or a
 * palette; other images are drawn onto RGB first.
 */
public class ImageEncoder
{
	private String format;
	private OutputStream out;

	ImageEncoder(String format, OutputStream out)
	{
		this.format = format;
		this.out = out;
	}

	public void encode(RenderedImage im) throws IOException
	{
		// The callers encode what JAI.create returned, which is a BufferedImage here.
		BufferedImage img = (BufferedImage)im;
		int type = img.getType();
		boolean jpeg = format.equalsIgnoreCase("JPEG");
		boolean keep = type == BufferedImage.TYPE_3BYTE_BGR || type == BufferedImage.TYPE_INT_RGB
			|| type == BufferedImage.TYPE_BYTE_GRAY
			|| (!jpeg && img.getColorModel() instanceof IndexColorModel && !img.getColorModel().hasAlpha());
		if(!keep)
		{
			BufferedImage rgb = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_3BYTE_BGR);
			rgb.createGraphics().drawImage(img, 0, 0, null);
			img = rgb;
		}
		if(!ImageIO.write(img, jpeg ? "jpeg" : format.toLowerCase(), out))
		{
			throw new IOException("No encoder for " + format);
		}
	}
}
