// Stand-in for the AndEngine game engine: changes an item over time.
package org.andengine.util.modifier;

public interface IModifier<T> {
	/** Returns the seconds it used; a finished modifier leaves the rest unused. */
	float onUpdate(float pSeconds, T pItem);
	float getDuration();
	boolean isFinished();

	public interface IModifierListener<T> {
		void onModifierStarted(IModifier<T> pModifier, T pItem);
		void onModifierFinished(IModifier<T> pModifier, T pItem);
	}
}
