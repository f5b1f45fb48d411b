package com.url.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the user's session values in SharedPreferences; a missing key reads as "".
 */
public class SessionManager {

	private SharedPreferences pref;

	public SessionManager(Context context) {
		pref = context.getSharedPreferences("session", Context.MODE_PRIVATE);
	}

	public void putData(String key, String value) {
		pref.edit().putString(key, value).commit();
	}

	public String getData(String key) {
		return pref.getString(key, "");
	}

	public void remove(String key) {
		pref.edit().remove(key).commit();
	}
}
