/*
 * Parametric transfer curves built from TransferParameters. Modes 2 and 3 compute a power segment
 * from e_2 upward and a linear segment below it, modes 0 and 1 invert them, and modes 1 and 3 add
 * the f and g offsets.
 */
package app.helpers;

import androidx.compose.ui.graphics.colorspace.DoubleFunction;
import androidx.compose.ui.graphics.colorspace.TransferParameters;

public final class TransferCurve implements DoubleFunction {

    public final TransferParameters params;
    public final int mode;

    public TransferCurve(TransferParameters params, int mode) {
        this.mode = mode;
        this.params = params;
    }

    @Override // androidx.compose.ui.graphics.colorspace.DoubleFunction
    public final double a(double d) {
        switch (mode) {
            case 0:
                // The threshold is e_2 * d because that is the value mode 2's linear segment
                // reaches at e_2, so both directions switch at matching points; with d = 0.5 and
                // e_2 = 0.1 the split sits at 0.05.
                return d >= params.e_2 * params.d ? (Math.pow(d, 1.0d / params.a) - params.c) / params.b : d / params.d;
            case 1:
                return d >= params.e_2 * params.d ? (Math.pow(d - params.f, 1.0d / params.a) - params.c) / params.b : (d - params.g) / params.d;
            case 2:
                // With a = 2, b = 1, c = 0, d = 0.5 and e_2 = 0.1, input 0.4 gives pow(0.4, 2) =
                // 0.16, and input 0.05 gives 0.025.
                return d >= params.e_2 ? Math.pow(params.b * d + params.c, params.a) : params.d * d;
            default:
                return d >= params.e_2 ? Math.pow(params.b * d + params.c, params.a) + params.f : (params.d * d) + params.g;
        }
    }
}
