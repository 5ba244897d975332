/*
 * Checks InterstitialHelperBase through a subclass that always has an ad. events() writes to one
 * shared log to record when the action runs relative to showing, leaving and closing. The second
 * test checks the receiver the application registers against the static pause fields.
 */
package com.mivorio.dev690668.app731658;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest
{
	/**
	 * Shared by LoadedAd and events(); events() clears it first, so each record stands alone.
	 */
	private final StringBuilder log = new StringBuilder();

	/** An ad network that always has an ad, with the trigger point under test. */
	private class LoadedAd extends InterstitialHelperBase
	{
		private final int triggerPoint;

		LoadedAd(int triggerPoint) { this.triggerPoint = triggerPoint; }

		@Override
		protected boolean isAvailableFor(Activity context) { return true; }

		@Override
		protected boolean isLoaded() { return true; }

		@Override
		protected boolean isAdAvailable()
		{
			// Logs every availability check, so the record shows where the base consulted the ad
			// relative to the action.
			log.append("ad ");
			return true;
		}

		@Override
		protected int getTriggerPoint() { return triggerPoint; }

		@Override
		protected void load() { }
	}

	/** Shows the ad, then leaves it and closes it twice; returns what happened, in order. */
	private String events(InterstitialHelperBase ad)
	{
		log.setLength(0);
		boolean shown = ad.showAd(new Runnable()
		{
			@Override
			public void run() { log.append("action "); }
		});
		// showAd reports whether an ad was shown; the NoAdInterstitialHelper row shows false.
		log.append(shown ? "shown | exit " : "none | exit ");
		ad.onExitAction();
		log.append("| close ");
		ad.onCloseAction();
		// The second exit and close must not run the action again; each expected record contains
		// it exactly once.
		ad.onExitAction();
		ad.onCloseAction();
		return log.toString().trim();
	}

	@Test
	public void eachTriggerPointRunsTheActionOnceAtItsMoment()
	{
		// With no ad, the action runs inside showAd before anything else is logged.
		assertEquals("action none | exit | close", events(new NoAdInterstitialHelper()));
		assertEquals("action ad shown | exit | close", events(new LoadedAd(TriggerPoint.IMMEDIATE)));
		assertEquals("ad action shown | exit | close", events(new LoadedAd(TriggerPoint.AFTER_SHOW)));
		// Trace: showAd logs "ad" and returns true ("shown"), exit logs nothing, and only the
		// first close appends "action".
		assertEquals("ad shown | exit | close action", events(new LoadedAd(TriggerPoint.ON_CLOSE)));
		assertEquals("ad shown | exit action | close", events(new LoadedAd(TriggerPoint.ON_CLOSE_OR_EXIT)));
	}

	@Test
	public void registeredAudioReceiverTakesAPauseOnlyWhileAResumeIsPending()
	{
		AudioItem kept = new AudioItem();
		// The static state shared with the receiver is set by hand, because no interstitial is
		// running.
		InterstitialHelperBase.pausedAudioItem = kept;
		InterstitialHelperBase.audioResumePending = false;
		// Carries the action and extra the receiver checks, with the Paused event name as the
		// value.
		Intent paused = new Intent("").putExtra("", AudioPlayback.Event.Paused.name());

		RuntimeEnvironment.getApplication().sendBroadcast(paused);
		// sendBroadcast only queues delivery; idle() runs the receiver on the main looper before
		// the checks.
		shadowOf(Looper.getMainLooper()).idle();
		// With no resume pending, the broadcast leaves the stored item untouched.
		assertSame(kept, InterstitialHelperBase.pausedAudioItem);

		InterstitialHelperBase.audioResumePending = true;
		RuntimeEnvironment.getApplication().sendBroadcast(paused);
		shadowOf(Looper.getMainLooper()).idle();
		// With a resume pending, the receiver replaces the stored item and clears the flag.
		assertNotSame(kept, InterstitialHelperBase.pausedAudioItem);
		assertFalse(InterstitialHelperBase.audioResumePending);
	}
}
