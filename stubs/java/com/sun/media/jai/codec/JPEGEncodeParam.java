package com.sun.media.jai.codec;

/**
 * Small replacement for the JAI library, written from its callers: the JPEG encoder settings
 * (the callers keep the defaults).
 */
public class JPEGEncodeParam
{
}
