// Stand-in for the AndEngine game engine: a plain rectangle.
package org.andengine.entity.primitive;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Rectangle extends RectangularShape {
	public Rectangle(float pX, float pY, float pWidth, float pHeight, VertexBufferObjectManager pVbom) {
		super(pX, pY, pWidth, pHeight);
	}
}
