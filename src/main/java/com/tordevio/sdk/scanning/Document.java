package com.tordevio.sdk.scanning;

/**
 * A scanned document: its pages and properties, before and while it is uploaded.
 */
public class Document {
}
