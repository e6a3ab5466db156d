package com.tordevio.sdk.util;

/**
 * Image addresses for the screen's density.
 */
public class ImageUtil {

    /**
     * The address of the image drawn for the density: an image server keeps "name@2x.png" and
     * "name@3x.png" beside "name.png". Densities from 1.5 take @2x, from 2.5 @3x; lower ones, or
     * an address whose last segment has no extension, keep the address as it is.
     */
    public static String convertImageUrl(float density, String url) {
        final String suffix = density >= 2.5f ? "@3x" : density >= 1.5f ? "@2x" : null;
        final int dot = url.lastIndexOf('.');
        if (suffix == null || dot < 0 || dot < url.lastIndexOf('/')) {
            return url;
        }
        return url.substring(0, dot) + suffix + url.substring(dot);
    }
}
