/*
 * Stand-in for the HERE SDK's RoadTexts (the SDK can't be had here): a road's names, numbers and
 * the places it leads towards.
 */
package com.here.sdk.routing;

import com.here.sdk.core.LocalizedTexts;

public final class RoadTexts {
    public LocalizedTexts names;
    public LocalizedTexts numbers;
    public LocalizedTexts towards;

    public RoadTexts(LocalizedTexts names, LocalizedTexts numbers, LocalizedTexts towards) {
        this.names = names;
        this.numbers = numbers;
        this.towards = towards;
    }
}
