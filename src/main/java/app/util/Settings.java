/*
 * Keeps app preferences in the default SharedPreferences: a testing-mode flag and a device id for
 * this installation. Writes go through putBoolean and putString, which commit synchronously.
 * getDeviceId creates and stores a random UUID the first time it finds none, then returns the
 * stored value.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.UUID;

/**
 * This contains app preferences that need to be remembered.
 */

public final class Settings {
	
	private static void createDeviceId(final Context context) {
		// A unique identifier for this installation of the app.
		putString(context, Settings.Keys.DEVICE_ID, UUID.randomUUID().toString());
	}
	
	public static class Keys {
		public static final String DEVICE_ID = "key_device_id";
		public static final String IS_TESTING_MODE = "key_testing_mode";
	}
	
	public static boolean isTestingMode(final Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean(Settings.Keys.IS_TESTING_MODE, false);
	}
	
	private static void putBoolean(final Context context, final String key,
								   final boolean value) {
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	private static void putString(final Context context, final String key,
							final String value) {
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		final SharedPreferences.Editor editor = preferences.edit();
		// A null value removes the key, so later reads fall back to their defaults.
		if (value == null) {
			editor.remove(key);
		} else {
			editor.putString(key, value);
		}
		// commit writes synchronously before returning, so a read straight after sees the new
		// value.
		editor.commit();
	}
	
	public static void setTestingMode(final Context context, final boolean newValue) {
		putBoolean(context, Settings.Keys.IS_TESTING_MODE, newValue);
	}
	
	public static String getDeviceId(final Context context) {
		String deviceId = PreferenceManager.getDefaultSharedPreferences(context)
				.getString(Settings.Keys.DEVICE_ID, null);
		// With no stored id, one is created and the recursive call reads back the value just
		// committed.
		if (deviceId == null) {
			createDeviceId(context);
			return getDeviceId(context);
		} else {
			return deviceId;
		}
	}
}
