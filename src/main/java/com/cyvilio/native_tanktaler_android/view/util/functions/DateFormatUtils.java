package com.cyvilio.native_tanktaler_android.view.util.functions;

import com.cyvilio.ryd.utils.RydLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtils {

    /**
     * Each format is created on first use and then kept, so it keeps the default locale of that
     * first call. SimpleDateFormat is not synchronized, and every instance here is shared by all
     * callers.
     */
    public static SimpleDateFormat dateTimeFormat;
    public static SimpleDateFormat longDateFormat;
    public static SimpleDateFormat timeFormat;

    public static SimpleDateFormat spareFormatD;
    public static SimpleDateFormat spareFormatE;
    public static SimpleDateFormat monthNameFormat;

    // ======================================================================== //

    /**
     * Formats the given date in a compact format (dd.MM.yyyy, HH:mm) or returns null if the
     * date is null.
     *
     * @param date the date, if null, null is returned
     * @return date string
     */
    public static String formatDateTime(Date date) {
        if (dateTimeFormat == null) {
            // The non-breaking space keeps date and time together on one line. The comma is quoted
            // as literal text.
            dateTimeFormat = new SimpleDateFormat("dd.MM.yyy','\u00a0HH:mm", Locale.getDefault());
        }
        // Returns null here, unlike formatLongDate and formatTime, which return "".
        if (date == null) {
            return null;
        }

        return dateTimeFormat.format(date);
    }

    /**
     * Formats the given date with weekday, day, month name and year or returns an empty string
     * if the date is null.
     * @param date the date to format
     * @return the long format
     */
    public static String formatLongDate(Date date) {
        if (longDateFormat == null) {
            longDateFormat = new SimpleDateFormat("EEEE, dd. MMMM yyyy", Locale.getDefault());
        }
        if (date == null) {
            return "";
        }
        return longDateFormat.format(date);
    }

    /**
     * If you pass null, the result is an empty String. If you pass a date, the result is e.g. "14:52".
     * If there's an exception, you'll get an empty string.
     *
     * @param date format this date
     * @return date as 24-hour time
     */
    public static String formatTime(Date date) {
        if (timeFormat == null) {
            timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        }
        if (date == null) {
            return "";
        } else {
            // Any formatting exception is logged and turned into "".
            try {
                return timeFormat.format(date);

            } catch (Exception e) {
                RydLog.logError("Util", "Error when trying to create time stamp string from "+date+" Fallback to empty string.");
                return "";
            }
        }
    }

}
