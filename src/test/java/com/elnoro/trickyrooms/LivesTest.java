/*
 * Opens the no-lives screen with zero lives and furthest level 6 stored, then checks its three
 * ways out: waiting, buying through the upgrade screen, and posting after a log-in. Each path that
 * grants lives ends on the level map, at the intent's LEVEL when one is given and otherwise at the
 * stored level.
 */
package com.elnoro.trickyrooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.elnoro.trickyrooms.billing.UpgradeActivity;
import com.elnoro.trickyrooms.util.IabHelper;
import com.elnoro.trickyrooms.utils.util_sharedprf;
import com.facebook.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J17: the no-lives screen. */
@RunWith(RobolectricTestRunner.class)
public class LivesTest {
	@Before
	public void setUp() {
		// Clears any active session so the first post has to go through a log-in.
		Session.setActiveSession(null);
		set(R.string.PRF_LIVES, "0");
		set(R.string.PRF_LEVEL, "6");
	}

	@After
	public void tearDown() {
		IabHelper.payNextPurchase(false);
	}

	private static void set(int key, String value) {
		util_sharedprf.SetSharedPreferences(RuntimeEnvironment.getApplication(), Host.pref(key), value);
	}

	private static String get(int key) {
		return util_sharedprf.GetSharedPreferences(RuntimeEnvironment.getApplication(), Host.pref(key), null);
	}

	/**
	 * With extras the screen gets 25:00 and level 4; without them it shows a 30:00 wait. Anything
	 * started during setup is drained from both queues, so later checks see only what the test's
	 * clicks start.
	 */
	private static LivesActivity open(boolean extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivesActivity.class);
		if (extras)
			intent.putExtra("TIME", "25:00").putExtra("LEVEL", "4");
		LivesActivity lives = Robolectric.buildActivity(LivesActivity.class, intent).setup().get();
		while (Host.nextStarted() != null)
			shadowOf(lives).getNextStartedActivityForResult();
		return lives;
	}

	private static void expectMap(LivesActivity lives, String level) {
		assertTrue(lives.isFinishing());
		Intent map = Host.nextStarted();
		assertEquals(LevelsMenu.class.getName(), map.getComponent().getClassName());
		assertEquals(level, map.getStringExtra("LEVEL"));
	}

	@Test
	public void showsTheWaitAndWaitCloses() {
		LivesActivity lives = open(true);
		assertEquals("Wait for 25:00", ((TextView) lives.findViewById(R.id.id_txt_lives_wait)).getText().toString());
		lives.findViewById(R.id.id_time_btn).performClick();
		assertTrue(lives.isFinishing());
		assertEquals("Wait for 30:00", ((TextView) open(false).findViewById(R.id.id_txt_lives_wait)).getText().toString());
	}

	@Test
	public void buyingFillsTheLivesOnlyOncePaid() {
		LivesActivity lives = open(true);
		lives.findViewById(R.id.id_buy_btn).performClick();
		UpgradeActivity unpaid = Host.openForResult(lives, UpgradeActivity.class);
		// Buy opens the upgrade screen with TYPE 1. An unpaid return changes nothing, while a paid
		// one sets five lives and opens the map at the intent level.
		assertEquals("1", unpaid.getIntent().getStringExtra("TYPE"));
		Host.returnResult(lives, unpaid);
		assertFalse(lives.isFinishing());
		assertEquals("0", get(R.string.PRF_LIVES));

		IabHelper.payNextPurchase(true);
		lives.findViewById(R.id.id_buy_btn).performClick();
		Host.returnResult(lives, Host.openForResult(lives, UpgradeActivity.class));
		assertEquals("5", get(R.string.PRF_LIVES));
		expectMap(lives, "4");
	}

	@Test
	public void postGivesOneLifeOncePerFurthestLevel() {
		LivesActivity lives = open(false);
		lives.findViewById(R.id.id_post_btn).performClick();
		// Logs in with a first name, then cancels the post dialog; a toast reports the cancel and
		// the screen stays open.
		Host.logIn(lives, "Ann");
		Host.clickDialog("Cancel");
		assertEquals("Post canceld", ShadowToast.getTextOfLatestToast());
		assertFalse(lives.isFinishing());

		lives.findViewById(R.id.id_post_btn).performClick();
		// The session from the earlier log-in lets this click go straight to the dialog. Posting
		// stores the furthest level as used and grants exactly one life.
		Host.clickDialog("Post");
		assertEquals("6", get(R.string.PRF_FB_POST_LEVEL));
		assertEquals("1", get(R.string.PRF_LIVES));
		expectMap(lives, "6");

		// A second post for the same furthest level is refused before any log-in, but raising the
		// furthest level to 7 allows one more.
		LivesActivity again = open(true);
		again.findViewById(R.id.id_post_btn).performClick();
		assertEquals("You already used the post for this level", ShadowToast.getTextOfLatestToast());
		assertNull("no log-in", Host.nextStarted());

		set(R.string.PRF_LEVEL, "7");
		LivesActivity further = open(true);
		further.findViewById(R.id.id_post_btn).performClick();
		Host.clickDialog("Post");
		assertEquals("7", get(R.string.PRF_FB_POST_LEVEL));
		expectMap(further, "4");
	}
}
