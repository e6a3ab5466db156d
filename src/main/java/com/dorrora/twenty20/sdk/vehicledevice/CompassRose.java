package com.dorrora.twenty20.sdk.vehicledevice;

/**
 * Maps a heading in degrees to one of the sixteen {@link Bearing} points, each covering 22.5°
 * centred on its direction (North spans 348.75° to 11.25°).
 */
public final class CompassRose {

    private static final float POINT_WIDTH = 360f / 16;

    private CompassRose() {
    }

    public static Bearing getBearingForDefaultCompass(final float degrees) {
        float normalized = degrees % 360f;
        if (normalized < 0) {
            normalized += 360f;
        }
        final int index = (int) Math.floor((normalized + POINT_WIDTH / 2) / POINT_WIDTH) % 16;
        return Bearing.values()[index];
    }
}
