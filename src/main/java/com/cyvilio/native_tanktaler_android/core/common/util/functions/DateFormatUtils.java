/*
 * Formats a Date as 24-hour hour and minute, using a formatter that is built on first use and kept
 * in a public static field. If formatting throws, for example on a null date, it logs and returns
 * an empty string.
 */
package com.cyvilio.native_tanktaler_android.core.common.util.functions;

import com.cyvilio.ryd.utils.RydLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class DateFormatUtils {
	
	public static SimpleDateFormat dateFormat = null;

	public static String formatTime(Date time) {
		if ( null == dateFormat ) {
			dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
		}
		try {
			return dateFormat.format(time);
		} catch (Exception ex) {
			RydLog.logVerbose("Util", "Error when trying to create time stamp string from " + time + " Fallback to empty string." );
			return "";
		}
	}
}
