package app.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts about this installed app.
 */
public final class AppInfo {
	
	/**
	 * The manifest's versionName, e.g. "1.0.0".
	 */
	public static String getVersionName(final Context context) {
		try {
			return context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
