package com.am.adlib.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service that ITAdMob schedules periodically on API 17 and below; it has nothing to do yet.
 */
public class SManager extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Stops at once. START_NOT_STICKY keeps the system from restarting it.
		stopSelf();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported.
		return null;
	}
}
