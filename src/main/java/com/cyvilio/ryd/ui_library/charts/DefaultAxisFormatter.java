/*
 * Formats axis values with the default locale's number format and offers fixed label steps in a
 * 1–2–5 pattern from 0.1 to 5000. The sample label is 124.5 formatted the same way, so its
 * measured width follows the locale's separators.
 */
package com.cyvilio.ryd.ui_library.charts;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class DefaultAxisFormatter implements AxisValueFormatter {
    public final NumberFormat numberFormat;
    public final float[] steps;

    public DefaultAxisFormatter() {
        numberFormat = DecimalFormat.getInstance(Locale.getDefault());
        steps = new float[] {
                0.1f, 0.2f, 0.5f, 1, 2, 5, 10, 20, 50, 100, 200, 500, 1000, 2000, 5000
        };
    }

    @Override
    public String format(float value) {
        return numberFormat.format(value);
    }

    @Override
    public String getSampleLabel() {
        return numberFormat.format(124.5);
    }

    @Override
    public float[] getSteps() {
        return steps;
    }
}
