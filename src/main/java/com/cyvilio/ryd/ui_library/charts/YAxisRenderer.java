/*
 * Sets up the paints for a vertical axis: a translucent grid line, an axis line at three times the
 * grid stroke width, and left-aligned labels. It records the size of a sample label from the
 * formatter.
 */
package com.cyvilio.ryd.ui_library.charts;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class YAxisRenderer {
  public Paint gridPaint;
  public Paint axisPaint;
  public Paint labelPaint;
  public float labelHeight;
  public float labelWidth;
  /**
   * Public flag with no effect inside this class.
   */
  public boolean enabled = true;
  public AxisValueFormatter valueFormatter;

  public YAxisRenderer() {
    this.gridPaint = new Paint();
    this.gridPaint.setStyle(Paint.Style.STROKE);
    this.gridPaint.setColor(0x44FFFFFF);
    this.axisPaint = new Paint(this.gridPaint);
    this.axisPaint.setStrokeWidth(this.gridPaint.getStrokeWidth() * 3);
    this.labelPaint = new Paint();
    this.labelPaint.setColor(Color.WHITE);
    this.labelPaint.setAntiAlias(true);
    this.labelPaint.setTextSize(25);
    this.labelPaint.setTextAlign(Paint.Align.LEFT);
    this.valueFormatter = new DefaultAxisFormatter();
    this.measureLabel();
  }

  /**
   * Must be run again after the formatter or the label text size changes.
   */
  public final void measureLabel() {
    Rect bounds = new Rect();
    String sampleLabel = this.valueFormatter.getSampleLabel();
    this.labelPaint.getTextBounds(sampleLabel, 0, sampleLabel.length(), bounds);
    // Uses bounds.right rather than the width, so the left-aligned text's offset from its drawing
    // origin counts in the label width.
    this.labelWidth = bounds.right;
    this.labelHeight = bounds.height();
  }
}
