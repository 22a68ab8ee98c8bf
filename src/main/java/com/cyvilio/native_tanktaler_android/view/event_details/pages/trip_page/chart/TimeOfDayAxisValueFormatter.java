/*
 * Turns an x value in seconds after a fixed start timestamp into a clock time through
 * DateFormatUtils.formatTime. It uses the same 1-minute to 4-hour axis steps as the duration
 * formatter.
 */
package com.cyvilio.native_tanktaler_android.view.event_details.pages.trip_page.chart;

import com.cyvilio.native_tanktaler_android.view.util.functions.DateFormatUtils;
import com.cyvilio.ryd.common.ui.charts.AxisValueFormatter;

import java.util.Date;

/**
 * Output time as time of day.
 */
public class TimeOfDayAxisValueFormatter implements AxisValueFormatter {

    public static final float[] STEPS_S
        = new float[] {60f, 120f, 300f, 600f, 1200f, 1800f, 3600f, 7200f, 14400f}; // 1m..4h

    public final long startTimeMs;

    /**
     * @param startTimeMs the start of the current drive (in [ms])
     */
    public TimeOfDayAxisValueFormatter(long startTimeMs) { this.startTimeMs = startTimeMs; }

    @Override
    public String formatValue(final float xValue) {
        // Seconds are converted to milliseconds and added to the start: x = 120 becomes
        // startTimeMs + 120000.
        final long timeMs = startTimeMs + (long) (xValue * 1000f);
        return DateFormatUtils.formatTime(new Date(timeMs));
    }

    @Override
    public float[] getSteps() {
        return STEPS_S;
    }

    @Override
    public String getSampleLabel() { return "1:23:69"; }
}
