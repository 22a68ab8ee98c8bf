/*
 * Reads the BarGraph styleable attributes once and keeps them in final fields for BarGraph and
 * BarGraphConfig. Missing values fall back to dimension and color resources, 1500 ms, white, 0 or
 * false.
 */
package com.cyvilio.ryd.common.ui.charts.bar;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import com.cyvilio.native_tanktaler_android.R;

public class BarGraphAttributes {
    public final float barGap;
    public final float barThickness;
    public final float labelMargin;
    public final float valueTextSize;
    public final int valueColor;
    public final float valueMargin;
    public final int labelColor;
    public final int animationDuration;
    public final int sampleCount;
    public final boolean drawBarFrame;
    public BarGraphAttributes(Context context, AttributeSet attrs) {
        final Resources r = context.getResources();

        // Values are fetched by their position within the BarGraph styleable array, so these
        // indices must match its order.
        final TypedArray a = context.obtainStyledAttributes(attrs, com.cyvilio.ryd.common.ui.R.styleable.BarGraph);

        // general
        barThickness = a.getDimension(7, r.getDimension(R.dimen.bar_thickness));
        barGap = a.getDimension(3, r.getDimension(R.dimen.bar_gap));
        labelMargin = a.getDimension(4, r.getDimension(R.dimen.bar_label_margin));
        // The value is in milliseconds and is passed straight to the animator's setDuration.
        animationDuration = a.getInt(0, 1500);

        // value label
        valueMargin = a.getDimension(9, r.getDimension(R.dimen.bar_value_margin));
        valueColor = a.getColor(5, Color.WHITE);
        valueTextSize = a.getDimension(6, r.getDimension(R.dimen.bar_label_default_text_size));

        labelColor = a.getColor(8, r.getColor(R.color.paleSkyBlue));

        // Only the edit-mode preview reads sampleCount: 12 selects twelve bars, and any other
        // value selects six.
        sampleCount = a.getInt(1, 0);
        drawBarFrame = a.getBoolean(2, false);


        // The TypedArray is recycled after the last read and must not be used afterward.
        a.recycle();
    }
}
