/*
 * Power-law transfer curve for Compose color spaces: mode 0 raises the input to 1/gamma, and any
 * other mode raises it to gamma.
 */
package app.helpers;

import androidx.compose.ui.graphics.colorspace.DoubleFunction;

public final class GammaFunction implements DoubleFunction {
    public final int mode;
    public final double gamma;

    public GammaFunction(double gamma, int mode) {
        this.mode = mode;
        this.gamma = gamma;
    }

    @Override // androidx.compose.ui.graphics.colorspace.DoubleFunction
    public final double a(double d) {
        switch (mode) {
            case 0:
                // Negative inputs clamp to 0 first, so Math.pow never gets a negative base. With
                // gamma 2.0, input 0.25 gives 0.5 here and 0.0625 in the other branch.
                return Math.pow(d < 0.0d ? 0.0d : d, 1.0d / gamma);
            default:
                return Math.pow(d < 0.0d ? 0.0d : d, gamma);
        }
    }
}
