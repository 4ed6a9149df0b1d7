package javax.media.jai;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.awt.image.renderable.ParameterBlock;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * Small replacement for the JAI library, written from its callers: the operations "stream"
 * (decode an image from an InputStream such as FileSeekableStream; formats of javax.imageio plus
 * PNM) and "scale" (ParameterBlock: source, x scale, y scale, x and y translation,
 * Interpolation; nearest neighbour).
 */
public class JAI
{
	public static RenderedImage create(String opName, Object arg)
	{
		try
		{
			if(opName.equalsIgnoreCase("stream")) return decode((InputStream)arg);
			if(opName.equalsIgnoreCase("scale")) return scale((ParameterBlock)arg);
		}
		catch(IOException ex)
		{
			throw new RuntimeException(opName + ": " + ex.getMessage(), ex);
		}
		throw new IllegalArgumentException("Unknown operation " + opName);
	}

	private static RenderedImage decode(InputStream in) throws IOException
	{
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[65536];
		for(int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
		b = buf.toByteArray();
		BufferedImage img;
		if(b.length > 2 && b[0] == 'P' && b[1] >= '1' && b[1] <= '6') img = new PNMReader(b).read();
		else img = ImageIO.read(new ByteArrayInputStream(b));
		if(img == null) throw new IOException("unsupported image format");
		return img;
	}

	/**
	 * Destination size as JAI computes it: ceil(size * scale - 0.5), at least 1. The translation
	 * would only move the image's origin, which stays 0 here (the callers pass 0).
	 */
	private static RenderedImage scale(ParameterBlock pb)
	{
		RenderedImage src = pb.getRenderedSource(0);
		float sx = pb.getFloatParameter(0);
		float sy = pb.getFloatParameter(1);
		int w = Math.max(1, (int)Math.ceil(src.getWidth() * sx - 0.5));
		int h = Math.max(1, (int)Math.ceil(src.getHeight() * sy - 0.5));
		Raster in = src.getData();
		ColorModel cm = src.getColorModel();
		WritableRaster out = in.createCompatibleWritableRaster(w, h);
		Object pixel = null;
		for(int y = 0; y < h; y++)
		{
			int ys = Math.min(src.getHeight() - 1, (int)((y + 0.5) / sy)) + in.getMinY();
			for(int x = 0; x < w; x++)
			{
				int xs = Math.min(src.getWidth() - 1, (int)((x + 0.5) / sx)) + in.getMinX();
				pixel = in.getDataElements(xs, ys, pixel);
				out.setDataElements(x, y, pixel);
			}
		}
		return new BufferedImage(cm, out, cm.isAlphaPremultiplied(), null);
	}

	/**
	 * PNM (P1-P6: bitmap, grey or RGB, ASCII or binary, maxval up to 65535) to an RGB or grey
	 * image.
	 */
	private static class PNMReader
	{
		private byte[] b;
		private int p = 2;
		private boolean digit; // a P1 raster: one digit a pixel, spaces optional

		PNMReader(byte[] b)
		{
			this.b = b;
		}

		BufferedImage read() throws IOException
		{
			int kind = b[1] - '0';
			int w = number();
			int h = number();
			int max = (kind == 1 || kind == 4) ? 1 : number();
			p++; // the single white space before a binary raster
			digit = kind == 1;
			boolean rgb = kind == 3 || kind == 6;
			BufferedImage img = new BufferedImage(w, h, rgb ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_BYTE_GRAY);
			WritableRaster r = img.getRaster();
			int bands = rgb ? 3 : 1;
			int[] px = new int[bands];
			for(int y = 0; y < h; y++)
			{
				int bit = 8; // P4 rows start on a byte
				for(int x = 0; x < w; x++)
				{
					for(int c = 0; c < bands; c++)
					{
						int v;
						if(kind == 4)
						{
							if(bit == 8) { bit = 0; p++; }
							v = (b[p - 1] >> (7 - bit++)) & 1;
						}
						else if(kind <= 3) v = number();
						else if(max < 256) v = b[p++] & 0xff;
						else { v = ((b[p] & 0xff) << 8) | (b[p + 1] & 0xff); p += 2; }
						// 1 is black in a bitmap, 0 is black in grey and RGB
						px[c] = (kind == 1 || kind == 4) ? (v == 1 ? 0 : 255) : v * 255 / max;
					}
					if(rgb) r.setPixel(x, y, px); else r.setSample(x, y, 0, px[0]);
				}
			}
			return img;
		}

		/** Next decimal in the header or an ASCII raster, skipping white space and # comments. */
		private int number() throws IOException
		{
			while(true)
			{
				if(p >= b.length) throw new IOException("PNM: data ends early");
				if(b[p] == '#') { while(p < b.length && b[p] != '\n') p++; }
				else if(b[p] <= ' ') p++;
				else break;
			}
			int v = 0;
			do { v = v * 10 + (b[p++] - '0'); } while(!digit && p < b.length && b[p] >= '0' && b[p] <= '9');
			return v;
		}
	}
}
