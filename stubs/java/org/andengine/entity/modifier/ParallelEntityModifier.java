// Stand-in for the AndEngine game engine: runs modifiers side by side.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class ParallelEntityModifier extends EntityModifier {
	private final IEntityModifier[] mModifiers;

	public ParallelEntityModifier(IEntityModifier... pModifiers) {
		// Accepts no modifiers and finishes at once, whereas AndEngine's version throws on an
		// empty list.
		super(max(pModifiers), null);
		mModifiers = pModifiers;
	}

	private static float max(IEntityModifier[] pModifiers) {
		float duration = 0;
		for (IEntityModifier modifier : pModifiers) {
			duration = Math.max(duration, modifier.getDuration());
		}
		return duration;
	}

	@Override
	protected float onManagedUpdate(float pSeconds, IEntity pEntity) {
		float used = 0;
		boolean finished = true;
		for (IEntityModifier modifier : mModifiers) {
			used = Math.max(used, modifier.onUpdate(pSeconds, pEntity));
			finished &= modifier.isFinished();
		}
		mFinished = finished;
		return used;
	}
}
