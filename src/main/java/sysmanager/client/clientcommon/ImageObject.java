/*
 * Holds one source image file with a derived thumbnail and a separately set SFM file name and
 * path, and uses JAI to read, scale and re-encode images. createBaseImage records the file's name,
 * extension and modification date and points the thumbnail at a sibling file ending in .thn,
 * optionally building it through createThnmbnail. Thumbnails are written only in thumbnail mode
 * and only when missing or older than the image. getBaseImageFiletoBMP converts non-BMP images to
 * a BMP in the same directory, and getSFMType turns the image size into a numeric size code,
 * reusing dimensions already cached by createThnmbnail.
 */
package sysmanager.client.clientcommon;

import com.sun.media.jai.codec.BMPEncodeParam;
import com.sun.media.jai.codec.FileSeekableStream;
import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.ImageEncoder;
import com.sun.media.jai.codec.JPEGEncodeParam;

import java.awt.Dimension;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.media.jai.InterpolationNearest;
import javax.media.jai.JAI;

import sysmanager.common.FileUtil;
import sysmanager.common.SysManagerException;
import sysmanager.common.Util;

public class ImageObject implements Serializable
{
	private final boolean DEBUG = Util.DEBUG;

	/**
	 * When false, createThnmbnail still checks the image and may delete the old thumbnail but
	 * writes no new one.
	 */
	private boolean ThumbnailMode;

	/**
	 * Exact sizes matched by getSFMType; the three NTSC sizes all map to code 0, and SFM_MAX
	 * bounds the largest accepted image.
	 */
	private final Dimension SFM_SD_NTSC1 = new Dimension(720, 487);
	private final Dimension SFM_SD_NTSC2 = new Dimension(720, 486);
	private final Dimension SFM_SD_NTSC3 = new Dimension(720,480);
	private final Dimension SFM_SD_PAL = new Dimension(720, 576);
	private final Dimension SFM_HD_720 = new Dimension(1280, 720);
	private final Dimension SFM_HD = new Dimension(1920, 1080);
	private final Dimension SFM_MAX = new Dimension(2560, 1920);

	// ベース画像ファイル
	private File baseImageFile;
	private String baseImageFileName;
	private String baseImageExtent = "";
	private String baseImageDate;
	private Dimension baseImageDim;

	// サムネイルファイル
	private File thnmbnailFile;
	private String thnmbnailFileName;
	private String thnmbnailExtent = "";

	// サーバに送信するファイル
	private File sfmFile;
	private String sfmFileName;
	private String sfmFullpath;

	// Display Type
	public static final int TYPE_CLIENT = 0;
	public static final int TYPE_SERVER = 1;
	public static final int TYPE_iLINK = 2;
	// Initial Display Type
	private int type = TYPE_CLIENT;

	/**
	 * Used only for the DEBUG memory printouts around thumbnail creation.
	 */
	private static Runtime r = Runtime.getRuntime();

	public ImageObject( boolean thnm )
	{
		this.ThumbnailMode = thnm;
	}

	/**
	 * Uses thnm both as the view mode and as the flag to build the thumbnail at once, without
	 * deleting an existing one.
	 */
	public ImageObject( File imagefile, boolean thnm ) throws Exception
	{
		this.ThumbnailMode = thnm;
		createBaseImage( imagefile, false, thnm );
	}

	public void setViewMode( boolean m )
	{
		this.ThumbnailMode = m;
	}

	public void setType( int tp )
	{
		this.type = tp;
	}

	public int getType()
	{
		return this.type;
	}

	public File getBaseImageFile()
	{
		return baseImageFile;
	}

	public String getBaseImageFileName()
	{
		return baseImageFileName;
	}

	public void setBaseImageFileName( String fileName )
	{
		this.baseImageFileName = fileName;
	}

	public String getBaseImageExtent()
	{
		return baseImageExtent;
	}

	public void createBaseImage( File file, boolean thnmDelFlag, boolean thuFlag ) throws Exception
	{
		baseImageFile = file;
		baseImageFileName = file.getName();
		// The extension is everything after the last dot, e.g. photo.jpg gives jpg; with no dot
		// lastIndexOf is -1, so a name like README is taken whole.
		baseImageExtent = baseImageFileName.substring( baseImageFileName.lastIndexOf(".") + 1 );

		// The thumbnail is named by appending .thn to the full path, e.g. /img/a.jpg becomes
		// /img/a.jpg.thn.
		thnmbnailFile = new File(getBaseImageFile().getAbsolutePath() + ".thn");
		thnmbnailExtent = "THN";
		thnmbnailFileName = thnmbnailFile.getName();

		setBaseImageDate( new Date(file.lastModified()) );

		if(thuFlag) createThnmbnail(null, thnmDelFlag);
	}

	public String getBaseImageDate()
	{
		return baseImageDate;
	}

	public void setBaseImageDate( Date date )
	{
		// Formatted with the US locale so weekday and month abbreviations are English whatever the
		// default locale; the field holds a display string, not a Date.
		baseImageDate = new SimpleDateFormat("EEE yyyy.MMM.dd 'at' HH:mm:ss", Locale.US).format(date);
	}

	public File getThnmbnailFile()
	{
		return thnmbnailFile;
	}

	public String getThnmbnailFileName()
	{
		return thnmbnailFileName;
	}

	public String getThnmbnailExtent()
	{
		return thnmbnailExtent;
	}

	public String getThnmbnailFileNameForServer()
	{
		return (getSFMFileName()+".THN");
	}

	/**
	 * Points at the given path without creating or checking it, and takes the name separately
	 * rather than from the path.
	 */
	public void setThnmbnail( String filepath, String fileName )
	{
		thnmbnailFile = new File(filepath);
		thnmbnailExtent = "THN";
		thnmbnailFileName = fileName;
	}

	public void createThnmbnail(RenderedImage baseImage, boolean thnmDelFlag) throws SysManagerException, Exception
	{
		// Checked first, so the deletion and mode checks below never run for a missing image.
		if(baseImageFile == null || !baseImageFile.isFile())
		{
			throw new SysManagerException("Image does not exist.");
		}

		// サムネイルファイルの削除
		if( thnmDelFlag && thnmbnailFile.isFile() )
		{
			thnmbnailFile.delete();
		}

		if(ThumbnailMode)
		{
			// Regenerates only when no thumbnail exists or its timestamp is older than the
			// image's, so repeated calls on an unchanged image do no decoding.
			if(!thnmbnailFile.exists() ||
					thnmbnailFile.lastModified() < getBaseImageFile().lastModified())
			{
				if(!thnmbnailFile.exists() && !thnmbnailFile.createNewFile()) throw new SysManagerException("It failed to create thnmbnail.");

				String errorMessage = null;
				FileOutputStream stream = null;
				FileSeekableStream baseImageStream = null;

				try
				{
					System.gc();

					if(DEBUG)
					{
						System.out.println("=== BEFORE ===");
						float totalMemory = r.totalMemory();
						float freeMemory = r.freeMemory();
						System.out.println("USED MEMORY: "
								+ String.valueOf((int) (totalMemory - freeMemory) / 1024)
								+ "K used");
						System.out.println("TOTAL MEMORY: "
								+ String.valueOf((int) totalMemory / 1024)
								+ "K allocated");
						System.out.println();
					}

					baseImageStream = null;

					// A caller may pass an already decoded image to skip reading the file;
					// baseImageDim is recorded only when this method decodes the file itself.
					if(baseImage == null)
					{
						baseImageStream = new FileSeekableStream(baseImageFile);
						baseImage = JAI.create("stream", baseImageStream);
						baseImageDim = new Dimension(baseImage.getWidth(), baseImage.getHeight());
					}

					ParameterBlock pb = new ParameterBlock();
					pb.addSource(baseImage);
					// One factor for both axes fixes the width at 80 pixels and keeps the aspect
					// ratio, e.g. a 1920x1080 image scales by about 0.0417 to 80x45.
					float w = 80 / (float)(baseImage.getWidth());
					float h = w;
					pb.add(w);
					pb.add(h);
					pb.add(0.0F);
					pb.add(0.0F);
					pb.add(new InterpolationNearest());

					// The scaled image is encoded as JPEG, even though the file carries the .thn
					// suffix.
					RenderedImage thnmbnail = JAI.create("scale", pb);
					stream = new FileOutputStream(thnmbnailFile);
					JPEGEncodeParam encodeParam = new JPEGEncodeParam();
					ImageEncoder encoder = ImageCodec.createImageEncoder("JPEG",stream, encodeParam);
					encoder.encode(thnmbnail);

					if(DEBUG) System.out.println("Create Thnmbnail!! : "+ thnmbnailFile.getName());
					if(DEBUG) System.out.println();

					stream.close();
					stream = null;

					thnmbnail = null;


					if(baseImageStream != null)
					{
						baseImageStream.close();
					}
					baseImage = null;

					if(DEBUG)
					{
						System.out.println("=== AFTER ===");
						float totalMemory = r.totalMemory();
						float freeMemory = r.freeMemory();
						System.out.println("USED MEMORY: "
								+ String.valueOf((int) (totalMemory - freeMemory) / 1024)
								+ "K used");
						System.out.println("TOTAL MEMORY: "
								+ String.valueOf((int) totalMemory / 1024)
								+ "K allocated");
						System.out.println();
					}
				}
				catch(Exception ex)
				{
					// On failure the streams are closed and the partial thumbnail is removed, so
					// the timestamp check above will not take it as current next time.
					// errorMessage is set here, so the finally block throws a SysManagerException
					// with that message, which replaces ex as the exception the caller sees.
					if(DEBUG) ex.printStackTrace();

					if(stream != null) stream.close();
					if(baseImageStream != null) baseImageStream.close();

					if(thnmbnailFile.exists()) thnmbnailFile.delete();

					if(errorMessage == null)
					{
						errorMessage = new String("This file is an illegal format."
								+ "\n[" + baseImageFile.getName() + "]");
					}
					throw ex;
				}
				finally
				{
					// errorMessage is non-null only after the catch above, so a successful run
					// passes through here without throwing.
					if(errorMessage != null)
					{
						throw new SysManagerException( errorMessage );
					}
				}
			}
		}
	}

	public File getSFMFile()
	{
		return this.sfmFile;
	}

	public void setSFMFile( File file )
	{
		this.sfmFile = file;
		setSFMFileName(file.getName());
	}

	public String getSFMFileName()
	{
		return sfmFileName;
	}

	public void setSFMFileName( String name )
	{
		this.sfmFileName = name;
	}

	public String getSFMFileFullpath()
	{
		return this.sfmFullpath;
	}

	public void setSFMFileFullpath( String path )
	{
		this.sfmFullpath = path;
	}

	public File getBaseImageFiletoBMP() throws Exception
	{
		// Only a BMP extension, in any case, skips conversion; any other extension, or none, leads
		// to re-encoding.
		String extent = baseImageFileName.substring( baseImageFileName.lastIndexOf(".") + 1 );

		if( !extent.equalsIgnoreCase("BMP") )
		{
			String pPath = baseImageFile.getParent();
			String fileName = baseImageFileName.lastIndexOf(".") >= 0 ? baseImageFileName.substring( 0, baseImageFileName.lastIndexOf(".") ) : baseImageFileName;
			// The BMP is created in the image's directory from the base name without its
			// extension; a failure below deletes it again.
			File destFile = FileUtil.createNewFile(pPath, fileName, "BMP");
			FileOutputStream stream = null;
			FileSeekableStream baseImageStream = null;

			try
			{
				stream = new FileOutputStream(destFile);
				BMPEncodeParam encodeParam = new BMPEncodeParam();
				ImageEncoder encoder = ImageCodec.createImageEncoder("BMP",stream, encodeParam);

				baseImageStream = new FileSeekableStream(baseImageFile);
				RenderedImage baseImage = JAI.create("stream", baseImageStream);
				encoder.encode(baseImage);

				stream.close();
				stream = null;
				baseImageStream.close();
				baseImageStream = null;
				baseImage = null;

				// The caller receives the new BMP, while baseImageFile itself stays unchanged.
				return destFile;
			}
			catch(Exception ex)
			{
				if(DEBUG) ex.printStackTrace();

				if(stream!= null) stream.close();
				if(baseImageStream!= null) baseImageStream.close();
				if(destFile.exists()) destFile.delete();
				throw ex;
			}
		}
		else
		{
			// A BMP source is returned as it is, without decoding.
			return baseImageFile;
		}
	}

	public int getSFMType() throws Exception
	{
		// Decodes the image only when neither createThnmbnail nor an earlier call here has
		// recorded its size.
		if( baseImageDim == null )
		{
			FileSeekableStream baseImageStream = new FileSeekableStream(baseImageFile);
			try
			{
				RenderedImage baseImage = JAI.create("stream", baseImageStream);
				baseImageDim = new Dimension(baseImage.getWidth(), baseImage.getHeight());
				baseImage = null;
			}
			finally
			{
				baseImageStream.close();
			}
			baseImageStream = null;
		}

		if( baseImageDim != null )
		{
			// The exact-size cases come first, so 1280x720 gives 2 even though it also fits the
			// later size ranges.
			if( baseImageDim.equals(SFM_SD_NTSC1)
					|| baseImageDim.equals(SFM_SD_NTSC2)
					|| baseImageDim.equals(SFM_SD_NTSC3))
			{
				// SD (NTSC)
				return 0;
			}
			else if( baseImageDim.equals(SFM_SD_PAL) )
			{
				// SD (PAL)
				return 1;
			}
			else if( baseImageDim.equals(SFM_HD_720) )
			{
				// HD (720)
				return 2;
			}
			else if( baseImageDim.width <= SFM_MAX.width && baseImageDim.height <= SFM_MAX.height )
			{
				// Within 2560x1920, code 4 means a side exceeds 1920x1080, e.g. 2560x1440 gives 4
				// while 1920x1080 or 800x600 gives 3; a side beyond the maximum, e.g. 3000x2000,
				// gives -1.
				if( (baseImageDim.width > SFM_HD.width && baseImageDim.width <= SFM_MAX.width)
					|| (baseImageDim.height > SFM_HD.height && baseImageDim.height <= SFM_MAX.height) )
				{
					// larger than HD (1080), up to the maximum size
					return 4;
				}
				else
				{
					// up to HD (1080)
					return 3;
				}
			}
			else
			{
				// larger than the maximum size
				return -1;
			}
		}
		else
		{
			return -1;
		}
	}
}
