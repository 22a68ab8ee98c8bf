/*
 * Maps chart data values to screen pixels and back through one affine matrix and its inverse.
 * updateScales derives the minimum and maximum x zoom from the view size. reset builds the matrix
 * with y flipped so larger values draw higher, and centres the data. scrollTo and applyMatrix move
 * it horizontally, keeping the content centre inside the data range. The static buffers are shared
 * by every instance and by the touch listener, so conversions must not interleave across threads.
 */
package com.cyvilio.ryd.ui_library.charts;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import com.cyvilio.native_tanktaler_android.util.functions.Util;

public class ChartViewport {
    public static final float[] matrixValues = new float[9];
    public static final float[] pointBuffer = new float[2];
    public static final float[] inputBuffer = new float[2];

    public final LineChartView chart;

    /**
     * Pixel margins around the plotted area. The clamp, the scales and the y mapping all subtract
     * them.
     */
    public RectF contentInsets = new RectF(30, 30, 30, 30);
    public RangeF xRange;
    public RangeF yRange;

    /**
     * Minimum x zoom, the scale at which the whole x range fills 70% of the content width.
     */
    public float xScale = 1;
    public float yScale;
    public float baseSpan;
    public float maxXScale = 1;
    public final Matrix matrix = new Matrix();
    public final Matrix inverseMatrix = new Matrix();

    public float lastScale = 0;
    public float lastOffset = 0;

    public ChartViewport(LineChartView chart) {
        this.chart = chart;
    }

    public final float getContentWidth() {
        return chart.getWidth() - contentInsets.left - contentInsets.right;
    }

    /**
     * Clamps the x translation so the data value at the content centre stays within xRange.
     * Example: width 400 with 30 px insets gives a centre of 200; at scale 2 over the range 0..100
     * the translation is kept in −0..200. The inverse is refreshed last, so any code that edits
     * matrix must call this before toDataX or toDataPoint.
     */
    public final void applyMatrix() {
        matrix.getValues(matrixValues);

        float dx = matrixValues[Matrix.MTRANS_X];
        float xs = matrixValues[Matrix.MSCALE_X];

        matrixValues[Matrix.MSCALE_X] = xs;

        float min = (getContentWidth() / 2.0f + contentInsets.left - xRange.max * xs);
        float max = (getContentWidth() / 2.0f + contentInsets.left - xRange.min * xs);

        dx = Util.clamp(dx, min, max);

        matrixValues[Matrix.MTRANS_X] = dx;

        matrix.setValues(matrixValues);

        lastScale = xs;
        lastOffset = -matrixValues[Matrix.MSCALE_Y];
        matrix.invert(inverseMatrix);
    }

    public float getCenterValue() {
        return toDataX(getCenterX());
    }

    public float getCenterX() {
        return contentInsets.left + (chart.getWidth() - (contentInsets.left + contentInsets.right)) / 2;
    }

    public final void updateScales() {
        if (xRange == null)
            return;

        // With a 340 px content width and an x range 100 long, xScale is 2.38. maxXScale fits five
        // baseSpan units across the content. yRange must be set whenever xRange is, or this
        // throws.
        xScale = getContentWidth() / xRange.length() * 0.7f;

        maxXScale = getContentWidth() / (baseSpan * 5.0f);

        yScale = (chart.getHeight() - contentInsets.top - contentInsets.bottom) / yRange.length();
    }

    public void reset() {
        // Order matters: scale, shift up by the bottom inset, flip y, then move down by the view
        // height so y 0 lands just above the bottom margin. updateScales must have run first, and
        // the middle of the x range is then scrolled to the centre.
        matrix.reset();
        matrix.postScale(xScale, yScale);
        matrix.postTranslate(0, contentInsets.bottom);
        matrix.postScale(1, -1);
        matrix.postTranslate(0, chart.getHeight());

        float cx = getCenterX();

        scrollTo(xRange.min + (xRange.length() / 2.0f), cx);
    }

    public void toScreen(DataPoint p, float[] out) {
        pointBuffer[0] = p.xValue;
        pointBuffer[1] = p.yValue;

        matrix.mapPoints(out, pointBuffer);
    }

    public void toDataPoint(float screenX, float screenY, PointF out) {
        inputBuffer[0] = screenX;
        inputBuffer[1] = screenY;

        inverseMatrix.mapPoints(pointBuffer, inputBuffer);

        out.x = pointBuffer[0];
        out.y = pointBuffer[1];
    }

    public float toDataX(float screenX) {
        inputBuffer[0] = screenX;

        inverseMatrix.mapPoints(pointBuffer, inputBuffer);

        return pointBuffer[0];
    }

    /**
     * Finds where value now maps on screen and translates by the gap, so value lands at screenX
     * unless the clamp in applyMatrix stops it.
     */
    public void scrollTo(float value, float screenX) {
        pointBuffer[0] = value;
        pointBuffer[1] = 0;
        matrix.mapPoints(inputBuffer, pointBuffer);
        float dx = screenX - inputBuffer[0];

        matrix.postTranslate(dx, 0);

        applyMatrix();
    }
}
