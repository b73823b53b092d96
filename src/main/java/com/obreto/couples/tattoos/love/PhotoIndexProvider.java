package com.obreto.couples.tattoos.love;

import android.content.Context;

/**
 * Gives a photo index screen its content ID.
 */
public final class PhotoIndexProvider {
    private PhotoIndexProvider() {
    }

    /**
     * Returns the content ID of the gallery, the number its class name ends with (146600 for
     * Gallery146600).
     */
    public static int getContentId(Context context) {
        return Integer.parseInt(context.getClass().getSimpleName().replaceAll("\\D", ""));
    }
}
