// Stand-in for the AndEngine game engine: a bitmap in an atlas.
package org.andengine.opengl.texture.atlas.bitmap.source;

public interface IBitmapTextureAtlasSource {
}
