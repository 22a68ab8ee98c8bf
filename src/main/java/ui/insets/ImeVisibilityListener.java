/*
 * Copies one bit of the controllable insets type mask into a shared AtomicBoolean on each
 * callback.
 */
package ui.insets;

import android.view.WindowInsetsController;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ImeVisibilityListener implements WindowInsetsController.OnControllableInsetsChangedListener {
    public final AtomicBoolean imeVisible;

    public ImeVisibilityListener(AtomicBoolean imeVisible) {
        this.imeVisible = imeVisible;
    }

    @Override // android.view.WindowInsetsController.OnControllableInsetsChangedListener
    public final void onControllableInsetsChanged(WindowInsetsController windowInsetsController, int types) {
        // Example: types 9 (8 plus 1) stores true, while types 7 stores false; whoever holds the
        // same AtomicBoolean reads the latest value.
        this.imeVisible.set((types & 8) != 0);
    }
}
