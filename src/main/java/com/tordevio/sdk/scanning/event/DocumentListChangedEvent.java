package com.tordevio.sdk.scanning.event;

import com.tordevio.sdk.scanning.SentDocumentResponse.SentDocument;

import java.util.List;

/**
 * Sent documents arrived: from the start of the list, or a further part of it.
 */
public class DocumentListChangedEvent {
    private final boolean mFromStart;
    private final List<SentDocument> mDocuments;

    public DocumentListChangedEvent(boolean fromStart, List<SentDocument> documents) {
        mFromStart = fromStart;
        mDocuments = documents;
    }

    public boolean isFromStart() {
        return mFromStart;
    }

    public List<SentDocument> getDocuments() {
        return mDocuments;
    }
}
