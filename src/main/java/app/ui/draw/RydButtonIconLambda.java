/*
 * Holds an IconTextButton call, click callback, modifier, text, shape, enabled state, icon
 * resource, icon placement, colors and hold callback plus one mask, for the Compose runtime to
 * replay; invoke inserts the runtime's composer after onHold and passes the recomputed mask last,
 * returning Unit.
 */
package app.ui.draw;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import com.cyvilio.ui_library.v3.compose.RydButtonColors;
import com.cyvilio.ui_library.v3.compose.RydButtonIconPlacement;
import com.cyvilio.ui_library.v3.compose.RydButtonKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Restart callback that recomposes the icon text button with the captured arguments.
public final class RydButtonIconLambda implements Function2 {
    public final Function0 onClick;
    public final Modifier modifier;
    public final String text;
    public final Shape shape;
    public final boolean enabled;
    /**
     * Boxed so null can be carried; invoke forwards it without checking.
     */
    public final Integer iconRes;
    public final RydButtonIconPlacement iconPlacement;
    public final RydButtonColors colors;
    public final Function0 onHold;
    public final int changedFlags;

    public RydButtonIconLambda(Function0 onClick, Modifier modifier, String text, Shape shape, boolean enabled, Integer iconRes, RydButtonIconPlacement iconPlacement, RydButtonColors colors, Function0 onHold, int changedFlags) {
        this.onClick = onClick;
        this.modifier = modifier;
        this.text = text;
        this.shape = shape;
        this.enabled = enabled;
        this.iconRes = iconRes;
        this.iconPlacement = iconPlacement;
        this.colors = colors;
        this.onHold = onHold;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // Bit 0 forces the replayed call to recompose; a stored mask of 0b1000, for example,
        // becomes 0b1001 and then goes through updateChangedFlags.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        RydButtonColors colors = this.colors;
        Function0 onHold = this.onHold;
        // The order matches the constructor's, with the composer and mask added at the end.
        RydButtonKt.IconTextButton(this.onClick, modifier, text, shape, enabled, iconRes, iconPlacement, colors, onHold, composer, changedFlags);

        return Unit.INSTANCE;
    }
}
