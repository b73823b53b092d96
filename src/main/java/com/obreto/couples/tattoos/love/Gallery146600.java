package com.obreto.couples.tattoos.love;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Photo index activity that shows the gallery's embedded photos as a thumbnail grid.
 */
public class Gallery146600 extends AndromoActivity implements ItemClickListener {
    private static boolean shareEnabled = true;

    // Setting a photo as wallpaper is turned off when the build is restricted.
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();

    private static AndromoActivity.ActivityHelper helper = new AndromoActivity.ActivityHelper();

    /**
     * Adapter that shows the embedded photo index in the grid.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        // Cache used for thumbnail loading
        private ImageCache imageCache = null;

        /**
         * Resource ID for a string array containing the photo file names.
         */
        int photoFilesArrayId = R.array.Gallery146600_photo_index_files;

        /**
         * Inflater used by this class.
         */
        private final LayoutInflater inflater;

        /**
         * Application resources object.
         */
        Resources resources;

        /**
         * Resource strings that contain image file names.
         */
        String[] photoFiles;

        // Cached thumbnail size
        private int thumbnailSize;

        private ItemClickListener listener;

        /**
         * Constructor.
         */
        public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener listener) {
            inflater = LayoutInflater.from(context);

            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();

            // Get the array of photo file names
            photoFiles = resources.getStringArray(photoFilesArrayId);

            this.thumbnailSize = thumbnailSize;

            this.listener = listener;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // RecyclerView reuses holders, so the tag and image have to be reset on every bind,
            // not only when the holder is created.
            PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
            if (holder != null && holder.thumbnail != null) {
                // Asset path of the item to be loaded.
                String imageAssetName = ASSETS_NAME + IMAGE_PATH_PREFIX + photoFiles[position];
                ImageLoadCallback loadCallback = new ImageLoadCallback(
                        holder.thumbnail, imageAssetName);

                // Mark the item view with the image's asset file name so a late load can tell
                // whether the view still shows this item.
                holder.thumbnail.setTag(imageAssetName);

                // Load thumbnail image
                BitmapDrawable loadedDrawable = imageCache.loadDrawable(imageAssetName, loadCallback);
                // A non-null result means the cache already held the bitmap. A null result means
                // loadCallback fills the view later and checks the tag set above.
                if (loadedDrawable != null) {
                    // Clear the view's tag. The tag is only used for out-of-order loads.
                    holder.thumbnail.setImageDrawable(loadedDrawable);
                    // The tag is cleared only after a synchronous hit, so a callback still pending
                    // for an earlier item sees a mismatch and does not overwrite this image.
                    holder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflate a new item view
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, thumbnailSize, listener);
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;

            private ItemClickListener clickListener;

            public PhotoViewHolder(View view, int thumbnailSize, ItemClickListener listener) {
                super(view);

                this.clickListener = listener;

                view.setOnClickListener(this);

                // Without wallpaper or share there would be nothing to show, so no context menu
                // listener is set and a long press opens no empty menu.
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    LinearLayout.LayoutParams thumbnailParams = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(thumbnailParams);
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // getAdapterPosition can be NO_POSITION (-1) while the adapter is being
                    // updated, and this value goes to openPhoto unchanged.
                    int photoIndex = getAdapterPosition();
                    clickListener.openPhoto(photoIndex);
                }
            }

            @Override
            public final void onCreateContextMenu(
                    ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The item's position goes into each menu item as its item ID, and
                // onContextItemSelected reads it back from there. The group ID tells the actions
                // apart.
                final int photoIndex = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    // The group IDs here must match the case labels in onContextItemSelected, or
                    // the selection falls through to the default handler.
                    menu.add(MENU_GROUP_ID_WALLPAPER, photoIndex, 0,
                            R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(MENU_GROUP_ID_SHARE, photoIndex, 0,
                            R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Content ID of this gallery, loaded from PhotoIndexProvider when the activity is created.
     */
    int contentId = -1;

    private int lastPosition = -1;

    /**
     * RecyclerView that displays photo thumbnails
     */
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    PhotoAdapter adapter;
    /**
     * Flag that is set when we try to set a wallpaper image.
     */
    private boolean wallpaperSetPending = false;

    /**
     * Context menu group IDs
     */
    private static final int MENU_GROUP_ID_WALLPAPER = 1;

    private static final int MENU_GROUP_ID_SHARE = 3;

    /**
     * Request code for the write external storage permission
     */
    private static final int REQUEST_WRITE_STORAGE = 2;

    /**
     * Request code used when the rationale dialog asks for the storage permission
     */
    int permissionRequestCode;

    /**
     * Broadcast receiver for wallpaper changes
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    private int thumbnailSize = 0;
    private int columnCount = 0;
    private int layoutType = 1;

    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // The flag limits the Toast to changes this activity started. Wallpaper changes made
            // elsewhere produce no Toast.
            if (wallpaperSetPending) {
                Toast.makeText(context,  R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    // Position of the photo waiting for the storage permission before it is set as wallpaper.
    private int pendingPosition;
    private Uri exportPhotoUri(int position, boolean useLowResVersion) {
        final String assetName = getPhotoAssetPath(position);
        if (assetName == "") {
            return null;
        }
        final Uri assetUri = Uri.parse(assetName);
        if (assetUri == null) {
            return null;
        }

        final String pathSegment = assetUri.getLastPathSegment();
        String fileBaseName = pathSegment;
        // The extension includes the dot. The path segment must contain a dot here, because
        // lastIndexOf returning -1 makes substring throw.
        String fileExtension = pathSegment.substring(pathSegment.lastIndexOf("."));
        if (useLowResVersion) {
            // Copies made for the wallpaper are named "wallpaper" with the original extension.
            if (pathSegment != null && !"".equals(pathSegment)) {
                fileExtension = pathSegment.substring(pathSegment.lastIndexOf("."));
                fileBaseName = "wallpaper";
            } else {
                fileBaseName = "wallpaper";
                fileExtension = ".jpg";
            }

        } else if (pathSegment == null || "".equals(pathSegment)) {
            fileBaseName = "image";
            fileExtension = ".jpg";
        }

        // Save the image to a "Couples Tattoos" folder under Pictures; the way to find the
        // Pictures directory depends on the API level
        File outputDir = null;
        // Devices from API 8 on have a public Pictures directory. Older devices build the same
        // path under the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            outputDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), File.separator + "Couples Tattoos");
        } else {
            outputDir = new File(Environment.getExternalStorageDirectory() + File.separator
                    + "Pictures" + File.separator + "Couples Tattoos");
        }

        // The result of mkdirs is not checked. If the folder cannot be created, the copy below
        // fails with an IOException and the method returns null.
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }

        // Find a file name that does not overwrite an existing file. For example,
        // if wallpaper.jpg exists, try wallpaper1.jpg.
        String parentDirectoryName = outputDir.getAbsolutePath();
        String newUri = null;
        if (parentDirectoryName != null) {
            newUri = uniqueFileUri(parentDirectoryName, fileBaseName, fileExtension);
        }

        Uri outputUri = null;
        File checkFile = null;
        if (newUri != null) {
            outputUri = Uri.parse(newUri);
            if (outputUri != null) {
                checkFile = new File(outputUri.getPath());
            }
        }

        // A failed copy leaves no partial file behind and returns null.
        if (checkFile != null) {
            try {
                // openFd only works for assets stored uncompressed in the package. A compressed
                // asset throws an IOException here.
                AssetFileDescriptor afd = getResources().getAssets().openFd(assetName);
                copyAssetToFile(afd, checkFile);

                // Send a broadcast to the media scanner, so it will index our new file
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri));
            } catch (IOException e) {
                e.printStackTrace();
                checkFile.delete();
                return null;
            }
        }

        return outputUri;
    }

    private static String uniqueFileUri(String parentDirectoryName, String fileBaseName,
            String fileExtension) {
        // Append a numeric index to make the name unique.
        int uniquifier = 0;
        String fileName = fileBaseName + fileExtension;
        File checkFile = new File(parentDirectoryName, fileName);
        // Candidate names go base, base1, base2 and so on, until one does not exist. The existence
        // check and the later write are separate steps, so another writer could still take the
        // name in between.
        while (checkFile.exists()) {
            ++ uniquifier;
            fileName = fileBaseName + uniquifier + fileExtension;
            checkFile = new File(parentDirectoryName, fileName);
        }

        // fileName is now unique in the directory; return it as a file URI.
        return URI_PREFIX + parentDirectoryName + File.separator + fileName;
    }

    private static void copyAssetToFile(AssetFileDescriptor assetFd, File outFile) throws IOException {
        InputStream inStream = null;
        OutputStream outStream = null;
        byte[] buffer = new byte[8192];

        try {
            // Both streams are buffered and copied in 8192-byte chunks. The whole file is never
            // held in memory at once.
            inStream = new BufferedInputStream(assetFd.createInputStream());
            outStream = new BufferedOutputStream(new FileOutputStream(outFile));
            int bytesRead;
            while ((bytesRead = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // The input stream is closed before the output stream. If closing the input throws,
            // the output stream is left open.
            try {
                if (inStream != null) {
                    inStream.close();
                }

                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    private String getPhotoAssetPath(int position) {
        // This array is R.array.Gallery146600_photo_files, not the index array the adapter uses,
        // so the two arrays must list the same number of entries in the same order.
        String[] photoFiles = getResources().getStringArray(R.array.Gallery146600_photo_files);

        if (photoFiles[position] == "") {
            return "";
        }
        return ASSETS_NAME + IMAGE_PATH_PREFIX + photoFiles[position];
    }

    /**
     * Sets the image corresponding to the given position as this device's wallpaper.
     *
     * @param position Position of the image to set as wallpaper
     */
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            // Use a different wallpaper setting method depending on platform version
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
                    && !WallpaperHelper.isAttachDataSupported()) {
                // On older platforms, send the asset straight to the wallpaper manager.
                String assetName = getPhotoAssetPath(position);
                if (assetName == "") {
                    return;
                }

                try (InputStream assetStream = getResources().getAssets().open(assetName)) {
                    // Open the asset file and send it to the wallpaper manager
                    wallpaperSetPending = true;
                    WallpaperManager wpm = WallpaperManager.getInstance(Gallery146600.this);
                    wpm.setStream(assetStream);
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    wallpaperSetPending = false;
                    Toast.makeText(Gallery146600.this, R.string.failed_to_set_wallpaper,
                            Toast.LENGTH_LONG).show();
                }
                return;
            }

            if (wallpaperEnabled) {
                String assetName = getPhotoAssetPath(position);
                if (assetName == "") {
                    return;
                }

                // Export the file. This runs on the calling thread.
                Uri outputUri = exportPhotoUri(position, wallpaperEnabled);
                if (outputUri == null) {
                    Toast.makeText(Gallery146600.this, R.string.failed_to_set_wallpaper,
                            Toast.LENGTH_LONG).show();
                    return;
                }
                File outFile = new File(outputUri.getPath());
                String outPath = outFile.getAbsolutePath();

                // Look for the exported file in the media store and get its content URI.
                Uri uri = null;
                // Looking up the exported path in the media store gives a content URI that other
                // apps can open. When the scanner has not indexed the file yet, the else branch
                // adds a row itself.
                Cursor cursor = getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[] { MediaStore.Images.Media._ID },
                        MediaStore.Images.ImageColumns.DATA + "=? ",
                        new String[] { outPath },
                        null);
                if (cursor != null && cursor.moveToFirst()) {
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    uri = Uri.withAppendedPath(baseUri, String.valueOf(id));
                } else if (outFile.exists()) {
                    // If the file isn't in the media store, register it there. Since API 29 the
                    // media store takes no file path from apps, so it is given a copy of the file.
                    try {
                        String insertedUri = MediaStore.Images.Media.insertImage(
                                getContentResolver(), outPath, outFile.getName(), null);
                        if (insertedUri != null) {
                            uri = Uri.parse(insertedUri);
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }

                // If the exported file is in the media store, let the user pick an app to set it.
                if (uri != null) {
                    Intent cropWallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA)
                            .setDataAndType(uri, "image/*")
                            .putExtra("mimeType", "image/*")
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooserIntent = Intent.createChooser(cropWallpaperIntent,
                            getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chosen app run in its own task instead of on top of this
                    // activity's stack.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {
                        // No app can take the image. Either show the fallback dialog or set the
                        // wallpaper directly.
                        if (WallpaperHelper.isFallbackAvailable()) {
                            WallpaperHelper.showFallback(this);
                            return;
                        }

                        try {
                            if (assetName == "") {
                                return;
                            }

                            try (InputStream assetStream = getResources().getAssets().open(assetName)) {
                                // Open the asset file and send it to the wallpaper manager
                                wallpaperSetPending = true;
                                WallpaperManager wpm = WallpaperManager.getInstance(Gallery146600.this);
                                wpm.setStream(assetStream);
                                getActivityTitleForAnalytics();
                            } catch (IOException ioException) {
                                wallpaperSetPending = false;
                                Toast.makeText(Gallery146600.this, R.string.failed_to_set_wallpaper,
                                        Toast.LENGTH_LONG).show();
                            }
                        } catch (NullPointerException npe) {
                            // Nothing more can be done to set the wallpaper.
                        }

                    }
                }
            }
        }
    }

    private static final String ASSETS_NAME = "Gallery146600/";
    private static final String IMAGE_PATH_PREFIX = "gallery_785287_643516_146600/";

    private static final String URI_PREFIX = "file://";

    @Override
    public final void openPhoto(int photoIndex) {
        try {
            // The content activity is loaded by name at runtime. If the class is missing, the tap
            // does nothing.
            Class<?> photoActivityClass = Class.forName("com.obreto.couples.tattoos.love.Gallery146600_Content");
            Intent photoIntent = new Intent(this, photoActivityClass)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail activity reads the tapped position from the "index_position" extra.
            photoIntent.putExtra("index_position", photoIndex);
            ActivityNavigator.navigate(this, photoIntent);
        } catch (ClassNotFoundException cnf) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery146600_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return helper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item ID holds the adapter position set in onCreateContextMenu. A value of -1 is
        // NO_POSITION, which is passed on to the superclass.
        final int position = item.getItemId();
        if (position != -1) {
            switch (item.getGroupId()) {
                case MENU_GROUP_ID_WALLPAPER:
                    if (wallpaperEnabled) {
                        // Ask for the storage permission if needed, otherwise set the wallpaper
                        permissionRequestCode = REQUEST_WRITE_STORAGE;
                        // The position is stored before any permission request, so that
                        // onRequestPermissionsResult can finish the wallpaper action after the
                        // dialog closes.
                        pendingPosition = position;
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        // Only the OK button goes on to the system permission
                                        // request. Cancel and other buttons dismiss the dialog and
                                        // do nothing.
                                        if (which != DialogInterface.BUTTON_POSITIVE) {
                                            return;
                                        }
                                        ActivityCompat.requestPermissions(Gallery146600.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                permissionRequestCode);
                                    }
                                };
                                new AlertDialog.Builder(this).setMessage(message)
                                        .setPositiveButton(android.R.string.ok, dialogListener)
                                        .setNegativeButton(android.R.string.cancel, dialogListener)
                                        .create().show();
                                return true;
                            }
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
                            return true;
                        }
                        // Execution only reaches here once the permission is already granted, so
                        // the wallpaper is set right away.
                        setAsWallpaper(pendingPosition);
                    }
                    return true;
                case 2:
                    return true;
                case MENU_GROUP_ID_SHARE:
                    if (shareEnabled) {
                        Intent shareIntent = null;
                        if (shareEnabled) {
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            String assetName = getPhotoAssetPath(position);
                            if (assetName == "") {
                                return true;
                            }

                            // The photo is shared through a content URI naming the asset path, so
                            // the receiving app reads the asset through the provider and no file
                            // has to be exported first.
                            shareIntent.putExtra(Intent.EXTRA_STREAM,
                                    Uri.parse("content://com.obreto.couples.tattoos.love.provider.FileAssetProvider/"
                                            + assetName));
                            shareIntent = Intent.createChooser(shareIntent,
                                    getString(R.string.share_using));
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    return true;
                default:
                    return super.onContextItemSelected(item);
            }
        } else {
            return super.onContextItemSelected(item);
        }
    }

    /**
     * Sets up the wallpaper receiver, the thumbnail grid and the ad banner.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            pendingPosition = savedInstanceState.getInt("pendingPosition");
        }
        // Listen for wallpaper changes so a Toast can confirm wallpapers set from this activity.
        IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // This registration is balanced by unregisterReceiver in onDestroy. Both must stay in
        // matching lifecycle methods, or the receiver leaks or the unregister call throws.
        registerReceiver(wallpaperReceiver, wallpaperIntentFilter);


        // contentId starts at -1 and is loaded only once for each instance.
        if (contentId == -1) {
            contentId = PhotoIndexProvider.getContentId(this);
        }

        setToolbarTitle(R.string.Gallery146600_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (recyclerView != null) {

            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // thumbnailSize starts as a third of the shorter screen side, so the grid gets at
            // least three columns across the width. For example, a 1080x1920 display gives
            // min(360, 640) = 360 and three columns.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            // When the width does not divide evenly by the thumbnail size, one more column is
            // added, so the grid never leaves a gap narrower than a thumbnail at the edge.
            if (columnCount < (double) display.getWidth() / thumbnailSize) {
                columnCount += 1;
            }
            // The size is recomputed from the final column count so that the columns fill the
            // width exactly, apart from integer rounding. For example, 1920 wide with 640
            // thumbnails gives three columns of 640.
            thumbnailSize = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            adapter = new PhotoAdapter(this, thumbnailSize, this);

            if (layoutType == 1) {
                // Spacing is added only for the grid layout, which uses columnCount. The linear
                // layout gets no decoration.
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }

        LinearLayout adView = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdBannerLoader.loadBanner(this, adView);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout adView = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdBannerLoader.loadBanner(this, adView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }



    /**
     * Called after the permission grant dialog has been closed.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode, String permissions[], int[] grantResults) {
        if (requestCode != REQUEST_WRITE_STORAGE) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // Set the wallpaper that was waiting for the storage permission.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setAsWallpaper(pendingPosition);
        }
    }

    /**
     * Keeps the position waiting for the storage permission when the activity is recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("pendingPosition", pendingPosition);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }
}
