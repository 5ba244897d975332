/*
 * Starts whatever activity the manifest names as the launcher and checks its toolbar title and
 * that its gallery button starts the gallery. It then checks that Up from the gallery starts
 * MainActivity and finishes the gallery.
 */
package com.mivorio.dev690668.app731658;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest
{
	@Test
	public void startsFromManifestAndOpensGallery() throws Exception
	{
		// The launch intent comes from the package manager rather than from naming MainActivity,
		// so the manifest's launcher entry is what gets tested.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity launcher = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		assertEquals("Photo Gallery", ((Toolbar) launcher.findViewById(R.id.toolbar)).getTitle());

		launcher.findViewById(R.id.gallery_button).performClick();

		// Robolectric records the start instead of running it, so the intent from the
		// interstitial's action can be read here.
		Intent started = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Gallery123515_Content.class.getName(), started.getComponent().getClassName());
		System.out.println("Started " + launcher.getLocalClassName() + ", Gallery opens " + started.getComponent().getShortClassName());
	}

	@Test
	public void upFromGalleryReturnsToLauncher()
	{
		Gallery123515_Content gallery = Robolectric.setupActivity(Gallery123515_Content.class);
		assertEquals("Gallery", ((Toolbar) gallery.findViewById(R.id.toolbar)).getTitle());

		gallery.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));

		// Up starts the gallery's first parent class, which must be MainActivity.
		assertEquals(MainActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
		assertTrue(gallery.isFinishing());
	}
}
