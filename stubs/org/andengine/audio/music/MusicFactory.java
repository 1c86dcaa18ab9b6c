/* Stand-in for AndEngine's MusicFactory: opens the asset under the base path (missing: IOException). */
package org.andengine.audio.music;

import android.content.Context;

import java.io.IOException;

import org.andengine.audio.BaseAudioManager;

public class MusicFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static Music createMusicFromAsset(final MusicManager pMusicManager, final Context pContext,
			final String pAssetPath) throws IOException {
		return pMusicManager.add(new Music(BaseAudioManager.open(pContext, sAssetBasePath + pAssetPath)));
	}
}
