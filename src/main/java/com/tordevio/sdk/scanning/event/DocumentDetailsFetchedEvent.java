/*
 * Carries one fetched SentDocument, set at construction, to event subscribers; the reference can't
 * be replaced.
 */
package com.tordevio.sdk.scanning.event;

import com.tordevio.sdk.scanning.SentDocumentResponse.SentDocument;

public class DocumentDetailsFetchedEvent {
    private final SentDocument mDocument;

    public DocumentDetailsFetchedEvent(SentDocument document) {
        mDocument = document;
    }

    public SentDocument getDocument() {
        return mDocument;
    }
}
