package com.obreto.couples.tattoos.love;

/**
 * Receives taps on the thumbnails of a photo index.
 */
public interface ItemClickListener {
    void openPhoto(int position);
}
