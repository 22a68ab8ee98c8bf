package com.cyvilio.ryd.ui_library.charts;

public interface AxisValueFormatter {
    String format(float value);

    /**
     * A sample label, used to measure the width of a label.
     */
    String getSampleLabel();

    /**
     * Candidate distances between axis labels.
     */
    float[] getSteps();
}
