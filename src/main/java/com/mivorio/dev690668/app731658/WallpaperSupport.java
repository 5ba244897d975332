/*
 * Static queries on the wallpaper manager and the package manager. The store checks compare the
 * installer package recorded for this app, so both are false when no installer is recorded.
 * idFromLink, resolveLink and openLink turn a store-relative link into an address and start a
 * viewer for it.
 */
package com.mivorio.dev690668.app731658;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * What this install may do: set a wallpaper, and open store links in the store that installed it.
 */
public class WallpaperSupport
{
	private static final String DETAILS_PREFIX = "details?id=";

	/** True when the device does not let the app set a wallpaper. */
	public static boolean isRestricted()
	{
		WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
		// Either limit is enough on its own: a device without wallpaper support, or one where
		// setting is disallowed, counts as restricted. WallpaperTest shows the wallpaper items
		// disappearing in that case.
		return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
	}

	public static boolean isAmazonStore()
	{
		return "com.amazon.venezia".equals(installer());
	}

	public static boolean isPlayStore()
	{
		return "com.android.vending".equals(installer());
	}

	private static String installer()
	{
		Context app = MivorioApplication.getInstance();
		return app.getPackageManager().getInstallerPackageName(app.getPackageName());
	}

	/** Amazon's id for a "details?id=PKG" link, "android?p=PKG"; "" for any other link. */
	public static String idFromLink(String link)
	{
		return link.startsWith(DETAILS_PREFIX) ? "android?p=" + link.substring(DETAILS_PREFIX.length()) : "";
	}

	/** "market://" + link when an installed app handles it, else "". */
	public static String resolveLink(Context context, String link)
	{
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + link));
		return view.resolveActivity(context.getPackageManager()) != null ? view.getDataString() : "";
	}

	/** Views the link, or the fallback when no app handles the link. */
	public static void openLink(Context context, String link, String fallback)
	{
		try
		{
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
		}
		catch (ActivityNotFoundException e)
		{
			// If the fallback also has no handler, that exception is not caught and reaches the
			// caller.
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallback)));
		}
	}
}
