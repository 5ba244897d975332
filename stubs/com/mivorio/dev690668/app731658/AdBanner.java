package com.mivorio.dev690668.app731658;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network's banner, which is not rebuilt here: no ad is served, so the
 * container stays empty and hidden.
 */
public final class AdBanner
{
	public static void show(Activity activity, LinearLayout container, AdPlacement.Type placement)
	{
		container.removeAllViews();
		container.setVisibility(View.GONE);
	}

	public static void refresh()
	{
	}
}
