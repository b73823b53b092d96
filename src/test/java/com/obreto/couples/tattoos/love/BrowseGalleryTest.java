/*
 * Checks, under Robolectric, that each launcher activity of the package opens as a titled grid of
 * thumbnails. The grid must have no Up button, the expected column count, spacing, and one loaded
 * thumbnail per entry of the gallery's photo index array. The launcher activities must be exactly
 * the galleries listed in GalleryTestSupport, in that order. A second test drives
 * ImageLoadCallback directly to show that a late load is dropped once the view's tag names another
 * photo.
 */
package com.obreto.couples.tattoos.love;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each launcher entry opens its gallery as a grid of thumbnails. Run alone, it starts the
 * app from the manifest's launcher entries.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseGalleryTest extends GalleryTestSupport {

    @Test
    public void eachLauncherEntryShowsItsPhotosAsAThumbnailGrid() throws Exception {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        List<String> launched = new ArrayList<>();
        // Asks the package manager for this package's launcher entries; the order they come back
        // in is compared with GALLERIES at the end.
        for (ResolveInfo entry : packageManager.queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setPackage("com.obreto.couples.tattoos.love"), 0)) {
            // Keeps the simple class name, e.g. "Gallery146600", for startGallery and the resource
            // lookup below.
            String name = entry.activityInfo.name.substring(entry.activityInfo.name.lastIndexOf('.') + 1);
            launched.add(name);
            AppCompatActivity gallery = (AppCompatActivity) startGallery(name);

            assertEquals(entry.loadLabel(packageManager).toString(),
                    gallery.getSupportActionBar().getTitle().toString());
            // Galleries are top screens, so the Up display flag must be clear.
            assertEquals(0, gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
            RecyclerView grid = grid(gallery);
            GridLayoutManager layout = (GridLayoutManager) grid.getLayoutManager();
            int width = gallery.getWindowManager().getDefaultDisplay().getWidth();
            int height = gallery.getWindowManager().getDefaultDisplay().getHeight();
            // Expected span count: the width divided by a cell of a third of the shorter side,
            // rounded up; e.g. 480×800 gives cells of 160 and 3 columns, and 800×480 gives 5.
            int columns = (int) Math.ceil(width / (double) Math.min(width / 3, height / 3));
            assertEquals(columns, layout.getSpanCount());
            assertTrue(grid.getItemDecorationAt(0) instanceof SpacingItemDecoration);

            // The "<name>_photo_index_files" array is looked up by name because its ID differs for
            // each gallery; the variable holds that resource ID, not a count.
            int photoCount = gallery.getResources().getIdentifier(name + "_photo_index_files", "array",
                    gallery.getPackageName());
            assertEquals(gallery.getResources().getStringArray(photoCount).length,
                    grid.getAdapter().getItemCount());
            // Each position must already have a laid-out view holder, since
            // findViewHolderForAdapterPosition gives null for positions that are not laid out.
            for (int position = 0; position < grid.getAdapter().getItemCount(); position++) {
                ImageView thumbnail = grid.findViewHolderForAdapterPosition(position)
                        .itemView.findViewById(R.id.thumbnail);
                // Thumbnails decode on ImageCache's background thread, so the main looper is run
                // until the posted callback has set the drawable.
                idleUntil(() -> thumbnail.getDrawable() != null);
                assertTrue(thumbnail.getDrawable() instanceof BitmapDrawable);
                // The callback clears the tag after filling the view, so a null tag shows that the
                // load for this path completed.
                assertNull(thumbnail.getTag());
            }
        }
        assertEquals(List.of(GALLERIES), launched);
    }

    @Test
    public void aLateLoadLeavesAThumbnailAloneOnceItShowsAnotherPhoto() {
        ImageView thumbnail = new ImageView(RuntimeEnvironment.getApplication());
        BitmapDrawable photo = new BitmapDrawable(thumbnail.getResources(),
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // The view now shows photo_2.jpg, so the load that finishes for photo_1.jpg must leave it
        // empty.
        thumbnail.setTag("photo_2.jpg");
        new ImageLoadCallback(thumbnail, "photo_1.jpg").onImageLoaded(photo);
        assertNull(thumbnail.getDrawable());

        new ImageLoadCallback(thumbnail, "photo_2.jpg").onImageLoaded(photo);
        assertSame(photo, thumbnail.getDrawable());
        assertNull(thumbnail.getTag());
    }
}
