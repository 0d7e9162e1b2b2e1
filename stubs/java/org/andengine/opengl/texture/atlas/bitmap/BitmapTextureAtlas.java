// Stand-in for the AndEngine game engine: a bitmap texture.
package org.andengine.opengl.texture.atlas.bitmap;

public class BitmapTextureAtlas {
}
