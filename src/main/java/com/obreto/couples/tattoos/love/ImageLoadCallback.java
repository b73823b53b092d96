package com.obreto.couples.tattoos.love;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Puts a photo loaded in the background into its thumbnail view, unless the view has been bound to
 * another photo in the meantime.
 */
public class ImageLoadCallback {
    private final ImageView imageView;
    private final String assetPath;

    public ImageLoadCallback(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
    }

    public void onImageLoaded(BitmapDrawable drawable) {
        // The adapters tag the view with the asset it shows; a recycled view carries another tag.
        if (drawable != null && assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
