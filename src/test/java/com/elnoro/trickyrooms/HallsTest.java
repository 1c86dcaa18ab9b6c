/*
 * Opens the halls screen with a stored furthest level and a current level, then checks the row of
 * hall views. It covers which halls take clicks, which are covered, which keeps its mark, the
 * level each open hall starts the map at, and how far the row scrolls.
 */
package com.elnoro.trickyrooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elnoro.trickyrooms.utils.util_sharedprf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J12: the halls. */
@RunWith(RobolectricTestRunner.class)
public class HallsTest {
	private static HallsActivity open(String furthest, String level) {
		util_sharedprf.SetSharedPreferences(RuntimeEnvironment.getApplication(), Host.pref(R.string.PRF_LEVEL), furthest);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HallsActivity.class).putExtra("LEVEL", level);
		HallsActivity halls = Robolectric.buildActivity(HallsActivity.class, intent).setup().get();
		Host.idle(100);
		return halls;
	}

	/**
	 * Halls are numbered from 1 and sit in order as the children of the linear layout.
	 */
	private static View hall(HallsActivity halls, int number) {
		return ((LinearLayout) halls.findViewById(R.id.linearLayout)).getChildAt(number - 1);
	}

	/**
	 * Clicks a hall and returns the level it hands the map, checking that the map intent carries
	 * IsFromMainScreen true and that the halls screen finishes.
	 */
	private static String opens(HallsActivity halls, int number) {
		hall(halls, number).performClick();
		Intent map = Host.nextStarted();
		assertTrue(map.getBooleanExtra("IsFromMainScreen", false));
		assertEquals(LevelsMenu.class.getName(), map.getComponent().getClassName());
		assertTrue(halls.isFinishing());
		return map.getStringExtra("LEVEL");
	}

	@Test
	public void openHallsLeadToTheirLevelsAndLaterOnesAreCovered() {
		// With furthest 12 and current 8, halls 1 to 3 are open and 4 to 6 are covered. Only hall
		// 2, which holds level 8, keeps its mark. The expected levels fit five per hall: hall 1
		// ends at 5, hall 2 at 10, and hall 3 stops at the furthest, 12.
		HallsActivity halls = open("12", "8");
		assertEquals(6, ((LinearLayout) halls.findViewById(R.id.linearLayout)).getChildCount());
		for (int number = 1; number <= 6; number++) {
			View hall = hall(halls, number);
			ImageView image = hall.findViewById(R.id.id_img_hall);
			assertNotNull("hall" + number + ".jpg", hall.findViewById(R.id.id_ly_bk).getBackground());
			assertEquals(number <= 3, hall.hasOnClickListeners());
			assertEquals("the solid box covers later halls", number > 3, image.getBackground() != null);
			assertEquals("only the current hall keeps its mark", number == 2,
					((BitmapDrawable) image.getDrawable()).getBitmap() != null);
		}
		hall(halls, 5).performClick();
		assertNull(Host.nextStarted());

		assertEquals("an earlier hall opens at its last door", "5", opens(open("12", "8"), 1));
		assertEquals("10", opens(open("12", "8"), 2));
		assertEquals("the furthest hall opens at the stored level", "12", opens(open("12", "8"), 3));
		assertEquals("1", opens(open("1", "1"), 1));
	}

	@Test
	public void scrollsToTheCurrentHall() {
		// Level 22 lies in hall 5, so the row scrolls four hall widths less a quarter width; for a
		// width of 400 that is 1600 - 100 = 1500.
		HallsActivity halls = open("30", "22");
		halls.onWindowFocusChanged(true);
		int width = hall(halls, 1).getLayoutParams().width;
		HorizontalScrollView scroll = halls.findViewById(R.id.scrollView);
		assertEquals(4 * width - width / 4, scroll.getScrollX());
	}
}
