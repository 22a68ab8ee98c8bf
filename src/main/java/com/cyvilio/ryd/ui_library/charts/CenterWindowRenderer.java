/*
 * Holds the paints, formatter and size values for drawing a highlighted centre label. The defaults
 * are a filled and stroked blue style with centred white text. applyAxis replaces them with the
 * look of a given x axis.
 */
package com.cyvilio.ryd.ui_library.charts;

import android.graphics.Paint;
import android.graphics.RectF;

public class CenterWindowRenderer {
    public final Paint fillPaint = new Paint();
    public final Paint strokePaint = new Paint();
    public final Paint textPaint = new Paint();
    public AxisValueFormatter axisFormatter = new DefaultAxisFormatter();
    /**
     * Half the width of a label in pixels, used as the default until applyAxis measures a real
     * sample label.
     */
    public float halfLabelWidth = 55;
    public final RectF bounds = new RectF();
    public final float[] pointBuffer = new float[2];
    public float labelOffset = 14;
    public float padding = 5;

    public CenterWindowRenderer() {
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

    /**
     * Copies the axis's formatter and label paint and switches on fake bold. Bold is set before
     * measuring, so halfLabelWidth covers the wider bold text: a sample label 110 px wide gives
     * 55.
     */
    public void applyAxis(XAxisRenderer xa) {
        axisFormatter = xa.valueFormatter;
        textPaint.set(xa.labelPaint);
        textPaint.setFakeBoldText(true);
        halfLabelWidth = textPaint.measureText(xa.valueFormatter.getSampleLabel()) / 2;
    }
}
