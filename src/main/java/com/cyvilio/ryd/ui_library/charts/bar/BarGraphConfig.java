/*
 * Builds the three Paints that BarGraph draws with and measures labelHeight, taking colors and
 * sizes from BarGraphAttributes. In edit mode, Typeface.DEFAULT replaces the ResourcesFlusher.J
 * results.
 */
package com.cyvilio.ryd.ui_library.charts.bar;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import androidx.appcompat.app.ResourcesFlusher;

import com.cyvilio.ryd.ui_library.R;

public class BarGraphConfig {
    public Paint labelPaint;
    public Paint valuePaint;
    public Paint linePaint;

    /**
     * Height of an "A" in valuePaint. BarGraph reserves this height, plus labelMargin, under each
     * column for the bar label.
     */
    public float labelHeight;

    public final Context context;
    public final BarGraphAttributes attributes;
    public final boolean editMode;

    public BarGraphConfig(Context context, BarGraphAttributes attributes, boolean editMode) {
        this.context = context;
        this.attributes = attributes;
        this.editMode = editMode;

        Typeface valueTypeFace = editMode ? Typeface.DEFAULT : ResourcesFlusher.J(this.context, R.font.firasans_extrabold);
        Typeface labelTypeFace = editMode ? Typeface.DEFAULT : ResourcesFlusher.J(this.context, R.font.firasans_bold);

        // Despite its name, BarGraph uses valuePaint for the bar labels under each column, which
        // is why it is right-aligned.
        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setTypeface(valueTypeFace);
        valuePaint.setColor(attributes.titleTextColor);
        valuePaint.setTextSize(context.getResources().getDimension(R.dimen.text_small));
        valuePaint.setTextAlign(Paint.Align.RIGHT);
        // labelPaint draws the rotated value text, left-aligned so the text starts at the label
        // point.
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTypeface(labelTypeFace);
        labelPaint.setColor(attributes.labelTextColor);
        labelPaint.setTextSize(attributes.labelTextSize);
        labelPaint.setTextAlign(Paint.Align.LEFT);
        // linePaint is used only when debugBounds is set, to outline column bounds.
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(attributes.labelTextColor);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1.0f);
        linePaint.setAntiAlias(true);

        Rect boundsRect = new Rect();
        valuePaint.getTextBounds("A", 0, 1, boundsRect);
        labelHeight = boundsRect.height();
    }

}
