package com.obreto.couples.tattoos.love;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

public class Gallery146604 extends AndromoActivity implements ItemClickListener
{
	private static final boolean shareSupported = true;
	private static final boolean wallpaperSupported = !FeatureFlags.isWallpaperDisabled();

	private static final AndromoActivity.ActivityHelper navigationHelper = new AndromoActivity.ActivityHelper();

	private int selectedItemId;
	private int selectedIndex = -1;
	private boolean wallpaperPending = false;
	private BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	PhotoAdapter photoAdapter;

	/** GRIDVIEW MODIFICATIONS */
	private int itemSize = 0;
	private int spanCount = 0;
	private int layoutStyle = 1;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;

	int permissionRequestCode;
	int contentId = -1;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null)
		{
			selectedItemId = savedInstanceState.getInt("selectedItemId");
		}

		/* Set up receiver for wallpaper changed intent */
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy, so the two calls must stay paired across
		// the activity lifetime.
		registerReceiver(wallpaperReceiver, intentFilter);

		// contentId starts at -1, so on a fresh instance the lookup always runs here.
		if (contentId == -1)
		{
			/** Look up the content ID of this gallery */
			contentId = PhotoIndexProvider.getContentId(this);
		}

		setToolbarTitle(R.string.Gallery146604_activity_title);
		
	    /** Set up RecyclerView
	     */

	    if ((recyclerView = (RecyclerView) findViewById(R.id.recycler)) != null) {

            /** Compute the thumbnail size and the number of columns. */
            int intScreenWidth = getWindowManager()
            		.getDefaultDisplay().getWidth();
            int intScreenHeight = getWindowManager()
            		.getDefaultDisplay().getHeight();
            // The thumbnail is a third of the shorter screen side, so portrait and landscape give
            // similar sizes. Example: 1080x1920 gives min(360, 640) = 360.
            itemSize = Math.min(intScreenWidth/3, intScreenHeight/3);
            // Integer division can drop a partial column. With itemSize 360 on a 1080 wide screen
            // the result is exactly 3 and needs no rounding.
            spanCount = intScreenWidth/itemSize;


            // Round up if not an integer
            if (spanCount < intScreenWidth/(1.0*itemSize))
            {
            	// A leftover width fraction becomes one more, narrower column instead of an empty
            	// gap. For example, 1000/333 gives 3 with 1000/333.0 about 3.003, so 4 columns are
            	// used.
            	spanCount++;
            }

            // Recomputed from the final column count so the columns fill the full width exactly,
            // apart from integer truncation. Example: 1000/4 = 250.
            itemSize = intScreenWidth/spanCount;

            /** Allows for optimizations if all items are of the same size. */
            recyclerView.setHasFixedSize(true);
            switch (layoutStyle)
            {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            
            /* Create the adapter */
            photoAdapter = new PhotoAdapter(this, itemSize, this);
            // Spacing is only added for the grid style; the linear styles get no decoration.
            if (layoutStyle == 1)
            {
            	recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(photoAdapter);
	    }
	    
	    /** Load ads into the content ad layout. */

	    AdBannerLoader.loadBanner(this, (LinearLayout)findViewById(R.id.contentAdLayout));
	}

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_index_main);
	}

	@Override
	protected boolean isParentReachable()
	{
		return navigationHelper.isParentReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	@Override
	protected boolean isDetailActivity()
	{
		return false;
	}

	/**
	 * This will export the photo from the assets to the external storage, preserving the file name
	 * and return the URI. If the external storage is not available, this will return null;
	 */
	private Uri exportPhotoUri(int position, boolean wallpaper)
	{
		String assetFileName = getPhotoAssetPath(position);

		/* Check if it was found */
		if (assetFileName == "")
		{
			return null;
		}

		/* Parse back as uri and get the last item, which should be the filename */
		Uri assetFileNameUri = Uri.parse(assetFileName);
		if (assetFileNameUri == null)
		{
			return null;
		}
		String fileName = assetFileNameUri.getLastPathSegment();
		// This runs before the null and empty checks below, so a name without a "." makes
		// lastIndexOf return -1 and substring throw. The fallbacks further down never see that
		// case.
		String extension = fileName.substring(fileName.lastIndexOf("."));

		/* Force a different name while exporting the wallpaper to cache, this allows it to be reused */
		if (wallpaper)
		{
			if (fileName != null && !"".equals(fileName))
			{
				extension = fileName.substring(fileName.lastIndexOf("."));
				fileName = "wallpaper";
			}
			else
			{
				fileName = "wallpaper";
				extension = ".jpg";
			}
		}
		else
		{
			if (fileName == null || "".equals(fileName))
			{
				fileName = "image";
				extension = ".jpg";
			}
		}

		/* Find the directory to use */
		File publicDirectory;
		// Both branches resolve to a "Couples Tattoos" folder under the public pictures directory.
		// The older branch builds that path by hand from the storage root.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
		{
			/*
			 * This is the correct way to find the public photos directory, but it was only added in version
			 * 8; before that, we need to use getExternalStorageDirectory to get the path manually.
			 */
			publicDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Couples Tattoos");
		}
		else
		{
			publicDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Couples Tattoos");
		}

		if (!publicDirectory.exists())
		{
			// The mkdirs result is ignored. If the directory cannot be created, the copy below
			// fails with an IOException and null is returned.
			publicDirectory.mkdirs();
		}

		/* Find a unique name in the target directory */
		String finalName = publicDirectory.getAbsolutePath();
		if (finalName != null)
		{
			finalName = uniqueFileUri(finalName, fileName, extension);
		}

		/* The final URI is pretty easy to compute */
		Uri finalNameUri = null;
		File finalNameFile = null;
		if (finalName != null)
		{
			finalNameUri = Uri.parse(finalName);
			if (finalNameUri != null)
			{
				finalNameFile = new File(finalNameUri.getPath());
			}
		}

		/* Copy file to storage */
		if (finalNameFile != null)
		{
			try
			{
				// openFd only works for assets stored uncompressed in the package; a compressed
				// asset throws IOException here.
				AssetFileDescriptor fd = getResources().getAssets().openFd(assetFileName);
				copyAssetToFile(fd, finalNameFile);

				/* Try to add this file to the MediaStore. This is as simple as broadcasting this intent. */
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, finalNameUri);
				this.sendBroadcast(intent);

				return finalNameUri;
			}
			catch (IOException e)
			{
				// A failed copy leaves no partial file behind and returns null.
				e.printStackTrace();
				finalNameFile.delete();
				return null;
			}
		}

		/* Return the final uri; this might be null if no storage was available */
		return finalNameUri;
	}

	/** Returns a unique uri in the specified directory, using the name passed and separated by an incremental number */
	private static String uniqueFileUri(String directory, String baseName, String extension)
	{
		// Example: with image.jpg and image1.jpg present, the loop yields image2.jpg. Only
		// existence is checked, so another writer could take the name before the copy.
		int counter = 0;

		/* Create the first name */
		String fileName = baseName + extension;
		File finalFile = new File(directory, fileName);

		/* While the file still exists, add an incremental number and try again */
		while (finalFile.exists())
		{
			counter++;
			fileName = baseName + counter + extension;
			finalFile = new File(directory, fileName);
		}

		/* Return the file name as uri */
		return "file://" + directory + File.separator + fileName;
	}

	private static void copyAssetToFile(AssetFileDescriptor fd, File destinationFile) throws IOException
	{
		InputStream inputStream = null;
		OutputStream outputStream = null;

		try
		{
			/* Read all bytes from input and write to the output file */
			byte[] buf = new byte[8192];
			inputStream = new BufferedInputStream(fd.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(destinationFile));
			int len;
			while ((len = inputStream.read(buf)) != -1)
			{
				outputStream.write(buf, 0, len);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			/* Close streams; due to the way exceptions are handled, this might throw exceptions, but we will accept this. */
			try
			{
				// If closing the input throws, the output stream is never closed.
				if (inputStream != null)
				{
					inputStream.close();
				}
				if (outputStream != null)
				{
					outputStream.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery146604_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo Index";
	}

	/** Returns the content asset path, or an empty string if the file name is empty */
	private String getPhotoAssetPath(int position)
	{
		String[] possibleNames = getResources().getStringArray(R.array.Gallery146604_photo_files);
		// Strings are compared by reference here, not by content. position must lie within the
		// bounds of the photo file array.
		return (possibleNames[position] != "") ? "Gallery146604/gallery_785287_643516_146604/" + possibleNames[position] : "";
	}

	private void setAsWallpaper(int position)
	{
	    /** If wallpapers are not supported, return immediately here */
	    if (!wallpaperSupported)
	    {
	        return;
	    }

		/* Check if set as wallpaper is available, newer OS versions have a hook in the wallpaper manager for this; prefer newer API if available. */
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD &&
				!WallpaperHelper.isAttachDataSupported())
		{
			/* Get the asset file name */
			String assetPath = getPhotoAssetPath(position);
			if (assetPath != "")
			{
				/* Set this as wallpaper */
				try (InputStream inputStream = getResources().getAssets().open(assetPath))
				{
					// Set before the call so that WallpaperReceiver shows the success toast once
					// the system broadcasts the change. It is reset on failure so no false success
					// is shown.
					wallpaperPending = true;
					WallpaperManager wm = WallpaperManager.getInstance(this);
					wm.setStream(inputStream);
					getActivityTitleForAnalytics();
				}
				catch (IOException e)
				{
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
		else
		{
			if (wallpaperSupported)
			{
				/* Get the asset file name */
				String assetPath = getPhotoAssetPath(position);
				if (assetPath != "")
				{
					/* Export this file to external storage */
					Uri externalStorageUri = exportPhotoUri(position, wallpaperSupported);
					if (externalStorageUri == null)
					{
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						return;
					}
					File externalStorageFile = new File(externalStorageUri.getPath());
					String externalStoragePath = externalStorageFile.getAbsolutePath();
					ContentResolver cr = getContentResolver();
					String where = MediaStore.Images.Media.DATA + "=? ";
					String[] params = new String[] { externalStoragePath };

					/* Search MediaStore for the image */
					Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, where, params, null);

					Uri mediaStoreUri = null;
					// The MediaStore is looked up by file path. An existing row is reused rather
					// than inserted a second time.
					if (cursor != null && cursor.moveToFirst())
					{
						/* The file is already in the MediaStore */
						int externalImageId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
						mediaStoreUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(externalImageId));
					}
					else if (externalStorageFile.exists())
					{
						/* The file is not in the MediaStore but it does exist in external storage. Add it to the MediaStore now. */
						// This insert covers the case where the scanner broadcast from the export
						// has not yet been processed. Since API 29 the MediaStore takes no file
						// path from apps, so it is given a copy of the file.
						try
						{
							String insertedUri = MediaStore.Images.Media.insertImage(cr, externalStoragePath, externalStorageFile.getName(), null);
							if (insertedUri != null)
							{
								mediaStoreUri = Uri.parse(insertedUri);
							}
						}
						catch (FileNotFoundException e)
						{
							e.printStackTrace();
						}
					}
					if (cursor != null)
					{
						cursor.close();
					}

					/* Show set as wallpaper intent if available */
					if (mediaStoreUri != null)
					{
						Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
						attachIntent.setDataAndType(mediaStoreUri, "image/*");
						attachIntent.putExtra("mimeType", "image/*");
						attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						Intent chooser = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
						// NEW_TASK is needed so the chooser can start even though it is launched
						// from a non-task context flow.
						chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getActivityTitleForAnalytics();
						try
						{
							startActivity(chooser);
						}
						catch (ActivityNotFoundException e)
						{
							/* This will happen if there's no photo app installed; try downlevel wallpaper API */
							/* This will show a dialog and not return immediately, in the interim, don't show success */
							if (WallpaperHelper.isFallbackAvailable())
							{
								WallpaperHelper.showFallback(this);
							}
							else
							{
								try
								{
									/* Try the old fashioned way */
									if (assetPath != "")
									{
										/* Set this as wallpaper */
										try (InputStream inputStream = getResources().getAssets().open(assetPath))
										{
											wallpaperPending = true;
											WallpaperManager wm = WallpaperManager.getInstance(this);
											wm.setStream(inputStream);
											getActivityTitleForAnalytics();
										}
										catch (IOException f)
										{
											wallpaperPending = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
								}
								catch (NullPointerException nullPointerException)
								{

								}
							}
						}
					}
				}
			}
		}
	}

    @Override
    public void openPhoto(int position) {
        try
        {
            /** Get the name of the detail activity for the photo at the position specified, and use it to show that photo. */
            Class<?> detailActivityClass = Class.forName("com.obreto.couples.tattoos.love.Gallery146604_Content");
            Intent intent = new Intent(Gallery146604.this, detailActivityClass);
            // CLEAR_TOP reuses an existing detail activity already in the stack instead of
            // stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityNavigator.navigate(Gallery146604.this, intent);
        }
        catch (ClassNotFoundException ignored)
        {

        }
    }

    public static final class PhotoAdapter extends RecyclerView.Adapter
    {
        private int fileListResId = R.array.Gallery146604_photo_index_files;
        private final LayoutInflater inflater;
        Resources resources;
        String[] photoFiles;
        private ImageCache imageLoader = null;
        private int thumbSize;
        private ItemClickListener itemClickListener;

        public PhotoAdapter(final Context context, int itemSize, ItemClickListener listener)
        {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(fileListResId);
            thumbSize = itemSize;
            itemClickListener = listener;
        }

        @Override
        public final int getItemCount()
        {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder
                (RecyclerView.ViewHolder holder, int position)
        {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
            if (thumbnailHolder != null &&
                    thumbnailHolder.thumbnail != null)
            {
                String fileName
                        = "Gallery146604/gallery_785287_643516_146604/"
                        + photoFiles[position];
                ImageLoadCallback loadCallback = new ImageLoadCallback
                        (thumbnailHolder.thumbnail, fileName);
                // The tag marks which file this view expects. ImageLoadCallback can check it so a
                // recycled view does not receive a late image meant for an earlier position. It is
                // cleared when the cached drawable is applied synchronously.
                thumbnailHolder.thumbnail.setTag(fileName);
                BitmapDrawable drawable = imageLoader.loadDrawable(fileName, loadCallback);
                if (drawable != null)
                {
                    thumbnailHolder.thumbnail.setImageDrawable(drawable);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder
                (ViewGroup parent, int viewType)
        {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            return new ThumbnailHolder(view, thumbSize, itemClickListener);
        }

        public static final class ThumbnailHolder
                extends RecyclerView.ViewHolder
                implements
                View.OnClickListener,
                View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;
            private ItemClickListener listener;

            public ThumbnailHolder(View itemView, int size, ItemClickListener listener)
            {
                super(itemView);
                this.listener = listener;
                itemView.setOnClickListener(this);
                // The context menu is attached only when at least one of its entries can appear.
                if (wallpaperSupported || shareSupported)
                {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView)
                        itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null)
                {
                
                    thumbnail.setLayoutParams(new LinearLayout
                            .LayoutParams(size, size));
                }

            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo)
            {
                /* Context menu here for the individual thumbnails */
                int selectedPhotoPosition = getAdapterPosition();

                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperSupported)
                {
                    // The group id encodes the action and the item id carries the photo position;
                    // onContextItemSelected decodes the two in the same way.
                    contextMenu.add(1, selectedPhotoPosition, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareSupported)
                {
                    contextMenu.add(3, selectedPhotoPosition, 0, R.string.photo_context_menu_share);
                }
            }

            @Override
            public final void onClick(View v)
            {
                if (listener != null)
                {
                    int position = getAdapterPosition();
                    listener.openPhoto(position);
                }
            }
        }
    }

    /**
     * The item id of a context menu item is the position of the photo, and the group
     * id is the contextual menu option (1 wallpaper, 2 save, 3 share).
     */
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        /* Figure out which photo was selected */
		int selectedPhotoPosition = item.getItemId();
		if (selectedPhotoPosition != -1)
		{
			switch (item.getGroupId())
			{
				case 1:

					/* Set as wallpaper */
					if (wallpaperSupported)
					{
						// The request code must match the case 2 branch in
						// onRequestPermissionsResult. selectedItemId keeps the position across the
						// asynchronous permission result.
						permissionRequestCode = 2;
						selectedItemId = selectedPhotoPosition;
						/** Check permission, then call setAsWallpaper later */
						if (ContextCompat.checkSelfPermission
								(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
								!= PackageManager.PERMISSION_GRANTED) {
							/**
							 * Explain to the user if needed. */
							if (ActivityCompat.shouldShowRequestPermissionRationale
							(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								String message
								= getString(R.string.file_save_permission_request);
								// Show rationale
								DialogInterface.OnClickListener listener =
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												// Cancel falls through without a request, so the
												// wallpaper is simply not set.
												switch (which) {
													case
															DialogInterface.BUTTON_POSITIVE:

															ActivityCompat.requestPermissions(Gallery146604.this,
																	new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
																	permissionRequestCode);

														break;
												}
											}
										};
								new AlertDialog.Builder(this)
										.setMessage
												(message)
										.setPositiveButton(android.R.string.ok, listener)
										.setNegativeButton(android.R.string.cancel, listener)
										.create()
										.show();

								return true;
							}
							else {
								// Request permission once more.
								ActivityCompat.requestPermissions(this,
										new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
										2
								);

								return true;
							}
						}

						/**
						 * Here, we have permission to write the image to storage
						 */
						setAsWallpaper(selectedItemId);
					}
					return true;

				// Save has no action; it breaks out and returns true as handled.
				case 2:

					/* Save to storage */

					break;

				case 3:

					/** Share menu item pressed */
					if (shareSupported)
					{
						Intent intent = null;
						if (shareSupported)
						{
							Intent shareIntent = new Intent(Intent.ACTION_SEND);
							shareIntent.setType("image/jpeg");
							String assetPath = getPhotoAssetPath(selectedPhotoPosition);
							if (assetPath != "")
							{
								// The stream is served from assets through the app's own
								// FileAssetProvider authority, so sharing needs no storage
								// permission or export. The MIME type is always set to image/jpeg
								// whatever the file's extension.
								shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://" + "com.obreto.couples.tattoos.love.provider.FileAssetProvider" + "/" + assetPath));
								intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
							}
						}
						if (intent != null)
						{
							startActivity(intent);
							return true;
						}
					}
					break;

				default:
					return super.onContextItemSelected(item);
			}
			return true;
		}
		return super.onContextItemSelected(item);
    }

    private final class WallpaperReceiver extends BroadcastReceiver
    {
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			// Any wallpaper change broadcast while a set is pending counts as success, including
			// one made by another app.
			if (wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

    @Override
    public void onRequestPermissionsResult(
    		int requestCode,
    		String[] permissions,
    		int[] grantResults) {
        switch (requestCode) {
            // Only this code continues the wallpaper flow. A denial or cancel (empty results) does
            // nothing further.
            case 2:

                /** If request is cancelled, the result arrays are empty.
                 */
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

		            setAsWallpaper(selectedItemId);

                }

                return;

            default: {
                // Pass all other requests on.
                super.onRequestPermissionsResult
                		(requestCode, permissions, grantResults);

            }
        }
    }

    /** Keeps the position waiting for the storage permission when the activity is recreated. */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt("selectedItemId", selectedItemId);
    }

    @Override
    protected void onStop() {

        super.onStop();

    }

    @Override
    protected void onStart() {

        super.onStart();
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
	public boolean onCreateOptionsMenu(Menu menu) {

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// Must pair with the registerReceiver call in onCreate. Unregistering a receiver that was
		// never registered throws.
		unregisterReceiver(wallpaperReceiver);
	}
	
    @Override
    public void onBackPressed() {
        /** Default back behavior.
         */
        super.onBackPressed();
    }
    
	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();

		// Reloads the ads into the same layout used in onCreate once the delayed load fires.
		AdBannerLoader.loadBanner(this, (LinearLayout)findViewById(R.id.contentAdLayout));
	}
    
}
