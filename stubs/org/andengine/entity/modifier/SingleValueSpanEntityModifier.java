/* Stand-in for AndEngine's SingleValueSpanEntityModifier: moves one value from a start to an end. */
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

abstract class SingleValueSpanEntityModifier extends BaseEntityModifier {
	private final float mDuration, mFromValue, mToValue;
	private float mSecondsElapsed;
	private boolean mFinished;

	SingleValueSpanEntityModifier(final float pDuration, final float pFromValue, final float pToValue) {
		mDuration = pDuration;
		mFromValue = pFromValue;
		mToValue = pToValue;
	}

	protected abstract void onSetValue(Entity pEntity, float pValue);

	@Override
	public float onUpdate(final float pSecondsElapsed, final Entity pEntity) {
		if (mFinished)
			return 0;
		float used = pSecondsElapsed;
		if (pSecondsElapsed >= mDuration - mSecondsElapsed) {
			used = mDuration - mSecondsElapsed;
			mFinished = true;
		}
		mSecondsElapsed = mFinished ? mDuration : mSecondsElapsed + used;
		float percent = mDuration == 0 ? 1 : mSecondsElapsed / mDuration;
		onSetValue(pEntity, mFromValue + (mToValue - mFromValue) * percent);
		return used;
	}

	@Override
	public boolean isFinished() {
		return mFinished;
	}

	@Override
	public void reset() {
		mSecondsElapsed = 0;
		mFinished = false;
	}
}
