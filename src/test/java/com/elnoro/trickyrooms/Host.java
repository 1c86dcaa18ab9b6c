package com.elnoro.trickyrooms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.ui.activity.BaseGameActivity;
import org.robolectric.RuntimeEnvironment;

/** What the tests do as a user and the host would: time passes, fingers touch, screens open. */
final class Host {
	private Host() {
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static String pref(int key) {
		return RuntimeEnvironment.getApplication().getString(key);
	}

	/** A finger down and up at a point in camera coordinates (y upwards) on the render surface. */
	static void tap(BaseGameActivity game, float x, float y) {
		touch(game, MotionEvent.ACTION_DOWN, x, y);
		touch(game, MotionEvent.ACTION_UP, x, y);
	}

	static void touch(BaseGameActivity game, int action, float x, float y) {
		View surface = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		Camera camera = game.getEngine().getCamera();
		float sx = surface.getWidth() > 0 ? surface.getWidth() / camera.getWidth() : 1;
		float sy = surface.getHeight() > 0 ? surface.getHeight() / camera.getHeight() : 1;
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x * sx, (camera.getHeight() - y) * sy, 0);
		surface.dispatchTouchEvent(event);
		event.recycle();
	}

	static void tap(BaseGameActivity game, Entity entity) {
		tap(game, entity.getX(), entity.getY());
	}

	/** The sprites of the scene that show the given asset, in the order they were attached. */
	static java.util.List<Sprite> sprites(BaseGameActivity game, String asset) {
		java.util.List<Sprite> found = new java.util.ArrayList<>();
		for (Entity child : game.getEngine().getScene().getChildren())
			if (child instanceof Sprite && ((Sprite) child).getTextureRegion() instanceof TextureRegion
					&& ((TextureRegion) ((Sprite) child).getTextureRegion()).getAssetPath().equals(asset))
				found.add((Sprite) child);
		return found;
	}

	static Sprite sprite(BaseGameActivity game, String asset) {
		return sprites(game, asset).get(0);
	}

	/** Clicks the view under root whose text is the given one. */
	static void click(View root, String text) {
		View view = find(root, text);
		if (view == null)
			throw new AssertionError("No view says " + text);
		view.performClick();
	}

	static View find(View root, String text) {
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText()))
			return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Hands the result the opened screen set back to the screen that opened it for result. */
	static void returnResult(Activity caller, Activity opened) {
		idle(10);
		shadowOf(caller).receiveResult(opened.getIntent(), shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
		idle(10);
	}

	/** The button a win or fail screen answered with, once it has closed with RESULT_OK. */
	static String buttonReturned(Activity screen) {
		idle(10);
		org.junit.Assert.assertTrue(screen.isFinishing());
		org.junit.Assert.assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		return shadowOf(screen).getResultIntent().getStringExtra("BTN");
	}

	/** Opens the screen that caller started for result. */
	static <T extends Activity> T openForResult(Activity caller, Class<T> screen) {
		Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
		nextStarted();
		if (!intent.getComponent().getClassName().equals(screen.getName()))
			throw new AssertionError("started " + intent);
		return org.robolectric.Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Signs in on the stand-in log-in screen that app opened (a null name cancels). */
	static void logIn(Activity app, String firstName) {
		Activity login = openForResult(app, com.facebook.LoginActivity.class);
		ViewGroup form = (ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
		if (firstName != null) {
			((TextView) form.getChildAt(0)).setText(firstName);
			click(form, "Log in");
		} else
			click(form, "Cancel");
		returnResult(app, login);
	}

	/** Clicks a button of the dialog on top. */
	static void clickDialog(String text) {
		idle(10);
		click(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
		idle(10);
	}

	static void back(Activity activity) {
		activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
				new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
	}
}
