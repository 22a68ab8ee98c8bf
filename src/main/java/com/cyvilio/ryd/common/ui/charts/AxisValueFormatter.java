/*
 * Supplies axis tick step sizes, value text and a sample label.
 */
package com.cyvilio.ryd.common.ui.charts;

public interface AxisValueFormatter {
    float[] getSteps();

    String formatValue(float value);

    String getSampleLabel();
}
