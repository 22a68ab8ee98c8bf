/*
 * A two-option slide switch whose thumb moves between a left and a right half, with the thumb
 * position held in thumbOffsetPercent from -1 (left) through 0 (centre) to 1 (right). A
 * GestureDetector turns drags, flings and side taps into offset changes; flings and taps animate
 * through an ObjectAnimator driving the "currentThumbOffsetPercent" property. Every offset change
 * goes through setCurrentThumbOffsetPercent, which clamps, derives the chosen side from the thumb
 * centre, moves the thumb and redraws. drawChild reveals the foreground container only in the band
 * between the view centre and the thumb centre. A change of side is written into the topped-up
 * state of the listener's session data, and that session's listeners are then notified.
 */
package com.cyvilio.native_tanktaler_android.view.util.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.databinding.SlidingSwitchBinding;
import com.cyvilio.native_tanktaler_android.view.tco.panels.TcoPanelToppedUp;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSessionData;
import com.cyvilio.ryd.utils.MathUtils;

public class SlidingSwitch extends FrameLayout {

    /**
     * Assigned only in the constructor, once all six child views are found; otherwise construction
     * throws.
     */
    public SlidingSwitchBinding binding;

    public ISlidingSwitchListener listener;

    //<region Gesture Detecting

    public GestureDetector gestureDetector;

    /**
     * Every callback returns true, so the detector consumes the whole gesture and keeps getting
     * its later events.
     */
    public GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public final boolean onDown(MotionEvent event) {

            // Cleared again in onTouchEvent on ACTION_UP or ACTION_CANCEL.
            touching = true;

            /* Make parent not steal our events */
            getParent().requestDisallowInterceptTouchEvent(true);

            /* Check if we touched the thumb */
            float thumbLeft = binding.slidingSwitchThumb.getLeft() + binding.slidingSwitchThumb.getTranslationX();
            // The thumb's on-screen left is its layout left plus its current translation, so the
            // hit test follows the dragged position.
            float thumbRight = thumbLeft + binding.slidingSwitchThumb.getWidth();
            touchingThumb = event.getX() >= thumbLeft && event.getX() <= thumbRight;

            // Scroll distances are measured from the down event e1, so the drag is applied
            // relative to the offset held at touch-down.
            dragStartPercent = thumbOffsetPercent;

            return true;
        }

        @Override
        public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            // Drags that start off the thumb are consumed but do not move it.
            if (!touchingThumb) { return true; }

            if (thumbAnimator != null) {

                // A running snap or tap animation is stopped so it does not fight the finger.
                thumbAnimator.cancel();
                thumbAnimator = null;
            }

            float touchDistance = e2.getX() - e1.getX();
            float thumbMovementPx = getWidth() - binding.slidingSwitchThumb.getWidth();
            // The offset spans 2 (from -1 to 1) over width minus thumb width. Example: width 300,
            // thumb 100 gives a 200 px range, so a 50 px drag moves the offset by 50 / 200 * 2 =
            // 0.5, for instance from -1 to -0.5.
            float thumbMovementPercent = touchDistance / thumbMovementPx * 2;

            float newOffsetPercent = dragStartPercent + thumbMovementPercent;

            setCurrentThumbOffsetPercent(newOffsetPercent);

            return true;
        }

        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            if (!touchingThumb) { return true; }

            if (thumbAnimator != null) {

                thumbAnimator.cancel();
                thumbAnimator = null;
            }

            // A fling starts its own animation, so thumbAnimator is non-null afterwards and the
            // snap in onTouchEvent is skipped. Zero horizontal velocity selects nothing.
            if (velocityX > 0) {

                selectState(ChosenState.right, true);

            } else if (velocityX < 0) {

                selectState(ChosenState.left, true);

            }

            return true;
        }

        @Override
        public final boolean onSingleTapUp(MotionEvent event) {

            if (!touchingThumb) {

                // getWidth() / 2 is integer division. A tap exactly on that x picks neither side.
                if (event.getX() < getWidth() / 2) {

                    selectState(ChosenState.left, true);

                } else if (event.getX() > getWidth() / 2) {

                    selectState(ChosenState.right, true);
                }
            }

            return true;
        }
    };

    //</editregion>

    public boolean touching;
    public boolean touchingThumb;
    /**
     * Range -1 to 1 after clamping in setCurrentThumbOffsetPercent. 0 is the centre.
     */
    public float thumbOffsetPercent;
    /**
     * Offset captured at touch-down. onScroll adds the drag to it.
     */
    public float dragStartPercent;

    /**
     * Starts as notChosen, which selectState maps to the centre offset 0.
     */
    public ChosenState chosenState = ChosenState.notChosen;
    public enum ChosenState {
        left,
        right,
        notChosen,
    }

    /**
     * Non-null while an animation runs. It is cleared only when a drag or a new animation cancels
     * it, so it stays set after an animation ends.
     */
    public ObjectAnimator thumbAnimator;

    public SlidingSwitch(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read before inflation and applied to the children once they are bound.
        XmlAttributes attrData = new XmlAttributes(context, attrs);

        /* Initialize View */
        inflate(context, R.layout.sliding_switch, this);

        /* Bind children, failing on the first missing one */
        int missingId = R.id.slidingSwitch_baseTextLeft;
        TextView baseTextLeft = (TextView) ViewBindings.findChildViewById(this, R.id.slidingSwitch_baseTextLeft);
        if (baseTextLeft != null) {
            missingId = R.id.slidingSwitch_baseTextRight;
            TextView baseTextRight = (TextView) ViewBindings.findChildViewById(this, R.id.slidingSwitch_baseTextRight);
            if (baseTextRight != null) {
                missingId = R.id.slidingSwitch_foregroundContainer;
                LinearLayout foregroundContainer = (LinearLayout) ViewBindings.findChildViewById(this,
                        R.id.slidingSwitch_foregroundContainer);
                if (foregroundContainer != null) {
                    missingId = R.id.slidingSwitch_frontTextLeft;
                    TextView frontTextLeft = (TextView) ViewBindings.findChildViewById(this,
                            R.id.slidingSwitch_frontTextLeft);
                    if (frontTextLeft != null) {
                        missingId = R.id.slidingSwitch_frontTextRight;
                        TextView frontTextRight = (TextView) ViewBindings.findChildViewById(this,
                                R.id.slidingSwitch_frontTextRight);
                        if (frontTextRight != null) {
                            missingId = R.id.slidingSwitch_thumb;
                            AppCompatImageView thumb = (AppCompatImageView) ViewBindings.findChildViewById(this,
                                    R.id.slidingSwitch_thumb);
                            if (thumb != null) {

                                binding = new SlidingSwitchBinding(this, baseTextLeft, baseTextRight,
                                        foregroundContainer, frontTextLeft, frontTextRight, thumb);

                                binding.slidingSwitchBaseTextLeft.setText(attrData.leftText);
                                binding.slidingSwitchBaseTextLeft.setTextColor(attrData.baseLeftColor);

                                binding.slidingSwitchFrontTextLeft.setText(attrData.leftText);
                                binding.slidingSwitchFrontTextLeft.setTextColor(attrData.frontLeftColor);

                                binding.slidingSwitchBaseTextRight.setText(attrData.rightText);
                                binding.slidingSwitchBaseTextRight.setTextColor(attrData.baseRightColor);

                                binding.slidingSwitchFrontTextRight.setText(attrData.rightText);
                                binding.slidingSwitchFrontTextRight.setTextColor(attrData.frontRightColor);

                                binding.slidingSwitchThumb.setBackgroundResource(attrData.thumbBackground);

                                binding.slidingSwitchForegroundContainer.setBackgroundColor(attrData.foregroundColor);

                                gestureDetector = new GestureDetector(context, gestureListener);
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        String resourceName = getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public ChosenState getChosenState() {

        return chosenState;
    }

    // region Animation & Movement

    public final void selectState(SlidingSwitch.ChosenState state, boolean animated) {

        // notChosen keeps 0, which parks the thumb in the centre.
        float targetOffsetPercent = 0;

        if (state == ChosenState.left) {

            targetOffsetPercent = -1;

        } else if (state == ChosenState.right) {

            targetOffsetPercent = 1;

        }

        if (animated) {

            if (thumbAnimator != null) {

                thumbAnimator.cancel();
                thumbAnimator = null;
            }

            thumbAnimator = new ObjectAnimator();
            thumbAnimator.setTarget(this);
            // The animator reaches setCurrentThumbOffsetPercent through this property name,
            // starting from the current offset. The chosen state therefore changes while the thumb
            // crosses the centre, not when the animation ends.
            thumbAnimator.setPropertyName("currentThumbOffsetPercent");
            thumbAnimator.setFloatValues(thumbOffsetPercent, targetOffsetPercent);
            thumbAnimator.setDuration(250);
            thumbAnimator.start();

        } else {

            setCurrentThumbOffsetPercent(targetOffsetPercent);
            // This call is needed because setCurrentThumbOffsetPercent leaves the state untouched
            // at offset 0, so a notChosen target would otherwise not reset it.
            setChosenState(state);
        }
    }

    private int getCurrentThumbOffsetPx() {

        // At an offset of ±1 the thumb edge meets the switch edge. Example: width 300, thumb 100
        // gives 150 - 50 = 100 px. The cast to int truncates toward zero.
        int maxThumbOffset = getWidth() / 2 - binding.slidingSwitchThumb.getWidth() / 2;

        return (int) (thumbOffsetPercent * maxThumbOffset);
    }

    @Keep
    public void setCurrentThumbOffsetPercent(float percent) {

        // Drag and fling inputs beyond the ends are held at -1 or 1.
        thumbOffsetPercent = MathUtils.clampFloat(percent, -1, 1);

        // Maybe set chosen state
        float centerOffsetPx = getWidth() / 2 + getCurrentThumbOffsetPx();
        // Because the pixel offset is truncated, a tiny offset such as 0.005 × 100 = 0.5 px
        // becomes 0 and leaves the chosen state as it was.
        if (centerOffsetPx < getWidth() / 2) {

            setChosenState(ChosenState.left);

        } else if (centerOffsetPx > getWidth() / 2) {

            setChosenState(ChosenState.right);
        }

        binding.slidingSwitchThumb.setTranslationX(getCurrentThumbOffsetPx());
        // The foreground clip in drawChild depends on the offset, so the whole view is redrawn.
        postInvalidate();
    }

    // endregion

    @Override
    public final boolean drawChild(Canvas canvas, View child, long drawingTime) {

        if (child == binding.slidingSwitchForegroundContainer) {

            canvas.save();
            // Example: width 300, offset -100 px gives split 50, so the foreground shows between x
            // 50 and 150. At offset 0 the band is empty and no foreground is drawn.
            int splitXPos = getWidth() / 2 + getCurrentThumbOffsetPx();
            canvas.clipRect(Math.min(getWidth() / 2, splitXPos), 0,
                            Math.max(getWidth() / 2, splitXPos), 1000);

            boolean result = super.drawChild(canvas, child, drawingTime);
            canvas.restore();

            return result;

        } else {

            return super.drawChild(canvas, child, drawingTime);
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Pixel offsets depend on the width, so after a layout change the current state is
        // reapplied without animation.
        if (changed) { selectState(chosenState, false); }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {

        boolean result = gestureDetector.onTouchEvent(event);

        if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {

            touching = false;

            /* Have parent take back control */
            getParent().requestDisallowInterceptTouchEvent(false);

            /* Snap thumbs to nearest possible */
            if (thumbAnimator == null) {

                selectState(chosenState, true);
            }
        }

        return result;
    }

    public void setListener(ISlidingSwitchListener listener) {
        this.listener = listener;
    }

    public final void setChosenState(ChosenState state) {

        // Repeated states return early, so the session is touched only when the side changes.
        if (state == chosenState) { return; }

        chosenState = state;

        if (listener != null) {

            // The listener is cast to TcoPanelToppedUp to reach its session. Left maps to
            // toppedUp, right maps to notToppedUp, and anything else maps to notChosen.
            TcoPanelToppedUp panel = (TcoPanelToppedUp) listener;

            TcoSessionData.ToppedUpState newState = TcoSessionData.ToppedUpState.notChosen;

            if (state == ChosenState.left) {

                newState = TcoSessionData.ToppedUpState.toppedUp;
            }
            if (state == ChosenState.right) {

                newState = TcoSessionData.ToppedUpState.notToppedUp;
            }

            TcoSessionData sessionData = panel.session.data;

            // Session listeners are notified only when the stored value actually differs.
            if (newState != sessionData.toppedUpState) {

                sessionData.toppedUpState = newState;
                sessionData.session.notifyListeners();
            }
        }
    }

    /**
     * No methods. It only marks the listener object.
     */
    public interface ISlidingSwitchListener {

    }

    /**
     * Reads the SlidingSwitch styleable attributes. Missing texts become empty strings, and
     * missing colours and the thumb drawable fall back to app resources.
     */
    public static class XmlAttributes {

        public CharSequence leftText;
        public CharSequence rightText;

        @ColorInt
        public int baseLeftColor;
        @ColorInt
        public int baseRightColor;

        @ColorInt
        public int frontLeftColor;
        @ColorInt
        public int frontRightColor;

        @ColorInt
        public int foregroundColor;

        @DrawableRes
        public int thumbBackground;

        public XmlAttributes(Context context, AttributeSet attrs) {

            TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.SlidingSwitch);

            CharSequence text = t.getText(R.styleable.SlidingSwitch_ss_left);
            this.leftText = text != null ? text : "";

            text = t.getText(R.styleable.SlidingSwitch_ss_right);
            this.rightText = text != null ? text : "";

            this.baseLeftColor = t.getColor(R.styleable.SlidingSwitch_ss_leftBaseColor, ContextCompat.getColor(context, R.color.paleSkyBlue));
            this.baseRightColor = t.getColor(R.styleable.SlidingSwitch_ss_rightBaseColor, ContextCompat.getColor(context, R.color.paleSkyBlue));
            this.frontLeftColor = t.getColor(R.styleable.SlidingSwitch_ss_leftFrontColor, ContextCompat.getColor(context, R.color.white));
            this.frontRightColor = t.getColor(R.styleable.SlidingSwitch_ss_rightFrontColor, ContextCompat.getColor(context, R.color.white));

            this.foregroundColor = t.getColor(R.styleable.SlidingSwitch_ss_foregroundColor, ContextCompat.getColor(context, R.color.brightTeal));

            this.thumbBackground = t.getResourceId(R.styleable.SlidingSwitch_ss_thumb, R.drawable.sliding_switch_thumb);

            // Recycled only after every value has been copied out, since the TypedArray must not
            // be read afterwards.
            t.recycle();
        }
    }
}
