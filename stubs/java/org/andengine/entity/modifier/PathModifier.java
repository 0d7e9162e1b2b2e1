// Stand-in for the AndEngine game engine: moves an entity along waypoints.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public class PathModifier extends EntityModifier {
	private final Path mPath;
	private final IPathModifierListener mPathListener;
	private final IEaseFunction mEaseFunction;
	private int mWaypoint = -1;

	public PathModifier(float pDuration, Path pPath, IEntityModifierListener pListener, IPathModifierListener pPathListener, IEaseFunction pEaseFunction) {
		super(pDuration, pListener);
		mPath = pPath;
		mPathListener = pPathListener;
		mEaseFunction = pEaseFunction;
	}

	@Override
	protected void onModifierStarted(IEntity pEntity) {
		// Unlike AndEngine, which skips a null path listener, this stub calls it unconditionally,
		// so one must be given.
		mPathListener.onPathStarted(this, pEntity);
	}

	@Override
	protected void onSetValue(IEntity pEntity, float pPercentage) {
		// Each stretch between two waypoints takes a share of the time by its length.
		float walked = pPercentage * mPath.length();
		int i = 0;
		while (i < mPath.mCount - 2 && walked > mPath.length(i)) {
			walked -= mPath.length(i++);
		}
		for (; mWaypoint < i; mWaypoint++) {
			if (mWaypoint >= 0) {
				mPathListener.onPathWaypointFinished(this, pEntity, mWaypoint);
			}
			mPathListener.onPathWaypointStarted(this, pEntity, mWaypoint + 1);
		}
		float p = mEaseFunction.getPercentage(walked, mPath.length(i));
		pEntity.setPosition(mPath.mX[i] + (mPath.mX[i + 1] - mPath.mX[i]) * p, mPath.mY[i] + (mPath.mY[i + 1] - mPath.mY[i]) * p);
		if (mFinished) {
			mPathListener.onPathWaypointFinished(this, pEntity, i);
			mPathListener.onPathFinished(this, pEntity);
		}
	}

	public static class Path {
		private final float[] mX;
		private final float[] mY;
		private int mCount;

		public Path(int pCount) {
			mX = new float[pCount];
			mY = new float[pCount];
		}

		public Path to(float pX, float pY) {
			mX[mCount] = pX;
			mY[mCount++] = pY;
			return this;
		}

		private float length(int pIndex) {
			return (float) Math.hypot(mX[pIndex + 1] - mX[pIndex], mY[pIndex + 1] - mY[pIndex]);
		}

		private float length() {
			float length = 0;
			for (int i = 0; i < mCount - 1; i++) {
				length += length(i);
			}
			return length;
		}
	}

	public interface IPathModifierListener {
		void onPathStarted(PathModifier pPathModifier, IEntity pEntity);
		void onPathWaypointStarted(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex);
		void onPathWaypointFinished(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex);
		void onPathFinished(PathModifier pPathModifier, IEntity pEntity);
	}
}
