/*
 * Static checks and one launch, all reaching the package manager and system services through
 * MivorioApplication.getInstance(), so they need the application to have been created.
 */
package com.mivorio.dev690668.app731658;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The system's own ways to set a wallpaper, for when no app takes the photo.
 */
public class WallpaperHelper
{
	/** True when the device has no wallpaper service. */
	public static boolean isUnavailable()
	{
		return MivorioApplication.getInstance().getSystemService(Context.WALLPAPER_SERVICE) == null;
	}

	/** True when an activity handles ACTION_SET_WALLPAPER. */
	public static boolean hasChooser()
	{
		Context app = MivorioApplication.getInstance();
		// resolveActivity returns null when no installed activity matches; WallpaperTest sets this
		// up by removing its picker.
		return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(app.getPackageManager()) != null;
	}

	public static void openChooser(Activity activity)
	{
		// No resolve check is made here, so callers look to hasChooser() before calling.
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
