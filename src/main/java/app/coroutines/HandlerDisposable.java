/*
 * Cancels a block scheduled through a HandlerContext: dispose calls removeCallbacks with the same
 * Runnable, so it needs the identical instance that was scheduled.
 */
package app.coroutines;

import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.android.HandlerContext;

public final class HandlerDisposable implements DisposableHandle {
    public final Runnable block;
    public final HandlerContext handler;

    public HandlerDisposable(HandlerContext handler, Runnable block) {
        this.handler = handler;
        this.block = block;
    }

    @Override // kotlinx.coroutines.DisposableHandle
    public final void dispose() {
        this.handler.c.removeCallbacks(this.block);
    }
}
