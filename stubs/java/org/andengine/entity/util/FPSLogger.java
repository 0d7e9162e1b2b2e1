// Stand-in for the AndEngine game engine: frame-rate logging (inert).
package org.andengine.entity.util;

import org.andengine.engine.handler.IUpdateHandler;

public class FPSLogger implements IUpdateHandler {
	/**
	 * Logs nothing, unlike AndEngine, which logs frame rates.
	 */
	@Override
	public void onUpdate(float pSeconds) {
	}

	@Override
	public void reset() {
	}
}
