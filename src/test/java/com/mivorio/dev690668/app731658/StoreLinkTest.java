/*
 * Checks the launcher's Store button for each installer. The test installs activities for URI
 * schemes through the shadow package manager, sets this app's installer, presses the button and
 * reads the intent that was started. checkActivities(true) records a start only when some activity
 * takes the intent, so a null result means nothing opened.
 */
package com.mivorio.dev690668.app731658;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoreLinkTest
{
	private static final String PACKAGE = "com.mivorio.dev690668.app731658";
	private final Application app = RuntimeEnvironment.getApplication();

	/** Installs an app whose activity takes the filter's intents; returns that activity. */
	static ComponentName addHandler(String packageName, IntentFilter filter)
	{
		ComponentName handler = new ComponentName(packageName, packageName + ".Handler");
		// Implicit startActivity intents carry CATEGORY_DEFAULT, and a filter without that
		// category does not match them.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		// Each handler gets its own package ("viewer." plus the scheme), so handlers for different
		// schemes exist side by side.
		packageManager.addActivityIfNotPresent(handler);
		packageManager.addIntentFilterForActivity(handler, filter);
		return handler;
	}

	private void viewerFor(String scheme)
	{
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addDataScheme(scheme);
		addHandler("viewer." + scheme, filter);
	}

	private void installedBy(String installer)
	{
		// The package manager keeps this value, and WallpaperSupport.installer() reads it back.
		app.getPackageManager().setInstallerPackageName(PACKAGE, installer);
	}

	/** Presses the launcher's Store button; returns what it started, or null. */
	private Intent pressStore()
	{
		shadowOf(app).checkActivities(true);
		MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
		launcher.findViewById(R.id.store_button).performClick();
		return shadowOf(launcher).getNextStartedActivity();
	}

	@Test
	public void playStoreOpensTheMarketLinkOnlyWhenAnAppTakesIt()
	{
		installedBy("com.android.vending");
		// With the Play store as installer but no app for market links, nothing starts and no
		// toast is shown.
		assertNull(pressStore());
		assertNull(ShadowToast.getLatestToast());

		viewerFor("market");
		assertEquals("market://details?id=" + PACKAGE, pressStore().getDataString());
	}

	@Test
	public void amazonAppstoreOpensItsAppLinkOrFallsBackToItsWebAddress()
	{
		installedBy("com.amazon.venezia");
		viewerFor("http");
		// With only an http viewer installed, the web address is opened as the fallback.
		assertEquals("http://www.amazon.com/gp/mas/dl/android?p=" + PACKAGE, pressStore().getDataString());

		viewerFor("amzn");
		// Adding an amzn viewer makes the app link open first, so the fallback is not used.
		assertEquals("amzn://apps/android?p=" + PACKAGE, pressStore().getDataString());
		// Only details links map to an Amazon id; others leave the store link unopened.
		assertEquals("", WallpaperSupport.idFromLink("developer?id=Mivorio"));
	}

	@Test
	public void otherInstallerFallsBackToThePlayWebAddress()
	{
		viewerFor("http");
		// With the installer left unset, the Play web address opens through the http viewer.
		assertEquals("http://play.google.com/store/apps/details?id=" + PACKAGE, pressStore().getDataString());
	}
}
