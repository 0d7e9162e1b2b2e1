// Stand-in for the AndEngine game engine: a picture's area and size.
package org.andengine.opengl.texture.region;

public interface ITextureRegion {
	float getWidth();

	float getHeight();
}
