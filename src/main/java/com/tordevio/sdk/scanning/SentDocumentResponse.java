package com.tordevio.sdk.scanning;

import java.util.Date;
import java.util.List;

/**
 * The backend's list of the documents that the driver sent.
 */
public class SentDocumentResponse {
    private List<SentDocument> documents;

    public List<SentDocument> getDocuments() {
        return documents;
    }

    /**
     * A document at the backend: once processed it is ready, and its details list its page images.
     * A rescan request that asks for it again is named by its id.
     */
    public static class SentDocument {
        private String uuid;
        private String documentType;
        private String loadNumber;
        private Date sentAt;
        private boolean ready;
        private String detailsUrl;
        private String rescanRequestId;
        private List<String> pageUrls;

        public String getUuid() {
            return uuid;
        }

        public String getDocumentType() {
            return documentType;
        }

        public String getLoadNumber() {
            return loadNumber;
        }

        public Date getSentAt() {
            return sentAt;
        }

        public boolean isReady() {
            return ready;
        }

        public String getDetailsUrl() {
            return detailsUrl;
        }

        public String getRescanRequestId() {
            return rescanRequestId;
        }

        public List<String> getPageUrls() {
            return pageUrls;
        }
    }
}
