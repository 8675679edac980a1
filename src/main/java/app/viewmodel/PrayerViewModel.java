package app.viewmodel;

import android.app.Application;
import android.os.CountDownTimer;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.model.PrayerRequest;
import app.repository.PrayerRepository;
import app.util.TimeUtils;

import java.util.Calendar;

/**
 * View model for the prayer watch live screen.
 */
public class PrayerViewModel extends AndroidViewModel {
	
	private final PrayerRepository repository; // The data repository.
	private MutableLiveData<PrayerRequest> requestLiveData; // The prayer request on the screen.
	private MutableLiveData<Integer> countdownLiveData; // The count down timer on the screen.
	private CountDownTimer countdownTimer; // The timer in the background.
	
	public PrayerViewModel(@NonNull Application application) {
		super(application);
		repository = new PrayerRepository(application.getApplicationContext());
	}
	
	/**
	 * Each call starts its own thread, so two overlapping fetches may deliver their results in
	 * either order.
	 */
	private void fetchCurrentRequest() {
		new Thread(new Runnable() {    // Move off the UI thread to access database.
			@Override
			public void run() {
				// Update the live data with the prayer on the current minute.
				Integer minuteNow = TimeUtils.currentMinute();
				// The minute of the hour (0-59) selects the request, so one request is meant to
				// cover a whole minute.
				PrayerRequest newValue = repository.getNextPrayer(minuteNow);
				requestLiveData.postValue(newValue);
			}
		}).start();
	}
	
	private void startCountdown() {
		// 60 s with 1 s ticks. onFinish restarts it, so it keeps cycling until onCleared cancels it.
		countdownTimer = new CountDownTimer(60000L, 1000L) {
			
			// Track the seconds to the next clock minute.
			private int secondsLeft = 60 - Calendar.getInstance().get(Calendar.SECOND);
			
			@Override
			public void onTick(final long millisUntilFinished) {
				if (requestLiveData.getValue() == null) {
					// No request loaded yet, so load one now so the user has a prayer to pray for.
					fetchCurrentRequest();
				}
				// 0 wraps to 60 before the decrement, so the tick after 0 shows 59 again.
				if (secondsLeft == 0) {
					secondsLeft = 60;
				}
				secondsLeft--; // First tick shows the seconds left in this minute, and so on to 0.
				if (secondsLeft == 59) {
					// Just got to the next minute, update the request.
					fetchCurrentRequest();
				}
				countdownLiveData.setValue(secondsLeft);
			}
			
			@Override
			public void onFinish() {
				// This forces the timer to start over and continue counting down.
				start();
			}
		}.start();
	}
	
	public LiveData<PrayerRequest> getRequest() {
		// Created once. The first call also starts the first fetch.
		if (requestLiveData == null) {
			requestLiveData = new MutableLiveData<>();
			fetchCurrentRequest(); // Kick this off so the data is ready when the view is visible.
		}
		return requestLiveData;
	}
	
	public LiveData<Integer> getCountdown() {
		if (countdownLiveData == null) {
			countdownLiveData = new MutableLiveData<>();
		}
		// The timer starts only once per view model, even when getCountdown is called again after
		// a rotation.
		if (countdownTimer == null) {
			startCountdown();
		}
		return countdownLiveData;
	}
	
	@Override
	protected void onCleared() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
	}
	
}
