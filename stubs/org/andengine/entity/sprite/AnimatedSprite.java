/*
 * Stand-in for AndEngine's AnimatedSprite: shows one tile of a tiled region and steps through
 * frames on the engine's ticks, each for its duration, reporting to its IAnimationListener.
 */
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimatedSprite extends Sprite {
	private final int mTileCount;
	private int mCurrentTileIndex;
	private long[] mFrameDurations;
	private int[] mFrames;
	private boolean mLoop;
	private IAnimationListener mListener;
	private int mFrame;
	private float mFrameMillis;
	private boolean mRunning;
	private boolean mStartedFired;

	public AnimatedSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		mTileCount = pTiledTextureRegion.getTileCount();
	}

	public int getCurrentTileIndex() {
		return mCurrentTileIndex;
	}

	public void setCurrentTileIndex(final int pCurrentTileIndex) {
		if (pCurrentTileIndex < 0 || pCurrentTileIndex >= mTileCount)
			throw new IllegalArgumentException("Tile " + pCurrentTileIndex + " of " + mTileCount);
		mCurrentTileIndex = pCurrentTileIndex;
	}

	public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex,
			final boolean pLoop, final IAnimationListener pAnimationListener) {
		int[] frames = new int[pLastTileIndex - pFirstTileIndex + 1];
		for (int i = 0; i < frames.length; i++)
			frames[i] = pFirstTileIndex + i;
		animate(pFrameDurations, frames, pLoop, pAnimationListener);
	}

	public void animate(final long[] pFrameDurations, final int[] pFrames, final boolean pLoop,
			final IAnimationListener pAnimationListener) {
		if (pFrameDurations.length != pFrames.length)
			throw new IllegalArgumentException("One duration per frame is needed");
		mFrameDurations = pFrameDurations;
		mFrames = pFrames;
		mLoop = pLoop;
		mListener = pAnimationListener;
		mFrame = 0;
		mFrameMillis = 0;
		mStartedFired = false;
		mRunning = true;
		setCurrentTileIndex(pFrames[0]);
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		if (!mRunning)
			return;
		if (!mStartedFired) {
			mStartedFired = true;
			if (mListener != null)
				mListener.onAnimationStarted(this, mLoop ? -1 : 1);
		}
		mFrameMillis += pSecondsElapsed * 1000;
		while (mRunning && mFrameMillis >= mFrameDurations[mFrame]) {
			mFrameMillis -= mFrameDurations[mFrame];
			int oldTile = mCurrentTileIndex;
			if (mFrame + 1 < mFrames.length) {
				mFrame++;
				setCurrentTileIndex(mFrames[mFrame]);
				// The listener gets the old and new tile indices here, whereas AndEngine passes
				// the old and new positions in the animation's frame list.
				if (mListener != null)
					mListener.onAnimationFrameChanged(this, oldTile, mCurrentTileIndex);
			} else if (mLoop) {
				mFrame = 0;
				setCurrentTileIndex(mFrames[0]);
				if (mListener != null)
					mListener.onAnimationLoopFinished(this, -1, -1);
			} else {
				mRunning = false;
				if (mListener != null)
					mListener.onAnimationFinished(this);
			}
		}
	}

	public interface IAnimationListener {
		void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount);

		void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex);

		void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount);

		void onAnimationFinished(AnimatedSprite pAnimatedSprite);
	}
}
