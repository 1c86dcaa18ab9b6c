/*
 * Stand-in for AndEngine's TimerHandler: calls back once the given seconds have passed; an
 * auto-reset timer calls back every period, a one-shot timer again only after reset().
 */
package org.andengine.engine.handler.timer;

import org.andengine.engine.handler.IUpdateHandler;

public class TimerHandler implements IUpdateHandler {
	private final float mTimerSeconds;
	private final boolean mAutoReset;
	private final ITimerCallback mTimerCallback;
	private float mSecondsPassed;
	private boolean mTimerCallbackTriggered;

	public TimerHandler(final float pTimerSeconds, final ITimerCallback pTimerCallback) {
		this(pTimerSeconds, false, pTimerCallback);
	}

	public TimerHandler(final float pTimerSeconds, final boolean pAutoReset, final ITimerCallback pTimerCallback) {
		mTimerSeconds = pTimerSeconds;
		mAutoReset = pAutoReset;
		mTimerCallback = pTimerCallback;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if (mAutoReset) {
			mSecondsPassed += pSecondsElapsed;
			while (mSecondsPassed >= mTimerSeconds) {
				mSecondsPassed -= mTimerSeconds;
				mTimerCallback.onTimePassed(this);
			}
		} else if (!mTimerCallbackTriggered) {
			mSecondsPassed += pSecondsElapsed;
			if (mSecondsPassed >= mTimerSeconds) {
				mTimerCallbackTriggered = true;
				mTimerCallback.onTimePassed(this);
			}
		}
	}

	@Override
	public void reset() {
		mTimerCallbackTriggered = false;
		mSecondsPassed = 0;
	}
}
