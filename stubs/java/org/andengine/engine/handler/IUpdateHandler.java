// Stand-in for the AndEngine game engine: updated every frame.
package org.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSeconds);
	void reset();
}
