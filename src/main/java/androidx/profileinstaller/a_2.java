/*
 * When run, posts a ProfileInstallerTask to the main looper after a delay. On API 28 and up the
 * Handler comes from Handler28Impl.createAsync; below that it is a plain Handler.
 */
package androidx.profileinstaller;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import app.profile.install.ProfileInstallerTask;

import java.util.Random;

public final class a_2 implements Runnable {
	public final ProfileInstallerInitializer a;
	public final Context b;

	public a_2(ProfileInstallerInitializer profileInstallerInitializer, Context context) {
		this.a = profileInstallerInitializer;
		this.b = context;
	}

	@Override
	public final void run() {
		Handler handler;
		ProfileInstallerInitializer profileInstallerInitializer = this.a;
		Context context = this.b;
		profileInstallerInitializer.getClass();
		Looper mainLooper = Looper.getMainLooper();
		if (Build.VERSION.SDK_INT >= 28) {
			handler = ProfileInstallerInitializer.Handler28Impl.createAsync(mainLooper);
		} else {
			handler = new Handler(mainLooper);
		}
		// Posts the install task after a randomized delay of five to six seconds.
		Random random = new Random();
		int maxDelay = Math.max(1000, 1);
		// The bound is 1000, so the draw is 0 to 999; a draw of 437 gives a delay of 5437 ms.
		long randomDelay = random.nextInt(maxDelay);
		handler.postDelayed(new ProfileInstallerTask(context, 0), randomDelay + 5000);
	}
}
