/*
 * An update handler that adds up frame time and fires the callback each time the running total
 * reaches the current interval. Each firing shortens that interval by 0.05 s; starting at 3 s, the
 * floor is reached after about 20 ticks.
 */
package com.galdaren.SpermFight;

import android.util.Log;

import org.andengine.engine.handler.IUpdateHandler;

public class Timer implements IUpdateHandler {

	private float mSecondsElapsed;
	private float mInterval;
	private ITimerCallbackB mCallback;

	public Timer(final float pInterval, final ITimerCallbackB pCallback) {
	        this.mCallback = pCallback;
	        this.mInterval = pInterval;
	}
	
	  public void setInterval(final float pInterval) {
	        this.mInterval = pInterval;
	    }


	@Override
	public void onUpdate(float pSecondsElapsed) {
		this.mSecondsElapsed += pSecondsElapsed;
	    if(this.mSecondsElapsed >= this.mInterval) {
	        // Subtracting instead of zeroing carries any overshoot into the next period. At most
	        // one tick fires per update, even if several intervals have passed.
	        this.mSecondsElapsed -= this.mInterval;
	        // each tick shortens the interval, down to a minimum of 2 seconds
	        mInterval -= 0.05f;
	        mInterval = Math.max(2, mInterval);
	        Log.v("TIME", " "+mInterval);
	        this.mCallback.onTick();
	    }
		
	}

	@Override
	public void reset() {
	    // Only the accumulated time is cleared; the shortened interval stays until setInterval is
	    // called.
	    this.mSecondsElapsed = 0;
	}

	
	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

	public interface ITimerCallbackB {
	    public void onTick();
	}

}
