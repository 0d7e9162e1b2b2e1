// Stand-in for the AndEngine game engine: holds vertex buffers (none here).
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
