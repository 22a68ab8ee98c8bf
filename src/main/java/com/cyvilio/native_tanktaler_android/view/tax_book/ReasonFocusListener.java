/*
 * Focus listener that shows the reason suggestion list while the watched field has focus and sets
 * it to GONE when focus leaves.
 */
package com.cyvilio.native_tanktaler_android.view.tax_book;

import com.cyvilio.native_tanktaler_android.view.util.views.LabeledValidatingInputView;

public class ReasonFocusListener implements LabeledValidatingInputView.IFocusChangeListener {
    public ReasonFocusListener(TaxBookCategorizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChanged(com.cyvilio.native_tanktaler_android.view.util.views.LabeledValidatingInputView view, boolean hasFocus) {
        // The keyboard layout listener also sets this view's visibility on each layout pass, so
        // whichever runs last decides.
        activity.reasonSuggestionsView.setVisibility(hasFocus ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    public final TaxBookCategorizationActivity activity;
}
