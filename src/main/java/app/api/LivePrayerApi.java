/*
 * Fetches live prayer data from a remote JSON API with a blocking Volley POST. fetchLivePrayers
 * builds the URL from the base address and an action name. It builds a body holding the app code,
 * the device id and a shortened app version, then calls sendRequest. sendRequest checks
 * connectivity, queues the request through VolleySingleton and waits on a RequestFuture. Error
 * replies from the server and connection failures are broadcast as error messages, and the caller
 * sees every failure as null. The calling thread waits up to 30 seconds for the reply.
 */
package app.api;

import android.content.Context;
import android.util.Log;

import app.request.VolleySingleton;
import app.util.AppInfo;
import app.util.Broadcasts;
import app.util.NetworkUtils;
import app.util.Settings;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class LivePrayerApi {

    private static final String TAG = LivePrayerApi.class.getCanonicalName();

    /**
     * buildRequestBody adds nothing beyond these three fields, so every request body carries
     * exactly this set.
     */
    private void addCommonParams(Context context, JSONObject requestBody) throws JSONException {
        requestBody.put("api_app_code", "YOUR_API_APP_CODE");
        requestBody.put("device_identifier", getDeviceId(context));
        requestBody.put("api_app_version", getAppVersion(context));
    }

    private JSONObject buildRequestBody(Context context) throws JSONException {
        JSONObject reqBody = new JSONObject();
        addCommonParams(context, reqBody);

        return reqBody;
    }

    /**
     * Drops the last dot-separated part of the version name, so "2.4.1" becomes "2.4"; an empty
     * name is returned unchanged.
     */
    private String getAppVersion(Context context) {
        String version = AppInfo.getVersionName(context);
        if (version.length() == 0) {
            return version;
        }
        return version.substring(0, version.lastIndexOf("."));
    }

    private String getDeviceId(Context context) {
        return Settings.getDeviceId(context);
    }

    private String getBaseUrl() {
        // The system property points runs and tests at another server, such as a local stand-in.
        return System.getProperty("pwl.api.url", "https://api.service.example/api.php");
    }

    private JSONObject sendRequest(Context context, String requestUrl, JSONObject requestBody)
            throws InterruptedException, ExecutionException, TimeoutException, JSONException {

        // When offline it returns null without queueing anything, and fetchLivePrayers passes that
        // null on, so null does not always mean an exception was thrown.
        if (!NetworkUtils.isConnected(context)) {
            Log.w(TAG, "No internet connection");
            return null;
        }

        // The future is both the success and the error listener, so future.get either returns the
        // parsed object or throws an ExecutionException wrapping the Volley error.
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        Request<JSONObject> request =
            new JsonObjectRequest(Method.POST, requestUrl, requestBody, future, future);


        // With caching off, every call reaches the server instead of reusing an earlier reply.
        request.setShouldCache(false);
        // Retry once after a 7 second timeout
        request.setRetryPolicy(
            new DefaultRetryPolicy(
                7000,
                1,
                1.0f
            )
        );
        // This also records the request in the singleton's tracking map, which is why every exit
        // path below calls cancelRequest.
        VolleySingleton.getInstance(context).addToRequestQueue(request);

        try {
            // Volley grows the timeout by the 1.0 multiplier on retry, so the attempts last 7 s
            // and then 14 s, 21 s in all. That stays under this 30 s wait, so Volley's own timeout
            // normally arrives first as an ExecutionException. Volley delivers results on the main
            // thread, so this wait must run on another thread.
            JSONObject response = future.get(30, TimeUnit.SECONDS);
            // After a success, cancelling only takes the finished request out of the singleton's
            // tracking map.
            VolleySingleton.getInstance(context).cancelRequest(request);
            // A reply without a "result" key throws a JSONException, which is not caught here, so
            // fetchLivePrayers returns null.
            String result = response.getString("result");

            // An ERROR reply is broadcast but still returned, so callers must check "result"
            // themselves.
            if (result.equals("ERROR")) {
                String error_message = response.getString("error_message");
                Log.e(TAG, "Error response returned: " + error_message);
                Broadcasts.sendErrorMessage(context, error_message, requestUrl);
            }

            return response;
        } catch (InterruptedException ie) {
            Log.e(TAG, "Volley InterruptedException: Thrown when a waiting thread is " +
                "activated before the condition it was waiting for" +
                "has been satisfied.", ie);
            VolleySingleton.getInstance(context).cancelRequest(request);
            throw ie;
        } catch (ExecutionException ee) {
            Log.e(TAG, "Volley ExecutionException: Thrown when attempting to retrieve the result " +
                "of a task that aborted by throwing an exception. Cause: "
                + ee.getCause(), ee);
            VolleySingleton.getInstance(context).cancelRequest(request);
            Broadcasts.sendErrorMessage(context,
                "There was a problem connecting to the internet.", requestUrl);
            throw ee;
        } catch (TimeoutException te) {
            Log.e(TAG, "Volley TimeoutException", te);
            VolleySingleton.getInstance(context).cancelRequest(request);
            Broadcasts.sendErrorMessage(context,
                "There was a problem connecting to the internet.", requestUrl);
            throw te;
        }
    }

    /**
     * For example, "get_live_prayer" gives the base URL followed by "?action=get_live_prayer"; the
     * action is appended as is, so it must already be a valid query value.
     */
    protected String buildUrl(String action) {
        return getBaseUrl() +
            "?action=" + action;
    }

    public JSONObject fetchLivePrayers(Context context) {
        String actionName = "get_live_prayer";
        String requestUrl = buildUrl(actionName);

        try {
            return sendRequest(context, requestUrl, buildRequestBody(context));
        } catch (Exception e) {
            Log.e(TAG, "Could not get all prayer requests", e);
            return null;
        }
    }
}
