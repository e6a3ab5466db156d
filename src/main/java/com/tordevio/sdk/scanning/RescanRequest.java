package com.tordevio.sdk.scanning;

import android.os.Parcel;
import android.os.Parcelable;

import com.tordevio.sdk.util.JsonFileStore;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The backend's request to scan some of a load's documents again, with the pages it asks for and
 * the reasons the driver may give to decline it. Parcelled as its JSON.
 */
public class RescanRequest implements Parcelable {
    private String id;
    private String clientLoadId;
    private String loadNumber;
    private String customerName;
    private String notes;
    private Date createdAt;
    private String[] documentTypes;
    private Map<String, String> customMetadata;
    private List<RescanDocumentPage> documentPages;
    private List<DeclineReason> availableDeclineReasons;

    public String getId() {
        return id;
    }

    /** The id of the load that the request is for. */
    public String getClientLoadId() {
        return clientLoadId;
    }

    public String getLoadNumber() {
        return loadNumber;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getNotes() {
        return notes;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    /** The document types asked for; never null. */
    public String[] getDocumentTypes() {
        return documentTypes != null ? documentTypes : new String[0];
    }

    public Map<String, String> getCustomMetadata() {
        return customMetadata;
    }

    public List<RescanDocumentPage> getDocumentPages() {
        return documentPages;
    }

    public List<DeclineReason> getAvailableDeclineReasons() {
        return availableDeclineReasons;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JsonFileStore.GSON.toJson(this));
    }

    public static final Creator<RescanRequest> CREATOR = new Creator<RescanRequest>() {
        @Override
        public RescanRequest createFromParcel(Parcel source) {
            return JsonFileStore.GSON.fromJson(source.readString(), RescanRequest.class);
        }

        @Override
        public RescanRequest[] newArray(int size) {
            return new RescanRequest[size];
        }
    };
}
