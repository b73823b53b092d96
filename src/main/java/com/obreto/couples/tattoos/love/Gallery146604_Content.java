/*
 * Photo screen of Gallery146604: the shared photo screen, given this gallery's photo file array,
 * asset folder and title.
 */
package com.obreto.couples.tattoos.love;

/**
 * Photo screen of Gallery146604.
 */
public class Gallery146604_Content extends Gallery146600_Content {
    public Gallery146604_Content() {
        super(R.array.Gallery146604_photo_files, "Gallery146604/gallery_785287_643516_146604/",
                R.string.Gallery146604_activity_title);
    }
}
