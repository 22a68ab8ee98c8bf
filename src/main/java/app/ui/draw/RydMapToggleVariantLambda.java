/*
 * One class serves as the restart callback for FuelEvToggle and WashToggle, which take the same
 * arguments: checked state, change callback, four colors as longs, border, interaction source and
 * a mask. The variant stored at construction chooses the target on each invoke. The composer is
 * cast before the branch, and each branch then recomputes the mask with the force bit and forwards
 * the values in the same order.
 */
package app.ui.draw;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.cyvilio.ui_library.v3.compose.RydMapToggleKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Restart callback shared by two map toggles; the variant selects which one is recomposed.
public final class RydMapToggleVariantLambda implements Function2 {
    /**
     * 0 selects FuelEvToggle; any other value selects WashToggle.
     */
    public final int variant;
    public final boolean checked;
    public final Function1 onCheckedChange;
    public final long color;
    public final long checkedColor;
    public final BorderStroke border;
    public final long thumbColor;
    public final long trackColor;
    public final MutableInteractionSource interactionSource;
    public final int changedFlags;

    /**
     * variant comes last in the constructor, after the mask, though it is assigned first.
     */
    public RydMapToggleVariantLambda(boolean checked, Function1 onCheckedChange, long color, long checkedColor, BorderStroke border, long thumbColor, long trackColor, MutableInteractionSource interactionSource, int changedFlags, int variant) {
        this.variant = variant;
        this.checked = checked;
        this.onCheckedChange = onCheckedChange;
        this.color = color;
        this.checkedColor = checkedColor;
        this.border = border;
        this.thumbColor = thumbColor;
        this.trackColor = trackColor;
        this.interactionSource = interactionSource;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int variant = this.variant;
        // The composer is cast once, ahead of the switch, so a wrong argument type fails the same
        // way for both toggles.
        Composer composer = (Composer) composerArg;
        switch (variant) {
            case 0:
                ((Integer) changedArg).getClass();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                BorderStroke border = this.border;
                long trackColor = this.trackColor;
                MutableInteractionSource interactionSource = this.interactionSource;
                // The four long colors are color, checkedColor, thumbColor and trackColor, in that
                // order; as they share a type, mixing them up would compile but paint the wrong
                // parts.
                RydMapToggleKt.FuelEvToggle(checked, onCheckedChange, color, checkedColor, border, thumbColor, trackColor, interactionSource, composer, changedFlags);

                return Unit.INSTANCE;
            default:
                ((Integer) changedArg).getClass();
                int changedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                BorderStroke border2 = this.border;
                long trackColor2 = this.trackColor;
                MutableInteractionSource interactionSource2 = this.interactionSource;
                RydMapToggleKt.WashToggle(checked, onCheckedChange, color, checkedColor, border2, thumbColor, trackColor2, interactionSource2, composer, changedFlags2);

                return Unit.INSTANCE;
        }
    }
}
