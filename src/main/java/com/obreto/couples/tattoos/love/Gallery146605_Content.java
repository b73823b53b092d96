/*
 * Photo screen of Gallery146605: the shared photo screen, given this gallery's photo file array,
 * asset folder and title.
 */
package com.obreto.couples.tattoos.love;

/**
 * Photo screen of Gallery146605.
 */
public class Gallery146605_Content extends Gallery146600_Content {
    public Gallery146605_Content() {
        super(R.array.Gallery146605_photo_files, "Gallery146605/gallery_785287_643516_146605/",
                R.string.Gallery146605_activity_title);
    }
}
