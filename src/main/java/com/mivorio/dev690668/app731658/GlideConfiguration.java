/*
 * Glide module that asks Glide to prefer decoding bitmaps as 32-bit ARGB_8888; registerComponents
 * adds nothing.
 */
package com.mivorio.dev690668.app731658;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule
{
	@Override
	public final void applyOptions(Context context, GlideBuilder builder)
	{
		builder.setDecodeFormat(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888);
	}

	@Override
	public void registerComponents(Context context, Glide glide)
	{
	}
}
