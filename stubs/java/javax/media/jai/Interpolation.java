package javax.media.jai;

/**
 * Small replacement for the JAI library, written from its callers: the resampling choice of the
 * "scale" operation. Only nearest neighbour is used.
 */
public abstract class Interpolation
{
	public static final int INTERP_NEAREST = 0;

	public static Interpolation getInstance(int type)
	{
		if(type != INTERP_NEAREST) throw new IllegalArgumentException("Interpolation " + type);
		return new InterpolationNearest();
	}
}
