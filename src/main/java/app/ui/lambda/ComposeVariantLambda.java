/*
 * Composer function that re-runs one of three two-string composables chosen by variant: 0 gives
 * PackageItemDetail, 1 TimeTableRow and any other value SummaryRow. Both captured strings go to
 * each composable in the same order, followed by the composer and a mask.
 */
package app.ui.lambda;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.cyvilio.native_tanktaler_android.feature.map.presentation.poidetails.components.GasStationsTimeTableKt;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.SummarySelectionScreenKt;
import com.cyvilio.native_tanktaler_android.feature.wash.package_selection.presentation.components.PackageItemKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeVariantLambda implements Function2 {
    public final String primaryText;
    public final String secondaryText;
    public final int changedBits;
    public final int variant;

    /**
     * Arguments arrive as primary text, mask, secondary text and variant, so the mask sits between
     * the two strings.
     */
    public ComposeVariantLambda(String primaryText, int changedBits, String secondaryText, int variant) {
        this.variant = variant;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer theComposer = (Composer) composer;
        ((Integer) changed).intValue();

        // The incoming Integer is unboxed before the switch, so a null throws whichever branch
        // would run; its value is never used.
        switch (variant) {
            case 0 -> {
                // Captured mask with bit 0 set, so 2 becomes 3, then normalized by
                // updateChangedFlags; this is the same in all branches.
                int changedBits = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                PackageItemKt.PackageItemDetail(primaryText, secondaryText, theComposer, changedBits);
                return Unit.INSTANCE;
            }
            case 1 -> {
                int changedBits = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                GasStationsTimeTableKt.TimeTableRow(primaryText, secondaryText, theComposer, changedBits);
                return Unit.INSTANCE;
            }
            default -> {
                int changedBits = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                SummarySelectionScreenKt.SummaryRow(primaryText, secondaryText, theComposer, changedBits);
                return Unit.INSTANCE;
            }
        }
    }
}
