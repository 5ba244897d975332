/*
 * Shows the launcher layout under a toolbar with no Up button, because isParentReachable keeps its
 * false default; the layout's two buttons reach openGallery and openStore.
 */
package com.mivorio.dev690668.app731658;

import android.content.Intent;
import android.view.View;

/**
 * The launcher, parent of the gallery: opens the gallery through the interstitial, or the store
 * page of the app.
 */
public class MainActivity extends MivorioActivity
{
	private final InterstitialHelperBase interstitial = new NoAdInterstitialHelper();

	@Override
	protected boolean isToolbarEnabled() { return true; }

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.activity_main);
	}

	public void openGallery(View button)
	{
		// The gallery starts from inside the runnable, so it opens whenever the helper's trigger
		// point runs the action; with NoAdInterstitialHelper, InterstitialTest shows that this
		// happens inside showAd.
		interstitial.showAd(new Runnable()
		{
			@Override
			public void run()
			{
				startActivity(new Intent(MainActivity.this, Gallery123515_Content.class));
			}
		});
	}

	public void openStore(View button)
	{
		new Market209044().runIntent(this);
	}
}
