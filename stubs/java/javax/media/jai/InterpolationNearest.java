package javax.media.jai;

/**
 * Small replacement for the JAI library, written from its callers: nearest-neighbour resampling.
 */
public class InterpolationNearest extends Interpolation
{
}
