/*
 * onCreate runs in a fixed order: the detail style goes onto the theme before super.onCreate and
 * before the layout, both of which read the theme. The subclass layout comes next, then the status
 * bar colour and the toolbar, which need that layout. onResume logs one line for each screen view.
 * Up starts the first listed parent and finishes this screen.
 */
package com.mivorio.dev690668.app731658;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;

/**
 * Base of the app's screens. Subclasses set their layout in setContentView() and override the
 * hooks below; the base applies the detail theme overrides, makes the layout's Toolbar the action
 * bar with Up to the first parent class, and logs each screen view (there is no analytics service).
 */
public abstract class MivorioActivity extends AppCompatActivity
{
	private static final String TAG = "MivorioActivity";

	protected abstract void setContentView();

	protected boolean isToolbarEnabled() { return false; }

	protected boolean isParentReachable() { return false; }

	protected boolean isDetailActivity() { return false; }

	protected int getDetailOverridesResId() { return R.style.DetailOverrides_UnpinnedNoImage; }

	protected boolean getHandleCustomWindowColor() { return true; }

	protected String getActivityTypeForAnalytics() { return "Screen"; }

	protected String getActivityTitleForAnalytics() { return String.valueOf(getTitle()); }

	public String[] getParentClassNamesArray() { return new String[0]; }

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// With force set to true, the detail overrides replace values the activity theme has
		// already set.
		if (isDetailActivity())
			getTheme().applyStyle(getDetailOverridesResId(), true);
		super.onCreate(savedInstanceState);
		setContentView();
		if (getHandleCustomWindowColor())
			getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
		if (isToolbarEnabled())
		{
			// findViewById works only after setContentView(), so any subclass that turns on the
			// toolbar must have a Toolbar with id toolbar in its layout.
			setSupportActionBar(findViewById(R.id.toolbar));
			// Up is shown only when the subclass reports its parent as reachable.
			getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// A screen that keeps the defaults and has the window title Gallery logs "Screen view:
		// Screen / Gallery". The title is read at resume time.
		Log.i(TAG, "Screen view: " + getActivityTypeForAnalytics() + " / " + getActivityTitleForAnalytics());
	}

	protected void setToolbarTitle(int resId)
	{
		// With the Toolbar as the action bar, AppCompat shows the window title on it.
		setTitle(resId);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == android.R.id.home)
		{
			// A screen must list at least one parent class before it shows Up, because index 0 is
			// read here. CLEAR_TOP brings an instance of that parent already in the task forward
			// and removes the screens above it.
			startActivity(new Intent().setClassName(this, getParentClassNamesArray()[0]).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			// finish() also ends this screen, so Up does not leave it on the back stack;
			// LauncherTest checks both the start and the finish.
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public static class NavigationHelper
	{
		/**
		 * True when the activity's parent list names an activity of this app. The style does not
		 * change the answer.
		 */
		public boolean canNavigateTo(MivorioActivity activity, String style)
		{
			// Names are tried in array order, and the first one the package manager resolves
			// returns true. An empty array, like the default, returns false.
			for (String className : activity.getParentClassNamesArray())
			{
				try
				{
					// ComponentName(activity, className) pairs the name with this app's package,
					// so the lookup only ever searches this app's activities.
					activity.getPackageManager().getActivityInfo(new ComponentName(activity, className), 0);
					return true;
				}
				catch (PackageManager.NameNotFoundException e)
				{
					// Not an activity of this app: try the next name.
				}
			}
			return false;
		}
	}
}
