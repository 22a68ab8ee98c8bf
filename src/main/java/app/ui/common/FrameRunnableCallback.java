/*
 * Runs its wrapped Runnable when the frame arrives, and ignores the frame time. Both kinds do the
 * same thing, and a posted callback fires once, so each post runs the runnable at most once.
 */
package app.ui.common;

import android.view.Choreographer;

public final class FrameRunnableCallback implements Choreographer.FrameCallback {
    public final int kind;
    public final Runnable runnable;

    public FrameRunnableCallback(Runnable runnable, int kind) {
        this.kind = kind;
        this.runnable = runnable;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        switch (this.kind) {
            case 0:
                this.runnable.run();
                return;
            default:
                this.runnable.run();
                return;
        }
    }
}
