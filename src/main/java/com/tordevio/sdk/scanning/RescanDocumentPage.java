package com.tordevio.sdk.scanning;

/**
 * A page of a sent document that a rescan request asks for again.
 */
public class RescanDocumentPage {
    private int pageNumber;
    private String documentType;
    private String thumbnailUrl;

    public int getPageNumber() {
        return pageNumber;
    }

    public String getDocumentType() {
        return documentType;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
