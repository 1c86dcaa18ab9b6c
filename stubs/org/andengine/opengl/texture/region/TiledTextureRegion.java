/* Stand-in for AndEngine's TiledTextureRegion: the width and height are those of one tile. */
package org.andengine.opengl.texture.region;

public class TiledTextureRegion extends TextureRegion implements ITiledTextureRegion {
	private final int mTileCount;

	public TiledTextureRegion(final String pAssetPath, final float pTileWidth, final float pTileHeight,
			final int pTileCount) {
		super(pAssetPath, pTileWidth, pTileHeight);
		mTileCount = pTileCount;
	}

	@Override
	public int getTileCount() {
		return mTileCount;
	}
}
