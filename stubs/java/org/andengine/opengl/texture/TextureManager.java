// Stand-in for the AndEngine game engine: holds textures (nothing here).
package org.andengine.opengl.texture;

public class TextureManager {
}
