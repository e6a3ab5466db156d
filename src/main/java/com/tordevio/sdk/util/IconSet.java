package com.tordevio.sdk.util;

/** The icon of a dashboard card, named by its drawable (e.g. "ic_warning"). */
public class IconSet {
    private String iconRef;

    public String getIconRef() {
        return iconRef;
    }

    public void setIconRef(String iconRef) {
        this.iconRef = iconRef;
    }
}
