/*
 * Asks the server for the device's public IP and country by posting {"params":["ip","cntr"]}, then
 * saves the returned values in shared preferences, where BService reads the country. Errors retry,
 * and when retries run out nothing is saved.
 */
package com.am.adlib;

import android.content.Context;

import com.am.adlib.helper.ITGeneral;
import com.am.adlib.helper.ITHttpRequest;
import com.am.adlib.helper.ITLog;
import com.am.adlib.helper.ITStorage;

import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public class SystemHttpRequest extends ITHttpRequest {

	private StringEntity entity; 

	public SystemHttpRequest(Context context) {
		super(context);
		try {
			JSONObject jo = new JSONObject();
			JSONArray ja = new JSONArray(); 
			ja.put("ip");
			ja.put("cntr");
			jo.put("params", ja);
			// If building the entity fails it stays null, and request() sends nothing.
			entity = new StringEntity(jo.toString());
		} catch (Exception e) {
			ITLog.e("Exception occurred while build System Request.", e);
		}
	}

	@Override
	public void request () {
		ITLog.i("Send System request.");
		if (entity != null) {
			sendPost(ITGeneral.SYSTEM_URL, entity);
		}
	}

	@Override
	protected void onSuccess(String response) {
		try {
			ITLog.i("System response received. " + response);

			HashMap<String, Object> data = new HashMap<String, Object>();
			JSONObject jo = new JSONObject(response);

			// getString throws when a key is missing, so in that case neither value is saved.
			String country = jo.getString("cntr");
			// Only two-letter codes are stored: "DE" is saved, while "DEU" is skipped and any
			// older value stays.
			if (country != null && country.length() == 2) {
				ITLog.i("My Country: " + country);
				data.put(ITStorage.KEY_COUNTRY, country);
			}

			String ip = jo.getString("ip");
			if (ip != null && ip.length() != 0 && ip.contains("")) {
				ITLog.i("My IP Address: " + ip);
				data.put(ITStorage.KEY_IP, ip);
			}

			ITStorage.save(context, ITStorage.PREF_DATA, data);
		} catch (Exception e) {
			ITLog.e("Exception occurred while parse System response.", e);
		}
	}

	@Override
	protected void onError(Exception e) {
		ITLog.e("Couldn't fetch System response.", e);
		retry();
	}

	@Override
	protected void onRetryAttemptsFinished() {
		ITLog.w("Max attempts for System request are finished.");
	}

}
