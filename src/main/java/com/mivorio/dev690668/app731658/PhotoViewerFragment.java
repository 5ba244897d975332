/*
 * newInstance stores path, title, caption and caption state in the arguments and keeps the loader
 * in a field. onCreateView reads the arguments back to fill the page, loads the photo, and
 * registers the photo for the activity's context menu. setCaptionsVisible updates the arguments
 * first and changes the view only while the view exists, so a page rebuilt later still shows the
 * latest choice.
 */
package com.mivorio.dev690668.app731658;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One gallery page: a photo from the assets with its title and caption. Its values live in the
 * arguments, so the page comes back the same after recreation.
 */
public class PhotoViewerFragment extends Fragment
{
	private static final String ARG_PATH = "path";
	private static final String ARG_TITLE = "title";
	private static final String ARG_CAPTION = "caption";
	private static final String ARG_CAPTIONS_SHOWN = "captionsShown";
	private static final int FADE_MILLIS = 300;

	private ImageLoader imageLoader;
	private View captions;

	public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionsShown, ImageLoader imageLoader)
	{
		PhotoViewerFragment frag = new PhotoViewerFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PATH, path);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_CAPTION, caption);
		args.putBoolean(ARG_CAPTIONS_SHOWN, captionsShown);
		frag.setArguments(args);
		// The loader is not part of the arguments, so it is lost when the system recreates the
		// fragment; onCreateView then makes a new one.
		frag.imageLoader = imageLoader;
		return frag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Bundle args = getArguments();
		View page = inflater.inflate(R.layout.photo_page, container, false);
		((TextView) page.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
		((TextView) page.findViewById(R.id.photo_caption)).setText(args.getString(ARG_CAPTION));
		captions = page.findViewById(R.id.captions);
		// The saved state is applied without animation, so a rebuilt page with captions off, for
		// example after recreation, comes up hidden at once.
		setCaptionsVisible(args.getBoolean(ARG_CAPTIONS_SHOWN), false);

		ImageView photo = page.findViewById(R.id.photo);
		// A page the system recreated has its arguments but not the loader it was made with.
		if (imageLoader == null)
			imageLoader = ImageLoader.get(getActivity());
		imageLoader.load(args.getString(ARG_PATH), photo);
		// The menu is registered on the activity, which builds and handles it; ShareTest and
		// WallpaperTest long-press this view to open it.
		getActivity().registerForContextMenu(photo);
		return page;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// With the reference cleared, setCaptionsVisible only updates the arguments until a new
		// view is built.
		captions = null;
	}

	public void setCaptionsVisible(boolean visible, boolean animate)
	{
		// The write comes before the null check, so a page that currently has no view still keeps
		// the choice.
		getArguments().putBoolean(ARG_CAPTIONS_SHOWN, visible);
		if (captions == null)
			return;
		if (animate)
		{
			// Showing fades alpha from 0 to 1 and hiding fades from 1 to 0, each over FADE_MILLIS,
			// which is 300 ms.
			AlphaAnimation fade = new AlphaAnimation(visible ? 0f : 1f, visible ? 1f : 0f);
			fade.setDuration(FADE_MILLIS);
			captions.startAnimation(fade);
		}
		// A parent still draws a hidden child while its animation runs, so the fade-out shows.
		captions.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}
}
