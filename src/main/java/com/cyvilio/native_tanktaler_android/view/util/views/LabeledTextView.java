/*
 * Vertical pair of a label TextView and a content TextView, inflated from a fixed layout. The
 * label text and optional colors are read from XML attributes, and the setters and getters forward
 * to the two inner views.
 */
package com.cyvilio.native_tanktaler_android.view.util.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.databinding.LabeledTextViewBinding;

public class LabeledTextView extends LinearLayout {

  /**
   * Built by hand from views found by ID; the constructor throws if content or label is missing
   * from the layout.
   */
  public LabeledTextViewBinding binding;

  public LabeledTextView(final Context context, final AttributeSet attrs) {
    super(context, attrs);

    setOrientation(LinearLayout.VERTICAL);

    final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LabeledTextView);
    View.inflate(context, R.layout.labeled_text_view, this);

    final TextView content = (TextView) ViewBindings.findChildViewById(this, R.id.content);
    if (content == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(R.id.content)));
    }
    final TextView label = (TextView) ViewBindings.findChildViewById(this, R.id.label);
    if (label == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(R.id.label)));
    }
    binding = new LabeledTextViewBinding(this, content, label);

    // All three attributes are read before recycle() releases the TypedArray at the end of the
    // constructor.
    CharSequence text = a.getText(R.styleable.LabeledTextView_ltv_labelText);
    binding.label.setText(text);

    // A color is applied only when its attribute is set, so an unstyled view keeps the layout's
    // colors, and the default argument is then never used.
    if (a.hasValue(R.styleable.LabeledTextView_ltv_labelTextColor)) {
      final TextView v = binding.label;
      v.setTextColor(a.getColor(R.styleable.LabeledTextView_ltv_labelTextColor, v.getTextColors().getDefaultColor()));
    }

    if (a.hasValue(R.styleable.LabeledTextView_ltv_contentTextColor)) {
      final TextView v = binding.content;
      v.setTextColor(a.getColor(R.styleable.LabeledTextView_ltv_contentTextColor, v.getTextColors().getDefaultColor()));
    }

    a.recycle();
  }

  // region Custom Setter

  public void setLabelText(final String text) {
    binding.label.setText(text);
  }
  public void setText(final String text) {
    binding.content.setText(text);
  }
  /**
   * The int overloads take string resource IDs, not numbers to display.
   */
  public void setLabelText(final int r) {
    binding.label.setText(r);
  }
  public void setText(final Spannable text) {
    binding.content.setText(text);
  }
  public void setText(final int r) {
    binding.content.setText(r);
  }

  // endregion

  // region Custom Getter

  public TextView getContentTextView() {
    return binding.content;
  }

  public TextView getLabelTextView() {
    return binding.label;
  }

  /**
   * Returns a String copy of the content, so any spans set through setText(Spannable) are dropped.
   */
  public String getText() {
    return binding.content.getText().toString();
  }

  // endregion
}
