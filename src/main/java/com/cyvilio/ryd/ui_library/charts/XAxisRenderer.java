/*
 * Configures the paints for a horizontal axis and its centered white labels, then measures a
 * sample label from the formatter. The measured size gives label layout a fixed width and height.
 */
package com.cyvilio.ryd.ui_library.charts;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class XAxisRenderer {
  /**
   * Static two-element arrays shared by every instance as scratch point buffers.
   */
  public static float[] scratchPointsA = new float[2];
  public static float[] scratchPointsB = new float[2];
  public Paint axisPaint;
  public Paint labelPaint;
  public float labelHeight;
  public float labelWidth;
  public AxisValueFormatter valueFormatter;

  public XAxisRenderer() {
    this.axisPaint = new Paint();
    this.axisPaint.setStyle(Paint.Style.STROKE);
    this.axisPaint.setColor(0x990F85AA);
    this.labelPaint = new Paint();
    this.labelPaint.setColor(Color.WHITE);
    this.labelPaint.setAntiAlias(true);
    this.labelPaint.setTextSize(25);
    this.labelPaint.setTextAlign(Paint.Align.CENTER);
    this.valueFormatter = new DefaultAxisFormatter();
    this.measureLabel();
  }

  /**
   * Must be run again after the formatter or the label text size changes, or labelWidth and
   * labelHeight describe the old label.
   */
  public final void measureLabel() {
    Rect bounds = new Rect();
    String sampleLabel = this.valueFormatter.getSampleLabel();
    this.labelPaint.getTextBounds(sampleLabel, 0, sampleLabel.length(), bounds);
    this.labelWidth = bounds.width();
    this.labelHeight = bounds.height();
  }
}
