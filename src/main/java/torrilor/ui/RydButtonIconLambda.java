/*
 * Replays a ButtonWithIcon call for the Compose runtime. The constructor stores every argument and
 * the mask flags from the first call, and each invoke with a Composer draws the same button again.
 * Only the changed mask is rebuilt on each invoke; the Integer passed as the second argument is
 * cast and null-checked, but its value is not used.
 */
package torrilor.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import com.cyvilio.ui_library.compose.RydButtonIconPlacement;
import com.cyvilio.ui_library.compose.RydButtonKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RydButtonIconLambda implements Function2 {
    public final Function0 onClick;
    public final Modifier modifier;
    public final String label;
    public final Shape shape;
    public final boolean enabled;
    public final long containerColor;
    public final long contentColor;
    public final Integer iconRes;
    public final RydButtonIconPlacement iconPlacement;
    /**
     * Changed mask from the original call, and the base for the mask rebuilt on each invoke.
     */
    public final int changedFlags;
    public final int defaultFlags;

    public RydButtonIconLambda(Function0 onClick, Modifier modifier, String label, Shape shape, boolean enabled, long containerColor, long contentColor, Integer iconRes, RydButtonIconPlacement iconPlacement, int changedFlags, int defaultFlags) {
        this.onClick = onClick;
        this.modifier = modifier;
        this.label = label;
        this.shape = shape;
        this.enabled = enabled;
        this.containerColor = containerColor;
        this.contentColor = contentColor;
        this.iconRes = iconRes;
        this.iconPlacement = iconPlacement;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // OR-ing 1 sets the low bit that the Compose runtime reads as a forced re-run. For
        // example, a stored mask of 6 becomes 7 before updateChangedFlags normalises it.
        int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        RydButtonKt.ButtonWithIcon(this.onClick, this.modifier, this.label, this.shape, this.enabled, this.containerColor, this.contentColor, this.iconRes, this.iconPlacement, composer, updatedChanged, this.defaultFlags);
        return Unit.INSTANCE;
    }
}
