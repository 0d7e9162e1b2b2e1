package com.galdaren.SpermFight;

import android.app.Application;
import android.content.Context;

/**
 * The application; keeps its context for classes that have none of their own, such as Util.
 */
public class MyApp extends Application {

	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		// The application context is kept, so no activity is held. getContext() returns null
		// before onCreate.
		MyApp.context = getApplicationContext();
	}

	public static Context getContext() {
		return MyApp.context;
	}
}
