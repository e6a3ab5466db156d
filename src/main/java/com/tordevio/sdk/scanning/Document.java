package com.tordevio.sdk.scanning;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A scanned document: its pages and properties, before and while it is uploaded. The page being
 * taken is held apart until it is complete; retaking page n (isRescanning) replaces that page.
 */
public class Document {
    private String mUuid = UUID.randomUUID().toString();
    private final List<DocumentPage> mPages = new ArrayList<>();
    private transient DocumentPage mIncompletePage;
    private transient int mRescanPageNumber;
    private String mLoadNumber;
    private String mBillOfLadingNumber;
    private String mEmail;
    private Integer mCustomerId;
    private String[] mDocTypes;
    private JsonObject mCustom;
    private String mRescanRequestId;
    private String mTodoHandle;
    private boolean mPhotograph;
    private boolean mSubmitted;

    public String getUuid() {
        return mUuid;
    }

    public List<DocumentPage> getPages() {
        return mPages;
    }

    public DocumentPage getIncompletePage() {
        return mIncompletePage;
    }

    public void setIncompletePage(DocumentPage page) {
        mIncompletePage = page;
    }

    /**
     * Adds the incomplete page, or puts it in place of the page being retaken, and numbers the
     * pages from 1 in their order.
     */
    public void completePage() {
        if (mIncompletePage == null) {
            return;
        }
        if (isRescanning()) {
            mPages.set(mRescanPageNumber - 1, mIncompletePage);
            mRescanPageNumber = 0;
        } else {
            mPages.add(mIncompletePage);
        }
        mIncompletePage = null;
        for (int i = 0; i < mPages.size(); i++) {
            mPages.get(i).setPageNumber(i + 1);
        }
    }

    public boolean isRescanning() {
        return mRescanPageNumber > 0 && mRescanPageNumber <= mPages.size();
    }

    public int getRescanPageNumber() {
        return mRescanPageNumber;
    }

    /** The page (from 1) that the next capture replaces; 0 adds a page. */
    public void setRescanPageNumber(int pageNumber) {
        mRescanPageNumber = pageNumber;
    }

    public String getLoadNumber() {
        return mLoadNumber;
    }

    public void setLoadNumber(String loadNumber) {
        mLoadNumber = loadNumber;
    }

    public void setBillOfLadingNumber(String billOfLadingNumber) {
        mBillOfLadingNumber = billOfLadingNumber;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public void setCustomerId(int customerId) {
        mCustomerId = customerId;
    }

    public String[] getDocTypes() {
        return mDocTypes;
    }

    public void setDocTypes(String[] docTypes) {
        mDocTypes = docTypes;
    }

    public JsonObject getCustom() {
        return mCustom;
    }

    public void setCustom(JsonObject custom) {
        mCustom = custom;
    }

    /** The backend's rescan request that this document answers, or null. */
    public String getRescanRequestId() {
        return mRescanRequestId;
    }

    public void setRescanRequestId(String rescanRequestId) {
        mRescanRequestId = rescanRequestId;
    }

    /** The to-do that this document is scanned for, or null. */
    public String getTodoHandle() {
        return mTodoHandle;
    }

    public boolean isPhotograph() {
        return mPhotograph;
    }

    public void setPhotograph(boolean photograph) {
        mPhotograph = photograph;
    }

    /** True once the driver has sent the document; UploadService sends only these. */
    public boolean isSubmitted() {
        return mSubmitted;
    }

    public void setSubmitted(boolean submitted) {
        mSubmitted = submitted;
    }
}
