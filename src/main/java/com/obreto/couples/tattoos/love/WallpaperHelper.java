package com.obreto.couples.tattoos.love;

import android.app.Activity;
import android.content.Intent;

/**
 * Tells the galleries how a photo can be set as wallpaper on this platform.
 */
public final class WallpaperHelper {
    private WallpaperHelper() {
    }

    /**
     * Whether photos go to the wallpaper through an ACTION_ATTACH_DATA chooser, which every
     * supported platform has.
     */
    public static boolean isAttachDataSupported() {
        return true;
    }

    /**
     * Whether a wallpaper picker is offered when no app takes the chooser. It is not: the galleries
     * then set the wallpaper through WallpaperManager themselves.
     */
    public static boolean isFallbackAvailable() {
        return false;
    }

    /**
     * Opens the system's wallpaper picker.
     */
    public static void showFallback(Activity activity) {
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.set_as_chooser_title)));
    }
}
