/*
 * Static pass-throughs to framework calls from API level 30: process exit history, the SDK
 * extension version and window-insets animation objects; callers must reach them only on devices
 * at that level or above.
 */
package app.compat;

import android.app.ActivityManager;
import android.graphics.Insets;
import android.os.Build;
import android.os.ext.SdkExtensions;
import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

import java.util.List;

public abstract class Api30Helper {
	public static void doNothing() {

	}

	public static List getHistoricalProcessExitReasons(ActivityManager activityManager) {
		// A null package name selects the caller's own package, and the two zeros ask for every
		// process and put no cap on the record count.
		return activityManager.getHistoricalProcessExitReasons(null, 0, 0);
	}

	public static int getSdkExtensionVersion() {
		return SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R);
	}

	public static WindowInsetsAnimation.Bounds createBounds(Insets lowerBound, Insets upperBound) {
		return new WindowInsetsAnimation.Bounds(lowerBound, upperBound);
	}

	public static WindowInsetsAnimation createWindowInsetsAnimation(int typeMask, Interpolator interpolator, long duration) {
		return new WindowInsetsAnimation(typeMask, interpolator, duration);
	}
}
