// Stand-in for the AndEngine game engine: packs sources into an atlas.
package org.andengine.opengl.texture.atlas.buildable.builder;

public interface ITextureAtlasBuilder<S, A> {
	public static class TextureAtlasBuilderException extends Exception {
	}
}
