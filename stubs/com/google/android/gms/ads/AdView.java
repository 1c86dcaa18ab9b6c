/*
 * Stand-in for Google Mobile Ads' AdView (ad service: no ad server here). A load reports failure
 * (no fill) to the listener later on the main looper; a destroyed view reports nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
	private String mAdUnitId;
	private AdSize mAdSize;
	private AdListener mAdListener;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mFailLoad = () -> {
		if (mAdListener != null)
			mAdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
	};

	public AdView(final Context pContext) {
		super(pContext);
	}

	public void setAdUnitId(final String pAdUnitId) {
		mAdUnitId = pAdUnitId;
	}

	public String getAdUnitId() {
		return mAdUnitId;
	}

	public void setAdSize(final AdSize pAdSize) {
		mAdSize = pAdSize;
	}

	public void setAdListener(final AdListener pAdListener) {
		mAdListener = pAdListener;
	}

	public void loadAd(final AdRequest pAdRequest) {
		if (mAdUnitId == null || mAdSize == null)
			throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
		mHandler.post(mFailLoad);
	}

	public void destroy() {
		mHandler.removeCallbacks(mFailLoad);
		mAdListener = null;
	}
}
