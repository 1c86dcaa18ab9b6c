/*
 * Stand-in for AndEngine's Entity (anchor center: the position is the centre, y grows upwards):
 * position, size, visibility, alpha, scale, z-index, user data, parent and children, entity
 * modifiers and update handlers, all advanced by the engine's ticks.
 */
package org.andengine.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;

public class Entity {
	private float mX, mY, mWidth, mHeight;
	private float mAlpha = 1, mScale = 1;
	private boolean mVisible = true;
	private int mZIndex;
	private Object mUserData;
	private Entity mParent;
	private final List<Entity> mChildren = new ArrayList<>();
	private final List<IEntityModifier> mEntityModifiers = new ArrayList<>();
	private final List<IUpdateHandler> mUpdateHandlers = new ArrayList<>();

	public Entity(final float pX, final float pY, final float pWidth, final float pHeight) {
		mX = pX;
		mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public void onUpdate(final float pSecondsElapsed) {
		for (IEntityModifier modifier : new ArrayList<>(mEntityModifiers)) {
			modifier.onUpdate(pSecondsElapsed, this);
			if (modifier.isFinished() && modifier.isAutoUnregisterWhenFinished())
				mEntityModifiers.remove(modifier);
		}
		for (IUpdateHandler handler : new ArrayList<>(mUpdateHandlers))
			handler.onUpdate(pSecondsElapsed);
		// In the real Entity, onManagedUpdate itself runs the modifiers, update handlers and
		// children, so an override that skips super stops them; here they run regardless of it.
		onManagedUpdate(pSecondsElapsed);
		for (Entity child : new ArrayList<>(mChildren))
			child.onUpdate(pSecondsElapsed);
	}

	protected void onManagedUpdate(final float pSecondsElapsed) {
	}

	public void attachChild(final Entity pEntity) {
		if (pEntity.mParent != null)
			throw new IllegalStateException("pEntity already has a parent!");
		pEntity.mParent = this;
		mChildren.add(pEntity);
	}

	public void sortChildren() {
		Collections.sort(mChildren, (a, b) -> Integer.compare(a.mZIndex, b.mZIndex));
	}

	public List<Entity> getChildren() {
		return mChildren;
	}

	public boolean hasParent() {
		return mParent != null;
	}

	public Entity getParent() {
		return mParent;
	}

	public void registerEntityModifier(final IEntityModifier pEntityModifier) {
		mEntityModifiers.add(pEntityModifier);
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public void unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.remove(pUpdateHandler);
	}

	public void setPosition(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public void setWidth(final float pWidth) {
		mWidth = pWidth;
	}

	public void setHeight(final float pHeight) {
		mHeight = pHeight;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public void setVisible(final boolean pVisible) {
		mVisible = pVisible;
	}

	public boolean isVisible() {
		return mVisible;
	}

	public void setAlpha(final float pAlpha) {
		mAlpha = pAlpha;
	}

	public float getAlpha() {
		return mAlpha;
	}

	public void setScale(final float pScale) {
		mScale = pScale;
	}

	public float getScale() {
		return mScale;
	}

	public void setZIndex(final int pZIndex) {
		mZIndex = pZIndex;
	}

	public int getZIndex() {
		return mZIndex;
	}

	public void setUserData(final Object pUserData) {
		mUserData = pUserData;
	}

	public Object getUserData() {
		return mUserData;
	}
}
