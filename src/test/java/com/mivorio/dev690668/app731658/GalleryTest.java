/*
 * Drives the real gallery under Robolectric. open() starts it with an index_position extra, and
 * page() reaches a page's view through the adapter's fragment references. One test checks the
 * start page, the texts, a decoded image and the options menu. The other checks that the captions
 * toggle reaches every kept page, animates only the current one, and survives recreation.
 */
package com.mivorio.dev690668.app731658;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.GlideReset;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest
{
	@Before
	public void startGlideAfresh()
	{
		GlideReset.tearDown();
	}

	static ActivityController<Gallery123515_Content> open(int index)
	{
		Intent intent = new Intent().putExtra("index_position", index);
		// setup() takes the activity through create, start, post-create, resume and visible, so
		// the pager and its first pages exist when this returns.
		return Robolectric.buildActivity(Gallery123515_Content.class, intent).setup();
	}

	static View page(Gallery123515_Content gallery, int position)
	{
		// Only pages whose fragment the adapter has made and still holds can be read, so the tests
		// ask for the current page and the pages beside it.
		return gallery.pagerAdapter.fragmentRefs.get(position).get().getView();
	}

	@Test
	public void browsesFromTheStartPageWithTitlesCaptionsAndImages() throws Exception
	{
		Gallery123515_Content gallery = open(2).get();

		// The extra index_position = 2 makes the third page the start page.
		assertEquals(2, gallery.pager.getCurrentItem());
		View third = page(gallery, 2);
		assertEquals("Blue Lake", ((TextView) third.findViewById(R.id.photo_title)).getText().toString());
		assertEquals("A mountain lake on a still morning.", ((TextView) third.findViewById(R.id.photo_caption)).getText().toString());
		ImageView photo = third.findViewById(R.id.photo);
		// Glide decodes on its own threads and waits for the view's size, which needs frames to run.
		for (int i = 0; i < 500 && photo.getDrawable() == null; i++)
		{
			Thread.sleep(10);
			// Each round also advances the main looper, which is where Glide delivers the decoded
			// image and measures the view.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
		assertNotNull(photo.getDrawable());

		gallery.pager.setCurrentItem(0);
		// idle() runs the work posted by the page change, so page 0's view exists before it is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Red Cliffs", ((TextView) page(gallery, 0).findViewById(R.id.photo_title)).getText().toString());

		Menu menu = shadowOf(gallery).getOptionsMenu();
		// The default shadow wallpaper manager does not restrict setting, so the wallpaper item is
		// present here, unlike in WallpaperTest's restricted case.
		assertEquals("Captions", menu.findItem(R.id.captions).getTitle());
		assertEquals("Set as wallpaper", menu.findItem(R.id.set_as_wallpaper).getTitle());
		assertNotNull(menu.findItem(R.id.share).getIcon());
	}

	static View captions(Gallery123515_Content gallery, int position)
	{
		return page(gallery, position).findViewById(R.id.captions);
	}

	@Test
	public void captionsToggleFadesTheCurrentPageAndStaysHiddenAfterRecreation()
	{
		// Built without the index extra; the test treats page 0 as the current page.
		ActivityController<Gallery123515_Content> controller = Robolectric.buildActivity(Gallery123515_Content.class).setup();
		Gallery123515_Content gallery = controller.get();

		gallery.onOptionsItemSelected(new RoboMenuItem(R.id.captions));

		// The current page 0 is the only page that gets the fade animation. Page 1, already built
		// beside it, turns invisible with no animation.
		assertEquals(View.INVISIBLE, captions(gallery, 0).getVisibility());
		assertNotNull(captions(gallery, 0).getAnimation());
		assertEquals(View.INVISIBLE, captions(gallery, 1).getVisibility());
		assertNull(captions(gallery, 1).getAnimation());
		gallery.pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		// Page 2 comes up hidden on its first view, so the toggle also reaches pages made after
		// it.
		assertEquals(View.INVISIBLE, captions(gallery, 2).getVisibility());

		// recreate() destroys the activity and its fragments and rebuilds them, so the hidden
		// state must come through the saved state.
		gallery = controller.recreate().get();
		assertEquals(View.INVISIBLE, captions(gallery, 2).getVisibility());
		assertEquals(View.INVISIBLE, captions(gallery, 1).getVisibility());

		// A second toggle shows the captions again on every kept page.
		gallery.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
		assertEquals(View.VISIBLE, captions(gallery, 2).getVisibility());
		assertEquals(View.VISIBLE, captions(gallery, 1).getVisibility());
	}
}
