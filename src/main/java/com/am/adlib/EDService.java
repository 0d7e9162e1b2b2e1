/*
 * Downloads a script from a fixed URL with a GET request and stores the response text under the
 * cross-JS key in shared preferences. Errors retry the request, and the service stops itself after
 * a success or when retries run out.
 */
package com.am.adlib;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.am.adlib.helper.ITGeneral;
import com.am.adlib.helper.ITHttpRequest;
import com.am.adlib.helper.ITLog;
import com.am.adlib.helper.ITStorage;

public class EDService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			CrossJSHttpRequest cjs = new CrossJSHttpRequest(this);
			cjs.request();
		} catch (Exception e) {
			ITLog.e("Exception occurred while send CrossJS request.", e);
		}

		// Keeps the default Service restart behavior, unlike BService, which asks for intent
		// redelivery.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private class CrossJSHttpRequest extends ITHttpRequest {

		public CrossJSHttpRequest(Context context) {
			super(context);
		}

		@Override
		public void request () {
			ITLog.d("Send request for cross JS.");
			sendGet(ITGeneral.JS_URL);
		}

		@Override
		protected void onSuccess(String response) {
			ITLog.i("Cross JS received. " + response);
			// The whole body is stored unchanged and replaces any earlier value.
			ITStorage.saveString(context, ITStorage.PREF_DATA, ITStorage.KEY_CJS, response);
			stopSelf();
		}

		@Override
		protected void onError(Exception e) {
			ITLog.e("Couldn't fetch cross JS.", e);
			retry();
		}

		@Override
		protected void onRetryAttemptsFinished() {
			ITLog.w("Max attempts for CrossJS request are finished.");
			stopSelf();
		}

	}

}
