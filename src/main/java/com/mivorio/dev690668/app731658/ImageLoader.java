/*
 * Wraps one context and hands Glide asset paths turned into asset file URIs; each get() makes a
 * new loader, and nothing is cached here.
 */
package com.mivorio.dev690668.app731658;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads bundled asset images into views through Glide, so GlideConfiguration's options apply.
 * Loads follow the lifecycle of the activity whose context it is given.
 */
public class ImageLoader
{
	private final Context context;

	private ImageLoader(Context context)
	{
		this.context = context;
	}

	public static ImageLoader get(Context context)
	{
		return new ImageLoader(context);
	}

	public void load(String assetPath, ImageView view)
	{
		Glide.with(context).load("file:///android_asset/" + assetPath).into(view);
	}
}
