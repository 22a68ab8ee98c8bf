/*
 * Replays a BaseMaterialButton call for the Compose runtime with the arguments and three masks
 * captured from the original call. On each invoke the first mask gets its low bit set and is
 * normalised, the second is normalised without that bit, and extraFlags goes through as stored.
 * The incoming Integer is only cast and null-checked, so a non-Integer throws ClassCastException.
 */
package torrilor.ui;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.material3.ButtonElevation;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import com.cyvilio.ui_library.compose.RydButtonIconPlacement;
import com.cyvilio.ui_library.compose.RydButtonKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RydButtonLambda implements Function2 {
    public final ButtonElevation elevation;
    public final BorderStroke border;
    public final long containerColor;
    public final long contentColor;
    public final Shape shape;
    public final boolean enabled;
    public final Integer iconRes;
    public final RydButtonIconPlacement iconPlacement;
    /**
     * Changed mask of the original call; the only mask that gets the low bit set on replay.
     */
    public final int changedFlags;
    public final int defaultFlags;
    /**
     * Third mask, handed to BaseMaterialButton without passing through updateChangedFlags.
     */
    public final int extraFlags;
    public final Function0 onClick;
    public final Modifier modifier;
    public final String label;

    public RydButtonLambda(Function0 onClick, Modifier modifier, String label, ButtonElevation elevation, BorderStroke border, long containerColor, long contentColor, Shape shape, boolean enabled, Integer iconRes, RydButtonIconPlacement iconPlacement, int changedFlags, int defaultFlags, int extraFlags) {
        this.onClick = onClick;
        this.modifier = modifier;
        this.label = label;
        this.elevation = elevation;
        this.border = border;
        this.containerColor = containerColor;
        this.contentColor = contentColor;
        this.shape = shape;
        this.enabled = enabled;
        this.iconRes = iconRes;
        this.iconPlacement = iconPlacement;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
        this.extraFlags = extraFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        // Same normalisation as the line above but without OR-ing 1, so a stored defaultFlags of 4
        // reaches updateChangedFlags as 4, not 5.
        int updatedDefaults = RecomposeScopeImplKt.updateChangedFlags(this.defaultFlags);
        // The Composer sits between the captured values and the masks, in the order
        // BaseMaterialButton takes them.
        RydButtonKt.BaseMaterialButton(this.onClick, this.modifier, this.label, this.elevation, this.border, this.containerColor, this.contentColor, this.shape, this.enabled, this.iconRes, this.iconPlacement, composer, updatedChanged, updatedDefaults, this.extraFlags);
        return Unit.INSTANCE;
    }
}
