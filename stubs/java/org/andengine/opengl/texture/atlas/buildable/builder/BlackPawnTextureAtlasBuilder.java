// Stand-in for the AndEngine game engine: packs sources into an atlas (inert).
package org.andengine.opengl.texture.atlas.buildable.builder;

public class BlackPawnTextureAtlasBuilder<S, A> implements ITextureAtlasBuilder<S, A> {
	public BlackPawnTextureAtlasBuilder(int pTextureAtlasBorderSpacing, int pTextureAtlasSourceSpacing, int pTextureAtlasSourcePadding) {
	}
}
