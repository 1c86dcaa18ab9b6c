/*
 * Drives the intro movie screen under Robolectric. On a first run it plays the raw intro in its
 * VideoView and clears the show-video preference, and the end of the video, a touch or an error
 * closes it. Once the flag is false, the screen closes as soon as it starts.
 */
package com.elnoro.trickyrooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.VideoView;

import com.elnoro.trickyrooms.utils.util_sharedprf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

/** J2: the intro movie. */
@RunWith(RobolectricTestRunner.class)
public class MovieTest {
	private static MovieActivity play() {
		return Robolectric.buildActivity(MovieActivity.class).setup().get();
	}

	private static ShadowVideoView video(MovieActivity movie) {
		return shadowOf((VideoView) movie.findViewById(R.id.videoView));
	}

	@Test
	public void firstRunPlaysTheRawMovieAndClearsTheFlag() {
		MovieActivity movie = play();
		assertFalse(movie.isFinishing());
		// The number in the URI is a resource id, and the next assert ties that same id to
		// raw/intro, so both asserts must change together.
		assertEquals("android.resource://com.elnoro.trickyrooms/2131034112", video(movie).getVideoURIString());
		assertEquals("raw/intro", RuntimeEnvironment.getApplication().getResources()
				.getResourceName(2131034112).replaceFirst(".*:", ""));
		assertEquals(ShadowVideoView.START, video(movie).getCurrentVideoState());
		// The flag is read with default true, so false here proves the screen wrote it, not that
		// it was never set.
		assertFalse(util_sharedprf.GetBooleanSharedPreferences(movie, Host.pref(R.string.PRF_VIDEO_SHOW), true));

		video(movie).getOnCompletionListener().onCompletion(null);
		assertTrue("the end closes it", movie.isFinishing());
	}

	@Test
	public void touchOrErrorClosesIt() {
		MovieActivity touched = play();
		long now = SystemClock.uptimeMillis();
		touched.findViewById(R.id.videoView).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertTrue(touched.isFinishing());

		// The first launch cleared the flag, so it is set back to true; without this the second
		// screen would close at once without playing.
		util_sharedprf.SetBooleanSharedPreferences(touched, Host.pref(R.string.PRF_VIDEO_SHOW), true);
		MovieActivity failed = play();
		// Returning true means the screen handled the error itself.
		assertTrue(video(failed).getOnErrorListener().onError(null, 1, 0));
		assertTrue(failed.isFinishing());
	}

	@Test
	public void laterRunClosesAtOnce() {
		util_sharedprf.SetBooleanSharedPreferences(RuntimeEnvironment.getApplication(), Host.pref(R.string.PRF_VIDEO_SHOW), false);
		assertTrue(play().isFinishing());
	}
}
