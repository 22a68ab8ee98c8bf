package com.cyvilio.native_tanktaler_android.view.tax_book;

/**
 * Infers from the visible window frame whether the soft keyboard is open. Suggestions are shown
 * only with the keyboard open and their field focused.
 */
public class KeyboardVisibilityLayoutListener implements android.view.ViewTreeObserver.OnGlobalLayoutListener
{

    public KeyboardVisibilityLayoutListener(TaxBookCategorizationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout()
    {
        // The threshold is in raw pixels, so it does not scale with screen density.
        final int MIN_KEYBOARD_HEIGHT = 500; // Something between toolbar and keyboard height

        android.graphics.Rect r = new android.graphics.Rect();

        activity.scrollView.getWindowVisibleDisplayFrame(r);
        int screenHeight = activity.scrollView.getRootView().getHeight();

        // r.bottom is the position above soft keypad or device button.
        // if keypad is shown, the r.bottom is smaller than that before.
        int keypadHeight = screenHeight - (r.bottom - r.top);


        boolean isKeyBoardShown = keypadHeight > MIN_KEYBOARD_HEIGHT;
        activity.businessSuggestionsView.setVisibility(isKeyBoardShown && activity.businessPartnerInput
                .hasFocus() ? android.view.View.VISIBLE : android.view.View.GONE);
        activity.reasonSuggestionsView.setVisibility(isKeyBoardShown && activity.reasonInput
                .hasFocus() ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    public final TaxBookCategorizationActivity activity;
}
