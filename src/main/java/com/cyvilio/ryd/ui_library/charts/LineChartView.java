/*
 * Draws a stepped line chart from a DataSet and lets the user pan it by touch and fling. onDraw
 * runs in a fixed order: x grid and labels, optional y grid, the focus range, the stepped line, an
 * optional external renderer, the average and max markers, the center crosshair, and finally the
 * listener update. The focus range must be computed before the later steps, because they all read
 * it. setDataSet, size changes and layout changes rebuild or reset the ChartViewport that maps
 * data coordinates to screen coordinates. When a listener is set, each frame finds the point under
 * the chart center and pushes its map position, speed, duration and distance to the trip page.
 */
package com.cyvilio.ryd.ui_library.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;

import androidx.core.view.ViewCompat;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.model.TripDetailsData;
import com.cyvilio.native_tanktaler_android.core.model.event.Event;
import com.cyvilio.native_tanktaler_android.util.functions.Util;
import com.cyvilio.native_tanktaler_android.view.event_details.pages.trip_page.EventDetailsTripPage;

import java.util.ArrayList;
import java.util.List;

public class LineChartView
extends ViewGroup {
    /**
     * Static buffer that toScreen writes into during the focus-range step, so every instance
     * shares it and it only holds the result of the latest call.
     */
    public final static float[] scratchPoint;
    public ChartViewport viewport;
    public DataSet dataSet;
    public IExternalRenderer externalRenderer;
    public XAxisRenderer xAxisRenderer;
    public YAxisRenderer yAxisRenderer;
    public SteppedLineRenderer steppedLineRenderer;
    /**
     * Unlike the other renderers, this one and the center window renderer are created when the
     * field is initialised rather than in the constructor.
     */
    public MaxAverageYRenderer2 maxAverageYRenderer = new MaxAverageYRenderer2();
    public CenterWindowRenderer centerWindowRenderer = new CenterWindowRenderer();
    public ChartTouchListener touchListener;
    /**
     * Rebuilt on every onDraw, and read afterwards by the stepped line, the external renderer and
     * the average/max markers.
     */
    public FocusRange focusRange;
    /**
     * Written only when a listener is set and there are points; its max is inclusive, one less
     * than focusRange.indexRange.max.
     */
    public final Range visibleRange;
    public OnChartChangedListener listener;

    public LineChartView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.xAxisRenderer = new XAxisRenderer();
        this.yAxisRenderer = new YAxisRenderer();
        this.steppedLineRenderer = new SteppedLineRenderer();
        this.dataSet = new DataSet();
        this.viewport = new ChartViewport(this);
        this.focusRange = new FocusRange();
        this.visibleRange = new Range(0, 0);

        // A ViewGroup skips onDraw by default, so without this call none of the chart would be
        // drawn.
        this.setWillNotDraw(false);

        // In the layout editor the constructor stops here, before any touch listener or insets are
        // set up.
        if(this.isInEditMode()) {
            return;
        }

        this.touchListener = new ChartTouchListener(this, this.viewport);

        this.setOnTouchListener(this.touchListener);

        // The RectF holds the four padding amounts, not coordinates, so right and bottom are
        // distances from those edges; onDraw uses contentInsets.bottom as an offset up from the
        // bottom of the canvas.
        final RectF contentRect = new RectF(this.getPaddingLeft(), this.getPaddingTop(), this.getPaddingRight(), this.getPaddingBottom());
        final ChartViewport viewport = this.viewport;
        viewport.contentInsets = contentRect;
        // Scales are only rebuilt when the viewport already has an x range; setDataSet is what
        // assigns one.
        if(viewport.xRange != null) {
            viewport.updateScales();
            viewport.reset();
        }
    }

    /**
     * Reporting the view as opaque lets the framework skip drawing whatever lies behind it.
     */
    @Override
    public boolean isOpaque() {
        return true;
    }

    /**
     * Asks the parent not to intercept the rest of the current gesture, so a scrolling parent does
     * not take over horizontal panning.
     */
    public void disallowParentIntercept() {
        final ViewParent parent = this.getParent();
        if(parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Drives fling movement one frame at a time. Each call scales both velocity components by
     * 0.93, moves flingStart.x by the new x velocity times the seconds since the last frame, and
     * replays that position to panViewport as a move event. Example: 1000 px/s with 16 ms elapsed
     * gives 930 × 0.016 ≈ 14.9 px.
     */
    @Override
    public void computeScroll() {
        final ChartTouchListener touchListener = this.touchListener;
        if(touchListener.flingVelocity.x != 0.0f) {
            final long now = AnimationUtils.currentAnimationTimeMillis();
            final PointF flingVelocity = touchListener.flingVelocity;
            final float velocityX = flingVelocity.x * 0.93f;
            flingVelocity.x = velocityX;
            flingVelocity.y *= 0.93f;
            final float deltaX = velocityX * ((now - touchListener.flingStartTime) / 1000.0f);
            final PointF flingStart = touchListener.flingStart;
            final float newX = flingStart.x + deltaX;
            flingStart.x = newX;
            // Action 2 is MotionEvent.ACTION_MOVE; a zero x velocity skips this whole block, so no
            // fling is running.
            final MotionEvent event = MotionEvent.obtain(now, now, 2, newX, flingStart.y, 0);
            touchListener.panViewport(event);
            event.recycle();
            // Storing the current time means the next frame's step covers only the time elapsed
            // since this one.
            touchListener.flingStartTime = now;
            // Scheduling another animation frame leads back into computeScroll, which keeps the
            // fling going; once |x velocity| falls below 0.01 the view redraws once more and the
            // velocity is cleared.
            if(Math.abs(touchListener.flingVelocity.x) >= 0.01) {
                ViewCompat.postInvalidateOnAnimation(touchListener.chart);
            }
            else {
                touchListener.chart.postInvalidate();
                touchListener.resetFlingVelocity();
            }
        }
    }

    public CenterWindowRenderer getCenterWindowRenderer() {
        return this.centerWindowRenderer;
    }

    public ChartViewport getChartViewport() {
        return this.viewport;
    }

    public DataSet getDataSet() {
        return this.dataSet;
    }

    public OnChartChangedListener getListener() {
        return this.listener;
    }

    public MaxAverageYRenderer2 getMaxAverageYRenderer() {
        return this.maxAverageYRenderer;
    }

    public SteppedLineRenderer getSteppedLineRenderer() {
        return this.steppedLineRenderer;
    }

    public XAxisRenderer getXAxisRenderer() {
        return this.xAxisRenderer;
    }

    public YAxisRenderer getYAxisRenderer() {
        return this.yAxisRenderer;
    }

    /**
     * Takes no locks and allocates almost nothing, reusing static and renderer-owned buffers, so
     * it must run on the UI thread like any drawing code.
     */
    @Override
    public void onDraw(final Canvas canvas) {
        final XAxisRenderer xAxisRenderer = this.xAxisRenderer;
        final ChartViewport xViewport = this.viewport;
        final DataSet xDataSet = this.dataSet;
        // Map the left and right view edges back to data coordinates
        ChartViewport.sourcePoint[0] = 0.0f;
        ChartViewport.sourcePoint[1] = 0.0f;
        xViewport.inverseMatrix.mapPoints(ChartViewport.targetPoint, ChartViewport.sourcePoint);
        final float visibleStart = ChartViewport.targetPoint[0];
        ChartViewport.sourcePoint[0] = xViewport.view.getWidth();
        ChartViewport.sourcePoint[1] = 0.0f;
        xViewport.inverseMatrix.mapPoints(ChartViewport.targetPoint, ChartViewport.sourcePoint);
        final float visibleEnd = ChartViewport.targetPoint[0];
        // Smallest label step that keeps the x labels far enough apart
        float xStep = xDataSet.xRange.span();
        boolean xStepFound = false;
        // Uses the first listed step whose on-screen width exceeds minLabelSpacing, and falls back
        // to the full x span if none does.
        for(final float candidate : xAxisRenderer.formatter.getSteps()) {
            if(xViewport.scaleX * candidate > xAxisRenderer.minLabelSpacing) {
                xStep = candidate;
                xStepFound = true;
                break;
            }
        }
        // Otherwise it doubles the last listed step until it fits or grows past the span. Example:
        // last step 60, scaleX 0.5, spacing 50: 60 gives 30 px, so it tries 120, which gives 60 px
        // and is taken.
        if(!xStepFound) {
            for(float candidate = xAxisRenderer.formatter.getSteps()[xAxisRenderer.formatter.getSteps().length - 1]; !(candidate > xStep); candidate *= 2.0f) {
                if(xViewport.scaleX * candidate > xAxisRenderer.minLabelSpacing) {
                    xStep = candidate;
                    break;
                }
            }
        }
        final RangeF xRange = xDataSet.xRange;
        // The first label is snapped to a multiple of the step by truncating toward zero. Example:
        // visible start 250 with step 120 gives 240.
        float labelValue = (int)(Util.clamp(visibleStart, xRange.min, xRange.max) / xStep) * xStep;
        final float labelY = canvas.getHeight() - xAxisRenderer.textPaint.descent();
        // Because this is a do-while, at least one grid line and label is drawn even when the
        // visible range is empty.
        do {
            XAxisRenderer.valuePoint[0] = labelValue;
            xViewport.matrix.mapPoints(XAxisRenderer.screenPoint, XAxisRenderer.valuePoint);
            final float screenX = XAxisRenderer.screenPoint[0];
            canvas.drawLine(screenX, labelY - xAxisRenderer.labelMargin, screenX, 0.0f, xAxisRenderer.linePaint);
            canvas.drawText(xAxisRenderer.formatter.format(labelValue), XAxisRenderer.screenPoint[0], labelY, xAxisRenderer.textPaint);
            labelValue += xStep;
        } while(labelValue < Math.min(visibleEnd, xDataSet.xRange.max));
        final YAxisRenderer yAxisRenderer = this.yAxisRenderer;
        final ChartViewport yViewport = this.viewport;
        final DataSet yDataSet = this.dataSet;
        if(yAxisRenderer.enabled) {
            final float maxY = yDataSet.yRange.max;
            // Smallest label step that leaves room for two label heights
            float yStep = 0.0f;
            boolean yStepFound = false;
            // Uses the first listed step taller than two text heights; the fallback doubles the
            // last listed step, capped at the data maximum.
            for(final float candidate : yAxisRenderer.formatter.getSteps()) {
                yStep = candidate;
                if(yViewport.scaleY * candidate > yAxisRenderer.textHeight * 2.0f) {
                    yStepFound = true;
                    break;
                }
            }
            if(!yStepFound) {
                yStep = yAxisRenderer.formatter.getSteps()[yAxisRenderer.formatter.getSteps().length - 1];
                while(true) {
                    if(yStep > maxY) {
                        yStep = maxY;
                        break;
                    }
                    if(yViewport.scaleY * yStep > yAxisRenderer.textHeight * 2.0f) {
                        break;
                    }
                    yStep *= 2.0f;
                }
            }
            // The step is negative because screen y grows downward, so each grid line is drawn one
            // step above the last, starting at the bottom inset.
            final float stepHeight = -(yViewport.scaleY * yStep);
            float lineY = canvas.getHeight() - yViewport.contentInsets.bottom;
            // Keeps labelWidth plus a 3 px gap free on the right; labels start at the end of that
            // gap and are centred on the line by half the text height.
            final float lineEndX = canvas.getWidth() - yAxisRenderer.labelWidth - 3.0f;
            final float labelX = lineEndX + 3.0f;
            for(float value = 0.0f; value <= yDataSet.yRange.max; value += yStep) {
                canvas.drawLine(0.0f, lineY, lineEndX, lineY, yAxisRenderer.gridPaint);
                canvas.drawText(yAxisRenderer.formatter.format(value), labelX, yAxisRenderer.textHeight / 2.0f + lineY, yAxisRenderer.textPaint);
                lineY += stepHeight;
            }
            // The baseline is drawn after the grid lines so it sits on top of the zero line.
            final float baseY = canvas.getHeight() - yViewport.contentInsets.bottom;
            canvas.drawLine(0.0f, baseY, lineEndX, baseY, yAxisRenderer.baselinePaint);
        }
        final FocusRange focusRange = this.focusRange;
        focusRange.valueRange.min = this.viewport.toDataX(0.0f);
        focusRange.valueRange.max = this.viewport.toDataX(canvas.getWidth());
        // With fewer than two points all ranges are zeroed; later on, the stepped-line count
        // clamps to 0 and the marker check fails, so neither is drawn.
        if(this.dataSet.points.size() < 2) {
            final Range indexRange = focusRange.indexRange;
            indexRange.min = 0;
            indexRange.max = 0;
            final RangeF focusRange2 = focusRange.focusRange;
            focusRange2.min = 0.0f;
            focusRange2.max = 0.0f;
        }
        else {
            // indexRange is half-open: max is one past findStartIndex of the right edge, capped at
            // the point count.
            focusRange.indexRange.min = this.dataSet.findEndIndex(focusRange.valueRange.min);
            focusRange.indexRange.max = Math.min(this.dataSet.findStartIndex(focusRange.valueRange.max) + 1, this.dataSet.points.size());
            final Range indexRange2 = focusRange.indexRange;
            // An empty range not at the start is widened one point to the left, so one point is
            // always focused.
            if(indexRange2.max - indexRange2.min < 1 && indexRange2.min > 0) {
                --indexRange2.min;
            }
            // focusRange.focusRange takes the screen x of the first and last focused points; the
            // marker step starts its dashed line at that max.
            this.viewport.toScreen(this.dataSet.points.get(focusRange.indexRange.min), LineChartView.scratchPoint);
            focusRange.focusRange.min = LineChartView.scratchPoint[0];
            this.viewport.toScreen(this.dataSet.points.get(focusRange.indexRange.max - 1), LineChartView.scratchPoint);
            focusRange.focusRange.max = LineChartView.scratchPoint[0];
        }
        final SteppedLineRenderer steppedLineRenderer = this.steppedLineRenderer;
        final ChartViewport viewport = this.viewport;
        final DataSet dataSet = this.dataSet;
        final FocusRange focusRange3 = this.focusRange;
        final ArrayList<DataPoint> points = dataSet.points;
        if(points != null && points.size() >= 1) {
            // There are two segments per point plus one closing segment, each stored as x0, y0,
            // x1, y1. Example: 3 points give 7 segments, which is 28 floats. The array is rebuilt
            // only when its length changes.
            final int lineCount = dataSet.points.size() * 2 + 1;
            if(steppedLineRenderer.xValues.length != 4 * lineCount) {
                steppedLineRenderer.xValues = new float[4 * lineCount];
                steppedLineRenderer.yValues = new float[4 * lineCount];
                float xValue = 0.0f;
                float yValue = 0.0f;
                int segment = 0;
                // Each point adds a vertical and a horizontal segment
                for(final DataPoint dataPoint : dataSet.points) {
                    final float xValue2 = dataPoint.xValue;
                    final float yValue2 = dataPoint.yValue;
                    final float[] xValues = steppedLineRenderer.xValues;
                    // Despite its name, xValues holds both coordinates of each segment in data
                    // space, and yValues receives the screen-mapped copy. Starting from (0,0), a
                    // point (5,10) adds the vertical (0,0)-(0,10) and then the horizontal
                    // (0,10)-(5,10), so each value is held from the previous x up to its own x.
                    final int verticalOffset = segment * 4;
                    xValues[verticalOffset + 0] = xValue;
                    xValues[verticalOffset + 1] = yValue;
                    xValues[verticalOffset + 2] = xValue;
                    xValues[verticalOffset + 3] = yValue2;
                    ++segment;
                    final int horizontalOffset = 4 * segment;
                    xValues[horizontalOffset + 0] = xValue;
                    xValues[horizontalOffset + 1] = yValue2;
                    xValues[horizontalOffset + 2] = xValue2;
                    xValues[horizontalOffset + 3] = yValue2;
                    ++segment;
                    xValue = xValue2;
                    yValue = yValue2;
                }
                final float[] xValues2 = steppedLineRenderer.xValues;
                // The closing segment drops from the last value back to y = 0.
                final int closingOffset = segment * 4;
                xValues2[closingOffset + 0] = xValue;
                xValues2[closingOffset + 1] = yValue;
                xValues2[closingOffset + 2] = xValue;
                xValues2[closingOffset + 3] = 0.0f;
            }
            // The screen copy is remapped every frame because panning changes the matrix.
            viewport.matrix.mapPoints(steppedLineRenderer.yValues, steppedLineRenderer.xValues);
            final Range indexRange3 = focusRange3.indexRange;
            // Each point owns 8 floats, so the offset starts at point min+1, and the count covers
            // points min+1 to max-1, clamped to the array. Example: min 2 and max 6 give offset 24
            // and 24 floats, which are the 6 segments of points 3, 4 and 5.
            final int count = Util.clamp(4 * indexRange3.max * 2 - 8 * (indexRange3.min + 1), 0, steppedLineRenderer.yValues.length - 8 * (indexRange3.min + 1));
            // drawLines reads four floats per line, so the count must be a positive multiple of 4.
            if(count > 0 && count % 4 == 0) {
                canvas.drawLines(steppedLineRenderer.yValues, 8 * (indexRange3.min + 1), count, steppedLineRenderer.linePaint);
            }
        }
        // The external renderer draws after the line and before the markers, so the markers
        // overlay whatever it draws.
        if(this.externalRenderer != null) {
            this.externalRenderer.render(canvas, this.viewport, this.dataSet, this.focusRange);
        }
        final MaxAverageYRenderer2 maxAverageYRenderer = this.maxAverageYRenderer;
        final ChartViewport viewport2 = this.viewport;
        final DataSet dataSet2 = this.dataSet;
        final FocusRange focusRange4 = this.focusRange;
        final Range indexRange4 = focusRange4.indexRange;
        // Markers are drawn only when at least one point index is focused.
        if(indexRange4.max - indexRange4.min >= 1) {
            final float averageY = dataSet2.averageY;
            // Only the y slot is written; the mapped y is the screen height of the average.
            MaxAverageYRenderer2.valueSource[1] = averageY;
            viewport2.matrix.mapPoints(MaxAverageYRenderer2.screenPoints, MaxAverageYRenderer2.valueSource);
            final Paint textPaint = maxAverageYRenderer.textPaint;
            // The shadow, with a radius equal to the descent and shifted 1 px in x, is drawn in
            // lineColor behind every text drawn with textPaint.
            textPaint.setShadowLayer(textPaint.descent(), 1.0f, 0.0f, maxAverageYRenderer.lineColor);
            // textPaint is right-aligned, so textRight is the right edge of the labels: the
            // measured sample-label width plus a descent as a margin.
            final float textRight = maxAverageYRenderer.textWidth + maxAverageYRenderer.textPaint.descent();
            maxAverageYRenderer.linePath.reset();
            maxAverageYRenderer.linePath.moveTo(focusRange4.focusRange.max, MaxAverageYRenderer2.screenPoints[1]);
            maxAverageYRenderer.linePath.lineTo(textRight, MaxAverageYRenderer2.screenPoints[1]);
            canvas.drawPath(maxAverageYRenderer.linePath, maxAverageYRenderer.linePaint);
            final Typeface typeface = maxAverageYRenderer.textPaint.getTypeface();
            // The value is drawn bold and measured while bold, so the symbol, drawn plain just
            // left of it at symbolRight, lines up with the bold width; the original typeface is
            // restored afterwards.
            maxAverageYRenderer.textPaint.setFakeBoldText(true);
            final String s = maxAverageYRenderer.valueFormatter.format(averageY);
            final float measureText = maxAverageYRenderer.textPaint.measureText(s);
            canvas.drawText(s, textRight, MaxAverageYRenderer2.screenPoints[1] + maxAverageYRenderer.textHeight / 2.0f, maxAverageYRenderer.textPaint);
            canvas.drawText(s, textRight, MaxAverageYRenderer2.screenPoints[1] + maxAverageYRenderer.textHeight / 2.0f, maxAverageYRenderer.textPaint);
            final Typeface typeface2 = maxAverageYRenderer.typeface;
            if(typeface2 != null) {
                maxAverageYRenderer.textPaint.setTypeface(typeface2);
            }
            maxAverageYRenderer.textPaint.setFakeBoldText(false);
            final float symbolRight = textRight - measureText;
            canvas.drawText("\u00d8", symbolRight, MaxAverageYRenderer2.screenPoints[1] + maxAverageYRenderer.textHeight / 2.0f, maxAverageYRenderer.textPaint);
            canvas.drawText("\u00d8", symbolRight, MaxAverageYRenderer2.screenPoints[1] + maxAverageYRenderer.textHeight / 2.0f, maxAverageYRenderer.textPaint);
            maxAverageYRenderer.textPaint.setTypeface(typeface);
            // Marks the data set's maximum: a dashed line from the label column to the point, its
            // value, and a 75%-size "max" label above the value.
            final DataPoint dataPoint2 = dataSet2.points.get(dataSet2.maxIndex);
            viewport2.toScreen(dataPoint2, MaxAverageYRenderer2.pointCoords);
            canvas.drawLine(maxAverageYRenderer.textWidth, MaxAverageYRenderer2.pointCoords[1], MaxAverageYRenderer2.pointCoords[0], MaxAverageYRenderer2.pointCoords[1], maxAverageYRenderer.linePaint);
            final String format = maxAverageYRenderer.valueFormatter.format(dataPoint2.yValue);
            canvas.drawText(format, textRight, MaxAverageYRenderer2.pointCoords[1] + maxAverageYRenderer.textHeight / 2.0f, maxAverageYRenderer.textPaint);
            canvas.drawText(format, textRight, MaxAverageYRenderer2.pointCoords[1] + maxAverageYRenderer.textHeight / 2.0f, maxAverageYRenderer.textPaint);
            maxAverageYRenderer.labelPaint.setTextSize(maxAverageYRenderer.textPaint.getTextSize() * 0.75f);
            canvas.drawText("max", textRight, MaxAverageYRenderer2.pointCoords[1] - maxAverageYRenderer.textHeight / 2.0f + maxAverageYRenderer.labelPaint.descent() * 0.6f, maxAverageYRenderer.labelPaint);
        }
        final CenterWindowRenderer centerWindowRenderer = this.centerWindowRenderer;
        final ChartViewport viewport3 = this.viewport;
        final DataSet dataSet3 = this.dataSet;
        if(dataSet3.points.size() >= 1) {
            // The crosshair line is broken 1.5 × labelOffset above and below the y of the point
            // that findStartIndex picks for the center value, and two circles are drawn at that y.
            final float centerX = viewport3.getCenterX();
            final float centerValue = viewport3.getCenterValue();
            viewport3.toScreen(dataSet3.points.get(dataSet3.findStartIndex(centerValue)), centerWindowRenderer.pointBuffer);
            final float gap = centerWindowRenderer.labelOffset * 1.5f;
            canvas.drawLine(centerX, 0.0f, centerX, centerWindowRenderer.pointBuffer[1] - gap, centerWindowRenderer.strokePaint);
            canvas.drawLine(centerX, centerWindowRenderer.pointBuffer[1] + gap, centerX, canvas.getHeight(), centerWindowRenderer.strokePaint);
            canvas.drawCircle(centerX, centerWindowRenderer.pointBuffer[1], centerWindowRenderer.labelOffset, centerWindowRenderer.fillPaint);
            canvas.drawCircle(centerX, centerWindowRenderer.pointBuffer[1], centerWindowRenderer.padding, centerWindowRenderer.textPaint);
            // The label box spans halfLabelWidth on each side of the center x, from the text
            // ascent to the bottom edge.
            centerWindowRenderer.bounds.set(centerX - centerWindowRenderer.halfLabelWidth, canvas.getHeight() - centerWindowRenderer.textPaint.descent() + centerWindowRenderer.textPaint.ascent(), centerX + centerWindowRenderer.halfLabelWidth, canvas.getHeight());
            canvas.drawRect(centerWindowRenderer.bounds, centerWindowRenderer.fillPaint);
            canvas.drawText(centerWindowRenderer.axisFormatter.format(centerValue), centerX, canvas.getHeight() - centerWindowRenderer.textPaint.descent(), centerWindowRenderer.textPaint);
        }
        // For the rest of the frame the listener is treated as an EventDetailsTripPage.
        if(this.listener != null && this.dataSet.points.size() > 0) {
            this.visibleRange.min = this.focusRange.indexRange.min;
            this.visibleRange.max = this.focusRange.indexRange.max - 1;
            final float centerValue = this.viewport.getCenterValue();
            final int startIndex = this.dataSet.findEndIndex(centerValue);
            final int endIndex = this.dataSet.findStartIndex(centerValue);
            final DataPoint startPoint = this.dataSet.points.get(startIndex);
            final DataPoint endPoint = this.dataSet.points.get(endIndex);
            // Position of the center between the two surrounding points
            float fraction;
            // The fraction gives where the center lies between the two surrounding points.
            // Example: points at x 10 and 20 with center 13 give 0.3. Equal indices, or equal x
            // values that give NaN or infinity, fall back to 1.
            if(startIndex != endIndex) {
                final float startX = startPoint.xValue;
                fraction = (centerValue - startX) / (endPoint.xValue - startX);
            }
            else {
                fraction = 1.0f;
            }
            float progress = 1.0f;
            if(!Float.isInfinite(fraction) && !Float.isNaN(fraction)) {
                progress = fraction;
            }
            final boolean moved = this.touchListener.moved;
            final EventDetailsTripPage page = (EventDetailsTripPage)this.listener;
            final Event event = page.eventHolder.event;
            if(event != null) {
                final String tripId = event.tripAspect().getTripId();
                if(tripId != null) {
                    final List<TripDetailsData> tripDetails = Core.instance.tripDetailsModule.getTripDetails(tripId).details.getData();
                    final TripDetailsData endData = (TripDetailsData)endPoint.payload;
                    final TripDetailsData startData = (TripDetailsData)startPoint.payload;
                    LatLng from = new LatLng(startData.getLatitude(), startData.getLongitude());
                    LatLng to = new LatLng(endData.getLatitude(), endData.getLongitude());
                    float segmentFraction = progress;
                    // Points may skip trip samples: find the samples around the interpolated time
                    if(endPoint.sourceIndex - startPoint.sourceIndex > 1) {
                        final long time = startData.getEndTimeStampMs()
                                + (long)((endData.getEndTimeStampMs() - startData.getEndTimeStampMs()) * (double)progress);
                        // Example: end times 1000 and 5000 ms with progress 0.3 give 2200 ms. The
                        // first sample ending after that time and the one before it become the
                        // pair to interpolate within. If none is found, the chart points and
                        // progress are kept.
                        for(int index = startPoint.sourceIndex; index <= endPoint.sourceIndex; index++) {
                            if(tripDetails.get(index).getEndTimeStampMs() > time) {
                                final TripDetailsData before = tripDetails.get(index - 1);
                                final TripDetailsData after = tripDetails.get(index);
                                from = new LatLng(before.getLatitude(), before.getLongitude());
                                to = new LatLng(after.getLatitude(), after.getLongitude());
                                segmentFraction = (float)(time - before.getEndTimeStampMs())
                                        / (after.getEndTimeStampMs() - before.getEndTimeStampMs());
                                break;
                            }
                        }
                    }
                    // Latitude and longitude are interpolated linearly between the chosen pair
                    // using segmentFraction.
                    final double fromLatitude = from.latitude;
                    final double interpolation = segmentFraction;
                    final double latitude = (to.latitude - fromLatitude) * interpolation + fromLatitude;
                    final double fromLongitude = from.longitude;
                    final double longitude = (to.longitude - fromLongitude) * interpolation + fromLongitude;
                    page.map.showPosition(new LatLng(latitude, longitude), !moved);
                    // The speed text is reset only when the end point changes, tracked through
                    // page.lastPoint.
                    if(page.lastPoint != endPoint) {
                        page.centerSpeed.setText(String.valueOf(((TripDetailsData)endPoint.payload).getAverageSpeedKMH()));
                        page.lastPoint = endPoint;
                    }
                    // Sums distance and duration over all samples before endData, plus the
                    // progress share of endData itself. The match is by reference, so if endData
                    // is not in the list, everything is summed. Example: 500 m, 800 m, then an end
                    // sample of 1000 m at 0.3 give 1600 m, shown as 2.
                    long duration = 0L;
                    float distance = 0.0f;
                    for(final TripDetailsData data : tripDetails) {
                        if(data == endData) {
                            distance = (float)(data.getDistanceM() * progress + distance);
                            duration = (long)(data.getDurationS() * progress + duration);
                            break;
                        }
                        distance = (float)(data.getDistanceM() + distance);
                        duration = (long)(data.getDurationS() + duration);
                    }
                    // Duration is summed in seconds and converted to milliseconds for formatting;
                    // distance is shown in whole kilometres.
                    page.duration.setText(Util.formatDuration(duration * 1000L));
                    page.distance.setText(String.valueOf(Math.round(distance / 1000.0f)));
                }
            }
        }
    }

    /**
     * Each child is laid out with the same four values this view receives, and the viewport is
     * reset only when the bounds actually changed.
     */
    @Override
    public void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        for(int i = 0; i < this.getChildCount(); ++i) {
            this.getChildAt(i).layout(left, top, right, bottom);
        }
        if(changed) {
            this.viewport.reset();
        }
    }

    /**
     * On a size change, scales are rebuilt before the reset so the reset works from the new
     * dimensions.
     */
    @Override
    public void onSizeChanged(final int width, final int height, final int oldWidth, final int oldHeight) {
        this.viewport.updateScales();
        this.viewport.reset();
    }

    public void setDataSet(final DataSet dataSet) {
        // Only the points are passed into the chart's own DataSet instance; the field keeps
        // referring to the same object.
        this.dataSet.setPoints(dataSet.points);
        // A zero-length array never matches 4 × lineCount, which is at least 4, so the next onDraw
        // rebuilds the segment geometry.
        this.steppedLineRenderer.xValues = new float[0];

        final ChartViewport viewport = this.viewport;
        final DataSet dataSet2 = this.dataSet;
        viewport.xRange = dataSet2.xRange;
        viewport.yRange = dataSet2.yRange;

        // Because the sum starts at 0, the consecutive gaps add up to the last x, and dividing by
        // the count gives the mean spacing. Example: x 10, 20, 40 gives 40 / 3 ≈ 13.3. An empty
        // list gives 0/0, which is NaN.
        float baseSpan = 0.0f;
        float xValue = 0;
        for(final DataPoint dataPoint : dataSet2.points) {
            baseSpan += dataPoint.xValue - xValue;
            xValue = dataPoint.xValue;
        }

        this.viewport.baseSpan = baseSpan / this.dataSet.points.size();
        this.viewport.updateScales();
        this.viewport.reset();
        this.viewport.reset();
        // postInvalidate can be called from any thread, unlike invalidate.
        this.postInvalidate();
    }

    public void setExternalRenderer(final IExternalRenderer externalRenderer) {
        this.externalRenderer = externalRenderer;
    }

    public void setListener(final OnChartChangedListener listener) {
        this.listener = listener;
    }

    static {
        scratchPoint = new float[2];
    }
}
