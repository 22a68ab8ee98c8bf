/*
 * Gives a RenderNode the bounds (0, 0, width, height), anchored at the origin.
 */
package render;

import android.graphics.RenderNode;

public abstract class RenderNodeUtils {
    public static void setNodeSize(RenderNode node, int width, int height) {
        node.setPosition(0, 0, width, height);
    }
}
