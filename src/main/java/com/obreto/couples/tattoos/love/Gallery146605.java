/*
 * Shows the gallery's bundled asset photos in a grid and lets the user open one, set it as
 * wallpaper, or share it from a long-press context menu. onCreate sizes square thumbnails from the
 * display size, builds the RecyclerView with PhotoAdapter, and registers a wallpaper-change
 * receiver that onDestroy unregisters. Each context menu item carries the photo's adapter position
 * as its item id and the action as its group id, and onContextItemSelected routes on that group
 * id. Setting a wallpaper first needs WRITE_EXTERNAL_STORAGE, and a grant retries through
 * selectedPosition. The wallpaperPending flag links a direct WallpaperManager call to the success
 * toast shown by the receiver.
 */
package com.obreto.couples.tattoos.love;

import android.Manifest;
import android.annotation.TargetApi;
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
 * Implements ItemClickListener so that a tap on a thumbnail reaches openPhoto through the listener
 * handed to PhotoAdapter and each view holder.
 */
public class Gallery146605 extends AndromoActivity implements ItemClickListener {

    // Set to true if sharing is allowed
    private static boolean canShare = true;

    // Set to true if setting a wallpaper is allowed
    private static boolean canSetWallpaper = !FeatureFlags.isWallpaperDisabled();

    /**
     * Shared by every instance; isParentReachable uses it to decide whether the parent screen can
     * be reached.
     */
    private static AndromoActivity.ActivityHelper activityHelper = new AndromoActivity.ActivityHelper();

    /**
     * Created in onCreate only when the layout has a recycler view, so it stays null otherwise.
     */
    PhotoAdapter photoAdapter;

    /**
     * The value -1 means no content ID has been read yet, so onCreate asks PhotoIndexProvider for
     * it only once per instance.
     */
    int contentId = -1;

    /**
     * The width and column count are computed in onCreate from the display; itemWidth becomes the
     * square thumbnail size passed to the adapter.
     */
    private int itemWidth = 0;
    private int spanCount = 0;
    /**
     * A value of 1 selects a grid with spacing, and 0 or any other value selects a vertical list.
     */
    private int layoutType = 1;


    // Store the activity request code for pending operations that require a runtime permission.
    int pendingRequestCode;
    // Store the index of the item that had made a permission request for this activity
    private int selectedPosition;

    private int pendingIndex = -1;
    /**
     * Set true just before a direct WallpaperManager.setStream call and cleared either by the
     * receiver or on IOException. The chooser path never sets it, so no toast appears for changes
     * made by other apps.
     */
    private boolean wallpaperPending = false;
    // Receiver listening for any wallpaper change
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;


    /**
     * An inner, non-static class so that it can read and clear the activity's wallpaperPending
     * flag.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        public WallpaperChangeReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Every system wallpaper change reaches this receiver, but the toast is shown only
            // when this activity set the wallpaper itself.
            if (wallpaperPending) {
                // Show the toast here and unset the flag
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Implement ActivityCompat.OnRequestPermissionsResultCallback interface
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Request code 2 is the same value that onContextItemSelected uses when it asks for the
        // storage permission.
        switch (requestCode) {
            case 2:
                // The results array can be empty when the request is interrupted, and only the
                // first entry is checked because a single permission is requested.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Retry setting the wallpaper for the stored position
                    setAsWallpaper(selectedPosition);
                }
                break;
            default: // Unknown permission request
                // Codes from other requests are passed to the base class unchanged.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Keeps the position waiting for the storage permission when the activity is recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selectedPosition", selectedPosition);
    }


    /*-------------------------------------------------------------------------------------------------------------
       EXPORT IMAGE
    -------------------------------------------------------------------------------------------------------------*/
    /**
     * Copies the wallpaper in the assets directory to the album folder.
     *
     * @param index          Index position to be used to receive asset file path when getPhotoPath is invoked.
     * @param forWallpaper   If set, this will affect the filename that is used when the image is exported
     * @return The location of the stored image.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private Uri exportPhotoToPictures(int index, boolean forWallpaper) {
        // Get the path
        String filePath = getPhotoPath(index);

        // Stays null when no destination file could be worked out, and callers receive that null.
        Uri intentUri = null;

        if (filePath != "") {
            Uri wallpaperUri = Uri.parse(filePath);
            File destinationFile = null;
            if (wallpaperUri != null) {
                // The last path segment is the asset's file name, and the extension is taken from
                // its last period with the period kept, so "rose.png" gives ".png".
                String imageFile = wallpaperUri.getLastPathSegment();
                String fileExtension = imageFile.substring(imageFile.lastIndexOf("."));
                // Wallpaper exports are renamed to "wallpaper" but keep the asset's extension,
                // giving for example "wallpaper.png". Other exports keep the asset's own name, and
                // an empty name falls back to "image.jpg".
                if (forWallpaper) {
                    if (imageFile == null || "".equals(imageFile)) {
                        imageFile = "wallpaper";
                        fileExtension = ".jpg";
                    } else {
                        fileExtension = imageFile.substring(imageFile.lastIndexOf("."));
                        imageFile = "wallpaper";
                    }
                } else {
                    if (imageFile == null || "".equals(imageFile)) {
                        imageFile = "image";
                        fileExtension = ".jpg";
                    }
                }

                File photoDirectory = null;
                // API 8 and later use the public Pictures directory, and older versions build the
                // same path by hand under the external storage root. Both end in the same album
                // subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    photoDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Couples Tattoos");
                } else {
                    photoDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Couples Tattoos");
                }

                // Creates the album folder and any missing parent folders before the first copy
                // into it.
                if (!photoDirectory.exists()) {
                    photoDirectory.mkdirs();
                }

                // Make the file name unique
                String targetDir = photoDirectory.getAbsolutePath();
                if (targetDir != null) {
                    targetDir = uniqueFileUri(targetDir, imageFile, fileExtension);
                }

                intentUri = null;
                if (targetDir != null) {
                    intentUri = Uri.parse(targetDir);
                    if (intentUri != null) {
                        destinationFile = new File(intentUri.getPath());
                    }
                }

                if (destinationFile != null) {
                    try {
                        // The asset is opened by its asset-relative path and copied byte for byte.
                        // The media scanner broadcast then makes the new file visible to gallery
                        // apps. On IOException the stack trace is printed, the partial file is
                        // deleted and null is returned.
                        copyAssetToFile(this.getResources().getAssets().openFd(filePath), destinationFile);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, intentUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        destinationFile.delete();
                        return null;
                    }
                }

            }
        }

        return intentUri;
    }

    /**
     * Returns a uri to be used to store the image in the file system.
     *
     * @param albumName     Name of the album
     * @param baseFileName  Base name of the file
     * @param fileExtension Extension of the file (with the period)
     * @return A file uri string that does not point to an existing file
     */
    private static String uniqueFileUri(String albumName, String baseFileName, String fileExtension) {
        // Tries the plain name first, then appends 1, 2 and so on. For example, if wallpaper.jpg
        // and wallpaper1.jpg already exist, the result ends in wallpaper2.jpg. The chosen name did
        // not exist at the moment it was checked.
        int count = 0;
        String fullFileName = baseFileName + fileExtension;
        File file = new File(albumName, fullFileName);
        while (file.exists()) {
            count++;
            fullFileName = baseFileName + count + fileExtension;
            file = new File(albumName, fullFileName);
        }
        return "file://" + albumName + File.separator + fullFileName;
    }

    /**
     * Copies the given asset file to the destination file.
     *
     * @param afd  Asset file descriptor to copy from
     * @param dest File to copy to
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File dest) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            // Copies in 8 KB chunks until read returns -1 at the end of the asset stream.
            byte[] buf = new byte[8192];
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    // Closing the buffered output stream writes its last buffered bytes to the
                    // file, so the copy is not complete until this call returns.
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }


    private String getPhotoPath(int photoIndex) {
        Resources resources = getResources();
        // The photo_files array is indexed by the photo position, and an index outside the array
        // throws.
        String[] assetFiles = resources.getStringArray(R.array.Gallery146605_photo_files);

        String assetFilePath = "";
        if (assetFiles[photoIndex] != "") {
            // A non-empty entry becomes a path relative to the assets root under the gallery
            // folder. An empty entry leaves "", which callers use as the marker for a missing
            // path.
            assetFilePath = "Gallery146605/gallery_785287_643516_146605/" + assetFiles[photoIndex];
        }

        return assetFilePath;
    }



    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void setAsWallpaper(int index) {
        // When wallpaper setting is disabled, this method never does anything, even if a
        // permission grant calls it.
        if (!canSetWallpaper) {
            return;
        }

        // The asset is streamed directly into WallpaperManager only below API 9 and when
        // WallpaperHelper reports no attach-data support. Every other case exports the file and
        // offers a chooser.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isAttachDataSupported()) {
            // Set the wallpaper directly instead of using ACTION_ATTACH_DATA
            String wallpaperPath = getPhotoPath(index);
            if (wallpaperPath != "") {
                try (InputStream stream = getResources().getAssets().open(wallpaperPath)) {
                    // The flag is raised before setStream so that the change broadcast that
                    // setStream causes shows the success toast. A failure lowers the flag again
                    // and shows the failure toast instead.
                    wallpaperPending = true;
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                    wallpaperManager.setStream(stream);
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else if (canSetWallpaper) {
            // Get the wallpaper selected and store it
            String wallpaperPath = getPhotoPath(index);
            if (wallpaperPath != "") {
                // Get the file location and file name, and store it in the Gallery folder
                Uri intentUri = exportPhotoToPictures(index, canSetWallpaper);
                if (intentUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }

                File destinationFile = new File(intentUri.getPath());
                String absoluteFilePath = destinationFile.getAbsolutePath();
                // MediaStore is searched by the file's absolute path in the DATA column, so a file
                // that was already indexed reuses its row instead of getting a second one.
                String[] imageProjection = {MediaStore.Images.ImageColumns._ID};
                // Check whether this photo is already available in the Gallery
                Cursor imageCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageProjection,
                        MediaStore.Images.Media.DATA + "=? ",
                        new String[]{
                                absoluteFilePath
                        }, null
                );
                Uri photoUri = null;
                // An existing row's id is turned into a content uri by appending it to the
                // external images uri, for example …/images/media/42.
                if (imageCursor != null && imageCursor.moveToFirst()) {
                    final int imageId = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                    photoUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
                } else if (destinationFile.exists()) {
                    // Insert a copy of the file into the media store if it exists. Since API 29 the
                    // media store takes no file path from apps.
                    try {
                        String insertedUri = MediaStore.Images.Media.insertImage(getContentResolver(), absoluteFilePath, destinationFile.getName(), null);
                        if (insertedUri != null) {
                            photoUri = Uri.parse(insertedUri);
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                if (imageCursor != null) {
                    imageCursor.close();
                }

                // If neither the lookup nor the insert gave a uri, nothing is shown to the user.
                if (photoUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(photoUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The grant flags let the app chosen from the chooser open the MediaStore
                    // content uri.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK is added to the chooser intent so the chosen wallpaper app starts
                    // in its own task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {
                        // No activity can handle the chooser
                        if (WallpaperHelper.isFallbackAvailable()) {
                            WallpaperHelper.showFallback(this);
                        } else {
                            // Fall back to WallpaperManager
                            try {
                                if (wallpaperPath != "") {
                                    try (InputStream stream = getResources().getAssets().open(wallpaperPath)) {
                                        wallpaperPending = true;
                                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                        wallpaperManager.setStream(stream);
                                        getActivityTitleForAnalytics();
                                    } catch (IOException f) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException f) {
                            }
                        }
                    }

                }
            }

        }
    }

    /**
     * Opens the content activity for the selected photo.
     *
     * @param position index value of the requested photo.
     */
    @Override
    public final void openPhoto(int position) {
        try {
            // The content activity is looked up by name at run time. If the class cannot be found,
            // the tap is silently ignored.
            Class<?> classDefinition = Class.forName("com.obreto.couples.tattoos.love.Gallery146605_Content");
            Intent showContentActivity = new Intent(this, classDefinition);
            // CLEAR_TOP brings back an existing content activity from the back stack instead of
            // stacking a second one, and index_position tells it which photo to show.
            showContentActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            showContentActivity.putExtra("index_position", position);
            ActivityNavigator.navigate(this, showContentActivity);
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * A static nested class, so it keeps no link to the activity. The context and click listener
     * are passed in, and the photo list is read once from resources in the constructor.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        String[] photoFiles;
        /**
         * The grid shows entries from this array, while actions taken from the context menu
         * resolve paths through the photo_files array in getPhotoPath.
         */
        int photoArrayResId = R.array.Gallery146605_photo_index_files;
        Resources resources;
        private ItemClickListener clickListener;
        /**
         * A shared ImageCache instance taken from the context. It loads drawables by asset path
         * and may answer at once from memory.
         */
        private ImageCache imageCache = null;
        // Use an inflater to inflate views
        private final LayoutInflater inflater;
        private int thumbnailSize;

        public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener listener) {
            this.inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayResId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            // The item count is fixed to the array length, which matches setHasFixedSize in
            // onCreate.
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final PhotoViewHolder viewHolder = (PhotoViewHolder) holder;

            if (viewHolder != null && viewHolder.thumbnail != null) {
                // Load the photo using the image cache
                String imagePath = "Gallery146605/gallery_785287_643516_146605/" + photoFiles[position];
                final ImageLoadCallback imageCallback = new ImageLoadCallback(viewHolder.thumbnail, imagePath);
                viewHolder.thumbnail.setTag(imagePath);
                BitmapDrawable drawable = imageCache.loadDrawable(imagePath, imageCallback);
                if (drawable != null) {
                    viewHolder.thumbnail.setImageDrawable(drawable);
                    viewHolder.thumbnail.setTag(null);
                }
            }
        }



        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // The row is inflated against the parent to get layout params but is not attached, as
            // RecyclerView requires.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
            return new PhotoViewHolder(view, this.thumbnailSize, this.clickListener);
        }

        /**
         * View holder for a single photo thumbnail in the recycler view
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                                                                             View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            private ItemClickListener clickListener;

            /**
             * Each holder keeps the click listener it is given, so taps go to the activity without
             * holding a reference to the adapter.
             */
            public PhotoViewHolder(View itemView, int thumbnailSize, ItemClickListener clickListener) {
                super(itemView);
                this.clickListener = clickListener;

                itemView.setOnClickListener(this);
                // The context menu is registered only when at least one of its actions is enabled,
                // so long presses do nothing when both are turned off.
                if (canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // The thumbnail's layout params are replaced with square LinearLayout params
                    // of thumbnailSize pixels, which is the itemWidth computed in onCreate.
                    ViewGroup.LayoutParams param = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(param);
                }
            }


            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // The current adapter position is read at click time, so it stays correct
                    // after items have moved.
                    int position = getAdapterPosition();
                    clickListener.openPhoto(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position is passed as the menu item id
                int adapterPosition = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (canSetWallpaper) {
                    // Group 1 means wallpaper and group 3 means share, matching the cases in
                    // onContextItemSelected. The position is carried in the item id.
                    menu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        // Returns false, so the base class leaves the status bar colour alone for this screen.
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery146605_activity_title);
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        // The "material" style name is passed to the shared helper together with this activity.
        return activityHelper.isParentReachable(this, "material");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Must match the case in onRequestPermissionsResult so that a grant retries setting the
        // wallpaper.
        final int writeExternalPermissionRequestCode = 2;

        // The menu item id holds the adapter position of the selected photo
        final int selectedItemId = item.getItemId();

        // An item id of -1 means no adapter position was known when the menu was built, so the
        // item goes to the base class.
        if (selectedItemId == -1) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
        case 1:
            // Actions for setting the wallpaper
            if (canSetWallpaper) {
                // The request code and position are saved before asking for permission because the
                // result comes back later in a separate callback, and
                // setAsWallpaper(selectedPosition) reuses them then.
                pendingRequestCode = writeExternalPermissionRequestCode;
                selectedPosition = selectedItemId;

                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // If the user already refused once, a dialog first explains why the permission
                    // is needed. OK requests it with pendingRequestCode, which is 2, and Cancel
                    // does nothing.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // Display a message about why the user needs to grant the permission
                        String message = getString(R.string.file_save_permission_request);

                        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    // Prompt OK click
                                    ActivityCompat.requestPermissions(Gallery146605.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    // Prompt Cancel click
                                    break;
                                }
                            }
                        };

                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener);
                        AlertDialog dialog = builder.create();
                        dialog.show();
                        // The item counts as handled as soon as the dialog or the permission
                        // request is shown, and the wallpaper is set only after a grant.
                        return true;
                    } else {
                        // No explanation necessary. Request the permission. The callback method gets the result of the request
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, writeExternalPermissionRequestCode);
                        return true;
                    }
                } else {
                    // Permission was already granted
                    setAsWallpaper(selectedPosition);
                    return true;
                }
            }
            break;
        case 2:
            // Actions for saving the file
            break;
        case 3:
            // Actions for sharing the photo. The asset is shared through the app's FileAssetProvider content uri
            if (canShare) {
                Intent shareIntent;
                if (canShare) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // The MIME type is always image/jpeg, whatever the asset's extension is.
                    intent.setType("image/jpeg");
                    String photoPath = getPhotoPath(selectedItemId);

                    if (photoPath != "") {
                        final String packageName = "com.obreto.couples.tattoos.love";
                        Uri uri = Uri.parse("content://" + packageName + ".provider.FileAssetProvider/" + photoPath);
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        shareIntent = Intent.createChooser(intent, getString(R.string.share_using));
                    } else {
                        shareIntent = null;
                    }
                } else {
                    shareIntent = null;
                }
                if (shareIntent != null) {
                    startActivity(shareIntent);
                    return true;
                }
            }
            break;
        default:
            return super.onContextItemSelected(item);
        }
        // Group 2, and groups whose action is disabled, still report the item as handled.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt("selectedPosition");
        }

        // The receiver is registered here and unregistered in onDestroy, so it stays active for
        // the activity's whole lifetime, not just while it is shown.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangeReceiver, intentFilter);

        if (contentId == -1) {
            // Get the content ID
            contentId = PhotoIndexProvider.getContentId(this);
        }

        setToolbarTitle(R.string.Gallery146605_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (recyclerView != null) {
            WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            Display defaultDisplay = windowManager.getDefaultDisplay();
            // The thumbnail starts as a third of the shorter display side, and the column count is
            // rounded up so the columns cover the full width. On 1000x1800, min(333, 600) is 333
            // and 1000/333 is 3. Because 3 < 3.003 the count becomes 4, and the width becomes
            // 1000/4 = 250.
            itemWidth = Math.min(defaultDisplay.getWidth() / 3, defaultDisplay.getHeight() / 3); // Consider fitting on one row
            spanCount = defaultDisplay.getWidth()  / itemWidth;
            if (spanCount < (double) defaultDisplay.getWidth() / itemWidth) {
                spanCount++;
            }
            itemWidth = defaultDisplay.getWidth() / spanCount;

            recyclerView.setHasFixedSize(true);

            // Only layoutType 1 builds a grid with spanCount columns. Any other value builds a
            // single-column list.
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);

            photoAdapter = new PhotoAdapter(this, itemWidth, this);
            // The 4 dp spacing is added only to the grid layout.
            if(layoutType == 1) {
                final float spaceDp = 4.0f;
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, spaceDp));
            }
            recyclerView.setAdapter(photoAdapter);
        }

        // The banner is loaded into contentAdLayout on create and loaded again when
        // onDelayedAdLoad is called.
        AdBannerLoader.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdBannerLoader.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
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
        // Every screen of this activity uses the photo_index_main layout, which holds the recycler
        // and contentAdLayout views that onCreate looks up.
        setContentView(R.layout.photo_index_main);
    }
}
