/*
 * Stand-in for the ad banner: there is no ad network here, so no ad is loaded and the banner's
 * layout is hidden.
 */
package com.obreto.couples.tattoos.love;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdBannerLoader {
    private AdBannerLoader() {
    }

    public static void loadBanner(Activity activity, LinearLayout layout) {
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }
}
