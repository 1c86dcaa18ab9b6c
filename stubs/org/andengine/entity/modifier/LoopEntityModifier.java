/* Stand-in for AndEngine's LoopEntityModifier: repeats its modifier without end. */
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

public class LoopEntityModifier extends BaseEntityModifier {
	private final IEntityModifier mModifier;

	public LoopEntityModifier(final IEntityModifier pEntityModifier) {
		mModifier = pEntityModifier;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final Entity pEntity) {
		float left = pSecondsElapsed;
		while (left > 0) {
			left -= mModifier.onUpdate(left, pEntity);
			if (!mModifier.isFinished())
				break;
			mModifier.reset();
		}
		return pSecondsElapsed;
	}

	@Override
	public boolean isFinished() {
		return false;
	}

	@Override
	public void reset() {
		mModifier.reset();
	}
}
