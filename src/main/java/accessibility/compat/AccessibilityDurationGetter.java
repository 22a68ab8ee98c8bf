package accessibility.compat;

import android.view.accessibility.AccessibilityNodeInfo;

import java.time.Duration;

public abstract class AccessibilityDurationGetter {
    /**
     * Returns the minimum gap between this node's content-change events.
     */
    public static Duration getMinContentChangeDuration(AccessibilityNodeInfo node) {
        return node.getMinDurationBetweenContentChanges();
    }
}
