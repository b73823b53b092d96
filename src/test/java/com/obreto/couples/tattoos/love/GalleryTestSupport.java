package com.obreto.couples.tattoos.love;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * Starts the galleries as the launcher does and works their grid as a user would.
 */
abstract class GalleryTestSupport {
    static final String[] GALLERIES = {"Gallery146600", "Gallery146604", "Gallery146605"};

    static Activity startGallery(String name) throws ClassNotFoundException {
        Class<? extends Activity> galleryClass =
                Class.forName("com.obreto.couples.tattoos.love." + name).asSubclass(Activity.class);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(galleryClass, launch).setup().get();
    }

    static RecyclerView grid(Activity gallery) {
        return gallery.findViewById(R.id.recycler);
    }

    /** Runs the main looper until the condition holds, while the image loads finish in the background. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Long-presses the thumbnail at the position and picks the context menu item with that title. */
    static void chooseFromContextMenu(Activity gallery, int position, int titleResId) {
        ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
        grid(gallery).findViewHolderForAdapterPosition(position).itemView.createContextMenu(menu);
        String title = gallery.getString(titleResId);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (title.contentEquals(item.getTitle())) {
                gallery.onContextItemSelected(item);
                return;
            }
        }
        throw new AssertionError("no context menu item " + title);
    }
}
