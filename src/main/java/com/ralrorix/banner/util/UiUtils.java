/*
 * Static helpers for views built in code: one turns dp into whole pixels by display density, and
 * one puts a saturation colour filter on a drawable in place.
 */
package com.ralrorix.banner.util;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;

/**
 * Sizes and colours for views built in code.
 */
public class UiUtils {

	/** dp to whole pixels by the display's density. */
	public static int dpToPx(Context context, int dp) {
		// Adding 0.5 before the cast rounds positive values to the nearest pixel: 3 dp at density
		// 1.5 gives 4.5 + 0.5 = 5.0, so 5, where a plain cast would give 4.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Filters the drawable to the given saturation (0 grey, 1 as it is) and returns it. */
	public static Drawable adjustDrawable(Drawable drawable, float saturation) {
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(saturation);
		// The filter goes on the drawable that was passed in, and that same object is returned,
		// not a copy.
		drawable.setColorFilter(new ColorMatrixColorFilter(matrix));
		return drawable;
	}
}
