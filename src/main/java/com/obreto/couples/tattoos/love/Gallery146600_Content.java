/*
 * Shows one photo of a gallery full screen. The photo's file name comes from the gallery's photo
 * file array at the "index_position" extra, and the gallery's asset folder is put in front of it.
 * The base onCreate calls setContentView first, so the ImageView exists before ImageCache is asked
 * for the photo. A cached photo is shown at once; otherwise the view keeps the asset path as its
 * tag until ImageLoadCallback fills it.
 */
package com.obreto.couples.tattoos.love;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Photo screen of a gallery: shows, full size, the photo at the "index_position" extra of the
 * gallery's photo files. The other galleries' photo screens give their own array, folder and title.
 */
public class Gallery146600_Content extends AndromoActivity {
    private final int photoFilesArrayId;
    private final String photoFolder;
    private final int titleResId;

    private ImageView photoView;

    public Gallery146600_Content() {
        this(R.array.Gallery146600_photo_files, "Gallery146600/gallery_785287_643516_146600/",
                R.string.Gallery146600_activity_title);
    }

    protected Gallery146600_Content(int photoFilesArrayId, String photoFolder, int titleResId) {
        this.photoFilesArrayId = photoFilesArrayId;
        this.photoFolder = photoFolder;
        this.titleResId = titleResId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate calls setContentView, which creates photoView, so this must run before
        // photoView is used below.
        super.onCreate(savedInstanceState);
        setToolbarTitle(titleResId);

        // A missing extra gives 0, the first photo; a position past the array's end throws
        // ArrayIndexOutOfBoundsException.
        int position = getIntent().getIntExtra("index_position", 0);
        String assetPath = photoFolder + getResources().getStringArray(photoFilesArrayId)[position];
        // The tag is set before loadDrawable because the callback fills the view only while its
        // tag still equals this path.
        photoView.setTag(assetPath);
        BitmapDrawable drawable = ImageCache.getInstance(this)
                .loadDrawable(assetPath, new ImageLoadCallback(photoView, assetPath));
        if (drawable != null) {
            photoView.setImageDrawable(drawable);
            photoView.setTag(null);
        }
    }

    @Override
    protected void setContentView() {
        photoView = new ImageView(this);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(photoView);
    }

    @Override
    protected boolean isParentReachable() {
        return new ActivityHelper().isParentReachable(this, "material");
    }

    // The parent is the gallery whose name this screen's name extends.
    @Override
    public String[] getParentClassNamesArray() {
        // For example, Gallery146604_Content gives the parent Gallery146604 in the same package.
        return new String[] { getClass().getName().replace("_Content", "") };
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(titleResId);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }
}
