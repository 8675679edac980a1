package org.alvedex.prayerwatchlive.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.config.RemoteConfigHelper;
import app.util.Navigator;
import app.util.Settings;

import org.alvedex.prayerwatchlive.api.intentservice.PwlApiIntentService;

/**
 * This is the very first screen shown when the app starts up. It waits for the remote
 * config to be activated before moving on to the home screen.
 */
public class LaunchActivity extends AppCompatActivity {
	// Wait for remote config to be retrieved and activated before leaving the launch screen.
	private final BroadcastReceiver remoteConfigReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			// The remote config has finished, so it is now possible to leave the launch screen.
			openHomeInBackground();
		}
	};
	
	/**
	 * Navigation and finish run on a new thread. Finishing keeps this launch screen out of the
	 * back stack.
	 */
	private void openHomeInBackground() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Navigator.openHome(LaunchActivity.this);
				LaunchActivity.this.finish();
			}
		}).start();
	}
	
	private void registerRemoteConfigReceiver() {
		LocalBroadcastManager.getInstance(this)
				.registerReceiver(remoteConfigReceiver, new IntentFilter("action_remote_config_activated"));
	}
	
	private void unregisterRemoteConfigReceiver() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(remoteConfigReceiver);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The receiver is registered before the fetch starts so the activation broadcast is not
		// missed.
		registerRemoteConfigReceiver();

		// Reset the testing mode to off each time the app starts.
		Settings.setTestingMode(getApplicationContext(), false);
		
		// Start IntentService to make request to web server.
		PwlApiIntentService.startGetPrayerRequests(getApplicationContext());

		// Fetch the remote configuration.
		RemoteConfigHelper remoteConfigHelper =
				new RemoteConfigHelper(getApplicationContext());
		remoteConfigHelper.fetchConfig();
	}
	
	/**
	 * During destroy, unregister the remote config broadcast receiver.
	 */
	@Override
	public void onDestroy() {
		// After this point a late activation broadcast no longer triggers navigation from this
		// screen.
		unregisterRemoteConfigReceiver();

		super.onDestroy();
	}
	
}
