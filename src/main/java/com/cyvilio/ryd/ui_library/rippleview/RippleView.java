/*
 * A touch-feedback container that draws an expanding translucent circle from the touch point over
 * its content, can clip content and ripple to a rectangle, rounded rectangle or circle, and can
 * draw a border. Touches enter through onTouchEvent, which records the touch point and moves
 * setState between DOWN, CANCELED, CLICKED and IDLE. Each state change starts ObjectAnimators that
 * drive downScale, clickScale and rippleAlpha through the kept setters, and each setter
 * invalidates so draw repaints with the new values. A GestureDetector turns a completed tap into
 * performClick, with a 500 ms debounce. Clip paths are built lazily in createClipPaths and dropped
 * in onSizeChanged.
 */
package com.cyvilio.ryd.ui_library.rippleview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;

import butterknife.internal.DebouncingSafetyPig;

import com.cyvilio.ryd.ui_library.R;
import com.cyvilio.ryd.utils.RydLog;

public class RippleView extends RelativeLayout {
    /**
     * Set to false once hardware clipping has failed; new views then use a software layer.
     */
    public static boolean hardwareClippingEnabled = true;
    public Paint fillPaint;
    public Paint pressedPaint;
    public GestureDetector gestureDetector;
    /**
     * Radius of the main ripple circle, written by downScaleAnimator through setDownScale.
     */
    public float downScale;
    public float startRadius;
    /**
     * Radius of the stronger circle shown only in the CLICKED state, written by
     * clickScaleAnimator.
     */
    public float clickScale;
    /**
     * Starts as IDLE; setState ignores a request for the state already held, so repeated DOWN
     * events don't restart the animation.
     */
    public AnimationState state = AnimationState.IDLE;
    public ObjectAnimator downScaleAnimator;
    public ObjectAnimator clickScaleAnimator;
    public ObjectAnimator rippleAlphaAnimator;

    public Paint borderPaint;

    public ClipType clipType = ClipType.NONE;
    public Path clipPath;
    public Path borderClipPath;
    public float cornerRadius = 5f;
    public float maxClickRadius = 100f;

    public boolean squared;

    /**
     * Anti-bouncing: clicks before this time are ignored
     */
    public long nextClickTime = 0;
    /**
     * Last child passed to addView; onTouchEvent forwards every event to it, because
     * onInterceptTouchEvent keeps touches at this view.
     */
    public View childView;
    // If true, the content is clipped as well, not only the ripple
    public boolean clipContent;
    /**
     * If true, further clicks are ignored for 500 ms after a click.
     */
    public boolean debounce = true;
    /**
     * Stays at -1 until the first ACTION_DOWN; both coordinates are in this view's own space and
     * serve as the ripple centre.
     */
    public float touchX = -1;
    public float touchY = -1;
    /**
     * Range 0 to 1, scaled in draw to paint alphas of at most 100 and 50.
     */
    public float rippleAlpha = 1;

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode() && !hardwareClippingEnabled)
            setLayerType(LAYER_TYPE_SOFTWARE, null);

        setEnabled(true);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RippleView);

        int color = attributes.getColor(R.styleable.RippleView_rv_color, Color.WHITE);

        // The attribute is an index into the declaration order of ClipType (0 = NONE up to 3 =
        // CIRCLE); a value outside 0..3 throws here.
        this.clipType = RippleView.ClipType.values()[attributes.getInt(R.styleable.RippleView_rv_clip_type, 0)];
        this.clipContent = attributes.getBoolean(R.styleable.RippleView_rv_clip_content, false);
        this.squared = attributes.getBoolean(R.styleable.RippleView_rv_squared, false);
        this.debounce = attributes.getBoolean(R.styleable.RippleView_rv_debounce, true);

        // Sizes are given in dp and turned into pixels; with density 2, startRadius is 44 px, the
        // default corner radius 14 px and maxClickRadius 200 px.
        float density = context.getResources().getDisplayMetrics().density;
        this.startRadius = density * 22;
        this.cornerRadius = attributes.getDimension(R.styleable.RippleView_rv_corner_radius, 7 * density);
        this.maxClickRadius = 100 * density;

        this.fillPaint = new Paint();
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setStyle(Style.FILL);
        this.fillPaint.setColor(color);
        // Placeholder alpha only; draw overwrites the alpha of both paints on every frame from
        // rippleAlpha.
        this.fillPaint.setAlpha(50);

        this.pressedPaint = new Paint(this.fillPaint);
        this.pressedPaint.setAlpha(100);

        // With no border colour set, borderPaint stays null, and draw and createClipPaths skip all
        // border work.
        if (attributes.hasValue(R.styleable.RippleView_rv_border_color)) {
            this.borderPaint = new Paint();
            this.borderPaint.setAntiAlias(true);
            this.borderPaint.setStyle(Style.STROKE);
            this.borderPaint.setColor(attributes.getColor(R.styleable.RippleView_rv_border_color, Color.MAGENTA));
            this.borderPaint.setStrokeWidth(attributes.getDimension(R.styleable.RippleView_rv_border_width, 1.0f));
        }

        // ViewGroups skip their own drawing by default; this is needed so that draw, and with it
        // the ripple, runs.
        this.setWillNotDraw(false);
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down makes the detector report the event as handled, so
                // onTouchEvent invalidates at the start of the gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A view disabled during the tap gets the fade-out animation and no click.
                if (!RippleView.this.isEnabled()) {
                    RippleView.applyState(RippleView.this, AnimationState.CANCELED);
                    return true;
                }

                RippleView.applyState(RippleView.this, AnimationState.CLICKED);

                try {
                    long now = System.currentTimeMillis();
                    // While the debounce window from the last click is still open, the ripple
                    // still animates but performClick is skipped.
                    if (now < RippleView.this.nextClickTime) {
                        RydLog.logVerbose(this, "Bounced!");
                        return true;
                    }

                    if (!RippleView.this.isAttachedToWindow() || RippleView.this.getContext() == null) {
                        RydLog.logVerbose("Not performing click: No longer attached to screen.");
                        return true;
                    }

                    DebouncingSafetyPig.runPigRun();

                    RippleView.this.performClick();

                    if (RippleView.this.debounce)
                        RippleView.this.nextClickTime = now + 500;
                } catch (Exception ex) {
                    RydLog.logError(this, "Perform click: ", ex);
                }

                return true;
            }
        });
        // With no double-tap listener, onSingleTapUp fires on each release without waiting to tell
        // single from double taps.
        this.gestureDetector.setOnDoubleTapListener(null);
        // With long press off, a held finger still ends in onSingleTapUp when released.
        this.gestureDetector.setIsLongpressEnabled(false);


        this.setDrawingCacheEnabled(true);

        attributes.recycle();
    }

    public static void applyState(RippleView view, AnimationState state) {
        view.setState(state);
    }

    /**
     * Gives the distance from the touch point to the farthest of the four corners, so a circle of
     * that radius covers the whole view. For a 300 x 200 view touched at (100, 50), the squared
     * distances are 12500, 42500, 62500 and 32500, so the result is sqrt(62500) = 250.
     */
    private float getMaxRadius() {
        float max = Math.max(0, (this.touchX - 0) * (this.touchX - 0) + (this.touchY - 0) * (this.touchY - 0));
        max = Math.max(max, (this.touchX - getWidth()) * (this.touchX - getWidth()) + (this.touchY - 0) * (this.touchY - 0));
        max = Math.max(max, (this.touchX - getWidth()) * (this.touchX - getWidth()) + (this.touchY - getHeight()) * (this.touchY - getHeight()));
        max = Math.max(max, (this.touchX - 0) * (this.touchX - 0) + (this.touchY - getHeight()) * (this.touchY - getHeight()));
        return (float) Math.sqrt(max);
    }

    private void setState(AnimationState newState) {
        if (newState == this.state)
            return;

        // DOWN grows the circle from startRadius to the full radius over 500 ms and fades it in
        // over 250 ms.
        if (newState == AnimationState.DOWN) {
            this.cancelAnimators();

            this.downScaleAnimator = ObjectAnimator.ofFloat(this, "downScale", this.startRadius, this.getMaxRadius());
            this.downScaleAnimator.setDuration(500);
            this.downScaleAnimator.start();

            this.rippleAlphaAnimator = ObjectAnimator.ofFloat(this, "rippleAlpha", 0f, 1f);
            this.rippleAlphaAnimator.setDuration(250);
            this.rippleAlphaAnimator.start();
        } else if (newState == AnimationState.CLICKED) {
            this.cancelAnimators();

            // CLICKED goes on from the current radius rather than restarting, so the circle
            // doesn't jump when the finger lifts.
            this.downScaleAnimator = ObjectAnimator.ofFloat(this, "downScale", this.downScale, this.getMaxRadius());
            this.downScaleAnimator.setDuration(250);
            this.downScaleAnimator.start();

            // The click circle is capped at maxClickRadius, so on large views it stays a local
            // flash rather than filling the view.
            this.clickScaleAnimator = ObjectAnimator.ofFloat(this, "clickScale", this.startRadius, Math.min(this.maxClickRadius, this.getMaxRadius()));
            this.clickScaleAnimator.setDuration(250);
            this.clickScaleAnimator.start();

            this.rippleAlphaAnimator = ObjectAnimator.ofFloat(this, "rippleAlpha", 1f, 0f);
            this.rippleAlphaAnimator.setDuration(250);
            this.rippleAlphaAnimator.start();
        } else if (newState == AnimationState.CANCELED) {
            this.cancelAnimators();

            // CANCELED shrinks the circle and fades it out in 125 ms, then returns to IDLE so a
            // later DOWN is not taken as a repeat.
            this.downScaleAnimator = ObjectAnimator.ofFloat(this, "downScale", this.downScale, 0f);
            this.downScaleAnimator.setDuration(125);
            this.downScaleAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    applyState(RippleView.this, AnimationState.IDLE);

                    super.onAnimationEnd(animation);
                }
            });
            this.downScaleAnimator.start();

            this.rippleAlphaAnimator = ObjectAnimator.ofFloat(this, "rippleAlpha", this.rippleAlpha, 0f);
            this.rippleAlphaAnimator.setDuration(125);
            this.rippleAlphaAnimator.start();
        }

        this.state = newState;
    }

    @Override
    public void addView(View child, int index,
                        ViewGroup.LayoutParams params) {
        this.childView = child;
        super.addView(child, index, params);
    }

    /**
     * Called before each new animation set so that old animators stop writing into the same
     * properties.
     */
    public final void cancelAnimators() {
        if (this.downScaleAnimator != null)
            this.downScaleAnimator.cancel();

        if (this.clickScaleAnimator != null)
            this.clickScaleAnimator.cancel();

        if (this.rippleAlphaAnimator != null)
            this.rippleAlphaAnimator.cancel();
    }

    public final void clipCanvas(Canvas canvas) {
        // Paths must exist before clipPath is used; they are rebuilt only after onSizeChanged
        // clears them.
        createClipPaths();
        try {
            // Runs before clipping, so a view that is translucent while clipping is moved to a
            // software layer first.
            if (getAlpha() < 1 && getLayerType() != LAYER_TYPE_SOFTWARE) {
                RydLog.logDebug(this, "Clipping and alpha < 1 -> fallback to software layer to avoid graphical errors.");
                setLayerType(LAYER_TYPE_SOFTWARE, null);
            }

            canvas.clipPath(clipPath);
        } catch (UnsupportedOperationException ex) {
            hardwareClippingEnabled = false;

            RydLog.logWarning(this, "Hardware clipping failed. Fallback to not clipping (ugly).");

            // The layer change is posted to run after the current draw pass instead of during it.
            post(new Runnable() {
                @Override
                public void run() {
                    setLayerType(LAYER_TYPE_SOFTWARE, null);
                }
            });
        }
    }

    @SuppressLint("SwitchIntDef")
    public final void drawRipple(Canvas canvas) {
        // An almost fully faded ripple is not drawn at all, which also covers IDLE after a fade to
        // zero.
        if (this.rippleAlpha < 0.05f)
            return;

        switch (this.state) {
            // Falls through on purpose: CLICKED draws the click circle and then the down circle on
            // top; IDLE draws nothing.
            case CLICKED:
                canvas.drawCircle(this.touchX, this.touchY, this.clickScale, this.pressedPaint);
                // falls through: the down circle is drawn as well
            case DOWN:
            case CANCELED:
                canvas.drawCircle(this.touchX, this.touchY, this.downScale, this.fillPaint);
            default:
                // NOP
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (this.isInEditMode()) {
            super.draw(canvas);
            return;
        }

        // Apply rippleAlpha to the ripple paints.
        this.pressedPaint.setAlpha((int) (this.rippleAlpha * 100));
        // The fill paint gets half the pressed alpha: rippleAlpha 1 gives 100 and 50, rippleAlpha
        // 0.5 gives 50 and 25.
        this.fillPaint.setAlpha((int) (this.rippleAlpha * 100 * 0.5f));

        // The border is drawn before the content and outside any clip, so it stays visible under
        // any clip type.
        if (this.borderPaint != null) {
            switch (this.clipType) {
                case NONE:
                    float strokeOffset = this.borderPaint.getStrokeWidth() / 2;
                    canvas.drawRect(strokeOffset, strokeOffset, this.getWidth() - strokeOffset * 2, this.getHeight() - strokeOffset * 2, this.borderPaint);
                    break;

                case RECT:
                case ROUNDED_RECT:
                case CIRCLE:
                    this.createClipPaths();
                    canvas.drawPath(this.borderClipPath, this.borderPaint);
                    break;
            }
        }

        if (this.clipType != ClipType.NONE) {
            // The save/restore pair limits the clip to this draw pass, so it doesn't leak into
            // later drawing on the canvas.
            canvas.save();

            // Order decides what is clipped: clipping before super.draw clips the children too;
            // clipping after it clips only the ripple.
            if (this.clipContent)
                this.clipCanvas(canvas);

            super.draw(canvas);

            if (!this.clipContent)
                this.clipCanvas(canvas);

            this.drawRipple(canvas);

            canvas.restore();
        } else {
            super.draw(canvas);

            this.drawRipple(canvas);
        }
    }

    @SuppressLint("SwitchIntDef")
    public final void createClipPaths() {
        if (this.clipPath == null) {
            this.clipPath = new Path();

            switch (this.clipType) {
                case RECT:
                    this.clipPath.addRect(new RectF(0, 0, this.getWidth(), this.getHeight()), Direction.CCW);
                    break;

                case ROUNDED_RECT:
                    this.clipPath.addRoundRect(new RectF(0, 0, this.getWidth(), this.getHeight()), this.cornerRadius, this.cornerRadius, Direction.CCW);
                    break;

                case CIRCLE:
                    this.clipPath.addCircle((float) this.getWidth() / 2, (float) this.getHeight() / 2, Math.min(this.getWidth() / 2, this.getHeight() / 2), Direction.CCW);
                    break;
            }
        }

        if (this.clipType != ClipType.NONE && this.borderPaint != null && this.borderClipPath == null) {
            this.borderClipPath = new Path();

            float offset = this.borderPaint.getStrokeWidth() / 2;

            if (this.clipType == ClipType.ROUNDED_RECT)
                this.borderClipPath.addRoundRect(new RectF(offset, offset, this.getWidth() - offset * 2, this.getHeight() - offset * 2), this.cornerRadius, this.cornerRadius, Direction.CCW);
            else if (this.clipType == ClipType.RECT)
                this.borderClipPath.addRect(new RectF(offset, offset, this.getWidth() - offset * 2, this.getHeight() - offset * 2), Direction.CCW);
            else if (this.clipType == ClipType.CIRCLE)
                this.borderClipPath.addCircle((float) this.getWidth() / 2, (float) this.getHeight() / 2, Math.min(this.getWidth() / 2, this.getHeight() / 2) - offset, Direction.CCW);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While enabled, every touch is taken from the children and handled in onTouchEvent, which
        // forwards it to childView itself.
        return this.isEnabled();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.squared) {
            // Both dimensions are measured with the width spec, and the smaller measured side is
            // then used for both, so the view is square.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            int size = Math.min(this.getMeasuredWidth(), this.getMeasuredHeight());
            this.setMeasuredDimension(size, size);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Clear cached paths
        this.clipPath = null;
        this.borderClipPath = null;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            this.touchX = event.getX();
            this.touchY = event.getY();

            // The ripple starts even when disabled; only the gesture detector, and with it the
            // click, depends on isEnabled.
            this.setState(AnimationState.DOWN);
        } else if ((event.getActionMasked() == MotionEvent.ACTION_CANCEL) || (event.getActionMasked() == MotionEvent.ACTION_OUTSIDE) || (event.getActionMasked() == MotionEvent.ACTION_UP)) {
            // ACTION_UP also lands here first; when the detector then sees a tap, its
            // onSingleTapUp switches the state on to CLICKED.
            this.setState(AnimationState.CANCELED);
        }

        // Short-circuit: a disabled view never feeds the detector, so no tap callbacks run.
        if (this.isEnabled() && this.gestureDetector.onTouchEvent(event))
            this.invalidate();

        if (this.childView != null) {
            try {
                this.childView.onTouchEvent(event);
            } catch (NullPointerException ex) {
                RydLog.logWarning(this, "NullPointerException: " + ex);
                RydLog.logWarning(this, "As the touch handling is slightly delayed, this may be nothing as it occurs during shutdown of a fragment. Check anyway!");
            }
        }

        // Always consumes the event, so this view keeps getting the rest of the gesture no matter
        // what the child returns.
        return true;
    }

    @Keep
    @SuppressWarnings("unused")
    public void setClickScale(float clickScale) {
        this.clickScale = clickScale;
        this.invalidate();
    }

    @Keep
    @SuppressWarnings("unused")
    public void setDownScale(float downScale) {
        this.downScale = downScale;
        this.invalidate();
    }

    @Keep
    @SuppressWarnings("unused")
    public void setRippleAlpha(float rippleAlpha) {
        this.rippleAlpha = rippleAlpha;
        this.invalidate();
    }

    /**
     * Declaration order must match the integer values of the rv_clip_type attribute, since the
     * constructor indexes values() with it.
     */
    public enum ClipType {
        NONE,
        RECT,
        ROUNDED_RECT,
        CIRCLE
    }

    public enum AnimationState {
        DOWN,
        CLICKED,
        CANCELED,
        IDLE
    }
}
