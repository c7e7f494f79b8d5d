/*
 * Reads and writes booleans and longs in the private preferences file named config, which is
 * fetched afresh on each call.
 */
package com.taldano.calc.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public class SharePrefUtil {
	private static final String NAME = "config";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		// commit writes to disk before returning; its success flag is not passed on.
		sp(context).edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		// A key that was never saved, or was removed with removeKey, yields defValue.
		return sp(context).getBoolean(key, defValue);
	}

	public static void saveLong(Context context, String key, long value) {
		sp(context).edit().putLong(key, value).commit();
	}

	public static long getLong(Context context, String key, long defValue) {
		return sp(context).getLong(key, defValue);
	}

	public static void removeKey(Context context, String key) {
		sp(context).edit().remove(key).commit();
	}
}
