/* Stand-in for Google Mobile Ads' AdSize (ad service: plain stand-in). */
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	public AdSize(final int pWidth, final int pHeight) {
	}
}
