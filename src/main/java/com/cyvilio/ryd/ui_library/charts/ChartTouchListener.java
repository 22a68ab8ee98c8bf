/*
 * Turns touch input on a line chart into pans, pinch zooms, flings and tap-to-focus animations on
 * its viewport. onTouch feeds each event to a velocity tracker and, while idle, to a gesture
 * detector, then runs a small state machine. A move past the touch slop enters DRAG, and a second
 * finger more than 10 px away enters ZOOM. A single tap animates the viewport centre to the tapped
 * x value through an ObjectAnimator that calls setFocus. The state field and the viewport's static
 * matrix buffers are shared by all these paths.
 */
package com.cyvilio.ryd.ui_library.charts;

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

import com.cyvilio.native_tanktaler_android.util.functions.Util;

public class ChartTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener, GestureDetector.OnGestureListener {
    public final LineChartView chart;
    public final ChartViewport viewport;
    public GestureDetector gestureDetector;

    public enum InteractionState {
        NONE,
        DRAG,
        ZOOM,
        FOCUSING
    }

    /**
     * FOCUSING lasts from a tap until the next touch down or cancelAnimations, and it keeps the
     * gesture detector from seeing new events.
     */
    public InteractionState state = InteractionState.NONE;
    public VelocityTracker velocityTracker;
    public boolean moved = false;

    public PointF downPoint = new PointF();
    /**
     * Data-space points under each finger at the moment it went down: index 0 for the first
     * finger, 1 for the second. Panning and zooming keep these points under the fingers.
     */
    public PointF[] pointers = new PointF[10];

    private static final int PICK_DELAY = 300;

    public ObjectAnimator focusAnimator;
    public ObjectAnimator zoomAnimator;
    public ObjectAnimator flingAnimator;

    public long flingStartTime = 0;
    public PointF flingStart = new PointF();
    public PointF flingVelocity = new PointF();

    public final float touchSlop;
    public final float zoomSlop;
    public final float minFlingVelocity;

    public ChartTouchListener(LineChartView chart, ChartViewport viewport) {
        this.chart = chart;
        this.viewport = viewport;

        gestureDetector = new GestureDetector(chart.getContext(), this);

        for (int i = 0; i < pointers.length; i++) {
            pointers[i] = new PointF();
        }

        // Converts density-independent units to pixels. At 480 dpi the scale is 3, which gives a
        // touch slop of 9 px and a zoom slop of 10.5 px.
        float scale = chart.getResources().getDisplayMetrics().densityDpi / 160f;
        touchSlop = 3.0f * scale;
        zoomSlop = 3.5f * scale;

        final ViewConfiguration vc = ViewConfiguration.get(chart.getContext());
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
    }

    /**
     * Stops any running focus, zoom or fling animator so it can't keep moving the viewport against
     * new input. A FOCUSING state goes back to NONE so gesture detection starts again.
     */
    public final void cancelAnimations() {
        moved = false;

        if (focusAnimator != null) {
            focusAnimator.cancel();
            focusAnimator = null;
        }

        if (zoomAnimator != null) {
            zoomAnimator.cancel();
            zoomAnimator = null;
        }

        if (flingAnimator != null) {
            flingAnimator.cancel();
            flingAnimator = null;
        }

        if (state == InteractionState.FOCUSING) {
            state = InteractionState.NONE;
        }
    }

    /**
     * Scrolls so the data x that was under the finger at touch down sits under the finger's
     * current screen x.
     */
    public final void panViewport(MotionEvent event) {
        viewport.scrollTo(pointers[0].x, event.getX());
        chart.postInvalidate();
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(e);

        moved = false;

        // On cancel the tracker is recycled here, so the next event obtains a fresh one.
        if (e.getActionMasked() == MotionEvent.ACTION_CANCEL && velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }

        // Gestures are detected only while idle or from a new touch down, so a drag or zoom never
        // also counts as a tap.
        if (state == InteractionState.NONE || e.getActionMasked() == MotionEvent.ACTION_DOWN)
            this.gestureDetector.onTouchEvent(e);

        int action = e.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any pending fling and restarts the state machine. The data
                // point under the finger becomes the pan anchor.
                resetFlingVelocity();
                state = InteractionState.NONE;

                downPoint.set(e.getX(), e.getY());

                viewport.toDataPoint(e.getX(0), e.getY(0), pointers[0]);
                break;

            case MotionEvent.ACTION_UP: {
                VelocityTracker tracker = this.velocityTracker;
                final int pointerId = e.getPointerId(0);
                // Velocity is in pixels per second, capped at the platform maximum fling speed.
                tracker.computeCurrentVelocity(1000, ViewConfiguration.getMaximumFlingVelocity());
                final float velocityX = tracker.getXVelocity(pointerId);

                // Only a fast horizontal release that ends a drag counts as a fling. Taps and
                // zooms never fling. The start time, position and x velocity are stored, and an
                // animation frame is requested.
                if (Math.abs(velocityX) > minFlingVelocity && state == InteractionState.DRAG) {
                    resetFlingVelocity();

                    flingStartTime = AnimationUtils.currentAnimationTimeMillis();
                    flingStart = new PointF(e.getX(), e.getY());
                    flingVelocity = new PointF(velocityX, 0);
                    ViewCompat.postInvalidateOnAnimation(chart);
                }
                state = InteractionState.NONE;

                chart.postInvalidate();

                // Lets parent views intercept touches again after this gesture took them over.
                ViewParent vp = chart.getParent();
                if (vp != null) {
                    vp.requestDisallowInterceptTouchEvent(false);
                }

                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL:
                state = InteractionState.NONE;
                break;

            // When a finger lifts, the velocities of the remaining fingers are compared with its
            // velocity. If any of them moves against it (the dot product of the two velocities is
            // negative), the tracker history is cleared, so later fling speed isn't taken from
            // conflicting motion.
            case MotionEvent.ACTION_POINTER_UP: {
                VelocityTracker tracker = this.velocityTracker;
                tracker.computeCurrentVelocity(1000, ViewConfiguration.getMaximumFlingVelocity());
                final int pointerIndex = e.getActionIndex();
                final int pointerId = e.getPointerId(pointerIndex);

                final float velocityX = tracker.getXVelocity(pointerId);
                final float velocityY = tracker.getYVelocity(pointerId);

                for (int i = 0, count = e.getPointerCount(); i < count; i++) {
                    if (i == pointerIndex)
                        continue;
                    final int otherId = e.getPointerId(i);
                    if (velocityX * tracker.getXVelocity(otherId) + velocityY
                            * tracker.getYVelocity(otherId) < 0) {
                        tracker.clear();
                        break;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger can start a zoom. Its data point becomes the second
                // anchor. The 10 px minimum horizontal gap is needed because the zoom scale
                // divides by the distance between the anchors.
                if (e.getPointerCount() == 2) {
                    chart.disallowParentIntercept();
                    viewport.toDataPoint(e.getX(1), e.getY(1), pointers[1]);

                    if (Math.abs(e.getX(0) - e.getX(1)) > 10) {
                        state = InteractionState.ZOOM;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (state == InteractionState.DRAG) {
                    chart.disallowParentIntercept();

                    panViewport(e);
                } else if (state == InteractionState.ZOOM) {
                    chart.disallowParentIntercept();

                    // Once one finger has lifted, a ZOOM state ignores moves until the next touch
                    // down resets it.
                    if (e.getPointerCount() < 2) {
                        break;
                    }

                    if (Math.abs(e.getX(0) - e.getX(1)) > zoomSlop) {
                        zoomTouchX[0] = e.getX(0);
                        zoomTouchX[1] = e.getX(1);
                        zoomPointX[0] = pointers[0].x;
                        zoomPointX[1] = pointers[1].x;

                        // Reads the current matrix into the static buffer shared with
                        // ChartViewport. Only the x scale and x translation are changed below.
                        viewport.matrix.getValues(ChartViewport.matrixValues);
                        if (zoomPointX[0] - zoomPointX[1] != 0) {
                            // scale that keeps both touched data points under the fingers
                            float scale = (zoomTouchX[0] - zoomTouchX[1]) / (zoomPointX[0] - zoomPointX[1]);
                            // Below the minimum or above the maximum scale, the scale is clamped.
                            // The midpoint of the two anchored values is then scrolled under the
                            // midpoint of the fingers.
                            if (scale < viewport.xScale) {
                                ChartViewport.matrixValues[Matrix.MSCALE_X] = viewport.xScale;
                                viewport.matrix.setValues(ChartViewport.matrixValues);
                                viewport.scrollTo((zoomPointX[1] - zoomPointX[0]) / 2.0f + zoomPointX[0],
                                        (zoomTouchX[1] - zoomTouchX[0]) / 2.0f + zoomTouchX[0]);
                            } else if (scale > viewport.maxXScale) {
                                ChartViewport.matrixValues[Matrix.MSCALE_X] = viewport.maxXScale;
                                viewport.matrix.setValues(ChartViewport.matrixValues);
                                viewport.scrollTo((zoomPointX[1] - zoomPointX[0]) / 2.0f + zoomPointX[0],
                                        (zoomTouchX[1] - zoomTouchX[0]) / 2.0f + zoomTouchX[0]);
                            } else {
                                // Example: fingers at 100 and 300 px on data x 10 and 20 give a
                                // scale of 20 and a translation of 300 − 20·20 = −100. The value
                                // 10 then maps to 10·20 − 100 = 100 px, so both anchors stay under
                                // their fingers.
                                ChartViewport.matrixValues[Matrix.MSCALE_X] = scale;
                                ChartViewport.matrixValues[Matrix.MTRANS_X] = zoomTouchX[1] - zoomPointX[1] * scale;
                                viewport.matrix.setValues(ChartViewport.matrixValues);
                                viewport.applyMatrix();
                            }
                        }

                        chart.postInvalidate();
                    }
                } else if (state == InteractionState.NONE) {
                    // Below the slop a touch can still become a tap, and only the straight-line
                    // distance from the down point is checked.
                    float dx = e.getX() - downPoint.x;
                    float dy = e.getY() - downPoint.y;
                    float distance = (float) Math.sqrt(dx*dx + dy*dy);
                    if (Math.abs(distance) > touchSlop) {
                        state = InteractionState.DRAG;
                    }
                }
                break;
        }
        return true;
    }

    public void resetFlingVelocity() {
        flingVelocity.set(0, 0);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return super.onDoubleTap(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        moved = false;
        cancelAnimations();

        // Animates from the current centre value to the tapped data x over 300 ms. The target is
        // clamped to the data set's x range so focus can't leave the data. ObjectAnimator finds
        // setFocus by the property name "focus", so renaming that method breaks the animation.
        focusAnimator = new ObjectAnimator();
        focusAnimator.setTarget(this);
        focusAnimator.setPropertyName("focus");
        focusAnimator.setDuration(PICK_DELAY);

        ChartViewport vp = chart.getChartViewport();
        float start = vp.getCenterValue();
        RangeF r = chart.getDataSet().xRange;
        float end = Util.clamp(vp.toDataX(e.getX()), r.min, r.max);

        state = InteractionState.FOCUSING;
        focusAnimator.setFloatValues(start, end);
        focusAnimator.start();

        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Keep
    public void setFocus(float x) {
        ChartViewport vp = chart.getChartViewport();
        vp.scrollTo(x, vp.getCenterX());

        chart.postInvalidate();
    }

    @Keep
    public void setFocusZoom(float zoom) {
        ChartViewport vp = chart.getChartViewport();
        vp.matrix.getValues(ChartViewport.matrixValues);

        ChartViewport.matrixValues[0] = Util.clamp(zoom, vp.xScale, vp.maxXScale);
        vp.matrix.setValues(ChartViewport.matrixValues);
        vp.applyMatrix();

        chart.postInvalidate();
    }

    @Keep
    public void setZoomPhase(float value) {
        ChartViewport vp = chart.getChartViewport();
        vp.matrix.getValues(ChartViewport.matrixValues);

        ChartViewport.matrixValues[0] = vp.maxXScale - (vp.maxXScale - vp.xScale) * value;
        vp.matrix.setValues(ChartViewport.matrixValues);
        vp.applyMatrix();

        chart.postInvalidate();
    }
    /**
     * Scratch arrays for the two fingers' screen x and their anchored data x during a zoom move.
     */
    public float[] zoomTouchX = new float[2];
    public float[] zoomPointX = new float[2];
}
