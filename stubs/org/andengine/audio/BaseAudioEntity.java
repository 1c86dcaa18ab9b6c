/* Stand-in for AndEngine's audio entities: the asset and the playing state; no sound is made. */
package org.andengine.audio;

public abstract class BaseAudioEntity {
	private final String mAssetPath;
	private boolean mPlaying;
	private boolean mLooping;

	protected BaseAudioEntity(final String pAssetPath) {
		mAssetPath = pAssetPath;
	}

	public String getAssetPath() {
		return mAssetPath;
	}

	public void play() {
		mPlaying = true;
	}

	public void stop() {
		mPlaying = false;
	}

	public boolean isPlaying() {
		return mPlaying;
	}

	public void setLooping(final boolean pLooping) {
		mLooping = pLooping;
	}

	public boolean isLooping() {
		return mLooping;
	}
}
