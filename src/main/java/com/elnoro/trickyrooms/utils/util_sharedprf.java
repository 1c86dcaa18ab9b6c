/*
 * Reads and writes string and boolean values in the app's default shared preferences and catches
 * every exception, so callers never see one. The getters fall back to the given default, and the
 * setters silently drop a failed write.
 */
package com.elnoro.trickyrooms.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class util_sharedprf {

	public static String GetSharedPreferences(Context c, String sKey, String sDefault) {

		String sResult = "";

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
		try {
			// A value of another type stored under this key makes getString throw, and the catch
			// turns that into sDefault.
			sResult = prefs.getString(sKey, sDefault);
		} catch (Exception e) {
			sResult = sDefault;

		}
		return sResult;
	}

	public static void SetSharedPreferences(Context c, String sKey, String sDefault) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);

		try {
			// commit writes synchronously, and its boolean result is ignored.
			prefs.edit().putString(sKey, sDefault).commit();
		} catch (Exception e) {

		}
	}

	public static void SetBooleanSharedPreferences(Context c, String sKey, Boolean bDefault) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);

		try {
			prefs.edit().putBoolean(sKey, bDefault).commit();
		} catch (Exception e) {

		}
	}
	public static Boolean GetBooleanSharedPreferences(Context c, String sKey, Boolean sDefault) {

		Boolean bResult = false;

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
		try {
			// Unboxing a null sDefault here throws inside the try, so the catch returns that null.
			bResult = prefs.getBoolean(sKey, sDefault);
		} catch (Exception e) {
			bResult = sDefault;

		}
		return bResult;
	}
}
