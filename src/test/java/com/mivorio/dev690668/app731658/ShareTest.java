/*
 * Checks sharing end to end. The toolbar Share item and the photo's long-press menu both start a
 * chooser around a SEND intent whose stream is a provider URI. A receiving app that reads that URI
 * through the resolver gets the asset's bytes, type and metadata. The second test checks what the
 * provider answers for a path with no asset.
 */
package com.mivorio.dev690668.app731658;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest
{
	/**
	 * A provider URI is this prefix followed by the asset path, so PROVIDER + PHOTO names the
	 * photo on page 1.
	 */
	private static final String PROVIDER = "content://com.mivorio.dev690668.app731658.provider.FileAssetProvider/";
	private static final String PHOTO = "Gallery123515/gallery_731658_690668_123515/green_valley.jpg";

	static byte[] read(InputStream in) throws Exception
	{
		// try-with-resources closes the stream even when reading fails; readAllBytes needs Java 9
		// or later.
		try (InputStream stream = in)
		{
			return stream.readAllBytes();
		}
	}

	@Test
	public void sharesTheCurrentPhotoThroughTheProvider() throws Exception
	{
		// Share acts on the current page, which is page 1 here.
		Gallery123515_Content gallery = GalleryTest.open(1).get();

		gallery.onOptionsItemSelected(new RoboMenuItem(R.id.share));

		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(PROVIDER + PHOTO, stream.toString());

		// The long-press menu shares the same photo.
		GalleryTest.page(gallery, 1).findViewById(R.id.photo).performLongClick();
		// The long press opens the activity's context menu, which appears as an AlertDialog whose
		// list holds the menu items in order.
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Photo", shadowOf(menu).getTitle());
		assertEquals("Set as wallpaper", ((MenuItem) menu.getListView().getAdapter().getItem(0)).getTitle());
		assertEquals("Share", ((MenuItem) menu.getListView().getAdapter().getItem(1)).getTitle());
		// Item 1 is Share, and its chooser must carry the same stream URI as the toolbar Share.
		shadowOf(menu).clickOnItem(1);
		assertEquals(stream, shadowOf(gallery).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM));

		// A receiving app reads the photo through the resolver.
		byte[] photo = read(RuntimeEnvironment.getApplication().getAssets().open(PHOTO));
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		assertArrayEquals(photo, read(resolver.openAssetFileDescriptor(stream, "r").createInputStream()));
		assertArrayEquals(photo, read(resolver.openTypedAssetFileDescriptor(stream, "image/*", null).createInputStream()));
		assertEquals("image/jpeg", resolver.getType(stream));
		try (Cursor cursor = resolver.query(stream, null, null, null, null))
		{
			assertTrue(cursor.moveToFirst());
			// The display name is the last path segment, and SIZE is the asset length in bytes.
			assertEquals("green_valley.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
			assertEquals(photo.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
			assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
			// The _data column holds only the file name, not a path.
			assertEquals("green_valley.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
		}
	}

	@Test
	public void providerReportsAMissingAsset() throws Exception
	{
		Uri missing = Uri.parse(PROVIDER + "Gallery123515/none.jpg");
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		try
		{
			// This open must throw FileNotFoundException; if it returned, fail() would end the
			// test.
			resolver.openAssetFileDescriptor(missing, "r");
			fail();
		}
		catch (FileNotFoundException e)
		{
			// The message is "Unable to open " followed by the full URI.
			assertEquals("Unable to open " + missing, e.getMessage());
		}
		try (Cursor cursor = resolver.query(missing, null, null, null, null))
		{
			// The query still returns a row for a missing asset. The name comes from the URI
			// alone, and the SIZE column is left out, so getColumnIndex gives -1.
			assertTrue(cursor.moveToFirst());
			assertEquals("none.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
			assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
		}
	}
}
