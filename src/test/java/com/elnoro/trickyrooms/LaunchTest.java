/*
 * Starts the splash as the launcher would and checks its timing. The image fades to alpha 0 within
 * 1100 ms; after another second the movie and the main menu start in that order and the splash
 * finishes, with no second start later. A launcher start that is not the task root finishes during
 * create.
 */
package com.elnoro.trickyrooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J1: the launcher splash. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	private static Intent launcher() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
	}

	@Test
	public void splashFadesThenOpensMenuWithMovieAboveIt() {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launcher()).setup().get();
		Host.idle(1100);
		assertEquals(0f, Host.sprite(splash, "gfx/splash/splash.jpg").getAlpha(), 0.001f);
		assertNull(Host.nextStarted());
		assertFalse(splash.isFinishing());

		Host.idle(1000);
		assertEquals(MovieActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
		assertEquals(GameMenu.class.getName(), Host.nextStarted().getComponent().getClassName());
		assertTrue(splash.isFinishing());
		Host.idle(3000);
		assertNull("the timer fires once", Host.nextStarted());
	}

	@Test
	public void secondLauncherStartWhileRunningClosesItself() {
		ActivityController<SplashScreen> second = Robolectric.buildActivity(SplashScreen.class, launcher());
		// Marks the activity as not the task root before create, as when the app is already
		// running.
		shadowOf(second.get()).setIsTaskRoot(false);
		second.create();
		assertTrue(second.get().isFinishing());
	}
}
