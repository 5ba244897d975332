/*
 * A ViewPager whose only addition is the package-visible activePage field; the pager itself never
 * reads or writes it.
 */
package com.mivorio.dev690668.app731658;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The gallery's pager. activePage is the page it tracks; the gallery clears it on each page change.
 */
public class PhotoViewPager extends ViewPager
{
	View activePage;

	public PhotoViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
