/*
 * Formats axis values with the default locale's number format and offers a fixed 1-2-5 ladder of
 * step sizes from 0.1 to 5000.
 */
package com.cyvilio.ryd.common.ui.charts;

import java.text.NumberFormat;
import java.util.Locale;

public class DefaultAxisFormatter implements AxisValueFormatter {
    public final NumberFormat numberFormat = NumberFormat.getInstance(Locale.getDefault());
    public final float[] niceSteps =
            new float[]{
                    0.1f, 0.2f, 0.5f,
                    1f, 2f, 5f,
                    10f, 20f, 50f,
                    100f, 200f, 500f,
                    1000f, 2000f, 5000f
            };

    @Override
    public final float[] getSteps() {
        return niceSteps;
    }

    @Override
    public final String formatValue(float value) {
        return numberFormat.format(value);
    }

    @Override
    public final String getSampleLabel() {
        // The formatted 124.5 serves as a typical label for width measurement, as in
        // CenterWindowRenderer.applyAxisRenderer.
        return numberFormat.format(124.5);
    }
}
