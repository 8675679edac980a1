/*
 * Tests the live prayer screen against 60 stored requests, where sequence n has heading "Nation n"
 * and content "Request n". Cases cover the request shown for the current minute, its reload on a
 * list-updated broadcast, the seconds countdown and its wrap, the countdown stopping after
 * destroy, and the repository's minute-to-sequence mapping. Database work goes through onWorker;
 * main-looper idling drives the screen's timers and LiveData.
 */
package org.alvedex.prayerwatchlive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.repository.PrayerRepository;
import app.util.Broadcasts;
import app.util.PrayerRequestLoader;
import app.util.TimeUtils;
import app.viewmodel.PrayerViewModel;

import org.alvedex.prayerwatchlive.R;

@RunWith(RobolectricTestRunner.class)
public class PrayerWatchLiveActivityTest {

    private Context context;

    @Before
    public void storeRequests() throws Exception {
        context = RuntimeEnvironment.getApplication();
        JSONArray requests = new JSONArray();
        for (int n = 1; n <= 60; n++) {
            requests.put(new JSONObject().put("sequence_number", n)
                    .put("heading", "Nation " + n).put("content", "Request " + n));
        }
        // Stored before each test, off the main thread, so the screen and repository have rows to
        // read.
        onWorker(() -> PrayerRequestLoader.parseAndStore(context, requests));
    }

    @Test
    public void showsTheRequestForTheCurrentMinuteAgainWhenTheListIsUpdated() throws Exception {
        // Read before the screen is built, so a minute change during setup is allowed for by
        // accepting either minute's request.
        int minuteBefore = TimeUtils.currentMinute();
        PrayerWatchLiveActivity activity =
                Robolectric.buildActivity(PrayerWatchLiveActivity.class).setup().get();
        TextView nation = activity.findViewById(R.id.pwl_nation_name);
        TextView content = activity.findViewById(R.id.pwl_prayer_request_content);
        waitForText(nation);

        int shown = Integer.parseInt(nation.getText().toString().substring("Nation ".length()));
        // With sequenceFor adding one, minute 12 expects "Nation 13" after the prefix is stripped.
        assertTrue(shown == sequenceFor(minuteBefore) || shown == sequenceFor(TimeUtils.currentMinute()));
        assertEquals("Request " + shown, content.getText().toString());

        // Cleared so that seeing the heading again proves the broadcast reloaded it.
        nation.setText("");
        Broadcasts.sendPrayerRequestListUpdated(context);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Nation " + shown, nation.getText().toString());
    }

    @Test
    public void countdownShowsTwoDigitsToTheClockMinuteAndWrapsFromZeroTo59() {
        int second;
        PrayerWatchLiveActivity activity;
        // Rebuilds until the second is unchanged across setup, so the second read is the one the
        // countdown started from.
        do {
            second = Calendar.getInstance().get(Calendar.SECOND);
            activity = Robolectric.buildActivity(PrayerWatchLiveActivity.class).setup().get();
        } while (second != Calendar.getInstance().get(Calendar.SECOND));
        TextView timer = activity.findViewById(R.id.pwl_timer);

        shadowOf(Looper.getMainLooper()).idle();
        // At second 20 the timer shows 39; at second 55 it shows 04, padded to two digits.
        assertEquals(String.format("%02d", 59 - second), timer.getText().toString());
        // Advancing by the remaining seconds reaches 00; one more second wraps to 59, and 50 more
        // leave 09.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59 - second));
        assertEquals("00", timer.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59", timer.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        assertEquals("09", timer.getText().toString());
    }

    @Test
    public void countdownStopsWhenTheScreenIsDestroyed() {
        ActivityController<PrayerWatchLiveActivity> controller =
                Robolectric.buildActivity(PrayerWatchLiveActivity.class).setup();
        LiveData<Integer> countdown =
                ViewModelProviders.of(controller.get()).get(PrayerViewModel.class).getCountdown();
        shadowOf(Looper.getMainLooper()).idle();

        // After destroy, five seconds of virtual time must leave the value unchanged, so nothing
        // keeps posting countdown updates.
        controller.pause().stop().destroy();
        Integer shown = countdown.getValue();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(shown, countdown.getValue());
    }

    @Test
    public void minuteGivesNextSequenceAndTheLastWrapsToTheFirst() throws Exception {
        PrayerRepository repository = new PrayerRepository(context);

        // Minute m must give sequence m+1, so 0 gives 1 and 59 gives 60; 60, past the last
        // sequence, wraps to the first.
        assertEquals("Nation 1", onWorker(() -> repository.getNextPrayer(0)).getNationName());
        assertEquals("Nation 1", onWorker(() -> repository.getNextPrayer(60)).getNationName());
        assertEquals("Nation 6", onWorker(() -> repository.getNextPrayer(5)).getNationName());
        assertEquals("Nation 60", onWorker(() -> repository.getNextPrayer(59)).getNationName());
    }

    private static int sequenceFor(int minute) {
        return minute + 1;
    }

    private static void waitForText(TextView view) throws InterruptedException {
        // Up to about five seconds for the screen's load to post the heading.
        for (int i = 0; i < 250 && view.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Room refuses the main thread. */
    private static <T> T onWorker(Callable<T> call) throws Exception {
        // A new single-thread executor per call; get blocks and rethrows the call's failure
        // wrapped in an ExecutionException.
        return Executors.newSingleThreadExecutor().submit(call).get();
    }
}
