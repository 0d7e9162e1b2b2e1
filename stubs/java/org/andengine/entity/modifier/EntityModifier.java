// Stand-in for the AndEngine game engine: base of the entity modifiers.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public abstract class EntityModifier implements IEntityModifier {
	protected final float mDuration;
	private final IEntityModifierListener mListener;
	protected float mSecondsElapsed;
	protected boolean mFinished;
	private boolean mStarted;

	protected EntityModifier(float pDuration, IEntityModifierListener pListener) {
		mDuration = pDuration;
		mListener = pListener;
	}

	@Override
	public float getDuration() {
		return mDuration;
	}

	@Override
	public boolean isFinished() {
		return mFinished;
	}

	@Override
	public final float onUpdate(float pSeconds, IEntity pEntity) {
		if (mFinished) {
			return 0;
		}
		if (!mStarted) {
			mStarted = true;
			if (mListener != null) {
				mListener.onModifierStarted(this, pEntity);
			}
			onModifierStarted(pEntity);
		}
		float used = onManagedUpdate(pSeconds, pEntity);
		if (mFinished && mListener != null) {
			mListener.onModifierFinished(this, pEntity);
		}
		return used;
	}

	protected void onModifierStarted(IEntity pEntity) {
	}

	/** Advances the time up to the duration and sets the value for it. */
	protected float onManagedUpdate(float pSeconds, IEntity pEntity) {
		float used = Math.min(pSeconds, mDuration - mSecondsElapsed);
		mSecondsElapsed += used;
		mFinished = mSecondsElapsed >= mDuration;
		onSetValue(pEntity, mFinished ? 1 : mSecondsElapsed / mDuration);
		return used;
	}

	protected void onSetValue(IEntity pEntity, float pPercentage) {
	}
}
