package com.obreto.couples.tattoos.love;

/**
 * Features that a build of the app can turn off.
 */
public final class FeatureFlags {
    private FeatureFlags() {
    }

    // Setting a photo as wallpaper is on in this app.
    public static boolean isWallpaperDisabled() {
        return false;
    }
}
