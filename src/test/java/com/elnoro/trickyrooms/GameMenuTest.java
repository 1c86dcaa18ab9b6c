/*
 * Exercises the main menu scene by tapping its sprites, which are found by asset path under
 * gfx/GameMenu/, and advances main looper time by hand to step animations and timers. Most tests
 * first mark the welcome overlay as seen so taps reach the menu; the welcome test leaves it unset
 * to cover the first start. Checks cover the door animation and the level it opens, the camera in
 * landscape, the settings column, the three-state sound button, the site and share intents, and a
 * quiet update check.
 */
package com.elnoro.trickyrooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.util.DisplayMetrics;

import com.elnoro.trickyrooms.utils.util_sharedprf;

import org.andengine.audio.sound.Sound;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** J3 to J8 and J20: the main menu. */
@RunWith(RobolectricTestRunner.class)
public class GameMenuTest {
	private static final String MENU = "gfx/GameMenu/";

	/**
	 * Stores false under the help-show key, which the tests treat as the welcome overlay already
	 * seen.
	 */
	private static void welcomeSeen() {
		util_sharedprf.SetBooleanSharedPreferences(RuntimeEnvironment.getApplication(), Host.pref(R.string.PRF_HELP_SHOW), false);
	}

	/**
	 * Builds and sets up the menu, then idles 20 ms so posted start-up work has run before any
	 * sprite is looked up.
	 */
	private static ActivityController<GameMenu> open() {
		ActivityController<GameMenu> menu = Robolectric.buildActivity(GameMenu.class).setup();
		Host.idle(20);
		return menu;
	}

	private static Sound sound(GameMenu menu, String name) {
		return menu.getSoundManager().get("mfx/sound/" + name);
	}

	private static Scene scene(GameMenu menu) {
		return menu.getEngine().getScene();
	}

	@Test
	public void doorOpensTheHallAtTheSavedLevelAndClosesOnReturn() {
		welcomeSeen();
		ActivityController<GameMenu> controller = open();
		GameMenu menu = controller.get();
		AnimatedSprite door = (AnimatedSprite) Host.sprite(menu, MENU + "door.png");
		assertTrue(GameMenu.m_GameBkMusic.isPlaying());

		Host.tap(menu, door);
		assertTrue(sound(menu, "door_open.ogg").isPlaying());
		// The door frame steps from 0 to 1 after 1050 ms and to 2 after 250 ms more. The hall
		// starts only after another 300 ms, 1600 ms after the tap in all, which is why the later
		// tap idles 1600.
		assertEquals(0, door.getCurrentTileIndex());
		Host.idle(1050);
		assertEquals(1, door.getCurrentTileIndex());
		Host.idle(250);
		assertEquals(2, door.getCurrentTileIndex());
		assertNull(Host.nextStarted());
		Host.idle(300);
		Intent hall = Host.nextStarted();
		assertEquals(LevelsMenu.class.getName(), hall.getComponent().getClassName());
		// No level is stored yet in this test, so the hall opens at level 1.
		assertEquals("1", hall.getStringExtra("LEVEL"));
		assertFalse(GameMenu.m_GameBkMusic.isPlaying());

		// Returning to the menu plays the close sound and runs the frames from 2 down to 0. The
		// background music stays off until the door is shut.
		controller.pause().resume();
		assertTrue(sound(menu, "door_close.ogg").isPlaying());
		assertEquals(2, door.getCurrentTileIndex());
		assertFalse(GameMenu.m_GameBkMusic.isPlaying());
		Host.idle(1050);
		assertEquals(1, door.getCurrentTileIndex());
		Host.idle(600);
		assertEquals(0, door.getCurrentTileIndex());
		assertTrue("the music restarts when the door is shut", GameMenu.m_GameBkMusic.isPlaying());

		// After a new stored level and a resume, the next tap opens the hall at that level.
		util_sharedprf.SetSharedPreferences(menu, Host.pref(R.string.PRF_LEVEL), "7");
		controller.pause().resume();
		Host.idle(100);
		Host.tap(menu, door);
		Host.idle(1600);
		assertEquals("7", Host.nextStarted().getStringExtra("LEVEL"));
	}

	@Test
	@Config(qualifiers = "land")
	public void theCameraTakesTheLandscapeScreenAsItIs() {
		welcomeSeen();
		GameMenu menu = open().get();
		DisplayMetrics screen = menu.getResources().getDisplayMetrics();
		// The land qualifier makes the screen wider than high, and the camera must match its pixel
		// size exactly, with no scaling.
		assertTrue(screen.widthPixels > screen.heightPixels);
		assertEquals(screen.widthPixels, menu.getEngine().getCamera().getWidth(), 0);
		assertEquals(screen.heightPixels, menu.getEngine().getCamera().getHeight(), 0);
	}

	@Test
	public void settingsButtonShowsAndHidesTheColumn() {
		welcomeSeen();
		GameMenu menu = open().get();
		Sprite settings = Host.sprite(menu, MENU + "settings.png");
		Sprite strip = Host.sprite(menu, MENU + "settings_bk.png");
		String[] column = {"music_on_off.png", "help.png", "more.png", "share.png", "rank.png"};

		Host.tap(menu, settings);
		assertTrue(strip.isVisible());
		for (String button : column) {
			Sprite sprite = Host.sprite(menu, MENU + button);
			assertTrue(button, sprite.isVisible());
			assertTrue(button, scene(menu).getTouchAreas().contains(sprite));
		}

		// Hiding the column must also take its buttons out of the scene's touch areas; otherwise a
		// tap on the hidden music button would still change its frame.
		Host.tap(menu, settings);
		assertFalse(strip.isVisible());
		for (String button : column) {
			Sprite sprite = Host.sprite(menu, MENU + button);
			assertFalse(button, sprite.isVisible());
			assertFalse(button, scene(menu).getTouchAreas().contains(sprite));
		}
		AnimatedSprite music = (AnimatedSprite) Host.sprite(menu, MENU + "music_on_off.png");
		Host.tap(menu, music);
		assertEquals("a hidden button takes no touch", 0, music.getCurrentTileIndex());
	}

	@Test
	public void musicButtonCyclesSoundSettings() {
		welcomeSeen();
		GameMenu menu = open().get();
		Host.tap(menu, Host.sprite(menu, MENU + "settings.png"));
		AnimatedSprite music = (AnimatedSprite) Host.sprite(menu, MENU + "music_on_off.png");
		String musicKey = Host.pref(R.string.PRF_MUSIC);
		String vibKey = Host.pref(R.string.PRF_VIB);

		// First tap: frame 1, music off, vibration on. Second tap: frame 2, both off. Third tap:
		// back to frame 0 with music on and vibration still off. The background music stays
		// stopped while music is off.
		Host.tap(menu, music);
		assertEquals(1, music.getCurrentTileIndex());
		assertFalse(util_sharedprf.GetBooleanSharedPreferences(menu, musicKey, true));
		assertTrue(util_sharedprf.GetBooleanSharedPreferences(menu, vibKey, false));
		assertFalse(GameMenu.m_GameBkMusic.isPlaying());

		Host.tap(menu, music);
		assertEquals(2, music.getCurrentTileIndex());
		assertFalse(util_sharedprf.GetBooleanSharedPreferences(menu, musicKey, true));
		assertFalse(util_sharedprf.GetBooleanSharedPreferences(menu, vibKey, true));
		assertFalse(GameMenu.m_GameBkMusic.isPlaying());

		// A menu opened while both are off starts at frame 1, not 2, and one opened after the
		// third tap starts at 0.
		GameMenu silent = open().get();
		assertEquals(1, ((AnimatedSprite) Host.sprite(silent, MENU + "music_on_off.png")).getCurrentTileIndex());
		assertFalse(GameMenu.m_GameBkMusic.isPlaying());

		Host.tap(menu, music);
		assertEquals(0, music.getCurrentTileIndex());
		assertTrue(util_sharedprf.GetBooleanSharedPreferences(menu, musicKey, false));
		assertFalse(util_sharedprf.GetBooleanSharedPreferences(menu, vibKey, true));
		assertEquals(0, ((AnimatedSprite) Host.sprite(open().get(), MENU + "music_on_off.png")).getCurrentTileIndex());
	}

	@Test
	public void welcomeShowsOnFirstStartOnlyAndFromHelp() {
		// On first start the door is kept out of the touch areas and the music is off. The tap on
		// the door lands on the welcome overlay instead, which starts the music, gives the door
		// its touch back and fades the overlay to alpha 0 within 1100 ms.
		GameMenu first = open().get();
		Sprite welcome = Host.sprite(first, MENU + "welcome.png");
		AnimatedSprite door = (AnimatedSprite) Host.sprite(first, MENU + "door.png");
		assertFalse(scene(first).getTouchAreas().contains(door));
		assertFalse(GameMenu.m_GameBkMusic.isPlaying());

		Host.tap(first, door);
		assertNull("the tap went to the overlay", Host.nextStarted());
		assertEquals(0, door.getCurrentTileIndex());
		assertTrue(GameMenu.m_GameBkMusic.isPlaying());
		assertTrue(scene(first).getTouchAreas().contains(door));
		Host.idle(1100);
		assertEquals(0f, welcome.getAlpha(), 0.001f);

		// A later start attaches no welcome sprite at all. Help in the settings column attaches it
		// again and takes the door's touch away, and it then stays fully shown.
		GameMenu later = open().get();
		assertTrue(Host.sprites(later, MENU + "welcome.png").isEmpty());
		assertTrue(GameMenu.m_GameBkMusic.isPlaying());

		Host.tap(later, Host.sprite(later, MENU + "settings.png"));
		Host.tap(later, Host.sprite(later, MENU + "help.png"));
		Sprite shown = Host.sprite(later, MENU + "welcome.png");
		assertTrue(scene(later).getTouchAreas().contains(shown));
		assertFalse(scene(later).getTouchAreas().contains(Host.sprite(later, MENU + "door.png")));
		Host.idle(1100);
		assertEquals(1f, shown.getAlpha(), 0.001f);
	}

	@Test
	public void moreAndShareOpenTheirIntents() {
		welcomeSeen();
		GameMenu menu = open().get();
		Host.tap(menu, Host.sprite(menu, MENU + "settings.png"));

		// More opens the web_site string as a view intent. Share wraps a plain-text send in a
		// chooser whose text is the body and the store path, each preceded by two newlines. Rank
		// starts the rank screen.
		Host.tap(menu, Host.sprite(menu, MENU + "more.png"));
		Intent more = Host.nextStarted();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals(menu.getString(R.string.web_site), more.getDataString());

		Host.tap(menu, Host.sprite(menu, MENU + "share.png"));
		Intent chooser = Host.nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(menu.getString(R.string.SHARE_SEND), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals(menu.getString(R.string.SHARE_CAPTION), share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("\n\n" + menu.getString(R.string.SHARE_BODY) + "\n\n" + menu.getString(R.string.google_play_install_path),
				share.getStringExtra(Intent.EXTRA_TEXT));

		Host.tap(menu, Host.sprite(menu, MENU + "rank.png"));
		assertEquals(RankActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
	}

	@Test
	public void updateCheckWithoutNetworkStaysQuiet() throws Exception {
		welcomeSeen();
		GameMenu menu = open().get();
		// Polls up to 50 times at 100 ms, about five seconds, for the background ajax requests to
		// end before idling, so the update check's callback has had its chance to run. Without
		// network it must show no dialog and leave the engine running.
		for (int i = 0; i < 50 && com.androidquery.callback.AbstractAjaxCallback.getActiveCount() > 0; i++)
			Thread.sleep(100);
		Host.idle(1000);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(menu.isFinishing());
		assertTrue(menu.getEngine().isRunning());
	}
}
