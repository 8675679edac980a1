package app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.alvedex.prayerwatchlive.activity.AboutActivity;
import org.alvedex.prayerwatchlive.activity.HomeActivity;
import org.alvedex.prayerwatchlive.activity.PrayerWatchLiveActivity;

/**
 * Used to navigate from one activity of the app to another.
 */
public final class Navigator {
	
	/**
	 * Open the About activity. 
	 * 
	 * @param fromActivity Navigate from this activity passed in.
	 */
	public static void openAbout(final Activity fromActivity) {
		final Intent intent = new Intent(fromActivity, AboutActivity.class);
		startActivityWithFlags(fromActivity, intent);
	}
	
	/**
	 * Every in-app screen change goes through here so no transition animation plays.
	 * BaseActivity.onPause also passes 0, 0 to overridePendingTransition.
	 */
	private static void startActivityWithFlags(final Activity fromActivity, final Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		fromActivity.startActivity(intent);
	}
	
	/**
	 * Open the Home activity. 
	 * 
	 * @param fromActivity Navigate from this activity passed in.
	 */
	public static void openHome(final Activity fromActivity) {
		final Intent intent = new Intent(fromActivity, HomeActivity.class);
		startActivityWithFlags(fromActivity, intent);
	}
	
	/**
	 * Open the Prayer Watch Live activity.
	 *
	 * @param fromActivity Navigate from this activity passed in.
	 */
	public static void openPrayerWatchLive(final Activity fromActivity) {
		final Intent intent = new Intent(fromActivity, PrayerWatchLiveActivity.class);
		startActivityWithFlags(fromActivity, intent);
	}

	/**
	 * Open a URL in a web browser.
	 *
	 * @param activity Navigate from this activity passed in.
	 * @param url      URL to open.
	 */
	public static void openUrl(final Activity activity, final String url) {
		// No target class is set, so the system chooses a handler for the URL. startActivity
		// throws ActivityNotFoundException when no handler exists.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW);
		browserIntent.setData(Uri.parse(url));
		activity.startActivity(browserIntent);
	}
}
