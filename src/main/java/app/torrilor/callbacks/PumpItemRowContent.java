/*
 * Captures the spacing, three pumps, callback and changed flags so Compose can call PumpItemRow
 * again for its recompose scope; invoke takes the Composer from its first argument and returns
 * Unit.
 */
package app.torrilor.callbacks;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.PumpItemRowKt;
import com.cyvilio.torrilor.api.presentation.model.PumpEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda for a row of three pump slots. It forwards the spacing, the three pumps and the
 * callback unchanged.
 */
public final class PumpItemRowContent implements Function2 {
    public final float spacing;
    public final PumpEntity firstPump;
    public final PumpEntity secondPump;
    public final PumpEntity thirdPump;
    public final Function1 onAction;
    /**
     * Flags from the first call of PumpItemRow, reused on every replay.
     */
    public final int changed;

    public PumpItemRowContent(float spacing, PumpEntity firstPump, PumpEntity secondPump, PumpEntity thirdPump, Function1 onAction, int changed) {
        this.spacing = spacing;
        this.firstPump = firstPump;
        this.secondPump = secondPump;
        this.thirdPump = thirdPump;
        this.onAction = onAction;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        ((Integer) changedArg).getClass();
        // ORing in 1 marks the replay as forced so PumpItemRow runs instead of skipping, and
        // updateChangedFlags adjusts the remaining bits for a restarted call.
        PumpItemRowKt.PumpItemRow(this.spacing, this.firstPump, this.secondPump, this.thirdPump, this.onAction, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
