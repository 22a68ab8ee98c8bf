/*
 * A radio-style indicator built from two full-size images stacked in a FrameLayout: the unchecked
 * image stays shown, and the checked image above it is revealed or hidden by scale and visibility.
 * The drawables come from XML attributes, with default resources when they are absent. The images
 * are created in onFinishInflate, so checkedImage is null before inflation finishes and setChecked
 * needs it. setChecked changes the look instantly or through a scale animation built with
 * AnimationBuilder.
 */
package com.cyvilio.native_tanktaler_android.view.util.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.view.util.AnimationBuilder;
import com.cyvilio.ryd.utils.RydLog;

/**
 * Tank taler button made to look like a toggled button.
 *
 */
public class TTRadioButton extends FrameLayout {


    @DrawableRes
    public int checkedDrawable;
    @DrawableRes
    public int uncheckedDrawable;

    /**
     * Starts false, matching the checked image being created GONE.
     */
    public boolean checked = false;
    public AppCompatImageView checkedImage;


    public TTRadioButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // The attributes are read in the constructor because the images that use them are only
        // added in onFinishInflate.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.TTRadioButton);

        this.checkedDrawable = attributes.getResourceId(R.styleable.TTRadioButton_ttrb_checkedDrawable,
                                                        R.drawable.radio_button_checked);
        this.uncheckedDrawable = attributes.getResourceId(R.styleable.TTRadioButton_ttrb_uncheckedDrawable,
                                                          R.drawable.radio_button_unchecked);

        attributes.recycle();
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        /* Setup Children */
        AppCompatImageView uncheckedImage = new AppCompatImageView(getContext());
        uncheckedImage.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                        ViewGroup.LayoutParams.MATCH_PARENT));
        uncheckedImage.setImageResource(uncheckedDrawable);
        // Added first, so the checked image added below draws on top of it.
        addView(uncheckedImage);

        this.checkedImage = new AppCompatImageView(getContext());
        checkedImage.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                      ViewGroup.LayoutParams.MATCH_PARENT));
        checkedImage.setImageResource(checkedDrawable);
        // Hidden at first to match checked = false.
        checkedImage.setVisibility(GONE);
        addView(checkedImage);
    }

    /**
     * Check the state of this button, noop if in the same state currently.
     *
     * @param checked True, to make this button look checked, false to make it look unchecked.
     * @param animate True, to animate the transition between states, false if the change should be instant.
     */
    public final void setChecked(boolean checked, boolean animate) {

        // This return also skips any animation, so a repeated call never restarts one.
        if (checked == this.checked) {

            RydLog.logDebug(this, "Already in same checked state. Doing nothing");
            return;
        }

        this.checked = checked;

        if (!animate) {

            // Scale is set to match as well, so a later animated check starts from a known scale.
            checkedImage.setScaleX(checked ? 1 : 0);
            checkedImage.setScaleY(checked ? 1 : 0);
            checkedImage.setVisibility(checked ? VISIBLE : INVISIBLE);

        } else {

            if (checked) {

                AnimationBuilder b = new AnimationBuilder(checkedImage);
                // At the start of the step the image is reset to scale 0 and made visible, so the
                // pop always grows from nothing, even after it was hidden.
                b.onStepStart(v -> {

                    v.setScaleX(0);
                    v.setScaleY(0);
                    v.setVisibility(VISIBLE);
                });
                b.duration(90);
                b.accelerate();

                // As configured, the first step takes 90 ms and ends squashed at 0.8 by 0.6. The
                // 60 ms second step then settles at full size, about 150 ms in total.
                b.scaleX(0.8f);
                b.scaleY(0.6f);
                b.nextStep();

                b.duration(60);
                b.decelerate();

                b.scaleX(1f);
                b.scaleY(1f);

                b.start();

            } else {

                AnimationBuilder b = new AnimationBuilder(checkedImage);

                b.duration(100);
                b.decelerate();

                b.scaleX(0);
                b.scaleY(0);

                // The image is hidden once the shrink step ends.
                b.onStepEnd(v -> v.setVisibility(GONE));

                b.start();
            }
        }
    }

}
