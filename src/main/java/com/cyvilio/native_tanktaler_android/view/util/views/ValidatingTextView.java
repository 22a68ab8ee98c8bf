package com.cyvilio.native_tanktaler_android.view.util.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.annotation.CheckResult;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;

import java.util.regex.Pattern;

/**
 * EditText that rechecks its text against a regex validator after every edit and picks one of
 * three backgrounds: valid, invalid while focused, or invalid while unfocused.
 */
public class ValidatingTextView extends AppCompatEditText {

    public IValidator                  validator;
    /**
     * Starts false, so the view counts as invalid until the first edit or validate call, unless it
     * is optional and blank.
     */
    public boolean                     conformsToValidator                     = false;
    public boolean                     optional;

    public boolean                     focused = false;

    public Drawable defaultBackground;
    public Drawable invalidBackground;
    public Drawable focusedBackground;

    @SuppressWarnings({"WeakerAccess", "unused"})
    public ValidatingTextView (final Context context, final AttributeSet attrs) {
        super(context, attrs);

        this.addTextChangedListener(new TextWatcher() {

            @Override
            public final void afterTextChanged(final Editable s) {
                // Runs on every text change, including programmatic setText calls.
                validate(s.toString());
            }

            @Override
            public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}

            @Override
            public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {}
        });

        final TypedArray a = context.obtainStyledAttributes(
                attrs,
                R.styleable.ValidatingTextView);

        // Indices into R.styleable.ValidatingTextView as used here: 0 optional, 1 focused
        // background, 2 invalid background.
        optional = a.getBoolean(0, false);

        // Backgrounds:
        this.defaultBackground = getBackground(); // This background is used if the Input is valid
        this.invalidBackground = a.getDrawable(2); // This is used for invalid (if !focused)

        this.focusedBackground = a.getDrawable(1); // This is used for invalid (if focused)

        // If neither attribute is set, both invalid drawables stay null and an invalid field shows
        // no background.
        if (this.focusedBackground == null) {
            // Fall back (if the user did not set this) to another usual color:
            this.focusedBackground = this.invalidBackground;
        }

        a.recycle();
    }

    /**
     * Updates the background of this EditText according to focused/valid/invalid state.
     */
    public final void updateBackground() {
        final Drawable        background;
        if (isEffectivelyValid()) {
            background = this.defaultBackground;
        } else if (focused) {
            background = this.focusedBackground;
        } else {
            background = this.invalidBackground;
        }
        // Comparing references skips resetting the same drawable on every keystroke.
        if (background != getBackground()) {
            setBackgroundDrawable(background);
        }
    }

    public final void validate(final String text) {
        // A null validator accepts any text. A non-null validator must be a RegExValidator because
        // of the cast. The text is trimmed, and matches() requires the whole trimmed text to
        // match.
        setInputConformsToValidator((validator == null) ||
                                            (((RegExValidator) validator).pattern.matcher(
                                                    text.trim()).matches()));
        // Still needed when conformance is unchanged, because the text becoming blank or non-blank
        // changes the optional rule.
        updateBackground();
    }

    @Override
    public final void onFocusChanged(final boolean focused, final int direction, final Rect previouslyFocusedRect) {
        // Only real focus changes repaint. The super call always runs.
        if (this.focused != focused) {
            this.focused = focused;
            updateBackground();
        }

        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    /**
     * This methods sets the valid/invalid state of this TextView.
     * @hint: If the view is {@link #setOptional(boolean) optional} AND hasn't any text, it will be valid automagically.
     * @param conformsToValidator @true if the user input is legit.
     */
    public void setInputConformsToValidator(final boolean conformsToValidator) {
        if (this.conformsToValidator == conformsToValidator) {
            return;
        }

        this.conformsToValidator = conformsToValidator;

        updateBackground();
    }

    /**
     * This method creates a simple validator, which checks the user's input using a {@link Pattern regular expression}.<br>
     * @param expression the regular expression to be checked with.
     *
     * @see #setValidator(IValidator)
     * @see #getValidator()
     */
    public void setRegExValidator(final Pattern expression) {
        setValidator(new RegExValidator(expression));
        // Checks the current text right away, so the background reflects the new pattern before
        // the next edit.
        validate(getText().toString());
    }

    /**
     * Type of the validator held by this TextView. The input is checked with the pattern of a {@link RegExValidator}.
     *
     * @see #setValidator(IValidator)
     * @see #getValidator()
     * @see #setRegExValidator(Pattern)
     */
    public interface IValidator {}

    public final boolean isEffectivelyValid() {
        // An optional field with blank text is valid whatever the validator says.
        return conformsToValidator || (optional && StringUtils.isNullOrBlank(getText().toString()));
    }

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
        // Does not revalidate. The old state stays until the next edit or validate call.
        this.validator = validator;
    }

    /**
     * Call this to let {@link this} TextView know if the current text MAY be {@link StringUtils#isNullOrBlank(String) blank}.
     * @param optional @true if the user may leave this blank.
     */
    public void setOptional(final boolean optional) {
        // Does not repaint. It takes effect at the next updateBackground.
        this.optional = optional;
    }

    public static class RegExValidator implements IValidator {
        public Pattern pattern;

        public RegExValidator(final Pattern pattern) {
            this.pattern = pattern;
        }
    }

}
