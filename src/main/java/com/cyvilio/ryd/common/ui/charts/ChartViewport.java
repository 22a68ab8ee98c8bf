/*
 * Keeps the matrix that maps chart values to view pixels, its inverse and the zoom limits.
 * updateScale derives the limits and the Y scale, resetMatrix builds the first mapping, and
 * alignToX or direct edits followed by applyMatrix move it. The static arrays are scratch space
 * shared by every instance and by ChartTouchListener.
 */
package com.cyvilio.ryd.common.ui.charts;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.cyvilio.ryd.utils.MathUtils;

public class ChartViewport {
    public static final float[] matrixValues = new float[9];
    public static final float[] mappedPoint = new float[2];
    public static final float[] rawPoint = new float[2];
    public final LineChartView chart;
    public RangeF xRange, yRange;
    public RectF contentInsets = new RectF(30, 30, 30, 30);
    public float minZoom = 1;
    public float maxZoom = 1;
    public final Matrix zoomMatrix = new Matrix();
    public final Matrix invertedMatrix = new Matrix();
    public float labelCount;
    public float lastScaleX = 0;
    public float lastOffsetY = 0;
    public float scaleY;

    public ChartViewport(LineChartView chart) {
        this.chart = chart;
    }

    public final void applyMatrix() {
        float[] mv = matrixValues;
        zoomMatrix.getValues(mv);

        // Clamp the X translation so that the center stays within the data range.
        lastScaleX = mv[Matrix.MSCALE_X] = mv[Matrix.MSCALE_X];
        // pixel = value * scale + trans; holding trans between center - max * scale and center -
        // min * scale keeps the centered value inside xRange. A width of 600 with 30 px insets,
        // range 0..100 and scale 2 gives trans within 100..300.
        final float clampLeft = getContentWidth() / 2.0f + contentInsets.left - xRange.max * mv[Matrix.MSCALE_X];
        final float clampRight = getContentWidth() / 2.0f + contentInsets.left - xRange.min * mv[Matrix.MSCALE_X];
        mv[Matrix.MTRANS_X] = MathUtils.clampFloat(mv[Matrix.MTRANS_X], clampLeft, clampRight);

        zoomMatrix.setValues(mv);
        lastOffsetY = -mv[Matrix.MSCALE_Y];

        // Any direct change to zoomMatrix needs this call before toValueX, or the inverse is
        // stale.
        zoomMatrix.invert(invertedMatrix);
    }

    public final void updateScale() {
        if (xRange == null)
            // Not initialized yet.
            return;

        // minZoom fits the whole X range into 70% of the content width, e.g. 540 / 100 * 0.7 =
        // 3.78 px per unit; at maxZoom a span of labelCount * 5 units fills the width.
        minZoom = (getContentWidth()) / (xRange.max - xRange.min) * 0.7f;
        maxZoom = (getContentWidth()) / (labelCount * 5);
        final float scaleY = (chart.getHeight() - contentInsets.top - contentInsets.bottom) / (yRange.max - yRange.min);
        this.scaleY = scaleY;
    }

    public final void resetMatrix() {
        zoomMatrix.reset();
        // Scales, lifts values by the bottom inset, flips Y and shifts by the view height; with
        // height 400 and inset 30, y = 0 lands at pixel 370.
        zoomMatrix.postScale(minZoom, scaleY);
        zoomMatrix.postTranslate(0, contentInsets.bottom);
        zoomMatrix.postScale(1, -1);
        zoomMatrix.postTranslate(0, chart.getHeight());
        alignToX(xRange.min + (xRange.max - xRange.min) / 2.0f, getCenterX());
    }

    public final void transformPoint(DataPoint point, float[] dest) {
        mappedPoint[0] = point.xValue;
        mappedPoint[1] = point.yValue;
        zoomMatrix.mapPoints(dest, mappedPoint);
    }

    public final float toValueX(float pixel) {
        rawPoint[0] = pixel;
        // Only X is set; with the scale-and-translate matrices built here, the X result does not
        // depend on the leftover Y input.
        invertedMatrix.mapPoints(mappedPoint, rawPoint);
        return mappedPoint[0];
    }

    public final void alignToX(float value, float pixel) {
        mappedPoint[0] = value;
        mappedPoint[1] = 0;
        zoomMatrix.mapPoints(rawPoint, mappedPoint);
        final float dx = pixel - rawPoint[0];
        // applyMatrix may clamp after this shift, so near the ends of the data the value can end
        // up away from the requested pixel.
        zoomMatrix.postTranslate(dx, 0);
        applyMatrix();
    }

    public final float getCenterX() {
        return contentInsets.left + (chart.getWidth() - (contentInsets.left + contentInsets.right)) / 2;
    }

    public final float getContentWidth() {
        return chart.getWidth() - contentInsets.left - contentInsets.right;
    }
}
