/*
 * Static bridge that sets an accessibility node's minimum duration between content changes to the
 * given Duration.
 */
package accessibility.compat;

import android.view.accessibility.AccessibilityNodeInfo;

import java.time.Duration;

public abstract class AccessibilityDurationSetter {
    public static void setMinContentChangeDuration(AccessibilityNodeInfo node, Duration duration) {
        node.setMinDurationBetweenContentChanges(duration);
    }
}
