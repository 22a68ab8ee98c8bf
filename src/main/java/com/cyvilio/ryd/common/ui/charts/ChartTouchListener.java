/*
 * Turns touch input on a line chart into panning, pinch zoom, tap-to-center animation and fling
 * setup by editing the ChartViewport matrix and asking the chart view to redraw. Each event goes
 * to a VelocityTracker, then to the GestureDetector only while idle or on a new touch down, then
 * through a state machine. NONE becomes DRAG once the finger moves past dragThreshold, a second
 * pointer more than 10 px away gives ZOOM, and a tap gives FOCUSING while an ObjectAnimator drives
 * setFocus. Touch positions are stored as chart values, so panning and zooming keep the same data
 * under each finger.
 */
package com.cyvilio.ryd.common.ui.charts;

import android.animation.ObjectAnimator;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;

import androidx.annotation.Keep;
import androidx.core.view.ViewCompat;

import com.cyvilio.ryd.utils.MathUtils;

public class ChartTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
    public enum InteractionState {
        NONE, DRAG, ZOOM, FOCUSING
    }

    public final float dragThreshold, pinchThreshold, minFlingVelocity;
    public InteractionState state = InteractionState.NONE;
    public PointF downPoint = new PointF();
    /**
     * Chart-value coordinates, not pixels, of the first and second pointer at the moment they went
     * down; only slots 0 and 1 are written.
     */
    public PointF[] touchPoints = new PointF[10];
    public ChartViewport viewport;
    public GestureDetector gestureDetector;
    public VelocityTracker velocityTracker;
    public LineChartView chartView;
    public boolean gestureActive = false;
    public float[] pinchPixelX = new float[2];
    public float[] pinchValueX = new float[2];
    public ObjectAnimator focusAnimator, flingAnimator;
    /**
     * Fling parameters recorded on a fast release after a drag: the animation-clock start time,
     * the release position, and the velocity in pixels per second with Y kept at 0. ACTION_DOWN
     * zeroes the velocity.
     */
    public long flingStartMillis = 0;
    public PointF flingStart = new PointF();
    public PointF flingVelocity = new PointF();

    public ChartTouchListener(LineChartView chart, ChartViewport viewport) {
        chartView = chart;
        this.viewport = viewport;

        // Initialize the gesture detector.
        gestureDetector = new GestureDetector(chart.getContext(), this);
        for (int i = 0; i < touchPoints.length; i++)
            touchPoints[i] = new PointF();

        // densityDpi / 160 gives pixels per dp, so at 480 dpi the factor is 3, dragThreshold is 9
        // px and pinchThreshold is 10.5 px.
        final float factor = chart.getResources().getDisplayMetrics().densityDpi / 160f;
        dragThreshold = factor * 3.0f;
        pinchThreshold = factor * 3.5f;
        minFlingVelocity = ViewConfiguration.get(chart.getContext()).getScaledMinimumFlingVelocity();
    }

    /**
     * Called first in onSingleTapUp, so a new tap replaces a focus animation that is still running
     * instead of competing with it.
     */
    public final void cancelAnimations() {
        gestureActive = false;
        if (focusAnimator != null) {
            focusAnimator.cancel();
            focusAnimator = null;
        }
        if (flingAnimator != null) {
            flingAnimator.cancel();
            flingAnimator = null;
        }

        // Leave the focusing state since its animation was cancelled.
        if (state == InteractionState.FOCUSING)
            state = InteractionState.NONE;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        return super.onDoubleTap(e);
    }

    /**
     * ObjectAnimator finds setFocus through the property name focus and calls it with values
     * interpolated over 300 ms, from the value now at the center to the tapped value.
     */
    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        gestureActive = false;
        cancelAnimations();

        // Center the view onto the value corresponding to the pixel where the user tapped the screen.
        focusAnimator = new ObjectAnimator();
        focusAnimator.setTarget(this);
        focusAnimator.setPropertyName("focus");
        focusAnimator.setDuration(300);

        final ChartViewport viewport = chartView.getChartViewport();
        // Both ends are chart values read through the inverted matrix; with scale 2 and
        // translation 100, the center pixel 300 is value 100 and a tap at pixel 500 is value 200.
        float startValue = viewport.toValueX(viewport.getCenterX());
        float endValue = viewport.toValueX(e.getX());

        // Clamp the end value to the data range.
        final RangeF xRange = chartView.getDataSet().xRange;
        // A tap left of the first point or right of the last one therefore animates only to the
        // nearest end of the data.
        endValue = MathUtils.clampFloat(endValue, xRange.min, xRange.max);

        // Mark the focus animation as running.
        state = InteractionState.FOCUSING;

        // Begin the animation.
        focusAnimator.setFloatValues(startValue, endValue);
        // While FOCUSING, onTouch feeds the gesture detector only on ACTION_DOWN, which also
        // resets the state to NONE.
        focusAnimator.start();

        return true;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
    }

    /**
     * Always returns true, including on the early ACTION_POINTER_UP exit, so the chart keeps
     * receiving the whole touch stream.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (velocityTracker == null)
            velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);

        // Clear the gesture recognized flag on any input event.
        gestureActive = false;

        // Clear the velocity tracker if the event was canceled.
        if (event.getActionMasked() == MotionEvent.ACTION_CANCEL && velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }

        // First run the gesture detector, while idle or from a new touch down.
        if (state == InteractionState.NONE || event.getActionMasked() == MotionEvent.ACTION_DOWN)
            gestureDetector.onTouchEvent(event);

        // Now process drag and zoom.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // Stores the down pixel for the drag-distance test and the chart value under the
            // finger, which later drag steps keep under that finger.
            case MotionEvent.ACTION_DOWN:
                // Clear the fling.
                flingVelocity.set(0, 0);
                state = InteractionState.NONE;
                downPoint.set(event.getX(), event.getY());
                // Map the touched pixel back to chart values.
                ChartViewport.rawPoint[0] = event.getX(0);
                ChartViewport.rawPoint[1] = event.getY(0);
                viewport.invertedMatrix.mapPoints(ChartViewport.mappedPoint, ChartViewport.rawPoint);
                touchPoints[0].x = ChartViewport.mappedPoint[0];
                touchPoints[0].y = ChartViewport.mappedPoint[1];
                break;

            case MotionEvent.ACTION_MOVE:
                // Update the state and process as necessary.
                if (state == InteractionState.DRAG) {
                    // Request the parent does not process touch events.
                    final ViewParent root = chartView.getParent();
                    // Stops an enclosing scrolling parent from taking the gesture once it is a
                    // drag; ACTION_UP lifts this again.
                    if (root != null)
                        root.requestDisallowInterceptTouchEvent(true);

                    // Moves the chart so the value first touched sits at the finger's current X; a
                    // value touched at pixel 200 and dragged to 260 shifts the chart 60 px right,
                    // unless applyMatrix clamps it.
                    viewport.alignToX(touchPoints[0].x, event.getX());
                    chartView.postInvalidate();
                } else if (state == InteractionState.ZOOM) {
                    // Request the parent does not process touch events.
                    final ViewParent root = chartView.getParent();
                    if (root != null)
                        root.requestDisallowInterceptTouchEvent(true);

                    // Zooms only with two pointers at least pinchThreshold apart, which keeps the
                    // scale away from a near-zero pixel span.
                    if (event.getPointerCount() >= 2 && Math.abs(event.getX(0) - event.getX(1)) > pinchThreshold) {
                        // If the mode is zoom, adjust the pixel values.
                        pinchPixelX[0] = event.getX(0);
                        pinchPixelX[1] = event.getX(1);
                        // The touched values stay fixed for the whole pinch, so each move rescales
                        // from the original values against the fingers' current pixels.
                        pinchValueX[0] = touchPoints[0].x;
                        pinchValueX[1] = touchPoints[1].x;

                        // Reading and writing all matrix values keeps the Y scale and translation;
                        // only X entries change.
                        final float[] mv = ChartViewport.matrixValues;
                        viewport.zoomMatrix.getValues(mv);
                        final float valueSpan = pinchValueX[0] - pinchValueX[1];
                        if (valueSpan != 0) {
                            // Pixels per chart unit; values 10 and 20 under pixels 100 and 300
                            // give (100 - 300) / (10 - 20) = 20.
                            final float scale = (pinchPixelX[0] - pinchPixelX[1]) / valueSpan;
                            if (scale < viewport.minZoom) {
                                // Limit to the minimum zoom and keep the pinch center aligned.
                                mv[Matrix.MSCALE_X] = viewport.minZoom;
                                viewport.zoomMatrix.setValues(mv);
                                viewport.alignToX((pinchValueX[1] - pinchValueX[0]) / 2.0f + pinchValueX[0],
                                        (pinchPixelX[1] - pinchPixelX[0]) / 2.0f + pinchPixelX[0]);
                            } else if (scale > viewport.maxZoom) {
                                // Limit to the maximum zoom and keep the pinch center aligned.
                                mv[Matrix.MSCALE_X] = viewport.maxZoom;
                                viewport.zoomMatrix.setValues(mv);
                                viewport.alignToX((pinchValueX[1] - pinchValueX[0]) / 2.0f + pinchValueX[0],
                                        (pinchPixelX[1] - pinchPixelX[0]) / 2.0f + pinchPixelX[0]);
                            } else {
                                // Scale so that both touched values stay under their pointers.
                                mv[Matrix.MSCALE_X] = scale;
                                // Solves value * scale + trans = pixel for the second pointer, and
                                // the first then lands on its pixel too: trans = 300 - 20 * 20 =
                                // -100, and 10 * 20 - 100 = 100.
                                mv[Matrix.MTRANS_X] = pinchPixelX[1] - pinchValueX[1] * scale;
                                viewport.zoomMatrix.setValues(mv);
                                viewport.applyMatrix();
                            }
                        }
                        chartView.postInvalidate();
                    }
                } else if (state == InteractionState.NONE) {
                    // Start dragging once the pointer moved beyond the threshold.
                    final float deltaX = event.getX() - downPoint.x;
                    final float deltaY = event.getY() - downPoint.y;
                    if (Math.abs((float)Math.sqrt(deltaX * deltaX + deltaY * deltaY)) > dragThreshold)
                        state = InteractionState.DRAG;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                state = InteractionState.NONE;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger is mapped; a third or later pointer leaves the pinch
                // values as they are.
                if (event.getPointerCount() == 2) {
                    // Request the parent does not process touch events.
                    final ViewParent root = chartView.getParent();
                    if (root != null)
                        root.requestDisallowInterceptTouchEvent(true);

                    // Map the second pointer back to chart values.
                    ChartViewport.rawPoint[0] = event.getX(1);
                    ChartViewport.rawPoint[1] = event.getY(1);
                    viewport.invertedMatrix.mapPoints(ChartViewport.mappedPoint, ChartViewport.rawPoint);
                    touchPoints[1].x = ChartViewport.mappedPoint[0];
                    touchPoints[1].y = ChartViewport.mappedPoint[1];

                    // Uses a fixed 10 px spread rather than a density-scaled one; if the fingers
                    // are closer, the state is left unchanged, so a drag stays a drag.
                    if (Math.abs(event.getX(0) - event.getX(1)) > 10)
                        state = InteractionState.ZOOM;
                }
                break;

            case  MotionEvent.ACTION_POINTER_UP:
                // Determine if any of the two pointers turned in the opposite direction.
                final VelocityTracker vt = velocityTracker;
                vt.computeCurrentVelocity(1000, ViewConfiguration.getMaximumFlingVelocity());
                final int len = event.getPointerCount();
                final int upIndex = event.getActionIndex();
                final int uid = event.getPointerId(upIndex);
                final float uX = vt.getXVelocity(uid);
                final float uY = vt.getYVelocity(uid);
                for (int i = 0; i < len; i++) {
                    if (i == upIndex)
                        continue;

                    final int pid2 = event.getPointerId(i);
                    // A negative dot product means the lifted finger moved against another one;
                    // velocities (500, 0) and (-300, 0) give -150000.
                    final float dot = uX * vt.getXVelocity(pid2) + uY * vt.getYVelocity(pid2);
                    if (dot < 0) {
                        // Dropping the samples means a later ACTION_UP measures only movement
                        // after this point, so the opposing pinch motion does not feed the fling
                        // velocity.
                        vt.clear();
                        return true;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                // Run any flings if present.
                int fid = event.getPointerId(0);
                velocityTracker.computeCurrentVelocity(1000, ViewConfiguration.getMaximumFlingVelocity());
                final float vX = velocityTracker.getXVelocity(fid);
                // A fling needs a prior drag, so a fast tap or a zoom release does not start one;
                // only the X velocity is kept.
                if (Math.abs(vX) > minFlingVelocity && state == InteractionState.DRAG) {
                    // Store the animation parameters and begin.
                    flingVelocity.set(0, 0);
                    flingStartMillis = AnimationUtils.currentAnimationTimeMillis();
                    flingStart = new PointF(event.getX(), event.getY());
                    flingVelocity = new PointF(vX, 0);
                    ViewCompat.postInvalidateOnAnimation(chartView);
                }

                state = InteractionState.NONE;
                chartView.postInvalidate();

                // Request the parent no longer process touch events.
                final ViewParent root = chartView.getParent();
                // Lets an enclosing scrolling parent intercept touches again, undoing the requests
                // made during drag, zoom and second-pointer down.
                if (root != null)
                    root.requestDisallowInterceptTouchEvent(false);

                // Release any remaining velocity tracker.
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }

        return true;
    }

    @Keep
    public void setFocus(float xValue) {
        // Center the view on the specified value.
        final ChartViewport viewport = chartView.getChartViewport();
        viewport.alignToX(xValue, viewport.getCenterX());
        chartView.postInvalidate();
    }

    @Keep
    public void setFocusZoom(float scaleX) {
        // Set the new zoom level.
        final ChartViewport viewport = chartView.getChartViewport();
        final Matrix m = viewport.zoomMatrix;
        final float[] mv = ChartViewport.matrixValues;
        m.getValues(mv);
        mv[Matrix.MSCALE_X] = MathUtils.clampFloat(scaleX, viewport.minZoom, viewport.maxZoom);
        viewport.zoomMatrix.setValues(mv);
        viewport.applyMatrix();
        chartView.postInvalidate();
    }

    /**
     * Phase 0 gives maxZoom and phase 1 gives minZoom; limits 2 and 10 with phase 0.25 give 10 - 8
     * * 0.25 = 8. The result is not clamped, so phases outside 0..1 go past the limits.
     */
    @Keep
    public void setZoomPhase(float zoomPhase) {
        // Set the new zoom level.
        final ChartViewport viewport = chartView.getChartViewport();
        final Matrix m = viewport.zoomMatrix;
        final float[] mv = ChartViewport.matrixValues;
        m.getValues(mv);
        mv[Matrix.MSCALE_X] = viewport.maxZoom - (viewport.maxZoom - viewport.minZoom) * zoomPhase;
        viewport.zoomMatrix.setValues(mv);
        viewport.applyMatrix();
        chartView.postInvalidate();
    }
}
