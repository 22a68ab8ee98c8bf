/*
 * Key listener that, on an Enter press, moves focus to the activity's comment field and consumes
 * the event. Any other key passes through.
 */
package com.cyvilio.native_tanktaler_android.view.tax_book;

public class ReasonEnterKeyListener implements android.view.View.OnKeyListener {
    public ReasonEnterKeyListener(TaxBookCategorizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(android.view.View v, int keyCode, android.view.KeyEvent event) {
        // Acting only on ACTION_DOWN moves focus once per press. Returning false leaves the key-up
        // and all other keys to the view.
        if ((event.getAction() == android.view.KeyEvent.ACTION_DOWN) &&
                (keyCode == android.view.KeyEvent.KEYCODE_ENTER)) {
            activity.commentInput.requestFocus();
            return true;
        }
        return false;
    }

    public final TaxBookCategorizationActivity activity;
}
