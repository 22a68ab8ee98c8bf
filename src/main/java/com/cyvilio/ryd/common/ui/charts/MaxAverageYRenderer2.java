/*
 * Holds the paints, label formatter and cached label size for drawing a Y axis; the constructor
 * sets up the dashed grid and label paints, then measures a sample label so textWidth and
 * textHeight are ready.
 */
package com.cyvilio.ryd.common.ui.charts;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;

public class MaxAverageYRenderer2
{
	/**
	 * Static, so these buffers are shared by every renderer instance.
	 */
	public static float[]					pointBuffer		= new float[2];
	public static float[]					valueBuffer		= new float[2];
	public static float[]					positionBuffer	= new float[2];

	public Paint							gridPaint		= new Paint();
	public Paint							labelPaint		= new Paint();
	public Paint							limitPaint		= new Paint();

	public int								textColor		= 0xFF14ADDD;

	public Typeface							typeface;
	public float							textHeight;
	public float							textWidth;
	public AxisValueFormatter				valueFormatter;

	public Path								path			= new Path();

	public MaxAverageYRenderer2()
	{
		this.gridPaint = new Paint();
		this.gridPaint.setStyle(Paint.Style.STROKE);
		this.gridPaint.setColor(0xBBFFFFFF);
		this.gridPaint.setPathEffect(new DashPathEffect(new float[] { 15, 15 }, 0));
		this.gridPaint.setAntiAlias(false);

		this.labelPaint = new Paint();
		this.labelPaint.setColor(Color.WHITE);
		this.labelPaint.setAntiAlias(true);
		this.labelPaint.setTextSize(26.0f);
		this.labelPaint.setTextAlign(Paint.Align.RIGHT);

		// Copies labelPaint's settings as they are now; later changes to labelPaint don't reach
		// limitPaint.
		this.limitPaint = new Paint(this.labelPaint);

		this.valueFormatter = new DefaultAxisFormatter();

		this.computeLabelBounds();
	}

	public final void computeLabelBounds()
	{
		Rect textBounds = new Rect();
		// Measures the formatter's sample label with one extra character in front; rerun after
		// changing valueFormatter or the label text size, since the results are cached.
		String sample = "\u00d8" + this.valueFormatter.getSampleLabel();
		this.labelPaint.getTextBounds(sample, 0, sample.length(), textBounds);

		// right is measured from the text origin, so any left bearing counts toward the width.
		this.textWidth = textBounds.right;
		this.textHeight = textBounds.height();
	}
}
