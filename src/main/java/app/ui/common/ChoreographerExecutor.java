/*
 * Defers each submitted command to the next frame of the given Choreographer by posting a
 * FrameRunnableCallback of kind 0. Commands therefore run during frame callbacks, on the thread
 * that owns that Choreographer.
 */
package app.ui.common;

import android.view.Choreographer;

import java.util.concurrent.Executor;

public final class ChoreographerExecutor implements Executor {
    public final Choreographer choreographer;

    public ChoreographerExecutor(Choreographer choreographer) {
        this.choreographer = choreographer;
    }

    @Override
    public final void execute(Runnable command) {
        this.choreographer.postFrameCallback(new FrameRunnableCallback(command, 0));
    }
}
