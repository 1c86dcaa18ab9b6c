/*
 * Checks the rating prompt. Rank with a star choice opens the store's rating page, falls back to
 * its install page, shows an error toast when neither resolves, and clears the rank-show flag.
 * Later closes without touching the flag, and Rank with no choice only thanks. storeOpens makes
 * unresolved intents fail, so it must run before the click it is meant to affect.
 */
package com.elnoro.trickyrooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.RadioButton;

import com.elnoro.trickyrooms.utils.util_sharedprf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J9: the rating prompt. */
@RunWith(RobolectricTestRunner.class)
public class RankTest {
	private static RankActivity open() {
		return Robolectric.buildActivity(RankActivity.class).setup().get();
	}

	private static boolean rankShow() {
		// An unset flag reads as true, meaning the prompt is still due.
		return util_sharedprf.GetBooleanSharedPreferences(RuntimeEnvironment.getApplication(), Host.pref(R.string.PRF_RANK_SHOW), true);
	}

	private static void rank(RankActivity rank, int radio) {
		// Zero means no radio is picked, so the click takes the no-choice path.
		if (radio != 0)
			((RadioButton) rank.findViewById(radio)).setChecked(true);
		rank.findViewById(R.id.Rank).performClick();
	}

	/** Only the install page can be opened; store links cannot be opened when none is given. */
	private static void storeOpens(String... uris) {
		// With activity checks on, starting an intent that no registered activity resolves throws
		// instead of being recorded as started.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		for (String uri : uris) {
			ResolveInfo info = new ResolveInfo();
			info.activityInfo = new ActivityInfo();
			info.activityInfo.packageName = "store";
			info.activityInfo.name = "Store";
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
					.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
		}
	}

	@Test
	public void rankWithAChoiceOpensTheStoreAndStopsAsking() {
		RankActivity rank = open();
		rank(rank, R.id.radio1);
		assertTrue(rank.isFinishing());
		Intent store = Host.nextStarted();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(rank.getString(R.string.google_play_rank_path), store.getDataString());
		assertFalse(rankShow());
	}

	@Test
	public void rankFallsBackToTheInstallPageThenToAnError() {
		RankActivity nowhere = open();
		// No URI resolves, so neither the rating page nor the install page can open.
		storeOpens();
		rank(nowhere, R.id.radio0);
		assertNull(Host.nextStarted());
		assertEquals(nowhere.getString(R.string.RANK_ERROR), ShadowToast.getTextOfLatestToast());

		RankActivity install = open();
		// Only the install page resolves, so the rating page fails first and the install page is
		// the one started.
		storeOpens(install.getString(R.string.google_play_install_path));
		rank(install, R.id.radio0);
		assertEquals(install.getString(R.string.google_play_install_path), Host.nextStarted().getDataString());
	}

	@Test
	public void rankWithoutChoiceThanksAndLaterJustCloses() {
		RankActivity later = open();
		later.findViewById(R.id.Later).performClick();
		assertTrue(later.isFinishing());
		assertTrue(rankShow());

		RankActivity rank = open();
		rank(rank, 0);
		assertNull(Host.nextStarted());
		assertEquals(rank.getString(R.string.RANK_THANKS), ShadowToast.getTextOfLatestToast());
		// Even without a choice, Rank clears the flag, unlike Later above.
		assertFalse(rankShow());
	}
}
