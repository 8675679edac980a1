package org.alvedex.prayerwatchlive.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.TextViewCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.model.PrayerRequest;
import app.viewmodel.PrayerViewModel;

import org.alvedex.prayerwatchlive.R;

/**
 * The prayer request is displayed in this activity. Each minute a new prayer request is displayed.
 */
public class PrayerWatchLiveActivity extends BaseActivity {
	private static final String TAG = PrayerWatchLiveActivity.class.getName();
	
	private PrayerViewModel viewModel; // The view model is in charge of retrieving data for the view.
	private TextView timerView; // The countdown timer formatted for display.
	private TextView nationNameView; // The nation to pray for displayed.
	private TextView prayerRequestView; // The prayer request to pray for displayed.
	
	/**
	 * The prayer request image has been updated, so show the current request again.
	 */
	private BroadcastReceiver imageUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			// Only broadcasts that carry the image ID extra are handled. showRequest sets only the
			// text fields.
			if (intent.hasExtra("key_prayer_request_image_id")) {
				final PrayerRequest request = viewModel.getRequest().getValue();
				showRequest(request);
			}
		}
	};

	/**
	 * When the prayer request list is updated, show the current request again.
	 */
	private BroadcastReceiver requestListReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			// This re-shows the request already held by the view model and does not fetch a new
			// one.
			final PrayerRequest request = viewModel.getRequest().getValue();
			showRequest(request);
		}
	};

	/**
	 * When the timer counts down to a new minute, then show the new request.
	 *
	 * @param request   This gets shown to the user.
	 */
	private void showRequest(final PrayerRequest request) {
		// A null request leaves the current text unchanged. The view checks cover calls made
		// before bindViews.
		if (request != null) {
			if (nationNameView != null) {
				nationNameView.setText(request.getNationName());
			}
			if (prayerRequestView != null) {
				prayerRequestView.setText(request.getContent());
			}
		}
	}
	
	/**
	 * Register a broadcast receivers that this screen can listen to.
	 */
	private void registerReceivers() {
		LocalBroadcastManager.getInstance(this).registerReceiver(imageUpdateReceiver,
				new IntentFilter("action_prayer_request_image_updated"));
		LocalBroadcastManager.getInstance(this).registerReceiver(requestListReceiver,
				new IntentFilter("action_prayer_request_list_updated"));
	}

	/**
	 * Bind this screen to the ViewModel data. As the data changes the view is refreshed.
	 */
	private void observeViewModel() {
		// The view model is scoped to this activity, so it and its timer survive configuration
		// changes and the countdown carries on.
		viewModel = ViewModelProviders.of(this).get(PrayerViewModel.class);
	
		// Create the observer which updates the UI.
		final Observer<PrayerRequest> requestObserver =
				new Observer<PrayerRequest>() {
					@Override
					public void onChanged(@Nullable final PrayerRequest newRequest) {
						// Update the requested prayer.
						showRequest(newRequest);
					}
				};
	
		final Observer<Integer> countdownObserver =
				new Observer<Integer>() {
					@Override
					public void onChanged(final Integer seconds) {
						showCountdown(seconds);
					}
				};

		// Observe the LiveData, passing in this activity as the androidx.lifecycle.LifecycleOwner and
		// the observer.
		viewModel.getRequest().observe(this, requestObserver);
		// The first call to getCountdown also starts the timer.
		viewModel.getCountdown().observe(this, countdownObserver);
	}
	
	/**
	 * Bind the views into programmatically accessible views, and set up text sizing.
	 */
	private void bindViews() {
		timerView = findViewById(R.id.pwl_timer);
		nationNameView = findViewById(R.id.pwl_nation_name);
		prayerRequestView = findViewById(R.id.pwl_prayer_request_content);
		
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			TextViewCompat.setAutoSizeTextTypeWithDefaults(nationNameView,
					TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
		}
		
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		float minTextSize = getResources().getDimension(R.dimen.prayer_request_min_text_size);
		float maxTextSize = getResources().getDimension(R.dimen.prayer_request_max_text_size);
		// getDimension returns pixels, so dividing by density gives dp. The int cast truncates,
		// e.g. 50 px at density 3 becomes 16.
		TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(prayerRequestView,
				(int) (minTextSize / displayMetrics.density),
				(int) (maxTextSize / displayMetrics.density), 1,
				TypedValue.COMPLEX_UNIT_SP);

	}
	
	private void unregisterReceivers() {
		// Both calls share one try block, so if the first call throws, the second receiver is not
		// unregistered.
		try {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(imageUpdateReceiver);
			LocalBroadcastManager.getInstance(this).unregisterReceiver(requestListReceiver);
		} catch (Exception e) {
			// This should not happen, as long as the activity lifecycle is respected in the registering
			// and unregistering.
			Log.e(TAG, "Broadcast receiver not registered.", e);
		}
	}
	
	/**
	 * Display the remaining seconds of the current minute as two digits.
	 *
	 * @param seconds The remaining seconds of the minute countdown.
	 */
	private void showCountdown(final Integer seconds) {
		if (timerView != null && seconds != null) {
			// Single digits are padded, e.g. 7 shows as "07" and 0 as "00".
			if (seconds < 10) {
				timerView.setText("0" + seconds);
			} else {
				timerView.setText(Integer.toString(seconds));
			}
		}
	}
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prayer_watch_live);
		registerReceivers();
		setupToolbar();
		// Views are bound before observeViewModel so the first observer callbacks can find them.
		bindViews();
		observeViewModel();
	}
	
	/**
	 * During destroy, unregister the broadcast receivers.
	 */
	@Override
	protected void onDestroy() {
		// This pairs with registerReceivers in onCreate.
		unregisterReceivers();
		super.onDestroy();
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}
	
}
