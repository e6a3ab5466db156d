/*
 * Stand-in for the HERE SDK's LocalizedTexts (the SDK can't be had here): one text in several
 * languages.
 */
package com.here.sdk.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class LocalizedTexts {
    public List<LocalizedText> items = new ArrayList<>();

    public LocalizedTexts(LocalizedText... texts) {
        for (LocalizedText text : texts) {
            items.add(text);
        }
    }

    /**
     * The text in the first of the locales that has one, matched by language ("en" and "eng"
     * match); null when none has.
     */
    public String getPreferredValueForLocales(List<Locale> locales) {
        for (Locale locale : locales) {
            for (LocalizedText item : items) {
                if (item.locale != null
                        && item.locale.getISO3Language().equals(locale.getISO3Language())) {
                    return item.text;
                }
            }
        }
        return null;
    }

    /** The first text, or null when there is none. */
    public String getDefaultValue() {
        return items.isEmpty() ? null : items.get(0).text;
    }
}
