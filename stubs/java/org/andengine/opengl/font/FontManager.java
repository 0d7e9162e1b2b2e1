// Stand-in for the AndEngine game engine: holds fonts (nothing here).
package org.andengine.opengl.font;

public class FontManager {
}
