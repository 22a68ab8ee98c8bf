/*
 * Passes received content straight through: onReceiveContent returns the same ContentInfoCompat it
 * was given, so this behavior consumes none of it.
 */
package ui.insets;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnReceiveContentViewBehavior;
import androidx.core.view.ViewCompat;

import java.util.WeakHashMap;

public final class ContentReceiveBehavior implements OnReceiveContentViewBehavior {
    @Override // androidx.core.view.OnReceiveContentViewBehavior
    public final ContentInfoCompat onReceiveContent(ContentInfoCompat contentInfoCompat) {
        WeakHashMap weakHashMap = ViewCompat.a;
        return contentInfoCompat;
    }
}
