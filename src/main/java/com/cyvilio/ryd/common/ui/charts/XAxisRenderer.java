/*
 * Sets up a stroked axis paint and a centered white label paint, then measures the formatter's
 * sample label so labelWidth and labelHeight are ready.
 */
package com.cyvilio.ryd.common.ui.charts;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class XAxisRenderer
{
	public Paint					axisPaint;
	public Paint					labelPaint;
	public float					labelWidth;
	public float					labelHeight;
	/**
	 * Static, so these buffers are shared by every instance.
	 */
	public static float[]			pointBuffer		= new float[2];
	public static float[]			valueBuffer		= new float[2];
	public AxisValueFormatter		valueFormatter;

	public XAxisRenderer()
	{
		this.axisPaint = new Paint();
		this.axisPaint.setStyle(Paint.Style.STROKE);
		this.axisPaint.setColor(0x990F85AA);

		this.labelPaint = new Paint();
		this.labelPaint.setColor(Color.WHITE);
		this.labelPaint.setAntiAlias(true);
		this.labelPaint.setTextSize(25.0f);
		this.labelPaint.setTextAlign(Paint.Align.CENTER);

		this.valueFormatter = new DefaultAxisFormatter();

		this.computeLabelBounds();
	}

	public final void computeLabelBounds()
	{
		final Rect textBounds = new Rect();
		// Results are cached; rerun after changing valueFormatter or the label text size.
		final String sample = this.valueFormatter.getSampleLabel();
		this.labelPaint.getTextBounds(sample, 0, sample.length(), textBounds);

		// width() spans from the left to the right edge, unlike the Y renderers, which measure
		// from the origin.
		this.labelWidth = textBounds.width();
		this.labelHeight = textBounds.height();
	}
}
