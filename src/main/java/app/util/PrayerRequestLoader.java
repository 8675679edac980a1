package app.util;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.model.PrayerRequest;
import org.alvedex.prayerwatchlive.db.PwlDatabase;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PrayerRequestLoader {
	
	/**
	 * Parse the JSON prayer request response, and save prayer requests in database.
	 *
	 * @param context Used to reference database.
	 * @param resultsJson   Results from server.
	 */
	public static List<PrayerRequest> parseAndStore(final Context context,
												   final JSONArray resultsJson)
			throws JSONException {
		final PwlDatabase database = PwlDatabase.getInstance(context);
		final List<PrayerRequest> requests = new ArrayList<PrayerRequest>();
		// Nothing is written until the whole array has parsed, so a JSONException on any element
		// leaves the database untouched by this call.
		for (int i = 0; i < resultsJson.length(); i++) {
			final PrayerRequest request = parseRequest(context, database, resultsJson.getJSONObject(i));
			if (request != null) {
				requests.add(request);
			}
		}
		// Store all parsed requests in one bulk call.
		database.getPrayerRequestDao().insertAll(requests);
		return requests;
	}
	
	/**
	 * Parse a prayer request JSON object, reusing the stored request with the same sequence
	 * number if there is one.
	 *
	 * @param database Database used to look up an existing request.
	 * @param json     JSON object to parse.
	 * @return parsed prayer request, or null when there is no sequence number.
	 */
	@Nullable
	private static PrayerRequest parseRequest(final Context context, final PwlDatabase database,
											  final JSONObject json)
			throws JSONException {
		// The sequence number identifies a request. A stored row with the same number is updated
		// in place, so fields missing from the JSON keep their stored values.
		if (json.has("sequence_number")) {
			int sequenceNumber = json.getInt("sequence_number");
			
			// See if prayer request is in database.
			PrayerRequest request = database.getPrayerRequestDao().findBySequenceNumber(sequenceNumber);
			
			// Prayer request is not in database, then create it.
			if (request == null) {
				// A new request gets only the sequence number here. Its other fields are set only
				// when the JSON supplies them.
				request = new PrayerRequest();
				request.setSequenceNumber(sequenceNumber);
			}
			
			// Update other values.
			if (json.has("content")) {
				request.setContent(json.getString("content"));
			}
			if (json.has("creative_access")) {
				request.setCreativeAccess(json.getBoolean("creative_access"));
			}
			if (json.has("heading")) {
				request.setNationName(json.getString("heading"));
			}
			if (json.has("image_id")) {
				request.setImageId(json.getString("image_id"));
			}
			if (json.has("sequence_number")) {
				request.setSequenceNumber(json.getInt("sequence_number"));
			}
			
			return request;
		} else {
			return null;
		}
	}
}
