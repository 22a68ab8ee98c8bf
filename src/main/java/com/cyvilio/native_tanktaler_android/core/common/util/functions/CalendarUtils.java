package com.cyvilio.native_tanktaler_android.core.common.util.functions;

import com.cyvilio.ryd.utils.RydLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public abstract class CalendarUtils {

	public static SimpleDateFormat dateFormat = null;

	static {
		TimeZone.getTimeZone("UTC");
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
