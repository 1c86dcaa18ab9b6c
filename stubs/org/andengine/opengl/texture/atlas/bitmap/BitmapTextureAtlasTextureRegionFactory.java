/*
 * Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory: opens each asset under the base
 * path and places it in the atlas. A missing asset, or one that does not fit, fails loudly.
 */
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static TextureRegion createFromAsset(final BitmapTextureAtlas pAtlas, final Context pContext,
			final String pAssetPath, final int pX, final int pY) {
		return createFromAsset(pAtlas, pContext.getAssets(), pAssetPath, pX, pY);
	}

	public static TextureRegion createFromAsset(final BitmapTextureAtlas pAtlas, final AssetManager pAssetManager,
			final String pAssetPath, final int pX, final int pY) {
		String path = sAssetBasePath + pAssetPath;
		BitmapFactory.Options size = place(pAtlas, pAssetManager, path, pX, pY);
		return new TextureRegion(path, size.outWidth, size.outHeight);
	}

	public static TiledTextureRegion createTiledFromAsset(final BitmapTextureAtlas pAtlas,
			final AssetManager pAssetManager, final String pAssetPath, final int pX, final int pY,
			final int pTileColumns, final int pTileRows) {
		String path = sAssetBasePath + pAssetPath;
		BitmapFactory.Options size = place(pAtlas, pAssetManager, path, pX, pY);
		return new TiledTextureRegion(path, size.outWidth / pTileColumns, size.outHeight / pTileRows,
				pTileColumns * pTileRows);
	}

	private static BitmapFactory.Options place(final BitmapTextureAtlas pAtlas, final AssetManager pAssetManager,
			final String pPath, final int pX, final int pY) {
		BitmapFactory.Options size = new BitmapFactory.Options();
		size.inJustDecodeBounds = true;
		try (InputStream in = pAssetManager.open(pPath)) {
			BitmapFactory.decodeStream(in, null, size);
		} catch (IOException e) {
			// A missing asset throws here, whereas AndEngine's asset source logs the failure and
			// carries on with a zero size.
			throw new IllegalArgumentException("Missing asset: " + pPath, e);
		}
		if (size.outWidth <= 0 || size.outHeight <= 0)
			throw new IllegalArgumentException("Not an image: " + pPath);
		if (pX + size.outWidth > pAtlas.getWidth() || pY + size.outHeight > pAtlas.getHeight())
			throw new IllegalArgumentException(pPath + " (" + size.outWidth + "x" + size.outHeight
					+ " at " + pX + "," + pY + ") exceeds its atlas");
		return size;
	}
}
