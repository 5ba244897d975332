/*
 * Plain int codes returned by getTriggerPoint(); InterstitialTest shows that each code runs the
 * action exactly once, even when close and exit repeat.
 */
package com.mivorio.dev690668.app731658;

/**
 * When InterstitialHelperBase runs the caller's action: before the ad, right after it is shown,
 * when it is closed, or when it is closed or left.
 */
public final class TriggerPoint
{
	public static final int IMMEDIATE = 0;
	public static final int AFTER_SHOW = 1;
	public static final int ON_CLOSE = 2;
	public static final int ON_CLOSE_OR_EXIT = 3;
}
