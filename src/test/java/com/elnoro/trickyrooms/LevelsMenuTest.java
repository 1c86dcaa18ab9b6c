/*
 * Opens the level map with a stored furthest level and an intent level, then reads its sprites by
 * asset path under gfx/LevelsMenu/. It checks the world background, the doors that take touch, the
 * locks, the play mark and the lives row. Other tests cover saving a new furthest level, the rank
 * prompt, the back, full-screen and end sprites, and how lives and their timer come back from the
 * stored timestamp.
 */
package com.elnoro.trickyrooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.elnoro.trickyrooms.utils.util_sharedprf;

import java.util.List;

import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J10 and J11: the level map and the lives that come back over time. */
@RunWith(RobolectricTestRunner.class)
public class LevelsMenuTest {
	private static final String MAP = "gfx/LevelsMenu/";
	private static final long MINUTE = 60 * 1000;

	private static void set(int key, String value) {
		util_sharedprf.SetSharedPreferences(RuntimeEnvironment.getApplication(), Host.pref(key), value);
	}

	private static String get(int key) {
		return util_sharedprf.GetSharedPreferences(RuntimeEnvironment.getApplication(), Host.pref(key), null);
	}

	/**
	 * A null level sends no extras at all, so the map falls back to the stored level, as the level
	 * 13 check below shows.
	 */
	private static LevelsMenu open(String level, boolean fromHalls) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LevelsMenu.class);
		if (level != null)
			intent.putExtra("LEVEL", level).putExtra("IsFromMainScreen", fromHalls);
		LevelsMenu map = Robolectric.buildActivity(LevelsMenu.class, intent).setup().get();
		Host.idle(20);
		return map;
	}

	private static LevelsMenu open(String furthest, String level) {
		set(R.string.PRF_LEVEL, furthest);
		return open(level, false);
	}

	/**
	 * A door counts as open when the scene lists it among its touch areas; locked doors are
	 * attached but take no touch.
	 */
	private static int openDoors(LevelsMenu map) {
		int open = 0;
		for (Sprite door : Host.sprites(map, MAP + "door.png"))
			if (map.getEngine().getScene().getTouchAreas().contains(door))
				open++;
		return open;
	}

	@Test
	public void mapShowsTheWorldItsOpenDoorsAndTheCurrentDoor() {
		// Level 8 is door 3 of the second world's five doors. Three doors take touch, lock3 and
		// lock4 are shown but lock1 is not, and the play mark sits over door 3.
		LevelsMenu map = open("8", "8");
		assertEquals(1, Host.sprites(map, MAP + "hall2.jpg").size());
		List<Sprite> doors = Host.sprites(map, MAP + "door.png");
		assertEquals(5, doors.size());
		assertEquals(3, openDoors(map));
		assertEquals(1, Host.sprites(map, MAP + "lock3.png").size());
		assertEquals(1, Host.sprites(map, MAP + "lock4.png").size());
		assertTrue(Host.sprites(map, MAP + "lock1.png").isEmpty());
		Sprite play = Host.sprite(map, MAP + "play.png");
		assertEquals(doors.get(2).getX(), play.getX(), 0.01f);
		Host.idle(500);
		assertTrue("the play mark pulses", play.getScale() < 0.99f);
		for (Sprite life : Host.sprites(map, MAP + "click.png"))
			assertEquals(1f, life.getAlpha(), 0.001f);

		Host.tap(map, doors.get(3));
		assertNull("a locked door takes no touch", Host.nextStarted());
		Host.tap(map, doors.get(2));
		Intent room = Host.nextStarted();
		assertEquals(LogicControler.class.getName(), room.getComponent().getClassName());
		assertEquals("8", room.getStringExtra("LEVEL"));
		assertTrue(map.isFinishing());
	}

	@Test
	public void worldDoorAndOpenDoorRules() {
		// Level 10 ends world 2, so the play mark is on the fifth door and all five doors open. A
		// current level in an earlier world than the furthest also opens every door. Level 6, the
		// first of its world, opens one.
		LevelsMenu tenth = open("10", "10");
		assertEquals(1, Host.sprites(tenth, MAP + "hall2.jpg").size());
		assertEquals(Host.sprites(tenth, MAP + "door.png").get(4).getX(), Host.sprite(tenth, MAP + "play.png").getX(), 0.01f);
		assertEquals("a full world opens all doors", 5, openDoors(tenth));
		assertEquals("an earlier world is all open", 5, openDoors(open("12", "5")));
		assertEquals(1, openDoors(open("6", "6")));
		assertEquals(1, Host.sprites(open("30", "26"), MAP + "hall6.jpg").size());

		// An intent level above the stored one is saved as the new furthest; a lower one leaves
		// the stored level as it was.
		LevelsMenu newest = open("7", "8");
		assertEquals("8", get(R.string.PRF_LEVEL));
		assertEquals(3, openDoors(newest));
		open("8", "2");
		assertEquals("the furthest level stays", "8", get(R.string.PRF_LEVEL));

		set(R.string.PRF_LEVEL, "13");
		LevelsMenu stored = open(null, false);
		assertEquals(1, Host.sprites(stored, MAP + "hall3.jpg").size());
		assertTrue(Host.sprites(open("13", true), MAP + "play.png").isEmpty());
	}

	@Test
	public void rankOpensOnDoorFourAfterANewHighestLevelWhileAllowed() {
		// A new highest level that is door 4 of its world opens the rank screen. 9 after 8 does; 9
		// again and 10 do not; with PRF_RANK_SHOW off, 14 does not either.
		open("8", "9");
		assertEquals(RankActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
		open("9", "9");
		assertNull("not a new highest level", Host.nextStarted());
		open("9", "10");
		assertNull("not door 4", Host.nextStarted());
		util_sharedprf.SetBooleanSharedPreferences(RuntimeEnvironment.getApplication(), Host.pref(R.string.PRF_RANK_SHOW), false);
		open("13", "14");
		assertNull(Host.nextStarted());
	}

	@Test
	public void backFullScreenAndTheEnd() {
		LevelsMenu back = open("8", "8");
		Host.tap(back, Host.sprite(back, MAP + "back.png"));
		assertTrue(back.isFinishing());
		assertNull(Host.nextStarted());

		LevelsMenu full = open("8", "7");
		Host.tap(full, Host.sprite(full, MAP + "full_screen.png"));
		Intent halls = Host.nextStarted();
		assertEquals(HallsActivity.class.getName(), halls.getComponent().getClassName());
		assertEquals("7", halls.getStringExtra("LEVEL"));
		assertTrue(full.isFinishing());

		// Past level 30 the map shows no doors. The end sprite fades in to alpha 1 within 2100 ms,
		// and a tap on it finishes the map.
		LevelsMenu end = open("30", "31");
		assertTrue(Host.sprites(end, MAP + "door.png").isEmpty());
		Sprite theEnd = Host.sprite(end, MAP + "the_end.png");
		Host.idle(2100);
		assertEquals(1f, theEnd.getAlpha(), 0.001f);
		Host.tap(end, theEnd);
		assertTrue(end.isFinishing());
	}

	@Test
	public void livesComeBackEveryThirtyMinutes() {
		// Two lives with 70 minutes less 500 ms gone gain two, at 30 minutes each. The timestamp
		// moves forward 60 minutes so the leftover 9:59.5 keeps counting, leaving 20:00.5, shown
		// as 20:01. Lives four and five then show alpha 1 and 0.3.
		long now = System.currentTimeMillis();
		set(R.string.PRF_LIVES, "2");
		set(R.string.PRF_LIVES_TIME, Long.toString(now - 70 * MINUTE + 500));
		LevelsMenu map = open("3", "3");
		assertEquals("4", get(R.string.PRF_LIVES));
		assertEquals("the minutes left over count on", Long.toString(now - 10 * MINUTE + 500), get(R.string.PRF_LIVES_TIME));
		assertEquals("Time to next life:\n20:01", ShadowToast.getTextOfLatestToast());
		List<Sprite> lives = Host.sprites(map, MAP + "click.png");
		assertEquals(1f, lives.get(3).getAlpha(), 0.001f);
		assertEquals(0.3f, lives.get(4).getAlpha(), 0.001f);

		set(R.string.PRF_LIVES, "3");
		set(R.string.PRF_LIVES_TIME, Long.toString(System.currentTimeMillis() - 10 * MINUTE - 4500));
		open("3", "3");
		assertEquals("3", get(R.string.PRF_LIVES));
		assertEquals("Time to next life:\n19:56", ShadowToast.getTextOfLatestToast());

		set(R.string.PRF_LIVES_TIME, "0");
		long start = System.currentTimeMillis();
		open("3", "3");
		long started = Long.parseLong(get(R.string.PRF_LIVES_TIME));
		assertTrue(started >= start && started < start + 1000);
		assertEquals("Time to next life:\n30:00", ShadowToast.getTextOfLatestToast());

		set(R.string.PRF_LIVES, "4");
		set(R.string.PRF_LIVES_TIME, Long.toString(now - 31 * MINUTE));
		open("3", "3");
		assertEquals("5", get(R.string.PRF_LIVES));
		assertEquals("full lives clear the time", "0", get(R.string.PRF_LIVES_TIME));
	}

	@Test
	public void noLivesLeftOpensTheLivesScreen() {
		// With no lives and 5 minutes gone, the map finishes at once and starts the lives screen
		// with 25:00 left and the level. Once 30 minutes have gone, one life returns and the map
		// stays open.
		long now = System.currentTimeMillis();
		set(R.string.PRF_LIVES, "0");
		set(R.string.PRF_LIVES_TIME, Long.toString(now - 5 * MINUTE));
		LevelsMenu map = open("6", "6");
		assertTrue(map.isFinishing());
		Intent lives = Host.nextStarted();
		assertEquals(LivesActivity.class.getName(), lives.getComponent().getClassName());
		assertEquals("25:00", lives.getStringExtra("TIME"));
		assertEquals("6", lives.getStringExtra("LEVEL"));

		set(R.string.PRF_LIVES_TIME, Long.toString(now - 30 * MINUTE));
		assertFalse("a life came back", open("6", "6").isFinishing());
		assertEquals("1", get(R.string.PRF_LIVES));
	}
}
