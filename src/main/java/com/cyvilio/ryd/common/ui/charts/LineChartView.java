/*
 * A ViewGroup that draws a stepped line chart of DataPoints with x and y grids, average and
 * maximum markers and a center marker, and on each frame sends the value under the center to a
 * trip page. setDataSet copies the points and resets the viewport. The touch listener moves the
 * viewport, and computeScroll carries a fling on after release. onDraw runs in a fixed order: it
 * recomputes focusRange first, and the line, marker and trip-page sections all read it. The
 * trip-page step moves a map marker, may move the camera and sets the page's header, title and
 * subtitle texts.
 */
package com.cyvilio.ryd.common.ui.charts;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.core.view.ViewCompat;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.geometry.VisibleRegion;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Projection;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.model.TripDetailsData;
import com.cyvilio.native_tanktaler_android.core.model.event.Event;
import com.cyvilio.native_tanktaler_android.view.event_details.pages.trip_page.EventDetailsTripPage;
import com.cyvilio.native_tanktaler_android.view.event_details.pages.trip_page.map.TripPageMapControl;
import com.cyvilio.native_tanktaler_android.view.event_details.pages.trip_page.map.layers.TripLayer;
import com.cyvilio.ryd.utils.MathUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;

public class LineChartView extends ViewGroup
{
    /**
     * Static scratch buffer that receives the pixel coordinates of one transformed point; it is
     * shared by every instance and only used inside onDraw.
     */
    public static final float[] tempPoint = new float[2];
    public ChartViewport chartViewport;
    public ChartTouchListener touchListener;
    public DataSet dataSet;
    public XAxisRenderer xAxisRenderer = new XAxisRenderer();
    public YAxisRenderer yAxisRenderer = new YAxisRenderer();
    public SteppedLineRenderer steppedLineRenderer = new SteppedLineRenderer();
    public MaxAverageYRenderer2 maxAverageYRenderer = new MaxAverageYRenderer2();
    public CenterWindowRenderer centerWindowRenderer = new CenterWindowRenderer();

    /**
     * Rebuilt at each onDraw: xRange holds the values at the left and right view edges, indexRange
     * a half-open range of visible point indices, and yRange the pixel x of the first and last
     * visible points.
     */
    public FocusRange focusRange = new FocusRange();

    /**
     * Inclusive index range of the visible points, written only when a listener is set and there
     * are points.
     */
    public final Range highlightRange = new Range(0, 0);
    public OnChartChangedListener listener;

    /**
     * Creates the data set and viewport; the touch listener and content insets are set up only
     * outside the layout editor, so touchListener stays null in previews.
     */
    public LineChartView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        dataSet = new DataSet();
        chartViewport = new ChartViewport(this);

        // ViewGroup skips onDraw by default; without this line the chart would never be drawn.
        setWillNotDraw(false);

        if (!isInEditMode())
        {
            touchListener = new ChartTouchListener(this, chartViewport);
            setOnTouchListener(touchListener);

            // The padding values are stored as inset amounts in a RectF's four fields, not as a
            // rectangle's corners.
            RectF contentInsets = new RectF(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
            chartViewport.contentInsets = contentInsets;
            if (chartViewport.xRange != null)
            {
                chartViewport.updateScale();
                chartViewport.resetMatrix();
            }
        }
    }

    /**
     * Cancels running animations, marks a gesture as active (which stops the map from following in
     * onDraw) and sets the FOCUSING state. It then animates the listener's "zoomPhase" property
     * from 0.9 to 1 over 300 ms, but only when both zoom limits are numbers; gestureActive is set
     * even when no animation starts.
     */
    public final void startZoom()
    {
        touchListener.cancelAnimations();
        touchListener.gestureActive = true;
        touchListener.flingAnimator = new ObjectAnimator();
        touchListener.flingAnimator.setTarget(touchListener);
        // ObjectAnimator looks up the setter for this property name on the target through
        // reflection, so the name must match a setter on the touch listener.
        touchListener.flingAnimator.setPropertyName("zoomPhase");
        touchListener.flingAnimator.setDuration(300);
        ChartViewport viewport = touchListener.chartView.getChartViewport();
        touchListener.state = ChartTouchListener.InteractionState.FOCUSING;
        float maxZoom = viewport.maxZoom;
        float minZoom = viewport.minZoom;
        if ((!Float.isNaN(maxZoom)) && (!Float.isNaN(minZoom)))
        {
            touchListener.flingAnimator.setFloatValues(0.9f, 1f);
            touchListener.flingAnimator.start();
        }
    }

    /**
     * Runs the fling decay while the view draws. Each call multiplies the velocity by 0.93 and
     * advances flingStart.x by velocity times the seconds since the last call. Example: 1000 px/s
     * and 16 ms elapsed give 930 px/s and a 14.88 px step. Only x moves the chart; y decays but
     * never changes a position, and only a non-zero x velocity starts the step.
     */
    @Override
    public final void computeScroll()
    {
        if (touchListener.flingVelocity.x != 0)
        {
            long timeMillis = AnimationUtils.currentAnimationTimeMillis();
            touchListener.flingVelocity.x *= 0.93f;
            touchListener.flingVelocity.y *= 0.93f;
            touchListener.flingStart.x += touchListener.flingVelocity.x * ((timeMillis - touchListener.flingStartMillis) / 1000f);
            // The event only carries the new x coordinate into alignToX and is recycled right
            // after use.
            MotionEvent event = MotionEvent.obtain(timeMillis, timeMillis, MotionEvent.ACTION_MOVE, touchListener.flingStart.x, touchListener.flingStart.y, 0);
            touchListener.viewport.alignToX(touchListener.touchPoints[0].x, event.getX());
            touchListener.chartView.postInvalidate();
            event.recycle();
            // Storing this time makes the next call measure only the time since this frame.
            touchListener.flingStartMillis = timeMillis;

            // Below 0.01 px/s the fling stops: the velocity is zeroed so later calls do nothing.
            if (Math.abs(touchListener.flingVelocity.x) >= 0.01)
            {
                ViewCompat.postInvalidateOnAnimation(touchListener.chartView);
            }
            else
            {
                touchListener.chartView.postInvalidate();
                touchListener.flingVelocity.set(0, 0);
            }
        }
    }

    @Override
    public final boolean isOpaque()
    {
        return true;
    }

    @Override
    public final void onDraw(Canvas canvas)
    {
        // x axis: visible value range
        float[] source = ChartViewport.rawPoint;
        // ChartViewport's static buffers are reused here, so the source and target arrays must be
        // read before another mapping overwrites them.
        float[] target = ChartViewport.mappedPoint;
        source[0] = 0f;
        source[1] = 0f;
        chartViewport.invertedMatrix.mapPoints(target, source);
        float visibleStartX = target[0];
        source[0] = chartViewport.chart.getWidth();
        source[1] = 0f;
        chartViewport.invertedMatrix.mapPoints(target, source);
        float visibleEndX = target[0];

        // x axis: first step wide enough on screen, else keep doubling the largest one
        float xStep = dataSet.xRange.max - dataSet.xRange.min;
        // Falls back to the full x data range as the step, which gives a single label when no step
        // fits.
        boolean xStepFound = false;
        // Picks the first formatter step that is wider on screen than a label. Example: label
        // width 60, lastScaleX 2 and steps {10, 30, 60}: 20 and 60 are not wider, so 120 picks 60.
        for (float step : xAxisRenderer.valueFormatter.getSteps())
        {
            if (chartViewport.lastScaleX * step > xAxisRenderer.labelWidth)
            {
                xStep = step;
                xStepFound = true;
                break;
            }
        }
        if (!xStepFound)
        {
            // Otherwise keeps doubling the last formatter step while it does not exceed the full
            // range; if none gets wide enough, xStep stays the full range.
            for (float step = xAxisRenderer.valueFormatter.getSteps()[xAxisRenderer.valueFormatter.getSteps().length - 1]; !(step > xStep); step *= 2f)
            {
                if (chartViewport.lastScaleX * step > xAxisRenderer.labelWidth)
                {
                    xStep = step;
                    break;
                }
            }
        }

        // The first label is the visible start, clamped into the data range and cut down to a
        // multiple of the step by the int cast. Example: start 137 and step 60 give (int) 2.28 =
        // 2, so 120. This label may sit left of the screen edge.
        float labelValue = (int) (MathUtils.clampFloat(visibleStartX, dataSet.xRange.min, dataSet.xRange.max) / xStep) * xStep;
        // Lifting the baseline by the descent keeps descenders inside the view.
        float labelY = canvas.getHeight() - xAxisRenderer.labelPaint.descent();
        // The do-while draws at least one grid line and label even when the visible range is
        // empty. Labels stop before the smaller of the visible end and the data maximum.
        do
        {
            float[] valuePoint = XAxisRenderer.valueBuffer;
            valuePoint[0] = labelValue;
            float[] pixelPoint = XAxisRenderer.pointBuffer;
            chartViewport.zoomMatrix.mapPoints(pixelPoint, valuePoint);
            float pixelX = pixelPoint[0];
            canvas.drawLine(pixelX, labelY - xAxisRenderer.labelHeight, pixelX, 0f, xAxisRenderer.axisPaint);
            canvas.drawText(xAxisRenderer.valueFormatter.formatValue(labelValue), pixelPoint[0], labelY, xAxisRenderer.labelPaint);
            labelValue += xStep;
        }
        while (labelValue < Math.min(visibleEndX, dataSet.xRange.max));

        // y axis: grid lines and labels
        if (yAxisRenderer.enabled)
        {
            float maxY = dataSet.yRange.max;
            float yStep = 0f;
            boolean yStepFound = false;
            // A y step must give grid lines more than twice a label's height apart.
            for (float step : yAxisRenderer.valueFormatter.getSteps())
            {
                if (chartViewport.scaleY * step > yAxisRenderer.labelHeight * 2f)
                {
                    yStep = step;
                    yStepFound = true;
                    break;
                }
            }
            // The fallback doubles the last step but caps it at the maximum y. Example: max 100,
            // last step 50, scaleY 0.5, label height 20: 25 is not above 40; 100 is not above max
            // and gives 50 > 40, so the step is 100.
            if (!yStepFound)
            {
                yStep = yAxisRenderer.valueFormatter.getSteps()[yAxisRenderer.valueFormatter.getSteps().length - 1];
                while (true)
                {
                    if (yStep > maxY)
                    {
                        yStep = maxY;
                        break;
                    }
                    if (chartViewport.scaleY * yStep > yAxisRenderer.labelHeight * 2f)
                    {
                        break;
                    }
                    yStep *= 2f;
                }
            }

            // Negative because screen y grows downward, so each grid line is scaleY times the step
            // above the last. The grid is placed from the bottom inset and scaleY only, not
            // through zoomMatrix.
            float lineOffset = -(chartViewport.scaleY * yStep);
            float lineY = canvas.getHeight() - chartViewport.contentInsets.bottom;
            // Keeps a right-hand column labelWidth wide for the y labels, with a 3 px gap before
            // them.
            float lineEndX = canvas.getWidth() - yAxisRenderer.labelWidth - 3f;
            float labelX = lineEndX + 3f;
            for (float value = 0f; value <= dataSet.yRange.max; value += yStep)
            {
                canvas.drawLine(0f, lineY, lineEndX, lineY, yAxisRenderer.gridPaint);
                canvas.drawText(yAxisRenderer.valueFormatter.formatValue(value), labelX, yAxisRenderer.labelHeight / 2f + lineY, yAxisRenderer.labelPaint);
                lineY += lineOffset;
            }
            float baseY = canvas.getHeight() - chartViewport.contentInsets.bottom;
            // The baseline is drawn after the grid with the limit paint, so it covers the first
            // grid line.
            canvas.drawLine(0f, baseY, lineEndX, baseY, yAxisRenderer.limitPaint);
        }

        focusRange.xRange.min = chartViewport.toValueX(0);
        focusRange.xRange.max = chartViewport.toValueX(canvas.getWidth());
        // With fewer than two points every focus value is zero, so the average and maximum section
        // is skipped.
        if (dataSet.points.size() < 2)
        {
            focusRange.indexRange.min = 0;
            focusRange.indexRange.max = 0;
            focusRange.yRange.min = 0f;
            focusRange.yRange.max = 0f;
        }
        else
        {
            focusRange.indexRange.min = dataSet.findLeftIndex(focusRange.xRange.min);
            // The right index plus one makes max exclusive, and the clamp keeps it within the
            // point count.
            focusRange.indexRange.max = Math.min(dataSet.findRightIndex(focusRange.xRange.max) + 1, dataSet.points.size());


            // An empty range is widened one index to the left, so at least one point stays in
            // focus when possible.
            if (focusRange.indexRange.max - focusRange.indexRange.min < 1 && focusRange.indexRange.min > 0)
            {
                focusRange.indexRange.min--;
            }


            // Only the pixel x (element 0) is kept. The average line later starts at yRange.max,
            // the last visible point's pixel x.
            chartViewport.transformPoint(dataSet.points.get(focusRange.indexRange.min), tempPoint);
            focusRange.yRange.min = tempPoint[0];

            chartViewport.transformPoint(dataSet.points.get(focusRange.indexRange.max - 1), tempPoint);
            focusRange.yRange.max = tempPoint[0];
        }

        // stepped line: a vertical and a horizontal segment per point, closed down to zero
        ArrayList<DataPoint> points = dataSet.points;
        if (points != null && points.size() >= 1)
        {
            // n points give 2n segments plus one closing segment of 4 floats each (x0, y0, x1,
            // y1). Example: 3 points give 7 segments and 28 floats.
            int segmentCount = points.size() * 2 + 1;
            int coordinateCount = segmentCount * 4;
            // Value coordinates are rebuilt only when the point count changes or new points are
            // set. The pixel coordinates are remapped from them on every frame.
            if (steppedLineRenderer.xPoints.length != coordinateCount)
            {
                // xPoints holds value coordinates and yPoints the pixel coordinates mapped from
                // them each frame; setDataSet empties xPoints to force this rebuild.
                steppedLineRenderer.xPoints = new float[coordinateCount];
                steppedLineRenderer.yPoints = new float[coordinateCount];
                float lastX = 0f;
                float lastY = 0f;
                int segment = 0;
                // Starting from (0, 0), each point adds a vertical segment at the previous x to
                // its own y, then a horizontal one to its own x. Example: points (2,5) and (4,3)
                // give (0,0)-(0,5), (0,5)-(2,5), (2,5)-(2,3), (2,3)-(4,3) and the closing
                // (4,3)-(4,0).
                for (DataPoint point : points)
                {
                    float[] lines = steppedLineRenderer.xPoints;
                    int offset = segment * 4;
                    lines[offset] = lastX;
                    lines[offset + 1] = lastY;
                    lines[offset + 2] = lastX;
                    lines[offset + 3] = point.yValue;
                    segment++;
                    offset = segment * 4;
                    lines[offset] = lastX;
                    lines[offset + 1] = point.yValue;
                    lines[offset + 2] = point.xValue;
                    lines[offset + 3] = point.yValue;
                    segment++;
                    lastY = point.yValue;
                    lastX = point.xValue;
                }
                float[] lines = steppedLineRenderer.xPoints;
                int offset = segment * 4;
                lines[offset] = lastX;
                lines[offset + 1] = lastY;
                lines[offset + 2] = lastX;
                lines[offset + 3] = 0f;
            }
            chartViewport.zoomMatrix.mapPoints(steppedLineRenderer.yPoints, steppedLineRenderer.xPoints);
            // Point k's pair of segments starts at float 8k, so drawing begins with the pair
            // ending at point min + 1. Example: indexRange 2..5 gives offset 24 and count 40 - 24
            // = 16, which are the pairs of points 3 and 4. Because max never exceeds the point
            // count, the count stops before the closing segment at 8n.
            int drawOffset = (focusRange.indexRange.min + 1) * 8;
            int drawCount = MathUtils.clampInt(focusRange.indexRange.max * 8 - drawOffset, 0, steppedLineRenderer.yPoints.length - drawOffset);
            if (drawCount > 0 && drawCount % 4 == 0)
            {
                canvas.drawLines(steppedLineRenderer.yPoints, drawOffset, drawCount, steppedLineRenderer.linePaint);
            }
        }

        // average and maximum markers
        if (focusRange.indexRange.max - focusRange.indexRange.min >= 1)
        {
            float average = dataSet.average;
            float[] averageValue = MaxAverageYRenderer2.valueBuffer;
            // Only the y of the average is mapped; the x in the shared buffer is left as it is and
            // unused.
            averageValue[1] = average;
            float[] averagePixel = MaxAverageYRenderer2.positionBuffer;
            chartViewport.zoomMatrix.mapPoints(averagePixel, averageValue);
            Paint textPaint = maxAverageYRenderer.labelPaint;
            // The shadow's blur radius equals the text descent and it is shifted 1 px right, in
            // the text color.
            textPaint.setShadowLayer(textPaint.descent(), 1f, 0f, maxAverageYRenderer.textColor);
            // The left label column ends at labelX; the average line runs from the last visible
            // point leftward to it.
            float labelX = maxAverageYRenderer.labelPaint.descent() + maxAverageYRenderer.textWidth;
            maxAverageYRenderer.path.reset();
            maxAverageYRenderer.path.moveTo(focusRange.yRange.max, averagePixel[1]);
            maxAverageYRenderer.path.lineTo(labelX, averagePixel[1]);
            canvas.drawPath(maxAverageYRenderer.path, maxAverageYRenderer.gridPaint);
            Typeface typeface = maxAverageYRenderer.labelPaint.getTypeface();
            maxAverageYRenderer.labelPaint.setFakeBoldText(true);
            String averageText = maxAverageYRenderer.valueFormatter.formatValue(average);
            float averageTextWidth = maxAverageYRenderer.labelPaint.measureText(averageText);
            // The same text is drawn twice at the same spot, which darkens its anti-aliased edges.
            canvas.drawText(averageText, labelX, maxAverageYRenderer.textHeight / 2f + averagePixel[1], maxAverageYRenderer.labelPaint);
            canvas.drawText(averageText, labelX, maxAverageYRenderer.textHeight / 2f + averagePixel[1], maxAverageYRenderer.labelPaint);
            if (maxAverageYRenderer.typeface != null)
            {
                maxAverageYRenderer.labelPaint.setTypeface(maxAverageYRenderer.typeface);
            }
            maxAverageYRenderer.labelPaint.setFakeBoldText(false);
            // The average symbol is placed one average-text width left of labelX, in the
            // renderer's typeface if one is set and not bold; the saved typeface is restored
            // afterwards.
            float symbolX = labelX - averageTextWidth;
            canvas.drawText("\u00d8", symbolX, maxAverageYRenderer.textHeight / 2f + averagePixel[1], maxAverageYRenderer.labelPaint);
            canvas.drawText("\u00d8", symbolX, maxAverageYRenderer.textHeight / 2f + averagePixel[1], maxAverageYRenderer.labelPaint);
            maxAverageYRenderer.labelPaint.setTypeface(typeface);

            // The maximum comes from maxIndex over the whole data set, not only the focus range,
            // and its line runs from textWidth to the point's pixel x.
            DataPoint maxPoint = dataSet.points.get(dataSet.maxIndex);
            float[] maxPixel = MaxAverageYRenderer2.pointBuffer;
            chartViewport.transformPoint(maxPoint, maxPixel);
            canvas.drawLine(maxAverageYRenderer.textWidth, maxPixel[1], maxPixel[0], maxPixel[1], maxAverageYRenderer.gridPaint);
            String maxText = maxAverageYRenderer.valueFormatter.formatValue(maxPoint.yValue);
            canvas.drawText(maxText, labelX, maxAverageYRenderer.textHeight / 2f + maxPixel[1], maxAverageYRenderer.labelPaint);
            canvas.drawText(maxText, labelX, maxAverageYRenderer.textHeight / 2f + maxPixel[1], maxAverageYRenderer.labelPaint);
            // limitPaint's text size is reset every frame to three quarters of the label size, so
            // changes to it from elsewhere do not last.
            maxAverageYRenderer.limitPaint.setTextSize(maxAverageYRenderer.labelPaint.getTextSize() * 0.75f);
            float maxLabelTop = maxPixel[1] - maxAverageYRenderer.textHeight / 2f;
            canvas.drawText("max", labelX, maxAverageYRenderer.limitPaint.descent() * 0.6f + maxLabelTop, maxAverageYRenderer.limitPaint);
        }

        // center marker with its value label
        if (dataSet.points.size() >= 1)
        {
            // The marker uses the point at or right of the center value, so its dot follows the
            // step's level, not an interpolated one.
            float centerX = chartViewport.getCenterX();
            float centerValue = chartViewport.toValueX(chartViewport.getCenterX());
            chartViewport.transformPoint(dataSet.points.get(dataSet.findRightIndex(centerValue)), centerWindowRenderer.points);
            // The vertical line is split around the dot, with a gap of 1.5 times its radius above
            // and below it.
            float gap = centerWindowRenderer.pointRadius * 1.5f;
            canvas.drawLine(centerX, 0f, centerX, centerWindowRenderer.points[1] - gap, centerWindowRenderer.strokePaint);
            canvas.drawLine(centerX, centerWindowRenderer.points[1] + gap, centerX, canvas.getHeight(), centerWindowRenderer.strokePaint);
            canvas.drawCircle(centerX, centerWindowRenderer.points[1], centerWindowRenderer.pointRadius, centerWindowRenderer.fillPaint);
            canvas.drawCircle(centerX, centerWindowRenderer.points[1], centerWindowRenderer.pointSpacing, centerWindowRenderer.textPaint);
            float labelBaseline = canvas.getHeight() - centerWindowRenderer.textPaint.descent();
            // The label box is twice halfTextWidth wide, centered on the marker, and reaches from
            // the text's ascent above the baseline to the view's bottom.
            centerWindowRenderer.bounds.set(centerX - centerWindowRenderer.halfTextWidth, centerWindowRenderer.textPaint.ascent() + labelBaseline, centerWindowRenderer.halfTextWidth + centerX, canvas.getHeight());
            canvas.drawRect(centerWindowRenderer.bounds, centerWindowRenderer.fillPaint);
            canvas.drawText(centerWindowRenderer.formatter.formatValue(centerValue), centerX, canvas.getHeight() - centerWindowRenderer.textPaint.descent(), centerWindowRenderer.textPaint);
        }

        if (listener != null && dataSet.points.size() > 0)
        {
            highlightRange.min = focusRange.indexRange.min;
            // focusRange's max is exclusive, so one is subtracted to make highlightRange
            // inclusive.
            highlightRange.max = focusRange.indexRange.max - 1;

            float value = chartViewport.toValueX(chartViewport.getCenterX());

            int leftIndex = dataSet.findLeftIndex(value);
            int rightIndex = dataSet.findRightIndex(value);
            DataPoint left = dataSet.points.get(leftIndex);
            DataPoint right = dataSet.points.get(rightIndex);
            float ratio;
            // The ratio places the center value between its neighbour points. Example: left x 10,
            // right x 20 and value 13 give 0.3. For one index or a zero gap (NaN or infinity) it
            // is 1, so the right point is taken whole.
            if (leftIndex == rightIndex)
            {
                ratio = 1f;
            }
            else
            {
                ratio = (value - left.xValue) / (right.xValue - left.xValue);
            }

            if (Float.isInfinite(ratio) || Float.isNaN(ratio))
            {
                ratio = 1f;
            }

            boolean gestureActive = touchListener.gestureActive;
            // The listener must be an EventDetailsTripPage, or this cast throws
            // ClassCastException.
            EventDetailsTripPage page = (EventDetailsTripPage) listener;
            Event event = page.pageData.event;
            if (event != null)
            {
                String tripId = event.tripAspect().getTripId();
                if (tripId != null)
                {
                    // DataPoint.index values are positions in this trip-details list.
                    List<TripDetailsData> details = Core.instance.tripDetailsModule.getTripDetails(tripId).getTripDetails().getData();
                    TripDetailsData rightData = right.tripDetails;
                    TripDetailsData leftData = left.tripDetails;
                    // By default the map position is interpolated between the two chart points'
                    // samples.
                    LatLng from = new LatLng(leftData.getLatitude(), leftData.getLongitude());
                    LatLng to = new LatLng(rightData.getLatitude(), rightData.getLongitude());
                    float segmentRatio = ratio;
                    // chart points may skip trip samples: find the samples around the interpolated time
                    if (right.index - left.index > 1)
                    {
                        // Example: left end 1000 ms, right end 5000 ms and ratio 0.25 give 2000
                        // ms.
                        long time = leftData.getEndTimeStampMs()
                                + (long) ((rightData.getEndTimeStampMs() - leftData.getEndTimeStampMs()) * (double) ratio);
                        // The first sample that ends after the interpolated time closes the
                        // segment. For a ratio between 0 and 1 the time is never before the left
                        // sample's, so index - 1 never falls below left.index. When no sample
                        // ends later, from, to and the chart ratio are kept.
                        for (int index = left.index; index <= right.index; index++)
                        {
                            if (details.get(index).getEndTimeStampMs() > time)
                            {
                                TripDetailsData before = details.get(index - 1);
                                TripDetailsData after = details.get(index);
                                from = new LatLng(before.getLatitude(), before.getLongitude());
                                to = new LatLng(after.getLatitude(), after.getLongitude());
                                // Example: before ends at 1800 ms, after at 2600 ms and time is
                                // 2000 ms, giving 0.25. The long numerator is cast to float, so
                                // the division is done in floating point.
                                segmentRatio = (float) (time - before.getEndTimeStampMs())
                                        / (after.getEndTimeStampMs() - before.getEndTimeStampMs());
                                break;
                            }
                        }
                    }
                    double interpolation = segmentRatio;
                    // Linear interpolation of latitude and longitude. Example: from 48.0 to 48.2
                    // with ratio 0.5 gives 48.1.
                    double latitude = from.getLatitude() + (to.getLatitude() - from.getLatitude()) * interpolation;
                    double longitude = (to.getLongitude() - from.getLongitude()) * interpolation + from.getLongitude();
                    TripPageMapControl mapControl = page.mapControl;
                    LatLng position = new LatLng(latitude, longitude);
                    // The map follows the position only while no touch gesture is active.
                    boolean followPosition = !gestureActive;
                    if (mapControl.mapboxMap != null)
                    {
                        TripLayer tripLayer = mapControl.tripLayer;
                        // The center-point feature is put first, followed by the trip layer's
                        // current features, and the whole source is replaced with this collection.
                        Feature[] features = new Feature[1];
                        Feature feature = Feature.fromGeometry(Point.fromLngLat(position.getLongitude(), position.getLatitude()));
                        feature.addStringProperty("trip_line_and_points:point_image_id",
                                "trip_line_and_points:center_image_id");
                        features[0] = feature;
                        List<Feature> layerFeatures = CollectionsKt.mutableListOf(features);
                        layerFeatures.addAll(tripLayer.getFeatures());
                        GeoJsonSource geoJsonSource = tripLayer.getSource();
                        if (geoJsonSource != null)
                        {
                            geoJsonSource.setGeoJson(FeatureCollection.fromFeatures(layerFeatures));
                        }
                        if (followPosition)
                        {
                            // bounds of the visible map area, from its center and corners
                            Projection projection = mapControl.mapboxMap.getProjection();
                            float width = mapControl.mapView.getWidth();
                            float height = mapControl.mapView.getHeight();
                            LatLng center = projection.fromScreenLocation(new PointF(width / 2f, height / 2f));
                            LatLng topLeft = projection.fromScreenLocation(new PointF(0f, 0f));
                            LatLng topRight = projection.fromScreenLocation(new PointF(width, 0f));
                            LatLng bottomRight = projection.fromScreenLocation(new PointF(width, height));
                            LatLng bottomLeft = projection.fromScreenLocation(new PointF(0f, height));
                            ArrayList<LatLng> corners = new ArrayList<>();
                            // The corners are checked in the order top right, bottom right, bottom
                            // left, top left.
                            corners.add(topRight);
                            corners.add(bottomRight);
                            corners.add(bottomLeft);
                            corners.add(topLeft);
                            // North and south start at the opposite extremes, so the first corner
                            // sets both.
                            double north = -90.0;
                            double south = 90.0;
                            double maxWestSpan = 0.0;
                            double maxEastSpan = 0.0;
                            double east = 0.0;
                            double west = 0.0;
                            for (LatLng corner : corners)
                            {
                                double centerLongitude = Math.toRadians(center.getLongitude());
                                double cornerLongitude = Math.toRadians(corner.getLongitude());
                                double centerLatitude = Math.toRadians(center.getLatitude());
                                double cornerLatitude = Math.toRadians(corner.getLatitude());
                                double deltaLongitude = cornerLongitude - centerLongitude;
                                // The initial bearing from the center to the corner, in degrees: 0
                                // to 180 means the corner lies east, negative means west.
                                double bearingY = Math.cos(cornerLatitude) * Math.sin(deltaLongitude);
                                double bearingX = Math.sin(cornerLatitude) * Math.cos(centerLatitude)
                                        - Math.cos(deltaLongitude) * (Math.cos(cornerLatitude) * Math.sin(centerLatitude));
                                double bearing = Math.atan2(bearingY, bearingX) % (2 * Math.PI) * 180.0 / Math.PI;
                                if (bearing >= 0.0)
                                {
                                    double cornerLon = corner.getLongitude();
                                    double centerLon = center.getLongitude();
                                    // The eastward longitude distance, wrapping by 360 when the
                                    // corner is not numerically east. Example: center 179 and
                                    // corner -179 give 358, so 2.
                                    double span = Math.abs(cornerLon - centerLon);
                                    if (!(cornerLon > centerLon))
                                    {
                                        span = 360.0 - span;
                                    }
                                    // The corner with the largest eastward span sets the east
                                    // edge, and the largest westward span sets the west edge.
                                    if (span > maxEastSpan)
                                    {
                                        east = corner.getLongitude();
                                        maxEastSpan = span;
                                    }
                                }
                                else
                                {
                                    double centerLon = center.getLongitude();
                                    double cornerLon = corner.getLongitude();
                                    double span = Math.abs(centerLon - cornerLon);
                                    if (!(centerLon > cornerLon))
                                    {
                                        span = 360.0 - span;
                                    }
                                    if (span > maxWestSpan)
                                    {
                                        west = corner.getLongitude();
                                        maxWestSpan = span;
                                    }
                                }
                                if (north < corner.getLatitude())
                                {
                                    north = corner.getLatitude();
                                }
                                if (south > corner.getLatitude())
                                {
                                    south = corner.getLatitude();
                                }
                            }
                            // East below west means the box crosses the 180° meridian, so east is
                            // moved up by 360 to keep the bounds continuous.
                            VisibleRegion visibleRegion = east < west
                                    ? new VisibleRegion(topLeft, topRight, bottomLeft, bottomRight,
                                    LatLngBounds.from(north, east + 360.0, south, west))
                                    : new VisibleRegion(topLeft, topRight, bottomLeft, bottomRight,
                                    LatLngBounds.from(north, east, south, west));
                            // The camera moves only when the position leaves the visible bounds,
                            // and then it centers on the position without animation.
                            if (!visibleRegion.latLngBounds.contains(position))
                            {
                                MapboxMap mapboxMap = mapControl.mapboxMap;
                                CameraUpdate update = CameraUpdateFactory.newLatLng(position);
                                mapboxMap.moveCamera(update);
                            }
                        }
                    }
                    // The header shows the right sample's average speed and is set only when that
                    // point changes, not on every frame.
                    if (page.selectedPoint != right)
                    {
                        page.headerText.setText(String.valueOf(right.tripDetails.getAverageSpeedKMH()));
                        page.selectedPoint = right;
                    }
                    long durationS = 0L;
                    float distanceM = 0f;
                    // Adds the full distance and duration of every sample before rightData (found
                    // by identity) and ratio times rightData's own. Example: 500, 700 and 400 m
                    // with the third as right and ratio 0.5 give 1400 m, so the title shows 1. If
                    // rightData is not in the list, the whole trip is summed.
                    for (TripDetailsData data : details)
                    {
                        if (data == rightData)
                        {
                            distanceM = (float) (data.getDistanceM() * ratio + distanceM);
                            durationS = (long) (data.getDurationS() * ratio + durationS);
                            break;
                        }
                        distanceM = (float) (data.getDistanceM() + distanceM);
                        durationS = (long) (data.getDurationS() + durationS);
                    }
                    // Seconds are turned into rounded minutes, shown as hours:minutes. Example:
                    // 3725 s is 62.08, rounded to 62, shown as "1:02".
                    long totalMinutes = Math.round(durationS * 1000L / 60000.0);
                    int hours = (int) (totalMinutes / 60L);
                    long minutes = totalMinutes % 60L;
                    page.subtitleText.setText(String.format(Locale.getDefault(), "%d:%02d", Integer.valueOf(hours), Long.valueOf(minutes)));
                    page.titleText.setText(String.valueOf(Math.round(distanceM / 1000.0F)));
                }
            }
        }
    }

    /**
     * Each child is laid out with the same l, t, r, b this view received, and the matrix is reset
     * only when the bounds changed.
     */
    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b)
    {
        for (int i = 0; i < getChildCount(); i++)
        {
            getChildAt(i).layout(l, t, r, b);
        }

        if (changed)
        {
            chartViewport.resetMatrix();
        }
    }

    /**
     * Scale is updated before the matrix is reset, in the same order the constructor and
     * setDataSet use.
     */
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        chartViewport.updateScale();
        chartViewport.resetMatrix();
    }

    /**
     * Only the given set's points are copied into this view's own DataSet, and the viewport then
     * shares that set's x and y range objects.
     */
    public void setDataSet(DataSet dataSet)
    {
        this.dataSet.setPoints(dataSet.points);
        // An empty array can never match the coordinate count, so the next onDraw rebuilds the
        // stepped-line coordinates.
        steppedLineRenderer.xPoints = new float[0];
        chartViewport.xRange = this.dataSet.xRange;
        chartViewport.yRange = this.dataSet.yRange;
        float lastTime = 0;
        float dt = 0;
        // The differences telescope, so dt ends as the last point's x value.
        for (DataPoint point : this.dataSet.points)
        {
            dt += point.xValue - lastTime;
            lastTime = point.xValue;
        }

        // Example: x values 0, 10, 20 and 30 give 30 / 4 = 7.5; with no points this is 0 / 0,
        // which is NaN.
        chartViewport.labelCount = dt / this.dataSet.points.size();
        chartViewport.updateScale();
        chartViewport.resetMatrix();

        chartViewport.resetMatrix();
        postInvalidate();
    }

    public void setExternalRenderer(IExternalRenderer externalRenderer)
    {

    }

    /**
     * A non-null listener turns on the trip-page updates at the end of onDraw, and it must be an
     * EventDetailsTripPage.
     */
    public void setListener(OnChartChangedListener listener)
    {
        this.listener = listener;
    }

    public CenterWindowRenderer getCenterWindowRenderer()
    {
        return centerWindowRenderer;
    }

    public ChartViewport getChartViewport()
    {
        return chartViewport;
    }

    public DataSet getDataSet()
    {
        return dataSet;
    }

    public OnChartChangedListener getListener()
    {
        return listener;
    }

    public MaxAverageYRenderer2 getMaxAverageYRenderer()
    {
        return maxAverageYRenderer;
    }

    public SteppedLineRenderer getSteppedLineRenderer()
    {
        return steppedLineRenderer;
    }

    public XAxisRenderer getXAxisRenderer()
    {
        return xAxisRenderer;
    }

    public YAxisRenderer getYAxisRenderer()
    {
        return yAxisRenderer;
    }
}
