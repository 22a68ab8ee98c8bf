/*
 * Replays one of three button composables with the same captured onClick, modifier, label, shape,
 * enabled flag and changed mask. The variant set at construction picks the composable on each
 * invoke: 0 gives SecondaryButton, 1 gives OutlinedButton, and any other value gives GhostButton.
 * Every branch rebuilds the mask the same way and passes no default mask.
 */
package torrilor.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import com.cyvilio.ui_library.compose.RydButtonKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RydButtonVariantLambda implements Function2 {
    public final int variant;
    /**
     * Changed mask from the original call, shared by all three branches.
     */
    public final int changedFlags;
    public final Function0 onClick;
    public final Modifier modifier;
    public final String label;
    public final Shape shape;
    public final boolean enabled;

    /**
     * variant comes last among the arguments but is stored first; a value such as 2 or -1 falls to
     * the default branch.
     */
    public RydButtonVariantLambda(Function0 onClick, Modifier modifier, String label, Shape shape, boolean enabled, int changedFlags, int variant) {
        this.variant = variant;
        this.onClick = onClick;
        this.modifier = modifier;
        this.label = label;
        this.shape = shape;
        this.enabled = enabled;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                // The low bit is forced before normalising, so a stored mask of 0 reaches
                // updateChangedFlags as 1.
                int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                Shape shape = this.shape;
                boolean isEnabled = this.enabled;
                RydButtonKt.SecondaryButton(this.onClick, this.modifier, this.label, shape, isEnabled, composer, updatedChanged);
                return Unit.INSTANCE;
            // Same steps as case 0; only the composable differs.
            case 1:
                Composer composer2 = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                int updatedChanged2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                Shape shape2 = this.shape;
                boolean isEnabled2 = this.enabled;
                RydButtonKt.OutlinedButton(this.onClick, this.modifier, this.label, shape2, isEnabled2, composer2, updatedChanged2);
                return Unit.INSTANCE;
            // Catches every variant that is not 0 or 1.
            default:
                Composer composer3 = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                int updatedChanged3 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                Shape shape3 = this.shape;
                boolean isEnabled3 = this.enabled;
                RydButtonKt.GhostButton(this.onClick, this.modifier, this.label, shape3, isEnabled3, composer3, updatedChanged3);
                return Unit.INSTANCE;
        }
    }
}
