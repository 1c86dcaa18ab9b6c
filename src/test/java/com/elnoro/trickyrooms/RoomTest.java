/*
 * Plays rooms of LogicControler end to end. room() opens a level through its LEVEL extra, throws
 * away the screens it starts for a result while opening, and runs the clock; taps and clock steps
 * then drive hits, misses and timers. Misses use up the click sprites until the room starts
 * FailActivity for a result, and fail() and answer() open that screen, press a button and feed its
 * result back. Lives are a text preference that carries over from room to room within one test.
 */
package com.elnoro.trickyrooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Vibrator;

import com.elnoro.trickyrooms.utils.util_sharedprf;

import org.andengine.entity.sprite.Sprite;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** J13 and J14, and how a room acts on what its win and fail screens return. */
@RunWith(RobolectricTestRunner.class)
public class RoomTest {
	static final String LEVELS = "gfx/Levels/";

	@Before
	public void setUp() {
		// Every media source reports 1000 ms long with no preparation delay, so players can
		// prepare without real files.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	static LogicControler room(String level) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogicControler.class).putExtra("LEVEL", level);
		LogicControler room = Robolectric.buildActivity(LogicControler.class, intent).setup().get();
		// Drains the starts made while opening, so later peeks in a test see only the starts its
		// own actions caused.
		while (shadowOf(room).getNextStartedActivityForResult() != null)
			Host.nextStarted();
		Host.idle(1100);
		return room;
	}

	/** A tap far from every hidden spot used here, and from the buttons. */
	static void miss(LogicControler room) {
		// The tap lands at half the camera width and 20 from the edge, and the miss test expects
		// the fail mark at that same y.
		Host.tap(room, room.getEngine().getCamera().getWidth() / 2, 20);
	}

	static int clicksShown(LogicControler room) {
		// Returns the index of the single visible click sprite, -1 when none shows and 99 when
		// more than one does. With click4 and click5 both visible, the second match turns 4 into
		// 99, so an exact count assert fails.
		int shown = -1;
		for (int i = 0; i < 6; i++)
			if (Host.sprite(room, LEVELS + "clicks/click" + i + ".png").isVisible())
				shown = shown == -1 ? i : 99;
		return shown;
	}

	static String lives() {
		// Stored as text; an unset preference reads as five lives.
		return util_sharedprf.GetSharedPreferences(RuntimeEnvironment.getApplication(), Host.pref(R.string.PRF_LIVES), "5");
	}

	static void expectMap(LogicControler room, String level) {
		assertTrue(room.isFinishing());
		Intent map = Host.nextStarted();
		assertEquals(LevelsMenu.class.getName(), map.getComponent().getClassName());
		assertEquals(level, map.getStringExtra("LEVEL"));
	}

	/** Misses until the room's clicks are used up and returns the fail screen it opens. */
	static FailActivity fail(LogicControler room) {
		// Each round waits 1050 ms, past the one-second window in which a further miss is ignored.
		// A room that never opens the fail screen would keep this loop running forever.
		while (shadowOf(room).peekNextStartedActivityForResult() == null) {
			miss(room);
			Host.idle(1050);
		}
		assertEquals(LogicControler.ACTIVITY_FAIL_REQUEST, shadowOf(room).peekNextStartedActivityForResult().requestCode);
		return Host.openForResult(room, FailActivity.class);
	}

	/** Fails the room, waits for Try and Next to show, presses one and hands the answer back. */
	static void answer(LogicControler room, int button) {
		FailActivity screen = fail(room);
		Host.idle(3000);
		screen.findViewById(button).performClick();
		Host.returnResult(room, screen);
	}

	@Test
	public void findingTheSpotBlinksItThenOpensTheWinScreen() {
		LogicControler room = room("2");
		assertEquals(1, Host.sprites(room, LEVELS + "level2/level.jpg").size());
		assertTrue("only level 1 has help", Host.sprites(room, LEVELS + "help.png").isEmpty());
		Sprite solved = Host.sprite(room, LEVELS + "level2/level_solved.jpg");
		assertFalse(solved.isVisible());

		Host.tap(room, solved.getX() + solved.getWidth() / 2, solved.getY() - solved.getHeight() / 2);
		assertTrue(room.getSoundManager().get("mfx/sound/win.ogg").isPlaying());
		assertTrue(Host.sprite(room, LEVELS + "win.png").isVisible());
		// Timeline from the hit: at 1050 ms the solved image shows, at 2050 it hides, at 3050 the
		// win screen is still not requested, and at 4050 the image shows and the win screen is
		// requested.
		Host.idle(1050);
		assertTrue(solved.isVisible());
		Host.idle(1000);
		assertFalse(solved.isVisible());
		miss(room);
		assertEquals("a miss after the win costs nothing", 5, clicksShown(room));
		Host.idle(1000);
		assertNull(shadowOf(room).peekNextStartedActivityForResult());
		Host.idle(1000);
		assertTrue(solved.isVisible());
		ShadowActivity.IntentForResult win = shadowOf(room).peekNextStartedActivityForResult();
		assertEquals(LogicControler.ACTIVITY_WIN_REQUEST, win.requestCode);
		assertEquals("2", win.intent.getStringExtra("LEVEL"));

		WinActivity screen = Host.openForResult(room, WinActivity.class);
		screen.findViewById(R.id.id_btn_win_next).performClick();
		Host.returnResult(room, screen);
		// Next on the win screen moves the map one level on, from 2 to 3.
		expectMap(room, "3");
	}

	@Test
	public void missesCostClicksUntilTheFailScreenOpens() {
		util_sharedprf.SetBooleanSharedPreferences(RuntimeEnvironment.getApplication(), Host.pref(R.string.PRF_VIB), true);
		LogicControler room = room("1");
		Sprite mark = Host.sprite(room, LEVELS + "fail.png");
		assertEquals(5, clicksShown(room));
		miss(room);
		assertEquals(4, clicksShown(room));
		assertTrue(mark.isVisible());
		assertEquals(20, mark.getY(), 0.01f);
		Vibrator vibrator = (Vibrator) room.getSystemService(Context.VIBRATOR_SERVICE);
		// Vibration was switched on at the start of the test, so the miss vibrates for 500 ms.
		assertEquals(500, shadowOf(vibrator).getMilliseconds());
		miss(room);
		assertEquals("one miss at a time", 4, clicksShown(room));
		// After 1050 ms the mark has gone and the room takes misses again.
		Host.idle(1050);
		assertFalse(mark.isVisible());

		FailActivity screen = fail(room);
		assertEquals(0, clicksShown(room));
		miss(room);
		assertEquals("touches wait while the fail screen opens", 0, clicksShown(room));
		assertEquals("1", screen.getIntent().getStringExtra("LEVEL"));
	}

	@Test
	public void musicPlaysWhileTheRoomRunsUnlessSwitchedOff() {
		String music = "mfx/music/start.ogg";
		assertTrue(room("4").getEngine().getMusicManager().get(music).isPlaying());
		util_sharedprf.SetBooleanSharedPreferences(RuntimeEnvironment.getApplication(), Host.pref(R.string.PRF_MUSIC), false);
		assertFalse(room("5").getEngine().getMusicManager().get(music).isPlaying());
	}

	@Test
	public void levelOneHelpShowsThePulsingTool() {
		LogicControler room = room("1");
		Host.tap(room, Host.sprite(room, LEVELS + "help.png"));
		Sprite tool = Host.sprite(room, LEVELS + "help_tool.png");
		Host.idle(500);
		// Half a second in, the tool has shrunk below full scale, which shows the pulse is
		// running.
		assertTrue(tool.getScale() < 0.99f);
	}

	@Test
	public void leavingAsksAndCostsALife() {
		LogicControler room = room("3");
		Host.back(room);
		// Short clock steps let the dialog show and let its clicks be handled.
		Host.idle(10);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Exit Room?", shadowOf(ask).getTitle());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.idle(10);
		assertFalse(room.isFinishing());
		// Staying costs nothing; only confirming the exit takes a life, from 5 to 4.
		assertEquals("5", lives());

		Host.tap(room, Host.sprite(room, LEVELS + "back.png"));
		Host.idle(10);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle(10);
		assertEquals("4", lives());
		expectMap(room, "3");
	}

	@Test
	public void tryRestartsTheRoomWhileLivesLast() {
		LogicControler room = room("26");
		answer(room, R.id.id_btn_fail_try);
		assertFalse(room.isFinishing());
		assertEquals("4", lives());
		// Two clicks is the full count the test expects level 26 to restart with, after one life
		// is spent.
		assertEquals(2, clicksShown(room));
		assertFalse(Host.sprite(room, LEVELS + "fail.png").isVisible());
		miss(room);
		assertEquals("the room is played again", 1, clicksShown(room));

		// With one life left, the next Try spends it and sends the room to the map instead of
		// restarting it.
		util_sharedprf.SetSharedPreferences(room, Host.pref(R.string.PRF_LIVES), "1");
		// Waits out the cooldown of the miss above before fail() misses again.
		Host.idle(1050);
		answer(room, R.id.id_btn_fail_try);
		assertEquals("0", lives());
		expectMap(room, "26");
	}

	@Test
	public void nextOrHelpCostALifeAndLeadToTheMap() {
		LogicControler room = room("27");
		answer(room, R.id.id_btn_fail_next);
		assertEquals("4", lives());
		expectMap(room, "27");

		// With no active session, Help has to go through log-in before posting.
		com.facebook.Session.setActiveSession(null);
		LogicControler helped = room("28");
		FailActivity help = fail(helped);
		help.findViewById(R.id.id_btn_fail_help).performClick();
		Host.logIn(help, "Ann");
		Host.clickDialog("Post");
		Host.returnResult(helped, help);
		// Lives carry over from room 27, so Help takes the count from 4 to 3.
		assertEquals("3", lives());
		expectMap(helped, "28");
	}

	@Test
	public void aWinScreenClosedWithoutChoiceLeavesTheRoom() {
		LogicControler room = room("29");
		Sprite solved = Host.sprite(room, LEVELS + "level29/level_solved.jpg");
		Host.tap(room, solved);
		// 4100 ms covers the 4050 ms from the hit to the win request, as traced in the first test.
		Host.idle(4100);
		WinActivity screen = Host.openForResult(room, WinActivity.class);
		screen.finish();
		Host.returnResult(room, screen);
		assertFalse(room.isFinishing());
		assertNull(Host.nextStarted());
	}
}
