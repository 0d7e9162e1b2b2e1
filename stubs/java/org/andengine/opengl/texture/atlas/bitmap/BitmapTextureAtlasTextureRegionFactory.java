// Stand-in for the AndEngine game engine: texture regions sized from asset pictures.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	/**
	 * Ignores the atlas: AndEngine adds the picture to it as a source, here only its size is read.
	 */
	public static TextureRegion createFromAsset(BuildableBitmapTextureAtlas pAtlas, Context pContext, String pAssetPath) {
		int[] size = size(pContext, pAssetPath);
		return new TextureRegion(size[0], size[1]);
	}

	/**
	 * Here too the atlas is ignored.
	 */
	public static TiledTextureRegion createTiledFromAsset(BuildableBitmapTextureAtlas pAtlas, Context pContext, String pAssetPath, int pTileColumns, int pTileRows) {
		int[] size = size(pContext, pAssetPath);
		return new TiledTextureRegion(size[0], size[1], pTileColumns, pTileRows);
	}

	/** Reads the picture's header for its size; a missing or unreadable asset fails. */
	private static int[] size(Context pContext, String pAssetPath) {
		try (InputStream in = pContext.getAssets().open(sAssetBasePath + pAssetPath); ImageInputStream image = ImageIO.createImageInputStream(in)) {
			ImageReader reader = ImageIO.getImageReaders(image).next();
			reader.setInput(image);
			int[] size = {reader.getWidth(0), reader.getHeight(0)};
			reader.dispose();
			return size;
		} catch (IOException e) {
			throw new IllegalArgumentException("Failed loading asset " + sAssetBasePath + pAssetPath, e);
		}
	}
}
