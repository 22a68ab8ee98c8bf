/*
 * Holds the paints, formatter and cached text sizes that LineChartView.onDraw uses to draw the
 * average and maximum markers. The static arrays are scratch buffers shared by all instances and
 * overwritten on each draw.
 */
package com.cyvilio.ryd.ui_library.charts;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;

public class MaxAverageYRenderer2 {
    public static float pointCoords[] = new float[2];
    public static float valueSource[] = new float[2];
    public static float screenPoints[] = new float[2];
    public Typeface typeface = null;
    public Paint linePaint = new Paint();
    public Paint textPaint = new Paint();
    public Paint labelPaint = new Paint();
    public AxisValueFormatter valueFormatter;
    public float textWidth, textHeight;
    /**
     * Used in onDraw as the shadow colour behind marker text.
     */
    public int lineColor = 0xff14addd;
    public Path linePath = new Path();


    public MaxAverageYRenderer2(){
        linePaint=new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(0xbbffffff);
        // Dashes of 15 px on and 15 px off.
        linePaint.setPathEffect(new DashPathEffect(new float[]{15, 15}, 0));
        linePaint.setAntiAlias(false);
        textPaint = new Paint();
        textPaint.setColor(0xffffffff);

        textPaint.setAntiAlias(true);
        textPaint.setTextSize(26f);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        // Copies textPaint's settings now; onDraw later resizes it to 75% of the text size.
        labelPaint = new Paint(textPaint);
        valueFormatter = new DefaultAxisFormatter();
        updateTextMetrics();
    }

    /**
     * Measures the symbol plus the sample label, because onDraw places its text using textWidth
     * and textHeight. Call this again after changing the formatter or the text size.
     */
    public final void updateTextMetrics() {
        final Rect bounds = new Rect();
        final String refText = "Ø" + valueFormatter.getSampleLabel();
        textPaint.getTextBounds(refText, 0, refText.length(), bounds);
        textWidth = bounds.right;
        textHeight = bounds.height();
    }
}
