/*
 * For each gallery, checks that tapping the second thumbnail starts the matching _Content screen
 * with index_position 1. That screen, built from the very intent, must show the gallery's title
 * and the pixels of photo_2.jpg. A second test starts each photo screen alone and checks that Up
 * is shown, that Up starts the gallery with FLAG_ACTIVITY_CLEAR_TOP and finishes the screen, and
 * that Back finishes it too. NATIVE graphics mode lets Robolectric decode real pixels so bitmaps
 * can be compared.
 */
package com.obreto.couples.tattoos.love;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

/**
 * A tap on a thumbnail opens the gallery's photo screen with that photo, and Up and Back
 * lead back to the grid.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewPhotoTest extends GalleryTestSupport {

    @Test
    public void tappingAThumbnailShowsThatPhotoUnderTheGallerysTitle() throws Exception {
        for (String name : GALLERIES) {
            Activity gallery = startGallery(name);
            grid(gallery).findViewHolderForAdapterPosition(1).itemView.performClick();

            // The click only records the intent to start; the photo screen is built from that
            // intent below.
            Intent opened = shadowOf(gallery).getNextStartedActivity();
            assertEquals(getClass().getPackage().getName() + "." + name + "_Content",
                    opened.getComponent().getClassName());
            assertEquals(1, opened.getIntExtra("index_position", -1));

            AppCompatActivity photoScreen = (AppCompatActivity) Robolectric.buildActivity(
                    Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened)
                    .setup().get();
            assertEquals(gallery.getTitle(), photoScreen.getSupportActionBar().getTitle());
            // The photo screen's content view is the bare ImageView, the first child of the
            // content frame.
            ImageView shown = (ImageView) ((ViewGroup) photoScreen.findViewById(android.R.id.content))
                    .getChildAt(0);
            // The photo decodes on ImageCache's background thread, so the main looper runs until
            // the callback sets it.
            idleUntil(() -> shown.getDrawable() != null);
            Bitmap expected;
            try (InputStream in = photoScreen.getAssets().open(
                    name + "/gallery_785287_643516_" + name.substring(7) + "/photo_2.jpg")) {
                expected = BitmapFactory.decodeStream(in);
            }
            // Compares pixels with a separate decode of the same asset rather than comparing
            // drawable objects.
            assertTrue(((BitmapDrawable) shown.getDrawable()).getBitmap().sameAs(expected));
        }
    }

    @Test
    public void upAndBackLeaveThePhotoForItsGallery() throws Exception {
        for (String name : GALLERIES) {
            Class<? extends Activity> photoClass = Class.forName(
                    getClass().getPackage().getName() + "." + name + "_Content").asSubclass(Activity.class);
            // Built without an intent, so index_position falls back to 0 and the first photo is
            // requested.
            AppCompatActivity photoScreen = (AppCompatActivity) Robolectric.buildActivity(photoClass).setup().get();
            assertTrue((photoScreen.getSupportActionBar().getDisplayOptions()
                    & ActionBar.DISPLAY_HOME_AS_UP) != 0);
            // A menu item with the home ID is what a tap on Up delivers; true means the screen
            // handled it itself.
            assertTrue(photoScreen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
            Intent up = shadowOf(photoScreen).getNextStartedActivity();
            // Up targets the photo screen's class name with "_Content" removed.
            assertEquals(getClass().getPackage().getName() + "." + name, up.getComponent().getClassName());
            assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            assertTrue(photoScreen.isFinishing());

            // A fresh screen is built because the first one is already finishing.
            Activity backScreen = Robolectric.buildActivity(photoClass).setup().get();
            backScreen.onBackPressed();
            assertTrue(backScreen.isFinishing());
        }
    }
}
