/*
 * Turns a TextView into a floating hint whose collapseProgress, from 0 to 1, moves it up by the
 * font ascent, 2 px to the right, and shrinks its drawing. collapse jumps straight to the end when
 * in edit mode, not yet laid out, or within 400 ms of the first layout; otherwise it animates with
 * an overshoot. expand always animates back to 0. Changes to text size or typeface recompute the
 * vertical offset and re-apply the current progress.
 */
package com.cyvilio.native_tanktaler_android.view.util.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;

import androidx.annotation.Keep;
import androidx.appcompat.widget.AppCompatTextView;

public class CollapsingHintView extends AppCompatTextView {

    public boolean collapsed = false;

    public float collapseProgress = 0;

    public float ascentOffset;

    public float baseOffset;

    /**
     * Time of the first layout since attaching; 0 means not laid out yet, and detaching resets it.
     */
    public long lastLayoutTime;

    public CollapsingHintView(final Context context, final AttributeSet attrs) {
        super(context, attrs, 0);
        baseOffset = 0 * context.getResources().getDisplayMetrics().density; // Convert dp -> px
    }

    /**
     * Translation is applied as a view property, while the scaling happens in onDraw, hence the
     * invalidate().
     */
    @Keep
    private void setCollapseProgress(float p) {
        collapseProgress = p;

        this.setTranslationY(collapseProgress * ascentOffset);
        this.setTranslationX(collapseProgress * 2f);

        invalidate();
    }

    public final void collapse() {
        if (collapsed) {
            return;
        }
        this.collapsed = true;
        // Skipping the animation shortly after the first layout lets an initially filled or
        // focused field show the collapsed hint without visible movement.
        if (isInEditMode() || lastLayoutTime < 1 || System.currentTimeMillis() - lastLayoutTime < 400) {
            setCollapseProgress(1);
        } else {
            ValueAnimator a = ValueAnimator.ofFloat(0.0f, 1.0f);
            a.addUpdateListener(anim -> setCollapseProgress((float) anim.getAnimatedValue()));
            // The overshoot briefly pushes the progress above 1, so the hint moves slightly past
            // the ascent and shrinks slightly below 0.8 before settling.
            a.setInterpolator(new OvershootInterpolator());
            a.start();
        }
    }

    public final void expand() {
        if (!collapsed) {
            return;
        }
        this.collapsed = false;
        ValueAnimator a = ValueAnimator.ofFloat(1.0f, 0.0f);
        a.addUpdateListener(anim -> setCollapseProgress((float) anim.getAnimatedValue()));
        a.start();
    }

    public final void updateOffsets() {
        Paint.FontMetrics f = this.getPaint().getFontMetrics();

        // Font ascent is negative, so as a Y translation it moves the hint upward. Example: an
        // ascent of -28 px with baseOffset 0 gives -28 px at full collapse.
        ascentOffset = (f.ascent - baseOffset);

        setCollapseProgress(collapseProgress);
    }

    @Override
    public final void onDetachedFromWindow() {
        lastLayoutTime = 0;
        super.onDetachedFromWindow();
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);

        updateOffsets();
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);

        updateOffsets();
    }

    /**
     * setTextSize with a unit goes through the two-argument overload, which is not overridden
     * here, so updateOffsets is called explicitly at the end.
     */
    public void setFromEditText(final EditText editText) {
        this.setText(editText.getHint());
        this.setTextColor(editText.getHintTextColors());
        this.setTypeface(editText.getTypeface());
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, editText.getTextSize());
        // Copying the compound padding lines the hint text up with where the EditText draws its
        // own text.
        this.setPadding(editText.getCompoundPaddingLeft(), editText.getCompoundPaddingTop(), editText.getCompoundPaddingRight(), editText.getCompoundPaddingBottom());

        updateOffsets();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Scale falls off quadratically: 1 at progress 0, 0.95 at 0.5 and 0.8 at 1.
        final float scale = 1.0f - collapseProgress * collapseProgress * 0.19999999f;
        canvas.scale(scale, scale);
        super.onDraw(canvas);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Records only the first layout after attach; later layouts keep the original time.
        if (lastLayoutTime < 1) {
            lastLayoutTime = System.currentTimeMillis();
        }
        super.onLayout(changed, left, top, right, bottom);
    }
}
