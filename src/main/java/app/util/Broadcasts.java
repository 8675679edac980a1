package app.util;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Action strings here must match the IntentFilter actions that receivers register, e.g.
 * "action_remote_config_activated" in LaunchActivity.
 */
public final class Broadcasts {
	/**
	 * Send an error message expected by a broadcast receiver.
	 *
	 * @param context       Used to broadcast.
	 * @param errorMessage  Error message to deliver.
	 * @param sourceAction  Optional parameter used to identify who sent the message, so a receiver
	 *                      can check whether it expects the message.
	 */
	public static void sendErrorMessage(final Context context, final String errorMessage,
										final String sourceAction) {
		final Intent intent = new Intent("action_error_message");
		intent.putExtra("key_error_message", errorMessage);
		// A null source is left out rather than stored, so receivers should test hasExtra before
		// reading it.
		if (sourceAction != null) {
			intent.putExtra("key_source_action", sourceAction);
		}
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
	
	/**
	 * Send a prayer request list updated message expected by a broadcast receiver.
	 *
	 * @param context   Used to broadcast.
	 */
	public static void sendPrayerRequestListUpdated(final Context context) {
		final Intent intent = new Intent("action_prayer_request_list_updated");
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
	
	/**
	 * Broadcast a message that lets receivers know that the remote config has been activated.
	 *
	 * @param context   Used to broadcast.
	 */
	public static void sendRemoteConfigActivated(final Context context) {
		final Intent intent = new Intent("action_remote_config_activated");
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
}
