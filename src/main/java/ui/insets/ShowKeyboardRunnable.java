/*
 * When run, requests the soft keyboard for the stored view. The variant decides how the
 * InputMethodManager is obtained and which flags are passed.
 */
package ui.insets;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

public final class ShowKeyboardRunnable implements Runnable {
    public final int variant;
    public final View view;

    /**
     * Any variant other than 0 takes the default branch.
     */
    public ShowKeyboardRunnable(View view, int variant) {
        this.variant = variant;
        this.view = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.variant) {
            case 0:
                ((InputMethodManager) this.view.getContext().getSystemService("input_method")).showSoftInput(this.view, 0);
                break;
            default:
                // SHOW_IMPLICIT, whereas variant 0 passes no flags at all.
                ((InputMethodManager) ContextCompat.getSystemService(this.view.getContext(), InputMethodManager.class)).showSoftInput(this.view, InputMethodManager.SHOW_IMPLICIT);
                break;
        }
    }
}
