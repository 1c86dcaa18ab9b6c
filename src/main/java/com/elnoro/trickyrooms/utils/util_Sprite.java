/*
 * Gives a sprite brief press feedback by enlarging it to 1.2 and fading it to 0.75 alpha. When
 * bTime is set, a one-shot timer on the scene restores the sprite after 0.1 seconds; otherwise the
 * caller must restore it.
 */
package com.elnoro.trickyrooms.utils;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;

public class util_Sprite {
	public static void ClickEffect(final Sprite sp, final Scene s, boolean bTime) {
		sp.setScale(1.2f);
		sp.setAlpha(0.75f);
		

		if (bTime) {
			TimerHandler timer = new TimerHandler(0.1f, false, new ITimerCallback() {
				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {
					
					sp.setScale(1f);
					sp.setAlpha(1f);
					
					// The handler unregisters itself after restoring the sprite so that it stops
					// running.
					s.unregisterUpdateHandler(pTimerHandler);
				}
			});
			s.registerUpdateHandler(timer);
		}

	}
}
