// Stand-in for the AndEngine game engine: the texture the pictures are packed into.
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;

public class BuildableBitmapTextureAtlas {
	private final int mWidth;
	private final int mHeight;

	public BuildableBitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight, TextureOptions pTextureOptions) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	/**
	 * Packs nothing and cannot fail, unlike AndEngine, which places each source.
	 */
	public BuildableBitmapTextureAtlas build(ITextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas> pBuilder) throws ITextureAtlasBuilder.TextureAtlasBuilderException {
		return this;
	}

	public void load() {
	}

	/** Bytes at four a pixel. */
	public int getTextureMemorySize() {
		return mWidth * mHeight * 4;
	}
}
