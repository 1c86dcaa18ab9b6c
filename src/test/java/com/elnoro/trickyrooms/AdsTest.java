/*
 * Checks, for both the win and the fail screen, that setup puts exactly one banner with the app's
 * ad unit id into the ads row. It also checks that the row stays gone while no ad loads, that a
 * pause and resume adds no second banner, and that destroying the screen empties and hides the
 * row.
 */
package com.elnoro.trickyrooms;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** J19: the ad banner of the win and fail screens. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	@Test
	public void bannerIsPutInOnResumeHiddenWithoutAdAndRemovedOnDestroy() {
		// Gives every media source a 1000 ms length and no preparation delay so the screens'
		// players can start under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		for (Class<? extends Activity> screen : java.util.List.of(WinActivity.class, FailActivity.class)) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("LEVEL", "3");
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
			LinearLayout ads = controller.get().findViewById(R.id.id_ly_ads);
			assertEquals(1, ads.getChildCount());
			AdView banner = (AdView) ads.getChildAt(0);
			assertEquals(controller.get().getString(R.string.admob_id), banner.getAdUnitId());
			Host.idle(10);
			assertEquals("no ad loads here", View.GONE, ads.getVisibility());

			controller.pause().resume();
			assertEquals("one banner", 1, ads.getChildCount());
			controller.pause().stop().destroy();
			assertEquals(0, ads.getChildCount());
			assertEquals(View.GONE, ads.getVisibility());
		}
	}
}
