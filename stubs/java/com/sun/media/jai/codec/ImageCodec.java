package com.sun.media.jai.codec;

import java.io.OutputStream;

/**
 * Small replacement for the JAI library, written from its callers: hands out the encoder of a
 * format ("JPEG" or "BMP").
 */
public class ImageCodec
{
	public static ImageEncoder createImageEncoder(String name, OutputStream dst, Object param)
	{
		return new ImageEncoder(name, dst);
	}
}
