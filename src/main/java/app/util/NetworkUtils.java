/*
 * Reports whether the active network is connected by asking ConnectivityManager, and treats a
 * device with no active network as not connected.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {
	
	/**
	 * Whether the active network is connected.
	 */
	public static boolean isConnected(final Context context) {
		final ConnectivityManager manager =
				(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo network = manager.getActiveNetworkInfo();
		return network != null && network.isConnected();
	}
}
