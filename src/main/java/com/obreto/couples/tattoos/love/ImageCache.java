/*
 * Decodes photos from the app's assets on one background thread and keeps them in a memory cache
 * keyed by asset path. loadDrawable returns a cached drawable at once. Otherwise it queues a
 * decode, and the result is cached and handed to the callback on the main thread. The single
 * shared instance holds the application context rather than the caller's.
 */
package com.obreto.couples.tattoos.love;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads photos from the assets in the background and keeps them in memory by asset path.
 */
public final class ImageCache {
    private static ImageCache instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single thread, so decodes run one at a time in the order they were requested.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    // Sized in kilobytes, an eighth of the memory the app may use.
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                // Each entry counts as its bitmap's kilobytes, the same unit as the maximum size;
                // e.g. a 240×320 bitmap at 4 bytes per pixel is 307200 bytes, or 300 KB.
                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    return value.getBitmap().getByteCount() / 1024;
                }
            };

    private ImageCache(Context context) {
        // The application context outlives whichever screen first asks for the instance.
        this.context = context.getApplicationContext();
    }

    /**
     * synchronized, so two callers arriving first cannot build two instances; the context passed
     * on any later call is ignored.
     */
    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache(context);
        }
        return instance;
    }

    /**
     * Returns the cached drawable of the asset, or null after starting a background load that hands
     * the drawable to the callback on the main thread.
     */
    public BitmapDrawable loadDrawable(final String assetPath, final ImageLoadCallback callback) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread; null means the asset could not be opened or
                // decoded.
                final BitmapDrawable drawable = decode(assetPath);
                // The cache write and the callback are posted to the main thread, where the
                // callback's view may be changed.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (drawable != null) {
                            // A failed load is not cached, so the next request for the same path
                            // decodes again.
                            cache.put(assetPath, drawable);
                        }
                        // The callback is called even with null; ImageLoadCallback then leaves its
                        // view as it is.
                        callback.onImageLoaded(drawable);
                    }
                });
            }
        });
        return null;
    }

    private BitmapDrawable decode(String assetPath) {
        Resources resources = context.getResources();
        // try-with-resources closes the asset stream whether decoding returns or throws.
        try (InputStream stream = resources.getAssets().open(assetPath)) {
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            // decodeStream returns null for data it cannot decode, and that becomes a null
            // drawable rather than an exception.
            return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
