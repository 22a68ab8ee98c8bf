/*
 * Composer function that re-runs one of three composables, chosen by variant, with a captured
 * click callback, enabled flag and change mask: 0 gives FilterFab, 1 NearbyGasStationFab and any
 * other value LoadingDialog. All three take the mask first and the composer second, ahead of the
 * callback and the flag.
 */
package app.map.click;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components.FilterFabKt;
import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components.NearbyGasStationFabKt;
import com.cyvilio.ui_library.v3.compose.RydLoadingDialogKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FabDialogLambda implements Function2 {
    public final Function0 onClick;
    public final boolean isEnabled;
    public final int changedBits;
    /**
     * Selects the composable in invoke; values other than 0 and 1 fall through to the loading
     * dialog.
     */
    public final int variant;

    public FabDialogLambda(
            int changedBits,
            int variant,
            Function0 onClick,
            boolean isEnabled) {
        this.variant = variant;
        this.isEnabled = isEnabled;
        this.onClick = onClick;
        this.changedBits = changedBits;
    }

    /**
     * Shorter form that is fixed to variant 0, the filter button.
     */
    public FabDialogLambda(
            Function0 onClick,
            boolean isEnabled,
            int changedBits) {
        this.variant = 0;
        this.onClick = onClick;
        this.isEnabled = isEnabled;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer theComposer = (Composer) composer;
        Integer theChanged = (Integer) changed;

        switch (variant) {
            case 0 -> {
                theChanged.intValue();
                // The mask gets bit 0 set before updateChangedFlags, so a captured 2 is forwarded
                // as updateChangedFlags(3). The incoming Integer is only unboxed, which throws on
                // null.
                FilterFabKt.FilterFab(RecomposeScopeImplKt.updateChangedFlags(changedBits | 1), theComposer, onClick, isEnabled);
                return Unit.INSTANCE;
            }
            case 1 -> {
                theChanged.intValue();
                int changedBits = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                NearbyGasStationFabKt.NearbyGasStationFab(changedBits, theComposer, onClick, isEnabled);
                return Unit.INSTANCE;
            }
            default -> {
                theChanged.getClass();
                int changedBits = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                RydLoadingDialogKt.LoadingDialog(changedBits, theComposer, onClick, isEnabled);
                return Unit.INSTANCE;
            }
        }
    }
}
