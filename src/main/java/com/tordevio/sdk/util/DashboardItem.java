package com.tordevio.sdk.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * A card of the dashboard: its type, header, icon and the properties of its type (JSON). It is
 * Parcelable so that a card fragment gets it in its arguments; the properties travel as a JSON
 * string.
 */
public class DashboardItem implements Parcelable {
    /** The card that shows the item: an alert or note, the news feed, payroll, to-dos, the truck. */
    public enum Type { INFO, NEWS, PAYROLL, TODO, TRUCK }

    private Type type;
    private String header;
    private IconSet icon;
    private JsonObject properties;

    public DashboardItem() {
    }

    protected DashboardItem(Parcel in) {
        final String typeName = in.readString();
        type = typeName == null ? null : Type.valueOf(typeName);
        header = in.readString();
        final String iconRef = in.readString();
        if (iconRef != null) {
            icon = new IconSet();
            icon.setIconRef(iconRef);
        }
        final String json = in.readString();
        properties = json == null ? null : JsonParser.parseString(json).getAsJsonObject();
    }

    public static final Creator<DashboardItem> CREATOR = new Creator<DashboardItem>() {
        @Override
        public DashboardItem createFromParcel(Parcel in) {
            return new DashboardItem(in);
        }

        @Override
        public DashboardItem[] newArray(int size) {
            return new DashboardItem[size];
        }
    };

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public IconSet getIcon() {
        return icon;
    }

    public void setIcon(IconSet icon) {
        this.icon = icon;
    }

    public JsonObject getProperties() {
        return properties;
    }

    /** The slug of the news feed that a news card shows (property "news-feed"); null for all news. */
    public String getNewsFeed() {
        return properties != null && properties.has("news-feed") && properties.get("news-feed").isJsonPrimitive()
                ? properties.get("news-feed").getAsString() : null;
    }

    public void setProperties(JsonObject properties) {
        this.properties = properties;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type == null ? null : type.name());
        dest.writeString(header);
        dest.writeString(icon == null ? null : icon.getIconRef());
        dest.writeString(properties == null ? null : properties.toString());
    }
}
