/*
 * Holds drawing settings: stroke and fill paints in one shared color, a centered text paint, a
 * value formatter, a bounds rectangle, a two-float point buffer and a marker radius and spacing.
 * The constructor sets defaults, and applyAxisRenderer replaces the text style and formatter with
 * those of an X axis renderer.
 */
package com.cyvilio.ryd.common.ui.charts;

import android.graphics.Paint;
import android.graphics.RectF;

public class CenterWindowRenderer {
    public final Paint fillPaint = new Paint();
    public final Paint strokePaint = new Paint();
    public final Paint textPaint = new Paint();
    public AxisValueFormatter formatter = new DefaultAxisFormatter();
    public float halfTextWidth = 55;
    public final RectF bounds = new RectF();
    public final float[] points = new float[2];
    public float pointRadius = 14;
    public float pointSpacing = 5;

    public CenterWindowRenderer() {
        // Initialize paints.
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(0xFF0F85AA);
        strokePaint.setStrokeWidth(5);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(0xFF0F85AA);

        textPaint.setColor(0xFFFFFFFF);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(22);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public final void applyAxisRenderer(XAxisRenderer xAxis) {
        // Take over the formatter and label paint of the axis renderer.
        formatter = xAxis.valueFormatter;
        // Paint.set copies every attribute of the axis label paint, so the constructor's text
        // color, size and alignment are all replaced; bold is applied after the copy so it is
        // kept.
        textPaint.set(xAxis.labelPaint);
        textPaint.setFakeBoldText(true);
        // Measured after bolding, so the half-width reflects the final text style rather than the
        // default 55.
        halfTextWidth = textPaint.measureText(xAxis.valueFormatter.getSampleLabel()) / 2;
    }
}
