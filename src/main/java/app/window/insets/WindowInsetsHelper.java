/*
 * Wraps single framework calls as static methods: building WindowInsets, creating a RenderNode and
 * inflating a view by class name. Every method uses an API added in API level 29, so callers
 * should reach it only on such devices. The apply methods change the given builder in place and
 * return nothing; insets exist only once the caller builds it.
 */
package app.window.insets;

import android.content.Context;
import android.graphics.Insets;
import android.graphics.RenderNode;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsets;

public abstract class WindowInsetsHelper {
	public static void applyMandatorySystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
		builder.setMandatorySystemGestureInsets(insets);
	}

	public static RenderNode createEdgeEffectRenderNode() {
		return new RenderNode("AndroidEdgeEffectOverscrollEffect");
	}

	public static View createViewFromName(LayoutInflater inflater, Context context, String name, AttributeSet attrs) throws ClassNotFoundException {
		// The prefix is null, so name must be the full class name; otherwise createView throws
		// ClassNotFoundException.
		return inflater.createView(context, name, null, attrs);
	}

	public static WindowInsets.Builder newInsetsBuilder() {
		return new WindowInsets.Builder();
	}

	public static WindowInsets.Builder newInsetsBuilderFrom(WindowInsets windowInsets) {
		return new WindowInsets.Builder(windowInsets);
	}

	public static void applySystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
		builder.setSystemGestureInsets(insets);
	}

	public static void applySystemWindowInsets(WindowInsets.Builder builder, Insets insets) {
		builder.setSystemWindowInsets(insets);
	}

	public static void applyStableInsets(WindowInsets.Builder builder, Insets insets) {
		builder.setStableInsets(insets);
	}

	public static void applyTappableElementInsets(WindowInsets.Builder builder, Insets insets) {
		builder.setTappableElementInsets(insets);
	}

	public WindowInsetsHelper() {
	}
}
