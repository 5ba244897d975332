package com.mivorio.dev690668.app731658;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;

/**
 * Prefers ARGB_8888 decoding, which takes four bytes per pixel.
 */
public class GlideConfiguration implements GlideModule
{
	@Override
	public final void a(GlideBuilder builder)
	{
		builder.g = com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888;
	}
}
