/*
 * Always throws, because throwing null raises a NullPointerException, so it never returns a
 * result.
 */
package ui.insets;

import android.view.KeyEvent;
import android.view.View;

public final class UnhandledKeyListener implements View.OnUnhandledKeyEventListener {
    @Override // android.view.View.OnUnhandledKeyEventListener
    public final boolean onUnhandledKeyEvent(View view, KeyEvent event) {
        throw null;
    }
}
