package com.sun.media.jai.codec;

/**
 * Small replacement for the JAI library, written from its callers: the BMP encoder settings
 * (the callers keep the defaults: uncompressed, bottom-up).
 */
public class BMPEncodeParam
{
}
