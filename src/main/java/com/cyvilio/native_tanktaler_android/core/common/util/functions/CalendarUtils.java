package com.cyvilio.native_tanktaler_android.core.common.util.functions;

import com.cyvilio.ryd.utils.RydLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public abstract class CalendarUtils {

	public static SimpleDateFormat dateFormat = null;

	/** The backend's time zone. */
	public static final TimeZone timeZone = TimeZone.getTimeZone("UTC");

	/** The backend's date forms, tried in this order. */
	private static final String[] SERVER_DATE_PATTERNS = {
			"yyyy-MM-dd'T'HH:mm:ss.SSSX", "yyyy-MM-dd'T'HH:mm:ssX", "yyyy-MM-dd'T'HH:mmX", "yyyy-MM-dd"
	};

	/**
	 * Parses a date as the backend sends it (ISO 8601, UTC unless it names an offset). A string
	 * with only hour and minute is read by {@link #parseTime}. Null, empty or unparsable input
	 * returns null.
	 */
	public static Date parseDate(String dateString) {
		if (StringUtils.isEmpty(dateString)) {
			return null;
		}
		for (String pattern : SERVER_DATE_PATTERNS) {
			SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
			format.setTimeZone(timeZone);
			try {
				return format.parse(dateString);
			} catch (ParseException ignored) {
				// next form
			}
		}
		return parseTime(dateString);
	}

	public static Calendar toCalendar(String dateString) {
		Date date = parseDate(dateString);
		if (date == null) {
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}

	/** Formats a time stamp the way the backend reads it, e.g. "2024-05-01T08:30:00.000Z". */
	public static String formatServerDate(long timestampMs) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
		format.setTimeZone(timeZone);
		return format.format(new Date(timestampMs));
	}

	/** Sets the time of day to 00:00:00.000 and returns the same calendar. */
	public static Calendar truncateTime(Calendar calendar) {
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}

	/**
	 * Parses hour and minute only, e.g. "08:30". Null, empty or unparsable input returns null
	 * instead of throwing.
	 */
	public static Date parseTime(String timeString) {
		if ( null == dateFormat ) {
			// The formatter is created on first use and then shared by all callers.
			dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
		}
		try {
			if (StringUtils.isEmpty(timeString)) {
				return null;
			}

			return dateFormat.parse(timeString);
		} catch (Exception ex) {
			RydLog.logInfo("Util", "Could not parse date string:"+timeString+" "+ex.getMessage());
			return null;
		}
	}
}
