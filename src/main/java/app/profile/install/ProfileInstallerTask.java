/*
 * Writes the app's profile through ProfileInstaller after moving the work off the caller's thread.
 * A task built with mode 0 only schedules a copy of itself with mode 1 on a new single-thread
 * executor. Any other mode writes the profile directly on whichever thread runs it.
 */
package app.profile.install;

import android.content.Context;

import androidx.profileinstaller.ProfileInstaller;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import profile.ProfileInstallerResultCallback;

public final class ProfileInstallerTask implements Runnable {
    public final Context context;
    public final int mode;

    public ProfileInstallerTask(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            // Core size 0 with a zero keep-alive lets the single worker thread end once the task
            // finishes.
            case 0:
                // Re-run on a single background thread in mode 1
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue()).execute(new ProfileInstallerTask(this.context, 1));
                return;
            default:
                ProfileInstallerResultCallback profileInstallerCompletionNotifier = new ProfileInstallerResultCallback(1);
                ProfileInstaller.DiagnosticsCallback diagnosticsCallback = ProfileInstaller.a;
                ProfileInstaller.writeProfile(this.context, profileInstallerCompletionNotifier, diagnosticsCallback, false);
                return;
        }
    }
}
