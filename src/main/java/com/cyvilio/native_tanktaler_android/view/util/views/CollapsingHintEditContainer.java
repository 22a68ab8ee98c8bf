/*
 * Overlays one EditText child with a generated CollapsingHintView that takes over the EditText's
 * hint. Adding the EditText creates the overlay, and updateHint copies the hint text and style
 * across and clears the field's own hint. After that, focus and text changes call updateHint,
 * which collapses the overlay while the field is focused or non-empty and expands it otherwise.
 */
package com.cyvilio.native_tanktaler_android.view.util.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;

public class CollapsingHintEditContainer extends RelativeLayout
        implements View.OnFocusChangeListener, TextWatcher {

    public static final int NO_ID = 0;

    public EditText editText;
    public CollapsingHintView hintView;

    public CollapsingHintEditContainer(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs updateHint again 20 ms after attaching, after a short delay rather than
        // immediately.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                updateHint();
            }
        }, 20);
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each child is re-measured up to 2000 px wide, regardless of the container's width. The
        // container keeps the size super measured, and since child clipping is turned off,
        // children may draw beyond it.
        final int s = MeasureSpec.makeMeasureSpec(2000, MeasureSpec.AT_MOST);

        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(s, heightMeasureSpec);
        }
    }

    @Override
    public final void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof EditText) {
            if (this.editText != null) {
                throw new IllegalStateException("Can only have one editText child!");
            }
            editText = (EditText) child;
            // Adding the hint view triggers onViewAdded again, but it is not an EditText, so that
            // pass only sets the clip flags; it shares the EditText's layout params, so both
            // occupy the same spot.
            hintView = new CollapsingHintView(getContext(), null);
            hintView.setSingleLine();
            this.addView(hintView, editText.getLayoutParams());
            editText.addTextChangedListener(this);
            editText.setOnFocusChangeListener(this);
            updateHint();
        }
        setClipToPadding(false);
        setClipChildren(false);
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        updateHint();
    }

    /**
     * Requires the EditText child to be present. The hint is moved only while the EditText still
     * has a non-empty hint, so a newly set hint is picked up on the next call and cleared from the
     * field again.
     */
    public final void updateHint() {
        if (!StringUtils.isEmpty(editText.getHint())) {
            hintView.setFromEditText(editText);
            editText.setHint("");
        }
        if (editText.isFocused() || !(editText.getText().length() <= 0)) {
            hintView.collapse();
        } else {
            hintView.expand();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        updateHint();
    }

    @Override
    public final void afterTextChanged(Editable s) {

    }
}
