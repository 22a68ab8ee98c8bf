/*
 * Thin static wrappers over platform window APIs. One adds insets to a WindowInsets.Builder, one
 * reads the AD_SERVICES SDK extension version, and four set or clear the light appearance of the
 * status and navigation bars.
 */
package ui.insets;

import android.graphics.Insets;
import android.os.ext.SdkExtensions;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

public abstract class WindowInsetsHelper {
    public static void applyInsets(WindowInsets.Builder builder, int type, Insets insets) {
        builder.setInsets(type, insets);
    }

    public static int getSdkExtensionVersion() {
        return SdkExtensions.getExtensionVersion(SdkExtensions.AD_SERVICES);
    }

    public static void setLightStatusBars(WindowInsetsController controller) {
        // setSystemBarsAppearance takes (appearance, mask): passing the flag as both sets only
        // that bit and leaves other appearance flags as they were.
        controller.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }

    public static void clearLightStatusBars(WindowInsetsController controller) {
        // Zero appearance with the same mask clears only the light status-bar bit.
        controller.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }

    public static void setLightNavigationBars(WindowInsetsController controller) {
        // Same pattern as the status-bar setter, applied to the navigation-bar flag.
        controller.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }

    public static void clearLightNavigationBars(WindowInsetsController controller) {
        // Clears only the light navigation-bar bit and leaves other appearance flags unchanged.
        controller.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }
}
