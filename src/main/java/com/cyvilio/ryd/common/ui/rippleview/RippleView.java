package com.cyvilio.ryd.common.ui.rippleview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;

import com.cyvilio.ryd.common.ui.R;
import com.cyvilio.ryd.utils.RydLog;

/**
 * Layout that draws a ripple effect on touch and optionally clips its content and draws a border.
 */
public class RippleView extends RelativeLayout {

  /**
   * Cleared once hardware clipping has failed, new views then use a software layer
   */
  public static boolean hardwareClipping = true;

  /**
   * CLIPPING, DRAWING: Clipping type
   */
  public ClipType clipType = ClipType.NONE;

  /**
   * PAINTING: Path object for drawing the border along the clip shape
   */
  public Path borderPath;
  /**
   * PAINTING, CONFIGURATION: Flag to determine when clipping should be applied to the canvass
   */
  public boolean clipBeforeDraw;
  /**
   * BEHAVIOR: Rounded corner radius
   */
  public float cornerRadius = 5f;
  /**
   * BEHAVIOR: Flag to notify if onMeasure must enforce a square aspect ratio
   */
  public boolean keepSquare;
  /**
   * BEHAVIOR: Maximum final radius of the click animation
   */
  public float maxClickRadius = 100;
  /**
   * BEHAVIOR: Start radius of the down animation Set as a minimum too so the ripple is visible even on clicks on a very
   * small area
   */
  public float startRadius;
  /**
   * BEHAVIOR: Time before which further clicks are ignored
   */
  public long nextClickTime = 0;
  /**
   * BEHAVIOR: Skip clicks that happen before nextClickTime?
   */
  public boolean delayClicks = true;
  /**
   * ANIMATION, PAINTING: Position of the last touch down
   */
  public float touchX = -1, touchY = -1;
  /**
   * ANIMATION, PAINTING: Radius of the down and clicked ripple
   */
  public float downScale, clickScale;
  /**
   * PAINTING: Alpha for the click ripple and its derivatives
   */
  public float rippleAlpha = 1;
  /**
   * ANIMATION, PAINTING: Animator references as members so they can be stopped when a new tap occurs
   */
  public ObjectAnimator downAnimator, clickAnimator, alphaAnimator;
  /**
   * ANIMATION: The state of the animation
   */
  public AnimationState animationState = AnimationState.IDLE;
  /**
   * CLIPPING, DRAWING: Path object for clipping the output canvas (including the ripple + childs)
   */
  public Path clipPath;
  /**
   * INITIALIZATION: Paint objects for drawing the ripple and border (use antialising by default)
   */
  public Paint fillPaint, clickPaint, borderPaint;
  /**
   * Filters touch/click events across the view.
   */
  public GestureDetector gestureDetector;
  public View child;

  public RippleView(Context context, AttributeSet attrs) {
    super(context, attrs);

    // Once hardware clipping has failed, fall back to software rendering
    if (!isInEditMode() && !hardwareClipping) {
      // The static flag is read only here, so views that already exist keep their layer until they
      // hit the failure themselves.
      setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    setEnabled(true); // Set for a ViewGroup

    // Parse custom attributes
    TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.RippleView);

    final int mainColor = styledAttributes.getColor(R.styleable.RippleView_rv_color, 0xFFFFFFFF);
    // The attribute is read as an enum ordinal, and the default 0 maps to NONE. Reordering
    // ClipType changes what existing layouts mean. A value outside 0..3 throws
    // ArrayIndexOutOfBoundsException.
    clipType = ClipType.values()[styledAttributes.getInt(R.styleable.RippleView_rv_clip_type, 0)];
    clipBeforeDraw = styledAttributes.getBoolean(R.styleable.RippleView_rv_clip_content, false);
    keepSquare = styledAttributes.getBoolean(R.styleable.RippleView_rv_squared, false);
    delayClicks = styledAttributes.getBoolean(R.styleable.RippleView_rv_debounce, true);

    // Create ripple paints
    float density = context.getResources().getDisplayMetrics().density;

    // Sizes are in dp converted to pixels. At density 2, the start radius is 44px, the maximum
    // click radius is 200px and the default corner radius is 14px.
    startRadius = 22 * density;
    cornerRadius = styledAttributes.getDimension(R.styleable.RippleView_rv_corner_radius, 7 * density);
    maxClickRadius = 100 * density;

    fillPaint = new Paint();
    fillPaint.setAntiAlias(true);
    fillPaint.setStyle(Paint.Style.FILL);
    fillPaint.setColor(mainColor);
    fillPaint.setAlpha(50);

    clickPaint = new Paint(fillPaint);
    clickPaint.setAlpha(100);

    // Create border paint
    if (styledAttributes.hasValue(R.styleable.RippleView_rv_border_color)) {
      borderPaint = new Paint();
      borderPaint.setAntiAlias(true);
      borderPaint.setStyle(Paint.Style.STROKE);
      borderPaint.setColor(styledAttributes.getColor(R.styleable.RippleView_rv_border_color, 0xFFFF00FF));
      borderPaint.setStrokeWidth(styledAttributes.getDimension(R.styleable.RippleView_rv_border_width, 1));
    }

    // Call draw - even if View is RelativeLayout which rarely draws on its own
    setWillNotDraw(false);

    // Detects taps to trigger the click animation and the click itself
    gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
      @Override
      public boolean onDown(MotionEvent e) {
        // onDown must return true, or GestureDetector never reports the tap.
        return true;
      }

      @Override
      public boolean onSingleTapUp(MotionEvent e) {
        if (!isEnabled()) {
          setStateOf(RippleView.this, AnimationState.CANCELED);
          return true;
        }

        setStateOf(RippleView.this, AnimationState.CLICKED);

        try {
          final long now = System.currentTimeMillis();
          // Debounce: after a performed click at t=1000, taps are ignored until t=1500. The
          // CLICKED animation above has already started, so the ripple still shows for a skipped
          // tap.
          if (now < nextClickTime) {
            RydLog.logVerbose(this, "Bounced!");
            return true;
          }

          // the view may have been unbound at this point, check that
          if (RippleView.this.isAttachedToWindow() && RippleView.this.getContext() != null) {
            // perform a single click
            RippleView.this.performClick();

            // Reset next click time if enabled
            if (delayClicks) {
              nextClickTime = now + 500;
            }
          } else {
            RydLog.logVerbose("Not performing click: No longer attached to screen.");
          }
        } catch (Exception e1) {
          RydLog.logError(this, "Perform click: ", e1);
        }

        return true;
      }

      @Override
      public boolean onSingleTapConfirmed(MotionEvent e) {
        return true;
      }
    });
    // With no double-tap listener and long press disabled, onSingleTapUp reports taps without
    // waiting for a second tap or a hold timeout.
    gestureDetector.setOnDoubleTapListener(null);
    gestureDetector.setIsLongpressEnabled(false);
    setDrawingCacheEnabled(true);

    // Release the typed array
    styledAttributes.recycle();
  }

  public static void setStateOf(RippleView r, AnimationState newState) {
    r.setState(newState);
  }

  @Override
  public final void onSizeChanged(int w, int h, int oldW, int oldH) {
    super.onSizeChanged(w, h, oldW, oldH);

    // Boundaries have changed, a new size for the clip path is required
    clipPath = null;
    borderPath = null;
  }

  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    if (keepSquare) {
      // Enforces the view being a perfect square by using the with as height
      super.onMeasure(widthMeasureSpec, widthMeasureSpec);
      int w = getMeasuredWidth();
      int h = getMeasuredHeight();
      int smallestSize = Math.min(w, h);
      setMeasuredDimension(smallestSize, smallestSize);
    } else {
      // Regular behavior
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }

  @Override
  public final void addView(View child, int index, ViewGroup.LayoutParams params) {
    // Each add replaces the stored child, so earlier children get no forwarded touches.
    this.child = child;
    super.addView(child, index, params);
  }

  /**
   * Stops all running animations (only if currently running)
   */
  public final void cancelAnimations() {
    // Cancelling a fade-out from the CANCELED state still runs its end listener, so this call can
    // switch the state to IDLE as a side effect.
    if (downAnimator != null)
      downAnimator.cancel();
    if (clickAnimator != null)
      clickAnimator.cancel();
    if (alphaAnimator != null)
      alphaAnimator.cancel();
  }

  private float getMaxRadius() {
    // The radius is the distance from the touch point to the farthest corner, so the ripple can
    // cover the whole view. Example: a 100x50 view touched at (10,10) has a largest squared
    // distance of 90²+40² = 9700, giving a radius of about 98.5.
    float maxRadius = Math.max(0, (touchX - 0) * (touchX - 0) + (touchY - 0) * (touchY - 0));
    maxRadius = Math.max(maxRadius, (touchX - getWidth()) * (touchX - getWidth()) + (touchY - 0) * (touchY - 0));
    maxRadius = Math.max(maxRadius, (touchX - getWidth()) * (touchX - getWidth()) + (touchY - getHeight())
        * (touchY - getHeight()));
    maxRadius = Math.max(maxRadius, (touchX - 0) * (touchX - 0) + (touchY - getHeight()) * (touchY - getHeight()));
    return (float) Math.sqrt(maxRadius);
  }

  /**
   * Switches the animation state and starts the matching animations
   */
  private void setState(AnimationState newState) {
    // Requesting the current state does nothing, so repeated DOWN events do not restart the
    // animation.
    if (newState == animationState) {
      return;
    }

    if (newState == AnimationState.DOWN) {
      cancelAnimations();
      // These property names are resolved by reflection to setDownScale, setClickScale and
      // setRippleAlpha. The setters are @Keep so shrinking does not remove or rename them.
      downAnimator = ObjectAnimator.ofFloat(RippleView.this, "downScale", startRadius, getMaxRadius());
      downAnimator.setDuration(500);
      downAnimator.start();

      alphaAnimator = ObjectAnimator.ofFloat(RippleView.this, "rippleAlpha", 0f, 1f);
      alphaAnimator.setDuration(250);
      alphaAnimator.start();

    } else if (newState == AnimationState.CLICKED) {
      // Stop any other animation and start animations to fade out ripple and fade in click color
      cancelAnimations();

      // Continue growing down ripple
      downAnimator = ObjectAnimator.ofFloat(RippleView.this, "downScale", downScale, getMaxRadius()); // Max radius
      downAnimator.setDuration(250);
      downAnimator.start();

      // Rapidly expand click ripple, limited by the max click radius
      clickAnimator = ObjectAnimator.ofFloat(RippleView.this,
                                             "clickScale",
                                             startRadius,
                                             Math.min(maxClickRadius, getMaxRadius()));
      clickAnimator.setDuration(250);
      clickAnimator.start();

      alphaAnimator = ObjectAnimator.ofFloat(RippleView.this, "rippleAlpha", 1f, 0f);
      alphaAnimator.setDuration(250);
      alphaAnimator.start();

    } else if (newState == AnimationState.CANCELED) {
      // Stop any other animation and start a fade out
      cancelAnimations();

      // The down ripple shrinks to 0 and then moves to IDLE, where drawRipple draws nothing.
      downAnimator = ObjectAnimator.ofFloat(RippleView.this, "downScale", downScale, 0);
      downAnimator.setDuration(125);
      downAnimator.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          setStateOf(RippleView.this, AnimationState.IDLE);
          super.onAnimationEnd(animation);
        }
      });
      downAnimator.start();
      // The fade starts from the current alpha so a half-faded ripple does not jump back to full.
      alphaAnimator = ObjectAnimator.ofFloat(RippleView.this, "rippleAlpha", rippleAlpha, 0f);
      alphaAnimator.setDuration(125);
      alphaAnimator.start();
    }

    // The state is assigned only after the animators have started. Cancelling a running CANCELED
    // animator fires its end listener, which re-enters this method and sets IDLE. Assigning last
    // makes the requested state win over that nested IDLE.
    animationState = newState;
  }

  /**
   * Set the radius of the down ripple
   */
  @Keep
  public void setDownScale(float r) {
    downScale = r;
    invalidate();
  }

  /**
   * Set the radius of the up ripple Effect - only should be used in the "Click" state
   */
  @Keep
  public void setClickScale(float r) {
    clickScale = r;
    invalidate();
  }

  /**
   * Set the transparency of the click ripple and its derivatives
   */
  @Keep
  public void setRippleAlpha(float alpha) {
    rippleAlpha = alpha;
    invalidate();
  }

  /**
   * Intercept touches while enabled so the child does not handle them directly
   */
  @Override
  public final boolean onInterceptTouchEvent(MotionEvent ev) {
    // Intercepting whenever enabled means children never get touches through normal dispatch. They
    // only see what onTouchEvent forwards by hand.
    return isEnabled();
  }

  @Override
  public final boolean onTouchEvent(MotionEvent event) {
    // Handle animation trigger for down event
    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
      // Coordinates are relative to this view and serve as the ripple centre for later states.
      touchX = event.getX();
      touchY = event.getY();
      setState(AnimationState.DOWN);

    } else if ((event.getActionMasked() == MotionEvent.ACTION_CANCEL) || (event.getActionMasked() == MotionEvent.ACTION_OUTSIDE)
        || (event.getActionMasked() == MotionEvent.ACTION_UP)) {
      // Handle cancel, outside and up by default
      setState(AnimationState.CANCELED);
    }

    // Let GestureDetector handle the event, redraw if it consumed the event
    if (isEnabled() && gestureDetector.onTouchEvent(event)) {
      invalidate();
    }

    // Forward the event to the child
    if (child != null) {
      try {
        // This calls the child's onTouchEvent directly and skips its own dispatch. Only the most
        // recently added child receives events.
        child.onTouchEvent(event);
      } catch (NullPointerException e) {
        RydLog.logWarning(this, "NullPointerException: " + e);
        RydLog
            .logWarning(this,
               "As the touch handling is slightly delayed, this may be nothing as it occurs during shutdown of a fragment. Check anyway!");
      }
    }
    // Always returns true so this view keeps receiving the whole gesture, even while disabled.
    return true;
  }

  public final void applyClip(Canvas canvas) {

    // Ensure the clip paths exist
    ensurePaths();

    try {
      // Once set, the software layer stays on even if alpha returns to 1.
      if (getAlpha() < 1f && getLayerType() != View.LAYER_TYPE_SOFTWARE) {
        RydLog.logDebug(this, "Clipping and alpha < 1 -> fallback to software layer to avoid graphical errors.");

        // Use a software layer to avoid graphical errors
        // Warning: Performance degradation
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
      }

      canvas.clipPath(clipPath);
    } catch (UnsupportedOperationException e) {

      // Hardware clipping does not work - fall back to not clipping anything
      hardwareClipping = false;
      RydLog.logWarning(this, "Hardware clipping failed. Fallback to not clipping (ugly).");

      // Also switch to a software layer (warning: performance degradation)
      post(new Runnable() {
        @Override
        public void run() {
          // Posted so the layer type changes after the current draw pass, not while this canvas is
          // in use.
          setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
      });
    }
  }

  @Override
  public final void draw(Canvas canvas) {

    // Abort without any effects in the graphics editor
    if (isInEditMode()) {
      super.draw(canvas);
      return;
    }

    // Determine alpha for clicks (max alpha), and derivatives like the ripple (stronger fade)
    clickPaint.setAlpha((int) (rippleAlpha * 100));
    // The fill ripple gets half the click alpha. At rippleAlpha 0.6, click is 60 and fill is 30.
    // This overwrites the constructor alphas on every draw.
    fillPaint.setAlpha((int) (rippleAlpha * 100 * .5f));

    // Draw the border if a paint is configured
    if (borderPaint != null) {

      switch (clipType) {
        case NONE:
          // Inset the border rectangle by the stroke width
          float halfBorderWidth = borderPaint.getStrokeWidth() / 2;
          canvas.drawRect(halfBorderWidth,
                          halfBorderWidth,
                          getWidth() - 2 * halfBorderWidth,
                          getHeight() - 2 * halfBorderWidth,
                          borderPaint);
          break;

        case CIRCLE:
        case ROUNDED_RECT:
        case RECT:
          ensurePaths();
          canvas.drawPath(borderPath, borderPaint);
          break;
      }
    }

    // Either all children and the ripple effect are clipped
    if (clipType != ClipType.NONE) {

      // Save the current state so restore removes the clip
      canvas.save();

      // When false, the children are drawn unclipped and only the ripple is clipped.
      if (clipBeforeDraw) {
        applyClip(canvas);
        super.draw(canvas);
      } else {
        super.draw(canvas);
        applyClip(canvas);
      }

      // The ripple is drawn before restore, so the clip applies to it.
      drawRipple(canvas);

      // Restore the canvas
      canvas.restore();

    } else {
      super.draw(canvas);
      drawRipple(canvas);
    }
  }

  /**
   * PAINTING: Draw the ripple, which clip is already applied when this call is made
   */
  public final void drawRipple(Canvas canvas) {
    // Do not draw the ripple if fully transparent
    if (rippleAlpha < .05f) {
      return;
    }

    switch (animationState) {
      case CLICKED:
        // Draw the expanding click circle, then fall through to the down ripple
        canvas.drawCircle(touchX, touchY, clickScale, clickPaint);

      // CLICKED falls through here on purpose to draw both circles. IDLE matches no case and draws
      // nothing.
      case CANCELED:
      case DOWN:
        // Draw the down ripple
        canvas.drawCircle(touchX, touchY, downScale, fillPaint);
        break;
    }
  }

  public final void ensurePaths() {
    // Build the clip path lazily, it is reset when the size changes
    if (clipPath == null) {

      clipPath = new Path();
      switch (clipType) {
        case CIRCLE:
          // The radius uses integer halves, so a 101x60 view gets radius 30, centred at (50.5,
          // 30).
          clipPath
              .addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth() / 2, getHeight() / 2), Path.Direction.CCW);
          break;

        case RECT:
          clipPath.addRect(new RectF(0, 0, getWidth(), getHeight()), Path.Direction.CCW);
          break;

        case ROUNDED_RECT:
          clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), cornerRadius, cornerRadius, Path.Direction.CCW);
          break;
      }
    }

    // Check if a new border path must be calculated (e.g. after the size has changed)
    if (clipType != ClipType.NONE && borderPaint != null && borderPath == null) {

      // Build the path that follows the exact border
      borderPath = new Path();
      float halfBorderWidth = borderPaint.getStrokeWidth() / 2;

      if (clipType == ClipType.ROUNDED_RECT) {
        // Draw rounded path on the exact border
        borderPath.addRoundRect(new RectF(halfBorderWidth,
                                          halfBorderWidth,
                                          getWidth() - 2 * halfBorderWidth,
                                          getHeight() - 2 * halfBorderWidth),
                                cornerRadius,
                                cornerRadius,
                                Path.Direction.CCW);
      } else if (clipType == ClipType.CIRCLE) {
        // Circle, adjust radius for half the stroke with value
        borderPath
        .addCircle(getWidth() / 2f,
                   getHeight() / 2f,
                   Math.min(getWidth() / 2, getHeight() / 2) - halfBorderWidth,
                   Path.Direction.CCW);
      } else if (clipType == ClipType.RECT) {
        borderPath.addRect(new RectF(halfBorderWidth,
                                     halfBorderWidth,
                                     getWidth() - 2 * halfBorderWidth,
                                     getHeight() - 2 * halfBorderWidth),
                           Path.Direction.CCW);
      }
    }
  }

  /**
   * ANIMATION: State of the ripple
   */
  public enum AnimationState {
    DOWN, CLICKED, CANCELED, IDLE
  }

  /**
   * CLIPPING, DRAWING: Type of the clip
   */
  public enum ClipType {
    /** The view is not clipped at all */
    NONE,
    /** Rectangular clipping */
    RECT,
    /** Clipping with rounded corners */
    ROUNDED_RECT,
    /** Circular clipping */
    CIRCLE
  }
}
