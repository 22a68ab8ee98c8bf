/*
 * Focus listener that shows the business partner suggestion list while the watched field has focus
 * and sets it to GONE when focus leaves.
 */
package com.cyvilio.native_tanktaler_android.view.tax_book;

import com.cyvilio.native_tanktaler_android.view.util.views.LabeledValidatingInputView;

public class BusinessPartnerFocusListener implements LabeledValidatingInputView.IFocusChangeListener {
    public BusinessPartnerFocusListener(TaxBookCategorizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChanged(com.cyvilio.native_tanktaler_android.view.util.views.LabeledValidatingInputView view, boolean hasFocus) {
        // KeyboardVisibilityLayoutListener also sets this view's visibility on each layout pass,
        // so whichever runs last decides.
        activity.businessSuggestionsView.setVisibility(hasFocus ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    public final TaxBookCategorizationActivity activity;
}
