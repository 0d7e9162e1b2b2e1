// Stand-in for the AndEngine game engine: logging.
package org.andengine.util.debug;

import android.util.Log;

public class Debug {
	public static void d(String pMessage) {
		Log.d("AndEngine", pMessage);
	}

	public static void e(Throwable pThrowable) {
		Log.e("AndEngine", "", pThrowable);
	}
}
