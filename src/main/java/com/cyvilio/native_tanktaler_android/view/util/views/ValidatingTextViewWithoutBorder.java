package com.cyvilio.native_tanktaler_android.view.util.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.annotation.CheckResult;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;
import com.cyvilio.native_tanktaler_android.view.util.functions.ViewUtils;

import java.util.regex.Pattern;

/**
 * Variant that tints one fixed background with color filters instead of swapping drawables, and
 * shakes when focus leaves an invalid field.
 */
public class ValidatingTextViewWithoutBorder extends AppCompatEditText {

    public IValidator                  validator;
    /**
     * Starts true, so an untouched field shows as valid until it is first validated.
     */
    public boolean                     conformsToValidator                     = true;
    public boolean                     optional = false;

    public int focusedColor;
    public int unfocusedColor;

    public int invalidColor;

    public boolean                     focused = false;

    @SuppressWarnings({"unused"})
    public ValidatingTextViewWithoutBorder(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        this.addTextChangedListener(new TextWatcher() {

            @Override
            public final void afterTextChanged(final Editable s) {
                validate(s.toString());
            }

            @Override
            public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}

            @Override
            public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {}
        });

        setBackgroundResource(R.drawable.edit_background);

        // The mask keeps RGB and caps alpha. An opaque color gets alpha 0x66 (102 of 255) here and
        // 0x55 (85) on the next line.
        focusedColor = ContextCompat.getColor(context, R.color.darkTurquoise) & 0x66_FF_FF_FF;
        unfocusedColor = ContextCompat.getColor(context, R.color.darkTurquoise) & 0x55_FF_FF_FF;
        this.invalidColor = ContextCompat.getColor(context, R.color.invalidTextColorRed);
    }

    /**
     * Provides some shaky behavior to the user for indicating there's an error in their text input.
     * @return @true if animated.
     */
    public final boolean shakeIfInvalid() {
        // Same validity rule as updateColorFilter, so an optional blank field never shakes.
        if (!conformsToValidator && (!optional || !StringUtils.isNullOrBlank(getText().toString()))) {
            ViewUtils.shakeView(this);
            return true;
        }

        return false;
    }

    /**
     * Updates the background of this EditText according to focused/valid/invalid state.
     */
    public final void updateColorFilter() {
        getBackground().clearColorFilter();

        // The disabled look takes precedence over validity.
        if(!isEnabled()) {
            getBackground().setColorFilter(unfocusedColor, PorterDuff.Mode.SRC_ATOP);
            getBackground().setAlpha(150);

        } else if (conformsToValidator || (optional && StringUtils.isNullOrBlank(getText().toString()))) {
            // PorterDuff DST keeps the destination pixels, so the background draws unchanged and
            // focusedColor has no visible effect here.
            getBackground().setColorFilter(focusedColor, PorterDuff.Mode.DST);
        } else {
            // SRC_ATOP paints the invalid color only over the background's non-transparent pixels.
            getBackground().setColorFilter(invalidColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    public final void validate(final String text) {
        // A non-null validator must be a RegExValidator because of the cast. The text is trimmed
        // and must match as a whole.
        setNowValid((validator == null) ||
                            (((RegExValidator) validator).pattern.matcher(
                                    text.trim()).matches()));
        updateColorFilter();
    }

    @Override
    public final void onFocusChanged(final boolean focused, final int direction, final Rect previouslyFocusedRect) {
        // Only real focus changes repaint or shake. The super call always runs.
        if (this.focused != focused) {
            this.focused = focused;

            updateColorFilter();
            // Shakes only when focus leaves the field, after the colors are updated.
            if (!focused) {
                shakeIfInvalid();
            }
        }

        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    public final boolean onKeyPreIme(final int keyCode, final KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            event.getAction();
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * This methods sets the valid/invalid state of this TextView.
     * @hint: If the view is {@link #setOptional(boolean) optional} AND hasn't any text, it will be valid automagically.
     * @param isValid @true if the input is valid.
     */
    public void setNowValid(final boolean isValid) {
        if (this.conformsToValidator == isValid) {
            return;
        }

        this.conformsToValidator = isValid;

        updateColorFilter();
    }

    /**
     * This method creates a simple validator, which checks the user's input using a {@link Pattern regular expression}.<br>
     * @param expression the regular expression to be checked with.
     *
     * @see #setValidator(IValidator)
     * @see #getValidator()
     */
    public void setRegExValidator(@Nullable final Pattern expression) {
        // A null pattern leaves the current validator and state untouched.
        if (expression != null) {
            setValidator(new RegExValidator(expression));
            validate(getText().toString());
        }
    }

    /**
     * Type of the validator held by this TextView. The input is checked with the pattern of a {@link RegExValidator}.
     *
     * @see #setValidator(IValidator)
     * @see #getValidator()
     * @see #setRegExValidator(Pattern)
     */
    public interface IValidator {}

    public interface onKeyBoardHiddenListener {
        void onKeyBoardHidden();
    }

    @SuppressWarnings("unused")
    public void setOnKeyBoardHiddenListener(final onKeyBoardHiddenListener onKeyBoardHiddenListener) {}

    /**
     * Gets the {@link IValidator} which {@link this} TextView uses.
     * @return the instance found or null.
     */
    @CheckResult
    @Nullable
    public IValidator getValidator() {
        return validator;
    }

    /**
     * Sets the reference to an {@link IValidator} for {@link this} TextView.<br>
     * You can use this to edit the way this view checks the input.
     * @param validator the new validator to be used for this TextView.
     */
    public void setValidator(@Nullable final IValidator validator) {
        this.validator = validator;
    }

    /**
     * Call this to let {@link this} TextView know if the current text MAY be {@link StringUtils#isNullOrBlank(String) blank}.
     * @param optional @true if the user may leave this blank.
     */
    public void setOptional(final boolean optional) {
        this.optional = optional;
    }

    public static class RegExValidator implements IValidator {
        public Pattern pattern;

        public RegExValidator(final Pattern pattern) {
            this.pattern = pattern;
        }
    }

}
