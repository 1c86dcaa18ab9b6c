/*
 * Drives the fail screen through its timed buttons, the back dialog and the paid skip, reading the
 * BTN extra it returns and, for the skip, what the room then does with it. Every media player
 * created is recorded so its state can be checked. The purchase switch is turned off after each
 * test so a paid run does not carry into the next.
 */
package com.elnoro.trickyrooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.elnoro.trickyrooms.billing.UpgradeActivity;
import com.elnoro.trickyrooms.util.IabHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** J16: the room-failed screen. */
@RunWith(RobolectricTestRunner.class)
public class FailTest {
	/**
	 * Shadows of every media player created during a test, in creation order, filled by the
	 * listener registered in setUp.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<>();

	@Before
	public void setUp() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	@After
	public void tearDown() {
		// Makes the next purchase unpaid again so a test that turned payment on leaves no paid
		// state behind.
		IabHelper.payNextPurchase(false);
	}

	private static FailActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FailActivity.class).putExtra("LEVEL", "6");
		return Robolectric.buildActivity(FailActivity.class, intent).setup().get();
	}

	@Test
	public void showsAnimationAndMusicThenTryAndNextAfterThreeSeconds() {
		FailActivity fail = open();
		assertTrue(((AnimationDrawable) ((ImageView) fail.findViewById(R.id.id_user_image)).getBackground()).isRunning());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		View tryButton = fail.findViewById(R.id.id_btn_fail_try);
		View next = fail.findViewById(R.id.id_btn_fail_next);
		assertEquals(View.INVISIBLE, tryButton.getVisibility());
		assertEquals(View.INVISIBLE, next.getVisibility());
		// The try and next buttons start invisible and appear once 3000 ms of main looper time has
		// passed.
		Host.idle(3000);
		assertEquals(View.VISIBLE, tryButton.getVisibility());
		assertEquals(View.VISIBLE, next.getVisibility());
		tryButton.performClick();
		// Try answers 3 and next answers 4; the first screen has finished, so a fresh one is
		// opened to press next.
		assertEquals("3", Host.buttonReturned(fail));

		FailActivity other = open();
		Host.idle(3000);
		other.findViewById(R.id.id_btn_fail_next).performClick();
		assertEquals("4", Host.buttonReturned(other));
	}

	@Test
	public void backAsksThenReturnsFour() {
		FailActivity fail = open();
		Host.back(fail);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("4", Host.buttonReturned(fail));
	}

	@Test
	public void skipNeedsAPaidUpgradeAndThenLeadsToTheNextLevelWithoutALife() {
		// From room 22, an unpaid upgrade returns and the fail screen stays open. Once paid, the
		// screen answers 2, and the room moves to map 23 while lives stay at 5.
		LogicControler room = RoomTest.room("22");
		FailActivity fail = RoomTest.fail(room);
		fail.findViewById(R.id.id_btn_fail_skip).performClick();
		UpgradeActivity unpaid = Host.openForResult(fail, UpgradeActivity.class);
		assertEquals("0", unpaid.getIntent().getStringExtra("TYPE"));
		Host.idle(10);
		Host.returnResult(fail, unpaid);
		assertFalse("not paid, no skip", fail.isFinishing());

		IabHelper.payNextPurchase(true);
		fail.findViewById(R.id.id_btn_fail_skip).performClick();
		UpgradeActivity paid = Host.openForResult(fail, UpgradeActivity.class);
		Host.idle(10);
		Host.returnResult(fail, paid);
		assertEquals("2", Host.buttonReturned(fail));
		Host.returnResult(room, fail);
		assertEquals("5", RoomTest.lives());
		RoomTest.expectMap(room, "23");
	}
}
