/* Stand-in for AndEngine's EngineOptions: the camera; nothing is drawn or played, so the render and audio wishes are not kept. */
package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;

public class EngineOptions {
	private final Camera mCamera;
	private final RenderOptions mRenderOptions = new RenderOptions();
	private final AudioOptions mAudioOptions = new AudioOptions();

	/**
	 * The fullscreen flag, orientation and resolution policy are dropped here; the real
	 * EngineOptions keeps them.
	 */
	public EngineOptions(final boolean pFullscreen, final ScreenOrientation pScreenOrientation,
			final FillResolutionPolicy pResolutionPolicy, final Camera pCamera) {
		mCamera = pCamera;
	}

	public Camera getCamera() {
		return mCamera;
	}

	public RenderOptions getRenderOptions() {
		return mRenderOptions;
	}

	public AudioOptions getAudioOptions() {
		return mAudioOptions;
	}

	public static class RenderOptions {
		public RenderOptions setDithering(final boolean pDithering) {
			return this;
		}
	}

	public static class AudioOptions {
		public AudioOptions setNeedsSound(final boolean pNeedsSound) {
			return this;
		}

		public AudioOptions setNeedsMusic(final boolean pNeedsMusic) {
			return this;
		}
	}
}
