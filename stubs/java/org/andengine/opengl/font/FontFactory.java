// Stand-in for the AndEngine game engine: makes fonts from asset files.
package org.andengine.opengl.font;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

public class FontFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static Font createFromAsset(FontManager pFontManager, TextureManager pTextureManager, int pTextureWidth, int pTextureHeight, TextureOptions pTextureOptions, AssetManager pAssetManager, String pAssetPath, float pSize, boolean pAntiAlias, int pColor) {
		try (InputStream in = pAssetManager.open(sAssetBasePath + pAssetPath)) {
			// Opens the asset only to check it; AndEngine builds a glyph texture from it.
			return new Font();
		} catch (IOException e) {
			throw new IllegalArgumentException("Failed loading font " + sAssetBasePath + pAssetPath, e);
		}
	}
}
