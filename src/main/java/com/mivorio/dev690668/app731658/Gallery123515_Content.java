/*
 * Shows the bundled gallery photos in a swipeable pager, with one PhotoViewerFragment per entry of
 * the photo_files array and titles and captions taken from parallel arrays. The options and
 * context menus toggle captions, share the current photo through a content URI, or start the
 * wallpaper flow. That flow checks the write-storage permission first. It then either streams the
 * asset straight into WallpaperManager, or copies it into a Pictures subfolder, registers it with
 * MediaStore and offers an attach-data chooser. The captionsShown flag is read by the adapter, the
 * page listeners and the saved state, so each page that appears gets the current caption setting.
 * A wallpaper-changed receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.mivorio.dev690668.app731658;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery123515_Content extends MivorioActivity implements ViewPager.OnPageChangeListener 
{
	/**
	 * Created in onCreate. Besides supplying pages, it keeps weak references to the live
	 * fragments, which the captions toggle walks.
	 */
	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;
	int selectedIndex = -1;
	/**
	 * Bundle key for captionsShown, written in onSaveInstanceState and read back in both onCreate
	 * and onRestoreInstanceState.
	 */
	private static final String CAPTION_STATE_KEY = "CaptionState";

	/**
	 * When true, onCreate jumps the pager to the index_position extra of the launching intent.
	 */
	private boolean restorePosition = true;
	
	/**
	 * Evaluated once per instance. When false, the wallpaper items are dropped from both menus and
	 * setAsWallpaper returns at once.
	 */
	private boolean wallpaperEnabled = !WallpaperSupport.isRestricted();
	private boolean shareEnabled = true;
	/**
	 * When false, the captions item is removed from the options menu, and a fresh start (no saved
	 * state) begins with captions hidden.
	 */
	private boolean captionsEnabled = true;
	
	/**
	 * Handles the system wallpaper-changed broadcast. The toast appears only while
	 * wallpaperPending is set, so wallpaper changes the activity did not start are ignored.
	 * Clearing the flag gives one toast per request.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context ctxt, Intent intent)
		{
			if (wallpaperPending)
			{
				Toast.makeText(ctxt, com.mivorio.dev690668.app731658.R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
	
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	/**
	 * Raised just before each WallpaperManager.setStream call and lowered when that call fails or
	 * when WallpaperReceiver fires.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Field initializers run in textual order, so captionsEnabled already holds its value when
	 * this copy is taken.
	 */
	private boolean captionsShown = captionsEnabled; //combined menu-enabled flag and state.
	
	/**
	 * Static, so all instances share it. It is used only to ask whether the "material" parent
	 * screen can be reached.
	 */
	private static MivorioActivity.NavigationHelper navigator = new MivorioActivity.NavigationHelper();

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	@Override
	protected boolean isParentReachable()
	{
		return Gallery123515_Content.navigator.canNavigateTo(this, "material");
	}

	@Override
	protected String getActivityTypeForAnalytics() { return "Photo"; }

	@Override
	protected boolean getHandleCustomWindowColor() { return false; }

	/**
	 * Turns the two unpinned detail styles into their pinned counterparts; for example
	 * UnpinnedNoImage becomes PinnedNoImage. Any other style is returned unchanged.
	 */
	@Override
	protected int getDetailOverridesResId()
	{
		int value = super.getDetailOverridesResId();
		if (value == com.mivorio.dev690668.app731658.R.style.DetailOverrides_UnpinnedWithBackgroundImage) 
		{
			value = com.mivorio.dev690668.app731658.R.style.DetailOverrides_PinnedWithBackgroundImage;
		} 
		else 
			if (value == com.mivorio.dev690668.app731658.R.style.DetailOverrides_UnpinnedNoImage) 
			{
				value = com.mivorio.dev690668.app731658.R.style.DetailOverrides_PinnedNoImage;
			}
		return value;
	}

	@Override
	protected boolean isDetailActivity() { return true; }

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setToolbarTitle(com.mivorio.dev690668.app731658.R.string.Gallery123515_activity_title);
		
		// A saved bundle wins over captionsEnabled, and a missing key in that bundle defaults to
		// shown (true).
		if (savedInstanceState != null)
			captionsShown = savedInstanceState.getBoolean(CAPTION_STATE_KEY, true);
		else
			captionsShown =  captionsEnabled;
		
		// getItem passes this loader to every fragment it creates, so it is assigned before the
		// adapter is attached.
		imageLoader = ImageLoader.get(this);
		final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(wallpaperReceiver, filter);
		
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = findViewById(com.mivorio.dev690668.app731658.R.id.pager);
		// Converts a 16dp gap between pages to pixels for the current screen density; at density
		// 2.0 this gives 32px.
		pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);
		
		if (restorePosition)
		{
			Bundle bundle = getIntent().getExtras();
			int index = -1;
			if (bundle != null)
				index = bundle.getInt("index_position", -1);
			// A value of -1 means there was no extras bundle or no index, so the pager keeps its
			// first page. Passing false jumps to the page without a scroll animation.
			if (index != -1)
				pager.setCurrentItem(index,false);
		}

		// Places the content ad banner into the contentAdLayout container of photo_main.
		AdBanner.show(this, findViewById(com.mivorio.dev690668.app731658.R.id.contentAdLayout), AdPlacement.Type.CONTENT);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(com.mivorio.dev690668.app731658.R.string.photo_context_menu_title);
		
		// Group 1: set as wallpaper, group 3: share
		if (wallpaperEnabled)
			menu.add(1, 0, 0, com.mivorio.dev690668.app731658.R.string.photo_context_menu_wallpaper);
		if (shareEnabled)
			menu.add(3, 0, 0, com.mivorio.dev690668.app731658.R.string.photo_context_menu_share);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		int currIndex = pager.getCurrentItem();
		// A -1 position is treated as having no photo, so the item is passed to the superclass.
		if (currIndex == -1)
			return super.onContextItemSelected(item);
		
		// Both context items use item id 0, so they are told apart by group id. Group 2 is
		// accepted but does nothing.
		switch (item.getGroupId())
		{
			case 1:
				// Starts with the permission check, which runs setAsWallpaper once storage access
				// is held.
				if (wallpaperEnabled)
					checkStoragePermission();
				break;
			case 2:
				break;
			case 3:
				if (shareEnabled)
				{
					Intent shareIntent = createShareIntent(currIndex);
					// createShareIntent returns null when sharing is off or the position has no
					// asset path.
					if (shareIntent != null)
						startActivity(shareIntent);
				}
				break;
			default:
				return super.onContextItemSelected(item);
		}
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// The inflated menu is pruned by the feature flags. Share is then added in code with the
		// R.id.share id that onOptionsItemSelected matches, always shown as an action with an
		// icon.
		getMenuInflater().inflate(com.mivorio.dev690668.app731658.R.menu.photo_viewer_options_menu, menu);
		
		if (menu != null)
		{
			if (!captionsEnabled)
				menu.removeItem(com.mivorio.dev690668.app731658.R.id.captions);
			if (!wallpaperEnabled)
				menu.removeItem(com.mivorio.dev690668.app731658.R.id.set_as_wallpaper);
		}
		
		if (shareEnabled)
		{
			MenuItem item = menu.add(0,  com.mivorio.dev690668.app731658.R.id.share,  0, com.mivorio.dev690668.app731658.R.string.options_menu_share);
			if (item != null)
			{
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				item.setIcon(R.drawable.ic_share_black_24dp);
			}
			
		}

		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Undoes the registration made in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int itemId = item.getItemId();
		boolean menuHandled = true;
		
		if (itemId == com.mivorio.dev690668.app731658.R.id.share)
		{
			startActivity(createShareIntent(pager.getCurrentItem()));			
		}
		else
		if (itemId == com.mivorio.dev690668.app731658.R.id.captions)
		{
			// Flips the shared flag, animates the change on the visible page, then updates every
			// other live fragment without animation. Pages created later pick up the flag in
			// getItem.
			this.captionsShown = !this.captionsShown;
			int currIndex = pager.getCurrentItem();
			this.updateFragmentCaptions(currIndex, this.captionsShown, true);
			
			for (int i=0; i < pagerAdapter.getCount(); i++)
			{
				// destroyItem clears these references, so get() yields null for pages the adapter
				// has dropped, and those are skipped.
				WeakReference<Fragment> weakRef = pagerAdapter.fragmentRefs.get(i);
				PhotoViewerFragment frag = (PhotoViewerFragment) (weakRef != null ? weakRef.get() : null);
				
				if ((i != currIndex) && frag != null)
				{
					frag.setCaptionsVisible(this.captionsShown, false);
				}
			}
		}
		else
		if (itemId == com.mivorio.dev690668.app731658.R.id.set_as_wallpaper)
		{
			// The permission check leads to setAsWallpaper once access is granted.
			checkStoragePermission();
		}
		else
		{
			menuHandled = super.onOptionsItemSelected(item);
		}
		return menuHandled;
	}

	private Uri saveImageToPictures(int position, boolean asWallpaper) {
        String photoPath = getPhotoPath(position);
        if (!photoPath.equals("")) {
            Uri uri = Uri.parse(photoPath);
            if (uri != null) {
                String destPath = "";
                Uri destUri = null;
                String defaultDesc = "image";
                String defaultExt = ".jpg";
                int dotIdx;

                String fileDesc = uri.getLastPathSegment();
                String fileExt = fileDesc.substring(fileDesc.lastIndexOf("."));

                if (asWallpaper) {
                    if ((fileDesc == null) || ("".equals(fileDesc))) {
                        fileDesc = "wallpaper";
                        fileExt = defaultExt;
                    } else {
                        dotIdx = fileDesc.lastIndexOf(".");
                        fileExt = fileDesc.substring(dotIdx);
                        fileDesc = "wallpaper";
                    }
                } else {
                    if ((fileDesc == null) || ("".equals(fileDesc))) {
                        fileDesc = defaultDesc;
                        fileExt = defaultExt;
                    }
                }

                File destDir;
                // API 8 and later ask the platform for the public Pictures directory; older
                // releases build a Pictures path under the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    destDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "COCO Wallpaper");
                } else {
                    destDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "COCO Wallpaper");
                }

                if (!destDir.exists()) {
                    destDir.mkdirs();
                }

                destPath = destDir.getAbsolutePath();

                if (destPath != null) {
                    destPath = buildUniqueFileUri(destPath, fileDesc, fileExt);
                }

                File destFile;
                if (destPath != null) {
                    destUri = Uri.parse(destPath);
                    if (destUri != null) {
                        destFile = new File(destUri.getPath());
                    } else {
                        destFile = null;
                    }
                } else {
                    destFile = null;
                }

                if (destFile != null) {
                    try {
                        // openFd only works for assets stored uncompressed in the APK. On
                        // IOException the scan broadcast is skipped and null is returned.
                        copyAssetToFile(getResources().getAssets().openFd(photoPath), destFile);
                        // The scan broadcast makes the new image known to the media database,
                        // which setAsWallpaper then queries by path.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        destUri = null;
                    }
                }

                return destUri;
            }
        }

        return null;
    }

    private static String buildUniqueFileUri(String path, String fileDesc, String fileExt) {
        String filename = fileDesc + fileExt;
        int filesWithSameNameCount = 0;
        File file = new File(path, filename);

        while (file.exists()) {
            filesWithSameNameCount++;
            filename = fileDesc + (filesWithSameNameCount) + fileExt;
            file = new File(path, filename);
        }

        return "file://" + path + File.separator + filename;
    }

    /**
     * Request code shared by checkStoragePermission and onRequestPermissionsResult. It is always
     * set to 2, which is the case the result switch handles.
     */
    private int permissionRequestCode;

    /**
     * Entry point for every wallpaper action. If write-storage access is already held, it runs
     * setAsWallpaper on the current page at once. Otherwise it requests access, first showing a
     * rationale dialog when the system says one is due. A grant arrives later in
     * onRequestPermissionsResult.
     */
    private void checkStoragePermission()
    {
        permissionRequestCode = 2;

        if (ContextCompat.checkSelfPermission(Gallery123515_Content.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)
        {
            //App does not have permission. Request it.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                //If the user already denied permission, explain why it is necessary before requesting again.
                String message = getString(com.mivorio.dev690668.app731658.R.string.file_save_permission_request);
                // One listener serves both dialog buttons; only the positive button goes on to
                // request the permission.
                DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Continue with the action only if the button was positive
                        switch (which)
                        {
                            case Dialog.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery123515_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                                break;

                            case Dialog.BUTTON_NEGATIVE:
                                //Nothing to do.
                                break;
                        }
                    }
                };
                new AlertDialog.Builder(this)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, ok)
                        .setNegativeButton(android.R.string.cancel, ok)
                        .create().show();
            } else
            {
                //Request permission. No explanation needed.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        permissionRequestCode);
            }
        } else
        {
            //App has permission. Continue without informing user.
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    /**
     * For code 2, an empty or denied result does nothing. A grant applies to whichever page is
     * current when the result arrives. Every other code goes to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults)
    {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    //User just allowed permission.
                    setAsWallpaper(pager.getCurrentItem());
                }
                return;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		// Reads the caption flag before super restores the rest of the state, using the same key
		// and default as onCreate.
		if (savedInstanceState != null)
			captionsShown = savedInstanceState.getBoolean(CAPTION_STATE_KEY, true);
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	/**
	 * Obtained in onCreate and handed to each fragment the adapter creates.
	 */
	private ImageLoader imageLoader = null;
	
	/**
	 * Builds pages from three parallel string arrays (file names, titles, captions) indexed by
	 * position. getCount is the length of the file-name array, so the title and caption arrays
	 * need at least that many entries. FragmentStatePagerAdapter destroys and recreates pages as
	 * the user swipes, so fragmentRefs only tracks the pages that are currently alive.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
	{
		public PhotoPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int i)
		{
			// Stays null, and is returned as null, when resources or any of the three arrays are
			// unavailable.
			PhotoViewerFragment frag = null;
			Resources res = getResources();
			if (res != null)
			{
				String[] bundledAssetFilenames = res.getStringArray(com.mivorio.dev690668.app731658.R.array.Gallery123515_photo_files);
				String[] bundledAssetTitles = res.getStringArray(com.mivorio.dev690668.app731658.R.array.Gallery123515_photo_titles);
				String[] bundledAssetCaptions = res.getStringArray(com.mivorio.dev690668.app731658.R.array.Gallery123515_photo_captions);
				
				if ((bundledAssetFilenames != null) && (bundledAssetTitles != null) && (bundledAssetCaptions != null))
				{
					// Uses the same folder prefix as getPhotoPath, so shares and wallpapers point
					// at the asset this page displays.
					String path = "Gallery123515/gallery_731658_690668_123515/";
					path = path + bundledAssetFilenames[i];
					
					// Each new page starts with the current captionsShown value, so pages created
					// after a toggle match it.
					frag = PhotoViewerFragment.newInstance(path, bundledAssetTitles[i], bundledAssetCaptions[i], captionsShown, imageLoader);
				}
			}
			return frag;
		}

		@Override
		public int getCount()
		{
			return getResources().getStringArray(com.mivorio.dev690668.app731658.R.array.Gallery123515_photo_files).length;
		}

		/**
		 * Maps each position to a weak reference, so the map never keeps a destroyed fragment
		 * alive. It is read by the captions toggle in onOptionsItemSelected.
		 */
		public Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
		
		/**
		 * Called both by the pager and by updateFragmentCaptions. The superclass returns the
		 * existing fragment for a position when it has one. Either way, the old reference is
		 * cleared and the entry is replaced with one for the returned fragment.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			WeakReference<Fragment> existingFragmentRef;
			
			Object result = super.instantiateItem(container, position);
			if (result != null)
			{
				PhotoViewerFragment frag = (PhotoViewerFragment) result;
				existingFragmentRef = fragmentRefs.get(position);
				if (existingFragmentRef != null)
					existingFragmentRef.clear();
				
				fragmentRefs.put(position,  new WeakReference<Fragment>(frag));
			}
			
			return result;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			super.destroyItem(container, position, object);
			
			// The key stays in the map, so a later lookup for this position finds a cleared
			// reference whose get() is null.
			WeakReference<Fragment> existingFragmentRef;
			existingFragmentRef = fragmentRefs.get(position);
			if (existingFragmentRef != null)
				existingFragmentRef.clear();
		}
	}
	
	/**
	 * Builds an image/jpeg ACTION_SEND with EXTRA_STREAM set to the app's FileAssetProvider
	 * authority followed by the asset path, wrapped in a chooser titled share_using. Returns null
	 * when sharing is off or the position has no path.
	 */
	private Intent createShareIntent(int position)
	{
		if (!this.shareEnabled)
			return null;
		
		Intent shareIntent = null;
		if (shareEnabled)
		{
			shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/jpeg");
			
			String photoPath = getPhotoPath(position);
			if (!photoPath.equals(""))
			{
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev690668.app731658.provider.FileAssetProvider/" + photoPath));
			} else {
				shareIntent = null;
			}
		}
		
		if (shareIntent != null)
		{
			shareIntent = Intent.createChooser(shareIntent, getString(com.mivorio.dev690668.app731658.R.string.share_using));			
		}
		return shareIntent;

	}
	
	/**
	 * Maps a page position to its asset path under the gallery folder. Out-of-range positions,
	 * such as -1 or one equal to the count, give an empty string, which every caller in this class
	 * tests for.
	 */
	private String getPhotoPath(int position)
	{
		String photoPath = "";
		String[] bundledAssetFilenames = getResources().getStringArray(com.mivorio.dev690668.app731658.R.array.Gallery123515_photo_files);
		if ((position >= 0) && (position < bundledAssetFilenames.length) && bundledAssetFilenames[position] != "")
		{
			photoPath = "Gallery123515/gallery_731658_690668_123515/" + bundledAssetFilenames[position];
		} 
		return photoPath;
	}
	
	/**
	 * Before API 9, and when WallpaperHelper is not unavailable, streams the asset straight into
	 * WallpaperManager. Otherwise it saves a copy, finds or inserts its MediaStore row to get a
	 * content URI, and starts an ACTION_ATTACH_DATA chooser. If no activity handles the chooser,
	 * it opens WallpaperHelper's chooser when there is one, and otherwise sets the stream
	 * directly. Every direct set raises wallpaperPending first so WallpaperReceiver shows its
	 * toast.
	 */
	private void setAsWallpaper(int position)
	{
		if (!wallpaperEnabled)
			return;
		
		// Streams the asset straight into WallpaperManager without saving a copy, then returns
		// whether or not the path was found.
		if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (!WallpaperHelper.isUnavailable()))
		{
			//Set the wallpaper directly from the asset stream.
			String photoPath = getPhotoPath(position);
			if (!photoPath.equals(""))
			{
				try (InputStream is = getResources().getAssets().open(photoPath))
				{
					wallpaperPending = true;
					WallpaperManager.getInstance(this).setStream(is);
					getActivityTitleForAnalytics();
				}
				catch (IOException e)
				{
					wallpaperPending = false;
					Toast.makeText(this, com.mivorio.dev690668.app731658.R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
			return;
		}
		
		// Save the image, then let the user choose how to use it. If no activity handles
		// the chooser, open the wallpaper chooser if possible, else set the wallpaper directly.
		
		if (wallpaperEnabled)
		{
			String photoPath = getPhotoPath(position);
			if (!photoPath.equals(""))
			{
				// wallpaperEnabled is true at this point, so the copy is saved under the
				// "wallpaper" base name.
				Uri uri = saveImageToPictures(position, wallpaperEnabled);
				if (uri == null)
				{
					Toast.makeText(this, com.mivorio.dev690668.app731658.R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					return;
				}
				File photoFile = new File(uri.getPath());

				String filePath = photoFile.getAbsolutePath();

				// Looks up an existing MediaStore row whose DATA column equals the saved file's
				// path. If none matches and the file exists, a new row holding just that path is
				// inserted instead.
				Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[]{MediaStore.Images.Media._ID},
						MediaStore.Images.Media.DATA + "=? ",
						new String[]{filePath}, null);
				if (cursor != null && cursor.moveToFirst())
				{
					int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
					// Builds the content URI from the row id; id 42, for example, gives
					// EXTERNAL_CONTENT_URI/42.
					uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
				} else if (photoFile.exists())
				{
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.Media.DATA, filePath);
					uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				}
				if (cursor != null)
					cursor.close();

				if (uri != null)
				{
					Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);

					wallpaperIntent.setDataAndType(uri, "image/*");
					wallpaperIntent.putExtra("mimeType", "image/*");

					Intent chooser = Intent.createChooser(wallpaperIntent,
							getString(com.mivorio.dev690668.app731658.R.string.set_as_chooser_title));

					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					getActivityTitleForAnalytics();
					try
					{
						startActivity(chooser);
						//started successfully
						return;
					} catch (ActivityNotFoundException notFound)
					//Fall through to backup method...
					{
						// Reached only when no activity can handle the attach-data chooser.
						if (WallpaperHelper.hasChooser())
						{
							WallpaperHelper.openChooser(this);
							return;
						} else
						{

							try
							{
								//Set the wallpaper directly from the asset stream.
								photoPath = getPhotoPath(position);
								if (!photoPath.equals("")) 
								{
									try (InputStream is = getResources().getAssets().open(photoPath))
									{
										wallpaperPending = true;
										WallpaperManager.getInstance(this).setStream(is);
										getActivityTitleForAnalytics();
									}
									catch (IOException e)
									{
										wallpaperPending = false;
										Toast.makeText(this, com.mivorio.dev690668.app731658.R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} catch (NullPointerException e) {}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Fetches the fragment for a position through instantiateItem, creating it if needed, and
	 * applies the caption state. Positions outside 0..count-1 are ignored, which covers i+1 past
	 * the last page in onPageScrolled.
	 */
	private void updateFragmentCaptions(int position, boolean visible, boolean animate)
	{
		if ((position >= 0) && (position < pagerAdapter.getCount()))
		{
			PhotoViewerFragment frag = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
			if (frag != null)
			{
				frag.setCaptionsVisible(visible,  animate);
			}
		}
	}

	@Override
	public void onPageScrolled(int i, float f, int offsetPixels)
	{
		// While the user drags, page i and the page to its right can both be on screen, so both
		// get the current state without animation.
		updateFragmentCaptions(i, this.captionsShown, false);
		updateFragmentCaptions(i+1, this.captionsShown, false);
	}

	@Override
	public void onPageScrollStateChanged(int i)
	{
		//Ignore - no action
	}

	@Override
	public void onPageSelected(int i)
	{
		// Clears the pager's activePage before syncing captions on the newly selected page.
		pager.activePage = null;
		updateFragmentCaptions(i, this.captionsShown, false);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		// Saves the toggle so it survives recreation; onCreate and onRestoreInstanceState read it
		// back.
		super.onSaveInstanceState(outState);
		if (outState != null)
			outState.putBoolean(CAPTION_STATE_KEY, this.captionsShown);
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(com.mivorio.dev690668.app731658.R.string.Gallery123515_activity_title);
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	public String[] getParentClassNamesArray() 
	{
		// Names of the possible parent activities, read from the activity_000_classes array
		// resource.
		return getResources().getStringArray(com.mivorio.dev690668.app731658.R.array.activity_000_classes);
	}
	
	
	@Override
	protected void setContentView() {
		// photo_main must supply the pager and contentAdLayout ids that onCreate looks up.
		setContentView(com.mivorio.dev690668.app731658.R.layout.photo_main);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	//--------------------------------------------------------------------------------------------------------------	
	
	private static void copyAssetToFile(AssetFileDescriptor afd, File dest) throws IOException 
	{
		// Copies the asset's bytes into dest, closing the input and then the output in finally.
		// Any IOException is printed and rethrown, so saveImageToPictures returns null.
		BufferedInputStream in = null;
		BufferedOutputStream out = null;

		try 
		{
			// Copy buffer of 8192 bytes; each pass writes only the len bytes actually read.
			byte[] buf = new byte[8192];

			in = new BufferedInputStream(afd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dest));

			int len;
			while ((len = in.read(buf)) != -1) 
			{
				out.write(buf, 0, len);
			}
		} 
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			// Close the streams
			try 
			{
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			}
			catch (IOException e) 
			{
				e.printStackTrace();
				throw e;
			}
		}
	}

	}
