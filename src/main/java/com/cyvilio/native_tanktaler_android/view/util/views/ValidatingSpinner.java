/*
 * A spinner whose background is tinted with invalidTextColorRed while it is marked invalid and
 * cleared when valid. Validation matches trimmed text against the Pattern of a RegExValidator.
 * setRegExValidator installs one and checks the current selection at once, and setNowValid only
 * repaints when validity changes.
 */
package com.cyvilio.native_tanktaler_android.view.util.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;

import com.cyvilio.native_tanktaler_android.R;

import java.util.regex.Pattern;

public class ValidatingSpinner extends AppCompatSpinner {

    /**
     * Starts true, so the background is untinted until a validation fails.
     */
    public boolean valid = true;

    public boolean focused = false;

    public IValidator validator;

    @ColorInt
    public int invalidColor;

    public ValidatingSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.invalidColor = ContextCompat.getColor(context, R.color.invalidTextColorRed);
    }

    public final void updateColor() {

        /* Update color */
        if (valid) {

            getBackground().clearColorFilter();

        } else {

            // SRC_ATOP paints the red over the background's opaque pixels only.
            getBackground().setColorFilter(invalidColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    public final void validate(String text) {

        // No validator counts as valid. Otherwise the validator is cast to RegExValidator, and the
        // whole trimmed text must match because matches() is used, not find().
        setNowValid(validator == null || ((RegExValidator) validator).pattern.matcher(text.trim()).matches());

        updateColor();
    }

    @Override
    public final void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {

        // The focus flag is stored and the colour refreshed only when focus actually changes.
        if (this.focused != focused) {

            this.focused = focused;

            updateColor();
        }

        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    public interface IValidator {

    }

    public void setNowValid(boolean valid) {

        // Unchanged validity returns early without repainting.
        if (this.valid == valid) { return; }

        this.valid = valid;

        updateColor();
    }

    public IValidator getValidator() {

        return validator;
    }

    public void setValidator(IValidator validator) {

        this.validator = validator;
    }

    public static class RegExValidator implements IValidator {

        public Pattern pattern;

        public RegExValidator(Pattern regExPattern) {

            this.pattern = regExPattern;
        }
    }

    public void setRegExValidator(Pattern pattern) {

        // A null pattern keeps whatever validator was set before.
        if (pattern != null) {

            setValidator(new ValidatingSpinner.RegExValidator(pattern));
            // The selected item's toString() is validated right away, so the tint reflects the
            // current selection.
            validate(getSelectedItem().toString().trim());
        }
    }
}
