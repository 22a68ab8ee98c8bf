/*
 * Prepares a faint grid paint, a thicker limit-line paint derived from it and a left-aligned label
 * paint, then caches the sample label's measured width and height.
 */
package com.cyvilio.ryd.common.ui.charts;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class YAxisRenderer
{
	public Paint						gridPaint;
	public Paint						limitPaint;
	public Paint						labelPaint;

	public boolean						enabled				= true;
	public float						labelWidth;
	public float						labelHeight;
	public AxisValueFormatter			valueFormatter;

	public YAxisRenderer()
	{
		this.gridPaint = new Paint();
		this.gridPaint.setStyle(Paint.Style.STROKE);
		this.gridPaint.setColor(0x44FFFFFF);

		this.limitPaint = new Paint(this.gridPaint);
		// Triples the grid stroke width as it stands at construction; later gridPaint changes
		// don't carry over.
		this.limitPaint.setStrokeWidth(this.gridPaint.getStrokeWidth() * 3.0f);

		this.labelPaint = new Paint();
		this.labelPaint.setColor(Color.WHITE);
		this.labelPaint.setAntiAlias(true);
		this.labelPaint.setTextSize(25.0f);
		this.labelPaint.setTextAlign(Paint.Align.LEFT);

		this.valueFormatter = new DefaultAxisFormatter();

		this.computeLabelBounds();
	}

	public final void computeLabelBounds()
	{
		final Rect textBounds = new Rect();
		final String sample = this.valueFormatter.getSampleLabel();
		this.labelPaint.getTextBounds(sample, 0, sample.length(), textBounds);

		// Measured from the text origin to the right edge, so a left bearing adds to the width;
		// rerun after changing valueFormatter.
		this.labelWidth = textBounds.right;
		this.labelHeight = textBounds.height();
	}

}
