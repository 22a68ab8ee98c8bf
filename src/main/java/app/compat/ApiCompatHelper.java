/*
 * Static pass-throughs to text layout, display-cutout, typeface span and job-scheduling calls that
 * exist only on newer API levels, so callers keep the version check outside and reach these
 * methods only when it passes.
 */
package app.compat;

import android.app.job.JobInfo;
import android.graphics.Typeface;
import android.net.NetworkRequest;
import android.text.PrecomputedText;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;
import android.view.WindowManager;

public abstract class ApiCompatHelper {
	public static void setUseLineSpacingFromFallbacks(StaticLayout.Builder builder, boolean flag) {
		builder.setUseLineSpacingFromFallbacks(flag);
	}

	/**
	 * ALWAYS lets the window extend into the cutout on every edge, while the short-edges variant
	 * below limits it to the short edges.
	 */
	public static void setCutoutModeAlways(WindowManager.LayoutParams layoutParams) {
		layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
	}

	public static void setCutoutModeShortEdges(WindowManager.LayoutParams layoutParams) {
		layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
	}

	public static PrecomputedText.Params.Builder createPrecomputedParamsBuilder(TextPaint paint) {
		return new PrecomputedText.Params.Builder(paint);
	}

	public static void buildPrecomputedParams(PrecomputedText.Params.Builder builder) {
		builder.build();
	}

	public static TypefaceSpan createTypefaceSpan(Typeface typeface) {
		return new TypefaceSpan(typeface);
	}

	public static void setRequiredNetwork(JobInfo.Builder builder, NetworkRequest networkRequest) {
		builder.setRequiredNetwork(networkRequest);
	}

	/**
	 * Always passes true, so this helper cannot clear the flag.
	 */
	public static void setImportantWhileForeground(JobInfo.Builder builder) {
		builder.setImportantWhileForeground(true);
	}
}
