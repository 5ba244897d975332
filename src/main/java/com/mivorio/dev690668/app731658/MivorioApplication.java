/*
 * onCreate publishes the instance for static callers such as WallpaperHelper and WallpaperSupport,
 * and stores the interstitial's audio receiver and context in static fields of
 * InterstitialHelperBase, once per process.
 */
package com.mivorio.dev690668.app731658;

import android.app.Application;
import android.content.IntentFilter;

/**
 * The application: a context for code that has none, and the one registration of the
 * interstitial's audio receiver.
 */
public class MivorioApplication extends Application
{
	private static MivorioApplication instance;

	public static MivorioApplication getInstance()
	{
		return instance;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		// getInstance() returns null until this line has run, so the static helpers that use it
		// depend on the application having been created.
		instance = this;
		// The receiver accepts only the action it checks for, which is "".
		InterstitialHelperBase.appContext = this;
		InterstitialHelperBase.audioServiceReceiver = new InterstitialHelperBase.AudioServiceReceiver();
		registerReceiver(InterstitialHelperBase.audioServiceReceiver, new IntentFilter(""));
	}
}
