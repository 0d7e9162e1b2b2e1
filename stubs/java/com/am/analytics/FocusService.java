// Stand-in for the usage-analytics service: the screens bind it while visible and hand it their usage URL.
package com.am.analytics;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class FocusService extends Service {

	private String mUsageUrl;

	@Override
	public IBinder onBind(Intent intent) {
		mUsageUrl = intent.getStringExtra("usage_url");
		return new Binder();
	}
}
