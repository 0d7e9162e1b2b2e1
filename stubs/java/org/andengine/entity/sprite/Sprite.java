// Stand-in for the AndEngine game engine: a picture, as big as its region unless sized.
package org.andengine.entity.sprite;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Sprite extends RectangularShape {
	public Sprite(float pX, float pY, ITextureRegion pRegion, VertexBufferObjectManager pVbom) {
		this(pX, pY, pRegion.getWidth(), pRegion.getHeight(), pRegion, pVbom);
	}

	public Sprite(float pX, float pY, float pWidth, float pHeight, ITextureRegion pRegion, VertexBufferObjectManager pVbom) {
		super(pX, pY, pWidth, pHeight);
	}
}
