/*
 * Holds the playback events a pause broadcast can name; Paused is the only one.
 */
package com.mivorio.dev690668.app731658;

/** Audio playback as the interstitial's audio receiver hears of it. */
public class AudioPlayback
{
	public enum Event { Paused }
}
