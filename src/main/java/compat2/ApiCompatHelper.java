/*
 * Static wrappers around platform calls: one builds a measurement DeletionRequest.Builder and
 * drops it, one forwards four line bounds to CursorAnchorInfo.Builder.addVisibleLineBounds, and
 * two do nothing.
 */
package compat2;

import android.adservices.measurement.DeletionRequest;
import android.view.inputmethod.CursorAnchorInfo;

public abstract class ApiCompatHelper {
    public static void createDeletionBuilder() {
        new DeletionRequest.Builder();
    }

    public static void skipCompat() {
    }

    public static void skipCompatLegacy() {
    }

    public static void addLineBounds(CursorAnchorInfo.Builder builder, float left, float top, float right, float bottom) {
        builder.addVisibleLineBounds(left, top, right, bottom);
    }
}
