/*
 * Checks the Set as wallpaper item of each gallery's thumbnail menu. With the storage permission,
 * the photo's bytes go to Pictures/Couples Tattoos, first as wallpaper.jpg, then as
 * wallpaper1.jpg, and a chooser around ACTION_ATTACH_DATA offers a MediaStore image URI. Without
 * it, the permission is requested, and a denial leaves no file and no started activity; with a
 * rationale, the dialog's OK leads to the request. When no app takes the chooser, the photo must
 * reach WallpaperManager directly, and a toast follows the wallpaper change broadcast.
 */
package com.obreto.couples.tattoos.love;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * "Set as wallpaper" saves the photo to Pictures/Couples Tattoos and offers it to the apps
 * that set wallpapers, once the storage permission is granted.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest extends GalleryTestSupport {
    /**
     * The one permission every wallpaper test expects the galleries to check or request.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Where saved wallpapers are expected: the "Couples Tattoos" folder in the public Pictures
     * directory.
     */
    private static File saved(String fileName) {
        return new File(new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "Couples Tattoos"), fileName);
    }

    /**
     * Raw bytes of photo_<photo>.jpg in the gallery's asset folder; photo numbers start at 1, so
     * thumbnail position p holds photo p + 1.
     */
    private static byte[] photoBytes(Activity gallery, String name, int photo) throws Exception {
        try (InputStream in = gallery.getAssets().open(
                name + "/gallery_785287_643516_" + name.substring(7) + "/photo_" + photo + ".jpg")) {
            return in.readAllBytes();
        }
    }

    /**
     * Granted on the application's shadow, so later permission checks in the test pass until it is
     * denied again.
     */
    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    /** The ACTION_ATTACH_DATA intent inside the chooser that the gallery started, or null. */
    private static Intent startedAttachData(Activity gallery) {
        // Takes the next recorded started intent off the shadow; null means the gallery started
        // nothing.
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        if (chooser == null) {
            return null;
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        return attach;
    }

    @Test
    public void settingAPhotoAsWallpaperSavesItAndOffersItToWallpaperApps() throws Exception {
        grantStorage();
        for (String name : GALLERIES) {
            Activity gallery = startGallery(name);
            // Position 2 is the third thumbnail, photo_3.jpg.
            chooseFromContextMenu(gallery, 2, R.string.photo_context_menu_wallpaper);

            // The saved file must hold the asset's bytes unchanged, not a re-encoded bitmap.
            assertArrayEquals(photoBytes(gallery, name, 3), Files.readAllBytes(saved("wallpaper.jpg").toPath()));
            Intent attach = startedAttachData(gallery);
            // The offered data is a MediaStore image URI, so the receiving app reads the saved
            // photo through the media store.
            assertTrue(attach.getData().toString().startsWith(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
            try (InputStream offered = gallery.getContentResolver().openInputStream(attach.getData())) {
                Bitmap photo = BitmapFactory.decodeStream(offered);
                assertEquals(240, photo.getWidth());
                assertEquals(320, photo.getHeight());
            }
            // Deleting the file lets the next gallery's run start from wallpaper.jpg again; the
            // assertion also proves the file was there.
            assertTrue(saved("wallpaper.jpg").delete());
        }
    }

    @Test
    public void aSecondWallpaperIsSavedUnderTheNextNumberedName() throws Exception {
        grantStorage();
        for (String name : GALLERIES) {
            Activity gallery = startGallery(name);
            // Two saves in a row: the first file is kept, so the second save must go to
            // wallpaper1.jpg.
            chooseFromContextMenu(gallery, 0, R.string.photo_context_menu_wallpaper);
            chooseFromContextMenu(gallery, 1, R.string.photo_context_menu_wallpaper);

            assertArrayEquals(photoBytes(gallery, name, 1), Files.readAllBytes(saved("wallpaper.jpg").toPath()));
            assertArrayEquals(photoBytes(gallery, name, 2), Files.readAllBytes(saved("wallpaper1.jpg").toPath()));
            // && stops at the first failed delete, and the assertion fails either way.
            assertTrue(saved("wallpaper.jpg").delete() && saved("wallpaper1.jpg").delete());
        }
    }

    @Test
    public void withoutThePermissionItIsAskedForAndADenialDoesNothing() throws Exception {
        // The permission is not granted here, so choosing the item must request it first.
        for (String name : GALLERIES) {
            Activity gallery = startGallery(name);
            chooseFromContextMenu(gallery, 0, R.string.photo_context_menu_wallpaper);

            ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
            assertArrayEquals(new String[] {STORAGE}, request.requestedPermissions);
            // Clears what was started so far, so the null check below sees only what the denial
            // leads to.
            shadowOf(gallery).clearNextStartedActivities();
            gallery.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[] {PackageManager.PERMISSION_DENIED});
            assertNull(shadowOf(gallery).getNextStartedActivity());
            assertFalse(saved("wallpaper.jpg").exists());
        }
    }

    @Test
    public void theRationalesOkAsksForThePermissionAndAGrantSetsTheWallpaper() throws Exception {
        // Makes shouldShowRequestPermissionRationale return true, so the gallery must show its
        // explanation dialog before any request.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(STORAGE, true);
        for (String name : GALLERIES) {
            Activity gallery = startGallery(name);
            chooseFromContextMenu(gallery, 1, R.string.photo_context_menu_wallpaper);
            // No request yet: the rationale dialog has to come first.
            assertNull(shadowOf(gallery).getLastRequestedPermission());

            AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
            rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs the main-thread work posted by the OK click, so the permission request is made.
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
            assertArrayEquals(new String[] {STORAGE}, request.requestedPermissions);

            // Granted before the result is delivered, so the permission is held when the granted
            // result is handled.
            grantStorage();
            shadowOf(gallery).clearNextStartedActivities();
            gallery.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[] {PackageManager.PERMISSION_GRANTED});
            assertArrayEquals(photoBytes(gallery, name, 2), Files.readAllBytes(saved("wallpaper.jpg").toPath()));
            assertTrue(startedAttachData(gallery) != null);
            assertTrue(saved("wallpaper.jpg").delete());
            // Denied again so the next gallery's run starts without the permission and takes the
            // rationale path anew.
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        }
    }

    @Test
    public void whereNoAppTakesTheChooserTheWallpaperIsSetDirectly() throws Exception {
        grantStorage();
        // With activity checking on, starting an intent that no activity resolves throws, so no
        // app takes the chooser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(RuntimeEnvironment.getApplication());
        for (String name : GALLERIES) {
            Activity gallery = startGallery(name);
            chooseFromContextMenu(gallery, 0, R.string.photo_context_menu_wallpaper);

            byte[] photo = photoBytes(gallery, name, 1);
            Bitmap expected = BitmapFactory.decodeByteArray(photo, 0, photo.length);
            // The system wallpaper must hold the same pixels as photo_1.jpg decoded here.
            assertTrue(expected.sameAs(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM)));
            // The test sends the wallpaper change broadcast itself; the gallery must answer it
            // with the success toast.
            gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
            assertTrue(saved("wallpaper.jpg").delete());
            // Resets the recorded toasts so the next gallery's check sees only its own.
            ShadowToast.reset();
        }
    }
}
