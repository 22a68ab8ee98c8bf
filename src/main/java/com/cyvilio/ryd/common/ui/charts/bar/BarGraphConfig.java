/*
 * Prepares the paints BarGraph draws with: right-aligned labels, left-aligned values and a 1 px
 * frame outline. It also measures textHeight from the label paint, which layout uses to reserve
 * space under the bars.
 */
package com.cyvilio.ryd.common.ui.charts.bar;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import com.cyvilio.native_tanktaler_android.R;

public class BarGraphConfig {

    /**
     * paint object for the labels
     */
    public Paint labelPaint;
    /**
     * paint object for the values
     */
    public Paint valuePaint;
    /**
     * paint object for the frame.
     */
    public Paint framePaint;

    /**
     * height of the label text
     */
    public float textHeight;

    public BarGraphConfig(Context context, BarGraphAttributes attrs, boolean isEditMode) {
        // In edit mode the default typeface is used instead of loading the font resources.
        Typeface boldFont = isEditMode ? Typeface.DEFAULT : ResourcesCompat.getFont(context, R.font.firasans_extrabold);
        Typeface regularFont = isEditMode ? Typeface.DEFAULT : ResourcesCompat.getFont(context, R.font.firasans_bold);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTypeface(boldFont);
        labelPaint.setColor(attrs.labelColor);
        // The label size comes from a fixed dimension resource, not from an attribute.
        labelPaint.setTextSize(context.getResources().getDimension(R.dimen.text_small));
        // Right alignment lets onDraw place the label's right edge at the bar centre plus half the
        // bar thickness.
        labelPaint.setTextAlign(Paint.Align.RIGHT);

        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setTypeface(regularFont);
        valuePaint.setColor(attrs.valueColor);
        valuePaint.setTextSize(attrs.valueTextSize);
        valuePaint.setTextAlign(Paint.Align.LEFT);

        framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        framePaint.setColor(attrs.valueColor);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(1);
        framePaint.setAntiAlias(true);

        final Rect rect = new Rect();
        labelPaint.getTextBounds("A", 0, 1, rect); // nice letters
        // This is the bounds height of a capital letter without a descender, taken from
        // labelPaint, so textHeight follows the label size.
        textHeight = rect.height();
    }

}
