package com.elnoro.trickyrooms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric, its host here: opens the launcher activity from the
 * MAIN/LAUNCHER intent, lets the engine clock run past the splash and prints the screens that open.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Deque<Intent> screens = new ArrayDeque<>();
		screens.add(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		while (!screens.isEmpty()) {
			Intent intent = screens.poll();
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
			System.out.println("opened: " + screen.getSimpleName());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			if (activity.isFinishing())
				System.out.println("finished: " + screen.getSimpleName());
			// The host hands back the latest start first; they open in the order they were started.
			Deque<Intent> started = new ArrayDeque<>();
			for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; )
				started.push(next);
			screens.addAll(started);
		}
	}
}
