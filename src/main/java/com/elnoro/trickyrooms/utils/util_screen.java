/*
 * Converts between pixels and density-independent pixels with the system display density, rounding
 * each result to the nearest integer.
 */
package com.elnoro.trickyrooms.utils;

import android.content.res.Resources;

public final class util_screen {

	private util_screen() {

	}

	public static int pxToDp(int px) {
		return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
	}

	public static int dpToPx(int dp) {
		return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
	}
}
