package app.torrilor.callbacks;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.PumpItemRowKt;
import com.cyvilio.torrilor.api.presentation.model.PumpEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda for a row of three pump slots. It forwards the width, the three pumps and the
 * callback unchanged.
 */
public final class PumpItemRowContent implements Function2 {
    public final float itemWidth;
    public final PumpEntity firstPump;
    public final PumpEntity secondPump;
    public final PumpEntity thirdPump;
    public final Function1 onAction;
    public final int changed;

    public PumpItemRowContent(float f, PumpEntity pumpEntity, PumpEntity pumpEntity2, PumpEntity pumpEntity3, Function1 function1, int i) {
        this.itemWidth = f;
        this.firstPump = pumpEntity;
        this.secondPump = pumpEntity2;
        this.thirdPump = pumpEntity3;
        this.onAction = function1;
        this.changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).getClass();
        PumpItemRowKt.PumpItemRow(this.itemWidth, this.firstPump, this.secondPump, this.thirdPump, this.onAction, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
