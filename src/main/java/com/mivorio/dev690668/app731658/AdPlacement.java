/*
 * Names the single place a banner ad can stand: inside the content.
 */
package com.mivorio.dev690668.app731658;

/** Where a banner ad stands. */
public class AdPlacement
{
	public enum Type { CONTENT }
}
