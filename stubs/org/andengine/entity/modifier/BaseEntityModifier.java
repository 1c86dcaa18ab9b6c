/* Stand-in for AndEngine's modifier base: the auto-unregister flag, on by default. */
package org.andengine.entity.modifier;

abstract class BaseEntityModifier implements IEntityModifier {
	private boolean mAutoUnregisterWhenFinished = true;

	@Override
	public boolean isAutoUnregisterWhenFinished() {
		return mAutoUnregisterWhenFinished;
	}

	@Override
	public void setAutoUnregisterWhenFinished(final boolean pAutoUnregisterWhenFinished) {
		mAutoUnregisterWhenFinished = pAutoUnregisterWhenFinished;
	}
}
