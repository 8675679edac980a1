package org.alvedex.prayerwatchlive.api.intentservice;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.api.LivePrayerApi;
import app.model.PrayerRequest;
import app.util.Broadcasts;
import app.util.PrayerRequestLoader;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.alvedex.prayerwatchlive.db.PwlDatabase;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each intent is handled on the IntentService worker thread, one at a time, so the network and
 * database work here stays off the main thread.
 */
public class PwlApiIntentService extends IntentService {

    /* Tags */
    private static final String LOG_TAG = PwlApiIntentService.class.getName();

    private LivePrayerApi api;

    public PwlApiIntentService() {
        super(PwlApiIntentService.class.getName());
        api = new LivePrayerApi();
    }

    /**
     * Safely receive the raw error message from an error json object.
     *
     * @param error json object with error data.
     * @return The unprocessed error message.
     * @throws JSONException.
     */
    private String getErrorMessage(JSONObject error) throws JSONException {
        return error.getString("error_message");
    }

    /**
     * Retrieve and store all prayer requests.
     */
    private void fetchAllPrayerRequests() {
        // A null response is dropped silently, with no log and no broadcast.
        JSONObject response = api.fetchLivePrayers(getApplicationContext());
        if (response == null) {
            return;
        }
        try {
            if (isResponseOk(response)) {
                parseLivePrayers(getApplicationContext(), response);
                // Listeners are notified only after parsing and storing succeed; a JSON or time
                // parse failure skips the broadcast.
                Broadcasts.sendPrayerRequestListUpdated(getApplicationContext());
            } else {
                // A non-OK response may have no "error_message"; getString then throws
                // JSONException, and the catch below logs it.
                String error = getErrorMessage(response);
                Log.e(LOG_TAG, "Error retrieving all prayer requests: " + error);
            }
        }
        catch (JSONException e) {
            Log.e(LOG_TAG, "Error parsing get all prayer requests response", e);
        }
        catch (ParseException e) {
            Log.e(LOG_TAG, "Error parsing time in get all prayer requests response", e);
        }
    }

    private List<PrayerRequest> parseLivePrayers(Context context, JSONObject response) throws JSONException, ParseException {
        List<PrayerRequest> prayerRequests = new ArrayList<>();
        // A response without "live_prayer" yields an empty list and stores nothing.
        if (response.has("live_prayer")) {
            JSONArray array = response.getJSONArray("live_prayer");
            prayerRequests = PrayerRequestLoader.parseAndStore(context, array);
        }
        return prayerRequests;
    }
    public static void startGetPrayerRequests(Context context) {
        Intent intent = new Intent(context, PwlApiIntentService.class);
        // This action string must equal the one checked in onHandleIntent, or the request is
        // ignored.
        intent.setAction("org.alvedex.prayerwatchlive.api.services.action.GET_PRAYER_REQUESTS");
        context.startService(intent);
    }

    /**
     * Check to see if an api json response isn't null, doesn't contain an error, and
     * has an "result: OK" element.
     *
     * @param root Root of a typical api json response.
     * @return True if the result is 'OK' and no error message is present.
     * @throws JSONException
     */
    private boolean isResponseOk(JSONObject root) throws JSONException {
        // Any "result" other than exactly "OK" (case-sensitive) counts as failure.
        if (root == null || !root.has("result") || !root.getString("result").equals("OK")) {
            return false;
        }
        // An error message alongside "OK" still counts as failure.
        return !root.has("error_message");
    }

    /* IntentService Self-managed Asynchronous Functions */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            // Opens the shared database with the application context before the handler can store
            // anything.
            PwlDatabase.getInstance(getApplicationContext());
            final String action = intent.getAction();
            if ("org.alvedex.prayerwatchlive.api.services.action.GET_PRAYER_REQUESTS".equals(action)) {
                fetchAllPrayerRequests();
            }

        }
    }

}
