/* Stand-in for AndEngine's TextureRegion: the size of the image and the asset it came from. */
package org.andengine.opengl.texture.region;

public class TextureRegion implements ITextureRegion {
	private final String mAssetPath;
	private final float mWidth, mHeight;

	public TextureRegion(final String pAssetPath, final float pWidth, final float pHeight) {
		mAssetPath = pAssetPath;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public String getAssetPath() {
		return mAssetPath;
	}

	@Override
	public float getWidth() {
		return mWidth;
	}

	@Override
	public float getHeight() {
		return mHeight;
	}
}
