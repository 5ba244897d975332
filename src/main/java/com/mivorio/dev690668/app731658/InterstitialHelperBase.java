/*
 * Base for interstitial ad helpers. showAd stores an action, and the subclass's trigger point
 * decides when it runs: immediately, right after showing, when the ad closes, or on close or exit.
 * runPendingAction clears the action after running it, so it runs at most once per showAd. The
 * paths that run it also refresh the banner ad. Static fields and a broadcast receiver hold the
 * audio item that playback paused while a resume is pending.
 */
package com.mivorio.dev690668.app731658;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
	
	/**
	 * Shared by all helpers. Set by AudioServiceReceiver when a Paused event arrives while
	 * audioResumePending is true.
	 */
	static AudioItem pausedAudioItem = null;
	static boolean audioResumePending = false;

	private Runnable pendingAction;

	protected final void onCloseAction()
	{
		int trigger = getTriggerPoint();
		if ((trigger == TriggerPoint.ON_CLOSE) || (trigger == TriggerPoint.ON_CLOSE_OR_EXIT))
		{
			runPendingAction();
		}
		AdBanner.refresh();
	}

	protected final void onExitAction()
	{
		if (getTriggerPoint() == TriggerPoint.ON_CLOSE_OR_EXIT)
			runPendingAction();
		AdBanner.refresh();
	}
	
	protected void onDismissed()
	{
		//Overridden by subclasses as needed
	}

	/**
	 * When a Paused playback event arrives while audioResumePending is set, keeps the paused item
	 * and clears the flag; other events are ignored.
	 */
	public static class AudioServiceReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context ctxt, Intent intent) 
		{
			if (intent == null)	return;
			String action = intent.getAction();
			if (!"".equals(action))
					return;
			String actionType = intent.getStringExtra("");
			AudioPlayback.Event event = AudioPlayback.Event.valueOf(actionType);
			switch (event)
			{
				case Paused:
					if (audioResumePending)
					{
						pausedAudioItem = intent.getParcelableExtra("");
						audioResumePending = false;
					}
					break;
				default:
					break;
			}
		}
	}
	
	static AudioServiceReceiver audioServiceReceiver = null;
	
	static Context appContext = null;

	/**
	 * Clears the action after running it, so later close or exit callbacks don't repeat it.
	 */
	private void runPendingAction()
	{
		if (pendingAction != null)
		{
			pendingAction.run();
			pendingAction = null;
		}
		
	}


	protected abstract boolean isAvailableFor(Activity context);

	protected abstract boolean isLoaded();
	
	protected abstract boolean isAdAvailable();

	protected abstract int getTriggerPoint();

	protected abstract void load();

	boolean showInterstitial = true;
	
	public final boolean showAd(Runnable action)
	{
		this.pendingAction = action;

		if (getTriggerPoint() == TriggerPoint.IMMEDIATE)
		{
			runPendingAction();
			AdBanner.refresh();
		}

		
		boolean result;
		result = isAdAvailable();

		// With IMMEDIATE the action has already run and been cleared, so this call only refreshes
		// the banner again. Returns whether an ad was available.
		if (!result || (getTriggerPoint() == TriggerPoint.AFTER_SHOW))
		{
			runPendingAction();
			AdBanner.refresh();
		}
		
		return result;
	}

}
