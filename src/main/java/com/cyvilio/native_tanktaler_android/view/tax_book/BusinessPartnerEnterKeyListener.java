/*
 * Key listener that, on an Enter press, moves focus to the activity's reason field and consumes
 * the event. Any other key is passed on.
 */
package com.cyvilio.native_tanktaler_android.view.tax_book;

public class BusinessPartnerEnterKeyListener implements android.view.View.OnKeyListener {
    public BusinessPartnerEnterKeyListener(TaxBookCategorizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(android.view.View v, int keyCode, android.view.KeyEvent event) {
        // Only ACTION_DOWN is handled, so one Enter press moves focus once. Returning false lets
        // the key-up and all other keys reach the view.
        if ((event.getAction() == android.view.KeyEvent.ACTION_DOWN) &&
                (keyCode == android.view.KeyEvent.KEYCODE_ENTER)) {
            activity.reasonInput.requestFocus();
            return true;
        }
        return false;
    }

    public final TaxBookCategorizationActivity activity;
}
