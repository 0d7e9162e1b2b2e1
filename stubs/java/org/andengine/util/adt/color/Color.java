// Stand-in for the AndEngine game engine: colours.
package org.andengine.util.adt.color;

public class Color {
	public static final int WHITE_ABGR_PACKED_INT = 0xFFFFFFFF;
	public static final int BLACK_ABGR_PACKED_INT = 0xFF000000;
	public static final Color BLUE = new Color(0, 0, 1);
	public static final Color GREEN = new Color(0, 1, 0);

	/**
	 * Components are discarded; AndEngine keeps them.
	 */
	public Color(float pRed, float pGreen, float pBlue) {
	}
}
