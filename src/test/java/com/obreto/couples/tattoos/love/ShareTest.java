/*
 * For each gallery, checks Share on the second thumbnail. It must start a chooser around an
 * ACTION_SEND whose stream is a FileAssetProvider URI for that photo's asset path. The URI must
 * report image/jpeg and read back byte for byte as the asset.
 */
package com.obreto.couples.tattoos.love;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * "Share" sends the photo through the app's asset provider, which the receiving app reads.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest extends GalleryTestSupport {

    @Test
    public void sharingAPhotoSendsAUriThatReadsAsThatPhoto() throws Exception {
        for (String name : GALLERIES) {
            Activity gallery = startGallery(name);
            // Position 1 is the second thumbnail, whose file is photo_2.jpg.
            chooseFromContextMenu(gallery, 1, R.string.photo_context_menu_share);

            Intent chooser = shadowOf(gallery).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // name.substring(7) drops "Gallery", e.g. "Gallery146604" gives "146604", to rebuild
            // the asset folder's name.
            String assetPath = name + "/gallery_785287_643516_" + name.substring(7) + "/photo_2.jpg";
            assertEquals("content://com.obreto.couples.tattoos.love.provider.FileAssetProvider/" + assetPath,
                    stream.toString());
            assertEquals("image/jpeg", gallery.getContentResolver().getType(stream));
            // Reading through the content resolver goes through FileAssetProvider.openAssetFile,
            // so the served bytes are compared with the asset read directly.
            try (InputStream shared = gallery.getContentResolver().openInputStream(stream);
                    InputStream photo = gallery.getAssets().open(assetPath)) {
                assertArrayEquals(photo.readAllBytes(), shared.readAllBytes());
            }
        }
    }
}
