/*
 * Gives tests a single call that drops the process-wide Glide, so the next load builds a fresh
 * one.
 */
package com.bumptech.glide;

/**
 * Test-only: Glide lives once per process, but Robolectric starts each test on a fresh main looper
 * and drops the results of loads still in flight, which leaves later loads of the same image
 * waiting for ever. A test that waits for an image starts with a new Glide.
 */
public final class GlideReset
{
	public static void tearDown()
	{
		Glide.tearDown();
	}
}
