/*
 * Holds a thick white line paint, a thinner translucent highlight paint and the x and y point
 * arrays, which start empty.
 */
package com.cyvilio.ryd.common.ui.charts;

import android.graphics.Color;
import android.graphics.Paint;

public class SteppedLineRenderer
{
	public Paint		linePaint		= new Paint();
	public Paint		highlightPaint	= new Paint();

	public float[]		xPoints			= new float[0];
	public float[]		yPoints			= new float[0];

	public SteppedLineRenderer()
	{
		this.linePaint = new Paint();
		this.linePaint.setStyle(Paint.Style.STROKE);
		this.linePaint.setColor(Color.WHITE);
		this.linePaint.setStrokeWidth(5.0f);
		this.linePaint.setAntiAlias(true);

		// Copies the stroke and anti-alias settings, then narrows to 2 pixels in half-alpha white.
		this.highlightPaint = new Paint(this.linePaint);
		this.highlightPaint.setStrokeWidth(2.0f);
		this.highlightPaint.setColor(0x80FFFFFF);
	}

}
