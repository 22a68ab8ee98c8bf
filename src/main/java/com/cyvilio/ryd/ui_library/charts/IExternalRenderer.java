package com.cyvilio.ryd.ui_library.charts;

import android.graphics.Canvas;

/**
 * Viewport conversions reuse its static buffers, so copy each result before converting again.
 */
public interface IExternalRenderer {
    /**
     * Renders additional data onto the chart.
     * @param canvas       canvas used for drawing
     * @param viewport     chart's viewport, can be used for coordinates conversion
     * @param dataSet      data set of the chart
     * @param focusRange   focus range of the chart, see {@link FocusRange}
     */
    void render(Canvas canvas, ChartViewport viewport, DataSet dataSet, FocusRange focusRange);
}
