/*
 * Static pass-throughs that create a RenderNode and set its position, offsets, rotation,
 * translation, outline and shadow colour, plus one call that turns off forced dark mode on a View;
 * all of them need the API level that introduced RenderNode.
 */
package app.compat;

import android.graphics.Outline;
import android.graphics.RenderNode;
import android.view.View;

public abstract class RenderNodeHelper {
	public static boolean enableOverlappingRendering(RenderNode node) {
		// Returns the framework's result, which is true only when the stored value actually
		// changed.
		return node.setHasOverlappingRendering(true);
	}

	/**
	 * Offsets shift the node's current bounds by a delta, unlike applyPosition, which sets
	 * absolute edges.
	 */
	public static void applyOffsetLeftRight(RenderNode node, int offset) {
		node.offsetLeftAndRight(offset);
	}

	public static void applyOffsetTopBottom(RenderNode node, int offset) {
		node.offsetTopAndBottom(offset);
	}

	public static void applyPosition(RenderNode node, int left, int top, int right, int bottom) {
		node.setPosition(left, top, right, bottom);
	}

	public static void applyRotationY(RenderNode node, float rotationY) {
		node.setRotationY(rotationY);
	}

	public static void applyRotationZ(RenderNode node, float rotationZ) {
		node.setRotationZ(rotationZ);
	}

	public static void applyTranslationX(RenderNode node, float translationX) {
		node.setTranslationX(translationX);
	}

	public static void applyTranslationY(RenderNode node, float translationY) {
		node.setTranslationY(translationY);
	}

	public static void applyOutline(RenderNode node, Outline outline) {
		node.setOutline(outline);
	}

	public static RenderNode createRenderNode() {
		return new RenderNode("Compose");
	}

	public static void applySpotShadowColor(RenderNode node, int color) {
		node.setSpotShadowColor(color);
	}

	public static void disableForceDark(View view) {
		view.setForceDarkAllowed(false);
	}
}
