/*
 * Wraps a validating text input together with a label and an underline. The underline's background
 * switches between a valid and an invalid drawable as the text changes. The constructor reads
 * attributes by index to choose the layout, label, input type, length limit, pattern from
 * ValidatorPatternMap, hint, initial text and drawables, and then starts listening for text and
 * focus changes. Each text change runs updateValidity and then, if one is set, the text listener,
 * which is told whether the change came from the user or from setText. The settingText and
 * userEditing flags carry that distinction through the synchronous callback.
 */
package com.cyvilio.native_tanktaler_android.view.util.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.databinding.LabeledValidatingInputViewOldBinding;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;
import com.cyvilio.native_tanktaler_android.view.util.InputValidator;
import com.cyvilio.ryd.utils.ArrayUtils;

import java.util.regex.Pattern;

public class LabeledValidatingInputView extends LinearLayout implements TextWatcher {

  /**
   * Built by hand from views found by ID; the input, label and underline are all required.
   */
  public LabeledValidatingInputViewOldBinding binding;

  // region Members

  public Drawable        validDrawable;
  /**
   * Underline backgrounds. Defaults come from drawable resources unless the attributes override
   * them.
   */
  public Drawable        invalidDrawable;
  /**
   * Stays null until updateValidity first runs, which forces the first background to be applied.
   */
  public Boolean         validState   = null;
  /**
   * True only while setText writes to the input, so afterTextChanged reports that change as not
   * made by the user.
   */
  public boolean         settingText  = false;
  /**
   * True only while the text listener runs for a user edit, and reset after every listener call.
   */
  public boolean         userEditing  = false;

  public ITextChangedListener textChangedListener;
  public IFocusChangeListener focusChangeListener;

  // endregion

  // region Init

  public LabeledValidatingInputView(final Context context, final AttributeSet attrs) {
    super(context, attrs);

    setOrientation(LinearLayout.VERTICAL);

    final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LabeledValidatingInputView);
    // Attributes are read by position in R.styleable.LabeledValidatingInputView, so these indices
    // must follow that array's order. Index 5 gives the layout resource.
    final int layoutId = a.getResourceId(5, R.layout.labeled_validating_input_view_old);
    View.inflate(context, layoutId, this);

    final ValidatingTextView input = (ValidatingTextView) ViewBindings.findChildViewById(this, R.id.input);
    if (input == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(R.id.input)));
    }
    final TextView label = (TextView) ViewBindings.findChildViewById(this, R.id.label);
    if (label == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(R.id.label)));
    }
    final View underline = ViewBindings.findChildViewById(this, R.id.underline);
    if (underline == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(R.id.underline)));
    }
    binding = new LabeledValidatingInputViewOldBinding(this, input, label, underline);

    // Preview mode in the layout editor
    if (isInEditMode()) {
      binding.label.setText("Label");
      binding.input.setText("Text");
    }

    // Replaces the edit-mode sample label with the attribute's text.
    CharSequence text = a.getText(11);
    binding.label.setText(text);

    binding.input.setOptional(a.getBoolean(8, false));
    binding.input.setInputType(a.getInt(4, InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS));

    // A length of 0, or the default -1, adds no filter. A positive value is prepended, so filters
    // already on the input stay in effect.
    final int maxLength = a.getInt(3, -1);
    if (maxLength > 0) {
      InputFilter[] currFilters = binding.input.getFilters();
      final InputFilter[] newFilters =
          ArrayUtils.prepend(new InputFilter.LengthFilter(maxLength), currFilters);

      binding.input.setFilters(newFilters);
    }


    // The attribute holds an ordinal into ValidatorPatternMap's 16 constants. Values outside 0..15
    // are ignored, and for example 2 selects addressZipGermany.
    final int validatorPatternOrdinal = a.getInt(12, -1);

    if (validatorPatternOrdinal >= 0 && validatorPatternOrdinal <= ValidatorPatternMap.values().length -1) {
      final Pattern validatorPattern = ValidatorPatternMap.values()[validatorPatternOrdinal].pattern;
      binding.input.setRegExValidator(validatorPattern);
    }

    final String hint = a.getString(1);
    binding.input.setHint(hint != null ? hint : "");

    final String initialText = a.getString(0);
    // Set before the text watcher is added, so the initial text reaches no listener.
    binding.input.setText(initialText != null ? initialText : "");

    final int maxLines = a.getInt(2, 1);

    binding.input.setMaxLines(maxLines);
    // Focus navigation configured on this wrapper is copied to the inner input, which is the view
    // that actually takes focus.
    binding.input.setNextFocusForwardId(getNextFocusForwardId());
    binding.input.setNextFocusDownId(getNextFocusDownId());

    int validRes = a.getResourceId(10, R.drawable.input_underline_valid_old);
    validDrawable = ResourcesCompat.getDrawable(getResources(), validRes, null);

    int invalidRes = a.getResourceId(7, R.drawable.input_underline_invalid);
    invalidDrawable =  ResourcesCompat.getDrawable(getResources(), invalidRes, null);

    a.recycle();

    binding.input.addTextChangedListener(this);
    // A focus change marks the underline as selected and is passed on with this wrapper as the
    // source, not the input.
    binding.input.setOnFocusChangeListener(new OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        binding.underline.setSelected(hasFocus);
        if (focusChangeListener != null) focusChangeListener.onFocusChanged(LabeledValidatingInputView.this, hasFocus);
      }
    });

    // Applies the first underline background; this always runs because validState is still null.
    updateValidity();
  }

  // endregion

  // region Override

  @Override
  public void dispatchSaveInstanceState(final SparseArray<Parcelable> container) {
    // Freezes only the wrapper's own state and skips child views such as the input. Inner IDs
    // repeated across several instances are therefore not written into the container.
    dispatchFreezeSelfOnly(container);
  }

  @Override
  public void dispatchRestoreInstanceState(final SparseArray<Parcelable> container) {
    dispatchThawSelfOnly(container);
  }

  @Override
  public void clearFocus() {
    super.clearFocus();

    binding.input.clearFocus();
  }

  @Override
  public boolean requestFocus(final int direction, final Rect previouslyFocusedRect) {
    // Focus requests go straight to the input, and the input's result is returned.
    return binding.input.requestFocus(direction, previouslyFocusedRect);
  }

  // endregion

  // region Utils

  public final void updateValidity() {

    // An empty input counts as valid for the underline
    final boolean actualInputValidness = binding.input.isEffectivelyValid() || StringUtils.isEmpty(binding.input.getText());

    // Sets the background only when validity flips. For example, an empty field is valid, the
    // first bad character switches to the invalid drawable, and further bad characters trigger no
    // background call.
    if (validState == null || validState != actualInputValidness) {
      if (actualInputValidness) {
        ViewCompat.setBackground(binding.underline, validDrawable);
      } else {
        ViewCompat.setBackground(binding.underline, invalidDrawable);
      }

      validState = actualInputValidness;
    }
  }

  // endregion

  // region Custom Setter / Getter

  public void setHint(String hint) {
    binding.input.setHint(hint != null ? hint : "");
  }

  public void setHint(int hint) {
    binding.input.setHint(hint);
  }

  public void setRegExValidator(final Pattern p) {
    binding.input.setRegExValidator(p);
    updateValidity();
  }

  public void setListener(final ITextChangedListener l) {
    textChangedListener = l;
  }

  public void setFocusChangeListener(final IFocusChangeListener l) {
    focusChangeListener = l;
  }

  public void setText(final String text) {

    if (userEditing && settingText) return;

    // no change
    final String old = getText();
    // Identical text returns without touching the input, so no text callback fires and the caret
    // stays where it is.
    if (old.equals(text)) {
      return;
    }

    // Lock
    settingText = true;

    // Fires afterTextChanged synchronously while settingText is true, so the listener receives
    // userEdited false. The caret is then moved to the end.
    binding.input.setText(text);
    binding.input.setSelection(binding.input.getText().length());

    // Unlock
    settingText = false;
  }

  public void setTransformationMethod(final TransformationMethod method) {
    // The old selection range is saved here and put back after the new transformation method is
    // set, for example when masking a password.
    final int selectionEnd = binding.input.getSelectionEnd();
    final int selectionStart = binding.input.getSelectionStart();

    binding.input.setTransformationMethod(method);
    binding.input.setSelection(selectionStart, selectionEnd);
  }

  @Override
  public void setOnKeyListener(final OnKeyListener l) {
    binding.input.setOnKeyListener(l);
  }

  public void setReadOnlyClickable(final OnClickListener onClickListener) {
    // Not focusable, so the input cannot be typed into, but taps still reach the click listener.
    binding.input.setFocusable(false);
    binding.input.setClickable(true);
    binding.input.setOnClickListener(onClickListener);
  }

  public void setOptional(final boolean optional) {
    binding.input.setOptional(optional);
  }

  public String getText() {
    return binding.input.getText().toString();
  }

  public ValidatingTextView getInput() {
    return binding.input;
  }

  public ITextChangedListener getListener() {
    return textChangedListener;
  }

  // endregion

  // region TextWatcher

  @Override
  public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) { }

  @Override
  public void onTextChanged(final CharSequence s, final int start, final int before, final int count) { }

  @Override
  public void afterTextChanged(final Editable s) {
    // Validity is refreshed on every change, even when no listener is set.
    updateValidity();

    if (textChangedListener != null) {
      // A change that did not come from setText counts as a user edit while the listener is being
      // called.
      if (!settingText) {
        userEditing = true;
      }

      // The second argument equals !settingText: setText("abc") reports ("abc", false), while a
      // keystroke reports true.
      textChangedListener.onValueChanged(getText(), settingText ? false : true);

      userEditing = false;
    }
  }

  // endregion

  // region Nested

  public interface IFocusChangeListener {
    void onFocusChanged(LabeledValidatingInputView view, boolean hasFocus);
  }

  public interface ITextChangedListener {
    void onValueChanged(String newText, boolean userEdited);
  }

  /**
   * Maps each integer attribute value to an InputValidator pattern by ordinal, so changing the
   * order of the constants changes which pattern a stored value selects.
   */
  public enum ValidatorPatternMap {
    addressStreet(InputValidator.STREET_NAME.pattern),
    addressHouseNumber(InputValidator.HOUSE_NUMBER.pattern),
    addressZipGermany(InputValidator.ZIP_CODE_GERMANY.pattern),
    addressCity(InputValidator.CITY.pattern),

    businessPartner(InputValidator.COMPANY_NAME.pattern),

    taxBookReason(InputValidator.TAXBOOK_REASON.pattern),
    addressZip(InputValidator.ZIP_CODE.pattern),
    taxBookComment(InputValidator.TAXBOOK_COMMENT.pattern),
    tcoDescription(InputValidator.TCO_DESCRIPTION.pattern),
    tcoNotice(InputValidator.TCO_NOTICE.pattern),

    email(InputValidator.EMAIL.pattern),
    password(InputValidator.PASSWORD.pattern),

    firstName(InputValidator.FIRST_NAME.pattern),
    lastName(InputValidator.LAST_NAME.pattern),
    country(InputValidator.COUNTRY.pattern),

    phone(InputValidator.PHONE_NUMBER.pattern);


    public final Pattern pattern;

    ValidatorPatternMap(final Pattern pattern) {
      this.pattern = pattern;
    }
  }

  // endregion
}
