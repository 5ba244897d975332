package com.mivorio.dev690668.app731658;

import android.app.Activity;

/**
 * Stand-in for the ad network's interstitial, which is not rebuilt here: it never has an ad, so
 * showAd runs the action at once.
 */
public class NoAdInterstitialHelper extends InterstitialHelperBase
{
	@Override
	protected boolean isAvailableFor(Activity context) { return false; }

	@Override
	protected boolean isLoaded() { return false; }

	@Override
	protected boolean isAdAvailable() { return false; }

	@Override
	protected int getTriggerPoint() { return TriggerPoint.ON_CLOSE; }

	@Override
	protected void load() { }
}
