/*
 * Forwards a platform back-invoked callback to a stored target: variant 0 runs it as a Runnable,
 * and any other variant calls c() on a MaterialBackHandler.
 */
package ui.backhandler;

import android.window.OnBackInvokedCallback;

import com.google.android.material.motion.MaterialBackHandler;

public final class BackInvokedRelay implements OnBackInvokedCallback {
    public final int variant;
    public final Object target;

    /**
     * The target's type must agree with variant, because onBackInvoked casts it without checking.
     */
    public BackInvokedRelay(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override // android.window.OnBackInvokedCallback
    public final void onBackInvoked() {
        switch (this.variant) {
            case 0:
                ((Runnable) this.target).run();
                break;
            default:
                ((MaterialBackHandler) this.target).c();
                break;
        }
    }
}
