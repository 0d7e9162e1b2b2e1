// Stand-in for the AndEngine game engine: runs modifiers one after another.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class SequenceEntityModifier extends EntityModifier {
	private final IEntityModifier[] mModifiers;
	private int mCurrent;

	public SequenceEntityModifier(IEntityModifier... pModifiers) {
		this(null, pModifiers);
	}

	public SequenceEntityModifier(IEntityModifierListener pListener, IEntityModifier... pModifiers) {
		super(sum(pModifiers), pListener);
		mModifiers = pModifiers;
	}

	private static float sum(IEntityModifier[] pModifiers) {
		float duration = 0;
		for (IEntityModifier modifier : pModifiers) {
			duration += modifier.getDuration();
		}
		return duration;
	}

	/** Time that one modifier leaves unused goes on to the next. */
	@Override
	protected float onManagedUpdate(float pSeconds, IEntity pEntity) {
		float left = pSeconds;
		do {
			IEntityModifier modifier = mModifiers[mCurrent];
			left -= modifier.onUpdate(left, pEntity);
			if (modifier.isFinished()) {
				mCurrent++;
			}
		} while (left > 0 && mCurrent < mModifiers.length);
		mFinished = mCurrent == mModifiers.length;
		return pSeconds - left;
	}
}
