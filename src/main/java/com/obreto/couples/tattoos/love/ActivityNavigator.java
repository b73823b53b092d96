package com.obreto.couples.tattoos.love;

import android.app.Activity;
import android.content.Intent;

/**
 * Moves from one screen of the app to another.
 */
public final class ActivityNavigator {
    private ActivityNavigator() {
    }

    public static void navigate(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
