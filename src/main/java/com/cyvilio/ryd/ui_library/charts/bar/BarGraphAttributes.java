/*
 * Reads the BarGraph styleable attributes once from the layout's AttributeSet and exposes them as
 * final fields. When an attribute is absent, it falls back to dimension and color resources or to
 * fixed defaults. BarGraph and BarGraphConfig read these values for layout, paint setup and
 * animation timing.
 */
package com.cyvilio.ryd.ui_library.charts.bar;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import com.cyvilio.ryd.ui_library.R;

public class BarGraphAttributes {

    public final float thickness;
    public final float gap;
    public final float labelMargin;
    public final float valueMargin;

    public final int animationDurationMs;
    public final int labelTextColor;
    public final int titleTextColor;
    public final float labelTextSize;

    /**
     * Chooses the edit-mode sample size in BarGraph: 12 gives twelve bars, and any other value
     * gives six.
     */
    public final int debugBars;
    /**
     * When true, onDraw outlines each column's bounds with the config's line paint.
     */
    public final boolean debugBounds;

    public BarGraphAttributes(Context context, AttributeSet attrs) {
        Resources res = context.getResources();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BarGraph);

        thickness = typedArray.getDimension(R.styleable.BarGraph_thickness, res.getDimension(R.dimen.bar_thickness));
        gap = typedArray.getDimension(R.styleable.BarGraph_gap, res.getDimension(R.dimen.bar_gap));
        labelMargin = typedArray.getDimension(R.styleable.BarGraph_labelMargin, res.getDimension(R.dimen.bar_label_margin));
        // Used as the ValueAnimator duration in milliseconds; 1500 when unset.
        animationDurationMs = typedArray.getInt(R.styleable.BarGraph_animationDurationMs, 1500);
        valueMargin = typedArray.getDimension(R.styleable.BarGraph_valueMargin, res.getDimension(R.dimen.bar_value_margin));
        labelTextColor = typedArray.getColor(R.styleable.BarGraph_labelTextColor, Color.WHITE);
        labelTextSize = typedArray.getDimension(R.styleable.BarGraph_labelTextSize, res.getDimension(R.dimen.bar_label_default_text_size));
        titleTextColor = typedArray.getColor(R.styleable.BarGraph_titleTextColor, res.getColor(R.color.paleSkyBlue));

        debugBars = typedArray.getInt(R.styleable.BarGraph_debugBars, 0);
        debugBounds = typedArray.getBoolean(R.styleable.BarGraph_debugBounds, false);
        // The TypedArray is recycled only after every value has been read, and must not be used
        // afterwards.
        typedArray.recycle();
    }
}
