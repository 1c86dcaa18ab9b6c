/* Stand-in for AndEngine's audio managers: keeps the audio entities made for an engine. */
package org.andengine.audio;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAudioManager<T extends BaseAudioEntity> {
	private final List<T> mAudioEntities = new ArrayList<>();

	public T add(final T pAudioEntity) {
		mAudioEntities.add(pAudioEntity);
		return pAudioEntity;
	}

	public T get(final String pAssetPath) {
		for (T entity : mAudioEntities)
			if (entity.getAssetPath().equals(pAssetPath))
				return entity;
		return null;
	}

	/** Opens the asset to check that it is there; a missing one throws IOException. */
	public static String open(final android.content.Context pContext, final String pAssetPath)
			throws java.io.IOException {
		pContext.getAssets().open(pAssetPath).close();
		return pAssetPath;
	}
}
