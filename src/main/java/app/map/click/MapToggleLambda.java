/*
 * Composer function that re-runs either LocateMeFab or MapToggle, chosen by variant, with a
 * captured modifier, tint and content. Variant 0 treats content as a Function0 click callback, and
 * any other value treats it as an ImageVector.
 */
package app.map.click;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components.LocateMeFabKt;
import com.cyvilio.ui_library.v3.compose.RydMapToggleKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MapToggleLambda implements Function2 {
    public final Modifier modifier;
    /**
     * Tint is forwarded as the raw long to either composable.
     */
    public final long tint;
    /**
     * Untyped so that one field can serve both composables. A value whose type does not match the
     * variant throws ClassCastException when invoke casts it.
     */
    public final Object content;
    public final int changedBits;
    public final int variant;

    public MapToggleLambda(
            Modifier modifier,
            long tint,
            Object content,
            int changedBits,
            int variant) {
        this.variant = variant;
        this.modifier = modifier;
        this.tint = tint;
        this.content = content;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer theComposer;
        switch (variant) {
            case 0 -> {
                theComposer = (Composer) composer;
                ((Integer) changed).intValue();
                // The incoming Integer is only unboxed. The forwarded mask is the captured one
                // with bit 0 set, so 2 becomes 3 before updateChangedFlags.
                int changedBits = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                LocateMeFabKt.LocateMeFab(modifier, tint, (Function0) content, theComposer, changedBits);
                return Unit.INSTANCE;
            }
            default -> {
                theComposer = (Composer) composer;
                ((Integer) changed).intValue();
                int changedBits = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                RydMapToggleKt.MapToggle(modifier, tint, (ImageVector) content, theComposer, changedBits);
                return Unit.INSTANCE;
            }
        }
    }
}
