// Stand-in for the AndEngine game engine: a loaded font.
package org.andengine.opengl.font;

public class Font {
	/**
	 * Loads nothing, unlike AndEngine, which loads the glyph texture.
	 */
	public void load() {
	}
}
