/*
 * Reads and writes single typed values in the context's default SharedPreferences, one static call
 * per value. Each getter returns its default argument (null for strings) when no preferences
 * object comes back or the key is absent. Each setter opens an editor, writes one key and commits
 * it synchronously, returning the commit result, or false when there is no preferences object.
 * Keys are not tied to a type, so a key must be read back with the same type it was written with.
 */
package com.garbevio.huy.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public final class SharedPrefsUtils {

	/**
	 * The private constructor keeps this holder of static methods from being instantiated.
	 */
	private SharedPrefsUtils() {
	}

	public static String getStringPreference(final Context context, final String key) {
		final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		if (pref != null) {
			return pref.getString(key, null);
		}
		return null;
	}

	/**
	 * A null value makes putString remove the key; a null or empty key returns false without
	 * writing, a check the other setters do not make.
	 */
	public static boolean setStringPreference(final Context context, final String key,
			final String value) {
		final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		if (pref != null && !TextUtils.isEmpty(key)) {
			final SharedPreferences.Editor editor = pref.edit();
			editor.putString(key, value);
			// commit writes to storage before returning, so it blocks the calling thread; false
			// means the write failed.
			return editor.commit();
		}
		return false;
	}

	public static float getFloatPreference(final Context context, final String key,
			final float defValue) {
		final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		if (pref != null) {
			// Reading a key stored as another type, for example one written by
			// setIntegerPreference, throws ClassCastException instead of returning defValue.
			return pref.getFloat(key, defValue);
		}
		return defValue;
	}

	public static boolean setFloatPreference(final Context context, final String key,
			final float value) {
		final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		if (pref != null) {
			final SharedPreferences.Editor editor = pref.edit();
			editor.putFloat(key, value);
			return editor.commit();
		}
		return false;
	}

	public static long getLongPreference(final Context context, final String key,
			final long defValue) {
		final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		if (pref != null) {
			return pref.getLong(key, defValue);
		}
		return defValue;
	}

	public static boolean setLongPreference(final Context context, final String key,
			final long value) {
		final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		if (pref != null) {
			final SharedPreferences.Editor editor = pref.edit();
			editor.putLong(key, value);
			return editor.commit();
		}
		return false;
	}

	public static int getIntegerPreference(final Context context, final String key,
			final int defValue) {
		final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		if (pref != null) {
			return pref.getInt(key, defValue);
		}
		return defValue;
	}

	public static boolean setIntegerPreference(final Context context, final String key,
			final int value) {
		final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		if (pref != null) {
			final SharedPreferences.Editor editor = pref.edit();
			editor.putInt(key, value);
			return editor.commit();
		}
		return false;
	}

	public static boolean getBooleanPreference(final Context context, final String key,
			final boolean defValue) {
		final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		if (pref != null) {
			return pref.getBoolean(key, defValue);
		}
		return defValue;
	}

	public static boolean setBooleanPreference(final Context context, final String key,
			final boolean value) {
		final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		if (pref != null) {
			final SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean(key, value);
			return editor.commit();
		}
		return false;
	}

}
