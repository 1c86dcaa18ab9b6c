/* Stand-in for AndEngine's Music: keeps its playing state; no sound is made. */
package org.andengine.audio.music;

import org.andengine.audio.BaseAudioEntity;

public class Music extends BaseAudioEntity {
	Music(final String pAssetPath) {
		super(pAssetPath);
	}

	public void pause() {
		stop();
	}
}
