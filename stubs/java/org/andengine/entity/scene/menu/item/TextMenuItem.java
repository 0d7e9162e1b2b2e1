// Stand-in for the AndEngine game engine: a text menu item (inert).
package org.andengine.entity.scene.menu.item;

import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TextMenuItem implements IMenuItem {
	public TextMenuItem(int pID, Font pFont, CharSequence pText, VertexBufferObjectManager pVbom) {
	}
}
