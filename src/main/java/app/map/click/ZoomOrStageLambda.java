/*
 * Composer function that re-runs one of four modifier-only composables chosen by variant: 0 gives
 * ZoomInToView, 1 ORText, 2 StageBar and any other value EVWaitingPlugIn. Each branch forwards the
 * captured modifier and builds the mask the same way, and the default branch catches every
 * unmatched value.
 */
package app.map.click;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components.ZoomInToViewKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.ORTextKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.StageBarKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.EVWaitingPlugInKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ZoomOrStageLambda implements Function2 {
    public final Modifier modifier;
    public final int changedBits;
    /**
     * Set by the caller with no range check, so 3, negative values and larger values all reach
     * EVWaitingPlugIn.
     */
    public final int variant;

    public ZoomOrStageLambda(
            Modifier modifier,
            int changedBits,
            int variant) {
        this.variant = variant;
        this.modifier = modifier;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer theComposer = (Composer) composer;
        // Cast before the switch, so a non-Integer second argument throws ClassCastException in
        // every branch; each branch then only null-checks it.
        Integer theChanged = (Integer) changed;

        switch (variant) {
            case 0 -> {
                theChanged.getClass();
                // Bit 0 is ORed into the captured mask, so a captured 2 is forwarded as
                // updateChangedFlags(3); the same computation repeats in every branch.
                int changedBits = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                ZoomInToViewKt.ZoomInToView(modifier, theComposer, changedBits);
                return Unit.INSTANCE;
            }
            case 1 -> {
                theChanged.getClass();
                int changedBits = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                ORTextKt.ORText(modifier, theComposer, changedBits);
                return Unit.INSTANCE;
            }
            case 2 -> {
                theChanged.getClass();
                int changedBits = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                StageBarKt.StageBar(modifier, theComposer, changedBits);
                return Unit.INSTANCE;
            }
            default -> {
                theChanged.intValue();
                int changedBits = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                EVWaitingPlugInKt.EVWaitingPlugIn(modifier, theComposer, changedBits);
                return Unit.INSTANCE;
            }
        }
    }
}
