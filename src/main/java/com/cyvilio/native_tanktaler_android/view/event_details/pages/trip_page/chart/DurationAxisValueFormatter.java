/*
 * Formats an x value in seconds as a zero-padded hours:minutes label, rounded to the nearest
 * minute, with axis steps from 1 minute to 4 hours.
 */
package com.cyvilio.native_tanktaler_android.view.event_details.pages.trip_page.chart;

import com.cyvilio.ryd.common.ui.charts.AxisValueFormatter;

/**
 * Output time as duration.
 */
public class DurationAxisValueFormatter implements AxisValueFormatter {

    public static final float[] STEPS_S
        = new float[] {60f, 120f, 300f, 600f, 1200f, 1800f, 3600f, 7200f, 14400f}; // 1m..4h

    public StringBuffer s = new StringBuffer();

    @Override
    public String formatValue(final float xValue) {
        // For example, 3725 s gives 62.08, which rounds to 62 minutes, so hours 1 and minutes 2
        // produce "01:02".
        final int xMinutes = Math.round(xValue / 60f);

        final int xHoursPart = xMinutes / 60;
        final int xMinutesPart = xMinutes % 60;

        // The one buffer is cleared and reused on every call, so calls must not overlap.
        s.setLength(0);
        // Hours of 10 or more are not padded: 600 minutes gives "10:00".
        if (xHoursPart < 10) {
            s.append('0');
        }
        s.append(Integer.toString(xHoursPart));
        if (xMinutesPart < 10) {
            s.append(":0");
        } else {
            s.append(':');
        }
        s.append(xMinutesPart);

        return s.toString();
    }

    @Override
    public float[] getSteps() {
        return STEPS_S;
    }

    @Override
    public String getSampleLabel() { return "1:23:69"; }
}
