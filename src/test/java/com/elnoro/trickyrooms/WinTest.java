/*
 * Drives the room-won screen opened for room 4, which runs an animation and music. Each way out
 * gives back a code that the test reads as text: 3 for Next or a confirmed back, 1 for a posted
 * share and 2 for a sent invite. Share and invite first go through a log-in, since setUp clears
 * the active session.
 */
package com.elnoro.trickyrooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.facebook.Session;
import com.facebook.widget.WebDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** J15: the room-won screen. */
@RunWith(RobolectricTestRunner.class)
public class WinTest {
	/**
	 * Collects the shadow of every MediaPlayer created in the test, in creation order, so index 0
	 * is the first one the screen made.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<>();

	@Before
	public void setUp() {
		// Media sources report 1000 ms with no preparation delay, so the music can start without a
		// real file.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		Session.setActiveSession(null);
	}

	private static WinActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WinActivity.class).putExtra("LEVEL", "4");
		return Robolectric.buildActivity(WinActivity.class, intent).setup().get();
	}

	@Test
	public void showsAnimationMusicAndNextReturnsThree() {
		WinActivity win = open();
		AnimationDrawable animation = (AnimationDrawable) ((ImageView) win.findViewById(R.id.id_user_image)).getBackground();
		assertTrue(animation.isRunning());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		win.findViewById(R.id.id_btn_win_next).performClick();
		assertEquals("3", Host.buttonReturned(win));
	}

	@Test
	public void shareSignsInAndPostsTheRoom() {
		WinActivity win = open();
		win.findViewById(R.id.id_btn_win_share).performClick();
		Host.logIn(win, "Ann");
		assertTrue(ShadowDialog.getLatestDialog() instanceof WebDialog && ShadowDialog.getLatestDialog().isShowing());
		Host.clickDialog("Post");
		assertEquals("1", Host.buttonReturned(win));
	}

	@Test
	public void inviteSendsARequestAndToastsOnCancel() {
		WinActivity win = open();
		win.findViewById(R.id.id_btn_win_invite).performClick();
		Host.logIn(win, "Ann");
		Host.clickDialog("Cancel");
		assertEquals("Request cancelled", ShadowToast.getTextOfLatestToast());
		assertFalse(win.isFinishing());

		// The second invite needs no log-in, because the session from the first one is still
		// active.
		win.findViewById(R.id.id_btn_win_invite).performClick();
		Host.clickDialog("Send");
		assertEquals("2", Host.buttonReturned(win));
	}

	@Test
	public void backAsksThenReturnsThree() {
		WinActivity win = open();
		Host.back(win);
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("3", Host.buttonReturned(win));
	}
}
