/* Stand-in for AndEngine's SoundFactory: opens the asset under the base path (missing: IOException). */
package org.andengine.audio.sound;

import android.content.Context;

import java.io.IOException;

import org.andengine.audio.BaseAudioManager;

public class SoundFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static Sound createSoundFromAsset(final SoundManager pSoundManager, final Context pContext,
			final String pAssetPath) throws IOException {
		return pSoundManager.add(new Sound(BaseAudioManager.open(pContext, sAssetBasePath + pAssetPath)));
	}
}
