// Stand-in for the AndEngine game engine: a tiled sprite stepping through frames.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimatedSprite extends TiledSprite {
	private long[] mDurations;
	private int[] mFrames;
	private boolean mLoop, mRunning, mStarted;
	private IAnimationListener mListener;
	private long mProgress;
	private int mFrame;

	public AnimatedSprite(float pX, float pY, TiledTextureRegion pRegion, VertexBufferObjectManager pVbom) {
		super(pX, pY, pRegion, pVbom);
	}

	public AnimatedSprite(float pX, float pY, float pWidth, float pHeight, TiledTextureRegion pRegion, VertexBufferObjectManager pVbom) {
		super(pX, pY, pWidth, pHeight, pRegion, pVbom);
	}

	public void animate(long[] pDurations, int pFirstTileIndex, int pLastTileIndex, boolean pLoop) {
		int[] frames = new int[pLastTileIndex - pFirstTileIndex + 1];
		for (int i = 0; i < frames.length; i++) {
			frames[i] = pFirstTileIndex + i;
		}
		animate(pDurations, frames, pLoop, null);
	}

	/** pDurations: milliseconds for each of pFrames (tile indices). */
	public void animate(long[] pDurations, int[] pFrames, boolean pLoop, IAnimationListener pListener) {
		mDurations = pDurations;
		mFrames = pFrames;
		mLoop = pLoop;
		mListener = pListener;
		mProgress = mFrame = 0;
		mRunning = true;
		mStarted = false;
		setCurrentTileIndex(pFrames[0]);
	}

	public void stopAnimation(int pTileIndex) {
		mRunning = false;
		setCurrentTileIndex(pTileIndex);
	}

	public boolean isAnimationRunning() {
		return mRunning;
	}

	@Override
	protected void onManagedUpdate(float pSeconds) {
		super.onManagedUpdate(pSeconds);
		int loops = mLoop ? -1 : 0;
		if (mRunning && !mStarted && mListener != null) {
			mListener.onAnimationStarted(this, loops);
		}
		mStarted = true;
		// Time is rounded to whole milliseconds each frame here, while AndEngine counts animation
		// progress in nanoseconds, so long runs drift slightly apart.
		for (mProgress += Math.round(pSeconds * 1000); mRunning && mProgress >= mDurations[mFrame];) {
			mProgress -= mDurations[mFrame];
			int old = mFrame;
			mFrame = (mFrame + 1) % mFrames.length;
			if (mFrame == 0 && !mLoop) {
				mRunning = false;
				if (mListener != null) {
					mListener.onAnimationFinished(this);
				}
				return;
			}
			if (mFrame == 0 && mListener != null) {
				mListener.onAnimationLoopFinished(this, loops, loops);
			}
			setCurrentTileIndex(mFrames[mFrame]);
			if (mListener != null) {
				mListener.onAnimationFrameChanged(this, old, mFrame);
			}
		}
	}

	public interface IAnimationListener {
		void onAnimationStarted(AnimatedSprite pSprite, int pInitialLoopCount);
		void onAnimationFrameChanged(AnimatedSprite pSprite, int pOldFrameIndex, int pNewFrameIndex);
		void onAnimationLoopFinished(AnimatedSprite pSprite, int pRemainingLoopCount, int pInitialLoopCount);
		void onAnimationFinished(AnimatedSprite pSprite);
	}
}
