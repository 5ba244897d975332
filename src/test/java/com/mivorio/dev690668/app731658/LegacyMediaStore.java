/*
 * Stores inserted paths in a list where index i has id i + 1. insert returns the table URI with
 * that id appended, and query maps a path back to its id. Only selectionArgs[0] is read; the
 * selection text and projection are ignored. WallpaperTest reads paths to see what was inserted.
 */
package com.mivorio.dev690668.app731658;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Test-only stand-in for the MediaStore that an app targeting SDK 28 sees on a device: it takes
 * _data on insert, which Robolectric's FakeMediaProvider refuses. It answers the gallery's one
 * query, by _data.
 */
public class LegacyMediaStore extends ContentProvider
{
	final List<String> paths = new ArrayList<String>();

	@Override
	public boolean onCreate() { return true; }

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns._ID});
		// After inserting a and then b, a query for b finds index 1 and returns id 2; an unknown
		// path gives an empty cursor.
		if (paths.contains(selectionArgs[0]))
			cursor.addRow(new Object[] {paths.indexOf(selectionArgs[0]) + 1});
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
		// The size after the add is the new id, so the first insert returns the URI ending in /1.
		return ContentUris.withAppendedId(uri, paths.size());
	}

	@Override
	public String getType(Uri uri) { return null; }

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
}
