/*
 * One class acts as the restart callback for three selection controls with identical parameters:
 * checked state, modifier, three colors as longs and a mask. The variant set at construction
 * routes each invoke to RydCheckBoxKt.CheckboxImpl, RydChipCheckBoxKt.radioDot or
 * RydRadioButtonKt.RydRadioButton. Each branch casts the composer, forces the recomposition bit
 * and forwards the stored values in the same order.
 */
package app.ui.draw;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.cyvilio.ui_library.v3.compose.RydCheckBoxKt;
import com.cyvilio.ui_library.v3.compose.RydChipCheckBoxKt;
import com.cyvilio.ui_library.v3.compose.RydRadioButtonKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Restart callback shared by the selection controls; the variant selects which one is recomposed.
public final class RydSelectionControlLambda implements Function2 {
    /**
     * 0 is the checkbox, 1 the radio dot, and any other value the radio button.
     */
    public final int variant;
    public final boolean checked;
    public final Modifier modifier;
    public final long color;
    public final long checkedColor;
    public final long uncheckedColor;
    public final int changedFlags;

    /**
     * variant is passed last, after the mask, but stored first.
     */
    public RydSelectionControlLambda(boolean checked, Modifier modifier, long color, long checkedColor, long uncheckedColor, int changedFlags, int variant) {
        this.variant = variant;
        this.checked = checked;
        this.modifier = modifier;
        this.color = color;
        this.checkedColor = checkedColor;
        this.uncheckedColor = uncheckedColor;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0:
                // This branch checks the int argument with intValue where the others use getClass;
                // in every branch its value goes unused, and a null or non-Integer argument
                // throws.
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                RydCheckBoxKt.CheckboxImpl(checked, this.modifier, color, this.checkedColor, this.uncheckedColor, composer, changedFlags);

                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                int changedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                long checkedColor = this.checkedColor;
                long uncheckedColor = this.uncheckedColor;
                // radioDot comes from the chip checkbox class, not from the radio button class
                // that the default branch calls.
                RydChipCheckBoxKt.radioDot(checked, this.modifier, color, checkedColor, uncheckedColor, composer2, changedFlags2);

                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                int changedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                long checkedColor2 = this.checkedColor;
                long uncheckedColor2 = this.uncheckedColor;
                RydRadioButtonKt.RydRadioButton(checked, this.modifier, color, checkedColor2, uncheckedColor2, composer3, changedFlags3);

                return Unit.INSTANCE;
        }
    }
}
