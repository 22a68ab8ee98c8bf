/*
 * Wraps an Rgb color space's two conversion functions with range clamping. Mode 0 applies rgb.k
 * and clamps the result into [rgb.e, rgb.f], and any other mode clamps the input into that range
 * before applying rgb.n.
 */
package app.helpers;

import androidx.compose.ui.graphics.colorspace.DoubleFunction;
import androidx.compose.ui.graphics.colorspace.Rgb;

import kotlin.ranges.RangesKt;

public final class RgbTransfer implements DoubleFunction {
    public final Rgb rgb;
    public final int mode;

    public RgbTransfer(Rgb rgb, int mode) {
        this.mode = mode;
        this.rgb = rgb;
    }

    @Override // androidx.compose.ui.graphics.colorspace.DoubleFunction
    public final double a(double d) {
        switch (mode) {
            case 0:
                // coerceIn throws IllegalArgumentException if rgb.e is greater than rgb.f.
                return RangesKt.coerceIn(rgb.k.a(d), rgb.e, rgb.f);
            default:
                return rgb.n.a(RangesKt.coerceIn(d, rgb.e, rgb.f));
        }
    }
}
