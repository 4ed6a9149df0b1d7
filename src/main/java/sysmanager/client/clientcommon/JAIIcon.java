package sysmanager.client.clientcommon;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.RenderedImage;

import javax.swing.Icon;

/**
 * Icon that paints a RenderedImage (a decoded or scaled image) at its own size.
 */
public class JAIIcon implements Icon
{
	private RenderedImage image;

	public JAIIcon(RenderedImage img)
	{
		this.image = img;
	}

	public int getIconWidth()
	{
		return image.getWidth();
	}

	public int getIconHeight()
	{
		return image.getHeight();
	}

	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		((Graphics2D)g).drawRenderedImage(image, AffineTransform.getTranslateInstance(x, y));
	}
}
