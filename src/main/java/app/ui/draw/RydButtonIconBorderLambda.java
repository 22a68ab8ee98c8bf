/*
 * Holds the full argument set of RydButtonKt.BaseMaterialButton, click and hold callbacks,
 * modifier, text, border, colors, shape, enabled state, icon resource, text decoration and icon
 * placement, together with three masks, so the Compose runtime can rerun that call. invoke
 * supplies the runtime's composer and forwards everything in constructor order, returning Unit.
 */
package app.ui.draw;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.text.style.TextDecoration;

import com.cyvilio.ui_library.v3.compose.RydButtonColors;
import com.cyvilio.ui_library.v3.compose.RydButtonIconPlacement;
import com.cyvilio.ui_library.v3.compose.RydButtonKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Restart callback that recomposes the base button with the captured arguments.
public final class RydButtonIconBorderLambda implements Function2 {
    public final Function0 onClick;
    public final Modifier modifier;
    public final String text;
    public final BorderStroke border;
    public final RydButtonColors colors;
    public final Shape shape;
    public final boolean enabled;
    /**
     * Boxed Integer, so null can be carried for no icon; it is forwarded as is.
     */
    public final Integer iconRes;
    public final TextDecoration textDecoration;
    public final RydButtonIconPlacement iconPlacement;
    public final Function0 onHold;
    /**
     * The three masks are handled differently in invoke: only the first gets the force bit, the
     * second is only recomputed, and the third is passed as stored.
     */
    public final int changedFlags;
    public final int changedFlags2;
    public final int changedFlags3;

    public RydButtonIconBorderLambda(Function0 onClick, Modifier modifier, String text, BorderStroke border, RydButtonColors colors, Shape shape, boolean enabled, Integer iconRes, TextDecoration textDecoration, RydButtonIconPlacement iconPlacement, Function0 onHold, int changedFlags, int changedFlags2, int changedFlags3) {
        this.onClick = onClick;
        this.modifier = modifier;
        this.text = text;
        this.border = border;
        this.colors = colors;
        this.shape = shape;
        this.enabled = enabled;
        this.iconRes = iconRes;
        this.textDecoration = textDecoration;
        this.iconPlacement = iconPlacement;
        this.onHold = onHold;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
        this.changedFlags3 = changedFlags3;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        // The force bit belongs to the first mask only, so this one is recomputed without OR-ing
        // 1.
        int changedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2);
        Function0 onHold = this.onHold;
        // Passed unchanged, with no updateChangedFlags step.
        int changedFlags3 = this.changedFlags3;
        // The composer goes after onHold and ahead of the three masks.
        RydButtonKt.BaseMaterialButton(this.onClick, modifier, this.text, border, colors, shape, enabled, iconRes, textDecoration, iconPlacement, onHold, composer, changedFlags, changedFlags2, changedFlags3);

        return Unit.INSTANCE;
    }
}
