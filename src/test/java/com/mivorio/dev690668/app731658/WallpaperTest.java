/*
 * Exercises the gallery's set-as-wallpaper path against LegacyMediaStore. With storage permission,
 * the current photo is copied under public Pictures, inserted into the media store and offered
 * through an ATTACH_DATA chooser. Without permission, the gallery asks first, after a rationale
 * dialog when one is due. Further tests cover the system picker, setting the wallpaper directly
 * when no app takes the photo, the single success toast, and the hidden items on a restricted
 * device.
 */
package com.mivorio.dev690668.app731658;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Menu;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest
{
	private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Registered for MediaStore.AUTHORITY, so the gallery's inserts and its query all land in this
	 * instance.
	 */
	private final LegacyMediaStore mediaStore = Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);

	private File copy(String name)
	{
		// The expected location of the gallery's copy: a fixed subfolder under the public Pictures
		// directory.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "COCO Wallpaper/" + name);
	}

	private byte[] asset(String name) throws Exception
	{
		return ShareTest.read(app.getAssets().open("Gallery123515/gallery_731658_690668_123515/" + name));
	}

	/**
	 * mediaId counts from 1, as LegacyMediaStore numbers inserts, so paths.get(mediaId - 1) is the
	 * path stored for that id; for example, id 2 is at index 1.
	 */
	private void assertAttachChooser(Intent chooser, File copy, int mediaId)
	{
		assertEquals(copy.getAbsolutePath(), mediaStore.paths.get(mediaId - 1));
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Set as", chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The bit test requires FLAG_ACTIVITY_NEW_TASK and still allows other flags.
		assertTrue((chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertEquals("image/*", attach.getType());
		// The data is the media item's content URI; the first insert ends in /1.
		assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaId), attach.getData());
	}

	@Test
	public void grantedCopiesThePhotoAndOffersAppsToSetIt() throws Exception
	{
		shadowOf(app).grantPermissions(STORAGE);
		Gallery123515_Content gallery = GalleryTest.open(1).get();

		gallery.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
		// The first copy is wallpaper.jpg with media id 1 and holds the bytes of page 1's asset.
		assertAttachChooser(shadowOf(gallery).getNextStartedActivity(), copy("wallpaper.jpg"), 1);
		assertArrayEquals(asset("green_valley.jpg"), Files.readAllBytes(copy("wallpaper.jpg").toPath()));

		gallery.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
		// A second set keeps the first file, writes wallpaper1.jpg instead, and inserts id 2.
		assertAttachChooser(shadowOf(gallery).getNextStartedActivity(), copy("wallpaper1.jpg"), 2);
	}

	@Test
	public void withoutPermissionAsksFirstThenSetsThePageShownThen() throws Exception
	{
		Gallery123515_Content gallery = GalleryTest.open(1).get();

		gallery.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
		// The request uses code 2, the code onRequestPermissionsResult is called with below.
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
		// Robolectric records the permission request as a started activity with the request
		// action.
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(gallery).getNextStartedActivity().getAction());

		// The page changes while the request is open, and the copy afterwards holds blue_lake from
		// page 2, so the gallery picks the page when the grant arrives.
		gallery.pager.setCurrentItem(2);
		// The permission is granted on the application as well as in the result, as a real grant
		// would be.
		shadowOf(app).grantPermissions(STORAGE);
		gallery.onRequestPermissionsResult(2, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
		assertAttachChooser(shadowOf(gallery).getNextStartedActivity(), copy("wallpaper.jpg"), 1);
		assertArrayEquals(asset("blue_lake.jpg"), Files.readAllBytes(copy("wallpaper.jpg").toPath()));
	}

	@Test
	public void rationaleDialogRequestsOnlyFromItsPositiveButton()
	{
		// A true rationale makes the gallery show its dialog instead of requesting at once.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
		Gallery123515_Content gallery = GalleryTest.open(0).get();

		gallery.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
		android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
		// The negative button closes the dialog without a request; idle() runs the click's posted
		// work before the check.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(gallery).getLastRequestedPermission());

		gallery.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
		dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
		// The positive button leads to the same request code 2 as a direct request.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
	}

	@Test
	public void withNoAppToTakeItOpensTheSystemChooserOrSetsItDirectly()
	{
		shadowOf(app).grantPermissions(STORAGE);
		// With checkActivities(true) and no app for ATTACH_DATA, the attach chooser cannot start,
		// which sends the gallery to its fallbacks.
		shadowOf(app).checkActivities(true);
		ComponentName picker = StoreLinkTest.addHandler("wallpaper.picker", new IntentFilter(Intent.ACTION_SET_WALLPAPER));
		Gallery123515_Content gallery = GalleryTest.open(0).get();

		gallery.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
		// While an activity takes SET_WALLPAPER, that system picker is started.
		assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());

		shadowOf(app.getPackageManager()).removeActivity(picker);
		gallery.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
		// With the picker removed nothing starts; the photo is set directly, and the shadow
		// wallpaper manager then holds a system bitmap.
		assertNull(shadowOf(gallery).getNextStartedActivity());
		assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

		gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		// Two WALLPAPER_CHANGED broadcasts yield exactly one success toast.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void restrictedDeviceOffersNoWallpaperItem()
	{
		// Disallowing setting makes WallpaperSupport.isRestricted() true before the gallery builds
		// its menus.
		shadowOf(WallpaperManager.getInstance(app)).setIsSetWallpaperAllowed(false);
		Gallery123515_Content gallery = GalleryTest.open(0).get();

		Menu menu = shadowOf(gallery).getOptionsMenu();
		assertNull(menu.findItem(R.id.set_as_wallpaper));
		GalleryTest.page(gallery, 0).findViewById(R.id.photo).performLongClick();
		ListAdapter items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
		// The long-press menu keeps only Share, because the wallpaper item is gone there as in the
		// options menu.
		assertEquals(1, items.getCount());
		assertEquals("Share", items.getItem(0).toString());
	}
}
