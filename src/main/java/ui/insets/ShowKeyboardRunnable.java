package ui.insets;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

public final class ShowKeyboardRunnable implements Runnable {
    public final int variant;
    public final View view;

    public ShowKeyboardRunnable(View view, int variant) {
        this.variant = variant;
        this.view = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.variant) {
            case 0:
                // Looks up the service by name and passes no flags.
                View view = this.view;
                ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 0);
                break;
            default:
                // Flag 1 is SHOW_IMPLICIT, whereas variant 0 passes no flags at all.
                View inputView = this.view;
                ((InputMethodManager) ContextCompat.getSystemService(inputView.getContext(), InputMethodManager.class)).showSoftInput(inputView, 1);
                break;
        }
    }
}
