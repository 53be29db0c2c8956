/*
 * Opens the asset at path through the context's AssetManager and decodes it into a BitmapDrawable
 * sized with the context's resources. A failed open becomes an unchecked exception that carries
 * the path.
 */
package com.ralrorix.banner.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * Reads the control's images from the app's assets.
 */
public class AssetUtils {

	/** The drawable of the asset file at path, scaled for the context's display. */
	public static Drawable loadDrawable(Context context, String path) {
		try (InputStream in = context.getAssets().open(path)) {
			return new BitmapDrawable(context.getResources(), in);
		} catch (IOException e) {
			throw new UncheckedIOException(path, e);
		}
	}
}
