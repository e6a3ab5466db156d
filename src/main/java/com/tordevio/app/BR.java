package com.tordevio.app;

/**
 * Ids of the binding variables, in the form the data-binding compiler writes them; the layouts
 * declare no variables, so only {@code _all} exists.
 */
public class BR {
    public static final int _all = 0;
}
