package app.util;

import androidx.annotation.NonNull;

import java.util.Calendar;

public final class TimeUtils {
	/**
	 * The current minute of the hour (0-59), 10:25 am would return 25.
	 */
	@NonNull
	public static Integer currentMinute() {
		// Read from the device clock in the default time zone.
		return Calendar.getInstance().get(Calendar.MINUTE);
	}
}
