package com.tordevio.sdk.scanning;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Settings of a batch of documents scanned one after the other: the properties that each next
 * document takes over from the one before.
 */
public class BatchScanControl implements Parcelable {
    private final ArrayList<String> mBatchCopyProperties;

    public BatchScanControl(Collection<String> batchCopyProperties) {
        mBatchCopyProperties = batchCopyProperties == null ? null : new ArrayList<>(batchCopyProperties);
    }

    /** The names of the properties to copy, or null for none. */
    public Collection<String> getBatchCopyProperties() {
        return mBatchCopyProperties;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeStringList(mBatchCopyProperties);
    }

    public static final Creator<BatchScanControl> CREATOR = new Creator<BatchScanControl>() {
        @Override
        public BatchScanControl createFromParcel(Parcel in) {
            return new BatchScanControl(in.createStringArrayList());
        }

        @Override
        public BatchScanControl[] newArray(int size) {
            return new BatchScanControl[size];
        }
    };
}
