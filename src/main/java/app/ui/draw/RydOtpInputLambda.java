/*
 * Holds a rydOtpInput call, current text, length, value-change callback, modifier, input mask and
 * enabled flag, plus two change masks, so the Compose runtime can replay it. invoke casts the
 * composer, forwards the values to RydOtpInputKt.rydOtpInput and returns Unit.
 */
package app.ui.draw;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.cyvilio.ui_library.v3.compose.OtpInputMask;
import com.cyvilio.ui_library.v3.compose.RydOtpInputKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Restart callback that recomposes the OTP input with the captured arguments.
public final class RydOtpInputLambda implements Function2 {
    public final String text;
    public final int length;
    public final Function2 onValueChange;
    public final Modifier modifier;
    public final OtpInputMask mask;
    public final boolean enabled;
    public final int changedFlags;
    public final int changedFlags2;

    public RydOtpInputLambda(String text, int length, Function2 onValueChange, Modifier modifier, OtpInputMask mask, boolean enabled, int changedFlags, int changedFlags2) {
        this.text = text;
        this.length = length;
        this.onValueChange = onValueChange;
        this.modifier = modifier;
        this.mask = mask;
        this.enabled = enabled;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // Only the first change mask receives the force bit and updateChangedFlags.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        boolean enabled = this.enabled;
        // The second change mask is handed on exactly as stored.
        int changedFlags2 = this.changedFlags2;
        // The composer sits between enabled and the two masks.
        RydOtpInputKt.rydOtpInput(this.text, length, this.onValueChange, modifier, mask, enabled, composer, changedFlags, changedFlags2);

        return Unit.INSTANCE;
    }
}
