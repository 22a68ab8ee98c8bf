/*
 * Holds the paints and the x/y arrays for drawing a stepped line. A thin translucent shadow paint
 * is copied from the main line paint.
 */
package com.cyvilio.ryd.ui_library.charts;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;

public class SteppedLineRenderer {
  public Paint linePaint = new Paint();
  public Paint shadowPaint = new Paint();
  public float[] xValues = new float[0];
  public float[] yValues = new float[0];

  public SteppedLineRenderer() {
    // create paint obj
    this.linePaint = new Paint();
    this.linePaint.setStyle(Paint.Style.STROKE);
    this.linePaint.setColor(Color.WHITE);
    this.linePaint.setStrokeWidth(5);
    // Anti-aliasing is enabled only from API 23 (M) up.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      this.linePaint.setAntiAlias(true);
    }
    else {
      this.linePaint.setAntiAlias(false);
    }
    // The copy takes the style and anti-aliasing, then gets a thinner, half-transparent white
    // stroke.
    this.shadowPaint = new Paint(this.linePaint);
    this.shadowPaint.setStrokeWidth(2);
    this.shadowPaint.setColor(0x80FFFFFF);
  }
}
