package com.am.adlib.helper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base of the JSON parsers: getters that give a default where a key is absent or of another
 * type, so a missing optional field does not end the parse.
 */
public abstract class JSONParser {

	protected abstract void parse(String data) throws Exception;

	protected int getInt(JSONObject jo, String key) {
		return getInt(jo, key, 0);
	}

	/**
	 * optInt returns the default when the key is absent or its value cannot be read as a number.
	 */
	protected int getInt(JSONObject jo, String key, int defaultValue) {
		return jo.optInt(key, defaultValue);
	}

	protected boolean getBoolean(JSONObject jo, String key) {
		return getBoolean(jo, key, false);
	}

	protected boolean getBoolean(JSONObject jo, String key, boolean defaultValue) {
		return jo.optBoolean(key, defaultValue);
	}

	/**
	 * Gives "" rather than null for an absent key.
	 */
	protected String getString(JSONObject jo, String key) {
		return jo.optString(key, "");
	}

	protected double getDouble(JSONObject jo, String key) {
		return jo.optDouble(key, 0);
	}

	/**
	 * An empty object stands in for an absent one, so callers can read it without null checks.
	 */
	protected JSONObject getJSONObject(JSONObject jo, String key) {
		JSONObject value = jo.optJSONObject(key);
		return value != null ? value : new JSONObject();
	}

	/**
	 * An empty array stands in for an absent one, so loops simply run zero times.
	 */
	protected JSONArray getJSONArray(JSONObject jo, String key) {
		JSONArray value = jo.optJSONArray(key);
		return value != null ? value : new JSONArray();
	}
}
