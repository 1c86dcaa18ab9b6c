/*
 * Owns at most one banner ad view placed inside a layout the caller supplies. CreateAds builds,
 * attaches and loads a banner only when none exists, and DestroyAds detaches and destroys it.
 * Together they can be called repeatedly from lifecycle callbacks without stacking banners. The
 * listener hides the layout when loading fails and shows it once an ad arrives.
 */
package com.elnoro.trickyrooms.classes;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.elnoro.trickyrooms.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class myAdMobClass {
	private Activity mActivity;
	private AdView mView_ADMob = null;
	private LinearLayout mView_ADMobLayout;


	public myAdMobClass(Activity activity,LinearLayout ly) {
		this.mActivity = activity;
		this.mView_ADMobLayout=ly;
	}

	public void CreateAds() {
		if (mView_ADMob == null) {
			mView_ADMob = new AdView(mActivity);
			mView_ADMob.setAdUnitId(mActivity.getResources().getString(R.string.admob_id));
			mView_ADMob.setAdSize(AdSize.BANNER);
			mView_ADMob.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					// Make sure the banner is visible once an ad is loaded
					mView_ADMobLayout.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAdFailedToLoad(int error) {
					mView_ADMobLayout.setVisibility(View.GONE);
				}

				@Override
				public void onAdOpened() {
					
				}

				@Override
				public void onAdClosed() {
					
				}

				@Override
				public void onAdLeftApplication() {
					

				}
			});

			mView_ADMobLayout.addView(mView_ADMob);
			AdRequest request = new AdRequest.Builder().build();
			mView_ADMob.loadAd(request);
			// The layout is shown at once, before the load completes; a failed load hides it again
			// through the listener.
			mView_ADMobLayout.setVisibility(View.VISIBLE);

		}

	}

	public void DestroyAds() {
		if (mView_ADMob != null) {
			
			// The views are removed from the layout before the ad is destroyed, and the field is
			// cleared so that a later CreateAds builds a fresh banner.
			mView_ADMobLayout.removeAllViews();
			mView_ADMob.destroy();
			mView_ADMob = null;
			mView_ADMobLayout.setVisibility(View.GONE);
		}
	}
}
