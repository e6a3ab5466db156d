/*
 * Stand-in for the HERE SDK's LocalizedText (the SDK can't be had here): a text in a language.
 */
package com.here.sdk.core;

import java.util.Locale;

public final class LocalizedText {
    public String text;
    public Locale locale;

    public LocalizedText(String text, Locale locale) {
        this.text = text;
        this.locale = locale;
    }
}
