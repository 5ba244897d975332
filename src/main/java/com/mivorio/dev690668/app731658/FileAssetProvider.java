/*
 * Serves files bundled in the app's assets through a content provider, turning each URI's path
 * into an asset path. Reads go through openAssetFile or openTypedAssetFile, which open the asset
 * with the AssetManager set in onCreate. query reports the name, the size when it can be found, a
 * fixed JPEG MIME type and the last path segment. insert returns null, delete and update return 0,
 * and openFile returns null.
 */
package com.mivorio.dev690668.app731658;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    private AssetManager assetManager;

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports JPEG, whatever the asset holds.
        return "image/jpeg";
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String assetPath = assetPathOf(uri);
        if (assetPath != null) {
            try {
                // openFd works only for assets stored uncompressed in the APK; a compressed asset
                // throws IOException and is reported as FileNotFoundException.
                return assetManager.openFd(assetPath);
            } catch (IOException e) {
                throw new FileNotFoundException(unableToOpenMessage(uri));
            }
        }
        throw new FileNotFoundException(unableToOpenMessage(uri));
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        String assetPath = assetPathOf(uri);
        if (assetPath != null) {
            try {
                // The MIME filter and options are ignored, so this behaves exactly like
                // openAssetFile.
                return assetManager.openFd(assetPath);
            } catch (IOException e) {
                throw new FileNotFoundException(unableToOpenMessage(uri));
            }
        }
        throw new FileNotFoundException(unableToOpenMessage(uri));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Zero stands for unknown: there is no path, the open failed, or the asset is empty.
        long assetSize = 0;
        String assetPath = assetPathOf(uri);
        if (assetPath != null) {
            try {
                AssetFileDescriptor afd = assetManager.openFd(assetPath);
                if (afd != null) {
                    assetSize = afd.getLength();
                    // Only the length is needed, so the descriptor is closed straight away.
                    afd.close();
                }
            } catch (IOException e) {
                // Default assetSize to 0 if we can't open the file
            }
        }
        MatrixCursor cursor;
        // When the size is unknown, the SIZE column is left out rather than reported as 0.
        if (assetSize == 0) {
            cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, "mime_type", MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        } else {
            cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, "mime_type", MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{uri.getLastPathSegment(), assetSize, "image/jpeg", uri.getLastPathSegment()});
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /** The asset path of a URI, or null when it has no path. */
    private static String assetPathOf(Uri uri) {
        // For example, the path "/img/a.jpg" gives the asset "img/a.jpg", and query shows "a.jpg"
        // as its display name.
        return TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);  // Cut off leading /
    }

    private static String unableToOpenMessage(Uri uri) {
        // The URI is formatted into a string resource through the application singleton, which
        // must already exist.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }
}
