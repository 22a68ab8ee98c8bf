/*
 * Zero-argument function that reads from a captured CameraPositionState, choosing by the variant
 * field: variant 1 returns the Boolean held in field a, and every other variant returns the result
 * of c().
 */
package app.map.click;

import com.google.maps.android.compose.CameraPositionState;

import kotlin.jvm.functions.Function0;

public final class CameraStateGetter implements Function0 {
    public final CameraPositionState cameraState;
    public final int variant;

    public CameraStateGetter(CameraPositionState cameraState, int variant) {
        this.variant = variant;
        this.cameraState = cameraState;
    }

    @Override
    public final Object invoke() {
        return switch (variant) {
            case 0 -> cameraState.c();
            case 1 -> {
                Boolean value = (Boolean) cameraState.a.getValue();
                // Unboxing here makes a null value throw NullPointerException instead of being
                // returned.
                value.booleanValue();
                yield value;
            }
            default -> cameraState.c();
        };
    }
}
